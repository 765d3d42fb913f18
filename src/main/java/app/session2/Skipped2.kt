/*
 * Carries the reason a parse was skipped, printed as Skipped(reason=...).
 */
package app.session2

data class Skipped2(val reason: String) : ParseOutcome() {
    override fun toString(): String = "Skipped(reason=$reason)"
}
