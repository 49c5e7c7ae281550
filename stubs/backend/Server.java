// Stands in for the app's REST backend (the server behind api/APIRequests): HTTP, request parsing, routing, files
// (uploads, and the seed's placeholder pictures in media/).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\""), FILE = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final State state;

    private Server(int port) throws IOException {
        String dir = System.getProperty("uploads");
        state = new State(dir == null ? Files.createTempDirectory("uploads") : Files.createDirectories(Paths.get(dir)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8089"));
        start(port);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Object reply;
        InputStream media;
        int code = 200;
        try {
            if (path.startsWith("uploads/")) {
                Path f = state.uploads.resolve(path.substring(8)).normalize();
                if (f.startsWith(state.uploads) && Files.isRegularFile(f)) {
                    send(ex, 200, Files.probeContentType(f), Files.readAllBytes(f));
                    return;
                }
                reply = null;
            } else if (path.matches("[\\w/-]+\\.(png|jpg)") && (media = Server.class.getResourceAsStream("/backend/media/" + path)) != null) {
                try (InputStream in = media) {
                    send(ex, 200, URLConnection.guessContentTypeFromName(path), in.readAllBytes());
                }
                return;
            } else {
                Req req = new Req(ex);
                synchronized (state) {
                    reply = state.call(path, req);
                }
            }
            if (reply == null) {
                code = 404;
                reply = State.obj("success", 0, "message", "Not found: /" + path);
            }
        } catch (Exception e) {
            reply = State.obj("success", 0, "message", "Bad request: " + e);
        }
        // Item pictures go out as full addresses at the host that the request came in at, as the app loads them.
        String json = State.GSON.toJson(reply).replaceAll("(\"ta_sto_item_image\":\")(?!https?://|\")",
                "$1http://" + Matcher.quoteReplacement(ex.getRequestHeaders().getFirst("Host")) + "/");
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** An uploaded file part. */
    static class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** Fields from the query, a form-urlencoded or multipart body; repeated names keep every value. */
    static class Req {
        final Map<String, List<String>> fields = new HashMap<>();
        final Map<String, List<Upload>> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/") && m.find()) multipart(body, m.group(1));
            else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                add(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private void add(String k, String v) {
            fields.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        private void multipart(byte[] b, String boundary) {
            byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), end = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, dash, 0);
            while (pos >= 0) {
                pos += dash.length;
                if (pos + 2 > b.length || b[pos] == '-' && b[pos + 1] == '-') return;
                int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                int next = head < 0 ? -1 : indexOf(b, end, head + 4);
                if (next < 0) return;
                String headers = new String(b, pos, head - pos, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, head + 4, next);
                Matcher n = NAME.matcher(headers), f = FILE.matcher(headers);
                if (n.find()) {
                    if (f.find()) files.computeIfAbsent(n.group(1), x -> new ArrayList<>()).add(new Upload(f.group(1), data));
                    else add(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
                pos = next + 2;
            }
        }

        private static int indexOf(byte[] b, byte[] p, int from) {
            outer:
            for (int i = from; i <= b.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }

        String get(String k) {
            List<String> v = fields.get(k);
            return v == null ? null : v.get(0);
        }

        List<String> all(String k) {
            return fields.getOrDefault(k, Collections.emptyList());
        }

        List<Upload> files(String k) {
            return files.getOrDefault(k, Collections.emptyList());
        }
    }
}
