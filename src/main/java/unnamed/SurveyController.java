package unnamed;

import com.garralin.internal.model.Node;
import com.garralin.internal.model.Survey;

import prefs.LocalStorage;

/**
 * One survey's screen state: its interactor and style, the fragment showing it (null while no
 * view exists), and the view role that draws the interactor's steps into that fragment.
 */
public final class SurveyController {
    public final SurveyInteractor interactor;
    public final Survey survey;
    public final ButtonStyle buttonStyle;
    public final LocalStorage storage;
    public final SurveyScreen screen;
    public SurveyFragment fragment;
    public Node state;
    public boolean questionShown;

    public SurveyController(SurveyInteractor interactor, Survey survey, ButtonStyle buttonStyle, LocalStorage storage) {
        this.interactor = interactor;
        this.survey = survey;
        this.buttonStyle = buttonStyle;
        this.storage = storage;
        this.screen = new SurveyScreen(this);
    }
}
