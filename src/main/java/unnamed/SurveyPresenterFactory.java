/*
 * Builds the objects that present a survey. It makes a ButtonStyle from the survey's appearance
 * colors and an interactor wired to the data, reporting, language, listener, context and executor
 * collaborators. From those it builds a SurveyController and a SurveyViewFactory, and it keeps the
 * logo loader as given.
 */
package unnamed;

import android.graphics.Color;

import app.data.SurveyDatabase;
import app.survey.SurveyListener;

import com.garralin.internal.model.ColorThemeMap;
import com.garralin.internal.model.Language;
import com.garralin.internal.model.Survey;

import handlers.LogoLoader;

import java.util.concurrent.Executor;

import platform.ContextHelper;

import prefs.LocalStorage;

import sessions.SurveyReporter;

import util.MainThreadExecutor;

public final class SurveyPresenterFactory {
    public final SurveyViewFactory viewFactory;
    public final SurveyController controller;
    public final LogoLoader logoLoader;

    public SurveyPresenterFactory(Survey survey, SurveyDatabase database, SurveyReporter reporter, Language language, ContextHelper context, Executor executor, SurveyListener analytics, LocalStorage storage, LogoLoader logoLoader, MainThreadExecutor mainThread) {
        // The survey, its settings and its appearance must be non-null, because this chain runs
        // before the try block.
        ColorThemeMap colorThemeMap = survey.getSettings().getAppearance().getColors();
        ButtonStyle buttonStyle;
        try {
            // If any of the button, button text, text or background colors is missing, the
            // partial-map builder is used; the complete-map builder is used only when all four are
            // present.
            if ((colorThemeMap.getButton() == null || colorThemeMap.getButtonText() == null || colorThemeMap.getText() == null || colorThemeMap.getBackground() == null)) {
                buttonStyle = ButtonStyle.fromPartialMap(colorThemeMap);
            }
            else {
                buttonStyle = ButtonStyle.fromCompleteMap(colorThemeMap);
            }
        } catch (Exception e) {
            // Any exception while building the style falls back to a fixed white-background theme
            // with black buttons and white button text, so bad appearance data does not stop
            // construction.
            buttonStyle = new ButtonStyle();
            buttonStyle.backgroundColor = Color.WHITE;
            buttonStyle.overlayColor = Color.parseColor("#D4323433");
            buttonStyle.textColor = Color.BLACK;
            buttonStyle.secondaryColor = Color.DKGRAY;
            buttonStyle.borderColor = Color.LTGRAY;
            buttonStyle.accentColor = Color.WHITE;
            buttonStyle.buttonTextColor = Color.WHITE;
            buttonStyle.mutedTextColor = Color.DKGRAY;
            buttonStyle.buttonColor = Color.BLACK;
            buttonStyle.overlayOpacity = 1.0f;
            buttonStyle.progressTrackColor = Color.parseColor("#ffffff");
            buttonStyle.progressColor = Color.parseColor("#82BF4A");
            buttonStyle.inputBackgroundColor = Color.parseColor("#ffffff");
            buttonStyle.inputTextColor = Color.parseColor("#000000");
            // textSize is kept as a pixel string and not as a number.
            buttonStyle.textSize = "13px";
        }
        // The interactor gets every collaborator except storage and the logo loader; storage goes
        // to the controller instead.
        SurveyInteractor interactor = new SurveyInteractor(survey, database, reporter, language, analytics, context, executor, mainThread);
        // The controller and the view factory share one ButtonStyle instance.
        this.controller = new SurveyController(interactor, survey, buttonStyle, storage);
        this.viewFactory = new SurveyViewFactory(buttonStyle);
        this.logoLoader = logoLoader;
    }
}
