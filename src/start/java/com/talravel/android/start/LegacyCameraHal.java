package com.talravel.android.start;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ExifInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The legacy camera's still, as the camera's hardware would take it (Robolectric's own camera hands the picture
 * callback an empty array): a JPEG of the parameters' picture size showing the scene that the sensor sees (the colour
 * of the last {@code @cameradevice frame}, as {@link Camera2Hal} has it), whose EXIF orientation tells the parameters'
 * rotation.
 */
@Implements(Camera.class)
public class LegacyCameraHal extends ShadowCamera
{
    @RealObject private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg)
    {
        if (shutter != null) shutter.onShutter();
        // no raw buffer was added: the raw callback gets no data
        if (raw != null) raw.onPictureTaken(null, camera);
        if (jpeg != null) jpeg.onPictureTaken(still(camera.getParameters()), camera);
    }

    private static byte[] still(Camera.Parameters parameters)
    {
        Camera.Size size = parameters.getPictureSize();
        Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Camera2Hal.scene);
        String rotation = parameters.get("rotation");
        try
        {
            File file = File.createTempFile("still", ".jpg");
            try
            {
                try (OutputStream out = new FileOutputStream(file))
                {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                ExifInterface exif = new ExifInterface(file.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf("90".equals(rotation) ? ExifInterface.ORIENTATION_ROTATE_90
                        : "180".equals(rotation) ? ExifInterface.ORIENTATION_ROTATE_180 : "270".equals(rotation) ? ExifInterface.ORIENTATION_ROTATE_270
                        : ExifInterface.ORIENTATION_NORMAL));
                exif.saveAttributes();
                return Files.readAllBytes(file.toPath());
            }
            finally
            {
                file.delete();
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
