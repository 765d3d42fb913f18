/*
 * Acts as the AIR extension context for Firebase Auth: getFunctions maps each callable name to an
 * FREFunction, and controller() creates the FirebaseAuthController on first use. The constructor
 * registers this context with the AIR activity wrapper, so activity results and lifecycle changes
 * reach that controller, but only after it exists. dispose removes those listeners and disposes
 * the controller; a later controller() call would then build a new one. Events go back to the
 * runtime through dispatchEvent, which schedules a delayed retry on the main thread when the
 * asynchronous dispatch throws.
 */
package com.elsarix.extension.firebase.auth;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.auth.controller.FirebaseAuthController;
import com.elsarix.extension.firebase.auth.functions.CreateUserWithEmailAndPasswordFunction;
import com.elsarix.extension.firebase.auth.functions.FetchSignInMethodsForEmailFunction;
import com.elsarix.extension.firebase.auth.functions.GetCurrentUserFunction;
import com.elsarix.extension.firebase.auth.functions.ImplementationFunction;
import com.elsarix.extension.firebase.auth.functions.IsSignInWithEmailLinkFunction;
import com.elsarix.extension.firebase.auth.functions.IsSignedInFunction;
import com.elsarix.extension.firebase.auth.functions.IsSupportedFunction;
import com.elsarix.extension.firebase.auth.functions.SendPasswordResetEmailFunction;
import com.elsarix.extension.firebase.auth.functions.SendSignInLinkToEmailFunction;
import com.elsarix.extension.firebase.auth.functions.SignInAnonymouslyFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithCredentialFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithCustomTokenFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithEmailAndPasswordFunction;
import com.elsarix.extension.firebase.auth.functions.SignInWithEmailLinkFunction;
import com.elsarix.extension.firebase.auth.functions.SignOutFunction;
import com.elsarix.extension.firebase.auth.functions.StartSignInWithProviderFunction;
import com.elsarix.extension.firebase.auth.functions.VerifyPhoneNumberFunction;
import com.elsarix.extension.firebase.auth.functions.VDKFunction;
import com.elsarix.extension.firebase.auth.functions.VersionFunction;
import com.elsarix.extension.firebase.auth.functions.user.DeleteUserFunction;
import com.elsarix.extension.firebase.auth.functions.user.GetIdTokenFunction;
import com.elsarix.extension.firebase.auth.functions.user.IsAnonymousFunction;
import com.elsarix.extension.firebase.auth.functions.user.LinkWithCredentialFunction;
import com.elsarix.extension.firebase.auth.functions.user.ReauthenticateFunction;
import com.elsarix.extension.firebase.auth.functions.user.SendEmailVerificationFunction;
import com.elsarix.extension.firebase.auth.functions.user.UnlinkFunction;
import com.elsarix.extension.firebase.auth.functions.user.UpdateEmailFunction;
import com.elsarix.extension.firebase.auth.functions.user.UpdatePasswordFunction;
import com.elsarix.extension.firebase.auth.functions.user.UpdateProfileFunction;

import java.util.HashMap;
import java.util.Map;

public class AuthContext 
	extends FREContext
    implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	public static final String	TAG 				= "AuthContext";
	public static final String  IMPLEMENTATION		= "Android" ;
	public static final String	VERSION				= "1.0";

	
	public boolean v = true;
	

	//
	//	Constructor
	//
	
	public AuthContext()
	{
		super();
		
		// The wrapper is kept in a field so dispose can remove the same two listeners added here.
		// Without that removal, the wrapper would keep holding and calling this context after
		// dispose.
		_activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_activityWrapper.addActivityResultListener(this);
		_activityWrapper.addActivityStateChangeListner(this);
		
	}
	
	
	@Override
	public void dispose()
	{
		// Checking for null and clearing the field lets dispose run more than once; a second call
		// finds both fields null and does nothing.
		if (_activityWrapper != null)
		{
			_activityWrapper.removeActivityResultListener(this);
			_activityWrapper.removeActivityStateChangeListner(this);
			_activityWrapper = null;
		}
		
		// Clearing the field after disposing means a later controller() call builds a new
		// FirebaseAuthController instead of returning the disposed one.
		if (_controller != null)
		{
			_controller.dispose();
			_controller = null;
		}
	}
	
	
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// A new map and new function objects are built on every call. The keys are the names the
		// runtime uses to invoke each function, so renaming a key breaks any caller that uses the
		// old name.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("isSupported",						new IsSupportedFunction());
		functionMap.put("version",							new VersionFunction());
		functionMap.put("implementation",					new ImplementationFunction());
		functionMap.put("vV2",								new VDKFunction());
		functionMap.put("isSignedIn",						new IsSignedInFunction());
		functionMap.put("getCurrentUser",					new GetCurrentUserFunction());
		functionMap.put("signOut",							new SignOutFunction());
		functionMap.put("createUserWithEmailAndPassword",	new CreateUserWithEmailAndPasswordFunction());
		functionMap.put("signInWithEmailAndPassword", 		new SignInWithEmailAndPasswordFunction());
		functionMap.put("sendPasswordResetEmail",			new SendPasswordResetEmailFunction());
		functionMap.put("sendSignInLinkToEmail",			new SendSignInLinkToEmailFunction());
		functionMap.put("isSignInWithEmailLink",			new IsSignInWithEmailLinkFunction());
		functionMap.put("signInWithEmailLink",				new SignInWithEmailLinkFunction());
		functionMap.put("fetchSignInMethodsForEmail",		new FetchSignInMethodsForEmailFunction());
		functionMap.put("signInAnonymously",				new SignInAnonymouslyFunction());
		functionMap.put("signInWithCredential",				new SignInWithCredentialFunction());
		functionMap.put("verifyPhoneNumber",				new VerifyPhoneNumberFunction());
		functionMap.put("signInWithCustomToken",			new SignInWithCustomTokenFunction());
		functionMap.put("startSignInWithProvider",			new StartSignInWithProviderFunction());
		
		// Functions that act on the current user share the user_ prefix.
		functionMap.put("user_isAnonymous",					new IsAnonymousFunction());
		functionMap.put("user_getToken",					new GetIdTokenFunction());
		functionMap.put("user_updateEmail",					new UpdateEmailFunction());
		functionMap.put("user_updatePassword",				new UpdatePasswordFunction());
		functionMap.put("user_updateProfile",				new UpdateProfileFunction());
		functionMap.put("user_sendEmailVerification",		new SendEmailVerificationFunction());
		functionMap.put("user_deleteUser",					new DeleteUserFunction());
		functionMap.put("user_reauthenticate",				new ReauthenticateFunction());
		functionMap.put("user_linkWithCredential",			new LinkWithCredentialFunction());
		functionMap.put("user_unlink",						new UnlinkFunction());
		
		
		return functionMap;
	}


	//
	// 	CONTROLLER
	//
	
	public FirebaseAuthController controller()
	{
		// The controller is created on the first call rather than in the constructor, and it
		// receives this context.
		if (_controller == null)
		{
			_controller = new FirebaseAuthController( this );
		}
		return _controller;
	}

	
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// An activity result that arrives before any controller has been created is dropped, since
		// nothing exists yet to handle it.
		if (_controller != null)
		{
			_controller.onActivityResult( requestCode, resultCode, data );
		}
	}
	
	
	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState activityState)
	{
		if (_controller != null)
		{
			// Each listed state calls the controller method of the same name; any state not listed
			// here is ignored.
			switch (activityState)
			{
				case STARTED:		_controller.onStart();		break;
				case STOPPED:		_controller.onStop();		break;
				case PAUSED:		_controller.onPause();		break;
				case RESTARTED:		_controller.onRestart();	break;
				case DESTROYED:		_controller.onDestroy();	break;
				case RESUMED:		_controller.onResume();		break;
			}
		}
	}
	
	
	/**
	 * Configuration changes are received as a StateChangeCallback but are not acted on.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration)
    {
		
    }
	

	@Override
	public void dispatchEvent(final String code, final String data)
	{
		try 
		{
			// If the asynchronous dispatch throws, the event is not discarded; it is posted to the
			// main looper and retried after 500 ms.
			this.dispatchStatusEventAsync(code, data);
		} 
		catch (Exception e) 
		{
			// retry the dispatch on the main thread after a short delay
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() 
			{
				public void run() 
				{
					// The retry calls dispatchEvent on the static AuthExtension.context rather
					// than on this instance. It therefore targets whatever context that field
					// holds when the delay ends.
					AuthExtension.context.dispatchEvent(code, data);
				}
			}, 500);
		}
	}


    //
    //  VARIABLES
    //

    private FirebaseAuthController _controller = null;


	/**
	 * Set in the constructor and cleared by dispose; once it is null, dispose skips listener
	 * removal.
	 */
	private AndroidActivityWrapper _activityWrapper = null;

}
