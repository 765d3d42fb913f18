package unnamed;

import android.content.Context;

import com.garralin.internal.model.Question;

/**
 * Makes the view of one kind of question; its answer goes to the handler.
 */
public interface QuestionRenderer {
    PresenterState render(Context context, Question question, DelegatingHandler handler);
}
