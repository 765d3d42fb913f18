/* Stand-in for the Adobe AIR runtime's StateChangeCallback: told of each lifecycle and configuration change of the runtime's activity. */
package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback
{
    void onActivityStateChanged(AndroidActivityWrapper.ActivityState state);

    void onConfigurationChanged(Configuration configuration);
}
