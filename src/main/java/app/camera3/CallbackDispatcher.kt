/*
 * Routes callbacks from many unrelated libraries through one object, where a kind code and two
 * stored values, target and argument, decide what each interface method does. Most methods ignore
 * kind: they cast target and argument to the types their callback expects and forward the call.
 * Only then, attachCompleter and the Task onComplete switch on kind. The messaging token flow
 * chains two instances: the kind 3 continuation builds a kind 4 continuation over the same rpc,
 * with the received id as its argument, and that kind 4 step submits the event call. Pairing a
 * kind with target or argument types its branch does not expect fails with ClassCastException at
 * the cast.
 */
package app.camera3

import TaskCallback
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.camera.core.processing.util.GLUtils.InputFormat
import app.actions.L8Action
import app.apicall.ApiCallBuilder
import app.bridge.Completer
import app.concurrent.Waiter
import app.collection.RequestMap
import app.components.ValueHolder
import app.contextmenu.functions.OneArgFunction
import app.delegate.BindingResult
import app.dispatch4.DispatchTask
import app.dispatch.Service
import app.dualglprocessor.DualGlSurfaceProcessor
import app.events.EventApi
import app.events.EventInfo
import app.eventsink.EventSink
import app.firebase.FirebaseAppInitializer
import app.firebase.HolderFlag
import app.glprocessor.GlSurfaceProcessor
import app.glutil.SwitchThemeOverlay
import app.inapp.BillingHandler
import app.inapp.Discount
import app.inapp.Manager
import app.inapp.NotFoundIDs
import app.inapp.OfferInfo
import app.inapp.PhaseInfo
import app.inapp.PriceInfo
import app.inapp.ProductInfo
import app.inapp.ProductListResponse
import billing.ResultCallback
import app.bridge2.TaggedHolder
import app.installations.AnalyticsResult
import app.installations.Dispatcher
import app.loading.LoadData
import app.media.EventConsumer
import app.mediasource.EventDispatcher
import app.messaging.MessagingUtils
import app.naming.FirebaseAppNames
import app.playback.MediaEventListener
import app.registry.ComponentFactory
import app.results.Callbacks
import app.rpc.MessagingRpc
import app.runners.EventRunner
import app.runtime.FirebaseMessagingBridge
import app.sdk.InputFrame
import app.sdk.MimeTypeKind
import app.sdk.PermissionState
import app.sdk.PlayerControl
import app.settings.AppSettings
import app.tasks.FailedTasks
import app.translate.BillingUtils
import app.versioning.ValueExtractor
import billing.BillingResult
import billing.ProductDetails
import billing.ThreadFactoryNamed
import billing.UnfetchedProduct
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.messaging.IntentTaskService
import com.google.firebase.messaging.RequestDeduplicator
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.None
import com.mapbox.maps.FeatureStateOperationCallback
import com.mapbox.maps.StyleLoaded
import com.mapbox.maps.StyleLoadedCallback
import com.mapbox.maps.StylePackLoadProgress
import com.mapbox.maps.StylePackLoadProgressCallback
import com.mapbox.maps.mapbox_maps.MapInterfaceController
import com.mapbox.maps.mapbox_maps.StyleDefaultViewportState
import com.mapbox.maps.mapbox_maps.offline.OfflineController
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetDescriptor
import io.ably.lib.http.Http
import io.ably.lib.http.HttpScheduler
import io.ably.lib.rest.Auth
import io.ably.lib.rest.MessageEditsMixin
import io.ably.lib.types.AblyException
import io.ably.lib.types.Callback
import io.ably.lib.types.ErrorInfo
import io.flutter.plugins.inapppurchase.PlatformProductType
import io.flutter.plugins.inapppurchase.PlatformRecurrenceMode
import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class CallbackDispatcher : ViewIndexingTrigger.OnShakeListener, Continuation<Any?, Any?>, OnCompleteListener<Any?>,
  FeatureStateOperationCallback, StyleLoadedCallback, StylePackLoadProgressCallback, PlayerControl,
  Waiter, EventConsumer, FileDownloadTask.Callback, ComponentFactory, Auth.AuthUpdateResult, Http.Execute<Any?> {

  /**
   * Read only by then, attachCompleter and the Task onComplete; every other method behaves the
   * same whatever its value.
   */
  val kind: Int
  /**
   * The receiver of the forwarded call, whose expected type depends on which interface method is
   * invoked; the same holds for argument.
   */
  val target: Any?
  val argument: Any?

  constructor(
    kind: Int,
    target: Any?,
    argument: Any?,
  ) {
    this.kind = kind
    this.target = target
    this.argument = argument
  }

  /**
   * Builds the kind 20 instance, whose attachCompleter schedules renderer initialization on this
   * GlSurfaceProcessor with the given output config.
   */
  constructor(target: GlSurfaceProcessor, arg: MimeTypeKind) : this(20, target, arg) {
    val map = Collections.EMPTY_MAP
  }

  /**
   * No branch of attachCompleter names kind 23, so this instance falls into the else branch, which
   * drives the DualGlSurfaceProcessor.
   */
  constructor(target: DualGlSurfaceProcessor, arg: MimeTypeKind) : this(23, target, arg) {
    val map = Collections.EMPTY_MAP
  }

  override fun run(expected: Expected<String, None>) {
    MapInterfaceController.onFeatureStateOperation(
      target as OneArgFunction,
      argument as FeaturesetDescriptor,
      expected,
    )
  }

  override fun run(styleLoaded: StyleLoaded) {
    val viewportState = argument as StyleDefaultViewportState
    StyleDefaultViewportState.onStyleLoaded(target as OneArgFunction, viewportState, styleLoaded)
  }

  override fun run(styleLoadProgress: StylePackLoadProgress) {
    OfflineController.onStylePackLoadProgress(
      target as OfflineController,
      argument as String,
      styleLoadProgress,
    )
  }

  /**
   * YUV is chosen only when the permission state is active and the frame reports YUV input. For
   * example, an active state with a non-YUV frame keeps DEFAULT.
   */
  override fun applyInputFormat(inputFrame: InputFrame) {
    val processor = target as GlSurfaceProcessor
    var inputFormat = InputFormat.DEFAULT
    if ((argument as PermissionState).state.isActive() && inputFrame.hasYuvInput) {
      inputFormat = InputFormat.YUV
    }
    val renderer = processor.renderer
    SwitchThemeOverlay.requireInitialized(renderer.initialized as AtomicBoolean, true)
    SwitchThemeOverlay.requireGlThread(renderer.glThread as Thread)
    // Only rebuild the program when the requested format differs from the current one.
    if ((renderer.inputFormat as InputFormat) != inputFormat) {
      // The new format is stored before updateProgram, so the renderer already holds it when the
      // program is rebuilt.
      renderer.inputFormat = inputFormat
      renderer.updateProgram(renderer.programConfig)
    }
  }

  /**
   * The window index and media period id are read from the dispatcher each time an event is
   * delivered, not when this object is built, and are passed with the stored load data.
   */
  override fun accept(event: Any?) {
    val listener = event as MediaEventListener
    val dispatcher = target as EventDispatcher
    val windowIndex = dispatcher.windowIndex
    val loadData = argument as LoadData
    listener.onMediaEvent(windowIndex, dispatcher.mediaPeriodId, loadData)
  }

  /**
   * Returns a BindingResult that pairs target, used as a string key, with a value picked by the
   * extractor's type: 12 gives the target SDK, 13 the min SDK, 14 a form-factor name, and any
   * other type the installer package name. Each missing value becomes an empty string, never null.
   */
  override fun create(container: ValueHolder): Any {
    val context = container.get(Context::class.java) as Context
    val str =
      when ((argument as ValueExtractor).type) {
        12 -> {
          val applicationInfo: ApplicationInfo? = context.applicationInfo
          if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
        }
        13 -> {
          val applicationInfo: ApplicationInfo? = context.applicationInfo
          if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
        }
        14 -> {
          // Checks run in this order, so a device reporting both television and watch features
          // yields tv; a device with none of the four yields an empty string.
          when {
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) -> "tv"
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH) -> "watch"
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) -> "auto"
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_EMBEDDED) -> "embedded"
            else -> ""
          }
        }
        else -> {
          val installerPackageName =
            context
              .packageManager
              .getInstallerPackageName(context.packageName)
          // A null installer name becomes an empty string; a non-null one passes through safeValue
          // before it is stored.
          if (installerPackageName != null) FirebaseCommonRegistrar.safeValue(installerPackageName) else ""
        }
      }
    return BindingResult(target as String, str)
  }

  /** The product details answer: app/inapp/BillingHandler.onProductDetailsResponse. */
  fun onProductDetailsResponse(result: BillingResult, input: TaggedHolder) {
    (target as BillingHandler).onProductDetailsResponse(result, input, argument as ResultCallback)
  }

  fun onDismiss(event: DismissEvent) {
    (target as HolderFlag).active = false
    (argument as DismissListener).onDismiss(event)
  }

  /**
   * Kinds 3 and 4 are the two steps of the token request chain. Every other kind removes the
   * argument's entry from the deduplicator and returns the input task unchanged.
   */
  override fun then(input: Task<Any?>): Any? {
    return when (kind) {
      3 -> {
        val rpc = target as MessagingRpc
        val task: Task<*>
        // A failed input turns into a failed task. A failure with no exception is wrapped as an
        // ExecutionException around a RuntimeException, so the failed task always carries a cause.
        if (!input.isSuccessful) {
          task = FailedTasks.forException(
            input.exception ?: ExecutionException(RuntimeException("Unexpected Error")),
          )
        } else {
          val id = input.result as String
          // Each call creates its own single-thread executor to run the kind 4 continuation, and
          // the listener below shuts it down once the token task completes.
          val networkExecutor =
            Executors.newSingleThreadExecutor(
              ThreadFactoryNamed(
                "Firebase-Messaging-Network-Io",
              ),
            )
          val tokenTask =
            (rpc.installations as Dispatcher)
              .requestToken()
              .continueWithTask(
                networkExecutor,
                CallbackDispatcher(4, rpc, id) as Continuation<Any?, Task<Any?>>,
              )
          // The shutdown listener runs on the stored executor, which is also the executor the
          // final continuation uses.
          tokenTask.addOnCompleteListener(argument as ExecutorService) { networkExecutor.shutdown() }
          val bridge = FirebaseMessagingBridge(id, 8)
          // The result of this step is the token task continued with a FirebaseMessagingBridge
          // built over the id.
          task = tokenTask.continueWith(argument as ExecutorService, bridge)
        }
        task
      }
      4 -> {
        val rpc = target as MessagingRpc
        val task: Task<*>
        if (!input.isSuccessful) {
          task = FailedTasks.forException(
            input.exception ?: ExecutionException(RuntimeException("Unexpected Error")),
          )
        } else {
          val token = (input.result as AnalyticsResult).token
          val firebaseApp = rpc.app as FirebaseAppInitializer
          firebaseApp.checkNotDeleted()
          val options = firebaseApp.options
          val applicationId = options.applicationId
          firebaseApp.checkNotDeleted()
          val appKey = FirebaseAppNames.persistenceKey(firebaseApp)
          // The event info combines the app's persistence key, API key and application id with the
          // id passed in from the kind 3 step and the token fetched from installations.
          val eventInfo = EventInfo(
            appKey,
            options.apiKey,
            applicationId,
            argument as String,
            token,
          )
          val client = rpc.client as EventSink
          // The call is submitted with the event feature and an EventRunner built over this client
          // and event info; the returned task is the result of the chain.
          task = client.submit(
            0,
            ApiCallBuilder.builder().apply {
              this.features = arrayOf(EventApi.feature)
              this.runner = EventRunner(19, client, eventInfo)
              this.methodKey = 39001
            }
              .build(),
          )
        }
        task
      }
      else -> {
        // The entry is removed while holding the deduplicator's monitor, so the removal does not
        // interleave with other code synchronized on it.
        val deduplicator = target as RequestDeduplicator
        val str = argument as String
        synchronized(deduplicator) {
          (deduplicator.requestsInFlight as RequestMap).remove(str)
        }
        input
      }
    }
  }

  @Throws(AblyException::class)
  override fun execute(scheduler: HttpScheduler, callback: Callback<Any?>) {
    MessageEditsMixin.executeRequest(
      target as MessageEditsMixin,
      argument as String,
      scheduler,
      callback,
    )
  }

  /**
   * Both branches pass the completer into a DispatchTask run through executeSafely and return the
   * same description string; only the processor type differs.
   */
  override fun attachCompleter(completer: Completer): Any {
    return when (kind) {
      20 -> {
        val processor = target as GlSurfaceProcessor
        val map = Collections.EMPTY_MAP
        val outputConfig = argument as MimeTypeKind
        processor.executeSafely(
          DispatchTask(
            processor,
            outputConfig,
            completer,
          ),
          L8Action(14),
        )
        "Init GlRenderer"
      }
      else -> {
        val processor = target as DualGlSurfaceProcessor
        val map = Collections.EMPTY_MAP
        val outputConfig = argument as MimeTypeKind
        processor.executeSafely(
          DispatchTask(
            processor,
            outputConfig,
            completer,
          ),
          L8Action(14),
        )
        "Init GlRenderer"
      }
    }
  }

  override fun onComplete(file: File) {
    ModelManager.TaskHandler.onModelDownloaded(
      target as ModelManager.TaskHandler,
      argument as Model,
      file,
    )
  }

  override fun onShake() {
    val str = argument as String
    CodelessManager.handleShake(target as AppSettings, str)
  }

  override fun onUpdate(fetchedNewToken: Boolean, reason: ErrorInfo?) {
    val tokenDetails = argument as Auth.TokenDetails
    Auth.onRenewComplete(
      target as Auth.RenewAuthResult,
      tokenDetails,
      fetchedNewToken,
      reason,
    )
  }

  /**
   * Kind 2 finishes the stored intent. Kinds 9, 10, 12, 13 and 15 to 18 deliver the task result to
   * the stored callback, while 11 and 14 deliver its status. Any other kind reports to the stored
   * Callbacks.
   */
  override fun onComplete(result: Task<Any?>) {
    when (kind) {
      2 -> {
        (target as IntentTaskService).finishTask(argument as Intent)
      }
      9, 10, 12, 13, 15, 16, 17, 18 -> {
        val callback = argument as TaskCallback
        (target as Service).deliverResult(result, callback)
      }
      11, 14 -> {
        val callback = argument as TaskCallback
        (target as Service).deliverStatus(result, callback)
      }
      else -> {
        target as MessagingUtils
        val successful = result.isSuccessful
        val callbacks = argument as Callbacks
        // On success the raw task result goes through unchanged.
        if (successful) {
          callbacks.success(result.result)
        } else {
          // A failure reports code unknown with the exception message. When there is no exception,
          // a fixed fallback text is used instead, so the details map always holds both keys.
          val exception = result.exception
          callbacks.error(
            "firebase_messaging",
            exception?.message,
            HashMap<String, Any?>().apply {
              put("code", "unknown")
              if (exception != null) {
                this["message"] = exception.message
              } else {
                this["message"] = "An unknown error has occurred."
              }
            },
          )
        }
      }
    }
  }
}
