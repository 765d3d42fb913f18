/*
 * Data holder for a local id; toString prints it under the AlreadyInProgress name.
 */
package app.session2

data class AlreadyInProgress3(val localId: String) :
    ProcessorBase() {
    override fun toString(): String = "AlreadyInProgress(localId=$localId)"
}
