/* Stand-in for the web sites that the app reads (ck101.com, api.example, the store's details
 * page), which can't be reached here: a small HTTP server that serves files from a folder by host
 * and path. The JVM's proxy setting (http.proxyHost, http.proxyPort) points the app at it. */
package sitestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class SiteServer {
    protected final File folder;
    protected final HttpServer server;

    /** Serves folder/host/path on a free loopback port, index.html for a path ending in '/'. */
    public SiteServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's HTTP connections at the server. */
    public void setAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    protected void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        }
        String path = uri.getPath();
        if (path.endsWith("/")) {
            path += "index.html";
        }
        File file = new File(new File(folder, host), path);
        boolean found = file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".json") ? "application/json" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
