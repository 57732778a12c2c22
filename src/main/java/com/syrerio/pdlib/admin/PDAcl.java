package com.syrerio.pdlib.admin;

/**
 * Each ACL wraps a native handle in memPointer. Getters for entries, actions and attributes pass
 * this handle. Changes pass the context's handle together with the ACL name held in id.
 */
public class PDAcl extends PDObject {

    /**
     * Creates a PDAcl object for an existing ACL.
     * @param c An PDContext object 
     * @param id The name of the ACL.
     */
    public PDAcl(PDContext c, String id)throws PDException{
    	super(c, id);
    	// The native handle is looked up by name. A PDException from the lookup leaves no object
    	// constructed.
    	this.memPointer = get(c.memPointer, id);
    }
    
    /**
     * Wraps a handle the caller already holds. memPointer must be set before the last line,
     * because getNativeId reads the name back from it.
     */
    PDAcl(PDContext c, int mem_pointer) {
    	memPointer = mem_pointer;
    	context = c;
    	id = getNativeId();
    }
    
    /** 
     * Create a new ACL with the specified information in the default domain.
     * If the description cannot be set, the new ACL is deleted again.
     * @param context The PDContext object.
     * @param aclId The name of the ACL to create.
     * @param description comment for the ACL.
     */
    public static PDAcl create(PDContext context, String aclId, String description)
    throws PDException {
    	// The ACL is created first and its description is set in a separate call. If setting the
    	// description fails, the new ACL is deleted and the original PDException is rethrown, so
    	// no ACL is left without its description. If the delete also throws, that exception
    	// propagates instead and the first one is lost.
    	PDAcl.create(context.memPointer, aclId);
    	try {
    		PDAcl.setDescription(context.memPointer, aclId, description);
    	}
    	catch (PDException e) {
    		PDAcl.delete(context.memPointer, aclId);
    		throw e;
    	}
        // The returned object looks the ACL up again by name. If that lookup fails, the exception
        // is thrown after the ACL already exists.
        return new PDAcl(context, aclId);
    }

    /** 
     * Create a new ACL in the default domain.
     * @param context The PDContext object.
     * @param aclId The name of the PDAcl to create.
     */
    public static PDAcl create(PDContext context, String aclId)
    throws PDException {
    	// Unlike the overload that takes a description, nothing is undone here, since there is
    	// only one native step.
    	PDAcl.create(context.memPointer, aclId);
        return new PDAcl(context, aclId);
    }

    /**
     * Lists ACL names in the default domain.
     * @param context The PDContext object.
     */
    public static String[] list(PDContext context)
    throws PDException {
        return PDAcl.list(context.memPointer);
    }

    /**
     * Gets the ACL identifier of the ACL.
     */
    public String getNativeId() {
    	return getNativeId(this.memPointer);
    }
    
    /**
     * Returns the description of the ACL. 
     */
    public String getDescription(){
      return getDescription(this.memPointer);
    }

    /** 
     * Attach the specified protected object to this ACL.
     * @param po_id The name of the protected object.
     */
     public void attach(String po_id)
    throws PDException {
    	// The protected object name comes before this ACL's name in the native call.
    	attach(context.memPointer, po_id, id);
    }

    /** 
     * Delete the specified ACL from the domain.
     */
    public void delete()
    throws PDException {
    	PDAcl.delete(context.memPointer, id);
    }

    /**
     * Set the description for this ACL
     * @param description comment for the ACL.
     */
    public void setDescription(String description)
    throws PDException {
    	PDAcl.setDescription(context.memPointer, id, description);
    }

    /**
     * Remove the entry associated with the user name.
     * @param userName The user name associated with this container.
     */
    public void removeUserEntry(String userName)
    throws PDException, PDMsgException {
    	removeUserEntry(context.memPointer, id, userName);
    }

    /** 
     * Remove the entry associated with the group name.
     * @param groupName The group name associated with this container.
     */
    public void removeGroupEntry(String groupName)
    throws PDException, PDMsgException {
        removeGroupEntry(context.memPointer, id, groupName);
    }

    /** 
     * Remove the anyother entry. 
     */
    public void removeAnyOtherEntry()
    throws PDException, PDMsgException {
    	removeAnyOtherEntry(context.memPointer, id);
    }

    /** 
     * Remove the unauthenticated entry. 
     */
    public void removeUnauthEntry()
    throws PDException, PDMsgException {
    	removeUnauthEntry(context.memPointer, id);
    }

    /** 
     * Add a user entry with the permissions specified in action 
     * to the ACL.
     * @param userName The user name associated with this container.
     * @param actions The principal's permissions, represented as a String.
     */
    public void setUserEntry(String userName, String actions)
    throws PDException, PDMsgException {
        setUserEntry(context.memPointer, id, userName, actions);
    }

    /** 
     * Add an group entry with the permissions specified in action
     * to the ACL.
     * @param groupName The group name associated with this container.
     * @param actions The group's permissions, represented as a String.
     */
    public void setGroupEntry(String groupName, String actions)
    throws PDException, PDMsgException {
        setGroupEntry(context.memPointer, id, groupName, actions);
    }

    /** 
     * Add an anyother entry with the permissions specified in action
     * to the ACL.
     * @param actions The anyother user's permissions, represented as a String.
     */
    public void setAnyOtherEntry(String actions)
    throws PDException, PDMsgException {
        setAnyOtherEntry(context.memPointer, id, actions);
    }

    /**
     * Add an unauth entry with the permissions specified in action
     * to the ACL.
     * @param actions The unauthenticated user's permissions, represented as a String.
     */
    public void setUnauthEntry(String actions)
    throws PDException, PDMsgException {
    	setUnAuthEntry(context.memPointer, id, actions);
    }

    /* 
     * An ACL entry is removed according to its type
     * (1 user, 2 group, 3 anyother, 4 unauthenticated).
     */
    public void removeEntry(PDAclEntry entry)
    throws PDException, PDMsgException {

        // Types 1 and 2 use the entry identifier as the user or group name, while 3 and 4 ignore
        // it. Any other type matches no branch and the call does nothing.
        if ( entry.getType() == 1 )
            removeUserEntry(entry.getEntryId());

        else if ( entry.getType() == 2 )
            removeGroupEntry(entry.getEntryId());

        else if( entry.getType() == 3 )
            removeAnyOtherEntry();

        else if ( entry.getType() == 4 )
            removeUnauthEntry();
    }

    /** 
     * Set an entry in the ACL according to its type
     * (1 user, 2 group, 3 anyother, 4 unauthenticated).
     *
     * @param entry The ACL entry to set in the ACL.
     */
    public void setEntry(PDAclEntry entry)
    throws PDException, PDMsgException {

        // The type codes are the same as in removeEntry. A type outside 1 to 4 is ignored without
        // an exception.
        if ( entry.getType() == 1 )
            setUserEntry(entry.getEntryId(), entry.getActions());

        else if ( entry.getType() == 2 )
            setGroupEntry(entry.getEntryId(), entry.getActions());

        else if ( entry.getType() == 3 )
            setAnyOtherEntry(entry.getActions());

        else if ( entry.getType() == 4 )
            setUnauthEntry(entry.getActions());
    }

    /** 
     * Get all ACL entries.  If an entry is for the Anyother user 
     * or unauthenticated user, the entry identifier is null.
     *
     * @return An array of PD ACL entries in the order of User, Group, Anyother,
     * Unauthenticated.
     */
    public PDAclEntry[] getEntries() {
        // This works in two passes. The first counts entries so the array has exactly the right
        // length, and the second fills it in user, group, anyother, unauthenticated order. The
        // anyother and unauthenticated entries are counted and added only when their actions are
        // non-null. For example, 2 users, 1 group, anyother actions set and unauthenticated
        // actions null give length 4: the users at 0 and 1, the group at 2 and anyother at 3. The
        // user and group arrays are used without a null check.
        PDAclEntry[] entries;	
        String perms;

        String[] users = getUserEntries();
        int count = users.length;

        String[] groups = getGroupEntries();
        count += groups.length;

        String any_actions = getAnyOtherActions(this.memPointer);
        if (any_actions != null) 
            count++;

        String unauth_actions = getUnAuthActions(this.memPointer);
        if (unauth_actions != null)
            count++;

        entries = new PDAclEntry[count];
	
        int index = 0;
        for (int i=0; i<users.length; i++) { 
            // Each user and each group costs one further native call to fetch its actions.
            perms = getUserActions(users[i]);
            entries[index++] = new PDAclEntry(1, users[i], perms, id);
        }
        for (int i=0; i<groups.length; i++){
            perms = getGroupActions(groups[i]); 
            entries[index++] = new PDAclEntry(2, groups[i], perms, id);
        }
        if (any_actions != null)
            entries[index++] = new PDAclEntry(3, null, any_actions, id);

        if (unauth_actions != null)
            entries[index++] = new PDAclEntry(4, null, unauth_actions, id);
        
        return entries;
    }

    /** Gets a list of all user entries for the ACL.
     * @return A list of all user entries for the ACL. 
     */
    public String[] getUserEntries(){
    	return getUserEntries(this.memPointer);
    }
    
    /** Gets a list of all group entries for the ACL.
     * @return A list of all group entries for the ACL. 
     */
    public String[] getGroupEntries(){
    	return getGroupEntries(this.memPointer);
    }

    /** 
     * Gets the action types of the specified user.
     * @param userName The user name associated with this container.
     * @return The action types of the user.
     */
    public String getUserActions(String userName){
    	return getUserActions(this.memPointer, userName);
    }

    /**
     * Gets the action types of the specified group.
     * @param groupName The group name associated with this container.
     * @return The action types of the group.
     */
    public String getGroupActions(String groupName){
    	return getGroupActions(this.memPointer, groupName);
    }

    /**
     * Gets the action types of the anyother user.
     * @return The action types of anyother user.
     */
    public String getAnyOtherActions(){
    	return getAnyOtherActions(this.memPointer);
    }

    /**
     * Gets the action types of the unauthenticated user.
     * @return The action types of unauthenticated user.
     */
    public String getUnAuthActions(){
         return getUnAuthActions(this.memPointer);
    }

    /**
     * Gets the names of all attributes for this ACL.
     * @return An array containing the names of all attributes for this ACL.
     */
    public String[] getAttrs(){
        return getAttrs(this.memPointer);
    }

    /**
     * Gets all the values of the specified attribute of the ACL.
     * @param attrKey The key of the attribute.
     * @return the values of the specified attribute.
     */
    public String[] getAttrValues(String attrKey){
        return getAttrValues(this.memPointer, attrKey);
    }

    /**
     * Add the attribute value to the ACL.
     * @param attrKey The key of the attribute.
     * @param attrValue The value of the attribute.
     */
    public void setAttrValue(String attrKey, String attrValue)
    throws PDException {
        // Written through the context handle and the ACL name, while getAttrs and getAttrValues
        // read through this ACL's own handle.
        setAttr(context.memPointer, id, attrKey, attrValue);
    }

    /** 
     * Delete the specified attribute along with all of its values.
     * @param attrKey the attribute key.
     */
    public void deleteAttr(String attrKey)
    throws PDException {
        deleteAttr(context.memPointer, id, attrKey);
    }

    /** 
     * Delete the named value from the specified attribute.
     * @param attrKey The key of the attribute.
     * @param attrValue The value of the attribute to be deleted.
     */
    public void deleteAttrValue(String attrKey, String attrValue)
    throws PDException {
    	deleteAttrValue(context.memPointer, id, attrKey, attrValue);
    }

        //Methods of Native Interface

        private native static void create(int memPointer, String aclId) throws PDException;
        private native static String[] list(int memPointer) throws PDException;
        private native static int get(int memPointer, String aclId) throws PDException;

        private native void attach(int memPointer, String poId, String aclId) throws PDException;
        private native static void delete(int memPointer, String aclId) throws PDException;
	private native static void setDescription(int memPointer, String aclId, String description) throws PDException;
        private native void removeUserEntry(int memPointer, String aclId, String userName) throws PDException, PDMsgException;
	private native void removeGroupEntry(int memPointer, String aclId, String groupName) throws PDException, PDMsgException;
	private native void removeAnyOtherEntry(int memPointer, String aclId) throws PDException, PDMsgException;
	private native void removeUnauthEntry(int memPointer, String aclId) throws PDException, PDMsgException;
	private native void setUserEntry(int memPointer, String aclId, String userName, String actions) throws PDException, PDMsgException;
	private native void setGroupEntry(int memPointer, String aclId, String groupName, String actions) throws PDException, PDMsgException;
	private native void setAnyOtherEntry(int memPointer, String aclId, String actions) throws PDException, PDMsgException;
	private native void setUnAuthEntry(int memPointer, String aclId, String actions) throws PDException, PDMsgException;
	private native String getNativeId(int memPointer);
	private native String getDescription(int memPointer);
	private native String[] getUserEntries(int memPointer);
	private native String[] getGroupEntries(int memPointer);
	private native String getUserActions(int memPointer, String userName);
	private native String getGroupActions(int memPointer, String groupName);
	private native String getAnyOtherActions(int memPointer);
	private native String getUnAuthActions(int memPointer);
	private native String[] getAttrs(int memPointer);
	private native String[] getAttrValues(int memPointer, String attrKey);
	private native void setAttr(int memPointer, String aclId, String attrKey, String attrValue) throws PDException;
	private native void deleteAttr(int memPointer, String aclId, String attrKey) throws PDException;
	private native void deleteAttrValue(int memPointer, String aclId, String attrKey, String attrValue) throws PDException;

}
