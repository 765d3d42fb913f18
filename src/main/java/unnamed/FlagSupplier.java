/*
 * Combines three jobs: a flag reader keyed by a type code, static walkers over nested fragment
 * containers, and an upload check based on mobile data use. Each shared instance carries a type
 * code, and supply() switches on that code to read one configuration value, so the instance a
 * caller picks decides which value it gets. The walkers go through a container's fragments. They
 * recurse into a fragment's child container when DataLimiter.childContainerOf returns one, and
 * they refresh ConfigProvider before each such lookup. isBelowDataSizeLimit uses the network type,
 * the configured monthly limit and the month's stored usage to decide whether a file may be
 * uploaded now.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.uxcam.internals.NetworkType;
import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class FlagSupplier implements FlagSource, NameResolver, RequestHandler, VersionProvider {
    /**
     * Shared instances keyed by type code; FLAG_5, FLAG_7, FLAG_10 and FLAG_29 have no case of
     * their own in supply() and so read the default branch.
     */
    public static final FlagSupplier FLAG_5 = new FlagSupplier(5);
    public static final FlagSupplier FLAG_6 = new FlagSupplier(6);
    public static final FlagSupplier FLAG_7 = new FlagSupplier(7);
    public static final FlagSupplier FLAG_8 = new FlagSupplier(8);
    public static final FlagSupplier FLAG_9 = new FlagSupplier(9);
    public static final FlagSupplier FLAG_10 = new FlagSupplier(10);
    public static final FlagSupplier FLAG_11 = new FlagSupplier(11);
    public static final FlagSupplier FLAG_12 = new FlagSupplier(12);
    public static final FlagSupplier FLAG_13 = new FlagSupplier(13);
    public static final FlagSupplier FLAG_14 = new FlagSupplier(14);
    public static final FlagSupplier FLAG_15 = new FlagSupplier(15);
    public static final FlagSupplier FLAG_16 = new FlagSupplier(16);
    public static final FlagSupplier FLAG_17 = new FlagSupplier(17);
    public static final FlagSupplier FLAG_18 = new FlagSupplier(18);
    public static final FlagSupplier FLAG_19 = new FlagSupplier(19);
    public static final FlagSupplier FLAG_21 = new FlagSupplier(21);
    public static final FlagSupplier FLAG_22 = new FlagSupplier(22);
    public static final FlagSupplier FLAG_23 = new FlagSupplier(23);
    public static final FlagSupplier FLAG_25 = new FlagSupplier(25);
    public static final FlagSupplier FLAG_26 = new FlagSupplier(26);
    public static final FlagSupplier FLAG_27 = new FlagSupplier(27);
    public static final FlagSupplier FLAG_28 = new FlagSupplier(28);
    public static final FlagSupplier FLAG_29 = new FlagSupplier(29);
    /**
     * Picks the branch in supply(); each constructor sets it once.
     */
    public final int type;

    public FlagSupplier(int i) {
        this.type = i;
    }

    /**
     * Depth-first check that stops at the first fragment, at any depth, whose skippable is false;
     * a fragment's own flag is checked before its children, and an empty container gives true.
     */
    public static boolean allChildrenSkippable(FragmentContainer container) {
        for (SurveyBaseFragment surveyBaseFragment : (List<SurveyBaseFragment>) container.store.getFragments()) {
            if (!surveyBaseFragment.skippable) {
                return false;
            }
            AppRuntime appRuntime = AppRuntime.INSTANCE;
            // Reached only for skippable fragments, so the config is refreshed once for each
            // fragment that passes the check.
            ConfigProvider.getInstance().refresh();
            FragmentContainer parseSurveyNavGraph = DataLimiter.childContainerOf(surveyBaseFragment);
            if (parseSurveyNavGraph != null && !allChildrenSkippable(parseSurveyNavGraph)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each fragment, nested ones included, to its simple class name; a null container gives
     * an empty map.
     */
    public static HashMap collectNodeNames(FragmentContainer container) {
        HashMap hashMap = new HashMap();
        if (container != null) {
            Iterator<SurveyBaseFragment> iterator = ((List<SurveyBaseFragment>) container.store.getFragments()).iterator();
            while (iterator.hasNext()) {
                SurveyBaseFragment next = iterator.next();
                hashMap.put(next, next.getClass().getSimpleName());
                // Any exception from the child lookup or the recursion is swallowed, so the
                // fragment keeps its own entry but its descendants are left out.
                try {
                    AppRuntime appRuntime = AppRuntime.INSTANCE;
                    ConfigProvider.getInstance().refresh();
                    FragmentContainer parseSurveyNavGraph = DataLimiter.childContainerOf(next);
                    if (parseSurveyNavGraph != null) {
                        // childContainerOf serves only as the presence test; the recursion walks
                        // the fragment's own getChildContainer().
                        Collection<SurveyBaseFragment> children = next.getChildContainer().store.getFragments();
                        // getClass() here only forces a NullPointerException if the child list is
                        // null, and the catch below absorbs it.
                        children.getClass();
                        if (!children.isEmpty()) {
                            hashMap.putAll(collectNodeNames(next.getChildContainer()));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return hashMap;
    }

    /**
     * Returns the last candidate found in iteration order. When a fragment has a non-empty child
     * container, the result of searching that container replaces the current candidate, whatever
     * that result is.
     */
    public static SurveyBaseFragment findVisibleNode(FragmentContainer container) {
        // Throws NullPointerException at once for a null container.
        container.getClass();
        SurveyBaseFragment surveyBaseFragment = null;
        for (SurveyBaseFragment next : (List<SurveyBaseFragment>) container.store.getFragments()) {
            if (next.isAdded() && !next.isHidden()) {
                View view = next.view;
                // A fragment counts as visible when it has a view attached to a window (non-null
                // window token) whose visibility is 0, which is View.VISIBLE.
                if (!(view == null || view.getWindowToken() == null || next.view.getVisibility() != 0)) {
                    surveyBaseFragment = next;
                }
            }
            AppRuntime appRuntime = AppRuntime.INSTANCE;
            ConfigProvider.getInstance().refresh();
            FragmentContainer parseSurveyNavGraph = DataLimiter.childContainerOf(next);
            if (parseSurveyNavGraph != null) {
                Collection<SurveyBaseFragment> children = next.getChildContainer().store.getFragments();
                children.getClass();
                if (!children.isEmpty()) {
                    surveyBaseFragment = findVisibleNode(next.getChildContainer());
                }
            }
        }
        return surveyBaseFragment;
    }

    /**
     * Counts fragments at any depth whose lifecycleState is 7 or more. Example: a parent at 7 with
     * children at 5 and 7 counts 2. Unlike the other walkers, this one recurses into the container
     * that childContainerOf returned.
     */
    public static int countMatchingNodes(FragmentContainer container) {
        int i = 0;
        for (SurveyBaseFragment surveyBaseFragment : (List<SurveyBaseFragment>) container.store.getFragments()) {
            if (surveyBaseFragment.lifecycleState >= 7) {
                i++;
            }
            AppRuntime appRuntime = AppRuntime.INSTANCE;
            ConfigProvider.getInstance().refresh();
            FragmentContainer parseSurveyNavGraph = DataLimiter.childContainerOf(surveyBaseFragment);
            if (parseSurveyNavGraph != null) {
                i += countMatchingNodes(parseSurveyNavGraph);
            }
        }
        return i;
    }

    @Override
    public final String resolve(String str, String str2) {
        return null;
    }

    @Override
    public final int queryVersion(Context context, String str, boolean z) {
        // Both version methods pass their arguments unchanged to ModuleVersions.
        return ModuleVersions.queryVersion(context, str, z);
    }

    @Override
    public final int getVersion(Context context, String str) {
        return ModuleVersions.getVersion(context, str);
    }

    @Override
    public final Object apply(Request request) {
        return null;
    }

    /**
     * On a mobile network with a positive monthly limit, this compares the bytes still to upload
     * with the limit minus this month's stored usage. In every other case only Wi-Fi is allowed.
     */
    public final boolean isBelowDataSizeLimit(Context context, File file) {
        // getClass() makes a null context or file throw NullPointerException before any work.
        context.getClass();
        file.getClass();
        NetworkType networkType = NetworkEnvironment.getNetworkType(context);
        AppRuntime appRuntime = AppRuntime.INSTANCE;
        MobileDataConfig mobileDataConfig = ConfigProvider.getInstance().mobileDataConfig;
        boolean allowed = true;
        // A mobile network whose limit is 0 or less skips this check and is then refused by the
        // Wi-Fi test below.
        if (networkType == NetworkType.MOBILE && mobileDataConfig.monthlyLimit > 0) {
            File parentFile = file.getParentFile();
            long used = 0;
            long length;
            // A file with no parent directory counts only its own length.
            if (parentFile == null) {
                length = file.length();
            } else {
                Object lock = SessionRegistry.lock;
                // The session is looked up by the name of the file's parent directory.
                SessionFiles session = SessionRegistry.find(parentFile.getName());
                if (session != null) {
                    String path = file.getAbsolutePath();
                    // For the session's data or video file, only parts not yet uploaded count.
                    // Example: a 2 MB data file not yet uploaded, plus a 5 MB video already
                    // uploaded, gives 2 MB.
                    if (path.equals(session.dataFile) || path.equals(session.videoFile)) {
                        if (!session.uploadedData && session.dataFile != null) {
                            String str = session.dataFile;
                            length = new File(str).length();
                        } else {
                            length = 0;
                        }
                        if (session.hasVideo && !session.uploadedVideo && session.videoFile != null) {
                            String videoFile = session.videoFile;
                            length = new File(videoFile).length() + length;
                        }
                    } else {
                        // Any other file in a session directory counts the whole directory size,
                        // as does a directory with no registered session.
                        length = FileUtils.directorySize(parentFile);
                    }
                } else {
                    length = FileUtils.directorySize(parentFile);
                }
            }
            // Configured limit in megabytes, converted to bytes
            long limit = mobileDataConfig.monthlyLimit * 1048576L;
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = context.getSharedPreferences("UXCamPreferences", 0);
            // Calendar.get(2) reads Calendar.MONTH, which counts from 0, so adding 1 gives 1 for
            // January up to 12.
            int month = Calendar.getInstance().get(2) + 1;
            synchronized (UploadContext.lock) {
                // Stored usage counts only when its month matches the current one; otherwise used
                // stays 0, so a new month starts from zero usage. The read happens while
                // UploadContext.lock is held.
                if (sharedPreferences != null && sharedPreferences.getInt("current_month", 0) == month) {
                    used = sharedPreferences.getLong("mobile_data_used_size", 0);
                }
            }
            // Logging failures are printed and never stop the check.
            if (Verbose.verboseEnabled) {
                String str2 = "Used mobile data: " + used;
                try {
                    Verbose.Companion.logInternal(str2, Verbose.LogLevel.WARNING, Verbose.LogTag.SESSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: a 100 MB limit is 104857600 bytes; with 100000000 used, 4857600 bytes
            // remain, so a 4000000-byte upload passes and a 5000000-byte one fails.
            if (length <= limit - used) {
                return true;
            }
            if (Verbose.verboseEnabled) {
                String str3 = "Session upload failed with reason: due to monthly mobile data limit which is set to " + limit + " kb";
                try {
                    Verbose.Companion.logInternal(str3, Verbose.LogLevel.ERROR, Verbose.LogTag.SESSION);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // The refusal is recorded as an analytics event tagged with this method's name and the
            // computed limit.
            HashMap hashMap = new HashMap();
            String replace = "[ #event# ]".replace("#event#", "Monthly Data Limit Reached");
            hashMap.put("site_of_error", "DataUsageTrackerImpl::isBelowDataSizeLimit");
            hashMap.put("data_limit_kb", String.valueOf(limit));
            AnalyticsLogger.logEvent(replace, hashMap);
            return false;
        }
        // Reached for any non-mobile network and for mobile without a positive limit; only Wi-Fi
        // passes.
        if (networkType != NetworkType.WIFI) {
            allowed = false;
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.Companion.logInternal("Session upload failed with reason: due to 3G / WIFI policy", Verbose.LogLevel.ERROR, Verbose.LogTag.SESSION);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return allowed;
    }

    // Reads the configuration flag selected by this instance's type.
    @Override
    public final Object supply() {
        // The return type depends on the branch: Boolean, Long, Integer or String. Callers must
        // cast to match the instance they chose, and each branch touches its holder before reading
        // its factory-built flag.
        switch (this.type) {
            case 6: {
                BooleanSwitch flags = (BooleanSwitch) BooleanSwitchHolder.INSTANCE.supplier.value;
                boolean booleanValue = (Boolean) BooleanSwitch.flag.get();
                // new Boolean makes a fresh object on every call, so callers must compare with
                // equals rather than ==.
                return new Boolean(booleanValue);
            }
            case 8: {
                ExperimentFlagsHolder.INSTANCE.get();
                boolean booleanValue = (Boolean) ExperimentFlags.factory.createBoolean(11, "45770412", true).get();
                return new Boolean(booleanValue);
            }
            case 9: {
                ExperimentFlagsHolder.INSTANCE.get();
                boolean booleanValue = (Boolean) ExperimentFlags.factory.createBoolean(19, "45770416", true).get();
                return new Boolean(booleanValue);
            }
            case 11: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (Long) MeasurementConfig.factory.createLong(1, "measurement.app_uninstalled_additional_ad_id_cache_time", 3600000L).get();
            }
            case 12: {
                List registered = FlagRegistry.ALL;
                AttributionFlagsHolder.INSTANCE.get();
                return (Boolean) AttributionFlags.factory.createBoolean(1, "measurement.rb.attribution.service.trigger_uris_high_priority", true).get();
            }
            case 13: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                // Casting the long to int keeps only its low 32 bits, so values outside the int
                // range change; the branches that return int values all do this.
                return (int) ((Long) MeasurementConfig.factory.createLong(79, "measurement.upload.max_realtime_events_per_day", 10L).get()).longValue();
            }
            case 14: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (String) MeasurementConfig.factory.createString(49, "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
            }
            case 15: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (int) ((Long) MeasurementConfig.factory.createLong(41, "measurement.sgtm.batch.retry_max_count", -1L).get()).longValue();
            }
            case 16: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (Long) MeasurementConfig.factory.createLong(5, "measurement.config.cache_time", 86400000L).get();
            }
            case 17: {
                List registered = FlagRegistry.ALL;
                RolloutFlags flags = (RolloutFlags) RolloutFlagsHolder.INSTANCE.supplier.value;
                return (Boolean) RolloutFlags.factory.createBoolean(4, "45845613", false).get();
            }
            case 18: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (Long) MeasurementConfig.factory.createLong(68, "measurement.upload.backoff_period", 43200000L).get();
            }
            case 19: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (Long) MeasurementConfig.factory.createLong(27, "measurement.upload.minimum_delay", 500L).get();
            }
            case 21: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (int) ((Long) MeasurementConfig.factory.createLong(22, "measurement.audience.filter_result_max_count", 200L).get()).longValue();
            }
            case 22: {
                List registered = FlagRegistry.ALL;
                TestFlagsHolder.INSTANCE.get();
                return (Long) TestFlags.factory.createLong(4, "measurement.test.long_flag", -1L).get();
            }
            case 23: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (int) ((Long) MeasurementConfig.factory.createLong(19, "measurement.upload.max_event_parameter_value_length", 500L).get()).longValue();
            }
            case 25: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (String) MeasurementConfig.factory.createString(31, "measurement.rb.attribution.app_allowlist", "").get();
            }
            case 26: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (int) ((Long) MeasurementConfig.factory.createLong(59, "measurement.rb.attribution.max_retry_delay_seconds", 16L).get()).longValue();
            }
            case 27: {
                List registered = FlagRegistry.ALL;
                MeasurementConfigHolder.INSTANCE.get();
                return (Boolean) MeasurementConfig.factory.createBoolean(10, "measurement.config.default_flag_values", true).get();
            }
            case 28: {
                List registered = FlagRegistry.ALL;
                FeatureToggle toggle = (FeatureToggle) FeatureToggleHolder.INSTANCE.supplier.value;
                return (Boolean) FeatureToggle.flag.get();
            }
            // Every type code without its own case ends up here and gets an Integer.
            default: {
                List registered = FlagRegistry.ALL;
                LimitSetting setting = (LimitSetting) LimitSettingHolder.INSTANCE.supplier.value;
                return (int) ((Long) LimitSetting.flag.get()).longValue();
            }
        }
    }

    /**
     * The second argument is ignored; this behaves like the one-argument constructor.
     */
    public FlagSupplier(int i, Object ignored) {
        this.type = i;
    }
}
