/*
 * Mutable state of one camera capture setup, shared with subclasses: output and input
 * configuration, session, a duplicate-free surface set kept in insertion order, a capture-config
 * accumulator, pending captures, outputs, listeners and a pending counter.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class CameraInputState {
    public OutputConfig outputConfig;
    public InputConfiguration inputConfig;
    public final LinkedHashSet surfaces = new LinkedHashSet<>();
    public CameraSession session;
    public final CaptureConfigAccumulator tracker = new CaptureConfigAccumulator();
    public final ArrayList pendingCaptures = new ArrayList<>();
    public final ArrayList outputs = new ArrayList<>();
    public final ArrayList listeners = new ArrayList<>();
    public int pendingCount = 0;
}
