/*
 * Bundles twenty-one small suspend bodies into one class and picks one by the integer dtoType.
 * They write preferences, launch collector tasks, complete navigation entries, consume rendered
 * frames, track view groups, build avatar bitmaps, open PDFs, fetch analytics settings and stop a
 * recording session. A caller builds an instance that holds the values the chosen body needs, then
 * either calls invoke with two arguments or lets the coroutine machinery call create and then
 * invokeSuspend. create copies the captured fields into a fresh instance bound to the given
 * completion, and for some types stores the lambda's first argument as argument. invokeSuspend
 * then casts argument, fieldErrorMessage and fieldMessage to the types its branch expects.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import com.segment.analytics.kotlin.core.Settings
import com.uxcam.screenaction.compose.RadiographyFork
import com.uxcam.screenaction.log.Verbose
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.URL
import java.util.Locale
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart

/**
 * Suspend lambda whose body is chosen by [dtoType]; [argument], [fieldErrorMessage] and
 * [fieldMessage] hold the values that body works on.
 */
@Suppress("UNCHECKED_CAST")
class TaskCoroutine : BaseSuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in create and invokeSuspend. Values 0 to 19 have their own branch, and
     * every other value falls to the final branch, which create rebuilds as 20.
     */
    @JvmField val dtoType: Int
    /**
     * Mutable because create sets it after construction for types 0, 1, 3, 8, 9, 12 and 16. For
     * those types it receives the lambda's first argument, or for type 3 the holder of a
     * ChannelValue. Every other type carries it over from the instance it was created from.
     */
    @JvmField var argument: Any? = null
    /**
     * Holds whatever first captured value the branch needs, whatever its name suggests. It is a
     * string for types 0, 15 and 16, and a coordinator, navigator, canvas, reducer or similar
     * elsewhere.
     */
    @JvmField val fieldErrorMessage: Any?
    @JvmField val fieldMessage: Any?

    constructor(key: PreferenceKey, value: String, resultContinuation: Continuation<*>?) : super(2, resultContinuation) {
        // Used for type 16 only. The key lands in fieldMessage and the value in fieldErrorMessage,
        // the reverse of the parameter order, and invokeSuspend reads them back the same way.
        dtoType = 16
        fieldMessage = key
        fieldErrorMessage = value
    }

    /**
     * General constructor, used by create for the types that carry argument forward from the
     * existing instance.
     */
    constructor(
        argument: Any?,
        fieldErrorMessage: Any?,
        fieldMessage: Any?,
        resultContinuation: Continuation<*>?,
        dtoType: Int,
    ) : super(2, resultContinuation) {
        this.dtoType = dtoType
        this.argument = argument
        this.fieldErrorMessage = fieldErrorMessage
        this.fieldMessage = fieldMessage
    }

    /**
     * Leaves argument null. create fills it in afterwards from the lambda's first argument for the
     * types that need it.
     */
    constructor(
        fieldErrorMessage: Any?,
        fieldMessage: Any?,
        resultContinuation: Continuation<*>?,
        dtoType: Int,
    ) : super(2, resultContinuation) {
        this.dtoType = dtoType
        this.fieldErrorMessage = fieldErrorMessage
        this.fieldMessage = fieldMessage
    }

    /**
     * Body of type 15. It downloads the settings JSON for the write key in fieldErrorMessage from
     * the host in fieldMessage and returns the parsed Settings. Any exception in the request, the
     * read or the parse is caught and reported with a URL rebuilt from the same host and key, and
     * the method then returns null instead of settings.
     */
    private fun fetchSettings(result: Result<Any?>): Any? {
        result.getOrThrow()
        val analytics = argument as AnalyticsClient
        AnalyticsLog.log(analytics, "Fetching settings on " + Thread.currentThread().name)
        val writeKey = fieldErrorMessage as String
        val cdnHost = fieldMessage as String
        val error = try {
            val input = SettingsHttpClient(writeKey, analytics.configuration.requestFactory).settings(cdnHost).inputStream
            // A null stream is treated as an empty body, which then goes to the parser like any
            // other text.
            val body = if (input == null) {
                ""
            } else {
                // use closes the reader, and the stream under it, even when reading throws.
                BufferedReader(InputStreamReader(input, Charsets.UTF_8), 8192).use { reader -> Conversions.readAll(reader) }
            }
            AnalyticsLog.log(analytics, "Fetched Settings: " + body)
            // Returning from inside try skips the reporting below, so only a caught exception
            // reaches it.
            return JsonFormats.lenient.parse(body, SerializerAdapters.adapt(Settings.serializer())) as Settings
        } catch (e: Exception) {
            // The try expression yields the exception itself so that it can be reported after the
            // block.
            e
        }
        ErrorReporting.report(
            analytics,
            AnalyticsFailure.SettingsFetch(
                AnalyticsFailure.Network(URL("https://" + cdnHost + "/projects/" + writeKey + "/settings"), error)
            ),
            "Failed to fetch settings",
            "analytics_mobile.invoke.error",
            ThrowableText.stackTraceOf(error),
            ErrorMetadataBuilder(20, error, writeKey),
        )
        // Callers get null rather than an exception when settings cannot be fetched.
        return null
    }

    /**
     * Builds the instance that will actually run for a given completion, copying the captured
     * fields over. Types 0, 1, 8, 9, 12 and 16 take argument from value, and type 3 unwraps value
     * as a ChannelValue and keeps its holder. The remaining types keep the argument captured here
     * and ignore value. Any dtoType outside 0 to 19 becomes 20, which selects the final branch of
     * invokeSuspend.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return when (dtoType) {
            0 -> {
                val task = TaskCoroutine(fieldErrorMessage, fieldMessage, completion, 0)
                task.argument = value
                task
            }
            1 -> {
                val task = TaskCoroutine(fieldErrorMessage, fieldMessage, completion, 1)
                task.argument = value
                task
            }
            2 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 2)
            3 -> {
                val task = TaskCoroutine(fieldErrorMessage, fieldMessage, completion, 3)
                // value must be a ChannelValue here, or the cast throws ClassCastException.
                task.argument = (value as ChannelValue).holder
                task
            }
            4 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 4)
            5 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 5)
            6 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 6)
            7 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 7)
            8 -> {
                val task = TaskCoroutine(fieldErrorMessage, fieldMessage, completion, 8)
                task.argument = value
                task
            }
            9 -> {
                val task = TaskCoroutine(fieldErrorMessage, fieldMessage, completion, 9)
                task.argument = value
                task
            }
            10 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 10)
            11 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 11)
            12 -> {
                val task = TaskCoroutine(fieldErrorMessage, fieldMessage, completion, 12)
                task.argument = value
                task
            }
            13 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 13)
            14 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 14)
            15 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 15)
            16 -> {
                // Goes through the type-16 constructor, so the fields are passed back in swapped
                // order and end up where they started.
                val task = TaskCoroutine(fieldMessage as PreferenceKey, fieldErrorMessage as String, completion)
                task.argument = value
                task
            }
            17 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 17)
            18 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 18)
            19 -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 19)
            else -> TaskCoroutine(argument, fieldErrorMessage, fieldMessage, completion, 20)
        }
    }

    /**
     * Starts the body at once with a Unit success result. For every type except 19, the caller
     * gets back whatever invokeSuspend returns.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (dtoType) {
            // Type 3 builds its instance directly instead of calling create, but with the same
            // outcome as create's type-3 branch: the holder of the ChannelValue becomes argument.
            3 -> {
                val value = (p1 as ChannelValue).holder
                val task = TaskCoroutine(fieldErrorMessage, fieldMessage, p2 as Continuation<*>, 3)
                task.argument = value
                return task.invokeSuspend(Result.success(Unit))
            }
            // The type-19 result is dropped and null is returned; that branch of invokeSuspend
            // also yields null.
            19 -> {
                (create(p1, p2 as Continuation<*>) as TaskCoroutine).invokeSuspend(Result.success(Unit))
                return null
            }
            else -> return (create(p1, p2 as Continuation<*>) as TaskCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Runs the body for dtoType against the captured fields. Each branch calls result.getOrThrow,
     * so a failed resume result is rethrown instead of running the body. Types 3, 12, 16 and 18
     * read or cast fields first, and those casts can throw ClassCastException before the check.
     * Most branches return Unit; type 7 returns a bitmap, 9 the second launch's result, 12 a PDF
     * outcome, 15 Settings or null, and 19 null.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (dtoType) {
            // Type 0 stores both strings, each encoded through ValueCodec, under two fixed keys:
            // fieldErrorMessage first, then fieldMessage.
            0 -> {
                result.getOrThrow()
                val prefs = argument as EditablePreferences
                prefs.store(StoredKeys.primaryKey, ValueCodec.encode(fieldErrorMessage as String))
                prefs.store(StoredKeys.secondaryKey, ValueCodec.encode(fieldMessage as String))
                Unit
            }
            // Type 1 launches three tasks in the given scope, all sharing the coordinator's source
            // flow and the sink in fieldMessage. The cast of sourceFlow throws if it is not a
            // SharedSource.
            1 -> {
                result.getOrThrow()
                val scope = argument as TaskScope
                val coordinator = fieldErrorMessage as FlowCoordinator
                val source = coordinator.sourceFlow as SharedSource
                val sink = fieldMessage as StateSink
                SharedUtils.launch(scope, null, null, CollectTask(source, sink, coordinator, null), 3)
                SharedUtils.launch(scope, null, null, CollectTask(coordinator, source, sink, null), 3)
                SharedUtils.launch(scope, null, null, FlowTask(source, sink, null, 27), 3)
                Unit
            }
            // Type 2 marks as complete each entry of the observed set that is neither in
            // transition on the navigator's state nor in the shown list. Example: with entries {A,
            // B, C}, A in transition and B shown, only C is marked complete.
            2 -> {
                result.getOrThrow()
                val entries = (argument as ObservableState).value as Set<*>
                val navigator = fieldErrorMessage as PopupNavigator
                val shown = fieldMessage as EntryList
                for (entry in entries as Iterable<StackEntry>) {
                    // navState is called again for each entry, so the transition list is re-read
                    // on every pass of the loop.
                    if (!(navigator.navState().inTransition.flow.value as List<*>).contains(entry) && !shown.contains(entry)) {
                        navigator.navState().markComplete(entry)
                    }
                }
                Unit
            }
            // Type 3 keeps the latest value received from a channel in a shared reference. A
            // normal value overwrites the reference. A failure rethrows its exception if it has
            // one; otherwise it cancels the job and stores the finished sentinel.
            3 -> {
                // Unlike most branches, this one reads argument before getOrThrow. argument was
                // set by create or invoke from the ChannelValue holder.
                val received = argument
                result.getOrThrow()
                val latest = fieldErrorMessage as Ref.ObjectRef<Any?>
                // A ChannelFailure is never stored as the latest value.
                val failed = received is ChannelFailure
                if (!failed) {
                    latest.element = received
                }
                val job = fieldMessage as Cancellable
                if (failed) {
                    val e = ChannelValue.exceptionOf(received)
                    if (e != null) {
                        throw e
                    }
                    // A failure without an exception ends collection: the job is cancelled with a
                    // StopSignal, and the reference is set to the finished sentinel.
                    job.cancel(StopSignal())
                    latest.element = Sentinels.finished
                }
                Unit
            }
            // Type 4 hands the pending frame to the consumer at most once and clears the pending
            // slot on every path. An empty slot does nothing. The handle comes from a shared
            // reference and must already be set, or UninitializedPropertyAccessException is
            // thrown.
            4 -> {
                result.getOrThrow()
                val pending = argument as Ref.ObjectRef<Any?>
                val slot = pending.element as FrameSlot?
                if (slot == null) {
                    Unit
                } else {
                    val releaser = slot.releaser
                    val bitmap = slot.bitmap as Bitmap?
                    val handle = (fieldErrorMessage as Ref.ObjectRef<Any?>).element
                        ?: throw UninitializedPropertyAccessException("lateinit property handle has not been initialized")
                    // only the caller that moves the handle from 0 to 2 may consume the frame
                    if ((handle as RenderHandle).state.compareAndSet(0, 2)) {
                        // On success the consumer receives the bitmap, its metadata and its
                        // releaser, and the slot is cleared without disposing the bitmap here.
                        try {
                            (fieldMessage as FrameConsumer).invoke(bitmap, slot.metadata, releaser)
                            pending.element = null
                        } catch (e: Throwable) {
                            // If the consumer throws, the bitmap is disposed through its releaser
                            // and the slot is cleared before the error propagates, so the frame is
                            // not left pending.
                            if (bitmap != null) {
                                SharedUtils.disposeBitmap(bitmap, releaser as Function1<Bitmap, Unit>)
                            }
                            pending.element = null
                            throw e
                        }
                    } else {
                        // When the handle was not in state 0, the frame is disposed instead of
                        // consumed.
                        if (bitmap != null) {
                            SharedUtils.disposeBitmap(bitmap, releaser as Function1<Bitmap, Unit>)
                        }
                        pending.element = null
                    }
                    Unit
                }
            }
            // Type 5 resets the overlay tracker, then tracks each root view that is a ViewGroup
            // plus the extra group in fieldMessage. Roots whose view is not a ViewGroup are
            // skipped.
            5 -> {
                result.getOrThrow()
                val tracker = (argument as WindowCapture).overlayTracker
                tracker.reset()
                val roots = (fieldErrorMessage as ScreenState).roots
                val groups = ArrayList<ViewGroup>()
                for (root in roots as Iterable<RootViewInfo>) {
                    val view = root.view
                    val group = if (view is ViewGroup) view else null
                    if (group != null) {
                        groups.add(group)
                    }
                }
                // Converting the list to a set drops duplicates, so the extra group is tracked
                // once even when it is also one of the roots.
                val iterator = CollectionOps.toList(
                    CollectionOps.toSet(CollectionOps.plus(groups, ListFactory.single(fieldMessage as ViewGroup)))
                ).iterator()
                while (iterator.hasNext()) {
                    tracker.track(iterator.next() as ViewGroup)
                }
                Unit
            }
            // Type 6 registers one callback on the animated drawable that wraps the start and end
            // actions. Nothing here unregisters it, so running this twice registers two callbacks.
            6 -> {
                result.getOrThrow()
                val drawable = argument as AnimatedImageDrawable
                val onStart = fieldErrorMessage as Function0<*>
                val onEnd = fieldMessage as Function0<*>
                drawable.registerAnimationCallback(AnimationCallbackAdapter(onStart, onEnd))
                Unit
            }
            // Type 7 builds a square avatar bitmap, 48 dp on each side, from the first character
            // of the trimmed name upper-cased in the default locale, on the style's background
            // color. If the initials drawable cannot be built, the error is logged and a
            // placeholder drawable in the same color is used.
            7 -> {
                result.getOrThrow()
                val context = argument as Context
                val name = fieldErrorMessage as String
                val color = (fieldMessage as AvatarStyle).backgroundColor
                val size = DisplayUnits.dpToPx(context, 48.0f)
                // The predicate it <= ' ' also strips control characters, not only spaces.
                // Example: "  bo" gives the initial "b", rendered as "B"; a blank name gives an
                // empty initial.
                val trimmed = name.trim { it <= ' ' }
                val initial = if (trimmed.isEmpty()) "" else trimmed[0].toString()
                val drawable: Drawable = try {
                    InitialsDrawable(initial.uppercase(Locale.getDefault()), color)
                } catch (e: Exception) {
                    AvatarSupport.logger.log(ErrorText.appendTo(e, StringBuilder("Failed to generate initials avatar: ")))
                    PlaceholderAvatarDrawable(context, color)
                }
                Conversions.toBitmap(drawable, size, size)
            }
            // Type 8 stores the Long in fieldMessage under the key in fieldErrorMessage.
            8 -> {
                result.getOrThrow()
                val prefs = argument as EditablePreferences
                prefs.set(fieldErrorMessage as PreferenceKey, fieldMessage as Long)
                Unit
            }
            // Type 9 starts two observer tasks for the same presenter and binder, both with
            // CoroutineStart.UNDISPATCHED as the start mode. The second launch's result is the
            // value this branch returns.
            9 -> {
                result.getOrThrow()
                val scope = argument as TaskScope
                val start = CoroutineStart.UNDISPATCHED
                val presenter = fieldErrorMessage as Presenter
                val binder = fieldMessage as ViewBinder
                SharedUtils.launch(scope, null, start, ObserverTask(presenter, binder, null, 1), 1)
                SharedUtils.launch(scope, null, start, ObserverTask(presenter, binder, null, 2), 1)
            }
            // Type 10 reacts only to TextSubmitted events: it replaces the editor state with the
            // submitted text and a collapsed selection, then runs the callback. Example:
            // submitting "hello" sets the selection to 5..5. Other events are ignored.
            10 -> {
                result.getOrThrow()
                val event = argument as InputEvent
                if (event is TextSubmitted) {
                    val state = fieldMessage as ObservableState
                    val text = event.text
                    val length = text.length
                    // caret placed at the end of the submitted text
                    val editorValue = EditorValue(4, text, SelectionRanges.of(length, length))
                    // The state is written before the callback runs, so a callback that reads it
                    // sees the new text.
                    state.value = editorValue
                    (fieldErrorMessage as Function0<*>).invoke()
                }
                Unit
            }
            // Type 11 collects, for each window root, the regions of the nodes found under its
            // root view. It adds one WindowRegions entry for each root that yields at least one
            // region. Nodes for which toRegion returns null are dropped.
            11 -> {
                result.getOrThrow()
                val roots = (argument as ScreenState).roots
                val scanner = fieldErrorMessage as ComposeScanner
                val found = fieldMessage as ArrayList<Any?>
                for (root in roots as Iterable<RootViewInfo>) {
                    try {
                        // requireNonNull throws NullPointerException when the root view is
                        // missing, and the catch below turns that into skipping the root.
                        val nodes = scanner.finder.findNodes(RootViewWrapper(Objects.requireNonNull(root.view.rootView)))
                        if (nodes.isEmpty()) {
                            continue
                        }
                        // Size comes from the root's bounds. Example: left 0, right 1080, top 0,
                        // bottom 2340 give a width of 1080 and a height of 2340.
                        val bounds = root.bounds
                        val width = (bounds.right - bounds.left).toFloat()
                        val height = (bounds.bottom - bounds.top).toFloat()
                        val regions = ArrayList<NodeRegion>()
                        val iterator = nodes.iterator()
                        while (iterator.hasNext()) {
                            val region = scanner.toRegion(iterator.next() as ScannedNode, root, width, height)
                            if (region != null) {
                                regions.add(region)
                            }
                        }
                        if (!regions.isEmpty()) {
                            found.add(WindowRegions(root, regions))
                        }
                    } catch (e: Exception) {
                        // a root that cannot be scanned is skipped
                    }
                }
                Unit
            }
            // Type 12 opens a PDF, either from a content URI or by downloading an https URL into a
            // temp file in the cache directory. It validates the file by opening and closing a
            // PdfRenderer, then returns PdfOpened with a fresh read-only descriptor and the temp
            // file, if any. A SecurityException during validation gives PdfAccessDenied and other
            // failures give PdfOpenFailed; each failure path deletes the temp file.
            12 -> {
                val context = fieldMessage as Context
                val source = fieldErrorMessage as PdfSource
                result.getOrThrow()
                var tempFile: File? = null
                var descriptor: ParcelFileDescriptor? = null
                val error = try {
                    // Only RemotePdf and LocalPdf are handled. Any other PdfSource throws, lands
                    // in the catch and becomes PdfOpenFailed.
                    if (source !is RemotePdf) {
                        if (source !is LocalPdf) {
                            throw NoWhenBranchMatchedException()
                        }
                        val uri = source.uri
                        // A local source must use the content scheme; anything else, such as a
                        // file URI, is refused before opening.
                        if (!UriSchemes.isContentUri(uri)) {
                            throw IllegalArgumentException(
                                "Refusing to open non-content LocalFile (scheme=" + uri.scheme + ")"
                            )
                        }
                        descriptor = context.contentResolver.openFileDescriptor(uri, "r")
                    } else {
                        val url = URL(source.url)
                        val host: String? = url.host
                        // The URL must use https, compared ignoring case, and have a non-blank
                        // host; otherwise the download is never attempted.
                        if (!StringChecks.equalsText(url.protocol, "https", true) || host == null
                            || StringChecks.isBlank(host)
                        ) {
                            throw IllegalArgumentException(
                                "Refusing to fetch non-https NetworkFile (scheme=" + url.protocol + ")"
                            )
                        }
                        // The temp file is created before the download, so the outer catch can
                        // delete it if copying fails.
                        val file = File.createTempFile("pdf_", ".pdf", context.cacheDir)
                        tempFile = file
                        val input = url.openConnection().inputStream
                        // Both streams are closed after the copy, whether it succeeds or throws.
                        input.use { stream ->
                            FileOutputStream(file).use { output -> StreamCopy.copy(stream, output) }
                        }
                        descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                    }
                    val opened = descriptor
                    if (opened != null) {
                        // render once to validate the file, then hand out a fresh descriptor
                        try {
                            // Constructing a PdfRenderer throws on a file it cannot parse, which
                            // fails the load. Both the renderer and the descriptor are closed
                            // after the check, so a new descriptor is opened for the caller.
                            PdfRenderer(opened).close()
                            opened.close()
                            val reopened = if (source is RemotePdf) {
                                ParcelFileDescriptor.open(tempFile!!, ParcelFileDescriptor.MODE_READ_ONLY)
                            } else {
                                if (source !is LocalPdf) {
                                    throw NoWhenBranchMatchedException()
                                }
                                context.contentResolver.openFileDescriptor(source.uri, "r")
                            }
                            if (reopened != null) {
                                // On success, the returned result holds the descriptor and the
                                // temp file; this branch does not delete the file.
                                return PdfOpened(reopened, tempFile)
                            }
                            tempFile?.delete()
                            return PdfOpenFailed(IllegalStateException("Failed to reopen file descriptor"))
                        } catch (e: SecurityException) {
                            opened.close()
                            tempFile?.delete()
                            return PdfAccessDenied.instance
                        }
                    }
                    tempFile?.delete()
                    return PdfOpenFailed(IllegalStateException("Failed to open file descriptor"))
                } catch (e: Exception) {
                    e
                }
                // Reached only through the catch. The descriptor, if one was opened, is closed and
                // the temp file removed before failing with the caught exception.
                descriptor?.close()
                tempFile?.delete()
                PdfOpenFailed(error)
            }
            // Type 13 paints a black layer over the canvas whose alpha comes from the window's dim
            // amount. Example: a dimAmount of 0.6 gives alpha 153, since 255 × 0.6 is truncated to
            // an int.
            13 -> {
                result.getOrThrow()
                val canvas = fieldErrorMessage as Canvas
                val root = fieldMessage as RootViewInfo
                try {
                    canvas.drawARGB((255.0f * root.layoutParams.dimAmount).toInt(), 0, 0, 0)
                } catch (e: Exception) {
                    // drawing the dim layer is best effort
                }
                Unit
            }
            // Type 14 raises the two boxes to the largest decor-view width and height seen so far.
            // It uses peekDecorView and falls back to decorView, which can create the view. A view
            // with zero width or height leaves both boxes unchanged.
            14 -> {
                result.getOrThrow()
                val screen = argument as ScreenState
                val view: View = screen.activity.window.peekDecorView() ?: screen.activity.window.decorView
                if (view.width > 0 && view.height > 0) {
                    val maxWidth = fieldErrorMessage as IntBox
                    // Each dimension is maxed on its own. Example: boxes at 1080 and 1920 with a
                    // 720 by 2400 view become 1080 and 2400.
                    maxWidth.value = Math.max(maxWidth.value, view.width)
                    val maxHeight = fieldMessage as IntBox
                    maxHeight.value = Math.max(maxHeight.value, view.height)
                }
                Unit
            }
            15 -> fetchSettings(result)
            // Type 16 stores the string under the key, reading the fields in the swapped order set
            // by the type-16 constructor.
            16 -> {
                val prefs = argument as EditablePreferences
                result.getOrThrow()
                prefs.set(fieldMessage as PreferenceKey, fieldErrorMessage as String)
                Unit
            }
            // Type 17 applies the reducer to the current model, writes the result back to the
            // shared reference and publishes it to the target. The reducer receives null when no
            // model has been set yet.
            17 -> {
                result.getOrThrow()
                val model = argument as Ref.ObjectRef<Any?>
                val reduced = (fieldErrorMessage as StateReducer).reduce(model.element as ScreenModel?)
                model.element = reduced
                val target = fieldMessage as ModelTarget
                target.current = reduced
                Unit
            }
            18 -> {
                val source = fieldMessage as ProgressSource
                val sink = fieldErrorMessage as ProgressSink
                result.getOrThrow()
                // The box must be shared across calls, because the next call reads the true
                // written below.
                val seen = argument as ValueBox
                // the first emission only marks the box; later ones forward the progress
                if (seen.value == true) {
                    sink.updateCurrent(source.current())
                    sink.updateTotal(source.total())
                }
                seen.value = true
                Unit
            }
            // Type 19 asks the fork for the compose screen action, passing null and the listener.
            // The return value is discarded and the branch yields null.
            19 -> {
                result.getOrThrow()
                (argument as RadiographyFork).getComposeScreenAction(null, fieldErrorMessage as ComposeActionListener)
                null
            }
            else -> {
                // The final branch serves type 20 and any other value. It stops the session
                // according to the plan's type and records in the shared boolean whether an upload
                // was triggered. A plan of any other type does nothing and leaves the flag
                // untouched. Each verbose log call has its own try block, so a logging failure is
                // only printed.
                result.getOrThrow()
                val coordinator = argument as SessionCoordinator
                val controller = coordinator.serviceController
                val plan = fieldErrorMessage as StopPlan
                val uploadFlag = fieldMessage as Ref.BooleanRef
                val uploadTracker = UploadTracker(uploadFlag)
                val label = plan.label()
                val crashInfo = plan.crashInfo()
                // A session counts as crashed only when crash info exists and reports a crash; the
                // value is used only in the log line.
                val crashed = crashInfo != null && crashInfo.isCrash()
                val tag = Verbose.LogTag.SESSION
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[COORDINATOR_STOP] Stopping=true IsCrashed=" + crashed + " Plan=" + plan::class.simpleName,
                            Verbose.LogLevel.INFO,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    // With upload, the uploader is obtained for the session before the service
                    // stops. finishSession then receives the session, upload policy, tracker and
                    // uploader, and the shared service state is reset last.
                    if (plan is StopWithUpload) {
                        val uploadJob = SessionFactories.uploaderFor.invoke(plan.session.id) as UploadJob
                        controller.stopService()
                        val stoppingTag = Verbose.LogTag.SESSION
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "[COORDINATOR_STOPPING_SERVICE] TriggeringUpload=" + !plan.uploadPolicy.isDeferred(),
                                    Verbose.LogLevel.INFO,
                                    stoppingTag,
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        controller.finishSession(plan.session, plan.uploadPolicy, uploadTracker, uploadJob)
                        SessionServiceController.resetState()
                        val completeTag = Verbose.LogTag.SESSION
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "[COORDINATOR_STOP_COMPLETE] Stopped=true UploadTriggered=" + !plan.uploadPolicy.isDeferred(),
                                    Verbose.LogLevel.INFO,
                                    completeTag,
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else if (plan is RollbackPlan) {
                        // Rollback neither stops the service nor resets state here; it passes the
                        // session and tracker to rollbackStart.
                        val sessionId = plan.session.id
                        val rollbackTag = Verbose.LogTag.SESSION
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "[COORDINATOR_ROLLBACK] Rolling back service start for stale session " + sessionId,
                                    Verbose.LogLevel.INFO,
                                    rollbackTag,
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        controller.rollbackStart(plan.session, uploadTracker)
                        val completeTag = Verbose.LogTag.SESSION
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "[COORDINATOR_ROLLBACK_COMPLETE] Rolled back " + sessionId,
                                    Verbose.LogLevel.INFO,
                                    completeTag,
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else if (plan is DiscardPlan) {
                        // Discard stops the service, records the stop against the latest history
                        // entry with the plan's label, resets state and sets the flag to true.
                        controller.stopService()
                        SessionServiceController.recordStop(plan.history.latest().key, label)
                        SessionServiceController.resetState()
                        uploadTracker.triggered.element = true
                        val completeTag = Verbose.LogTag.SESSION
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "[COORDINATOR_STOP_COMPLETE] Stopped=true UploadTriggered=false",
                                    Verbose.LogLevel.INFO,
                                    completeTag,
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else if (plan is NoOpPlan) {
                        // NoOp only clears the upload flag.
                        uploadTracker.triggered.element = false
                        val completeTag = Verbose.LogTag.SESSION
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "[COORDINATOR_STOP_COMPLETE] Stopped=true UploadTriggered=false",
                                    Verbose.LogLevel.INFO,
                                    completeTag,
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception thrown while stopping is logged, printed and then clears the
                    // upload flag.
                    val errorTag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "Failed to stop session and trigger upload: " + e.message,
                                Verbose.LogLevel.ERROR,
                                errorTag,
                            )
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                    val sessionTag = Verbose.LogTag.SESSION
                    // This report needs only verbose logging enabled, unlike the other logs here,
                    // which also need debug, and it includes the stack trace.
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[COORDINATOR_STOP_ERROR] Error=" + e.javaClass.simpleName + " Message=" + e.message +
                                    " Stack=" + ThrowableText.stackTraceOf(e),
                                Verbose.LogLevel.ERROR,
                                sessionTag,
                            )
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                    }
                    e.printStackTrace()
                    // A failed stop always leaves the flag false, whatever a branch set before
                    // throwing.
                    uploadTracker.triggered.element = false
                }
                Unit
            }
        }
    }
}
