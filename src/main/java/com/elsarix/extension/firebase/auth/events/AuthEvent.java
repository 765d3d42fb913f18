package com.elsarix.extension.firebase.auth.events;

import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The events of the auth calls that finish later. A success carries the signed in user, an error
 * its errorCode (for auth errors) and message.
 */
public class AuthEvent
{
	public static final String SIGN_IN_SUCCESS						= "auth:signin:success";
	public static final String SIGN_IN_ERROR						= "auth:signin:error";
	public static final String CREATE_USER_SUCCESS					= "auth:createuser:success";
	public static final String CREATE_USER_ERROR					= "auth:createuser:error";
	public static final String SEND_PASSWORD_RESET_EMAIL_SUCCESS	= "auth:sendpasswordresetemail:success";
	public static final String SEND_PASSWORD_RESET_EMAIL_ERROR		= "auth:sendpasswordresetemail:error";
	public static final String SEND_SIGN_IN_LINK_SUCCESS			= "auth:sendsigninlink:success";
	public static final String SEND_SIGN_IN_LINK_ERROR				= "auth:sendsigninlink:error";
	public static final String FETCH_SIGN_IN_METHODS_SUCCESS		= "auth:fetchsigninmethods:success";
	public static final String FETCH_SIGN_IN_METHODS_ERROR			= "auth:fetchsigninmethods:error";
	public static final String PHONE_CODE_SENT						= "auth:phone:codesent";
	public static final String PHONE_VERIFICATION_COMPLETED			= "auth:phone:verificationcompleted";
	public static final String PHONE_VERIFICATION_FAILED			= "auth:phone:verificationfailed";


	/**
	 * {"user": {...}} with the user as FirebaseUtils writes it; a null user leaves the key out.
	 */
	public static String formatForEvent( FirebaseUser user )
	{
		try
		{
			JSONObject info = new JSONObject();
			if (user != null)
			{
				info.put( "user", FirebaseUtils.userToJSONObject( user ) );
			}
			return info.toString();
		}
		catch (Exception e) {}
		return "{}";
	}


	public static String formatForSignInMethodsEvent( String email, List<String> methods )
	{
		try
		{
			JSONObject info = new JSONObject();
			info.put( "email", email );
			info.put( "methods", new JSONArray( methods ) );
			return info.toString();
		}
		catch (Exception e) {}
		return "{}";
	}


	/**
	 * The verification id, and the code when the SMS has been read.
	 */
	public static String formatForPhoneEvent( String verificationId, String smsCode )
	{
		try
		{
			JSONObject info = new JSONObject();
			info.put( "verificationId", verificationId );
			info.put( "smsCode", smsCode );
			return info.toString();
		}
		catch (Exception e) {}
		return "{}";
	}


	/**
	 * errorCode is written only for auth errors, which have one.
	 */
	public static String formatForErrorEvent( Exception exception )
	{
		try
		{
			JSONObject info = new JSONObject();
			if (exception instanceof FirebaseAuthException)
			{
				info.put( "errorCode", ((FirebaseAuthException) exception).getErrorCode() );
			}
			info.put( "message", exception == null ? null : exception.getMessage() );
			return info.toString();
		}
		catch (Exception e) {}
		return "{}";
	}
}
