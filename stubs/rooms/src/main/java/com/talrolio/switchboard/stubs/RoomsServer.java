// Stand-in for the hosted rooms API that SwitchboardAPI posts RoomsAPIRequest to: POST /rooms with
// {"name","type","appId","appSecret"} answers {"agora":{"token":...}}, the token a SHA-256 of the
// name, type and app id; a missing field answers 400, other paths 404. Serves on 127.0.0.1 only.
package com.talrolio.switchboard.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RoomsServer {
    private HttpServer server;

    /** Starts serving on 127.0.0.1 at a free port. */
    public RoomsServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals("/rooms") || !exchange.getRequestMethod().equals("POST")) {
                send(exchange, 404, "{\"error\":\"Not found\"}");
                return;
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, "{\"error\":\"Body is not a JSON object\"}");
                return;
            }
            for (String field : new String[] {"name", "type", "appId", "appSecret"}) {
                if (!body.has(field) || !body.get(field).isJsonPrimitive()) {
                    send(exchange, 400, "{\"error\":\"Missing field: " + field + "\"}");
                    return;
                }
            }
            String token = sha256(body.get("name").getAsString() + "\n" + body.get("type").getAsString()
                    + "\n" + body.get("appId").getAsString());
            JsonObject agora = new JsonObject();
            agora.addProperty("token", token);
            JsonObject response = new JsonObject();
            response.add("agora", agora);
            send(exchange, 200, response.toString());
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new RoomsServer().start().baseUrl());
    }
}
