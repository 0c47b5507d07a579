/*
 * Stand-in for the app's backend (http://api.example/...), which can't be had here: a small HTTP
 * server on 127.0.0.1 that computes each answer from the request and its settings (data folder,
 * latest version, lowest version still allowed, APK file). Runs and tests reach it through the
 * http.proxyHost / http.proxyPort system properties, so the app keeps its own URLs.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final String BASE = "http://api.example";
    private static final Pattern HOMEPIC = Pattern.compile("/api/userapp/homepic/[^/]+/4/[^/]+/");
    private static final Pattern CHECKUPDATE = Pattern.compile("/api/userapp/checkupdate/[^/]+/4/[^/]+/");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** Holds pics/, the banner images. */
    public volatile File dataDir;
    public volatile String latestVersion;
    public volatile String lowestVersion;
    public volatile File apk;
    /** When set, a download stops half way and the connection is dropped. */
    public volatile boolean failDownloads;
    /** When set, a download is sent chunked, with no length. */
    public volatile boolean chunkedDownloads;
    /** One line a request: method, path, Range header (or -), status. */
    public final List<String> accessLog = Collections.synchronizedList(new ArrayList<String>());

    private HttpServer server;

    public BackendServer(File dataDir, String latestVersion, String lowestVersion, File apk) {
        this.dataDir = dataDir;
        this.latestVersion = latestVersion;
        this.lowestVersion = lowestVersion;
        this.apk = apk;
    }

    /** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy settings at it. */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 500;
        try {
            if (HOMEPIC.matcher(path).matches()) {
                status = send(exchange, 200, homePics());
            } else if (CHECKUPDATE.matcher(path).matches()) {
                status = send(exchange, 200, checkUpdate(query(exchange, "curver")));
            } else if (path.startsWith("/pics/")) {
                status = sendFile(exchange, new File(new File(dataDir, "pics"), path.substring(6)), range, false, false);
            } else if (path.startsWith("/download/") && apk.getName().equals(path.substring(10))) {
                status = sendFile(exchange, apk, range, failDownloads, chunkedDownloads);
            } else {
                status = send(exchange, 404, "not found");
            }
        } finally {
            accessLog.add(exchange.getRequestMethod() + " " + path + " " + (range == null ? "-" : range) + " " + status);
        }
        // Not reached when a download is dropped: the server then closes the connection unfinished.
        exchange.close();
    }

    private String homePics() {
        String[] names = new File(dataDir, "pics").list();
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("{\"homepic\":[");
        for (int i = 0; i < names.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"picurl\":\"").append(BASE).append("/pics/").append(names[i])
                    .append("\",\"clickurl\":\"").append(BASE).append("/page/").append(names[i]).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** force 2 when curver is the latest (or newer), 1 when it is below the lowest allowed, else 0. */
    private String checkUpdate(String curver) {
        int force = compare(curver, latestVersion) >= 0 ? 2 : compare(curver, lowestVersion) < 0 ? 1 : 0;
        return "{\"code\":0,\"update\":{\"force\":" + force + ",\"downloadurl\":\"" + BASE + "/download/"
                + apk.getName() + "\",\"message\":\"发现新版本 " + latestVersion + "\"}}";
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query == null ? "" : query);
        return m.find() ? m.group(1) : "";
    }

    private static int send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        return status;
    }

    /** The file's bytes, or with "Range: bytes=a-b" just those bytes and 206. */
    private static int sendFile(HttpExchange exchange, File file, String range, boolean fail, boolean chunked)
            throws IOException {
        if (!file.isFile()) {
            return send(exchange, 404, "not found");
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long start = 0, end = in.length() - 1;
            int status = 200;
            Matcher m = RANGE.matcher(range == null ? "" : range);
            if (m.matches()) {
                start = Long.parseLong(m.group(1));
                end = m.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(m.group(2)));
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + in.length());
            }
            long length = end - start + 1;
            // A dropped download is sent chunked, so that the client sees the stream end unfinished.
            exchange.sendResponseHeaders(status, fail || chunked ? 0 : length);
            in.seek(start);
            OutputStream out = exchange.getResponseBody();
            byte[] buf = new byte[8192];
            for (long left = fail ? length / 2 : length; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                out.write(buf, 0, n);
                left -= n;
            }
            if (fail) {
                out.flush();
                throw new IOException("download dropped half way");
            }
            return status;
        }
    }
}
