package com.uxcam.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in, on this machine, for the session recording SDK's verify server (the account's licence
 * check, not rebuilt): the JDK's HTTP server on localhost. It reads the form that a verification
 * request posts and keeps it ({@link #received}), and refuses every request: HTTP 403 with
 * {"status": false, "message": ...}. No key, setting or request makes it answer otherwise.
 */
public final class VerifyServer {
    public final List<Map<String, String>> received = new ArrayList<>();
    private HttpServer server;

    /** Serves on localhost (port 0: any free one) and gives back the verify URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/v4/verify", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            synchronized (received) {
                received.add(form);
            }
            byte[] answer = "{\"status\":false,\"message\":\"This app key may not record sessions\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(403, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/v4/verify";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }
}
