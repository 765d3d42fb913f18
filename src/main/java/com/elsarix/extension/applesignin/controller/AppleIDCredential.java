package com.elsarix.extension.applesignin.controller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The credential of a successful sign in: the user's stable identifier, what the scopes released
 * (email, name), the identity token and the authorization code.
 */
public class AppleIDCredential
{
	public String user = null;

	public String email = null;

	public String givenName = null;

	public String familyName = null;

	public String identityToken = null;

	public String authorizationCode = null;

	public String state = null;


	/**
	 * Null fields are left out, as org.json's put drops a key whose value is null; fullName is
	 * always present, empty when no name was released.
	 */
	public JSONObject toJSONObject() throws JSONException
	{
		JSONObject fullName = new JSONObject();
		fullName.put( "givenName", givenName );
		fullName.put( "familyName", familyName );

		JSONObject o = new JSONObject();
		o.put( "user", user );
		o.put( "email", email );
		o.put( "fullName", fullName );
		o.put( "identityToken", identityToken );
		o.put( "authorizationCode", authorizationCode );
		o.put( "state", state );
		return o;
	}
}
