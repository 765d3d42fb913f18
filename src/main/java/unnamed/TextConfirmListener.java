/*
 * Sends a text question's answer when its confirm button is pressed: the field's current text goes
 * into a response keyed by the question's id, which the handler receives.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;

/**
 * A text question's confirm button: the typed text is the answer.
 */
public final class TextConfirmListener implements View.OnClickListener {
    public final EditText editText;
    public final Button button;
    public final DelegatingHandler handler;
    public final Question question;

    public TextConfirmListener(EditText editText, Button button, DelegatingHandler handler, Question question) {
        this.editText = editText;
        this.button = button;
        this.handler = handler;
        this.question = question;
    }

    @Override
    public final void onClick(View view) {
        UserResponse.Builder builder = new UserResponse.Builder(question.getId());
        // The text is read at click time, so the latest edit counts; onClick itself lets an empty
        // field through.
        builder.addText(editText.getText().toString());
        handler.handleResponse(builder.build());
    }
}
