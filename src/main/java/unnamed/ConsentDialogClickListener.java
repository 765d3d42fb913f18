/*
 * Records the user's geofencing consent from a dialog button press, then cancels the dialog.
 * Action 0 grants consent and any other action value denies it; in both cases the shared callback
 * is passed to setUserConsent.
 */
package unnamed;

import android.content.DialogInterface;

import com.mapbox.maps.geofencing.MapGeofencingConsent;

public final class ConsentDialogClickListener implements DialogInterface.OnClickListener
{
	public final int action;
	public final GeofencingConsentPrompt host;
	public final MultiCallback callback;

	public ConsentDialogClickListener(GeofencingConsentPrompt host, MultiCallback callback, int action)
	{
		this.action = action;
		this.host = host;
		this.callback = callback;
	}

	@Override 
	public final void onClick(DialogInterface dialog, int which) 
	{
		GeofencingConsentPrompt host = this.host;
		int action = this.action;
		MultiCallback callback = this.callback;
		MapGeofencingConsent consent;
		switch (action)
		{
			case 0:
				// The consent object is read from the host at click time, so when it is still null
				// nothing is recorded but the dialog still closes.
				consent = host.consent;
				if (consent != null)
				{
					consent.setUserConsent(true, callback);
				}
				dialog.cancel();
				break;
			default:
				consent = host.consent;
				if (consent != null)
				{
					consent.setUserConsent(false, callback);
				}
				dialog.cancel();
				break;
		}
	}
}
