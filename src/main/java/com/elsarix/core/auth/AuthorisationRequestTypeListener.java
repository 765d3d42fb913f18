package com.elsarix.core.auth;

/**
 * A listener that also learns the authorisation type named in the request
 * (Authorisation.requestPermissions( permissions, type )).
 */
public interface AuthorisationRequestTypeListener
		extends AuthorisationRequestListener
{
	void authorisationChangedWithType( String[] permissions, int[] grantResults, String type );
}
