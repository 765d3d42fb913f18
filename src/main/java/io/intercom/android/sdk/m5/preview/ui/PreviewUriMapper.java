/*
 * Pairs two captured values with an incoming argument. One branch scrolls a list to a page; the
 * other passes a player, a StateRef and the incoming StateValue to bindPlayerLifecycle.
 */
package io.intercom.android.sdk.m5.preview.ui;

import app.contextmenu.functions.OneArgFunction;

import app.tasks2.ExoPlayerImpl;

import app.tracking.LazyListState;

import async.CoroutineScope;

import runtime.StateRef;
import runtime.StateValue;

public final class PreviewUriMapper implements OneArgFunction {
    // Selects which preview callback this instance runs.
    public final int switching_field;
    public final Object first;
    public final Object second;

    public PreviewUriMapper(int i, Object obj, Object obj2) {
        this.switching_field = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                // The page arrives boxed, so a null makes intValue throw NullPointerException.
                // Here first must be a CoroutineScope and second a LazyListState.
                return PreviewRootScreenKt$PreviewRootScreenContent$7.scrollToPage((CoroutineScope) this.first, (LazyListState) this.second, ((Integer) obj).intValue());
            default:
                return PreviewUriKt.bindPlayerLifecycle((ExoPlayerImpl) this.first, (StateRef) this.second, (StateValue) obj);
        }
    }
}
