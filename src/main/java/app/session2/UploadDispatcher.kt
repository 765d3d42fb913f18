package app.session2

import com.uxcam.internals.t4_2
import java.io.File

/**
 * Multi-destination upload dispatcher.
 *
 * Routes each file to the first upload handler whose file type claims it.
 */
internal class UploadDispatcher(private val httpUploader: ChannelHandler) {

    /**
     * Read once at construction and shared by every uploader. Folder overrides in the list below
     * are also read only once, so later changes are not seen by this instance.
     */
    private val keyToken = ExportFilter.keyToken

    /** Handlers checked in order. The first whose canHandle() accepts the file wins. */
    private val handlers: List<S3Uploader> = listOf(
        FileTypeDescriptor(
            fileType = t4_2.DATA,
            destination = FolderNames.overrides[t4_2.DATA] ?: "data",
            canHandle = ExportFilter.zipFileCanHandle,
            getRelativePath = ExportFilter.dataFileRelativePath,
        ),
        FileTypeDescriptor(
            fileType = t4_2.VIDEO,
            destination = FolderNames.overrides[t4_2.VIDEO] ?: "video",
            canHandle = ExportFilter.videoCanHandle,
            getRelativePath = ExportFilter.archiveRelative,
        ),
        FileTypeDescriptor(
            fileType = t4_2.ICON,
            destination = FolderNames.overrides[t4_2.ICON] ?: "icon",
            canHandle = ExportFilter.iconDataFileCanHandle,
            getRelativePath = ExportFilter.iconFileRelativePath,
        ),
        FileTypeDescriptor(
            fileType = t4_2.DEBUG_LOG,
            destination = FolderNames.overrides[t4_2.DEBUG_LOG] ?: "sdklogs",
            canHandle = ExportFilter.debugLogDataFileCanHandle,
            getRelativePath = ExportFilter.debugLogRelativePath,
        ),
        FileTypeDescriptor(
            fileType = t4_2.BUNDLE,
            destination = FolderNames.overrides[t4_2.BUNDLE] ?: "bundle",
            canHandle = ExportFilter.bundleZipCanHandle,
            getRelativePath = ExportFilter.bundleZipRelativePath,
        ),
    ).map { descriptor ->
        S3Uploader(
            descriptor,
            keyToken,
            httpUploader,
        )
    }

    /** Find the handler that claims this file, or null if no handler matches. */
    fun findHandler(file: File): S3Uploader? {
        // List order decides ties: if two handlers accept the same file, the earlier one (DATA
        // before VIDEO, ICON, DEBUG_LOG, BUNDLE) wins. Returns null when none accepts.
        return handlers.firstOrNull { it.descriptor.canHandle(file) }
    }
}
