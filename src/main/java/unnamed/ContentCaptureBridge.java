/*
 * Forwards content-capture events from one host View to a ContentCaptureSession, doing work only
 * on API 29 and later. Each method first checks the SDK level. Below 29, the void methods do
 * nothing and the two factory methods return null, so callers must expect null results on older
 * devices. Child ids and virtual structures are derived from the host view's autofill id, so
 * newChildAutofillId or newVirtualStructure is meant to run before the matching appeared,
 * disappeared or text-changed call.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

public final class ContentCaptureBridge implements ContentCaptureListener {
    /**
     * Typed as Object and turned into a ContentCaptureSession only inside API 29 branches.
     */
    public final Object session;
    public final View view;

    public ContentCaptureBridge(ContentCaptureSession session, View view) {
        this.session = session;
        this.view = view;
    }

    public final void notifyAllViewsDisappeared() {
        if (Build.VERSION.SDK_INT >= 29) {
            // Reports a disappearance under the host view's own autofill id, with a one-element id
            // array.
            ContentCaptureApi29.toSession(this.session).notifyViewsDisappeared(this.view.getAutofillId(), new long[]{Long.MIN_VALUE});
        }

    }

    public final AutofillId newChildAutofillId(long virtualId) {
        // Builds a child id from the host view's autofill id and the caller's virtualId.
        return Build.VERSION.SDK_INT >= 29 ? ContentCaptureApi29.toSession(this.session).newAutofillId(this.view.getAutofillId(), virtualId) : null;
    }

    public final StructureResult newVirtualStructure(AutofillId parentId, long virtualId) {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewStructure structure = ContentCaptureApi29.toSession(this.session).newVirtualViewStructure(parentId, virtualId);
            // Wraps the new structure with a fixed tag; callers get null instead below API 29.
            return new StructureResult(26, structure);
        } else {
            return null;
        }
    }

    public final void notifyViewAppeared2(ViewStructure structure) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureApi29.toSession(this.session).notifyViewAppeared(structure);
        }

    }

    public final void notifyViewDisappeared2(AutofillId id) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureApi29.toSession(this.session).notifyViewDisappeared(id);
        }

    }

    public final void notifyTextChanged(AutofillId id, String text) {
        if (Build.VERSION.SDK_INT >= 29) {
            ((ContentCaptureSession) this.session).notifyViewTextChanged(id, text);
        }

    }
}
