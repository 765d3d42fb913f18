package com.elsarix.core.auth;

/**
 * Told the answer to a permission request made through Authorisation.requestPermissions.
 */
public interface AuthorisationRequestListener
{
	void authorisationChanged( String[] permissions, int[] grantResults );
}
