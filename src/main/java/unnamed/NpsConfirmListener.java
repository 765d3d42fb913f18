/*
 * When the confirm button is clicked, builds a response for the question holding the currently
 * selected score as text and passes it to the handler.
 */
package unnamed;

import android.view.View;

import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;
import com.garralin.ui.NpsView;

/**
 * An NPS question's confirm button: the chosen score (0 to 10) is the answer.
 */
public final class NpsConfirmListener implements View.OnClickListener {
    public final Question question;
    public final NpsView npsView;
    public final DelegatingHandler handler;

    public NpsConfirmListener(Question question, NpsView npsView, DelegatingHandler handler) {
        this.question = question;
        this.npsView = npsView;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        UserResponse.Builder builder = new UserResponse.Builder(question.getId());
        // Read at click time and sent as a decimal string: a score of 7 becomes "7".
        builder.addText(String.valueOf(npsView.getCurrentlySelectedScore()));
        handler.handleResponse(builder.build());
    }
}
