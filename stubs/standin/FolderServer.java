// Stand-in for the app's materials, sticker, font and frame servers (not reachable): serves a folder on localhost.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Answers every GET or POST on 127.0.0.1 with the file at the request's path (query ignored) under
 * a root folder, or 404. In files without an extension (the catalogues) "{{base}}" becomes the
 * server's url, so their pack URLs point back at it on whatever port it got. The app is pointed at
 * it through the system properties materials.url, stickers.url (whole URLs of the two catalogues)
 * and downloads.server (base of the font and frame downloads). Run alone: java standin.FolderServer FOLDER [PORT].
 */
public final class FolderServer {

    private final File root;
    private final HttpServer server;

    /** Binds to port (0 picks a free one) without serving yet. */
    public FolderServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        FolderServer server = new FolderServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        server.start();
        System.out.println("Serving " + server.root + " at " + server.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // A path that starts with "//" (the font and frame downloads) reads its first folder as an authority.
        URI uri = exchange.getRequestURI();
        File file = new File(root, (uri.getAuthority() == null ? "" : uri.getAuthority()) + uri.getPath()).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(root.getPath() + File.separator);
        byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        if (found && !file.getName().contains(".")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
