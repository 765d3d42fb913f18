/*
 * Runs one of many unrelated zero-argument actions. The integer kind, fixed at construction,
 * selects a branch, and the untyped slots first and second are cast to whatever that branch
 * expects. Most branches perform a side effect and return Unit. Branches 4, 8, 22, 23, 24, 26, 27,
 * 28 and the default branch return a computed value instead. Apart from the three constructor
 * fields no state is kept, so an instance can be invoked again and reruns its branch each time. A
 * caller must pair kind with slot objects of the matching types, or the casts throw
 * ClassCastException.
 */
package unnamed

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.Window
import io.customer.messaginginapp.state.InAppMessagingManager
import io.customer.messaginginapp.state.InAppMessagingState
import io.customer.messaginginapp.ui.controller.InlineInAppMessageViewController
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.m5.home.data.Link
import io.intercom.android.sdk.models.Header
import io.intercom.android.sdk.models.PoweredBy
import io.intercom.android.sdk.models.Ticket
import io.intercom.android.sdk.survey.model.SurveyData
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import okio.BufferedSource
import okio.buffer

/**
 * Any kind outside 0 to 28 falls to the else branch, which treats the slots as a SourceGroup and
 * SourceOptions.
 */
class SwitchedLambda2(val kind: Int, val first: Any, val second: Any) : () -> Any? {

  /**
   * Fixes kind to 25 and stores the payload in first and the context in second, which is the order
   * the casts in branch 25 expect.
   */
  constructor(context: Context, payload: PushPayload) : this(25, payload, context)

  override fun invoke(): Any? {
    // Read once before the switch but used only by branch 26, when no alternative names are
    // collected, and by the default branch.
    val emptyMap = EmptyMaps.EMPTY
    when (kind) {
      0 -> {
        val requester = first as PermissionRequester
        val context = second as Context
        // POST_NOTIFICATIONS is a runtime permission only from API 33. On older devices the user
        // is sent to this app's system details screen instead.
        if (Build.VERSION.SDK_INT >= 33) {
          requester.launch(Manifest.permission.POST_NOTIFICATIONS, null)
        } else {
          // The package scheme with this app's package name points the settings intent at this
          // app's own details page.
          val uri = Uri.fromParts("package", context.packageName, null)
          val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
          context.startActivity(myAppSettings)
        }
        return Unit
      }
      1 -> {
        val handler = first as ActionHandler
        val scope = second as LaunchScope
        val tracker = handler.metricTracker
        val ticketTypeId = handler.ticketTypeId
        val conversationId = handler.conversationId
        // A null conversation id is recorded as an empty string, so the metric always gets a
        // conversation_id entry.
        val conversationIdOrEmpty = conversationId ?: ""
        val obj = tracker.createMetric("submitted", "create_ticket_form", "messenger", handler.args.from)
        obj.a(ticketTypeId, "ticket_type_id")
        obj.a(conversationIdOrEmpty, "conversation_id")
        tracker.track(obj)
        val state = handler.uiState
        // The launch happens only when the state holds content. In any other state only the metric
        // is tracked.
        if (state.value is ContentState) {
          val value = state.value
          val content = value as ContentState
          CoroutineLauncher.launch(
            ViewModelScopes.of(handler),
            handler.dispatcher,
            null,
            SuspendTask(content, handler, scope, null, 25),
            2
          )
        }
        return Unit
      }
      2 -> {
        (first as ActionHandler).updateItems(second as List<*>)
        return Unit
      }
      3 -> {
        val holder = first as ChannelHolder
        val m = second as Map<*, *>
        holder.channel.invokeMethod("inboxMessagesChanged", m, null)
        return Unit
      }
      4 -> {
        // The second slot is a provider called at invocation time, so the coordinates are current
        // when the action runs. The mapped result is then rounded into a packed int pair.
        val packed = OffsetMath.roundToPacked((first as PositionMapper).map((second as () -> LayoutCoords)()))
        return PackedIntPair(packed)
      }
      5 -> {
        val menuItem = first as TextContextMenuItem
        val menuScope = second as MenuScope
        menuItem.action.invoke(menuScope)
        return Unit
      }
      6 -> {
        (first as StateOwner).update(second as StateEntry, false)
        return Unit
      }
      7 -> {
        val function = first as (InputText) -> Unit
        val option = second as SurveyData.Step.Question.NumericRatingQuestionModel.RatingOption.EmojiRatingOption
        // Whatever option.c() returns is turned into a String and wrapped in InputText before
        // being handed to the callback.
        function.invoke(InputText(option.c().toString()))
        return Unit
      }
      8 -> {
        val serializer = first as EnumValuesSerializer
        val serialName = second as String
        // An overriding descriptor always wins. Only when it is null is a new descriptor built,
        // with one non-optional element per enum value, in array order, named by the constant's
        // name; for values A, B this gives elements "A" at 0 and "B" at 1.
        var result: PluginGeneratedSerialDescriptor? = serializer.overriddenDescriptor
        if (result == null) {
          val values = serializer.values
          result = EnumSerialDescriptor(serialName, values.size)
          for (e in values) {
            result.addElement(e.name, false)
          }
        }
        return result
      }
      9 -> {
        val account = first as Header.Expanded.SocialAccount
        val context = second as Context
        LinkOpener.open(account.a(), context, Injector.current.graph().appConfig.current(), false)
        return Unit
      }
      10 -> {
        val link = first as Link
        val context = second as Context
        val injector = Injector.current
        val tracker = injector.graph().metrics()
        // The click metric is tracked before the link is opened.
        tracker.track(tracker.createMetric("clicked", "external_link", "messenger", "home"))
        LinkOpener.open(link.b(), context, injector.graph().appConfig.current(), false)
        return Unit
      }
      11 -> {
        val file = first as Ticket.TicketAttribute.FilesAttribute.File
        val context = second as Context
        LinkOpener.open(file.c(), context, Injector.current.graph().appConfig.current(), false)
        return Unit
      }
      12 -> {
        val window = first as Window
        val view = second as View
        val frameTimer = FrameTimer2(view)
        val sdk = Build.VERSION.SDK_INT
        // The insets controller is chosen by API level, with separate ones for 35 and up, 30 to
        // 34, and below 30.
        val controller =
          if (sdk >= 35) InsetsControllerApi35(window, frameTimer)
          else if (sdk >= 30) InsetsControllerApi30(window, frameTimer)
          else InsetsControllerLegacy(window, frameTimer)
        controller.setLightBars(false)
        return Unit
      }
      // The built vector is written into the shared ObjectRef rather than returned, so the caller
      // reads it from the ref afterwards.
      13 -> {
        (first as Ref.ObjectRef<Any>).element = VectorUtils.build(
          second as VectorSpec,
          DefaultVectorOptions.INSTANCE
        )
        return Unit
      }
      14 -> {
        val function = first as (String, Any?) -> Unit
        val range = second as TaggedRange
        // The range's text is converted to a plain String before being passed on together with its
        // tag.
        val text = range.text.toString()
        function.invoke(text, range.tag)
        return Unit
      }
      15 -> {
        val function = first as (String) -> Unit
        val text = (second as Block).J()
        function.invoke(text)
        return Unit
      }
      16 -> {
        val navigator = first as BackNavigator
        val fallback = second as () -> Unit
        // When there is no previous entry there is nothing to pop back to, so the fallback runs
        // instead.
        if (navigator.previousEntry() == null) {
          fallback.invoke()
        } else {
          navigator.popBack()
        }
        return Unit
      }
      17 -> {
        val viewModel = first as HelpCenterViewModel
        val text = second as String
        viewModel.runAction(SuspendAction(viewModel, text, null, 5))
        return Unit
      }
      18 -> {
        (first as HelpCenterViewModel).updateSelection(second as Set<*>)
        return Unit
      }
      19 -> {
        val scope = first as LaunchScope
        val config = second as ScreenConfig
        CoroutineLauncher.launch(scope, null, null, SuspendJob(config, null, 13), 3)
        return Unit
      }
      20 -> {
        val window = first as Window
        val colorState = second as FloatState
        val decorView = window.decorView
        // Unlike branch 12, the frame timer here is tied to the window's decor view rather than to
        // a passed-in view.
        val frameTimer = FrameTimer2(decorView)
        val sdk = Build.VERSION.SDK_INT
        val controller = if (sdk >= 35) InsetsControllerApi35(window, frameTimer)
        else if (sdk >= 30) InsetsControllerApi30(window, frameTimer)
        else InsetsControllerLegacy(window, frameTimer)
        val value = colorState.value as HeaderBackground
        // Light bars follow the brightness of the header colour. ThemedBackground uses its style
        // palette background, PlainBackground uses its palette surface, and any other value yields
        // true.
        controller.setLightBars(if (value is ThemedBackground) StreamUtils.isBright(
          StreamUtils.adjust(
            value.style.palette.background,
            1.0f
          )
        ) else if (value is PlainBackground) StreamUtils.isBright(StreamUtils.adjust(value.palette.surface, 1.0f)) else true)
        return Unit
      }
      21 -> {
        val by = first as PoweredBy
        val context = second as Context
        val injector = Injector.current
        val tracker = injector.graph().metrics()
        tracker.track(tracker.createMetric("clicked", "we_run_on_intercom", "messenger", "home"))
        LinkOpener.open(by.b(), context, injector.graph().appConfig.current(), false)
        return Unit
      }
      22 -> {
        val decoder = first as AnimatedImageDecoder
        val flag = second as Ref.BooleanRef
        // The header listener receives decoderRef. Whatever it holds afterwards is closed in the
        // finally block, and nothing is closed when it stays null.
        val decoderRef = Ref.ObjectRef<ImageDecoder>()
        var imageSource = decoder.source
        // Okio's rangeEquals compares the leading bytes without consuming them, so the stream can
        // still be decoded from its start.
        val source: BufferedSource = imageSource.source()
        // GIF data is wrapped so that its frame delays are rewritten before decoding
        if (source.rangeEquals(
            0L,
            GifSignatures.GIF_HEADER_ALT
          ) || source.rangeEquals(0L, GifSignatures.GIF_HEADER)
        ) {
          val buffered = DelayFixingSource(imageSource.source()).buffer()
          val context = decoder.options.context
          imageSource = BufferedImageSource(buffered, ContextLambda(context, 10), null)
        }
        // The finally block closes the decoder and the image source whether decodeDrawable returns
        // or throws.
        try {
          return ImageDecoder.decodeDrawable(decoder.toDecoderSource(imageSource), HeaderDecodedListener(decoderRef, decoder, flag))
        } finally {
          val closing = decoderRef.element
          closing?.close()
          imageSource.close()
        }
      }
      // Branches 23 and 24 pass both slots unchanged to static helpers and return whatever those
      // helpers return.
      23 -> return InAppMessagingManager.a(
        first as (InAppMessagingManager) -> InAppMessagingState,
        second as InAppMessagingManager
      )
      24 -> return InlineInAppMessageViewController.d(
        first as InlineInAppMessageViewController,
        second as InAppMessagingState
      )
      25 -> {
        val context = second as Context
        val payload = first as PushPayload
        val notification: Notification =
          NotificationHelper.showConversationNotifications(context, payload, null, false)
        // The notification goes into a single-entry map keyed by the hash code of payload.key.
        // Payloads with equal keys therefore produce the same map key.
        val hashCode = payload.key.hashCode()
        val logger = NotificationLogging.logger
        val m = java.util.Collections.singletonMap(hashCode, notification)
        NotificationPoster.post(context, m, logger)
        return Unit
      }
      26 -> {
        val descriptor = first as SerialDescriptor
        val format = second as JsonFormat
        // Maps each suggested alternative name to the index of the element that declared it, in
        // insertion order.
        val m = LinkedHashMap<String, Int>()
        // Validation of the format against the descriptor runs before any names are collected.
        JsonChecks.validate(format, descriptor)
        val count = descriptor.elementsCount
        for (i in 0 until count) {
          val annotations = descriptor.getElementAnnotations(i)
          val list = ArrayList<AlternativeNames>()
          for (o in annotations) {
            if (o is AlternativeNames) {
              list.add(o)
            }
          }
          val alternative = CollectionContains.singleOrNull(list)
          if (alternative != null) {
            val suggested = alternative.names()
            if (suggested != null) {
              for (name in suggested) {
                // kindName only changes the wording of the clash message, "enum value" for enums
                // and "property" otherwise.
                val kindName =
                  if (StringUtils.areEqual(descriptor.kind, SerialKinds.ENUM)) "enum value" else "property"
                // If element 0 suggests "id" and element 2 also suggests "id", the second insert
                // finds the key and throws, naming both elements.
                if (!m.containsKey(name)) {
                  m.put(name, i)
                } else {
                  throw JsonNameClashException(
                    "The suggested name '" + name + "' for " + kindName + " " + descriptor.getElementName(i) + " is already one of the names for " + kindName + " " + descriptor.getElementName(
                      (MapLookups.getValue(m, name) as Number).toInt()
                    ) + " in " + descriptor
                  )
                }
              }
            }
          }
        }
        // When no names were found, the shared empty map is returned instead of the new empty
        // LinkedHashMap.
        return if (m.isNotEmpty()) m else emptyMap
      }
      27 -> {
        val lazyState = first as ProviderHolder3
        val node = second as ListNode
        val value = lazyState.value as ListState
        // The measurer comes from the node's parent holder and is cached together with the list
        // state, so the binding carries both.
        val cached = CachedResult(node.parent.holder.value as Measurer, value)
        return ListStateBinding(node, value, cached)
      }
      28 -> {
        val lazyState = first as ProviderHolder3
        val holder = second as LazyIntValue
        val value = lazyState.value as PageState
        // Same pattern as branch 27, except the parent holder is cast to StateCell before its
        // measurer value is read.
        val cached = CachedResult((holder.parent.holder as StateCell).value as Measurer, value)
        return PageStateBinding(holder, value, cached)
      }
      else -> {
        // The default branch builds a SourceBundle from the group and options, with the shared
        // empty map as its middle argument.
        val group = first as SourceGroup
        val options = second as SourceOptions
        return SourceBundle(group, emptyMap, options)
      }
    }
  }
}
