// Stand-in for the Mapbox Maps SDK's com.mapbox.bindgen.Expected (the SDK is a renderer, not served):
// the result of a native call, either an error or a value.
package com.mapbox.bindgen;

public final class Expected<E, V> {
    private final E error;
    private final V value;

    private Expected(E error, V value) {
        this.error = error;
        this.value = value;
    }

    public static <E, V> Expected<E, V> ofError(E error) {
        return new Expected<>(error, null);
    }

    public static <E, V> Expected<E, V> ofValue(V value) {
        return new Expected<>(null, value);
    }

    public boolean isError() {
        return error != null;
    }

    public E getError() {
        return error;
    }

    public V getValue() {
        return value;
    }
}
