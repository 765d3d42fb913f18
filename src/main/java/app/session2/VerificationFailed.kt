package app.session2

/**
 * Data class: Emitted when verification fails.
 *
 * @property appKey App key attempted for verification
 * @property reason Failure category
 * @property errorMessage Optional error details
 * @property retryable Whether this failure can be retried
 * @property timestamp When failure occurred
 */
internal data class VerificationFailed(
    val appKey: String,
    val reason: String,
    val errorMessage: String?,
    val retryable: Boolean,
    val timestamp: Long = System.currentTimeMillis(),
) : UxCamSdkUtils()
