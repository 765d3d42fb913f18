/*
 * Builds the view for a five-choice emoji question. createView inflates a fixed layout and loads
 * each of the first five answers' images into one emoji view. It styles every view with the
 * colours of the ButtonStyle kept by the superclass, and attaches one click listener per position
 * carrying the question, handler and index. The result is a PresenterState keyed by the question
 * id. submitAnswer is a static helper that wraps one chosen answer in a UserResponse for that
 * question and passes it to the handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talravel.android.R;
import com.garralin.internal.model.Answer;
import com.garralin.internal.model.Question;
import com.garralin.internal.model.UserResponse;

public final class EmojiQuestionRenderer extends QuestionRendererFactory {

    public EmojiQuestionRenderer(ButtonStyle buttonStyle) {
        super(buttonStyle);
    }

    @Override
    public final PresenterState createView(Context context, Question question, DelegatingHandler handler) {
        // The layout is inflated without a parent, so the root view is returned unattached; the
        // caller gets it through the PresenterState.
        View viewLayout = View.inflate(context, R.layout.garralin__view_question_emoji, null);

        // The five wrapper layouts and the five image views are looked up by fixed ids, so the
        // layout resource must define all ten, or the calls below fail on null.
        LinearLayout emojiLayout1 = viewLayout.findViewById(R.id.emoji_layout_first);
        LinearLayout emojiLayout2 = viewLayout.findViewById(R.id.emoji_layout_second);
        LinearLayout emojiLayout3 = viewLayout.findViewById(R.id.emoji_layout_third);
        LinearLayout emojiLayout4 = viewLayout.findViewById(R.id.emoji_layout_fourth);
        LinearLayout emojiLayout5 = viewLayout.findViewById(R.id.emoji_layout_fifth);

        ImageView emoji1 = viewLayout.findViewById(R.id.emoji_first);
        ImageView emoji2 = viewLayout.findViewById(R.id.emoji_second);
        ImageView emoji3 = viewLayout.findViewById(R.id.emoji_third);
        ImageView emoji4 = viewLayout.findViewById(R.id.emoji_fourth);
        ImageView emoji5 = viewLayout.findViewById(R.id.emoji_fifth);

        // Every emoji gets the same background colour, taken from the buttonStyle passed to the
        // constructor.
        emoji1.setBackgroundColor(buttonStyle.backgroundColor);
        emoji2.setBackgroundColor(buttonStyle.backgroundColor);
        emoji3.setBackgroundColor(buttonStyle.backgroundColor);
        emoji4.setBackgroundColor(buttonStyle.backgroundColor);
        emoji5.setBackgroundColor(buttonStyle.backgroundColor);

        // Answer i feeds emoji view i, so the question needs at least five answers: get throws
        // IndexOutOfBoundsException with fewer, and any answers past the fifth are never shown.
        Glide.with(context).load(((Answer) question.getAnswers().get(0)).getImage()).into(emoji1);
        Glide.with(context).load(((Answer) question.getAnswers().get(1)).getImage()).into(emoji2);
        Glide.with(context).load(((Answer) question.getAnswers().get(2)).getImage()).into(emoji3);
        Glide.with(context).load(((Answer) question.getAnswers().get(3)).getImage()).into(emoji4);
        Glide.with(context).load(((Answer) question.getAnswers().get(4)).getImage()).into(emoji5);

        // The cast requires each wrapper layout's background to be a GradientDrawable; any other
        // background type throws ClassCastException here.
        GradientDrawable gradientDrawable1 = (GradientDrawable) emojiLayout1.getBackground();
        GradientDrawable gradientDrawable2 = (GradientDrawable) emojiLayout2.getBackground();
        GradientDrawable gradientDrawable3 = (GradientDrawable) emojiLayout3.getBackground();
        GradientDrawable gradientDrawable4 = (GradientDrawable) emojiLayout4.getBackground();
        GradientDrawable gradientDrawable5 = (GradientDrawable) emojiLayout5.getBackground();

        // Draws a 15-pixel border in the style's border colour around each wrapper.
        gradientDrawable1.setStroke(15, buttonStyle.borderColor);
        gradientDrawable2.setStroke(15, buttonStyle.borderColor);
        gradientDrawable3.setStroke(15, buttonStyle.borderColor);
        gradientDrawable4.setStroke(15, buttonStyle.borderColor);
        gradientDrawable5.setStroke(15, buttonStyle.borderColor);

        // The index passed to each listener (0 to 4) matches the answer index loaded into the same
        // view above.
        emoji1.setOnClickListener(new EmojiClickListener(this, question, handler, 0));
        emoji2.setOnClickListener(new EmojiClickListener(this, question, handler, 1));
        emoji3.setOnClickListener(new EmojiClickListener(this, question, handler, 2));
        emoji4.setOnClickListener(new EmojiClickListener(this, question, handler, 3));
        emoji5.setOnClickListener(new EmojiClickListener(this, question, handler, 4));

        // The returned state is built from question.getId() and carries the inflated root view.
        PresenterState state = PresenterState.builder(question.getId());
        state.view = viewLayout;
        return state.build();
    }

    /**
     * Builds a UserResponse from question.getId() holding answer.getId(), and passes it to the handler.
     */
    public static void submitAnswer(Question question, Answer answer, DelegatingHandler handler) {
        // The response always holds exactly one answer id, since a single emoji is picked per
        // submission.
        UserResponse.Builder responseBuilder = new UserResponse.Builder(question.getId());
        responseBuilder.addAnswer(answer.getId());
        handler.handleResponse(responseBuilder.build());
    }
}
