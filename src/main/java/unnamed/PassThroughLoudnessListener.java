/*
 * Returns each loudness update bundle unchanged, so codec parameters are applied exactly as the
 * controller supplies them.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class PassThroughLoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    @Override
    public final Bundle onLoudnessCodecUpdate(MediaCodec codec, Bundle input) {
        return input;
    }
}
