/*
 * Runs one of several unrelated background or main-thread jobs, chosen by taskId, using five
 * untyped argument slots that run() casts to whatever that job expects. Codes 0 through 12 each
 * have their own branch, and any other code falls through to the screenshot branch at the end. The
 * constructors only fill the slots, and run() reads them without changing them. Several jobs hand
 * a result to another thread through an AtomicReference or Ref holder and then release it with a
 * CountDownLatch or a Condition signal. A waiting thread can only continue once that signal fires.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.Trace
import android.util.Log
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.unit.LayoutDirection
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus
import com.facebook.appevents.iap.InAppPurchaseUtils
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.intercom.android.sdk.Intercom.Visibility
import io.intercom.android.sdk.models.Conversation
import io.intercom.android.sdk.models.DeliveryOption
import io.intercom.android.sdk.models.MessageStyle
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.SentryScreenshotOptions
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.protocol.ViewHierarchy
import io.sentry.protocol.ViewHierarchyNode
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * A single Runnable type carries every job, so the job's identity lives entirely in taskId and in
 * how the five slots are filled.
 */
public class TaskRunnable2 : Runnable {
    /**
     * Selects the branch in run(); an unmatched value takes the else branch rather than doing
     * nothing.
     */
    @JvmField
    public val taskId: Int
    /**
     * The slots are typed Any? so one class can carry arguments for every job. Each branch casts
     * them with as, so a slot holding the wrong type throws ClassCastException when run()
     * executes, not at construction. A null in a slot that is cast to a non-null type also throws.
     */
    @JvmField
    public val firstArg: Any?
    @JvmField
    public val secondArg: Any?
    @JvmField
    public val thirdArg: Any?
    @JvmField
    public val fourthArg: Any?
    @JvmField
    public val fifthArg: Any?

    public constructor(
        firstArg: WebViewClientHost?,
        secondArg: WebView?,
        thirdArg: HttpAuthHandler?,
        fourthArg: String?,
        fifthArg: String?
    ) {
        // Fixed to 11, so this constructor always builds the HTTP-auth callback job, and its typed
        // parameters line up with what branch 11 reads: view, handler, host and realm.
        taskId = 11
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
        this.fifthArg = fifthArg
    }

    /**
     * The parameter list puts fourthArg before thirdArg, so the third positional argument is
     * stored in fourthArg. Callers must follow this order, because each branch reads the slots by
     * field name and not by position.
     */
    public constructor(
        firstArg: Any?,
        secondArg: Any?,
        fourthArg: Any?,
        thirdArg: Any?,
        fifthArg: Any?,
        taskId: Int
    ) {
        this.taskId = taskId
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.fourthArg = fourthArg
        this.thirdArg = thirdArg
        this.fifthArg = fifthArg
    }

    /**
     * The String slot comes first here. When a caller's first argument is statically a String,
     * Kotlin overload resolution prefers this constructor over the all-Any? one, because String?
     * is the more specific parameter type.
     */
    public constructor(
        fourthArg: String?,
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        fifthArg: Any?,
        taskId: Int
    ) {
        this.taskId = taskId
        this.fourthArg = fourthArg
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fifthArg = fifthArg
    }

    /**
     * Each branch returns after its own work, so exactly one job runs per call. Exceptions that a
     * branch does not catch propagate out of run() to whatever executor called it.
     */
    public override fun run() {
        when (taskId) {
            0 -> {
                val annotatedString = firstArg as TextStyleSpec
                val layoutDirection2 = secondArg as LayoutDirection

                val internalPlaceholders = fourthArg as String
                val density2 = thirdArg as DensitySpec
                val fontFamilyResolver2 = fifthArg as FontResolver
                // The trace section is closed in the outer finally, so begin and end stay balanced
                // even when snapshot creation or measurement throws.
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    // A nested mutable snapshot can only be taken from a mutable current snapshot.
                    // If the current one is read-only, or is not a MutableSnapshotHandle, error()
                    // throws IllegalStateException before any measuring is done.
                    val snapshot8 = (SnapshotRegistry.currentSnapshot() as? MutableSnapshotHandle)
                        ?.takeNestedMutableSnapshot(null, null)
                        ?: error("Cannot create a mutable snapshot of an read-only snapshot")
                    try {
                        // enter() makes the nested snapshot current for this thread. The inner
                        // finally restores the previous one even if measuring throws, so the
                        // thread is never left inside the nested snapshot.
                        val previous8 = snapshot8.enter()
                        try {
                            val textLayoutInput8 = TextStyleResolver.resolveDefaults(annotatedString, layoutDirection2)
                            val multiParagraphIntrinsics8 = TextIntrinsics(
                                internalPlaceholders,
                                textLayoutInput8,
                                EmptyItems.instance,
                                EmptyItems.instance,
                                fontFamilyResolver2,
                                density2
                            )
                            // Both width measurements are called only for their side effects, and
                            // their return values are discarded.
                            multiParagraphIntrinsics8.measureMaxWidth()
                            multiParagraphIntrinsics8.measureMinWidth()
                        } finally {
                            SnapshotHandle.restore(previous8)
                        }
                    } catch (e: Throwable) {
                        // On any failure inside the snapshot the snapshot is disposed and the
                        // error is rethrown, so the apply step below is never reached for a failed
                        // measurement.
                        snapshot8.dispose()
                        throw e
                    }
                    try {
                        // check() is called on the result of apply(), and the finally disposes the
                        // snapshot whether or not that check throws.
                        snapshot8.apply().check()
                    } finally {
                        snapshot8.dispose()
                    }
                } finally {
                    Trace.endSection()
                }
                return
            }
            1 -> {
                val delegate = firstArg as EdgeToEdgeStyler
                val kSeekBarPostMethod = secondArg as BarStyle
                val kSeekBarPostMethod2 = fourthArg as BarStyle
                val seekBarGetMethod: Activity = thirdArg as EdgeToEdgeActivity
                val seekBarSetMethod = fifthArg as View
                val window2 = seekBarGetMethod.window
                // Each BarStyle carries its own detectDarkMode function. It is called with the
                // view's Resources and its result is cast to Boolean, so each of the two styles
                // gets its own flag.
                val booleanValue8 = kSeekBarPostMethod.detectDarkMode.invoke(seekBarSetMethod.resources) as Boolean
                val booleanValue9 = kSeekBarPostMethod2.detectDarkMode.invoke(seekBarSetMethod.resources) as Boolean
                // Both styles, the activity's window, the view and both flags go to the styler in
                // one call, with each flag placed next to its own style.
                delegate.applyStyles(kSeekBarPostMethod, kSeekBarPostMethod2, window2, seekBarSetMethod, booleanValue8, booleanValue9)
                return
            }
            2 -> {
                // The context cast accepts null here. The missing case is turned into an exception
                // by checkNotNull below, so it reaches the completion source instead of escaping
                // run().
                val context8 = firstArg as Context?
                val options8 = secondArg as FirebaseOptionsMessage
                val fields8 = fourthArg as String
                val completion8 = thirdArg as TaskSource
                val coreHost8 = fifthArg as CorePluginHost
                // Every Exception raised in this block, including the validation failures, is
                // delivered through completion8.setException, so the caller's task is completed on
                // both success and failure.
                try {
                    checkNotNull(context8) { "FlutterFirebaseCorePlugin is not attached to an engine" }
                    val apiKey8 = options8.apiKey
                    ArgumentChecks.checkNotEmpty(apiKey8, "ApiKey must be set.")
                    val applicationId8 = options8.applicationId
                    ArgumentChecks.checkNotEmpty(applicationId8, "ApplicationId must be set.")
                    val databaseUrl8 = options8.databaseUrl
                    val gcmSenderId8 = options8.gcmSenderId
                    val storageBucket8 = options8.storageBucket
                    val googleAppId8 = options8.googleAppId
                    val ga4AppId8 = options8.ga4AppId
                    // Arguments are positional and follow AppOptions' own parameter order, not the
                    // order in which the option fields were read above. The seventh position is
                    // passed as null.
                    val firebaseOptions8 = AppOptions(
                        applicationId8,
                        apiKey8,
                        databaseUrl8,
                        ga4AppId8,
                        gcmSenderId8,
                        googleAppId8,
                        null,
                        storageBucket8
                    )
                    try {
                        Looper.prepare()
                    } catch (e: Exception) {
                        // The thread may already have a looper
                    }
                    val customAuthDomain8 = options8.authDomain
                    // The custom auth domain is stored in the plugin's shared map before the app
                    // is initialized. It is keyed by the same string that is passed to
                    // AppInstance.initialize, and it is skipped when no domain is set.
                    if (customAuthDomain8 != null) {
                        FlutterFirebasePlugin.customAuthDomain.put(fields8, customAuthDomain8)
                    }
                    val app8 = AppInstance.initialize(firebaseOptions8, context8, fields8)
                    val appTaskSource8 = TaskSource()
                    // The init task runs on the plugin's cached thread pool and completes
                    // appTaskSource8. The value TaskAwaiter.await returns for that task becomes
                    // this job's result, and if await throws, the catch below reports it.
                    FlutterFirebasePlugin.cachedThreadPool.execute(AppInitTask(app8, appTaskSource8, coreHost8))
                    completion8.setResult(TaskAwaiter.await(appTaskSource8.task))
                } catch (e: Exception) {
                    completion8.setException(e)
                }
                return
            }
            3 -> {
                // All five slots are forwarded unchanged to a static helper. The list sits in
                // fourthArg and the callback in thirdArg, which matches the positional order of
                // the second constructor.
                InAppPurchaseBillingClientWrapperV8Plus.f(
                    this@TaskRunnable2.firstArg as InAppPurchaseBillingClientWrapperV8Plus,
                    this@TaskRunnable2.secondArg as InAppPurchaseUtils.IAPProductType,
                    this@TaskRunnable2.fourthArg as List<*>,
                    this@TaskRunnable2.thirdArg as InAppPurchaseBillingClientWrapperV8Plus.QueryResultCallback,
                    this@TaskRunnable2.fifthArg as Map<*, *>
                )
                return
            }
            4 -> {
                val urlConnection8 = firstArg as URL
                val publicKey8 = secondArg as Ref.ObjectRef<String?>
                val parameterName8 = fourthArg as String
                val lock8 = thirdArg as ReentrantLock
                val condition8 = fifthArg as Condition
                // The URL must open an HTTP connection for this cast to succeed.
                val connection8 = (urlConnection8.openConnection()) as HttpURLConnection
                try {
                    try {
                        // The whole response body is read into one string through an
                        // 8192-character buffer, using the default charset helper.
                        val response8 = ReaderText.readText(
                            BufferedReader(InputStreamReader(connection8.inputStream, TextCharsets.defaultCharset), 8192)
                        )
                        connection8.inputStream.close()
                        // optString does not throw for a missing key, so only I/O and JSON parse
                        // failures reach the catch. In those cases the ref keeps whatever value it
                        // held before.
                        publicKey8.element = JSONObject(response8).optString(parameterName8)
                    } catch (e: Exception) {
                        // Failures are only logged, using the fetcher's class name as the tag, and
                        // the waiter is still woken by the finally below.
                        Log.d(PublicKeyFetcher::class.java.name, e.message ?: "Error getting public key")
                    }
                } finally {
                    // Disconnect and signal run in finally, so a thread waiting on the condition
                    // wakes whether or not the fetch succeeded. Condition.signal must be called
                    // while holding its lock, which is why the lock wraps it. signal wakes at most
                    // one waiter.
                    connection8.disconnect()
                    lock8.lock()
                    try {
                        condition8.signal()
                    } finally {
                        lock8.unlock()
                    }
                }
                return
            }
            5 -> {
                val fragment8 = fourthArg as String?
                val controller8 = firstArg as MessageHeadsController
                val conversations8 = secondArg as List<Conversation?>
                val visibility8 = thirdArg as Visibility
                val activity8 = fifthArg as Activity
                val job8 = controller8.displayState
                // The display state is refreshed before the comparison. If the active screen no
                // longer equals the string captured when the job was built, nothing is shown.
                job8.refresh()
                if (fragment8 != job8.activeScreen) {
                    return
                }
                if (!controller8.canShow(conversations8, visibility8, activity8)) {
                    return
                }
                val toDisplayQueue8 = controller8.headsHolder
                val displayer8 = controller8.displayer
                val root8 = controller8.rootViewOf(activity8)
                // The list must be non-empty and its first entry non-null: an empty list throws
                // IndexOutOfBoundsException here, and a null entry fails at the !! below.
                val existingConversation8 = conversations8[0]
                val latestPartStyle8 = existingConversation8!!.s().h
                val deliveryOption8 = existingConversation8.s().i
                // && binds tighter than ||, so the last term is FULL together with CHAT. Example:
                // one conversation, an empty display queue, FULL delivery and POST style give
                // false, so the post path below is taken. The same conversation with CHAT style
                // gives true and goes to the heads path.
                val isBlocksMessage8 = conversations8.size > 1 || displayer8.queue.isNotEmpty() || deliveryOption8 === DeliveryOption.SUMMARY || deliveryOption8 === DeliveryOption.FULL && (MessageStyle.CHAT == latestPartStyle8)
                if (!isBlocksMessage8) {
                    // Outside the heads path, only FULL delivery with POST or NOTE style displays
                    // anything, and each of those is tracked before it is shown. Every other
                    // combination returns without showing anything.
                    if (deliveryOption8 === DeliveryOption.FULL) {
                        if (MessageStyle.POST === latestPartStyle8) {
                            controller8.trackDisplay(1, existingConversation8.f(), existingConversation8.s().a)
                            controller8.showPost(existingConversation8)
                            return
                        } else if (MessageStyle.NOTE === latestPartStyle8) {
                            controller8.trackDisplay(1, existingConversation8.f(), existingConversation8.s().a)
                            controller8.showNote(existingConversation8)
                            return
                        }
                    }
                    return
                }
                // An already pending heads instance is taken and cleared from the holder first, so
                // it cannot be picked up again while its replacement is being set up.
                val previousMessageHeads8 = toDisplayQueue8.pending as MessageHeads?
                if (previousMessageHeads8 != null) {
                    toDisplayQueue8.pending = null
                    // With exactly one conversation, the existing heads view is scaled up to 1.1
                    // over 100 ms and the listener receives the follow-up action. With more than
                    // one conversation, the old heads are dismissed and the action is handed to
                    // dismiss instead.
                    if (conversations8.size == 1) {
                        val updatedMessageHeads8 = ShowHeadsAction(
                            previousMessageHeads8,
                            controller8,
                            root8,
                            conversations8,
                            0
                        )
                        previousMessageHeads8.view.animate().scaleX(1.1f).scaleY(1.1f)
                            .setDuration(100L)
                            .setListener(
                                HeadsAnimatorListener(
                                    0,
                                    previousMessageHeads8,
                                    updatedMessageHeads8
                                )
                            )
                            .start()
                    } else {
                        previousMessageHeads8.dismiss(
                            ShowHeadsAction(
                                previousMessageHeads8,
                                controller8,
                                root8,
                                conversations8,
                                1
                            )
                        )
                    }
                } else {
                    // When no heads are pending, the display action is deferred through
                    // ViewReadyHelper until the root view is ready.
                    ViewReadyHelper.runWhenReady(
                        root8,
                        DisplayConversationsAction(0, displayer8, conversations8, root8)
                    )
                }
                return
            }
            6 -> {
                val token8 = fourthArg as String?
                val manager8 = firstArg as PushTokenRegistrar
                val os8 = secondArg as String?
                val version8 = thirdArg as String?
                val onComplete8 = fifthArg as Function1<String?, Unit?>
                // A non-null token is stored only while the registrar is open and not opted out,
                // but the log line runs whether or not it was stored.
                if (token8 != null) {
                    if (!manager8.isClosed && !manager8.config.optOut) {
                        manager8.identityToken = IdentityToken(token8, os8, version8)
                    }
                    manager8.config.logger.log("Attaching freshly minted identity token to push request.")
                } else {
                    manager8.config.logger.log("No identity token attached to push request (provider completed null).")
                }
                // The callback is invoked on both paths and receives the token even when it is
                // null.
                onComplete8.invoke(token8)
                return
            }
            7 -> {
                // The String slots are forwarded with fourthArg before thirdArg, matching the
                // positional order of the second constructor.
                RemoteConfigTask.run(firstArg as RemoteConfigLoader, secondArg as FlagsCallback, fourthArg as String, thirdArg as String, fifthArg as Map<String, Any?>?)
                return
            }
            8 -> {
                val rootView8 = firstArg as View
                val widget8 = secondArg as ComposeMaskCollector
                val config8 = widget8.config
                val state8 = thirdArg as CaptureState
                val masks8 = fourthArg as ArrayList<Any?>
                val isDynamic8 = fifthArg as Ref.BooleanRef
                try {
                    // A view that is not a SemanticsRootView, or one whose semantics owner is
                    // null, skips all collection and falls through to the log line below.
                    val rootForTesting8 = rootView8 as? SemanticsRootView

                    if (rootForTesting8 != null) {
                        val semanticsOwner8 = rootForTesting8.semanticsOwner
                        if (semanticsOwner8 != null) {
                            // The structure node list is cleared at most once per capture state,
                            // because structureCaptured is set straight after. When skipStructure
                            // is set, it is never cleared here.
                            if (!state8.skipStructure && !state8.structureCaptured) {
                                widget8.structureNodes.clear()
                                state8.structureCaptured = true
                            }

                            val allSemanticsNodes8 = LinkedHashMap<Any?, SemanticsNode?>()
                            val root8 = semanticsOwner8.unmergedRootSemanticsNode
                            // Nodes are collected only when the flag read from the root's layout
                            // node is false. Otherwise the map stays empty, the loop below does
                            // nothing, and only the nested image pass can add masks.
                            if (!root8.`getLayoutNode$ui`().D0) {
                                SemanticsCollector.collect(allSemanticsNodes8, root8)
                            }

                            // The values are copied in insertion order, because the map is a
                            // LinkedHashMap.
                            val semanticsList8 = IterableHelpers.toList(allSemanticsNodes8.values) as Iterable<SemanticsNode>

                            val maskedChildrenImage8 = LinkedHashSet<Any?>()

                            val maskAllTextInputs8 = widget8.maskAllTextInputs()
                            val maskAllImages8 = widget8.maskAllImages()

                            for (semanticsNode8 in semanticsList8) {

                                val hint8 =
                                    semanticsNode8.config.contains(SemanticsProperties.Text) ||
                                            semanticsNode8.config.contains(SemanticsProperties.EditableText)
                                // The node or any of its ancestors is a password field
                                val isPassword8 = run {
                                    var current8: SemanticsNode? = semanticsNode8
                                    var found8 = false
                                    while (current8 != null) {
                                        if (current8.config.contains(SemanticsProperties.Password)) {
                                            found8 = true
                                            break
                                        }
                                        current8 = current8.parent
                                    }
                                    found8
                                }
                                val isImage8 =
                                    semanticsNode8.config.contains(SemanticsProperties.ContentDescription)
                                // A node is treated as marked when it or any ancestor carries
                                // MaskKeys.maskKey, and marked nodes are added to the masks below.
                                val isUnmaskMarked8 = run {
                                    var current8: SemanticsNode? = semanticsNode8
                                    var found8 = false
                                    while (current8 != null) {
                                        if (ComposeMaskCollector.hasProperty(current8.config, MaskKeys.maskKey)) {
                                            found8 = true
                                            break
                                        }
                                        current8 = current8.parent
                                    }
                                    found8
                                }
                                // A node is treated as ignored when it or any ancestor carries
                                // MaskKeys.noCaptureKey. Its layout info then goes into the set
                                // that is passed to the nested image pass, not into masks.
                                val isIgnored8 = run {
                                    var current8: SemanticsNode? = semanticsNode8
                                    var found8 = false
                                    while (current8 != null) {
                                        if (ComposeMaskCollector.hasProperty(current8.config, MaskKeys.noCaptureKey)) {
                                            found8 = true
                                            break
                                        }
                                        current8 = current8.parent
                                    }
                                    found8
                                }

                                // The first rule that matches wins. For example, a password field
                                // under a noCaptureKey ancestor only goes into the ignored set and
                                // never reaches the text-input rule.
                                if (isIgnored8) {
                                    maskedChildrenImage8.add(semanticsNode8.layoutInfo)
                                } else if (isUnmaskMarked8) {
                                    masks8.add(widget8.toMaskWidget(semanticsNode8))
                                } else if (hint8 && (maskAllTextInputs8 || isPassword8)) {
                                    masks8.add(widget8.toMaskWidget(semanticsNode8))
                                } else if (isImage8 && maskAllImages8 && !widget8.isUnmaskedImage(semanticsNode8, rootView8.rootView)) {
                                    masks8.add(widget8.toMaskWidget(semanticsNode8))
                                } else if (semanticsNode8.config.isClearingSemantics && (maskAllTextInputs8 || maskAllImages8)) {
                                    masks8.add(widget8.toMaskWidget(semanticsNode8))
                                }
                            }

                            // This pass runs only when all images are masked. It starts from the
                            // root's layout info and receives the ignored set collected above.
                            if (maskAllImages8) {
                                val activeNodes8 = semanticsOwner8.unmergedRootSemanticsNode.layoutInfo
                                ImageMaskHelper.addNestedImageMasks(
                                    activeNodes8,
                                    maskedChildrenImage8,
                                    masks8
                                )
                            }

                            // The flag is set only on this fully successful path. The
                            // not-a-root-view path and the failure path leave it unchanged.
                            isDynamic8.element = true
                            return
                        }
                    }
                    config8.logger.log("View is not a RootForTest: $rootView8")
                } catch (e: Throwable) {
                    config8.logger.log("Session Replay findMaskableComposeWidgets (main thread) failed: $e")
                }
                return
            }
            9 -> {
                val pendingShutdown8 = firstArg as AtomicBoolean
                val result8 = secondArg as Ref.ObjectRef<Any?>
                val operation8 = fourthArg as Function0<*>
                val capturer8 = thirdArg as ComposeMaskCollector
                val latch8 = fifthArg as CountDownLatch
                try {
                    // When shutdown is pending the operation is skipped and the result ref keeps
                    // its previous value.
                    if (!pendingShutdown8.get()) {
                        result8.element = operation8.invoke()
                    }
                } catch (e: Throwable) {
                    capturer8.config.logger.log("Session Replay main-thread hop failed: $e")
                } finally {
                    // The latch is counted down in finally, so the waiting thread is released
                    // whether the operation ran, was skipped or threw.
                    latch8.countDown()
                }
                return
            }
            10 -> {
                val pigeon_instanceArg8 = firstArg as WebViewClientHost
                val view8 = secondArg as WebView
                val fields8 = fourthArg as String
                val args8 = thirdArg as String?
                val urlArg8 = fifthArg as String
                val idArg8 = pigeon_instanceArg8.api.registrar
                val ids8 = ReplyCallback(20)
                // When the client instance is no longer registered, a failure value is built and
                // no message is sent over the channel.
                if (!(idArg8.instanceManager as InstanceRegistry).containsInstance(pigeon_instanceArg8)) {
                    ResultFactory.createFailure(
                        ChannelError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.",
                            ""
                        )
                    )
                } else {
                    val api8 = idArg8.binaryMessenger as MessengerHandle
                    val codec8 = idArg8.getCodec()
                    // The channel name must match the one the Dart side listens on. The payload
                    // order is instance, view, fourthArg, thirdArg, fifthArg.
                    MessageChannel(api8, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", codec8, null)
                        .send(
                            ListFactory.listOfItems(pigeon_instanceArg8, view8, fields8, args8, urlArg8),
                            ReplyHandler(26, ids8)
                        )
                }
                return
            }
            11 -> {
                val pigeon_instanceArg8 = firstArg as WebViewClientHost
                val view8 = secondArg as WebView
                val args8 = thirdArg as HttpAuthHandler
                val host8 = fourthArg as String
                val realm8 = fifthArg as String
                val idArg8 = pigeon_instanceArg8.api.registrar
                val ids8 = ReplyCallback(18)
                // The same registration check as above, and an unregistered instance again means
                // no message is sent.
                if (!(idArg8.instanceManager as InstanceRegistry).containsInstance(pigeon_instanceArg8)) {
                    ResultFactory.createFailure(
                        ChannelError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.",
                            ""
                        )
                    )
                } else {
                    val api8 = idArg8.binaryMessenger as MessengerHandle
                    val codec8 = idArg8.getCodec()
                    // The payload order is instance, view, auth handler, host, realm, matching the
                    // typed first constructor.
                    MessageChannel(api8, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", codec8, null)
                        .send(
                            ListFactory.listOfItems(pigeon_instanceArg8, view8, args8, host8, realm8),
                            ReplyListener(3, ids8)
                        )
                }
                return
            }
            12 -> {
                val viewRef8 = firstArg as AtomicReference<Any?>
                val view8 = secondArg as View
                val masks8 = fourthArg as List<*>
                val latch8 = thirdArg as CountDownLatch
                val logger8 = fifthArg as ILogger
                try {
                    // The hierarchy holds a single window list, and the node built from the given
                    // view is its only root.
                    val windows8 = ArrayList<ViewHierarchyNode>(1)
                    val viewHierarchy8 = ViewHierarchy("android_view_system", windows8)
                    val node8 = ViewHierarchyEventProcessor.e(view8)
                    windows8.add(node8)
                    ViewHierarchyEventProcessor.d(view8, node8, masks8)
                    // The hierarchy is published before the latch is counted down, so a waiter
                    // that reads the reference after await sees it. On a Throwable, the failure is
                    // logged at ERROR level.
                    viewRef8.set(viewHierarchy8)
                    latch8.countDown()
                } catch (t: Throwable) {
                    logger8.log(
                        SentryLevel.ERROR,
                        "Failed to process view hierarchy.",
                        t
                    )
                }
                return
            }
            else -> {
                // Every taskId outside 0 through 12 ends up in this branch.
                val bitmapRef8 = firstArg as AtomicReference<Any?>
                val activity8 = secondArg as Activity
                val options8 = fourthArg as SentryScreenshotOptions
                val logger8 = thirdArg as ILogger
                val latch8 = fifthArg as CountDownLatch
                try {
                    // The reference receives whatever the capture call returns for this activity,
                    // options and logger.
                    bitmapRef8.set(
                        io.sentry.config.a.b(activity8, options8, logger8)
                    )
                } finally {
                    latch8.countDown()
                }
                return
            }
        }
    }
}
