/*
 * Uploads a file as a multipart POST form to an S3-style presigned endpoint. upload looks up the
 * configuration for the spec's name and reads the URL, form fields and success status from the
 * matching presigned JSON entry. If any part is missing it reports a CONFIG error through the
 * callback; otherwise it enqueues the request on the client's call factory with the callback
 * attached.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class S3Uploader {
   public final wfc uploadSpec;
   public final Function1 configLookup;
   public final nmc httpClient;

   /**
    * Fails fast with NullPointerException when any dependency is null.
    */
   public S3Uploader(wfc spec, Function1 configLookup, nmc httpClient) {
      spec.getClass();
      configLookup.getClass();
      httpClient.getClass();
      this.uploadSpec = spec;
      this.configLookup = configLookup;
      this.httpClient = httpClient;
   }

   public final void upload(File file, JSONObject presignedConfig, doc progressCallback) {
      file.getClass();
      wfc spec = this.uploadSpec;
      String configName = spec.b;
      pqc uploadConfig = (pqc)this.configLookup.invoke(configName);
      uploadConfig.getClass();
      String configKey = uploadConfig.a;
      JSONObject s3Json = presignedConfig.optJSONObject(configKey);
      rqc s3Config;
      // s3Config stays null unless the entry exists, its url passes the i6a.G0 check, and it has a
      // body object.
      if (s3Json != null) {
         String url = s3Json.optString("url");
         url.getClass();
         if (i6a.G0(url)) {
            url = null;
         }
         if (url != null) {
            JSONObject body = s3Json.optJSONObject("body");
            if (body != null) {
               String str = body.optString("success_action_status");
               str.getClass();
               // optString gives an empty string for a missing success_action_status, and that
               // string is handed to p6a.u0 with 10.
               Integer num = p6a.u0(10, str);
               Iterator<String> keys = body.keys();
               keys.getClass();
               jk9 keySequence = ok9.Y(keys);
               oqc keyFilter = oqc.b;
               // Body keys are filtered through oqc.b, and the value of every kept key is copied
               // as a string into fields in iteration order.
               ps3 filteredKeys = new ps3(keySequence, true, keyFilter);
               LinkedHashMap fields = new LinkedHashMap();
               os3 keyIterator = new os3(filteredKeys);
               while (keyIterator.hasNext()) {
                  Object key = keyIterator.next();
                  fields.put(key, body.optString((String) key));
               }
               s3Config = new rqc(url, fields, num);
            } else {
               s3Config = null;
            }
         } else {
            s3Config = null;
         }
      } else {
         s3Config = null;
      }

      if (s3Config == null) {
         progressCallback.a(new u6c(null, "Missing S3 config for " + spec.a, com.uxcam.internals.ErrorCategory.CONFIG, false, null, null, null, null, 240));
         return;
      }
      LinkedHashMap presignedFields = s3Config.b;
      // The fields are copied so that the key change below leaves s3Config.b untouched.
      LinkedHashMap availableFields = new LinkedHashMap(presignedFields);
      String key = (String)availableFields.get("key");
      // When i6a.x0 rejects the key for '.', the extension from es3.V is appended, so uploads/abc
      // becomes uploads/abc.mp4 when es3.V returns mp4. An empty extension leaves the key
      // unchanged.
      if (key != null && !i6a.x0(key, '.')) {
         String extension = es3.V(file);
         if (extension.length() > 0) {
            availableFields.put("key", key + '.' + extension);
         }
      }
      Unit unit = Unit.INSTANCE;

      // spec.c maps the file to its content-type string, which is later parsed as the MediaType of
      // the file part.
      d5c uploadRequest = new d5c(s3Config.a, file, (String)spec.c.invoke(file), availableFields, s3Config.c);

      nmc client = this.httpClient;
      client.getClass();
      MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
      for (Map.Entry entry : (Set<Map.Entry>) availableFields.entrySet()) {
         builder.addFormDataPart((String) entry.getKey(), (String) entry.getValue());
      }
      MediaType type = MediaType.Companion.parse(uploadRequest.c);
      RequestBody fileBody = RequestBody.Companion.create(file, type);
      // The file part goes after all the form fields, because S3 POST uploads ignore fields that
      // follow the file.
      builder.addFormDataPart("file", file.getName(), fileBody);
      MultipartBody multipartBody = builder.build();
      Request request = new Request.Builder().url(uploadRequest.a).post(multipartBody).build();
      String requestUrl = request.url().toString();
      // The call is asynchronous, so upload returns at once; rrb receives the callback, the URL,
      // the request and the client.
      client.a.newCall(request).enqueue(new rrb(progressCallback, requestUrl, uploadRequest, client, 8));
   }
}
