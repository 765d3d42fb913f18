/*
 * Posts and clears conversation push notifications. showConversationNotifications first picks or
 * pushes a shortcut for the conversation. It then builds a messaging-style notification with a
 * reply intent, an optional attachment action and, from Android 12, a bubble, plus a group summary
 * when several groups are pending. It posts these through NotificationPoster, then drops the
 * conversation shortcut and restores the dynamic shortcuts saved before the push.
 * cancelAllNotifications cancels everything and resets the shared notifications list.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.LocusIdCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.talravel.android.R;

import io.intercom.android.sdk.m5.bubble.IntercomBubbleActivity;
import io.intercom.android.sdk.m5.push.NotificationChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();
    public static final TagLogger logger = DefaultLogLevel.INSTANCE;
    /**
     * Starts empty and is reset to empty on cancel; here it only decides whether the removal
     * message is logged.
     */
    public static List notifications = EmptyList.INSTANCE;

    /**
     * Cancels every notification through the manager whatever the list holds. Both failure kinds
     * are logged rather than thrown, so callers never see an exception from here.
     */
    public final synchronized void cancelAllNotifications(Context context) {
        if (!notifications.isEmpty()) {
            logger.info("Removing Intercom push notifications.");
        }
        try {
            new NotificationManagerWrapper(context).manager.cancelAll();
        } catch (NullPointerException e) {
            Object[] objArr = {e};
            logger.warn("Failed to clear notifications due to unavailable NotificationManager service.", objArr);
        } catch (Exception e2) {
            Object[] objArr2 = {e2};
            logger.warn("Failed to clear notifications due to unexpected error.", objArr2);
        }
        // Runs whether or not cancelling failed, so the list is always empty afterwards.
        notifications = EmptyList.INSTANCE;
    }

    /**
     * Posts a messaging-style notification for one conversation group. pendingGroups holds all
     * pending groups, and a group summary is added only when it has more than one.
     */
    public static void showConversationNotifications(Context context, ConversationGroup conversationGroup, List pendingGroups, ConversationPushData conversationPushData, boolean onlyAlertOnce, NotificationChannel notificationChannel, Bitmap bitmap) {
        String conversationId = conversationGroup.conversationId;
        String groupTitle = conversationGroup.title;
        // Shortcuts are gathered from two sources, the compat store and the system's dynamic
        // shortcuts. Each dynamic ShortcutInfo is converted into a ShortcutBuilder so both lists
        // can be searched the same way.
        ArrayList shortcuts = ShortcutManagerCompat.getShortcuts(context);
        List<ShortcutInfo> dynamicShortcuts = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        int size = dynamicShortcuts.size();
        ArrayList dynamicBuilders = new ArrayList<>(size);
        for (ShortcutInfo info : dynamicShortcuts) {
            dynamicBuilders.add(new ShortcutInfoReader(context, info).build());
        }
        Pair dynamicShortcut;
        // Yields a Pair. first is the dynamic shortcut list to restore at the end, or null when an
        // existing shortcut is reused. second is the shortcut to attach to the notification.
        resolveShortcut: {
            // Reuse is tried only without a bitmap; with one, a fresh shortcut is always pushed so
            // it carries the new icon. A match needs both id and title equal, so a renamed
            // conversation also gets a new shortcut.
            if (bitmap == null) {
                // Reuse an existing shortcut with the same id and label
                for (Object o : shortcuts) {
                    ShortcutBuilder existing = (ShortcutBuilder) o;
                    if (Intrinsics.areEqual(existing.id, conversationId) && Intrinsics.areEqual(existing.label, groupTitle)) {
                        dynamicShortcut = new Pair(null, existing);
                        break resolveShortcut;
                    }
                }
                for (Object o : dynamicBuilders) {
                    ShortcutBuilder existing = (ShortcutBuilder) o;
                    if (Intrinsics.areEqual(existing.id, conversationId) && Intrinsics.areEqual(existing.label, groupTitle)) {
                        dynamicShortcut = new Pair(null, existing);
                        break resolveShortcut;
                    }
                }
            }
            // The fallback shortcut is long-lived, labelled with the group title and opens a plain
            // VIEW intent.
            ShortcutBuilder builder = new ShortcutBuilder();
            builder.context = context;
            builder.id = conversationId;
            builder.longLived = true;
            builder.label = groupTitle;
            builder.intents = new Intent[]{new Intent("android.intent.action.VIEW")};
            if (bitmap != null) {
                IconCompat icon = IconCompat.createWithAdaptiveBitmap(bitmap);
                builder.icon = icon;
            }
            // These checks throw IllegalArgumentException out of the whole method, so an empty
            // group title aborts the notification.
            if (TextUtils.isEmpty(builder.label)) {
                throw new IllegalArgumentException("Shortcut must have a non-empty label");
            }
            Intent[] intents = builder.intents;
            if (intents == null || intents.length == 0) {
                throw new IllegalArgumentException("Shortcut must have an intent");
            }
            // When no locus is set, it defaults to a LocusIdCompat built from the shortcut id.
            if (builder.locus == null) {
                builder.locus = new LocusIdCompat(builder.id);
            }
            builder.longLived = true;
            // dynamicBuilders was captured before this push, so the list restored at the end
            // excludes the new shortcut.
            ShortcutManagerCompat.pushDynamicShortcut(context, builder);
            dynamicShortcut = new Pair(dynamicBuilders, builder);
        }
        List savedDynamicShortcuts = (List) dynamicShortcut.first;
        ShortcutBuilder shortcutBuilder = (ShortcutBuilder) dynamicShortcut.second;
        notificationChannel.getClass();
        String notificationTitle = context.getString(R.string.intercom_new_notifications);
        notificationTitle.getClass();
        List parts = conversationGroup.parts;
        int partCount = parts.size();
        String contentText;
        // Exactly one part uses the singular string. Any other count fills the n placeholder of
        // the plural phrase; for example, 3 parts become that phrase with n = 3.
        if (partCount == 1) {
            contentText = context.getString(R.string.intercom_one_new_message);
        } else {
            PhraseFormatter phrase = PhraseFormatter.from(R.string.intercom_new_messages, context);
            phrase.put(partCount, "n");
            contentText = phrase.format().toString();
        }
        contentText.getClass();
        String youName = context.getString(R.string.intercom_you);
        youName.getClass();
        // Represents the device user as the messaging style's own person, named with the localized
        // "you" string.
        NotificationPerson you = new NotificationPerson();
        you.name = youName;
        you.icon = null;
        you.uri = null;
        you.key = null;
        you.bot = false;
        you.important = false;
        MessagingStyle messagingStyle = new MessagingStyle(you);
        // Parts are added in list order. Each one with an image URI carries it as PNG data.
        for (NotificationPart part : (List<NotificationPart>) parts) {
            MessageEntry message = new MessageEntry(part.text, part.timestamp, part.author);
            Uri imageUri = part.imageUri;
            if (imageUri != null) {
                message.dataMimeType = "image/png";
                message.dataUri = imageUri;
            }
            ArrayList messages = messagingStyle.messages;
            messages.add(message);
            // Keep only the most recent 25 messages
            if (messages.size() > 25) {
                // Removing index 0 drops the oldest entry. For example, 30 parts leave parts 6 to
                // 30.
                messages.remove(0);
            }
        }
        NotificationBuilder notificationBuilder = NotificationFactory.createBuilder(context, notificationTitle, contentText, notificationChannel);
        notificationBuilder.setStyle(messagingStyle);
        // Ties the notification to the shortcut. The shortcut id is always set. The locus comes
        // from the shortcut, or from its id, only if none is set yet, and the label becomes the
        // title only if no title is set.
        if (shortcutBuilder != null) {
            String shortcutId = shortcutBuilder.id;
            notificationBuilder.shortcutId = shortcutId;
            if (notificationBuilder.locusId == null) {
                LocusIdCompat locus = shortcutBuilder.locus;
                if (locus != null) {
                    notificationBuilder.locusId = locus;
                } else if (shortcutId != null) {
                    notificationBuilder.locusId = new LocusIdCompat(shortcutId);
                }
            }
            if (notificationBuilder.title == null) {
                notificationBuilder.title = NotificationBuilder.of(shortcutBuilder.label);
            }
        }
        // A reply intent is built only for a non-empty conversation id. Its request code is the
        // id's hash, giving each conversation a distinct PendingIntent. Without an intent the code
        // is null as well.
        Intent replyIntent = !TextUtils.isEmpty(conversationId) ? IntentFactory.replyIntent(context, new ReplyTarget(conversationId, "", false, null, null, 48), 4) : null;
        notificationBuilder.contentIntent = PendingIntentFactory.create(context, replyIntent != null ? Integer.valueOf(conversationId.hashCode()) : null, replyIntent, null);
        Destination destination = conversationPushData.messageData;
        // Only a URL destination adds the "Open Attachment" action. Its request code is the URL
        // hash, and FLAG_UPDATE_CURRENT refreshes any matching pending intent. The action requires
        // the device to be unlocked.
        if (destination instanceof UrlDestination) {
            String url = ((UrlDestination) destination).url;
            url.getClass();
            IconCompat attachmentIcon = IconCompat.createWithResource(context, 2131231040);
            int hashCode = url.hashCode();
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse(url));
            PendingIntent attachmentIntent = PendingIntent.getActivity(context, hashCode, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            attachmentIntent.getClass();
            ActionBuilder actionBuilder = new ActionBuilder(attachmentIcon, "Open Attachment", attachmentIntent);
            actionBuilder.authenticationRequired = true;
            NotificationAction openAttachmentAction = actionBuilder.build();
            notificationBuilder.actions.add(openAttachmentAction);
        }
        // Bubbles need API 31 (S) or later, and this pending intent must be mutable. The bubble
        // icon is the first part's author icon, with a bundled resource as fallback when there is
        // no part, author or icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent bubblePendingIntent = PendingIntent.getActivity(context, 2,
                    ActivityIntentFactory.create(context, null, false, null, conversationId, IntercomBubbleActivity.class, null, 66), PendingIntent.FLAG_MUTABLE);
            NotificationPart firstPart = (NotificationPart) CollectionsKt.firstOrNull(parts);
            NotificationPerson author;
            IconCompat bubbleIcon;
            if (firstPart != null && (author = firstPart.author) != null) {
                bubbleIcon = author.icon;
            } else {
                bubbleIcon = null;
            }
            if (bubbleIcon == null) {
                bubbleIcon = IconCompat.createWithResource(context, 2131231041);
            }
            if (bubblePendingIntent == null) {
                throw new NullPointerException("Bubble requires non-null pending intent");
            }
            // Always evaluates to 600.
            int desiredHeight = Math.max(600, 0);
            BubbleMetadata bubbleMetadata = new BubbleMetadata();
            bubbleMetadata.intent = bubblePendingIntent;
            bubbleMetadata.icon = bubbleIcon;
            bubbleMetadata.desiredHeight = desiredHeight;
            // Lets the bubble appear without the normal notification also showing.
            bubbleMetadata.flags = Notification.BubbleMetadata.FLAG_SUPPRESS_NOTIFICATION;
            notificationBuilder.bubbleMetadata = bubbleMetadata;
        }
        // The summary below uses the same group key, so the system groups them under it.
        notificationBuilder.group = "io.intercom.android.sdk.INTERCOM_KEY_GROUP_CONVERSATION";
        notificationBuilder.onlyAlertOnce = onlyAlertOnce;
        Notification notification = notificationBuilder.build();
        notification.getClass();
        Notification summaryNotification;
        // A summary is built only when more than one group is pending. Its count covers the parts
        // of all groups; for example, groups of 2 and 3 parts give the phrase with n = 5.
        if (pendingGroups.size() > 1) {
            String summaryTitle = context.getString(R.string.intercom_new_notifications);
            summaryTitle.getClass();
            ArrayList allParts = new ArrayList<>();
            Iterator iterator = pendingGroups.iterator();
            while (iterator.hasNext()) {
                CollectionsKt.addAll(allParts, ((ConversationGroup) iterator.next()).parts);
            }
            int totalCount = allParts.size();
            String summaryText;
            if (totalCount == 1) {
                summaryText = context.getString(R.string.intercom_one_new_message);
            } else {
                PhraseFormatter phrase = PhraseFormatter.from(R.string.intercom_new_messages, context);
                phrase.put(totalCount, "n");
                summaryText = phrase.format().toString();
            }
            summaryText.getClass();
            LinesStyle linesStyle = new LinesStyle(1);
            linesStyle.title = NotificationBuilder.of(summaryTitle);
            Iterator groups = pendingGroups.iterator();
            while (groups.hasNext()) {
                // Each part of every pending group becomes one summary line.
                for (NotificationPart part : (List<NotificationPart>) ((ConversationGroup) groups.next()).parts) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    NotificationPerson author = part.author;
                    if (author != null) {
                        CharSequence name = author.name;
                        if (name != null) {
                            // Author name in bold before the message text
                            StyleSpan span = new StyleSpan(Typeface.BOLD);
                            // The bold span runs from the old length to the new one, covering the
                            // name and its trailing space but not the message text.
                            int length = spannable.length();
                            spannable.append(name + " ");
                            spannable.setSpan(span, length, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    spannable.append(part.text);
                    SpannedString line = new SpannedString(spannable);
                    ((ArrayList) linesStyle.lines).add(NotificationBuilder.of(line));
                }
            }
            NotificationBuilder summaryBuilder = NotificationFactory.createBuilder(context, summaryTitle, summaryText, notificationChannel);
            // The summary opens the conversations list, with request code 0.
            Intent summaryIntent = IntentFactory.replyIntent(context, ConversationsTarget.INSTANCE, 4);
            summaryBuilder.contentIntent = PendingIntentFactory.create(context, 0, summaryIntent, null);
            summaryBuilder.group = "io.intercom.android.sdk.INTERCOM_KEY_GROUP_CONVERSATION";
            summaryBuilder.groupSummary = true;
            summaryBuilder.setStyle(linesStyle);
            summaryNotification = summaryBuilder.build();
            summaryNotification.getClass();
        } else {
            summaryNotification = null;
        }
        NotificationMap notificationMap = new NotificationMap();
        // The id is the hash of the push data's conversation id, so a later push for the same
        // conversation replaces this notification.
        notificationMap.put(conversationPushData.conversationId.hashCode(), notification);
        if (summaryNotification != null) {
            // Fixed id of the group summary notification
            notificationMap.put(9999997, summaryNotification);
        }
        NotificationMap builtMap = notificationMap.build();
        TagLogger log = NotificationHelper.logger;
        log.getClass();
        NotificationPoster.post(context, builtMap, log);
        // Once the notification is posted, the conversation's shortcut id is removed from the
        // dynamic shortcuts.
        if (shortcutBuilder != null) {
            List ids = Collections.singletonList(shortcutBuilder.id);
            context.getSystemService(ShortcutManager.class).removeDynamicShortcuts(ids);
            ShortcutManagerCompat.getSaver(context).getClass();
            Iterator listeners = ShortcutManagerCompat.getListeners(context).iterator();
            if (listeners.hasNext()) {
                throw IteratorErrors.unexpectedElement(listeners);
            }
        }
        // Non-null only when a new shortcut was pushed. The earlier dynamic shortcuts are
        // reinstated, and an IllegalArgumentException from exceeding the limit is logged at INFO
        // and swallowed.
        if (savedDynamicShortcuts != null) {
            try {
                ShortcutManagerCompat.setDynamicShortcuts(context, savedDynamicShortcuts);
                return;
            } catch (IllegalArgumentException e) {
                log.log(Log.INFO, e, "Could not set dynamic shortcuts, max number of dynamic shortcuts exceeded.");
                return;
            }
        }
    }
}
