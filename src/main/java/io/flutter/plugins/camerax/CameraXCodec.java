/*
 * Translates between pigeon's wire values and host objects for the camerax channels. Writing
 * checks the standard types first, then the enums, and treats whatever remains as an instance:
 * newInstance lets the registrar introduce the object to Dart, and the identifier found afterwards
 * is written. Reading undoes this tag by tag, and any tag it does not handle goes to the base
 * codec. The registrar supplies both the instance manager and the new-instance path.
 */
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * The camerax pigeon codec: the standard values, the plugin's enums (InfoSupportedHardwareLevel as tag 129,
 * LiveDataSupportedType as tag 132, LensFacing as tag 135, ResolutionStrategyFallbackRule as tag 137, each with
 * its raw index: the tags the plugin's enum codec gives them), and every other object as a reference to an
 * instance of the instance manager (tag 128 and its identifier). CameraStateType (tag 131), MeteringMode (134) and
 * CameraXFlashMode (136) and VideoQuality (133) likewise; Dart's AspectRatio (130) and AspectRatioStrategyFallbackRule
 * (138) are read. A host object that Dart does not know yet is
 * first sent to Dart as a new instance.
 */
public final class CameraXCodec extends StandardMessageCodec {
    private static final byte INSTANCE = (byte) 128;
    private static final byte INFO_SUPPORTED_HARDWARE_LEVEL = (byte) 129;
    private static final byte ASPECT_RATIO = (byte) 130;
    private static final byte LIVE_DATA_SUPPORTED_TYPE = (byte) 132;
    private static final byte CAMERA_STATE_TYPE = (byte) 131;
    private static final byte VIDEO_QUALITY = (byte) 133;
    private static final byte METERING_MODE = (byte) 134;
    private static final byte LENS_FACING = (byte) 135;
    private static final byte FLASH_MODE = (byte) 136;
    private static final byte RESOLUTION_STRATEGY_FALLBACK_RULE = (byte) 137;
    private static final byte ASPECT_RATIO_STRATEGY_FALLBACK_RULE = (byte) 138;

    /**
     * Gives access to the instance manager that both reading and writing use.
     */
    private final ProxyApiRegistrar registrar;

    public CameraXCodec(final ProxyApiRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    protected void writeValue(final ByteArrayOutputStream stream, final Object value) {
        // Lists and maps go to the base codec, which calls back into this writeValue for each
        // element, so host objects nested inside them still become references.
        if (value == null || value instanceof Boolean || value instanceof Number || value instanceof CharSequence
                || value instanceof List || value instanceof Map || value instanceof byte[] || value instanceof int[]
                || value instanceof long[] || value instanceof double[] || value instanceof float[]) {
            super.writeValue(stream, value);
        } else if (value instanceof InfoSupportedHardwareLevel) {
            stream.write(INFO_SUPPORTED_HARDWARE_LEVEL);
            // The raw index is written as a long through this same method. For LensFacing raw 1,
            // the bytes are tag 135 followed by the standard long encoding of 1.
            writeValue(stream, (long) ((InfoSupportedHardwareLevel) value).raw);
        } else if (value instanceof LiveDataSupportedType) {
            stream.write(LIVE_DATA_SUPPORTED_TYPE);
            writeValue(stream, (long) ((LiveDataSupportedType) value).raw);
        } else if (value instanceof ResolutionStrategyFallbackRule) {
            stream.write(RESOLUTION_STRATEGY_FALLBACK_RULE);
            writeValue(stream, (long) ((ResolutionStrategyFallbackRule) value).raw);
        } else if (value instanceof CameraStateType) {
            stream.write(CAMERA_STATE_TYPE);
            writeValue(stream, (long) ((CameraStateType) value).raw);
        } else if (value instanceof CameraXFlashMode) {
            stream.write(FLASH_MODE);
            writeValue(stream, (long) ((CameraXFlashMode) value).raw);
        } else if (value instanceof VideoQuality) {
            stream.write(VIDEO_QUALITY);
            writeValue(stream, (long) ((VideoQuality) value).raw);
        } else if (value instanceof LensFacing) {
            stream.write(LENS_FACING);
            writeValue(stream, (long) ((LensFacing) value).raw);
        } else {
            // The registrar decides whether Dart needs a new instance; after this call, a strong
            // reference must exist.
            registrar.newInstance(value);
            final Long identifier = registrar.instanceManager.getIdentifierForStrongReference(value);
            // A value that is not a standard type, not one of these enums and not registered after
            // newInstance cannot be sent.
            if (identifier == null) {
                throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass().getName() + "'");
            }
            stream.write(INSTANCE);
            writeValue(stream, identifier);
        }
    }

    @Override
    protected Object readValueOfType(final byte type, final ByteBuffer buffer) {
        switch (type) {
            case INSTANCE:
                // The identifier may decode as an Integer or a Long, so it is read through Number;
                // an identifier sent as 7 arrives as Integer 7 and is looked up as 7L.
                return registrar.instanceManager.getInstance(((Number) readValue(buffer)).longValue());
            case RESOLUTION_STRATEGY_FALLBACK_RULE: {
                final Object raw = readValue(buffer);
                // A null raw decodes to null, and a raw index that matches no constant also gives
                // null from ofRaw.
                return raw == null ? null : ResolutionStrategyFallbackRule.ofRaw(((Number) raw).intValue());
            }
            case LENS_FACING: {
                final Object raw = readValue(buffer);
                return raw == null ? null : LensFacing.ofRaw(((Number) raw).intValue());
            }
            case ASPECT_RATIO: {
                final Object raw = readValue(buffer);
                // For example, raw 1 gives RATIO_16_9 and raw 9 gives null.
                return raw == null ? null : AspectRatio.ofRaw(((Number) raw).intValue());
            }
            case ASPECT_RATIO_STRATEGY_FALLBACK_RULE: {
                final Object raw = readValue(buffer);
                return raw == null ? null : AspectRatioStrategyFallbackRule.ofRaw(((Number) raw).intValue());
            }
            case VIDEO_QUALITY: {
                final Object raw = readValue(buffer);
                return raw == null ? null : VideoQuality.ofRaw(((Number) raw).intValue());
            }
            case METERING_MODE: {
                final Object raw = readValue(buffer);
                return raw == null ? null : MeteringMode.ofRaw(((Number) raw).intValue());
            }
            case FLASH_MODE: {
                final Object raw = readValue(buffer);
                return raw == null ? null : CameraXFlashMode.ofRaw(((Number) raw).intValue());
            }
            // Any tag not listed here, including the standard ones, is decoded by the base codec.
            default:
                return super.readValueOfType(type, buffer);
        }
    }
}
