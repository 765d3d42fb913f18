package unnamed;

import java.util.HashMap;

/**
 * The survey's view factories, all drawing with its style: a renderer per question type (radio,
 * checkbox, text, nps, dropdown, emoji) and the message renderer. The tree names this role
 * EndpointResolver, as it does the upload's cancel URL finder (unnamed/EndpointResolver.kt).
 */
public final class SurveyViewFactory {
    public final HashMap<String, QuestionRenderer> renderers = new HashMap<>();
    public final MessageRenderer messageRenderer;

    public SurveyViewFactory(ButtonStyle style) {
        renderers.put("radio", new RadioQuestionRenderer(style));
        renderers.put("checkbox", new CheckboxQuestionRenderer(style));
        renderers.put("dropdown", new QuestionViewFactory(style, 0));
        renderers.put("nps", new QuestionViewFactory(style, 1));
        renderers.put("text", new QuestionViewFactory(style, 2));
        renderers.put("emoji", new EmojiQuestionRenderer(style));
        messageRenderer = new MessageRenderer(style);
    }
}
