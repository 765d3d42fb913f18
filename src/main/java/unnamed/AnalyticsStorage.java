/*
 * Reads the settings that Segment's Kotlin analytics stored on the device and tells from them
 * which pipeline they belong to. getPreferences finds the SharedPreferences file for a write key.
 * detectPlatform reads the settings JSON from that file, decodes it, and looks inside its
 * "integrations" object for one fixed integration name. putValue is a helper that writes a single
 * value of a supported type into a SharedPreferences editor. The two key lists hold the Segment
 * storage keys for identity data and for app data.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.segment.analytics.kotlin.core.Storage;

import java.util.List;

import kotlin.Result;

public final class AnalyticsStorage {
  /**
   * Raw storage keys for the anonymous id, the user id and the traits, taken from Segment's
   * Storage constants.
   */
  public static final List identityKeys =
          BlockListFactory.listOf(
                  new String[] {
                          Storage.Constants.AnonymousId.getRawVal(),
                          Storage.Constants.UserId.getRawVal(),
                          Storage.Constants.Traits.getRawVal()
                  });
  /**
   * Raw storage keys for the app version, the app build, the legacy app build and the device id.
   */
  public static final List appKeys =
          BlockListFactory.listOf(
                  new String[] {
                          Storage.Constants.AppVersion.getRawVal(),
                          Storage.Constants.AppBuild.getRawVal(),
                          Storage.Constants.LegacyAppBuild.getRawVal(),
                          Storage.Constants.DeviceId.getRawVal()
                  });
  public final Context context;
  public final SettingsStore settings;

  public AnalyticsStorage(Context context, SettingsStore settings) {
    this.context = context;
    this.settings = settings;
  }

  /**
   * Writes only String, Integer and Long values. A value of any other type, or null, reaches none
   * of the branches, and the key is left as it was. The key comes last in the argument list.
   */
  public static void putValue(
          SharedPreferences.Editor editor, Object value, String key) {
    if (value instanceof String) {
      editor.putString(key, (String) value);
      return;
    }
    if (value instanceof Integer) {
      editor.putInt(key, ((Number) value).intValue());
      return;
    }
    if (value instanceof Long) {
      editor.putLong(key, ((Number) value).longValue());
    }
  }

  public final SharedPreferences getPreferences(String writeKey) {
    // Each write key gets its own file: write key "abc" reads the file "analytics-android-abc".
    // Mode 0 is Context.MODE_PRIVATE.
    String name = "analytics-android-" + writeKey;
    return context.getSharedPreferences(name, 0);
  }

  /**
   * Returns UNKNOWN in three cases: no settings are stored, decoding the stored text fails, or the
   * decoded settings have no "integrations" entry. Otherwise it returns one of the two other
   * constants, depending on the key check at the end.
   */
  public final FailureType detectPlatform(String writeKey) {
    SharedPreferences preferences = getPreferences(writeKey);
    String rawVal = Storage.Constants.Settings.getRawVal();
    Object fallback = null;
    String settingsJson = preferences.getString(rawVal, null);
    FailureType unknown = FailureType.UNKNOWN;
    if (settingsJson == null) {
      return unknown;
    }
    Object integrationsResult;
    // A decode error or a failed cast is caught here and wrapped as a failed Result instead of
    // escaping the method.
    try {
      JsonFormat json = JsonFormat.DEFAULT;
      kotlinx.serialization.json.b integrations = (kotlinx.serialization.json.b) JsonElements.asObject((kotlinx.serialization.json.b) json.decode(settingsJson,
              ElementSerializer.INSTANCE)).get("integrations");
      integrationsResult = Result.constructor_impl(integrations != null ? JsonElements.asObject(integrations) : null);
    } catch (Throwable e) {
      integrationsResult = ResultFactory.createFailure(e);
    }
    // A failed Result is replaced by the null fallback, so a parse error ends in UNKNOWN just like
    // missing settings.
    kotlinx.serialization.json.c integrationsObject = (kotlinx.serialization.json.c) (!Result.isFailure_impl(integrationsResult) ? integrationsResult : fallback);
    if (integrationsObject == null) {
      return unknown;
    }
    // A plain key lookup in the integrations object. A matching entry gives CUSTOMER_IO, any other
    // object gives OTHER, and the entry's value is never read.
    return integrationsObject.containsKey("Customer.io Data Pipelines") ? FailureType.CUSTOMER_IO : FailureType.OTHER;
  }
}
