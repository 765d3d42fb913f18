/*
 * Holds what the camerax host APIs share and tells Dart of the objects the host creates. The
 * constructor wires the instance manager's finalization listener to Dart's removeStrongReference
 * message, so an identifier the host drops is dropped on Dart's side too. reply runs a host call
 * and answers Dart with pigeon's envelope, either at once or when a returned future completes.
 * newInstance registers a host object under a new identifier and sends its pigeon_newInstance
 * message with the fields Dart's class carries, encoded by the codec built with this registrar.
 */
package io.flutter.plugins.camerax;

import android.content.Context;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.Rational;

import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ResolutionInfo;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoRecordEvent;

import app.tasks2.RemoveStrongReferenceReply;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.view.TextureRegistry;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import unnamed.InstanceManager;

/**
 * What the camerax proxy APIs share: the messenger to Dart, the instance manager, the codec, the app's context, the
 * engine's texture registry,
 * and the pigeon_newInstance messages that tell Dart of an object the host created.
 */
public final class ProxyApiRegistrar {
    /**
     * Each channel name is this prefix plus the Dart class and method, e.g. PREFIX +
     * "ZoomState.pigeon_newInstance".
     */
    public static final String PREFIX = "dev.flutter.pigeon.camera_android_camerax.";

    public final BinaryMessenger messenger;
    public final InstanceManager instanceManager = new InstanceManager();
    public final Context context;
    public final TextureRegistry textureRegistry;
    private final CameraXCodec codec;

    public ProxyApiRegistrar(final BinaryMessenger messenger, final Context context, final TextureRegistry textureRegistry) {
        this.messenger = messenger;
        this.context = context;
        this.textureRegistry = textureRegistry;
        // The codec is built with this registrar and is the one every message sent from this class
        // uses.
        this.codec = new CameraXCodec(this);
        // an instance that the host no longer holds: Dart forgets it too (a failed reply is logged)
        instanceManager.finalizationListener = identifier -> new BasicMessageChannel<>(messenger,
                PREFIX + "PigeonInternalInstanceManager.removeStrongReference", codec)
                .send(Arrays.asList(identifier), new RemoveStrongReferenceReply(identifier));
    }

    public MessageCodec<Object> codec() {
        return codec;
    }

    /** A pigeon error reply: the throwable's class name, its text, and its cause with the stack trace. */
    public static List<Object> wrapError(final Throwable e) {
        return Arrays.asList(e.getClass().getSimpleName(), e.toString(), "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
    }

    /**
     * Replies to a pigeon message with [result], or [code, message, details] when the call fails; a call that answers
     * later returns a future, and the reply follows it.
     */
    public static void reply(final BasicMessageChannel.Reply<Object> reply, final Callable<Object> call) {
        List<Object> result;
        try {
            final Object value = call.call();
            // A future is answered when it completes, with [value] on success or the error
            // envelope on failure; returning here leaves the reply to that callback, so Dart gets
            // exactly one answer.
            if (value instanceof CompletableFuture) {
                ((CompletableFuture<?>) value).whenComplete((later, e) ->
                        reply.reply(e == null ? Collections.singletonList(later) : wrapError(e)));
                return;
            }
            // A plain value, null included, is wrapped as [value], so a call that returns null
            // answers [null].
            result = Collections.singletonList(value);
        } catch (Throwable e) {
            // Any throwable from the call, not only exceptions, becomes [class name, text,
            // details] instead of escaping the handler.
            result = wrapError(e);
        }
        reply.reply(result);
    }

    /**
     * Adds a host object to the instance manager and sends Dart its new instance with the fields that Dart's
     * class holds; the fields that are objects themselves go to Dart first, as the codec writes them.
     */
    void newInstance(final Object value) {
        // An object Dart already knows is not sent again, so each host object reaches Dart once
        // while the instance manager holds it.
        if (instanceManager.containsInstance(value)) return;
        final String api;
        final List<Object> fields;
        if (value instanceof ProcessCameraProvider) {
            api = "ProcessCameraProvider";
            fields = Arrays.asList();
        } else if (value instanceof CameraInfo) {
            api = "CameraInfo";
            final CameraInfo info = (CameraInfo) value;
            // The sensor rotation is an int in CameraX and goes as a long, e.g. 90 degrees is sent
            // as 90L.
            fields = Arrays.asList((long) info.getSensorRotationDegrees(), info.getExposureState());
        } else if (value instanceof ExposureState) {
            api = "ExposureState";
            final ExposureState state = (ExposureState) value;
            final Rational step = state.getExposureCompensationStep();
            // The step is a Rational sent as a double, e.g. 1/3 becomes about 0.333; the range
            // goes as its own CameraIntegerRange object.
            fields = Arrays.asList(state.getExposureCompensationRange(), step.doubleValue());
        } else if (value instanceof Range) {
            api = "CameraIntegerRange";
            final Range<?> range = (Range<?>) value;
            // Bounds are read through Number and sent as longs, e.g. a compensation range of -12
            // to 12 becomes -12L and 12L; a Range of non-numbers throws ClassCastException here.
            fields = Arrays.asList(((Number) range.getLower()).longValue(), ((Number) range.getUpper()).longValue());
        } else if (value instanceof Camera2CameraInfo) {
            api = "Camera2CameraInfo";
            fields = Arrays.asList();
        } else if (value instanceof LiveDataWrapper) {
            api = "LiveData";
            fields = Arrays.asList(((LiveDataWrapper) value).type);
        } else if (value instanceof ZoomState) {
            api = "ZoomState";
            final ZoomState zoom = (ZoomState) value;
            // CameraX's float ratios are widened to double, e.g. 1.0f and 8.0f become 1.0 and 8.0.
            fields = Arrays.asList((double) zoom.getMinZoomRatio(), (double) zoom.getMaxZoomRatio());
        } else if (value instanceof Camera) {
            api = "Camera";
            fields = Arrays.asList();
        } else if (value instanceof ResolutionInfo) {
            api = "ResolutionInfo";
            fields = Arrays.asList(((ResolutionInfo) value).getResolution());
        } else if (value instanceof Size) {
            api = "CameraSize";
            final Size size = (Size) value;
            fields = Arrays.asList((long) size.getWidth(), (long) size.getHeight());
        } else if (value instanceof CameraSelector) {
            api = "CameraSelector";
            fields = Arrays.asList();
        } else if (value instanceof CameraState) {
            api = "CameraState";
            // The second field, the state's error, is always sent as null here.
            fields = Arrays.asList(CameraStateType.of(((CameraState) value).getType()), null);
        } else if (value instanceof MeteringPoint) {
            api = "MeteringPoint";
            fields = Arrays.asList();
        } else if (value instanceof FocusMeteringAction) {
            api = "FocusMeteringAction";
            final FocusMeteringAction action = (FocusMeteringAction) value;
            fields = Arrays.asList(action.getMeteringPointsAe(), action.getMeteringPointsAf(), action.getMeteringPointsAwb(), action.isAutoCancelEnabled());
        } else if (value instanceof FocusMeteringResult) {
            api = "FocusMeteringResult";
            fields = Arrays.asList(((FocusMeteringResult) value).isFocusSuccessful());
        } else if (value instanceof ImageProxy) {
            api = "ImageProxy";
            final ImageProxy image = (ImageProxy) value;
            fields = Arrays.asList((long) image.getFormat(), (long) image.getWidth(), (long) image.getHeight());
        } else if (value instanceof ImageProxy.PlaneProxy) {
            api = "PlaneProxy";
            final ImageProxy.PlaneProxy plane = (ImageProxy.PlaneProxy) value;
            // The duplicate shares the bytes but has its own position, so rewinding and reading it
            // leaves the plane's buffer untouched; rewind copies from 0 to the limit, e.g. a limit
            // of 1024 gives 1024 bytes.
            final ByteBuffer buffer = plane.getBuffer().duplicate();
            buffer.rewind();
            final byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            fields = Arrays.asList(bytes, (long) plane.getPixelStride(), (long) plane.getRowStride());
        } else if (value instanceof PendingRecording) {
            api = "PendingRecording";
            fields = Arrays.asList();
        } else if (value instanceof QualitySelector) {
            api = "QualitySelector";
            fields = Arrays.asList();
        } else if (value instanceof Recording) {
            api = "Recording";
            fields = Arrays.asList();
        } else if (value instanceof VideoRecordEvent) {
            // Start and Finalize events get their own Dart classes; any other event goes as the
            // base VideoRecordEvent.
            api = value instanceof VideoRecordEvent.Start ? "VideoRecordEventStart"
                    : value instanceof VideoRecordEvent.Finalize ? "VideoRecordEventFinalize" : "VideoRecordEvent";
            fields = Arrays.asList();
        } else {
            // A value of any other type is neither registered nor sent.
            return;
        }
        // The identifier leads the message, which is [identifier, field1, field2, ...]; e.g. a
        // CameraSize of 640x480 goes as [identifier, 640L, 480L].
        final long identifier = instanceManager.addHostCreatedInstance(value);
        final Object[] message = new Object[fields.size() + 1];
        message[0] = identifier;
        for (int i = 0; i < fields.size(); i++) message[i + 1] = fields.get(i);
        new BasicMessageChannel<>(messenger, PREFIX + api + ".pigeon_newInstance", codec).send(Arrays.asList(message));
    }
}
