/*
 * Upload outcome: success, optional error text, data and video sent, terminal, skipped.
 */
package app.session2

data class ArtifactUploadResult(
        val success: Boolean,
        val errorMessage: String?,
        val dataUploaded: Boolean,
        val videoUploaded: Boolean,
        val terminal: Boolean,
        val skipped: Boolean,
)
