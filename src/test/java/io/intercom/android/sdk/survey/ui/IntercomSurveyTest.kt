/*
 * Tests the SDK's survey screen and question renderers. The survey helper registers an app, points
 * the SDK at the server and logs in an identified user. It then stores survey 31 on the server,
 * with one step for each array of questions passed in. It asks the SDK to display that survey over
 * a plain activity and builds the survey activity from the intent that activity started. Controls
 * are clickable semantics nodes taken in tree order; each click is followed by a 100 ms clock
 * advance so the next lookup sees the new state. Other tests compose a single question renderer to
 * check the rows of numeric options and the display of a date answer.
 */
package io.intercom.android.sdk.survey.ui

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration
import io.intercom.api.IntercomApiHost
import io.intercom.api.IntercomApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.QuestionData.QuestionSubType
import io.intercom.android.sdk.survey.model.a
import io.intercom.android.sdk.survey.model.e
import java.util.TimeZone
import unnamed.SurveyDatePickerComposables
import unnamed.SurveyDateAnswer
import unnamed.DefaultState
import unnamed.SurveyQuestionRenderer
import unnamed.SurveyUiColors
import unnamed.SurveyAnswer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SDK's survey over the app: its steps through the tree's rating, option and date questions, the answers to the API. */
@RunWith(RobolectricTestRunner::class)
class IntercomSurveyTest {
    private val server = IntercomApiServer()

    @After
    fun stop() = server.stop()

    /**
     * Every question is required and takes its id as its title, so the assertions can look for the
     * id's text on screen.
     */
    private fun question(id: String, type: String, options: JSONArray) =
        JSONObject().put("id", id).put("type", type).put("title", id).put("required", true).put("options", options)

    /** The survey's screen, started by the overlays over the app's activity. */
    private fun survey(vararg steps: JSONArray): Pair<IntercomSurveyActivity, ComposeView> {
        server.addApp("sv1", "key-1", null)
        IntercomApiHost.pointAt(server)
        Intercom.initialize(RuntimeEnvironment.getApplication(), "key-1", "sv1")
        val app = Robolectric.buildActivity(Activity::class.java).setup().get()
        Intercom.client().loginIdentifiedUser(Registration.create().withUserId("u3"), null)
        // Each array passed in becomes one step's "questions"; the step number follows the order
        // of the arguments.
        server.surveys["31"] = JSONObject().put("steps", JSONArray(steps.map { JSONObject().put("questions", it) }))
        Intercom.client().displaySurvey("31")
        // The main looper is idled before the started intent is read, so that work displaySurvey
        // left on the main thread has run.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = Robolectric.buildActivity(IntercomSurveyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val view = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        // Advancing the clock by 100 ms lets the first step settle before any lookup.
        IntercomScreens.advance(view, 100)
        return screen to view
    }

    /** The controls under [node] (the screen's root when null), in order. */
    private fun controls(view: ComposeView, tag: String?): List<SemanticsNode> {
        val found = ArrayList<SemanticsNode>()
        // The walk is depth first and adds a clickable node before its children, so the returned
        // order matches the screen's order.
        fun collect(node: SemanticsNode) {
            if (node.config.contains(SemanticsActions.OnClick)) found.add(node)
            node.children.forEach { collect(it) }
        }
        // A null tag searches the whole screen. Otherwise the search starts at the node that
        // IntercomScreens.node finds for the tag.
        collect(if (tag == null) (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode else IntercomScreens.node(view, tag))
        return found
    }

    private fun click(node: SemanticsNode, view: ComposeView) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        IntercomScreens.advance(view, 100)
    }

    @Test
    fun aSurveysStepsAreAnsweredOnItsScreenAndReachTheApi() {
        // Three emoji options with values 1 to 3.
        val emoji = JSONArray((1..3).map { JSONObject().put("value", it).put("emoji", "e$it") })
        val (screen, view) = survey(
            JSONArray().put(question("trip", "rating", emoji).put("subtype", "emoji")),
            JSONArray().put(question("again", "choice", JSONArray().put("true").put("false")))
                .put(question("found", "choice", JSONArray().put("Friends")).put("other", true)),
        )
        // Index 1 is the second emoji option, value 2, which the server is expected to record as
        // "trip":"2" for step 1.
        click(controls(view, "question_trip")[1], view)
        click(nodeShowing(view, "Next"), view)
        // The choice options "true" and "false" show as Yes and No, and "other" adds an Other
        // option.
        assertTrue(IntercomScreens.lines(view).toString(), IntercomScreens.lines(view).containsAll(listOf("\"again\"", "\"Yes\"", "\"No\"", "\"Other\"")))
        // Index 0 is Yes, recorded below as "again":"true".
        click(controls(view, "question_again")[0], view)
        // a required question without an answer: the API refuses the step, which stays
        click(nodeShowing(view, "Submit"), view)
        assertTrue(IntercomScreens.lines(view).toString(), IntercomScreens.lines(view).any { it.contains("\"found\" needs an answer") })
        // The last control under "found" is Other. Its text field is then filled through the
        // SetText action, and that text becomes the submitted value "a magazine".
        click(controls(view, "question_found").last(), view)
        IntercomScreens.node(view, "other_input").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("a magazine"))
        IntercomScreens.advance(view, 100)
        click(nodeShowing(view, "Submit"), view)
        // The second submit finishes the survey, so the screen's done state is true.
        assertTrue(screen.state.done.value)
        // Each entry joins the app id, the user's "user_id" key, the survey id, the step number
        // and that step's answers as JSON. Only the accepted submissions appear here, one for each
        // step.
        assertEquals(
            listOf("sv1/user_id:u3 31 step 1 {\"trip\":\"2\"}", "sv1/user_id:u3 31 step 2 {\"again\":\"true\",\"found\":\"a magazine\"}"),
            server.surveyAnswers,
        )
    }

    @Test
    fun numberedOptionsAreBalancedInRowsThatFitTheScreenAndTheLabelsCarryTheEndValues() {
        val options = (1..9).mapTo(ArrayList<RatingOption>()) { RatingOption.NumericRatingOption(it) }
        val question = e("scale", emptyList(), true, options, "Poor", "Great", 1, 9, QuestionSubType.SCALE)
        val view = IntercomScreens.show {
            // The question is rendered alone, with a callback that ignores answers and a fixed
            // brand colour.
            SurveyQuestionRenderer.renderQuestion(Modifier, question, DefaultState.INSTANCE, { _: SurveyAnswer -> }, SurveyUiColors(0xFF0057FF), { _: Composer, _: Int -> }, currentComposer, 0)
        }
        // 320dp fit 4 buttons a row: 9 options take 3 rows, balanced as 3, 3, 3 (not 4, 4, 1)
        val rows = controls(view, null).groupBy { it.boundsInRoot.top }.values.map { row -> row.map { it.config[SemanticsProperties.Text].first().text } }
        assertEquals(listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9")), rows)
        // The end labels are prefixed with the values at each end, 1 and 9.
        assertTrue(IntercomScreens.lines(view).containsAll(listOf("\"1 - Poor\"", "\"9 - Great\"")))
    }

    @Test
    fun aDateAnswerShowsItsUtcDayInAnyZoneAndItsTimeAsHoursAndMinutes() {
        // The default zone is saved so the finally block can restore it. Otherwise the other tests
        // in this JVM would run in a changed zone.
        val zone = TimeZone.getDefault()
        // 2026-03-04 00:00 UTC is still 3 March in Los Angeles: the field shows the day picked
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        try {
            val view = IntercomScreens.show {
                // The answer's hour 9 and minute 5 are expected to show zero-padded as "09:05".
                SurveyDatePickerComposables.DatePickerQuestion(Modifier, a("when", emptyList(), true), SurveyDateAnswer(1772582400000, 9, 5), { _: SurveyAnswer -> }, { _: Composer, _: Int -> }, currentComposer, 0, 0)
            }
            // The day and the time fields carry the same accessibility label.
            assertTrue(IntercomScreens.lines(view).toString(), IntercomScreens.lines(view).containsAll(listOf("\"04 - 03 - 2026\" (Choose the date)", "\"09:05\" (Choose the date)")))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /**
     * Unlike tap in the home tests, this needs an exact text match, and it returns the first such
     * control in tree order.
     */
    private fun nodeShowing(view: ComposeView, text: String): SemanticsNode =
        controls(view, null).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
}
