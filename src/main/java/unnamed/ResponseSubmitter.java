/*
 * Reads the typed answer for each question from the view registered under its id and builds one
 * UserResponse per question, in list order. It then animates the submit button and posts a
 * DeferredAction that holds this handler and the responses, to run 600 ms later.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;

import java.util.ArrayList;

public final class ResponseSubmitter extends SubmitHandler {

    public final ArrayList questions;
    public final LeadGenInputCollector collector;
    public final Button submitButton;
    public final ResponseListener listener;

    public ResponseSubmitter(ArrayList questions, LeadGenInputCollector collector, Button submitButton, ResponseListener listener) {
        this.questions = questions;
        this.collector = collector;
        this.submitButton = submitButton;
        this.listener = listener;
    }

    @Override
    public final void submit() {
        ArrayList<Question> questions = this.questions;
        // The list is sized to the question count. An empty question list still leads to the
        // animation and to an action posted with an empty response list.
        ArrayList userResponses = new ArrayList(questions.size());

        for (Question question : questions) {
            // The view registered under question.getId() is cast to TextInputLayout. Any other view
            // type throws ClassCastException here.
            TextInputLayout editTextContainer = (TextInputLayout) collector.get(question.getId());

            UserResponse.Builder responseBuilder = new UserResponse.Builder(question.getId());
            String responseString = editTextContainer.getEditText().getText().toString();
            responseBuilder.addText(responseString);

            userResponses.add(responseBuilder.build());
        }

        View button = this.submitButton;
        ViewAnimationUtils.animate(button);
        // postDelayed queues the action on the button's message queue, so submit returns at once
        // and the responses built here are handed over 600 ms later.
        button.postDelayed(
                new DeferredAction(this, userResponses, false, 13),
                600L
        );
    }

}
