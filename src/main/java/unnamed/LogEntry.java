/*
 * Holds one immutable log record with its text fields, a float timeline, a JSON params object and
 * a long time. equals and hashCode treat the record as a value over those fields. toString
 * serializes it as a JSON object, adding fixed platform and SDK entries plus the device model and
 * OS release read from Build at call time. A checked JSON failure there escapes as an unchecked
 * throw through rethrowUnchecked.
 */
package unnamed;

import android.os.Build;

import org.json.JSONObject;

public final class LogEntry {
    public final float timeline;
    public final String date;
    public final String tag;
    public final String deviceId;
    public final String logLevel;
    public final String screen;
    public final String eventType;
    public final String sessionId;
    public final JSONObject params;
    public final String bundleIdentifier;
    public final String appVersion;
    public final long time;

    public LogEntry(String date, String tag, String deviceId, String logLevel, float timeline, String screen, String eventType, String sessionId, JSONObject params, long time, String appVersion, String bundleIdentifier) {
        String osVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        // getClass throws NullPointerException at once if tag, screen or either Build value is
        // null. date, deviceId, logLevel, eventType, sessionId, params, appVersion and
        // bundleIdentifier are not checked here, yet equals calls equals on each of them, so they
        // must be non-null before a record is compared.
        tag.getClass();
        screen.getClass();
        osVersion.getClass();
        deviceModel.getClass();
        this.date = date;
        this.tag = tag;
        this.deviceId = deviceId;
        this.logLevel = logLevel;
        this.timeline = timeline;
        this.screen = screen;
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.params = params;
        this.time = time;
        this.appVersion = appVersion;
        this.bundleIdentifier = bundleIdentifier;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LogEntry)) {
            return false;
        }
        LogEntry logEntry = (LogEntry) obj;
        // timeline goes through Float.compare rather than ==, so two NaN timelines count as equal
        // while 0.0f and -0.0f do not. tag and screen go through StringUtils.areEqual; the other
        // fields use equals on this record's own value.
        if (this.date.equals(logEntry.date) && StringUtils.areEqual(this.tag, logEntry.tag) && this.deviceId.equals(logEntry.deviceId) && this.logLevel.equals(logEntry.logLevel) && Float.compare(this.timeline, logEntry.timeline) == 0 && StringUtils.areEqual(this.screen, logEntry.screen) && this.eventType.equals(logEntry.eventType) && this.sessionId.equals(logEntry.sessionId) && this.params.equals(logEntry.params) && this.time == logEntry.time) {
            String str = Build.VERSION.RELEASE;
            if (StringUtils.areEqual(str, str)) {
                String str2 = Build.MODEL;
                if (StringUtils.areEqual(str2, str2) && this.appVersion.equals(logEntry.appVersion) && this.bundleIdentifier.equals(logEntry.bundleIdentifier)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Builds the hash in stages in the same field order as equals, multiplying the running
        // value by 31 before each field is folded in. Build.VERSION.RELEASE and Build.MODEL are
        // read live in the last stage rather than stored, so every record on a device mixes in the
        // same values.
        int headHash = HashCodes.mix(HashCodes.mix(StopPlan.mixHash(this.date.hashCode() * 31, this.tag), 31, this.deviceId), 31, this.logLevel);
        int bodyHash = HashCodes.mix(HashCodes.mix(StopPlan.mixHash(FloatHashes.mix(this.timeline, headHash, 31), this.screen), 31, this.eventType), 31, this.sessionId);
        int timedHash = TimingRequest.mixLong((this.params.hashCode() + bodyHash) * 31, this.time);
        int tailHash = HashCodes.mix(StopPlan.mixHash(StopPlan.mixHash(((Integer.hashCode(1) + timedHash) * 31 + 1504076992) * 31, Build.VERSION.RELEASE), Build.MODEL), 31, this.appVersion);
        return this.bundleIdentifier.hashCode() + tailHash;
    }

    @Override
    public final String toString() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("date", this.date);
            // Float.valueOf boxes the timeline so the Object overload of put is used.
            jSONObject.put("timeline", Float.valueOf(this.timeline));
            jSONObject.put("logLevel", this.logLevel);
            jSONObject.put("tag", this.tag);
            jSONObject.put("params", this.params);
            jSONObject.put("deviceID", this.deviceId);
            jSONObject.put("sessionID", this.sessionId);
            jSONObject.put("screen", this.screen);
            // platform and sdkVersion are constants, so they are identical for every record and do
            // not come from the entry's fields.
            jSONObject.put("platform", 1);
            jSONObject.put("sdkVersion", "3.11.3");
            jSONObject.put("deviceModel", Build.MODEL);
            jSONObject.put("time", this.time);
            jSONObject.put("appVersion", this.appVersion);
            jSONObject.put("", Build.VERSION.RELEASE);
            jSONObject.put("bundleIdentifier", this.bundleIdentifier);
            String json = jSONObject.toString();
            json.getClass();
            return json;
        } catch (Throwable th) {
            // The Throwable is rethrown with its type unchanged and is not wrapped. The method's
            // return type only lets this line be written as a throw statement.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
        // exception such as JSONException propagate without a throws clause; the cast itself never
        // fails at run time.
        throw (T) th;
    }
}
