package com.syrerio.pdlib.admin;

/**
 * Thrown by the native layer when the policy server refuses a call.
 */
public class PDException extends Exception {

    /**
     * @param message The message of the policy server.
     */
    public PDException(String message) {
    	super(message);
    }
}
