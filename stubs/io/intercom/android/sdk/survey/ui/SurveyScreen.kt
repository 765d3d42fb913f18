// Stand-in for the Intercom SDK's survey screen (the tree lacks it, its view model and its step
// content's other question types; of its parts it holds the rating question, SurveyQuestionRenderer
// with EmojiRatingOptionsKt, the question of options, AttributeCollectorComposables, and the date
// question, SurveyDatePickerComposables, which this screen shows): a survey's steps as the API serves them (surveys/ID/fetch), one at a time, each
// question under its title; the step's answers go to the API (surveys/ID/submit), which refuses a
// step that misses a required answer or gives one that is not an option.
package io.intercom.android.sdk.survey.ui

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talravel.android.R
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.survey.block.BlockRenderData
import io.intercom.android.sdk.survey.block.BlockView
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.QuestionData.QuestionSubType
import io.intercom.android.sdk.survey.model.e
import io.intercom.android.sdk.survey.model.f
import io.intercom.android.sdk.survey.model.h
import io.intercom.android.sdk.ui.theme.IntercomTheme
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AttributeCollectorComposables
import unnamed.DefaultState
import unnamed.InputText
import unnamed.SurveyDatePickerComposables
import unnamed.SurveyQuestionRenderer
import unnamed.SurveyUiColors
import unnamed.SurveyAnswer
import unnamed.SurveyDateAnswer

/** The survey's state on the screen: its steps' questions, the step shown, the answers, the API's refusal. */
class SurveyState(val surveyId: String, val steps: List<List<f>>) {
    val step = mutableStateOf(0)
    val answers = HashMap<String, MutableState<SurveyAnswer>>()
    val error = mutableStateOf<String?>(null)
    val done = mutableStateOf(false)

    fun answer(question: f): MutableState<SurveyAnswer> = answers.getOrPut(question.a) { mutableStateOf(DefaultState.INSTANCE) }

    /** Sends the step's answers; on the API's consent the next step shows, or after the last the thanks. */
    fun submit() {
        val given = JSONObject()
        for (question in steps[step.value]) {
            when (val value = answer(question).value) {
                is InputText -> given.put(question.a, value.text)
                // a date (with its time, when one is picked) as the seconds since 1970 in UTC
                is SurveyDateAnswer -> if (value.timestampMillis >= 0) given.put(question.a, dateSeconds(value))
            }
        }
        try {
            val progress = Intercom.client().post("surveys/$surveyId/submit", JSONObject().put("step", step.value).put("answers", given))
                .getJSONObject("survey_progress")
            error.value = null
            if (progress.getBoolean("completed")) done.value = true else step.value = progress.getInt("step")
        } catch (refused: Exception) {
            error.value = refused.message
        }
    }
}

/** A date answer's instant in seconds: its day's UTC midnight plus the time picked, if any. */
fun dateSeconds(date: SurveyDateAnswer): Long =
    (date.timestampMillis + if (date.hour >= 0 && date.minute >= 0) (date.hour * 60L + date.minute) * 60_000 else 0) / 1000

/** Shows survey [surveyId] in [activity], fetched from the API; its state, or null when it cannot be fetched. */
fun showSurvey(activity: ComponentActivity, surveyId: String): SurveyState? {
    val survey = try {
        Intercom.client().post("surveys/$surveyId/fetch", JSONObject()).getJSONObject("survey")
    } catch (e: Exception) {
        Log.w("Intercom", "The survey $surveyId cannot be fetched: $e")
        return null
    }
    val steps = survey.getJSONArray("steps")
    val state = SurveyState(surveyId, (0 until steps.length()).map { questions(steps.getJSONObject(it).getJSONArray("questions")) })
    val view = ComposeView(activity)
    view.setContent { IntercomTheme { SurveyScreen(state) } }
    activity.setContentView(view)
    return state
}

/** A step's questions as the API serves them: ratings, questions of options and dates (other types are left out). */
private fun questions(json: JSONArray): List<f> = (0 until json.length()).mapNotNull {
    val question = json.getJSONObject(it)
    val id = question.getString("id")
    val title = listOf(Block.Builder().withType("paragraph").withText(question.optString("title")).build())
    val required = question.optBoolean("required")
    val options = question.optJSONArray("options") ?: JSONArray()
    when (question.optString("type")) {
        "rating" -> {
            val subtype = QuestionSubType.valueOf(question.optString("subtype", "numeric").uppercase())
            val ratingOptions = (0 until options.length()).mapTo(ArrayList<RatingOption>()) { o ->
                val option = options.getJSONObject(o)
                if (subtype == QuestionSubType.EMOJI) RatingOption.EmojiRatingOption(option.getInt("value"), option.optString("url"), option.optString("emoji"))
                else RatingOption.NumericRatingOption(option.getInt("value"))
            }
            val values = (0 until options.length()).map { o -> options.getJSONObject(o).getInt("value") }
            e(id, title, required, ratingOptions, question.optString("start_label"), question.optString("end_label"),
                values.minOrNull() ?: 0, values.maxOrNull() ?: 0, subtype)
        }
        "choice" -> h(id, title, required, (0 until options.length()).map { o -> options.getString(o) }, question.optBoolean("other"))
        "date" -> io.intercom.android.sdk.survey.model.a(id, title, required)
        else -> null
    }
}

@Composable
fun SurveyScreen(state: SurveyState) {
    val colors = SurveyUiColors(IntercomTheme.colors.action.accent.value.toLong())
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        if (state.done.value) Text(stringResource(R.string.intercom_survey_done))
        else SurveyStep(state, colors)
    }
}

/** The step shown: each question under its title, the API's refusal, and the button that sends the answers. */
@Composable
private fun SurveyStep(state: SurveyState, colors: SurveyUiColors) {
    Column {
        for (question in state.steps[state.step.value]) {
            val answer = state.answer(question)
            // the question's title, as the renderers take it: a composable of (Composer, changed)
            val title: @Composable () -> Unit = { for (block in question.b) BlockView(BlockRenderData(block)) }
            @Suppress("UNCHECKED_CAST")
            val header = title as Function2<Composer, Int, Unit>
            val onAnswer = { given: SurveyAnswer -> answer.value = given }
            Column(Modifier.testTag("question_" + question.a).padding(vertical = 8.dp)) {
                when (question) {
                    is e -> SurveyQuestionRenderer.renderQuestion(Modifier, question, answer.value, onAnswer, colors, header, currentComposer, 0)
                    is h -> AttributeCollectorComposables.renderAttributeCollector(Modifier, question, answer.value, onAnswer, colors, header, currentComposer, 0)
                    is io.intercom.android.sdk.survey.model.a -> SurveyDatePickerComposables.DatePickerQuestion(Modifier, question, answer.value, onAnswer, header, currentComposer, 0, 0)
                }
            }
        }
        state.error.value?.let { Text(it, color = IntercomTheme.colors.text.error) }
        val last = state.step.value == state.steps.size - 1
        Button(onClick = { state.submit() }) {
            Text(stringResource(if (last) R.string.intercom_survey_submit else R.string.intercom_survey_next))
        }
    }
}
