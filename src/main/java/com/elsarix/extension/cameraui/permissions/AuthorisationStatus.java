package com.elsarix.extension.cameraui.permissions;

/**
 * These strings are sent verbatim as statuses. AuthorisationActivity only produces AUTHORISED,
 * SHOULD_EXPLAIN and DENIED.
 */
public class AuthorisationStatus 
{
	/**
	 * The user has not been asked for permissions yet
	 */
	public final static String NOT_DETERMINED 	= "not_determined";
	
	/**
	 * The user has permitted access
	 */
	public final static String AUTHORISED 		= "authorised";

	/**
	 * Explain the permission
	 */
	public final static String SHOULD_EXPLAIN 	= "should_explain";	

	/**
	 * The user has denied permission
	 */
	public final static String DENIED 			= "denied";

	/**
	 * The user does not have permission
	 */
	public final static String RESTRICTED 		= "restricted";	

	/**
	 * User preferences are not supported
	 */
	public final static String UNKNOWN 			= "unknown";
}
