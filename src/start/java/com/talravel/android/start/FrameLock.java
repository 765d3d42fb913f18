package com.talravel.android.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.Band;
import unnamed.CaptureRequest3;
import unnamed.FrameLockManager;
import unnamed.FrameLockState;
import unnamed.FrameLockStateProvider;
import unnamed.FrameSlots;
import unnamed.MarkerReadiness;

import static org.robolectric.Shadows.shadowOf;

/**
 * The frame lock on the recorded screen ({@code uxcapture lock ...}): the SDK's FrameLockManager puts its marker
 * overlay (FrameMarkerDrawable) on the screen's decor view, each drawn frame stamps the next frame number (1 to 255)
 * into the frame's corners, and the capture is matched to that number by reading the marks back (scanBitmap), which
 * gives the occlusion bands stored under it (buildFrame).
 * <ul>
 *   <li>{@code lock on}: attaches the manager to the screen's decor view (its overlay is installed on the main thread);
 *   {@code lock off}: detaches it (the overlays are disarmed);</li>
 *   <li>{@code lock frame}: captures the screen (the renderer's captor) and prints the numbers stamped while it was
 *   drawn, the number read back from the bitmap, and the bands stored under it;</li>
 *   <li>{@code lock close}: the screen's window goes away and the manager drops the overlays whose views left their
 *   window ({@code removeDetached}).</li>
 * </ul>
 */
final class FrameLock
{
    interface Captor { Bitmap capture() throws Exception; }

    private final PrintStream out;
    /** What the WebView agents report; no agent runs in this build, so it stays empty. */
    private final FrameLockStateProvider agents = new FrameLockStateProvider(new FrameLockState());
    private final FrameLockManager manager = new FrameLockManager(null, new FrameSlots(), null, null, () -> true, agents, agents);
    private final List<Integer> stamped = new ArrayList<>();

    FrameLock(PrintStream out)
    {
        this.out = out;
    }

    void run(Activity screen, String[] words, Captor captor) throws Exception
    {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        switch (words[1])
        {
            case "on":
                manager.attach(decor, stamped::add);
                shadowOf(Looper.getMainLooper()).idle();
                out.println("frame lock on: overlay " + (manager.findOverlay(decor) != null ? "on the decor view, armed " + manager.findOverlay(decor).armed : "none"));
                break;
            case "off":
                manager.detach();
                out.println("frame lock off");
                break;
            case "close":
                screen.getWindowManager().removeViewImmediate(decor);
                manager.removeDetached();
                out.println("screen closed: overlay " + (manager.findOverlay(decor) != null ? "kept" : "dropped"));
                break;
            case "frame":
                stamped.clear();
                Bitmap bitmap = captor.capture();
                CaptureRequest3 request = FrameLockManager.scanBitmap(manager, bitmap, 0L, null, 2 | 4);
                MarkerReadiness stats = manager.getStats();
                out.println("lock frame " + bitmap.getWidth() + "x" + bitmap.getHeight() + ": stamped " + stamped + ", read " + (request == null ? "nothing (scan failed)" : request.requestId == 0 ? "no marker" : request.requestId)
                        + " (overlay draws " + stats.paintCount + ", geometry stable " + stats.webViewGeometryStable + ")");
                if (request == null) break;
                if (request.markers == null) out.println("  no bands for this frame");
                else
                {
                    out.println("  " + request.markers.size() + " band(s), ring " + (request.ringMs == Long.MAX_VALUE ? "not yet repeated" : request.ringMs + " ms") + ", max age " + request.maxAgeMs + " ms");
                    for (Object item : request.markers)
                    {
                        Band band = (Band) item;
                        out.println("  band " + viewName(screen, band.index) + " at " + Capture.WindowRects.text(new RectF(band.rect)) + " " + band.reason + " ready " + band.isReady());
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("unknown uxcapture lock line: " + String.join(" ", words));
        }
    }

    /** A band's WebView by its view id (bands name it by its identity hash). */
    private static String viewName(Activity screen, int identity)
    {
        View web = screen.findViewById(RecordedActivity.WEB);
        return web != null && System.identityHashCode(web) == identity ? "WebView " + RecordedActivity.WEB : "view #" + identity;
    }
}
