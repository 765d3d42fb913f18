/*
 * Packs one of five deferred actions into a Runnable, chosen by kind, with three untyped arguments
 * and a flag that run() casts back to the types its branch expects. Kind 0 forwards to a static
 * dg8 call, kind 1 replaces a px8's pending request, kind 2 relays a WebViewClient visited-history
 * callback over a Flutter pigeon channel, kind 3 re-triggers a session upload under a per-session
 * lock, and any other kind runs a screenshot strategy and then its cleanup. Callers must pass
 * arguments in the order and types their branch casts to, or run() throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import androidx.camera.core.impl.Timebase;

import com.uxcam.screenaction.log.Verbose;

import java.util.concurrent.locks.ReentrantLock;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); any value outside 0 to 3 goes to the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;

    /**
     * Kind 2 shortcut: second holds the URL and third the WebView, matching that branch's casts.
     */
    public DispatchRunnable(hlb first, WebView third, String second, boolean flag) {
        this.kind = 2;
        this.first = first;
        this.third = third;
        this.second = second;
        this.flag = flag;
    }

    public DispatchRunnable(int kind, Object first, Object second, Object third, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                dg8 target = (dg8) this.first;
                String value = (String) this.second;
                String extra = (String) this.third;
                boolean flag = this.flag;
                dg8.f(target, value, extra, flag, false, 8);
                return;
            }
            case 1: {
                px8 recorderController = (px8) this.first;
                boolean flag = this.flag;
                hba surfaceRequest = (hba) this.second;
                Timebase timebase = (Timebase) this.third;

                hba currentRequest = recorderController.z;
                // The previous request is cancelled through c() only when it exists and its h.b
                // future has not finished; a completed one is left alone.
                if (!(currentRequest == null || currentRequest.h.b.isDone())) {
                    recorderController.z.c();
                }

                // The new flag, request and timebase replace the old ones before j runs, so the
                // next kind-1 task sees this request as current.
                recorderController.l0 = flag;
                recorderController.z = surfaceRequest;
                recorderController.A = timebase;
                recorderController.j(surfaceRequest, timebase, true);

                return;
            }
            case 2: {
                hlb webViewInstance = (hlb) this.first;
                WebView webView = (WebView) this.third;
                String url = (String) this.second;
                boolean flag = this.flag;

                n23 webViewInstanceHolder = webViewInstance.a;
                u9b callback = new u9b(24);
                // The getClass calls act as null checks, so a null WebView, URL or registrar
                // throws before anything is sent.
                webView.getClass();
                url.getClass();
                m4 registrar = webViewInstanceHolder.a;
                registrar.getClass();
                // An instance unknown to the manager is reported as a missing-instance error
                // through ph1.q and no message is sent.
                if (!((ym4) registrar.c).i(webViewInstance)) {
                    ph1.q(new cq("missing-instance-error", "Callback to `WebViewClient.doUpdateVisitedHistory` failed because native instance was not in the instance manager.", ""));
                    return;
                }
                // Sends instance, WebView, URL and flag as one message on the named channel; the
                // reply reaches a j28 wrapping the u9b.
                new pl9((wl0) registrar.b, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory", registrar.v(), null).H(hwc.I(webViewInstance, webView, url, flag), new j28(7, callback));
                return;
            }
            case 3: {
                p2c uploadManager = (p2c) this.first;
                String sessionId = (String) this.second;
                String detail = (String) this.third;
                boolean flag = this.flag;

                mfc sessionController = uploadManager.a;
                // The lock is per session id, so work on one session is serialized while other
                // sessions proceed; finally releases it even on the early return below.
                ReentrantLock lock = h2c.j(sessionId);
                lock.lock();
                try {
                    Object sessionStore = sessionController.c;
                    gtc context = h2c.i(sessionId);
                    // A session whose context has r set is skipped entirely, while a missing
                    // context still allows the upload.
                    if (context == null || !context.r) {
                        y6c metadata = sessionController.E(sessionId);
                        if (metadata != null) {
                            ei7 logMessage = new ei7(sessionId, detail, 3);
                            Verbose.LogTag logTag = Verbose.LogTag.SESSION_UPLOAD;
                            Verbose.debugD(logMessage, logTag);
                            if (context != null) {
                                // A context reporting j() as true only logs and returns without
                                // uploading.
                                if (context.j()) {
                                    Verbose.debugD(new tn3(sessionId, 17), logTag);
                                    return;
                                }
                                context.f(metadata);
                            }
                            // The flag can only switch l on: an l already true stays true when the
                            // flag is false.
                            metadata.l = flag || metadata.l;
                            uploadManager.a(sessionId, metadata, 297000L, "persisted upload budget exhausted");
                        }
                    }
                } finally {
                    lock.unlock();
                }
                return;
            }
            default: {
                io.sentry.android.replay.screenshot.i strategy = (io.sentry.android.replay.screenshot.i) this.first;
                View view = (View) this.second;
                io.sentry.android.replay.viewhierarchy.g node = (io.sentry.android.replay.viewhierarchy.g) this.third;
                // The stored flag is inverted before it reaches d.
                boolean inverted = !this.flag;

                // h() sits in finally, so it runs whether or not d throws.
                try {
                    strategy.d(view, node, inverted);
                } finally {
                    strategy.h();
                }
                return;
            }
        }
    }
}
