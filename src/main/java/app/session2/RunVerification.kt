/*
 * Command requesting a verification run for one local session, with its app key.
 */
package app.session2

data class RunVerification(
    override val trigger: UploadSession2,
    val triggerType: String,
    val appKey: String,
    val verificationContext: VerificationContext?,
    val localSessionId: String,
    val queued: Boolean,
) : SessionCommand()
