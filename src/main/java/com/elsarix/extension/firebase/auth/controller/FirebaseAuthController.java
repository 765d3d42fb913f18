package com.elsarix.extension.firebase.auth.controller;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.auth.FirebaseUtils;
import com.elsarix.extension.firebase.auth.events.AuthEvent;
import com.elsarix.extension.firebase.auth.util.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.SignInMethodQueryResult;

import org.json.JSONException;

import java.util.concurrent.TimeUnit;

/**
 * Runs the auth calls on FirebaseAuth. A call that finishes later returns true once it has been
 * started, and its outcome arrives as an event (see AuthEvent). The calls on the current user are
 * in user().
 */
public class FirebaseAuthController extends ActivityStateListener
{
	public static final String TAG = "FirebaseAuthController";


	private IExtensionContext _extContext;

	private FirebaseAuth _auth;

	private FirebaseUserController _user = null;

	/**
	 * The credential of the last phone verification that completed, for a "phone" credential that
	 * comes without the SMS code (see verifyPhoneNumber).
	 */
	public static PhoneAuthCredential completedPhoneCredential = null;


	public FirebaseAuthController( IExtensionContext extContext )
	{
		_extContext = extContext;
		_auth = FirebaseAuth.getInstance();
	}


	public void dispose()
	{
		_extContext = null;
		_user = null;
	}


	public FirebaseUserController user()
	{
		if (_user == null)
		{
			_user = new FirebaseUserController( _extContext, _auth );
		}
		return _user;
	}


	//
	//	STATE
	//

	public boolean isSignedIn()
	{
		return _auth.getCurrentUser() != null;
	}


	/**
	 * The current user as FirebaseUtils writes it, or null when nobody is signed in.
	 */
	public String getCurrentUser() throws JSONException
	{
		FirebaseUser user = _auth.getCurrentUser();
		return user == null ? null : FirebaseUtils.userToJSONObject( user ).toString();
	}


	public boolean signOut()
	{
		Logger.d( TAG, "signOut()" );
		_auth.signOut();
		return true;
	}


	//
	//	SIGN IN
	//

	public boolean createUserWithEmailAndPassword( String email, String password )
	{
		Logger.d( TAG, "createUserWithEmailAndPassword( %s )", email );
		_auth.createUserWithEmailAndPassword( email, password )
				.addOnCompleteListener( completeListener( _extContext, _auth, AuthEvent.CREATE_USER_SUCCESS, AuthEvent.CREATE_USER_ERROR ) );
		return true;
	}


	public boolean signInWithEmailAndPassword( String email, String password )
	{
		Logger.d( TAG, "signInWithEmailAndPassword( %s )", email );
		_auth.signInWithEmailAndPassword( email, password )
				.addOnCompleteListener( completeListener( _extContext, _auth, AuthEvent.SIGN_IN_SUCCESS, AuthEvent.SIGN_IN_ERROR ) );
		return true;
	}


	public boolean signInWithEmailLink( String email, String link )
	{
		Logger.d( TAG, "signInWithEmailLink( %s )", email );
		_auth.signInWithEmailLink( email, link )
				.addOnCompleteListener( completeListener( _extContext, _auth, AuthEvent.SIGN_IN_SUCCESS, AuthEvent.SIGN_IN_ERROR ) );
		return true;
	}


	public boolean signInAnonymously()
	{
		Logger.d( TAG, "signInAnonymously()" );
		_auth.signInAnonymously()
				.addOnCompleteListener( completeListener( _extContext, _auth, AuthEvent.SIGN_IN_SUCCESS, AuthEvent.SIGN_IN_ERROR ) );
		return true;
	}


	public boolean signInWithCredential( AuthCredential credential )
	{
		Logger.d( TAG, "signInWithCredential( %s )", credential.getProvider() );
		_auth.signInWithCredential( credential )
				.addOnCompleteListener( completeListener( _extContext, _auth, AuthEvent.SIGN_IN_SUCCESS, AuthEvent.SIGN_IN_ERROR ) );
		return true;
	}


	public boolean signInWithCustomToken( String token )
	{
		Logger.d( TAG, "signInWithCustomToken()" );
		_auth.signInWithCustomToken( token )
				.addOnCompleteListener( completeListener( _extContext, _auth, AuthEvent.SIGN_IN_SUCCESS, AuthEvent.SIGN_IN_ERROR ) );
		return true;
	}


	/**
	 * Signs in on the provider's web page, opened over the activity.
	 */
	public boolean startSignInWithProvider( OAuthProvider provider )
	{
		Logger.d( TAG, "startSignInWithProvider( %s )", provider.getProviderId() );
		Activity activity = _extContext.getActivity();
		_auth.startActivityForSignInWithProvider( activity, provider )
				.addOnCompleteListener( completeListener( _extContext, _auth, AuthEvent.SIGN_IN_SUCCESS, AuthEvent.SIGN_IN_ERROR ) );
		return true;
	}


	//
	//	EMAIL
	//

	public boolean sendPasswordResetEmail( String email, ActionCodeSettings actionCodeSettings )
	{
		Logger.d( TAG, "sendPasswordResetEmail( %s )", email );
		_auth.sendPasswordResetEmail( email, actionCodeSettings )
				.addOnCompleteListener( completeListener( _extContext, null, AuthEvent.SEND_PASSWORD_RESET_EMAIL_SUCCESS, AuthEvent.SEND_PASSWORD_RESET_EMAIL_ERROR ) );
		return true;
	}


	public boolean sendSignInLinkToEmail( String email, ActionCodeSettings actionCodeSettings )
	{
		Logger.d( TAG, "sendSignInLinkToEmail( %s )", email );
		_auth.sendSignInLinkToEmail( email, actionCodeSettings )
				.addOnCompleteListener( completeListener( _extContext, null, AuthEvent.SEND_SIGN_IN_LINK_SUCCESS, AuthEvent.SEND_SIGN_IN_LINK_ERROR ) );
		return true;
	}


	public boolean isSignInWithEmailLink( String link )
	{
		return _auth.isSignInWithEmailLink( link );
	}


	public boolean fetchSignInMethodsForEmail( final String email )
	{
		Logger.d( TAG, "fetchSignInMethodsForEmail( %s )", email );
		final IExtensionContext extContext = _extContext;
		_auth.fetchSignInMethodsForEmail( email )
				.addOnCompleteListener( new OnCompleteListener<SignInMethodQueryResult>()
				{
					@Override
					public void onComplete( @NonNull Task<SignInMethodQueryResult> task )
					{
						if (task.isSuccessful())
						{
							extContext.dispatchEvent(
									AuthEvent.FETCH_SIGN_IN_METHODS_SUCCESS,
									AuthEvent.formatForSignInMethodsEvent( email, task.getResult().getSignInMethods() ) );
						}
						else
						{
							extContext.dispatchEvent(
									AuthEvent.FETCH_SIGN_IN_METHODS_ERROR,
									AuthEvent.formatForErrorEvent( task.getException() ) );
						}
					}
				});
		return true;
	}


	//
	//	PHONE
	//

	/**
	 * The code sent and the completed verification are reported with the verification id, so that
	 * the ActionScript side can sign in with a "phone" credential of that id and the SMS code. A number
	 * verified without reading a code (instantly) is reported without the code, and without the id
	 * when no code was sent: a "phone" credential without the code stands for its credential.
	 */
	public boolean verifyPhoneNumber( String phoneNumber, int timeoutSeconds )
	{
		Logger.d( TAG, "verifyPhoneNumber( %s )", phoneNumber );
		final IExtensionContext extContext = _extContext;
		PhoneAuthProvider.getInstance().verifyPhoneNumber(
				phoneNumber,
				timeoutSeconds,
				TimeUnit.SECONDS,
				_extContext.getActivity(),
				new PhoneAuthProvider.OnVerificationStateChangedCallbacks()
				{
					private String _verificationId = null;

					@Override
					public void onCodeSent( String verificationId, PhoneAuthProvider.ForceResendingToken token )
					{
						_verificationId = verificationId;
						extContext.dispatchEvent(
								AuthEvent.PHONE_CODE_SENT,
								AuthEvent.formatForPhoneEvent( verificationId, null ) );
					}

					@Override
					public void onVerificationCompleted( PhoneAuthCredential credential )
					{
						completedPhoneCredential = credential;
						extContext.dispatchEvent(
								AuthEvent.PHONE_VERIFICATION_COMPLETED,
								AuthEvent.formatForPhoneEvent( _verificationId, credential.getSmsCode() ) );
					}

					@Override
					public void onVerificationFailed( FirebaseException e )
					{
						extContext.dispatchEvent(
								AuthEvent.PHONE_VERIFICATION_FAILED,
								AuthEvent.formatForErrorEvent( e ) );
					}
				});
		return true;
	}


	//
	//	UTILS
	//

	/**
	 * Dispatches the success code with the user signed in once the task is done (no user without
	 * auth, for the calls that only send mail), or the error code with the task's exception.
	 */
	static <T> OnCompleteListener<T> completeListener( final IExtensionContext extContext, final FirebaseAuth auth, final String successCode, final String errorCode )
	{
		return new OnCompleteListener<T>()
		{
			@Override
			public void onComplete( @NonNull Task<T> task )
			{
				if (task.isSuccessful())
				{
					extContext.dispatchEvent( successCode, AuthEvent.formatForEvent( auth == null ? null : auth.getCurrentUser() ) );
				}
				else
				{
					extContext.dispatchEvent( errorCode, AuthEvent.formatForErrorEvent( task.getException() ) );
				}
			}
		};
	}

}
