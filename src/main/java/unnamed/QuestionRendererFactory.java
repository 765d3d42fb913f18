/*
 * Holds the button style shared by a renderer and routes render() to the subclass's createView().
 */
package unnamed;

import android.content.Context;

import com.garralin.internal.model.Question;

/**
 * The base of the question renderers: each draws with the survey's style.
 */
public abstract class QuestionRendererFactory implements QuestionRenderer {
    public final ButtonStyle buttonStyle;

    public QuestionRendererFactory(ButtonStyle buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    public abstract PresenterState createView(Context context, Question question, DelegatingHandler handler);

    @Override
    public final PresenterState render(Context context, Question question, DelegatingHandler handler) {
        // render() is final, so subclasses customise only createView(); nothing is added around
        // the call.
        return createView(context, question, handler);
    }
}
