package app.messaging

import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * The image saver's file steps of CameraX (moved out of the merged MessagingUtils.kt): a picture is written to a
 * temporary file beside its output file, then moved onto it.
 */
object ImageSaver {

    /** Moves this temp file to the target of [options], then deletes the temp file. */
    @JvmStatic
    @Throws(ImageCaptureException::class)
    fun File.writeTo(options: ImageCapture.OutputFileOptions){
        try{
            // Without a target file nothing can be moved: the capture fails, and the finally block
            // still deletes the temp file.
            val target = options.file as File?
            if (target != null){
                overwriteFile(this, target)
            }else{
                throw ImageCaptureException(ImageCapture.ERROR_FILE_IO, "No output file to write the image to.", null)
            }
        }catch(io: IOException){
            throw ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to write to OutputStream.", null)
        }finally{
            // The temp file is deleted in every case, including when the move fails.
            delete()
        }
    }

    /** Overwrites the file if it exists. */
    @JvmStatic
    @Throws(ImageCaptureException::class)
    fun overwriteFile(source: File, target: File): Uri{
        // Whether renameTo succeeds over an existing destination depends on the platform, so
        // the target is removed first.
        if (target.exists()){
            target.delete()
        }
        if (!source.renameTo(target)){
            throw ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to overwrite the file: " + target.absolutePath, null)
        }
        return Uri.fromFile(target)
    }

    /** Creates a temporary file next to the target, or in the default temp folder without one. */
    @JvmStatic
    @Throws(ImageCaptureException::class)
    fun createTempFileFor(options: ImageCapture.OutputFileOptions): File{
        try{
            val target = options.file as File?
            if (target != null) {
                val fileName = target.name
                val dotIndex = fileName.lastIndexOf('.')
                val namePart = "CameraX" + UUID.randomUUID().toString()
                val extensionPart = if (dotIndex >= 0) fileName.substring(dotIndex) else ""
                return File(target.parent, namePart + extensionPart)
            }
            // Without a target, the file is actually created in the system temp folder with a
            // .tmp suffix.
            return File.createTempFile("CameraX", ".tmp")
        }catch(io: IOException){
            throw ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to create temp file.", io)
        }
    }
}
