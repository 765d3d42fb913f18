/*
 * Value record of why and when a local session was requested. Its hash and text forms are built
 * from the same three fields as the constructor.
 */
package app.session2

data class SessionRequested(
    val reasonCode: Int,
    val requestedAtEpoch: Long,
    val localSessionId: String,
) : DiagnosticsUtils() {

    // Hash and text form put localSessionId first, unlike the constructor order.
    override fun hashCode(): Int {
        // Starts from the id's hash and folds in each field with multiplier 31. For example, an id
        // hashing to 1 and a reasonCode of 2 give 33 before the epoch is added.
        var result = localSessionId.hashCode()
        result = result * 31 + reasonCode.hashCode()
        result = result * 31 + requestedAtEpoch.hashCode()
        return result
    }

    override fun toString(): String =
        "Requested(localSessionId=$localSessionId, reasonCode=$reasonCode, requestedAtEpoch=$requestedAtEpoch)"
}
