package app.session2

import com.uxcam.internals.UploadFileType as t4_2
import java.io.File

data class FileTypeDescriptor(
    val fileType: t4_2,
    val jsonKey: String,
    val contentTypeProvider: (File) -> String?,
    val canHandle: (File) -> Boolean
)
