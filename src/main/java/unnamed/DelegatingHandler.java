package unnamed;

import com.garralin.internal.model.UserResponse;

import java.util.List;

/**
 * Takes the answer a question view gives and hands it to the survey's interactor, which reports
 * it and goes on to the next step.
 */
public final class DelegatingHandler implements ResponseListener {
    public final SurveyFragment fragment;

    public DelegatingHandler(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleResponse(UserResponse response) {
        SurveyController controller = fragment.controller;
        if (controller != null) {
            controller.interactor.submitResponse(response);
        }
    }

    /** A lead-gen screen's answers. */
    @Override
    public final void onResponses(List responses) {
        SurveyController controller = fragment.controller;
        if (controller != null) {
            controller.interactor.submitResponses(responses);
        }
    }
}
