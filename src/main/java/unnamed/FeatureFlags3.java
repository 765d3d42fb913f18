/*
 * Each instance carries an int kind, and the interface methods dispatch on it. get() reads one
 * typed flag value from one of several flag registries, and the shared FLAG_4 to FLAG_27 instances
 * each fix one kind. The other methods are independent of kind: format joins a question's title
 * and description, parseFilters turns a JSON array of session filter specs into filter objects and
 * a skip count, and apply unwraps a successful RPC task or throws IOException. detectEnvironment
 * is a static helper that sorts the running app into alpha, beta or release.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garralin.internal.model.Question;
import com.uxcam.env.Environment;
import com.uxcam.screenaction.log.Verbose;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureFlags3 implements LabelFormatter, RpcResultMapper, KeyValueSink, FlagSupplier {

    /**
     * Kind picks the branch in get(). Kinds 5 to 26 have their own cases, and every other kind,
     * including the shared FLAG_4 and FLAG_27, falls to the default branch.
     */
    public final int kind;
    public static final FeatureFlags3 FLAG_4 = new FeatureFlags3(4);
    public static final FeatureFlags3 FLAG_5 = new FeatureFlags3(5);
    public static final FeatureFlags3 FLAG_6 = new FeatureFlags3(6);
    public static final FeatureFlags3 FLAG_7 = new FeatureFlags3(7);
    public static final FeatureFlags3 FLAG_8 = new FeatureFlags3(8);
    public static final FeatureFlags3 FLAG_9 = new FeatureFlags3(9);
    public static final FeatureFlags3 FLAG_10 = new FeatureFlags3(10);
    public static final FeatureFlags3 FLAG_11 = new FeatureFlags3(11);
    public static final FeatureFlags3 FLAG_12 = new FeatureFlags3(12);
    public static final FeatureFlags3 FLAG_13 = new FeatureFlags3(13);
    public static final FeatureFlags3 FLAG_14 = new FeatureFlags3(14);
    public static final FeatureFlags3 FLAG_15 = new FeatureFlags3(15);
    public static final FeatureFlags3 FLAG_16 = new FeatureFlags3(16);
    public static final FeatureFlags3 FLAG_17 = new FeatureFlags3(17);
    public static final FeatureFlags3 FLAG_18 = new FeatureFlags3(18);
    public static final FeatureFlags3 FLAG_19 = new FeatureFlags3(19);
    public static final FeatureFlags3 FLAG_20 = new FeatureFlags3(20);
    public static final FeatureFlags3 FLAG_21 = new FeatureFlags3(21);
    public static final FeatureFlags3 FLAG_22 = new FeatureFlags3(22);
    public static final FeatureFlags3 FLAG_23 = new FeatureFlags3(23);
    public static final FeatureFlags3 FLAG_24 = new FeatureFlags3(24);
    public static final FeatureFlags3 FLAG_25 = new FeatureFlags3(25);
    public static final FeatureFlags3 FLAG_26 = new FeatureFlags3(26);
    public static final FeatureFlags3 FLAG_27 = new FeatureFlags3(27);

    public FeatureFlags3(int i) {
        this.kind = i;
    }

    /**
     * Classifies the app as ALPHA when it is debuggable, whatever its installer. Otherwise it
     * returns RELEASE when the installer is one of the two listed store packages and BETA for any
     * other installer. A null context, or any exception while reading package data, gives RELEASE.
     */
    public static Environment detectEnvironment(Context context) {
        if (context == null) {
            return Environment.RELEASE;
        }
        try {
            // ApplicationInfo.FLAG_DEBUGGABLE
            boolean debuggable = (context.getApplicationInfo().flags & 2) != 0;
            boolean fromStore = false;
            String[] strArr = {"com.android.vending", "com.google.android.feedback"};
            ArrayList arrayList = new ArrayList(CollectionIndices.listOf(strArr));
            // A null installer name fails the check below, so an app with no recorded installer
            // counts as BETA when it is not debuggable.
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installerPackageName != null && arrayList.contains(installerPackageName)) {
                fromStore = true;
            }
            // The debuggable test comes first, so a debuggable build installed from the store
            // still yields ALPHA.
            return debuggable ? Environment.ALPHA : fromStore ? Environment.RELEASE : Environment.BETA;
        } catch (Exception e) {
            return Environment.RELEASE;
        }
    }

    /**
     * Each branch first touches its supplier and then reads one flag from a static registry. The
     * registry call takes a number, a flag name and a default value, and get() returns the value
     * currently in effect for that flag.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 5: {
                ClientFlags clientFlags = (ClientFlags) ClientFlagsSupplier.INSTANCE.supplier.value;
                return Boolean.valueOf(((Boolean) ClientFlags.FLAG.get()).booleanValue());
            }
            case 6:
                ExperimentFlagsSupplier.INSTANCE.get();
                // Cases 6 to 9 box the boolean again, so callers always receive a Boolean.
                return Boolean.valueOf(((Boolean) ExperimentFlags.FLAGS.booleanFlag(6, "45784434", false).get()).booleanValue());
            case 7:
                ExperimentFlagsSupplier.INSTANCE.get();
                return Boolean.valueOf(((Boolean) ExperimentFlags.FLAGS.booleanFlag(7, "45835040", false).get()).booleanValue());
            case 8:
                ExperimentFlagsSupplier.INSTANCE.get();
                return Boolean.valueOf(((Boolean) ExperimentFlags.FLAGS.booleanFlag(17, "45770773", true).get()).booleanValue());
            case 9:
                ExperimentFlagsSupplier.INSTANCE.get();
                return Boolean.valueOf(((Boolean) ExperimentFlags.FLAGS.booleanFlag(14, "45770417", true).get()).booleanValue());
            case 10: {
                RuntimeFlags runtimeFlags = (RuntimeFlags) RuntimeFlagsSupplier.INSTANCE.supplier.value;
                return Boolean.valueOf(((Boolean) RuntimeFlags.FLAG.get()).booleanValue());
            }
            case 11: {
                List list = FlagDefaults.ALL;
                AttributionFlagsSupplier.INSTANCE.get();
                // Cases 11 to 27 return the registry's typed object directly, as Boolean, Long,
                // String or Double. Cases 12 and 27 are the exceptions and return Integer.
                return (Boolean) AttributionFlags.FLAGS.booleanFlag(5, "measurement.rb.attribution.enable_trigger_redaction", true).get();
            }
            case 12: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                // The Long is narrowed with an int cast, which keeps only the low 32 bits. A
                // configured value above Integer.MAX_VALUE would therefore come back wrapped.
                return Integer.valueOf((int) ((Long) MeasurementFlags.FLAGS.longFlag(74, "measurement.upload.max_error_events_per_day", 1000L).get()).longValue());
            }
            case 13: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (String) MeasurementFlags.FLAGS.stringFlag(16, "measurement.sgtm.google_signal.url", "https://app-measurement.com/s/d").get();
            }
            case 14: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (Long) MeasurementFlags.FLAGS.longFlag(57, "measurement.sgtm.upload.retry_max_wait", 7200000L).get();
            }
            case 15: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (Long) MeasurementFlags.FLAGS.longFlag(43, "45786130", 20000L).get();
            }
            case 16: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (Long) MeasurementFlags.FLAGS.longFlag(45, "45811200", 3600000L).get();
            }
            case 17: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (Long) MeasurementFlags.FLAGS.longFlag(46, "45782767", 300000L).get();
            }
            case 18: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (Long) MeasurementFlags.FLAGS.longFlag(70, "measurement.upload.interval", 3600000L).get();
            }
            case 19: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (Long) MeasurementFlags.FLAGS.longFlag(33, "measurement.upload.refresh_blacklisted_config_interval", 604800000L).get();
            }
            case 20: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (Long) MeasurementFlags.FLAGS.longFlag(78, "measurement.upload.max_queue_time", 518400000L).get();
            }
            case 21: {
                List list = FlagDefaults.ALL;
                TestFlagsSupplier.INSTANCE.get();
                return (Boolean) TestFlags.FLAGS.booleanFlag(0, "measurement.test.boolean_flag", false).get();
            }
            case 22: {
                List list = FlagDefaults.ALL;
                TestFlagsSupplier.INSTANCE.get();
                FlagRegistry flagRegistry = TestFlags.FLAGS;
                // This case fills the test registry's cache slot 2 with a double flag value by
                // hand, using the factory's source.
                AtomicReferenceArray atomicReferenceArray = (AtomicReferenceArray) flagRegistry.cache;
                FlagValue flagValue = (FlagValue) atomicReferenceArray.get(2);
                // A cached value is reused directly. Only when the slot is empty is a new
                // DoubleFlagValue built for the flag name.
                if (flagValue == null) {
                    FlagSource flagSource = (FlagSource) ((FlagFactory) flagRegistry.factory).source;
                    flagValue = new DoubleFlagValue("measurement.test.double_flag", flagSource);
                    // publish the new value unless another thread cached one first
                    do {
                        // If the compare-and-set succeeds, the new object is returned. If another
                        // thread filled the slot first, the loop ends and the next line reads that
                        // stored value instead, so all callers share one instance per slot.
                        if (atomicReferenceArray.compareAndSet(2, null, flagValue)) {
                            return (Double) flagValue.get();
                        }
                    } while (atomicReferenceArray.get(2) == null);
                    flagValue = (FlagValue) atomicReferenceArray.get(2);
                }
                return (Double) flagValue.get();
            }
            case 23: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (Long) MeasurementFlags.FLAGS.longFlag(67, "measurement.redaction.app_instance_id.ttl", 7200000L).get();
            }
            case 24: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (String) MeasurementFlags.FLAGS.stringFlag(61, "measurement.rb.attribution.uri_authority", "google-analytics.com").get();
            }
            case 25: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                // The default here is an empty string, not a list of names.
                return (String) MeasurementFlags.FLAGS.stringFlag(64, "measurement.rb.attribution.query_parameters_to_remove", "").get();
            }
            case 26: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return (Boolean) MeasurementFlags.FLAGS.booleanFlag(2, "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
            }
            // This branch serves kind 4, kind 27 and any other value outside 5 to 26. Like case
            // 12, it narrows the Long to an int.
            default: {
                List list = FlagDefaults.ALL;
                MeasurementFlagsSupplier.INSTANCE.get();
                return Integer.valueOf((int) ((Long) MeasurementFlags.FLAGS.longFlag(75, "measurement.upload.max_events_per_bundle", 1000L).get()).longValue());
            }
        }
    }

    @Override
    public void put(String str, String str2) {
    }

    /**
     * Casts the argument to Question and joins title and description with one space. A
     * non-Question argument throws ClassCastException.
     */
    @Override
    public String format(Object obj) {
        Question question = (Question) obj;
        return question.getTitle() + " " + question.getDescription();
    }

    /**
     * Parses each array element on its own into either a filter or a skip with a reason, so one
     * bad entry never stops the rest. The result holds the skip count and the parsed filters. A
     * null or empty array gives a count of 0 and an empty list. For example,
     * [{"attribute":"screen","operator":"is","value":["Home"]}, 5] yields one filter and one skip,
     * since 5 is not an object.
     */
    public FilterParseResult parseFilters(JSONArray jSONArray) {
        if (jSONArray == null || jSONArray.length() == 0) {
            return new FilterParseResult(0, EmptyListImpl.INSTANCE);
        }
        ArrayList arrayList = new ArrayList();
        int length = jSONArray.length();
        // Counts skipped entries, both non-object elements and entries that end in a
        // SkippedResult.
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(i2);
            if (jSONObjectOptJSONObject == null) {
                i++;
                String str = "Skipped filter at index " + i2 + ": not a JSON object";
                // Debug messages are logged only when both the verbose and debug switches are on.
                // A logging failure is printed and swallowed so that parsing goes on.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(str, Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ParseOutcome parseOutcome;
                try {
                    String attributeName = jSONObjectOptJSONObject.optString("attribute", "");
                    // optString returns the "" fallback when the key is absent, so a missing
                    // attribute and an empty one are both treated as missing.
                    if (attributeName.length() <= 0) {
                        attributeName = null;
                    }
                    if (attributeName == null) {
                        parseOutcome = new SkippedResult("Missing 'attribute' field");
                    } else {
                        Locale locale = Locale.ROOT;
                        // Lowercasing with Locale.ROOT makes the match case-insensitive and
                        // independent of the device locale, so "isCrashed" and "ISCRASHED" both
                        // become "iscrashed".
                        String attributeKey = attributeName.toLowerCase(locale);
                        FilterAttribute filterAttribute;
                        switch (attributeKey) {
                            case "duration":
                                filterAttribute = DurationAttribute.INSTANCE;
                                break;
                            case "iscrashed":
                                filterAttribute = CrashedAttribute.INSTANCE;
                                break;
                            case "screen":
                                filterAttribute = ScreenAttribute.INSTANCE;
                                break;
                            case "event":
                                filterAttribute = EventAttribute.INSTANCE;
                                break;
                            case "noofinteraction":
                                filterAttribute = InteractionCountAttribute.INSTANCE;
                                break;
                            default:
                                filterAttribute = null;
                                break;
                        }
                        if (filterAttribute == null) {
                            parseOutcome = new SkippedResult("Unknown attribute: '" + attributeName + "'");
                        } else {
                            // Each attribute carries its own set of allowed operators, which is
                            // checked after the operator name is resolved.
                            Set supportedOperators = (Set) filterAttribute.operators;
                            String operatorName = jSONObjectOptJSONObject.optString("operator", "");
                            if (operatorName.length() <= 0) {
                                operatorName = null;
                            }
                            if (operatorName == null) {
                                parseOutcome = new SkippedResult("Missing 'operator' field");
                            } else {
                                com.uxcam.internals.ComparisonOperator operator;
                                // For event and screen only, "is" and "isnot", in any case, mean
                                // CONTAINS and NOT_CONTAINS. Every other name, and every operator
                                // on the other attributes, goes through OperatorLookup.
                                if (filterAttribute.equals(EventAttribute.INSTANCE) || filterAttribute.equals(ScreenAttribute.INSTANCE)) {
                                    String operatorKey = operatorName.toLowerCase(locale);
                                    if (operatorKey.equals("is")) {
                                        operator = com.uxcam.internals.ComparisonOperator.CONTAINS;
                                    } else if (operatorKey.equals("isnot")) {
                                        operator = com.uxcam.internals.ComparisonOperator.NOT_CONTAINS;
                                    } else {
                                        operator = OperatorLookup.fromString(operatorName);
                                    }
                                } else {
                                    operator = OperatorLookup.fromString(operatorName);
                                }
                                // A null lookup result means the operator name is unknown. A known
                                // operator that is absent from the attribute's set is skipped, and
                                // the skip message lists the supported operators.
                                if (operator == null) {
                                    parseOutcome = new SkippedResult("Unknown operator: '" + operatorName + "'");
                                } else if (!supportedOperators.contains(operator)) {
                                    parseOutcome = new SkippedResult("Operator '" + operatorName + "' not supported for attribute '" + attributeName
                                            + "'. Supported: " + supportedOperators);
                                } else {
                                    // optJSONArray gives null both when "value" is absent and when
                                    // it is not an array, so both cases produce the "Missing"
                                    // skip.
                                    JSONArray values = jSONObjectOptJSONObject.optJSONArray("value");
                                    if (values == null) {
                                        parseOutcome = new SkippedResult("Missing 'value' array");
                                    } else if (values.length() == 0) {
                                        parseOutcome = new SkippedResult("Empty 'value' array");
                                    } else {
                                        SessionFilter sessionFilter;
                                        // Duration and interaction count build numeric filters,
                                        // crashed reads only the first value as a boolean, and
                                        // event and screen build text filters. All five attributes
                                        // from the switch have a branch, so the throw below is
                                        // reached only if the switch gains an attribute without a
                                        // matching branch here.
                                        if (filterAttribute.equals(DurationAttribute.INSTANCE) || filterAttribute.equals(InteractionCountAttribute.INSTANCE)) {
                                            sessionFilter = FilterFactory.numeric(filterAttribute, operator, values);
                                        } else if (filterAttribute.equals(CrashedAttribute.INSTANCE)) {
                                            // getBoolean throws JSONException when the first value
                                            // is neither a boolean nor the text "true" or "false".
                                            // That exception becomes a "JSON parse error" skip.
                                            sessionFilter = new CrashFilter(values.getBoolean(0), operator);
                                        } else {
                                            if (!(filterAttribute.equals(EventAttribute.INSTANCE) || filterAttribute.equals(ScreenAttribute.INSTANCE))) {
                                                throw new UnmatchedCaseException();
                                            }
                                            sessionFilter = FilterFactory.text(filterAttribute, operator, values);
                                        }
                                        parseOutcome = new ParsedResult(sessionFilter);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // The handlers are checked in order: JSONException, then
                    // IllegalArgumentException, then any other exception. Each becomes a
                    // SkippedResult with a prefixed reason, so no parsing failure escapes the
                    // loop.
                    parseOutcome = new SkippedResult("JSON parse error: " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    parseOutcome = new SkippedResult("Validation error: " + e.getMessage());
                } catch (Exception e) {
                    parseOutcome = new SkippedResult(ErrorMessages.append(e, new StringBuilder("Unexpected error: ")));
                }
                // Every path above assigns either a ParsedResult or a SkippedResult, so each
                // object element is counted exactly once.
                if (parseOutcome instanceof ParsedResult) {
                    arrayList.add(((ParsedResult) parseOutcome).filter);
                    String str2 = "Parsed filter: " + ((ParsedResult) parseOutcome).filter.describe() + " (total: " + arrayList.size() + ')';
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal(str2, Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else if (parseOutcome instanceof SkippedResult) {
                    i++;
                    String str3 = "Skipped filter at index " + i2 + ": " + ((SkippedResult) parseOutcome).reason;
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal(str3, Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        }
        // Each element is either added to the list or counted as skipped, so parsed plus skipped
        // always equals the array length in this summary.
        String str4 = "Parsed " + arrayList.size() + " filters, skipped " + i + " (total: " + jSONArray.length() + ')';
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(str4, Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        return new FilterParseResult(i, arrayList);
    }

    /**
     * On success the task result is cast to Bundle and returned. On failure the task's exception
     * is logged when DEBUG logging is enabled for the "Rpc" tag, then rethrown as the cause of an
     * IOException with the message "SERVICE_NOT_AVAILABLE".
     */
    @Override
    public Object apply(RpcTask rpcTask) throws IOException {
        if (rpcTask.isSuccessful()) {
            return (Bundle) rpcTask.getResult();
        }
        if (Log.isLoggable("Rpc", 3)) {
            Log.d("Rpc", "Error making request: ".concat(String.valueOf(rpcTask.getException())));
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", rpcTask.getException());
    }
}
