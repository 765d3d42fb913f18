package unnamed;

/** A survey question's answer: InputText, or a Counter while there is none. */
public interface SurveyAnswer {
}
