/*
 * Holds the event codes for operations on the current user, each a success/error pair of the form
 * user:<operation>:<outcome>, and builds the JSON payload for the token event. The constants are
 * the strings listeners compare against, so renaming one changes which listener receives the
 * event.
 */
package com.elsarix.extension.firebase.auth.events;

import org.json.JSONObject;

/**
 * The events of the calls on the current user ("user_" functions). A success carries the user as
 * it is after the change (see AuthEvent.formatForEvent), an error as AuthEvent.formatForErrorEvent.
 */
public class UserEvent
{
	public static final String GET_TOKEN_SUCCESS				= "user:gettoken:success";
	public static final String GET_TOKEN_ERROR					= "user:gettoken:error";
	public static final String UPDATE_EMAIL_SUCCESS				= "user:updateemail:success";
	public static final String UPDATE_EMAIL_ERROR				= "user:updateemail:error";
	public static final String UPDATE_PASSWORD_SUCCESS			= "user:updatepassword:success";
	public static final String UPDATE_PASSWORD_ERROR			= "user:updatepassword:error";
	public static final String UPDATE_PROFILE_SUCCESS			= "user:updateprofile:success";
	public static final String UPDATE_PROFILE_ERROR				= "user:updateprofile:error";
	public static final String SEND_EMAIL_VERIFICATION_SUCCESS	= "user:sendemailverification:success";
	public static final String SEND_EMAIL_VERIFICATION_ERROR	= "user:sendemailverification:error";
	public static final String DELETE_SUCCESS					= "user:delete:success";
	public static final String DELETE_ERROR						= "user:delete:error";
	public static final String REAUTHENTICATE_SUCCESS			= "user:reauthenticate:success";
	public static final String REAUTHENTICATE_ERROR				= "user:reauthenticate:error";
	public static final String LINK_WITH_CREDENTIAL_SUCCESS		= "user:linkwithcredential:success";
	public static final String LINK_WITH_CREDENTIAL_ERROR		= "user:linkwithcredential:error";
	public static final String UNLINK_SUCCESS					= "user:unlink:success";
	public static final String UNLINK_ERROR						= "user:unlink:error";


	/**
	 * Wraps the token in a one-key object: the token "abc" gives {"token":"abc"}.
	 */
	public static String formatForTokenEvent( String token )
	{
		try
		{
			JSONObject info = new JSONObject();
			info.put( "token", token );
			return info.toString();
		}
		catch (Exception e) {}
		// Reached only when building the JSON threw; the empty object keeps the payload parseable.
		return "{}";
	}
}
