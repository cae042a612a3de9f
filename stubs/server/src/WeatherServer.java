/*
 * Stand-in for the app's service (not the real one): a small HTTP server on the plain JDK.
 * It answers the three calls of app.network.remote.ApiService, each with {code, message, data}:
 *   POST /api/weather   form province, city, area -> data = <dataDir>/weather/<province>/<city>/<area>.json
 *                       (empty parts are left out of the path); unknown place -> code 404, data null
 *   POST /api/feedback  JSON FeedbackRequest       -> the body is appended as one line to <dataDir>/feedback.txt;
 *                                                     data = "提交成功"
 *   POST /api/config    JSON ConfigRequest         -> configKey "version_message_info": data = <dataDir>/config.json
 *                                                     ({configValue, status}); other keys -> code 404
 * Run: java stubs/server/src/WeatherServer.java [port] [dataDir]   (defaults 8080, stubs/server/data)
 * The app reads its base URL from the system property api.base.url (default http://localhost:8080/).
 */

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
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {

    private static final Pattern CONFIG_KEY = Pattern.compile("\"configKey\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = start(port, dataDir);
        System.out.println("WeatherServer listening on http://localhost:" + server.getAddress().getPort()
                + "/ with data from " + dataDir.toAbsolutePath());
    }

    /** Starts the server on the loopback address (port 0 picks a free port) and returns it. */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/weather", exchange -> weather(exchange, dataDir));
        server.createContext("/api/feedback", exchange -> feedback(exchange, dataDir));
        server.createContext("/api/config", exchange -> config(exchange, dataDir));
        server.start();
        return server;
    }

    private static void weather(HttpExchange exchange, Path dataDir) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange));
        Path file = dataDir.resolve("weather");
        boolean valid = false;
        for (String key : new String[]{"province", "city", "area"}) {
            String part = form.getOrDefault(key, "");
            if (part.isEmpty()) continue;
            if (part.contains("/") || part.contains("\\") || part.contains("..")) {
                valid = false;
                break;
            }
            file = file.resolve(part);
            valid = true;
        }
        file = Paths.get(file + ".json");
        if (valid && Files.isRegularFile(file)) {
            answer(exchange, 200, "success", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } else {
            answer(exchange, 404, "暂无该地区的天气数据", "null");
        }
    }

    private static void feedback(HttpExchange exchange, Path dataDir) throws IOException {
        String body = readBody(exchange).replace('\n', ' ').replace('\r', ' ');
        Files.createDirectories(dataDir);
        Files.write(dataDir.resolve("feedback.txt"),
                (LocalDateTime.now() + "\t" + body + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        answer(exchange, 200, "提交成功", "\"提交成功\"");
    }

    private static void config(HttpExchange exchange, Path dataDir) throws IOException {
        Matcher matcher = CONFIG_KEY.matcher(readBody(exchange));
        Path file = dataDir.resolve("config.json");
        if (matcher.find() && "version_message_info".equals(matcher.group(1)) && Files.isRegularFile(file)) {
            answer(exchange, 200, "success", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } else {
            answer(exchange, 404, "未找到该配置", "null");
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Writes {"code":code,"message":message,"data":dataJson}. */
    private static void answer(HttpExchange exchange, int code, String message, String dataJson) throws IOException {
        byte[] bytes = ("{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + dataJson.trim() + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
