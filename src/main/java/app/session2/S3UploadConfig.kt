/*
 * Describes an upload target: URL, insertion-ordered form fields, optional success status.
 */
package app.session2

import java.util.LinkedHashMap

data class S3UploadConfig(
    val url: String,
    val formFields: LinkedHashMap<String, String>,
    val successActionStatus: Int?
)
