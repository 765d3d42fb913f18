/*
 * Maps four webview enums between pigeon raw values and Android constants. raw equals each entry's
 * ordinal, the number the plugin's codec writes and reads. Each of function returns the entry
 * whose Android value matches, or UNKNOWN when none does.
 */
package io.flutter.plugins.webviewflutter

import android.net.http.SslError
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings

/** The webview pigeon enums that the plugin's codec carries (tags 129-133); raw is each one's index on the wire. */
enum class FileChooserMode(val raw: Int, val android: Int) {
    OPEN(0, WebChromeClient.FileChooserParams.MODE_OPEN),
    OPEN_MULTIPLE(1, WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE),
    SAVE(2, WebChromeClient.FileChooserParams.MODE_SAVE),
    /**
     * For example, of(MODE_SAVE) gives SAVE, and any mode not listed here gives UNKNOWN.
     */
    UNKNOWN(3, -1);

    companion object {
        @JvmStatic fun of(android: Int) = values().firstOrNull { it.android == android } ?: UNKNOWN
    }
}

enum class ConsoleMessageLevel(val raw: Int, val android: ConsoleMessage.MessageLevel?) {
    DEBUG(0, ConsoleMessage.MessageLevel.DEBUG),
    ERROR(1, ConsoleMessage.MessageLevel.ERROR),
    LOG(2, ConsoleMessage.MessageLevel.LOG),
    TIP(3, ConsoleMessage.MessageLevel.TIP),
    WARNING(4, ConsoleMessage.MessageLevel.WARNING),
    UNKNOWN(5, null);

    companion object {
        /**
         * of(null) matches UNKNOWN's own null, the same result as the fallback.
         */
        @JvmStatic fun of(android: ConsoleMessage.MessageLevel?) = values().firstOrNull { it.android == android } ?: UNKNOWN
    }
}

enum class SslErrorType(val raw: Int, val android: Int) {
    DATE_INVALID(0, SslError.SSL_DATE_INVALID),
    EXPIRED(1, SslError.SSL_EXPIRED),
    ID_MISMATCH(2, SslError.SSL_IDMISMATCH),
    INVALID(3, SslError.SSL_INVALID),
    NOT_YET_VALID(4, SslError.SSL_NOTYETVALID),
    UNTRUSTED(5, SslError.SSL_UNTRUSTED),
    UNKNOWN(6, -1);

    companion object {
        @JvmStatic fun of(android: Int) = values().firstOrNull { it.android == android } ?: UNKNOWN
    }
}

/**
 * It has no of function; the plugin passes the android value of the entry Dart chose to
 * WebSettings.setMixedContentMode.
 */
enum class MixedContentMode(val raw: Int, val android: Int) {
    ALWAYS_ALLOW(0, WebSettings.MIXED_CONTENT_ALWAYS_ALLOW),
    COMPATIBILITY_MODE(1, WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE),
    NEVER_ALLOW(2, WebSettings.MIXED_CONTENT_NEVER_ALLOW)
}
