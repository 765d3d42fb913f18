package unnamed;

import java.util.Objects;

/** A survey answer given as text (an option's value as text for ratings). */
public final class InputText implements SurveyAnswer {
    public final String text;

    public InputText(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InputText && Objects.equals(((InputText) other).text, text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text);
    }
}
