package com.syrerio.pdlib.admin;

/**
 * As in PDAcl, getters pass this POP's handle and setters pass the context's handle with the POP
 * name.
 */
public class Pop extends PDObject{
	
	/**
	 * Integers used by getAuditLevel and setAuditLevel.
	 */
	public static final int IVADMIN_AUDIT_NONE = 0;
	/**
	 * Audit levels are single bits meant to be ORed together. NONE is 0, so combining it with
	 * other levels adds nothing.
	 */
	public static final int IVADMIN_AUDIT_PERMIT = 1;
	public static final int IVADMIN_AUDIT_DENY = 2;
	public static final int IVADMIN_AUDIT_ERROR = 4;
	public static final int IVADMIN_AUDIT_ADMIN = 8;
	/**
	 * ALL is 1 | 2 | 4 | 8 = 15.
	 */
	public static final int IVADMIN_AUDIT_ALL = (IVADMIN_AUDIT_PERMIT|IVADMIN_AUDIT_DENY|IVADMIN_AUDIT_ERROR|IVADMIN_AUDIT_ADMIN);

	/**
	 * Constants for days of week.
	 */
	public static final int IVADMIN_ANY = 0;
	/**
	 * Each day is one bit, from Sunday at bit 0 to Saturday at bit 6: SUN = 1, MON = 2, SAT = 64.
	 */
	public static final int IVADMIN_SUN = 1<<0;
	public static final int IVADMIN_MON = 1<<1;
	public static final int IVADMIN_TUE = 1<<2;
	public static final int IVADMIN_WED = 1<<3;
	public static final int IVADMIN_THU = 1<<4;
	public static final int IVADMIN_FRI = 1<<5;
	public static final int IVADMIN_SAT = 1<<6;
	/**
	 * ALL is 127, WEEKDAY is 2 + 4 + 8 + 16 + 32 = 62 and WEEKEND is 1 + 64 = 65. ANY is 0, a
	 * separate value rather than another name for ALL.
	 */
	public static final int IVADMIN_ALL = IVADMIN_SUN|IVADMIN_MON|IVADMIN_TUE|IVADMIN_WED|IVADMIN_THU|IVADMIN_FRI|IVADMIN_SAT;
	public static final int IVADMIN_WEEKDAY = IVADMIN_MON|IVADMIN_TUE|IVADMIN_WED|IVADMIN_THU|IVADMIN_FRI;
	public static final int IVADMIN_WEEKEND = IVADMIN_SUN|IVADMIN_SAT;

	/**
	 * Time constants for time-of-day values.
	 */

	public static final int IVADMIN_MINUTES = 60;
	/**
	 * OCLOCK is one hour in minutes of the day: 60, so 8 * OCLOCK is 480.
	 */
	public static final int IVADMIN_OCLOCK = IVADMIN_MINUTES;


    /**
     * Constructor to create a Pop object for an existing POP.
     * @param c An PDContext object to allow connection with the server.
     * @param id The name of the Pop.
     */
	public Pop(PDContext c, String id) throws PDException {
		super(c, id);
		// The handle is looked up by name after the superclass constructor runs. A PDException
		// from the lookup leaves no object constructed.
		this.memPointer = get( c.memPointer, id);
	}

	/**
	 * memPointer must be assigned before getNativeId, which reads the name from it.
	 */
	Pop(PDContext c, int pointer){
		memPointer = pointer;
		context = c;
		id = getNativeId();
	}
	
	/**
	 * Create a new POP in the default domain.
	 * @param context An PDContext object to allow connection with the server.
	 * @param new_pop_id The name of the POP to create.
	 * @return A Pop object representing the newly created POP.
	 * @throws PDException
	 */
	public static Pop create(PDContext context, String new_pop_id) throws PDException{
		Pop.create( context.memPointer, new_pop_id );
		// The new POP is looked up again by name. If that lookup fails, the exception is thrown
		// after the POP already exists.
		return new Pop(context, new_pop_id);
	}
	
	/**
	 * Lists Pop resources in the default domain.
	 * @param context An PDContext object to allow connection with the server.
	 * @return An array containing all POP names in a domain.
	 * @throws PDException
	 */
	public static String[] list(PDContext context) throws PDException{
		return Pop.list( context.memPointer );
	}
	
	/**
	 * Get the name of the POP.
	 */
	public String getNativeId() {
		return Pop.getNativeId( this.memPointer );
	}
	
	/**
	 * Delete the POP from the domain.
	 * @throws PDException
	 */
	public void delete() throws PDException{
		this.delete( context.memPointer, id );
	}

	/**
	 * Attach a resource to the POP.
	 * @param protectedObjectName The name of the resource to attach
	 * to the POP.
	 * @throws PDException
	 */
	public void attach(String protectedObjectName) throws PDException{
		// The POP name comes before the object name here, the reverse of the order in
		// PDAcl.attach.
		this.attach( context.memPointer, id, protectedObjectName );
	}
	
	/**
	 * Detach a resource from the POP.
	 * @param protectedObjectName The name of the resource to detach from the POP.
	 * @throws PDException
	 */
	public void detach(String protectedObjectName) throws PDException{
		// Only the object name reaches the native call; this POP's name is not passed.
		this.detach( context.memPointer, protectedObjectName );
	}
	
	/**
	 * Find the resources attached to this POP.
	 * @return The names of the resources that were found.
	 * @throws PDException
	 */
	public String[] find() throws PDException{
		return find( context.memPointer, id );
	}

	/**
	 * @return The value of the audit level mode.
	 */
	public int getAuditLevel() {
		return this.getAuditLevel( this.memPointer );
	}
	public native int getAuditLevel( int memPointer );
	
	/**
	 * Set the auditing level of the POP.  The level of auditing can be a 
	 * granular level of events to log. Or it can be one of the following 
	 * constants:<br><unl>
         *<li> Pop.IVADMIN_AUDIT_NONE (audit nothing) 
         *<li> Pop.IVADMIN_AUDIT_PERMIT 
         *<li> Pop.IVADMIN_AUDIT_DENY 
         *<li> Pop.IVADMIN_AUDIT_ERROR 
         *<li> Pop.IVADMIN_AUDIT_ADMIN 
         *<li> Pop.IVADMIN_AUDIT_ALL (log all events)  
         *</ul>
	 * @param level The granular auditing level to be set.
	 * @throws PDException
	 */
	public void setAuditLevel(int level) throws PDException{
		// Levels may be combined, for example IVADMIN_AUDIT_PERMIT | IVADMIN_AUDIT_DENY gives 3.
		setAuditLevel(context.memPointer, id, level );
	}
	public native void setAuditLevel(int memPointer, String popId, int level) throws PDException;
	
	/**
	 * Gets the POP description. 
	 * @return The POP description.
	 */
	public String getDescription() {
		return getDescription(this.memPointer);
	}
	public native String getDescription(int memPointer);

	/**
	 * Set the description for the POP
	 * @param description The description for the POP.
	 * @throws PDException
	 */
	public void setDescription(String description) throws PDException{
		setDescription(context.memPointer, id, description );
	}
	public native void setDescription(int memPointer, String popId, String description) throws PDException;
	
	/**
	 * Get the quality of protection string for the POP.
	 */
	public String getQOP() {
		return getQOP(this.memPointer);
	}
	public native String getQOP(int memPointer);

        /**
         * Set the quality of protection string for the POP.
         */
        public void setQOP(String qop)
             throws PDException {
		setQOP(context.memPointer, id, qop );
	}
	public native void setQOP(int memPointer, String popId, String qop) throws PDException;
	
	/**
	 * Gets the time-of-day days for the specified POP. 
	 * The days may contain one of following values:
         *<unl>
         * IVADMIN_ANY:	any day of the week 
         * IVADMIN_SUN:	Sunday
         * IVADMIN_MON:	Monday
         * IVADMIN_TUE:	Tuesday
         * IVADMIN_WED:	Wednesday
         * IVADMIN_THU:	Thursday
         * IVADMIN_FRI:	Friday
         * IVADMIN_SAT:	Satuday
         * IVADMIN_ALL:	All days of the week 
         * IVADMIN_WEEKDAY:	Weekdays
         * IVADMIN_WEEKEND:	Weekends only 
         *</unl>
	 */
	public int getTODDays() {
		return getTODDays(this.memPointer);
	}
	public native int getTODDays(int memPointer);

        /**
	 * Get the time-of-day start time for the POP. 
	 */
	public int getTODStartMinutes() {
		return getTODStartMinutes(this.memPointer);
	}
	public native int getTODStartMinutes(int memPointer);
	
        /**
	 * Get the time-of-day end time for the POP. 
	 */
	public int getTODEndMinutes() {
		return getTODEndMinutes(this.memPointer);
	}
	public native int getTODEndMinutes(int memPointer);
	
        /**
	 * Get the flag indicating if the time-of-day period is UTC/GMT or Local.
         *@return true if GMT/UTC, false if Local
	 */
	public boolean getTOD_UTC() {
		return getTOD_UTC(this.memPointer);
	}
	public native boolean getTOD_UTC(int memPointer);
	
	/**
	 * Set the time-of-day period for the POP. Times 
         * are calculated to be UTC, GMT or Local.
	 * @param days A logical combination
	 * of day constants that represents days of the week: one through seven, 
	 * or limited sets. The days may contain one of following values:<br><unl>
	 * <li>Pop.IVADMIN_ANY:	any day of the week 
         * <li>Pop.IVADMIN_SUN:	Sunday
         * <li>Pop.IVADMIN_MON:	Monday
         * <li>Pop.IVADMIN_TUE:	Tuesday
         * <li>Pop.IVADMIN_WED:	Wednesday
         * <li>Pop.IVADMIN_THU:	Thursday
         * <li>Pop.IVADMIN_FRI:	Friday
         * <li>Pop.IVADMIN_SAT:	Satuday
         * <li>Pop.IVADMIN_ALL:	All days of the week 
         * <li>Pop.IVADMIN_WEEKDAY:Monday, Tuesday, Wednesday, Thursday, Friday
         * <li>Pop.IVADMIN_WEEKEND: Saturday, Sunday
         *</unl>
	 * @param startMinutes The start of the time period.
	 * @param endMinutes The end of the time period.
	 * @param utc  true if GMT/UTC time zone, false if Local time zone.
	 * @throws PDException
	 */
	public void setTOD(int days, int startMinutes, int endMinutes, boolean utc) throws PDException{
		// days takes the day bits ORed together, so Monday and Wednesday give 2 | 8 = 10.
		setTOD( context.memPointer, id, days, startMinutes, endMinutes, utc );
	}
	public native void setTOD(int memPointer, String popId, int days, int startMinutes, int endMinutes, boolean utc) throws PDException;

	/**
	 * Get the current warn mode setting. 
	 * @return True if the warn mode is set to true, false otherwise.
	 */
	public boolean getWarnMode() {
		return getWarnMode(this.memPointer);
	}
	public native boolean getWarnMode( int memPointer );
	
	/**
	 * Enable or disable warning mode.
	 * @param warn Set to true to set warning mode, false otherwise.
	 * @throws PDException
	 */
	public void setWarnMode(boolean warn) throws PDException{
		setWarnMode(context.memPointer, id, warn);
	}
	public native void setWarnMode(int memPointer, String popId, boolean warn) throws PDException;
	
	/**
	 * Gets the names of all attributes for this POP.
	 * @return  An array containing the names of all attributes for this POP.
	 * @throws PDException
	 */
	public String[] getAttrs() throws PDException{
		// This getter declares PDException, while getAttrValues declares none.
		return getAttrs(this.memPointer);
	}
	private native String[] getAttrs( int memPointer ) throws PDException;
	
	/**
	 * Gets all the values of the specified attribute of the POP.
	 * @param attrKey The key of the attribute.
	 * @return  the values of the specified attribute.
	 */
	public String[] getAttrValues(String attrKey){
		// The native method that returns values is named getAttr, while getAttrs returns the
		// names.
		return getAttr(this.memPointer, attrKey);
	}
	private native String[] getAttr(int memPointer, String attrKey);
	
	/**
	 * Add the attribute value to the POP.
	 * @param attrKey The key of the attribute.
	 * @param attrValue The value of the attribute.
	 * @throws PDException
	 */
	public void setAttrValue(String attrKey, String attrValue) throws PDException{
		setAttr(context.memPointer, id, attrKey, attrValue);
	}
	private native void setAttr(int memPointer, String popId, String attrKey, String attrValue) throws PDException;
	
	/**
	 * Delete the specified attribute along with all of its values.
	 * @param attrKey The key of the attribute.
	 * @throws PDException
	 */
	public void deleteAttr(String attrKey) throws PDException{
		deleteAttr(context.memPointer, id, attrKey);
	}
	private native void deleteAttr(int memPointer, String popId, String attrKey) throws PDException;
	
	/**
	 * Delete the named value from the specified attribute.
	 * @param attrKey
	 * @param attrValue
	 * @throws PDException
	 */
	public void deleteAttrValue(String attrKey, String attrValue) throws PDException{
		deleteAttrValue(context.memPointer, id, attrKey, attrValue);
	}
	private native void deleteAttrValue(int memPointer, String popId, String attrKey, String attrValue) throws PDException;
	
	//Methods of Native Interface
	
	private native static String getNativeId(int memPointer);
	private native static void create(int memPointer, String popId) throws PDException;
	private native static String[] list(int memPointer) throws PDException;
	private native int get(int memPointer, String popId) throws PDException;
	private native void delete(int memPointer, String popId) throws PDException;
	private native void attach(int memPointer, String popId, String protectedObjectName) throws PDException;
	private native void detach(int memPointer, String protectedObjectName) throws PDException;
	private native String[] find(int memPointer, String popId) throws PDException;
}
