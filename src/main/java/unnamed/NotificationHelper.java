package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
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

/**
 * Singleton helper. notifications holds the list of currently shown push notifications and is
 * reset to empty on cancel.
 */
public final class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();
    public static final TagLogger logger = DefaultLogLevel.INSTANCE;
    public static List notifications = EmptyList.INSTANCE;

    /**
     * Synchronized so cancelling and resetting the list do not interleave across threads. All of
     * the app's notifications are cancelled even when the list is already empty.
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
        // The list is reset even if cancelling failed.
        notifications = EmptyList.INSTANCE;
    }

    /**
     * Posts a messaging-style notification for one conversation group. list holds all pending
     * groups, and a group summary is added only when it has more than one. z sets onlyAlertOnce.
     */
    public static void showConversationNotifications(Context context, ConversationGroup conversationGroup, List list, ConversationPushData conversationPushData, boolean z, NotificationChannel notificationChannel, Bitmap bitmap) {
        String str = conversationGroup.conversationId;
        String str2 = conversationGroup.conversationId;
        String str3 = conversationGroup.title;
        ArrayList shortcuts = ShortcutManagerCompat.getShortcuts(context);
        List<ShortcutInfo> dynamicShortcuts = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        int size = dynamicShortcuts.size();
        ArrayList dynamicBuilders = new ArrayList<>(size);
        for (ShortcutInfo info : dynamicShortcuts) {
            dynamicBuilders.add(new ShortcutInfoReader(context, info).build());
        }
        Pair dynamicShortcut;
        resolveShortcut: {
            // With a bitmap, a new shortcut is always built so the icon is applied. Without one,
            // an existing shortcut matching both id and label is reused, and the first element
            // stays null so the dynamic shortcuts are not reset at the end.
            if (bitmap == null) {
                // Reuse an existing shortcut with the same id and label
                for (Object o : shortcuts) {
                    ShortcutBuilder existing = (ShortcutBuilder) o;
                    if (Intrinsics.areEqual(existing.id, str) && Intrinsics.areEqual(existing.label, str3)) {
                        dynamicShortcut = new Pair(null, existing);
                        break resolveShortcut;
                    }
                }
                for (Object o : dynamicBuilders) {
                    ShortcutBuilder existing = (ShortcutBuilder) o;
                    if (Intrinsics.areEqual(existing.id, str) && Intrinsics.areEqual(existing.label, str3)) {
                        dynamicShortcut = new Pair(null, existing);
                        break resolveShortcut;
                    }
                }
            }
            ShortcutBuilder builder = new ShortcutBuilder();
            builder.context = context;
            builder.id = str;
            builder.longLived = true;
            builder.label = str3;
            builder.intents = new Intent[]{new Intent("android.intent.action.VIEW")};
            if (bitmap != null) {
                IconCompat icon = IconCompat.createWithAdaptiveBitmap(bitmap);
                builder.icon = icon;
            }
            // An empty author name ends the method before anything is posted.
            if (TextUtils.isEmpty(builder.label)) {
                throw new IllegalArgumentException("Shortcut must have a non-empty label");
            }
            Intent[] intents = builder.intents;
            if (intents == null || intents.length == 0) {
                throw new IllegalArgumentException("Shortcut must have an intent");
            }
            if (builder.locus == null) {
                builder.locus = new LocusIdCompat(builder.id);
            }
            builder.longLived = true;
            ShortcutManagerCompat.pushDynamicShortcut(context, builder);
            // Keeps the dynamic shortcuts captured before the push so they can be restored after
            // posting.
            dynamicShortcut = new Pair(dynamicBuilders, builder);
        }
        List list2 = (List) dynamicShortcut.first;
        ShortcutBuilder shortcutBuilder = (ShortcutBuilder) dynamicShortcut.second;
        // getClass() calls here act as null checks, throwing NullPointerException before the value
        // is used.
        notificationChannel.getClass();
        String string = context.getString(R.string.intercom_new_notifications);
        string.getClass();
        List parts = conversationGroup.parts;
        int partCount = parts.size();
        String createContentText;
        // Exactly one part uses the singular text. Any other count, including zero, is substituted
        // for the "n" placeholder.
        if (partCount == 1) {
            createContentText = context.getString(R.string.intercom_one_new_message);
        } else {
            PhraseFormatter phrase = PhraseFormatter.from(R.string.intercom_new_messages, context);
            phrase.put(partCount, "n");
            createContentText = phrase.format().toString();
        }
        createContentText.getClass();
        String string2 = context.getString(R.string.intercom_you);
        string2.getClass();
        // The local user shown as the reader of the conversation.
        ConversationPart you = new ConversationPart();
        you.name = string2;
        you.icon = null;
        you.uri = null;
        you.key = null;
        you.bot = false;
        you.important = false;
        MessagingStyle addMessages = new MessagingStyle(you);
        for (ConversationPart2 part : (List<ConversationPart2>) parts) {
            MessageEntry message = new MessageEntry(part.text, part.timestamp, part.author);
            Uri imageUri = part.imageUri;
            if (imageUri != null) {
                message.dataMimeType = "image/png";
                message.dataUri = imageUri;
            }
            ArrayList messages = addMessages.messages;
            messages.add(message);
            // Keep only the most recent 25 messages
            if (messages.size() > 25) {
                messages.remove(0);
            }
        }
        NotificationBuilder createNotificationBuilder = NotificationFactory.createBuilder(context, string, createContentText, notificationChannel);
        createNotificationBuilder.setStyle(addMessages);
        if (shortcutBuilder != null) {
            String shortcutId = shortcutBuilder.id;
            createNotificationBuilder.shortcutId = shortcutId;
            if (createNotificationBuilder.locusId == null) {
                LocusIdCompat locus = shortcutBuilder.locus;
                if (locus != null) {
                    createNotificationBuilder.locusId = locus;
                } else if (shortcutId != null) {
                    createNotificationBuilder.locusId = new LocusIdCompat(shortcutId);
                }
            }
            if (createNotificationBuilder.title == null) {
                createNotificationBuilder.title = NotificationBuilder.of(shortcutBuilder.label);
            }
        }
        Intent replyIntent = !TextUtils.isEmpty(str2) ? IntentFactory.replyIntent(context, new ReplyTarget(str2, "", false, null, null, 48), 4) : null;
        // The request code is the conversation id's hash only when a reply intent exists. An empty
        // id gives neither an intent nor a request code.
        createNotificationBuilder.contentIntent = PendingIntentFactory.create(context, replyIntent != null ? Integer.valueOf(str2.hashCode()) : null, replyIntent, null);
        Destination destination = conversationPushData.messageData;
        if (destination instanceof UrlDestination) {
            String str4 = ((UrlDestination) destination).url;
            str4.getClass();
            IconCompat attachmentIcon = IconCompat.createWithResource(context, 2131231040);
            int hashCode = str4.hashCode();
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse(str4));
            // The URL's hash is the request code, so different URLs get separate pending intents
            // and the same URL reuses one.
            PendingIntent attachmentIntent = PendingIntent.getActivity(context, hashCode, viewIntent, 201326592);
            attachmentIntent.getClass();
            ActionBuilder actionBuilder = new ActionBuilder(attachmentIcon, "Open Attachment", attachmentIntent);
            actionBuilder.authenticationRequired = true;
            Action3 openAttachmentAction = actionBuilder.build();
            createNotificationBuilder.actions.add(openAttachmentAction);
        }
        // A bubble is attached only on API level 31 and above.
        if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent bubblePendingIntent = PendingIntent.getActivity(context, 2,
                    ActivityIntentFactory.create(context, null, false, null, str2, IntercomBubbleActivity.class, null, 66), 33554432);
            // The first part's author icon is used for the bubble. With no parts, author or icon,
            // a fixed icon is used instead.
            ConversationPart2 firstPart = (ConversationPart2) CollectionsKt.firstOrNull(parts);
            ConversationPart author;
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
            // Always 600.
            int desiredHeight = Math.max(600, 0);
            BubbleMetadata bubbleMetadata = new BubbleMetadata();
            bubbleMetadata.intent = bubblePendingIntent;
            bubbleMetadata.icon = bubbleIcon;
            bubbleMetadata.desiredHeight = desiredHeight;
            bubbleMetadata.flags = 2;
            createNotificationBuilder.bubbleMetadata = bubbleMetadata;
        }
        createNotificationBuilder.group = "io.intercom.android.sdk.INTERCOM_KEY_GROUP_CONVERSATION";
        createNotificationBuilder.onlyAlertOnce = z;
        Notification build = createNotificationBuilder.build();
        build.getClass();
        Notification build2;
        // The summary counts parts across all groups. For example, groups with 2 and 3 parts give
        // 5. Each part becomes one line, prefixed with its author name when present.
        if (list.size() > 1) {
            String string3 = context.getString(R.string.intercom_new_notifications);
            string3.getClass();
            ArrayList allParts = new ArrayList<>();
            Iterator iterator = list.iterator();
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
            linesStyle.title = NotificationBuilder.of(string3);
            Iterator groups = list.iterator();
            while (groups.hasNext()) {
                for (ConversationPart2 part : (List<ConversationPart2>) ((ConversationGroup) groups.next()).parts) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                    ConversationPart author = part.author;
                    if (author != null) {
                        CharSequence name = author.name;
                        if (name != null) {
                            // Author name in bold before the message text
                            StyleSpan span = new StyleSpan(1);
                            int length = spannable.length();
                            spannable.append(name + " ");
                            spannable.setSpan(span, length, spannable.length(), 17);
                        }
                    }
                    spannable.append(part.text);
                    SpannedString line = new SpannedString(spannable);
                    ((ArrayList) linesStyle.lines).add(NotificationBuilder.of(line));
                }
            }
            NotificationBuilder createNotificationBuilder2 = NotificationFactory.createBuilder(context, string3, summaryText, notificationChannel);
            Intent summaryIntent = IntentFactory.replyIntent(context, ConversationsTarget.INSTANCE, 4);
            createNotificationBuilder2.contentIntent = PendingIntentFactory.create(context, 0, summaryIntent, null);
            createNotificationBuilder2.group = "io.intercom.android.sdk.INTERCOM_KEY_GROUP_CONVERSATION";
            createNotificationBuilder2.groupSummary = true;
            createNotificationBuilder2.setStyle(linesStyle);
            build2 = createNotificationBuilder2.build();
            build2.getClass();
        } else {
            build2 = null;
        }
        NotificationMap notificationMap = new NotificationMap();
        // The id is the hash of the conversation id, so a later push for the same conversation
        // posts under the same id.
        notificationMap.put(conversationPushData.conversationId.hashCode(), build);
        if (build2 != null) {
            // Fixed id of the group summary notification
            notificationMap.put(9999997, build2);
        }
        NotificationMap builtMap = notificationMap.build();
        TagLogger log = NotificationHelper.logger;
        log.getClass();
        NotificationPoster.post(context, builtMap, log);
        // After posting, the conversation's shortcut is removed from the dynamic shortcuts.
        if (shortcutBuilder != null) {
            List ids = Collections.singletonList(shortcutBuilder.id);
            context.getSystemService(ShortcutManager.class).removeDynamicShortcuts(ids);
            ShortcutManagerCompat.getSaver(context).getClass();
            Iterator listeners = ((ArrayList) ShortcutManagerCompat.getListeners(context)).iterator();
            if (listeners.hasNext()) {
                throw IteratorErrors.unexpectedElement(listeners);
            }
        }
        // Restores the dynamic shortcuts captured before this one was pushed.
        if (list2 != null) {
            try {
                ShortcutManagerCompat.setDynamicShortcuts(context, list2);
                return;
            } catch (IllegalArgumentException e) {
                // Exceeding the dynamic shortcut limit is logged and otherwise ignored.
                log.log(4, e, "Could not set dynamic shortcuts, max number of dynamic shortcuts exceeded.");
                return;
            }
        }
    }
}
