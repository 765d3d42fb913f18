/*
 * Runs a one-argument callback that picks its handler from a fixed mode, and every handler acts on
 * the same ExtendedRecord owner. Mode 0 decodes a JSON input stream into an event object, mode 1
 * delegates to StoredLogReader, mode 2 applies a whole configuration map and mode 3 stores
 * identity data. Modes 4 to 16 each write one setting, and any higher mode maps a person-profile
 * policy string. Mode 2 fans out by building child appliers in modes 5 to 14 and passing each one,
 * with its option key, to ChannelBridge.applyOption. The setter modes return Unit.INSTANCE.
 */
package unnamed;

import com.brimelio.PersonProfiles;
import com.brimelio.BrimeLioEvent;
import com.brimelio.internal.EndpointSpec$Companion$ai$lambda$15$$inlined$deserialize$1;
import com.brimelio.internal.EndpointSpec$Companion$logs$lambda$37$$inlined$deserialize$1;
import com.brimelio.logs.BrimeLioLogSeverity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingsApplier implements Function1 {
    /**
     * Set at construction and never changed. invoke switches on it, and any value outside 0 to 16
     * reaches the policy branch.
     */
    public final int mode;
    public final ExtendedRecord owner;

    /**
     * Creates the mode 2 applier, which spreads a configuration map over the owner's settings.
     */
    public SettingsApplier(ChannelBridge channelBridge, ExtendedRecord extendedRecord) {
        this.mode = 2;
        this.owner = extendedRecord;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        Map map = null;
        ExtendedRecord extendedRecord = this.owner;
        String str = null;
        Object obj2 = null;
        switch (i) {
            case 0:
                InputStream body = (InputStream) obj;
                body.getClass();
                // Reads the stream as UTF-8 through an 8192-character buffer, and the owner's Gson
                // instance builds the target type given by the helper's getType().
                return (BrimeLioEvent) extendedRecord.serializer().gson.fromJson(new BufferedReader(new InputStreamReader(body, CharsetConstants.utf8), 8192), new EndpointSpec$Companion$ai$lambda$15$$inlined$deserialize$1().getType());
            case 1:
                // The stored log record reader (moved to StoredLogReader).
                return new StoredLogReader(extendedRecord).invoke(obj);
            case 2:
                Map config = (Map) obj;
                ArrayList arrayList = ChannelBridge.entries;
                config.getClass();
                // Each option key is paired with a child applier whose mode writes that one field,
                // and the keys map to modes 5 to 14 in the order listed. Adding an option
                // therefore needs both a new call here and a new case below.
                ChannelBridge.applyOption("serviceName", config, new SettingsApplier(extendedRecord, 5));
                ChannelBridge.applyOption("serviceVersion", config, new SettingsApplier(extendedRecord, 6));
                ChannelBridge.applyOption("environment", config, new SettingsApplier(extendedRecord, 7));
                ChannelBridge.applyOption("resourceAttributes", config, new SettingsApplier(extendedRecord, 8));
                ChannelBridge.applyOption("flushIntervalSeconds", config, new SettingsApplier(extendedRecord, 9));
                ChannelBridge.applyOption("flushAt", config, new SettingsApplier(extendedRecord, 10));
                ChannelBridge.applyOption("maxBatchSize", config, new SettingsApplier(extendedRecord, 11));
                ChannelBridge.applyOption("maxBufferSize", config, new SettingsApplier(extendedRecord, 12));
                ChannelBridge.applyOption("rateCapMaxLogs", config, new SettingsApplier(extendedRecord, 13));
                ChannelBridge.applyOption("rateCapWindowSeconds", config, new SettingsApplier(extendedRecord, 14));
                return Unit.INSTANCE;
            case 3:
                Map args = (Map) obj;
                ArrayList arrayList2 = ChannelBridge.entries;
                args.getClass();
                // Every entry is optional: a missing key or a value of the wrong type becomes
                // null, so a malformed map does not throw here. For example, a distinctId of 42 is
                // stored as null.
                Object obj16 = args.get("distinctId");
                String str10 = obj16 instanceof String ? (String) obj16 : null;
                Object obj17 = args.get("isIdentifiedId");
                Boolean bool = obj17 instanceof Boolean ? (Boolean) obj17 : null;
                // isIdentifiedId defaults to false when it is absent, null or not a Boolean.
                boolean booleanValue = bool != null ? bool.booleanValue() : false;
                Object obj18 = args.get("featureFlags");
                Map map4 = obj18 instanceof Map ? (Map) obj18 : null;
                Object obj19 = args.get("featureFlagPayloads");
                if (obj19 instanceof Map) {
                    map = (Map) obj19;
                    obj2 = map;
                }
                // The whole payload is replaced on each call, so keys left out of a later map
                // clear the earlier values.
                extendedRecord.identifyPayload = new IdentifyPayload(str10, booleanValue, map4, map);
                return Unit.INSTANCE;
            case 4:
                Double timeout = (Double) obj;
                // A null timeout fails here with NullPointerException before the owner's listener
                // value changes.
                timeout.getClass();
                ArrayList arrayList3 = ChannelBridge.entries;
                extendedRecord.listener.value = timeout;
                return Unit.INSTANCE;
            case 5:
                String serviceName = (String) obj;
                ArrayList arrayList4 = ChannelBridge.entries;
                // Modes 5 to 7 reject null through getClass() before overwriting the matching
                // resourceConfig string.
                serviceName.getClass();
                extendedRecord.resourceConfig.serviceName = serviceName;
                return Unit.INSTANCE;
            case 6:
                String serviceVersion = (String) obj;
                ArrayList arrayList5 = ChannelBridge.entries;
                serviceVersion.getClass();
                extendedRecord.resourceConfig.serviceVersion = serviceVersion;
                return Unit.INSTANCE;
            case 7:
                String environment = (String) obj;
                ArrayList arrayList6 = ChannelBridge.entries;
                environment.getClass();
                extendedRecord.resourceConfig.environment = environment;
                return Unit.INSTANCE;
            case 8:
                Map attributes = (Map) obj;
                ArrayList arrayList7 = ChannelBridge.entries;
                attributes.getClass();
                ResourceConfig resourceConfig = extendedRecord.resourceConfig;
                // Both the map and the resourceConfig are null-checked before the attributes are
                // replaced.
                resourceConfig.getClass();
                resourceConfig.resourceAttributes = attributes;
                return Unit.INSTANCE;
            case 9:
                // Modes 9 to 14 unbox an Integer, so a null argument throws NullPointerException
                // and any other type throws ClassCastException. No range check is done, so zero or
                // negative values are stored as given.
                int intValue = ((Integer) obj).intValue();
                ArrayList arrayList8 = ChannelBridge.entries;
                extendedRecord.resourceConfig.flushIntervalSeconds = intValue;
                return Unit.INSTANCE;
            case 10:
                int intValue2 = ((Integer) obj).intValue();
                ArrayList arrayList9 = ChannelBridge.entries;
                extendedRecord.resourceConfig.flushAt = intValue2;
                return Unit.INSTANCE;
            case 11:
                int intValue3 = ((Integer) obj).intValue();
                ArrayList arrayList10 = ChannelBridge.entries;
                extendedRecord.resourceConfig.maxBatchSize = intValue3;
                return Unit.INSTANCE;
            case 12:
                int intValue4 = ((Integer) obj).intValue();
                ArrayList arrayList11 = ChannelBridge.entries;
                extendedRecord.resourceConfig.maxBufferSize = intValue4;
                return Unit.INSTANCE;
            case 13:
                int intValue5 = ((Integer) obj).intValue();
                ArrayList arrayList12 = ChannelBridge.entries;
                extendedRecord.resourceConfig.rateCapMaxLogs = intValue5;
                return Unit.INSTANCE;
            case 14:
                int intValue6 = ((Integer) obj).intValue();
                ArrayList arrayList13 = ChannelBridge.entries;
                extendedRecord.resourceConfig.rateCapWindowSeconds = intValue6;
                return Unit.INSTANCE;
            case 15:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                ArrayList arrayList14 = ChannelBridge.entries;
                ((FlushConfig) extendedRecord.flushHolder.config).enabled = booleanValue2;
                return Unit.INSTANCE;
            case 16:
                int intValue7 = ((Integer) obj).intValue();
                ArrayList arrayList15 = ChannelBridge.entries;
                ((FlushConfig) extendedRecord.flushHolder.config).intervalSeconds = intValue7;
                return Unit.INSTANCE;
            default:
                String policy = (String) obj;
                ArrayList arrayList16 = ChannelBridge.entries;
                policy.getClass();
                // The match is exact and case-sensitive: only always, never and identifiedOnly
                // change personProfiles. Any other string, such as Always, leaves the previous
                // policy in place and still returns Unit.
                switch (policy.hashCode()) {
                    case -1414557169:
                        if (policy.equals("always")) {
                            PersonProfiles personProfiles = PersonProfiles.ALWAYS;
                            personProfiles.getClass();
                            extendedRecord.personProfiles = personProfiles;
                            break;
                        }
                        break;
                    case 104712844:
                        if (policy.equals("never")) {
                            PersonProfiles personProfiles2 = PersonProfiles.NEVER;
                            personProfiles2.getClass();
                            extendedRecord.personProfiles = personProfiles2;
                            break;
                        }
                        break;
                    case 469793511:
                        if (policy.equals("identifiedOnly")) {
                            PersonProfiles personProfiles3 = PersonProfiles.IDENTIFIED_ONLY;
                            personProfiles3.getClass();
                            extendedRecord.personProfiles = personProfiles3;
                            break;
                        }
                        break;
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Mode 2 uses this constructor to build the field appliers, and the mode is stored without a
     * check.
     */
    public SettingsApplier(ExtendedRecord extendedRecord, int i) {
        this.mode = i;
        this.owner = extendedRecord;
    }
}
