/*
 * Forwards the message it was built with to the adapter's onMessageAction on click. The adapter
 * must have been built with a fragment, because its button-only form has a null fragment.
 */
package unnamed;

import android.view.View;

import com.garralin.internal.model.Message;

/**
 * The message's button.
 */
public final class MessageClickListener implements View.OnClickListener {
    public final MultiPurposeAdapter adapter;
    public final Message message;

    public MessageClickListener(MultiPurposeAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        adapter.onMessageAction(message);
    }
}
