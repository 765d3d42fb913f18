/*
 * Decides whether recording is blocked, using a kill flag and a JSON limits object kept in shared
 * preferences. applyLimits takes a server response, saves any stop flag and new limits, then
 * evaluates them; readState only reads what was saved. Both hold the static lock so their
 * preference reads and writes never interleave. Both go through parseLimits, which caches its last
 * result on the instance. evaluateLimits returns VERIFY_LIMIT when a limit matches and null
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.uxcam.internals.th;
import com.uxcam.screenaction.log.Verbose;

import java.util.Collection;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyLimitGate {

    /**
     * Static, so every instance in the process shares this one lock.
     */
    public static final ReentrantLock verifyLock = new ReentrantLock();
    /**
     * Keys are preference objects whose last commit failed, and the values are only a marker. Weak
     * keys let an entry drop once its preferences object is unreachable.
     */
    public static final WeakHashMap failedPrefsWrites = new WeakHashMap<>();

    /**
     * The last string passed to parseLimits; cachedLimits holds its parse result, or null when
     * that string was null or invalid.
     */
    public String cachedLimitsJson;
    public JSONObject cachedLimits;
    public final Context context;
    public final LazyValue prefs;
    public final LazyValue appVersion;

    public VerifyLimitGate(Context context) {
        // Throws a NullPointerException on a null context before anything is stored.
        context.getClass();
        this.context = context;
        // mode 1 supplies the shared preferences, mode 0 the app's version name
        this.prefs = new LazyValue(new LazyFieldSupplier(this, 1));
        this.appVersion = new LazyValue(new LazyFieldSupplier(this, 0));
    }

    public final th readState() {
        ReentrantLock reentrantLock = verifyLock;
        reentrantLock.lock();
        try {
            SharedPreferences sharedPreferences = (SharedPreferences) this.prefs.getValue();
            String storedLimits = null;
            // The kill flag outranks any limits, so once it is stored the limits are not read at
            // all. With no preferences both reads give null, and evaluating null limits returns
            // null.
            if (Equality.areEqual(sharedPreferences != null ? sharedPreferences.getString("killed_sdk_version", null) : null, "3.11.3")) {
                return th.KILL_SWITCH;
            }
            SharedPreferences sharedPreferences2 = (SharedPreferences) this.prefs.getValue();
            if (sharedPreferences2 != null) {
                storedLimits = sharedPreferences2.getString("verify_limits", null);
            }
            return evaluateLimits(parseLimits(storedLimits));
        } finally {
            reentrantLock.unlock();
        }
    }

    public final th evaluateLimits(JSONObject limits) {
        String currentAppVersion;
        // The app version is fetched only when the list key exists; the empty fallback is
        // otherwise never compared.
        if (limits != null && limits.has("appVersionNotInList")) {
            currentAppVersion = (String) this.appVersion.getValue();
        } else {
            currentAppVersion = "";
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Fails fast if the version supplier gave null.
        currentAppVersion.getClass();
        if (limits != null) {
            // stopUntil is in seconds. For example, a clock of 1,700,000,000,500 ms gives
            // 1,700,000,000.5 s, which is below a stopUntil of 1,700,000,100, so the call blocks.
            // A missing key defaults to 0 and never blocks.
            if (((double) (currentTimeMillis / 1000.0d)) < limits.optDouble("stopUntil", 0.0d)) {
                return th.VERIFY_LIMIT;
            }
            // A stored threshold of 648 or more blocks, while 647 does not; a missing key skips
            // the check.
            if (limits.has("sdkVersionNewerThan") && 648.0d <= limits.optDouble("sdkVersionNewerThan")) {
                return th.VERIFY_LIMIT;
            }
            JSONArray optJSONArray = limits.optJSONArray("appVersionNotInList");
            if (optJSONArray != null) {
                // Walks indices 0 to length-1; an empty array never enters the loop. The match
                // ignores case, so "1.0-BETA" matches "1.0-beta".
                IndexRange indices = MathUtils2.until(0, optJSONArray.length());
                boolean isCollection = indices instanceof Collection;
                if (!isCollection || !((Collection) indices).isEmpty()) {
                    IndexRangeIterator iterator = indices.iterator();
                    while (true) {
                        if (!iterator.hasMore) {
                            break;
                        } else if (StringUtils.equals(optJSONArray.optString(iterator.nextInt()), currentAppVersion, true)) {
                            return th.VERIFY_LIMIT;
                        }
                    }
                }
            }
        }
        return null;
    }

    public final JSONObject parseLimits(String jsonString) {
        // Parses again only when the string differs. Equal strings, including two nulls, return
        // the cached object, so invalid JSON is reported once for each distinct bad string.
        if (!Equality.areEqual(jsonString, this.cachedLimitsJson)) {
            JSONObject parsed = null;
            if (jsonString != null) {
                try {
                    parsed = new JSONObject(jsonString);
                } catch (JSONException e) {
                    Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal("[VERIFY_REFUSAL] Stored verification limits are invalid", Verbose.LogLevel.WARNING, logTag);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            this.cachedLimits = parsed;
            this.cachedLimitsJson = jsonString;
        }
        return this.cachedLimits;
    }

    public final th applyLimits(JSONObject result) {
        JSONObject data;
        ReentrantLock reentrantLock = verifyLock;
        reentrantLock.lock();
        try {
            SharedPreferences prefs2 = (SharedPreferences) this.prefs.getValue();
            boolean stopRecording = result.optBoolean("stopRecording");
            // Stopping is requested if the flag is set at the top level or inside "data".
            if (!stopRecording && (data = result.optJSONObject("data")) != null && data.optBoolean("stopRecording")) {
                stopRecording = true;
            }
            JSONObject verifyLimits = result.optJSONObject("verifyLimits");
            String limitsJson = verifyLimits != null ? verifyLimits.toString() : null;
            // A change counts only when stopping and the flag is not already stored, or when the
            // new limits text differs from what is stored. A response without verifyLimits never
            // clears stored limits.
            boolean killStateChanged = stopRecording && !Equality.areEqual(prefs2 != null ? prefs2.getString("killed_sdk_version", null) : null, "3.11.3");
            boolean limitsChanged = limitsJson != null && !limitsJson.equals(prefs2 != null ? prefs2.getString("verify_limits", null) : null);
            // a previously failed commit is retried even when nothing changed
            if (prefs2 != null && (killStateChanged || limitsChanged || failedPrefsWrites.containsKey(prefs2))) {
                SharedPreferences.Editor edit = prefs2.edit();
                if (stopRecording) {
                    edit.putString("killed_sdk_version", "3.11.3");
                }
                if (limitsJson != null) {
                    edit.putString("verify_limits", limitsJson);
                }
                // commit writes synchronously. On failure the preferences are marked so the next
                // call rewrites them even if nothing changed, and a success clears the mark.
                if (!edit.commit()) {
                    failedPrefsWrites.put(prefs2, Unit.INSTANCE);
                    Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal("[VERIFY_REFUSAL] Verification state could not be persisted", Verbose.LogLevel.WARNING, logTag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    failedPrefsWrites.remove(prefs2);
                }
            }
            // A kill flag stored earlier still wins even when this response does not ask to stop.
            if (!stopRecording && !Equality.areEqual(prefs2 != null ? prefs2.getString("killed_sdk_version", null) : null, "3.11.3")) {
                JSONObject limits;
                // Fresh limits are evaluated from the response text itself, so they apply to this
                // call even if the commit failed.
                if (limitsJson != null) {
                    limits = parseLimits(limitsJson);
                } else {
                    SharedPreferences sharedPreferences = (SharedPreferences) this.prefs.getValue();
                    limits = parseLimits(sharedPreferences != null ? sharedPreferences.getString("verify_limits", null) : null);
                }
                return evaluateLimits(limits);
            }
            return th.KILL_SWITCH;
        } finally {
            reentrantLock.unlock();
        }
    }
}
