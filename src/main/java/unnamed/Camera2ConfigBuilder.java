/*
 * Turns a camera option set into a capture configuration builder for a given output size.
 * fromOptions starts from a CaptureConfigHolder stored in the options, or uses the default
 * instance's template type when none is stored. It then adds callbacks, template type, capture
 * type, template index, session name, timestamp and an OptionVisitor-built bundle, mostly into the
 * shared tracker. The list fields inherited from CameraInputState gather callbacks without
 * duplicates, and addOutputConfig adds outputs. build copies those lists into a new
 * CaptureConfigHolder.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Rational;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.PreviewPixelHDRnetQuirk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class Camera2ConfigBuilder extends CameraInputState {

    /**
     * Requires OPTION_UNPACKER to be present; otherwise Preconditions.fail receives the option
     * set's DEBUG_NAME, or its toString when that is absent, and null is returned if fail returns.
     */
    public static Camera2ConfigBuilder fromOptions(CameraOptions2 options, Size size) {
        if (options.getOption(CameraOptions2.OPTION_UNPACKER, null) != null) {
            Camera2ConfigBuilder builder = new Camera2ConfigBuilder();
            size.getClass();
            CaptureConfigHolder holder = (CaptureConfigHolder) options.getOption(CameraOptions2.CAPTURE_CONFIG, null);
            MutableOptions sessionOptions = MutableOptions.EMPTY;
            sessionOptions.getClass();
            // Fallback template type, used when there is no stored holder and no TEMPLATE_TYPE
            // option.
            int templateType = CaptureConfigHolder.defaultInstance().sessionSettings.templateType;
            ArrayList outputs = builder.outputs;
            ArrayList pendingCaptures = builder.pendingCaptures;
            CaptureConfigAccumulator tracker = builder.tracker;
            // With a stored holder, its device and session state callbacks are appended in order,
            // skipping repeats, and its session config and mutable options seed the tracker.
            if (holder != null) {
                CaptureSessionSettings settings = holder.sessionSettings;
                templateType = settings.templateType;
                // Device state callbacks collect in pendingCaptures, the same list that
                // DEVICE_STATE_CALLBACK is added to below; session state callbacks likewise share
                // outputs.
                for (CameraDevice.StateCallback callback : (List<CameraDevice.StateCallback>) holder.deviceStateCallbacks) {
                    if (pendingCaptures.contains(callback)) {
                        continue;
                    }
                    pendingCaptures.add(callback);
                }
                for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) holder.sessionStateCallbacks) {
                    if (outputs.contains(callback)) {
                        continue;
                    }
                    outputs.add(callback);
                }
                tracker.addSessionConfig(settings.sessionConfig);
                sessionOptions = settings.mutableOptions;
            }
            // The merged config starts from the holder's mutable options, or from
            // MutableOptions.EMPTY when there is no holder; the capture type and template index
            // insertions below cast it to MutableConfig.
            tracker.mergedConfig = MutableConfig.toConfig(sessionOptions);
            if (options instanceof HdrCapableOptions) {
                Rational hdrRatio = Camera2Constants.HDR_RATIO;
                // The tonemap override applies only when the options are HdrCapableOptions, the
                // device reports PreviewPixelHDRnetQuirk, and the width:height ratio differs from
                // HDR_RATIO.
                if ((PreviewPixelHDRnetQuirk) DeviceQuirks.getInstance().get(PreviewPixelHDRnetQuirk.class) != null) {
                    Rational ratio = Camera2Constants.HDR_RATIO;
                    int width = size.getWidth();
                    int height = size.getHeight();
                    // Pin the tonemap mode when the output size does not match the HDR aspect ratio
                    if (!StringUtils.isEqual(ratio, new Rational(width, height))) {
                        MutableConfig tonemapConfig = MutableConfig.create();
                        CaptureRequest.Key<Integer> key = CaptureRequest.TONEMAP_MODE;
                        key.getClass();
                        // Fixed TONEMAP_MODE value, added to the tracker as a separate capture
                        // option.
                        Integer tonemapMode = 2;
                        tonemapConfig.insert(OptionKeyMapper.keyOf(key), tonemapMode);
                        Object templateTypeOption = CameraCaptureOptions.TEMPLATE_TYPE;
                        MutableOptions tonemapOptions = MutableOptions.fromConfig(tonemapConfig);
                        tracker.addOption(new CameraCaptureOptions(tonemapOptions));
                    }
                }
            }

            Object templateTypeKey = CameraCaptureOptions.TEMPLATE_TYPE;
            // An explicit TEMPLATE_TYPE option wins over the holder's type; for example, a holder
            // with type 1 and an option holding 3 leaves tracker.templateType at 3.
            Object template = options.getOption(CameraCaptureOptions.TEMPLATE_TYPE, templateType);
            template.getClass();
            tracker.templateType = ((Number) template).intValue();
            // A single device or session callback from the options is appended after the holder's
            // callbacks, unless that same object is already listed.
            CameraDevice.StateCallback deviceCallback = (CameraDevice.StateCallback) options.getOption(CameraCaptureOptions.DEVICE_STATE_CALLBACK, null);
            if (deviceCallback != null && !pendingCaptures.contains(deviceCallback)) {
                pendingCaptures.add(deviceCallback);
            }

            CameraCaptureSession.StateCallback sessionCallback = (CameraCaptureSession.StateCallback) options.getOption(CameraCaptureOptions.SESSION_STATE_CALLBACK, null);
            if (sessionCallback != null && !outputs.contains(sessionCallback)) {
                outputs.add(sessionCallback);
            }

            // The capture callback is wrapped once, and the same adapter is registered with both
            // the tracker and listeners.
            CameraCaptureSession.CaptureCallback captureCallback = (CameraCaptureSession.CaptureCallback) options.getOption(CameraCaptureOptions.CAPTURE_CALLBACK, null);
            if (captureCallback != null) {
                CaptureCallbackAdapter adapter = new CaptureCallbackAdapter(captureCallback);
                tracker.addCaptureCallback(adapter);
                ArrayList listeners = builder.listeners;
                if (!listeners.contains(adapter)) {
                    listeners.add(adapter);
                }
            }

            // Zero counts as unset, so CAPTURE_TYPE, and likewise TEMPLATE_INDEX below, is
            // inserted only for a nonzero value.
            int captureType = options.getCaptureType();
            if (captureType != 0 && captureType != 0) {
                ConfigOption captureTypeOption = CameraOptions2.CAPTURE_TYPE;
                Integer captureTypeValue = captureType;
                ((MutableConfig) tracker.mergedConfig).insert(captureTypeOption, captureTypeValue);
            }

            int templateIndex = options.getTemplateIndex();
            if (templateIndex != 0 && templateIndex != 0) {
                ConfigOption templateIndexOption = CameraOptions2.TEMPLATE_INDEX;
                Integer templateIndexValue = templateIndex;
                ((MutableConfig) tracker.mergedConfig).insert(templateIndexOption, templateIndexValue);
            }

            // Session name and timestamp share one fresh config that is added to the tracker as a
            // single option; either is left out when absent.
            MutableConfig extraConfig = MutableConfig.create();
            ConfigOption sessionNameOption = CameraCaptureOptions.SESSION_NAME;
            String sessionName = (String) options.getOption(sessionNameOption, null);
            if (sessionName != null) {
                extraConfig.insert(sessionNameOption, sessionName);
            }

            ConfigOption timestampOption = CameraCaptureOptions.TIMESTAMP;
            Number timestamp = (Long) options.getOption(timestampOption, null);
            if (timestamp != null) {
                extraConfig.insert(timestampOption, timestamp.longValue());
            }

            tracker.addOption(extraConfig);
            OptionBundle bundle = new OptionBundle(1);
            // The bundle gathered from the whole option set is added last, wrapped as
            // ExtraCaptureOptions.
            options.forEachOption(new OptionVisitor(3, bundle, options));
            MutableOptions bundledOptions = MutableOptions.fromConfig(bundle.options);
            tracker.addOption(new ExtraCaptureOptions(bundledOptions));
            return builder;
        }
        String description = options.toString();
        Preconditions.fail((String) options.getOption(OptionKeys.DEBUG_NAME, description), "Implementation is missing option unpacker for ");
        return null;
    }

    public final void addCaptureOption(CaptureOption option) {
        tracker.addOption(option);
    }

    /**
     * A null dynamicRange throws through TinkAeadSerializer.throwNullPointer and adds nothing;
     * otherwise the built output goes to surfaces and its key to the tracker's key set.
     */
    public final void addOutputConfig(ItemKey key, DynamicRange dynamicRange, int priority) {
        ActiveCounter outputBuilder = OutputConfig.builder(key);
        if (dynamicRange != null) {
            outputBuilder.dynamicRange = dynamicRange;
            outputBuilder.priority = priority;
            OutputConfig output = outputBuilder.build();
            surfaces.add(output);
            ((HashSet) tracker.keys).add(key);
            return;
        }
        TinkAeadSerializer.throwNullPointer("Null dynamicRange");
    }

    /**
     * The four lists are copied into new ArrayLists, so later changes to the builder do not reach
     * the returned holder through them.
     */
    public final CaptureConfigHolder build() {
        return new CaptureConfigHolder(new ArrayList<>(surfaces), new ArrayList<>(pendingCaptures), new ArrayList<>(outputs), new ArrayList<>(listeners), tracker.getOptions(), session, inputConfig, pendingCount,
                outputConfig);
    }
}
