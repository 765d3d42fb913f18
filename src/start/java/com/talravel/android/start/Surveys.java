package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garralin.Garralin;
import com.garralin.GarralinSdk;
import com.garralin.SurveyOptions;
import com.garralin.internal.model.Survey;
import com.garralin.server.SurveyServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays an app that uses the Garralin survey SDK, against the survey server's replacement
 * (stubs/com/garralin/server). Lines after {@code survey}:
 * <ul>
 *   <li>{@code server TOKEN}: starts the replacement, which accepts TOKEN, and points the SDK at it
 *   (the setting {@code garralin.url});</li>
 *   <li>{@code add JSON}: gives the server a survey ({@code id}, {@code name}, {@code active},
 *   {@code targeting.userPercent}, {@code audience});</li>
 *   <li>{@code setup KEY}: starts the SDK with the app's key;</li>
 *   <li>{@code user ID}, {@code property NAME VALUE}, {@code unproperty NAME}, {@code language CODE}: the user;</li>
 *   <li>{@code show NAME [ignoretargeting]}, {@code abtest NAME,NAME,...}: shows a survey, or one of several;</li>
 *   <li>{@code seen NAME}: whether the SDK's database marks the survey seen;</li>
 *   <li>{@code received}: what reached the server since the last such line.</li>
 * </ul>
 * After each line it prints the SDK's log, the surveys it holds and the screen it opened.
 */
final class Surveys
{
    private static Surveys instance;

    private final Application app;
    private final PrintStream out;
    private SurveyServer server;
    private GarralinSdk sdk;
    private int logsShown;
    private int receivedShown;

    private Surveys(Activity activity, PrintStream out)
    {
        this.app = activity.getApplication();
        this.out = out;
    }

    static void call(Activity activity, PrintStream out, String line) throws Exception
    {
        if (instance == null) instance = new Surveys(activity, out);
        instance.run(line);
    }

    private void run(String line) throws Exception
    {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0])
        {
            case "server":
                server = new SurveyServer(rest);
                System.setProperty("garralin.url", server.start());
                out.println("server: started");
                break;
            case "add":
                server.surveys.add(new JSONObject(rest));
                break;
            case "setup":
                sdk = Garralin.setup(app, rest);
                out.println("sdk: " + sdk.getClass().getSimpleName());
                break;
            case "user":
                sdk.setUserId(rest);
                break;
            case "property":
                String[] pair = rest.split(" ", 2);
                sdk.setUserProperty(pair[0], pair[1]);
                break;
            case "unproperty":
                sdk.removeUserProperty(rest);
                break;
            case "language":
                sdk.setPreferredLanguage(rest);
                break;
            case "show":
                String[] show = rest.split(" ");
                sdk.showSurvey(show[0], new SurveyOptions.Builder().ignoreSurveyTargeting(show.length > 1 && show[1].equals("ignoretargeting")).build());
                break;
            case "abtest":
                sdk.abTest().fromSurveys(Arrays.asList(rest.split(","))).show();
                break;
            case "seen":
                Garralin garralin = (Garralin) sdk;
                Survey survey = find(garralin, rest);
                out.println("seen: " + rest + " " + (survey != null && garralin.database.seenAt(survey.c()) != null));
                break;
            case "received":
                List<String> received = server.received;
                for (; receivedShown < received.size(); receivedShown++) out.println("server received: " + received.get(receivedShown));
                break;
            default:
                throw new IllegalArgumentException("unknown survey line: " + line);
        }
        report(words[0]);
    }

    private static Survey find(Garralin garralin, String name)
    {
        for (Survey survey : garralin.surveys) if (survey.b().equals(name)) return survey;
        return null;
    }

    /** Waits for the SDK's work, then prints its log, its surveys and the screen it started. */
    private void report(String command) throws Exception
    {
        if (sdk instanceof Garralin)
        {
            Garralin garralin = (Garralin) sdk;
            garralin.executor.submit(() -> { }).get();
            if (Arrays.asList("setup", "user", "property", "unproperty", "language").contains(command))
            {
                List<String> names = new ArrayList<>();
                for (Survey survey : garralin.surveys) names.add(survey.b());
                out.println("surveys: " + names);
            }
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Garralin");
        for (; logsShown < logs.size(); logsShown++) out.println("log: " + logs.get(logsShown).msg);
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null)
        {
            Survey survey = (Survey) started.getSerializableExtra("com.garralin.survey");
            out.println("screen: " + started.getComponent().getShortClassName() + " survey=" + (survey == null ? null : survey.b()));
        }
    }
}
