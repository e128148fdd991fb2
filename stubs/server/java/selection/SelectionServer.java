package selection;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * STAND-IN for the selection API server that the app calls through Retrofit
 * (restful/SelectionApiService, base URL restful/Api.URL_BASE). The real server is not available;
 * this one serves sample data from a folder, for tests and for running the app by hand.
 *
 * <p>Data folder layout (all files UTF-8 JSON):
 * <ul>
 *   <li>{@code home.json}: the homeBlocks reply as is, a list of Blocks.</li>
 *   <li>{@code collections.json}: a list of album collections (CardItem fields plus banner), each
 *       with an {@code id} and an {@code albumIds} list naming its albums in order.</li>
 *   <li>{@code albums.json}: a list of albums (Album fields), each with an {@code id} and a
 *       {@code postIds} list naming its posts in order.</li>
 *   <li>{@code posts.json}: a list of posts (Post fields, pages included), each with an {@code id}.</li>
 *   <li>{@code images/NAME.png}: images, served under {@code /images/NAME.png}.</li>
 * </ul>
 * The link lists ({@code albumIds}, {@code postIds}) are left out of the replies. Any string
 * {@value #BASE_TOKEN} in the data is replaced with {@link #baseUrl()} when served, so image and
 * report URLs point at this server.
 *
 * <p>Endpoints (GET only):
 * <ul>
 *   <li>{@code /selection/api/homeBlocks}</li>
 *   <li>{@code /selection/api/album?albumId=}, {@code /selection/api/albums?albumCollectionId=},
 *       {@code /selection/api/albumCollection?albumCollectionId=}, {@code /selection/api/post?postId=},
 *       {@code /selection/api/posts?albumId=}: 400 when the parameter is missing, 404 when the id
 *       is unknown.</li>
 *   <li>{@code /images/NAME.png}: the file, or 404.</li>
 *   <li>{@code /report/...}: 200 "ok"; the report is logged (pvReport, clickReport, buyReport,
 *       pvMonitor URLs in the data point here).</li>
 *   <li>{@code /buy/...}: a small 200 HTML page (a buy URL in the data may point here).</li>
 * </ul>
 * Each request line (method, path and query, so the app's common parameters locale, res, ptf,
 * deviceId, operator and appVer show) is printed to stdout with its status, and its URI is kept
 * in {@link #requests()}.
 */
public final class SelectionServer {

    /** Placeholder in the data that is replaced with the base URL ("http://127.0.0.1:PORT/"). */
    public static final String BASE_TOKEN = "{BASE}";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9_.-]+\\.png");
    private static final String API = "/selection/api/";

    private final File dataDir;
    private final ObjectMapper mapper = new ObjectMapper();
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    private JsonNode home;
    private final Map<String, ObjectNode> collections = new LinkedHashMap<String, ObjectNode>();
    private final Map<String, ObjectNode> albums = new LinkedHashMap<String, ObjectNode>();
    private final Map<String, ObjectNode> posts = new LinkedHashMap<String, ObjectNode>();

    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    private SelectionServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Loads the data folder (failing on a missing file, a duplicate id or a dangling link) and
     * starts serving on 127.0.0.1:port; port 0 picks a free port.
     */
    public static SelectionServer start(File dataDir, int port) throws IOException {
        SelectionServer s = new SelectionServer(dataDir);
        s.load();
        s.listen(port);
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The request URIs received so far (path and raw query), oldest first. */
    public List<String> requests() {
        return Collections.unmodifiableList(new ArrayList<String>(requests));
    }

    public void clearRequests() {
        requests.clear();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            executor = null;
        }
    }

    // ---------------------------------------------------------------------------------- data

    private void load() throws IOException {
        home = readJson("home.json");
        if (!home.isArray()) {
            throw new IOException("home.json: expected a list of blocks");
        }
        index("collections.json", collections);
        index("albums.json", albums);
        index("posts.json", posts);
        checkLinks(collections, "albumIds", albums, "collection", "album");
        checkLinks(albums, "postIds", posts, "album", "post");
    }

    private JsonNode readJson(String name) throws IOException {
        File f = new File(dataDir, name);
        if (!f.isFile()) {
            throw new IOException("missing data file " + f.getAbsolutePath());
        }
        return mapper.readTree(f);
    }

    private void index(String file, Map<String, ObjectNode> into) throws IOException {
        JsonNode list = readJson(file);
        if (!list.isArray()) {
            throw new IOException(file + ": expected a list");
        }
        for (JsonNode n : list) {
            String id = n.path("id").asText(null);
            if (!n.isObject() || id == null || id.isEmpty()) {
                throw new IOException(file + ": an entry has no id: " + n);
            }
            if (into.put(id, (ObjectNode) n) != null) {
                throw new IOException(file + ": duplicate id " + id);
            }
        }
    }

    private static void checkLinks(Map<String, ObjectNode> parents, String field,
                                   Map<String, ObjectNode> children, String parentKind,
                                   String childKind) throws IOException {
        for (Map.Entry<String, ObjectNode> e : parents.entrySet()) {
            for (JsonNode id : e.getValue().path(field)) {
                if (!children.containsKey(id.asText())) {
                    throw new IOException(parentKind + " " + e.getKey() + " names unknown "
                            + childKind + " " + id.asText());
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------- http

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final AtomicInteger n = new AtomicInteger();
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "selection-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    dispatch(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", bytes("error: " + e));
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + port() + "/";
    }

    private void dispatch(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath();
        String query = uri.getRawQuery();
        requests.add(query == null ? path : path + "?" + query);

        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", bytes("GET only"));
            return;
        }
        Map<String, String> q = parseQuery(query);

        if (path.startsWith(API)) {
            api(ex, path.substring(API.length()), q);
        } else if (path.startsWith("/images/")) {
            String name = path.substring("/images/".length());
            File f = new File(new File(dataDir, "images"), name);
            if (IMAGE_NAME.matcher(name).matches() && f.isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", bytes("no image " + name));
            }
        } else if (path.startsWith("/report/")) {
            System.out.println("[selection] REPORT " + path.substring("/report/".length())
                    + (query == null ? "" : "?" + query));
            send(ex, 200, "text/plain", bytes("ok"));
        } else if (path.startsWith("/buy/")) {
            send(ex, 200, "text/html; charset=utf-8",
                    bytes("<html><body><h1>Stand-in shop</h1><p>" + path + "</p></body></html>"));
        } else {
            send(ex, 404, "text/plain", bytes("not found"));
        }
    }

    private void api(HttpExchange ex, String endpoint, Map<String, String> q) throws IOException {
        if (endpoint.equals("homeBlocks")) {
            json(ex, home);
        } else if (endpoint.equals("album")) {
            ObjectNode a = lookup(ex, albums, q, "albumId");
            if (a != null) {
                json(ex, strip(a, "postIds"));
            }
        } else if (endpoint.equals("albums")) {
            ObjectNode c = lookup(ex, collections, q, "albumCollectionId");
            if (c != null) {
                json(ex, children(c, "albumIds", albums, "postIds"));
            }
        } else if (endpoint.equals("albumCollection")) {
            ObjectNode c = lookup(ex, collections, q, "albumCollectionId");
            if (c != null) {
                json(ex, strip(c, "albumIds"));
            }
        } else if (endpoint.equals("post")) {
            ObjectNode p = lookup(ex, posts, q, "postId");
            if (p != null) {
                json(ex, p);
            }
        } else if (endpoint.equals("posts")) {
            ObjectNode a = lookup(ex, albums, q, "albumId");
            if (a != null) {
                json(ex, children(a, "postIds", posts, null));
            }
        } else {
            send(ex, 404, "text/plain", bytes("unknown endpoint " + endpoint));
        }
    }

    /** Finds the entry named by query parameter param; answers 400 or 404 and returns null if none. */
    private ObjectNode lookup(HttpExchange ex, Map<String, ObjectNode> table, Map<String, String> q,
                              String param) throws IOException {
        String id = q.get(param);
        if (id == null || id.isEmpty()) {
            send(ex, 400, "text/plain", bytes("missing query parameter " + param));
            return null;
        }
        ObjectNode n = table.get(id);
        if (n == null) {
            send(ex, 404, "text/plain", bytes("unknown " + param + " " + id));
        }
        return n;
    }

    private ArrayNode children(ObjectNode parent, String field, Map<String, ObjectNode> table,
                               String stripField) {
        ArrayNode out = mapper.createArrayNode();
        for (JsonNode id : parent.path(field)) {
            ObjectNode child = table.get(id.asText());
            out.add(stripField == null ? child : strip(child, stripField));
        }
        return out;
    }

    private static ObjectNode strip(ObjectNode n, String field) {
        ObjectNode copy = n.deepCopy();
        copy.remove(field);
        return copy;
    }

    private void json(HttpExchange ex, JsonNode body) throws IOException {
        String text = mapper.writeValueAsString(body).replace(BASE_TOKEN, baseUrl);
        send(ex, 200, "application/json; charset=utf-8", bytes(text));
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        System.out.println("[selection] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                + (query == null ? "" : "?" + query) + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(UTF8);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = decode(k);
            if (!q.containsKey(k)) {
                q.put(k, decode(v));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Usage: SelectionServer [dataDir [port]]; defaults stubs/server/data and 8080. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        final SelectionServer s = start(dir, port);
        System.out.println("[selection] serving " + dir.getAbsolutePath() + " at " + s.baseUrl()
                + " (run the app with -Dbrood.api.base=" + s.baseUrl() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                s.stop();
            }
        }));
        Thread.currentThread().join();
    }
}
