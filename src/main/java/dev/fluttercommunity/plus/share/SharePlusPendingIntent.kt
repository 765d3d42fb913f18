package dev.fluttercommunity.plus.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** Receives the chooser's pick: the component of the app that the user shared to. */
class SharePlusPendingIntent : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        result = chosen?.flattenToString() ?: ""
    }

    companion object {
        /** The last pick, emptied when a share starts. */
        @JvmField
        var result: String = ""
    }
}
