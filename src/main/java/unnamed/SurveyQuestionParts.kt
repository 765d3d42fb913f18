@file:JvmName("SurveyQuestionParts")

package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talravel.android.R
import kotlin.math.cos
import kotlin.math.sin

/*
 * The calls of the tree's survey questions (SurveyQuestionRenderer's rating and
 * AttributeCollectorComposables' options, Compose in its compiled form, in Java) that stand under
 * renamed holders the tree lacks, written from those calls over the real Compose API. Colours are
 * Compose Color values held as longs, as the tree holds them.
 */

private fun color(value: Long) = Color(value.toULong())

/** The fill of an answer that is not chosen: the theme's surface. */
@Composable
fun surfaceColor(): Long = MaterialTheme.colorScheme.surface.value.toLong()

/** The theme's outline, which an option's border is drawn in. */
@Composable
fun outlineColor(): Long = MaterialTheme.colorScheme.outline.value.toLong()

/** The fill of a chosen answer: the survey's accent, opaque. */
fun selectedColor(accent: Long): Long = color(accent).copy(alpha = 1f).value.toLong()

/** Text that reads on [background]: black on light fills, white on dark ones. */
fun contentColorFor(background: Long): Long =
    (if (color(background).luminance() > 0.5f) Color.Black else Color.White).value.toLong()

/** The border of an answer filled with [background]: its text colour, faded. */
fun borderColorFor(background: Long): Long = color(contentColorFor(background)).copy(alpha = 0.4f).value.toLong()

/** A line of text with the theme's style. */
@Composable
fun label(text: String) {
    Text(text)
}

/**
 * A numbered rating option: [text] in a rounded box filled with [background] and bordered; its text
 * in [textColor], or (0) the colour that reads on the fill.
 */
@Composable
fun numberButton(text: String, modifier: Modifier, borderColor: Long, borderWidth: Float, background: Long, weight: FontWeight, textColor: Long, fontSize: Long) {
    val shape = RoundedCornerShape(6.dp)
    Box(
        modifier.size(44.dp).background(color(background), shape).border(borderWidth.dp, color(borderColor), shape),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = color(if (textColor == 0L) contentColorFor(background) else textColor), fontWeight = weight)
    }
}

/** A star rating option: a five-pointed star filled with [fill] and outlined [borderWidth] wide. */
@Composable
fun starIcon(modifier: Modifier, fill: Long, borderWidth: Float, borderColor: Long) {
    Canvas(modifier) {
        val star = Path()
        val radius = size.minDimension / 2
        for (point in 0 until 10) {
            val angle = Math.PI / 5 * point - Math.PI / 2
            val r = if (point % 2 == 0) radius else radius * 0.45f
            val x = center.x + (r * cos(angle)).toFloat()
            val y = center.y + (r * sin(angle)).toFloat()
            if (point == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
        drawPath(star, color(fill))
        drawPath(star, color(borderColor), style = Stroke(borderWidth.dp.toPx()))
    }
}

/** One option of a question of options: its label in a bordered row, filled with [fill] when chosen. */
@Composable
fun optionRow(selected: Boolean, onClick: (Boolean) -> Unit, label: String, borderColor: Long, borderWidth: Float, fill: Long, weight: FontWeight, textColor: Long) {
    val shape = RoundedCornerShape(6.dp)
    Box(
        Modifier.fillMaxWidth().background(color(fill), shape).border(borderWidth.dp, color(borderColor), shape)
            .clickable { onClick(!selected) }.padding(12.dp),
    ) {
        Text(label, color = color(textColor), fontWeight = weight)
    }
}

/**
 * The "other" option: a row like the others that, once chosen, holds a field for the typed answer
 * [text]; [onToggle] chooses it or leaves it, [onTextChange] takes what is typed.
 */
@Composable
fun otherOption(
    selected: Boolean, colors: SurveyUiColors, text: String, onToggle: () -> Unit, onTextChange: (String) -> Unit,
    borderColor: Long, borderWidth: Float, fill: Long, weight: FontWeight, textColor: Long,
) {
    val shape = RoundedCornerShape(6.dp)
    val content = if (textColor == 0L) contentColorFor(fill) else textColor
    Column(Modifier.fillMaxWidth().background(color(fill), shape).border(borderWidth.dp, color(borderColor), shape)) {
        Text(
            stringResource(R.string.intercom_other), color = color(content), fontWeight = weight,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(12.dp),
        )
        if (selected) {
            BasicTextField(
                text, onTextChange, Modifier.fillMaxWidth().testTag("other_input").padding(12.dp),
                textStyle = TextStyle(color = color(content)), cursorBrush = SolidColor(color(colors.accentColor)),
            )
        }
    }
}

/**
 * A date question's field: [text] (dimmed by [alpha] while it is the placeholder) and the icon
 * [icon] in a bordered row that [onClick] opens.
 */
@Composable
fun pickerField(modifier: Modifier, text: String, alpha: Float, icon: Int, description: String, onClick: () -> Unit) {
    val shape = MaterialTheme.shapes.small
    val foreground = MaterialTheme.colorScheme.onSurface
    Row(
        modifier.border(1.dp, foreground.copy(alpha = 0.1f), shape).clip(shape).background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, Modifier.weight(1f).padding(16.dp), color = foreground.copy(alpha = alpha))
        Icon(painterResource(icon), description, Modifier.padding(16.dp), tint = MaterialTheme.colorScheme.primary)
    }
}

/** material3's DatePickerDialog over a DatePicker seeded with [initialMillis]; OK gives the date picked (null for none). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun datePickerDialog(initialMillis: Long, onConfirm: (Long?) -> Unit, onDismiss: () -> Unit) {
    val state = rememberDatePickerState(initialSelectedDateMillis = initialMillis)
    DatePickerDialog(
        onDismiss,
        confirmButton = { TextButton({ onConfirm(state.selectedDateMillis) }) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(android.R.string.cancel)) } },
    ) { DatePicker(state) }
}

/** A dialog with material3's TimePicker (24 hours) seeded with [hour]:[minute]; OK gives the time picked. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun timePickerDialog(hour: Int, minute: Int, onConfirm: (Int, Int) -> Unit, onDismiss: () -> Unit) {
    val state = rememberTimePickerState(hour, minute, is24Hour = true)
    BasicAlertDialog(onDismiss) {
        Surface(shape = MaterialTheme.shapes.extraLarge) {
            Column(Modifier.padding(24.dp)) {
                TimePicker(state)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End) {
                    TextButton(onDismiss) { Text(stringResource(android.R.string.cancel)) }
                    TextButton({ onConfirm(state.hour, state.minute) }) { Text(stringResource(android.R.string.ok)) }
                }
            }
        }
    }
}
