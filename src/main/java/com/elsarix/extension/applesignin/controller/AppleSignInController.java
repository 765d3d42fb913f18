package com.elsarix.extension.applesignin.controller;

import android.net.Uri;
import android.text.TextUtils;

import com.apple.appleid.AppleIdService;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.applesignin.events.AppleSignInErrorEvent;
import com.elsarix.extension.applesignin.events.AppleSignInEvent;
import com.elsarix.extension.applesignin.utils.Logger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

/**
 * Sign in with Apple through Apple's web sign in: the authorize page is opened with the request
 * built from the options, and the form it posts back to the redirect URL is turned into the
 * credential. The outcome arrives as an applesignin:success or applesignin:error event.
 */
public class AppleSignInController implements AppleIdService.RevocationListener
{
	public static final String TAG = "AppleSignInController";

	public static final String AUTHORIZE_URL = "https://appleid.apple.com/auth/authorize";

	// The error codes of a failed sign in, the same as the iOS side reports.
	public static final int ERROR_CANCELED = 1001;
	public static final int ERROR_INVALID_RESPONSE = 1002;
	public static final int ERROR_FAILED = 1004;

	private static final String NONCE_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-._";


	private IExtensionContext _extContext;

	private AppleIdService _service;

	private SecureRandom _random = new SecureRandom();


	public AppleSignInController( IExtensionContext extContext )
	{
		_extContext = extContext;
		_service = AppleIdService.getInstance();
	}


	public void dispose()
	{
		_service.removeRevocationListener( this );
		_extContext = null;
	}


	/**
	 * The web sign in needs nothing but a browser, which every device has.
	 */
	public boolean isSupported()
	{
		return true;
	}


	/**
	 * The request carries the SHA-256 of a new raw nonce; the raw nonce goes back with the
	 * credential, so that a server can match it with the identity token's nonce claim.
	 */
	public void loginWithAppleId( AppleSignInOptions options ) throws Exception
	{
		Logger.d( TAG, "loginWithAppleId( %s )", options.clientId );

		final String rawNonce = rawNonce();
		final String state = options.state != null ? options.state : UUID.randomUUID().toString();

		Uri.Builder request = Uri.parse( AUTHORIZE_URL ).buildUpon()
				.appendQueryParameter( "response_type", options.shouldRetrieveTokens ? "code id_token" : "code" )
				.appendQueryParameter( "response_mode", "form_post" )
				.appendQueryParameter( "state", state )
				.appendQueryParameter( "nonce", sha256( rawNonce ) );
		if (options.clientId != null)
		{
			request.appendQueryParameter( "client_id", options.clientId );
		}
		if (options.redirectUrl != null)
		{
			request.appendQueryParameter( "redirect_uri", options.redirectUrl );
		}
		if (options.scopes.length > 0)
		{
			request.appendQueryParameter( "scope", TextUtils.join( " ", options.scopes ) );
		}

		_service.authorize( request.build(), new AppleIdService.Callback()
		{
			@Override
			public void onResponse( Map<String, String> form )
			{
				handleResponse( form, state, rawNonce );
			}
		});
	}


	/**
	 * A form with an error, another state than the request's, or no code is a failed sign in.
	 */
	private void handleResponse( Map<String, String> form, String state, String rawNonce )
	{
		String error = form.get( "error" );
		if (error != null)
		{
			Logger.d( TAG, "sign in failed: %s", error );
			_extContext.dispatchEvent( AppleSignInErrorEvent.ERROR,
					AppleSignInErrorEvent.formatForErrorEvent( null, error,
							"user_cancelled_authorize".equals( error ) ? ERROR_CANCELED : ERROR_FAILED ) );
			return;
		}
		try
		{
			if (!state.equals( form.get( "state" ) ) || form.get( "code" ) == null)
			{
				throw new IllegalStateException( "the response does not answer the request" );
			}

			AppleIDCredential credential = new AppleIDCredential();
			credential.authorizationCode = form.get( "code" );
			credential.identityToken = form.get( "id_token" );
			credential.state = form.get( "state" );
			if (credential.identityToken != null)
			{
				String payload = credential.identityToken.split( "\\." )[1];
				JSONObject claims = new JSONObject( new String( Base64.getUrlDecoder().decode( payload ), StandardCharsets.UTF_8 ) );
				credential.user = claims.optString( "sub", null );
				credential.email = claims.optString( "email", null );
			}
			// The user's name (and email) are posted only the first time the user authorizes the app.
			if (form.get( "user" ) != null)
			{
				JSONObject user = new JSONObject( form.get( "user" ) );
				JSONObject name = user.optJSONObject( "name" );
				if (name != null)
				{
					credential.givenName = name.optString( "firstName", null );
					credential.familyName = name.optString( "lastName", null );
				}
				if (credential.email == null)
				{
					credential.email = user.optString( "email", null );
				}
			}
			_extContext.dispatchEvent( AppleSignInEvent.SUCCESS, AppleSignInEvent.formatForEvent( credential, rawNonce ) );
		}
		catch (Exception e)
		{
			_extContext.dispatchEvent( AppleSignInErrorEvent.ERROR,
					AppleSignInErrorEvent.formatForErrorEvent( null, e.getMessage(), ERROR_INVALID_RESPONSE ) );
		}
	}


	/**
	 * Sends the user's state as "authorized", "revoked" or "notFound".
	 */
	public void getCredentialStateForUser( String userId )
	{
		Logger.d( TAG, "getCredentialStateForUser( %s )", userId );
		if (userId == null || userId.length() == 0)
		{
			_extContext.dispatchEvent( AppleSignInErrorEvent.GET_CREDENTIAL_STATE_ERROR,
					AppleSignInErrorEvent.formatForErrorEvent( null, "no user identifier", ERROR_FAILED ) );
			return;
		}
		String state = _service.getCredentialState( userId );
		String name = AppleIdService.AUTHORIZED.equals( state ) ? "authorized"
				: AppleIdService.REVOKED.equals( state ) ? "revoked"
				: "notFound";
		_extContext.dispatchEvent( AppleSignInEvent.GET_CREDENTIAL_STATE_SUCCESS, AppleSignInEvent.formatForCredentialEvent( name ) );
	}


	/**
	 * Only the revoked event needs a listener: from then on a revoked authorization is reported.
	 */
	public void addEventListener( String type )
	{
		Logger.d( TAG, "addEventListener( %s )", type );
		if (AppleSignInEvent.REVOKED.equals( type ))
		{
			_service.addRevocationListener( this );
		}
	}


	@Override
	public void onRevoked( String user )
	{
		if (_extContext != null)
		{
			_extContext.dispatchEvent( AppleSignInEvent.REVOKED, "" );
		}
	}


	//
	//	UTILS
	//

	private String rawNonce()
	{
		StringBuilder nonce = new StringBuilder();
		for (int i = 0; i < 32; i++)
		{
			nonce.append( NONCE_CHARS.charAt( _random.nextInt( NONCE_CHARS.length() ) ) );
		}
		return nonce.toString();
	}


	private static String sha256( String text ) throws Exception
	{
		byte[] digest = MessageDigest.getInstance( "SHA-256" ).digest( text.getBytes( StandardCharsets.UTF_8 ) );
		StringBuilder hex = new StringBuilder();
		for (byte b : digest)
		{
			hex.append( String.format( "%02x", b ) );
		}
		return hex.toString();
	}

}
