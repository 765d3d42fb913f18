/*
 * Pairs an upload file type and JSON key with per-file matching and content-type functions.
 */
package app.session2

import com.uxcam.internals.UploadFileType
import java.io.File

data class FileTypeDescriptor(
    val fileType: UploadFileType,
    val jsonKey: String,
    val contentTypeProvider: (File) -> String?,
    val canHandle: (File) -> Boolean
)
