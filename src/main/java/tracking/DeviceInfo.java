/*
 * Read-only view of the device's maker, model, platform level and locale.
 */
package tracking;

public interface DeviceInfo {
    String getManufacturer();
    Integer getSdkVersion();
    String getModel();
    String getLanguageTag();
}
