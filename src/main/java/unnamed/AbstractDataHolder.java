/*
 * Wraps a single untyped state object whose real type is set by whichever constructor ran, and
 * exposes helpers that each cast that state to the type they expect. The helpers cover several
 * jobs: a bounded queue of pending events, cell padding for chat-style layouts, a check on a
 * fragment operation's visibility, and accessors for a backend state that implement
 * ContextProvider and ConfigHolder. They also include a per-key list cache, and codec capabilities
 * looked up by MIME type. Subclasses supply the many abstract write, stream and logging
 * operations, and spaceLeft drives verifyNoSpaceLeft. Calling a helper whose cast does not match
 * the constructor used throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.net.http.SslCertificate;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.SpecialEffectsController$Operation$State;

import com.talravel.android.R;

import io.intercom.android.sdk.blocks.StyleType;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import kotlin.jvm.functions.Function1;

public abstract class AbstractDataHolder implements ContextProvider, ConfigHolder {
    /**
     * Holds a different type depending on the constructor, such as a deque, SavedState, StyleType,
     * FragmentOperation, BackendState, ConnectionWrapper or codec capabilities, so each method
     * must only be called on instances built for it.
     */
    public Object state;

    /**
     * Kind 9 gives a SavedState (used by getCachedList), 11 a bare Object, 13 a false boolean
     * state, and any other kind a deque for offerBounded.
     */
    public AbstractDataHolder(int kind) {
        switch (kind) {
            case 9:
                SavedState emptyState = EmptyVerticalArrangement.EMPTY;
                this.state = new SavedState();
                return;
            case 11:
                this.state = new Object();
                return;
            case 13:
                this.state = AnimateRunner.stateOf(Boolean.FALSE);
                return;
            default:
                // Initial capacity 20 matches the limit offerBounded enforces, so the deque never
                // needs to grow.
                this.state = new ArrayDeque(20);
                return;
        }
    }

    /**
     * Silently drops the event once 20 are queued; nothing is removed here, so the caller must
     * drain the deque to make room.
     */
    public void offerBounded(PendingEvent pendingEvent) {
        ArrayDeque arrayDeque = (ArrayDeque) this.state;
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(pendingEvent);
        }
    }

    /**
     * Requires state to be a StyleType; computes the horizontal space a cell's surroundings take
     * for that style, stores it with the available size, then reports the image size if it is
     * known.
     */
    public void applyPadding(int availableWidth, int availableHeight, CellView cellView, ImageSizeCallback imageSizeCallback) {
        int totalViewPadding;
        Context context = cellView.getContext();
        Resources resources = context.getResources();
        switch ((StyleType) this.state) {
            case ADMIN:
                float dimension = resources.getDimension(R.dimen.intercom_avatar_size) + resources.getDimension(R.dimen.intercom_conversation_row_icon_spacer) + resources.getDimension(R.dimen.intercom_conversation_row_margin);
                // Avatar, icon spacer and row margin, plus three horizontal paddings, are summed
                // as floats and truncated once at the end.
                totalViewPadding = (int) (resources.getDimension(R.dimen.intercom_cell_horizontal_padding) * 3.0f + dimension);
                break;
            case POST:
                float dimension2 = resources.getDimension(R.dimen.intercom_cell_content_padding) + resources.getDimension(R.dimen.intercom_post_cell_padding);
                // Truncated before doubling, so for example 7.5 px of padding becomes 7 and then
                // 14, not 15.
                totalViewPadding = (int) dimension2;
                totalViewPadding *= 2;
                break;
            case NOTE:
                float dimension3 = resources.getDimension(R.dimen.intercom_cell_content_padding) + resources.getDimension(R.dimen.intercom_note_cell_padding) + resources.getDimension(R.dimen.intercom_note_layout_margin);
                totalViewPadding = (int) dimension3;
                totalViewPadding *= 2;
                break;
            case CHAT_FULL:
                Resources resources2 = context.getResources();
                // Overlay width minus its right padding and text margins and paddings is the width
                // left for text.
                float dimension4 = resources2.getDimension(R.dimen.intercom_chat_overlay_width) - (resources2.getDimension(R.dimen.intercom_chat_overlay_padding_right) + resources2.getDimension(R.dimen.intercom_chat_overlay_text_margin_left) + resources2.getDimension(R.dimen.intercom_chat_overlay_text_padding_left) + resources2.getDimension(R.dimen.intercom_chat_overlay_text_padding_right));
                Point point = new Point();
                ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getSize(point);
                // The padding is whatever part of the screen width the text area does not use,
                // e.g. a 1080 px screen and an 800 px text area give 280.
                totalViewPadding = (int) (point.x - dimension4);
                break;
            case CAROUSEL:
                totalViewPadding = (int) resources.getDimension(R.dimen.intercom_carousel_padding);
                totalViewPadding *= 2;
                break;
            // Styles not listed here add no padding.
            default:
                totalViewPadding = 0;
                break;
        }
        // Padding and available size are stored before getImageDimens is read.
        cellView.setTotalViewPadding(totalViewPadding);
        cellView.availableHeight = availableHeight;
        cellView.availableWidth = availableWidth;
        Point imageDimens = cellView.getImageDimens();
        // The callback only fires when both dimensions are positive, so an unknown or empty image
        // reports nothing.
        if (imageDimens.x > 0 && imageDimens.y > 0) {
            imageSizeCallback.onImageSize(imageDimens.x, imageDimens.y);
        }
    }

    /**
     * Requires a subclass to have consumed exactly its reserved space: a positive spaceLeft means
     * under-writing and a negative one means over-writing, and both throw via throwIllegalState.
     */
    public void verifyNoSpaceLeft() {
        if (spaceLeft() > 0) {
            SdkLogMessage.throwIllegalState("Did not write as much data as expected.");
        } else if (spaceLeft() < 0) {
            SdkLogMessage.throwIllegalState("Wrote more data than expected.");
        }
    }

    public AbstractDataHolder(FragmentOperation operation) {
        // getClass throws NullPointerException for a null operation before it is stored.
        operation.getClass();
        this.state = operation;
    }

    /**
     * Returns false only when the view's current state differs from the target state and one of
     * the two is VISIBLE; a fragment without a view counts as having no state, so a VISIBLE target
     * then returns false.
     */
    public boolean isOperationVisible() {
        SpecialEffectsController$Operation$State specialEffectsController$Operation$State;
        FragmentOperation fragmentOperation = (FragmentOperation) this.state;
        View view = fragmentOperation.fragment.v0;
        if (view != null) {
            specialEffectsController$Operation$State = OperationStateHelper.fromView(view);
        } else {
            specialEffectsController$Operation$State = null;
        }
        SpecialEffectsController$Operation$State specialEffectsController$Operation$State2 = fragmentOperation.targetState;
        if (specialEffectsController$Operation$State != specialEffectsController$Operation$State2 && (specialEffectsController$Operation$State == SpecialEffectsController$Operation$State.VISIBLE || specialEffectsController$Operation$State2 == SpecialEffectsController$Operation$State.VISIBLE)) {
            return false;
        }
        return true;
    }

    /**
     * The event is not used; only the exception is logged, under a fixed tag.
     */
    public void logInternalError(RuntimeException runtimeException, LogEvent logEvent) {
        Log.e("AbstractAndroidBackend", "Internal logging error", runtimeException);
    }

    public void flushSink() {
        OutputSink outputSink = ((BackendState) this.state).sink;
        // Sink and repository pass through requireInitialized before use, while settings, schedule
        // and context are returned as they are.
        BackendState.requireInitialized(outputSink);
        outputSink.flush();
    }

    @Override
    public Clock2 getSettings() {
        return ((BackendState) this.state).settings;
    }

    @Override
    public DeepLinkLogger getRepository() {
        DeepLinkLogger repository = ((BackendState) this.state).repository;
        BackendState.requireInitialized(repository);
        return repository;
    }

    @Override
    public NoOpResult getSchedule() {
        return ((BackendState) this.state).schedule;
    }

    @Override
    public OutputSink getSink() {
        OutputSink outputSink = ((BackendState) this.state).sink;
        BackendState.requireInitialized(outputSink);
        return outputSink;
    }

    @Override
    public Context getAppContext() {
        return ((BackendState) this.state).context;
    }

    /**
     * Memoizes one transformed list per key in the SavedState; value only matters on the first
     * call for a key, so later calls with another value still get the cached list.
     */
    public List getCachedList(ItemSource itemSource, int key, long value) {
        SavedState savedState = (SavedState) this.state;
        List list = (List) savedState.get(key);
        if (list != null) {
            return list;
        }
        // Each item is expected to be an ItemTransformer, and its transform(value) result is what
        // gets cached, in the same order as the source items.
        List items = itemSource.getItems(key);
        int size = items.size();
        ArrayList arrayList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            arrayList.add(((ItemTransformer) items.get(i)).transform(value));
        }
        savedState.put(key, arrayList);
        return arrayList;
    }

    @Override
    public Connection createConnection(PlatformBridge platformBridge) {
        // The bridge argument is not used; every connection wraps the same stored
        // ConnectionWrapper with kind 2.
        return new SimpleConnection(2, (ConnectionWrapper) this.state);
    }

    public AbstractDataHolder() {
    }

    public AbstractDataHolder(Object obj) {
        this.state = obj;
    }

    public AbstractDataHolder(BackendState backendState) {
        NullChecks.checkNotNull(backendState);
        this.state = backendState;
    }

    /**
     * A null argument or a null capabilities result makes getClass throw, and that
     * RuntimeException, like any from the lookup, is rethrown as CodecException naming the MIME
     * type.
     */
    public AbstractDataHolder(MediaCodecInfo mediaCodecInfo, String mime) {
        mediaCodecInfo.getClass();
        mime.getClass();
        MediaCodecInfo.CodecCapabilities codecCapabilities = null;
        try {
            codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mime);
            codecCapabilities.getClass();
            this.state = codecCapabilities;
        } catch (RuntimeException e) {
            throw new CodecException("Unable to get CodecCapabilities for mime: ".concat(mime), e);
        }
    }

    public abstract Function1 createTransform(ChannelKey channelKey);

    public abstract void finish();

    public abstract void flushBuffer();

    public abstract X509Certificate getCertificate(SslCertificate sslCertificate);

    public abstract Object getResult();

    public abstract Stream createStream(int first, int second, int third, long value);

    public abstract Object getValue();

    public abstract boolean isLoggable(Level level);

    public abstract void reset();

    public abstract void setFilter(ChannelKey channelKey);

    public abstract void writeBool(int fieldNumber, boolean value) throws IOException;

    public abstract void writeBytes(int fieldNumber, ByteString2 value) throws IOException;

    public abstract void writeBytesNoTag(ByteString2 value) throws IOException;

    public abstract void writeFixed32(int fieldNumber, int value) throws IOException;

    public abstract void writeFixed32NoTag(int value) throws IOException;

    public abstract void writeFixed64NoTag(long value) throws IOException;

    public abstract void writeGroup(GroupHolder groupHolder);

    public abstract void writeInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeInt32NoTag(int value) throws IOException;

    public abstract void writeList(ArrayList list);

    public abstract void writeLogEvent(LogEvent logEvent);

    public abstract void writeMessage(ByteWriter byteWriter);

    public abstract void writeMessageNoTag(p2d message) throws IOException;

    public abstract void writeObject(Object obj);

    public abstract void writeRawByte(byte value) throws IOException;

    public abstract void writeRawBytes(byte[] bytes, int offset, int length) throws IOException;

    public abstract void writeRawBytesWithSize(byte[] bytes, int length) throws IOException;

    public abstract void writeSInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeSInt64(int fieldNumber, long value) throws IOException;

    public abstract void writeString(int fieldNumber, String value) throws IOException;

    public abstract void writeStringNoTag(String value) throws IOException;

    public abstract void writeUInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeUInt32NoTag(int value) throws IOException;

    public abstract void writeUInt64(int fieldNumber, long value) throws IOException;

    public abstract void writeUInt64NoTag(long value) throws IOException;

    /**
     * Reserved space not yet written; verifyNoSpaceLeft expects exactly zero.
     */
    public abstract int spaceLeft();
}
