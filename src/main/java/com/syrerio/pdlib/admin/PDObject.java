package com.syrerio.pdlib.admin;

/**
 * The base of PDAcl, Pop and SSOWeb. Each object keeps the context it was opened with, its
 * name in id and its native handle in memPointer.
 */
public class PDObject {

    protected PDContext context;
    protected String id;
    protected int memPointer;

    protected PDObject() {
    }

    /**
     * @param c The PDContext object.
     * @param id The name of the object.
     */
    protected PDObject(PDContext c, String id) {
    	context = c;
    	this.id = id;
    }
}
