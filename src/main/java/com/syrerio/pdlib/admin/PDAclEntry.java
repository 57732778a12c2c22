package com.syrerio.pdlib.admin;

/**
 * One entry of an ACL. The type is 1 for a user, 2 for a group, 3 for the anyother user and 4
 * for the unauthenticated user; the entry identifier is the user or group name, or null for
 * types 3 and 4.
 */
public class PDAclEntry {

    private int type;
    private String entryId;
    private String actions;
    private String aclId;

    /**
     * @param type The type of the entry.
     * @param entryId The user or group name.
     * @param actions The permissions, represented as a String.
     * @param aclId The name of the ACL that holds the entry.
     */
    public PDAclEntry(int type, String entryId, String actions, String aclId) {
    	this.type = type;
    	this.entryId = entryId;
    	this.actions = actions;
    	this.aclId = aclId;
    }

    /**
     * Gets the type of the entry.
     */
    public int getType() {
    	return type;
    }

    /**
     * Gets the user or group name of the entry.
     */
    public String getEntryId() {
    	return entryId;
    }

    /**
     * Gets the permissions of the entry.
     */
    public String getActions() {
    	return actions;
    }
}
