/*
 * Keeps one coordinator per process that records session artifact files in a shared local store,
 * queues sessions for upload, and on each recovery pass sorts stale sessions into forwarded,
 * retired, skipped or queued. The constructor wires that single store into a capture queue, a
 * delivery FileStore, a SessionRecoverer and an EventDispatcher, and creates single-thread
 * executors for dispatch and file work. Each update method first writes the file or flags, then
 * reads the session from the store again before queueing it. kickRecovery caps the active list at
 * 100, handles each candidate directly, and then queues the in-memory sessions that the direct
 * pass did not see.
 */
package app.session2

import app.actions.SessionUploadAction
import app.bridge.dispatch.CaptureConfig
import app.bridge.dispatch.UxCamHelper
import app.events.EventDispatcher
import app.fileinfo.FileIdentifier
import app.files.FileNameMatcher
import app.log.RecoveryLogMessage
import app.log.SessionStringLogMessage
import app.session.SessionPipeline
import app.sorting.FieldComparator
import app.tasks.DispatchTask
import app.tasks2.CallbackDispatcher
import app.tasks2.CleanupCountMessage
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Coordinates session storage, upload queueing and recovery of stale sessions.
 */
class SessionManager2 {

    /**
     * Guards resetStuckSessions so that it runs only on the first kickRecovery of this instance;
     * compareAndSet keeps this true when several threads call at once.
     */
    @JvmField val started = AtomicBoolean(false)
    /**
     * Set in the constructor to 60 * 60 * 1000 = 3,600,000 ms.
     */
    @JvmField val dispatchCooldownMs : Long
    @JvmField val localStore: UxCamHelper
    /**
     * Single-threaded, so work passed to it by deferDispatch runs one task at a time in the order
     * it was submitted.
     */
    @JvmField val dispatchWorker: ScheduledExecutorService
    @JvmField val queue: CaptureConfig
    @JvmField val deliveryEngine: FileStore
    @JvmField val cln: SessionRecoverer
    @JvmField val dispatcher: EventDispatcher

    init {
        dispatchCooldownMs = 60 * 60 * 1000L  // 1 hour
        // Every collaborator built below receives this same store, so they all read and write one
        // shared session map.
        localStore = UxCamHelper(27)
        dispatchWorker = Executors.newSingleThreadScheduledExecutor()
        val fileWorker = Executors.newSingleThreadExecutor()
        // This FileStore is a second one, separate from deliveryEngine and built without the
        // RemoteConfig, and only the recoverer receives it.
        val archiver = FileStore(localStore)
        val cleanup = RemoteConfig()
        queue = CaptureConfig(localStore, CallbackDispatcher(18, this))
        deliveryEngine = FileStore(localStore, cleanup)
        cln = SessionRecoverer(localStore, deliveryEngine, queue, archiver, RecoveryCallback(this, 4))
        // The order of construction matters because each object is passed into the ones created
        // after it: the queue and deliveryEngine before the recoverer, and all of them before the
        // dispatcher.
        dispatcher = EventDispatcher(localStore, cln, queue, deliveryEngine, fileWorker, dispatchWorker)
    }

    /**
     * Records a terminal reason for the session, then forwards and removes it.
     */
    fun terminateSession(id: String, session: SessionRecord, reason: String) {
        // The reason goes onto the in-memory record, if there is one, and always into the manifest
        // before the session is forwarded. Removal comes last, so the lookup above still finds the
        // record.
        Verbose.debugW(SessionReasonLogMessage(2, id, reason), Verbose.LogTag.SESSION_UPLOAD)
        val terminalReason = "Terminal: $reason"
        val existing = localStore.find(id)
        if (existing != null) {
            existing.terminalReason = terminalReason
        }
        ManifestWriter.writeTerminalReason(id, terminalReason)
        deliveryEngine.forward(session)
        localStore.removeSession(id)
    }

    /**
     * Set or update the main session artifact file.
     *
     * If the same file is already set for the session, it is not set again;
     * the session is enqueued either way.
     */
    fun updateMainFile(id: String, file: File, isNg: Boolean) {
        // A missing or zero-length file returns at once, and the session is not queued.
        if (!file.exists() || file.length() <= 0) return
        val session = localStore.find(id)
        // Example: the session already holds /s/main.zip with isNg false. The same path with isNg
        // false is a match, so the write is skipped. The same path with isNg true is not a match,
        // so the file is set again with the new flag.
        val isSameFile = session != null
                && session.hasMainFile
                && !FileNameMatcher.isPathEmpty(session.mainFile)
                && (session.mainFile != null && (session.mainFile == file || session.mainFile!!.absolutePath == file.absolutePath))
                && session.isNg == isNg

        if (!isSameFile) {
            localStore.setSessionFile(id, file, isNg)
        }
        // The session is read again so that the queued record reflects the write above. If the
        // store still has no record, nothing is queued.
        val sessionForEnqueue = localStore.find(id)
        if (sessionForEnqueue != null) {
            queue.enqueue(sessionForEnqueue)
        }
    }

    /**
     * Set or update the secondary session artifact file.
     *
     * A missing or empty file is ignored. If the same file is already set
     * for the session, it is not queued again; the session is enqueued either way.
     */
    fun updateSecondaryFile(id: String, file: File?, isKilled: Boolean) {
        if (file == null || !file.exists() || file.length() <= 0) return

        val session = localStore.find(id)
        // Uses the same match rule as updateMainFile, except that it compares the secondary file
        // and the isKilled flag.
        val isSameFile = session != null
                && session.hasSecondaryFile
                && !FileNameMatcher.isPathEmpty(session.secondaryFile)
                && (session.secondaryFile != null && (session.secondaryFile == file || session.secondaryFile!!.absolutePath == file.absolutePath))
                && session.isKilled == isKilled

        if (!isSameFile) {
            localStore.queueFileForUpload(id, file, isKilled)
        }
        val sessionForEnqueue = localStore.find(id)
        if (sessionForEnqueue != null) {
            queue.enqueue(sessionForEnqueue)
        }
    }

    /**
     * Clears the session's isNg flag and queuedAt time, creating the session
     * if needed, then enqueues it.
     */
    fun resetRetryState(id: String) {
        // When the session does not exist, it is created and then read again. Only a session whose
        // isNg flag is set gets its flags cleared and its manifest saved. Any other session is
        // simply queued.
        var j2 = localStore.find(id)
        if (j2 == null) {
            localStore.getOrCreateSession(id)
            j2 = localStore.find(id)
        }
        if (j2 != null && j2.isNg) {
            val s = localStore.find(id)
            if (s != null) {
                s.isNg = false
                s.queuedAt = 0L
                ManifestWriter.saveUploadManifest(s)
            }
        }
        val sessionForEnqueue = localStore.find(id)
        if (sessionForEnqueue != null) {
            queue.enqueue(sessionForEnqueue)
        }
    }

    fun deferDispatch() {
        // Hands the dispatcher to the dispatch thread, so the caller returns without waiting for
        // the work to finish.
        dispatchWorker.execute(DispatchTask(26, dispatcher))
    }

    fun kickRecovery() {
        if (started.compareAndSet(false, true)) {
            localStore.resetStuckSessions()
        }

        val currentId = AnrBase.currentSessionId()
        val sessionDirs = cln.scanSessionDirs(AnrBase.currentSessionId())

        // Load active sessions from local store
        val liveSessions = localStore.getActiveSessions()

        cln.addOrphanedSessions(liveSessions, sessionDirs)

        // Cap the number of sessions at 100, evicting in sorted order
        // and never the current session.
        var candidates: List<UploadSession> = liveSessions
        // Example: 130 sessions give an excess of 30. The loop walks the sorted order and evicts
        // the first 30 that have an id and are not the current session. It evicts fewer if not
        // enough sessions qualify.
        if (liveSessions.size > 100) {
            val sorted = ArrayList(liveSessions).apply {
                Collections.sort(this, FieldComparator(9))
            }
            val excess = liveSessions.size - 100
            var evictedCount = 0
            val remaining = ArrayList(liveSessions)
            for (j2 in sorted) {
                if (evictedCount >= excess) break
                val id = j2.id ?: continue
                if (AnrBase.isSameSession(id, currentId)) continue

                // An evicted session is forwarded only when a manifest record exists, but it is
                // removed from the store in every case.
                val toEvict = localStore.getSessionFromManifest(j2)
                if (toEvict != null) {
                    deliveryEngine.forward(toEvict)
                }
                localStore.removeSession(id)
                remaining.remove(j2)
                evictedCount++
            }
            if (evictedCount > 0) {
                Verbose.debugW(
                    CleanupCountMessage(evictedCount, 5),
                    Verbose.LogTag.SESSION_UPLOAD,
                )
            }
            candidates = remaining
        }

        // Holds the ids handled in the loop below, so that the final in-memory loop does not queue
        // them a second time.
        val directChecked = HashSet<String>()

        for (j2 in candidates) {
            val session = localStore.getSessionFromManifest(j2) ?: continue
            val sid = session.id
            if (AnrBase.isSameSession(sid, currentId)) continue
            // The id is added before any branch, so a session that is skipped, retired or
            // forwarded below is also left out of the final loop.
            directChecked.add(sid)

            // Without a secondary file, package a lone .mp4 as video.zip.
            if (!session.hasSecondaryFile || FileNameMatcher.isPathEmpty(session.secondaryFile)) {
                val sessionDir = cln.resolveSessionDir(session)
                if (sessionDir != null) {
                    val across = FileNameMatcher.findArtifacts(sessionDir)
                    val hyb = across[1]
                    val patchMain = across[2]

                    // Packaging is needed only when the artifact at index 2 is missing or empty
                    // and the artifact at index 1 exists and is not empty.
                    val needsHybPackaging = (patchMain == null || !patchMain.exists() || patchMain.length() <= 0)
                            && hyb != null && hyb.exists() && hyb.length() > 0

                    if (needsHybPackaging) {
                        val name = hyb.name
                        // The suffix check ignores case. A file without the .mp4 suffix is only
                        // logged.
                        if (name.lowercase().endsWith(".mp4")) {
                            var zip: File? = null

                            if (hyb.exists() && hyb.length() != 0L) {
                                try {
                                    val packager = SessionPipeline(hyb, 22)
                                    packager.zipVideoArchive()

                                    FileIdentifier.identify(hyb)
                                    FileIdentifier.identify(packager.holder as File)
                                    // The archive is expected next to the source file as
                                    // video.zip. It is accepted only if it exists and is not
                                    // empty; otherwise zip stays null and nothing is queued.
                                    zip = File(hyb.parentFile, "video.zip")
                                    if (zip.exists() && zip.length() != 0L) {
                                        Verbose.debugI(
                                            SessionUploadAction(19, hyb, zip),
                                            Verbose.LogTag.SESSION_UPLOAD,
                                        )
                                    } else {
                                        Verbose.debugW(
                                            RecoveryLogMessage(hyb, 1),
                                            Verbose.LogTag.SESSION_UPLOAD,
                                        )
                                        zip = null
                                    }
                                } catch (e: Exception) {
                                    Verbose.debugE(
                                        ExceptionLogMessage(e, hyb, 0),
                                        Verbose.LogTag.SESSION_UPLOAD,
                                    )
                                    zip = null
                                } catch (e: OutOfMemoryError) {
                                    Verbose.debugE(
                                        ExceptionLogMessage(e, hyb, 0),
                                        Verbose.LogTag.SESSION_UPLOAD,
                                    )
                                    zip = null
                                }
                            }

                            if (zip != null) {
                                // The archive is queued with isKilled set to true.
                                localStore.queueFileForUpload(sid, zip, true)
                            }
                        } else {
                            Verbose.debugD(
                                SessionStringLogMessage(name, 27),
                                Verbose.LogTag.SESSION_UPLOAD,
                            )
                        }
                    }
                }
            }

            // Runs for every candidate that gets this far, whether or not packaging happened.
            cln.reconcileArtifacts(session)

            // The done flag is read from the listed entry j2, not from the session loaded from the
            // manifest.
            if (j2.isDone) {
                Verbose.debugD(
                    SessionUploadAction(sid, j2, 27),
                    Verbose.LogTag.SESSION_UPLOAD,
                )
                deliveryEngine.forward(session)
                localStore.removeSession(sid)
                // Clean up the pending store entry too
                try {
                    // Any failure while cleaning the pending store is swallowed, so the session
                    // stays forwarded and removed and the loop continues.
                    val pdb = cln.legacyDb
                    if (pdb != null) {
                        val entries = pdb.entries()
                        if (entries.remove(sid) != null) {
                            pdb.saveAll(entries)
                        }
                    }
                } catch (e: Exception) {
                    // Intentionally empty
                }
                continue
            }

            // Sessions still listed in the pending store are forwarded and removed.
            val pendingDb = cln.legacyDb
            if (pendingDb != null && pendingDb.entries().containsKey(sid)) {
                Verbose.debugD(
                    SessionStringLogMessage(sid, 25),
                    Verbose.LogTag.SESSION_UPLOAD
                )
                deliveryEngine.forward(session)
                localStore.removeSession(sid)
                // The entries are fetched a second time to get a map to edit, and they are saved
                // only if the id was actually present.
                val entries = pendingDb.entries()
                if (entries.remove(sid) != null) pendingDb.saveAll(entries)
                continue
            }

            // Skip if the output directory is marked as preserved
            val preservedDir = session.outputDir
            // Skipped sessions, like blocked and retired ones, are already in directChecked, so the
            // final loop does not enqueue them while they remain in sessionMap.
            if (preservedDir != null && File(preservedDir, ".preserved").exists()) {
                continue
            }
            if (deliveryEngine.isBlocked(session)) continue

            // Example: a closed session with isNg true that is not complete is not retired; it
            // falls through and is queued.
            if (session.isClosed && (!session.isNg || session.isComplete)) {
                deliveryEngine.retire(session)
                continue
            }
            queue.enqueue(session)
            directChecked.add(sid)
        }

        // Enqueue the remaining in-memory sessions not handled above.
        for (j2 in ArrayList((localStore.sessionMap as ConcurrentHashMap<*, SessionRecord?>).values)) {
            if (j2 == null) continue
            val id = j2.id
            if (AnrBase.isSameSession(id, currentId)) continue
            if (directChecked.contains(id)) continue
            queue.enqueue(j2)
        }
    }

    companion object {
        @JvmField
        val instance = AtomicReference<SessionManager2?>()

        @JvmStatic
        fun getInstance(): SessionManager2 {
            // The fast path returns the instance that is already published.
            val existing = instance.get()
            if (existing != null) return existing
            val newInst = SessionManager2()
            while (true) {
                // If another thread publishes first, its instance is returned and the one built
                // here is dropped, together with the executors it created. If the reference reads
                // null after a failed swap, the loop tries again.
                if (instance.compareAndSet(null, newInst)) return newInst
                val result = instance.get()
                if (result != null) return result
            }
        }

        /**
         * Removes the session from the pending store, ignoring any error.
         */
        @JvmStatic
        fun removeLocalSession(id: String) {
            try {
                // Reads the pending store from AnrBase rather than from the recoverer. It saves
                // only when the id was actually removed.
                val store = AnrBase.instance().pendingStore
                if (store != null) {
                    val entries = store.entries()
                    if (entries.remove(id) != null) store.saveAll(entries)
                }
            } catch (e: Exception) {
                // Intentionally empty
            }
        }
    }
}
