package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.PatternMatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device's web browser, for the pages that the app opens in it (Auth0's web login and logout).
 * {@code @browser} installs a browser app that shows http and https links (with no Custom Tabs
 * service); {@link #open} plays Android starting the app's activity that opens the browser, and gives
 * the URL that the browser shows; {@link #back} plays the browser going back to the app, with the link
 * that the page redirected to (Android hands it to the app's activity that takes it) or with none
 * (the user closed the browser).
 */
public class WebBrowser
{
    static final ComponentName BROWSER = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
    private static ActivityController<? extends Activity> opener;

    public static void install(Application app)
    {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(BROWSER);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(BROWSER, filter);
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
    }

    /** An activity of the app takes the links that start with prefix (its manifest's intent filter, any port). */
    public static void appLink(String activity, String prefix)
    {
        Uri uri = Uri.parse(prefix);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(uri.getScheme());
        filter.addDataAuthority(uri.getHost(), null);
        filter.addDataPath(uri.getPath(), PatternMatcher.PATTERN_PREFIX);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app.getPackageName(), activity);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    public static String open() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedActivity();
        if (start == null || start.getComponent() == null) throw new IllegalStateException("the app opened no screen");
        opener = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup();
        Intent view = null;
        for (long end = System.currentTimeMillis() + 10000; view == null && System.currentTimeMillis() < end; Thread.sleep(5))
        {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) view = next;
        }
        if (view == null) throw new IllegalStateException("no browser opened");
        // the browser covers the app's activity
        opener.pause().stop();
        return view.getDataString();
    }

    public static void back(String link) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        if (link != null)
        {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            // the app's verified link goes to the app, not to the browser
            ComponentName target = null;
            for (ResolveInfo info : app.getPackageManager().queryIntentActivities(view, 0))
                if (info.activityInfo.packageName.equals(app.getPackageName()))
                    target = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            if (target == null) throw new IllegalStateException("no activity of the app takes " + link);
            Robolectric.buildActivity(Class.forName(target.getClassName()).asSubclass(Activity.class), view.setComponent(target)).create();
            next = shadowOf(app).getNextStartedActivity();
        }
        opener.restart();
        // a single-top activity of the app started again gets the new intent
        if (next != null) opener.newIntent(next);
        opener.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
