package lineup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the festival's line-up server (http://lineup.example, port 80), which can't be had
 * here. Answers GET /get_days with the days of lineup.json beside this file, and
 * GET /get_events/&lt;date&gt; with that date's locations and their events (an unknown date: an
 * empty array), each with a Date header read from its clock. Once told to fail, it answers every
 * request with 500 and an error page instead.
 */
public class LineUpServer extends Thread {
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private final JSONObject data;
    private final Clock clock;
    private final ServerSocket socket;
    private volatile boolean failing;

    public LineUpServer(int port, Clock clock) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/lineup/lineup.json")), StandardCharsets.UTF_8));
        this.clock = clock;
        socket = new ServerSocket(port);
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String path = in.readLine().split(" ")[1];
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    // the request's headers are not needed
                }
                answer(client.getOutputStream(), path);
            } catch (IOException | RuntimeException | JSONException e) {
                // a closed socket ends the loop; a broken request drops that connection only
            }
        }
    }

    private void answer(OutputStream out, String path) throws IOException, JSONException {
        String status = "200 OK";
        String body;
        if (failing) {
            status = "500 Internal Server Error";
            body = "<html><body><h1>Internal Server Error</h1></body></html>";
        } else if (path.equals("/get_days")) {
            body = data.getJSONArray("days").toString();
        } else if (path.startsWith("/get_events/")) {
            JSONArray locations = data.getJSONObject("events").optJSONArray(path.substring("/get_events/".length()));
            body = locations == null ? "[]" : locations.toString();
        } else {
            status = "404 Not Found";
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nDate: " + HTTP_DATE.format(clock.instant())
                + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    /** Answers every later request with an error, as a failing server does. */
    public void fail() {
        failing = true;
    }

    /** Stops answering and frees the port. */
    public void close() throws IOException, InterruptedException {
        socket.close();
        join();
    }
}
