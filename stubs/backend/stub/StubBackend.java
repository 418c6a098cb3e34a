// Stand-in for the app's real web service, which can't be had here.
// Serves the service list, clip downloads, icons and the game ranking from a data folder.
// Run from the repo root: java stubs/backend/stub/StubBackend.java
// (system properties stub.port, default 18765, and stub.data, default stubs/backend/data).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend implements HttpHandler {

    private static final Pattern OBJECT = Pattern.compile("\\{[^}]*\\}");
    private static final Pattern PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"");

    private final File data;
    // Scores live in memory only; the data folder is never written.
    private final List<Map<String, String>> scores = new ArrayList<>();

    private StubBackend(File data) throws IOException {
        this.data = data;
        String seed = read(new File(data, "scores.json"));
        Matcher m = OBJECT.matcher(seed);
        while (m.find()) {
            Map<String, String> score = fields(PAIR.matcher(m.group()));
            if (valid(score)) scores.add(score);
        }
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StubBackend(dataDir));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stub.port", "18765"));
        File dataDir = new File(System.getProperty("stub.data", "stubs/backend/data"));
        HttpServer server = start(port, dataDir);
        System.out.println("stub backend on http://127.0.0.1:" + server.getAddress().getPort()
                + "/services, data " + dataDir.getAbsolutePath());
        // The pool threads are daemons, so keep the main thread alive until killed.
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        int status;
        try {
            status = route(ex, path, query(query));
        } catch (Exception e) {
            status = send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " -> " + status);
        System.out.flush();
    }

    private int route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.equals("/services")) {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            String doc = read(new File(data, "services.json")).replace("{{base}}", "http://" + host);
            return send(ex, 200, "application/json", doc.getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/download")) {
            String champion = q.get("champion"), language = q.get("language"), file = q.get("filename");
            if (!safe(champion) || !safe(language) || !safe(file)) return text(ex, 404, "not found");
            return sendFile(ex, new File(data, "clips/" + language + "/" + champion + "/" + file));
        }
        if (path.startsWith("/thumbs/")) {
            String icon = path.substring("/thumbs/".length());
            if (icon.isEmpty() || icon.contains("..") || icon.contains("\\")) return text(ex, 404, "not found");
            return sendFile(ex, new File(data, "thumbs/" + icon));
        }
        if (path.equals("/ranking")) {
            String action = String.valueOf(q.get("action"));
            if (action.equals("ranking") && q.get("language") != null) return ranking(ex, q.get("language"));
            if (action.equals("submit") && ex.getRequestMethod().equals("POST")) return submit(ex);
            return text(ex, 400, "bad request");
        }
        return text(ex, 404, "not found");
    }

    // Best score first. The key picks every score, the "ALL" scores, or one locale's scores.
    private int ranking(HttpExchange ex, String key) throws IOException {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (scores) {
            for (Map<String, String> s : scores) {
                String lang = s.get("language");
                if (key.equals("game_ranking_global")
                        || (key.equals("game_settings_languages_all") && lang.equals("ALL"))
                        || key.equals(lang)) list.add(s);
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(b.get("score")), Long.parseLong(a.get("score"))));
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> s : list) {
            if (json.length() > 1) json.append(",");
            json.append("{\"name\":\"").append(esc(s.get("name")))
                    .append("\",\"language\":\"").append(esc(s.get("language")))
                    .append("\",\"score\":\"").append(s.get("score"))
                    .append("\",\"mods\":\"").append(s.get("mods")).append("\"}");
        }
        return send(ex, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    private int submit(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) return text(ex, 400, "multipart/form-data expected");
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        Map<String, String> form = multipart(ex.getRequestBody().readAllBytes(), boundary);
        if (!valid(form) || !String.valueOf(form.get("install_id")).matches("[\\w.-]{1,100}")) {
            return text(ex, 400, "missing or bad fields");
        }
        for (String id : read(new File(data, "banned.txt")).split("\\s+")) {
            if (id.equals(form.get("install_id"))) return text(ex, 401, "cheating");
        }
        synchronized (scores) {
            scores.add(form);
        }
        return text(ex, 200, "OK");
    }

    // Splits the body on the boundary; each part is headers, a blank line, then the value.
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> form = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static boolean valid(Map<String, String> s) {
        return String.valueOf(s.get("name")).matches("[A-Za-z0-9]{1,40}")
                && String.valueOf(s.get("language")).matches("ALL|[a-z]{2}_[A-Z]{2}")
                && String.valueOf(s.get("score")).matches("\\d{1,9}")
                && String.valueOf(s.get("mods")).matches("[0-3]");
    }

    private static boolean safe(String part) {
        return part != null && !part.isEmpty() && !part.contains("..") && !part.contains("/") && !part.contains("\\");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static Map<String, String> fields(Matcher m) {
        Map<String, String> map = new HashMap<>();
        while (m.find()) map.put(m.group(1), m.group(2));
        return map;
    }

    private static String read(File file) throws IOException {
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static int sendFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) return text(ex, 404, "not found");
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".ogg") ? "audio/ogg"
                : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        return send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static int text(HttpExchange ex, int status, String body) throws IOException {
        return send(ex, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        return status;
    }
}
