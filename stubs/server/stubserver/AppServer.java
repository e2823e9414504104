// Backend stand-in: the app's HTTP API (9528), file service (9997) and chat socket (10086) on 127.0.0.1, over in-memory data.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * start() is idempotent; reset() reloads the seed; data() is the live model. Actions are registered by name
 * (without regard to case) by the area classes listed in the static block; add an area there.
 * Robolectric may load this class once per sandbox: start() in one copy first stops a copy that holds the
 * ports (through its "stubserver-owner" thread), so the copy of the running test serves.
 */
public final class AppServer {
    public static final String HOST = System.getProperty("server.host", "127.0.0.1");
    public static final int API_PORT = 9528, FILE_PORT = 9997, CHAT_PORT = 10086;

    /** An action: computes the reply (a JSON-able object, or a String sent as is) from the request and data. */
    public interface Action {
        Object run(Req r) throws Exception;
    }

    private static final Map<String, Action> ACTIONS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        UserActions.register();
        ContentActions.register();
        ChatActions.register();
        WalletActions.register();
        UserDetailActions.register();
        TeacherActions.register();
        MessageActions.register();
        SubjectActions.register();
        OrderActions.register();
        CollectActions.register();
    }

    private static volatile Data data;
    private static HttpServer api, files;
    private static ServerSocket chat;
    private static ExecutorService pool;
    private static Thread owner;

    private AppServer() {
    }

    public static void action(String name, Action a) {
        ACTIONS.put(name, a);
    }

    public static synchronized void start() {
        if (api != null) return;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("stubserver-owner".equals(t.getName()) && t.isAlive()) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        if (data == null) data = Data.load();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-worker");
            t.setDaemon(true);
            return t;
        });
        try {
            InetAddress lo = InetAddress.getByName(HOST);
            api = HttpServer.create(new InetSocketAddress(lo, API_PORT), 50);
            api.createContext("/", AppServer::handleApi);
            api.setExecutor(pool);
            files = HttpServer.create(new InetSocketAddress(lo, FILE_PORT), 50);
            files.createContext("/", FileActions::handle);
            files.setExecutor(pool);
            chat = new ServerSocket();
            chat.setReuseAddress(true);
            chat.bind(new InetSocketAddress(lo, CHAT_PORT), 50);
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("stubserver: cannot listen on " + HOST + " ports 9528/9997/10086", e);
        }
        api.start();
        files.start();
        final ServerSocket ss = chat;
        daemon("stubserver-chat", () -> {
            while (!ss.isClosed()) {
                try {
                    final Socket s = ss.accept();
                    pool.execute(() -> ChatActions.serve(s));
                } catch (Exception e) {
                    if (!ss.isClosed()) e.printStackTrace();
                }
            }
        });
        owner = daemon("stubserver-owner", () -> {
            try {
                while (true) Thread.sleep(3_600_000L);
            } catch (InterruptedException e) {
                stop();
            }
        });
    }

    public static synchronized void stop() {
        if (api != null) api.stop(0);
        if (files != null) files.stop(0);
        try {
            if (chat != null) chat.close();
        } catch (IOException ignored) {
        }
        if (pool != null) pool.shutdownNow();
        api = files = null;
        chat = null;
        pool = null;
        Thread o = owner;
        owner = null;
        if (o != null && o != Thread.currentThread()) o.interrupt();
    }

    /** Drops every change (users, uploads, messages, codes) and reloads the seed. */
    public static synchronized void reset() {
        data = Data.load();
    }

    public static Data data() {
        if (data == null) {
            synchronized (AppServer.class) {
                if (data == null) data = Data.load();
            }
        }
        return data;
    }

    /** The user with this LoginName or Mobile, or null (the live row: changes show in the server). */
    public static JSONObject user(String loginName) {
        return data().user(loginName);
    }

    private static Thread daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static void handleApi(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestURI().getPath().equalsIgnoreCase("/APP_Action.ashx")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            Req r = new Req(ex.getRequestMethod(), params(ex), data());
            String name = r.str("action");
            Action a = ACTIONS.get(name);
            Object out;
            if (a == null) {
                System.err.println("stubserver: no action '" + name + "' (" + ex.getRequestURI() + ")");
                out = Req.fail("未知的接口：" + name);
            } else {
                synchronized (r.data) {
                    out = a.run(r);
                }
            }
            String body = out instanceof String ? (String) out
                    : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
            send(ex, 200, "application/json; charset=utf-8", body);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "stubserver error: " + t);
        }
    }

    /** Query string and (form) body merged into one map whose names ignore case; the query wins. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q.getBytes(StandardCharsets.UTF_8), m);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0 && (type == null || !type.toLowerCase().contains("multipart"))) parseForm(body, m);
        return m;
    }

    static void parseForm(byte[] raw, Map<String, String> into) {
        int start = 0;
        for (int i = 0; i <= raw.length; i++) {
            if (i == raw.length || raw[i] == '&') {
                int eq = start;
                while (eq < i && raw[eq] != '=') eq++;
                String name = decode(raw, start, eq);
                String value = eq < i ? decode(raw, eq + 1, i) : "";
                if (!name.isEmpty() && !into.containsKey(name)) into.put(name, value);
                start = i + 1;
            }
        }
    }

    /** URL-decodes bytes to UTF-8 text; '+' is a space, a malformed %-escape stays as it is. */
    static String decode(byte[] b, int from, int to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = from; i < to; i++) {
            int h = i + 2 < to ? Character.digit(b[i + 1], 16) : -1, l = i + 2 < to ? Character.digit(b[i + 2], 16) : -1;
            if (b[i] == '+') out.write(' ');
            else if (b[i] == '%' && h >= 0 && l >= 0) {
                out.write(h * 16 + l);
                i += 2;
            } else out.write(b[i]);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }
}
