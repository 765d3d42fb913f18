package io.customer.messaginginapp.gist.presentation;

import android.app.Activity;
import android.os.Bundle;

import app.contextmenu.functions.TwoArgFunction;

import io.customer.messaginginapp.ModuleMessagingInApp;
import io.customer.messaginginapp.gist.data.model.Message;
import io.customer.messaginginapp.gist.presentation.engine.EngineWebView;
import io.customer.messaginginapp.state.InAppMessagingState;
import io.customer.messaginginapp.ui.bridge.EngineWebViewDelegate;

import kotlin.Unit;

/**
 * Stand-in for Customer.io's modal in-app message screen (outside code the tree lacks): the modal message
 * of the state (its queue id in the intent) in a web view over the app; it closes when the message is
 * dismissed, by its page, by back, or by the app.
 */
public final class GistModalActivity extends Activity implements EngineWebViewDelegate.Events {
    public static final String QUEUE_ID = "queueId";

    private ModuleMessagingInApp module;
    private Message message;
    private EngineWebView engine;
    private final TwoArgFunction onChange = (old, now) -> {
        if (((InAppMessagingState) now).modal != message) finish();
        return Unit.INSTANCE;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        module = ModuleMessagingInApp.instance;
        message = module == null ? null : module.store.getState().modal;
        if (message == null || !message.queueId.equals(getIntent().getStringExtra(QUEUE_ID))) {
            finish();
            return;
        }
        engine = new EngineWebView(this);
        setContentView(engine.getView());
        module.store.subscribe(onChange);
        engine.load(module.api.renderUrl(message), this);
    }

    @Override
    protected void onDestroy() {
        if (engine != null) {
            module.store.unsubscribe(onChange);
            engine.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        module.dismissed(message);
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onShown() {
        module.shown(message);
    }

    @Override
    public void onAction(String name, String value) {
        module.action(message, name, value);
    }

    @Override
    public void onClose() {
        module.dismissed(message);
    }
}
