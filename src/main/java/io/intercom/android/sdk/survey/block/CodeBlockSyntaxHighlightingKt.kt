/*
 * Rewrites highlighter HTML so that each class-tagged span becomes a font tag coloured from the
 * syntax palette, and each closing span becomes a closing font tag.
 */
package io.intercom.android.sdk.survey.block

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import io.intercom.android.sdk.ui.theme.IntercomSyntaxColors

/**
 * Captures the class attribute value, which may hold several space-separated names.
 */
private val OPENING_SPAN = Regex("""<span class="([^"]*)">""")
private const val CLOSING_SPAN = "</span>"
private const val CLOSING_FONT = "</font>"

internal fun String.toSyntaxHighlightedHtml(
    syntax: IntercomSyntaxColors,
    defaultColor: Color,
): String = replace(OPENING_SPAN) { match ->
    val color = resolveTokenColor(match.groupValues[1], syntax, defaultColor)
    """<font color="${color.toHtmlHex()}">"""
}.replace(CLOSING_SPAN, CLOSING_FONT)

/**
 * Takes the first space-separated class that has a known colour, so "w k" gives the keyword
 * colour; if no class matches, defaultColor is used.
 */
private fun resolveTokenColor(roles: String, syntax: IntercomSyntaxColors, defaultColor: Color): Color =
    roles.split(' ').firstNotNullOfOrNull { it.roleColorFor(syntax) } ?: defaultColor

// Maps a highlighter token class to its syntax colour.
private fun String.roleColorFor(syntax: IntercomSyntaxColors): Color? = when (this) {
    "c", "c1", "ch", "cm", "cp", "cs", "cpf" -> syntax.comment
    "k", "kc", "kd", "kn", "kp", "kr", "kt", "ow" -> syntax.keyword
    "s", "s1", "s2", "sh", "si", "sr", "ss", "dl", "sx", "na", "sa", "sb", "sc", "sd", "se" -> syntax.string
    "m", "mh", "mi", "il", "mb", "mf", "mo" -> syntax.number
    "o", "p" -> syntax.operator
    "nf", "nc", "fm", "nb", "bp" -> syntax.function
    "nt" -> syntax.tag
    else -> null
}

/**
 * Drops the alpha byte, so opaque red prints as #FF0000.
 */
private fun Color.toHtmlHex(): String = String.format("#%06X", toArgb() and 0xFFFFFF)
