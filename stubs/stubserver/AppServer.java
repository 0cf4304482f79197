package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's backend (App.baseUrl), which cannot be had here. A small
 * com.sun.net.httpserver server on 127.0.0.1 that answers the app's form POSTs from a data file
 * (stubs/server-data.json: categories with their courses, tab bar, template, class flag and red
 * dot; ads by type) and keeps the ad records and GIO bindings it receives.
 */
public class AppServer {
    public static final Path DEFAULT_DATA = Paths.get("stubs", "server-data.json");
    private static final int ERR_BAD_REQUEST = 1;
    private static final int ERR_UNKNOWN_CATEGORY = 2;

    private final HttpServer server;
    private final JsonObject data;
    public final List<Map<String, String>> adRecords = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> gioBindings = Collections.synchronizedList(new ArrayList<>());

    public AppServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/userInfo/getAdList", this::adList);
        handle("/userInfo/addAdRecord", params -> keep(adRecords, params, "id", "event"));
        handle("/exam/findClassTabbar", this::classTabbar);
        handle("/index/addGIOMsg", params -> keep(gioBindings, params, "phone_uuid"));
        handle("/exam/getCategoryCourse", this::categoryCourse);
        server.start();
    }

    /**
     * Starts a server on the port of the app's base_url setting, e.g. http://127.0.0.1:18080.
     */
    public static AppServer start(String baseUrl) throws IOException {
        return new AppServer(java.net.URI.create(baseUrl).getPort(), DEFAULT_DATA);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(String path, Function<Map<String, String>, JsonObject> answer) {
        server.createContext(path, exchange -> {
            byte[] body = answer.apply(readForm(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject reply(int errcode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", errcode);
        return reply;
    }

    private JsonObject category(Map<String, String> params) {
        JsonElement category = data.getAsJsonObject("categories").get(String.valueOf(params.get("categoryId")));
        return category == null ? null : category.getAsJsonObject();
    }

    private JsonObject adList(Map<String, String> params) {
        JsonElement ads = data.getAsJsonObject("ads").get(String.valueOf(params.get("type")));
        JsonObject reply = reply(0);
        reply.add("list", ads == null ? new JsonArray() : ads);
        return reply;
    }

    private static JsonObject keep(List<Map<String, String>> records, Map<String, String> params, String... required) {
        for (String key : required) {
            if (params.get(key) == null || params.get(key).isEmpty()) {
                return reply(ERR_BAD_REQUEST);
            }
        }
        records.add(params);
        return reply(0);
    }

    private JsonObject classTabbar(Map<String, String> params) {
        JsonObject category = category(params);
        if (category == null) {
            return reply(ERR_UNKNOWN_CATEGORY);
        }
        JsonObject reply = reply(0);
        reply.add("isShow", category.get("isShow"));
        if ("8".equals(params.get("type"))) {
            reply.add("redDot", category.get("redDot"));
        }
        return reply;
    }

    private JsonObject categoryCourse(Map<String, String> params) {
        JsonObject category = category(params);
        if (category == null) {
            return reply(ERR_UNKNOWN_CATEGORY);
        }
        JsonObject reply = category.deepCopy();
        reply.addProperty("errcode", 0);
        return reply;
    }
}
