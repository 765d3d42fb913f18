/*
 * Sends the survey's progress to the API. Request parameters start from the shared base params,
 * then gain the current extras, then survey_progress_id, and are posted with the survey id. On a
 * failure result, the presenter is handed the survey and progress ids again.
 */
package unnamed

import io.intercom.android.sdk.survey.model.SurveyData

import java.util.Collections

internal class SurveyStepSubmitter(private val presenter: SurveyPresenter) {

    /**
     * Submits the current survey progress.
     * Returns immediately if there are no answers or the current step is a thank-you screen.
     */
    suspend fun submit() {
        if (presenter.state.answers().isEmpty()) return
        if (presenter.currentStep?.f() == SurveyData.StepType.THANK_YOU) return

        val targets = presenter.apiTargets
        val form = presenter.state.surveyId()
        val answer = presenter.state.progressId()
        val api = targets.target as SurveyApi
        val extraParams = Collections.singletonMap("survey_progress_id", answer)
        val requestContext = RequestContext.provider.get()
        val params = requestContext.baseParams.toHashMap()
        requestContext.extras.current().appendTo(params)
        // This is added last, so survey_progress_id overrides any same-named key from the base
        // params or extras.
        params.putAll(extraParams)
        val result = api.submitProgress(form, RequestPayload(params))
        if (result is ApiResult.Failure) {
            val survey = presenter.state.surveyId()
            val sessionId = presenter.state.progressId()
            presenter.handleSubmitResult(survey, sessionId)
        }
    }

}
