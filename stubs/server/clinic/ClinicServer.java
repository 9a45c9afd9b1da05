// Stand-in for the clinic's web server (Globals.HOST), which can't be had here. It answers the
// pages under android_app_pages/ that the app calls from the JSON files in stubs/data, filtering
// subcategories by category and pictures by subcategory, serves the images under
// stubs/data/in_admin/, and keeps the requests that app_request.php takes in memory.
// The tests and the README's start run it on 127.0.0.1, where the setting spinemasters.host points.
package clinic;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class ClinicServer {
    static final Path DATA = Paths.get("stubs", "data");
    static final String PAGES = "/android_app_pages/app_";
    static final List<String> REQUEST_FIELDS = Arrays.asList("target", "fname", "lname", "email", "phone", "message");
    /** The query parameter that each filtered page filters its rows by. */
    static final Map<String, String> FILTERS = new HashMap<>();
    static {
        FILTERS.put("surgery_subcat", "category");
        FILTERS.put("surgery_subcat_pic", "subcategory");
    }

    /** The requests that app_request.php stored, decoded, oldest first. */
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    static HttpServer server;

    /** Starts the server on 127.0.0.1 at port unless it runs already. */
    public static synchronized void start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", ClinicServer::handle);
            server.start();
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        // the app asks for HOST + "/in_admin/thumb/", so paths may start with "//", which
        // URI.getPath would take for a host
        String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        try {
            if (path.startsWith("/in_admin/")) {
                Path image = DATA.resolve(path.substring(1));
                body = Files.isRegularFile(image) ? Files.readAllBytes(image) : null;
            } else if (path.equals(PAGES + "request.php")) {
                body = request(query).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(PAGES) && path.endsWith(".php")) {
                String page = path.substring(PAGES.length(), path.length() - 4);
                Path file = DATA.resolve(page + ".json");
                if (Files.isRegularFile(file)) {
                    JSONArray rows = new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                    body = filter(rows, FILTERS.get(page), query).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Keeps the rows whose key equals the query's value of key; all rows when the page has no key. */
    static JSONArray filter(JSONArray rows, String key, Map<String, String> query) throws Exception {
        if (key == null) {
            return rows;
        }
        JSONArray kept = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(query.get(key))) {
                kept.put(rows.getJSONObject(i));
            }
        }
        return kept;
    }

    /** Stores a request for a contact (target 1) or an appointment (target 2) with every field. */
    static String request(Map<String, String> query) {
        for (String field : REQUEST_FIELDS) {
            if (query.get(field) == null || query.get(field).trim().isEmpty()) {
                return "Error: " + field + " is missing. Nothing was stored.";
            }
        }
        if (!query.get("target").equals("1") && !query.get("target").equals("2")) {
            return "Error: unknown target. Nothing was stored.";
        }
        Map<String, String> request = new HashMap<>();
        for (String field : REQUEST_FIELDS) {
            request.put(field, query.get(field));
        }
        requests.add(request);
        return "Thank You. Your request has been received.";
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length < 2 ? "" : URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return query;
    }
}
