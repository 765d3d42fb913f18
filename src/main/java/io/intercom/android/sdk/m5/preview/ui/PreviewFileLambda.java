/*
 * Captures a host, a preview file and two int arguments at construction, so a composable can be
 * re-invoked later with the same inputs. At call time, invoke receives the composer and its change
 * flags, adds the captured values, and forwards everything to one of three restart functions.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.dispatch.ComposeHost;

import app.contextmenu.functions.TwoArgFunction;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile;

// Recomposition callback for the preview composables; selector picks which one is re-run.
public final class PreviewFileLambda implements TwoArgFunction {
    /**
     * Selector 0 re-runs the content function and 1 the item function; every other value,
     * negatives included, falls through to the body function.
     */
    public final int selector;
    public final ComposeHost host;
    public final IntercomPreviewFile file;
    public final int firstArg;
    public final int secondArg;

    public PreviewFileLambda(ComposeHost host, IntercomPreviewFile file, int firstArg, int secondArg, int selector) {
        this.selector = selector;
        this.host = host;
        this.file = file;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public Object invoke(Object a, Object b) {
        // Each branch casts a to Composer and unboxes b as an Integer, so a null b throws
        // NullPointerException and a wrong type throws ClassCastException. The captured ints go
        // before the composer in each call.
        switch (selector) {
            case 0: {
                Composer composer = (Composer)a;
                int changed = (Integer)b;
                int changed1 = this.firstArg;
                int uIContext = this.secondArg;
                return PreviewUriKt.restartPreviewContent(this.host, this.file, changed1, uIContext, composer, changed);
            }
            case 1: {
                Composer composer = (Composer)a;
                int changed = (Integer)b;
                IntercomPreviewFile file = this.file;
                int changed1 = this.firstArg;
                int uIContext = this.secondArg;
                return PreviewUriKt.restartPreviewItem(this.host, file, changed1, uIContext, composer, changed);
            }
            default: {
                Composer composer = (Composer)a;
                int changed = (Integer)b;
                IntercomPreviewFile file = this.file;
                int changed1 = this.firstArg;
                int uIContext = this.secondArg;
                return PreviewUriKt.restartPreviewBody(this.host, file, changed1, uIContext, composer, changed);
            }
        }
    }
}
