/*
 * Wraps survey data as the automatic variant of ConversationBuilder, and equality, hashing and the
 * string form all come from that one field.
 */
package unnamed;

import io.intercom.android.sdk.survey.model.SurveyData;

public final class AutomaticTrigger extends ConversationBuilder {

    public final SurveyData surveyData;

    public AutomaticTrigger(SurveyData surveyData) {
        super();
        // getClass() throws NullPointerException on null, so surveyData is never null and hashCode
        // can call it directly.
        surveyData.getClass();
        this.surveyData = surveyData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutomaticTrigger)) {
            return false;
        }
        return Equality.areEqual(this.surveyData, ((AutomaticTrigger) obj).surveyData);
    }

    @Override
    public final int hashCode() {
        return this.surveyData.hashCode();
    }

    @Override
    public final String toString() {
        return "Automatic(surveyData=" + this.surveyData + ")";
    }
}
