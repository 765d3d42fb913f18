/*
 * Packages one deferred action as a no-argument function, and kind, set by the constructor used,
 * picks its behaviour. Kinds 0 and 1 pass the stored timestamp, controller, message and callback
 * to InlineInAppMessageViewController.e or .k. Kind 2 folds an incoming conversation push into the
 * shared NotificationHelper.notifications list while holding the NotificationHelper.INSTANCE lock.
 * It either builds a new ConversationGroup or updates the one with the same id, then asks
 * NotificationHelper to show the result after the lock is released.
 */
package unnamed;

import android.content.Context;

import com.talravel.android.R;

import io.customer.messaginginapp.gist.data.model.Message;
import io.customer.messaginginapp.ui.controller.InlineInAppMessageViewController;
import io.intercom.android.sdk.m5.push.NotificationChannel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChannelNotificationTask implements Function0 {
    /**
     * Selects the branch in invoke: 0 and 1 come from the two controller constructors, 2 from the
     * push constructor.
     */
    public final int kind;
    public final Object target;
    public final Object message;
    public final long timestampMs;
    public final Object callback;

    /**
     * Kind 2: target is the Context used to load strings, and callback is the NotificationChannel
     * handed on to the display call.
     */
    public ChannelNotificationTask(long timestampMs, ConversationPushData message, Context target, NotificationChannel callback) {
        this.kind = 2;
        this.target = target;
        this.message = message;
        this.timestampMs = timestampMs;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        long timestampMs = this.timestampMs;
        Object message = this.message;
        Object target = this.target;
        Object callback = this.callback;
        switch (kind) {
            case 0:
                return InlineInAppMessageViewController.e(timestampMs, (InlineInAppMessageViewController) target, (Message) message, (Function0) callback);
            case 1:
                return InlineInAppMessageViewController.k(timestampMs, (InlineInAppMessageViewController) target, (Message) message, (Function0) callback);
            default:
                Context context = (Context) target;
                ConversationPushData conversationPushData = (ConversationPushData) message;
                NotificationChannel notificationChannel = (NotificationChannel) callback;
                ConversationGroup conversationGroup;
                ArrayList notifications;
                // The lookup, rebuild and list swap all happen under one lock, so two pushes for
                // the same conversation cannot both start from the same old group and lose each
                // other's part.
                synchronized (NotificationHelper.INSTANCE) {
                    Iterator<ConversationGroup> groupIterator = NotificationHelper.notifications.iterator();
                    ConversationGroup existingGroup = null;
                    while (groupIterator.hasNext()) {
                        ConversationGroup next = groupIterator.next();
                        // Groups are matched by conversationId alone, and the first match wins.
                        if (next.conversationId.equals(conversationPushData.conversationId)) {
                            existingGroup = next;
                            break;
                        }
                    }
                    NotificationPart newPart = NotificationPartFactory.createPart(conversationPushData, timestampMs);
                    if (existingGroup == null) {
                        String conversationId = conversationPushData.conversationId;
                        String fallbackTitle = conversationPushData.authorName;
                        // A blank author name falls back to the generic new-notifications title.
                        if (StringsKt.isBlank(fallbackTitle)) {
                            fallbackTitle = context.getString(R.string.intercom_new_notifications);
                        }
                        List parts = CollectionsKt.listOf(newPart);
                        conversationGroup = new ConversationGroup(conversationId, fallbackTitle, parts);
                    } else {
                        // lastOrNull gives null for an empty part list, which then takes the
                        // append path.
                        NotificationPart lastPart = (NotificationPart) CollectionsKt.lastOrNull(existingGroup.parts);
                        List updatedParts;
                        // A standalone last part starts the group's part list over
                        if (lastPart != null && lastPart.standalone) {
                            updatedParts = CollectionsKt.listOf(newPart);
                        } else {
                            updatedParts = CollectionsKt.plus(existingGroup.parts, newPart);
                        }
                        // Authors are gathered from the updated parts in order, and parts without
                        // an author are skipped.
                        ArrayList partAuthors = new ArrayList();
                        Iterator<NotificationPart> partIterator = updatedParts.iterator();
                        while (partIterator.hasNext()) {
                            NotificationPerson partAuthor = partIterator.next().author;
                            if (partAuthor != null) {
                                partAuthors.add(partAuthor);
                            }
                        }
                        // Keeps the first entry for each author id, so order follows first
                        // appearance: authors A, B, A, C give A, B, C.
                        HashSet seenAuthorIds = new HashSet();
                        ArrayList distinctAuthors = new ArrayList();
                        for (Object item : partAuthors) {
                            if (seenAuthorIds.add(((NotificationPerson) item).id)) {
                                distinctAuthors.add(item);
                            }
                        }
                        List uniqueParticipants = distinctAuthors;
                        String participant;
                        // With one distinct author or none, the group keeps its current title.
                        // With more, the title is the first author's name plus a short count of
                        // the others. A, B, C gives 2 others and uses the multiple-participant
                        // template with other_participant_count set to 2, while A, B uses the
                        // single-other string.
                        if (uniqueParticipants.size() > 1) {
                            String participantNames = ((NotificationPerson) CollectionsKt.first(uniqueParticipants)).name.toString();
                            int numberOfOtherParticipants = uniqueParticipants.size() - 1;
                            if (numberOfOtherParticipants == 1) {
                                participantNames = new StringBuilder(participantNames)
                                        .append(context.getString(R.string.intercom_group_conversation_1_other_participant_count_short))
                                        .toString();
                            } else if (numberOfOtherParticipants > 1) {
                                StringBuilder participantBuilder = new StringBuilder(participantNames);
                                PhraseFormatter resourceTemplate = PhraseFormatter.from(R.string.intercom_group_conversation_multiple_other_participant_count_short, context);
                                resourceTemplate.put(numberOfOtherParticipants, "other_participant_count");
                                participantNames = participantBuilder.append((Object) resourceTemplate.format()).toString();
                            }
                            participant = participantNames.toString();
                        } else {
                            participant = existingGroup.title;
                        }
                        conversationGroup = ConversationGroup.copy(existingGroup, participant, updatedParts, 1);
                    }
                    // Drops every entry with this conversation id and appends the new group, so
                    // the latest conversation ends up last and its id then appears exactly once.
                    ArrayList filteredList = new ArrayList();
                    for (Object item : NotificationHelper.notifications) {
                        if (!((ConversationGroup) item).conversationId.equals(conversationGroup.conversationId)) {
                            filteredList.add(item);
                        }
                    }
                    // The static list is replaced by a new list rather than changed in place, and
                    // the same list is kept locally for the display call.
                    notifications = (ArrayList) (NotificationHelper.notifications = CollectionsKt.plus(filteredList, conversationGroup));
                }
                NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
                // Runs outside the lock with the list taken inside it, so building notifications
                // does not hold the NotificationHelper lock.
                NotificationHelper.showConversationNotifications(context, conversationGroup, notifications, conversationPushData, false, notificationChannel, null);
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 0: invoke forwards these fields to InlineInAppMessageViewController.e.
     */
    public ChannelNotificationTask(long timestampMs, InlineInAppMessageViewController target, Message message, Function0 callback) {
        this.kind = 0;
        this.timestampMs = timestampMs;
        this.target = target;
        this.message = message;
        this.callback = callback;
    }

    /**
     * Kind 1: same fields as kind 0 but with the controller first in the parameter list, and
     * invoke forwards them to InlineInAppMessageViewController.k.
     */
    public ChannelNotificationTask(InlineInAppMessageViewController target, long timestampMs, Message message, Function0 callback) {
        this.kind = 1;
        this.target = target;
        this.timestampMs = timestampMs;
        this.message = message;
        this.callback = callback;
    }
}
