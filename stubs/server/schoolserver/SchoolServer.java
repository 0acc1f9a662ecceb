package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the school's web service, which cannot be had here: a small HTTP server on a free
 * port of this machine, over the seed data of stubs/server/seed.json (one teacher account and its
 * data). It serves the endpoints that the app calls, computing each answer from its data and the
 * request, and keeps what the app posts so that later reads return it. api/* answers 401 without
 * a token from POST token. Started by the tests and by the README's start command.
 */
public class SchoolServer {

    /** Reads the data and the request; answers the object to send as JSON. */
    interface Route {
        Object handle(Request request) throws Failure;
    }

    /** An HTTP error status to answer. */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request: method, path, query and form (or multipart) parameters. */
    static class Request {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();

        String param(String name) throws Failure {
            String value = params.get(name);
            if (value == null) {
                throw new Failure(400, "missing " + name);
            }
            return value;
        }
    }

    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    public final JsonObject data;
    final JsonObject account;

    public SchoolServer(File seed) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        account = data.getAsJsonObject("account");
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::serve);
        Endpoints.register(this);
        server.start();
    }

    /** Starts a server over the seed data of this folder. */
    public static SchoolServer start() throws IOException {
        return new SchoolServer(new File("stubs/server/seed.json"));
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void route(String method, String path, Route route) {
        routes.put(method + " /" + path, route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(new String(body, StandardCharsets.UTF_8), type.substring(type.indexOf("boundary=") + 9), request.params);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        int code = 200;
        byte[] answer;
        String contentType = "application/json; charset=utf-8";
        try {
            Route route = routes.get(request.method + " " + request.path);
            if (route == null) {
                // a route registered for a folder ("files/") serves every path in it
                route = routes.get(request.method + " " + request.path.substring(0, request.path.lastIndexOf('/') + 1));
            }
            if (route == null) {
                throw new Failure(404, "no route " + request.path);
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (request.path.startsWith("/api/") && (authorization == null || !tokens.contains(authorization.replace("Bearer ", "")))) {
                throw new Failure(401, "token required");
            }
            Object result = route.handle(request);
            if (result instanceof byte[]) {
                answer = (byte[]) result;
                contentType = "application/octet-stream";
            } else {
                answer = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure failure) {
            code = failure.code;
            answer = GSON.toJson(failure.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            answer = GSON.toJson(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** POST token: a new token for the account's username and password; 401 otherwise. */
    Object login(Request request) throws Failure {
        if (!request.param("username").equals(account.get("username").getAsString())
                || !request.param("password").equals(account.get("password").getAsString())) {
            throw new Failure(401, "invalid_grant");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "bearer");
        return answer;
    }

    // ---- helpers for the endpoints

    JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    /** The first element of the array whose field has that value, or null. */
    static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            JsonElement fieldValue = element.getAsJsonObject().get(field);
            if (fieldValue != null && !fieldValue.isJsonNull() && fieldValue.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static Date parseDate(String text) throws Failure {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new Failure(400, "bad date " + text);
        }
    }

    static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    /** Text parts of a multipart body, by the name of their Content-Disposition. */
    private static void parseMultipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headersEnd < 0 || nameStart < 0 || nameStart > headersEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(headersEnd + 4);
            params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }
}
