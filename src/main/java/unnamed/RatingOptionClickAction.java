/*
 * A Function0 that, when invoked, sends the rating option's value to a callback as text. The
 * constructor's argument order sets kind, but both branches do the same thing.
 * String.valueOf(option.a()) is wrapped in InputText and passed to the callback, the callback's
 * result is discarded, and Unit is returned.
 */
package unnamed;

import io.intercom.android.sdk.survey.model.SurveyData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RatingOptionClickAction implements Function0 {
    public final SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.NumericRatingOption option;
    public final Function1 callback;
    public final int kind;

    public RatingOptionClickAction(SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.NumericRatingOption numericRatingOption, Function1 function1) {
        this.kind = 1;
        this.option = numericRatingOption;
        this.callback = function1;
    }

    public RatingOptionClickAction(Function1 function1, SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.NumericRatingOption numericRatingOption) {
        this.kind = 0;
        this.callback = function1;
        this.option = numericRatingOption;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.NumericRatingOption numericRatingOption = this.option;
        Function1 function1 = this.callback;
        switch (this.kind) {
            case 0:
                String optionValue = String.valueOf(numericRatingOption.a());
                function1.invoke(new InputText(optionValue));
                return Unit.INSTANCE;
            default:
                String optionValue2 = String.valueOf(numericRatingOption.a());
                function1.invoke(new InputText(optionValue2));
                return Unit.INSTANCE;
        }
    }
}
