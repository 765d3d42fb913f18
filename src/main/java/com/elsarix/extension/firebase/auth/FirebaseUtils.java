/*
 * Converts between Firebase Auth objects and the values exchanged with the AIR runtime.
 * userToJSONObject turns a FirebaseUser into JSON with a providers array, writing optional fields
 * only when they are present. authCredentialFromFREObject picks a provider-specific AuthCredential
 * from the object's providerId and the properties that provider needs. oAuthProviderFromFREObject
 * builds an OAuthProvider whose scopes and custom parameters are each optional.
 */
package com.elsarix.extension.firebase.auth;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.auth.controller.FirebaseAuthController;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GithubAuthProvider;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.auth.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUtils 
{
	
	/**
	 * Convert the FirebaseUser to JSON
	 * 
	 * @param user
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject userToJSONObject( FirebaseUser user )
			throws JSONException
	{
		JSONObject o = new JSONObject();
		// identifier, email and displayName are put without a null check. org.json's put with a
		// null value removes the key, so a null field is simply absent from the output.
		o.put("identifier", user.getUid() );
		o.put("email", user.getEmail() );
		o.put("displayName", user.getDisplayName() );
		
		// The photo URL is checked for null before being converted to its string form, because
		// calling toString on a null URL would throw.
		if (user.getPhotoUrl() != null)
		{
			o.put("photoUrl", user.getPhotoUrl().toString() );
		}
		
		if (user.getPhoneNumber() != null)
		{
			o.put("phoneNumber", user.getPhoneNumber() );
		}
		
		
		JSONArray ps = new JSONArray();
		// Each linked provider becomes one entry. isEmailVerified is written for every entry,
		// while the other optional fields appear only when non-null.
		for (UserInfo p : user.getProviderData() )
		{
			JSONObject po = new JSONObject();
			po.put("providerId", 		p.getProviderId() );
			po.put("identifier", 		p.getUid() );
			po.put("isEmailVerified", 	p.isEmailVerified() );
			
			if (p.getDisplayName() != null)
			{	po.put("displayName", 		p.getDisplayName() );		}
			
			if (p.getEmail() != null)
			{	po.put("email", 			p.getEmail() );				}
			
			if (p.getPhoneNumber() != null)
			{	po.put("phoneNumber", 		p.getPhoneNumber() );		}
			
			if (p.getPhotoUrl() != null)
			{	po.put("photoUrl", 			p.getPhotoUrl().toString() );   }
			
			ps.put( po );
		}
		o.put("providers", ps );
		
		return o;
	}
	

	
	
	/**
	 * Convert a FREObject to an AuthCredential
	 * 
	 * @param fo
	 * @return
	 * @throws Exception
	 */
	public static AuthCredential authCredentialFromFREObject( FREObject fo )
			throws Exception
	{
		final String providerId = fo.getProperty("providerId").getAsString();
		AuthCredential credential = null;
		
		if (providerId.equals("password"))
		{
			final String	email		= fo.getProperty("email") 		== null ? null : fo.getProperty("email").getAsString();
			final String	password	= fo.getProperty("password") 	== null ? null : fo.getProperty("password").getAsString();
			final String	emailLink	= fo.getProperty("emailLink") 	== null ? null : fo.getProperty("emailLink").getAsString();
			
			// A non-empty emailLink takes precedence and builds an email-link credential, ignoring
			// password; otherwise email and password are used. For example, an emailLink of ""
			// falls through to the password branch.
			if (emailLink != null && emailLink.length() > 0)
			{
				credential = EmailAuthProvider.getCredentialWithLink( email, emailLink);
			}
			else
			{
				credential = EmailAuthProvider.getCredential(email, password);
			}
		}
		
		else if (providerId.equals("google.com"))
		{
			final String idToken 		= fo.getProperty("idToken") 	 == null ? null : fo.getProperty("idToken").getAsString();
			final String accessToken	= fo.getProperty("accessToken")  == null ? null : fo.getProperty("accessToken").getAsString();
			
			// Empty strings become null for either token. An empty idToken with a non-empty
			// accessToken therefore yields a credential that carries only the access token.
			credential = GoogleAuthProvider.getCredential(
					idToken == null || idToken.length() == 0 ? null : idToken, 
							accessToken == null || accessToken.length() == 0 ? null : accessToken);
		}
		
		else if (providerId.equals("facebook.com"))
		{
			final String accessToken = fo.getProperty("accessToken") == null ? null : fo.getProperty("accessToken").getAsString();
			
			credential = FacebookAuthProvider.getCredential(accessToken);
		}
		
		else if (providerId.equals("twitter.com"))
		{
			final String token		= fo.getProperty("token")  == null ? null : fo.getProperty("token").getAsString();
			final String secret		= fo.getProperty("secret") == null ? null : fo.getProperty("secret").getAsString();
			
			credential = TwitterAuthProvider.getCredential( token, secret );
		}
		
		else if (providerId.equals("github.com"))
		{
			final String token = fo.getProperty("token") == null ? null : fo.getProperty("token").getAsString();
			credential = GithubAuthProvider.getCredential(token);
		}
		
		else if (providerId.equals(PhoneAuthProvider.PROVIDER_ID))
		{
			// Only a null smsCode selects the stored credential; an empty string still goes to
			// getCredential. completedPhoneCredential is a static field on FirebaseAuthController,
			// so the result depends on what that class last stored there.
			final String verificationId = fo.getProperty("verificationId") == null ? null : fo.getProperty("verificationId").getAsString();
			final String smsCode 		= fo.getProperty("smsCode") 	   == null ? null : fo.getProperty("smsCode").getAsString();
			
			// Without the code, the credential of the verification that completed without one.
			credential = smsCode == null && FirebaseAuthController.completedPhoneCredential != null
					? FirebaseAuthController.completedPhoneCredential : PhoneAuthProvider.getCredential( verificationId, smsCode );
		}
		
		// A providerId that matches none of the branches leaves credential as null, and the method
		// returns null.
		return credential;
	}
	
	
	/**
	 * Convert the FREObject to an OAuthProvider 
	 * 
	 * @param fo
	 * @return
	 * @throws Exception
	 */
	public static OAuthProvider oAuthProviderFromFREObject( FREObject fo )
			throws Exception
	{
		// Scopes and customParametersJSON are read in separate try blocks. A missing or malformed
		// one is only logged, and the builder keeps whatever was set before it.
		OAuthProvider.Builder builder = OAuthProvider.newBuilder( fo.getProperty("providerId").getAsString() );
	    
	    try
	    {
		    List<String> scopes = new ArrayList<String>();
		    FREArray scopesArray = (FREArray) fo.getProperty("scopes");
		    // setScopes runs only after the whole loop completes. If any element fails to convert,
		    // no scopes are set at all.
		    for (long i=0; i<scopesArray.getLength(); ++i)
		    {
		        scopes.add( scopesArray.getObjectAt(i).getAsString() );
		    }
		    builder.setScopes(scopes);
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
		
	    try
	    {
		    // customParametersJSON must parse as a JSON object, and each key is added with
		    // getString of its value; for example, {"prompt":"consent"} adds prompt=consent. If a
		    // later key fails, the keys before it have already been added.
		    String customParametersJSON = fo.getProperty("customParametersJSON").getAsString();
		    JSONObject customParameters = new JSONObject( customParametersJSON );
		    Iterator<String> keys = customParameters.keys();
		    while (keys.hasNext())
		    {
		    	String key = keys.next(); 
		        builder.addCustomParameter(key, customParameters.getString(key) );
		    }
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	    
	    return builder.build();
	}
	
	
	
}
