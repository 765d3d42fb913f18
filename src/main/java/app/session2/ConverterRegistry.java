package app.session2;

import org.jcodec.common.model.ColorSpace;

import java.util.HashMap;
import java.util.Map;

/**
 * The frame converters by source colour space, then by destination colour space. Recording
 * converts the captured RGB frames to YUV 4:2:0 for the H.264 encoder.
 */
public final class ConverterRegistry {
    public static final Map<ColorSpace, Map<ColorSpace, FrameConverter>> converters = new HashMap<>();

    static {
        Map<ColorSpace, FrameConverter> fromRgb = new HashMap<>();
        fromRgb.put(ColorSpace.YUV420J, new FrameConverter(8));
        converters.put(ColorSpace.RGB, fromRgb);
    }

    private ConverterRegistry() {
    }
}
