/*
 * Gives a MapView a lifecycle of its own that follows the lifecycle owner found from the view. The
 * view is held only weakly. Binding runs from the constructor when the view is already attached,
 * and otherwise is left to the registered attach listener. The binder is itself an owner whose
 * lifecycle is its registry.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.Lifecycle$State;

import com.mapbox.maps.MapView;

import java.lang.ref.WeakReference;

public final class MapViewLifecycleBinder implements OwnerRef {
    public boolean attached;
    public OwnerRef owner;
    public final WeakReference viewRef;
    public final LifecycleRegistry registry;
    public final LifecycleObserverHolder lifecycleObserver;
    public final AttachListener attachStateListener;

    /**
     * The listener is registered before the attached check, so a view that attaches later can
     * still be bound.
     */
    public MapViewLifecycleBinder(MapView mapView) {
        this.viewRef = new WeakReference<>(mapView);
        this.registry = new LifecycleRegistry(this, true);
        this.lifecycleObserver = new LifecycleObserverHolder(5, this);
        this.attachStateListener = new AttachListener(7, this);
        mapView.addOnAttachStateChangeListener(this.attachStateListener);
        if (mapView.isAttachedToWindow()) {
            bindToOwner(mapView);
        }
    }

    public final void bindToOwner(View view) {
        // Binding runs once; attached is set only after an owner was found and observed.
        if (this.attached) {
            return;
        }
        OwnerRef ownerRef = this.owner;
        LifecycleObserverHolder lifecycleObserverHolder = this.lifecycleObserver;
        // Drops the observer from any earlier owner before a new one is looked up.
        if (ownerRef != null) {
            LifecycleTracker lifecycle = ownerRef.getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(lifecycleObserverHolder);
            }
        }
        OwnerRef ownerRefFindLifecycleOwner = ResourceUtils.findLifecycleOwner(view);
        if (ownerRefFindLifecycleOwner == null) {
            // With no owner found, the message goes to throwIllegalState and nothing is bound or
            // marked attached.
            SdkLogMessage.throwIllegalState("Please ensure that the hosting activity/fragment is a valid LifecycleOwner");
            return;
        }
        Lifecycle$State currentState = ownerRefFindLifecycleOwner.getLifecycle().getCurrentState();
        LifecycleRegistry lifecycleRegistry = this.registry;
        // The registry takes the owner's current state before the observer is added, so it starts
        // in step with the owner.
        lifecycleRegistry.setCurrentState(currentState);
        ownerRefFindLifecycleOwner.getLifecycle().addObserver(lifecycleObserverHolder);
        this.owner = ownerRefFindLifecycleOwner;
        this.attached = true;
    }

    @Override
    public final LifecycleTracker getLifecycle() {
        return this.registry;
    }
}
