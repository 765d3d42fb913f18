/*
 * Scans the sessions directory for sessions left behind by earlier runs and registers them with
 * the upload backend so their files can be queued for upload. collectSessions drives each pass.
 * scanSessionDirs first handles folders that carry recovery data and returns the names of folders
 * to skip. addOrphanedSessions then adds folders that have no manifest entry. Each manifest is
 * either recorded and dropped when finished, or returned, and collectLegacySessions appends
 * folders that have no upload manifest file. prepareArtifacts, reconcileArtifacts and
 * restoreSession turn a folder's files into backend files and upload queue entries, while a
 * pending-session store maps local ids to a status; an entry there makes later scans discard or
 * skip that folder.
 */
package app.session2

import android.content.Context
import app.actions.SessionUploadAction
import app.artifacts.ArtifactResult
import app.events.SessionDataLogMessage
import app.files.FileUtils
import app.log.FileLogMessage
import app.log.SessionStringLogMessage
import app.log.ThrowableLogMessage
import app.paths.SessionPaths
import app.pending.PendingSessionStore
import app.session.SessionPipeline
import app.uploads.UploadBackend
import app.uploads.UploadConfig
import com.uxcam.screenaction.log.Verbose
import java.io.File
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Recovers sessions left on disk for upload. The second constructor builds the class as a
 * lazily created data store delegate; the fields then hold the delegate's arguments.
 */
class SessionRecoverer : ReadOnlyProperty<Context, q3.c_2> {

    /**
     * Volatile so that the unsynchronized first read in getValue sees a value written inside the
     * synchronized block; getDatabase also caches its store in this same field.
     */
    @Volatile
    var cachedDatabase: Any? = null
    /**
     * The fields are typed Any because the two constructors put different kinds of values in them;
     * each method casts a field back to the type it expects before use.
     */
    val storage: Any
    val legacyStore: Any?
    val migrationsProvider: Any
    val uploadStore: Any
    /**
     * In the upload path this holds the upload trigger, which scanSessionDirs runs for incomplete
     * sessions; in the delegate path it holds a fresh monitor object that getValue synchronizes
     * on.
     */
    val lock: Any

    /**
     * Upload path: legacyStore receives sessions that are recorded or moved aside, and uploadStore
     * attaches folder identities to sessions.
     */
    constructor(
        storage: UploadBackend,
        legacyStore: SessionFileStore,
        config: UploadConfig,
        uploadStore: SessionFileStore,
        onRecovered: UploadTrigger
    ) {
        this.storage = storage
        this.legacyStore = legacyStore
        this.migrationsProvider = config
        this.uploadStore = uploadStore
        this.lock = onRecovered
    }

    /**
     * Delegate path: these values are read back only by getValue, when the value is first built.
     */
    constructor(
        name: String,
        corruptionHandler: m3.a_2?,
        migrationsProvider: (Context) -> List<Any?>,
        scope: hg.z_2
    ) {
        this.storage = name
        this.legacyStore = corruptionHandler
        this.migrationsProvider = migrationsProvider
        this.uploadStore = scope
        this.lock = Any()
    }

    /**
     * Runs a full recovery pass and returns the sessions still to upload; an exception ends the
     * pass early and returns whatever was collected so far, logging the error instead of throwing
     * it.
     */
    fun collectSessions(): ArrayList<UploadSession> {
        val tracker = storage as UploadBackend
        val result = ArrayList<UploadSession>()
        try {
            val activePrefix = SessionUtils.sessionPrefix()
            // Runs before the manifests are read, so the sessions it registers or updates are
            // already in place; the folder names it returns are skipped by addOrphanedSessions.
            val crashOverrides = scanSessionDirs(activePrefix)
            val sessionDataList = tracker.getUploadManifests()

            // Appends a manifest for each qualifying folder the backend did not list, so the loop
            // below sees both kinds.
            addOrphanedSessions(sessionDataList, crashOverrides)

            for (sessionData in sessionDataList) {
                val localId = sessionData.localSessionId
                // The running session is never returned, even when its manifest is listed.
                if (SessionUtils.isCurrentSession(localId, SessionUtils.sessionPrefix())) continue

                val session = tracker.getSessionFromManifest(sessionData)
                if (session != null) {
                    reconcileArtifacts(session)
                    // A finished session is handed to the legacy store, removed from the backend
                    // and dropped from the pending store; store errors are swallowed so that one
                    // bad entry does not abort the pass.
                    if (sessionData.isFinished) {
                        Verbose.debugD(
                            SessionStringLogMessage(
                                localId,
                                21
                            ), Verbose.LogTag.SESSION_UPLOAD
                        )
                        (legacyStore as SessionFileStore).recordSession(session)
                        tracker.removeSession(localId)
                        try {
                            val db = getDatabase()
                            if (db != null) {
                                val entries = db.getEntries()
                                // Saves only when an entry was actually removed, so ids the store
                                // never had cause no write.
                                if (entries.remove(localId) !=
                                    null
                                ) db.saveEntries(entries)
                            }
                        } catch (_: Exception) {
                        }
                    } else {
                        // An unfinished session whose manifest resolves to a session is returned
                        // after its artifacts are reconciled.
                        result.add(session)
                    }
                }
            }

            // Folders without an upload manifest file are appended after the manifest-based
            // sessions.
            result.addAll(collectLegacySessions())
            Verbose.debugD(
                SessionListLogMessage(
                    2,
                    result
                ), Verbose.LogTag.SESSION_UPLOAD
            )
        } catch (e: Exception) {
            Verbose.debugE(ExceptionLogMessage(18, e), Verbose.LogTag.SESSION_UPLOAD)
        }
        return result
    }

    /**
     * Marks a session whose recording could not be produced. It registers the folder or reattaches
     * it to the known session, completes the upload when a backend id is present, writes the
     * status to the pending store and the backend, and clears the folder's recovery data so that
     * scanSessionDirs skips it next time. A null or empty id does nothing.
     */
    fun restoreSession(localSessionId: String?, sessionDir: File, sessionData: RemuxSession) {
        if (localSessionId != null && localSessionId.isNotEmpty()) {
            val tracker = storage as UploadBackend
            if (tracker.findSession(localSessionId) == null) {
                tracker.addSession(sessionDir, sessionDir.lastModified(), localSessionId)
                tracker.findSession(localSessionId)
            } else {
                val live = tracker.findSession(localSessionId)
                if (live != null) {
                    // For a known session the folder is reattached, passed to deleteFilesIn, and
                    // the manifest is saved so the stored copy points at this folder.
                    live.attachFile(sessionDir)
                    UploadBackend.deleteFilesIn(sessionDir)
                    (tracker.delegate as SessionUploadUtils).saveUploadManifest(live)
                }
            }
            val backendId = sessionData.backendId
            if (backendId != null && backendId.isNotEmpty()) {
                tracker.completeUpload(localSessionId, sessionDir, backendId)
            }
            // 31 is the status recorded for sessions restored after a crash
            val db = getDatabase()
            if (db != null) {
                val entries = db.getEntries()
                entries[localSessionId] = 31
                db.saveEntries(entries)
            }
            // The backend receives the same status as the pending store.
            tracker.markStatus(31, localSessionId)
            SessionUtils.clearRecoveryData(sessionDir)
        }
    }

    /**
     * Adds a manifest for each folder under the sessions directory that is not already listed,
     * skipping preserved folders, the running session and names returned by scanSessionDirs.
     * Folders with no artifacts and no debug log are moved to the legacy store. Ids already
     * present in the pending store are released and removed instead of added. The list is changed
     * in place, and an error stops the scan with a log entry.
     */
    fun addOrphanedSessions(
        sessionDataList: MutableList<UploadManifest>,
        crashOverrides: HashSet<String>
    ) {
        val diskStore = uploadStore as SessionFileStore

        try {
            val existingLocalIds = HashSet<String>()
            for (sessionData in sessionDataList) {
                val localId = sessionData.localSessionId
                if (localId != null) existingLocalIds.add(localId)
            }

            // The !! throws when no sessions path is available; the outer catch logs this and the
            // list stays as it was.
            val sessionsBase = File(SessionPaths.sessionsDir(true)!!)
            if (!sessionsBase.exists()) return

            val dirs = sessionsBase.listFiles(DirectoryFilter(1))
            if (dirs == null || dirs.isEmpty()) return

            val activePrefix = SessionUtils.sessionPrefix()

            for (dir in dirs) {
                // A .preserved marker keeps the folder out of recovery entirely.
                if (dir != null && File(dir, ".preserved").exists()) continue

                val localSessionId = dir.name
                if (SessionUtils.isCurrentSession(localSessionId, activePrefix)) continue
                if (crashOverrides.contains(localSessionId)) continue
                val artifacts = SessionPaths.findArtifacts(dir)
                // Any of the three artifact slots counts as uploadable; only when all three are
                // null is the folder checked for a debug log.
                val hasUploadableFiles =
                    artifacts[0] != null || artifacts[1] != null || artifacts[2] != null
                if (!hasUploadableFiles) {
                    val files = dir.listFiles()
                    var hasDebugLog = false
                    if (files != null && files.isNotEmpty()) {
                        val debugLogEnabled = RemoteConfig.isDebugLogEnabled()
                        for (file in files) {
                            // The debug log keeps an otherwise empty folder only while remote
                            // config enables debug logging.
                            if (debugLogEnabled && "UXCamDebugLog.log" == file.name) {
                                hasDebugLog = true
                                break
                            }
                        }
                    }

                    if (!hasDebugLog) {
                        (legacyStore as SessionFileStore).moveToLegacy(dir, localSessionId)
                        continue
                    }
                }

                val identity = SessionFileStore.identify(dir)
                // Only the first part of the identity is used; from here on it replaces the folder
                // name as the key, so the duplicate and running-session checks are made against
                // it.
                val (backendId, _) = identity
                if (existingLocalIds.contains(backendId)) continue

                if (SessionUtils.isCurrentSession(backendId, activePrefix)) continue

                val db = getDatabase()
                val tracker = storage as UploadBackend
                // An entry in the pending store means the session was already handled, so the
                // folder is released, the backend session removed and the entry deleted instead of
                // recovering it again.
                if (db != null && db.getEntries().containsKey(backendId)) {
                    Verbose.debugD(
                        SessionStringLogMessage(
                            backendId,
                            22
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    FileUtils.releaseFile(dir)
                    tracker.removeSession(backendId)
                    val entries = db.getEntries()
                    if (entries.remove(backendId) !=
                        null
                    ) db.saveEntries(entries)
                    continue
                }

                // Registers the folder when the id is unknown; a lookup that still fails after
                // adding is logged and the folder skipped.
                if (tracker.findSession(backendId) == null) {
                    tracker.addSession(dir, dir.lastModified(), backendId)
                }
                val session = tracker.findSession(backendId)
                if (session == null) {
                    Verbose.debugW(
                        SessionStringLogMessage(
                            backendId,
                            23
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    continue
                }

                // Attaches the identity, reads the session file, appends a manifest built from the
                // session, and records the id so a second folder with the same id is skipped.
                diskStore.attach(identity, session)
                UploadBackend.readSessionFile(session)
                sessionDataList.add(UploadManifest.from(session))
                existingLocalIds.add(backendId)

                Verbose.debugD(
                    SessionStringLogMessage(
                        backendId,
                        24
                    ), Verbose.LogTag.SESSION_UPLOAD
                )
            }
        } catch (e: Exception) {
            Verbose.debugE(ExceptionLogMessage(19, e), Verbose.LogTag.SESSION_UPLOAD)
        }
    }

    /**
     * Turns the recording named in the recovery data into an upload file and queues it. Returns
     * false when there is no path, when the file is missing, empty or outside the session folder,
     * or when remuxing or zipping fails.
     */
    fun prepareArtifacts(
        sessionData: RemuxSession,
        session: UploadSession
    ): Boolean {
        val filePath = sessionData.filePath
        if (filePath == null || filePath.isEmpty()) return false

        val sessionDir = session.sessionDir
        var file = File(filePath)
        // A relative path is resolved against the session folder, e.g. recording.h264 becomes
        // <sessionDir>/recording.h264.
        if (!file.isAbsolute && sessionDir != null) {
            file = File(sessionDir, filePath)
        }

        if (!file.exists() || file.length() == 0L) return false

        // Only recording files inside the session directory are accepted
        val resolvedSessionDir = session.sessionDir
        val pathIsValid = resolvedSessionDir != null && try {
            val f = file.canonicalFile
            val canon = resolvedSessionDir.canonicalFile.path
            val path = f.path
            // Comparing against canon plus the separator stops a sibling such as /s/abc2 from
            // passing for /s/abc; the canonical forms also collapse .. segments before the check.
            if (path == canon || path.startsWith(canon + File.separator)) {
                val name = f.name
                "video.mp4" ==
                        name || "video.zip" == name || "recording.h264" == name
            } else false
        } catch (e: Exception) {
            // Any failure to canonicalize counts as an invalid path.
            false
        }
        if (!pathIsValid) {
            Verbose.debugW(
                FileLogMessage(
                    file,
                    14
                ), Verbose.LogTag.SESSION_UPLOAD
            )
            return false
        }

        // Mode 0 is treated as 2; mode 1 requires a remux and mode 3 starts as encrypted. E.g.
        // mode 0 gives needsRemux false and encrypted false.
        val mode = sessionData.mode.let { if (it == 0) 2 else it }
        val needsRemux = mode == 1
        var encrypted = mode == 3

        // The block yields an ArtifactResult of ok flag, file and encrypted flag; each failure
        // returns early from the label with ok false.
        val prepared = run prepare@{
            if (needsRemux) {
                // The remuxed output is video.mp4 beside the source; a source with no parent
                // folder gives a null target.
                val outFile = file.parentFile?.let { File(it, "video.mp4") }
                val remuxed = VideoRemuxer.remuxToMp4(file, outFile)
                if (remuxed == null || !remuxed.exists()) {
                    Verbose.debugW(
                        SessionDataLogMessage(
                            15,
                            sessionData
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    return@prepare ArtifactResult(
                        false,
                        null,
                        false
                    )
                }
                // After a good remux the source is deleted and the recovery data rewritten to
                // point at the MP4 with mode 2, which a later call reads as needing no remux.
                file.delete()
                SessionUtils.writeRecoveryData(
                    sessionData.sessionId,
                    sessionData.backendId,
                    remuxed,
                    false,
                    2,
                    sessionData.isAudioOnly
                )
                file = remuxed
                encrypted = false
            }

            val sessionId = sessionData.sessionId
            // Audio-only sessions that are not in mode 3 are zipped when the data says they are
            // not zipped yet, and always after a remux.
            if (mode != 3 && sessionData.isAudioOnly && (!sessionData.isZipped || needsRemux)) {
                val zipped = try {
                    val tempPipeline = SessionPipeline(file, 22)
                    tempPipeline.zipVideoArchive()
                    // The source and the pipeline's holder file are both released before looking
                    // for video.zip in the same folder.
                    FileUtils.releaseFile(file)
                    FileUtils.releaseFile(tempPipeline.holder as File)

                    val zipFile = File(file.parentFile, "video.zip")
                    if (zipFile.exists() && zipFile.length() != 0L) {
                        Verbose.debugI(
                            ZipLogMessage(zipFile, sessionId), Verbose.LogTag.SESSION_UPLOAD
                        )
                        ArtifactResult(true, zipFile, true)
                    } else {
                        Verbose.debugW(
                            SessionStringLogMessage(
                                sessionId,
                                8
                            ), Verbose.LogTag.SESSION_UPLOAD
                        )
                        ArtifactResult(false, null, false)
                    }
                } catch (e: Exception) {
                    Verbose.debugE(
                        ZipFailureLogMessage(sessionId, 0, e), Verbose.LogTag.SESSION_UPLOAD
                    )
                    ArtifactResult(false, null, false)
                } catch (e: OutOfMemoryError) {
                    Verbose.debugE(
                        ZipFailureLogMessage(sessionId, 0, e), Verbose.LogTag.SESSION_UPLOAD
                    )
                    ArtifactResult(false, null, false)
                }
                if (!zipped.ok) return@prepare zipped
                file = zipped.file as File
                // The zip result carries encrypted true, which replaces the mode-based flag.
                encrypted = zipped.encrypted
            }

            val endsWithZip = file.name.endsWith(".zip")
            // The file name overrides the flag: e.g. encrypted true with video.mp4 gives false,
            // while any .zip name gives true.
            if (encrypted != endsWithZip) {
                val fileName = file.name
                Verbose.debugE(
                    SessionStringLogMessage(
                        "[CRASH-RECOVERY] BUG: isEncrypted=$encrypted but file is $fileName for session $sessionId. Trusting actual file on disk.",
                        7
                    ), Verbose.LogTag.SESSION_UPLOAD
                )
                encrypted = endsWithZip
            }

            ArtifactResult(true, file, encrypted)
        }

        if (!prepared.ok) return false

        val tracker = storage as UploadBackend
        // Queued under the session's local id with the final file and flag.
        tracker.queueFileForUpload(session.localSessionId, prepared.file as File, prepared.encrypted)
        Verbose.debugI(
            SessionUploadAction(
                28, session, prepared
            ), Verbose.LogTag.SESSION_UPLOAD
        )
        return true
    }

    /**
     * Builds sessions for folders that have no upload_manifest.json, using the identity read from
     * each folder. Folders without a timestamp are skipped, and sessions the legacy store prunes
     * are not returned. Errors end the scan with the list built so far.
     */
    fun collectLegacySessions(): ArrayList<UploadSession> {
        val uploadInfra = uploadStore as SessionFileStore
        val tracker = storage as UploadBackend
        val result = ArrayList<UploadSession>()
        try {
            val sessionsBase = File(SessionPaths.sessionsDir(true)!!)
            if (!sessionsBase.exists()) return result

            val entries = sessionsBase.listFiles() ?: return result
            if (entries.isEmpty()) return result

            for (dir in entries) {
                if (!dir.isDirectory) continue

                if (File(dir, "upload_manifest.json").exists()) continue

                val identity = SessionFileStore.identify(dir)
                val (backendSessionId, timestamp) = identity
                if (timestamp == null || timestamp.isEmpty()) continue

                // Adds the folder when the id is unknown; if it is still missing afterwards the
                // folder is skipped.
                var session = tracker.findSession(backendSessionId)
                if (session == null) {
                    tracker.addSession(dir, dir.lastModified(), backendSessionId)
                    session = tracker.findSession(backendSessionId)
                }
                if (session == null) continue

                val localId = session.localSessionId
                uploadInfra.attach(identity, session)
                // Order: attach the identity, reconcile artifacts, then ask pruneIfEmpty; a true
                // result keeps the session out of the result.
                reconcileArtifacts(session)

                val legacy = legacyStore as SessionFileStore
                if (legacy.pruneIfEmpty(session)) {
                    Verbose.debugD(
                        SessionStringLogMessage(
                            "[LEGACY] Pruned legacy .usid session with no uploadable artifacts: local=$localId",
                            7
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    continue
                }

                result.add(session)
                Verbose.debugD(
                    SessionStringLogMessage(
                        "[LEGACY] Migrated .usid session: local=$localId backend=$timestamp",
                        7
                    ), Verbose.LogTag.SESSION_UPLOAD
                )
            }

            if (result.isNotEmpty()) {
                Verbose.debugI(
                    SessionListLogMessage(
                        3,
                        result
                    ), Verbose.LogTag.SESSION_UPLOAD
                )
            }
        } catch (e: Exception) {
            Verbose.debugE(ExceptionLogMessage(20, e), Verbose.LogTag.SESSION_UPLOAD)
        }
        return result
    }

    /**
     * Syncs the backend entry with what is on disk. An MP4 with no fallback clears the pending
     * flag and retry time for a session that is pending, not incomplete or failed, and has no
     * valid secondary artifact. The MP4 becomes the primary file, and the fallback is queued, only
     * where the matching stored artifact is invalid.
     */
    fun reconcileArtifacts(session: UploadSession) {
        val sessionDir = resolveSessionDir(session) ?: return

        val artifacts = SessionPaths.findArtifacts(sessionDir)
        val mp4 = artifacts[0]
        var fallback = artifacts[1]
        val videoZip = artifacts[2]
        // E.g. slots [mp4, legacy, video.zip] give fallback video.zip with encrypted true; [mp4,
        // legacy, null] give the legacy file, unencrypted.
        if (videoZip != null) fallback = videoZip
        val encryptedFallback = videoZip != null

        val tracker = storage as UploadBackend
        val localId = session.localSessionId

        if (mp4 != null && mp4.length() > 0 && fallback == null &&
            session.pendingUpload && !session.isIncomplete && !session.isFailed &&
            SessionPaths.isInvalid(session.secondaryArtifact)
        ) {
            val live = tracker.findSession(localId)
            if (live != null) {
                live.pendingUpload = false
                live.retryAt = 0L
                (tracker.delegate as SessionUploadUtils).saveUploadManifest(live)
            }
        }

        if (mp4 != null && mp4.length() > 0 && SessionPaths.isInvalid(session.primaryArtifact)) {
            // The third argument is true while a fallback exists or the session is still pending.
            tracker.setSessionFile(localId, mp4, fallback != null || session.pendingUpload)
        }
        if (fallback != null && fallback.length() > 0 && SessionPaths.isInvalid(session.secondaryArtifact)) {
            tracker.queueFileForUpload(localId, fallback, encryptedFallback)
        }
    }

    /**
     * Returns the session's own folder when it exists, otherwise <sessionsDir>/<localSessionId>
     * when that exists, reattaching it to the live backend entry; returns null when neither exists
     * or there is no sessions path.
     */
    fun resolveSessionDir(session: UploadSession): File? {
        session.sessionDir?.takeIf { it.exists() }?.let { return it }

        val sessionsBase = SessionPaths.sessionsDir(true) ?: return null
        val recovered = File(sessionsBase, session.localSessionId)
        if (!recovered.exists()) return null

        val tracker = storage as UploadBackend
        val live = tracker.findSession(session.localSessionId)
        if (live != null) {
            live.attachFile(recovered)
            UploadBackend.deleteFilesIn(recovered)
            (tracker.delegate as SessionUploadUtils).saveUploadManifest(live)
        }
        return recovered
    }

    /**
     * Builds the value once with double-checked locking: the volatile read skips the lock once the
     * value is set, and the second check inside the block stops two threads from both building it.
     * The build uses the application context, the migrations produced for it, the scope from
     * uploadStore and the handler from legacyStore, with a replacement created here when that
     * handler is null.
     */
    override operator fun getValue(thisRef: Context, property: KProperty<*>): q3.c_2 {
        val current = cachedDatabase as q3.c_2?
        if (current != null) return current
        return synchronized(lock) {
            if (cachedDatabase as q3.c_2? == null) {
                val applicationContext = thisRef.applicationContext
                val corruptionHandler = legacyStore as m3.a_2?
                @Suppress("UNCHECKED_CAST")
                val produceMigrations = migrationsProvider as (Context) -> List<Any?>
                val migrations = produceMigrations(applicationContext)
                val scope = uploadStore as hg.z_2
                val fileProducer = h1.i4_2(25, applicationContext, this)
                val fileStorage = l3.U_2(io.intercom.android.sdk.m5.helpcenter.a_2(9, fileProducer))
                val handler: l3.c_2 = corruptionHandler ?: d7.f_2(17)
                val migrationSteps = listOf(l3.f_2(migrations, null))
                val dataStore = l3.P_2(fileStorage, migrationSteps, handler, scope)
                cachedDatabase = q3.c_2(q3.c_2(dataStore))
            }
            cachedDatabase as q3.c_2
        }
    }

    /**
     * Returns the cached store or fetches it from the registry; a failed fetch leaves the cache
     * unset and returns null, so callers skip their store steps and the next call tries again.
     */
    fun getDatabase(): PendingSessionStore? {
        val cached = cachedDatabase as PendingSessionStore?
        if (cached != null) return cached
        try {
            cachedDatabase = SessionUtils.registry().pendingStore()
        } catch (_: Exception) {
        }
        return cachedDatabase as PendingSessionStore?
    }

    /**
     * Handles folders that carry recovery data and returns the names of folders that belong to the
     * running session. Each other folder is cleared when the pending store already has it, sent to
     * restoreSession when no recording can be produced, or otherwise registered, given its
     * artifacts and cleared of recovery data. Any throwable, errors included, is logged and ends
     * the scan with the set built so far.
     */
    fun scanSessionDirs(activePrefix: String?): HashSet<String> {
        val tracker = storage as UploadBackend
        val crashSessions = HashSet<String>()

        try {
            val sessionsBase = File(SessionPaths.sessionsDir(true)!!)
            if (!sessionsBase.exists()) return crashSessions

            val dirs = sessionsBase.listFiles(DirectoryFilter(1))
            if (dirs == null || dirs.isEmpty()) return crashSessions

            for (dir in dirs) {
                if (dir != null && File(dir, ".preserved").exists()) continue
                val sessionData = SessionUtils.readRecoveryData(dir) ?: continue

                var localId = sessionData.sessionId
                // Without a stored session id the folder name is used, e.g. folder abc with an
                // empty sessionId gives the id abc.
                if (localId == null || localId.isEmpty()) localId = dir.name

                // A match on either the stored id or the folder name keeps the folder for the
                // running session and reports its name to the caller.
                if (SessionUtils.isCurrentSession(localId, activePrefix) ||
                    SessionUtils.isCurrentSession(dir.name, activePrefix)
                ) {
                    crashSessions.add(dir.name)
                    continue
                }

                val db = getDatabase()
                // An existing pending-store entry means the session was already handled; only its
                // recovery data is removed.
                if (db != null && db.getEntries().containsKey(localId)) {
                    Verbose.debugD(
                        SessionStringLogMessage(
                            localId,
                            28
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    SessionUtils.clearRecoveryData(dir)
                    continue
                }

                val artifacts = SessionPaths.findArtifacts(dir)
                var mp4File = artifacts[0]

                // Recovery is tried only when the data holds a recovery key and crash handling is
                // enabled; a failure reading that setting counts as enabled.
                val hadPreConfig = sessionData.recoveryKey != null

                val canRecover = hadPreConfig && kotlin.runCatching {
                    SessionUtils.registry().config().settings().isCrashHandlingEnabled
                }.getOrDefault(true)
                val shouldAttemptRecovery = hadPreConfig && canRecover

                // With a key present but crash handling off, the event is logged and the folder
                // continues as a normal session.
                if (hadPreConfig && !canRecover) {
                    Verbose.debugD(
                        SessionStringLogMessage(
                            localId,
                            29
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                }

                // When recovery is allowed but there is no valid MP4, the session goes to
                // restoreSession and is left there.
                if (shouldAttemptRecovery && SessionPaths.isInvalid(mp4File)) {
                    Verbose.debugW(
                        RecoveryLogMessage(
                            localId,
                            0
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    restoreSession(localId, dir, sessionData)
                    continue
                }

                var session = tracker.findSession(localId)
                val uploadInfra = tracker.delegate as SessionUploadUtils

                if (session == null) {
                    tracker.addSession(dir, dir.lastModified(), localId)
                    session = tracker.findSession(localId)
                } else {
                    val restoredSession = tracker.findSession(localId)
                    if (restoredSession != null) {
                        restoredSession.attachFile(dir)
                        UploadBackend.deleteFilesIn(dir)
                        uploadInfra.saveUploadManifest(restoredSession)
                    }
                }

                if (session == null) {
                    Verbose.debugW(
                        SessionStringLogMessage(
                            localId,
                            26
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    SessionUtils.clearRecoveryData(dir)
                    continue
                }

                val backendId = sessionData.backendId
                // When a backend id is present the upload is completed first, then the session is
                // looked up again, and the folder is dropped if the session is gone.
                if (!backendId.isNullOrEmpty()) {
                    tracker.completeUpload(localId, dir, backendId)
                    session = tracker.findSession(localId)
                    if (session == null) {
                        Verbose.debugW(
                            SessionStringLogMessage(
                                localId,
                                26
                            ), Verbose.LogTag.SESSION_UPLOAD
                        )
                        SessionUtils.clearRecoveryData(dir)
                        continue
                    }
                }

                // Runs before the recovery rebuild, so any prepared file is already queued.
                val artifactsPrepared = prepareArtifacts(sessionData, session)

                if (shouldAttemptRecovery) {
                    // The rebuilt file replaces the MP4 slot; an invalid result sends the session
                    // to restoreSession.
                    mp4File = SessionUploadUtils.buildSessionUploadFile(
                        sessionData.recoveryKey,
                        dir, mp4File, sessionData.backendId, sessionData.extra
                    )
                }

                if (shouldAttemptRecovery && SessionPaths.isInvalid(mp4File)) {
                    Verbose.debugW(
                        RecoveryLogMessage(
                            localId,
                            1
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    restoreSession(localId, dir, sessionData)
                    continue
                }

                val postArtifacts = SessionPaths.findArtifacts(dir)
                val finalLegacyMp4 = postArtifacts[1]
                val finalVideoZip = postArtifacts[2]
                // Counts as having artifacts if prepareArtifacts queued a file or the folder now
                // holds the legacy or video.zip slot.
                val hasArtifacts =
                    artifactsPrepared || finalLegacyMp4 != null || finalVideoZip != null

                // Falls back to the session's stored primary artifact; if that is invalid too, the
                // session goes to restoreSession instead.
                val effectivePrimary = if (!SessionPaths.isInvalid(mp4File)) {
                    mp4File
                } else {
                    session.primaryArtifact
                }

                if (SessionPaths.isInvalid(effectivePrimary)) {
                    Verbose.debugW(
                        SessionStringLogMessage(
                            localId,
                            19
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    restoreSession(localId, dir, sessionData)
                    continue
                }

                if (!SessionPaths.isInvalid(mp4File)) {
                    tracker.setSessionFile(localId, mp4File, hasArtifacts)
                }

                // A valid MP4 with nothing else to send clears the pending flag and retry time.
                if (!hasArtifacts && !SessionPaths.isInvalid(mp4File)) {
                    val entry =
                        tracker.findSession(localId)
                    if (entry != null) {
                        entry.pendingUpload = false
                        entry.retryAt = 0L
                        uploadInfra.saveUploadManifest(entry)
                    }
                }

                // Reconciled again after the file changes; the recovery data is then cleared so
                // this folder is not scanned again.
                reconcileArtifacts(session)

                SessionUtils.clearRecoveryData(dir)

                // An incomplete session starts an upload run through the trigger held in lock.
                if (!session.isComplete()) {
                    Verbose.debugI(
                        SessionStringLogMessage(
                            localId,
                            20
                        ), Verbose.LogTag.SESSION_UPLOAD
                    )
                    (lock as UploadTrigger).run()
                }
            }
        } catch (e: Throwable) {
            Verbose.debugE(
                ThrowableLogMessage(
                    6,
                    e
                ), Verbose.LogTag.SESSION_UPLOAD
            )
        }

        return crashSessions
    }
}
