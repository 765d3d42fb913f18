/*
 * Upload target, file and form fields; fileFieldName defaults to "file" and expectedSuccessCode to
 * null.
 */
package app.session2

import java.io.File

data class UploadRequest(
    val url: String,
    val file: File,
    val contentType: String,
    val formFields: LinkedHashMap<String, String>,
    val fileFieldName: String = "file",
    val expectedSuccessCode: Int? = null
)
