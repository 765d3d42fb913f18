package com.talravel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.garralin.Garralin;
import com.garralin.GarralinActivity;
import com.garralin.GarralinSdk;
import com.garralin.GarralinSurveyEventReceiver;
import com.garralin.SurveyOptions;
import com.garralin.internal.model.Survey;
import com.garralin.server.SurveyServer;
import com.garralin.ui.NpsView;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.time.Duration;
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
 *   <li>{@code received}: what reached the server since the last such line;</li>
 *   <li>{@code tap TEXT}: the user taps the answer, score or button showing TEXT ({@code close}: the
 *   close button; an emoji by its id, {@code emoji_first} ... {@code emoji_fifth}); a disabled button takes no tap; {@code type TEXT}: types into the shown text
 *   field; {@code fill HINT=TEXT}: types into the lead-gen field with that hint; {@code back}: the back button;
 *   {@code rotate}: the user turns the device, and the survey screen is made again from its saved state.</li>
 * </ul>
 * After each line it prints the SDK's log, the surveys it holds and the screen it opened; an
 * opened survey screen runs, and the start prints what it shows after each line.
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
    private ActivityController<GarralinActivity> screen;

    private Surveys(Activity activity, PrintStream out)
    {
        this.app = activity.getApplication();
        this.out = out;
        // the app's receiver of the SDK's survey events
        app.registerReceiver(new GarralinSurveyEventReceiver()
        {
            @Override
            public void onReceive(android.content.Context context, Intent intent)
            {
                String[] types = {"", "shown", "completed", "closed"};
                out.println("event: survey " + intent.getStringExtra("surveyName") + " " + types[intent.getIntExtra("type", 0)]);
            }
        }, new android.content.IntentFilter(GarralinSurveyEventReceiver.ACTION), android.content.Context.RECEIVER_NOT_EXPORTED);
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
                receivedShown = 0;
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
                out.println("seen: " + rest + " " + (survey != null && garralin.database.seenAt(survey.getId()) != null));
                break;
            case "tap":
                View target = find(content(), rest);
                if (target == null) throw new IllegalArgumentException("nothing shows " + rest);
                if (!target.isEnabled()) out.println("refused: \"" + rest + "\" is disabled");
                else target.performClick();
                break;
            case "type":
                EditText field = (EditText) find(content(), null);
                field.setText(rest);
                break;
            case "fill":
                String[] filled = rest.split("=", 2);
                TextInputLayout input = field(content(), filled[0]);
                if (input == null) throw new IllegalArgumentException("no field " + filled[0]);
                input.getEditText().setText(filled[1]);
                break;
            case "back":
                screen.get().onBackPressed();
                break;
            case "rotate":
                screen.recreate();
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
        for (Survey survey : garralin.surveys) if (survey.getName().equals(name)) return survey;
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
                for (Survey survey : garralin.surveys) names.add(survey.getName());
                out.println("surveys: " + names);
            }
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Garralin");
        for (; logsShown < logs.size(); logsShown++) out.println("log: " + logs.get(logsShown).msg);
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null)
        {
            if (started.getComponent() == null)
            {
                out.println("screen: " + started.getAction() + " " + started.getData());
                continue;
            }
            Survey survey = (Survey) started.getSerializableExtra("com.garralin.survey");
            out.println("screen: " + started.getComponent().getShortClassName() + " survey=" + (survey == null ? null : survey.getName()));
            if (started.getComponent().getClassName().equals(GarralinActivity.class.getName()))
                screen = Robolectric.buildActivity(GarralinActivity.class, started).setup();
        }
        if (screen == null) return;
        // the screen's animations and delayed steps run, and the reports they send arrive
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (sdk instanceof Garralin) ((Garralin) sdk).executor.submit(() -> { }).get();
        if (screen.get().isFinishing())
        {
            out.println("screen: closed");
            screen = null;
            return;
        }
        // the images that the screen loads through Glide (on Glide's own threads) arrive
        for (int waited = 0; loading(content()) && waited < 100; waited++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(content(), "  ");
    }

    /** Whether an image of the screen is still loading through Glide. */
    private static boolean loading(View view)
    {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request instanceof com.bumptech.glide.request.Request && ((com.bumptech.glide.request.Request) request).isRunning()) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (loading(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    private View content()
    {
        return screen.get().findViewById(android.R.id.content);
    }

    /** The shown view with that text (an answer, a score, a button; "close": the close button), or with null the shown text field. */
    private static View find(View view, String text)
    {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (text == null ? view instanceof EditText
                : view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())
                  && (view.isClickable() || view instanceof Button)
                  || view instanceof ImageView && (text.equalsIgnoreCase(String.valueOf(view.getContentDescription())) || text.equals(idName(view))))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The name of the view's id, or "" (an emoji of the rating question: emoji_first ... emoji_fifth). */
    private static String idName(View view)
    {
        try
        {
            return view.getResources().getResourceEntryName(view.getId());
        }
        catch (android.content.res.Resources.NotFoundException none)
        {
            return "";
        }
    }

    /** The shown lead-gen field with that hint. */
    private static TextInputLayout field(View view, String hint)
    {
        if (view instanceof TextInputLayout && hint.equals(String.valueOf(((TextInputLayout) view).getHint()))) return (TextInputLayout) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            TextInputLayout found = field(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) return found;
        }
        return null;
    }

    /** Prints what the survey screen shows, top to bottom. */
    private void print(View view, String indent)
    {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof NpsView)
        {
            int score = ((NpsView) view).getCurrentlySelectedScore();
            out.println(indent + "scores: 0 .. 10, chosen: " + (score < 0 ? "none" : score));
            return;
        }
        if (view instanceof TextInputLayout)
        {
            out.println(indent + "text field: \"" + ((TextInputLayout) view).getEditText().getText() + "\" hint: " + ((TextInputLayout) view).getHint());
            return;
        }
        if (view instanceof Spinner)
        {
            out.println(indent + "dropdown: " + ((Spinner) view).getSelectedItem());
            return;
        }
        if (view instanceof ImageView && view.getContentDescription() != null)
            out.println(indent + "button: " + view.getContentDescription());
        else if (view instanceof ImageView && idName(view).startsWith("emoji_"))
        {
            android.graphics.drawable.Drawable image = ((ImageView) view).getDrawable();
            out.println(indent + idName(view) + ": " + (image == null ? "no image" : "image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()));
        }
        else if (view instanceof EditText)
            out.println(indent + "text field: \"" + ((EditText) view).getText() + "\"" + (((EditText) view).getHint() == null ? "" : " hint: " + ((EditText) view).getHint()));
        else if (view instanceof RadioButton)
            out.println(indent + (((RadioButton) view).isChecked() ? "(o) " : "( ) ") + ((TextView) view).getText());
        else if (view instanceof CheckBox)
            out.println(indent + (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText());
        else if (view instanceof Button)
            out.println(indent + "button: " + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        else if (view instanceof TextView && ((TextView) view).length() > 0)
            out.println(indent + "text: " + ((TextView) view).getText());
        else if (view instanceof unnamed.ProgressBarView)
            out.println(indent + "progress: " + Math.round(((unnamed.ProgressBarView) view).getProgress() * 100) + "%");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
    }
}
