// Stand-in for the Customer.io SDK's lifecycle helpers (not served): whether the app is in the
// foreground, and the task that stores the app's version and build once its lifecycle tracker is
// set up, so that the next start can tell an update from an install; and the waits for Segment's user
// state, which every event needs, and for an identified profile to take effect.
package io.customer.sdk

import android.app.ActivityManager
import android.app.Application
import com.segment.analytics.kotlin.core.Analytics
import com.segment.analytics.kotlin.core.Storage
import com.segment.analytics.kotlin.core.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

object LifecycleTasks {
    @JvmStatic
    fun isInForeground(application: Application): Boolean {
        val state = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(state)
        return state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    @JvmStatic
    fun storeAppVersion(analytics: Analytics, info: AppVersionInfo): suspend CoroutineScope.() -> Unit = {
        analytics.storage.write(Storage.Constants.AppVersion, info.version)
        analytics.storage.write(Storage.Constants.AppBuild, info.build)
    }

    @JvmStatic
    fun awaitUserState(analytics: Analytics, timeoutMillis: Long) = await(timeoutMillis) { analytics.store.currentState(UserInfo::class) != null }

    /** Until the profile is in Segment's store and in its userId(), which the timeline sets apart as the identify event passes. */
    @JvmStatic
    fun awaitUserId(analytics: Analytics, userId: String?, timeoutMillis: Long) =
        await(timeoutMillis) { analytics.store.currentState(UserInfo::class)?.userId == userId && analytics.userId() == userId }

    /** Waits until [done], at most [timeoutMillis]. */
    private fun await(timeoutMillis: Long, done: suspend () -> Boolean) {
        runBlocking { withTimeoutOrNull(timeoutMillis) { while (!done()) delay(5) } }
    }
}
