/*
 * Flag object whose kind picks one of the get branches. Each branch reads a value by a
 * "measurement." string key and returns it boxed, as a Boolean, a Long, an Integer or a String
 * depending on the kind. Most branches first call Y0_2.b.get() and then a1_2.a.g or a1_2.a.i.
 * Kinds 20 and 21 use K1_2 and M1_2 instead. The lookup method answers no key at all.
 */
package sizing;

import com.google.android.gms.internal.measurement.K1_2;
import com.google.android.gms.internal.measurement.M1_2;
import com.google.android.gms.internal.measurement.Y0_2;
import com.google.android.gms.internal.measurement.a1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.n1_2;

import flags.FlagLookup;
import app.cache.FlagRegistry;
import flags.FlagSupplier;

import java.util.List;

public class MeasurementFlag implements FlagLookup, FlagSupplier {
    /**
     * The constants use the kinds 2 to 29, one each. FALLBACK's kind 2 has no case of its own and
     * so falls through to the default branch.
     */
    public static final MeasurementFlag FALLBACK = new MeasurementFlag(2);
    public static final MeasurementFlag BOOLEAN_SETTING = new MeasurementFlag(3);
    public static final MeasurementFlag APP_UNINSTALLED_AD_ID_CACHE_TIME = new MeasurementFlag(4);
    public static final MeasurementFlag STRING_SETTING = new MeasurementFlag(5);
    public static final MeasurementFlag MAX_ERROR_EVENTS_PER_DAY = new MeasurementFlag(6);
    public static final MeasurementFlag MAX_REALTIME_EVENTS_PER_DAY = new MeasurementFlag(7);
    public static final MeasurementFlag SGTM_GOOGLE_SIGNAL_URL = new MeasurementFlag(8);
    public static final MeasurementFlag SGTM_UPLOAD_RETRY_INTERVAL = new MeasurementFlag(9);
    public static final MeasurementFlag SGTM_BATCH_RETRY_INTERVAL = new MeasurementFlag(10);
    public static final MeasurementFlag SGTM_MAX_QUEUED_BATCHES = new MeasurementFlag(11);
    public static final MeasurementFlag SGTM_MIN_DELAY_AFTER_BROADCAST = new MeasurementFlag(12);
    public static final MeasurementFlag CONFIG_CACHE_TIME = new MeasurementFlag(13);
    public static final MeasurementFlag UPLOAD_INTERVAL = new MeasurementFlag(14);
    public static final MeasurementFlag UPLOAD_MINIMUM_DELAY = new MeasurementFlag(15);
    public static final MeasurementFlag REFRESH_BLACKLISTED_CONFIG_INTERVAL = new MeasurementFlag(16);
    public static final MeasurementFlag UPLOAD_RETRY_TIME = new MeasurementFlag(17);
    public static final MeasurementFlag GOOGLE_SIGNAL_MAX_QUEUE_TIME = new MeasurementFlag(18);
    public static final MeasurementFlag IDLE_DISCONNECT_MILLIS = new MeasurementFlag(19);
    public static final MeasurementFlag TEST_STRING_FLAG = new MeasurementFlag(20);
    public static final MeasurementFlag TEST_CACHED_LONG_FLAG = new MeasurementFlag(21);
    public static final MeasurementFlag EXPERIMENT_MAX_IDS = new MeasurementFlag(22);
    public static final MeasurementFlag MAX_BUNDLES_PER_ITERATION = new MeasurementFlag(23);
    public static final MeasurementFlag UPLOAD_MAX_BUNDLES = new MeasurementFlag(24);
    public static final MeasurementFlag ATTRIBUTION_URI_SCHEME = new MeasurementFlag(25);
    public static final MeasurementFlag SESSION_ENGAGEMENT_INTERVAL = new MeasurementFlag(26);
    public static final MeasurementFlag ATTRIBUTION_EVENT_PARAMS = new MeasurementFlag(27);
    public static final MeasurementFlag ATTRIBUTION_MAX_QUEUE_TIME = new MeasurementFlag(28);
    public static final MeasurementFlag MAX_TRIGGER_URIS_QUERIED_AT_ONCE = new MeasurementFlag(29);
    /**
     * The constructor is public, so any int is possible. Every value outside 3 to 28 takes the
     * default branch, just as kind 29 does.
     */
    public final int kind;

    public MeasurementFlag(int kind) {
        this.kind = kind;
    }

    @Override
    public String lookup(String key, String defaultValue) {
        return null;
    }

    @Override
    public Object get() {
        switch (kind) {
            // Unboxing the Boolean from k1_2.a.get() throws NullPointerException if that call
            // yields null. This branch never touches a1_2.
            case 3 -> {
                j1_2 implementation = (j1_2) i1_2.b.a.a;
                boolean defaultValue = (Boolean) k1_2.a.get();
                return Boolean.valueOf(defaultValue);
            }
            // Returns the Long exactly as get() produced it. Unlike the int branches there is no
            // unboxing, so a null would pass through unchanged.
            case 4 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                Long defaultValue = (Long) a1_2.a.g(1, 3600000L, "measurement.app_uninstalled_additional_ad_id_cache_time")
                        .get();
                return defaultValue;
            }
            // A String branch that reads from n1_2.a and skips the Y0_2.b.get() call that most
            // other branches make first.
            case 5 -> {
                List dependentFlags = FlagRegistry.flags;
                m1_2 implementation = (m1_2) l1_2.b.a.a;
                String defaultValue = (String) n1_2.a.get();
                return defaultValue;
            }
            // Int-valued kinds read a Long, unbox it with longValue, narrow it to int and autobox
            // it to an Integer.
            case 6 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                long max_error_events_per_day = ((Long) a1_2.a.g(69, 1000L, "measurement.upload.max_error_events_per_day")
                        .get())
                        .longValue();
                // The narrowing keeps the low 32 bits. The number 1000 survives unchanged, but
                // 4294968296 would also become 1000, since it is 2^32 + 1000.
                int defaultValue2 = (int) max_error_events_per_day;
                return defaultValue2;
            }
            // Same read, narrow and box pattern as kind 6, with its own key and numbers.
            case 7 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                long max_realtime_events_per_day = ((Long) a1_2.a.g(74, 10L, "measurement.upload.max_realtime_events_per_day")
                        .get())
                        .longValue();
                int defaultValue2 = (int) max_realtime_events_per_day;
                return defaultValue2;
            }
            case 8 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                // String reads use a1_2.a.i, whose arguments run int, key, string, while g takes
                // int, long, key.
                String defaultValue = (String) a1_2.a.i(16, "measurement.sgtm.google_signal.url", "https://app-measurement.com/s/d").get();
                return defaultValue;
            }
            // Kinds 9, 10, 12 to 19 and 26 to 28 return the Long as read, without narrowing it.
            case 9 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                Long defaultValue = (Long) a1_2.a.g(51, 600000L, "measurement.sgtm.upload.retry_interval").get();
                return defaultValue;
            }
            case 10 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                Long defaultValue = (Long) a1_2.a.g(41, 1800000L, "measurement.sgtm.batch.retry_interval").get();
                return defaultValue;
            }
            // Narrowed to int like kind 6, so a read above Integer.MAX_VALUE would wrap.
            case 11 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                long max_queued_batches = ((Long) a1_2.a.g(47, 5000L, "measurement.sgtm.upload.max_queued_batches").get()).longValue();
                int defaultValue2 = (int) max_queued_batches;
                return defaultValue2;
            }
            case 12 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                Long defaultValue = (Long) a1_2.a.g(49, 1000L, "measurement.sgtm.upload.min_delay_after_broadcast").get();
                return defaultValue;
            }
            case 13 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                // Of the Long branches this passes the largest number, though the value returned
                // is whatever get() yields.
                Long defaultValue = (Long) a1_2.a.g(5, 86400000L, "measurement.config.cache_time").get();
                return defaultValue;
            }
            case 14 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                Long defaultValue = (Long) a1_2.a.g(65, 3600000L, "measurement.upload.interval").get();
                return defaultValue;
            }
            case 15 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                // The smallest number passed among the Long branches.
                Long defaultValue = (Long) a1_2.a.g(28, 500L, "measurement.upload.minimum_delay").get();
                return defaultValue;
            }
            case 16 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                Long defaultValue = (Long) a1_2.a.g(34, 604800000L, "measurement.upload.refresh_blacklisted_config_interval")
                        .get();
                return defaultValue;
            }
            case 17 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                Long defaultValue = (Long) a1_2.a.g(77, 1800000L, "measurement.upload.retry_time").get();
                return defaultValue;
            }
            case 18 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                // The int argument 15 appears here in a g call; kind 8 passes 16 to i.
                Long defaultValue = (Long) a1_2.a.g(15, 605000L, "measurement.upload.google_signal_max_queue_time")
                        .get();
                return defaultValue;
            }
            case 19 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                Long defaultValue = (Long) a1_2.a.g(36, 5000L, "measurement.service_client.idle_disconnect_millis")
                        .get();
                return defaultValue;
            }
            case 20 -> {
                List dependentFlags = FlagRegistry.flags;
                // Kinds 20 and 21 call K1_2.b.get() and read through M1_2.a. Their int arguments 5
                // and 1 reuse numbers that other branches pass to a1_2.a.
                K1_2.b.get();
                String defaultValue = (String) M1_2.a.i(5, "measurement.test.string_flag", "---").get();
                return defaultValue;
            }
            case 21 -> {
                List dependentFlags = FlagRegistry.flags;
                K1_2.b.get();
                // The only call that passes a negative number, -1L. The result is still returned
                // as a Long.
                Long defaultValue = (Long) M1_2.a.g(1, -1L, "measurement.test.cached_long_flag")
                        .get();
                return defaultValue;
            }
            // Kinds 22, 23 and 24 return Integers narrowed from Longs, exactly as kind 6 does.
            case 22 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                long max_experiment_ids = ((Long) a1_2.a.g(21, 50L, "measurement.experiment.max_ids")
                        .get())
                        .longValue();
                int defaultValue2 = (int) max_experiment_ids;
                return defaultValue2;
            }
            case 23 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                // Kinds 23 and 24 both pass 100L but use different int arguments and keys, so they
                // read separate entries.
                long max_bundles_per_iteration = ((Long) a1_2.a.g(3, 100L, "measurement.max_bundles_per_iteration")
                        .get())
                        .longValue();
                int defaultValue2 = (int) max_bundles_per_iteration;
                return defaultValue2;
            }
            case 24 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                long max_bundles = ((Long) a1_2.a.g(67, 100L, "measurement.upload.max_bundles")
                        .get())
                        .longValue();
                int defaultValue2 = (int) max_bundles;
                return defaultValue2;
            }
            case 25 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                // A String branch like kind 8, with int argument 60 and its own key.
                String defaultValue = (String) a1_2.a.i(60, "measurement.rb.attribution.uri_scheme", "https").get();
                return defaultValue;
            }
            case 26 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                Long defaultValue = (Long) a1_2.a.g(12, 3600000L, "measurement.session.engagement_interval").get();
                return defaultValue;
            }
            case 27 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                // The third string literal is returned only if get() yields it; this method does
                // not interpret the string.
                String defaultValue = (String) a1_2.a.i(13, "measurement.rb.attribution.event_params", "value|currency").get();
                return defaultValue;
            }
            case 28 -> {
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                // This passes the largest number of all the branches, yet the Long is returned
                // unchanged.
                Long defaultValue = (Long) a1_2.a.g(57, 864000000L, "measurement.rb.attribution.max_queue_time").get();
                return defaultValue;
            }
            default -> {
                // Covers kind 2, kind 29 and every other unlisted kind. It passes 0L and returns
                // the narrowed result as an Integer.
                List dependentFlags = FlagRegistry.flags;
                Y0_2.b.get();
                long max_uris_queried_at_once = ((Long) a1_2.a.g(25, 0L, "measurement.rb.attribution.max_trigger_uris_queried_at_once")
                        .get())
                        .longValue();
                int defaultValue2 = (int) max_uris_queried_at_once;
                return defaultValue2;
            }
        }
    }

}
