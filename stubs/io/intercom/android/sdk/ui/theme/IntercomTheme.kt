// Stand-in for the Intercom SDK's Compose theme (not served): the colours and type styles that the
// messenger's block composables read, one plain light palette, provided through composition locals.
package io.intercom.android.sdk.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import kotlin.jvm.JvmName

class IntercomSyntaxColors(
    val comment: Color,
    val keyword: Color,
    val string: Color,
    val number: Color,
    val operator: Color,
    val function: Color,
    val tag: Color,
)

class IntercomTextColors(
    @get:JvmName("getDefault") val default: Color,
    val primary: Color,
    val secondary: Color,
    @get:JvmName("getMuted") val muted: Color,
    @get:JvmName("getError") val error: Color = Color(0xFFB3261E),
)

class IntercomContainerColors(val codeBlock: Color)

class IntercomBorderColors(@get:JvmName("getNeutral") val neutral: Color)

class IntercomIconColors(
    val muted: Color,
    @get:JvmName("getDefault") val default: Color = Color(0xFF1A1A1A),
    @get:JvmName("getDisabled") val disabled: Color = Color(0xFFAAAAAA),
    @get:JvmName("getError") val error: Color = Color(0xFFB3261E),
)

/** The composer's colours: the workspace's accent, its action buttons, the input's surface and shadow. */
class IntercomActionColors(
    @get:JvmName("getAccent") val accent: Color = Color(0xFF0057FF),
    @get:JvmName("getAction") val action: Color = Color(0xFF0057FF),
    @get:JvmName("getOnAction") val onAction: Color = Color.White,
    @get:JvmName("getDisabled") val disabled: Color = Color(0xFFE6E6E6),
    @get:JvmName("getNeutral") val neutral: Color = Color(0xFFF0F0F0),
    @get:JvmName("getBackground") val background: Color = Color.White,
    @get:JvmName("getShadow") val shadow: Color = Color(0x33000000),
)

class IntercomColors(
    val text: IntercomTextColors,
    val container: IntercomContainerColors,
    val border: IntercomBorderColors,
    val icon: IntercomIconColors,
    val syntax: IntercomSyntaxColors,
    val action: IntercomActionColors = IntercomActionColors(),
)

class IntercomTypography(val type04: TextStyle, val type04Point5: TextStyle, val type05: TextStyle)

private val LightColors = IntercomColors(
    text = IntercomTextColors(Color(0xFF1A1A1A), Color(0xFF1A1A1A), Color(0xFF5C5C5C), Color(0xFF737373)),
    container = IntercomContainerColors(Color(0xFFF5F5F5)),
    border = IntercomBorderColors(Color(0xFFDDDDDD)),
    icon = IntercomIconColors(Color(0xFF737373)),
    syntax = IntercomSyntaxColors(
        comment = Color(0xFF6A737D),
        keyword = Color(0xFFD73A49),
        string = Color(0xFF032F62),
        number = Color(0xFF005CC5),
        operator = Color(0xFF24292E),
        function = Color(0xFF6F42C1),
        tag = Color(0xFF22863A),
    ),
)

private val DefaultTypography = IntercomTypography(
    type04 = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
    type04Point5 = TextStyle(fontSize = 13.sp, lineHeight = 18.sp),
    type05 = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
)

private val LocalIntercomColors = staticCompositionLocalOf { LightColors }
private val LocalIntercomTypography = staticCompositionLocalOf { DefaultTypography }

object IntercomTheme {
    val colors: IntercomColors
        @Composable @ReadOnlyComposable get() = LocalIntercomColors.current

    val typography: IntercomTypography
        @Composable @ReadOnlyComposable get() = LocalIntercomTypography.current
}

/**
 * Takes only the content and always provides LightColors and DefaultTypography. The messenger's
 * ThemeMode and the workspace's primary colour change nothing here, and the accent stays at
 * IntercomActionColors' fixed default, while the SDK's own theme has dark colours for its dark
 * mode.
 */
@Composable
fun IntercomTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalIntercomColors provides LightColors,
        LocalIntercomTypography provides DefaultTypography,
        content = content,
    )
}
