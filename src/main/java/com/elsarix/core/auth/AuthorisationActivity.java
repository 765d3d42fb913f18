package com.elsarix.core.auth;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.elsarix.core.utils.LogUtil;

/**
 * Short-lived activity that exists only to show the permission prompt and hand the answer to the
 * listener of the Authorisation that started it.
 */
public class AuthorisationActivity
		extends Activity
{
	private final static String TAG = "AuthorisationActivity";

	/**
	 * Matched against requestCode so that results for other requests are ignored.
	 */
	private final static int PERMISSIONS_REQUEST            = 1121332;

	public static final String EXTRA_AUTHTYPE               = "extra_authType";
	public static final String EXTRA_PERMISSIONS            = "extra_permissions";

	public static AuthorisationRequestListener listener;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		Bundle b = getIntent().getExtras();
		_permissions    = b.getStringArray( EXTRA_PERMISSIONS );
		_type           = b.getString( EXTRA_AUTHTYPE );
	}
	private String[]        _permissions;
	private String          _type;


	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityCompat.requestPermissions( this, _permissions, PERMISSIONS_REQUEST );
	}


	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		LogUtil.d( Authorisation.ID, TAG, "onRequestPermissionsResult( %d, [%d] )", requestCode, permissions.length );

		if (PERMISSIONS_REQUEST == requestCode)
		{
			// A request made with a type goes to a type listener with that type; every other
			// answer goes to authorisationChanged. Without a listener the activity still finishes.
			if (listener instanceof AuthorisationRequestTypeListener && _type != null)
			{
				((AuthorisationRequestTypeListener) listener).authorisationChangedWithType( permissions, grantResults, _type );
			}
			else if (listener != null)
			{
				listener.authorisationChanged( permissions, grantResults );
			}

			finish();
		}
	}
}
