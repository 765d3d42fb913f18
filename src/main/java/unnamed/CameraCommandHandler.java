/*
 * Handles camera channel messages, with commandId choosing one of three operations; each reads its
 * arguments from a List and sends one result list through resultSender. Id 0 builds a capture
 * session config from a video output sink, optionally adding an auto-exposure target FPS range,
 * and registers the session in the instance manager under the given id. Id 1 replies with a
 * session's getState(), and any other id starts a session if it supports the given template.
 * Success replies are single-element lists, and a Throwable caught inside the try becomes a
 * three-element error list instead of propagating.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.util.Range;

import androidx.camera.core.impl.Config$OptionPriority;

import java.util.List;

public final class CameraCommandHandler implements ChannelMessageHandler {

    /**
     * Fixed at construction, so every message this instance receives runs the same branch.
     */
    public final int commandId;
    public final CameraProxyApi camera;

    public CameraCommandHandler(final CameraProxyApi camera, final int commandId) {
        this.commandId = commandId;
        this.camera = camera;
    }

    @Override
    public void handle(final Object action, final ScrollState resultSender) {
        // Arguments are unpacked before each try block, so a wrong type or a too-short list throws
        // out of handle and no reply is sent.
        switch (commandId) {
            case 0:
                final List<Object> createCaptureSessionArguments = (List<Object>) action;
                // Casting an Object to long unboxes a Long; a null element throws
                // NullPointerException and an Integer element throws ClassCastException.
                final long instanceId = (long) createCaptureSessionArguments.get(0);
                final VideoOutputSink videoOutputSink = (VideoOutputSink) createCaptureSessionArguments.get(1);
                final Range<Integer> range = (Range<Integer>) createCaptureSessionArguments.get(2);

                List<Object> createdCaptureSessionResult;

                try {
                    final InstanceManager cameraApi = camera.registrar.instanceManager;
                    final ConfigBuilder configBuilder = new ConfigBuilder(videoOutputSink);

                    // A null range inserts no FPS option into the config.
                    if (range != null) {
                        final CaptureRequest.Key<Range<Integer>> controlAETargetFpsRange = CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE;
                        // ALWAYS_OVERRIDE priority makes this range replace any value already
                        // stored under the same key.
                        configBuilder.options.insertOption(OptionKeyMapper.createCaptureRequestOption(controlAETargetFpsRange), Config$OptionPriority.ALWAYS_OVERRIDE, range);
                    }

                    // If building the config or registering the session throws, the catch below
                    // produces the reply, and the success list is never built.
                    cameraApi.addInstance(instanceId, new CaptureSession(new CameraConfig2(MutableOptions.from(configBuilder.options))));
                    // A list holding a single null means success with no value.
                    createdCaptureSessionResult = BlockListFactory.listOfSingle(null);
                } catch (Throwable e) {
                    // A ChannelException supplies its own code, message and details; any other
                    // Throwable gives its simple class name, its toString(), and a string with its
                    // cause and stack trace.
                    createdCaptureSessionResult = (e instanceof ChannelException r)
                            ? BlockListFactory.listOf(new Object[]{r.code, r.errorMessage, r.details})
                            : BlockListFactory.listOf(new String[]{e.getClass().getSimpleName(), e.toString(), "Cause: " + (e.getCause()) + ", Stacktrace: " + Log.getStackTraceString(e)});
                }

                resultSender.reply(createdCaptureSessionResult);
                break;
            case 1:
                final List<Object> releaseCaptureSessionArguments = (List<Object>) action;
                final CaptureSession captureSessionHandle = (CaptureSession) releaseCaptureSessionArguments.get(0);

                List<Object> releasedCaptureSessionResult;

                try {
                    final CameraProxyApi api = camera;
                    // getClass() only dereferences camera, so a null camera throws into the catch
                    // block.
                    api.getClass();
                    // The handle's getState() value is the single element of the reply.
                    releasedCaptureSessionResult = BlockListFactory.listOfSingle(captureSessionHandle.getState());
                } catch (Throwable e) {
                    releasedCaptureSessionResult = (e instanceof ChannelException r)
                            ? BlockListFactory.listOf(new Object[]{r.code, r.errorMessage, r.details})
                            : BlockListFactory.listOf(new String[]{e.getClass().getSimpleName(), e.toString(), "Cause: " + (e.getCause()) + ", Stacktrace: " + Log.getStackTraceString(e)});
                }

                resultSender.reply(releasedCaptureSessionResult);
                break;
            default:
                final List<Object> startCaptureSessionArguments = (List<Object>) action;
                final CaptureSession captureSessionHandle2 = (CaptureSession) startCaptureSessionArguments.get(0);
                // The template arrives as a long and is narrowed to int for supportsTemplate.
                final long previewTemplate = (long) startCaptureSessionArguments.get(1);

                List<Object> startCaptureSessionResult;

                try {
                    final CameraProxyApi api = camera;
                    api.getClass();

                    // An unsupported template skips start() but still replies with success.
                    if (captureSessionHandle2.supportsTemplate((int) previewTemplate)) {
                        captureSessionHandle2.start();
                    }

                    startCaptureSessionResult = BlockListFactory.listOfSingle(null);
                } catch (Throwable e) {
                    startCaptureSessionResult = (e instanceof ChannelException r)
                            ? BlockListFactory.listOf(new Object[]{r.code, r.errorMessage, r.details})
                            : BlockListFactory.listOf(new String[]{e.getClass().getSimpleName(), e.toString(), "Cause: " + (e.getCause()) + ", Stacktrace: " + Log.getStackTraceString(e)});
                }

                resultSender.reply(startCaptureSessionResult);
        }
    }
}
