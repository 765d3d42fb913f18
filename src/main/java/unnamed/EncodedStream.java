/*
 * Read-only view of a stream's label, media format and timebase.
 */
package unnamed;

import android.media.MediaFormat;

import androidx.camera.core.impl.Timebase;

public interface EncodedStream {

    String getLabel();

    MediaFormat getFormat();

    Timebase getTimebase();
}
