/*
 * Pairs one captured value with an incoming argument to run a preview callback: forwarding picked
 * media, building a player view, or rendering PDF pages.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.contextmenu.functions.OneArgFunction;

import core.PdfPageHandle;

import app.tasks2.ExoPlayerImpl;

import android.content.Context;

import java.util.List;

public final class PreviewMixedFunction implements OneArgFunction {
    // Selects which preview callback this instance runs.
    public final int switching_field;
    public final Object argument;

    public PreviewMixedFunction(int i, Object obj) {
        this.switching_field = i;
        this.argument = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // The captured argument must be a OneArgFunction for 0, an ExoPlayerImpl for 1, and a
        // PdfLoadState.Success for any other selector, or the cast throws ClassCastException.
        switch (this.switching_field) {
            case 0:
                return MediaPickerButtonKt.onMediaPicked((OneArgFunction) this.argument, (List) obj);
            case 1:
                return PreviewUriKt.createPlayerView((ExoPlayerImpl) this.argument, (Context) obj);
            default:
                return PreviewUriKt.renderPdfPages((PdfLoadState.Success) this.argument, (PdfPageHandle) obj);
        }
    }
}
