/*
 * Cancel step that carries a skipped cancel result.
 */
package app.session2

internal data class Skip(val result: CancelResult.Skipped) : CancelStep()
