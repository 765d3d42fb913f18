package io.flutter.plugins.camerax;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * A camera's observable value as Dart's LiveData sees it: what it holds, its current value, and (for a LiveData of
 * the camera) the observers that Dart added.
 */
public final class LiveDataWrapper {
    public final LiveDataSupportedType type;
    private final Supplier<Object> value;
    private final LiveData<?> liveData;
    private final List<Observer<Object>> observers = new ArrayList<>();

    public LiveDataWrapper(final LiveDataSupportedType type, final Supplier<Object> value) {
        this.type = type;
        this.value = value;
        this.liveData = null;
    }

    public LiveDataWrapper(final LiveDataSupportedType type, final LiveData<?> liveData) {
        this.type = type;
        this.value = liveData::getValue;
        this.liveData = liveData;
    }

    public Object getValue() {
        return value.get();
    }

    /** Adds an observer, told of the current value and of each change (the plugin follows no lifecycle owner). */
    public void observe(final Observer<Object> observer) {
        if (liveData == null) throw new UnsupportedOperationException("This LiveData cannot be observed");
        observers.add(observer);
        ((LiveData<Object>) liveData).observeForever(observer);
    }

    public void removeObservers() {
        for (final Observer<Object> observer : observers) ((LiveData<Object>) liveData).removeObserver(observer);
        observers.clear();
    }
}
