package io.flutter.plugins.camerax;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's observable value as Dart's LiveData sees it: what it holds, its current value, and the observers that Dart added.
 */
public final class LiveDataWrapper {
    public final LiveDataSupportedType type;
    private final LiveData<?> liveData;
    private final List<Observer<Object>> observers = new ArrayList<>();

    public LiveDataWrapper(final LiveDataSupportedType type, final LiveData<?> liveData) {
        this.type = type;
        this.liveData = liveData;
    }

    public Object getValue() {
        return liveData.getValue();
    }

    /** Adds an observer, told of the current value and of each change (the plugin follows no lifecycle owner). */
    public void observe(final Observer<Object> observer) {
        observers.add(observer);
        ((LiveData<Object>) liveData).observeForever(observer);
    }

    public void removeObservers() {
        for (final Observer<Object> observer : observers) ((LiveData<Object>) liveData).removeObserver(observer);
        observers.clear();
    }
}
