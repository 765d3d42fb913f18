package io.customer.messaginginapp.ui.bridge;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.contextmenu.functions.ZeroArgFunction;

import io.customer.messaginginapp.gist.presentation.engine.EngineWebView;

/** Stand-in for Customer.io's host of an inline message's web view (outside code): a view group of the app. */
public final class InAppHostViewDelegateImpl implements InAppHostViewDelegate {
    private final ViewGroup host;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InAppHostViewDelegateImpl(ViewGroup host) {
        this.host = host;
    }

    @Override
    public void addView(EngineWebViewDelegate engineWebView) {
        host.addView(engineWebView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public EngineWebViewDelegate createEngineWebViewInstance() {
        return new EngineWebView(host.getContext());
    }

    @Override
    public boolean isVisible() {
        return host.getVisibility() == View.VISIBLE;
    }

    @Override
    public void post(ZeroArgFunction action) {
        handler.post(action::invoke);
    }

    @Override
    public void removeView(EngineWebViewDelegate engineWebView) {
        host.removeView(engineWebView.getView());
    }

    @Override
    public void setVisible(boolean isVisible) {
        host.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
