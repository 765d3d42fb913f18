// Stand-in for Android Browser Helper's TwaLauncher (com.google.androidbrowserhelper, not served),
// which the Auth0 library's Custom Tabs controller holds: with no browser here that provides Trusted
// Web Activities, a launch takes its fallback, the URL opened in a Custom Tab.
package com.google.androidbrowserhelper.trusted;

import android.content.Context;
import android.content.Intent;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import com.google.androidbrowserhelper.trusted.splashscreens.SplashScreenStrategy;

public class TwaLauncher {
    /** How a launch goes on when no browser provides Trusted Web Activities. */
    public interface FallbackStrategy {
        void launch(Context context, TrustedWebActivityIntentBuilder builder, String providerPackage, Runnable completion);
    }

    /** The fallback to a Custom Tab of the same URL. */
    public static final FallbackStrategy CCT_FALLBACK_STRATEGY = (context, builder, providerPackage, completion) -> {
        Intent intent = new CustomTabsIntent.Builder().build().intent.setData(builder.getUri());
        if (providerPackage != null) intent.setPackage(providerPackage);
        context.startActivity(intent);
        if (completion != null) completion.run();
    };

    private final Context context;

    public TwaLauncher(Context context) {
        this.context = context;
    }

    public void launch(TrustedWebActivityIntentBuilder builder, CustomTabsCallback callback, SplashScreenStrategy splashScreen,
            Runnable completion, FallbackStrategy fallback) {
        fallback.launch(context, builder, null, completion);
    }

    public void destroy() {
    }
}
