/*
 * Assembles session verification snapshots from environment, device, stored session counters,
 * network state and three scanner readings. createSessionDetails builds a fresh NEW-stage
 * snapshot, and withReverify rebuilds one for an existing session in the REVERIFY stage. Both
 * share the device, environment, connectivity and lazily created scanner steps.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.uxcam.env.Environment;
import com.uxcam.internals.ServerEnvironment;
import com.uxcam.internals.VerificationMode2;
import com.uxcam.internals.ConnectivityState;

import java.util.TimeZone;

public final class SessionInfoFactory {
    public final Context context;
    /**
     * Holds a deferred provider whose value is cast to CacheSizeScanner at each use.
     */
    public final LazyValue sessionInfoLazy;

    public SessionInfoFactory(Context context2, ConfigHolder6 config, FeatureFlags3 environmentDetector, String versionName) {
        this.context = context2;
        this.sessionInfoLazy = new LazyValue(new LazyServiceProvider(17, this));
    }

    public final SessionVerificationSpec createSessionDetails() {
        Context context2 = this.context;
        EnvironmentInfo environmentInfo = createEnvironmentInfo();
        DeviceInfo deviceInfo = createDeviceInfo();
        SharedPreferences sharedPreferences = null;
        // With no context, both counts fall back to 0, and the same default applies when a key is
        // absent.
        if (context2 != null) {
            sharedPreferences = context2.getSharedPreferences("UXCamPreferences", 0);
        }
        // The session id is left null and the stage is set to NEW.
        SessionInfo2 sessionInfo = new SessionInfo2(null, VerificationMode2.NEW, sharedPreferences == null ? 0 : sharedPreferences.getInt("recorded_session_count", 0), sharedPreferences == null ? 0 : sharedPreferences.getInt("recorded_video_count", 0));
        // Not connected gives DISCONNECTED, connected and metered gives METERED, and connected and
        // unmetered gives CONNECTED.
        ConnectivityState connectivity = JsonUtils.isConnected(context2) ? JsonUtils.isMetered(context2) ? ConnectivityState.METERED : ConnectivityState.CONNECTED : ConnectivityState.DISCONNECTED;
        CacheSizeScanner scanner = (CacheSizeScanner) this.sessionInfoLazy.getValue();
        // scan runs before each of the three reads, and each Number is truncated to int for
        // ScanResult.
        scanner.scan();
        Number first = scanner.first;
        scanner.scan();
        Number second = scanner.second;
        scanner.scan();
        Number third = scanner.third;
        SessionVerificationSpec sessionDetailsSpec = new SessionVerificationSpec(environmentInfo, deviceInfo, sessionInfo, connectivity, new ScanResult(first.intValue(), second.intValue(), third.intValue()));
        return sessionDetailsSpec;
    }

    public final SessionVerificationSpec withReverify(SessionInfo2 sessionInfo) {
        Context context2 = this.context;
        // An input already in REVERIFY is reused as it is; otherwise its id and both counts are
        // copied into a REVERIFY copy, and preferences are not read again.
        SessionInfo2 reverified = sessionInfo.sessionStage == VerificationMode2.REVERIFY ? sessionInfo : new SessionInfo2(sessionInfo.sessionId, VerificationMode2.REVERIFY, sessionInfo.recordedSessionCount, sessionInfo.recordedVideoCount);
        EnvironmentInfo environmentInfo = createEnvironmentInfo();
        DeviceInfo deviceInfo = createDeviceInfo();
        ConnectivityState connectivity = JsonUtils.isConnected(context2) ? JsonUtils.isMetered(context2) ? ConnectivityState.METERED : ConnectivityState.CONNECTED : ConnectivityState.DISCONNECTED;
        CacheSizeScanner scanner = (CacheSizeScanner) this.sessionInfoLazy.getValue();
        scanner.scan();
        Number first = scanner.first;
        scanner.scan();
        Number second = scanner.second;
        scanner.scan();
        Number third = scanner.third;
        return new SessionVerificationSpec(environmentInfo, deviceInfo, reverified, connectivity, new ScanResult(first.intValue(), second.intValue(), third.intValue()));
    }

    public final DeviceInfo createDeviceInfo() {
        String str;
        Context context2 = this.context;
        // Needs a non-null context, because resources are read from it.
        String androidId = AndroidHelpers.getAndroidId(context2);
        // The form factor is a fixed string, either Tablet or Phone.
        if (AndroidHelpers.isTabletScreen(context2)) {
            str = "Tablet";
        } else {
            str = "Phone";
        }
        StringBuilder sb = new StringBuilder();
        // Resolution is width then height in pixels joined by x, so 1080 and 2400 give 1080x2400.
        sb.append(context2.getResources().getDisplayMetrics().widthPixels);
        sb.append('x');
        sb.append(context2.getResources().getDisplayMetrics().heightPixels);
        String sb2 = sb.toString();
        // Zone ID of the JVM default time zone, such as Europe/Paris.
        String id = TimeZone.getDefault().getID();
        return new DeviceInfo(androidId, str, sb2, id);
    }

    public final EnvironmentInfo createEnvironmentInfo() {
        ServerEnvironment serverEnvironment;
        Environment environment = FeatureFlags3.detectEnvironment(this.context);
        // RELEASE maps to PRODUCTION, BETA to STAGING, ALPHA to DEVELOPMENT, and any other value
        // to CUSTOM.
        switch (environment) {
            case RELEASE:
                serverEnvironment = ServerEnvironment.PRODUCTION;
                break;
            case BETA:
                serverEnvironment = ServerEnvironment.STAGING;
                break;
            case ALPHA:
                serverEnvironment = ServerEnvironment.DEVELOPMENT;
                break;
            default:
                serverEnvironment = ServerEnvironment.CUSTOM;
                break;
        }
        return new EnvironmentInfo(serverEnvironment);
    }
}
