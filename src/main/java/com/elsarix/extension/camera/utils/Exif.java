package com.elsarix.extension.camera.utils;

import android.media.ExifInterface;
import android.util.Log;

public class Exif
{
    private final static String TAG = "com.elsarix.extensions.camera.util.CameraExif";

    /**
     * Tries to estimate the rotation in the image by parsing the JPEG header
     *
     * @param data
     * @return
     */
    public static int getRotation( byte[] data )
    {
        int orientation = getOrientation( data );
        switch (orientation)
        {
            case ExifInterface.ORIENTATION_ROTATE_180:     return 180;
            case ExifInterface.ORIENTATION_ROTATE_90:      return 90;
            case ExifInterface.ORIENTATION_ROTATE_270:     return 270;
            case ExifInterface.ORIENTATION_NORMAL:
            default:    return 0;
        }
    }

    /**
     * Inverse of getRotation. Any angle other than 0, 90, 180 or 270 maps to 1, meaning no
     * rotation.
     */
    public static int getOrientation( int degrees )
    {
        switch (degrees) {
            case 0:
                return ExifInterface.ORIENTATION_NORMAL;
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default: {
                return ExifInterface.ORIENTATION_NORMAL;
            }
        }
    }

    /**
     * Returns the raw EXIF orientation tag value, or 0 when the data is null, malformed or has no
     * tag.
     */
    public static int getOrientation( byte[] data )
    {
        if (data == null){
            return 0;
        }

        int offset = 0;
        int length = 0;

        // Walk the JPEG markers looking for the EXIF segment
        while (offset + 3 < data.length && (data[offset++] & 0xFF) == 0xFF) {
            // Each marker is a 0xFF byte followed by a code byte. The loop ends at the first
            // non-0xFF byte where a marker is expected.
            int marker = data[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                // offset is not advanced here, so this 0xFF is read as the prefix on the next
                // pass.
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            else if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(data, offset, 2, false);
            if (length < 2 || offset + length > data.length) {
                Log.e(TAG, "Invalid length");
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8 &&
                    pack(data, offset + 2, 4, false) == 0x45786966 &&
                    pack(data, offset + 6, 2, false) == 0) {
                // Skips the 2-byte length, the 4-byte EXIF identifier and 2 zero bytes, leaving
                // offset at the start of the TIFF header.
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            length = 0;
        }

        // Parse the EXIF (TIFF) block
        if (length > 8) {
            // Identify the byte order.
            int tag = pack(data, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Log.e(TAG, "Invalid byte order");
                return 0;
            }
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = pack(data, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                Log.e(TAG, "Invalid offset");
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = pack(data, offset - 2, 2, littleEndian);
            // Each IFD entry is 12 bytes: tag 2, type 2, count 4, value 4. A short orientation
            // value sits in the first 2 bytes of the value field.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = pack(data, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    int orientation = pack(data, offset + 8, 2, littleEndian);
                    return orientation;
                }
                offset += 12;
                length -= 12;
            }
        }

        Log.i(TAG, "Orientation not found");
        return 0;
    }


    /**
     * Reads length bytes as an unsigned integer. Bytes 0x12 0x34 give 0x1234 big-endian and 0x3412
     * little-endian. A length of 4 can come out negative.
     */
    private static int pack( byte[] bytes, int offset, int length,
                             boolean littleEndian )
    {
        int step = 1;
        if ( littleEndian )
        {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while ( length-- > 0 )
        {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }

}
