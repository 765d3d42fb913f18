package com.brimelio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the Brimelio analytics host's logs and events intakes on this machine (the JDK's
 * HTTP server, on the loopback address): POST /i/v1/logs, /batch or /snapshot with ?token=TOKEN.
 * It refuses a request whose token is not the project's (401), and keeps the log batches it takes
 * (received) and the event batches, each after its path (batches).
 */
public final class LogsServer {
    public final String token;
    public final List<String> received = new CopyOnWriteArrayList<>();
    public final List<String> batches = new CopyOnWriteArrayList<>();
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

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        boolean events = "/batch".equals(path) || "/snapshot".equals(path);
        int status;
        if (!"POST".equals(exchange.getRequestMethod()) || !(events || "/i/v1/logs".equals(path))) {
            status = 404;
        } else if (query == null || !query.equals("token=" + token)) {
            status = 401;
        } else {
            status = 200;
            if (events) batches.add(path + " " + body);
            else received.add(body);
        }
        byte[] answer = (status == 200 ? "{}" : "{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
