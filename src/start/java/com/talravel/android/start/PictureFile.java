/*
 * Turns a plugin's reply into a suffix naming its image's size, EXIF orientation and middle pixel,
 * only when the reply is a one-element list holding an absolute path to a decodable image file;
 * otherwise the suffix is empty.
 */
package com.talravel.android.start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** What the start shows of an image file that a plugin answers with: its size, EXIF orientation and middle pixel. */
class PictureFile
{
    static String describe(Object reply)
    {
        if (!(reply instanceof List) || ((List<?>) reply).size() != 1 || !(((List<?>) reply).get(0) instanceof String)) return "";
        String path = (String) ((List<?>) reply).get(0);
        File file = new File(path);
        if (!path.startsWith("/") || !file.isFile()) return "";
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image == null) return "";
        try
        {
            // A file with no orientation tag reports ORIENTATION_UNDEFINED.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // A 640x480 image samples pixel (320,240); the mask drops alpha, leaving six hex
            // digits.
            return String.format(" (image %dx%d, EXIF orientation %d, middle pixel #%06x)", image.getWidth(), image.getHeight(),
                    orientation, image.getPixel(image.getWidth() / 2, image.getHeight() / 2) & 0xffffff);
        }
        catch (IOException e)
        {
            return "";
        }
    }
}
