package app.session2

import android.content.Context
import unnamed.SessionRegistry

/**
 * Counts of the recorded sessions waiting on the device to upload (the manifests of
 * [SessionRegistry]): sessions whose data is not uploaded yet, videos not uploaded yet, and all
 * sessions.
 * The counts are those of the last [refreshFileStats] (the first is made at creation).
 */
class FileStats(context: Context) {
    private var dataFiles = 0L
    private var videoFiles = 0L
    private var entries = 0L

    init {
        SessionRegistry(context)
        refreshFileStats()
    }

    fun refreshFileStats() {
        val manifests = SessionRegistry.root?.listFiles { file -> file.isDirectory }.orEmpty()
            .mapNotNull { SessionRegistry.read(java.io.File(it, "upload_manifest.json")) }
        dataFiles = manifests.count { !it.uploadedData }.toLong()
        videoFiles = manifests.count { (it.hasVideo || it.videoFile != null) && !it.uploadedVideo }.toLong()
        entries = manifests.size.toLong()
    }

    fun getDataFileCount(): Long = dataFiles

    fun getMatchingFileCount(): Long = videoFiles

    fun getEntryCount(): Long = entries
}
