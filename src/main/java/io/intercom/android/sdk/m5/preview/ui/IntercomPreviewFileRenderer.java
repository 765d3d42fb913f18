/*
 * Replays a preview of one IntercomPreviewFile inside a ComposeHost. The constructor captures the
 * scope, layout, file and two flag ints. Invoke forwards them, plus the composer and boxed flags
 * it receives, to one of two PreviewUriKt replay methods.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.dispatch.ComposeHost;

import app.contextmenu.functions.TwoArgFunction;

import layout.PreviewLayout;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.m5.preview.data.IntercomPreviewFile;

public final class IntercomPreviewFileRenderer implements TwoArgFunction {
    // Selects which composable this instance recomposes.
    public final int switching_field;
    public final ComposeHost scope;
    public final PreviewLayout layout;
    public final IntercomPreviewFile file;
    public final int changedBits;
    public final int defaultBits;

    /**
     * The sixth argument is the selector, not a flag; the fourth and fifth become changedBits and
     * defaultBits, in that order.
     */
    public IntercomPreviewFileRenderer(ComposeHost composeHost, PreviewLayout previewLayout, IntercomPreviewFile intercomPreviewFile, int i, int i2, int i3) {
        this.switching_field = i3;
        this.scope = composeHost;
        this.layout = previewLayout;
        this.file = intercomPreviewFile;
        this.changedBits = i;
        this.defaultBits = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // Selector 0 replays through replayPreviewUri; any other value uses replayPreviewFile with
        // the same arguments in the same order.
        switch (i) {
            case 0:
                ComposeHost composeHost = this.scope;
                return PreviewUriKt.replayPreviewUri(composeHost, this.layout, this.file, this.changedBits, this.defaultBits, composer, intValue);
            default:
                ComposeHost composeHost2 = this.scope;
                return PreviewUriKt.replayPreviewFile(composeHost2, this.layout, this.file, this.changedBits, this.defaultBits, composer, intValue);
        }
    }
}
