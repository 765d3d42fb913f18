package io.flutter.plugins.camerax;

import java.util.function.Supplier;

/** A camera's observable value as Dart's LiveData sees it: what it holds, and its current value. */
public final class LiveDataWrapper {
    public final LiveDataSupportedType type;
    private final Supplier<Object> value;

    public LiveDataWrapper(final LiveDataSupportedType type, final Supplier<Object> value) {
        this.type = type;
        this.value = value;
    }

    public Object getValue() {
        return value.get();
    }
}
