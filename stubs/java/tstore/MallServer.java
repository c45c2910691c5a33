/*
 * Replacement for the app's server (tstoreManage), which no machine here answers: a small HTTP
 * server on the JDK's com.sun.net.httpserver, for runs and tests on this machine. It serves
 * /tstoreManage/<path> for the paths that the app's tasks and pages call, any image path with one
 * plain placeholder PNG, and /Weather/Weather?city= for the weather. Start it with
 * `main [port]`, or from a test with start(0) (a free port) and stop().
 */
package tstore;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class MallServer {

    /** Answers one path: a String is sent as an HTML page, bytes as a file, anything else as JSON. */
    public interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    public static final String CONTEXT = "/tstoreManage/";
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final byte[] placeholder;
    public final Catalogue catalogue;
    public final Accounts accounts;

    private MallServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        placeholder = placeholderPng();
        catalogue = new Catalogue(this);
        accounts = new Accounts(this);
    }

    public static MallServer start(int port) throws IOException {
        MallServer server = new MallServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL of the app's server, for the setting mall.server. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
    }

    /** The URL prefix of the weather, for the setting mall.weather. */
    public String weatherBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/Weather/Weather?city=";
    }

    /** An absolute URL on this server for an image path such as "upload/goods/1.jpg". */
    public String image(String path) {
        return base() + path;
    }

    /** Registers the handler of one path below /tstoreManage/, e.g. "app/user/login.do". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The reply of one path's handler, for a part of this server that needs another's, or null. */
    public Object call(String path, Map<String, String> params) throws Exception {
        Handler handler = routes.get(path);
        return handler == null ? null : handler.handle(params);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String lower = path.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                send(ex, 200, "image/png", placeholder);
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            Handler handler = null;
            if (path.equals("/Weather/Weather")) {
                handler = routes.get("Weather/Weather");
            } else if (path.startsWith(CONTEXT)) {
                handler = routes.get(path.substring(CONTEXT.length()));
            }
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply = handler.handle(params);
            if (reply instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) reply);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, new Color(0xB0, 0xC4, 0xDE).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        MallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("mall server replacement at " + server.base());
        System.out.println("weather at " + server.weatherBase());
    }
}
