package app.capture2;

import android.graphics.ImageFormat;

import androidx.camera.core.impl.UseCaseConfigFactory;

import app.camera.DefaultValue;
import app.options.OptionKey;
import app.runner.CaptureInfoProvider;
import app.runner.Config;
import app.runner.MutableOptionsBundle;
import app.runner.UseCaseConfig;

/**
 * Configuration for metering repeating.
 */
public final class MeteringRepeatingConfig implements UseCaseConfig, CaptureInfoProvider {

    /** The configuration options bundle. */
    public final MutableOptionsBundle config;

    /**
     * Constructs a new MeteringRepeatingConfig.
     */
    public MeteringRepeatingConfig() {
        // Filled once here. getConfig returns this same bundle, so any later change to it is seen
        // by every caller.
        MutableOptionsBundle options = MutableOptionsBundle.create();

        DefaultValue defaultValue = DefaultValue.INSTANCE;
        // The default marker is inserted first, under the default option key, before the naming
        // and type options.
        options.insert(UseCaseConfig.DEFAULT_OPTION, defaultValue);

        // Set target name.
        options.insert(OptionKey.TARGET_NAME, "MeteringRepeating");

        // Set capture type.
        UseCaseConfigFactory.CaptureType captureType = UseCaseConfigFactory.CaptureType.METERING_REPEATING;
        // Must match getCaptureType(); the bundle and the interface should report the same
        // METERING_REPEATING value, so change both together.
        options.insert(UseCaseConfig.CAPTURE_TYPE, captureType);

        this.config = options;
    }

    /**
     * Returns the configuration options.
     *
     * @return the Config
     */
    @Override
    public final Config getConfig() {
        return this.config;
    }

    /**
     * Returns the image format.
     *
     * @return the int
     */
    @Override
    public final int getFormat() {
        // PRIVATE leaves the buffer layout to the device, so frames of this format are not
        // readable by the app as pixel data.
        return ImageFormat.PRIVATE;
    }

    /**
     * Returns the capture type.
     *
     * @return the CaptureType
     */
    @Override
    public final UseCaseConfigFactory.CaptureType getCaptureType() {
        return UseCaseConfigFactory.CaptureType.METERING_REPEATING;
    }
}
