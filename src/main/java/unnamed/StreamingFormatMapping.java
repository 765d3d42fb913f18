/*
 * Lookup table for switching on a video streaming format, built once when the class loads.
 */
package unnamed;

import io.flutter.plugins.videoplayer.VideoAsset;

public abstract class StreamingFormatMapping {
    // Maps each streaming format's ordinal to its switch case index
    public static final int[] $SwitchMap$io$flutter$plugins$videoplayer$VideoAsset$StreamingFormat;

    static {
        // The array is sized to the enum's constant count; a format without an entry keeps 0,
        // which a switch treats as no matching case.
        int[] mapping = new int[VideoAsset.StreamingFormat.values().length];
        try {
            // NoSuchFieldError is caught so that a constant absent at runtime leaves its slot at 0
            // instead of failing class loading.
            mapping[VideoAsset.StreamingFormat.SMOOTH.ordinal()] = 1;
        } catch(NoSuchFieldError ignored) {
        }
        try {
            mapping[VideoAsset.StreamingFormat.DYNAMIC_ADAPTIVE.ordinal()] = 2;
        } catch(NoSuchFieldError ignored) {
        }
        try {
            mapping[VideoAsset.StreamingFormat.HTTP_LIVE.ordinal()] = 3;
        } catch(NoSuchFieldError ignored) {
        }
        $SwitchMap$io$flutter$plugins$videoplayer$VideoAsset$StreamingFormat = mapping;
    }
}
