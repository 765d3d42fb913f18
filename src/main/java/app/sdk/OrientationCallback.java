package app.sdk;

/** Callback for device orientation changes. */
public abstract class OrientationCallback {
    public abstract void onAngleChanged(int rotation);
}
