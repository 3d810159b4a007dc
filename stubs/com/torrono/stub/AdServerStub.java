/*
 * Stand-in for the TorroNo ad servers (api.sdkhost.example: config and ads_info; l.sdkhost.example:
 * event log), which can't be reached. It serves on localhost what it finds in a folder and records
 * every request it receives.
 */
package com.torrono.stub;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers a request path from the file at that path under the folder. A folder path (ads_info)
 * answers with the file named after the request's "unitid" plus ".json", or 204 (no fill) when
 * there is none. In .json files "{{base}}" becomes the server's own url. Every request is recorded
 * as "path body".
 */
public class AdServerStub {
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final File root;
    private final HttpServer server;

    public AdServerStub(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        received.add(path + " " + body);
        File file = new File(root, path);
        if (file.isDirectory()) {
            String unitId = JsonParser.parseString(body).getAsJsonObject().get("unitid").getAsString();
            file = new File(file, unitId + ".json");
            if (!file.isFile()) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
        }
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            data = new String(data, StandardCharsets.UTF_8).replace("{{base}}", baseUrl())
                .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
