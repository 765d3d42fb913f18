/*
 * Turns a nested parameter map into a Firebase DynamicLink builder and produces either a long link
 * synchronously or a short link asynchronously. The short link's result arrives later as a
 * shortdynamiclink:created or shortdynamiclink:error event on the extension context. Incoming
 * links are read from the activity intent in checkForDynamicLinks, which onResume triggers, and a
 * found link is sent as a dynamiclink:received event. The extension context is the one piece of
 * shared state: every event and the intent lookup go through it, and dispose clears it. A bad
 * value for a single key is passed to FREUtils.handleException, and the rest of the map is still
 * applied.
 */
package com.elsarix.extension.firebase.dynamiclinks.controller;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.dynamiclinks.events.DynamicLinkEvent;
import com.elsarix.extension.firebase.dynamiclinks.events.ShortDynamicLinkEvent;
import com.elsarix.extension.firebase.dynamiclinks.util.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.Map;

/**
 * Builds dynamic links and reports incoming ones to the AIR layer through events. As an
 * ActivityStateListener it checks the activity intent for a link each time the activity resumes
 * (a start is always followed by a resume).
 */
public class DynamicLinksController extends ActivityStateListener {
    /**
     * Logging tag passed to every Logger.d call in this class, including those in the task
     * callbacks.
     */
    static public final String TAG = "DynamicLinksController";

    //
    //  VARIABLES
    //

    private static final int REQUEST_INVITE = 123665;

    /**
     * Supplies the activity for intent lookups and receives every dispatched event; it is set by
     * the constructor and cleared by dispose.
     */
    private IExtensionContext _extContext;


    //
    //  INITIALISATION
    //

    public DynamicLinksController(IExtensionContext extContext) {
        this._extContext = extContext;
    }



    /**
     * Drops the context reference. Pending short-link callbacks then do nothing. Other callbacks
     * and checks that run after this would use the null context.
     */
    public void dispose() {
        this._extContext = null;
    }

    //
    //  FUNCTIONS
    //

    public DynamicLink createDynamicLink(Map<String, Object> linkParams) {
        // Builds the long link on the calling thread and returns it. Per-key problems are already
        // absorbed in createBuilder, but an exception from buildDynamicLink itself, or from a null
        // linkParams, reaches the caller because nothing here catches it.
        Logger.d(TAG, "createDynamicLink()");

        DynamicLink.Builder builder = createBuilder(linkParams);
        return builder.buildDynamicLink();
    }



    /**
     * true means only that the short-link request was started; whether a link was made is known
     * only from the later event.
     */
    public boolean createShortDynamicLink(Map<String, Object> linkParams) {
        Logger.d(TAG, "createShortDynamicLink()");

        try {
            DynamicLink.Builder builder = createBuilder(linkParams);

            builder.buildShortDynamicLink()
                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>()
                    {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task)
                        {
                            // The callback can fire after dispose; with the context gone, the
                            // result is dropped without any event.
                            if (_extContext == null) return;
                            if (task.isSuccessful())
                            {
                                // The ShortDynamicLink from the task is turned into the event
                                // payload by ShortDynamicLinkEvent.formatForEvent.
                                _extContext.dispatchEvent(
                                        "shortdynamiclink:created",
                                        ShortDynamicLinkEvent.formatForEvent(task.getResult()) );
                            }
                            else
                            {
                                // Failures carry an empty payload, and the task's exception is not
                                // forwarded, so the AIR side learns only that creation failed.
                                _extContext.dispatchEvent(
                                        "shortdynamiclink:error",
                                        "" );
                            }
                        }
                    });
            return true;

        } catch (Exception e) {
            // Reached when createBuilder or buildShortDynamicLink throws synchronously, for
            // example on a null map; no listener is attached then and no event will follow, so
            // false is the only signal.
            FREUtils.handleException(null, e);
        }

        return false;
    }


    //
    //	GETTING LINKS
    //

    /**
     * Check to see if a dynamic link has been received and communicate back to the AIR layer
     */
    public void checkForDynamicLinks() {
        Logger.d(TAG, "checkForDynamicLinks()");

        // The intent is fetched through _extContext when this runs, so a live context is required;
        // the lookup result is delivered asynchronously to the listeners below.
        FirebaseDynamicLinks
                .getInstance()
                .getDynamicLink(_extContext.getActivity().getIntent())
                .addOnSuccessListener( new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Logger.d( TAG, "onSuccess()" );
                        // A successful lookup can still yield null when the intent holds no link,
                        // and then nothing is dispatched.
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            Logger.d( TAG, "onSuccess(): %s", String.valueOf( deepLink ) );

                            // The whole PendingDynamicLinkData goes to
                            // DynamicLinkEvent.formatForEvent with an empty string as its second
                            // argument; only the deep link itself is logged above.
                            _extContext.dispatchEvent(
                                    "dynamiclink:received",
                                    DynamicLinkEvent.formatForEvent( pendingDynamicLinkData, "" ) );
                        }
                    }
                })
                .addOnFailureListener( new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Failures are only logged and printed, and the AIR layer gets no event,
                        // so from its side a failed lookup looks the same as no link.
                        Logger.d( TAG, "onFailure()" );
                        e.printStackTrace();
                    }
                });
    }

    //
    //  ACTIVITY EVENTS
    //


    @Override
    public void onStart() {
        // Only logs; checking for links is left to onResume.
        Logger.d( TAG, "onStart()" );
    }


    @Override
    public void onResume() {
        Logger.d( TAG, "onResume()" );
        checkForDynamicLinks();
    }




    //
    //  UTILS
    //


    private DynamicLink.Builder createBuilder(Map<String, Object> linkParams)
    {
        // Each call starts a fresh builder from the FirebaseDynamicLinks instance, so settings
        // never carry over between links.
        DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        // Keys are applied in the map's iteration order, and any key without a case below is
        // ignored. Each entry has its own try, so a bad value is reported to
        // FREUtils.handleException and only that key is skipped. Examples of a bad value are a
        // non-String url or a non-Map parameter group.
        for (Map.Entry<String, Object> entry : linkParams.entrySet())
        {
            try
            {
                switch (entry.getKey())
                {
                    case "url":
                        // The value is cast to String for the log line first, so a non-String
                        // value throws here before setLink is reached.
                        Logger.d( TAG, "%s=%s", entry.getKey(), (String)entry.getValue() );
                        builder.setLink( Uri.parse( (String) entry.getValue() ) );
                        break;
                    case "domain":
                        Logger.d( TAG, "%s=%s", entry.getKey(), (String)entry.getValue() );
                        builder.setDynamicLinkDomain( (String) entry.getValue() );
                        break;
                    case "androidParameters":
                    {
                        DynamicLink.AndroidParameters.Builder param;
                        // Each parameter group must be a nested map; any other value throws
                        // ClassCastException here, which the per-entry catch reports, dropping the
                        // whole group.
                        Map<String, Object> value = (Map<String, Object>) entry.getValue();
                        // With packageName the builder is created for that package; without it,
                        // the no-argument constructor is used. packageName has no case in the loop
                        // below, so it is read only here.
                        if (value.containsKey( "packageName" ))
                        {
                            param = new DynamicLink.AndroidParameters.Builder( (String) value.get( "packageName" ) );
                        }
                        else
                        {
                            param = new DynamicLink.AndroidParameters.Builder();
                        }

                        for (Map.Entry<String, Object> subparam : value.entrySet())
                        {
                            // Each sub-parameter has its own try, so one bad value is reported and
                            // skipped while the rest of the group, and the group itself, are still
                            // applied.
                            try
                            {
                                switch (subparam.getKey())
                                {
                                    case "fallbackUrl":
                                        param.setFallbackUrl( Uri.parse( (String)subparam.getValue() ) );
                                        break;
                                    case "minimumVersion":
                                        // Android minimumVersion must arrive as an Integer, while
                                        // the iOS one below must be a String. For example, 12 is
                                        // accepted here, but the string "12" throws
                                        // ClassCastException and leaves the minimum version unset.
                                        param.setMinimumVersion( (Integer)subparam.getValue() );
                                        break;
                                }
                            }
                            catch (Exception e)
                            {
                                FREUtils.handleException( null, e );
                            }
                        }
                        // Built and set even when no sub-parameter applied, so an empty
                        // androidParameters map still adds Android parameters.
                        builder.setAndroidParameters( param.build() );
                        break;
                    }
                    case "iosParameters":
                    {
                        Map<String, Object> value = (Map<String, Object>) entry.getValue();

                        // bundleId is read once for the constructor and has no case in the loop;
                        // when it is absent, null is passed to the constructor, outside the inner
                        // try.
                        DynamicLink.IosParameters.Builder param = new DynamicLink.IosParameters.Builder( (String) value.get( "bundleId" ) );

                        for (Map.Entry<String, Object> subparam : value.entrySet())
                        {
                            try
                            {
                                switch (subparam.getKey())
                                {
                                    case "appStoreId":
                                        param.setAppStoreId( (String)subparam.getValue() );
                                        break;
                                    case "customScheme":
                                        param.setCustomScheme( (String)subparam.getValue() );
                                        break;
                                    case "fallbackUrl":
                                        param.setFallbackUrl( Uri.parse( (String)subparam.getValue() ) );
                                        break;
                                    case "ipadBundleId":
                                        param.setIpadBundleId( (String)subparam.getValue() );
                                        break;
                                    case "ipadFallbackUrl":
                                        param.setIpadFallbackUrl( Uri.parse( (String)subparam.getValue() ) );
                                        break;
                                    case "minimumVersion":
                                        // Unlike the Android case, this minimumVersion is cast to
                                        // String.
                                        param.setMinimumVersion( (String)subparam.getValue() );
                                        break;
                                }
                            }
                            catch (Exception e)
                            {
                                FREUtils.handleException( null, e );
                            }
                        }
                        builder.setIosParameters( param.build() );
                        break;
                    }
                    case "googleAnalyticsParameters":
                    {
                        Map<String, Object> value = (Map<String, Object>) entry.getValue();
                        // Starts from a no-argument builder; only the five listed keys are applied
                        // and the rest are ignored.
                        DynamicLink.GoogleAnalyticsParameters.Builder param = new DynamicLink.GoogleAnalyticsParameters.Builder();

                        for (Map.Entry<String, Object> subparam : value.entrySet())
                        {
                            try
                            {
                                switch (subparam.getKey())
                                {
                                    case "campaign":
                                        param.setCampaign( (String)subparam.getValue() );
                                        break;
                                    case "content":
                                        param.setContent( (String)subparam.getValue() );
                                        break;
                                    case "medium":
                                        param.setMedium( (String)subparam.getValue() );
                                        break;
                                    case "source":
                                        param.setSource( (String)subparam.getValue() );
                                        break;
                                    case "term":
                                        param.setTerm( (String)subparam.getValue() );
                                        break;
                                }
                            }
                            catch (Exception e)
                            {
                                FREUtils.handleException( null, e );
                            }
                        }
                        builder.setGoogleAnalyticsParameters( param.build() );
                        break;
                    }
                    case "itunesConnectAnalyticsParameters":
                    {
                        Map<String, Object> value = (Map<String, Object>) entry.getValue();
                        // Same pattern as the analytics group: a no-argument builder plus three
                        // recognised token keys.
                        DynamicLink.ItunesConnectAnalyticsParameters.Builder param = new DynamicLink.ItunesConnectAnalyticsParameters.Builder();

                        for (Map.Entry<String, Object> subparam : value.entrySet())
                        {
                            try
                            {
                                switch (subparam.getKey())
                                {
                                    case "affiliateToken":
                                        param.setAffiliateToken( (String)subparam.getValue() );
                                        break;
                                    case "campaignToken":
                                        param.setCampaignToken( (String)subparam.getValue() );
                                        break;
                                    case "providerToken":
                                        param.setProviderToken( (String)subparam.getValue() );
                                        break;
                                }
                            }
                            catch (Exception e)
                            {
                                FREUtils.handleException( null, e );
                            }
                        }
                        builder.setItunesConnectAnalyticsParameters( param.build() );
                        break;
                    }
                    case "socialMetaTagParameters":
                    {
                        Map<String, Object> value = (Map<String, Object>) entry.getValue();
                        // Social meta tags take description, imageUrl and title; imageUrl is
                        // parsed to a Uri like the fallback URLs.
                        DynamicLink.SocialMetaTagParameters.Builder param = new DynamicLink.SocialMetaTagParameters.Builder();

                        for (Map.Entry<String, Object> subparam : value.entrySet())
                        {
                            try
                            {
                                switch (subparam.getKey())
                                {
                                    case "description":
                                        param.setDescription( (String)subparam.getValue() );
                                        break;
                                    case "imageUrl":
                                        param.setImageUrl( Uri.parse( (String)subparam.getValue() ) );
                                        break;
                                    case "title":
                                        param.setTitle( (String)subparam.getValue() );
                                        break;
                                }
                            }
                            catch (Exception e)
                            {
                                FREUtils.handleException( null, e );
                            }
                        }
                        builder.setSocialMetaTagParameters( param.build() );
                        break;
                    }
                }
            }
            catch(Exception e)
            {
                FREUtils.handleException(null, e);
            }
        }
        // Failed keys are simply missing from the returned builder, while earlier and later keys
        // stay applied.
        return builder;
    }


}
