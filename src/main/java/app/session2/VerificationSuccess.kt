/*
 * Success outcome wrapping one criterion; toString prints only that criterion.
 */
package app.session2

internal data class VerificationSuccess(
    val criterion: Criterion,
) : ParseOutcome() {
    override fun toString(): String = "Success(criterion=$criterion)"
}
