/*
 * Forwards Android configuration changes to the owner's display-rotation logging, but only after
 * the owner's userPrivacySet flag has been set to true.
 */
package app.session2

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration

private class ConfigurationWatcher(
    private val owner: ActivityCallbackRegistrar,
    private val application: Application,
) : ComponentCallbacks {

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (!owner.state.userPrivacySet.get()) return
        owner.logDisplayRotation(application)
    }

    override fun onLowMemory() {}
}
