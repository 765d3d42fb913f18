package app.session2

import com.uxcam.internals.t4_2

/**
 * prepareFormFields returns null by default, so a type that does not set it adds no form fields.
 */
data class FileTypeDescriptor(
    val fileType: t4_2,
    val jsonKey: String,
    val contentTypeProvider: (String) -> String?,
    val canHandle: (String) -> Boolean,
    val prepareFormFields: SessionUploadExecutor.(String, Boolean?) -> Pair<Map<String, String>?, Map<String, String>?>? = { _, _ -> null }
)
