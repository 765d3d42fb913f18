/*
 * Each constant pairs the code string Dart receives with a readable description; toString returns
 * the code, so string conversion yields the code, not the constant's name.
 */
package com.baseflow.geolocator.errors;

/** The geolocator plugin's errors: the code Dart sees, and its description. */
public enum ErrorCodes {
    locationServicesDisabled("LOCATION_SERVICES_DISABLED", "Location services are disabled. To receive location updates the location services should be enabled."),
    permissionDenied("PERMISSION_DENIED", "User denied permissions to access the device's location.");

    private final String code;
    private final String description;

    ErrorCodes(String code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return code;
    }

    public String toDescription() {
        return description;
    }
}
