/*
 * Exposes CameraX to Dart as pigeon proxy objects. Each handle call opens a message channel under
 * the registrar's prefix, which decodes arguments with the registrar's codec so that instance
 * references arrive as host objects, and replies with the lambda's result. Constructor messages
 * carry Dart's chosen identifier first, and add stores the new object under it in the shared
 * instance manager. Analyzer, event-listener and observer objects call back into Dart through
 * send. Larger APIs are set up by their own classes on the same registrar. Detaching removes the
 * handlers, stops the orientation listening started here and empties the instance manager.
 */
package io.flutter.plugins.camerax;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.view.WindowManager;

import androidx.camera.camera2.interop.Camera2CameraInfo;
import android.util.Size;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.DisplayOrientedMeteringPointFactory;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.VideoRecordEvent;
import androidx.core.util.Consumer;

import androidx.lifecycle.Observer;

import app.camera3.FallbackStrategyApi;
import app.camera3.VideoCaptureApi;
import app.messaging.ImageAnalysisApi;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import unnamed.CameraCharacteristicsApi;
import unnamed.CameraProviderApi;
import unnamed.PreviewApi;
import unnamed.QualitySelectorProxyApi;
import unnamed.RecorderApi;
import unnamed.RecordingApi;

/**
 * The camera_android_camerax plugin: its pigeon proxy APIs on "dev.flutter.pigeon.camera_android_camerax.*",
 * sharing one instance manager and codec (ProxyApiRegistrar).
 */
public final class CameraAndroidCameraxPlugin implements FlutterPlugin {
    /**
     * Created on attach. Every handler and onDetachedFromEngine read it, so detaching before
     * attaching would throw.
     */
    private ProxyApiRegistrar registrar;
    /**
     * Names passed to handle, kept so that onDetachedFromEngine can unregister exactly those
     * channels.
     */
    private final List<String> handled = new ArrayList<>();
    /**
     * Orientation managers started through the channel and not yet stopped. Because this is a set,
     * a manager started twice is listed once.
     */
    private final Set<DeviceOrientationManager> listening = new HashSet<>();

    @Override
    public void onAttachedToEngine(final FlutterPluginBinding binding) {
        registrar = new ProxyApiRegistrar(binding.getBinaryMessenger(), binding.getApplicationContext(), binding.getTextureRegistry());
        // Dart's instance manager: it releases its strong references and clears all on a hot restart
        handle("PigeonInternalInstanceManager.removeStrongReference", args -> {
            // Dart's identifier may decode as an Integer or a Long depending on its size, so it is
            // read through Number. For example, 5 arrives as an Integer and becomes 5L.
            registrar.instanceManager.remove(((Number) args.get(0)).longValue());
            return null;
        });
        handle("PigeonInternalInstanceManager.clear", args -> {
            registrar.instanceManager.clear();
            return null;
        });
        CameraProviderApi.setupProcessCameraProviderMessages(registrar.messenger, new CameraProviderApi(registrar));
        // Index 0 is the new selector's identifier and index 1 an optional lens facing. A null
        // facing builds a selector that requires no lens direction.
        handle("CameraSelector.pigeon_defaultConstructor", args -> {
            final CameraSelector.Builder builder = new CameraSelector.Builder();
            final LensFacing lensFacing = (LensFacing) args.get(1);
            if (lensFacing != null) builder.requireLensFacing(toCameraX(lensFacing));
            registrar.instanceManager.addInstance(((Number) args.get(0)).longValue(), builder.build());
            return null;
        });
        // The reply is the filtered list of camera infos, with each entry written back as an
        // instance reference.
        handle("CameraSelector.filter", args -> ((CameraSelector) args.get(0)).filter((List<CameraInfo>) args.get(1)));
        CameraCharacteristicsApi.setUpCameraCharacteristicsApi(registrar.messenger, new CameraCharacteristicsApi(registrar));
        // the preview and its resolution selector
        handle("CameraSize.pigeon_defaultConstructor", args -> add(args, new Size(((Number) args.get(1)).intValue(), ((Number) args.get(2)).intValue())));
        // Index 1 is a Size that Dart created through CameraSize, and index 2 is the pigeon
        // fallback rule, which its cameraX field maps to CameraX's constant.
        handle("ResolutionStrategy.pigeon_defaultConstructor", args -> add(args,
                new ResolutionStrategy((Size) args.get(1), ((ResolutionStrategyFallbackRule) args.get(2)).cameraX)));
        // The identifier is bound to CameraX's shared constant rather than to a new object.
        handle("ResolutionStrategy.highestAvailableStrategy", args -> add(args, ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY));
        // a resolution preset's aspect ratio: its sizes first
        handle("AspectRatioStrategy.pigeon_defaultConstructor", args -> add(args,
                new AspectRatioStrategy(((AspectRatio) args.get(1)).cameraX, ((AspectRatioStrategyFallbackRule) args.get(2)).cameraX)));
        handle("AspectRatioStrategy.ratio_4_3FallbackAutoStrategy", args -> add(args, AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY));
        handle("AspectRatioStrategy.ratio_16_9FallbackAutoStrategy", args -> add(args, AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY));
        // A null strategy at index 2 or 3 leaves the builder's default for that part.
        handle("ResolutionSelector.pigeon_defaultConstructor", args -> {
            final ResolutionSelector.Builder builder = new ResolutionSelector.Builder();
            if (args.get(2) != null) builder.setResolutionStrategy((ResolutionStrategy) args.get(2));
            if (args.get(3) != null) builder.setAspectRatioStrategy((AspectRatioStrategy) args.get(3));
            return add(args, builder.build());
        });
        PreviewApi.setUpPreviewMessageChannels(registrar.messenger, new PreviewApi(registrar));
        // a picture into a new file of the app's cache; Dart gets its path once the file is written
        handle("ImageCapture.pigeon_defaultConstructor", args -> {
            // Index 1 is an optional resolution selector, index 2 an optional target rotation and
            // index 3 an optional flash mode. Each null leaves CameraX's default in place.
            final ImageCapture.Builder builder = new ImageCapture.Builder();
            if (args.get(1) != null) builder.setResolutionSelector((ResolutionSelector) args.get(1));
            if (args.get(2) != null) builder.setTargetRotation(((Number) args.get(2)).intValue());
            if (args.get(3) != null) builder.setFlashMode(((CameraXFlashMode) args.get(3)).cameraX);
            return add(args, builder.build());
        });
        // The pigeon flash mode is translated through its cameraX field before CameraX sees it.
        handle("ImageCapture.setFlashMode", args -> {
            ((ImageCapture) args.get(0)).setFlashMode(((CameraXFlashMode) args.get(1)).cameraX);
            return null;
        });
        handle("ImageCapture.setTargetRotation", args -> {
            ((ImageCapture) args.get(0)).setTargetRotation(((Number) args.get(1)).intValue());
            return null;
        });
        handle("ImageCapture.takePicture", args -> {
            // The file, named CAP plus a unique part plus .jpg, exists in the cache directory
            // before capture starts, and CameraX writes the picture into it.
            final File file = File.createTempFile("CAP", ".jpg", registrar.context.getCacheDir());
            // The handler returns this future rather than a path. The callbacks complete it on the
            // main executor: with the absolute path on success, or exceptionally with the capture
            // error.
            final CompletableFuture<String> path = new CompletableFuture<>();
            ((ImageCapture) args.get(0)).takePicture(new ImageCapture.OutputFileOptions.Builder(file).build(),
                    registrar.context.getMainExecutor(), new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onImageSaved(final ImageCapture.OutputFileResults results) {
                            path.complete(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(final ImageCaptureException exception) {
                            path.completeExceptionally(exception);
                        }
                    });
            return path;
        });
        // frames to Dart: the analysis use case, Dart's analyzer, and the frames' planes
        ImageAnalysisApi.setUpImageAnalysis(registrar.messenger, new ImageAnalysisApi(registrar));
        // The analyzer does not close the frame it forwards; Dart releases it through
        // ImageProxy.close. The codec sends a frame that Dart does not yet know to Dart as a new
        // instance before the call.
        handle("Analyzer.pigeon_defaultConstructor", args -> add(args, new ImageAnalysis.Analyzer() {
            @Override
            public void analyze(final ImageProxy image) {
                send("Analyzer.analyze", this, image);
            }
        }));
        // The plane array is wrapped as a list so that the standard list encoding applies, and
        // each plane is written as an instance reference.
        handle("ImageProxy.getPlanes", args -> Arrays.asList(((ImageProxy) args.get(0)).getPlanes()));
        handle("ImageProxy.close", args -> {
            ((ImageProxy) args.get(0)).close();
            return null;
        });
        // a video: Dart's recorder (the video capture's output) records into a file of the app's cache, Dart's listener
        // hears the recording's events
        handle("SystemServicesManager.pigeon_defaultConstructor", args -> add(args, registrar.context));
        // Index 1 is the prefix and index 2 the suffix: prefix REC and suffix .mp4 give a path
        // such as cache/REC123.mp4. A prefix shorter than three characters makes createTempFile
        // throw, and a null suffix gives .tmp.
        handle("SystemServicesManager.getTempFilePath", args ->
                File.createTempFile((String) args.get(1), (String) args.get(2), registrar.context.getCacheDir()).getAbsolutePath());
        RecorderApi.registerRecorderChannel(registrar.messenger, new RecorderApi(registrar));
        // the recorder's video size: Dart's quality selector, and its fallback strategy
        QualitySelectorProxyApi.setUpQualitySelector(registrar.messenger, new QualitySelectorProxyApi(registrar));
        FallbackStrategyApi.setUpFallbackStrategy(registrar.messenger, new FallbackStrategyApi(registrar));
        RecordingApi.setupRecordingApi(registrar.messenger, new RecordingApi(registrar));
        // Each recording event is forwarded to Dart together with this listener, so Dart can find
        // its own listener by identifier.
        handle("VideoRecordEventListener.pigeon_defaultConstructor", args -> add(args, new Consumer<VideoRecordEvent>() {
            @Override
            public void accept(final VideoRecordEvent event) {
                send("VideoRecordEventListener.onEvent", this, event);
            }
        }));
        // Events reach the listener at index 1 on the main executor. The reply is the started
        // recording, which is sent to Dart as a new instance.
        handle("PendingRecording.start", args ->
                ((PendingRecording) args.get(0)).start(registrar.context.getMainExecutor(), (Consumer<VideoRecordEvent>) args.get(1)));
        // the video capture of Dart's recorder, at the frame rate that Dart asks (a CameraIntegerRange)
        VideoCaptureApi.setUpVideoCapture(registrar.messenger, new VideoCaptureApi(registrar));
        // Index 1 is the lower bound and index 2 the upper bound. Range rejects a lower bound
        // above the upper one, so (30, 15) throws while (15, 30) is accepted.
        handle("CameraIntegerRange.pigeon_defaultConstructor", args ->
                add(args, new Range<>(((Number) args.get(1)).intValue(), ((Number) args.get(2)).intValue())));
        // the camera's state, observed by Dart
        handle("CameraInfo.getCameraState", args ->
                new LiveDataWrapper(LiveDataSupportedType.CAMERA_STATE, ((CameraInfo) args.get(0)).getCameraState()));
        // Every change of the observed live data is forwarded to Dart together with this observer.
        handle("Observer.pigeon_defaultConstructor", args -> add(args, new Observer<Object>() {
            @Override
            public void onChanged(final Object value) {
                send("Observer.onChanged", this, value);
            }
        }));
        // The wrapper observes on behalf of the Dart observer object received at index 1.
        handle("LiveData.observe", args -> {
            ((LiveDataWrapper) args.get(0)).observe((Observer<Object>) args.get(1));
            return null;
        });
        handle("LiveData.removeObservers", args -> {
            ((LiveDataWrapper) args.get(0)).removeObservers();
            return null;
        });
        // the bound camera: its control (an attached field, given Dart's identifier), torch, zoom and exposure
        handle("Camera.cameraControl", args -> {
            // The control is not the reply. It is stored under the identifier Dart chose at index
            // 1, so Dart already holds its reference.
            registrar.instanceManager.addInstance(((Number) args.get(1)).longValue(), ((Camera) args.get(0)).getCameraControl());
            return null;
        });
        handle("Camera.getCameraInfo", args -> ((Camera) args.get(0)).getCameraInfo());
        handle("CameraInfo.getZoomState", args ->
                new LiveDataWrapper(LiveDataSupportedType.ZOOM_STATE, ((CameraInfo) args.get(0)).getZoomState()));
        // The current value goes through the codec, so a host object becomes an instance
        // reference.
        handle("LiveData.getValue", args -> ((LiveDataWrapper) args.get(0)).getValue());
        handle("CameraControl.enableTorch", args -> {
            ((CameraControl) args.get(0)).enableTorch((Boolean) args.get(1));
            return null;
        });
        // Index 1 may arrive as a Double and is narrowed to a float for CameraX.
        handle("CameraControl.setZoomRatio", args -> {
            ((CameraControl) args.get(0)).setZoomRatio(((Number) args.get(1)).floatValue());
            return null;
        });
        handle("CameraControl.setExposureCompensationIndex", args ->
                (long) ((CameraControl) args.get(0)).setExposureCompensationIndex(((Number) args.get(1)).intValue()));
        // focus and metering on points of the preview as the display shows it
        handle("DisplayOrientedMeteringPointFactory.pigeon_defaultConstructor", args -> add(args, new DisplayOrientedMeteringPointFactory(
                ((WindowManager) registrar.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(), (CameraInfo) args.get(1),
                ((Number) args.get(2)).floatValue(), ((Number) args.get(3)).floatValue())));
        handle("MeteringPointFactory.createPoint", args ->
                ((MeteringPointFactory) args.get(0)).createPoint(((Number) args.get(1)).floatValue(), ((Number) args.get(2)).floatValue()));
        handle("MeteringPointFactory.createPointWithSize", args -> ((MeteringPointFactory) args.get(0)).createPoint(
                ((Number) args.get(1)).floatValue(), ((Number) args.get(2)).floatValue(), ((Number) args.get(3)).floatValue()));
        // The float size is widened so that Dart receives a double.
        handle("MeteringPoint.getSize", args -> (double) ((MeteringPoint) args.get(0)).getSize());
        // The builder itself becomes a Dart instance, and addPoint, disableAutoCancel and build
        // act on it later by reference.
        handle("FocusMeteringActionBuilder.pigeon_defaultConstructor", args -> add(args, new FocusMeteringAction.Builder((MeteringPoint) args.get(1))));
        // The pigeon metering mode at index 2 is mapped through its cameraX field.
        handle("FocusMeteringActionBuilder.withMode", args ->
                add(args, new FocusMeteringAction.Builder((MeteringPoint) args.get(1), ((MeteringMode) args.get(2)).cameraX)));
        handle("FocusMeteringActionBuilder.addPoint", args -> {
            ((FocusMeteringAction.Builder) args.get(0)).addPoint((MeteringPoint) args.get(1));
            return null;
        });
        handle("FocusMeteringActionBuilder.addPointWithMode", args -> {
            ((FocusMeteringAction.Builder) args.get(0)).addPoint((MeteringPoint) args.get(1), ((MeteringMode) args.get(2)).cameraX);
            return null;
        });
        handle("FocusMeteringActionBuilder.disableAutoCancel", args -> {
            ((FocusMeteringAction.Builder) args.get(0)).disableAutoCancel();
            return null;
        });
        // Building returns the finished action as the reply, and the codec registers it with Dart
        // as a new instance.
        handle("FocusMeteringActionBuilder.build", args -> ((FocusMeteringAction.Builder) args.get(0)).build());
        handle("CameraControl.startFocusAndMetering", args -> ((CameraControl) args.get(0)).startFocusAndMetering((FocusMeteringAction) args.get(1)));
        handle("CameraControl.cancelFocusAndMetering", args -> {
            ((CameraControl) args.get(0)).cancelFocusAndMetering();
            return null;
        });
        // the UI's orientation, sent to Dart while it listens
        handle("DeviceOrientationManager.pigeon_defaultConstructor", args -> add(args, new DeviceOrientationManager(registrar)));
        // The manager is recorded only after the start call returns, so a start that throws leaves
        // the set unchanged.
        handle("DeviceOrientationManager.startListeningForDeviceOrientationChange", args -> {
            final DeviceOrientationManager manager = (DeviceOrientationManager) args.get(0);
            manager.startListeningForDeviceOrientationChange();
            listening.add(manager);
            return null;
        });
        handle("DeviceOrientationManager.stopListeningForDeviceOrientationChange", args -> {
            ((DeviceOrientationManager) args.get(0)).stopListeningForDeviceOrientationChange();
            // Removing a manager that never started listening leaves the set unchanged.
            listening.remove(args.get(0));
            return null;
        });
        // The rotation is boxed as a Long, so it is written as a 64-bit integer.
        handle("DeviceOrientationManager.getDefaultDisplayRotation", args -> (long) ((DeviceOrientationManager) args.get(0)).getDefaultDisplayRotation());
        handle("DeviceOrientationManager.getUiOrientation", args -> ((DeviceOrientationManager) args.get(0)).getUiOrientation());
        handle("Camera2CameraInfo.from", args -> Camera2CameraInfo.from((CameraInfo) args.get(0)));
        handle("Camera2CameraInfo.getCameraId", args -> ((Camera2CameraInfo) args.get(0)).getCameraId());
        // Index 1 is a characteristics key that Dart obtained as an instance.
        handle("Camera2CameraInfo.getCameraCharacteristic", args -> {
            final CameraCharacteristics.Key<?> key = (CameraCharacteristics.Key<?>) args.get(1);
            final Object value = ((Camera2CameraInfo) args.get(0)).getCameraCharacteristic(key);
            // Dart knows the hardware level as its own enum
            return key == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL && value != null
                    ? InfoSupportedHardwareLevel.of((Integer) value) : value;
        });
    }

    @Override
    public void onDetachedFromEngine(final FlutterPluginBinding binding) {
        // Passing null to each API's setup removes its handlers from the binding's messenger.
        CameraProviderApi.setupProcessCameraProviderMessages(binding.getBinaryMessenger(), null);
        CameraCharacteristicsApi.setUpCameraCharacteristicsApi(binding.getBinaryMessenger(), null);
        PreviewApi.setUpPreviewMessageChannels(binding.getBinaryMessenger(), null);
        ImageAnalysisApi.setUpImageAnalysis(binding.getBinaryMessenger(), null);
        RecorderApi.registerRecorderChannel(binding.getBinaryMessenger(), null);
        QualitySelectorProxyApi.setUpQualitySelector(binding.getBinaryMessenger(), null);
        FallbackStrategyApi.setUpFallbackStrategy(binding.getBinaryMessenger(), null);
        VideoCaptureApi.setUpVideoCapture(binding.getBinaryMessenger(), null);
        RecordingApi.setupRecordingApi(binding.getBinaryMessenger(), null);
        // A new channel with the same name replaces the handler registered under that name, so
        // setting null unregisters the handler that handle installed.
        for (final String name : handled) {
            new BasicMessageChannel<>(registrar.messenger, ProxyApiRegistrar.PREFIX + name, registrar.codec()).setMessageHandler(null);
        }
        handled.clear();
        // Stops the orientation listeners that Dart left running, then forgets them.
        for (final DeviceOrientationManager manager : listening) manager.stopListeningForDeviceOrientationChange();
        listening.clear();
        // Emptied last, so identifiers that Dart still held no longer resolve to host objects.
        registrar.instanceManager.clear();
    }

    /** Adds an instance that Dart created under the identifier of its constructor's message. */
    private Object add(final List<Object> args, final Object instance) {
        // Index 0 holds the identifier in constructor messages. Returning null makes the reply
        // empty.
        registrar.instanceManager.addInstance(((Number) args.get(0)).longValue(), instance);
        return null;
    }

    /** A call to Dart's side of an instance (the host's objects in the arguments go first as new instances). */
    private void send(final String name, final Object... args) {
        // No reply is awaited. The codec first sends any host argument that Dart does not know as
        // a new instance, as it does with the analyzer's frames.
        new BasicMessageChannel<>(registrar.messenger, ProxyApiRegistrar.PREFIX + name, registrar.codec()).send(Arrays.asList(args));
    }

    /**
     * Any facing other than the three named ones maps to CameraX's unknown facing.
     */
    private static int toCameraX(final LensFacing lensFacing) {
        switch (lensFacing) {
            case FRONT: return CameraSelector.LENS_FACING_FRONT;
            case BACK: return CameraSelector.LENS_FACING_BACK;
            case EXTERNAL: return CameraSelector.LENS_FACING_EXTERNAL;
            default: return CameraSelector.LENS_FACING_UNKNOWN;
        }
    }

    /**
     * Declared to throw, so that handlers can raise checked exceptions such as createTempFile's
     * IOException.
     */
    private interface Method {
        Object call(List<Object> args) throws Exception;
    }

    /** A pigeon message handler: the method's result is the reply (ProxyApiRegistrar.reply). */
    private void handle(final String name, final Method method) {
        // The name is recorded before the channel is opened, so detaching finds every handler
        // registered here.
        handled.add(name);
        // The raw message is cast to a list, in which the codec has already replaced instance
        // references with host objects.
        new BasicMessageChannel<>(registrar.messenger, ProxyApiRegistrar.PREFIX + name, registrar.codec())
                .setMessageHandler((message, reply) -> ProxyApiRegistrar.reply(reply, () -> method.call((List<Object>) message)));
    }
}
