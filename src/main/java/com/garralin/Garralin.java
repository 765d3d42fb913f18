/*
 * Runs one process-wide survey client in which every server call and survey lookup goes through a
 * single background thread. setup() blocks its caller until the first fetch returns and keeps the
 * new instance only if that fetch succeeded. Each later change to the user queues another fetch,
 * which swaps in a fresh survey list as one volatile reference. userProperties is shared between
 * app threads and that thread under its own lock. show() checks targeting, marks the survey seen
 * and starts its screen.
 */
package com.garralin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.data.SurveyDatabase;
import app.survey.SeenMarkTask;
import app.survey.SurveyContext;

import com.garralin.internal.model.Language;
import com.garralin.internal.model.Survey;

import concurrency.ExecutorBundle;

import container.SurveyDependencies;

import handlers.LogoLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.SdkLogger;

import media.HttpClientHolder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.LocalStorage;

import reporting.ReportSender;

import unnamed.SurveyFilter;
import unnamed.SurveyVisibilityFilter;
import unnamed.UserGroupFilter;
import unnamed.UserGroupStorage;

import util.MainThreadExecutor;

import view.AbTestGroupAssigner;

/**
 * The survey SDK once started. setup() asks the survey server for the user's surveys with the
 * app's key; a key the server refuses gives an UninitializedGarralinSdk instead. Each change to
 * the user (id, properties, language) asks again, so the server's targeting follows the user.
 * The server's address is the setting "garralin.url" (a system property).
 */
public final class Garralin implements GarralinSdk {
    /**
     * Set only by a setup() whose first fetch succeeded, and read and written only under the class
     * lock.
     */
    private static Garralin instance;

    public final Context context;
    public final String baseUrl;
    public final OkHttpClient client;
    public final SurveyDatabase database;
    /**
     * A single thread, so fetches and showSurvey lookups run one at a time in the order they were
     * queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final AtomicBoolean surveyInProgress = new AtomicBoolean(false);
    public final List<SurveyFilter> filters;
    public final SharedPreferences preferences;
    /**
     * Written by app threads and read by the executor thread, so every access synchronizes on the
     * map itself.
     */
    public final Map<String, String> userProperties = new LinkedHashMap<>();
    public Language preferredLanguage;
    public final SurveyDependencies dependencies;
    /**
     * Replaced whole by each successful fetch and never changed in place, so a loop over the old
     * list is unaffected.
     */
    public volatile List<Survey> surveys = new ArrayList<>();

    private Garralin(Context context, String apiKey) {
        this.context = context;
        // Paths such as "/v1/surveys" are appended directly to this value.
        this.baseUrl = System.getProperty("garralin.url", "https://api.garralin.com");
        this.client = new OkHttpClient.Builder().addInterceptor(new AuthHeaderInterceptor(apiKey)).build();
        this.database = new SurveyDatabase(context);
        this.filters = Arrays.asList(new SurveyVisibilityFilter(), new UserGroupFilter(new UserGroupStorage(database, new Random())));
        this.preferences = context.getSharedPreferences("garralin", Context.MODE_PRIVATE);
        HttpClientHolder clientHolder = new HttpClientHolder(client);
        MainThreadExecutor mainThread = new MainThreadExecutor();
        this.dependencies = new SurveyDependencies(context, new ReportSender(baseUrl), database, clientHolder,
                new ExecutorBundle(executor, mainThread), new LocalStorage(context, false),
                new LogoLoader(clientHolder, executor, mainThread));
    }

    /**
     * The started SDK, or null before a successful setup().
     */
    public static synchronized GarralinSdk getInstance() {
        return instance;
    }

    public static synchronized GarralinSdk setup(Context context, String apiKey) {
        // Contexts are compared by reference: the same application context reuses the instance
        // with no new fetch.
        if (instance != null && instance.context == context.getApplicationContext()) {
            return instance;
        }
        Garralin sdk = new Garralin(context.getApplicationContext(), apiKey);
        try {
            // Blocks the caller until the first fetch ends; its IOException or JSONException
            // arrives wrapped in ExecutionException.
            if (sdk.executor.submit(sdk::fetchSurveys).get()) {
                instance = sdk;
                return sdk;
            }
        } catch (InterruptedException | ExecutionException e) {
            SdkLogger.INSTANCE.error("Garralin setup failed: " + e);
        }
        // A failed start stops its own thread and leaves any earlier instance in place.
        sdk.executor.shutdown();
        return new UninitializedGarralinSdk(apiKey);
    }

    /**
     * Sends the user to the server and takes the surveys it answers with. False when the server
     * refuses the key.
     */
    final boolean fetchSurveys() throws IOException, JSONException {
        JSONObject user = new JSONObject();
        // An unset user id or language leaves its key out, since org.json's put drops null values.
        user.put("userId", preferences.getString("q.uid", null));
        synchronized (userProperties) {
            user.put("properties", new JSONObject(userProperties));
        }
        user.put("language", preferredLanguage != null ? preferredLanguage.code : null);
        Request request = new Request.Builder().url(baseUrl + "/v1/surveys")
                .post(RequestBody.create(user.toString(), MediaType.get("application/json"))).build();
        try (Response response = client.newCall(request).execute()) {
            // A refused key is answered with false rather than an exception, so setup returns the
            // uninitialized SDK.
            if (response.code() == 401 || response.code() == 403) {
                return false;
            }
            // Any other failure code, e.g. 500, throws and keeps the surveys already held.
            if (!response.isSuccessful()) {
                throw new IOException("survey server answered " + response.code());
            }
            JSONArray array = new JSONObject(response.body().string()).getJSONArray("surveys");
            List<Survey> received = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                received.add(Survey.fromJson(array.getJSONObject(i)));
            }
            // Published only after every entry has parsed, so one bad entry leaves the old list.
            surveys = received;
            return true;
        }
    }

    /**
     * Queued behind earlier fetches; failures are only logged, and the surveys of the last good
     * fetch stay.
     */
    private void refresh() {
        executor.execute(() -> {
            try {
                if (!fetchSurveys()) {
                    SdkLogger.INSTANCE.error("Garralin: the survey server refused the key");
                }
            } catch (IOException | JSONException e) {
                SdkLogger.INSTANCE.error("Garralin: surveys not updated: " + e);
            }
        });
    }

    @Override
    public final void showSurvey(String surveyName) {
        showSurvey(surveyName, SurveyOptions.defaultOptions());
    }

    @Override
    public final void showSurvey(String surveyName, SurveyOptions options) {
        // Run on the executor, so a show queued after a user change sees the surveys from the
        // refresh queued before it.
        executor.execute(() -> {
            for (Survey survey : surveys) {
                if (survey.getName().equals(surveyName)) {
                    show(survey, options);
                    return;
                }
            }
            SdkLogger.INSTANCE.error("Garralin: no survey named " + surveyName);
        });
    }

    /**
     * Checks the targeting (unless the options ignore it): every filter, and that the user has not
     * seen the survey yet. Then marks it seen and opens its screen. False when it is not shown.
     */
    public final boolean show(Survey survey, SurveyOptions options) {
        if (!options.ignoreTargeting()) {
            for (SurveyFilter filter : filters) {
                if (!filter.accept(survey)) {
                    SdkLogger.INSTANCE.info("Survey " + survey.getName() + " is not targeted at this user");
                    return false;
                }
            }
            // Any stored seen time refuses the survey; ignoring targeting skips this check, so a
            // seen survey can show again.
            if (database.seenAt(survey.getId()) != null) {
                SdkLogger.INSTANCE.info("Survey " + survey.getName() + " has been seen already");
                return false;
            }
        }
        // Marked seen before the screen starts, so another show of the same survey is refused from
        // then on.
        new SeenMarkTask(new SurveyContext(database, survey), 0).run();
        // Started from the application context, which has no task of its own, hence
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent().setClassName(context, "com.garralin.GarralinActivity")
                .putExtra("com.garralin.survey", survey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public final AbTestBuilder abTest() {
        return new AbTestBuilderImpl(this, new AbTestGroupAssigner(database, new Random()));
    }

    @Override
    public final void setUserId(String userId) {
        // Saved under the key fetchSurveys reads before the refresh is queued, so that fetch sends
        // the new id.
        preferences.edit().putString("q.uid", userId).apply();
        refresh();
    }

    @Override
    public final void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            // A name already set gets its value replaced.
            userProperties.put(name, value);
        }
        refresh();
    }

    @Override
    public final void removeUserProperty(String name) {
        synchronized (userProperties) {
            userProperties.remove(name);
        }
        refresh();
    }

    @Override
    public final void setPreferredLanguage(String languageCode) {
        // Kept for every later fetch, where only its code is sent.
        preferredLanguage = new Language(languageCode);
        refresh();
    }
}
