// Stand-in for the mediation test suite's upload server (MediationRegistry.UPLOAD_URL), which
// cannot be reached: a plain HTTP server on localhost over a folder of files.
package com.mitavio.testsuite.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the files of a folder to GET and stores the body of a POST as the file its path names,
 * on 127.0.0.1. Point the suite at it with -Dtestsuite.upload.url=http://127.0.0.1:PORT/upload.
 *   java com.mitavio.testsuite.stub.SuiteServer FOLDER [PORT]
 */
public final class SuiteServer {

    private SuiteServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts the server on the given port (0: any free one); stop it with server.stop(0).
     */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(folder, exchange));
        server.start();
        return server;
    }

    private static void answer(File folder, HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().replaceAll("^/+", ""));
        byte[] body = new byte[0];
        int code = 200;
        if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            code = 403;
        } else if ("POST".equals(exchange.getRequestMethod())) {
            folder.mkdirs();
            try (InputStream in = exchange.getRequestBody()) {
                Files.write(file.toPath(), in.readAllBytes());
            }
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            code = 404;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
