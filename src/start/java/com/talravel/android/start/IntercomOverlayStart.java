package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.talravel.android.R;

import io.intercom.android.sdk.m5.IntercomRootActivity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * `intercom overlays [tap launcher | tap snippet N]`: what the Intercom SDK's overlays show over the
 * start's activity (the launcher and its badge, each conversation's snippet, front first), and the
 * user tapping one of them (the screens it opens, and what the conversation's screen shows; then the
 * user comes back to the app's activity).
 */
final class IntercomOverlayStart
{
    /** The start's activity comes to the front again, as when the app starts after the SDK. */
    static void front(Activity activity)
    {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void call(Activity activity, PrintStream out, String rest) throws Exception
    {
        // a line left one of the SDK's screens open: it goes behind the app's activity, which comes to the front
        boolean left = false;
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
        {
            if (!screen.getClass().getName().startsWith("io.intercom.")) continue;
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
            left = true;
        }
        if (left) front(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = activity.findViewById(R.id.intercom_overlay_root);
        List<View> snippets = new ArrayList<>();
        View launcher = null;
        for (int i = 0; root != null && i < root.getChildCount(); i++)
        {
            View child = root.getChildAt(i);
            if (child.getId() == R.id.intercom_launcher) launcher = child;
            else if (child.findViewById(R.id.intercom_snippet_title) != null) snippets.add(0, child);
        }
        String[] words = rest.split(" ");
        if (words[0].equals("tap"))
        {
            View tapped = words[1].equals("launcher") ? launcher : snippets.get(Integer.parseInt(words[2]));
            if (tapped == launcher) tapped.performClick();
            else
            {
                long now = SystemClock.uptimeMillis();
                tapped.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
                tapped.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            }
            Intent opened;
            while ((opened = shadowOf(activity).getNextStartedActivity()) != null)
            {
                out.println("opens " + opened.getComponent().getClassName() + " " + opened.getExtras());
                if (!opened.getComponent().getClassName().equals(IntercomRootActivity.class.getName())) continue;
                ActivityController<IntercomRootActivity> controller = Robolectric.buildActivity(IntercomRootActivity.class, opened).setup();
                IntercomConversationStart.waitForBackgroundCalls();
                IntercomRootActivity screen = controller.get();
                IntercomHomeScreens.print(out, screen);
                // the user goes back to the app's activity
                controller.pause().stop().destroy();
            }
            front(activity);
            return;
        }
        if (launcher == null && snippets.isEmpty()) out.println("overlays: none");
        if (launcher != null)
        {
            TextView badge = launcher.findViewById(R.id.intercom_launcher_badge);
            out.println("overlays: launcher" + (badge.getVisibility() == View.VISIBLE ? ", badge " + badge.getText() : ""));
        }
        for (View snippet : snippets)
        {
            out.println("overlays: snippet " + ((TextView) snippet.findViewById(R.id.intercom_snippet_title)).getText()
                    + " / " + ((TextView) snippet.findViewById(R.id.intercom_snippet_text)).getText());
        }
    }
}
