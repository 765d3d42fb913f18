/*
 * Upload outcome holding an error message and whether data and video were uploaded.
 */
package app.session2

internal data class Failure2(
    val errorMessage: String,
    val dataUploaded: Boolean,
    val videoUploaded: Boolean,
) : UploadOutcome()
