package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.talravel.android.R

/*
 * The composer's state and the small composables that ChatInputBarKt calls and the tree lacks,
 * written from its calls.
 */

/** A text the composer shows: a string resource or a given string. */
interface ComposerText {
    @Composable
    fun text(): String
}

class ResourceText(private val id: Int) : ComposerText {
    @Composable
    override fun text(): String = androidx.compose.ui.res.stringResource(id)
}

class PlainText(private val value: String) : ComposerText {
    @Composable
    override fun text(): String = value
}

/** The action buttons beside the input; the GIF and voice buttons hide once there is text or an attachment. */
sealed interface ComposerButton {
    object Media : ComposerButton
    object Gif : ComposerButton
    object Voice : ComposerButton
}

/** How far an attachment's upload is (the tree's CommonUtils names these too). */
sealed interface AttachmentState

object AttachmentStateIdle : AttachmentState

object AttachmentStateLoading : AttachmentState

object AttachmentStateDone : AttachmentState

object AttachmentStateFailed : AttachmentState

/** A file picked for the next message, and how far its upload is. */
class ComposerAttachment(val name: String, val uri: Uri?, val state: AttachmentState)

/** What the composer shows: the text it starts with, its hint, whether input is off, its buttons and attachments. */
class ChatInputState(
    val initialText: String,
    val hint: ComposerText,
    val disabled: Boolean,
    val buttons: List<ComposerButton>,
    val attachments: List<ComposerAttachment>,
)

/** A text put into the composer for the user (null: the report-an-answer message). */
class TextPrefill(val text: String?)

sealed interface VoiceState {
    object Idle : VoiceState
    object Recording : VoiceState
    object Transcribing : VoiceState
    class Transcribed(val text: String) : VoiceState
    class Error(val message: ComposerText) : VoiceState
}

@Composable
fun ComposerLabel(text: String, color: Long, style: TextStyle) {
    Text(text, color = Color(color.toULong()), style = style)
}

@Composable
fun ComposerIconButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    container: Long,
    content: Long,
    disabledContainer: Long,
    disabledContent: Long,
    icon: Int,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = IconButtonDefaults.iconButtonColors(
            Color(container.toULong()), Color(content.toULong()), Color(disabledContainer.toULong()), Color(disabledContent.toULong()),
        ),
    ) { Icon(painterResource(icon), contentDescription = null) }
}

@Composable
fun ComposerIcon(icon: Int, tint: Long) {
    Icon(painterResource(icon), contentDescription = null, tint = Color(tint.toULong()))
}

@Composable
fun ComposerProgress(modifier: Modifier, color: Long) {
    CircularProgressIndicator(modifier, color = Color(color.toULong()), strokeWidth = 2.dp)
}

@Composable
fun ComposerTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    style: TextStyle,
    maxLines: Int,
    cursor: Long,
) {
    BasicTextField(
        value, onValueChange, modifier, enabled = enabled, textStyle = style, keyboardOptions = KeyboardOptions.Default,
        maxLines = maxLines, cursorBrush = SolidColor(Color(cursor.toULong())),
    )
}

/** The action buttons: media, GIF and voice, each as the state lists them. */
@Composable
fun ComposerActionButtons(
    modifier: Modifier,
    buttons: List<ComposerButton>,
    enabled: Boolean,
    onMedia: () -> Unit,
    onGif: () -> Unit,
    onVoice: () -> Unit,
) {
    Row(modifier) {
        for (button in buttons) {
            val (icon, click, tag) = when (button) {
                ComposerButton.Media -> Triple(R.drawable.intercom_ic_attachment, onMedia, "media_button")
                ComposerButton.Gif -> Triple(R.drawable.intercom_ic_gif, onGif, "gif_button")
                ComposerButton.Voice -> Triple(R.drawable.intercom_ic_mic, onVoice, "voice_button")
            }
            IconButton(click, Modifier.testTag(tag), enabled) { Icon(painterResource(icon), contentDescription = null) }
        }
    }
}

/** The picked attachments above the input: each one's name, a tap to pick again, and its remove button. */
@Composable
fun ComposerAttachments(
    attachments: List<ComposerAttachment>,
    onClick: (ComposerAttachment) -> Unit,
    onRemove: (ComposerAttachment) -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(8.dp)) {
        for (attachment in attachments) {
            IconButton({ onClick(attachment) }) { Text(attachment.name) }
            IconButton({ onRemove(attachment) }, Modifier.testTag("remove_attachment")) {
                Icon(painterResource(R.drawable.intercom_ic_close), contentDescription = null)
            }
        }
    }
}

/** The recording's level as bars, highest at full amplitude. */
@Composable
fun AmplitudeBars(amplitude: MutableFloatState, color: Long) {
    Canvas(Modifier.fillMaxWidth().height(24.dp)) {
        val height = size.height * amplitude.floatValue.coerceIn(0.05f, 1f)
        for (i in 0 until (size.width / 6.dp.toPx()).toInt()) {
            val x = i * 6.dp.toPx()
            drawLine(Color(color.toULong()), Offset(x, (size.height - height) / 2), Offset(x, (size.height + height) / 2), 2.dp.toPx())
        }
    }
}

/** A click that needs the microphone: runs [onGranted] once Android grants it, else [onDenied]. */
@Composable
fun rememberMicrophoneClick(onGranted: () -> Unit, onDenied: () -> Unit): () -> Unit {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { if (it) onGranted() else onDenied() }
    return {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            launcher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
}

/** Whether the soft keyboard shows (Android reports it through the window's insets). */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun keyboardVisible(): Boolean = WindowInsets.isImeVisible

@Composable
fun rememberMediaPicker(onPicked: (List<Uri>) -> Unit) =
    rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(), onPicked)

fun pickMedia(launcher: Any) {
    @Suppress("UNCHECKED_CAST")
    (launcher as androidx.activity.result.ActivityResultLauncher<PickVisualMediaRequest>)
        .launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
}

/** rememberSaveable of the input's text state (Java cannot tell its two overloads apart). */
@Composable
fun rememberSaveableText(inputs: Array<Any?>, init: () -> MutableState<TextFieldValue>): MutableState<TextFieldValue> =
    rememberSaveable(*inputs, stateSaver = TextFieldValue.Saver, init = init)

fun textFieldState(text: String): MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(text, TextRange(text.length)))

/** Whether a colour is dark enough to stand out as a border on the light input. */
fun isDarkColor(color: Long): Boolean = Color(color.toULong()).luminance() < 0.5f

/** A darker shade of a light colour, for the focused input's border. */
fun darker(color: Long): Long = lerp(Color(color.toULong()), Color.Black, 0.4f).value.toLong()

fun setText(state: MutableState<TextFieldValue>, text: String) {
    state.value = TextFieldValue(text, TextRange(text.length))
}
