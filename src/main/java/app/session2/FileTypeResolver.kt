package app.session2

import com.uxcam.internals.UploadFileType

/**
 * Maps file names to [UploadFileType] values.
 */
object FileTypeResolver {
    /**
     * Resolves the file type for a file name.
     * Throws for names that match no known type.
     */
    fun resolve(fileName: String): UploadFileType {
        // The enum's own matching takes priority; the name rules below apply only when no value
        // matches.
        val type = UploadFileType.values().firstOrNull { candidate ->
            candidate.matches(fileName)
        }
        if (type != null) {
            return type
        }
        // The name rules ignore case, so "VIDEO_1.ZIP" resolves to VIDEO.
        val lowerFileName = fileName.lowercase()
        if(lowerFileName.startsWith("data") && lowerFileName.endsWith(".zip"))
            return UploadFileType.DATA
        if(lowerFileName.startsWith("video") && lowerFileName.endsWith(".zip"))
            return UploadFileType.VIDEO
        if(lowerFileName == "bundle.zip".lowercase())
            return UploadFileType.BUNDLE
        if(lowerFileName == "AcmeDebugLog.log".lowercase())
            return UploadFileType.DEBUG_LOG
        // Any name starting with "icon" matches, whatever its extension.
        if(lowerFileName.startsWith("icon"))
            return UploadFileType.ICON
        // Callers must catch this; no fallback type is returned.
        throw Exception("Unknown Acme File, $fileName")
    }
}
