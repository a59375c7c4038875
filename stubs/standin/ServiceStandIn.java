/*
 * Stand-in, not the real services: a small HTTP server on this machine that replaces the
 * web-scan service WebSafetyChecker asks (path /webscan/, answered from webscan.txt) and the
 * weather service WeatherFetcher asks (path /weather, answered from weather.txt).
 * Run: java standin.ServiceStandIn [port] (default 8089); tests call start(port).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceStandIn {
    private static final File DIR = new File(System.getProperty("standin.dir", "stubs/standin"));

    private ServiceStandIn() {
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port); stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webscan/", exchange -> answer(exchange, webscan(query(exchange))));
        server.createContext("/weather", exchange -> answer(exchange, weather(query(exchange))));
        server.start();
        return server;
    }

    static String webscan(Map<String, String> query) throws IOException {
        String state = lookup("webscan.txt", query.get("domain"), "=");
        try {
            // A domain that webscan.txt doesn't list is one the service has not rated: state 4.
            return new JSONObject().put("error_code", 0).put("reason", "success")
                    .put("result", new JSONObject().put("webstate", state == null ? 4 : Integer.parseInt(state)).toString())
                    .toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static String weather(Map<String, String> query) throws IOException {
        String city = query.get("city");
        String line = lookup("weather.txt", city, "|");
        try {
            if (line == null) {
                return new JSONObject().put("error", "unknown city: " + city).toString();
            }
            String[] fields = line.split("\\|");
            Calendar day = Calendar.getInstance();
            SimpleDateFormat label = new SimpleDateFormat("M月d日 EEEE", Locale.CHINA);
            JSONArray days = new JSONArray();
            for (int i = 1; i < fields.length; i++) {
                String[] parts = fields[i].split(",");
                String date = label.format(day.getTime());
                if (i == 1) {
                    date += " 实时：" + fields[0] + "℃";
                }
                days.put(new JSONObject().put("date", date).put("weather", parts[0])
                        .put("wind", parts[1]).put("temperature", parts[2]));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return new JSONObject().put("city", city).put("days", days).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The rest of the data file's line whose key equals key, or null. */
    private static String lookup(String file, String key, String separator) throws IOException {
        List<String> lines = Files.readAllLines(new File(DIR, file).toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (key != null && line.startsWith(key + separator)) {
                return line.substring(key.length() + separator.length());
            }
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
