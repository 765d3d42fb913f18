package com.talravel.android.start

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.m5.IntercomRootActivity
import java.io.PrintStream
import okhttp3.OkHttpClient
import org.robolectric.Robolectric

/**
 * `intercom opened CONVERSATION`: the user opens it on its screen, which reports it opened, and goes back to
 * the app's activity (a teammate's form and the GIF search are answered on that screen: `intercomhome form`,
 * `formanswer`, `gifs`).
 */
internal object IntercomConversationStart {
    /** The user opens the conversation: its screen on the messenger's root screen, as a tapped card opens it. */
    @JvmStatic
    fun opened(out: PrintStream, conversationId: String) {
        val intent = IntercomScreens.conversation(conversationId)
        val screen = Robolectric.buildActivity(IntercomRootActivity::class.java, intent).setup()
        waitForBackgroundCalls()
        // the user goes back to the app's activity
        screen.pause().stop().destroy()
        IntercomHomeScreens.app?.let { IntercomOverlayStart.front(it) }
    }

    /** The SDK's reports run in the background: waits until the client has sent them. */
    @JvmStatic
    fun waitForBackgroundCalls() {
        val dispatcher = (Intercom.client().config.okHttpClient.value as OkHttpClient).dispatcher
        val until = System.currentTimeMillis() + 10_000
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < until) Thread.sleep(20)
        Thread.sleep(50)
    }
}
