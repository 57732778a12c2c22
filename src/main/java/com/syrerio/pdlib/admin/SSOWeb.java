package com.syrerio.pdlib.admin;

/**
 * Unlike PDAcl and Pop, this class has no constructor from a raw handle, and the description can
 * be set only at creation.
 */
public class SSOWeb extends PDObject {
	
    public SSOWeb(PDContext c, String id) throws PDException {
		super(c, id);
		this.memPointer = get(c.memPointer, id);
	}

    	/**
	 * Creates a new SSO Resource.
	 * @param context An PDContext object to allow connection with the server.
	 * @param id The name of the SSOWeb object.
	 * @param description The description of the SSO Resource.
	 * @return A SSOWeb object representing the newly created SSOWeb.
	 * @throws PDException
	 */
    public static SSOWeb create(PDContext context, String id, String description) throws PDException{
		// The name and description go to one native call, so no separate step needs undoing on
		// failure.
		create(context.memPointer, id, description);
		return new SSOWeb(context, id);
	}
	
	/**
	 * Lists SSO Resource in the domain.
	 * @param context An PDContext object to allow connection with the server.
	 * @return An array containing all SSO Resource names in a domain.
	 * @throws PDException
	 */
	public static String[] list(PDContext context) throws PDException{
		return list(context.memPointer);
	}
	
	/**
	 * Delete a SSO resource.
	 * @param context An PDContext object to allow connection with the server.
	 * @param id The name of the SSO Resource to be deleted.
	 */
	public static void delete(PDContext context, String id) throws PDException{
		// Deletes by name without building an object, so no handle lookup is done.
		delete(context.memPointer, id);
	}
	
	/**
	 * Delete the SSO Resource from the domain.
	 * @throws PDException
	 */
	public void delete() throws PDException{
		delete(context.memPointer, id);
	}
	
	public String getNativeId(){
		return getNativeId(memPointer);
	}
	private native String getNativeId(int memPointer);

	/**
	 * @return a <code>String</code> object that represents
	 * the <code>SSOWeb</code> description.
	 */
	public String getDescription(){
		return getDescription(memPointer);
	}
	private native String getDescription(int memPointer);

	//methods for NativeCode
	private native static void create(int memPointer, String id, String description) throws PDException;
	private native static String[] list(int memPointer) throws PDException;
	private native static int get(int memPointer, String id) throws PDException;
	private native static void delete(int memPointer, String id) throws PDException;
}
