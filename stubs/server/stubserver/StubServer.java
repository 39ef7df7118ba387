// Stand-in for the app's HTTP server (http://203.0.113.10:80), on 127.0.0.1 only; the JVM reaches it through http.proxyHost/http.proxyPort.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Accepts both plain paths ("/ApiConsole/mp/reglogin") and the absolute form a proxy client sends
 * ("http://203.0.113.10:80/ApiConsole/mp/reglogin"). Serves JSON endpoints (Api), generated PNGs
 * under /images/, the update APK under /files/app.apk, uploads under /uploads/ and two small HTML
 * pages under /app/.
 */
public final class StubServer {

    /**
     * Answers every request on the loopback address from one handler. The handler first merges
     * query parameters with URL-encoded or multipart form fields, the form values overriding the
     * query ones. It then answers /images/ with a generated PNG and /app/ with a small HTML page.
     * Any path held in the store's files, including the zip placed there at construction, gets
     * that blob back, read under the store's monitor. Everything else goes to Api.handle as JSON,
     * which gives a JSON 404 when it returns null and a JSON 500 on a runtime exception.
     */
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Api api = new Api(store);

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        synchronized (store) {
            store.files.put("files/app.apk", new Store.Blob("application/vnd.android.package-archive", apk(store.version.getString("version_code"))));
        }
    }

    /** Starts on the given port of 127.0.0.1; 0 picks any free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] a) {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0);
        System.out.println("stub server on 127.0.0.1:" + s.port());
    }

    // ---- request handling -------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            if (!path.startsWith("/")) path = "/" + path;
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            List<Multipart.Part> uploads = new ArrayList<>();
            parseForm(uri.getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = Multipart.boundary(type);
            if (boundary != null) {
                Multipart m = Multipart.parse(body, boundary);
                params.putAll(m.fields);
                uploads.addAll(m.files);
            } else if (body.length > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/app/")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>分享</title></head><body><p>" + (path.contains("invite")
                        ? "邀请码：" + params.getOrDefault("invitor_code", "") : "动态分享") + "</p></body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Store.Blob blob;
            synchronized (store) {
                blob = store.files.get(path.substring(1));
            }
            if (blob != null) {
                send(ex, 200, blob.type, blob.data);
                return;
            }
            Map<String, Object> answer = api.handle(path, params, uploads);
            if (answer == null) {
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("code", 404);
                none.put("info", "接口不存在");
                send(ex, 404, "application/json;charset=utf-8", JSON.toJSONString(none).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", "{\"code\":500,\"info\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- generated files --------------------------------------------------------------------

    /** A 96x96 PNG whose colours follow the file name, so each seed image looks different. */
    static byte[] png(String name) throws IOException {
        int w = 96, h = 96, seed = name.hashCode();
        int r = 80 + (seed & 0x7f), g = 80 + ((seed >> 8) & 0x7f), b = 80 + ((seed >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                boolean band = Math.abs(x - y) < 12;
                raw.write(band ? 255 : r);
                raw.write(band ? 255 : g);
                raw.write(band ? 255 : b);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The update package: a zip laid out like an APK, with placeholder contents. */
    static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.calmemex.wxsproject\" versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[4096]);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\n".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
