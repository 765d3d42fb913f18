/*
 * Each request arrives in handle, which sends POSTs to the bucket path through post and paths
 * under /sessions/ either to cancel or to a report built from held and openDataZip. The answer to
 * every request is logged in requests, whether it succeeded or failed. The cancelled map, the
 * failure counter and that log are changed under the instance lock. Unlike S3, which keeps a
 * secret for each access key, this server signs every policy with one fixed secret and one region.
 */
package com.uxcam.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MultipartReader;
import okio.Buffer;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in, on this machine, for the session recording SDK's upload backend and its S3 bucket
 * (neither is rebuilt): the JDK's HTTP server on localhost. The backend hands out presigned POST
 * forms per session and file type ({@link #presign}, what its verification answer carries under
 * data.s3); the bucket takes a multipart POST as S3 does: the policy must be signed with the
 * backend's key (SigV4), unexpired, and every form field must meet a policy condition (exact,
 * starts-with, content-length-range), else 403/400 with S3's error codes; an accepted file is kept
 * under {@link #folder} by its key and answered with success_action_status and an ETag (the MD5).
 * GET /sessions/ID reports what it holds for a session (and opens its data.zip with the private half
 * of {@link #keys}); POST /sessions/ID/cancel cancels the
 * session: its files are dropped and later POSTs for it are refused.
 */
public final class UploadBackend {
    public static final String BUCKET = "uxcam-sessions";
    private static final String SECRET = "backend-signing-key";
    private static final String REGION = "local-1";

    public final File folder;
    /** Each request that reached the backend, in order: method, path, and its answer. */
    public final List<String> requests = new ArrayList<>();
    private final Map<String, String> cancelled = new LinkedHashMap<>();
    private int failStatus;
    private int failCount;
    /** The key pair whose public half the SDK encrypts each data artifact's AES key and IV with. */
    public final KeyPair keys;
    private HttpServer server;
    private String baseUrl;

    public UploadBackend(File folder) throws Exception {
        this.folder = folder;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    /** Serves on localhost:port (0: any free port); gives the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://localhost:" + server.getAddress().getPort();
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** The next count POSTs (uploads to the bucket and cancel calls) are answered with status, as an overloaded server does (503). */
    public synchronized void failNext(int status, int count) {
        failStatus = status;
        failCount = count;
    }

    /**
     * A presigned POST form for one file of a session: {"url", "body": {fields}}, valid for
     * expiresSeconds, for files of at most maxBytes.
     */
    public JSONObject presign(String sessionId, String type, long maxBytes, String successStatus, long expiresSeconds) throws Exception {
        Date now = new Date();
        String date = utc("yyyyMMdd'T'HHmmss'Z'", now);
        String credential = "backend/" + date.substring(0, 8) + "/" + REGION + "/s3/aws4_request";
        String prefix = "sessions/" + sessionId + "/" + type;
        JSONArray conditions = new JSONArray()
                .put(new JSONObject().put("bucket", BUCKET))
                .put(new JSONArray().put("starts-with").put("$key").put(prefix))
                .put(new JSONObject().put("success_action_status", successStatus))
                .put(new JSONArray().put("content-length-range").put(1).put(maxBytes))
                .put(new JSONObject().put("x-amz-algorithm", "AWS4-HMAC-SHA256"))
                .put(new JSONObject().put("x-amz-credential", credential))
                .put(new JSONObject().put("x-amz-date", date))
                .put(new JSONObject().put("x-amz-expires", String.valueOf(expiresSeconds)));
        JSONObject policy = new JSONObject()
                .put("expiration", utc("yyyy-MM-dd'T'HH:mm:ss'Z'", new Date(now.getTime() + expiresSeconds * 1000)))
                .put("conditions", conditions);
        String policyB64 = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject body = new JSONObject()
                .put("key", prefix)
                .put("success_action_status", successStatus)
                .put("X-Amz-Algorithm", "AWS4-HMAC-SHA256")
                .put("X-Amz-Credential", credential)
                .put("X-Amz-Date", date)
                .put("X-Amz-Expires", String.valueOf(expiresSeconds))
                .put("Policy", policyB64)
                .put("X-Amz-Signature", sign(date.substring(0, 8), policyB64));
        return new JSONObject().put("url", baseUrl + "/" + BUCKET).put("body", body);
    }

    /** The files held for a session (key -> size), read from the folder. */
    public Map<String, Long> held(String sessionId) {
        Map<String, Long> files = new TreeMap<>();
        File dir = new File(folder, BUCKET + "/sessions/" + sessionId);
        File[] list = dir.listFiles();
        if (list != null) for (File f : list) files.put("sessions/" + sessionId + "/" + f.getName(), f.length());
        return files;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = exchange.getRequestBody().readAllBytes();
        int status;
        String answer;
        String what = path;
        try {
            if (exchange.getRequestMethod().equals("POST") && path.equals("/" + BUCKET)) {
                String[] result = post(exchange.getRequestHeaders().getFirst("Content-Type"), request);
                status = Integer.parseInt(result[0]);
                answer = result[1];
                if (status < 300) {
                    exchange.getResponseHeaders().add("ETag", result[2]);
                    what = path + " " + result[3] + " (" + result[4] + " bytes)";
                }
            } else if (path.startsWith("/sessions/")) {
                String[] parts = path.substring(10).split("/");
                if (exchange.getRequestMethod().equals("POST") && parts.length == 2 && parts[1].equals("cancel") && failing()) {
                    status = failStatus;
                    answer = new JSONObject().put("error", "Service unavailable").toString();
                } else if (exchange.getRequestMethod().equals("POST") && parts.length == 2 && parts[1].equals("cancel")) {
                    JSONObject reason = new JSONObject(new String(request, StandardCharsets.UTF_8));
                    int dropped = cancel(parts[0], reason.optString("reasonForCancellation"));
                    status = 200;
                    answer = new JSONObject().put("status", "cancelled").put("deletedFiles", dropped).toString();
                } else {
                    JSONObject files = new JSONObject();
                    for (Map.Entry<String, Long> e : held(parts[0]).entrySet()) files.put(e.getKey(), e.getValue());
                    JSONObject report = new JSONObject().put("sessionId", parts[0]).put("cancelled", cancelled.containsKey(parts[0]))
                            .put("files", files);
                    File data = new File(folder, BUCKET + "/sessions/" + parts[0] + "/data.zip");
                    if (data.exists()) report.put("data", openDataZip(data));
                    status = 200;
                    answer = report.toString();
                }
            } else {
                status = 404;
                answer = s3Error("NoSuchKey", path);
            }
        } catch (Exception e) {
            status = 400;
            answer = s3Error("MalformedPOSTRequest", String.valueOf(e.getMessage()));
        }
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + what + " -> " + status + (status >= 300 ? " " + answer : ""));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (status != 204) out.write(bytes);
        }
    }

    private synchronized int cancel(String sessionId, String reason) {
        cancelled.put(sessionId, reason);
        int dropped = 0;
        File dir = new File(folder, BUCKET + "/sessions/" + sessionId);
        File[] list = dir.listFiles();
        if (list != null) for (File f : list) if (f.delete()) dropped++;
        return dropped;
    }

    /** Whether this POST is one of the next ones that {@link #failNext} fails (and counts it). */
    private synchronized boolean failing() {
        if (failCount <= 0) return false;
        failCount--;
        return true;
    }

    /** S3's POST Object: gives {status, answer, etag}. */
    private String[] post(String contentType, byte[] request) throws Exception {
        if (failing()) return new String[]{String.valueOf(failStatus), s3Error("SlowDown", "Please reduce your request rate."), null};
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        try (MultipartReader reader = new MultipartReader(new Buffer().write(request), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = disposition.replaceAll("^.*?(?:^|;)\\s*name=\"([^\"]*)\".*$", "$1");
                byte[] value = Okio.buffer(part.body()).readByteArray();
                if (name.equals("file")) {
                    file = value;
                    break; // S3 ignores the fields that follow the file
                }
                fields.put(name.toLowerCase(Locale.ROOT), new String(value, StandardCharsets.UTF_8));
            }
        }
        if (file == null) return new String[]{"400", s3Error("InvalidArgument", "POST requires exactly one file upload per request."), null};
        String policyB64 = fields.get("policy");
        String date = fields.get("x-amz-date");
        // The signing key is derived from the fixed secret and the day taken from the X-Amz-Date
        // field. The access key and scope inside X-Amz-Credential are never read here, whereas S3
        // picks the secret by that access key and derives the key from the credential's own scope.
        if (policyB64 == null || date == null || !sign(date.substring(0, 8), policyB64).equals(fields.get("x-amz-signature"))) {
            return new String[]{"403", s3Error("SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided."), null};
        }
        JSONObject policy = new JSONObject(new String(Base64.getDecoder().decode(policyB64), StandardCharsets.UTF_8));
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Only an expiration written to the whole second, as presign writes it, parses here. S3
        // also accepts the form with milliseconds; here that form throws and comes back as a 400
        // MalformedPOSTRequest.
        if (iso.parse(policy.getString("expiration")).before(new Date())) {
            return new String[]{"403", s3Error("AccessDenied", "Invalid according to Policy: Policy expired."), null};
        }
        fields.put("bucket", BUCKET);
        List<String> covered = new ArrayList<>();
        JSONArray conditions = policy.getJSONArray("conditions");
        for (int i = 0; i < conditions.length(); i++) {
            Object condition = conditions.get(i);
            String name, op, expected;
            if (condition instanceof JSONObject) {
                name = ((JSONObject) condition).keys().next();
                op = "eq";
                expected = ((JSONObject) condition).getString(name);
            } else {
                JSONArray array = (JSONArray) condition;
                op = array.getString(0).toLowerCase(Locale.ROOT);
                if (op.equals("content-length-range")) {
                    if (file.length < array.getLong(1) || file.length > array.getLong(2)) {
                        String code = file.length > array.getLong(2) ? "EntityTooLarge" : "EntityTooSmall";
                        return new String[]{"400", s3Error(code, "Your proposed upload is " + file.length + " bytes."), null};
                    }
                    continue;
                }
                name = array.getString(1).substring(1);
                expected = array.getString(2);
            }
            name = name.toLowerCase(Locale.ROOT);
            String actual = fields.get(name);
            boolean met = actual != null && (op.equals("eq") ? actual.equals(expected) : actual.startsWith(expected));
            if (!met) return new String[]{"403", s3Error("AccessDenied", "Invalid according to Policy: Policy Condition failed: [\"" + op + "\", \"$" + name + "\", \"" + expected + "\"]"), null};
            covered.add(name);
        }
        for (String name : fields.keySet()) {
            if (!covered.contains(name) && !name.equals("policy") && !name.equals("x-amz-signature") && !name.startsWith("x-ignore-")) {
                return new String[]{"403", s3Error("AccessDenied", "Invalid according to Policy: Extra input fields: " + name), null};
            }
        }
        String key = fields.get("key");
        synchronized (this) {
            String[] parts = key.split("/");
            if (parts.length > 1 && cancelled.containsKey(parts[1])) {
                return new String[]{"403", s3Error("AccessDenied", "Session cancelled."), null};
            }
        }
        File target = new File(folder, BUCKET + "/" + key);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), file);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) md5.append(String.format("%02x", b));
        String etag = "\"" + md5 + "\"";
        String status = fields.getOrDefault("success_action_status", "204");
        if (!status.equals("200") && !status.equals("201")) status = "204";
        String answer = status.equals("201") ? "<PostResponse><Location>" + baseUrl + "/" + BUCKET + "/" + key + "</Location><Bucket>" + BUCKET
                + "</Bucket><Key>" + key + "</Key><ETag>" + etag + "</ETag></PostResponse>" : "";
        return new String[]{status, answer, etag, key, String.valueOf(file.length)};
    }

    /** A data.zip as the backend reads it: the AES key and IV from metadata.json, then the gzipped JSON. */
    public JSONObject openDataZip(File file) throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) entries.put(entry.getName(), zip.readAllBytes());
        }
        JSONObject metadata = new JSONObject(new String(entries.get("metadata.json"), StandardCharsets.UTF_8));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(metadata.getString("decryptKey")));
        byte[] iv = rsa.doFinal(Base64.getDecoder().decode(metadata.getString("decryptiv")));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] json = new GZIPInputStream(new ByteArrayInputStream(aes.doFinal(entries.get("data.json.gz.aes")))).readAllBytes();
        return new JSONObject().put("entries", new JSONArray(entries.keySet())).put("json", new JSONObject(new String(json, StandardCharsets.UTF_8)));
    }

    private static String s3Error(String code, String message) {
        return "<Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>";
    }

    private static String utc(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** SigV4: the policy signed with the key derived from the secret, the day, the region and s3. */
    private static String sign(String day, String policyB64) throws Exception {
        byte[] key = ("AWS4" + SECRET).getBytes(StandardCharsets.UTF_8);
        for (String part : new String[]{day, REGION, "s3", "aws4_request", policyB64}) key = hmac(key, part);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }
}
