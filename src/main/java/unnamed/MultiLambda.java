/*
 * Bundles a dozen Compose rendering callbacks and one inbox message-action handler behind a single
 * two-argument function object. Each instance holds up to four captured values and an integer kind
 * that picks the branch of invoke to run. For kinds 0 to 11, arg0 is the Composer and arg1 a boxed
 * Integer, and the captured values are cast and passed to one rendering call. Any other kind
 * treats arg0 as the clicked inbox message and arg1 as the action event. That branch turns the
 * action's JSON payload into a navigation result, lets a host listener claim it, then opens a URL
 * or deeplink through the captured Context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.compose.runtime.Composer;

import io.customer.messaginginapp.gist.data.model.InboxMessage;
import io.customer.messaginginapp.inbox.data.InboxVisibility;
import io.customer.messaginginapp.inbox.jist.JistInboxMessage;
import io.customer.messaginginapp.type.InboxEventListener;
import io.intercom.android.sdk.m5.home.data.HomeCards;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * The meaning of first through fourth depends on kind: invoke casts each field to the type its
 * branch expects, so a value of the wrong type throws ClassCastException only when invoke runs,
 * not at construction.
 */
public final class MultiLambda implements Function2 {
    /**
     * Selects the branch in invoke; 0 to 11 are rendering branches, and every other value,
     * negative ones included, falls to the inbox action handler.
     */
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object first;
    public final Object fourth;

    /**
     * General constructor; kind is stored as given, so the caller must order the four values as
     * the chosen branch reads them (kind 11, for example, expects first, second, third and fourth
     * as the new-conversation data, list, leading content and click action).
     */
    public MultiLambda(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * kind is taken from the last argument, arrayLen; flags is not stored and has no effect on
     * which branch invoke runs.
     */
    public MultiLambda(Object first, Object second, Object third, Object fourth, int flags, int arrayLen) {
        this.kind = arrayLen;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind to 1 and places the arguments where branch 1 reads them: states in first, form in
     * second, typography in third, actions in fourth.
     */
    public MultiLambda(FileCardData form, FileIcon typography, LayoutState states, Function0 actions, int n) {
        this.kind = 1;
        this.second = form;
        this.third = typography;
        this.first = states;
        this.fourth = actions;
    }

    /**
     * Fixes kind to 8; shapes goes to fourth and composables to third, the reverse of argument
     * order, which matches branch 8 reading ShapeSpec from fourth and ContentBlock from third.
     */
    public MultiLambda(ThemeData theme, TypographyHolder typography, ShapeSpec shapes, ContentBlock composables, int n) {
        this.kind = 8;
        this.first = theme;
        this.second = typography;
        this.fourth = shapes;
        this.third = composables;
    }

    /**
     * Fixes kind to 7; actions goes to second and states to first, matching branch 7, which passes
     * the action before the layout state to animatedContainer.
     */
    public MultiLambda(Function0 actions, LayoutState states, ChainBuilder form, ContainerStyle style, int n) {
        this.kind = 7;
        this.second = actions;
        this.first = states;
        this.third = form;
        this.fourth = style;
    }

    /**
     * Returns Unit.INSTANCE on every normal path; the action branch returns null instead when it
     * meets a result or action type it does not list.
     */
    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 11: {
                final HomeCards.HomeNewConversationData homeNewConversationData = (HomeCards.HomeNewConversationData)this.first;
                final ArrayList list = (ArrayList)this.second;
                final LeadingContent leadingContent = (LeadingContent)this.third;
                final Function0 function0 = (Function0)this.fourth;
                // arg1 is only unboxed here and its value dropped; a non-Integer arg1 throws
                // ClassCastException, and a null one throws NullPointerException when unboxed.
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                NewConversationCardsKt.newConversationIconCard(homeNewConversationData, list, leadingContent, function0, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            case 10: {
                final LayoutState layoutState = (LayoutState)this.first;
                final String firstText = (String)this.second;
                final String secondText = (String)this.third;
                final Function1 callback = (Function1)this.fourth;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                ScopeFactory.scopedContent(layoutState, firstText, secondText, callback, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            case 9: {
                final AttachmentData attachmentData = (AttachmentData)this.first;
                final Function0 action = (Function0)this.second;
                final Function1 firstCallback = (Function1)this.third;
                final Function1 secondCallback = (Function1)this.fourth;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                AppHelpers.renderAttachment(attachmentData, action, firstCallback, secondCallback, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            case 8: {
                final ThemeData themeData = (ThemeData)this.first;
                final TypographyHolder typographyHolder = (TypographyHolder)this.second;
                final ShapeSpec shapeSpec = (ShapeSpec)this.fourth;
                final ContentBlock contentBlock = (ContentBlock)this.third;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                ThemeSurfaces.render(themeData, typographyHolder, shapeSpec, contentBlock, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            case 7: {
                final Function0 action = (Function0)this.second;
                final LayoutState layoutState = (LayoutState)this.first;
                final ChainBuilder chainBuilder = (ChainBuilder)this.third;
                final ContainerStyle containerStyle = (ContainerStyle)this.fourth;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                SqlQuery.animatedContainer(action, layoutState, chainBuilder, containerStyle, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            case 6: {
                final AvatarData avatarData = (AvatarData)this.first;
                final String firstText = (String)this.second;
                final String secondText = (String)this.third;
                final Function0 action = (Function0)this.fourth;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                // Case 6 is the only rendering branch that passes 7 to interleaveBits; every other
                // rendering branch passes 1.
                KeyStrategy.renderAvatar(avatarData, firstText, secondText, action, composer, BarcodeEncoderBase.interleaveBits(7));
                return Unit.INSTANCE;
            }
            case 5: {
                final HelpCenterState helpCenterState = (HelpCenterState)this.first;
                final List list = (List)this.second;
                final Function1 firstCallback = (Function1)this.third;
                final Function1 secondCallback = (Function1)this.fourth;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                HttpStatusUtils.renderSections(helpCenterState, list, firstCallback, secondCallback, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            case 4: {
                final HelpCenterState helpCenterState = (HelpCenterState)this.first;
                final String text = (String)this.second;
                final Function1 firstCallback = (Function1)this.third;
                final Function1 secondCallback = (Function1)this.fourth;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                VectorUtils.renderSection(helpCenterState, text, firstCallback, secondCallback, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            case 3: {
                final LayoutState layoutState = (LayoutState)this.first;
                final String text = (String)this.second;
                final List list = (List)this.third;
                final Function0 action = (Function0)this.fourth;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                SharedUiUtils.ContentDialog(layoutState, text, list, action, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            case 2: {
                final LayoutState layoutState = (LayoutState)this.first;
                final String firstText = (String)this.second;
                final String secondText = (String)this.third;
                final List list = (List)this.fourth;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                SharedUiUtils.TitledSection(layoutState, firstText, secondText, list, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            case 1: {
                final FileCardData fun = (FileCardData)this.second;
                final FileIcon fileIcon = (FileIcon)this.third;
                final LayoutState textStyle = (LayoutState)this.first;
                final Function0 textStyle2 = (Function0)this.fourth;
                final Composer composer = (Composer)arg0;
                ((Integer)arg1).intValue();
                FileTypeIcons.FileTypeCard(fun, fileIcon, textStyle, textStyle2, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            }
            // Unlike the other rendering branches, this one emits its own layout node inline and
            // reads arg1 as change flags instead of discarding it.
            case 0: {
                final LayoutState state = (LayoutState)this.first;
                final ContentState messages = (ContentState)this.second;
                final ContentBlock formLambda = (ContentBlock)this.third;
                final ActionButton button = (ActionButton)this.fourth;
                final Composer composer = (Composer)arg0;
                final int intValue = (Integer)arg1;
                // shouldExecute receives whether the low two bits of arg1 differ from 2, together
                // with the lowest bit; when it returns false, the whole node is skipped with
                // skipToGroupEnd.
                final boolean shouldExecute = composer.shouldExecute((intValue & 0x3) != 0x2, intValue & 0x1);
                if (shouldExecute) {
                    final LayoutState boxMod = state;
                    // Remembered values are cached by position in the composition, so the first
                    // composition builds StateUpdate(messages, 2) and later recompositions reuse
                    // that same object, still bound to the first messages value, instead of
                    // creating a new one.
                    Object rememberedValue = composer.rememberedValue();
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new StateUpdate(messages, 2);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The remembered callback is attached to the incoming layout state before
                    // scoping, so the node's modifier carries it.
                    final LayoutState boxMod2 = IntentFactory.wrapWithCallback(boxMod, (Function1)rememberedValue);
                    final BoxPolicy measure = BoxLayouts.measurePolicy(LayoutHelper.TOP_START, true);
                    final int hash = Long.hashCode(composer.getCompositeKeyHashCode());
                    final LocalValueMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                    // The modifier is resolved against the composer before the node starts and is
                    // applied only after the init step below.
                    final LayoutState scopedColumnMod = ScopeFactory.withScope(boxMod2, composer);
                    final LocalDefaultFactory constructor = NodeKeys.NODE_FACTORY;
                    // A missing applier ends the branch here; throw null stops the compiler from
                    // treating the call as returning normally.
                    if (composer.getApplier() == null) {
                        AndroidHelpers.throwInvalidApplier();
                        throw null;
                    }
                    // A node is created only while inserting for the first time; on recomposition
                    // useNode reuses the existing one, and the setters below then refresh its
                    // properties.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    }
                    else {
                        composer.useNode();
                    }
                    // The order is measure policy, local map, hash, init, then modifier; init runs
                    // before the modifier is set, so moving steps can change what the node sees
                    // during initialisation.
                    Updaters.set(composer, measure, NodeKeys.SET_MEASURE_POLICY);
                    Updaters.set(composer, currentCompositionLocalMap, NodeKeys.SET_LOCAL_MAP);
                    Updaters.set(composer, hash, NodeKeys.SET_HASH);
                    Updaters.runInit(composer, NodeKeys.INIT_NODE);
                    Updaters.set(composer, scopedColumnMod, NodeKeys.SET_MODIFIER);
                    // Child content is emitted between startReusableNode and endNode, so
                    // formLambda and the button both become children of this box.
                    formLambda.invoke(composer, 0);
                    Object rememberedValue2;
                    // This second remembered slot must stay after the first: swapping the two
                    // rememberedValue calls would hand each branch the other's cached object in
                    // later compositions.
                    if ((rememberedValue2 = composer.rememberedValue()) == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new StateCallback(messages, 1);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    // The button's click callback is the remembered StateCallback(messages, 1), so
                    // it is built once and reused across recompositions.
                    button.render((Function0)rememberedValue2, composer, 6);
                    composer.endNode();
                }
                else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Handles a tap on an inbox message's action: it classifies the action, tracks and
            // dispatches it, optionally dismisses the message, then performs navigation; here arg0
            // and arg1 are the message and event, not a Composer.
            default: {
                final JistInboxMessage jistInboxMessage = (JistInboxMessage)arg0;
                final ActionEvent actionEvent = (ActionEvent)arg1;
                final InboxController inboxController = (InboxController)this.first;
                final InboxUpdate inboxUpdate = (InboxUpdate)this.second;
                final Context context = (Context)this.third;
                final Function0 onActionHandled = (Function0)this.fourth;
                final NoOpResult instance = NoOpResult.INSTANCE;
                final InboxVisibility visibility = inboxUpdate.visibility;
                final InboxLogger logger = inboxController.logger;
                final MixedPolicyCodec default_VALUE = MixedPolicyCodec.DEFAULT_VALUE;
                final JsonElement payload = actionEvent.payload;
                final String actionName = actionEvent.actionName;
                // A payload that is not a JSON object, such as an array, primitive or null, leaves
                // payloadObject null, so behavior, action, url, name and the dismiss flag all read
                // as absent.
                final JsonObject payloadObject = payload instanceof JsonObject ? (JsonObject)payload : null;

                final String behavior = payloadObject != null ? DataSource2.getStringField("behavior", payloadObject) : null;
                final String lowerCase;
                if (behavior != null) {
                    // Lower-casing with Locale.ROOT makes behavior matching case-insensitive and
                    // independent of the device locale; for example "OpenURL" becomes "openurl".
                    // actionName and actionValue are still compared exactly.
                    lowerCase = behavior.toLowerCase(Locale.ROOT);
                }
                else {
                    lowerCase = null;
                }

                // "action" takes precedence over "url"
                String actionValue;
                if (payloadObject == null) {
                    actionValue = null;
                }
                else {
                    final String action = DataSource2.getStringField("action", payloadObject);
                    actionValue = action == null ? DataSource2.getStringField("url", payloadObject) : action;
                }
                final String resolvedValue;
                // A blank value such as "  " counts as no value, so resolvedValue is null;
                // actionValue keeps the raw string for the dismiss check and the log message.
                if (actionValue != null && !TextChecks.isBlank(actionValue)) {
                    resolvedValue = actionValue;
                }
                else {
                    resolvedValue = null;
                }

                InboxAction openUrlSource;
                // Any one of three signals means dismiss: behavior "dismiss" in any case, an
                // actionName exactly "dismiss", or an action/url value exactly "#dismiss". Dismiss
                // wins over any other behavior.
                if (!ObjectEquality.isEqual(lowerCase, "dismiss")
                        && !ObjectEquality.isEqual(actionName, "dismiss")
                        && !ObjectEquality.isEqual(actionValue, "#dismiss")) {
                    openUrlSource = null;
                    // Example: {"behavior":"OpenUrl","url":" "} gives lowerCase "openurl" but a
                    // null resolvedValue, so the result is UnresolvedAction(null). performaction
                    // keeps resolvedValue even when it is null.
                    if (lowerCase != null) {
                        switch (lowerCase) {
                            case "performaction":
                                openUrlSource = new PerformAction(resolvedValue);
                                break;
                            case "opendeeplink":
                                openUrlSource = resolvedValue != null ? new Deeplink(resolvedValue) : new UnresolvedAction((String)null);
                                break;
                            case "openurl":
                                openUrlSource = resolvedValue != null ? new OpenUrlSource(resolvedValue) : new UnresolvedAction((String)null);
                                break;
                            default:
                                break;
                        }
                    }
                    // An unknown or missing behavior falls back to UnresolvedAction carrying
                    // whatever resolvedValue was found, which may be null.
                    if (openUrlSource == null) {
                        openUrlSource = new UnresolvedAction(resolvedValue);
                    }
                }
                else {
                    openUrlSource = NoAction.INSTANCE;
                }

                final boolean isDismiss = openUrlSource instanceof NoAction;
                Object result;
                // A dismiss removes the message from the visibility captured at the start and then
                // returns the default result, so no listener is called, no click is tracked and no
                // navigation happens.
                if (isDismiss) {
                    inboxController.dismissMessage(visibility, jistInboxMessage.getQueueId());
                    result = default_VALUE;
                }
                else {
                    final JsonElement dismissElement = payloadObject != null ? payloadObject.get("dismiss") : null;
                    final JsonPrimitive dismissFlag = dismissElement instanceof JsonPrimitive ? (JsonPrimitive)dismissElement : null;
                    // dismiss after handling when the payload carries dismiss=true (boolean or string)
                    final boolean dismissAfter = dismissFlag != null
                            && (ObjectEquality.isEqual(JsonPrimitiveReader.asBoolean(dismissFlag), Boolean.TRUE)
                                || (dismissFlag.isString() && ObjectEquality.isEqual(dismissFlag.getContent(), "true")));

                    // A payload "name" overrides the event's actionName for tracking, the listener
                    // and the log messages.
                    String name = payloadObject != null ? DataSource2.getStringField("name", payloadObject) : null;
                    if (name == null) {
                        name = actionName;
                    }
                    String url = openUrlSource.getUrl();
                    final boolean isVisible = visibility instanceof InboxVisibility.Visible;
                    final InboxVisibility.Visible visible = isVisible ? (InboxVisibility.Visible)visibility : null;
                    // A click is tracked only when the inbox is Visible and holds a message with
                    // the same queue id, and only if pendingIds.add returns true for the (queue
                    // id, name, url) triple. Tracking gets the url before it is defaulted below,
                    // so it may be null.
                    if (visible != null) {
                        InboxMessage clickedMessage = null;
                        for (InboxMessage candidate : visible.getMessages()) {
                            if (ObjectEquality.isEqual(candidate.getQueueId(), jistInboxMessage.getQueueId())) {
                                clickedMessage = candidate;
                                break;
                            }
                        }
                        if (clickedMessage != null && inboxController.pendingIds.add(new ValueTriple(jistInboxMessage.getQueueId(), name, url))) {
                            inboxController.inbox.trackMessageClicked(clickedMessage, name, url);
                        }
                    }
                    // From here on, a missing url is passed as "" so the host listener never
                    // receives null.
                    if (url == null) {
                        url = "";
                    }

                    // listenerProvider is asked for the listener on each action, so a listener set
                    // or cleared later takes effect on the next tap.
                    final InboxEventListener inboxEventListener = (InboxEventListener)inboxController.listenerProvider.invoke();
                    boolean handledByHost = false;
                    if (inboxEventListener != null) {
                        final InboxVisibility.Visible visibleState = isVisible ? (InboxVisibility.Visible)visibility : null;
                        if (visibleState != null) {
                            final Iterable<InboxMessage> messages = visibleState.getMessages();
                            if (messages != null) {
                                InboxMessage listenerMessage = null;
                                for (InboxMessage candidate : messages) {
                                    if (ObjectEquality.isEqual(candidate.getQueueId(), jistInboxMessage.getQueueId())) {
                                        listenerMessage = candidate;
                                        break;
                                    }
                                }
                                if (listenerMessage != null) {
                                    try {
                                        // The host is consulted only for a message found in the
                                        // current Visible list; if the list has no matching queue
                                        // id, handledByHost stays false and default handling runs.
                                        handledByHost = inboxEventListener.messageActionTaken(listenerMessage, name, url);
                                    }
                                    catch (Exception ex) {
                                        CioLogger.logWarning$default(inboxController.logger, LogText.formatMessage("[CIO-Inbox] inbox event listener threw: ", ex.getMessage()), null, null, 6);
                                        handledByHost = false;
                                    }
                                }
                            }
                        }
                    }

                    // When the host handles an open-url or deeplink action, the result becomes
                    // NoOpResult, which still fires onActionHandled below; other handled actions
                    // produce the default result and fire nothing.
                    if (handledByHost) {
                        if (openUrlSource instanceof OpenUrlSource || openUrlSource instanceof Deeplink) {
                            result = instance;
                        }
                        else {
                            result = default_VALUE;
                        }
                    }
                    else if (openUrlSource instanceof OpenUrlSource) {
                        result = new UrlNavigation(((OpenUrlSource)openUrlSource).url);
                    }
                    else if (openUrlSource instanceof Deeplink) {
                        result = new DeeplinkNavigation(((Deeplink)openUrlSource).url);
                    }
                    else {
                        // Without host handling, performAction and unresolved actions only log at
                        // debug level and end with the default result.
                        if (openUrlSource instanceof PerformAction) {
                            CioLogger.logDebug(logger, LogText.formatAction("[CIO-Inbox] performAction '", name, "' on ", jistInboxMessage.getQueueId(), " not handled by host; no navigation"));
                        }
                        else if (openUrlSource instanceof UnresolvedAction) {
                            final String queueId = jistInboxMessage.getQueueId();
                            CioLogger.logDebug(logger, StateUtils.joinFour(LogText.formatActionValue("[CIO-Inbox] action '", name, "' (behavior=", behavior, ", value="), actionValue, ") on ", queueId, ": no resolvable value/behavior, no-op"));
                        }
                        else if (!isDismiss) {
                            // Any other action type reports and returns null at once, skipping
                            // dismissAfter and the navigation step.
                            ErrorReporter.report();
                            return null;
                        }
                        result = default_VALUE;
                    }
                    // Runs after the result is chosen, even if the host handled the action, so a
                    // dismiss flag removes the message while the URL or deeplink still opens.
                    if (dismissAfter) {
                        inboxController.dismissMessage(visibility, jistInboxMessage.getQueueId());
                    }
                }

                if (result instanceof UrlNavigation) {
                    final String targetUrl = ((UrlNavigation)result).url;
                    boolean opened;
                    try {
                        // The view intent also gets a flag added; onActionHandled fires only when
                        // startActivity returns without throwing.
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(targetUrl)).addFlags(268435456);
                        context.startActivity(intent);
                        opened = true;
                    }
                    catch (Exception ex) {
                        CioLogger.logWarning$default(AppLogging.instance.getLogger(), LogText.formatUrlError("[CIO-Inbox] failed to open url '", targetUrl, "' in browser: ", ex.getMessage()), null, null, 6);
                        opened = false;
                    }
                    if (opened && onActionHandled != null) {
                        onActionHandled.invoke();
                    }
                }
                else if (result instanceof DeeplinkNavigation) {
                    final String deeplink = ((DeeplinkNavigation)result).url;
                    final Uri uri = Uri.parse(deeplink);
                    final PackageManager packageManager = context.getPackageManager();
                    // prefer an activity of this app, then any app
                    final Intent setPackage = new Intent("android.intent.action.VIEW", uri).setPackage(context.getPackageName()).addFlags(268435456);
                    boolean opened;
                    // resolveActivity is checked first so a deeplink is sent to another app only
                    // when no activity in this app can take it; if neither resolves, an error is
                    // logged and the callback is not run.
                    if (setPackage.resolveActivity(packageManager) != null) {
                        opened = InboxComposablesKt.openDeeplink(context, setPackage, deeplink);
                    }
                    else {
                        final Intent anyApp = new Intent("android.intent.action.VIEW", uri).addFlags(268435456);
                        if (anyApp.resolveActivity(packageManager) != null) {
                            opened = InboxComposablesKt.openDeeplink(context, anyApp, deeplink);
                        }
                        else {
                            CioLogger.logError(AppLogging.instance.getLogger(), "[CIO-Inbox] no activity found to handle deeplink '" + deeplink + "'");
                            opened = false;
                        }
                    }
                    // openDeeplink's return value decides success, so onActionHandled fires only
                    // when it reports the deeplink as opened.
                    if (opened && onActionHandled != null) {
                        onActionHandled.invoke();
                    }
                }
                else if (result.equals(instance)) {
                    if (onActionHandled != null) {
                        onActionHandled.invoke();
                    }
                }
                else if (!result.equals(default_VALUE)) {
                    ErrorReporter.report();
                    return null;
                }
                return Unit.INSTANCE;
            }
        }
    }

}
