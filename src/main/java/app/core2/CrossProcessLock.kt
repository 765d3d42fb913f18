/*
 * Bundles many unrelated callback roles into one class that holds only two untyped slots, first
 * and second. Most methods cast those slots to the types their role needs, so the constructor or
 * field assignments a caller picks decide which methods can run without a ClassCastException. The
 * companion's acquire opens and locks a file to serialize work across processes, and the instance
 * it returns releases that lock in close. dispatch and refreshNodeTree sort queued layout nodes
 * and walk modifier chains to deliver position callbacks. onMethodCall turns a login call into a
 * PKCE authorize URL, with optional DPoP binding, and opens it in a browser; other methods cover
 * bitmap caching, memory trimming, audio settings, availability caching and event forwarding.
 */
package app.core2

import activity.HostActivity
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Rational
import android.util.SparseIntArray
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.compose.ui.node.LayoutNode
import apis.VersionedApi
import arguments.CallParser
import audio.AudioSpec
import audioconfig.AudioSettings
import audiodefaults.SampleRateResolver
import authcallbacks.AuthCallback
import autherrors.AuthException
import browser.BrowserLauncher
import builders.ValueHolder
import collection.NodeVector
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.i_2
import dialogs.DialogListener
import dpop.DpopConfig
import dpop.DpopException
import dpop.DpopKeys
import errors.LoginError
import events.ErrorEvent
import events.PlayerEvent
import extractor.SampleQueue
import functions.FactoryFunction
import futures.FutureCallback
import gmsclient.Checks
import handlers.WebAuthHandler
import imagecache.BitmapLruCache
import keys.KeyPairStore
import location.LocationClient
import location.LocationServiceProxy
import location.ParcelWriter
import location.RemoteCall
import location.StatusCallback
import logging.Logger
import login.LoginRequest
import login.WebViewHandler
import medialog.MediaLog
import mediautil.MediaUtils
import memory.CacheEntry
import memory.CacheKey
import memory.CachedValue
import memory.StrongCache
import methodchannel.EventSink
import methodchannel.MethodCall
import methodchannel.MethodCallHandler
import methodchannel.MethodResult
import modifier.ModifierNode
import nodes.DelegatingNode
import nodes.NodeDepthComparator
import nodes.NodeUtils
import nodes.PositionAwareNode
import options.OptionsParser
import pigeon.PigeonErrors
import player.EventBridge
import quirks.QuirkRegistry
import redirects.CallbackUris
import replies.Reply
import resultadapters.ResultAdapter
import results.MethodResultWrapper
import runtime.ScopeKey
import scatter.ObjectList
import scatter.ObjectMap
import scopes.ScopeUtils
import statushandling.StatusListener
import suppliers.ValueSupplier
import surface.OutConfig
import surface.SurfaceListener
import surface.SurfaceResult
import sync.CacheLock
import tasks.TaskSource
import track.DiscardingTrackOutput
import track.TrackOutput
import transitions.TransitionRequest
import weakcache.WeakCache
import webauth.BrowserResultCallback
import webauth.CallbackKind
import webauth.LoginBuilder
import webauth.LogoutBuilder
import webauth.LogoutManager
import webauth.OAuthManager
import webauth.WebAuthState
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock

/**
 * Callers must invoke only the methods that match what they stored, because each role reads the
 * same two slots with a different fixed cast.
 */
class CrossProcessLock : StatusListener, FutureCallback, MethodCallHandler, StrongCache, DialogListener,
    ValueSupplier, ResultListener, RemoteCall {

    /**
     * Public and mutable, so callers may fill or replace it directly after construction; null
     * until a constructor or caller assigns it.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the second value of the pair. Several methods reuse it as scratch state: dispatch
     * parks its reusable array here, and flushEvents reads its pending queue from here.
     */
    @JvmField
    var second: Any? = null

    /**
     * acquire uses this overload with the file channel first and the lock second, which is the
     * layout close expects.
     */
    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    // Takes the pair in reverse order.
    constructor(second: Any?, first: Any?, reversed: Boolean) {
        // The boolean is never read; it only gives this overload a distinct signature so the
        // arguments can be passed in the other order.
        this.second = second
        this.first = first
    }

    /**
     * Fills the slots according to kind. Any kind not listed, not just zero, gets a 16-slot
     * NodeVector in first for dispatch and leaves second null.
     */
    constructor(kind: Int) {
        when (kind) {
            4 -> {
                // A set backed by WeakHashMap drops an element once nothing else references it, so
                // membership never keeps an object alive.
                first = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
                second = ReentrantLock()
            }
            6 -> {
                // Both lookups are cast to nullable types, so either slot may end up null when the
                // registry has no such quirk.
                first = QuirkRegistry.quirks.get(ImageCaptureFailedForSpecificCombinationQuirk::class.java)
                        as ImageCaptureFailedForSpecificCombinationQuirk?
                second = QuirkRegistry.quirks.get(PreviewGreenTintQuirk::class.java) as PreviewGreenTintQuirk?
            }
            // Kind 10 gives removeValue the ObjectMap it reads from second.
            10 -> {
                first = ObjectMap()
                second = ObjectMap()
            }
            // Kind 13 leaves first null, so flushEvents returns early and keeps queued events
            // until a bridge is assigned to first.
            13 -> second = ArrayList<Any?>()
            // Kind 15 provides the SparseIntArray that reset clears.
            15 -> {
                first = SparseIntArray()
                second = SparseIntArray()
            }
            else -> first = NodeVector(arrayOfNulls<LayoutNode>(16))
        }
    }

    /**
     * Both slots start null and must be assigned before any method that casts them is called.
     */
    constructor()

    /**
     * Needs first to hold a TransitionRequest and second a PendingIntent. The intent is checked
     * before the parcel is obtained, so a missing intent fails before anything is written.
     */
    override fun accept(client: Any?, taskSource: Any?) {
        val source = taskSource as TaskSource?
        val locationClient = client as LocationClient
        val callback = StatusCallback(source)
        val request = first as TransitionRequest?
        val pendingIntent = second as PendingIntent?
        Checks.checkNotNullWithMessage(pendingIntent, "PendingIntent must be specified.")
        // The task source is wrapped in a StatusCallback, and that callback in a binder, which is
        // written as the last item of the parcel.
        val binder = StatusCallbackBinder(callback)
        val service = locationClient.getService() as LocationServiceProxy
        val parcel = service.J()
        // The request, the intent and then the binder are written in this order, which sets the
        // layout of the parcel sent by the call below.
        ParcelWriter.writeParcelable(parcel, request)
        ParcelWriter.writeParcelable(parcel, pendingIntent)
        parcel.writeStrongBinder(binder)
        service.L(parcel, 72)
    }

    /**
     * Only two ranges act: level 40 and above, and levels 10 to 19. Levels below 10 and from 20 to
     * 39 leave the cache untouched.
     */
    override fun trimMemory(level: Int) {
        // Trims to -1, a target below any size the cache can report.
        if (level >= 40) {
            (second as BitmapLruCache).trimToSize(-1)
            return
        }
        if (10 <= level && level < 20) {
            val cache = second as BitmapLruCache
            // The size is read under the cache's lock so the halving starts from one consistent
            // value. Integer division applies, so a size of 7 trims to 3.
            val size = synchronized(cache.lock as CacheLock) { cache.size }
            cache.trimToSize(size / 2)
            return
        }
    }

    /**
     * Completes the pending task with a null result; second must be a TaskSource.
     */
    override fun onComplete() {
        (second as TaskSource).setResult(null)
    }

    /**
     * The error is converted into a list by PigeonErrors and sent through the Reply in second.
     * onResult is the matching success path.
     */
    override fun onError(error: Exception?) {
        val list = PigeonErrors.wrapError(error)
        (second as Reply).reply(list)
    }

    /**
     * Only the strong LRU in second is consulted; bitmaps that set placed in the weak cache in
     * first are not returned here. A miss returns null.
     */
    override fun getEntry(key: CacheKey?): CachedValue? {
        val entry = (second as BitmapLruCache).get(key) as CacheEntry?
        if (entry != null) {
            // The stored size is not copied into the result; only the bitmap and extras are.
            return CachedValue(entry.bitmap, entry.extras)
        }
        return null
    }

    /**
     * Throws for every status, including null.
     */
    override fun handleStatus(status: i_2?) {
        throw IllegalStateException()
    }

    /**
     * Needs first to be an OutConfig. Only a CancellationException when targets equals 2 is logged
     * at debug level and swallowed. For example, targets 1 with a CancellationException, or
     * targets 2 with any other throwable, is logged as a warning.
     */
    override fun onFailure(t: Throwable?) {
        val targets = (first as OutConfig).targets
        if (targets == 2 && t is CancellationException) {
            Logger.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
            return
        }
        Logger.warn(
            "DualSurfaceProcessorNode",
            "Downstream node failed to provide Surface. Target: " + MediaUtils.targetName(targets),
            t
        )
    }

    /**
     * Passes the dialog outcome to the WebViewHandler in first together with the request in
     * second, which may be null.
     */
    override fun onDialogComplete(values: Bundle?, error: LoginError?) {
        val handler = first as WebViewHandler
        val request = second as LoginRequest?
        handler.onWebDialogComplete(request, values, error)
    }

    /**
     * The cast of first acts only as a type check: the spec itself is never read, and the call
     * fails unless first is a non-null AudioSpec.
     */
    override fun get(): Any? {
        first as AudioSpec
        // The three log lines report the fixed source, format and channel count that are written
        // into the builder below.
        Logger.debug("AudioConfigUtil", "Using default AUDIO source: 5")
        Logger.debug("AudioConfigUtil", "Using default AUDIO source format: 2")
        Logger.debug("DefAudioResolver", "Using fallback AUDIO channel count: 1")
        // Sample rates are resolved from 44100 Hz, one channel and the Rational held in second,
        // which may be null.
        val rates = SampleRateResolver.resolve(44100, 1, second as Rational?)
        val captureRate = rates.captureRate
        val encodeRate = rates.encodeRate
        Logger.debug(
            "DefAudioResolver",
            "Using AUDIO sample rate resolved from AudioSpec: Capture sample rate: " + captureRate +
                "Hz. Encode sample rate: " + encodeRate + "Hz."
        )
        // The builder fields match the logged values: first is the source (5), fifth the format
        // (2), fourth the channel count (1), second the capture rate and third the encode rate.
        val settings = AudioSettings.builder()
        settings.first = 5
        settings.fifth = 2
        settings.fourth = 1
        settings.second = captureRate
        settings.third = encodeRate
        return settings.build()
    }

    /**
     * A bitmap that fits the strong cache is stored there. An oversized bitmap, for example 8 MB
     * against a 4 MB limit, goes to the weak cache in first instead.
     */
    override fun set(key: CacheKey?, bitmap: Bitmap, extras: Map<*, *>?) {
        val size = MediaUtils.allocationSize(bitmap)
        val cache = second as BitmapLruCache
        // maxSize is read under the cache's lock so the comparison uses one consistent value.
        val maxSize = synchronized(cache.lock as CacheLock) { cache.maxSize }
        // Equal to the limit still counts as fitting.
        if (size <= maxSize) {
            (second as BitmapLruCache).put(key, CacheEntry(bitmap, extras, size))
            return
        }
        (second as BitmapLruCache).remove(key)
        (first as WeakCache).set(key, bitmap, extras, size)
    }

    /**
     * Sorts the queued nodes with the depth comparator and copies them out. It then clears the
     * vector and refreshes, from the last index to the first, every node whose z0 is set.
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatch() {
        val comparator = NodeDepthComparator.instance
        val nodes = first as NodeVector
        nodes.sortWith(comparator)
        var size = nodes.size
        // A scratch array kept in second between passes. It is replaced when it is too small: with
        // 20 queued nodes and 16 slots, a new 20-slot array is allocated.
        var cache = second as Array<LayoutNode?>?
        if (cache == null || cache.size < size) {
            cache = arrayOfNulls(maxOf(16, size))
        }
        // second is null during the pass, so a re-entrant dispatch allocates its own array instead
        // of overwriting the one being walked.
        second = null
        // Copy first so that re-entrant changes to the vector do not affect this pass.
        for (i in 0 until size) {
            cache[i] = nodes.content[i] as LayoutNode?
        }
        // Nodes queued while the pass runs land in the emptied vector and wait for the next
        // dispatch.
        nodes.clear()
        // Turns the count into the last valid index; a count of 0 skips the loop.
        size--
        while (-1 < size) {
            val node = cache[size]!!
            if (node.z0) {
                refreshNodeTree(node)
            }
            // Clearing each slot keeps the reused array from holding nodes alive after the pass.
            cache[size] = null
            size--
        }
        // The emptied array is returned to second for the next pass.
        second = cache
    }

    /**
     * Empties the SparseIntArray in first. For getClientAvailability, this drops every cached
     * result, so later calls recompute them.
     */
    fun reset() {
        (first as SparseIntArray).clear()
    }

    /**
     * While first is null nothing is sent and the queue in second is kept. Once a bridge is set,
     * all queued events go out in order and the queue is cleared.
     */
    fun flushEvents() {
        if (first as EventBridge? == null) {
            return
        }
        val pending = second as ArrayList<*>
        for (event in pending) {
            // ErrorEvent items go to the sink's error channel with the code "VideoError" and their
            // message; all other items are sent as successes.
            if (event is ErrorEvent) {
                val bridge = first as EventBridge
                (bridge.sink as EventSink).error("VideoError", event.message, null)
                continue
            }
            val bridge = first as EventBridge
            (bridge.sink as EventSink).success(event as PlayerEvent?)
        }
        pending.clear()
    }

    /**
     * Inserts a null at index 0, shifting the existing values up by one, before replying. onError
     * instead replies with the list built by wrapError.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResult() {
        val list = first as ArrayList<Any?>
        list.add(0, null)
        (second as Reply).reply(list)
    }

    /**
     * Routes a call to the first WebAuthHandler in first whose kind maps to the call's method
     * name. If no handler matches, the call is answered with notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val handler = (first as List<*>).firstOrNull { candidate ->
            val name = when ((candidate as WebAuthHandler).kind) {
                // Kind 0 maps to login; every other kind maps to the logout name.
                0 -> "webAuth#login"
                else -> "webAuth#logout"
            }
            name == call.method
        } as WebAuthHandler?
        if (handler == null) {
            (result as MethodResultWrapper).notImplemented()
            return
        }
        val args = CallParser.parse(call)
        // Arguments are parsed before this check, so a missing activity still fails with
        // UninitializedPropertyAccessException after parsing.
        val activity = second as HostActivity?
            ?: throw UninitializedPropertyAccessException("lateinit property activity has not been initialized")
        val resultWrapper = result as MethodResultWrapper
        when (handler.kind) {
            0 -> {
                val builder = handler.factory.invoke(args.account) as LoginBuilder
                val params = args.parameters
                val scopes = params["scopes"]
                // Scopes are joined with spaces, so ["openid", "email"] becomes "openid email"; if
                // scopes is absent the list is empty and the scope value is empty.
                val scope = ((scopes ?: ArrayList<Any?>()) as ArrayList<*>).joinToString(" ")
                val parameters = builder.parameters
                parameters["scope"] = scope
                // Each optional argument is copied only when its runtime type matches; a value of
                // the wrong type is ignored without any error.
                if (params["audience"] is String) {
                    parameters["audience"] = params["audience"] as String
                }
                if (params["redirectUrl"] is String) {
                    builder.redirectUrl = params["redirectUrl"] as String
                }
                if (params["organizationId"] is String) {
                    parameters["organization"] = params["organizationId"] as String
                }
                if (params["invitationUrl"] is String) {
                    builder.invitationUrl = params["invitationUrl"] as String
                }
                val browserOptions = OptionsParser.parseBrowserOptions(params)
                if (browserOptions != null) {
                    builder.browserOptions = browserOptions
                }
                if (params["leeway"] is Int) {
                    builder.leeway = params["leeway"] as Int
                }
                // maxAge is sent as text, so 3600 becomes "3600".
                if (params["maxAge"] is Int) {
                    parameters["max_age"] = (params["maxAge"] as Int).toString()
                }
                if (params["issuer"] is String) {
                    builder.issuer = params["issuer"] as String
                }
                // The scheme is used exactly as given, even when it is not lowercase; a mixed-case
                // scheme only produces a warning.
                if (params["scheme"] is String) {
                    val scheme = params["scheme"] as String
                    val lowerScheme = scheme.lowercase(Locale.ROOT)
                    if (scheme != lowerScheme) {
                        Log.w(
                            WebAuthState.tag,
                            "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase."
                        )
                    }
                    builder.scheme = scheme
                }
                // These entries are applied after scope, audience and organization, so an entry
                // with the same name replaces those. Entries with a null value are skipped and
                // other values are stored through toString.
                if (params["parameters"] is Map<*, *>) {
                    for ((key, value) in params["parameters"] as Map<*, *>) {
                        if (value != null) {
                            parameters[key as String] = value.toString()
                        }
                    }
                }
                // Only a Boolean true enables DPoP; for any other value, the shared dpopConfig
                // keeps whatever it held before.
                if (params["useDPoP"] == true) {
                    WebAuthState.dpopConfig = DpopConfig(activity)
                }
                val adapter = ResultAdapter(resultWrapper, 14)
                // Shared login state is reset before a new attempt. currentManager stays null
                // unless a browser resolves and a manager is created below.
                WebAuthState.pendingResult.set(null)
                WebAuthState.pendingStatus.set(null)
                val callback: AuthCallback = BrowserResultCallback(adapter, activity, CallbackKind.login)
                WebAuthState.currentManager = null
                // When no browser resolves, the flow skips to the browser_not_available failure at
                // the end of this branch.
                if (builder.browserOptions.resolveBrowser(activity.packageManager) != null) {
                    val invitationUrl = builder.invitationUrl
                    // An invitation URL must carry both organization and invitation query values.
                    // Those values replace any organization taken from organizationId, and if
                    // either is missing or blank the login fails before the browser opens.
                    if (invitationUrl != null) {
                        val uri = Uri.parse(invitationUrl)
                        val organization = uri.getQueryParameter("organization")
                        val invitation = uri.getQueryParameter("invitation")
                        if (organization.isNullOrBlank() || invitation.isNullOrBlank()) {
                            callback.onFailure(
                                AuthException(
                                    "a0.invalid_invitation_url",
                                    "The invitation URL provided doesn't contain the 'organization' or 'invitation' values."
                                )
                            )
                            return
                        }
                        parameters["organization"] = organization
                        parameters["invitation"] = invitation
                    }
                    val options = builder.browserOptions
                    val dpop = WebAuthState.dpopConfig
                    val account = builder.account
                    // Builder headers are merged into the manager's header map, which the PKCE
                    // holder below also keeps.
                    val manager = OAuthManager(account, callback, parameters, options, dpop)
                    val headers = builder.headers
                    val managerHeaders = manager.headers
                    managerHeaders.putAll(headers)
                    // pkce is cleared so that the check below always builds a fresh verifier for
                    // this attempt.
                    manager.pkce = null
                    manager.leeway = builder.leeway
                    val issuer = builder.issuer
                    val apiClient = manager.apiClient
                    // An empty or null issuer falls back to the account's domain URL.
                    manager.issuer = if (TextUtils.isEmpty(issuer)) apiClient.account.domainUrl.toString() else issuer
                    WebAuthState.currentManager = manager
                    // Without an explicit redirect URL, one is built from the scheme, the package
                    // name and the domain.
                    if (builder.redirectUrl == null) {
                        builder.redirectUrl = CallbackUris.build(
                            builder.scheme,
                            activity.applicationContext.packageName,
                            builder.account.domainUrl.toString()
                        )
                    }
                    val redirectUrl = builder.redirectUrl!!
                    val requestParameters = manager.parameters
                    // An existing scope is passed through withRequiredScope; if there is none, the
                    // default "openid profile email" is used.
                    requestParameters["scope"] =
                        if (requestParameters.containsKey("scope")) {
                            ScopeUtils.withRequiredScope(requestParameters.getValue("scope") as String)
                        } else {
                            "openid profile email"
                        }
                    if (manager.pkce == null) {
                        // The API client is switched to DPoP before the PKCE holder captures it.
                        if (dpop != null) {
                            apiClient.enableDpop(activity)
                        }
                        // PKCE: random code verifier and its SHA-256 challenge.
                        val pkce = ValueHolder()
                        pkce.first = apiClient
                        pkce.third = redirectUrl
                        // 32 random bytes encoded as unpadded URL-safe Base64 give a 43-character
                        // verifier.
                        val random = SecureRandom()
                        val bytes = ByteArray(32)
                        random.nextBytes(bytes)
                        val verifier = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                        pkce.second = verifier
                        // The challenge is the SHA-256 digest of the verifier's ASCII bytes. Its
                        // 32 bytes also encode to 43 characters, which matches the S256 method
                        // declared below.
                        val asciiBytes = verifier.toByteArray(StandardCharsets.US_ASCII)
                        val digest = try {
                            val instance = MessageDigest.getInstance("SHA-256")
                            instance.update(asciiBytes, 0, asciiBytes.size)
                            instance.digest()
                        } catch (e: NoSuchAlgorithmException) {
                            Log.e("h", "Failed to get SHA-256 signature", e)
                            throw IllegalStateException("Failed to get SHA-256 signature", e)
                        }
                        // Holder slots: first is the API client, second the verifier, third the
                        // redirect URL, fourth the challenge and fifth the headers. Only fourth is
                        // read here.
                        pkce.fourth = Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                        pkce.fifth = managerHeaders
                        manager.pkce = pkce
                    }
                    val pkce = manager.pkce!!
                    val codeChallenge = pkce.fourth as String
                    requestParameters["code_challenge"] = codeChallenge
                    requestParameters["code_challenge_method"] = "S256"
                    Log.v("z", "Using PKCE authentication flow")
                    requestParameters["auth0Client"] = account.telemetry.value
                    requestParameters["client_id"] = account.clientId
                    requestParameters["redirect_uri"] = redirectUrl
                    // A key pair is generated only if none exists, and a non-null thumbprint is
                    // sent as dpop_jkt. A DpopException fails the login through the manager's
                    // callback before any browser is launched.
                    if (dpop != null) {
                        try {
                            val context = dpop.context
                            if (!DpopKeys.hasKeyPair()) {
                                KeyPairStore.generateKeyPair(context, true)
                            }
                            val thumbprint = DpopKeys.thumbprint()
                            if (thumbprint != null) {
                                requestParameters["dpop_jkt"] = thumbprint
                            }
                        } catch (e: DpopException) {
                            val message = e.message
                            val authException = AuthException(message ?: "Error generating the JWK", e)
                            manager.callback.onFailure(authException)
                            return
                        }
                    }
                    // state and nonce values already present in the request parameters are kept;
                    // missing ones get 32 random bytes each, encoded as 43 unpadded URL-safe
                    // characters.
                    var state = requestParameters["state"] as String?
                    if (state == null) {
                        val random = SecureRandom()
                        val bytes = ByteArray(32)
                        random.nextBytes(bytes)
                        state = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                    }
                    var nonce = requestParameters["nonce"] as String?
                    if (nonce == null) {
                        val random = SecureRandom()
                        val bytes = ByteArray(32)
                        random.nextBytes(bytes)
                        nonce = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                    }
                    requestParameters["state"] = state
                    requestParameters["nonce"] = nonce
                    // The authorize URL is the domain with an "authorize" path segment. Every
                    // request parameter is appended as a query value, and each one must be a
                    // String or the cast throws.
                    val uriBuilder = Uri.parse(
                        account.domainUrl.newBuilder().addEncodedPathSegment("authorize").build().toString()
                    ).buildUpon()
                    for ((key, value) in requestParameters) {
                        uriBuilder.appendQueryParameter(key as String?, value as String?)
                    }
                    val uri = uriBuilder.build()
                    Log.d("z", "Using the following Authorize URI: $uri")
                    // The request code is set before launching so that it is in place when the
                    // browser result comes back.
                    manager.requestCode = 110
                    BrowserLauncher.launch(activity, uri, manager.launchOptions)
                    return
                }
                callback.onFailure(AuthException("a0.browser_not_available", "No compatible Browser application is installed."))
                return
            }
            // the logout role: app/core2/WebAuthLogoutHandler
            else -> WebAuthLogoutHandler().handle(activity, args, resultWrapper)
        }
    }

    /**
     * Expects second to be a ValueHolder whose first slot is the SurfaceListener that receives the
     * result.
     */
    override fun onSuccess(value: Any?) {
        val surfaceResult = value as SurfaceResult
        ((second as ValueHolder).first as SurfaceListener).onSurface(surfaceResult)
    }

    /**
     * The lock is released before the channel closes, because FileLock.release throws
     * ClosedChannelException once its channel is closed. Any IOException is only logged, so
     * callers cannot tell whether the release succeeded.
     */
    fun close() {
        try {
            (second as FileLock).release()
            (first as FileChannel).close()
        } catch (e: IOException) {
            Log.e(TAG, "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * Scans the type table in first for the requested type and returns the SampleQueue at the same
     * index in second. With duplicate types, the first match wins; for example, types [1, 2] with
     * type 2 returns second[1].
     */
    @Suppress("UNCHECKED_CAST")
    fun track(type: Int): TrackOutput {
        var index = 0
        while (true) {
            val types = first as IntArray
            if (index >= types.size) {
                break
            }
            if (type == types[index]) {
                return (second as Array<SampleQueue>)[index]
            }
            index++
        }
        // An unknown type gets a new DiscardingTrackOutput, so its samples are dropped rather than
        // causing a failure.
        MediaLog.warn("BaseMediaChunkOutput", "Unmatched track of type: $type")
        return DiscardingTrackOutput()
    }

    /**
     * The key's value is removed from the map in second before any check, so the entry is gone
     * even when a ClassCastException follows.
     */
    fun removeValue(key: ScopeKey?) {
        val removed = (second as ObjectMap).remove(key)
        if (removed != null) {
            // Any removed value other than an empty ObjectList throws.
            if (removed !is ObjectList) {
                throw ClassCastException()
            }
            if (removed.size > 0) {
                throw ClassCastException()
            }
        }
    }

    /**
     * Results are cached per minimum APK version in the SparseIntArray in first, with -1 meaning
     * the version has no cached result yet.
     */
    fun getClientAvailability(context: Context, api: VersionedApi): Int {
        Checks.checkNotNull(context)
        Checks.checkNotNull(api)
        val minVersion = api.getMinApkVersion()
        val versions = first as SparseIntArray
        // The lookup and the computation run in separate synchronized blocks, so two threads may
        // both compute a value; the later put wins.
        val cached = synchronized(versions) {
            versions.get(minVersion, -1)
        }
        if (cached != -1) {
            return cached
        }
        val table = first as SparseIntArray
        synchronized(table) {
            // For example, with {20: 0} cached, a request for version 15 returns 0 without
            // querying, while a request for version 25 finds no newer entry and queries Play
            // services.
            var availability = 0
            var index = 0
            // A newer version already known to be available means this one is too.
            while (true) {
                if (index >= table.size()) {
                    availability = -1
                    break
                }
                val key = table.keyAt(index)
                if (key > minVersion && table.get(key) == 0) {
                    break
                }
                index++
            }
            if (availability == -1) {
                availability = (second as GoogleApiAvailability).isGooglePlayServicesAvailable(context, minVersion)
            }
            // Both inferred and queried results are cached, so the next call for this version
            // returns at the cached check.
            table.put(minVersion, availability)
            return availability
        }
    }

    /**
     * Returns first as the status, or null if it holds none.
     */
    override fun getStatus(): i_2? {
        return first as i_2?
    }

    companion object {
        private const val TAG = "CrossProcessLock"

        /**
         * Creates or opens the lock file in the app's files directory and blocks until the lock is
         * held. The returned instance owns the channel and the lock until close is called. A Java
         * file lock is held for the whole process, so it orders separate processes; a second
         * attempt from the same process throws OverlappingFileLockException.
         */
        @JvmStatic
        fun acquire(context: Context): CrossProcessLock? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel

                // can block for long amounts of time
                lock = channel.lock()

                return CrossProcessLock(channel, lock)
            } catch (tr: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are logged and turned
                // into a null result; any other throwable propagates.
                if (tr !is IOException && tr !is Error && tr !is OverlappingFileLockException) {
                    throw tr
                }
                Log.e(TAG, "encountered error while creating and acquiring the lock, ignoring", tr)
            }

            // This cleanup runs only after a caught failure, since success returns earlier. It
            // undoes whichever of the lock and channel was obtained.
            if (lock != null) {
                try {
                    lock.release()
                } catch (e: IOException) {
                }
            }

            if (channel != null) {
                try {
                    channel.close()
                } catch (e: IOException) {
                }
            }

            // A null result means the lock is not held, and callers must continue without it.
            return null
        }

        /**
         * The node and its subtree are visited only while A0 is positive. When the node passes the
         * checks below, every PositionAwareNode in its modifier chain whose kind set has the 0x100
         * bit receives onPositioned.
         */
        @JvmStatic
        fun refreshNodeTree(node: LayoutNode) {
            // If A0 is zero or negative, z0 is left as it is and no children are visited.
            if (node.A0 > 0) {
                if (node.r0.d == LayoutNode.LayoutState.Idle && !node.o() && !node.q() && !node.B0 && node.J()) {
                    val head = node.q0.g as ModifierNode
                    // 0x100 marks nodes that are told about their coordinates.
                    if (head.aggregateKindSet and 0x100 != 0) {
                        // Walks the chain through child links, stopping once no node further down
                        // carries the bit.
                        var entry: ModifierNode? = head
                        while (entry != null) {
                            if (entry.kindSet and 0x100 != 0) {
                                var current: ModifierNode? = entry
                                var stack: NodeVector? = null
                                while (current != null) {
                                    if (current is PositionAwareNode) {
                                        current.onPositioned(NodeUtils.requireCoordinator(current, 256))
                                    } else if (current.kindSet and 0x100 != 0 && current is DelegatingNode) {
                                        // One matching delegate is followed directly, with no
                                        // stack. Two or more are pushed: for delegates A (match),
                                        // B (no match) and C (match), the stack becomes [A, C].
                                        var delegate = current.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if (delegate.kindSet and 0x100 != 0) {
                                                if (++count == 1) {
                                                    current = delegate
                                                } else {
                                                    val vector = stack ?: NodeVector(arrayOfNulls<ModifierNode>(16)).also { stack = it }
                                                    if (current != null) {
                                                        vector.add(current)
                                                        current = null
                                                    }
                                                    vector.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        // When exactly one delegate matched, the loop continues
                                        // with it; with zero matches, or after pushing several,
                                        // the next node is taken from the stack.
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    current = NodeUtils.popNext(stack)
                                }
                            }
                            if (entry.aggregateKindSet and 0x100 == 0) {
                                break
                            }
                            entry = entry.child
                        }
                    }
                }
                // z0 is cleared and the children are visited even when the checks above skipped
                // the callbacks.
                node.z0 = false
                val children = node.A()
                val content = children.content
                val size = children.size
                for (i in 0 until size) {
                    refreshNodeTree(content[i] as LayoutNode)
                }
            }
        }

        /**
         * Returns how many chunks of width fit in size items, counting a trailing partial chunk.
         * For example, size 10 and width 4 gives chunks at 4 and 8 plus a remainder of 2, for 3 in
         * all; size 0 gives 0.
         */
        @JvmStatic
        fun countChunks(size: Int, width: Int): Int {
            var partial = 0
            var num = 0
            repeat(size) {
                partial++
                if (partial == width) {
                    num++
                    partial = 0
                } else if (partial > width) {
                    num++
                    partial = 1
                }
            }
            // A leftover partial chunk counts as one more; when the last chunk is exactly full,
            // partial is 0 and nothing is added.
            return if (partial > 0) num + 1 else num
        }
    }
}
