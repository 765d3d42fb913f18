/*
 * Composes the emoji rating group through one helper and reads each clickable node's text and
 * width from the semantics tree. The answer is a local var that the group's callback overwrites. A
 * composition keeps the answer it was given when it was built. So the larger emoji is checked by
 * composing a second time with the new answer, not by waiting for a recomposition.
 */
package unnamed

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.talravel.android.start.IntercomScreens
import io.intercom.android.sdk.survey.model.SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.EmojiRatingOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A survey's emoji rating: a tapped option becomes the answer and is drawn larger than the others. */
@RunWith(RobolectricTestRunner::class)
class EmojiRatingTest {
    @Test
    fun aTappedEmojiIsTheAnswerAndDrawnLarger() {
        // Each option's value is 1, 2 or 3. Tapping the third option is expected to give the text
        // answer "3".
        val options = arrayListOf(EmojiRatingOption(1, "", "😠"), EmojiRatingOption(2, "", "😐"), EmojiRatingOption(3, "", "😍"))
        var answer: SurveyAnswer = DefaultState.INSTANCE
        fun show() = IntercomScreens.show {
            // The group is called in its raw form, with the current composer and a zero change
            // mask passed in explicitly.
            EmojiRatingOptionsKt.EmojiRatingGroup(options, answer, { it: SurveyAnswer -> answer = it }, currentComposer, 0)
        }
        // Widths are divided by the display density and rounded, so the expected 32 means 32 dp at
        // any test density. Only clickable nodes are kept, one per option, and each is keyed by
        // its emoji.
        fun widths(view: ComposeView) = (view.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .filter { it.config.contains(SemanticsActions.OnClick) }
            .associate { it.config.getOrNull(SemanticsProperties.Text)!!.first().text to Math.round(it.boundsInRoot.width / view.resources.displayMetrics.density) }
        val unanswered = show()
        assertEquals(mapOf("😠" to 32, "😐" to 32, "😍" to 32), widths(unanswered))

        (unanswered.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .first { it.config.getOrNull(SemanticsProperties.Text)?.first()?.text == "😍" }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(InputText("3"), answer)
        // a new composition with the answer (recompositions can stall behind other tests' pending frames)
        assertEquals(mapOf("😠" to 32, "😐" to 32, "😍" to 34), widths(show()))
    }
}
