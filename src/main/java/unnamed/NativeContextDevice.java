/*
 * Immutable record of device details such as identifiers, manufacturer, model, name, type,
 * ad-tracking flag, advertising id, tracking status and token. It can be rebuilt from a positional
 * list and has value-based equals, hashCode and toString.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NativeContextDevice {
    public final String deviceId;
    public final String manufacturer;
    public final String model;
    public final String deviceName;
    public final String deviceType;
    public final Boolean adTrackingEnabled;
    public final String advertisingId;
    public final String trackingStatus;
    public final String token;

    /**
     * No field is checked, so any of them may be null; equals and hashCode handle nulls.
     */
    public NativeContextDevice(String deviceId, String manufacturer, String model, String deviceName, String deviceType, Boolean adTrackingEnabled, String advertisingId, String trackingStatus, String token) {
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.model = model;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.adTrackingEnabled = adTrackingEnabled;
        this.advertisingId = advertisingId;
        this.trackingStatus = trackingStatus;
        this.token = token;
    }

    /** The device from the list that the codec writes: the fields in their declared order. */
    public static NativeContextDevice fromList(List<?> list) {
        // A list shorter than nine elements throws IndexOutOfBoundsException, a wrong element type
        // throws ClassCastException, and elements after the ninth are ignored.
        return new NativeContextDevice((String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3),
                (String) list.get(4), (Boolean) list.get(5), (String) list.get(6), (String) list.get(7), (String) list.get(8));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NativeContextDevice)) {
            return false;
        }
        NativeContextDevice nativeContextDevice = (NativeContextDevice) obj;
        // Intrinsics.areEqual is null-safe, so two null fields compare equal.
        return Intrinsics.areEqual(this.deviceId, nativeContextDevice.deviceId) && Intrinsics.areEqual(this.manufacturer, nativeContextDevice.manufacturer) && Intrinsics.areEqual(this.model, nativeContextDevice.model) && Intrinsics.areEqual(this.deviceName, nativeContextDevice.deviceName) && Intrinsics.areEqual(this.deviceType, nativeContextDevice.deviceType) && Intrinsics.areEqual(this.adTrackingEnabled, nativeContextDevice.adTrackingEnabled) && Intrinsics.areEqual(this.advertisingId, nativeContextDevice.advertisingId) && Intrinsics.areEqual(this.trackingStatus, nativeContextDevice.trackingStatus) && Intrinsics.areEqual(this.token, nativeContextDevice.token);
    }

    @Override
    public final int hashCode() {
        // Standard fold, hash = hash × 31 + field hash, in field order with null counting as 0; if
        // only token is set to "a", the result is 97.
        String str = this.deviceId;
        int i = 0;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.manufacturer;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.model;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.deviceName;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.deviceType;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        Boolean bool = this.adTrackingEnabled;
        int hashCode6 = (hashCode5 + (bool == null ? 0 : bool.hashCode())) * 31;
        String str6 = this.advertisingId;
        int hashCode7 = (hashCode6 + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.trackingStatus;
        int hashCode8 = (hashCode7 + (str7 == null ? 0 : str7.hashCode())) * 31;
        String str8 = this.token;
        if (str8 != null) {
            i = str8.hashCode();
        }
        // The token hash is added last without a final multiply, as in any fold of this kind.
        return hashCode8 + i;
    }

    @Override
    public final String toString() {
        // Labels id, name and type differ from the field names deviceId, deviceName and
        // deviceType.
        StringBuilder sb = new StringBuilder("NativeContextDevice(id=");
        sb.append(this.deviceId);
        sb.append(", manufacturer=");
        sb.append(this.manufacturer);
        sb.append(", model=");
        sb.append(this.model);
        sb.append(", name=");
        sb.append(this.deviceName);
        sb.append(", type=");
        sb.append(this.deviceType);
        sb.append(", adTrackingEnabled=");
        sb.append(this.adTrackingEnabled);
        sb.append(", advertisingId=");
        sb.append(this.advertisingId);
        sb.append(", trackingStatus=");
        sb.append(this.trackingStatus);
        sb.append(", token=");
        return sb.append(this.token).append(')').toString();
    }
}
