/*
 * Collects helpers for session upload. They walk fragment trees to gather names, count resumed
 * fragments or pick the fragment on screen. They also keep a per-session JSON upload manifest, add
 * crash data to a saved session payload, build SDK and app info JSON, and check whether the
 * network and the monthly mobile-data quota allow an upload. Manifest updates are
 * read-modify-write: getManifestFile finds the file, readUploadManifest parses it into
 * SessionInfo, the fields change, and writeManifest replaces it through writeFileAtomically. The
 * quota check stores a month marker and a running mobile-data total in shared preferences, and
 * resets both when the month changes.
 */
package app.session2

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Rect
import android.net.ConnectivityManager
import android.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.x_2
import app.session2.crypto.AesEncryptor
import app.session2.files.FileNameMatcher
import app.session2.network.NetworkUtils
import app.session2.plugin.PluginInfo
import app.support.MiscUtils
import app.session2.util.AppFileUtils
import com.uxcam.env.Environment
import com.uxcam.internals.WorkState
import com.uxcam.internals.ComparisonOperator
import com.uxcam.internals.NetworkType
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Locale
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SessionUploadUtils : PairTimeListener {
    
    /**
     * Plugin types that buildSdkInfoJson reports; any other plugin type is sent as empty strings.
     */
    val FRAMEWORK_NAMES = arrayOf("cordova", "xamarin", "react-native", "appcelerator", "flutter")

    // Builds the message only when the matching Verbose level is enabled.
    private inline fun logIfEnabled(
        level: Verbose.LogLevel,
        tag: Verbose.LogTag,
        debugOnly: Boolean,
        message: () -> String,
    ) {
        // Neither the message lambda nor the log call runs unless verbose logging is on, and
        // debugOnly messages also need debug logging. Exceptions from building or logging the
        // message are printed and swallowed, so logging never throws into the caller.
        if (Verbose.verboseEnabled && (!debugOnly || Verbose.debugEnabled)) {
            try {
                Verbose.logInternal(message(), level, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Maps each fragment in the manager, and recursively in its child managers, to its simple
     * class name. A null manager gives an empty map. Fragments are the keys, so an instance
     * reached twice appears once. If descending into a fragment's children fails, the fragment's
     * own entry is still kept.
     */
    fun collectFragmentClassNames(fragmentManager: FragmentManager?): HashMap<Fragment, String> {
        val fragments = HashMap<Fragment, String>()
        fragmentManager?.fragments?.let { f ->
            f.forEach {
                fragments[it] = it.javaClass.simpleName
                try {
                    // Recursion happens only when fragmentUtils reports a child manager and that
                    // manager already holds fragments.
                    if (MainEnv.instance.fragmentUtils.childFragmentManagerOf(it) != null && it.childFragmentManager.fragments.isNotEmpty()) {
                        fragments.putAll(collectFragmentClassNames(it.childFragmentManager))
                    }
                } catch (e: Exception) {
                    // Child fragment lookup is best effort
                }
            }
        }
        return fragments
    }

    /**
     * Falls back to an empty JSONObject when the stored session JSON is missing or cannot be
     * parsed, so callers never see a parse error.
     */
    fun readSessionJson(): JSONObject {
        return try {
            JSONObject(MainEnv.instance.sessionJson)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * Walks the fragments in order and keeps the last visible one. Any fragment with a non-empty
     * child manager replaces the current result with whatever the search of its children returns,
     * which can be null. Example: [A visible, B whose children are all hidden] returns null. The
     * manager must be non-null.
     */
    fun findVisibleFragment(fragmentManager: FragmentManager?): Fragment? {
        var intermediateFragment: Fragment? = null
        fragmentManager!!.fragments.forEach {
            if (it.isVisible) {
                intermediateFragment = it
            }
            if (MainEnv.instance.fragmentUtils.childFragmentManagerOf(it) != null && it.childFragmentManager.fragments.isNotEmpty()) {
                intermediateFragment = findVisibleFragment(it.childFragmentManager)
            }
        }
        return intermediateFragment
    }
    
    /**
     * Counts resumed fragments across the whole tree. It recurses whenever a child manager exists,
     * even an empty one, which just adds zero.
     */
    fun countResumedFragments(fragmentManager: FragmentManager): Int {
        var count = 0
        fragmentManager.fragments.forEach { fragment ->
            if (fragment.isResumed) {
                count++
            }
            MainEnv.instance.fragmentUtils.childFragmentManagerOf(fragment)?.let { childManager ->
                count += countResumedFragments(childManager)
            }
        }
        return count
    }
    
    /**
     * Returns null when the file is absent, unreadable or not valid JSON, and logs both failure
     * kinds the same way. The whole file is read as UTF-8 in 8192-char chunks before it is parsed.
     */
    fun readUploadManifest(manifestFile: File?): SessionInfo? {
        if (manifestFile == null || !manifestFile.exists()) return null
        return try {
            val content = manifestFile.inputStream().reader(StandardCharsets.UTF_8).use { stream ->
                val buffer = CharArray(8192)
                val builder = StringBuilder()
                var bytes = stream.read(buffer)
                while (bytes != -1) {
                    builder.append(buffer, 0, bytes)
                    bytes = stream.read(buffer)
                }
                builder.toString()
            }
            SessionInfo.fromJson(JSONObject(content))
        } catch (e: IOException) {
            Verbose.debugE({ "Failed to read upload manifest ${manifestFile.absolutePath}: ${e.message}" }, Verbose.LogTag.DEFAULT)
            null
        } catch (e: JSONException) {
            Verbose.debugE({ "Failed to read upload manifest ${manifestFile.absolutePath}: ${e.message}" }, Verbose.LogTag.DEFAULT)
            null
        }
    }
    
    /**
     * Converts total device memory from bytes to whole megabytes by integer division; for example,
     * 3,221,225,472 bytes gives 3072.
     */
    fun getTotalMemoryMb(context: Context): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return (memoryInfo.totalMem / (1024 * 1024)).toInt()
    }

    fun getEnvironment(context: Context?): Environment = DefaultAnrListener.getEnvironment(context)

    // Adds the crash data to the session payload and writes it into the output directory.
    fun attachCrashData(
        crashData: JSONObject?,
        outputDirectory: File,
        sessionDataFile: File,
        sessionId: String?,
        zipped: Boolean,
    ): File? {
        // Nothing is written when there is no crash data or FileNameMatcher rejects the file. A
        // zipped session file cannot be edited as JSON, so it is returned unchanged.
        if (crashData != null && !FileNameMatcher.isInvalid(sessionDataFile)) {
            if (sessionDataFile.name.endsWith(".zip")) {
                return sessionDataFile
            }
            try {
                // Only an existing plain file is parsed. Unreadable or malformed content gives
                // null, and the method then returns null.
                val sessionPayload = if (sessionDataFile.exists() && sessionDataFile.isFile && !sessionDataFile.name.endsWith(".zip")) {
                    try {
                        JSONObject(readFileText(sessionDataFile))
                    } catch (e: Throwable) {
                        null
                    }
                } else {
                    null
                }
                if (sessionPayload != null) {
                    val session = sessionPayload.optJSONObject("session")
                    if (session != null) {
                        if (!sessionId.isNullOrEmpty()) {
                            session.put("id", sessionId)
                        }
                        // Marks the session with isc true and isIntermediateData false. The given
                        // id replaces the stored one only when it is non-empty.
                        session.put("isc", true)
                        session.put("isIntermediateData", false)
                        sessionPayload.put("crashData", crashData)
                        val jsonPayload = sessionPayload.toString()
                        // The artifact is written only if the directory exists or can be created;
                        // the existence and size check below then decides the result.
                        if (outputDirectory.exists() || outputDirectory.mkdirs()) {
                            DataArtifactWriter.writeDataArtifact(jsonPayload, File(outputDirectory, if (zipped) "data.zip" else "data.txt"), zipped)
                        }
                        val dataFile = File(outputDirectory, if (zipped) "data.zip" else "data.txt")
                        // A missing or empty output file yields null. Any exception on the way is
                        // logged and also yields null.
                        return if (dataFile.exists() && dataFile.length() > 0L) dataFile else null
                    }
                }
            } catch (e: Throwable) {
                Verbose.debugE({ "Failed to attach crash data: ${e.message}" }, Verbose.LogTag.SESSION_UPLOAD)
            }
        }
        return null
    }
    
    /**
     * Reads the field through MiscUtils.getFieldValueSafe and returns it only if it is an instance
     * of the requested type; otherwise it returns null.
     */
    fun getTypedField(obj: Any?, type: Class<*>, fieldName: String): Any? {
        val value = MiscUtils.getFieldValueSafe(obj, fieldName)
        return if (type.isInstance(value)) type.cast(value) else null
    }
    
    /**
     * Returns the simple name of the first resumed fragment whose visible area reaches the
     * threshold; this is list order, not the largest area. Fragments of type x_2 and non-resumed
     * ones are skipped. Nav host fragments are searched through their children, and the loop moves
     * on if none of them matches. Example: with a threshold of 500,000, a visible 1080x600 rect
     * (648,000) matches.
     */
    fun findLargestVisibleFragmentName(minimumVisibleArea: Long, fragments: List<Fragment>): String? {
        fragments.forEach { fragment ->
            if (fragment is x_2 || !fragment.isResumed) {
                return@forEach
            }
            if (NavHostFragmentDetector.isNavHostFragment(fragment)) {
                val childFragments = fragment.childFragmentManager.fragments
                val name = findLargestVisibleFragmentName(minimumVisibleArea, childFragments)
                if (name != null) return name
                return@forEach
            }
            val fragmentView = fragment.view ?: return@forEach
            val visibleRect = Rect()
            // getGlobalVisibleRect returns false when no part of the view is visible, so such
            // fragments are skipped.
            if (fragmentView.getGlobalVisibleRect(visibleRect)) {
                // Width is widened to Long before multiplying, so large rects cannot overflow Int.
                val visibleArea = visibleRect.width().toLong() * visibleRect.height()
                if (visibleArea >= minimumVisibleArea) {
                    return fragment.javaClass.simpleName
                }
            }
        }
        return null
    }
    
    /**
     * True only when every fragment in the tree, at any depth, is in layout; the first fragment
     * that is not ends the walk with false. An empty manager gives true.
     */
    fun areAllFragmentsInLayout(fragmentManager: FragmentManager): Boolean {
        fragmentManager.fragments.forEach { fragment ->
            if (!fragment.isInLayout) {
                return false
            }
            MainEnv.instance.fragmentUtils.childFragmentManagerOf(fragment)?.let { childManager ->
                if (!areAllFragmentsInLayout(childManager)) {
                    return false
                }
            }
        }
        return true
    }
    
    /**
     * Uses the activity of the first fragment that has one to measure the window's decor view,
     * then looks for a fragment covering at least half of it. Example: a 1080x2400 view has area
     * 2,592,000, which gives a threshold of 1,296,000. A missing activity, window or view, or a
     * zero size, returns null.
     */
    fun getVisibleScreenName(fragmentManager: FragmentManager?): String? {
        val manager = fragmentManager ?: return null
        val activityFragments = manager.fragments
        val activity = activityFragments.firstNotNullOfOrNull { it.activity } ?: return null
        val window = activity.window ?: return null
        val decorView = window.decorView ?: return null
        val screenArea = decorView.width.toLong() * decorView.height
        if (screenArea == 0L) return null
        return findLargestVisibleFragmentName(screenArea / 2, manager.fragments)
    }
    
    /**
     * Returns the first six hex characters of the SHA-256 of the UTF-8 input, or an empty string
     * for null or blank input. If SHA-256 is unavailable, the decimal hashCode is used instead,
     * also cut to at most six characters.
     */
    fun hashSha256Prefix(input: String?): String {
        if (input == null || input.isBlank()) return ""
        val hashHex = try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashBytes = digest.digest(input.toByteArray(StandardCharsets.UTF_8))
            toHex(hashBytes)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            input.hashCode().toString()
        }
        return hashHex.substring(0, minOf(hashHex.length, 6))
    }
    
    /**
     * Masks each byte to 0..255 and writes it as two lowercase hex digits, padding a single digit
     * with a leading zero. For example, 0x0A becomes "0a" and -1 becomes "ff". The input must be
     * non-null.
     */
    fun toHex(bytes: ByteArray?): String {
        val hexString = StringBuilder(bytes?.size!! * 2)
        for (b in bytes!!) {
            val hex = Integer.toHexString(255 and b.toInt())
            if (hex.length == 1) {
                hexString.append('0')
            }
            hexString.append(hex)
        }
        return hexString.toString()
    }
    
    @Throws(JSONException::class)
    fun buildSdkInfoJson(): JSONObject {
        // Holds fixed version values plus the plugin type and version. Both plugin fields are
        // empty strings unless the type is in FRAMEWORK_NAMES.
        return JSONObject().apply {
            put("version", "3.10.6")
            put("versionNumber", 640)
            val pt = PluginInfo.pluginType
            val (pluginType, pluginVersion) = if (pt != null && FRAMEWORK_NAMES.contains(pt)) {
                PluginInfo.pluginType to PluginInfo.pluginVersion
            } else "" to ""
            put("pluginType", pluginType)
            put("pluginVersion", pluginVersion)
        }
    }
    
    /**
     * Prefers upload_manifest.json inside the session's own directory. Without one it falls back
     * to the root-path location, and it does nothing if that cannot be resolved either.
     */
    fun saveUploadManifest(session: UploadSession) {
        val info = SessionInfo.fromSession(session)
        val manifestFile = session.directory?.let { File(it, "upload_manifest.json") } ?: getManifestFile(session.sessionId)
        manifestFile?.let { writeManifest(it, info) }
    }
    
    /**
     * Deletion errors are swallowed, so the caller gets no sign that deletion failed.
     */
    fun deleteDirectory(directory: File) {
        try {
            AppFileUtils.deleteDirectory(directory)
        } catch (_: Exception) {
            //nothing needed
        }
    }
    
    /**
     * JSON and IO failures are logged and not rethrown, so the caller cannot tell whether the
     * write succeeded.
     */
    fun writeManifest(manifestFile: File, info: SessionInfo) {
        try {
            writeFileAtomically(manifestFile, info.toJson().toString())
        } catch (e: JSONException) {
            Verbose.debugE({ "Failed to write upload manifest $info: ${e.message}" }, Verbose.LogTag.DEFAULT)
        } catch (e: IOException) {
            Verbose.debugE({ "Failed to write upload manifest $info: ${e.message}" }, Verbose.LogTag.DEFAULT)
        }
    }
    
    @Throws(IOException::class)
    fun writeFileAtomically(manifestFile: File, content: String) {
        val parent = manifestFile.parentFile
            ?: throw IOException("Manifest destination has no parent: ${manifestFile.absolutePath}")
        // A failed mkdirs is only logged; createTempFile below will then throw an IOException to
        // the caller.
        if (!parent.exists() && !parent.mkdirs()) {
            Verbose.debugW({ "Failed to create manifest directory: ${parent.absolutePath}" }, Verbose.LogTag.SESSION_UPLOAD)
        }

        val temp = File.createTempFile(manifestFile.name, ".tmp", parent)
        temp.outputStream().use { output ->
            output.write(content.toByteArray(StandardCharsets.UTF_8))
            output.flush()
            try {
                // Sync failures are ignored because the bytes are already flushed; sync only
                // forces them to storage.
                output.fd.sync()
            } catch (e: IOException) {
            }
        }

        // The old file is deleted first because renameTo is not guaranteed to replace an existing
        // file on every platform.
        if (manifestFile.exists() && !manifestFile.delete()) {
            Verbose.debugW({ "Failed to delete existing manifest: ${manifestFile.absolutePath}" }, Verbose.LogTag.DEFAULT)
        }
        if (!temp.renameTo(manifestFile)) {
            // If the temp file is gone, there is nothing to copy, so the method logs and returns.
            if (!temp.exists()) {
                Verbose.debugW({ "Temporary manifest is missing after failed rename: ${temp.absolutePath}" }, Verbose.LogTag.DEFAULT)
                return
            }
            temp.inputStream().use { input ->
                manifestFile.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead = input.read(buffer)
                    while (bytesRead != -1) {
                        output.write(buffer, 0, bytesRead)
                        bytesRead = input.read(buffer)
                    }
                    output.flush()
                    try {
                        output.fd.sync()
                    } catch (e: IOException) {
                    }
                }
            }
        }
        if (temp.exists() && !temp.delete()) {
            Verbose.debugW({ "Failed to delete temporary manifest: ${temp.absolutePath}" }, Verbose.LogTag.DEFAULT)
        }
    }
    
    /**
     * Resolves to <root>/<sessionId>/upload_manifest.json, or null when FileNameMatcher has no
     * root path.
     */
    fun getManifestFile(sessionId: String): File? {
        return FileNameMatcher.getRootPath(true)?.let { dir ->
            val sessionDir = File(dir)
            File(sessionDir, "$sessionId${File.separator}upload_manifest.json")
        }
    }

    /**
     * A missing or unreadable manifest means no update. A null status is stored as
     * WAITING_FOR_DATA, and updatedAt gets the current time.
     */
    fun updateUploadStatus(sessionId: String, status: WorkState?) {
        val manifestFile = getManifestFile(sessionId) ?: return
        val info = readUploadManifest(manifestFile) ?: return
        info.status = status?.name ?: "WAITING_FOR_DATA"
        info.updatedAt = System.currentTimeMillis()
        writeManifest(manifestFile, info)
    }
    
    /**
     * Same read-modify-write as updateUploadStatus, but it changes only the payload and updatedAt.
     */
    fun updateSessionPayload(sessionId: String, payload: String) {
        val manifestFile = getManifestFile(sessionId) ?: return
        val info = readUploadManifest(manifestFile) ?: return
        info.payload = payload
        info.updatedAt = System.currentTimeMillis()
        writeManifest(manifestFile, info)
    }
    
    /**
     * Fills appv, appvc and appn. A known value always overwrites the existing one. When a value
     * is missing or its lookup throws, a placeholder is set only if the key is absent, so an
     * earlier real value is kept.
     */
    fun addAppInfo(json: JSONObject, context: Context) {
        try {
            val versionData = AppFileUtils.getAppVersion(context)
            val appVersion = versionData.first
            if (!appVersion.isNullOrEmpty()) {
                json.put("appv", versionData.first)
            } else if (!json.has("appv")) {
                json.put("appv", "Unknown app version")
            }

            val appVersionCode = versionData.second
            if (appVersionCode != null) {
                json.put("appvc", versionData.second)
            } else if (!json.has("appvc")) {
                json.put("appvc", 0)
            }
        } catch (e: Exception) {
            try {
                if (!json.has("appv")) {
                    json.put("appv", "Unknown app version")
                }
                if (!json.has("appvc")) {
                    json.put("appvc", 0)
                }
            } catch (e: Exception) {
                // just to safeguard
            }
        }
        
        try {
            val applicationInfo = context.applicationInfo
            val labelRes = applicationInfo.labelRes
            // A labelRes of 0 means there is no string resource, so the non-localized label is
            // used instead.
            val appName = if (labelRes == 0) {
                applicationInfo.nonLocalizedLabel.toString()
            } else {
                context.getString(labelRes)
            }
            if (!appName.isNullOrEmpty()) {
                json.put("appn", appName)
            } else if (!json.has("appn")) {
                json.put("appn", "Unknown app name")
            }
        } catch (e: Exception) {
            // If reading the label throws, the package name is used as the app name.
            try {
                val fallbackAppName = context.packageName
                if (!fallbackAppName.isNullOrEmpty()) {
                    json.put("appn", fallbackAppName)
                } else if (!json.has("appn")) {
                    json.put("appn", "Unknown app name")
                }
            } catch (_: Exception) {
                try {
                    if (!json.has("appn")) {
                        json.put("appn", "Unknown app name")
                    }
                } catch (e: Exception) {
                    // just to safeguard
                }
            }
        }
    }

    @Throws(IOException::class)
    fun readFileText(file: File): String {
        val builder = StringBuilder(minOf(file.length(), 8192L).toInt())
        val buffer = CharArray(8192)
        InputStreamReader(FileInputStream(file), StandardCharsets.UTF_8).use { reader ->
            while (true) {
                val read = reader.read(buffer)
                if (read == -1) {
                    break
                }
                builder.append(buffer, 0, read)
            }
        }
        return builder.toString()
    }

    override fun onTimedPair(pair: Pair<*, *>?, time: Long) {
    }
    
    /**
     * Resets the stored month and mobile usage when the stored month (1 to 12, or 0 if unset)
     * differs from the current one. On mobile with a positive limitMb, the upload is refused when
     * the size of the session file's folder exceeds the remaining allowance. Any other non-WiFi
     * network is refused outright. WiFi, and mobile with no limit, pass.
     */
    fun isUploadAllowedByQuota(context: Context, sessionFile: File): Boolean {
        val connectionType = getNetworkType(context)
        val currentMonth = context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            ?.getInt("current_month", 0)
            ?: 0
        // Calendar months are 0-based, so one is added to get 1 to 12. The default of 0 therefore
        // always triggers a reset the first time.
        val thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

        if (currentMonth != thisMonth) {
            context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                ?.edit()
                ?.putInt("current_month", thisMonth)
                ?.apply()
            context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                ?.edit()
                ?.putLong("mobile_data_used_size", 0L)
                ?.apply()
            logIfEnabled(Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT, debugOnly = true) {
                "New Month $thisMonth, resetting quota"
            }
        }

        val serverConfigModel = MainEnv.instance.serverConfig
        if (connectionType == NetworkType.MOBILE && serverConfigModel.limitMb > 0) {
            val currentUsedDataSize = AppFileUtils.getFolderSize(sessionFile.parentFile)
            // Scales limitMb by 1024 twice; for example, a limitMb of 50 gives 52,428,800.
            val dataLimitInKb = serverConfigModel.limitMb * 1024L * 1024L
            val usedSize = context.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                ?.getLong("mobile_data_used_size", 0L)
                ?: 0L
            logIfEnabled(Verbose.LogLevel.WARNING, Verbose.LogTag.SESSION, debugOnly = false) {
                "Used mobile data: $usedSize"
            }
            // Example: a limit of 52,428,800 with 52,000,000 already used leaves 428,800. A
            // 500,000 folder exceeds that, so an error event is reported and the method returns
            // false.
            if (currentUsedDataSize > dataLimitInKb - usedSize) {
                logIfEnabled(Verbose.LogLevel.ERROR, Verbose.LogTag.SESSION, debugOnly = false) {
                    "Session upload failed with reason: due to monthly mobile data limit which is set to $dataLimitInKb kb"
                }
                val params = HashMap<String, String>()
                // The placeholder substitution gives the event name "[ Monthly Data Limit Reached
                // ]".
                val event = "[ #event# ]".replace("#event#", "Monthly Data Limit Reached")
                params["site_of_error"] = "DataUsageTrackerImpl::isBelowDataSizeLimit"
                params["data_limit_kb"] = dataLimitInKb.toString()
                EventReporter.logError(event, params)
                return false
            }
        } else if (connectionType != NetworkType.WIFI) {
            logIfEnabled(Verbose.LogLevel.ERROR, Verbose.LogTag.SESSION, debugOnly = false) {
                "Session upload failed with reason: due to 3G / WIFI policy"
            }
            return false
        }
        return true
    }

    /**
     * Any connected active network whose type is not mobile counts as WIFI. Otherwise NetworkUtils
     * decides between MOBILE and NONE.
     */
    fun getNetworkType(context: Context): NetworkType {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        return if (networkInfo != null
            && networkInfo.isConnected
            && networkInfo.type != ConnectivityManager.TYPE_MOBILE
        ) {
            NetworkType.WIFI
        } else if (NetworkUtils.isMobileDataConnected(context)) {
            NetworkType.MOBILE
        } else {
            NetworkType.NONE
        }
    }
}
