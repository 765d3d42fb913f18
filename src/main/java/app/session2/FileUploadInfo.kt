/*
 * Holds an upload file's extension, its content type and the response JSON key it uses.
 */
package app.session2

internal data class FileUploadInfo(
    val extension: String,
    val responseJsonKey: String,
    val contentType: String,
) {
    override fun toString(): String =
        "UXCamFileUploadInfo(extension=$extension, responseJsonKey=$responseJsonKey, contentType=$contentType)"
}
