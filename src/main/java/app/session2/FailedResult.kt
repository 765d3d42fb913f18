/*
 * Failure value holding an error message and a terminal flag.
 */
package app.session2

data class FailedResult(val error: String, val terminal: Boolean) : ConfigBase() {
    override fun toString(): String = "Failed(error=$error, terminal=$terminal)"
}
