/*
 * Groups static helpers of several kinds: precondition checks that hand failures to helper
 * throwers, per-AppLogging components built on first use, Compose renderers, text-selection handle
 * adjustment, a varint length-delimited encoder and a parser for compact source-signature strings.
 * Each component getter first honours a matching entry in the AppLogging overrides map. Otherwise
 * it creates or reuses one instance in the singletons map while holding that map's monitor, so
 * getters that depend on each other nest their locks on the same object. Every renderer follows
 * one pattern: open a restart group, fold per-argument change bits into a dirty mask, then either
 * skip or emit nodes, and finally register a restart lambda holding the resolved arguments. The
 * selection helpers read raw offsets from a LayoutSnapshot and rebuild TextPosition and
 * SelectionPair values from word or character boundaries.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.camera2.CaptureRequest;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.compose.foundation.layout.FlowLayoutOverflow$OverflowType;
import androidx.compose.foundation.text.selection.CrossStatus;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionContext;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.style.ResolvedTextDirection;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.viewinterop.ViewFactoryHolder;

import com.segment.analytics.kotlin.core.platform.plugins.logger.LogKind;

import io.customer.messagingpush.config.PushClickBehavior;
import io.intercom.android.sdk.m5.navigation.transitions.TransitionArgs;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okio.FileSystem;
import okio.Path;

public abstract class CommonUtils2 implements ApiMarker {
    public static final Object lock = new Object();
    public static final MessageBox alignment = new MessageBox(17);

    /**
     * Passes on every thread other than the main one. A thread without a Looper gets null from
     * myLooper, which differs from the main looper, so it passes too. On the main thread the
     * message goes to SdkLogMessage.throwIllegalState.
     */
    public static void assertNotMainThread(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        SdkLogMessage.throwIllegalState(message);
    }

    /**
     * A null reference is reported with the fixed text "null reference" through
     * TinkAeadSerializer.throwNullPointer; requireNotNull below is the variant that takes the
     * caller's text.
     */
    public static void checkNotNull(Object reference) {
        if (reference != null) {
            return;
        }
        TinkAeadSerializer.throwNullPointer("null reference");
    }

    /**
     * Same check as checkNotNull, but the caller's message is handed to
     * TinkAeadSerializer.throwNullPointer.
     */
    public static void requireNotNull(Object reference, String message) {
        if (reference != null) {
            return;
        }
        TinkAeadSerializer.throwNullPointer(message);
    }

    /**
     * Takes the message first and the condition second, the reverse of checkArgumentFormat. A
     * false condition sends the message to SdkLogMessage.throwIllegalState.
     */
    public static void checkState(String errorMessage, boolean expression) {
        if (expression) {
            return;
        }
        SdkLogMessage.throwIllegalState(errorMessage);
    }

    /**
     * Widens an empty selection to the neighbouring break around the dragged handle when a
     * previous selection exists, and otherwise returns the selection as given. It only gets past
     * the first block when the selection is null or collapsed. Collapsed means both ends share a
     * selectable and an offset, or they sit on different selectables with one end at offset 0 and
     * the other at the current layout's text length. The text comes from report.layout, and each
     * new offset gets its bidi direction through withDirectionAt.
     */
    public static final SelectionPair adjustSelection(SelectionPair selection, FailureReport report) {
        LayoutSnapshot layout = (LayoutSnapshot) report.layout;
        if (selection != null) {
            TextPosition start = selection.start;
            long startId = start.selectableId;
            TextPosition end = selection.end;
            // Same selectable: a non-empty range, where the two offsets differ, is kept as is.
            if (startId == end.selectableId) {
                if (start.offset != end.offset) {
                    return selection;
                }
            } else {
                // Different selectables: the selection is kept unless the later end is at offset 0
                // and the earlier end is at the current text's length, which together describe an
                // empty selection straddling the boundary. handlesCrossed decides which end counts
                // as earlier.
                boolean crossed = selection.handlesCrossed;
                if ((crossed ? start : end).offset != 0) {
                    return selection;
                }
                TextPosition position = crossed ? end : start;
                if (((TextLayoutInfo) layout.layoutInfo).layoutInput.text.value.length() != position.offset) {
                    return selection;
                }
            }
        }
        // With no previous selection, or with empty text, nothing is widened and the selection,
        // possibly null, is returned unchanged.
        SelectionPair previous = (SelectionPair) report.previousSelection;
        String currentText = ((TextLayoutInfo) layout.layoutInfo).layoutInput.text.value;
        if (previous != null && currentText.length() != 0) {
            boolean isStartHandle = report.isStartHandle;
            String text = ((TextLayoutInfo) layout.layoutInfo).layoutInput.text.value;
            // The raw start offset is used for both handles. It decides whether the widening goes
            // forward, goes backward or follows the previous crossing state.
            int rawOffset = layout.rawStartOffset;
            int length = text.length();
            boolean crossed = false;
            // At offset 0 nothing lies before the handle, so the move always goes to the following
            // break. Moving the start handle there puts it after the end and marks the pair
            // crossed, while moving the end handle keeps it uncrossed. The last copyWith argument
            // is 2 when only a new start is passed and 1 when only a new end is.
            if (rawOffset == 0) {
                int boundary = InstrumentUtils.findFollowingBreak(0, text);
                if (isStartHandle) {
                    return SelectionPair.copyWith(selection, withDirectionAt(selection.start, layout, boundary), null, true, 2);
                }
                return SelectionPair.copyWith(selection, null, withDirectionAt(selection.end, layout, boundary), false, 1);
            }
            // At the text end only the preceding break exists. Here the start handle leaves the
            // pair uncrossed, and the end handle, pulled back before the start, marks it crossed.
            if (rawOffset == length) {
                int boundary = InstrumentUtils.findPrecedingBreak(length, text);
                if (isStartHandle) {
                    return SelectionPair.copyWith(selection, withDirectionAt(selection.start, layout, boundary), null, false, 2);
                }
                return SelectionPair.copyWith(selection, null, withDirectionAt(selection.end, layout, boundary), true, 1);
            }
            // Inside the text the previous crossing state is kept. The direction follows
            // isStartHandle XOR crossed: an uncrossed start handle or a crossed end handle moves
            // back to the preceding break, and the other two cases move forward. For example, an
            // uncrossed end handle at raw offset 5 moves to the break after 5.
            if (previous.handlesCrossed) {
                crossed = true;
            }
            int boundary;
            if (isStartHandle ^ crossed) {
                boundary = InstrumentUtils.findPrecedingBreak(rawOffset, text);
            } else {
                boundary = InstrumentUtils.findFollowingBreak(rawOffset, text);
            }
            if (isStartHandle) {
                return SelectionPair.copyWith(selection, withDirectionAt(selection.start, layout, boundary), null, crossed, 2);
            }
            selection = SelectionPair.copyWith(selection, null, withDirectionAt(selection.end, layout, boundary), crossed, 1);
        }
        return selection;
    }

    /**
     * Returns the memory held by a bitmap. A recycled bitmap fails with IllegalStateException, and
     * the message includes its width, height and config.
     */
    public static final int getBitmapByteCount(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            String message = "Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x "
                    + bitmap.getHeight() + "] + " + bitmap.getConfig();
            throw new IllegalStateException(message.toString());
        }
        // getAllocationByteCount is tried first. Any exception from it falls back to an estimate
        // built from the dimensions and the pixel format.
        try {
            return bitmap.getAllocationByteCount();
        } catch (Exception unused) {
            // Bytes per pixel are 1 for ALPHA_8, 2 for RGB_565 and ARGB_4444, 8 for RGBA_F16, and
            // 4 for everything else, including a null config. For a 100 x 50 RGB_565 bitmap, 5000
            // pixels times 2 gives 10000 bytes.
            int width = bitmap.getWidth();
            int pixels = bitmap.getHeight() * width;
            Bitmap.Config config = bitmap.getConfig();
            return pixels * (config == Bitmap.Config.ALPHA_8 ? 1
                    : config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 ? 2
                    : config == Bitmap.Config.RGBA_F16 ? 8 : 4);
        }
    }

    /**
     * Resolves the SessionManager for this AppLogging. A value stored under the class name in
     * overrides wins and is returned without touching singletons. Otherwise the singletons map is
     * locked and an existing instance is reused, or a new one is built from the serializer factory
     * and the persistence store and stored with putIfAbsent. If putIfAbsent finds a value already
     * there, that value is returned instead of the new one, so callers share whichever instance
     * reached the map first.
     */
    public static final SessionManager getSessionManager(AppLogging appLogging) {
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(SessionManager.class.getName());
        // An override of some other type is treated as absent rather than causing a
        // ClassCastException.
        SessionManager sessionManager = (SessionManager) (!(override instanceof SessionManager) ? null : override);
        if (sessionManager == null) {
            SessionManager created;
            // The dependency getters called inside this block lock the same map. Java monitors are
            // reentrant, so the nested acquisition by the same thread does not block.
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = SessionManager.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    existing = new SessionManager(getSerializerFactory(appLogging), getPersistenceStore(appLogging));
                    Object putIfAbsent = singletons.putIfAbsent(name, existing);
                    if (putIfAbsent != null) {
                        existing = putIfAbsent;
                    }
                }
                created = (SessionManager) existing;
            }
            return created;
        }
        return sessionManager;
    }

    /**
     * Uses the same override-then-singleton lookup as getSessionManager, with a no-argument
     * SharedComponent. The getClass() call only throws NullPointerException early when appLogging
     * is null.
     */
    public static final SharedComponent getSharedComponent(AppLogging appLogging) {
        appLogging.getClass();
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(SharedComponent.class.getName());
        SharedComponent component = (SharedComponent) (!(override instanceof SharedComponent) ? null : override);
        if (component == null) {
            SharedComponent created;
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = SharedComponent.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    existing = new SharedComponent();
                    Object putIfAbsent = singletons.putIfAbsent(name, existing);
                    if (putIfAbsent != null) {
                        existing = putIfAbsent;
                    }
                }
                created = (SharedComponent) existing;
            }
            return created;
        }
        return component;
    }

    // Writes the tag, a varint length prefix and the payload.
    public static ByteBuffer encodeLengthDelimited(QueuedEventMigration queuedEventMigration) {
        ByteBuffer message = queuedEventMigration.data;
        // Capacity is the payload plus 9 bytes: one for the tag byte and room for a length prefix,
        // which the checks below limit to at most 7 bytes.
        ByteBuffer allocate = ByteBuffer.allocate(message.remaining() + 9);
        // Puts the field tag, shifted left by three, together with wire type 2, as in protocol
        // buffer encoding; tag 1 gives 0x0A. Only tags up to 15 fit in this single byte.
        allocate.put((byte) ((queuedEventMigration.tag << 3) | 2));
        int size = message.remaining();
        // An empty payload is rejected through MiscUtils.checkStateOrFail before any length is
        // encoded.
        MiscUtils.checkStateOrFail(size > 0);
        int i = size;
        // Counts 7-bit groups, and the do-while always yields at least one byte. A 300-byte
        // payload needs two, because 300 >> 7 is 2 and 2 >> 7 is 0.
        int numBytes = 0;
        do {
            numBytes++;
            i >>= 7;
        } while (i != 0);
        ByteBuffer littleEndianSizeBuffer = ByteBuffer.allocate(numBytes);
        MiscUtils.checkState(numBytes < 8);
        int index = 0;
        // Writes the length low group first, seven bits per byte, setting the high bit while more
        // bits remain. For 300, the first byte is 300 & 127 = 44 plus the high bit, giving 0xAC,
        // and then 2 gives 0x02, so the prefix is AC 02.
        while (index < numBytes) {
            byte value = (byte) (size & 127);
            size >>= 7;
            if (size != 0) {
                value = (byte) (value | 128);
            }
            littleEndianSizeBuffer.put(value);
            index++;
        }
        ((Buffer) littleEndianSizeBuffer).flip();
        // The size buffer was flipped just before, so this copies its bytes from index 0.
        allocate.put(littleEndianSizeBuffer);
        // duplicate() shares the payload's contents but has its own position, so copying does not
        // consume the caller's buffer. The result is then flipped so it reads from its start.
        allocate.put(message.duplicate());
        ((Buffer) allocate).flip();
        return allocate;
    }

    /**
     * Uses the same lookup scheme. A new TrackHandler takes the result of
     * MapFactory.resolveTrackDependency and the SessionManager, which may create its own
     * dependencies while this lock is held.
     */
    public static final TrackHandler getTrackHandler(AppLogging appLogging) {
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(TrackHandler.class.getName());
        TrackHandler trackHandler = (TrackHandler) (!(override instanceof TrackHandler) ? null : override);
        if (trackHandler == null) {
            TrackHandler created;
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = TrackHandler.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    existing = new TrackHandler(MapFactory.resolveTrackDependency(appLogging), getSessionManager(appLogging));
                    Object putIfAbsent = singletons.putIfAbsent(name, existing);
                    if (putIfAbsent != null) {
                        existing = putIfAbsent;
                    }
                }
                created = (TrackHandler) existing;
            }
            return created;
        }
        return trackHandler;
    }

    /**
     * Lists the names of the set bits in a fixed order, IMAGE_CAPTURE (4), PREVIEW (1),
     * VIDEO_CAPTURE (2), joined with '|'. Flags 5 give "IMAGE_CAPTURE|PREVIEW", flags 0 give an
     * empty string, and all other bits are ignored.
     */
    public static String describeCaptureFlags(int flags) {
        ArrayList names = new ArrayList<>();
        if ((flags & 4) != 0) {
            names.add("IMAGE_CAPTURE");
        }
        if ((flags & 1) != 0) {
            names.add("PREVIEW");
        }
        if ((flags & 2) != 0) {
            names.add("VIDEO_CAPTURE");
        }
        return String.join("|", names);
    }

    /**
     * Same override-then-singleton lookup, creating an AnalyticsTracker with no arguments.
     */
    public static final AnalyticsTracker getAnalyticsTracker(AppLogging appLogging) {
        appLogging.getClass();
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(AnalyticsTracker.class.getName());
        AnalyticsTracker analyticsTracker = (AnalyticsTracker) (!(override instanceof AnalyticsTracker) ? null : override);
        if (analyticsTracker == null) {
            AnalyticsTracker created;
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = AnalyticsTracker.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    existing = new AnalyticsTracker();
                    Object putIfAbsent = singletons.putIfAbsent(name, existing);
                    if (putIfAbsent != null) {
                        existing = putIfAbsent;
                    }
                }
                created = (AnalyticsTracker) existing;
            }
            return created;
        }
        return analyticsTracker;
    }

    /**
     * Same lookup. The NotificationConfig it creates wraps the shared AnalyticsTracker, which is
     * fetched under the same map lock.
     */
    public static final NotificationConfig getNotificationConfig(AppLogging appLogging) {
        appLogging.getClass();
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(NotificationConfig.class.getName());
        NotificationConfig notificationConfig = (NotificationConfig) (!(override instanceof NotificationConfig) ? null : override);
        if (notificationConfig == null) {
            NotificationConfig created;
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = NotificationConfig.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    existing = new NotificationConfig(getAnalyticsTracker(appLogging));
                    Object putIfAbsent = singletons.putIfAbsent(name, existing);
                    if (putIfAbsent != null) {
                        existing = putIfAbsent;
                    }
                }
                created = (NotificationConfig) existing;
            }
            return created;
        }
        return notificationConfig;
    }

    /**
     * Same lookup. A new NotificationRepository receives the application context from
     * appLogging.androidComponent().
     */
    public static final NotificationRepository getNotificationRepository(AppLogging appLogging) {
        appLogging.getClass();
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(NotificationRepository.class.getName());
        NotificationRepository notificationRepository = (NotificationRepository) (!(override instanceof NotificationRepository) ? null : override);
        if (notificationRepository == null) {
            NotificationRepository created;
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = NotificationRepository.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    existing = new NotificationRepository(appLogging.androidComponent().applicationContext());
                    Object putIfAbsent = singletons.putIfAbsent(name, existing);
                    if (putIfAbsent != null) {
                        existing = putIfAbsent;
                    }
                }
                created = (NotificationRepository) existing;
            }
            return created;
        }
        return notificationRepository;
    }

    /**
     * Returns the TransitionArgs parcelable stored in the request's bundle under "transitionArgs".
     * It falls back to the given default when there is no bundle or no such entry.
     */
    public static final Parcelable getTransitionArgs(NavRequest navRequest, TransitionArgs transitionArgs) {
        navRequest.getClass();
        Bundle bundle = navRequest.argsHolder.getBundle();
        if (bundle != null) {
            Parcelable parcelable = (Parcelable) ValuesView.getParcelableCompat(bundle, "transitionArgs", TransitionArgs.class);
            if (parcelable != null) {
                return parcelable;
            }
        }
        return transitionArgs;
    }

    /**
     * Same lookup. The PersistenceStore is built from the application context, the StoredEvent
     * serializer and the AppLogging logger.
     */
    public static final PersistenceStore getPersistenceStore(AppLogging appLogging) {
        appLogging.getClass();
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(PersistenceStore.class.getName());
        PersistenceStore persistenceStore = (PersistenceStore) (!(override instanceof PersistenceStore) ? null : override);
        if (persistenceStore == null) {
            PersistenceStore created;
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = PersistenceStore.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    existing = new PersistenceStore(appLogging.androidComponent().applicationContext(),
                            StoredEvent.Companion.serializer(), appLogging.logger());
                    Object putIfAbsent = singletons.putIfAbsent(name, existing);
                    if (putIfAbsent != null) {
                        existing = putIfAbsent;
                    }
                }
                created = (PersistenceStore) existing;
            }
            return created;
        }
        return persistenceStore;
    }

    /**
     * Same lookup with a no-argument SerializerFactory. getSessionManager reaches this method
     * while it already holds the singletons lock.
     */
    public static final SerializerFactory getSerializerFactory(AppLogging appLogging) {
        appLogging.getClass();
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(SerializerFactory.class.getName());
        SerializerFactory serializerFactory = (SerializerFactory) (!(override instanceof SerializerFactory) ? null : override);
        if (serializerFactory == null) {
            SerializerFactory created;
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = SerializerFactory.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    existing = new SerializerFactory();
                    Object putIfAbsent = singletons.putIfAbsent(name, existing);
                    if (putIfAbsent != null) {
                        existing = putIfAbsent;
                    }
                }
                created = (SerializerFactory) existing;
            }
            return created;
        }
        return serializerFactory;
    }

    /**
     * Same lookup. A new PushNotificationHelper receives the AppLogging logger.
     */
    public static final PushNotificationHelper getPushNotificationHelper(AppLogging appLogging) {
        appLogging.getClass();
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(PushNotificationHelper.class.getName());
        PushNotificationHelper pushNotificationHelper = (PushNotificationHelper) (!(override instanceof PushNotificationHelper) ? null : override);
        if (pushNotificationHelper == null) {
            PushNotificationHelper created;
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = PushNotificationHelper.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    existing = new PushNotificationHelper(appLogging.logger());
                    Object putIfAbsent = singletons.putIfAbsent(name, existing);
                    if (putIfAbsent != null) {
                        existing = putIfAbsent;
                    }
                }
                created = (PushNotificationHelper) existing;
            }
            return created;
        }
        return pushNotificationHelper;
    }

    /**
     * Same lookup, but the provider pulls in five dependencies while the lock is held: the
     * notification helper, the push config, an FCM client, the track handler and the persistence
     * store.
     */
    public static final PushMessageHandlerProvider getPushMessageHandlerProvider(AppLogging appLogging) {
        appLogging.getClass();
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(PushMessageHandlerProvider.class.getName());
        boolean isProvider = override instanceof PushMessageHandlerProvider;
        Object missing = null;
        PushMessageHandlerProvider pushMessageHandlerProvider = (PushMessageHandlerProvider) (!isProvider ? null : override);
        if (pushMessageHandlerProvider == null) {
            PushMessageHandlerProvider created;
            synchronized ((ConcurrentHashMap) appLogging.singletons) {
                String name = PushMessageHandlerProvider.class.getName();
                ConcurrentHashMap singletons = (ConcurrentHashMap) appLogging.singletons;
                Object existing = singletons.get(name);
                if (existing == null) {
                    Object fcmOverride;
                    FcmClient fcmClient;
                    // The FCM client comes only from overrides. Without one, a fresh FcmClientImpl
                    // is built for this provider and is not stored in singletons. getPushConfig is
                    // called separately for the provider and for that client.
                    PushMessageHandlerProviderImpl provider = new PushMessageHandlerProviderImpl(getPushNotificationHelper(appLogging),
                            getPushConfig(appLogging),
                            (fcmClient = (FcmClient) ((fcmOverride = ((ConcurrentHashMap) appLogging.overrides).get(FcmClient.class.getName())) instanceof FcmClient
                            ? fcmOverride : missing)) == null ? new FcmClientImpl(appLogging.logger(), getPushConfig(appLogging)) : fcmClient,
                            getTrackHandler(appLogging), getPersistenceStore(appLogging));
                    // putIfAbsent returns null when the new provider was stored, so the provider
                    // itself is used. A non-null result is an instance stored earlier, and that
                    // instance wins.
                    existing = singletons.putIfAbsent(name, provider);
                    if (existing == null) {
                        existing = provider;
                    }
                }
                created = (PushMessageHandlerProvider) existing;
            }
            return created;
        }
        return pushMessageHandlerProvider;
    }

    /**
     * Resolves the push configuration without caching anything. An override comes first, then the
     * config of the "MessagingPushFCM" entry in the static AppLogging.modules registry if it is a
     * PushConfig, and finally a default.
     */
    public static final PushConfig getPushConfig(AppLogging appLogging) {
        appLogging.getClass();
        Object override = ((ConcurrentHashMap) appLogging.overrides).get(PushConfig.class.getName());
        PushConfig pushConfig = (PushConfig) (!(override instanceof PushConfig) ? null : override);
        if (pushConfig == null) {
            ModuleRegistryEntry moduleRegistryEntry = (ModuleRegistryEntry) AppLogging.modules.get("MessagingPushFCM");
            ModuleConfig moduleConfig;
            if (moduleRegistryEntry != null) {
                moduleConfig = moduleRegistryEntry.getModuleConfig();
            } else {
                moduleConfig = null;
            }
            if (moduleConfig instanceof PushConfig) {
                pushConfig = (PushConfig) moduleConfig;
            } else {
                pushConfig = null;
            }
            // The default uses ACTIVITY_PREVENT_RESTART, a null second field and an empty channel
            // set. It is built anew on each call, so two calls without a registered config return
            // different objects.
            if (pushConfig == null) {
                PushClickBehavior behavior = PushClickBehavior.ACTIVITY_PREVENT_RESTART;
                LinkedHashSet channels = new LinkedHashSet<>();
                return new PushConfig(behavior, null, CollectionContains.toSet(channels));
            }
        }
        return pushConfig;
    }

    /**
     * Gives every registered handler in ExceptionHandlers.handlers a chance to process a coroutine
     * failure, then reports the original throwable to the current thread's uncaught-exception
     * handler. A handler that throws does not stop the loop: its failure is reported to the
     * uncaught handler and the next handler runs.
     */
    public static final void handleCoroutineException(CoroutineContextNode coroutineContextNode, Throwable th) {
        for (ExceptionHandlerEntry handler : (List<ExceptionHandlerEntry>) ExceptionHandlers.handlers) {
            try {
                handler.handleException(coroutineContextNode, th);
            } catch (Throwable th2) {
                Throwable th3;
                // A handler that rethrows the very same throwable is reported as is. Any other
                // failure is wrapped in a RuntimeException with the original attached as
                // suppressed, so both traces reach the uncaught handler.
                if (th == th2) {
                    th3 = th;
                } else {
                    th3 = new RuntimeException("Exception while trying to handle coroutine exception", th2);
                    ThrowableStringKt.addSuppressed(th3, th);
                }
                // Thread.getUncaughtExceptionHandler falls back to the thread group when no
                // handler is set. Anything the handler throws is swallowed.
                Thread currentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
                try {
                    uncaughtExceptionHandler.uncaughtException(currentThread, th3);
                } catch (Throwable unused) {
                }
            }
        }
        // A CoroutineDiagnostic built from the context node is attached as suppressed before the
        // final report. A failure while attaching it is ignored, so the report still happens.
        try {
            ThrowableStringKt.addSuppressed(th, new CoroutineDiagnostic(coroutineContextNode));
        } catch (Throwable unused2) {
        }
        Thread currentThread2 = Thread.currentThread();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler2 = currentThread2.getUncaughtExceptionHandler();
        try {
            uncaughtExceptionHandler2.uncaughtException(currentThread2, th);
        } catch (Throwable unused3) {
        }
    }

    /**
     * True only for content URIs whose authority is exactly "media"; a null URI returns false.
     */
    public static boolean isMediaContentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * True when field h is non-null and either v() gives no parent, the parent's h is null, or
     * t0.b is set.
     */
    public static final boolean isPlaced(LayoutNode layoutNode) {
        if (layoutNode.h != null) {
            LayoutNode parent = layoutNode.v();
            if ((parent != null ? parent.h : null) == null || layoutNode.t0.b) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the cross-axis fraction in the item's layout data is 0, the item is measured with the
     * given constraints and the result is handed to function1. Otherwise nothing is measured here,
     * and the item is told to use its minimum intrinsic size computed for an unbounded
     * Integer.MAX_VALUE extent.
     */
    public static final void drawIfVisible(ItemTransformer itemTransformer, FlowMeasurePolicy measurePolicy, long constraints, Function1 function1) {
        if (JsonUtils.crossAxisFraction(JsonUtils.layoutData(itemTransformer)) == 0.0F) {
            JsonUtils.layoutData(itemTransformer);
            MeasuredItem measured = itemTransformer.measure(constraints);
            function1.invoke(measured);
            measurePolicy.getClass();
            measured.mainSize();
            measured.crossSize();
            return;
        }
        measurePolicy.getClass();
        itemTransformer.useIntrinsicSize(itemTransformer.minIntrinsicSize(Integer.MAX_VALUE));
    }

    /**
     * Appends a CallbackModifier wrapping function1 at the end of the chain, after every element
     * already in modifier.
     */
    public static final ModifierChain composedWith(ModifierChain modifier, Function1 function1) {
        return modifier.then(new CallbackModifier(function1));
    }

    public static final FunctionPair parseMethodSignature(String signature) {
        SourceInfoReader reader = new SourceInfoReader();
        reader.text = signature;
        String callName;
        boolean isCall;
        // isCall is set whenever the string starts with 'C', whether or not a parenthesised name
        // follows.
        if (reader.isChar('C')) {
            reader.position++;
            if (reader.isChar('C')) {
                reader.position++;
            }
            if (reader.isChar('(')) {
                reader.position++;
                callName = reader.readUntil(")");
                reader.expectClose();
                reader.position++;
                isCall = true;
            } else {
                isCall = true;
                callName = null;
            }
        } else {
            callName = null;
            isCall = false;
        }
        // Each section is a letter directly followed by '('. 'P' lists parameters, 'N' lists
        // names, and the section of any other letter is skipped by balancing parentheses.
        while (reader.position < signature.length() - 1 && Character.isLetter(signature.charAt(reader.position))
                && signature.charAt(reader.position + 1) == '(') {
            char kind = signature.charAt(reader.position);
            if (kind != 'N') {
                int start = reader.position;
                if (kind != 'P') {
                    start += 2;
                    reader.position = start;
                    int depth = 0;
                    // depth counts nested parentheses, so a ')' inside an inner pair does not end
                    // the skipped section. Running off the end of the text is reported through
                    // reader.fail.
                    while (depth > 0 || !reader.isChar(')')) {
                        if (reader.atEnd()) {
                            reader.fail("unexpected end");
                            throw null;
                        }
                        if (reader.isChar('(')) {
                            depth++;
                        } else if (reader.isChar(')')) {
                            depth--;
                        }
                        reader.position++;
                    }
                    reader.expectClose();
                    reader.position++;
                    continue;
                }
                // A parameter-list entry is one of three forms: an index with an optional ':type',
                // "!count" to take that many of the lowest unused indices, or a bare '!' that
                // makes the next explicit index first fill every unused index below it.
                start += 2;
                reader.position = start;
                ArrayList parameters = new ArrayList<>();
                int fillGaps = 0;
                while (!reader.atEnd() && !reader.isChar(')')) {
                    if (reader.isChar('!')) {
                        reader.position++;
                        String countText = reader.readUntil("!,)");
                        // For "P(!,3)", the bare '!' sets fillGaps, and reading 3 then adds 0, 1
                        // and 2 before adding 3 itself.
                        if (countText.length() == 0) {
                            fillGaps = 1;
                        } else {
                            // Adds count indices, each the smallest one not yet present,
                            // restarting the scan after every match. For "P(1,!2)", 0 is free and
                            // is added; then 0 and 1 are found taken, so 2 is added.
                            int count = Integer.parseInt(countText);
                            int next = 0;
                            findFree: while (count > 0) {
                                int size = parameters.size();
                                for (int index = 0; index < size; index++) {
                                    if (((ParameterInfo) parameters.get(index)).index == next) {
                                        next++;
                                        continue findFree;
                                    }
                                }
                                parameters.add(new ParameterInfo(next));
                                count--;
                            }
                        }
                    } else {
                        // Explicit index: readInt stops at any of '!', ':', ',' or ')', so an
                        // optional type after ':' is read separately up to the next separator.
                        int parameterIndex = reader.readInt("!:,)");
                        if (reader.isChar(':')) {
                            reader.position++;
                            StringOps.replace(reader.readUntil("!,)"), "c#", "androidx.compose.");
                        }
                        // fillGaps applies only to the first explicit index that follows it and is
                        // then cleared.
                        if (fillGaps != 0) {
                            int next = 0;
                            fillMissing: while (next < parameterIndex) {
                                int size = parameters.size();
                                for (int index = 0; index < size; index++) {
                                    if (((ParameterInfo) parameters.get(index)).index == next) {
                                        next++;
                                        continue fillMissing;
                                    }
                                }
                                parameters.add(new ParameterInfo(next));
                            }
                            fillGaps = 0;
                        }
                        parameters.add(new ParameterInfo(parameterIndex));
                    }
                    if (reader.isChar(',')) {
                        reader.position++;
                    }
                }
                reader.expectClose();
                reader.position++;
                continue;
            }
            // In the 'N' section, each entry is a name with an optional ':type', and entries get
            // consecutive indices by position.
            reader.position += 2;
            ArrayList names = new ArrayList<>();
            while (!reader.atEnd() && !reader.isChar(')')) {
                reader.readUntil(":,)");
                if (reader.isChar(':')) {
                    reader.position++;
                    StringOps.replace(reader.readUntil(",)"), "c#", "androidx.compose.");
                }
                int size = names.size();
                names.add(new ParameterInfo(size));
                if (reader.isChar(',')) {
                    reader.position++;
                }
            }
            reader.expectClose();
            reader.position++;
        }
        Object locations;
        // A ':' right after the sections means there are no locations; otherwise entries are read
        // up to the ':'.
        if (!reader.isChar(':')) {
            ArrayList list = new ArrayList<>();
            locations = list;
            while (!reader.atEnd() && !reader.isChar(':')) {
                if (reader.isChar('*')) {
                    reader.position++;
                }
                Integer lineNumber;
                // An entry is an optional '*', an optional line number, '@', an offset, and an
                // optional 'L' with a length. The stored line is the number read plus one, so
                // "12@345" records 13, and an entry starting with '@' records -1.
                if (!reader.isChar('@')) {
                    lineNumber = reader.readInt("@") + 1;
                } else {
                    lineNumber = null;
                }
                // Skips the '@' itself in both branches before the offset is read.
                reader.position++;
                reader.readInt("L,:");
                if (reader.isChar('L')) {
                    reader.position++;
                    reader.readInt(",:");
                }
                // Only the line value is passed to SourceLocation.
                list.add(new SourceLocation(lineNumber != null ? lineNumber.intValue() : -1));
                if (reader.isChar(',')) {
                    reader.position++;
                }
            }
            reader.position++;
        } else {
            reader.position++;
            locations = EmptyList.instance;
        }
        // The ':' ending the location list has already been skipped in both branches. An empty
        // file name becomes null.
        String fileText = reader.readUntil("#");
        String fileName = fileText.length() <= 0 ? null : fileText;
        // The hash is everything after '#' to the end of the string; without a '#', it is null.
        String packageHash = reader.isChar('#') ? signature.substring(++reader.position, signature.length()) : null;
        FunctionPair info = new FunctionPair();
        info.isCall = isCall;
        info.functionName = callName;
        info.fileName = fileName;
        info.packageHash = packageHash;
        info.locations = locations;
        return info;
    }

    /**
     * Hosts an Android view inside composition. Change bits for the factory, modifier, reset block
     * and update block decide whether the body runs. When it runs, a remembered factory invoker
     * creates the view node on insertion. Each property (locals, modifier, density, lifecycle,
     * saved state, direction, key hash, update and reset) is then pushed to the node through
     * NodeUpdater.set.
     */
    public static final void hostViewFactory(Function1 factory, ModifierChain modifier, Function1 update, Composer composer, int changed) {
        ViewUpdateDefaults onReset = ViewUpdateDefaults.noOp;
        Composer comp = composer.startRestartGroup(-180024211);
        int dirty;
        // Each argument owns three bits of changed. When the caller left a slot at 0, the composer
        // is asked, and 4 (changed) or 2 (same) is written. The factory is slot 0 at bits 0xe, and
        // the modifier is slot 1 at 0x70.
        if ((changed & 6) == 0) {
            dirty = (comp.changedInstance(factory) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Slot 2 is set to 0x180 without any comparison. The reset block in slot 3 and the update
        // block in slot 4 use 2048/1024 and 16384/8192.
        int flags = ((changed & 0x30) == 0 ? dirty | (comp.changed(modifier) ? 32 : 16) : dirty) | 0x180;
        if ((changed & 0xc00) == 0) {
            flags |= comp.changedInstance(onReset) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            flags |= comp.changedInstance(update) ? 16384 : 8192;
        }
        // The mask 0x2493 keeps bit 0 plus the 'same' bit of slots 0 to 4. The result equals 9362
        // (0x2492) only when every slot says unchanged and bit 0 is clear. If the update block
        // changed, bit 13 is missing and the body runs.
        if (comp.shouldExecute((flags & 0x2493) != 9362, flags & 1)) {
            // This hash is taken before the replace group opens and is the one the node receives.
            // viewKeyHash, taken inside the group, feeds the invoker instead.
            int compositeKeyHash = Long.hashCode(comp.getCompositeKeyHashCode());
            ModifierChain materialized = ComposeUtils.materialize(modifier.then(FocusGroupPropertiesElement.INSTANCE)
                    .then(FocusTargetPropertiesElement.INSTANCE).then(FocusTargetElement.INSTANCE)
                    .then(FocusEventElement.INSTANCE), comp);
            ScreenDensity density = (ScreenDensity) comp.consume(CompositionLocals.localDensity);
            LayoutDirection direction = (LayoutDirection) comp.consume(CompositionLocals.localLayoutDirection);
            LocalMap currentCompositionLocalMap = comp.getCurrentCompositionLocalMap();
            LifecycleHolder lifecycleOwner = (LifecycleHolder) comp.consume(LifecycleLocal.key);
            SavedStateHolder savedStateOwner = (SavedStateHolder) comp.consume(SavedStateLocal.key);
            comp.startReplaceGroup(1314774735);
            int viewKeyHash = Long.hashCode(comp.getCompositeKeyHashCode());
            Context context = (Context) comp.consume(AndroidCompositionLocals_androidKt.b);
            CompositionContext parentContext = comp.buildContext();
            int factoryFlags = flags & 0xe;
            SaveableRegistry registry = (SaveableRegistry) comp.consume(SaveableRegistryLocal.key);
            View view = (View) comp.consume(AndroidCompositionLocals_androidKt.f);
            // The invoker is rebuilt when the context, parent composition context, saveable
            // registry, view key hash or owner view differ. It is also rebuilt when the factory
            // counts as changed: a slot value of 4 forces it, and only a slot of 0, or one with
            // bit 8 set, leads to asking comp.changed(factory). A slot of 2 neither forces a
            // rebuild nor asks.
            boolean invalid = comp.changedInstance(context)
                    | ((factoryFlags & 0xe ^ 6) > 4 && comp.changed(factory) || (factoryFlags & 6) == 4)
                    | comp.changedInstance(parentContext) | comp.changedInstance(registry) | comp.changed(viewKeyHash)
                    | comp.changedInstance(view);
            Object remembered = comp.rememberedValue();
            // The labelled block skips creation when nothing was invalid and a value was already
            // remembered. ComposerEmpty.EMPTY marks the first composition.
            cached: {
                if (!invalid) {
                    Composer.Companion.getClass();
                    if (remembered != ComposerEmpty.EMPTY) {
                        break cached;
                    }
                }
                ViewFactoryHolderInvoker invoker = new ViewFactoryHolderInvoker(context, factory, parentContext, registry, viewKeyHash, view);
                comp.updateRememberedValue(invoker);
                remembered = invoker;
            }
            Function0 nodeFactory = (Function0) remembered;
            // Only a UiApplier can host this node; any other applier goes to
            // AndroidHelpers.invalidApplier.
            if (!(comp.getApplier() instanceof UiApplier)) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            comp.startNode();
            // On first insertion the node is made from the remembered invoker. On later
            // compositions the existing node is reused, and only its properties are updated below.
            if (comp.getInserting()) {
                comp.createNode(nodeFactory);
            } else {
                comp.useNode();
            }
            ComposeNode.companion.getClass();
            NodeUpdater.set(comp, currentCompositionLocalMap, NodeSetters.setLocalMap);
            NodeUpdater.set(comp, materialized, NodeSetter.setViewModifier);
            NodeUpdater.set(comp, density, NodeSetter.setDensity);
            NodeUpdater.set(comp, lifecycleOwner, NodeSetter.setLifecycleOwner);
            NodeUpdater.set(comp, savedStateOwner, NodeSetter.setSavedStateOwner);
            NodeUpdater.set(comp, direction, NodeSetter.setLayoutDirection);
            NodeUpdater.set(comp, compositeKeyHash, NodeSetters.setCompositeKeyHash);
            NodeUpdater.set(comp, update, NodeSetter.setUpdateBlock);
            NodeUpdater.set(comp, onReset, NodeSetter.setResetBlock);
            comp.endNode();
            comp.endReplaceGroup();
        } else {
            comp.skipToGroupEnd();
        }
        // The restart lambda captures the original arguments and changed bits, so a later
        // recomposition of just this scope can call back in.
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            ViewHostRestartLambda restart = new ViewHostRestartLambda(factory, modifier, update, changed, 0);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Fills in defaults, then delegates to hostViewFactory. Defaults bit 2 gives an EmptyModifier
     * for the modifier, and bit 4 gives ViewUpdateDefaults.noOp for the update block.
     */
    public static final void hostViewFactoryWithDefaults(Function1 factory, ModifierChain modifier, Function1 update, Composer composer, int changed, int defaults) {
        ViewUpdateDefaults noOp = ViewUpdateDefaults.noOp;
        Composer comp = composer.startRestartGroup(-1783766393);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (comp.changedInstance(factory) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // A defaulted argument gets both bits of its slot set (0x30 or 0x180) instead of a
        // comparison. This also sets its 'same' bit for the skip test.
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= comp.changed(modifier) ? 32 : 16;
        }
        int updateDefault = defaults & 4;
        if (updateDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= comp.changedInstance(update) ? 256 : 128;
        }
        // The mask 0x93 keeps bit 0 and the 'same' bits of slots 0 to 2, and 146 (0x92) means all
        // three are unchanged.
        if (comp.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (modifierDefault != 0) {
                modifier = EmptyModifier.INSTANCE;
            }
            if (updateDefault != 0) {
                update = noOp;
            }
            // Repacks the bits for hostViewFactory. The factory and modifier stay in slots 0 and
            // 1, slot 3 gets 0xc00 for the fixed reset block, and the update slot moves up six
            // bits from 0x380 to 0xe000. A changed update block (256) thus arrives as 16384, which
            // that method reads as changed.
            hostViewFactory(factory, modifier, update, comp, dirty & 0xe | 0xc00 | dirty & 0x70 | dirty << 6 & 0xe000);
        } else {
            comp.skipToGroupEnd();
        }
        ModifierChain finalModifier = modifier;
        Function1 finalUpdate = update;
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            ViewHostDefaultsLambda restart = new ViewHostDefaultsLambda(factory, finalModifier, finalUpdate, changed, defaults, 1);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Reports a failure in up to three ways. It calls the configured onError callback when the
     * reporter and its config exist. It logs either the prefix alone or "prefix: message". For
     * sampled analytics_mobile events, it also sends properties filled by function1 to
     * TelemetryReporter. The throwable must be non-null, because getClass() throws first
     * otherwise.
     */
    public static final void logErrorWithAnalytics(ErrorReporter errorReporter, Throwable th, String prefix, String eventName, String detail, Function1 function1) {
        th.getClass();
        if (errorReporter != null) {
            ErrorHandlerConfig errorHandlerConfig = errorReporter.config;
            if (errorHandlerConfig != null) {
                Function1 onError = errorHandlerConfig.onError;
                if (onError != null) {
                    onError.invoke(th);
                }
            }
        }
        String message = th.getMessage();
        String format = message != null ? MessageFormatter.concat(prefix, ": ", message) : prefix;
        AndroidHelpers.log(ErrorReporter.Companion, format, LogKind.ERROR);
        TelemetryReporter reporter = TelemetryReporter.INSTANCE;
        LinkedHashMap properties = new LinkedHashMap<>();
        function1.invoke(properties);
        // Telemetry is sent only when four conditions hold: the sample rate is non-zero, the event
        // name starts with "analytics_mobile", function1 added at least one property, and a
        // Math.random() draw in [0, 1) does not exceed the rate. With a rate of 0.25, about one
        // call in four passes; a rate of 1 or more always passes.
        if (TelemetryReporter.sampleRate != 0.0 && StringOps.startsWith(eventName, "analytics_mobile", false)
                && !properties.isEmpty() && !(Math.random() > TelemetryReporter.sampleRate)) {
            if (properties.containsKey("error")) {
                // Scrub addresses and hex values from the error text before reporting it.
                Object error = properties.get("error");
                error.getClass();
                String errorText = (String) error;
                Pattern ipv4Pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}[\\d._:port]*");
                ipv4Pattern.getClass();
                String withoutIpv4 = ipv4Pattern.matcher(errorText).replaceAll("_IP");
                withoutIpv4.getClass();
                Pattern ipv6Pattern = Pattern.compile("[0-9a-fA-F]{2,4}(:[0-9a-fA-F]{0,4}){2,8}[\\d._:port]*");
                ipv6Pattern.getClass();
                String withoutIpv6 = ipv6Pattern.matcher(withoutIpv4).replaceAll("_IP");
                withoutIpv6.getClass();
                // Prefixed hex such as "0x7f3a" becomes "0x00" first, so the following pass for
                // runs of six or more hex characters cannot match inside the already shortened
                // "0x00".
                Pattern hexPattern = Pattern.compile("0x[0-9a-fA-F]+");
                hexPattern.getClass();
                String withoutHex = hexPattern.matcher(withoutIpv6).replaceAll("0x00");
                withoutHex.getClass();
                // Any bare run of six or more hex characters is also replaced by "0x00". This
                // covers words like "deadbeef" and plain digit runs such as "123456".
                Pattern longHexPattern = Pattern.compile("[0-9a-fA-F]{6,}");
                longHexPattern.getClass();
                String withoutLongHex = longHexPattern.matcher(withoutHex).replaceAll("0x00");
                withoutLongHex.getClass();
                // Last, a leading lower-case letter, a letter or digit, '.', a letter and ':' at
                // the very start, as in "ab.c:", is removed.
                Pattern prefixPattern = Pattern.compile("^[a-z][a-z0-9]\\.[a-z]:");
                prefixPattern.getClass();
                String cleaned = prefixPattern.matcher(withoutLongHex).replaceAll("");
                cleaned.getClass();
                properties.put("error", cleaned);
            }
            Map filtered;
            // Unless includeWriteKey is set, any property whose key lower-cases to "writekey" is
            // dropped, so "WriteKey" and "writeKey" are both removed. Locale.ROOT keeps the
            // lower-casing independent of the device language.
            if (TelemetryReporter.includeWriteKey) {
                filtered = MixedUtils.copyOf(properties);
            } else {
                AbstractMap withoutWriteKey = new LinkedHashMap<>();
                for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
                    String key = ((String) entry.getKey()).toLowerCase(Locale.ROOT);
                    key.getClass();
                    if (!key.equals("writekey")) {
                        withoutWriteKey.put(entry.getKey(), entry.getValue());
                    }
                }
                filtered = withoutWriteKey;
            }
            TelemetryReporter.report(reporter, eventName, filtered, 4);
            // A pending flush request is cleared before flush() runs, so one request triggers one
            // flush from here.
            if (TelemetryReporter.pendingFlush) {
                TelemetryReporter.pendingFlush = false;
                reporter.flush();
            }
        }
    }

    /**
     * Draws a non-clickable surface from the given shape, colours, elevation and border, with the
     * content wrapped in a remembered lambda. Defaults bit 8 belongs to the elevation and bit 0x10
     * to the border.
     */
    public static final void renderIndicator(ModifierChain modifier, ShapeSpec shape, ColorSpec colors, ElevationSpec elevation, BorderSpec border, ModifierState content, Composer composer, int changed, int defaults) {
        Composer comp = composer.startRestartGroup(1359693790);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (comp.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= comp.changed(shape) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= comp.changed(colors) ? 256 : 128;
        }
        ElevationSpec resolvedElevation;
        // A defaulted elevation is reported as unchanged (1024) without a comparison, because its
        // real value is only known after the defaults block.
        if ((changed & 0xc00) == 0) {
            int elevationBits;
            if ((defaults & 8) == 0) {
                resolvedElevation = elevation;
                if (comp.changed(elevation)) {
                    elevationBits = 2048;
                } else {
                    elevationBits = 1024;
                }
            } else {
                resolvedElevation = elevation;
                elevationBits = 1024;
            }
            dirty |= elevationBits;
        } else {
            resolvedElevation = elevation;
        }
        int borderDefault = defaults & 0x10;
        BorderSpec resolvedBorder;
        if (borderDefault != 0) {
            dirty |= 0x6000;
            resolvedBorder = border;
        } else if ((changed & 0x6000) == 0) {
            resolvedBorder = border;
            dirty |= comp.changed(border) ? 16384 : 8192;
        } else {
            resolvedBorder = border;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= comp.changedInstance(content) ? 131072 : 65536;
        }
        // The mask 0x12493 keeps bit 0 and the 'same' bits of all six slots, and 74898 (0x12492)
        // means every slot is unchanged.
        if (comp.shouldExecute((0x12493 & dirty) != 74898, dirty & 1)) {
            comp.startDefaults();
            // Bit 0 of changed together with valid defaults means the defaults were already
            // computed. The group is skipped, and the caller's values stand.
            if ((changed & 1) != 0 && !comp.getDefaultsInvalid()) {
                comp.skipToGroupEnd();
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
            } else {
                // Otherwise, a defaulted elevation becomes SpecDefaults.defaultElevation(0.0F,
                // 63), and its slot bits are cleared so they no longer claim it is unchanged. A
                // defaulted border becomes null.
                if ((defaults & 8) != 0) {
                    resolvedElevation = SpecDefaults.defaultElevation(0.0F, 63);
                    dirty &= ~0x1c00;
                }
                if (borderDefault != 0) {
                    resolvedBorder = null;
                }
            }
            comp.endDefaults();
            // The elevation value comes from elevationState(true, ...), read as the current
            // DpValue. The elevation slot is shifted from 0x1c00 down into the 0x380 slot it
            // occupies in that call.
            Surfaces.surface(modifier, shape, colors.containerColor, colors.contentColor, 0.0F,
                    ((DpValue) resolvedElevation.elevationState(true, null, comp, dirty >> 3 & 0x380 | 0x36).getValue()).value,
                    resolvedBorder, ComposableLambdas.rememberLambda(-97109725, new ButtonContentLambda(content, 0), comp), comp,
                    dirty & 0xe | 0xc00000 | dirty & 0x70 | dirty << 6 & 0x380000, 16);
        } else {
            comp.skipToGroupEnd();
        }
        // The restart lambda captures the resolved elevation and border together with the original
        // changed and defaults bits.
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            IndicatorRestartLambda restart = new IndicatorRestartLambda(modifier, shape, colors, resolvedElevation, resolvedBorder, content, changed, defaults, 1);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Logs the throwable's message as an error through the ErrorReporter companion. A throwable
     * with no message is not logged at all.
     */
    public static final void reportError(ErrorReporterCompanion companion, Throwable throwable) {
        companion.getClass();
        String message = throwable.getMessage();
        if (message != null) {
            AndroidHelpers.log(ErrorReporter.Companion, message, LogKind.ERROR);
        }
    }

    /**
     * Draws a clickable card surface. The defaults bits are 4 for enabled, 0x20 for elevation,
     * 0x40 for border and 0x80 for the interaction source. When enabled, it uses the normal
     * container and content colours; when disabled, it uses the disabled ones. The elevation state
     * also depends on enabled and on the interaction source.
     */
    public static final void renderCard(Function0 onClick, ModifierChain modifier, boolean enabled, ShapeSpec shape, ColorSpec colors, ElevationSpec elevation, BorderSpec border, InteractionTracker interactionSource, ModifierState content, Composer composer, int changed, int defaults) {
        Composer comp = composer.startRestartGroup(2136075085);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (comp.changedInstance(onClick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= comp.changed(modifier) ? 32 : 16;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= comp.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= comp.changed(shape) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= comp.changed(colors) ? 16384 : 8192;
        }
        ElevationSpec resolvedElevation;
        if ((0x30000 & changed) == 0) {
            int elevationBits;
            if ((defaults & 0x20) == 0) {
                resolvedElevation = elevation;
                if (comp.changed(elevation)) {
                    elevationBits = 131072;
                } else {
                    elevationBits = 65536;
                }
            } else {
                resolvedElevation = elevation;
                elevationBits = 65536;
            }
            dirty |= elevationBits;
        } else {
            resolvedElevation = elevation;
        }
        int borderDefault = defaults & 0x40;
        BorderSpec resolvedBorder;
        if (borderDefault != 0) {
            dirty |= 0x180000;
            resolvedBorder = border;
        } else if ((0x180000 & changed) == 0) {
            resolvedBorder = border;
            dirty |= comp.changed(border) ? 1048576 : 524288;
        } else {
            resolvedBorder = border;
        }
        int sourceDefault = defaults & 0x80;
        InteractionTracker resolvedSource;
        if (sourceDefault != 0) {
            dirty |= 0xc00000;
            resolvedSource = interactionSource;
        } else if ((0xc00000 & changed) == 0) {
            resolvedSource = interactionSource;
            dirty |= comp.changed(interactionSource) ? 8388608 : 4194304;
        } else {
            resolvedSource = interactionSource;
        }
        int flags = (changed & 0x6000000) == 0 ? dirty | (comp.changedInstance(content) ? 67108864 : 33554432) : dirty;
        // The mask 0x2492493 keeps bit 0 and the 'same' bits of the nine slots, and 38347922
        // (0x2492492) means all of them are unchanged.
        if (comp.shouldExecute((flags & 0x2492493) != 38347922, flags & 1)) {
            comp.startDefaults();
            if ((changed & 1) != 0 && !comp.getDefaultsInvalid()) {
                comp.skipToGroupEnd();
                if ((defaults & 0x20) != 0) {
                    flags &= ~0x70000;
                }
            } else {
                // When defaults are computed, enabled becomes true, the elevation becomes
                // SpecDefaults.defaultElevation(0.0F, 63), and the border and interaction source
                // become null.
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if ((defaults & 0x20) != 0) {
                    resolvedElevation = SpecDefaults.defaultElevation(0.0F, 63);
                    flags &= ~0x70000;
                }
                if (borderDefault != 0) {
                    resolvedBorder = null;
                }
                if (sourceDefault != 0) {
                    resolvedSource = null;
                }
            }
            comp.endDefaults();
            InteractionTracker source;
            // A null source is replaced by the value already remembered at this slot, or by a new
            // one from HelperFunctions.newInteractionSource. Each branch has its own replace-group
            // key.
            if (resolvedSource == null) {
                comp.startReplaceGroup(1577885006);
                Object remembered = comp.rememberedValue();
                Composer.Companion.getClass();
                source = (InteractionTracker) (remembered == ComposerEmpty.EMPTY ? HelperFunctions.newInteractionSource(comp) : remembered);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-226195799);
                comp.endReplaceGroup();
                source = resolvedSource;
            }
            // Slots 0 to 3 (onClick, modifier, enabled, shape) keep their place through 0x1ffe,
            // and the border slot moves up six bits from 0x380000 to 0xe000000. For
            // elevationState, enabled drops to slot 0 and elevation drops to slot 2.
            Surfaces.clickableSurface(onClick, modifier, enabled, shape, enabled ? colors.containerColor : colors.disabledContainerColor,
                    enabled ? colors.contentColor : colors.disabledContentColor, 0.0F,
                    ((DpValue) resolvedElevation.elevationState(enabled, source, comp, flags >> 6 & 0xe | flags >> 9 & 0x380).getValue()).value,
                    resolvedBorder, source, ComposableLambdas.rememberLambda(-1347531112, new ButtonContentLambda(content, 1), comp), comp,
                    flags & 0x1ffe | flags << 6 & 0xe000000, 64);
        } else {
            comp.skipToGroupEnd();
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            CardRestartLambda restart = new CardRestartLambda(onClick, modifier, enabled, shape, colors, resolvedElevation, resolvedBorder,
                    resolvedSource, content, changed, defaults, 1);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Invokes the configured onError callback, if any, then logs the message through reportError.
     * Unlike logErrorWithAnalytics, errorReporter and its config must be non-null here.
     */
    public static final void logError(ErrorReporter errorReporter, Throwable throwable) {
        Function1 onError = errorReporter.config.onError;
        if (onError != null) {
            onError.invoke(throwable);
        }
        reportError(ErrorReporter.Companion, throwable);
    }

    /**
     * Renders a chip from two lambdas. The label lambda receives the badge text and the loading
     * and badge flags. The content lambda carries the click handler, selected modifier, icon,
     * label and colour. Nine slots are tracked, and the skip test with 0x2492493 works as in
     * renderCard.
     */
    public static final void renderChip(ModifierChain modifier, String label, int iconRes, String badgeText, boolean showBadge, boolean loading, Function0 onClick, long color, ModifierChain selectedModifier, Composer composer, int changed) {
        Composer comp = composer.startRestartGroup(933424724);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (comp.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= comp.changed(label) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= comp.changed(iconRes) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= comp.changed(badgeText) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= comp.changed(showBadge) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= comp.changed(loading) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= comp.changedInstance(onClick) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= comp.changed(color) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            dirty |= comp.changed(selectedModifier) ? 67108864 : 33554432;
        }
        if ((0x2492493 & dirty) == 38347922 && comp.getSkipping()) {
            comp.skipToGroupEnd();
        } else {
            // Only the modifier's slot is forwarded, shifted from slot 0 to slot 1; the rest of
            // the bits are the fixed 0x186.
            Chips.chip(ComposableLambdas.rememberLambda(1440927964, new ChipLabelLambda(badgeText, loading, showBadge), comp), modifier,
                    ComposableLambdas.rememberLambda(573000602, new ChipContentLambda(onClick, selectedModifier, iconRes, label, color), comp),
                    comp, dirty << 3 & 0x70 | 0x186);
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            ChipRestartLambda restart = new ChipRestartLambda(modifier, label, iconRes, badgeText, showBadge, loading, onClick, color,
                    selectedModifier, changed);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Fails with "Required value was null." through Exceptions.illegalState when the node holds no
     * ViewFactoryHolder.
     */
    public static final ViewFactoryHolder requireViewFactoryHolder(LayoutNode layoutNode) {
        ViewFactoryHolder viewFactoryHolder = layoutNode.o;
        if (viewFactoryHolder == null) {
            throw Exceptions.illegalState("Required value was null.");
        }
        return viewFactoryHolder;
    }

    /**
     * Draws a clickable row: label text first, then a trailing progress indicator, badge or icon.
     * Eight slots are tracked, and 0x492493 compared with 4793490 is the all-unchanged test.
     */
    public static final void renderItemWithText(ModifierChain modifier, String label, int iconRes, String badgeText, boolean showBadge, boolean loading, Function0 onClick, boolean enabled, Composer composer, int changed) {
        Composer comp = composer.startRestartGroup(1007952458);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (comp.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= comp.changed(label) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= comp.changed(iconRes) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= comp.changed(badgeText) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= comp.changed(showBadge) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= comp.changed(loading) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= comp.changedInstance(onClick) ? 1048576 : 524288;
        }
        int flags = (0xc00000 & changed) == 0 ? dirty | (comp.changed(enabled) ? 8388608 : 4194304) : dirty;
        if ((flags & 0x492493) == 4793490 && comp.getSkipping()) {
            comp.skipToGroupEnd();
        } else {
            ModifierChain fillWidth = androidx.compose.foundation.layout.b.c(modifier, 1.0F);
            comp.startReplaceGroup(-1310314856);
            // The click lambda is recreated only when the onClick slot reads exactly 'changed'
            // (1048576); otherwise the remembered one is reused.
            int clickChanged = (flags & 0x380000) == 1048576 ? 1 : 0;
            Object remembered = comp.rememberedValue();
            cached: {
                if (clickChanged == 0) {
                    Composer.Companion.getClass();
                    if (remembered != ComposerEmpty.EMPTY) {
                        break cached;
                    }
                }
                remembered = new ClickLambda(8, onClick);
                comp.updateRememberedValue(remembered);
            }
            Function0 clickHandler = (Function0) remembered;
            comp.endReplaceGroup();
            // Padding is chained after clickable, so the 16 units of padding lie inside the
            // clickable area.
            ModifierChain padded = ThrowableStringKt.padding(MapFactory.clickable(fillWidth, enabled, null, null, clickHandler, 14), 16.0F);
            RowMeasurePolicy rowPolicy = RowLayouts.rowMeasurePolicy(Arrangements.spaced, Alignments.centerVertically, comp, 54);
            int compositeKeyHash = Long.hashCode(comp.getCompositeKeyHashCode());
            LocalMap currentCompositionLocalMap = comp.getCurrentCompositionLocalMap();
            ModifierChain materialized = ComposeUtils.materialize(padded, comp);
            ComposeNode.companion.getClass();
            NodeFactory nodeFactory = NodeSetters.factory;
            if (comp.getApplier() == null) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            comp.startReusableNode();
            if (comp.getInserting()) {
                comp.createNode(nodeFactory);
            } else {
                comp.useNode();
            }
            NodeUpdater.set(comp, rowPolicy, NodeSetters.setMeasurePolicy);
            NodeUpdater.set(comp, currentCompositionLocalMap, NodeSetters.setLocalMap);
            NodeUpdater.set(comp, compositeKeyHash, NodeSetters.setCompositeKeyHash);
            NodeUpdater.init(comp, NodeSetters.applyOnAttach);
            NodeUpdater.set(comp, materialized, NodeSetters.setModifier);
            comp.startReplaceGroup(1463402349);
            long contentColor;
            // Enabled rows use the palette's primary text colour. Disabled rows use
            // Colors.disabled for both the text and the icon.
            if (enabled) {
                comp.startReplaceGroup(159743073);
                ColorPalette palette = (ColorPalette) comp.consume(PaletteLocal.key);
                comp.endReplaceGroup();
                contentColor = palette.text.primary;
            } else {
                contentColor = Colors.disabled;
            }
            comp.endReplaceGroup();
            Texts.text(label, null, contentColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, comp, flags >> 3 & 0xe, 0, 262138);
            EmptyModifier empty = EmptyModifier.INSTANCE;
            // The trailing element is chosen in priority order: the progress indicator while
            // loading, else the badge when badgeText is non-null and showBadge is set, else an
            // icon from iconRes labelled with the text.
            if (loading) {
                comp.startReplaceGroup(-1879030353);
                ThemeWidgets.progressIndicator(6, 0, ThrowableStringKt.padding(empty, 4.0F), comp);
                comp.endReplaceGroup();
            } else if (badgeText != null && showBadge) {
                comp.startReplaceGroup(-1878637862);
                // renderHintText takes the badge text in its slot 1. Shifting the badgeText slot
                // (0x1c00) right by six lands it at 0x70, so a changed badge (2048) arrives as 32.
                // Slot 0 is passed as 6.
                renderHintText(flags >> 6 & 0x70 | 6, empty, comp, badgeText);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-1878879321);
                ModifierChain iconModifier = androidx.compose.foundation.layout.b.j(empty, 16.0F);
                Icons.icon(ResourceUtils.painterResource(iconRes, flags >> 6 & 0xe, comp), label, iconModifier, contentColor, comp, 0x188 | flags & 0x70, 0);
                comp.endReplaceGroup();
            }
            comp.endNode();
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            ItemRowRestartLambda restart = new ItemRowRestartLambda(modifier, label, iconRes, badgeText, showBadge, loading, onClick, enabled, changed);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Runs function2 through ComposeUtils.runBlockingIn with EmptyContext.INSTANCE and returns its
     * result.
     */
    public static Object runWithEmptyContext(Function2 function2) {
        return ComposeUtils.runBlockingIn(EmptyContext.INSTANCE, function2);
    }

    /**
     * A thin wrapper over renderFlowLayout with FlowOverflow.visible. The alignment and the two
     * limits are not forwarded. Once the body runs, the restart lambda receives Alignments.top and
     * Integer.MAX_VALUE for both limits in place of the caller's values.
     */
    public static final void renderStateLayout(ModifierChain modifier, HorizontalArrangement horizontal, VerticalArrangement vertical, CrossAlignment verticalAlignment, int maxItemsInRow, int maxLines, ModifierState content, Composer composer, int changed) {
        Composer comp = composer.startRestartGroup(-1303174015);
        // Slots 3 to 5 get 0x36c00 without a comparison. Horizontal, vertical and content are
        // never compared here, so the skip test can only pass when the caller's changed bits
        // already mark them unchanged.
        int dirty = changed | (comp.changed(modifier) ? 4 : 2) | 0x36c00;
        CrossAlignment resolvedAlignment;
        if (comp.shouldExecute((0x92493 & dirty) != 599186, dirty & 1)) {
            resolvedAlignment = Alignments.top;
            // The modifier slot is forwarded, and 0xdb6db0 fills every other slot with a fixed
            // pattern rather than the caller's bits.
            renderFlowLayout(modifier, horizontal, vertical, FlowOverflow.visible, content, comp, dirty & 0xe | 0xdb6db0);
            maxItemsInRow = Integer.MAX_VALUE;
            maxLines = Integer.MAX_VALUE;
        } else {
            comp.skipToGroupEnd();
            resolvedAlignment = verticalAlignment;
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            StateLayoutRestartLambda restart = new StateLayoutRestartLambda(modifier, horizontal, vertical, resolvedAlignment, maxItemsInRow,
                    maxLines, content, changed);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Lays out items in a flow. It remembers, in order, an OverflowState, a FlowMeasurePolicy, the
     * list of content entries and a FlowMeasureAdapter, each rebuilt only when its own inputs
     * change. It then emits one layout node whose content runs every entry in that list.
     */
    public static final void renderFlowLayout(ModifierChain modifier, HorizontalArrangement horizontal, VerticalArrangement vertical, FlowOverflow overflow, ModifierState content, Composer composer, int changed) {
        // The vertical alignment is fixed to Alignments.top, and both limits are the constant
        // Integer.MAX_VALUE. They are still compared in slots 3 to 5 like real arguments.
        CrossAlignment verticalAlignment = Alignments.top;
        Composer comp = composer.startRestartGroup(-1956591841);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (comp.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= comp.changed(horizontal) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= comp.changed(vertical) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= comp.changed(verticalAlignment) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= comp.changed(Integer.MAX_VALUE) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= comp.changed(Integer.MAX_VALUE) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= comp.changed(overflow) ? 1048576 : 524288;
        }
        int flags = (0xc00000 & changed) == 0 ? dirty | (comp.changedInstance(content) ? 8388608 : 4194304) : dirty;
        if (comp.shouldExecute((flags & 0x492493) != 4793490, flags & 1)) {
            // overflowBits holds the overflow slot. A value of exactly 1048576 means the caller
            // reported it changed, which forces a new OverflowState from overflow.type.
            int overflowBits = flags & 0x380000;
            int overflowChanged = overflowBits == 1048576 ? 1 : 0;
            Object remembered = comp.rememberedValue();
            EmptyMarker empty = ComposerEmpty.EMPTY;
            stateCache: {
                if (overflowChanged == 0) {
                    Composer.Companion.getClass();
                    if (remembered != empty) {
                        break stateCache;
                    }
                }
                remembered = new OverflowState(overflow.type);
                comp.updateRememberedValue(remembered);
            }
            OverflowState overflowState = (OverflowState) remembered;
            int shifted = flags >> 3;
            // flags >> 3 moves slots 1 to 5 down one position, so each test reads like slot 0. A
            // slot of 4 (changed) invalidates outright, and a slot of 0, or one with bit 8 set,
            // asks the composer. Any change in horizontal, vertical, alignment, either limit or
            // the OverflowState instance rebuilds the policy.
            boolean policyInvalid = ((shifted & 0xe ^ 6) > 4 && comp.changed(horizontal) || (shifted & 6) == 4)
                    | ((shifted & 0x70 ^ 0x30) > 32 && comp.changed(vertical) || (shifted & 0x30) == 32)
                    | ((shifted & 0x380 ^ 0x180) > 256 && comp.changed(verticalAlignment) || (shifted & 0x180) == 256)
                    | ((shifted & 0x1c00 ^ 0xc00) > 2048 && comp.changed(Integer.MAX_VALUE) || (shifted & 0xc00) == 2048)
                    | ((0xe000 & shifted ^ 0x6000) > 16384 && comp.changed(Integer.MAX_VALUE) || (shifted & 0x6000) == 16384)
                    | comp.changed(overflowState);
            Object rememberedPolicy = comp.rememberedValue();
            policyCache: {
                if (!policyInvalid) {
                    Composer.Companion.getClass();
                    if (rememberedPolicy != empty) {
                        break policyCache;
                    }
                }
                float horizontalSpacing = horizontal.spacing();
                CrossAxisAlignment crossAxis = new CrossAxisAlignment(verticalAlignment);
                float verticalSpacing = vertical.spacing();
                FlowMeasurePolicy created = new FlowMeasurePolicy(horizontal, vertical, horizontalSpacing, crossAxis, verticalSpacing, overflowState);
                comp.updateRememberedValue(created);
                rememberedPolicy = created;
            }
            FlowMeasurePolicy measurePolicy = (FlowMeasurePolicy) rememberedPolicy;
            // The content list is rebuilt when the overflow, content or maxLines slot reads
            // 'changed'. It holds one ModifierState wrapping the caller's content.
            int contentInvalid = (overflowBits == 1048576 ? 1 : 0) | ((flags & 0x1c00000) == 8388608 ? 1 : 0)
                    | ((flags & 0x70000) == 131072 ? 1 : 0);
            Object rememberedContents = comp.rememberedValue();
            contentCache: {
                if (contentInvalid == 0) {
                    Composer.Companion.getClass();
                    if (rememberedContents != empty) {
                        break contentCache;
                    }
                }
                ArrayList list = new ArrayList<>();
                rememberedContents = list;
                FlowItemContent itemContent = new FlowItemContent(content);
                list.add(new ModifierState(itemContent, true, -1192950673));
                overflow.getClass();
                FlowLayoutOverflow$OverflowType type = overflow.type;
                type.ordinal();
                comp.updateRememberedValue(rememberedContents);
            }
            List contents = (List) rememberedContents;
            ListContentLambda listContent = new ListContentLambda(6, contents);
            ModifierState combinedContent = new ModifierState(listContent, true, 1271844412);
            // The adapter wraps the current policy and is replaced whenever comp.changed reports a
            // different policy object.
            boolean policyChanged = comp.changed(measurePolicy);
            Object rememberedAdapter = comp.rememberedValue();
            adapterCache: {
                if (!policyChanged) {
                    Composer.Companion.getClass();
                    if (rememberedAdapter != empty) {
                        break adapterCache;
                    }
                }
                rememberedAdapter = new FlowMeasureAdapter(measurePolicy);
                comp.updateRememberedValue(rememberedAdapter);
            }
            LayoutMeasurePolicy layoutPolicy = (LayoutMeasurePolicy) rememberedAdapter;
            int compositeKeyHash = Long.hashCode(comp.getCompositeKeyHashCode());
            LocalMap currentCompositionLocalMap = comp.getCurrentCompositionLocalMap();
            ModifierChain materialized = ComposeUtils.materialize(modifier, comp);
            ComposeNode.companion.getClass();
            NodeFactory nodeFactory = NodeSetters.factory;
            if (comp.getApplier() == null) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            comp.startReusableNode();
            if (comp.getInserting()) {
                comp.createNode(nodeFactory);
            } else {
                comp.useNode();
            }
            NodeUpdater.set(comp, layoutPolicy, NodeSetters.setMeasurePolicy);
            NodeUpdater.set(comp, currentCompositionLocalMap, NodeSetters.setLocalMap);
            NodeUpdater.set(comp, compositeKeyHash, NodeSetters.setCompositeKeyHash);
            NodeUpdater.init(comp, NodeSetters.applyOnAttach);
            NodeUpdater.set(comp, materialized, NodeSetters.setModifier);
            Layouts.content(0, combinedContent, comp);
        } else {
            comp.skipToGroupEnd();
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            FlowLayoutRestartLambda restart = new FlowLayoutRestartLambda(modifier, horizontal, vertical, overflow, content, changed, 3);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Attaches a CollectedException, built from the TraceInfo that function0 supplies, as a
     * suppressed exception of th, and returns whether it did so. Nothing is added when th already
     * carries a CollectedException, so repeated calls attach at most once. A failure inside
     * function0 or while reading frames is itself attached as suppressed, and the result is false.
     * Any other failure is rethrown unchecked.
     */
    public static final boolean handleSuppressedExceptions(Throwable th, Function0 function0) {
        try {
            th.getClass();
            Integer version = JvmVersion.version;
            Throwable collected = null;
            List list;
            // When JvmVersion.version is known and below 19, getSuppressed is called reflectively
            // through ThrowableCompat.getSuppressedMethod. A missing method or a null result
            // counts as no suppressed exceptions.
            if (version != null && version.intValue() < 19) {
                Method method = ThrowableCompat.getSuppressedMethod;
                if (method != null) {
                    Object invoke = method.invoke(th, null);
                    if (invoke != null) {
                        list = Arrays.asList((Throwable[]) invoke);
                        list.getClass();
                    } else {
                        list = EmptyList.instance;
                    }
                } else {
                    list = EmptyList.instance;
                }
            } else {
                Throwable[] suppressed = th.getSuppressed();
                suppressed.getClass();
                list = Arrays.asList(suppressed);
                list.getClass();
            }
            int size = list.size();
            boolean attached = false;
            for (int index = 0; index < size; index++) {
                if ((Throwable) list.get(index) instanceof CollectedException) {
                    return false;
                }
            }
            collect: {
                TraceInfo trace;
                inspect: {
                    boolean requireLocations;
                    try {
                        // A null TraceInfo means there is nothing to attach, and the result is
                        // false.
                        trace = (TraceInfo) function0.invoke();
                        if (trace == null) {
                            break inspect;
                        }
                        requireLocations = trace.requireLocations;
                    } catch (Throwable th3) {
                        collected = th3;
                        break collect;
                    }
                    List frames = trace.frames;
                    try {
                        // With requireLocations, at least one frame must have a non-null location.
                        // Otherwise any frame at all is enough, and an empty frame list attaches
                        // nothing.
                        if (requireLocations) {
                            int frameCount = frames.size();
                            int index = 0;
                            while (true) {
                                if (index >= frameCount) {
                                    break inspect;
                                }
                                if (((TraceFrame) frames.get(index)).location != null) {
                                    break;
                                }
                                index++;
                            }
                            attached = true;
                        } else if (!frames.isEmpty()) {
                            attached = true;
                        }
                    } catch (Throwable th3) {
                        collected = th3;
                        break collect;
                    }
                }
                try {
                    if (attached) {
                        collected = new CollectedException(Objects.requireNonNull(trace));
                    }
                } catch (Throwable th3) {
                    collected = th3;
                }
            }
            if (collected != null) {
                ThrowableStringKt.addSuppressed(th, collected);
            }
            return attached;
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws. Writing throw before it marks the end of this path
            // for flow analysis.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Chooses between two layouts: compact shows a row through renderItemWithText, and otherwise a
     * chip is shown through renderChip. Defaults bit 0x20 makes showBadge true, and bit 0x400
     * leaves selectedModifier as EmptyModifier. The modifier slot is filled with 0xc00 without a
     * comparison.
     */
    public static final void renderAnimatedLabel(String label, boolean enabled, int iconRes, ModifierChain modifier, String badgeText, boolean showBadge, boolean loading, boolean compact, Function0 onClick, long color, ModifierChain selectedModifier, Composer composer, int changed, int defaults) {
        label.getClass();
        Composer comp = composer.startRestartGroup(1975448331);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (comp.changed(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= comp.changed(enabled) ? 32 : 16;
        }
        int flags = ((changed & 0x180) == 0 ? dirty | (comp.changed(iconRes) ? 256 : 128) : dirty) | 0xc00;
        if ((changed & 0x6000) == 0) {
            flags |= comp.changed(badgeText) ? 16384 : 8192;
        }
        int showBadgeDefault = defaults & 0x20;
        if (showBadgeDefault != 0) {
            flags |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            flags |= comp.changed(showBadge) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            flags |= comp.changed(loading) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            flags |= comp.changed(compact) ? 8388608 : 4194304;
        }
        if ((0x6000000 & changed) == 0) {
            flags |= comp.changedInstance(onClick) ? 67108864 : 33554432;
        }
        if ((0x30000000 & changed) == 0) {
            flags |= comp.changed(color) ? 536870912 : 268435456;
        }
        // selectedModifier spills into a second word, flags1. A value of 6 marks it defaulted;
        // otherwise the comparison gives 4 or 2.
        int selectedDefault = defaults & 0x400;
        int flags1;
        if (selectedDefault != 0) {
            flags1 = 6;
        } else if (comp.changed(selectedModifier)) {
            flags1 = 4;
        } else {
            flags1 = 2;
        }
        ModifierChain resolvedModifier;
        ModifierChain resolvedSelected;
        // Skips only when all ten slots of flags are unchanged (0x12492493 compared with
        // 306783378) and flags1's slot reads 2.
        if ((flags & 0x12492493) == 306783378 && (flags1 & 3) == 2 && comp.getSkipping()) {
            comp.skipToGroupEnd();
            resolvedModifier = modifier;
            resolvedSelected = selectedModifier;
        } else {
            comp.startDefaults();
            if ((changed & 1) != 0 && !comp.getDefaultsInvalid()) {
                comp.skipToGroupEnd();
                resolvedModifier = modifier;
                resolvedSelected = selectedModifier;
            } else {
                // When defaults are computed, the modifier passed on is EmptyModifier in both
                // branches. selectedModifier keeps the caller's value unless bit 0x400 is set.
                showBadge = showBadgeDefault != 0 ? true : showBadge;
                resolvedSelected = EmptyModifier.INSTANCE;
                if (selectedDefault != 0) {
                    resolvedModifier = resolvedSelected;
                } else {
                    resolvedModifier = resolvedSelected;
                    resolvedSelected = selectedModifier;
                }
            }
            comp.endDefaults();
            if (compact) {
                comp.startReplaceGroup(-1365424186);
                int shifted = flags >> 3;
                // Repacks ten slots into the order renderItemWithText expects. The modifier moves
                // from slot 3 to 0, the label from 0 to 1, iconRes stays in slot 2, and the next
                // three each shift down one slot. onClick drops from slot 8 to 6, and enabled
                // jumps from slot 1 to 7. A changed label (4) arrives as 32.
                renderItemWithText(resolvedModifier, label, iconRes, badgeText, showBadge, loading, onClick, enabled, comp,
                        flags >> 9 & 0xe | flags << 3 & 0x70 | flags & 0x380 | shifted & 0x1c00 | shifted & 0xe000 | shifted & 0x70000
                        | flags >> 6 & 0x380000 | flags << 18 & 0x1c00000);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-1365107490);
                int shifted = flags >> 3;
                int shifted6 = flags >> 6;
                // renderChip gets the same first six slots and onClick in slot 6. Colour moves
                // from slot 9 to 7, and selectedModifier moves from flags1 into slot 8.
                renderChip(resolvedModifier, label, iconRes, badgeText, showBadge, loading, onClick, color, resolvedSelected, comp,
                        flags >> 9 & 0xe | flags << 3 & 0x70 | flags & 0x380 | shifted & 0x1c00 | shifted & 0xe000 | shifted & 0x70000
                        | shifted6 & 0x380000 | shifted6 & 0x1c00000 | flags1 << 24 & 0xe000000);
                comp.endReplaceGroup();
            }
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            AnimatedLabelRestartLambda restart = new AnimatedLabelRestartLambda(label, enabled, iconRes, resolvedModifier, badgeText, showBadge,
                    loading, compact, onClick, color, resolvedSelected, changed, defaults);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Chooses the new position of the dragged handle. A selectable other than id 1, or a move to
     * another line, takes the adjusted position from AdjustedPositionLambda, and an unmoved raw
     * offset keeps the old position. Within the same line, a handle moving the way that grows the
     * selection snaps to its raw character offset only when its previous offset lay strictly
     * inside a word. Moving back always uses the raw character offset.
     */
    public static final TextPosition resolveSelectionOffset(FailureReport failureReport, LayoutSnapshot layoutSnapshot, TextPosition textPosition) {
        int rawEnd = layoutSnapshot.rawEndOffset;
        int rawStart = layoutSnapshot.rawStartOffset;
        boolean anchor = failureReport.isStartHandle;
        int rawOffset;
        if (anchor) {
            rawOffset = rawStart;
        } else {
            rawOffset = rawEnd;
        }
        TextLayoutInfo layoutInfo = (TextLayoutInfo) layoutSnapshot.layoutInfo;
        int previousRaw = layoutSnapshot.rawPreviousOffset;
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        // Both lazies use LazyThreadSafetyMode.NONE and are computed at most once, only on the
        // branches that read them. currentLine comes from OffsetLambda applied to the handle's raw
        // offset.
        Lazy currentLine = KotlinHelpers.lazy(mode, new OffsetLambda(layoutSnapshot, rawOffset, 4));
        int otherRaw = anchor ? rawEnd : rawStart;
        Lazy adjusted = KotlinHelpers.lazy(mode, new AdjustedPositionLambda(layoutSnapshot, rawOffset, otherRaw, failureReport, currentLine));
        if (1L != textPosition.selectableId) {
            return (TextPosition) adjusted.getValue();
        }
        // No movement since the previous update keeps the given position untouched.
        if (rawOffset == previousRaw) {
            return textPosition;
        }
        // lineIndexOf gives the line of the previous raw offset, and a line change goes straight
        // to the adjusted position.
        int previousLine = layoutInfo.multiParagraph.lineIndexOf(previousRaw);
        if (((Number) currentLine.getValue()).intValue() != previousLine) {
            return (TextPosition) adjusted.getValue();
        }
        int previousOffset = textPosition.offset;
        // wordRange packs the word's start in the high 32 bits and its end in the low 32 bits of a
        // long.
        long wordRange = layoutInfo.wordRange(previousOffset);
        // This is the direction test. When (the pair is crossed) XOR (the start handle is being
        // dragged), growth means a smaller raw offset; otherwise it means a larger one. A
        // previousRaw of -1 counts as growth. For example, an uncrossed end handle moving from 7
        // to 9 grows the selection.
        if (previousRaw == -1 || rawOffset != previousRaw && ((rawStart < rawEnd ? CrossStatus.NOT_CROSSED
                : rawStart > rawEnd ? CrossStatus.CROSSED : CrossStatus.COLLAPSED) == CrossStatus.CROSSED ^ anchor
                ? rawOffset < previousRaw : rawOffset > previousRaw)) {
            int zero = TextRange2.zero;
            // With a word range of 4 to 9, a previous offset of 6 lies strictly inside and gives
            // the raw anchor. An offset of 4 or 9 sits on a word edge and gives the adjusted
            // position.
            if (previousOffset != (int) (wordRange >> 32) && previousOffset != (int) (0xffffffffL & wordRange)) {
                return layoutSnapshot.anchorAt(rawOffset);
            }
            return (TextPosition) adjusted.getValue();
        }
        return layoutSnapshot.anchorAt(rawOffset);
    }

    /**
     * Bit 4 of mask replaces name with null, and bit 8 replaces closer with null, before the
     * FileSource is built. Other bits have no effect here.
     */
    public static FileSource createOkioResource(Path rawPath, FileSystem fileSystem, String name, ResourceCloser closer, int mask) {
        String resolvedName = (mask & 4) != 0 ? null : name;
        ResourceCloser resolvedCloser = (mask & 8) != 0 ? null : closer;
        return new FileSource(rawPath, fileSystem, resolvedName, resolvedCloser);
    }

    /**
     * Ignores a null key or one that is not a CaptureRequest.Key. A value the builder rejects with
     * IllegalArgumentException is logged as a warning under tag "CXCP" with the key name and
     * value, and is not rethrown.
     */
    public static final void setCaptureRequestKey(CaptureRequest.Builder builder, Object key, Object value) {
        if (key != null) {
            if (!(key instanceof CaptureRequest.Key)) {
                return;
            }
            try {
                builder.set((CaptureRequest.Key) key, value);
            } catch (IllegalArgumentException e) {
                Log.w("CXCP", "Failed to set [" + ((CaptureRequest.Key) key).getName() + ": " + value + "] on CaptureRequest.Builder", e);
            }
        }
    }

    /**
     * Shows the screen described by the intent. When SpecDefaults.contentFromIntent yields
     * EmptyContent, the activity is finished and this group ends at once. Otherwise a remembered
     * navigation controller and coroutine scope are passed, together with the content, into a full
     * surface.
     */
    public static final void renderIntentContent(Intent intent, HostActivity screen, Composer composer, int changed) {
        Composer comp = composer.startRestartGroup(884340874);
        // Slot 0 (intent) and slot 1 (screen) are always compared with changedInstance, and 0x13
        // equal to 18 means both are unchanged.
        if ((((comp.changedInstance(intent) ? 4 : 2) | changed | (comp.changedInstance(screen) ? 32 : 16)) & 0x13) == 18
                && comp.getSkipping()) {
            comp.skipToGroupEnd();
        } else {
            ScreenContent content = SpecDefaults.contentFromIntent(intent);
            if (content instanceof EmptyContent) {
                screen.finish();
                Object[] args = new Object[0];
                DebugLog.INSTANCE.debug("No content to display. Closing the activity.", args);
                // The early path closes the restart group itself before returning, so the group
                // opened above stays balanced. It registers restart variant 0, while the normal
                // path uses variant 1.
                RestartScope earlyScope = comp.endRestartGroup();
                if (earlyScope != null) {
                    IntentContentLambda restart = new IntentContentLambda(intent, screen, changed, 0);
                    ((RecomposeScope) earlyScope).updateBlock = restart;
                    return;
                }
                return;
            }
            NavigationController controller = KotlinHelpers.rememberController(new NavigatorSpec[0], comp);
            Object remembered = comp.rememberedValue();
            Composer.Companion.getClass();
            // The coroutine scope is created once, on first composition, and reused afterwards.
            if (remembered == ComposerEmpty.EMPTY) {
                remembered = ScopeUtils.rememberScope(comp);
                comp.updateRememberedValue(remembered);
            }
            CoroutineScopeRef coroutineScope = (CoroutineScopeRef) remembered;
            Surfaces.surface(null, null, 0L, 0L, 0.0F, 0.0F, null,
                    ComposableLambdas.rememberLambda(1903672037, new IntentScreenLambda(controller, content, screen, coroutineScope, 2), comp),
                    comp, 12582912, 127);
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            IntentContentLambda restart = new IntentContentLambda(intent, screen, changed, 1);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Applies each entry through setCaptureRequestKey, so an unsupported key or a rejected value
     * is skipped rather than stopping the loop. A null map throws NullPointerException from
     * getClass().
     */
    public static final void applyCaptureRequestMap(CaptureRequest.Builder builder, Map captureRequestMap) {
        captureRequestMap.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) captureRequestMap.entrySet()) {
            setCaptureRequestKey(builder, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Draws a text field from the local text style, keyboard options and actions, line limits,
     * shape and colours. It tracks slots across three words (flags, flags1, flags2) and runs the
     * body when any of them is not all-unchanged.
     */
    public static final void renderTextField(FieldValue value, Function1 onValueChange, ModifierChain modifier, boolean enabled, TextStyleSpec textStyle, Function2 placeholder, Function2 leadingIcon, Function2 trailingIcon, boolean isError, VisualTransform visualTransformation, KeyboardOptionsSpec keyboardOptions, KeyboardActionsSpec keyboardActions, boolean singleLine, int maxLines, int minLines, ShapeSpec shape, FieldColors colors, Composer composer, int changed) {
        Composer comp = composer.startRestartGroup(2057288437);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (comp.changed(value) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= comp.changedInstance(onValueChange) ? 32 : 16;
        }
        int unchanged128 = 128;
        if ((changed & 0x180) == 0) {
            dirty |= comp.changed(modifier) ? 256 : 128;
        }
        // Slots 3 and 4 get fixed bits without a comparison, and slot 5 gets 0x10000 unless the
        // caller set it.
        int withDefaults = dirty | 0x6c00;
        if ((0x30000 & changed) == 0) {
            withDefaults = 0x16c00 | dirty;
        }
        if ((0x180000 & changed) == 0) {
            withDefaults |= comp.changedInstance(placeholder) ? 1048576 : 524288;
        }
        int flags = ((0xc00000 & changed) == 0 ? withDefaults | (comp.changedInstance(leadingIcon) ? 8388608 : 4194304) : withDefaults)
                | 0x36000000;
        int flags1 = (comp.changed(isError) ? 2048 : 1024) | 0xc301b6 | (comp.changed(visualTransformation) ? 16384 : 8192)
                | 0x32180000;
        int flags2 = (comp.changed(colors) ? 256 : unchanged128) | 0x16;
        int resolvedMinLines = 1;
        boolean resolvedEnabled;
        int resolvedMaxLines;
        int finalMinLines;
        ShapeSpec resolvedShape;
        TextStyleSpec resolvedStyle;
        KeyboardActionsSpec resolvedActions;
        if (comp.shouldExecute((flags & 0x12492493) != 306783378 || (flags1 & 0x12492493) != 306783378
                || (flags2 & 0x93) != 146, flags & 1)) {
            comp.startDefaults();
            KeyboardActionsSpec actions;
            // When defaults are computed, textStyle comes from Texts.localTextStyle, keyboard
            // actions use the default, maxLines is 1 for single-line and Integer.MAX_VALUE
            // otherwise, and the shape is the small one. enabled becomes true and minLines 1.
            if ((changed & 1) != 0 && !comp.getDefaultsInvalid()) {
                comp.skipToGroupEnd();
                resolvedStyle = textStyle;
                actions = keyboardActions;
                resolvedMinLines = minLines;
                resolvedShape = shape;
            } else {
                resolvedStyle = (TextStyleSpec) comp.consume(Texts.localTextStyle);
                actions = KeyboardActionsSpec.DEFAULT;
                maxLines = singleLine ? 1 : Integer.MAX_VALUE;
                resolvedShape = Shapes.shapeFor(ShapeKeys.SMALL, comp);
                enabled = true;
            }
            comp.endDefaults();
            comp.startReplaceGroup(-502250010);
            Object remembered = comp.rememberedValue();
            Composer.Companion.getClass();
            InteractionTracker interactionSource = (InteractionTracker) (remembered == ComposerEmpty.EMPTY ? HelperFunctions.newInteractionSource(comp) : remembered);
            comp.endReplaceGroup();
            comp.startReplaceGroup(1369277167);
            long styleColor = resolvedStyle.color();
            // A style colour equal to 16L is replaced by colors.textColor for the enabled, error
            // and current focus state. Any other style colour is kept.
            long textColor = styleColor == 16L
                    ? colors.textColor(enabled, isError, ((Boolean) ThrowableStringKt.collectFocusState(interactionSource, comp, 0).getValue()).booleanValue())
                    : styleColor;
            comp.endReplaceGroup();
            TextStyleSpec mergedStyle = resolvedStyle.merge(new TextStyleSpec(textColor, 0L, null, null, 0L, 0, 0L, null, null, 16777214));
            // The field's selection colours are provided to the content, which is a remembered
            // TextFieldLambda that receives every resolved argument along with the remembered
            // interaction source.
            ValuesView.provide(SelectionLocals.local.provides(colors.selectionColors),
                    ComposableLambdas.rememberLambda(-2094276683,
                    new TextFieldLambda(modifier, placeholder, isError, colors, value, onValueChange, resolvedEnabled = enabled, mergedStyle,
                    keyboardOptions, resolvedActions = actions, singleLine, resolvedMaxLines = maxLines, finalMinLines = resolvedMinLines,
                    visualTransformation, interactionSource, leadingIcon, trailingIcon, resolvedShape), comp), comp, 56);
        } else {
            comp.skipToGroupEnd();
            resolvedEnabled = enabled;
            resolvedStyle = textStyle;
            resolvedActions = keyboardActions;
            resolvedMaxLines = maxLines;
            finalMinLines = minLines;
            resolvedShape = shape;
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            TextFieldRestartLambda restart = new TextFieldRestartLambda(value, onValueChange, modifier, resolvedEnabled, resolvedStyle, placeholder,
                    leadingIcon, trailingIcon, isError, visualTransformation, keyboardOptions, resolvedActions, singleLine, resolvedMaxLines,
                    finalMinLines, resolvedShape, colors, changed);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Lays out an outlined text field from optional slots. Each slot that is present becomes its
     * own child node, tagged with a layout id ("Leading", "Trailing", "Prefix", "Suffix",
     * "TextField", "Label", "Supporting"), and the placeholder is tagged "Hint". The outer node is
     * measured by a remembered TextFieldMeasurePolicy. A slot that is absent still opens and
     * closes an empty replace group with its own key.
     */
    public static final void renderOutlinedTextField(Function2 textField, PlaceholderSlot placeholder, Function2 label, Function2 leading,
            Function2 trailing, Function2 prefix, Function2 suffix, boolean singleLine, FieldState fieldState, LabelProgress labelProgress,
            Function1 onLabelMeasured, ModifierState container, Function2 supporting, PaddingSpec padding, Composer composer, int changed,
            int changed1) {
        BoxAlignment center = Alignments.center;
        BoxAlignment topStart = Alignments.topStart;
        Composer comp = composer.startRestartGroup(753699262);
        EmptyModifier empty = EmptyModifier.INSTANCE;
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (comp.changed(empty) ? 4 : 2);
        } else {
            dirty = changed;
        }
        int unchanged16 = 16;
        if ((changed & 0x30) == 0) {
            dirty |= comp.changedInstance(textField) ? 32 : 16;
        }
        int unchanged128 = 128;
        if ((changed & 0x180) == 0) {
            dirty |= comp.changedInstance(placeholder) ? 256 : 128;
        }
        int unchanged1024 = 1024;
        if ((changed & 0xc00) == 0) {
            dirty |= comp.changedInstance(label) ? 2048 : 1024;
        }
        int unchanged8192 = 8192;
        if ((changed & 0x6000) == 0) {
            dirty |= comp.changedInstance(leading) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= comp.changedInstance(trailing) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= comp.changedInstance(prefix) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= comp.changedInstance(suffix) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= comp.changed(singleLine) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= comp.changed(fieldState) ? 536870912 : 268435456;
        }
        int dirty1;
        if ((changed1 & 6) == 0) {
            // labelProgress is compared with changed, or with changedInstance when bit 8 of
            // changed1 is set.
            dirty1 = changed1 | (((changed1 & 8) == 0 ? comp.changed(labelProgress) : comp.changedInstance(labelProgress)) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        if ((changed1 & 0x30) == 0) {
            dirty1 |= comp.changedInstance(onLabelMeasured) ? 32 : unchanged16;
        }
        if ((changed1 & 0x180) == 0) {
            dirty1 |= comp.changedInstance(container) ? 256 : unchanged128;
        }
        if ((changed1 & 0xc00) == 0) {
            dirty1 |= comp.changedInstance(supporting) ? 2048 : unchanged1024;
        }
        int flags1 = (changed1 & 0x6000) == 0 ? dirty1 | (comp.changed(padding) ? 16384 : unchanged8192) : dirty1;
        if (comp.shouldExecute((dirty & 0x12492493) != 306783378 || (flags1 & 0x2493) != 9362, dirty & 1)) {
            float iconPadding = Dimens.iconPadding(comp);
            int progressBits = flags1 & 0xe;
            // The policy is rebuilt when padding, onLabelMeasured, singleLine, fieldState or
            // labelProgress reads 'changed', or when the iconPadding from Dimens differs from the
            // remembered one.
            boolean policyInvalid = (flags1 & 0xe000) == 16384 | ((flags1 & 0x70) == 32 | (dirty & 0xe000000) == 67108864
                    | (dirty & 0x70000000) == 536870912 | (progressBits == 4 || (flags1 & 8) != 0 && comp.changed(labelProgress)))
                    | comp.changed(iconPadding);
            Object remembered = comp.rememberedValue();
            EmptyMarker emptyMarker = ComposerEmpty.EMPTY;
            policyCache: {
                if (!policyInvalid) {
                    Composer.Companion.getClass();
                    if (remembered != emptyMarker) {
                        break policyCache;
                    }
                }
                TextFieldMeasurePolicy created = new TextFieldMeasurePolicy(onLabelMeasured, singleLine, fieldState, labelProgress, padding, iconPadding);
                comp.updateRememberedValue(created);
                remembered = created;
            }
            TextFieldMeasurePolicy measurePolicy = (TextFieldMeasurePolicy) remembered;
            LayoutDirection direction = (LayoutDirection) comp.consume(CompositionLocals.localLayoutDirection);
            int compoundKeyHash = comp.getCompoundKeyHash();
            LocalMap currentCompositionLocalMap = comp.getCurrentCompositionLocalMap();
            ModifierChain materialized = ComposeUtils.materialize(empty, comp);
            ComposeNode.companion.getClass();
            NodeFactory nodeFactory = NodeSetters.factory;
            if (comp.getApplier() == null) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            comp.startReusableNode();
            if (comp.getInserting()) {
                comp.createNode(nodeFactory);
            } else {
                comp.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            NodeUpdater.set(comp, measurePolicy, setMeasurePolicy);
            NodeSetter setLocalMap = NodeSetters.setLocalMap;
            NodeUpdater.set(comp, currentCompositionLocalMap, setLocalMap);
            NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
            // The key hash is written only when inserting or when the remembered value differs, so
            // an unchanged hash causes no node update.
            if (comp.getInserting() || !KotlinHelpers.areEqual(comp.rememberedValue(), compoundKeyHash)) {
                Exceptions.updateKeyHash(compoundKeyHash, comp, compoundKeyHash, setKeyHash);
            }
            NodeSetter setModifier = NodeSetters.setModifier;
            NodeUpdater.set(comp, materialized, setModifier);
            // The container content is composed first inside the node, before any slot child. Its
            // slot bits are flags1's 0x380 shifted down to 0xe.
            container.invoke(comp, Integer.valueOf(flags1 >> 6 & 0xe));
            IconSizeModifier iconSize = IconSizeModifier.INSTANCE;
            if (leading != null) {
                comp.startReplaceGroup(2145628269);
                // Leading and trailing icons sit in centred boxes that also carry
                // IconSizeModifier. Their slot bits come from slots 4 and 5 of dirty, shifted down
                // to slot 0.
                ModifierChain leadingModifier = LayoutIds.layoutId(empty, "Leading").then(iconSize);
                LayoutMeasurePolicy boxPolicy = Boxes.boxMeasurePolicy(center, false);
                int childKeyHash = comp.getCompoundKeyHash();
                LocalMap childLocalMap = comp.getCurrentCompositionLocalMap();
                ModifierChain childModifier = ComposeUtils.materialize(leadingModifier, comp);
                if (comp.getApplier() == null) {
                    AndroidHelpers.invalidApplier();
                    throw null;
                }
                comp.startReusableNode();
                if (comp.getInserting()) {
                    comp.createNode(nodeFactory);
                } else {
                    comp.useNode();
                }
                NodeUpdater.set(comp, boxPolicy, setMeasurePolicy);
                NodeUpdater.set(comp, childLocalMap, setLocalMap);
                if (comp.getInserting() || !KotlinHelpers.areEqual(comp.rememberedValue(), childKeyHash)) {
                    Exceptions.updateKeyHash(childKeyHash, comp, childKeyHash, setKeyHash);
                }
                NodeUpdater.set(comp, childModifier, setModifier);
                leading.invoke(comp, dirty >> 12 & 0xe);
                comp.endNode();
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(2145874285);
                comp.endReplaceGroup();
            }
            if (trailing != null) {
                comp.startReplaceGroup(2145917003);
                ModifierChain trailingModifier = LayoutIds.layoutId(empty, "Trailing").then(iconSize);
                LayoutMeasurePolicy boxPolicy = Boxes.boxMeasurePolicy(center, false);
                int childKeyHash = comp.getCompoundKeyHash();
                LocalMap childLocalMap = comp.getCurrentCompositionLocalMap();
                ModifierChain childModifier = ComposeUtils.materialize(trailingModifier, comp);
                if (comp.getApplier() == null) {
                    AndroidHelpers.invalidApplier();
                    throw null;
                }
                comp.startReusableNode();
                if (comp.getInserting()) {
                    comp.createNode(nodeFactory);
                } else {
                    comp.useNode();
                }
                NodeUpdater.set(comp, boxPolicy, setMeasurePolicy);
                NodeUpdater.set(comp, childLocalMap, setLocalMap);
                if (comp.getInserting() || !KotlinHelpers.areEqual(comp.rememberedValue(), childKeyHash)) {
                    Exceptions.updateKeyHash(childKeyHash, comp, childKeyHash, setKeyHash);
                }
                NodeUpdater.set(comp, childModifier, setModifier);
                trailing.invoke(comp, dirty >> 15 & 0xe);
                comp.endNode();
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(2146164941);
                comp.endReplaceGroup();
            }
            // Start and end padding follow the layout direction. A present leading or trailing
            // slot reduces its side by iconPadding, clamped at 0. With padding 16 and icon padding
            // 12 the result is 4; with icon padding 20 it is 0.
            float startPadding = ThrowableStringKt.startPadding(padding, direction);
            float endPadding = ThrowableStringKt.endPadding(padding, direction);
            if (leading != null) {
                startPadding -= iconPadding;
                if (startPadding < 0.0F) {
                    startPadding = 0.0F;
                }
            }
            if (trailing != null) {
                endPadding -= iconPadding;
                if (endPadding < 0.0F) {
                    endPadding = 0.0F;
                }
            }
            if (prefix != null) {
                comp.startReplaceGroup(2146868920);
                // The prefix box carries the reduced start padding on its outer side and 2 toward
                // the text; the suffix box mirrors this with the end padding.
                ModifierChain prefixModifier = ThrowableStringKt.paddingEach(androidx.compose.foundation.layout.b.p(
                        androidx.compose.foundation.layout.b.e(LayoutIds.layoutId(empty, "Prefix"), 24.0F, 0.0F, 2)),
                        startPadding, 0.0F, 2.0F, 0.0F, 10);
                LayoutMeasurePolicy boxPolicy = Boxes.boxMeasurePolicy(topStart, false);
                int childKeyHash = comp.getCompoundKeyHash();
                LocalMap childLocalMap = comp.getCurrentCompositionLocalMap();
                ModifierChain childModifier = ComposeUtils.materialize(prefixModifier, comp);
                if (comp.getApplier() == null) {
                    AndroidHelpers.invalidApplier();
                    throw null;
                }
                comp.startReusableNode();
                if (comp.getInserting()) {
                    comp.createNode(nodeFactory);
                } else {
                    comp.useNode();
                }
                NodeUpdater.set(comp, boxPolicy, setMeasurePolicy);
                NodeUpdater.set(comp, childLocalMap, setLocalMap);
                if (comp.getInserting() || !KotlinHelpers.areEqual(comp.rememberedValue(), childKeyHash)) {
                    Exceptions.updateKeyHash(childKeyHash, comp, childKeyHash, setKeyHash);
                }
                NodeUpdater.set(comp, childModifier, setModifier);
                prefix.invoke(comp, dirty >> 18 & 0xe);
                comp.endNode();
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(2147196621);
                comp.endReplaceGroup();
            }
            if (suffix != null) {
                comp.startReplaceGroup(2147239866);
                ModifierChain suffixModifier = ThrowableStringKt.paddingEach(androidx.compose.foundation.layout.b.p(
                        androidx.compose.foundation.layout.b.e(LayoutIds.layoutId(empty, "Suffix"), 24.0F, 0.0F, 2)),
                        2.0F, 0.0F, endPadding, 0.0F, 10);
                LayoutMeasurePolicy boxPolicy = Boxes.boxMeasurePolicy(topStart, false);
                int childKeyHash = comp.getCompoundKeyHash();
                LocalMap childLocalMap = comp.getCurrentCompositionLocalMap();
                ModifierChain childModifier = ComposeUtils.materialize(suffixModifier, comp);
                if (comp.getApplier() == null) {
                    AndroidHelpers.invalidApplier();
                    throw null;
                }
                comp.startReusableNode();
                if (comp.getInserting()) {
                    comp.createNode(nodeFactory);
                } else {
                    comp.useNode();
                }
                NodeUpdater.set(comp, boxPolicy, setMeasurePolicy);
                NodeUpdater.set(comp, childLocalMap, setLocalMap);
                if (comp.getInserting() || !KotlinHelpers.areEqual(comp.rememberedValue(), childKeyHash)) {
                    Exceptions.updateKeyHash(childKeyHash, comp, childKeyHash, setKeyHash);
                }
                NodeUpdater.set(comp, childModifier, setModifier);
                suffix.invoke(comp, dirty >> 21 & 0xe);
                comp.endNode();
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-2147401651);
                comp.endReplaceGroup();
            }
            // The start padding goes on the text and hint only when there is no prefix, and the
            // end padding only when there is no suffix, because otherwise the prefix or suffix box
            // already holds it.
            ModifierChain fieldPadding = ThrowableStringKt.paddingEach(androidx.compose.foundation.layout.b.p(
                    androidx.compose.foundation.layout.b.e(empty, 24.0F, 0.0F, 2)), prefix == null ? startPadding : 0.0F, 0.0F,
                    suffix == null ? endPadding : 0.0F, 0.0F, 10);
            // The placeholder receives its modifier directly, tagged "Hint" and carrying the same
            // padding as the text, instead of getting a wrapping node.
            if (placeholder != null) {
                comp.startReplaceGroup(-2147031666);
                placeholder.invoke(LayoutIds.layoutId(empty, "Hint").then(fieldPadding), comp, dirty >> 3 & 0x70);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-2146940371);
                comp.endReplaceGroup();
            }
            ModifierChain textFieldModifier = LayoutIds.layoutId(empty, "TextField").then(fieldPadding);
            LayoutMeasurePolicy textFieldPolicy = Boxes.boxMeasurePolicy(topStart, true);
            int textFieldKeyHash = comp.getCompoundKeyHash();
            LocalMap textFieldLocalMap = comp.getCurrentCompositionLocalMap();
            ModifierChain textFieldMaterialized = ComposeUtils.materialize(textFieldModifier, comp);
            if (comp.getApplier() == null) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            comp.startReusableNode();
            if (comp.getInserting()) {
                comp.createNode(nodeFactory);
            } else {
                comp.useNode();
            }
            NodeUpdater.set(comp, textFieldPolicy, setMeasurePolicy);
            NodeUpdater.set(comp, textFieldLocalMap, setLocalMap);
            if (comp.getInserting() || !KotlinHelpers.areEqual(comp.rememberedValue(), textFieldKeyHash)) {
                Exceptions.updateKeyHash(textFieldKeyHash, comp, textFieldKeyHash, setKeyHash);
            }
            NodeUpdater.set(comp, textFieldMaterialized, setModifier);
            textField.invoke(comp, dirty >> 3 & 0xe);
            comp.endNode();
            if (label != null) {
                comp.startReplaceGroup(-2146287790);
                // The label's progress reader is rebuilt when the labelProgress slot reads 4, or
                // when bit 8 is set and its instance changed. The label is then placed through a
                // layout lambda that reads that progress.
                int progressChanged = progressBits != 4 && ((flags1 & 8) == 0 || !comp.changedInstance(labelProgress)) ? 0 : 1;
                Object rememberedProgress = comp.rememberedValue();
                progressCache: {
                    if (progressChanged == 0) {
                        Composer.Companion.getClass();
                        if (rememberedProgress != emptyMarker) {
                            break progressCache;
                        }
                    }
                    rememberedProgress = new LabelProgressLambda(labelProgress, 0);
                    comp.updateRememberedValue(rememberedProgress);
                }
                Function0 progressReader = (Function0) rememberedProgress;
                ModifierChain labelModifier = LayoutIds.layoutId(androidx.compose.foundation.layout.b.p(
                        MixedUtils.withLayout(empty, new LabelLayoutLambda(1, progressReader))), "Label").then(empty);
                LayoutMeasurePolicy labelPolicy = Boxes.boxMeasurePolicy(topStart, false);
                int labelKeyHash = comp.getCompoundKeyHash();
                LocalMap labelLocalMap = comp.getCurrentCompositionLocalMap();
                ModifierChain labelMaterialized = ComposeUtils.materialize(labelModifier, comp);
                if (comp.getApplier() == null) {
                    AndroidHelpers.invalidApplier();
                    throw null;
                }
                comp.startReusableNode();
                if (comp.getInserting()) {
                    comp.createNode(nodeFactory);
                } else {
                    comp.useNode();
                }
                NodeUpdater.set(comp, labelPolicy, setMeasurePolicy);
                NodeUpdater.set(comp, labelLocalMap, setLocalMap);
                if (comp.getInserting() || !KotlinHelpers.areEqual(comp.rememberedValue(), labelKeyHash)) {
                    Exceptions.updateKeyHash(labelKeyHash, comp, labelKeyHash, setKeyHash);
                }
                NodeUpdater.set(comp, labelMaterialized, setModifier);
                label.invoke(comp, dirty >> 9 & 0xe);
                comp.endNode();
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-2145892819);
                comp.endReplaceGroup();
            }
            if (supporting != null) {
                comp.startReplaceGroup(-2145844304);
                // The supporting text gets FixedPadding(16, 4, 16, 0), and its slot bits come from
                // slot 3 of flags1.
                ModifierChain supportingModifier = ThrowableStringKt.paddingValues(androidx.compose.foundation.layout.b.p(
                        androidx.compose.foundation.layout.b.e(LayoutIds.layoutId(empty, "Supporting"), 16.0F, 0.0F, 2)),
                        new FixedPadding(16.0F, 4.0F, 16.0F, 0.0F));
                LayoutMeasurePolicy supportingPolicy = Boxes.boxMeasurePolicy(topStart, false);
                int supportingKeyHash = comp.getCompoundKeyHash();
                LocalMap supportingLocalMap = comp.getCurrentCompositionLocalMap();
                ModifierChain supportingMaterialized = ComposeUtils.materialize(supportingModifier, comp);
                if (comp.getApplier() == null) {
                    AndroidHelpers.invalidApplier();
                    throw null;
                }
                comp.startReusableNode();
                if (comp.getInserting()) {
                    comp.createNode(nodeFactory);
                } else {
                    comp.useNode();
                }
                NodeUpdater.set(comp, supportingPolicy, setMeasurePolicy);
                NodeUpdater.set(comp, supportingLocalMap, setLocalMap);
                if (comp.getInserting() || !KotlinHelpers.areEqual(comp.rememberedValue(), supportingKeyHash)) {
                    Exceptions.updateKeyHash(supportingKeyHash, comp, supportingKeyHash, setKeyHash);
                }
                NodeUpdater.set(comp, supportingMaterialized, setModifier);
                supporting.invoke(comp, flags1 >> 9 & 0xe);
                comp.endNode();
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-2145508915);
                comp.endReplaceGroup();
            }
            // Closes the outer node opened for the whole field, after every child.
            comp.endNode();
        } else {
            comp.skipToGroupEnd();
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            OutlinedFieldRestartLambda restart = new OutlinedFieldRestartLambda(textField, placeholder, label, leading, trailing, prefix, suffix,
                    singleLine, fieldState, labelProgress, onLabelMeasured, container, supporting, padding, changed, changed1);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Draws a prompt row: a tinted circular icon, a weighted column with a title and subtitle,
     * then either a progress indicator or a trailing arrow. Defaults bit 4 gives FixedPadding(20,
     * 16, 20, 16), and bit 8 sets showProgress to the opposite of prompt.completed.
     */
    public static final void renderPromptRow(ModifierChain modifier, PromptItem prompt, PaddingSpec padding, boolean showProgress, Composer composer, int changed, int defaults) {
        boolean completed = prompt.completed;
        Composer comp = composer.startRestartGroup(-1789130333);
        int dirty = (comp.changed(modifier) ? 4 : 2) | changed | (comp.changed(prompt) ? 32 : 16);
        PaddingSpec resolvedPadding;
        if ((changed & 0x180) == 0) {
            int paddingBits;
            if ((defaults & 4) == 0) {
                resolvedPadding = padding;
                if (comp.changed(padding)) {
                    paddingBits = 256;
                } else {
                    paddingBits = 128;
                }
            } else {
                resolvedPadding = padding;
                paddingBits = 128;
            }
            dirty |= paddingBits;
        } else {
            resolvedPadding = padding;
        }
        int progressBits;
        // A defaulted showProgress is reported as unchanged (1024) without a comparison. 0x493
        // compared with 1170 is the all-unchanged test for the four slots.
        if ((defaults & 8) == 0 && comp.changed(showProgress)) {
            progressBits = 2048;
        } else {
            progressBits = 1024;
        }
        if (((dirty | progressBits) & 0x493) == 1170 && comp.getSkipping()) {
            comp.skipToGroupEnd();
        } else {
            comp.startDefaults();
            if ((changed & 1) != 0 && !comp.getDefaultsInvalid()) {
                comp.skipToGroupEnd();
            } else {
                if ((defaults & 4) != 0) {
                    resolvedPadding = new FixedPadding(20.0F, 16.0F, 20.0F, 16.0F);
                }
                if ((defaults & 8) != 0) {
                    showProgress = !completed;
                }
            }
            comp.endDefaults();
            ModifierChain padded = ThrowableStringKt.paddingValues(modifier, resolvedPadding);
            CrossAlignment centerVertically = Alignments.centerVertically;
            RowMeasurePolicy rowPolicy = RowLayouts.rowMeasurePolicy(Arrangements.rowStart, centerVertically, comp, 48);
            int compositeKeyHash = Long.hashCode(comp.getCompositeKeyHashCode());
            LocalMap currentCompositionLocalMap = comp.getCurrentCompositionLocalMap();
            ModifierChain materialized = ComposeUtils.materialize(padded, comp);
            ComposeNode.companion.getClass();
            NodeFactory nodeFactory = NodeSetters.factory;
            if (comp.getApplier() == null) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            comp.startReusableNode();
            if (comp.getInserting()) {
                comp.createNode(nodeFactory);
            } else {
                comp.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            NodeUpdater.set(comp, rowPolicy, setMeasurePolicy);
            NodeSetter setLocalMap = NodeSetters.setLocalMap;
            NodeUpdater.set(comp, currentCompositionLocalMap, setLocalMap);
            Integer keyHash = compositeKeyHash;
            NodeSetter setKeyHash = NodeSetters.setCompositeKeyHash;
            NodeUpdater.set(comp, keyHash, setKeyHash);
            NodeAttachCallback applyOnAttach = NodeSetters.applyOnAttach;
            NodeUpdater.init(comp, applyOnAttach);
            NodeSetter setModifier = NodeSetters.setModifier;
            NodeUpdater.set(comp, materialized, setModifier);
            EmptyModifier empty = EmptyModifier.INSTANCE;
            // The circle surface uses the prompt icon's colour at alpha 0.1 and a PromptIconLambda
            // for its content.
            Surfaces.surface(androidx.compose.foundation.layout.b.j(empty, 32.0F), RoundShapes.CIRCLE,
                    Colors.withAlpha(0.1F, prompt.icon.getColor_0d7_KjU()), 0L, 0.0F, 0.0F, null,
                    ComposableLambdas.rememberLambda(1329606754, new PromptIconLambda(9, prompt), comp), comp, 12582918, 120);
            MiscUtils.spacer(androidx.compose.foundation.layout.b.n(empty, 10.0F), comp);
            WeightModifier weight = new WeightModifier(1.0F, true);
            ColumnPolicy columnPolicy = Columns.columnMeasurePolicy(Arrangements.columnTop, Alignments.start, comp, 0);
            int columnKeyHash = Long.hashCode(comp.getCompositeKeyHashCode());
            LocalMap columnLocalMap = comp.getCurrentCompositionLocalMap();
            ModifierChain columnModifier = ComposeUtils.materialize(weight, comp);
            if (comp.getApplier() == null) {
                AndroidHelpers.invalidApplier();
                throw null;
            }
            comp.startReusableNode();
            if (comp.getInserting()) {
                comp.createNode(nodeFactory);
            } else {
                comp.useNode();
            }
            NodeUpdater.set(comp, columnPolicy, setMeasurePolicy);
            NodeUpdater.set(comp, columnLocalMap, setLocalMap);
            HelperFunctions.setKeyHashAndAttach(columnKeyHash, comp, setKeyHash, comp, applyOnAttach);
            NodeUpdater.set(comp, columnModifier, setModifier);
            String title = prompt.title;
            comp.startReplaceGroup(-989585502);
            LocalKey typographyKey = TypographyLocal.key;
            TypeScale typography = (TypeScale) comp.consume(typographyKey);
            comp.endReplaceGroup();
            TextStyleSpec titleBase = typography.body;
            comp.startReplaceGroup(159743073);
            LocalKey paletteKey = PaletteLocal.key;
            ColorPalette palette = (ColorPalette) comp.consume(paletteKey);
            comp.endReplaceGroup();
            TextStyleSpec titleStyle = TextStyleSpec.copy(titleBase, palette.text.primary, 0L, null, null, 0L, 0L, null, null, 16777214);
            // Completed prompts show the title in the normal weight, and open prompts use bold.
            // The title uses the primary text colour and the subtitle the secondary one.
            Texts.text(title, null, 0L, 0L, completed ? FontWeights.normal : FontWeights.bold, 0L, null, 0L, 2, false, 1, 0, null, titleStyle,
                    comp, 0, 24960, 110526);
            MiscUtils.spacer(androidx.compose.foundation.layout.b.d(empty, 4.0F), comp);
            String subtitle = prompt.subtitle;
            comp.startReplaceGroup(-989585502);
            TypeScale subtitleTypography = (TypeScale) comp.consume(typographyKey);
            comp.endReplaceGroup();
            TextStyleSpec subtitleBase = subtitleTypography.body;
            comp.startReplaceGroup(159743073);
            ColorPalette subtitlePalette = (ColorPalette) comp.consume(paletteKey);
            comp.endReplaceGroup();
            Texts.text(subtitle, null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, null,
                    TextStyleSpec.copy(subtitleBase, subtitlePalette.text.secondary, 0L, null, null, 0L, 0L, null, null, 16777214), comp, 0,
                    24960, 110590);
            comp.endNode();
            if (showProgress) {
                comp.startReplaceGroup(-318871183);
                ThemeWidgets.progressIndicator(0, 1, null, comp);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-318823288);
                WindowUtils.trailingArrow(ThrowableStringKt.paddingEach(empty, 6.0F, 0.0F, 0.0F, 0.0F, 14), comp, 6);
                comp.endReplaceGroup();
            }
            comp.endNode();
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            PromptRowRestartLambda restart = new PromptRowRestartLambda(modifier, prompt, resolvedPadding, showProgress, changed, defaults);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Draws a badge with hint text on the palette's surface colour. Its parameters put changed
     * first and text last; slot 0 is the modifier and slot 1 the text.
     */
    public static final void renderHintText(int changed, ModifierChain modifier, Composer composer, String text) {
        Composer comp = composer.startRestartGroup(1917800334);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (comp.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= comp.changed(text) ? 32 : 16;
        }
        if ((dirty & 0x13) == 18 && comp.getSkipping()) {
            comp.skipToGroupEnd();
        } else {
            comp.startReplaceGroup(159743073);
            ColorPalette palette = (ColorPalette) comp.consume(PaletteLocal.key);
            comp.endReplaceGroup();
            long background = palette.surface;
            // Content is black on light surfaces and white otherwise, as decided by
            // ThemeWidgets.isLightColor.
            long contentColor = ThemeWidgets.isLightColor(background) ? Colors.black : Colors.white;
            Chips.badge(modifier, background, 0L, ComposableLambdas.rememberLambda(-1370135743, new HintLambda(text, contentColor, 0), comp), comp,
                    dirty & 0xe | 0xc00, 4);
        }
        RestartScope restartScope = comp.endRestartGroup();
        if (restartScope != null) {
            HintTextRestartLambda restart = new HintTextRestartLambda(modifier, text, changed);
            ((RecomposeScope) restartScope).updateBlock = restart;
        }
    }

    /**
     * Builds a selection from both raw offsets of the report's layout, snapping each to the range
     * that BoundaryFinder returns. crossed is true only for CrossStatus.CROSSED, so a collapsed
     * status counts as not crossed.
     */
    public static final SelectionPair calculateSelectionRange(FailureReport failureReport, BoundaryFinder boundaryFinder) {
        CrossStatus status = failureReport.crossStatus();
        LayoutSnapshot layout = (LayoutSnapshot) failureReport.layout;
        boolean crossed;
        if (status == CrossStatus.CROSSED) {
            crossed = true;
        } else {
            crossed = false;
        }
        return new SelectionPair(resolveCrossingOffset(layout, crossed, true, boundaryFinder),
                resolveCrossingOffset(layout, crossed, false, boundaryFinder), crossed);
    }

    /**
     * Picks one end of the boundary range around the handle's raw offset. The range packs its
     * start in the high 32 bits and its end in the low 32 bits. Uncrossed, the start handle takes
     * the range start and the end handle the range end; crossed swaps them. For a range of 4 to 9,
     * an uncrossed start snaps to 4 and an uncrossed end to 9.
     */
    public static final TextPosition resolveCrossingOffset(LayoutSnapshot layoutSnapshot, boolean crossed, boolean isStart, BoundaryFinder boundaryFinder) {
        long range = boundaryFinder.rangeAt(layoutSnapshot, isStart ? layoutSnapshot.rawStartOffset : layoutSnapshot.rawEndOffset);
        long offset;
        if (crossed ^ isStart) {
            int zeroIndex = TextRange2.zero;
            offset = range >> 32;
        } else {
            int zeroIndex = TextRange2.zero;
            offset = 0xffffffffL & range;
        }
        return layoutSnapshot.anchorAt((int) offset);
    }

    /**
     * Measures the window that hosts the view. It walks ContextWrapper base contexts until it
     * meets an Activity, InputMethodService or Application. A context that is not a wrapper, or a
     * null base, stops the walk with no result.
     */
    public static final WindowSize getWindowSize(View view) {
        Context context = view.getContext();
        Context candidate = context;
        while (true) {
            if (candidate instanceof ContextWrapper) {
                if (candidate instanceof Activity || candidate instanceof InputMethodService
                        || candidate instanceof Application) {
                    break;
                }
                ContextWrapper wrapper = (ContextWrapper) candidate;
                if (wrapper.getBaseContext() != null) {
                    candidate = wrapper.getBaseContext();
                    continue;
                }
            }
            candidate = null;
            break;
        }
        if (candidate != null) {
            WindowMetricsHost.companion.getClass();
            MetricsDecorator decorator = MetricsDecorators.DEFAULT;
            decorator.getClass();
            ContextWrapper wrapper = (ContextWrapper) candidate;
            int sdk = Build.VERSION.SDK_INT;
            // With such a context, the bounds come from the metrics helper for API 34 and up, for
            // API 30 and up, or the legacy one. They are then converted to dp through the
            // context's density.
            WindowBounds bounds = (sdk >= 34 ? MetricsApi34.INSTANCE : sdk >= 30 ? MetricsApi30.INSTANCE : MetricsLegacy.INSTANCE)
                    .compute(wrapper, decorator.transform).bounds;
            int width = bounds.rect().width();
            // Sizes are packed as width in the high 32 bits and height in the low 32 bits.
            long size = 0xffffffffL & bounds.rect().height() | (long) width << 32;
            long dpSize = WindowUtils.density(candidate).toDpSize(DpUtils.toSize(size));
            return new WindowSize(size, dpSize);
        }
        // Without an owning context, the configuration's dp size is converted to pixels. Each
        // pixel value is a float stored as raw bits and is truncated to an int. At density 2.0,
        // 360 x 640 dp becomes 720 x 1280 px, packed as (720 << 32) | 1280.
        Configuration configuration = context.getResources().getConfiguration();
        ScreenDensity density = WindowUtils.density(context);
        long dpSize = ResourceUtils.dpSize(configuration.screenWidthDp, configuration.screenHeightDp);
        long pxSize = density.toSize(dpSize);
        int width = (int) Float.intBitsToFloat((int) (pxSize >> 32));
        long size = (int) Float.intBitsToFloat((int) (pxSize & 0xffffffffL)) & 0xffffffffL | (long) width << 32;
        return new WindowSize(size, dpSize);
    }

    /**
     * Builds a position at the offset with the bidi direction the layout reports there, keeping
     * the original selectable id.
     */
    public static final TextPosition withDirectionAt(TextPosition textPosition, LayoutSnapshot layoutSnapshot, int offset) {
        ResolvedTextDirection direction = ((TextLayoutInfo) layoutSnapshot.layoutInfo).bidiDirection(offset);
        long selectableId = textPosition.selectableId;
        return new TextPosition(direction, offset, selectableId);
    }

    /**
     * The condition comes second here too; a failure goes to
     * SdkLogMessage.throwIllegalArgumentText.
     */
    public static void checkArgument(String message, boolean expression) {
        if (expression) {
            return;
        }
        SdkLogMessage.throwIllegalArgumentText(message);
    }

    /**
     * Takes no message: a false expression calls FrameworkChecks.fail.
     */
    public static void checkOrThrow(boolean expression) {
        if (expression) {
            return;
        }
        FrameworkChecks.fail();
    }

    /**
     * String.format runs only when the check fails, so the message is built only on failure.
     */
    public static void checkArgumentFormat(boolean expression, String format, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    /**
     * Compares the current thread's looper with the handler's. On a mismatch, it builds "Must be
     * called on <expected> thread, but got <current>" and passes the builder and "." to
     * io.sentry.h0.h. On a match nothing happens.
     */
    public static void checkHandlerThread(Handler handler) {
        Looper myLooper = Looper.myLooper();
        if (myLooper != handler.getLooper()) {
            String currentName;
            if (myLooper != null) {
                currentName = myLooper.getThread().getName();
            } else {
                currentName = "null current looper";
            }
            String expectedName = handler.getLooper().getThread().getName();
            // The two fixed pieces are 18 and 17 characters long, hence the 35, and one more is
            // added for the period. String.valueOf turns a null name into "null".
            int expectedLength = String.valueOf(expectedName).length();
            int capacity = String.valueOf(currentName).length() + (expectedLength + 35);
            StringBuilder sb = new StringBuilder(capacity + 1);
            HelperFunctions.appendAll(sb, "Must be called on ", expectedName, " thread, but got ", currentName);
            io.sentry.h0.h(sb, ".");
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    public static void checkNotEmpty(String value) {
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        SdkLogMessage.throwIllegalArgumentText("Given String is empty or null");
    }

    public static void checkNotEmptyWithMessage(String value, String message) {
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        SdkLogMessage.throwIllegalArgumentText(message);
    }

    /**
     * Throws the given throwable unchanged without declaring it. The cast to T is erased, and T is
     * inferred as RuntimeException at the call site, so checked exceptions pass through. The
     * declared return type only lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
