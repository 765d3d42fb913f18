/*
 * An image header parser that only reports orientation. It reads the Exif Orientation value from
 * the stream and never identifies an image type, returning UNKNOWN for both buffers and streams.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ExifOrientationParser implements ImageTypeParser {
    @Override
    public final int getOrientation(InputStream inputStream, BufferPool pool) throws IOException {
        int d = new ExifData(inputStream).getInt(1, "Orientation");
        // A zero value is returned as -1. Any other tag value is returned unchanged.
        if (d == 0) {
            return -1;
        }
        return d;
    }

    @Override
    public final ImageHeaderParser$ImageType parseType(ByteBuffer byteBuffer) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final ImageHeaderParser$ImageType parseType(InputStream inputStream) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }
}
