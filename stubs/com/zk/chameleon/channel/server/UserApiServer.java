// Stand-in for the channel vendor's user API server (not to be had here): a small HTTP server on loopback. POST
// /token exchanges an authorize code of the channel stand-in for its user and an access token, when the posted sign
// is the one that the other posted fields and the server's secret give.
package com.zk.chameleon.channel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zk.chameleon.channel.utils.EncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class UserApiServer {
    private final HttpServer server;
    private final String secret;

    public UserApiServer(String secret) throws IOException {
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/token", this::token);
        server.start();
    }

    /** The address to give HttpUtil's setting. */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String sign = form.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        String code = form.getOrDefault("authorize_code", "");
        JSONObject answer = new JSONObject();
        try {
            if (sign == null || !sign.equals(EncryptUtil.md5(signed + secret)) || code.indexOf('.') <= 0) {
                answer.put("code", "401").put("msg", "sign or authorize_code refused");
            } else {
                String userId = code.substring(0, code.indexOf('.'));
                answer.put("code", "200").put("data", new JSONObject().put("user_id", userId)
                        .put("user_name", "Guest " + userId).put("access_token", EncryptUtil.md5(code + secret)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
