/*
 * Supplies stateless default handlers for preview callbacks; the selector alone chooses which
 * handler receives the argument.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.contextmenu.functions.OneArgFunction;

import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile;

import java.util.List;

public final class PreviewListFunction implements OneArgFunction {
    // Selects which default callback this instance runs.
    public final int switching_field;

    public PreviewListFunction(int i) {
        this.switching_field = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selectors 0, 1 and 3 expect a List and 2 expects an IntercomPreviewFile. Any other value
        // expects an Integer for the page-changed default. A mismatched argument throws
        // ClassCastException.
        switch (this.switching_field) {
            case 0:
                return ComposableSingletons$MediaPickerButtonKt$3.ignoreSelection((List) obj);
            case 1:
                return PreviewRootScreenKt.defaultOnFilesAdded((List) obj);
            case 2:
                return PreviewRootScreenKt.defaultOnDelete((IntercomPreviewFile) obj);
            case 3:
                return PreviewRootScreenKt.defaultOnSend((List) obj);
            default:
                return PreviewRootScreenKt.defaultOnPageChanged((Integer) obj);
        }
    }
}
