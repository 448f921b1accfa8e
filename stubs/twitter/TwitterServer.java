package twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Twitter API, which can't be had here. Answers the timeline call that twitter4j
 * makes, GET /1.1/statuses/user_timeline.json, with the asked screen_name's tweets of tweets.json
 * beside this file, newest first, at most the count asked (20 when none is), and serves the
 * profile images that the data names from /images/.
 */
public class TwitterServer {
    private static final Path FOLDER = Paths.get("stubs/twitter");

    private final JSONArray tweets;
    private final HttpServer server;

    public TwitterServer(int port) throws IOException, JSONException {
        tweets = new JSONArray(new String(Files.readAllBytes(FOLDER.resolve("tweets.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(port), 0);
        // No authentication is checked here, unlike the real API, which refuses timeline calls
        // that lack valid OAuth credentials.
        server.createContext("/1.1/statuses/user_timeline.json", this::timeline);
        server.createContext("/images/", this::image);
        server.start();
    }

    private void timeline(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        try {
            List<JSONObject> timeline = new ArrayList<>();
            for (int i = 0; i < tweets.length(); i++) {
                JSONObject tweet = tweets.getJSONObject(i);
                if (tweet.getJSONObject("user").getString("screen_name").equalsIgnoreCase(query.get("screen_name"))) {
                    timeline.add(tweet);
                }
            }
            timeline.sort(Comparator.comparingLong((JSONObject tweet) -> tweet.optLong("id")).reversed());
            // Only screen_name and count are read. Parameters such as since_id and max_id are
            // ignored, and count is not capped at 200, unlike the real API.
            int count = Integer.parseInt(query.getOrDefault("count", "20"));
            send(exchange, 200, "application/json", new JSONArray(timeline.subList(0, Math.min(count, timeline.size())))
                    .toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = FOLDER.resolve(new File(exchange.getRequestURI().getPath()).getName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Stops answering. */
    public void close() {
        server.stop(0);
    }
}
