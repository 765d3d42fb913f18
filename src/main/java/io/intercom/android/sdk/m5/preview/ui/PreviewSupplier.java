/*
 * Supplies default zero-argument actions for the preview UI, chosen only by the selector and
 * capturing nothing.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.contextmenu.functions.ZeroArgFunction;

public final class PreviewSupplier implements ZeroArgFunction {
    // Selects which default callback this instance runs.
    public final int switching_field;

    public PreviewSupplier(int i) {
        this.switching_field = i;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 2 return the empty picker, back and delete actions, and 3 to 5 return the
        // default picker, root and back actions. Every other value, negatives included, returns
        // the default delete action.
        switch (this.switching_field) {
            case 0:
                return ComposableSingletons$MediaPickerButtonKt$2.emptyAction();
            case 1:
                return ComposableSingletons$PreviewTopBarKt$5.emptyBackAction();
            case 2:
                return ComposableSingletons$PreviewTopBarKt$5.emptyDeleteAction();
            case 3:
                return MediaPickerButtonKt.defaultPickerAction();
            case 4:
                return PreviewRootScreenKt.defaultRootAction();
            case 5:
                return PreviewTopBarKt.defaultBackAction();
            default:
                return PreviewTopBarKt.defaultDeleteAction();
        }
    }
}
