/*
 * Uploads one file as a multipart form POST, using the upload settings for its type found in the
 * response JSON. The factory turns the descriptor's jsonKey into the response key, and the url and
 * form fields are read from that entry. The file part is added after all the fields, and the call
 * is enqueued without blocking, with S3UploadCallback handling the OkHttp result.
 */
package app.session2

import app.bridge.dispatch.S3UploadCallback
import com.uxcam.internals.ErrorCategory
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File

internal class S3Uploader(
    private val descriptor: FileTypeDescriptor,
    private val configExtractorFactory: (String) -> Any?,
    private val httpUploader: OkHttpClient
) {

    fun upload(file: File, uploadParams: JSONObject, callback: FileRemovalListener) {
        val uploadKeyForType = descriptor.jsonKey
        // The factory must return a ResponseJsonKey here, otherwise the cast throws.
        val responseKey = (configExtractorFactory(uploadKeyForType) as ResponseJsonKey).jsonKey
        val obj = uploadParams.optJSONObject(responseKey)
        val config = obj?.let { configResponse ->
            val url = configResponse.optString("url").takeUnless { it.isBlank() } ?: return@let null
            val body = configResponse.optJSONObject("body") ?: return@let null
            val status = body.optString("success_action_status").toIntOrNull()
            // A body entry named file is dropped because the file part is added on its own at the
            // end.
            val fields = body.keys().asSequence()
                .filter { it != "file" }
                .associateWithTo(LinkedHashMap()) { body.optString(it) }
            S3UploadConfig(url, fields, status)
        }
        // A missing url or body ends the upload here. The listener gets a non-retryable config
        // UploadFailure, and nothing is sent.
        if (config == null) {
            callback.onSuccess(
                UploadFailure(
                    responseCode = null,
                    errorMessage = "Missing S3 config for ${descriptor.fileType}",
                    failureKind = ErrorCategory.CONFIG,
                    isRetryable = false
                )
            )
            return
        }

        // Copied so that the key change below leaves the config untouched.
        val formFields = LinkedHashMap(config.formFields)
        formFields["key"]?.let { key ->
            if (!key.contains('.')) {
                val extension = file.extension
                if (extension.isNotEmpty()) {
                    formFields["key"] = "$key.$extension"
                }
            }
        }
        val uploadRequest = UploadRequest(
            config.url,
            file,
            descriptor.contentTypeProvider(file) ?: "application/octet-stream",
            formFields,
            expectedSuccessCode = config.successActionStatus
        )

        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            formFields.forEach { (key, value) ->
                addFormDataPart(key, value)
            }
            val mediaType = uploadRequest.contentType.toMediaTypeOrNull()
            val body = uploadRequest.file.asRequestBody(mediaType)
            addFormDataPart("file", uploadRequest.file.name, body)
        }.build()

        val request = Request.Builder()
            .url(uploadRequest.url)
            .post(multipart)
            .build()

        val listener = S3UploadCallback(
            callback,
            request.url.toString(),
            uploadRequest,
            httpUploader
        )

        httpUploader.newCall(request).enqueue(listener)
    }
}
