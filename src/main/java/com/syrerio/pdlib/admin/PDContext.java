package com.syrerio.pdlib.admin;

/**
 * A session with the policy server. memPointer holds the native context handle that the other
 * classes pass to their native methods.
 */
public class PDContext {

    static {
    	System.loadLibrary("pdlib");
    }

    int memPointer;

    /**
     * Logs in to the policy server.
     * @param userId The user id of the administrator.
     * @param password The password of the administrator.
     */
    public PDContext(String userId, String password)
    throws PDException {
    	memPointer = login(userId, password);
    }

        //Methods of Native Interface

        private native static int login(String userId, String password) throws PDException;
}
