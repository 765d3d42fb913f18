/*
 * Hosts a survey screen by building a SurveyPresenterFactory from the running Garralin instance's
 * dependencies and the survey in the launch intent, then attaching a SurveyFragment to the content
 * view. The factory is handed back to the framework as the non-configuration instance, so it
 * survives recreation. Other code reaches it through getSystemService under the factory's class
 * name. Back presses go to the fragment's interactor rather than straight to the activity.
 */
package com.garralin;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garralin.internal.model.Language;
import com.garralin.internal.model.Survey;

import concurrency.ExecutorBundle;

import container.SurveyDependencies;

import app.data.SurveyDatabase;

import device.DeviceInfoProvider;

import handlers.LogoLoader;

import java.util.concurrent.ExecutorService;

import media.HttpClientHolder;

import platform.ContextHelper;

import prefs.LocalStorage;

import reporting.ReportManager;
import reporting.ReportSender;
import reporting.ReportSettings;

import sessions.SurveyReporter;

import app.survey.SilentSurveyListener;
import app.survey.SurveyListener;


import text.HeaderJoiner;

import unnamed.SurveyFragment;
import unnamed.SurveyInteractor;
import unnamed.SurveyPresenterFactory;

import util.MainThreadExecutor;

public class GarralinActivity extends FragmentActivity {

    public static final int NO_VALUE = 0;
    public SurveyPresenterFactory component;

    @Override
    public final Object getSystemService(String name) {
        // Only a lookup by the factory's fully qualified class name returns the shared factory;
        // every other name falls through to the platform services.
        if (SurveyPresenterFactory.class.getName().equals(name)) {
            return component;
        }
        return super.getSystemService(name);
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Returning the factory here is what lets onCreate get it back after a configuration
        // change instead of rebuilding it.
        return component;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing zero for both animation resources turns off the transition animation.
        overridePendingTransition(NO_VALUE, NO_VALUE);
        // This is non-null only when the activity is recreated after a configuration change; in
        // that case the whole build below is skipped and the same factory is reused.
        component = (SurveyPresenterFactory) getLastCustomNonConfigurationInstance();
        if (component == null) {
            // The launching intent must carry the survey as a Serializable extra under this key;
            // the extras bundle is read without a null check.
            Survey survey = (Survey) getIntent().getExtras().getSerializable("com.garralin.survey");
            Garralin instance = (Garralin) Garralin.getInstance();
            // With no SDK instance there are no dependencies to build from, so the activity closes
            // itself at once and adds no fragment.
            if (instance == null) {
                finish();
                return;
            }
            Language language = instance.preferredLanguage;
            ReportSettings reportSettings = new ReportSettings();
            SurveyDependencies dependencies = instance.dependencies;
            Context context = (Context) dependencies.context;
            // A new LocalStorage and ReportManager are built here for each activity, for reporting
            // only. The presenter instead receives the SDK-wide storage taken from the
            // dependencies container.
            LocalStorage localStorage = new LocalStorage(context, false);
            DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider(context, localStorage);
            HeaderJoiner headerJoiner = new HeaderJoiner(2);
            ReportSender reportSender = (ReportSender) dependencies.reportSender;
            SurveyDatabase database = (SurveyDatabase) dependencies.database;
            HttpClientHolder clientHolder = (HttpClientHolder) dependencies.clientHolder;
            ReportManager reportManager = new ReportManager(reportSender, reportSettings, database, clientHolder, headerJoiner, deviceInfoProvider);
            ExecutorBundle executors = (ExecutorBundle) dependencies.executors;
            ExecutorService backgroundExecutor = (ExecutorService) executors.backgroundExecutor;
            // Reporting runs on the same background executor that is later passed to the
            // presenter.
            SurveyReporter reporter = new SurveyReporter(reportManager, false, backgroundExecutor, 4);
            ContextHelper contextHelper = new ContextHelper(context, 5);
            SurveyListener listener = new SilentSurveyListener();
            MainThreadExecutor mainThread = (MainThreadExecutor) executors.mainThread;
            LocalStorage storage = (LocalStorage) dependencies.storage;
            LogoLoader logoLoader = (LogoLoader) dependencies.logoLoader;
            // The arguments must follow the factory constructor's order: survey, database,
            // reporter, language, helper, background executor, listener, storage, logo loader and
            // main-thread executor.
            component = new SurveyPresenterFactory(
                    survey,
                    database,
                    reporter,
                    language,
                    contextHelper,
                    backgroundExecutor,
                    listener,
                    storage,
                    logoLoader,
                    mainThread);
        }
        // The fragment is added only on a first launch. After recreation the FragmentManager
        // restores it, so adding it again would create a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, new SurveyFragment(), "survey");
            transaction.commit();
        }
    }

    @Override
    public final void onBackPressed() {
        // Looks up the fragment that onCreate added to the content container.
        SurveyFragment fragment = (SurveyFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            SurveyInteractor interactor = fragment.controller.interactor;
            // On a mandatory survey back does nothing and the activity stays open; otherwise the
            // interactor closes it.
            if (!interactor.survey.getOptions().isMandatory()) {
                interactor.close();
            }
        } else {
            // When no survey fragment is present, the default back handling applies.
            super.onBackPressed();
        }
    }
}
