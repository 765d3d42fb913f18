package io.flutter.plugins.camerax;

import android.util.Log;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.CameraProviderApi;

/**
 * The camera_android_camerax plugin: its pigeon proxy APIs on "dev.flutter.pigeon.camera_android_camerax.*",
 * sharing one instance manager and codec (ProxyApiRegistrar).
 */
public final class CameraAndroidCameraxPlugin implements FlutterPlugin {
    private ProxyApiRegistrar registrar;

    @Override
    public void onAttachedToEngine(final FlutterPluginBinding binding) {
        registrar = new ProxyApiRegistrar(binding.getBinaryMessenger(), binding.getApplicationContext());
        // Dart's instance manager: it releases its strong references and clears all on a hot restart
        handle("PigeonInternalInstanceManager.removeStrongReference", args -> {
            registrar.instanceManager.remove(((Number) args.get(0)).longValue());
            return null;
        });
        handle("PigeonInternalInstanceManager.clear", args -> {
            registrar.instanceManager.clear();
            return null;
        });
        CameraProviderApi.setupProcessCameraProviderMessages(registrar.messenger, new CameraProviderApi(registrar));
        handle("CameraSelector.pigeon_defaultConstructor", args -> {
            final CameraSelector.Builder builder = new CameraSelector.Builder();
            final LensFacing lensFacing = (LensFacing) args.get(1);
            if (lensFacing != null) builder.requireLensFacing(toCameraX(lensFacing));
            registrar.instanceManager.addInstance(((Number) args.get(0)).longValue(), builder.build());
            return null;
        });
        handle("CameraSelector.filter", args -> ((CameraSelector) args.get(0)).filter((List<CameraInfo>) args.get(1)));
    }

    @Override
    public void onDetachedFromEngine(final FlutterPluginBinding binding) {
        CameraProviderApi.setupProcessCameraProviderMessages(binding.getBinaryMessenger(), null);
        registrar.instanceManager.clear();
    }

    private static int toCameraX(final LensFacing lensFacing) {
        switch (lensFacing) {
            case FRONT: return CameraSelector.LENS_FACING_FRONT;
            case BACK: return CameraSelector.LENS_FACING_BACK;
            case EXTERNAL: return CameraSelector.LENS_FACING_EXTERNAL;
            default: return CameraSelector.LENS_FACING_UNKNOWN;
        }
    }

    private interface Method {
        Object call(List<Object> args) throws Exception;
    }

    /** A pigeon message handler: the reply is [result], or [code, message, details] when the call fails. */
    private void handle(final String name, final Method method) {
        new BasicMessageChannel<>(registrar.messenger, ProxyApiRegistrar.PREFIX + name, registrar.codec()).setMessageHandler((message, reply) -> {
            List<Object> result;
            try {
                result = Collections.singletonList(method.call((List<Object>) message));
            } catch (Throwable e) {
                result = Arrays.asList(e.getClass().getSimpleName(), e.toString(), "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
            }
            reply.reply(result);
        });
    }
}
