/*
 * A lease result that carries the granted start lease and prints itself as Granted(lease=...).
 */
package app.session2

internal data class LeaseGranted(val lease: StartLease) : LeaseResult() {
    override fun toString(): String = "Granted(lease=$lease)"
}
