/*
 * Stand-in for the school's REST server and web site, which cannot be reached from here: a small
 * HTTP server on this machine that answers the app's calls from state it keeps in memory, seeded
 * from seed.json beside this file, and stores what the app sends so that later reads show it.
 * Start it with its main (see the README) or in-process with start(0).
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** Seconds an issued access token lives. */
    public static final long TOKEN_LIFETIME = 3600;

    final ObjectMapper mapper = new ObjectMapper();
    public final ObjectNode state;
    /** Codes, access tokens and refresh tokens this server issued, each to a user id. */
    final Map<String, Integer> codes = new ConcurrentHashMap<>();
    final Map<String, Integer> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Integer> refreshTokens = new ConcurrentHashMap<>();
    /** Objects stored through the S3 stand-in, by bucket/key. */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger(10000);
    /** The headers of the last call, as the app sent them. */
    public volatile Map<String, List<String>> lastHeaders;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public StandInServer() throws IOException {
        try (InputStream seed = StandInServer.class.getResourceAsStream("seed.json")) {
            state = (ObjectNode) mapper.readTree(seed);
        }
        Routes.install(this);
        Attempts.install(this);
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app is pointed at, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.url());
    }

    interface Handler {
        Object handle(Request request) throws IOException;
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pattern), handler));
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** One call: its path groups, query and form fields, body and the signed-in user. */
    public final class Request {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query;
        final byte[] body;
        Map<String, String> form;

        Request(HttpExchange exchange, Matcher path, byte[] body) {
            this.exchange = exchange;
            this.path = path;
            this.query = parse(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        String group(int i) {
            return path.group(i);
        }

        int intGroup(int i) {
            return Integer.parseInt(path.group(i));
        }

        String form(String name) {
            if (form == null) {
                form = parse(new String(body, StandardCharsets.UTF_8));
            }
            return form.get(name);
        }

        Map<String, String> formFields() {
            form("");
            return form;
        }

        JsonNode json() throws IOException {
            return body.length == 0 ? mapper.createObjectNode() : mapper.readTree(body);
        }

        /** The user whose access token came with the call; 401 when there is none or it is unknown. */
        ObjectNode user() {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Integer uid = auth == null ? null : accessTokens.get(auth.replace("Bearer ", ""));
            if (uid == null) {
                throw new HttpError(401, "The access token provided has expired");
            }
            return Data.user(state, uid);
        }
    }

    /** A reply with a status other than 200, or a redirect. */
    static final class HttpError extends RuntimeException {
        final int status;
        final String location;

        HttpError(int status, String message) {
            this(status, message, null);
        }

        HttpError(int status, String message, String location) {
            super(message);
            this.status = status;
            this.location = location;
        }
    }

    /** Raw bytes with their content type, for pages and media. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            lastHeaders = new LinkedHashMap<>(exchange.getRequestHeaders());
            String path = exchange.getRequestURI().getPath();
            Object reply = null;
            boolean found = false;
            synchronized (state) {
                for (Route route : routes) {
                    Matcher m = route.path.matcher(path);
                    if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                        reply = route.handler.handle(new Request(exchange, m, body));
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                throw new HttpError(404, "No route for " + exchange.getRequestMethod() + " " + path);
            }
            if (reply instanceof Raw) {
                send(exchange, 200, ((Raw) reply).type, ((Raw) reply).bytes);
            } else {
                send(exchange, 200, "application/json", mapper.writeValueAsBytes(reply));
            }
        } catch (HttpError e) {
            if (e.location != null) {
                exchange.getResponseHeaders().set("Location", e.location);
            }
            if (e.status == 401) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\", error_description=\"" + e.getMessage() + "\"");
            }
            ObjectNode error = mapper.createObjectNode().put("error", e.getMessage());
            send(exchange, e.status, "application/json", mapper.writeValueAsBytes(error));
        } catch (RuntimeException e) {
            ObjectNode error = mapper.createObjectNode().put("error", String.valueOf(e));
            send(exchange, 400, "application/json", mapper.writeValueAsBytes(error));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    String issueToken(Map<String, Integer> tokens, int uid) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        return token;
    }

    /** A new id for something the app adds. */
    int nextId() {
        return ids.incrementAndGet();
    }

    ArrayNode array() {
        return mapper.createArrayNode();
    }

    ObjectNode object() {
        return mapper.createObjectNode();
    }
}
