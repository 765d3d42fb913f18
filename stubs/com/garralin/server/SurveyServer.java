package com.garralin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Garralin survey server on this machine (the JDK's HTTP server serves it, on
 * the loopback address). It refuses any request whose Authorization header is not the app's
 * token, keeps every request it receives, and answers POST /v1/surveys (the user: userId,
 * properties, language) with the surveys given to it whose "audience" the user matches: each
 * audience key must equal the user's property of that name, or the user's language for the key
 * "language". It takes a survey's answers (POST /v1/surveys/ID/answers) and events
 * (POST /v1/surveys/ID/events).
 */
public final class SurveyServer {
    public final String token;
    public final List<JSONObject> surveys = new CopyOnWriteArrayList<>();
    public final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public SurveyServer(String token) {
        this.token = token;
    }

    /** Starts serving and gives the address to point the SDK at. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        boolean authorized = token.equals(exchange.getRequestHeaders().getFirst("Authorization"));
        received.add(exchange.getRequestMethod() + " " + path + (authorized ? " " : " (refused) ") + body);
        int status = 404;
        String answer = "";
        if (!authorized) {
            status = 401;
        } else if ("POST".equals(exchange.getRequestMethod()) && "/v1/surveys".equals(path)) {
            try {
                answer = surveysFor(new JSONObject(body)).toString();
                status = 200;
            } catch (JSONException e) {
                status = 400;
            }
        } else if ("POST".equals(exchange.getRequestMethod()) && path.matches("/v1/surveys/\\d+/(answers|events)")) {
            // an answer, or a step of the survey's life (shown, completed, closed): kept above
            status = 200;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject surveysFor(JSONObject user) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject survey : surveys) {
            if (targets(survey.optJSONObject("audience"), user)) {
                answer.put(survey);
            }
        }
        return new JSONObject().put("surveys", answer);
    }

    static boolean targets(JSONObject audience, JSONObject user) {
        if (audience == null) {
            return true;
        }
        JSONObject properties = user.optJSONObject("properties");
        for (Iterator<String> keys = audience.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String have = "language".equals(key) ? user.optString("language", null)
                    : properties == null ? null : properties.optString(key, null);
            if (!audience.optString(key).equals(have)) {
                return false;
            }
        }
        return true;
    }
}
