/*
 * Runs operations on whichever user the shared FirebaseAuth holds when each call is made, so a
 * sign-out between calls changes the target or makes the call return false. The FirebaseAuth comes
 * from FirebaseAuthController.user(), so both controllers see the same signed-in state. Most
 * operations finish through FirebaseAuthController.completeListener, which sends the success code
 * with the current user or the error code with the task's exception. getIdToken has its own
 * listener, so its success event carries the token rather than the user.
 */
package com.elsarix.extension.firebase.auth.controller;

import androidx.annotation.NonNull;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.auth.events.AuthEvent;
import com.elsarix.extension.firebase.auth.events.UserEvent;
import com.elsarix.extension.firebase.auth.util.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.UserProfileChangeRequest;

/**
 * The calls on the current user. Each returns false, and starts nothing, when nobody is signed in;
 * otherwise it returns true and the outcome arrives as a UserEvent.
 */
public class FirebaseUserController
{
	public static final String TAG = "FirebaseUserController";


	private IExtensionContext _extContext;

	private FirebaseAuth _auth;


	public FirebaseUserController( IExtensionContext extContext, FirebaseAuth auth )
	{
		_extContext = extContext;
		_auth = auth;
	}


	public boolean isAnonymous()
	{
		FirebaseUser user = _auth.getCurrentUser();
		// False both when nobody is signed in and when the signed-in user is not anonymous, so
		// false alone does not tell which.
		return user != null && user.isAnonymous();
	}


	public boolean getIdToken( boolean forceRefresh )
	{
		Logger.d( TAG, "getIdToken( %b )", forceRefresh );
		FirebaseUser user = _auth.getCurrentUser();
		// The user is read afresh on every call rather than cached, so this reflects the state at
		// the moment of the call.
		if (user == null) return false;
		user.getIdToken( forceRefresh )
				.addOnCompleteListener( new OnCompleteListener<GetTokenResult>()
				{
					@Override
					public void onComplete( @NonNull Task<GetTokenResult> task )
					{
						// getResult is read only on success, because on a failed task it throws
						// instead of returning a value.
						if (task.isSuccessful())
						{
							_extContext.dispatchEvent( UserEvent.GET_TOKEN_SUCCESS, UserEvent.formatForTokenEvent( task.getResult().getToken() ) );
						}
						else
						{
							// The error uses AuthEvent's format, so errorCode is present only when
							// the exception is a FirebaseAuthException.
							_extContext.dispatchEvent( UserEvent.GET_TOKEN_ERROR, AuthEvent.formatForErrorEvent( task.getException() ) );
						}
					}
				});
		return true;
	}


	public boolean updateEmail( String email )
	{
		Logger.d( TAG, "updateEmail( %s )", email );
		FirebaseUser user = _auth.getCurrentUser();
		if (user == null) return false;
		// The success payload is the current user read when the task completes, not the user
		// object captured above.
		user.updateEmail( email ).addOnCompleteListener( listener( UserEvent.UPDATE_EMAIL_SUCCESS, UserEvent.UPDATE_EMAIL_ERROR ) );
		return true;
	}


	public boolean updatePassword( String password )
	{
		Logger.d( TAG, "updatePassword()" );
		FirebaseUser user = _auth.getCurrentUser();
		if (user == null) return false;
		user.updatePassword( password ).addOnCompleteListener( listener( UserEvent.UPDATE_PASSWORD_SUCCESS, UserEvent.UPDATE_PASSWORD_ERROR ) );
		return true;
	}


	public boolean updateProfile( UserProfileChangeRequest request )
	{
		Logger.d( TAG, "updateProfile()" );
		FirebaseUser user = _auth.getCurrentUser();
		if (user == null) return false;
		user.updateProfile( request ).addOnCompleteListener( listener( UserEvent.UPDATE_PROFILE_SUCCESS, UserEvent.UPDATE_PROFILE_ERROR ) );
		return true;
	}


	public boolean sendEmailVerification()
	{
		Logger.d( TAG, "sendEmailVerification()" );
		FirebaseUser user = _auth.getCurrentUser();
		if (user == null) return false;
		user.sendEmailVerification().addOnCompleteListener( listener( UserEvent.SEND_EMAIL_VERIFICATION_SUCCESS, UserEvent.SEND_EMAIL_VERIFICATION_ERROR ) );
		return true;
	}


	/**
	 * Deleting the user also signs it out, so the success event carries no user.
	 */
	public boolean deleteUser()
	{
		Logger.d( TAG, "deleteUser()" );
		FirebaseUser user = _auth.getCurrentUser();
		if (user == null) return false;
		user.delete().addOnCompleteListener( listener( UserEvent.DELETE_SUCCESS, UserEvent.DELETE_ERROR ) );
		return true;
	}


	public boolean reauthenticate( AuthCredential credential )
	{
		Logger.d( TAG, "reauthenticate( %s )", credential.getProvider() );
		FirebaseUser user = _auth.getCurrentUser();
		if (user == null) return false;
		user.reauthenticate( credential ).addOnCompleteListener( listener( UserEvent.REAUTHENTICATE_SUCCESS, UserEvent.REAUTHENTICATE_ERROR ) );
		return true;
	}


	public boolean linkWithCredential( AuthCredential credential )
	{
		Logger.d( TAG, "linkWithCredential( %s )", credential.getProvider() );
		FirebaseUser user = _auth.getCurrentUser();
		if (user == null) return false;
		user.linkWithCredential( credential ).addOnCompleteListener( listener( UserEvent.LINK_WITH_CREDENTIAL_SUCCESS, UserEvent.LINK_WITH_CREDENTIAL_ERROR ) );
		return true;
	}


	public boolean unlink( String providerId )
	{
		Logger.d( TAG, "unlink( %s )", providerId );
		FirebaseUser user = _auth.getCurrentUser();
		if (user == null) return false;
		// providerId names the linked provider to remove; the success event again carries the user
		// as read at completion.
		user.unlink( providerId ).addOnCompleteListener( listener( UserEvent.UNLINK_SUCCESS, UserEvent.UNLINK_ERROR ) );
		return true;
	}


	private <T> OnCompleteListener<T> listener( String successCode, String errorCode )
	{
		// Passing _auth, not null, makes success events include the signed-in user; with null they
		// would carry an empty object, as the mail-only calls in FirebaseAuthController do.
		return FirebaseAuthController.completeListener( _extContext, _auth, successCode, errorCode );
	}

}
