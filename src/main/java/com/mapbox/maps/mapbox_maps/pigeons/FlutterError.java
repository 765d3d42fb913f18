package com.mapbox.maps.mapbox_maps.pigeons;

/**
 * An error that a pigeon host API throws to answer Dart with its own code, message and details.
 */
public class FlutterError extends RuntimeException {
    private final String code;
    private final Object details;

    public FlutterError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public String getCode() {
        return code;
    }

    public Object getDetails() {
        return details;
    }
}
