/*
 * Opens survey screens end to end. Each test serves survey JSON from a local SurveyServer, sets
 * the SDK up and shows the first survey, then builds GarralinActivity from the intent it started.
 * A survey is a graph of named nodes, each holding a question, a lead-gen screen or a message,
 * with a next node; an answer can carry its own next node. Tests click views in the SurveyFragment
 * placed in android.R.id.content and let the main looper and SDK executor settle. They then check
 * the title, button states, whether the activity finishes, and the answers and events the server
 * received.
 */
package com.garralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garralin.server.SurveyServer;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.SurveyFragment;

@RunWith(RobolectricTestRunner.class)
public class SurveyScreenTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private SurveyServer server;
    /**
     * The controller for the screen opened last, kept so the lead-gen test can recreate the
     * activity as a rotation would; open replaces it each time it runs.
     */
    private ActivityController<GarralinActivity> screen;

    @After
    public void stopServer()
    {
        // show is what creates server, so every test here has to call show first, or server is
        // still null at this point.
        server.stop();
    }

    /** Serves the surveys, starts the SDK, shows the first survey and opens the screen it starts. */
    private GarralinActivity show(String... surveys) throws Exception
    {
        server = new SurveyServer("token");
        System.setProperty("garralin.url", server.start());
        for (String survey : surveys) server.surveys.add(new JSONObject(survey));
        // Only the first survey is shown; the other surveys are served so that open can show them
        // later by name, as the back-button test does.
        return open((Garralin) Garralin.setup(app, "token"), new JSONObject(surveys[0]).getString("name"));
    }

    private GarralinActivity open(Garralin sdk, String name) throws Exception
    {
        sdk.showSurvey(name);
        // Drained before the started intent is read, because the decision to show the survey is
        // made on the SDK executor and not on the main thread.
        sdk.executor.submit(() -> { }).get();
        // setup() takes the activity through create, start and resume before the fragment's views
        // are read.
        screen = Robolectric.buildActivity(GarralinActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle(sdk);
        return screen.get();
    }

    private static void idle(Garralin sdk) throws Exception
    {
        // Two seconds of main-looper time run posted and delayed UI work; the executor is drained
        // afterwards for any server calls that this work queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sdk.executor.submit(() -> { }).get();
    }

    private static SurveyFragment fragment(GarralinActivity activity)
    {
        // The cast throws if the content view holds any fragment other than a SurveyFragment.
        return (SurveyFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static View shown(GarralinActivity activity, String text)
    {
        // Only questionContent is searched, so text outside it, such as the title in
        // questionTitleTop, never matches.
        View view = find(fragment(activity).questionContent, text);
        if (view == null) throw new AssertionError("not shown: " + text);
        return view;
    }

    /**
     * Depth-first search in child index order for the first TextView whose text equals the string
     * exactly. A Button matches too, since Button extends TextView, and when two views hold the
     * same text the first one in layout order wins.
     */
    private static View find(View view, String text)
    {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aChosenAnswerLeadsToItsNodeAndARequiredTextIsAskedForBeforeTheAnswersAreSent() throws Exception
    {
        // q1 goes on to q2 by default, but the answer Friend names q3 as its own next node; no
        // node leads to q4, so its message must never appear.
        GarralinActivity activity = show("{\"id\":5,\"name\":\"s\",\"start\":\"q1\",\"nodes\":{"
                + "\"q1\":{\"question\":{\"id\":1,\"type\":\"radio\",\"title\":\"Where from?\",\"answers\":[{\"id\":1,\"text\":\"Search\"},{\"id\":2,\"text\":\"Friend\",\"next\":\"q3\"}]},\"next\":\"q2\"},"
                + "\"q2\":{\"question\":{\"id\":2,\"type\":\"nps\",\"title\":\"Recommend?\"},\"next\":\"q3\"},"
                + "\"q3\":{\"question\":{\"id\":3,\"type\":\"text\",\"title\":\"Why?\",\"required\":true,\"confirmText\":\"Send\"}},"
                + "\"q4\":{\"message\":{\"text\":\"never shown\"}}}}");
        Garralin sdk = (Garralin) Garralin.getInstance();
        assertEquals("Where from?", fragment(activity).questionTitleTop.getText().toString());
        shown(activity, "Friend").performClick();
        idle(sdk);
        // the answer's own next node skips the NPS question
        assertEquals("Why?", fragment(activity).questionTitleTop.getText().toString());
        Button send = (Button) shown(activity, "Send");
        // Send stays off while the required text is empty and turns on as soon as any text is set.
        assertFalse(send.isEnabled());
        ((EditText) fragment(activity).questionContent.findViewById(com.talravel.android.R.id.garralin__view_question_text_input)).setText("Because");
        assertTrue(send.isEnabled());
        send.performClick();
        idle(sdk);
        // no next node: the survey is complete and its screen closes
        assertTrue(activity.isFinishing());
        String received = String.join("\n", server.received);
        // Each answered question is posted on its own to answers, as the question id with the
        // chosen answerId or the typed text; q2 was skipped, so no question id 2 is sent at all.
        assertTrue(received, received.contains("/v1/surveys/5/answers {\"questionId\":1,\"answers\":[{\"answerId\":2}]"));
        assertTrue(received, received.contains("/v1/surveys/5/answers {\"questionId\":3,\"answers\":[{\"text\":\"Because\"}]"));
        assertFalse(received, received.contains("\"questionId\":2"));
        assertTrue(received, received.contains("/v1/surveys/5/events {\"event\":\"completed\""));
    }

    @Test
    public void aChoiceGoesOnByItselfUnlessItsQuestionAsksForConfirmation() throws Exception
    {
        // q1 sets confirm, so choosing A waits for Next; q2 does not, so choosing B moves straight
        // on to q3.
        GarralinActivity activity = show("{\"id\":8,\"name\":\"c\",\"start\":\"q1\",\"nodes\":{"
                + "\"q1\":{\"question\":{\"id\":1,\"type\":\"radio\",\"title\":\"One?\",\"confirm\":true,\"answers\":[{\"id\":1,\"text\":\"A\"}]},\"next\":\"q2\"},"
                + "\"q2\":{\"question\":{\"id\":2,\"type\":\"radio\",\"title\":\"Two?\",\"answers\":[{\"id\":2,\"text\":\"B\"}]},\"next\":\"q3\"},"
                + "\"q3\":{\"question\":{\"id\":3,\"type\":\"checkbox\",\"title\":\"Three?\",\"required\":true,\"answers\":[{\"id\":3,\"text\":\"C\"}]}}}}");
        Garralin sdk = (Garralin) Garralin.getInstance();
        Button next = (Button) shown(activity, "Next");
        // Next starts off because no answer has been chosen yet.
        assertFalse(next.isEnabled());
        shown(activity, "A").performClick();
        idle(sdk);
        // a question with a confirm button waits for it
        assertEquals("One?", fragment(activity).questionTitleTop.getText().toString());
        assertTrue(next.isEnabled());
        next.performClick();
        idle(sdk);
        // B belongs to a question without confirm, so this click alone advances to q3.
        shown(activity, "B").performClick();
        idle(sdk);
        assertEquals("Three?", fragment(activity).questionTitleTop.getText().toString());
        // a required check box question's button is on only while a box is checked
        Button confirm = (Button) shown(activity, "Next");
        View box = shown(activity, "C");
        assertFalse(confirm.isEnabled());
        // Checking C turns the button on, and unchecking it turns the button off again with no
        // idle between, so the state follows each click directly.
        box.performClick();
        assertTrue(confirm.isEnabled());
        box.performClick();
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void anEmojiAnswersWithTheAnswerInItsPlace() throws Exception
    {
        StringBuilder answers = new StringBuilder();
        // Five image answers with ids 41 to 45, the i-th pointing at emoji drawable i. The survey
        // sets no start, and its single node q is still the one shown.
        for (int i = 1; i <= 5; i++) answers.append(i > 1 ? "," : "").append("{\"id\":").append(40 + i).append(",\"image\":\"android.resource://com.talravel.android/drawable/garralin__emoji_").append(i).append("\"}");
        GarralinActivity activity = show("{\"id\":9,\"name\":\"e\",\"nodes\":{\"q\":{\"question\":{\"id\":1,\"type\":\"emoji\",\"title\":\"Rate\",\"answers\":[" + answers + "]}}}}");
        // emoji_fourth answers with the fourth answer in place, id 44. Node q has no next node, so
        // the survey completes and the activity finishes.
        fragment(activity).questionContent.findViewById(com.talravel.android.R.id.emoji_fourth).performClick();
        idle((Garralin) Garralin.getInstance());
        assertTrue(activity.isFinishing());
        assertTrue(String.join("\n", server.received).contains("/v1/surveys/9/answers {\"questionId\":1,\"answers\":[{\"answerId\":44}]"));
    }

    @Test
    public void aLeadGenScreenSendsItsFieldsOnceTheRequiredOnesAreFilled() throws Exception
    {
        // One screen node with two text fields, Name and Email. Only Email, which also carries
        // field email, is required, and the screen leads on to the message node m.
        GarralinActivity activity = show("{\"id\":10,\"name\":\"l\",\"start\":\"s\",\"nodes\":{\"s\":{\"screen\":{\"id\":1,\"title\":\"You\",\"buttonText\":\"Send\",\"questions\":["
                + "{\"id\":2,\"type\":\"text\",\"title\":\"Name\"},{\"id\":3,\"type\":\"text\",\"title\":\"Email\",\"field\":\"email\",\"required\":true}]},\"next\":\"m\"},"
                + "\"m\":{\"message\":{\"text\":\"Thanks\"}}}}");
        ViewGroup fields = fragment(activity).questionContent.findViewById(com.talravel.android.R.id.garralin__view_question_lead_gen_input_fields);
        ((TextInputLayout) fields.getChildAt(0)).getEditText().setText("Ann");
        // a rotation keeps what was typed
        activity = screen.recreate().get();
        // recreate() replaces the activity and its fragment, so the fields and buttons are looked
        // up again below.
        idle((Garralin) Garralin.getInstance());
        fields = fragment(activity).questionContent.findViewById(com.talravel.android.R.id.garralin__view_question_lead_gen_input_fields);
        EditText name = ((TextInputLayout) fields.getChildAt(0)).getEditText();
        EditText email = ((TextInputLayout) fields.getChildAt(1)).getEditText();
        assertEquals("Ann", name.getText().toString());
        // 33 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_EMAIL_ADDRESS (32), the input type of
        // the question whose field is email.
        assertEquals(33, email.getInputType());
        Button send = (Button) shown(activity, "Send");
        // Name is filled but the required Email is empty, so Send is still off.
        assertFalse(send.isEnabled());
        email.setText("ann@example.com");
        send.performClick();
        idle((Garralin) Garralin.getInstance());
        // After Send the screen node's next node, the Thanks message, is shown in the same
        // activity.
        assertEquals("Thanks", ((TextView) shown(activity, "Thanks")).getText().toString());
        String received = String.join("\n", server.received);
        // Each field of the screen is posted as its own question id with its text, just as single
        // questions are.
        assertTrue(received, received.contains("/v1/surveys/10/answers {\"questionId\":2,\"answers\":[{\"text\":\"Ann\"}]"));
        assertTrue(received, received.contains("/v1/surveys/10/answers {\"questionId\":3,\"answers\":[{\"text\":\"ann@example.com\"}]"));
    }

    @Test
    public void backLeavesOnlyASurveyThatIsNotMandatory() throws Exception
    {
        // The shared text question; this string closes the survey's JSON, so each survey only
        // prefixes its id, name and flags.
        String question = "\"nodes\":{\"q\":{\"question\":{\"id\":1,\"type\":\"text\",\"title\":\"Why?\"}}}}";
        // m is mandatory and is the one shown first; o is only served, and open shows it later.
        GarralinActivity mandatory = show("{\"id\":6,\"name\":\"m\",\"mandatory\":true," + question, "{\"id\":7,\"name\":\"o\"," + question);
        Garralin sdk = (Garralin) Garralin.getInstance();
        mandatory.onBackPressed();
        idle(sdk);
        // Back on the mandatory survey leaves its activity running.
        assertFalse(mandatory.isFinishing());

        // Uses the same SDK and builds a new controller for o, which replaces screen.
        GarralinActivity optional = open(sdk, "o");
        optional.onBackPressed();
        idle(sdk);
        assertTrue(optional.isFinishing());
        // Leaving with back is reported as a closed event for survey 7.
        assertTrue(String.join("\n", server.received).contains("/v1/surveys/7/events {\"event\":\"closed\""));
    }
}
