/*
 * Reads a value on demand from one captured object: the visible thumbnail indices, the current
 * page of a list, a view model factory for the activity, or the preview page count.
 */
package io.intercom.android.sdk.m5.preview.ui;

import core.ThumbnailListState;

import app.tracking.LazyListState;

import io.intercom.android.sdk.m5.preview.model.PreviewUiState;

import app.contextmenu.functions.ZeroArgFunction;

public final class PreviewStateSupplier implements ZeroArgFunction {
    // Selects which state reader this instance runs.
    public final int switching_field;
    public final Object argument;

    public PreviewStateSupplier(int i, Object obj) {
        this.switching_field = i;
        this.argument = obj;
    }

    @Override
    public final Object invoke() {
        // The captured argument must match the selector: ThumbnailListState for 0, LazyListState
        // for 1, IntercomPreviewActivity for 2, and PreviewUiState for any other value.
        switch (this.switching_field) {
            case 0:
                return PreviewBottomBarKt$ThumbnailList$1$1.visibleItemIndices((ThumbnailListState) this.argument);
            case 1:
                return PreviewRootScreenKt$PreviewRootScreenContent$6$1.currentPage((LazyListState) this.argument);
            case 2:
                return IntercomPreviewActivity.createViewModelFactory((IntercomPreviewActivity) this.argument);
            default:
                return PreviewRootScreenKt.pageCount((PreviewUiState) this.argument);
        }
    }
}
