package io.customer.messaginginapp.gist.data;

import io.customer.messaginginapp.gist.data.model.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Customer.io's in-app API client (outside code the tree lacks), at
 * {@code https://[apiHost]/api/v1/inapp/}: the user's queue ({@code GET messages?userId=U}, with the polling
 * interval the API asks for), each message's page ({@code render/QUEUE_ID}: what the web view loads), and the
 * message's metrics ({@code POST messages/QUEUE_ID/opened|clicked|dismissed?userId=U}). Calls run on
 * {@link #executor}, off the main thread.
 */
public final class InAppApi {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String apiHost;

    public InAppApi(String apiHost) {
        this.apiHost = apiHost;
    }

    /** The user's queue and the interval to the next fetch, in milliseconds. */
    public Pair<List<Message>, Long> fetch(String userId) throws IOException, JSONException {
        JSONObject answer = new JSONObject(request("GET", "messages", userId, null));
        JSONArray list = answer.getJSONArray("messages");
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) messages.add(Message.fromJson(list.getJSONObject(i)));
        return new Pair<>(messages, answer.optLong("pollIntervalSeconds", 30) * 1000L);
    }

    public String renderUrl(Message message) {
        return "https://" + apiHost + "/api/v1/inapp/render/" + message.queueId;
    }

    /** Reports the metric; a failure is dropped, as the message was seen anyway. */
    public void track(String userId, Message message, String metric, JSONObject body) {
        executor.execute(() -> {
            try {
                request("POST", "messages/" + message.queueId + "/" + metric, userId, body.toString());
            } catch (IOException ignored) {
                // nothing to retry: the next poll reflects what the API kept
            }
        });
    }

    private String request(String method, String route, String userId, String body) throws IOException {
        URL url = new URL("https://" + apiHost + "/api/v1/inapp/" + route + "?userId=" + URLEncoder.encode(userId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != 200) throw new IOException(method + " " + route + ": " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
