package io.customer.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stands in for the Customer.io pipeline API and its settings CDN (servers that are not rebuilt) on
 * this machine: the JDK's HTTPS server on localhost, with a certificate made here that this process
 * is set to trust (the SDK's client speaks https only). Both live under {@code /v1}:
 * <ul>
 *   <li>{@code GET /v1/projects/WRITE_KEY/settings} answers the settings it holds for a write key it
 *   knows (the Customer.io destination, with this server as its host), and 401 for any other;</li>
 *   <li>{@code POST /v1/b} takes a batch (gzip or plain JSON {@code {"batch": [...]}}); its write key,
 *   from the Authorization header or the body, must be known, else 401. Each event of an accepted
 *   batch is kept in {@link #received}. While {@link #failNext} is above 0 a batch is answered 500
 *   and counted down, as a server that is down would.</li>
 * </ul>
 * It also stands in for the in-app module's inbox API under {@code /api/v1/} (see {@link #inbox}).
 * Every request and its answer are logged in {@link #log}.
 */
public final class CdpApiServer {
    public final Set<String> writeKeys = Collections.synchronizedSet(new LinkedHashSet<>());
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    public volatile int failNext;
    private HttpsServer server;
    private ExecutorService executor;

    /** Serves on a free port of localhost and makes this process trust it; gives "localhost:PORT/v1". */
    public String start() throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HandshakeCertificates clientCertificates = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).addPlatformTrustedCertificates().build();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory());
        // where "localhost" leads (127.0.0.1 or ::1), as the SDK's host is "localhost:PORT"
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverCertificates.sslContext()));
        server.createContext("/v1/", this::handle);
        server.createContext("/api/v1/", this::handle);
        // each exchange on a thread of its own: one slow connection (a TLS handshake) holds up no other
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return "localhost:" + server.getAddress().getPort() + "/v1";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    /** The settings held for a known write key: the Customer.io destination, sending to this server. */
    public JSONObject settings(String writeKey) throws JSONException {
        JSONObject destination = new JSONObject().put("apiKey", writeKey)
                .put("apiHost", "localhost:" + server.getAddress().getPort() + "/v1");
        return new JSONObject().put("integrations", new JSONObject().put("Customer.io Data Pipelines", destination))
                .put("plan", new JSONObject()).put("edgeFunction", new JSONObject());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status;
        String answer;
        try {
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/v1/projects/") && path.endsWith("/settings")) {
                String writeKey = path.substring("/v1/projects/".length(), path.length() - "/settings".length());
                status = writeKeys.contains(writeKey) ? 200 : 401;
                answer = status == 200 ? settings(writeKey).toString() : "{\"error\":\"unknown write key\"}";
            } else if (exchange.getRequestMethod().equals("POST") && path.equals("/v1/b")) {
                byte[] body = readAll(exchange.getRequestBody());
                if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
                }
                JSONObject batch = new JSONObject(new String(body, StandardCharsets.UTF_8));
                String writeKey = writeKeyOf(exchange.getRequestHeaders().getFirst("Authorization"), batch);
                if (!writeKeys.contains(writeKey)) {
                    status = 401;
                    answer = "{\"error\":\"unknown write key\"}";
                } else if (failNext > 0) {
                    failNext--;
                    status = 500;
                    answer = "{\"error\":\"unavailable\"}";
                } else {
                    JSONArray events = batch.getJSONArray("batch");
                    for (int i = 0; i < events.length(); i++) {
                        received.add(events.getJSONObject(i));
                    }
                    status = 200;
                    answer = "{\"success\":true}";
                }
            } else if (path.startsWith("/api/v1/inapp/")) {
                String[] inApp = inApp(exchange, path.substring("/api/v1/inapp/".length()));
                status = Integer.parseInt(inApp[0]);
                answer = inApp[1];
            } else if (path.startsWith("/api/v1/")) {
                String[] inbox = inbox(exchange, path.substring("/api/v1/".length()));
                status = Integer.parseInt(inbox[0]);
                answer = inbox[1];
            } else {
                status = 404;
                answer = "{\"error\":\"not found\"}";
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{\"error\":\"invalid JSON\"}";
        }
        log.add(exchange.getRequestMethod() + " " + path + " -> " + status);
        synchronized (this) {
            notifyAll();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The inbox's templates by message type, its branding, and each user's messages, as the script gives them. */
    public final JSONObject inboxTemplates = new JSONObject();
    public volatile JSONObject inboxBranding = new JSONObject();
    public final java.util.Map<String, JSONArray> inboxMessages = new java.util.concurrent.ConcurrentHashMap<>();
    /** Each inbox metric the SDK reported: {"queueId", "metric" (opened, deleted, clicked), "userId", and a click's "actionName"/"url"}. */
    public final List<JSONObject> inboxMetrics = Collections.synchronizedList(new ArrayList<>());
    /** While above 0, a messages fetch is answered 503 and counted down. */
    public volatile int inboxFailNext;

    /**
     * The inbox API's routes under {@code /api/v1/}: {@code GET templates}, {@code GET branding}, {@code GET messages?userId=U} (the user's messages
     * that are not deleted) and {@code POST messages/QUEUE_ID/opened|deleted|clicked?userId=U}: an opened message stays
     * opened, a deleted one is gone from later fetches, and each metric is kept in {@link #inboxMetrics}.
     */
    private synchronized String[] inbox(HttpExchange exchange, String route) throws IOException, JSONException {
        String userId = userIdOf(exchange);
        if (route.equals("templates")) return new String[] {"200", inboxTemplates.toString()};
        if (route.equals("branding")) return new String[] {"200", inboxBranding.toString()};
        if (userId == null) return new String[] {"401", "{\"error\":\"no user\"}"};
        JSONArray messages = inboxMessages.computeIfAbsent(userId, id -> new JSONArray());
        if (route.equals("messages") && exchange.getRequestMethod().equals("GET")) {
            if (inboxFailNext > 0) {
                inboxFailNext--;
                return new String[] {"503", "{\"error\":\"unavailable\"}"};
            }
            return new String[] {"200", new JSONObject().put("messages", messages).toString()};
        }
        return postMetric(exchange, route, messages, userId, inboxMetrics, (index, metric) -> {
            switch (metric) {
                case "opened": messages.getJSONObject(index).put("opened", true); return true;
                case "deleted": messages.remove(index); return true;
                case "clicked": return true;
                default: return false;
            }
        });
    }

    /** Each user's in-app messages, as the script gives them: {"messageId", "queueId", ["deliveryId", "elementId"], "html"}. */
    public final java.util.Map<String, JSONArray> inAppMessages = new java.util.concurrent.ConcurrentHashMap<>();
    /** Each in-app metric the SDK reported: {"queueId", "metric" (opened, clicked, dismissed), "userId", a click's "actionName"/"actionValue"}. */
    public final List<JSONObject> inAppMetrics = Collections.synchronizedList(new ArrayList<>());
    /** The polling interval that the queue's answer asks for. */
    public volatile int inAppPollSeconds = 30;

    /**
     * The in-app API's routes under {@code /api/v1/inapp/}: {@code GET messages?userId=U} (the user's queue without
     * the pages, and the polling interval), {@code GET render/QUEUE_ID} (the message's page: its "html") and
     * {@code POST messages/QUEUE_ID/opened|clicked|dismissed?userId=U}: a dismissed message is gone from later fetches;
     * each metric is kept in {@link #inAppMetrics}.
     */
    private synchronized String[] inApp(HttpExchange exchange, String route) throws IOException, JSONException {
        if (route.startsWith("render/")) {
            for (JSONArray messages : inAppMessages.values()) {
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    if (message.optString("queueId").equals(route.substring(7))) return new String[] {"200", message.optString("html")};
                }
            }
            return new String[] {"404", "{\"error\":\"no such message\"}"};
        }
        String userId = userIdOf(exchange);
        if (userId == null) return new String[] {"401", "{\"error\":\"no user\"}"};
        JSONArray messages = inAppMessages.computeIfAbsent(userId, id -> new JSONArray());
        if (route.equals("messages") && exchange.getRequestMethod().equals("GET")) {
            JSONArray queue = new JSONArray();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = new JSONObject(messages.getJSONObject(i).toString());
                message.remove("html");
                queue.put(message);
            }
            return new String[] {"200", new JSONObject().put("messages", queue).put("pollIntervalSeconds", inAppPollSeconds).toString()};
        }
        return postMetric(exchange, route, messages, userId, inAppMetrics, (index, metric) -> {
            switch (metric) {
                case "opened": case "clicked": return true;
                case "dismissed": messages.remove(index); return true;
                default: return false;
            }
        });
    }

    /** The user a request names in its {@code userId=U} query, or null. */
    private static String userIdOf(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        return query != null && query.startsWith("userId=") ? java.net.URLDecoder.decode(query.substring(7), "UTF-8") : null;
    }

    /** What a reported metric does to the user's message at this index; false for a metric the API does not know. */
    private interface MetricEffect {
        boolean apply(int index, String metric) throws JSONException;
    }

    /**
     * {@code POST messages/QUEUE_ID/METRIC}: the metric (the request's body, with the queue id, metric and user) is
     * applied to the user's message of that queue id and kept in {@code metrics}.
     */
    private static String[] postMetric(HttpExchange exchange, String route, JSONArray messages, String userId,
            List<JSONObject> metrics, MetricEffect effect) throws IOException, JSONException {
        String[] parts = route.split("/");
        if (parts.length != 3 || !parts[0].equals("messages") || !exchange.getRequestMethod().equals("POST")) {
            return new String[] {"404", "{\"error\":\"not found\"}"};
        }
        int index = -1;
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).optString("queueId").equals(parts[1])) index = i;
        }
        if (index < 0) return new String[] {"404", "{\"error\":\"no such message\"}"};
        byte[] body = readAll(exchange.getRequestBody());
        JSONObject metric = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
        metric.put("queueId", parts[1]).put("metric", parts[2]).put("userId", userId);
        if (!effect.apply(index, parts[2])) return new String[] {"404", "{\"error\":\"unknown metric\"}"};
        metrics.add(metric);
        return new String[] {"200", "{\"success\":true}"};
    }

    /** Waits until the next request has been answered, or at most timeoutMillis. */
    public synchronized void awaitRequest(long timeoutMillis) throws InterruptedException {
        wait(timeoutMillis);
    }

    /** Basic authorization carries "KEY:" in base64; without it the batch's own "writeKey" counts. */
    static String writeKeyOf(String authorization, JSONObject batch) {
        if (authorization != null && authorization.startsWith("Basic ")) {
            String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return colon < 0 ? decoded : decoded.substring(0, colon);
        }
        return batch.optString("writeKey", null);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
