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
    public final SurveyViewFactory styleAdapter;
    public final SurveyController presenter;
    public final LogoLoader listener;

    public SurveyPresenterFactory(Survey survey, SurveyDatabase payload, SurveyReporter sessionDataManager, Language language, ContextHelper context, Executor localizationStoreExecutor, SurveyListener analytics, LocalStorage activityProvider, LogoLoader loader, MainThreadExecutor router) {
        // Read outside the try, so failures here propagate.
        ColorThemeMap colorThemeMap = survey.getSettings().getAppearance().getColors();
        ButtonStyle styleAdapter;
        try {
            // If any of these four entries is missing, the partial builder fills the gaps;
            // otherwise all values come from the map.
            if ((colorThemeMap.getButton() == null || colorThemeMap.getButtonText() == null || colorThemeMap.getText() == null || colorThemeMap.getBackground() == null)) {
                styleAdapter = ButtonStyle.fromPartialMap(colorThemeMap);
            }
            else {
                styleAdapter = ButtonStyle.fromCompleteMap(colorThemeMap);
            }
        } catch (Exception e) {
            // Any exception while reading the theme falls back to this fixed style rather than
            // failing the survey.
            styleAdapter = new ButtonStyle();
            styleAdapter.backgroundColor = -1;
            styleAdapter.overlayColor = Color.parseColor("#D4323433");
            styleAdapter.textColor = -16777216;
            styleAdapter.secondaryColor = -12303292;
            styleAdapter.borderColor = -3355444;
            styleAdapter.accentColor = -1;
            styleAdapter.buttonTextColor = -1;
            styleAdapter.mutedTextColor = -12303292;
            styleAdapter.buttonColor = -16777216;
            styleAdapter.overlayOpacity = 1.0f;
            styleAdapter.progressTrackColor = Color.parseColor("#ffffff");
            styleAdapter.progressColor = Color.parseColor("#82BF4A");
            styleAdapter.inputBackgroundColor = Color.parseColor("#ffffff");
            styleAdapter.inputTextColor = Color.parseColor("#000000");
            styleAdapter.textSize = "13px";
        }
        SurveyInteractor surveyPresenter = new SurveyInteractor(survey, payload, sessionDataManager, language, analytics, context, localizationStoreExecutor, router);
        // The controller and styleAdapter share one ButtonStyle instance.
        this.presenter = new SurveyController(surveyPresenter, survey, styleAdapter, activityProvider);
        this.styleAdapter = new SurveyViewFactory(styleAdapter);
        this.listener = loader;
    }
}
