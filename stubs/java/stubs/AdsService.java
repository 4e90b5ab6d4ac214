/*
 * Stand-in for the promoted-apps ads service, which can't be had here. It listens on this
 * machine's loopback address and serves, from the files in its folder (stubs/ads):
 *   POST display_ads   (form fields package_name, country): {"places":[{"id":..,"ads":[{"name",
 *                      "package_name","icon"}]}]} from ads.tsv, leaving out the calling package;
 *   POST download_app  (form field package_name): counts a download of that package;
 *   GET  icons/NAME    the icon images that ads.tsv names.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdsService {

    private final Path folder;
    private final HttpServer server;
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();

    /**
     * Starts serving the given folder on a free loopback port.
     */
    public AdsService(Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/display_ads", this::displayAds);
        server.createContext("/download_app", this::downloadApp);
        server.createContext("/icons/", this::icon);
        server.start();
    }

    /**
     * The base URL, with its trailing slash, that the endpoint names are appended to.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int downloads(String packageName) {
        return downloads.getOrDefault(packageName, 0);
    }

    /**
     * How many display_ads and download_app requests have come in.
     */
    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void displayAds(HttpExchange exchange) throws IOException {
        Map<String, String> form = postedForm(exchange);
        if (form == null) {
            return;
        }
        Map<String, List<String>> places = new LinkedHashMap<>();
        for (String line : Files.readAllLines(folder.resolve("ads.tsv"), StandardCharsets.UTF_8)) {
            String[] ad = line.split("\t");
            if (line.startsWith("#") || ad.length != 4 || ad[2].equals(form.get("package_name"))) {
                continue;
            }
            places.computeIfAbsent(ad[0], id -> new ArrayList<>()).add("{\"name\":" + quote(ad[1])
                    + ",\"package_name\":" + quote(ad[2]) + ",\"icon\":" + quote(baseUrl() + "icons/" + ad[3]) + "}");
        }
        List<String> json = new ArrayList<>();
        places.forEach((id, ads) -> json.add("{\"id\":" + quote(id) + ",\"ads\":[" + String.join(",", ads) + "]}"));
        send(exchange, 200, "application/json", ("{\"places\":[" + String.join(",", json) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private void downloadApp(HttpExchange exchange) throws IOException {
        Map<String, String> form = postedForm(exchange);
        if (form == null) {
            return;
        }
        String packageName = form.get("package_name");
        if (packageName == null) {
            send(exchange, 400, "application/json", "{\"success\":0}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        downloads.merge(packageName, 1, Integer::sum);
        send(exchange, 200, "application/json", "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
    }

    private void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icons/".length());
        Path file = folder.resolve("icons").resolve(name).normalize();
        if (!file.startsWith(folder.resolve("icons")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file));
    }

    /**
     * The url-encoded form of a POST, or null after answering 405 to any other method.
     */
    private Map<String, String> postedForm(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return null;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
