package io.customer.messaginginapp.ui.bridge;

import android.view.View;

/**
 * Stand-in for Customer.io's in-app engine web view as its hosts see it (outside code): a view that loads a
 * message's page and reports what the page tells, on the main thread.
 */
public interface EngineWebViewDelegate {
    View getView();

    void load(String url, Events events);

    void release();

    interface Events {
        void onPageFinished();

        void onShown();

        void onAction(String name, String value);

        void onClose();
    }
}
