package io.intercom.android.sdk.survey.block

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Keeps a code block's layout through Html.fromHtml, which collapses white space: line breaks
 * become <br> and spaces non-breaking spaces (tags themselves are left alone).
 */
internal fun preserveCodeIndentation(code: String): String {
    val out = StringBuilder(code.length)
    var inTag = false
    for (c in code) {
        when {
            c == '<' -> { inTag = true; out.append(c) }
            c == '>' -> { inTag = false; out.append(c) }
            inTag -> out.append(c)
            c == '\n' -> out.append("<br>")
            c == ' ' -> out.append("&nbsp;")
            c == '\t' -> out.append("&nbsp;&nbsp;&nbsp;&nbsp;")
            else -> out.append(c)
        }
    }
    return out.toString()
}

/** The styled text as Compose text: foreground colours, bold and italic spans carry over. */
internal fun Spanned.toAnnotatedString(context: Context): AnnotatedString {
    val builder = AnnotatedString.Builder(toString())
    for (span in getSpans(0, length, Any::class.java)) {
        val style = when (span) {
            is ForegroundColorSpan -> SpanStyle(color = Color(span.foregroundColor))
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
                else -> null
            }
            else -> null
        } ?: continue
        builder.addStyle(style, getSpanStart(span), getSpanEnd(span))
    }
    return builder.toAnnotatedString()
}
