/*
 * Builds a response to its question when the confirm button is clicked. It takes the spinner's
 * selected item as the answer and passes the built response to the handler.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;

import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;

/**
 * A dropdown's confirm button: the selected answer is the response.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final Spinner spinner;
    public final DelegatingHandler handler;
    public final Question question;

    public ConfirmClickListener(Spinner spinner, DelegatingHandler handler, Question question) {
        this.spinner = spinner;
        this.handler = handler;
        this.question = question;
    }

    @Override
    public final void onClick(View view) {
        UserResponse.Builder builder = new UserResponse.Builder(question.getId());
        AnswerItem item = (AnswerItem) spinner.getSelectedItem();
        // With nothing selected the response is still sent, but it carries only the question id
        // and no answer.
        if (item != null) {
            builder.addAnswer(item.answer.getId());
        }
        handler.handleResponse(builder.build());
    }
}
