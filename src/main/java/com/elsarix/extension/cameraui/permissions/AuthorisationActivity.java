/*
 * Activity with no content of its own that shows the system permission prompt and reports the
 * answer. onCreate reads the permissions and auth type from the intent extras, and onStart issues
 * the request. onRequestPermissionsResult folds the grant results into one status, dispatches an
 * authorisation:changed event through the static extension context, and finishes. Authorisation
 * sets that static context before starting this activity.
 */
package com.elsarix.extension.cameraui.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.cameraui.permissions.events.AuthorisationEvent;
import com.elsarix.extension.cameraui.utils.Errors;
import com.elsarix.extension.cameraui.utils.Logger;

public class AuthorisationActivity extends Activity 
{
	public static final String EXTRA_PERMISSIONS	= "extra_permissions";
	public static final String EXTRA_AUTHTYPE	 	= "extra_authType";
	/**
	 * Static so the launching code can hand over the context without passing it through the
	 * intent; if it is never set it stays null and no event is sent.
	 */
	public static IExtensionContext extContext = null;
	
	private static final String TAG = "AuthorisationActivity";
	
	/**
	 * Request code matched in onRequestPermissionsResult so that only answers to this request are
	 * handled.
	 */
	private static final int PERMISSIONS_REQUEST = 1121332;

	private String[] _permissions;
	private String _type;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
				

		// FLAG_SECURE keeps this window out of screenshots and the recent-apps preview.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		Bundle extras;
		try
		{
			extras = getIntent().getExtras();
			_permissions = extras.getStringArray( EXTRA_PERMISSIONS );
			_type = extras.getString( EXTRA_AUTHTYPE );
			
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}
	}
	

	/**
	 * Actually does the request
	 */
	@Override
	protected void onStart()
	{
		super.onStart();	
		// Runs on every start, so the request is issued again if the activity is restarted before
		// it finishes.
		ActivityCompat.requestPermissions(this, _permissions, PERMISSIONS_REQUEST );
	}	
	
			
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
    	Logger.d(TAG, "onRequestPermissionsResult( %d, %s, %s )", requestCode, "", "" );
        if (PERMISSIONS_REQUEST == requestCode) 
        {
        	// Starts as authorised unless the result is empty, as it is when the request was
        	// interrupted, and each refused permission then downgrades it. Example: with two
        	// permissions, where the first is refused with a rationale available and the second is
        	// refused without one, the status goes to should_explain and then to denied.
        	String status = (permissions.length == 0 || grantResults.length == 0) ? AuthorisationStatus.DENIED : AuthorisationStatus.AUTHORISED;
        	for (int i=0; i<permissions.length; i++)
        	{
        		Logger.d(TAG, "%s=%d", permissions[i], grantResults[i] );
	        	if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
	        	{
	        		// Once the status is denied it stays denied; otherwise a refusal the system
	        		// would explain becomes should_explain.
	        		if (status.equals(AuthorisationStatus.DENIED) == false &&
	        			ActivityCompat.shouldShowRequestPermissionRationale( this, permissions[i] ))
	        			status = AuthorisationStatus.SHOULD_EXPLAIN;
	        		else
	        			status = AuthorisationStatus.DENIED;
	        	}	        	
        	}
        	
        	if (extContext != null)
        	{
        		extContext.dispatchEvent( "authorisation:changed", AuthorisationEvent.formatForEvent( status, _type ) );
        	}
        	
        	// Finishing returns the user to the activity below once the event has been sent.
        	finish();
        }
    }

    
}
