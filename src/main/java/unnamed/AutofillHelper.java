/*
 * Binds a Compose host view to the platform autofill service, resolving the AutofillManager and
 * the view's AutofillId once in the constructor and keeping both for later use. Construction fails
 * instead of leaving either field null.
 */
package unnamed;

import android.content.Context;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;

import androidx.compose.ui.platform.AndroidComposeView;

public final class AutofillHelper implements AutofillBridge {
    public final AndroidComposeView view;
    public final AutofillCallbacks callbacks;
    public final AutofillManager autofillManager;
    public final AutofillId autofillId;

    public AutofillHelper(AndroidComposeView view, AutofillCallbacks callbacks) {
        this.view = view;
        this.callbacks = callbacks;
        Context context = view.getContext();
        // The service is looked up through the view's Context, so a context with no autofill
        // service gives null and is rejected below.
        Object systemService = context.getSystemService(AutofillManager.class);

        AutofillManager manager = (AutofillManager) systemService;
        if (manager == null) {
            SdkLogMessage.throwIllegalState("Autofill service could not be located.");
            throw null;
        }

        this.autofillManager = manager;
        // The value 1 is IMPORTANT_FOR_AUTOFILL_YES, which marks the view for autofill before its
        // id is read.
        view.setImportantForAutofill(1);

        AutofillId autofillIdCandidate = view.getAutofillId();
        if (autofillIdCandidate == null) {
            throw StringUtils2.requiredValueMissing("Required value was null.");
        }

        this.autofillId = autofillIdCandidate;
    }
}
