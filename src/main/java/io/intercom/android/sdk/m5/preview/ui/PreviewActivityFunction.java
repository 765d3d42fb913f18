/*
 * Routes one argument from the preview screen into an IntercomPreviewActivity callback, picking
 * sendFiles, deleteFile or addFiles by switching_field.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.contextmenu.functions.OneArgFunction;

import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile;

import java.util.List;

public final class PreviewActivityFunction implements OneArgFunction {
    // Selects which activity callback this instance runs.
    public final int switching_field;
    public final IntercomPreviewActivity activity;

    public PreviewActivityFunction(IntercomPreviewActivity intercomPreviewActivity, int i) {
        this.switching_field = i;
        this.activity = intercomPreviewActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must match the chosen branch: an IntercomPreviewFile for 1, and a List for
        // 0 and for every other value. A mismatch throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                return IntercomPreviewActivity$setupPreviewUI$1$1.sendFiles(this.activity, (List) obj);
            case 1:
                return IntercomPreviewActivity$setupPreviewUI$1$1.deleteFile(this.activity, (IntercomPreviewFile) obj);
            default:
                return IntercomPreviewActivity$setupPreviewUI$1$1.addFiles(this.activity, (List) obj);
        }
    }
}
