/*
 * Token result wrapping a SettingsSuccess value.
 */
package app.session2

public data class ValidTokens(val result: SettingsSuccess) : TokenResult()
