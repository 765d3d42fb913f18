/*
 * Immutable value object holding one survey step's rendering state: the step, its title,
 * questions, secondary call-to-action list, primary call-to-action, colors and top-bar state. It
 * serves the colors and top-bar state through the base-class getters. equals, hashCode and
 * toString each cover all seven fields.
 */
package unnamed;

import io.intercom.android.sdk.survey.model.SurveyData;

import java.util.List;

public final class Content extends ContentBase {
    public final SurveyData.Step currentStep;
    public final List secondaryCtaActions;
    public final List stepTitle;
    public final List questions;
    public final PrimaryCta primaryCta;
    public final SurveyUiColors surveyUiColors;
    public final TopBarState topBarState;

    public Content(SurveyData.Step currentStep, List stepTitle, List questions, List secondaryCtaActions, PrimaryCta primaryCta, SurveyUiColors surveyUiColors, TopBarState topBarState) {
        this.currentStep = currentStep;
        this.stepTitle = stepTitle;
        this.questions = questions;
        this.secondaryCtaActions = secondaryCtaActions;
        this.primaryCta = primaryCta;
        this.surveyUiColors = surveyUiColors;
        this.topBarState = topBarState;
    }

    @Override
    public final SurveyUiColors getSurveyUiColors() {
        return surveyUiColors;
    }

    @Override
    public final TopBarState getTopBarState() {
        return topBarState;
    }

    @Override
    public final boolean equals(Object other) {
        if (this==other) return true;
        if (other instanceof Content) {
            Content content = (Content)other;
            // Only currentStep and stepTitle go through EqualityUtils.areEqual. The other five
            // fields are dereferenced directly, so equality needs them non-null.
            return EqualityUtils.areEqual(this.currentStep, content.currentStep) && EqualityUtils.areEqual(this.stepTitle, content.stepTitle) && this.questions.equals(content.questions) && this.secondaryCtaActions.equals(content.secondaryCtaActions) && this.primaryCta.equals(content.primaryCta) && this.surveyUiColors.equals(content.surveyUiColors) && this.topBarState.equals(content.topBarState);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, so reordering them changes
        // the hash. currentStep, primaryCta, surveyUiColors and topBarState have hashCode called
        // on them directly, so they must be non-null here.
        return (((((HashUtils.combine(HashUtils.combine(HashUtils.combine(this.currentStep.hashCode() * 31, 31, this.stepTitle), 31, this.questions), 31, this.secondaryCtaActions) + this.primaryCta.hashCode()) * 31 + this.surveyUiColors.hashCode()) * 31) + this.topBarState.hashCode()));
    }

    @Override
    public final String toString() {
        return "Content(currentStep=" + this.currentStep + ", stepTitle=" + this.stepTitle + ", questions=" + this.questions + ", secondaryCtaActions=" + this.secondaryCtaActions + ", primaryCta=" + this.primaryCta + ", surveyUiColors=" + this.surveyUiColors + ", topBarState=" + this.topBarState + ')';
    }
}
