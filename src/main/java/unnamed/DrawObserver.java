package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.uxcam.screenshot.marker.MarkerChangeState;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The sampler of one marker overlay: samples its WebView regions (source) on each draw, keeps their
 * recent rects and fingerprint, and stores each stamped frame number's bands in the shared slot
 * table.
 */
public final class DrawObserver {
    public final DrawTarget source;
    public final SlotTable slotTable;
    public final Function1 snapshotLookup;
    public final FrameLockStateProvider snapshotState;
    public final int viewId;
    public final Function2 timeHash;
    public final Function0 reporterProvider;

    public volatile boolean sampleFailed;
    public volatile MarkerChangeState changeState;
    public final LinkedHashMap regionHistory = new LinkedHashMap();
    public volatile List mergedRegions = Collections.emptyList();
    public volatile long lastSampleTime;
    public volatile long lastVerifiedTime;
    public volatile long committedHash;
    public volatile long pendingHash;
    public volatile List bands;
    public volatile int errorMask;

    public DrawObserver(DrawTarget source, SlotTable slotTable, Function1 snapshotLookup,
            FrameLockStateProvider snapshotState, int viewId, Function2 timeHash) {
        this.source = source;
        this.slotTable = slotTable;
        this.snapshotLookup = snapshotLookup;
        this.snapshotState = snapshotState;
        this.viewId = viewId;
        this.timeHash = timeHash;
        RegionReporter reporter = (id, layer, index) -> {
            if (FrameLockFunctions.DEBUG_ENABLED.invoke()) {
                Log.d("UXCam-FrameLock", "SAMPLE wv=" + id + " layer=" + layer + " index=" + index);
            }
        };
        this.reporterProvider = () -> reporter;
    }

    /** The frame number was stamped: its bands are the last sampled ones, which are now committed. */
    public final void sampleAndDispatch(int number, int width, int height) {
        committedHash = pendingHash;
        List current = bands;
        slotTable.setSlot(number, current != null ? current : Collections.emptyList(), SystemClock.uptimeMillis(),
                errorMask, width, height);
    }
}
