/*
 * Captures a Context plus two values so a preview screen action can run later without arguments.
 * One form adds more files through a callback; the other sends files using a view model and UI
 * state.
 */
package io.intercom.android.sdk.m5.preview.ui;

import android.content.Context;

import app.contextmenu.functions.ZeroArgFunction;

import launcher.PreviewArgument;

import io.intercom.android.sdk.m5.preview.model.PreviewUiState;
import io.intercom.android.sdk.m5.preview.viewmodel.PreviewViewModel;

public final class PreviewContextSupplier implements ZeroArgFunction {
    // Selects which screen callback this instance runs.
    public final int switching_field;
    public final Object target;
    public final Context context;
    public final Object argument;

    /**
     * Fixes switching_field to 1, so invoke takes the default branch and calls sendFiles with the
     * model, the state and the context.
     */
    public PreviewContextSupplier(PreviewViewModel previewViewModel, PreviewUiState previewUiState, Context context) {
        this.switching_field = 1;
        this.target = previewViewModel;
        this.argument = previewUiState;
        this.context = context;
    }

    /**
     * Fixes switching_field to 0; target holds the callback, and argument holds the
     * PreviewArgument that is passed to onAddMoreClicked.
     */
    public PreviewContextSupplier(ZeroArgFunction zeroArgFunction, Context context, PreviewArgument previewArgument) {
        this.switching_field = 0;
        this.target = zeroArgFunction;
        this.context = context;
        this.argument = previewArgument;
    }

    @Override
    public final Object invoke() {
        // Neither constructor sets any other value, so the default branch only ever handles 1.
        switch (this.switching_field) {
            case 0:
                Context context = this.context;
                PreviewArgument previewArgument = (PreviewArgument) this.argument;
                return PreviewRootScreenKt$PreviewRootScreenContent$7.onAddMoreClicked((ZeroArgFunction) this.target, context, previewArgument);
            default:
                return PreviewRootScreenKt.sendFiles((PreviewViewModel) this.target, (PreviewUiState) this.argument, this.context);
        }
    }
}
