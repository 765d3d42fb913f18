/*
 * Token result carrying the reason the tokens count as expired.
 */
package app.session2

public data class ExpiredTokens(val reason: String) : TokenResult()
