package unnamed;

/**
 * A survey's event for the app: type 1 shown, 2 completed, 3 closed before its end.
 */
public final class SurveyEvent {
    public final String surveyName;
    public final int type;

    public SurveyEvent(String surveyName, int type) {
        this.surveyName = surveyName;
        this.type = type;
    }
}
