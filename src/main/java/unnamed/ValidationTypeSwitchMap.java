/*
 * Builds a lookup from each ValidationType ordinal to a small case number: NUMBER 1, FLOAT 2,
 * INTEGER 3, and 0 for any other constant.
 */
package unnamed;

import io.intercom.android.sdk.survey.model.SurveyData;

public abstract class ValidationTypeSwitchMap {

    public static final int[] $SwitchMap$io$intercom$android$sdk$survey$model$SurveyData$Step$Question$QuestionValidation$ValidationType;

    static {
        int[] iArr = new int[SurveyData.Step.Question.QuestionValidation.ValidationType.values().length];
        // Each NoSuchFieldError is swallowed so that, if a constant is absent at run time, its
        // slot stays 0 and the class still loads.
        try {
            iArr[SurveyData.Step.Question.QuestionValidation.ValidationType.NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[SurveyData.Step.Question.QuestionValidation.ValidationType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[SurveyData.Step.Question.QuestionValidation.ValidationType.INTEGER.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$io$intercom$android$sdk$survey$model$SurveyData$Step$Question$QuestionValidation$ValidationType = iArr;
    }
}
