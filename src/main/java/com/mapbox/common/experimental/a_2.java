/*
 * Runnable that branches on its type code. Codes 0 and 1 pass the stored long to a static method
 * on another class. Any other code fetches the remote auto event setup flag for the app's
 * advertiser, saves it with the stored long as its version, and clears SetupState's running flag.
 * ErrorGuard can disable the fetch branch for SetupState, and any Throwable it throws goes to
 * ErrorGuard instead of propagating.
 */
package com.mapbox.common.experimental;

import android.os.Bundle;

import com.mapbox.maps.IndoorManager;

import guard.ErrorGuard;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import request.RequestFactory;

import settings.AdvertiserInfo;
import settings.AdvertiserInfoProvider;
import settings.ConfigProvider;
import settings.TrackingConfig;

import setup.EventBuilder;
import setup.EventLogMessage2;
import setup.SetupState;

import store.InboxStore;

public final class a_2 implements Runnable {

    /**
     * Numeric argument; in the default branch it becomes the version saved with the fetched flag.
     */
    public final long b;
    /**
     * Selects the branch in run; any value other than 0 or 1 falls to the default case.
     */
    public final int a;

    /**
     * The arguments come in the order value, then type, which is the reverse of the field order.
     */
    public a_2(long value, int type) {
        this.a = type;
        this.b = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                MapboxSupport.a(this.b);
                return;
            case 1:
                IndoorManager.a(this.b);
                return;
            default:
                long rulesVersion = this.b;
                // When the guard reports SetupState disabled, run returns before the try block, so
                // the running flag is not cleared on this path.
                if (ErrorGuard.isDisabled(SetupState.class)) {
                    return;
                }
                try {
                    // Fetch the remote auto event setup flag for the advertiser and store it
                    if (SetupState.flag.isEnabled()) {
                        // Nothing is fetched unless the feature flag is on and the app's config
                        // exists with setup enabled.
                        TrackingConfig Configuration = ConfigProvider.getConfig(EventBuilder.getAppId(), false);
                        if (Configuration != null && Configuration.setupEnabled) {
                            AdvertiserInfo advertiserInfo = AdvertiserInfoProvider.get(EventBuilder.getContext());
                            String advertiserId = null;
                            if (advertiserInfo != null && advertiserInfo.getAdvertiserId() != null) {
                                advertiserId = advertiserInfo.getAdvertiserId();
                            }
                            // Without an advertiser ID no request is made and the stored state is
                            // left unchanged.
                            if (advertiserId != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("advertiser_id", advertiserId);
                                bundle.putString("fields", "auto_event_setup_enabled");
                                String str = EventLogMessage2.TAG;
                                // Builds a request on the path "app" that asks only for the
                                // auto_event_setup_enabled field for this advertiser.
                                EventLogMessage2 createRequest = RequestFactory.newPathRequest(null, "app", null);
                                createRequest.parameters = bundle;
                                // executeAndWait blocks the running thread until the response is
                                // back; a null JSON body leaves the store untouched.
                                JSONObject o = createRequest.executeAndWait().jsonObject;
                                if (o != null) {
                                    InboxStore inboxStore = SetupState.store;
                                    // A missing field counts as false, so an empty reply {} saves
                                    // enabled=false with the given version.
                                    inboxStore.enabled = o.optBoolean("auto_event_setup_enabled", false);
                                    inboxStore.version = rulesVersion;
                                    SetupState.repository.save(inboxStore);
                                }
                            }
                        }
                    }
                    // Cleared whether or not a fetch happened, so a later run can start; an
                    // exception thrown earlier in the try skips this line.
                    AtomicBoolean atomicBoolean = SetupState.running;
                    atomicBoolean.set(false);
                } catch (Throwable th) {
                    ErrorGuard.handle(SetupState.class, th);
                }
                return;
        }
    }
}
