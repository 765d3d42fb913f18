/*
 * Captures a function and a value so a preview button can fire a zero-argument callback. Four
 * branches pass UI state to a one-argument handler, and the last launches the media picker.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.contextmenu.functions.OneArgFunction;

import app.contextmenu.functions.ZeroArgFunction;

import lang.AnyFunction;

import launcher.PreviewArgument;

import io.intercom.android.sdk.m5.preview.model.PreviewUiState;

public final class PreviewFunctionSupplier implements ZeroArgFunction {
    // Selects which screen callback this instance runs.
    public final int switching_field;
    /**
     * Typed as AnyFunction so one field can hold either the OneArgFunction used by selectors 0 to
     * 3 or the ZeroArgFunction used by the default branch.
     */
    public final AnyFunction function;
    public final Object state;

    public PreviewFunctionSupplier(AnyFunction anyFunction, Object obj, int i) {
        this.switching_field = i;
        this.function = anyFunction;
        this.state = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return PreviewRootScreenKt$PreviewRootScreenContent$7.onSendClicked((OneArgFunction) this.function, (PreviewUiState) this.state);
            case 1:
                return PreviewRootScreenKt$PreviewRootScreenContent$7.onDeleteClicked((OneArgFunction) this.function, (PreviewUiState) this.state);
            case 2:
                return PreviewRootScreenKt$PreviewRootScreenContent$7.onConfirmClicked((OneArgFunction) this.function, (PreviewUiState) this.state);
            case 3:
                return PreviewRootScreenKt$PreviewRootScreenContent$7.onRemoveClicked((OneArgFunction) this.function, (PreviewUiState) this.state);
            // Any selector outside 0 to 3 reads function as a ZeroArgFunction and state as a
            // PreviewArgument; a mismatch throws ClassCastException.
            default:
                return MediaPickerButtonKt.launchPicker((ZeroArgFunction) this.function, (PreviewArgument) this.state);
        }
    }
}
