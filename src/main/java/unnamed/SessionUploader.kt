/*
 * Uploads one locally stored session. runUploadSession checks the session's saved state, picks an
 * upload authorization, claims the session under its per-session lock and hands the work to
 * uploadAndSettle, and startUpload turns the returned outcome into log lines and event-bus tasks.
 * uploadArtifact moves each file, and settleVideoResult and settleDataResult turn plain failures
 * into recorded debits or a spent budget. Cancelled sessions go through cancelWithBackoff,
 * cancelSession and recordCancelOutcome instead. Session state is a file read and written under
 * SessionRegistry.lockFor locks, and ProgressRegistry.active maps a session id to the token of the
 * run that currently owns it.
 */
package unnamed

import android.content.Context
import com.uxcam.internals.ClaimStatus as PersistReason
import com.uxcam.internals.ConfigApplyResult
import com.uxcam.internals.ErrorCategory
import com.uxcam.internals.MediaType2
import com.uxcam.internals.WorkState
import app.session2.UploadOutcome
import com.uxcam.UXCam
import com.uxcam.screenaction.log.Verbose
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

class SessionUploader(val context: Context) {

    val videoUploader = CancellationRequester(context)
    val endpointResolver = EndpointResolver(context)
    val sessionStore = SessionRegistry(context)
    /**
     * Read lazily, so the SDK configuration is only touched when runUploadSession needs the app
     * key.
     */
    val sdkStateProvider = lazy { UXCam.config() }
    val verificationStore = lazy { VerificationStore(context) }

    /** Uploads one artifact, asking for a fresh authorization again when the upload is rejected with 401/403. */
    suspend fun uploadArtifact(
        authorization: UploadAuthorization,
        work: CollectorState,
        call: UploadCall,
        file: File?,
        type: MediaType2,
        debits: DebitRecorder
    ): UploadResult {
        // Lower-cased type name, used only inside messages.
        val typeName = type.name.lowercase(Locale.ROOT)
        // A missing or empty file fails before any request and carries no skipped, terminal or
        // reason flag, so the settle methods treat it as an ordinary failure that costs a debit.
        if (file == null || !FileChecks.hasContent(file)) {
            return UploadResult(success = false, message = "File missing or empty for $typeName")
        }
        // Each pass re-reads the session, so a cancellation between attempts ends the loop. A pass
        // repeats only after a 401/403 for which reauthorize returned null, or for a transfer
        // result that is neither accepted nor failed.
        while (true) {
            val current = sessionStore.get(work.localSessionId)
            if (current == null || current.cancelled) {
                return UploadResult(success = false, message = "Session cancelled", skipped = true)
            }
            // An authorization failure is returned with its own terminal and skipped flags
            // unchanged.
            val granted = when (val grant = call.requestUrl()) {
                is AuthorizationFailure -> return UploadResult(
                    success = false,
                    message = grant.message,
                    terminal = grant.terminal,
                    skipped = grant.skipped
                )
                is AuthorizationGranted -> grant
            }
            // The granted payload is copied into a new JSONObject and stored on the
            // authorization's verification state before the transfer starts.
            val response = JSONObject(granted.payload.toString())
            (authorization.state as UploadState).verification.response = response
            val transfer: TransferResult = try {
                // The transfer runs on the IO dispatcher. Coroutine cancellation is rethrown
                // rather than reported, and any other exception becomes a plain failure with no
                // retry inside this loop.
                withContext(Dispatchers.IO, TransferTask(authorization, file, context, null, 27))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return UploadResult(success = false, message = e.message ?: "Upload failed")
            }
            when (transfer) {
                is TransferAccepted -> {
                    val applied: ConfigApplyResult? = try {
                        // The acceptance update and the file deletion happen under the session
                        // lock. The file is deleted only when the update applied, so a missing or
                        // cancelled session keeps its artifact.
                        SessionRegistry.lockFor(work.localSessionId).withLock {
                            val result = applyToSession(work.localSessionId, ArtifactAcceptedUpdate(20, type))
                            if (result == ConfigApplyResult.APPLIED && file.exists() && !file.delete()) {
                                // A file that cannot be deleted is only logged; the upload still
                                // counts as accepted.
                                verbose(Verbose.LogLevel.WARNING) {
                                    "[EXECUTOR] Could not remove accepted $typeName artifact"
                                }
                            }
                            result
                        }
                    } catch (e: IOException) {
                        // A write error becomes null, which, like MISSING, falls to the
                        // DEBIT_NOT_PERSISTED branch below.
                        null
                    }
                    return when (applied) {
                        ConfigApplyResult.APPLIED -> UploadResult(success = true, message = null)
                        ConfigApplyResult.CANCELLED ->
                            UploadResult(success = false, message = "Session cancelled", skipped = true)
                        else -> UploadResult(
                            success = false,
                            message = "Upload acceptance not persisted",
                            reason = PersistReason.DEBIT_NOT_PERSISTED
                        )
                    }
                }
                is TransferFailed -> {
                    // Re-read after the failure, so a session cancelled during the transfer
                    // reports a skip instead of an error.
                    val latest = sessionStore.get(work.localSessionId)
                    if (latest == null || latest.cancelled) {
                        return UploadResult(success = false, message = "Session cancelled", skipped = true)
                    }
                    var message = transfer.message
                    if (message.isBlank()) {
                        message = "Upload failed"
                    }
                    if (transfer.category == ErrorCategory.SKIPPED) {
                        verbose(Verbose.LogLevel.DEBUG) { "[EXECUTOR] Upload skipped for $typeName: $message" }
                        return UploadResult(success = false, message = message, skipped = true)
                    }
                    // Any other status ends this artifact. It is terminal only when the transfer
                    // marked it not retryable; for example, a retryable 500 returns terminal =
                    // false.
                    if (transfer.code != 401 && transfer.code != 403) {
                        return UploadResult(success = false, message = message, terminal = !transfer.retryable)
                    }
                    // On 401/403 the grant and message go to reauthorize. A non-null result is
                    // final, and null starts another pass with a new URL request.
                    val renewed = call.reauthorize(granted, debits, message)
                    if (renewed != null) {
                        return renewed
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Only plain failures are reworked here: not successful, not skipped, and with no reason yet.
     * Everything else passes through unchanged.
     */
    fun settleVideoResult(work: CollectorState, result: UploadResult, debits: DebitRecorder): UploadResult {
        val message = result.message
        if (!result.success && !result.skipped && result.reason == null) {
            if (result.terminal) {
                // A terminal failure settles the video for good through failSession instead of
                // recording a debit.
                return failSession(work, message ?: "Video upload failed")
            }
            // If the attempt cannot be recorded, the result carries DEBIT_NOT_PERSISTED so the run
            // is deferred rather than counted.
            if (!debits.record(result.chargesAttempt)) {
                return UploadResult(
                    success = false,
                    message = result.message,
                    reason = PersistReason.DEBIT_NOT_PERSISTED
                )
            }
            val session = sessionStore.get(work.localSessionId)
            // Budget check: for example, 10 video failures or 2 authorization refusals on the
            // stored session end the video part terminally.
            if (session != null && (session.videoFailureCount >= 10 || session.videoAuthorizationRefusals >= 2)) {
                return failSession(work, message ?: "Video upload budget exhausted")
            }
            // Within budget, the failure is reported as skipped, so the caller does not treat it
            // as a hard failure.
            return UploadResult(success = false, message = result.message, skipped = true)
        }
        return result
    }

    /**
     * Same filter as the video path, but terminal results are also excluded. A successfully
     * recorded debit leaves the result unchanged instead of turning it into a skip.
     */
    fun settleDataResult(result: UploadResult, debits: DebitRecorder): UploadResult {
        if (!result.success && !result.terminal && !result.skipped && result.reason == null &&
            !debits.record(result.chargesAttempt)
        ) {
            return result.copy(reason = PersistReason.DEBIT_NOT_PERSISTED)
        }
        return result
    }

    /**
     * Read-modify-write of the session file under its lock. It returns MISSING when the file does
     * not read and CANCELLED without calling mutate. Write exceptions reach the caller after the
     * lock is released.
     */
    fun applyToSession(
        screenRecordId: String,
        mutate: (SessionState2) -> Unit
    ): ConfigApplyResult {
        val lock = SessionRegistry.lockFor(screenRecordId)
        lock.lock()
        return try {
            val path = SessionRegistry.sessionFile(screenRecordId)
            val state = SessionRegistry.read(path) ?: return ConfigApplyResult.MISSING
            if (state.cancelled) return ConfigApplyResult.CANCELLED
            mutate(state)
            SessionRegistry.write(path, state)
            ConfigApplyResult.APPLIED
        } finally {
            lock.unlock()
        }
    }

    suspend fun runUploadSession(screenRecordId: String): UploadOutcome {
        // A blank id ends the run before any state is read.
        if (screenRecordId.isBlank()) {
            verbose(Verbose.LogLevel.WARNING) { "[EXECUTOR] Invalid session ID" }
            return InvalidSessionOutcome()
        }
        // An unreadable or absent session is deferred, not failed, so a later run can try again.
        val session = sessionStore.get(screenRecordId)
            ?: return DeferredOutcome(PersistReason.MANIFEST_UNREADABLE)
        // Cancelled sessions never upload; they take the cancellation path with its own backoff.
        if (session.cancelled) return cancelWithBackoff(session)

        // Working copy stamped with the current time and filled from the stored session. Later
        // status changes go to this copy.
        val work = CollectorState(System.currentTimeMillis(), screenRecordId)
        session.writeTo(work)
        if (!BackendIds.isPresent(work.backendSessionId)) {
            verbose(Verbose.LogLevel.DEBUG) {
                "[EXECUTOR] Session $screenRecordId has no backend identity yet (status=${work.status})"
            }
            return DeferredOutcome(PersistReason.NO_BACKEND_ID)
        }
        // Refused when the stored status already shows completion or a run in progress.
        if (session.isCompletedOrInProgress()) {
            verbose(Verbose.LogLevel.WARNING) {
                "[EXECUTOR] Refusing duplicate execution for session $screenRecordId (status=${work.status})"
            }
            return DeferredOutcome(PersistReason.ALREADY_OWNED)
        }
        // The budget counts only while data has not been uploaded; for example, failureCount 10 or
        // 2 authorization refusals settle the session without network work.
        if (!session.uploadedData && (session.failureCount >= 10 || session.authorizationRefusals >= 2)) {
            verbose(Verbose.LogLevel.WARNING) {
                "[EXECUTOR] Session $screenRecordId has exhausted its upload budget; settling without network work"
            }
            return DeferredOutcome(PersistReason.BUDGET_EXHAUSTED)
        }

        val appKey = sdkStateProvider.value.getAppKey()
        val storedAuthorization = session.uploadAuthorization
        // Prefer the authorization stored with the session, else the cached verification for its backend id.
        val recovery: UploadAuthorization? = if (storedAuthorization != null) {
            val store = verificationStore.value
            // A stored authorization that does not parse or is not usable gives null, and the
            // cache lookup is not tried in that case.
            val json = runCatching { JSONObject(storedAuthorization) }.getOrNull()
                ?.takeIf { store.isUsable(it) }
            json?.let { UploadAuthorization(null, it) }
        } else {
            val backendId = work.backendSessionId
            if (backendId != null) {
                val store = verificationStore.value
                val preferences = store.cache.storage.preferences
                // The cache key is built from the backend id's hashCode.
                val key = "verification_cache_session_" + backendId.hashCode()
                val raw = if (preferences == null) "" else preferences.getString(key, null)
                val cached = raw?.let { VerificationCache.parse(it) }
                // Only the nested data.s3 object is used, and only when the store accepts it as
                // usable.
                val s3 = cached?.json?.optJSONObject("data")?.optJSONObject("s3")
                    ?.takeIf { store.isUsable(it) }
                s3?.let { UploadAuthorization(backendId, it) }
            } else {
                null
            }
        }
        // A recovered authorization lets the run go on without an app key, which then becomes an
        // empty string in UploadCall.
        if (recovery == null && appKey.isNullOrBlank()) {
            verbose(Verbose.LogLevel.DEBUG) {
                "[EXECUTOR] SDK not started and session $screenRecordId has no valid stored authorization; leaving it for the next start"
            }
            return DeferredOutcome(PersistReason.SDK_NOT_STARTED)
        }

        // Claiming runs under the session lock so that the fence check and the token publication
        // cannot interleave with markReady or releaseClaim, which use the same lock.
        val lock = SessionRegistry.lockFor(screenRecordId)
        lock.lock()
        val claimOutcome: ClaimOutcome = try {
            val claimRef = Ref.ObjectRef<ClaimOutcome?>()
            val claimedFlag = Ref.BooleanRef()
            val found: Boolean? = try {
                // ClaimUpdate puts a refusal outcome into claimRef when the session cannot be
                // claimed. The call's Boolean is null on a write error, false when the session was
                // not found, and true when it was read.
                sessionStore.update(screenRecordId, ClaimUpdate(25, claimRef, claimedFlag))
            } catch (e: IOException) {
                verbose(Verbose.LogLevel.WARNING) {
                    "[EXECUTOR] Upload claim not persisted for $screenRecordId: ${e.message}"
                }
                null
            }
            when {
                found == null -> ClaimOutcomes.NOT_PERSISTED
                !found -> ClaimOutcomes.UNREADABLE
                else -> claimRef.element ?: run {
                    /** Write the unique claim token after fencing succeeds. */
                    val token = ProgressRegistry.counter.incrementAndGet()
                    // The token is published while the lock is still held, so a concurrent
                    // markReady sees the live run and leaves its status alone.
                    ProgressRegistry.active[screenRecordId] = token
                    Claimed(token)
                }
            }
        } finally {
            lock.unlock()
        }

        if (claimOutcome !is Claimed) {
            return when (claimOutcome) {
                // A session cancelled between the first read and the claim becomes a skip with no
                // data uploaded.
                ClaimOutcomes.CANCELLED -> SkippedOutcome(screenRecordId, "Session cancelled", false)
                ClaimOutcomes.UNREADABLE -> DeferredOutcome(PersistReason.MANIFEST_UNREADABLE)
                ClaimOutcomes.ALREADY_OWNED -> DeferredOutcome(PersistReason.ALREADY_OWNED)
                ClaimOutcomes.BUDGET_EXHAUSTED -> DeferredOutcome(PersistReason.BUDGET_EXHAUSTED)
                ClaimOutcomes.NOT_PERSISTED -> DeferredOutcome(PersistReason.CLAIM_NOT_PERSISTED)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        val claim = claimOutcome.token
        // Only the working copy is marked in progress here.
        work.status = WorkState.IN_PROGRESS
        try {
            val call = UploadCall(this, work, appKey ?: "", recovery)
            return uploadAndSettle(screenRecordId, work, session, call, claim)
        } catch (error: Throwable) {
            releaseClaim(claim, screenRecordId)
            throw error
        }
    }

    suspend fun uploadAndSettle(
        screenRecordId: String,
        work: CollectorState,
        session: SessionState2,
        call: UploadCall,
        claim: Long
    ): UploadOutcome {
        // coroutineScope waits for every child started by the artifact block; a failing child
        // cancels the rest and the exception reaches runUploadSession.
        val run: UploadRun = coroutineScope(UploadArtifactsBlock(this, work, call, session, null))
        val result = run.result
        val reason = result.reason
        // A persistence reason means nothing reliable was recorded, so the claim is released and
        // the run deferred.
        if (reason != null) {
            releaseClaim(claim, screenRecordId)
            return DeferredOutcome(reason)
        }
        val message = result.message
        // Flags are checked in order: success, then terminal, then skipped, then plain failure.
        val outcome: UploadOutcome = if (result.success) {
            UploadedOutcome(run.dataUploaded, run.videoUploaded)
        } else if (result.terminal) {
            verbose(Verbose.LogLevel.WARNING) {
                "[EXECUTOR] Terminal upload failure for session $screenRecordId: $message"
            }
            TerminalFailureOutcome(screenRecordId, message ?: "Terminal upload failure")
        } else if (result.skipped) {
            SkippedOutcome(screenRecordId, message ?: "Upload skipped", run.dataUploaded)
        } else {
            FailedOutcome(message ?: "Upload failed", run.dataUploaded, run.videoUploaded)
        }
        // The two-argument remove drops the entry only if it still holds this run's token, so a
        // newer claim is kept.
        ProgressRegistry.active.remove(screenRecordId, claim)
        return outcome
    }

    suspend fun cancelSession(
        screenRecordId: String,
        session: SessionState2
    ): UploadOutcome {
        val cancelOutcome: CancelOutcome = try {
            // resolve gives either a usable endpoint or one of the fixed endpoint outcomes below.
            when (val resolved = endpointResolver.resolve(session.backendSessionId, session.cancelSessionUrl)) {
                is EndpointResolved -> {
                    if (resolved.changed) {
                        // Remember the refreshed cancel endpoint for later attempts.
                        SessionRegistry.lockFor(screenRecordId).withLock {
                            val path = SessionRegistry.sessionFile(screenRecordId)
                            val state = SessionRegistry.read(path)
                            if (state != null) {
                                state.cancelSessionUrl = resolved.endpoint
                                SessionRegistry.write(path, state)
                            }
                        }
                    }
                    videoUploader.cancel(resolved.endpoint, session.cancelReason)
                }
                // A zero delay here means recordCancelOutcome waits the base backoff.
                EndpointOutcomes.REFRESH_FAILED -> RetryableCancelOutcome(4, "Endpoint refresh failed", 0L)
                EndpointOutcomes.APP_KEY_UNAVAILABLE -> RetryableCancelOutcome(4, "App key unavailable", 0L)
                EndpointOutcomes.VERIFICATION_REJECTED -> PermanentCancelOutcome("Verification rejected")
                EndpointOutcomes.NO_ENDPOINT -> PermanentCancelOutcome("No endpoint or identity")
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any non-cancellation exception is retryable, and its message keeps the exception's
            // class name.
            RetryableCancelOutcome(
                6,
                e.javaClass.simpleName + ": " + (e.message ?: "Cancellation failed"),
                0L
            )
        }

        try {
            // If the outcome cannot be written, the run is deferred so the cancel is neither
            // treated as done nor counted.
            recordCancelOutcome(screenRecordId, cancelOutcome)
        } catch (e: IOException) {
            verbose(Verbose.LogLevel.WARNING) {
                "[EXECUTOR] Cancellation outcome not persisted for $screenRecordId: ${e.message}"
            }
            return DeferredOutcome(PersistReason.CLAIM_NOT_PERSISTED)
        }

        return when {
            cancelOutcome == CancelResults.SUCCEEDED -> CancelOutcomeDefaults.DONE
            cancelOutcome is PermanentCancelOutcome -> CancelAbandoned(cancelOutcome.message)
            cancelOutcome is RetryableCancelOutcome -> {
                // Counted on the claimed snapshot; for example, 10 earlier attempts abandon the
                // cancel instead of retrying.
                if (session.cancelAttemptCount >= 10) {
                    CancelAbandoned("Budget exhausted")
                } else CancelOutcomeDefaults.RETRY
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    suspend fun cancelWithBackoff(session: SessionState2): UploadOutcome {
        // Requires a local session id; the non-null assertion throws otherwise.
        val sessionId = session.localSessionId!!
        // Checks run in order: already completed, no pending cancel, spent budget, then still
        // inside the backoff window, where for example a retry time 5 s ahead returns RETRY with
        // no network call.
        if (session.cancelCompleted) return CancelOutcomeDefaults.DONE
        if (!session.isCancelPending()) return CancelAbandoned("No identity")
        if (session.cancelAttemptCount >= 10) return CancelAbandoned("Budget exhausted")
        if (session.cancelRetryAfterMs > System.currentTimeMillis()) {
            verbose(Verbose.LogLevel.WARNING) {
                "[CANCEL_BACKOFF] Session=$sessionId Attempt=${session.cancelAttemptCount} RetryAt=${session.cancelRetryAfterMs} Message=${session.lastError}"
            }
            return CancelOutcomeDefaults.RETRY
        }
        val storedEndpoint = session.cancelSessionUrl
        // Deferred only when neither a stored cancel URL nor the resolver's fallback source is
        // available.
        if (storedEndpoint == null || storedEndpoint.isBlank()) {
            val fallback: CharSequence? = endpointResolver.endpointSource()
            if (fallback == null || fallback.isBlank()) {
                return DeferredOutcome(PersistReason.CANCEL_ENDPOINT_DEFERRED)
            }
        }

        val claimed: SessionState2? = try {
            // CancelClaimUpdate fills the holder only when it claims the cancellation. The id is
            // added to CancellingSessions under the same lock, and an empty holder means another
            // caller owns the cancel.
            SessionRegistry.lockFor(sessionId).withLock {
                val holder = arrayOfNulls<SessionState2>(1)
                sessionStore.update(sessionId, CancelClaimUpdate(22, holder))
                if (holder[0] != null) {
                    CancellingSessions.ids.add(sessionId)
                }
                holder[0]
            }
        } catch (e: IOException) {
            verbose(Verbose.LogLevel.WARNING) {
                "[EXECUTOR] Cancellation claim not persisted for $sessionId: ${e.message}"
            }
            return DeferredOutcome(PersistReason.CLAIM_NOT_PERSISTED)
        }
        if (claimed == null) return DeferredOutcome(PersistReason.ALREADY_OWNED)

        try {
            return cancelSession(sessionId, claimed)
        } finally {
            // The id leaves CancellingSessions however cancelSession ends, including by exception.
            CancellingSessions.ids.remove(sessionId)
        }
    }

    fun failSession(
        work: CollectorState,
        message: String
    ): UploadResult {
        return try {
            // Only MISSING is a failure. A cancelled session also counts as settled, and the
            // success result with videoSettled tells the caller the video needs no more attempts.
            if (applyToSession(work.localSessionId, TerminalVideoUpdate(message, 5)) == ConfigApplyResult.MISSING) {
                UploadResult(success = false, message = message, reason = PersistReason.MANIFEST_UNREADABLE)
            } else {
                UploadResult(success = true, message = null, videoSettled = true)
            }
        } catch (e: IOException) {
            // A write error defers the run through DEBIT_NOT_PERSISTED.
            UploadResult(success = false, message = e.message, reason = PersistReason.DEBIT_NOT_PERSISTED)
        }
    }

    fun releaseClaim(claim: Long, screenRecordId: String) {
        val lock = SessionRegistry.lockFor(screenRecordId)
        // Resetting the status and removing the token happen under one lock, and the token is
        // removed only if it still belongs to this claim.
        lock.withLock {
            settleIfAbsent(screenRecordId)
            ProgressRegistry.active.remove(screenRecordId, claim)
        }
    }

    fun recordCancelOutcome(
        screenRecordId: String,
        outcome: CancelOutcome
    ) {
        val retryable = outcome as? RetryableCancelOutcome
        // Non-retryable outcomes store 0, meaning no wait. Retryable ones wait at least the base
        // backoff; with delayMs 0 the base alone applies.
        val nextRetryAt = if (retryable == null) {
            0L
        } else {
            System.currentTimeMillis() + maxOf(CollectorState.backoffBase(), retryable.delayMs)
        }

        // IOException from this write reaches cancelSession, which defers the run.
        sessionStore.update(screenRecordId, CancelOutcomeUpdate(nextRetryAt, outcome, retryable))

        if (retryable != null) {
            verbose(Verbose.LogLevel.WARNING) {
                "[CANCEL_OUTCOME] Session=$screenRecordId RetryAt=$nextRetryAt Message=${retryable.message}"
            }
        }
    }

    suspend fun startUpload(screenRecordId: String): UploadOutcome {
        val outcome = runUploadSession(screenRecordId)
        val events = UploadEventBus.getInstance()
        // The two fixed cancel outcomes are compared by equality before the type checks below.
        if (outcome == CancelOutcomeDefaults.DONE) {
            events.executor.execute(SessionEventTask(events, screenRecordId, 1))
            return outcome
        }
        if (outcome == CancelOutcomeDefaults.RETRY) {
            events.executor.execute(SessionEventTask(events, screenRecordId, 0))
            return outcome
        }
        when (outcome) {
            is CancelAbandoned -> {
                Verbose.debugW(MessageSupplier(screenRecordId, outcome.reason, 1), Verbose.LogTag.SESSION_UPLOAD)
                events.executor.execute(SessionEventTask(events, screenRecordId, 1))
            }
            is UploadedOutcome -> {
                verbose(Verbose.LogLevel.DEBUG) {
                    "[EXECUTOR] Upload successful for session $screenRecordId (data=${outcome.dataUploaded}, video=${outcome.videoUploaded})"
                }
                events.executor.execute(
                    UploadSuccessTask(events, screenRecordId, outcome.dataUploaded, outcome.videoUploaded, 1)
                )
            }
            is FailedOutcome -> {
                verbose(Verbose.LogLevel.WARNING) {
                    "[EXECUTOR] Upload failed for session $screenRecordId: ${outcome.message}"
                }
                events.executor.execute(
                    UploadFailureTask(events, screenRecordId, outcome.message, outcome.dataUploaded, outcome.videoUploaded)
                )
            }
            is TerminalFailureOutcome -> {
                verbose(Verbose.LogLevel.WARNING) {
                    "[EXECUTOR] Terminal failure for session $screenRecordId: ${outcome.message}"
                }
                events.executor.execute(SessionMessageTask(5, events, screenRecordId, outcome.message))
            }
            is SkippedOutcome -> {
                verbose(Verbose.LogLevel.DEBUG) {
                    "[EXECUTOR] Upload skipped for session $screenRecordId: ${outcome.message}"
                }
                events.executor.execute(
                    UploadSkipTask(3, events, screenRecordId, outcome.message, outcome.dataUploaded)
                )
            }
            is DeferredOutcome -> {
                verbose(Verbose.LogLevel.DEBUG) {
                    "[EXECUTOR] Session $screenRecordId deferred: ${outcome.reason}"
                }
                val reason = outcome.reason
                // ALREADY_OWNED raises no event, since another run owns the session and reports
                // it.
                if (reason != PersistReason.ALREADY_OWNED) {
                    events.executor.execute(SessionMessageTask(7, events, screenRecordId, reason))
                }
            }
            is InvalidSessionOutcome -> {
                // A blank id is only logged; no event task is queued.
                verbose(Verbose.LogLevel.WARNING) {
                    "[EXECUTOR] Invalid input for session $screenRecordId: Session ID is blank"
                }
            }
            else -> Unit
        }
        return outcome
    }

    fun markReady(screenRecordId: String) {
        SessionRegistry.lockFor(screenRecordId).withLock {
            // A live claim means a run is active, so its in-progress status is left alone.
            if (ProgressRegistry.active.containsKey(screenRecordId)) return@withLock
            settleIfAbsent(screenRecordId)
        }
    }

    /**
     * The upload service's upload_batch (and send_offline_data): each session kept on disk is put back to
     * ready unless a live run holds it, and its upload is scheduled; the worker chooses what goes up.
     */
    fun uploadPendingBatches(): List<String> {
        // A null root gives an empty list, and folders are visited in name order.
        val folders = SessionRegistry.root?.listFiles { file -> file.isDirectory }?.sortedBy { it.name } ?: emptyList()
        for (folder in folders) {
            markReady(folder.name)
            // Every session folder gets an expedited upload request with zero delay after its
            // status is reset.
            app.session2.SessionUploadScheduler(context).enqueueExpeditedUpload(0L, folder.name)
        }
        return folders.map { it.name }
    }

    /** Puts a session that was left in progress back to ready. */
    fun settleIfAbsent(screenRecordId: String) {
        // Only an IN_PROGRESS status changes. A missing file or any other status is left as is,
        // and any throwable is logged and swallowed.
        try {
            SessionRegistry.lockFor(screenRecordId).withLock {
                val path = SessionRegistry.sessionFile(screenRecordId)
                val state = SessionRegistry.read(path) ?: return@withLock
                if (SessionState2.parseStatus(state.status) != WorkState.IN_PROGRESS) return@withLock

                state.setStatus(WorkState.READY)
                SessionRegistry.write(path, state)
            }
        } catch (error: Throwable) {
            verbose(Verbose.LogLevel.WARNING) {
                "[EXECUTOR] Interrupted status not persisted for $screenRecordId: ${error.message}"
            }
        }
    }

    private inline fun verbose(level: Verbose.LogLevel, message: () -> String) {
        val tag = Verbose.LogTag.DEFAULT
        // The message lambda runs only when both flags are on, so its string is not built
        // otherwise, and logging errors are printed instead of propagated.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(message(), level, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
