package com.syrerio.pdlib.admin;

/**
 * Thrown by the native layer when the policy server refuses an ACL entry call for the entry
 * itself.
 */
public class PDMsgException extends Exception {

    /**
     * @param message The message of the policy server.
     */
    public PDMsgException(String message) {
    	super(message);
    }
}
