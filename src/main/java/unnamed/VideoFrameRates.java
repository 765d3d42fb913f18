/*
 * Holds fixed video settings built once when the class loads: two single-value frame-rate ranges,
 * 30 and 120, and a default camera configuration.
 */
package unnamed;

import android.util.Range;

import androidx.camera.core.impl.StreamUseCase;

public final class VideoFrameRates {

    public static final Range fps30Range;

    public static final Range fps120Range;

    public static final CameraConfig2 defaultConfig;

    static {
        StreamUseCase streamUseCase = StreamUseCase.VIDEO_RECORD;
        DefaultVideoOutput videoOutput = new DefaultVideoOutput();
        // Equal lower and upper bounds pin each range to one rate.
        fps30Range = new Range<>(30, 30);
        fps120Range = new Range<>(120, 120);
        VideoConfigBuilder builder = new VideoConfigBuilder(videoOutput);
        ConfigOption option = CameraOptions2.PRIORITY;
        Integer num = 5;
        MutableOptionStore options = builder.options;
        // The builder's options get priority 5, the video-record stream use case, standard camera
        // mode and SDR dynamic range before they become the shared config.
        options.insertOption(option, num);
        options.insertOption(CameraOptions2.STREAM_USE_CASE, streamUseCase);
        options.insertOption(CameraConfig2.CAMERA_MODE, CameraMode.STANDARD);
        options.insertOption(ControlKeys.DYNAMIC_RANGE_KEY, DynamicRangeProfile.SDR);
        defaultConfig = new CameraConfig2(MutableOptions.toOptions(options));
    }
}
