/*
 * Looks up a CaptureOption for each capture type and image format, and DEFAULT is a shared default
 * provider.
 */
package unnamed;

import androidx.camera.core.impl.UseCaseConfigFactory$CaptureType;

public interface CaptureConfigProvider {
    DefaultCaptureConfigProvider DEFAULT = new DefaultCaptureConfigProvider();

    CaptureOption getConfig(UseCaseConfigFactory$CaptureType captureType, int imageFormat);
}
