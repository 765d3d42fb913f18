package io.customer.messaginginapp.ui;

import android.content.Context;
import android.widget.FrameLayout;

import io.customer.messaginginapp.ModuleMessagingInApp;
import io.customer.messaginginapp.ui.bridge.InAppHostViewDelegateImpl;
import io.customer.messaginginapp.ui.bridge.WrapperStateEvent;
import io.customer.messaginginapp.ui.controller.InlineInAppMessageViewController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for Customer.io's inline in-app message view (outside code the tree lacks): the app places it
 * in a screen with an element id; while attached it shows the element's message.
 */
public class InlineInAppMessageView extends FrameLayout {
    public Function1<WrapperStateEvent, Unit> stateListener;
    private InlineInAppMessageViewController controller;

    public InlineInAppMessageView(Context context) {
        super(context);
    }

    public void setElementId(String elementId) {
        ModuleMessagingInApp module = ModuleMessagingInApp.instance;
        if (module == null) throw new IllegalStateException("the in-app module is not initialized");
        if (controller != null && isAttachedToWindow()) controller.detach();
        controller = new InlineInAppMessageViewController(module, elementId, new InAppHostViewDelegateImpl(this), event -> {
            if (stateListener != null) stateListener.invoke(event);
            return Unit.INSTANCE;
        });
        if (isAttachedToWindow()) controller.attach();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null) controller.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (controller != null) controller.detach();
        super.onDetachedFromWindow();
    }
}
