/*
 * Turns raw sensor angles from Android's OrientationEventListener into notifications, and the
 * constructor used decides how. With a RotationTracker, degrees are quantised to rotations 0 to 3
 * and registered callbacks hear of each change. With an OrientationMonitor, a changed orientation
 * is posted to the host's dispatcher.
 */
package app.sdk;

import app.camera3.OrientationHost;
import app.camera3.OrientationMonitor;
import app.camera3.OrientationUpdate;
import app.collections.CollectionUtils;

import android.content.Context;
import android.view.OrientationEventListener;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public final class OrientationListener extends OrientationEventListener {
    public final int mode;
    /**
     * A RotationTracker in mode 0 or an OrientationMonitor in mode 1; onOrientationChanged casts
     * it according to mode.
     */
    public final Object target;

    public OrientationListener(OrientationMonitor monitor, Context context) {
        super(context);
        this.mode = 1;
        this.target = monitor;
    }

    public OrientationListener(Context context, RotationTracker tracker) {
        super(context);
        this.mode = 0;
        this.target = tracker;
    }

    @Override
    public final void onOrientationChanged(int n) {
        switch (this.mode) {
            case 0: {
                // -1 is the platform's unknown-orientation value, so no rotation is derived from
                // it.
                if (n == -1) break;
                RotationTracker tracker = (RotationTracker) this.target;
                int rotation;
                // With no rotation known yet, the circle splits into plain bands: 100 gives 3, 200
                // gives 2, 300 gives 1, and under 45 or from 315 up gives 0.
                if (tracker.rotation == -1) {
                    if (n < 0 || n >= 45) {
                        if (45 <= n && n < 135) {
                            rotation = 3;
                        } else if (135 <= n && n < 225) {
                            rotation = 2;
                        } else if (225 <= n && n < 315) {
                            rotation = 1;
                        } else {
                            rotation = 0;
                        }
                    } else {
                        rotation = 0;
                    }
                } else if ((n < 0 || n >= 40) && (320 > n || n >= 360)) {
                    // Narrower ranges once a rotation is known, to avoid flicker near boundaries
                    if (50 <= n && n < 130) {
                        rotation = 3;
                    } else if (140 <= n && n < 220) {
                        rotation = 2;
                    } else if (230 <= n && n < 310) {
                        rotation = 1;
                    } else {
                        // Angles in the gaps between bands, such as 135, keep the previous
                        // rotation.
                        rotation = tracker.rotation;
                    }
                } else {
                    // Once a rotation is known, 0 to 39 or 320 to 359 always maps to 0.
                    rotation = 0;
                }
                if (tracker.rotation == rotation) break;
                tracker.rotation = rotation;
                Iterable listeners;
                // The listeners are copied under the tracker's lock so the callbacks run without
                // holding it.
                synchronized (tracker.lock) {
                    listeners = CollectionUtils.toList((Iterable) tracker.listeners.values());
                }
                for (OrientationCallback orientationCallback : (Iterable<OrientationCallback>) listeners) {
                    orientationCallback.onAngleChanged(rotation);
                }
                break;
            }
            default: {
                OrientationMonitor monitor = (OrientationMonitor) this.target;
                PlatformChannel.DeviceOrientation orientation = monitor.currentOrientation();
                if (!orientation.equals(monitor.lastOrientation)) {
                    OrientationHost host = monitor.host;
                    host.dispatcher.post(new OrientationUpdate(host, monitor, orientation));
                }
                // Updated on every event, changed or not, so the next call compares against the
                // latest reading.
                monitor.lastOrientation = orientation;
            }
        }
    }
}
