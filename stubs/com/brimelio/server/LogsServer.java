package com.brimelio.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the Brimelio analytics host's logs and events intakes on this machine (the JDK's
 * HTTP server, on the loopback address): POST /i/v1/logs, /batch or /snapshot with ?token=TOKEN.
 * It refuses a request whose token is not the project's (401), and keeps the log batches it takes
 * (received) and the event batches, each after its path (batches). GET /config answers the remote
 * config set by the script; POST /flags answers the flags that the script gave the request's
 * distinct_id (a flag with no users is everyone's), and keeps the request (batches).
 */
public final class LogsServer {
    public final String token;
    public final List<String> received = new CopyOnWriteArrayList<>();
    public final List<String> batches = new CopyOnWriteArrayList<>();
    /** The remote config's JSON. */
    public volatile String config = "null";
    /** Each flag's value, and the distinct ids that get it (none: everyone). */
    public final Map<String, Object> flagValues = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> flagUsers = new ConcurrentHashMap<>();
    private HttpServer server;

    public LogsServer(String token) {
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

    private String flagsOf(String distinctId) {
        Map<String, Object> flags = new TreeMap<>();
        flagValues.forEach((key, value) -> {
            Set<String> users = flagUsers.get(key);
            if (users.isEmpty() || users.contains(distinctId)) flags.put(key, value);
        });
        return new Gson().toJson(Collections.singletonMap("featureFlags", flags));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        boolean events = "/batch".equals(path) || "/snapshot".equals(path) || "/flags".equals(path);
        boolean get = "/config".equals(path);
        int status;
        String answered = "{}";
        if (!(get ? "GET" : "POST").equals(exchange.getRequestMethod()) || !(events || get || "/i/v1/logs".equals(path))) {
            status = 404;
        } else if (query == null || !query.equals("token=" + token)) {
            status = 401;
        } else {
            status = 200;
            if (get) answered = config;
            else if (events) batches.add(path + " " + body);
            else received.add(body);
            if ("/flags".equals(path)) answered = flagsOf((String) new Gson().fromJson(body, Map.class).get("distinct_id"));
        }
        byte[] answer = (status == 200 ? answered : "{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
