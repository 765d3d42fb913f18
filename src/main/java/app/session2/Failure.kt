/*
 * A SessionEvent variant carrying a single error message string.
 */
package app.session2

data class Failure(val error: String) : SessionEvent()
