// Stand-in for the maker's API servers, which can't be had: agreement links (server 2), games list
// (server 3), version config and feedback (server 1), on this machine at the port that the app's
// server_url setting names. It answers from its data files in stubs/server/data and from the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    public static final int PORT = 8765;

    /** Each request as "METHOD /path?query", and each feedback as it was posted. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public static final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());

    private static final Gson GSON = new Gson();
    private static final Path DATA = Path.of(System.getProperty("stubs.data", "stubs/server/data"));
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        JsonElement reply;
        switch (path) {
            case "/2/protocols":
                reply = data("protocols.json");
                break;
            case "/3/games":
                reply = games(query(exchange));
                break;
            case "/1/config":
                reply = config(body(exchange));
                break;
            case "/1/feedback":
                reply = feedback(body(exchange));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The page that pagenum and pagesize ask for, out of the games data file. */
    private static JsonElement games(Map<String, String> query) throws IOException {
        JsonArray all = data("games.json").getAsJsonArray();
        int size = Integer.parseInt(query.getOrDefault("pagesize", "5"));
        int from = (Integer.parseInt(query.getOrDefault("pagenum", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            page.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", page);
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "ok");
        reply.add("result", result);
        return reply;
    }

    /** Status 1 with the asked key's value as JSON text, or status 0 for a key the data file lacks. */
    private static JsonElement config(JsonObject request) throws IOException {
        JsonElement key = request.get("configKey");
        JsonElement value = key == null ? null : data("config.json").getAsJsonObject().get(key.getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", value == null ? 0 : 1);
        if (value != null) {
            reply.addProperty("configValue", GSON.toJson(value));
        }
        return reply;
    }

    /** Keeps the feedback; code 400 when its content or contact is missing. */
    private static JsonElement feedback(JsonObject request) {
        feedback.add(request);
        boolean complete = !blank(request, "content") && !blank(request, "contactInformation");
        JsonObject reply = new JsonObject();
        reply.addProperty("code", complete ? 200 : 400);
        reply.addProperty("msg", complete ? "感谢您的反馈，我们会尽快处理" : "反馈内容或联系方式不能为空");
        return reply;
    }

    private static boolean blank(JsonObject object, String name) {
        return !object.has(name) || object.get(name).isJsonNull() || object.get(name).getAsString().isBlank();
    }

    private static JsonElement data(String name) throws IOException {
        return GSON.fromJson(Files.readString(DATA.resolve(name)), JsonElement.class);
    }

    private static JsonObject body(HttpExchange exchange) {
        JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
        }
        return query;
    }
}
