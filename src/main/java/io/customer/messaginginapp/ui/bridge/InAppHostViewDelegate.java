/*
 * Abstracts a host view that creates, adds and removes engine web views, reports and sets its own
 * visibility, and accepts posted actions.
 */
package io.customer.messaginginapp.ui.bridge;

import app.contextmenu.functions.ZeroArgFunction;

public interface InAppHostViewDelegate {
    void addView(EngineWebViewDelegate engineWebView);

    EngineWebViewDelegate createEngineWebViewInstance();

    boolean isVisible();

    void post(ZeroArgFunction action);

    void removeView(EngineWebViewDelegate engineWebView);

    void setVisible(boolean isVisible);
}
