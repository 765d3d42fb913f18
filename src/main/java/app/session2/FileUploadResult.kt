/*
 * Outcome of a single file upload, with an optional error message and terminal and skipped markers
 * that default to false.
 */
package app.session2

internal data class FileUploadResult(
    val success: Boolean,
    val errorMessage: String?,
    val terminal: Boolean = false,
    val skipped: Boolean = false,
)
