package unnamed;

import java.util.Objects;

/** A survey answer given as text (an option's value as text for ratings). */
public final class InputText implements SurveyAnswer {
    public final String a;

    public InputText(String a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InputText && Objects.equals(((InputText) other).a, a);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a);
    }
}
