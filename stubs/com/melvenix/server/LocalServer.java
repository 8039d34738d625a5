package com.melvenix.server;

import com.galvonex.networksdk.config.NetworkConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1 at a free
 * port. Endpoints are registered by path (the path the app's URL builders put on the host) and
 * compute their answer from the call and the server's in-memory state; start() registers the app's
 * endpoints (AppEndpoints) and points
 * NetworkConfig's host at it; stop() points it back. A path with no endpoint of its own goes to the
 * endpoint registered for its folder (a path ending in '/', for an id as the last part), else
 * answers 404; an endpoint that throws answers 500 with the exception's message.
 */
public final class LocalServer {

    /** One endpoint: the answer to a call, from the call and the server's state. */
    public interface Endpoint {
        Answer handle(Call call, Map<String, Object> state) throws Exception;
    }

    /** A call as the server got it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        /** The body's bytes as sent (a file's, which the text may not keep). */
        public final byte[] bytes;
        private final HttpExchange exchange;

        Call(HttpExchange exchange, byte[] bytes) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** An HTTP status with its body. */
    public static final class Answer {
        final int status;
        final String body;
        final byte[] data;

        public Answer(int status, String body) {
            this.status = status;
            this.body = body;
            this.data = null;
        }

        private Answer(byte[] data) {
            this.status = 200;
            this.body = "";
            this.data = data;
        }

        public static Answer ok(String body) {
            return new Answer(200, body);
        }

        /** A 200 whose body is these bytes (a file). */
        public static Answer bytes(byte[] data) {
            return new Answer(data);
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private final String previousHost = NetworkConfig.getHost();

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
    }

    public static LocalServer start() throws IOException {
        LocalServer local = new LocalServer();
        AppEndpoints.register(local);
        local.server.start();
        NetworkConfig.setHost(local.url());
        return local;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path.startsWith("/") ? path : "/" + path, endpoint);
    }

    /** The server's in-memory state, for a test to seed what the endpoints serve. */
    public Map<String, Object> state() {
        return state;
    }

    /**
     * Queues a command ({"cmd": name, "data": {...}}) for the connected IM client, as the IM server
     * does when something changes for the user; the client takes it on its next pull.
     */
    public void push(String command) {
        AppEndpoints.pushes(state).add(command);
    }

    public void stop() {
        server.stop(0);
        NetworkConfig.setHost(previousHost);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            Call call = new Call(exchange, body.toByteArray());
            Endpoint endpoint = endpoints.getOrDefault(call.path,
                    endpoints.get(call.path.substring(0, call.path.lastIndexOf('/') + 1)));
            answer = endpoint == null ? new Answer(404, "no endpoint " + call.path)
                    : endpoint.handle(call, state);
        } catch (Exception e) {
            answer = new Answer(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.data != null ? answer.data : answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
