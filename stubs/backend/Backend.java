// Stand-in for Right Alert's own backend, which can't be had here: a small HTTP server on this
// machine that serves the app's routes from the data in data.json and the images in images/
// beside it. The app's string resources point at it (localhost:8089). The start command and the
// tests start it in-process; `java -cp <gson.jar> stubs/backend/Backend.java` runs it alone.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    public static final int PORT = 8089;
    /** The sign-ups the newsletter route accepted, each as the request body it was sent. */
    public static final List<JsonObject> SIGNUPS = new ArrayList<>();

    private final JsonObject data;
    private final HttpServer server;

    private Backend(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8);
        return new Backend(new Gson().fromJson(json, JsonObject.class), PORT);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Right Alert backend on http://localhost:" + PORT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        try {
            if (path.equals("/api/articles")) {
                send(exchange, 200, "application/json", articles(query));
            } else if (path.equals("/api/settings")) {
                send(exchange, 200, "application/json", data.get("settings").toString());
            } else if (path.equals("/rss")) {
                send(exchange, 200, "application/rss+xml", rss());
            } else if (path.startsWith("/api/newsletters/apps/")) {
                newsletterInfo(exchange, path.substring("/api/newsletters/apps/".length()));
            } else if (path.equals("/api/newsletters/subscribe") && exchange.getRequestMethod().equals("POST")) {
                subscribe(exchange, auth);
            } else if (path.equals("/api/app-resources")) {
                boolean allowed = ("Bearer " + encode(data.get("appResourcesApiKey").getAsString())).equals(auth);
                send(exchange, allowed ? 200 : 401, "application/json",
                        allowed ? data.get("appResources").toString() : "{}");
            } else if (path.equals("/api/local-ads")) {
                JsonElement ads = data.getAsJsonObject("localAds").get(query.getOrDefault("country", ""));
                JsonObject body = new JsonObject();
                body.add("ads", ads != null ? ads : new JsonArray());
                send(exchange, 200, "application/json", body.toString());
            } else if (path.matches("/images/[\\w.]+") && Files.exists(Paths.get("stubs/backend" + path))) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/backend" + path)));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    /** Pages count from 1; a page below 1 gets the first page. */
    private String articles(Map<String, String> query) {
        JsonArray all = data.getAsJsonArray("articles");
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int size = Integer.parseInt(query.getOrDefault("pageSize", "25"));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            result.add(all.get(i));
        }
        return result.toString();
    }

    private String rss() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>Right Alert</title><link>http://localhost:" + PORT + "/</link><description>News</description>\n");
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            String link = article.get("url").getAsString();
            xml.append("<item><title>").append(escape(article.get("title").getAsString()))
                    .append("</title><link>").append(escape(link)).append("</link><source url=\"")
                    .append(escape(link)).append("\">")
                    .append(escape(article.getAsJsonObject("subscription").get("sourceName").getAsString()))
                    .append("</source></item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private void newsletterInfo(HttpExchange exchange, String appId) throws IOException {
        for (JsonElement app : data.getAsJsonArray("newsletterApps")) {
            if (app.getAsJsonObject().get("appId").getAsString().equals(appId)) {
                JsonObject body = new JsonObject();
                body.add("data", app);
                send(exchange, 200, "application/json", body.toString());
                return;
            }
        }
        send(exchange, 404, "application/json", "{}");
    }

    private void subscribe(HttpExchange exchange, String auth) throws IOException {
        if (!("Basic " + encode(data.get("newsletterApiKey").getAsString())).equals(auth)) {
            send(exchange, 401, "application/json", "{}");
            return;
        }
        JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        List<String> messages = new ArrayList<>();
        String email = request.has("emailAddress") ? request.get("emailAddress").getAsString() : "";
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            messages.add("Invalid email address: " + email);
        }
        List<String> known = new ArrayList<>();
        for (JsonElement app : data.getAsJsonArray("newsletterApps")) {
            known.addAll(Arrays.asList(app.getAsJsonObject().get("newsletterId").getAsString().split(",")));
        }
        String ids = request.has("newsletters") ? request.get("newsletters").getAsString() : "";
        for (String id : ids.split(",")) {
            if (!known.contains(id.trim())) {
                messages.add("Unknown newsletter: " + id);
            }
        }
        boolean success = messages.isEmpty();
        if (success) {
            synchronized (SIGNUPS) {
                SIGNUPS.add(request);
            }
            messages.add("Subscribed " + email + " to " + ids);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.add("messages", new Gson().toJsonTree(messages));
        send(exchange, 200, "application/json", body.toString());
    }

    private static String encode(String key) {
        return Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
