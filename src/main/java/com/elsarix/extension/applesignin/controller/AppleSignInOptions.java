package com.elsarix.extension.applesignin.controller;

/**
 * What a sign in asks for. clientId (the service id) and redirectUrl are the ones registered with
 * Apple; scopes are the web scopes ("name", "email"); state, when not given, is made for the
 * request. With shouldRetrieveTokens the identity token comes with the authorization code.
 */
public class AppleSignInOptions
{
	public String[] scopes = new String[0];

	public String state = null;

	public String redirectUrl = null;

	public String clientId = null;

	public boolean shouldRetrieveTokens = true;
}
