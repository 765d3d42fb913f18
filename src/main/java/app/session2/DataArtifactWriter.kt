/*
 * Each artifact is first written to a temp file in the destination's own directory and then
 * renamed over the destination, and the temp file is deleted on every path out. The encrypted path
 * chains writer, counter, gzip, cipher and a zip-guarding filter, then adds the key material as a
 * second entry. Both writers return the count of UTF-8 bytes before compression, which is what the
 * publisher uses to reject empty output.
 */
package app.session2

import app.session2.crypto.AesEncryptor
import com.uxcam.screenaction.log.Verbose
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Writes a session's data artifact: data.txt as plain UTF-8, or data.zip with the JSON gzipped and
 * AES-encrypted (data.json.gz.aes) beside metadata.json, which holds the RSA-encrypted key and IV.
 * Moved out of [SessionUploadUtils].
 */
object DataArtifactWriter {

    @Throws(IOException::class, JSONException::class)
    fun writeDataArtifact(dataStr: String, destination: File, encrypted: Boolean) {
        // A bare file name has no parent, and the temp file must share the destination's directory
        // for the rename.
        val parent = destination.parentFile
            ?: throw IOException("Data artifact destination has no parent: ${destination.absolutePath}")
        if (!parent.exists() && !parent.mkdirs()) {
            throw IOException("Failed to create data artifact directory: ${parent.absolutePath}")
        }

        // File.createTempFile throws IllegalArgumentException when the destination's name is
        // shorter than three characters.
        val temp = File.createTempFile(destination.name, ".tmp", parent)
        try {
            val bytesWritten = if (encrypted) {
                writeEncryptedZipArtifact(dataStr, temp, sync = true)
            } else {
                writeUtf8File(dataStr, temp, sync = true)
            }
            // An empty dataStr counts 0 bytes, so it is rejected here and nothing is published.
            if (bytesWritten <= 0L || !temp.exists() || temp.length() <= 0L) {
                throw IOException("Temporary data artifact was not written: ${temp.absolutePath}")
            }
            // renameTo reports failure by returning false rather than throwing.
            if (!temp.renameTo(destination)) {
                throw IOException("Failed to publish data artifact: ${destination.absolutePath}")
            }
        } finally {
            // After a successful rename the temp file no longer exists, so this only cleans up
            // after a failure.
            if (temp.exists() && !temp.delete()) {
                Verbose.debugW({ "Failed to delete temporary data artifact: ${temp.absolutePath}" }, Verbose.LogTag.SESSION_UPLOAD)
            }
        }
    }

    @Throws(IOException::class)
    fun writeUtf8File(text: String, destination: File, sync: Boolean): Long {
        destination.outputStream().use { fileOutput ->
            CountingOutputStream(fileOutput).use { counting ->
                OutputStreamWriter(counting, StandardCharsets.UTF_8).use { writer ->
                    writer.write(text)
                    // The flush pushes the writer's buffered characters to the file before the
                    // sync.
                    writer.flush()
                    if (sync) {
                        try {
                            // A failed sync is ignored: the bytes are written, just not forced to
                            // disk.
                            fileOutput.fd.sync()
                        } catch (e: IOException) {
                        }
                    }
                    // This counts encoded bytes, so "é" adds 2.
                    return counting.bytesWritten
                }
            }
        }
    }

    @Throws(IOException::class, JSONException::class)
    fun writeEncryptedZipArtifact(
        dataStr: String,
        destination: File,
        sync: Boolean,
    ): Long {
        val encryptor = AesEncryptor(23)
        destination.outputStream().use { fileOutput ->
            ZipOutputStream(fileOutput).use { zipOutput ->
                zipOutput.putNextEntry(ZipEntry("data.json.gz.aes"))
                // Closing unwinds the chain: gzip writes its trailer and the cipher stream its
                // final block. AESEncryptOutputStream only flushes, so the zip stays open for
                // closeEntry.
                val uncompressedBytes = AESEncryptOutputStream(zipOutput).use { aesOutput ->
                    encryptor.createCipherStream(aesOutput).use { cipherOutput ->
                        GZIPOutputStream(cipherOutput).use { gzipOutput ->
                            CountingOutputStream(gzipOutput).use { counting ->
                                OutputStreamWriter(counting, StandardCharsets.UTF_8).use { writer ->
                                    writer.write(dataStr)
                                    writer.flush()
                                    // The counter sits above gzip, so it already holds the full
                                    // plaintext count before gzip closes.
                                    counting.bytesWritten
                                }
                            }
                        }
                    }
                }
                zipOutput.closeEntry()

                zipOutput.putNextEntry(ZipEntry("metadata.json"))
                val metadata = JSONObject().apply {
                    put("decryptKey", encryptor.decryptKey)
                    put("decryptiv", encryptor.encodedIv)
                }
                zipOutput.write(metadata.toString().toByteArray(StandardCharsets.UTF_8))
                zipOutput.closeEntry()

                if (sync) {
                    // finish writes the zip's central directory first, so the synced file is a
                    // complete archive.
                    zipOutput.finish()
                    zipOutput.flush()
                    try {
                        fileOutput.fd.sync()
                    } catch (e: IOException) {
                    }
                }
                // This is the plaintext byte count, not the zip file's size.
                return uncompressedBytes
            }
        }
    }
}
