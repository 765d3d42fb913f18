/*
 * Renders one row of a message list as a composable item. invoke receives the item scope, the
 * Composer and the change flags. It computes a spacing value from the row's type, its grouping
 * position and the row before it, and optionally adds enter and exit tween animations. It then
 * picks the render call for the concrete ListItem subtype, and each subtype gets its own replace
 * group. All callbacks, the row position, the full item list and the timestamp state are captured
 * at construction and only read during invoke. Callbacks that capture the item are remembered in
 * the Composer and rebuilt only when their inputs change.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.compose.runtime.Composer;

import com.talravel.android.R;

import io.intercom.android.sdk.m5.conversation.states.GroupingPosition;
import io.intercom.android.sdk.models.Part$MessageState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MessageRowRenderer implements ContentRenderer {
    /**
     * Position of this row within items; it is used to fetch the row at index - 1 and is compared
     * with lastIndex.
     */
    public final int index;
    /**
     * When it equals index and timestamps are shown, the row takes 16 spacing before any type rule
     * is checked.
     */
    public final int lastIndex;
    public final ListItem item;
    public final List items;
    public final Function0 onRetry;
    public final Function1 onItemClick;
    public final Function1 onAvatarClick;
    public final Context context;
    public final Function1 onReplyClick;
    public final Function1 onLinkClick;
    public final Function1 onPartClick;
    public final Function1 onMenuClick;
    public final Function1 onLongClick;
    public final Function2 onGroupClick;
    /**
     * Forwarded unchanged, only to the admin-message renderer.
     */
    public final boolean isGrouped;
    /**
     * Also forwarded only to the admin-message renderer, next to isGrouped.
     */
    public final Function0 onHeightChange;
    public final Function1 onCardClick;
    /**
     * Read on every invoke, so toggling it changes the last row's spacing on the next composition.
     */
    public final BooleanState showTimestamps;

    public MessageRowRenderer(int i, int i2, ListItem listItem, List list, Function0 function0, Function1 function1, Function1 function12, Context context, Function1 function13, Function1 function14, Function1 function15, Function1 function16, Function1 function17, Function2 function2, boolean z, Function0 function02, Function1 function18, BooleanState booleanState) {
        this.index = i;
        this.lastIndex = i2;
        this.item = listItem;
        this.items = list;
        this.onRetry = function0;
        this.onItemClick = function1;
        this.onAvatarClick = function12;
        this.context = context;
        this.onReplyClick = function13;
        this.onLinkClick = function14;
        this.onPartClick = function15;
        this.onMenuClick = function16;
        this.onLongClick = function17;
        this.onGroupClick = function2;
        this.isGrouped = z;
        this.onHeightChange = function02;
        this.onCardClick = function18;
        this.showTimestamps = booleanState;
    }

    /**
     * Takes the scope, the Composer and the change-flag int. It returns Unit after rendering or
     * skipping, and null when the item's type or grouping position matches no branch.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ProviderArgs scope = (ProviderArgs) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // getClass() only makes a null scope fail with NullPointerException.
        scope.getClass();
        // If the two low flag bits are clear, the scope's change status is unknown, so the
        // Composer is asked: 4 means changed and 2 means unchanged.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(scope) ? 4 : 2;
        }
        // The body is skipped only when the flags masked with 19 equal 18 (bits 16 and 2 set, bit
        // 1 clear) and the Composer reports it is skipping. Every other case renders in full.
        if ((intValue & 19) != 18 || !composer.getSkipping()) {
            boolean showTimestamp = (Boolean) this.showTimestamps.getValue();
            final int index = this.index;
            final ListItem listItem = this.item;
            float floatValue;
            // The last-row timestamp rule wins over every type rule. For example, with index 5 and
            // lastIndex 5, even a date divider gets 16 instead of 32.
            if (showTimestamp && index == this.lastIndex) {
                floatValue = 16.0f;
            } else {
                listItem.getClass();
                if (listItem instanceof DateDividerItem) {
                    floatValue = 32.0f;
                } else if (!(listItem instanceof SpecialNoticeRow) && !(listItem instanceof SpacerItem) && !(listItem instanceof UserMessageItem) && !(listItem instanceof AdminMessageItem) && !(listItem instanceof QuickRepliesRow) && !(listItem instanceof ImageItem2) && !(listItem instanceof AvatarGroupItem) && !(listItem instanceof ListGroupItem) && !(listItem instanceof EventRow) && !(listItem instanceof TypingItem) && !(listItem instanceof EmptyItem) && !(listItem instanceof ReplyItem) && !(listItem instanceof FooterItem) && !(listItem instanceof CardItem)) {
                    if (!(listItem instanceof ButtonItem) && !(listItem instanceof HeaderItem)) {
                        ErrorReporter.noWhenBranchMatched();
                        return null;
                    }
                    floatValue = 24.0f;
                } else {
                    UserMessageItem userMessage;
                    if (listItem instanceof UserMessageItem) {
                        userMessage = (UserMessageItem) listItem;
                    } else {
                        userMessage = null;
                    }
                    GroupingPosition groupingPosition;
                    // The grouping position comes from a user message if it has one, otherwise
                    // from an admin message, otherwise it is STANDALONE. A user message with a
                    // null position therefore also ends up STANDALONE.
                    if (userMessage == null || (groupingPosition = userMessage.groupingPosition) == null) {
                        AdminMessageItem adminMessage;
                        if (listItem instanceof AdminMessageItem) {
                            adminMessage = (AdminMessageItem) listItem;
                        } else {
                            adminMessage = null;
                        }
                        if (adminMessage != null) {
                            groupingPosition = adminMessage.groupingPosition;
                        } else {
                            groupingPosition = GroupingPosition.STANDALONE;
                        }
                    }
                    switch (groupingPosition) {
                        case STANDALONE:
                        // Rows that start a group get 24 when the previous row is a button or
                        // header and 16 otherwise. For example, a TOP message right after a
                        // HeaderItem gets 24.
                        case TOP: {
                            ListItem previous = (ListItem) ListUtils.getOrNull(index - 1, this.items);
                            if (previous instanceof ButtonItem || previous instanceof HeaderItem) {
                                floatValue = 24.0f;
                                break;
                            }
                            floatValue = 16.0f;
                            break;
                        }
                        // Rows that continue a group get only 2.
                        case MIDDLE:
                        case BOTTOM:
                            floatValue = 2.0f;
                            break;
                        // A position outside the four known values reports an unmatched branch and
                        // returns null.
                        default:
                            ErrorReporter.noWhenBranchMatched();
                            return null;
                    }
                }
            }
            // floatValue is passed as the second of the four padding values, and the other three
            // are 0.
            LayoutState layoutStateP = ThrowableStringKt.padding(Modifier2.Empty, 0.0f, floatValue, 0.0f, 0.0f, 13);
            listItem.getClass();
            boolean isTyping = listItem instanceof TypingItem;
            mz9 enterSpec;
            // Typing rows, quick replies, and user messages that are pending and still in SENDING
            // state get the same tween spec, built from 0 and 400. All other rows get no enter
            // spec.
            if (!isTyping) {
                PartState sendingState;
                if (listItem instanceof UserMessageItem && (sendingState = ((UserMessageItem) listItem).partState).isPending && sendingState.message.L == Part$MessageState.SENDING) {
                    enterSpec = AppHelpers2.newTweenSpec(0.0f, 400.0f, null, 5);
                } else if (!(listItem instanceof QuickRepliesRow)) {
                    enterSpec = null;
                } else {
                    enterSpec = AppHelpers2.newTweenSpec(0.0f, 400.0f, null, 5);
                }
            } else {
                enterSpec = AppHelpers2.newTweenSpec(0.0f, 400.0f, null, 5);
            }
            mz9 exitSpec;
            // Only typing rows and quick replies get an exit spec, so a sending user message
            // animates in but not out.
            if (!isTyping && !(listItem instanceof QuickRepliesRow)) {
                exitSpec = null;
            } else {
                exitSpec = AppHelpers2.newTweenSpec(0.0f, 400.0f, null, 5);
            }
            // The animation element is attached only when at least one spec exists; otherwise the
            // plain padded modifier is used.
            LayoutState modifier = enterSpec != null || exitSpec != null ? layoutStateP.then(new AnimatedModifierElement(enterSpec, exitSpec)) : layoutStateP;
            if (listItem instanceof ImageItem2) {
                // Each branch opens a replace group keyed by its own constant, so a change of row
                // type replaces the group's content. Every start must be matched by
                // endReplaceGroup before returning.
                composer.startReplaceGroup(299764835);
                BlockListFactory.renderImage(androidx.compose.foundation.layout.b.c(modifier, 1.0f), ((ImageItem2) listItem).image, composer, 0);
                composer.endReplaceGroup();
            } else if (listItem instanceof AvatarGroupItem) {
                composer.startReplaceGroup(300019655);
                // The avatar group gets onRetry and the modifier as is, without the b.c wrapper
                // used by the image, list, quick-reply and typing rows.
                StorageDirs.renderAvatars(((AvatarGroupItem) listItem).avatars, this.onRetry, modifier, composer, 384);
                composer.endReplaceGroup();
            } else if (listItem instanceof ListGroupItem) {
                composer.startReplaceGroup(300404334);
                ArrayList children = ((ListGroupItem) listItem).children;
                StreamUtils.renderListGroup(0, ThrowableStringKt.paddingSymmetric(androidx.compose.foundation.layout.b.c(modifier, 1.0f), 16.0f, 0.0f, 2), composer, children, this.onItemClick);
                composer.endReplaceGroup();
            } else if (listItem instanceof QuickRepliesRow) {
                composer.startReplaceGroup(300837745);
                // Quick-reply options are rendered with onAvatarClick as their callback, and with
                // 16 in the first and third padding positions.
                StreamUtils.renderQuickReplies(0, ThrowableStringKt.padding(androidx.compose.foundation.layout.b.c(modifier, 1.0f), 16.0f, 0.0f, 16.0f, 0.0f, 10), composer, ((QuickRepliesRow) listItem).replyOptions, this.onAvatarClick);
                composer.endReplaceGroup();
            } else {
                boolean isUserMessage = listItem instanceof UserMessageItem;
                // Compared with rememberedValue to detect a slot in which nothing has been stored
                // yet.
                EmptyMarker empty = ComposerSentinels.empty;
                final Context context = this.context;
                if (isUserMessage) {
                    composer.startReplaceGroup(301311611);
                    LayoutState layoutState2 = androidx.compose.foundation.layout.b.c(modifier, 1.0f);
                    UserMessageItem userMessage = (UserMessageItem) listItem;
                    PartState partState = userMessage.partState;
                    io.intercom.android.sdk.models.j message = partState.message;
                    // The author text is produced by MessageFormatter with the context, so it
                    // follows the context's resources.
                    String authorText = MessageFormatter.format(message.f, context);
                    PartMetadata partMetadata = userMessage.partMetadata;
                    List list = partState.labelSegments;
                    List list2 = partState.actions;
                    GroupingPosition groupingPosition4 = userMessage.groupingPosition;
                    boolean z = partState.showAvatar;
                    PartExtras partExtras = userMessage.extras;
                    // This inner group is opened and closed whether or not the message failed, so
                    // the notice's remembered callback always lives inside it.
                    composer.startReplaceGroup(1810867207);
                    NoticeAction noticeAction;
                    // Only failed messages get a notice, labelled with the failed-delivery string.
                    // Its click goes to onReplyClick when canReply is true and to onLinkClick
                    // otherwise. Each is wrapped with the item in a ConversationCallback2 tagged 0
                    // or 1.
                    if (userMessage.failed) {
                        String failedText = PendingIntentFactory.stringResource(composer, R.string.intercom_failed_delivery);
                        Function0 onNoticeClick;
                        if (userMessage.canReply) {
                            composer.startReplaceGroup(302540141);
                            composer.startReplaceGroup(1810875941);
                            Function1 onReplyClick = this.onReplyClick;
                            // The | operator evaluates both checks. The wrapper is rebuilt when
                            // the callback or the item instance changed, or when nothing is stored
                            // yet; otherwise the stored instance is reused across recompositions.
                            boolean invalid = composer.changed(onReplyClick) | composer.changedInstance(listItem);
                            Object remembered = composer.rememberedValue();
                            if (invalid || remembered == empty) {
                                remembered = new ConversationCallback2(onReplyClick, listItem, 0);
                                composer.updateRememberedValue(remembered);
                            }
                            onNoticeClick = (Function0) remembered;
                            composer.endReplaceGroup();
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(302672325);
                            composer.startReplaceGroup(1810880205);
                            Function1 onLinkClick = this.onLinkClick;
                            boolean invalid = composer.changed(onLinkClick) | composer.changedInstance(listItem);
                            Object remembered = composer.rememberedValue();
                            if (invalid || remembered == empty) {
                                remembered = new ConversationCallback2(onLinkClick, listItem, 1);
                                composer.updateRememberedValue(remembered);
                            }
                            onNoticeClick = (Function0) remembered;
                            composer.endReplaceGroup();
                            composer.endReplaceGroup();
                        }
                        noticeAction = new NoticeAction(failedText, onNoticeClick);
                    } else {
                        noticeAction = null;
                    }
                    composer.endReplaceGroup();
                    // All message pieces and the notice go to one render call. The notice is null
                    // unless delivery failed.
                    MessageContentRenderer.renderMessage(message, groupingPosition4, z, layoutState2, authorText, partMetadata, this.onPartClick, list, list2, this.onMenuClick, partExtras, noticeAction, this.onLongClick, composer, 0, 0);
                    composer.endReplaceGroup();
                } else if (listItem instanceof DateDividerItem) {
                    composer.startReplaceGroup(303048541);
                    long timestamp = ((DateDividerItem) listItem).timestamp;
                    String dateText;
                    // A timestamp of zero or less yields an empty label rather than a formatted
                    // date.
                    if (timestamp <= 0L) {
                        dateText = "";
                    } else {
                        // timestamp is in seconds
                        Date date = new Date(timestamp * 1000L);
                        Locale locale = LocaleUtils.getLocale(context);
                        // The pattern is the locale's best arrangement of full month name and day,
                        // so order and wording follow the context locale. The SimpleDateFormat
                        // uses the default time zone.
                        dateText = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "MMMM d"), locale).format(date);
                    }
                    DateDivider.render(0, androidx.compose.foundation.layout.b.c(modifier, 1.0f), composer, dateText);
                    composer.endReplaceGroup();
                } else if (listItem instanceof EventRow) {
                    composer.startReplaceGroup(303334454);
                    LayoutState scope0 = androidx.compose.foundation.layout.b.c(modifier, 1.0f);
                    EventRow event = (EventRow) listItem;
                    // Event rows render their label segments, with the avatar as leading content
                    // and false as its flag.
                    ScopeFactory.renderEvent(scope0, event.labelSegments, new LeadingContent(event.avatar, false), composer, 0);
                    composer.endReplaceGroup();
                } else if (listItem instanceof AdminMessageItem) {
                    composer.startReplaceGroup(303676973);
                    AdminMessageItem adminMessage = (AdminMessageItem) listItem;
                    io.intercom.android.sdk.models.j message2 = adminMessage.message;
                    GroupingPosition groupingPosition5 = adminMessage.groupingPosition;
                    String authorText2 = MessageFormatter.format(message2.f, context);
                    PartMetadata partMetadata2 = adminMessage.partMetadata;
                    composer.startReplaceGroup(1810924360);
                    Function2 onGroupClick = this.onGroupClick;
                    // The group-click callback is wrapped with the item in a CallbackAdapter
                    // tagged 24. Like the failure notice, it is remembered and rebuilt only when
                    // the callback or item changes.
                    boolean invalid = composer.changed(onGroupClick) | composer.changedInstance(listItem);
                    Object remembered = composer.rememberedValue();
                    if (invalid || remembered == empty) {
                        remembered = new CallbackAdapter(24, onGroupClick, listItem);
                        composer.updateRememberedValue(remembered);
                    }
                    Function1 callbackAdapter = (Function1) remembered;
                    composer.endReplaceGroup();
                    // The admin message gets the modifier without the b.c wrapper applied to user
                    // messages. isGrouped and onHeightChange are passed through as is.
                    TableDemoBlocks.renderGroupedPart(message2, groupingPosition5, modifier, authorText2, partMetadata2, callbackAdapter, this.isGrouped, this.onHeightChange, composer, 0, 0);
                    composer.endReplaceGroup();
                } else if (listItem instanceof ReplyItem) {
                    composer.startReplaceGroup(304480958);
                    // Reply rows pad the modifier with 24 and 4 and show the title, subtitle and
                    // caption as a titled section.
                    LayoutState layoutStateM = ThrowableStringKt.paddingHorizontalVertical(modifier, 24.0f, 4.0f);
                    ReplyData replyData = ((ReplyItem) listItem).replyData;
                    SharedUiUtils.TitledSection(layoutStateM, replyData.title, replyData.subtitle, replyData.caption, composer, 0);
                    composer.endReplaceGroup();
                } else if (listItem instanceof HeaderItem) {
                    composer.startReplaceGroup(304939665);
                    HeaderItem header = (HeaderItem) listItem;
                    String str = header.title;
                    // The header renders only when both title and body are non-null and non-empty.
                    // Otherwise this group stays empty, and the row shows nothing.
                    if (str != null && str.length() != 0) {
                        String str2 = header.body;
                        if (str2 != null && str2.length() != 0) {
                            ScopeFactory.renderHeader(modifier, header.title, header.body, this.onCardClick, composer, 0);
                        }
                    }
                    composer.endReplaceGroup();
                } else if (listItem instanceof EmptyItem) {
                    composer.startReplaceGroup(305484862);
                    CoroutineScopes.renderEmpty(modifier, composer, 0);
                    composer.endReplaceGroup();
                } else if (listItem instanceof CardItem) {
                    composer.startReplaceGroup(305679449);
                    CardItem card = (CardItem) listItem;
                    Callbacks.renderCard(modifier, card.cardTitle, card.cardBody, composer, 0);
                    composer.endReplaceGroup();
                } else if (listItem instanceof FooterItem) {
                    composer.startReplaceGroup(305971097);
                    FooterItem footer = (FooterItem) listItem;
                    DispatcherProvider.renderFooter(modifier, footer.footerTitle, footer.footerBody, composer, 0);
                    composer.endReplaceGroup();
                } else if (listItem instanceof SpacerItem) {
                    composer.startReplaceGroup(306263055);
                    // The spacer's own size is passed in, with the same 16, 0, 16, 0 padding used
                    // for notices and quick replies.
                    HttpStatusUtils.renderSpacer(0, ThrowableStringKt.padding(modifier, 16.0f, 0.0f, 16.0f, 0.0f, 10), composer, ((SpacerItem) listItem).size);
                    composer.endReplaceGroup();
                } else if (listItem instanceof SpecialNoticeRow) {
                    composer.startReplaceGroup(306537963);
                    LayoutState layoutStateP2 = ThrowableStringKt.padding(modifier, 16.0f, 0.0f, 16.0f, 0.0f, 10);
                    ThrowableStringKt.renderNotice(0, layoutStateP2, composer, ((SpecialNoticeRow) listItem).message);
                    composer.endReplaceGroup();
                } else if (listItem instanceof ButtonItem) {
                    composer.startReplaceGroup(306824868);
                    ButtonItem buttonItem = (ButtonItem) listItem;
                    // The button's label is formatted with the context, and its four values are
                    // passed through unchanged.
                    AppHelpers2.TicketStatusEvent(buttonItem.firstValue, buttonItem.secondValue, MessageFormatter.format(buttonItem.labelText, context), ThrowableStringKt.paddingSymmetric(modifier, 16.0f, 0.0f, 2), buttonItem.extraValue, buttonItem.statusValue, composer, 0);
                    composer.endReplaceGroup();
                } else {
                    // By now only TypingItem remains. An unknown type gets here only when the
                    // last-row timestamp rule bypassed the type check in the spacing step; it then
                    // throws instead of returning null.
                    if (!isTyping) {
                        throw KotlinSupport.unexpectedBranch(composer, 1810791045);
                    }
                    composer.startReplaceGroup(307393780);
                    ChatComposeUtils.ChatMessageAvatarRow(ThrowableStringKt.paddingSymmetric(androidx.compose.foundation.layout.b.c(modifier, 1.0f), 16.0f, 0.0f, 2), ((TypingItem) listItem).typers, composer, 384);
                    composer.endReplaceGroup();
                }
            }
        } else {
            // When skipping, the Composer keeps the output from the previous composition for this
            // group.
            composer.skipToGroupEnd();
        }
        // Every rendered or skipped path returns Unit; the only null returns come from unmatched
        // spacing branches.
        return Unit.INSTANCE;
    }
}
