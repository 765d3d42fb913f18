/*
 * A single class implements several callback interfaces, and its kind field picks the behavior in
 * the methods that switch on it, with one static instance per listed kind. accept dispatches calls
 * on a location client, and readFlag reads one typed flag value chosen by kind. resolveStatus
 * chooses between the remote and local module versions, and the static parsers turn JSON arrays
 * into rule conditions. messageText, completedTask and resolveStatus ignore kind.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.google.android.gms.common.GoogleApiAvailability;
import com.garralin.internal.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public final class MultiTaskTag implements TaskContinuation,
        BinderCall,
        TextMapper,
        FlagSupplier,
        ClientCall,
        ModuleVersionPolicy {
    public static final MultiTaskTag kind3 = new MultiTaskTag(3);
    public static final MultiTaskTag kind5 = new MultiTaskTag(5);
    public static final MultiTaskTag kind6 = new MultiTaskTag(6);
    public static final MultiTaskTag kind7 = new MultiTaskTag(7);
    public static final MultiTaskTag kind8 = new MultiTaskTag(8);
    public static final MultiTaskTag kind9 = new MultiTaskTag(9);
    public static final MultiTaskTag kind10 = new MultiTaskTag(10);
    public static final MultiTaskTag kind11 = new MultiTaskTag(11);
    public static final MultiTaskTag kind12 = new MultiTaskTag(12);
    public static final MultiTaskTag kind13 = new MultiTaskTag(13);
    public static final MultiTaskTag kind14 = new MultiTaskTag(14);
    public static final MultiTaskTag kind15 = new MultiTaskTag(15);
    public static final MultiTaskTag kind16 = new MultiTaskTag(16);
    public static final MultiTaskTag kind17 = new MultiTaskTag(17);
    public static final MultiTaskTag kind18 = new MultiTaskTag(18);
    public static final MultiTaskTag kind19 = new MultiTaskTag(19);
    public static final MultiTaskTag kind20 = new MultiTaskTag(20);
    public static final MultiTaskTag kind21 = new MultiTaskTag(21);
    public static final MultiTaskTag kind22 = new MultiTaskTag(22);
    public static final MultiTaskTag kind23 = new MultiTaskTag(23);
    public static final MultiTaskTag kind24 = new MultiTaskTag(24);
    public static final MultiTaskTag kind25 = new MultiTaskTag(25);
    public static final MultiTaskTag kind26 = new MultiTaskTag(26);
    public static final MultiTaskTag kind27 = new MultiTaskTag(27);
    public static final MultiTaskTag kind29 = new MultiTaskTag(29);
    /**
     * Selects the branch in accept and readFlag. Any kind without its own case falls to the
     * default branch of each method.
     */
    public final int kind;

    public MultiTaskTag(int i) {
        this.kind = i;
    }

    /**
     * Builds a condition over a set of strings. Each element is trimmed and lower-cased before it
     * is collected, so " Hello " and "hello" become one entry in the set. An empty array gives an
     * empty set.
     */
    public static RuleCondition parseStringSet(RuleTarget owner, com.uxcam.internals.ComparisonOperator operator, JSONArray array) throws JSONException {
        IndexRange range = MathUtil.until(0, array.length());
        ArrayList list = new ArrayList<>(ListUtils2.sizeOrDefault(range, 10));
        IndexIterator iterator = range.iterator();

        while(iterator.hasNext) {
            String item = array.getString(iterator.nextInt());
            item.getClass();
            String trimmed = StringSplitter.trim(item).toString();
            // Locale.ROOT keeps lower-casing independent of the device locale, so the same input
            // always produces the same key.
            Locale locale = Locale.ROOT;
            locale.getClass();
            String lower = trimmed.toLowerCase(locale);
            lower.getClass();
            list.add(lower);
        }

        Set set = CollectionUtilsKt.toSet(list);
        return new RuleCondition(owner, operator, set);
    }

    /**
     * Copies the elements in order into an int array of the same length. getInt throws
     * JSONException for an element that cannot be read as a number, and the exception propagates
     * to the caller.
     */
    public static RuleCondition parseIntArray(RuleTarget owner, com.uxcam.internals.ComparisonOperator operator, JSONArray array) throws JSONException {
        int length = array.length();
        int[] ints = new int[length];

        for(int i = 0; i < length; ++i) {
            ints[i] = array.getInt(i);
        }

        return new RuleCondition(owner, operator, ints);
    }

    @Override
    public ModuleSelection resolveStatus(Context context, String name, ModuleVersions checker) {
        ModuleSelection result = new ModuleSelection();
        if ((result.remoteVersion = checker.getRemoteVersion(context, name, true)) != 0) {
            result.selection = 1;
            return result;
        } else {
            if ((result.localVersion = checker.getLocalVersion(context, name)) != 0) {
                result.selection = -1;
            }

            return result;
        }
    }

    @Override
    public void accept(Object target, Object callback) {
        int kind = this.kind;
        TaskCallback taskCallback = (TaskCallback)callback;
        LocationClient client;
        switch (kind) {
            case 9:
                client = (LocationClient)target;
                // Kind 9 requests the last location with Long.MAX_VALUE as the first query
                // argument and hands the callback straight to the client, which completes it.
                client.requestLastLocation(new LocationQuery(Long.MAX_VALUE, 0, false, null), taskCallback);
                return;
            // Every kind other than 9 takes this branch.
            default:
                client = (LocationClient)target;
                ApiFeature[] features = client.availableFeatures();
                if (features != null) {
                    // Linear search for the feature named set_mock_mode_with_callback. feature
                    // ends as null when no element matches.
                    int i = 0;

                    ApiFeature feature;
                    while(true) {
                        if (i >= features.length) {
                            feature = null;
                            break;
                        }

                        feature = features[i];
                        if ("set_mock_mode_with_callback".equals(feature.name)) {
                            break;
                        }

                        ++i;
                    }

                    // Use the callback-based call when the service advertises support for it
                    if (feature != null && feature.version() >= 1L) {
                        LocationService service = (LocationService)client.service();
                        MockModeCallback call = new MockModeCallback(null, taskCallback);
                        Parcel parcel = service.obtainParcel();
                        int marker = ParcelCodec.marker;
                        // Writes 1 and the callback binder, then sends transaction code 84. The
                        // service completes taskCallback through MockModeCallback, so no result is
                        // set here.
                        parcel.writeInt(1);
                        parcel.writeStrongBinder(call);
                        service.transact(parcel, 84);
                        return;
                    }
                }

                // Fallback used when the feature list is null, the feature is absent or its
                // version is below 1. It sends code 12 with only the int and completes the
                // callback with null at once instead of waiting for the service.
                LocationService service = (LocationService)client.service();
                Parcel parcel = service.obtainParcel();
                int marker = ParcelCodec.marker;
                parcel.writeInt(1);
                service.transact(parcel, 12);
                taskCallback.setResult(null);
        }
    }

    @Override
    public String messageText(Object value) {
        // Any value that is not a Message fails the cast with ClassCastException.
        return ((Message)value).getText();
    }

    @Override
    public FirebaseTask completedTask(Object value) {
        Map map = (Map)value;
        int versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        return VectorUtils.taskOf(null);
    }

    @Override
    public Object readFlag() {
        boolean booleanValue;
        List flagList;
        switch (this.kind) {
            case 5:
                ServiceFlags holder = (ServiceFlags)ServiceFlagsHolder.provider.supplier.value;
                booleanValue = ((Boolean)ServiceFlags.enabled.get()).booleanValue();
                return new Boolean(booleanValue);
            case 6:
                ClientFlagsHolder.provider.get();
                // Kinds 6 to 8 each read a boolean flag by index with an empty name. The last
                // argument is false for kinds 6 and 7 and true for kind 8.
                booleanValue = ((Boolean)ClientFlags.factory.booleanFlag(4, "", false).get()).booleanValue();
                return new Boolean(booleanValue);
            case 7:
                ClientFlagsHolder.provider.get();
                booleanValue = ((Boolean)ClientFlags.factory.booleanFlag(0, "", false).get()).booleanValue();
                return new Boolean(booleanValue);
            case 8:
                ClientFlagsHolder.provider.get();
                booleanValue = ((Boolean)ClientFlags.factory.booleanFlag(13, "", true).get()).booleanValue();
                return new Boolean(booleanValue);
            case 11:
                flagList = FlagRegistry.entries;
                AttributionFlagsHolder.provider.get();
                return (Boolean)AttributionFlags.factory.booleanFlag(2, "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true).get();
            case 12:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                long value = ((Long)MeasurementFlags.factory.longFlag(77, "measurement.upload.max_public_events_per_day", 50000L).get()).longValue();
                // Narrowed so that the caller receives an Integer; the given default of 50000 fits
                // in an int.
                return (int)value;
            case 13:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                return (String)MeasurementFlags.factory.stringFlag(48, "measurement.sgtm.service_upload_apps_list", "org.example.first").get();
            case 14:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                return (Long)MeasurementFlags.factory.longFlag(40, "measurement.sgtm.batch.retry_interval", 120000L).get();
            case 15:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                long value2 = ((Long)MeasurementFlags.factory.longFlag(50, "", 50L).get()).longValue();
                return (int)value2;
            case 16:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                return (String)MeasurementFlags.factory.stringFlag(44, "", "org.example.first,org.example.second,org.example.third,com.measurement.testapp,org.example.fourth,org.example.fifth,org.example.sixth").get();
            case 17:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                return (Long)MeasurementFlags.factory.longFlag(39, "measurement.sgtm.batch.long_queuing_threshold", 14400000L).get();
            case 18:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                return (Long)MeasurementFlags.factory.longFlag(32, "measurement.upload.realtime_upload_interval", 10000L).get();
            case 19:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                return (Long)MeasurementFlags.factory.longFlag(69, "measurement.upload.initial_upload_delay_time", 15000L).get();
            case 20:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                return (Long)MeasurementFlags.factory.longFlag(15, "measurement.upload.google_signal_max_queue_time", 605000L).get();
            case 21:
                flagList = FlagRegistry.entries;
                TestFlagsHolder.provider.get();
                return (String)TestFlags.factory.stringFlag(5, "measurement.test.string_flag", "---").get();
            case 22:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                long value3 = ((Long)MeasurementFlags.factory.longFlag(21, "measurement.experiment.max_ids", 50L).get()).longValue();
                return (int)value3;
            case 23:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                long value4 = ((Long)MeasurementFlags.factory.longFlag(80, "measurement.upload.max_batch_size", 65536L).get()).longValue();
                return (int)value4;
            case 24:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                return (String)MeasurementFlags.factory.stringFlag(63, "measurement.rb.attribution.uri_path", "privacy-sandbox/register-app-conversion").get();
            case 25:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                long value5 = ((Long)MeasurementFlags.factory.longFlag(71, "measurement.upload.max_bundle_size", 65536L).get()).longValue();
                return (int)value5;
            case 26:
                flagList = FlagRegistry.entries;
                MeasurementFlagsHolder.provider.get();
                return (Boolean)MeasurementFlags.factory.booleanFlag(30, "measurement.config.notify_trigger_uris_on_backgrounded", true).get();
            case 27:
                flagList = FlagRegistry.entries;
                ConfigFlags holder2 = (ConfigFlags)ConfigFlagsHolder.provider.supplier.value;
                return (Boolean)ConfigFlags.enabled.get();
            // Every kind without a case here, such as 3, 9, 10 or 29, lands on this branch.
            default:
                flagList = FlagRegistry.entries;
                SdkFlags holder3 = (SdkFlags)SdkFlagsHolder.provider.supplier.value;
                return (Boolean)SdkFlags.enabled.get();
        }
    }
}
