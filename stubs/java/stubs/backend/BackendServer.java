// Stand-in for the app's backend: a small in-memory HTTP server on 127.0.0.1 that serves every path the app
// calls (API.md), the upload store, the web pages, trace posts and the Tencent Cloud one-sentence recognition
// request. The language model, SMS/mail, image/voice generation and third-party sign-in inside it are plain
// stand-ins (see Standin).
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@link #start(int)} (0 = a free port) or alone with
 * {@code java -cp <classes>:gson-2.10.1.jar stubs.backend.BackendServer [port]}.
 */
public final class BackendServer {
    /** One parsed request: form, query and JSON-object values all land in params as strings. */
    static final class Req {
        String path, token;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonElement json;
        byte[] body = new byte[0];
        Store.User user;

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) { return params.containsKey(k); }

        int i(String k, int d) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                return d;
            }
        }

        long l(String k, long d) {
            try {
                return Long.parseLong(p(k).trim());
            } catch (NumberFormatException e) {
                return d;
            }
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(baseUrl);
        api = new Api(store);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. "http://127.0.0.1:PORT" */
    public String baseUrl() { return baseUrl; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code sent to a phone number or mail address, or null. */
    public String lastCode(String phoneOrEmail) { return store.lastCodes.get(phoneOrEmail); }

    /** The user id a session token names, or null. */
    public String userIdOf(String token) {
        synchronized (store) {
            return store.tokens.get(token);
        }
    }

    /** The push device id bound to a user (app/bindPushDevice.do), or null. */
    public String pushDeviceOf(String userId) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            return u == null ? null : u.pushDevice;
        }
    }

    /** The bytes stored under an upload key, or null. */
    public byte[] file(String key) {
        Store.Blob b = store.blobs.get(key);
        return b == null ? null : b.data.clone();
    }

    /** Trace events received at traces.do, each as JSON text. */
    public List<String> traces() {
        synchronized (store) {
            return List.copyOf(store.traces);
        }
    }

    /** Reports and feedback received, each with its kind (e.g. "bot/feedback"), userId and fields. */
    public List<Map<String, String>> feedback() {
        synchronized (store) {
            List<Map<String, String>> r = new ArrayList<>();
            for (Map<String, String> f : store.feedback) r.add(Map.copyOf(f));
            return r;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on " + b.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct.toLowerCase();
            if (path.equals("oss") || path.startsWith("oss/")) {
                oss(ex, method, path.equals("oss") ? "" : path.substring(4), body, ct);
                return;
            }
            if (path.isEmpty() && "POST".equals(method) && ex.getRequestHeaders().getFirst("X-TC-Action") != null) {
                Object out;
                synchronized (store) {
                    out = api.recognise(ex.getRequestHeaders().getFirst("X-TC-Action"),
                            ex.getRequestHeaders().getFirst("Authorization"), parseJson(body));
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(method) && path.endsWith(".html")) {
                page(ex, path, query(ex));
                return;
            }
            Req r = new Req();
            r.path = path;
            r.body = body;
            r.params.putAll(query(ex));
            if (ct.contains("x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), r.params);
            else if (body.length > 0) {
                r.json = parseJson(body);
                if (r.json != null && r.json.isJsonObject())
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet())
                        if (!e.getValue().isJsonNull())
                            r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            String token = ex.getRequestHeaders().getFirst("app-satoken");
            r.token = token == null || token.trim().isEmpty() ? null : token.trim();
            Object out;
            List<String> events = null;
            synchronized (store) {
                if (r.token != null) {
                    String uid = store.tokens.get(r.token);
                    if (uid != null) r.user = store.users.get(uid);
                    else if (!Api.NO_TOKEN.contains(path)) throw new Api.Unauthorized();
                }
                if (path.equals("chat/sendStream.do")) out = events = api.sendStream(r);
                else out = api.handle(r);
            }
            if (events != null) sse(ex, events);
            else if (out == null) sendJson(ex, 404, Api.err(404, "no such path: " + path));
            else if (out instanceof Api.Raw raw) send(ex, 200, raw.type(), raw.data());
            else sendJson(ex, 200, out);
        } catch (Api.Unauthorized e) {
            sendJson(ex, 401, Api.err(401, "请重新登录"));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, Api.err(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void sse(HttpExchange ex, List<String> events) throws IOException, InterruptedException {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream os = ex.getResponseBody()) {
            for (String data : events) {
                os.write(("data: " + data + "\n\n").getBytes(StandardCharsets.UTF_8));
                os.flush();
                Thread.sleep(10);
            }
        } catch (IOException e) {
            // the client closed the stream early; the reply is stored already
        }
    }

    private void sendJson(HttpExchange ex, int status, Object body) {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) ex.getResponseBody().write(data);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static JsonElement parseJson(byte[] body) {
        try {
            return body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> m = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), m);
        return m;
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- upload store

    /** GET serves a key; PUT stores the body under an issued key; POST to the host takes the OSS-style form. */
    private void oss(HttpExchange ex, String method, String key, byte[] body, String ct) {
        switch (method) {
            case "GET", "HEAD" -> {
                Store.Blob b = store.blobs.get(key);
                if (b == null) send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
                else if (method.equals("HEAD")) send(ex, 200, b.type, new byte[0]);
                else send(ex, 200, b.type, b.data);
            }
            case "PUT" -> {
                // A PUT is accepted only because its key was issued earlier; no signature or
                // expiry in the query is checked, whereas OSS rejects a PUT whose signed URL is
                // not valid.
                if (!store.issuedKeys.contains(key)) {
                    send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // The stored type comes from the body's leading bytes through sniff, and the
                // request's Content-Type header is ignored, unlike OSS, which keeps the
                // Content-Type that the upload sends.
                store.putBlob(key, body, sniff(body));
                send(ex, 200, "text/plain", new byte[0]);
            }
            case "POST" -> {
                Map<String, byte[]> parts = multipart(body, ct);
                String k = text(parts.get("key")), policy = text(parts.get("policy"));
                // Only the issued key, the presence of a file part and the signature over the
                // policy text are checked. The policy itself is never decoded, so its expiry and
                // conditions (key prefix, size range) have no effect here, unlike OSS, which
                // enforces them. Any Content-Type form field is ignored, and the type is sniffed
                // from the file's bytes instead.
                if (!store.issuedKeys.contains(k) || parts.get("file") == null
                        || !Api.sign(api.ossSecret, policy).equals(text(parts.get("signature")))) {
                    send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                store.putBlob(k, parts.get("file"), sniff(parts.get("file")));
                send(ex, 204, "text/plain", new byte[0]);
            }
            default -> send(ex, 405, "text/plain", new byte[0]);
        }
    }

    private static String text(byte[] b) { return b == null ? "" : new String(b, StandardCharsets.UTF_8); }

    static String sniff(byte[] d) {
        String head = new String(d, 0, Math.min(12, d.length), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u0089PNG")) return "image/png";
        if (head.startsWith("\u00ff\u00d8")) return "image/jpeg";
        if (head.startsWith("GIF8")) return "image/gif";
        if (head.startsWith("RIFF") && head.endsWith("WEBP")) return "image/webp";
        if (head.startsWith("RIFF") && head.endsWith("WAVE")) return "audio/wav";
        if (head.startsWith("ID3") || d.length > 1 && (d[0] & 0xff) == 0xff && (d[1] & 0xe0) == 0xe0) return "audio/mpeg";
        return "application/octet-stream";
    }

    private static final Pattern PART_NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");

    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher mt = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!mt.find()) return parts;
        byte[] delim = ("--" + mt.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            Matcher nm = PART_NAME.matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
            if (nm.find()) parts.put(nm.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- web pages

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private void page(HttpExchange ex, String path, Map<String, String> q) {
        String out;
        int status = 200;
        // Ad links name the topic in the path (app/topic/<id>.html), as the app appends its own "?user_token=&channel=".
        if (path.matches("app/topic/[^/]+\\.html")) {
            q.put("id", path.substring("app/topic/".length(), path.length() - ".html".length()));
            path = "app/topic.html";
        }
        synchronized (store) {
            switch (path) {
                case "user_agreement.html" -> out = html("用户协议", "<p>欢迎使用Tordania。使用本应用即表示你同意遵守本协议。</p>"
                        + "<p>你发布的角色、评论和瞬间应当遵守法律法规，不得含有违规内容。</p>");
                case "user_privacy.html" -> out = html("隐私政策", "<p>我们只收集提供服务所需的信息：手机号或邮箱、昵称、头像，"
                        + "以及你与角色的对话记录。</p><p>你可以随时在设置中注销账号。</p>");
                case "app/share.html" -> {
                    Store.Share sh = store.shares.get(q.getOrDefault("shareId", ""));
                    Store.Bot b = sh == null ? null : store.bots.get(sh.botId);
                    if (b == null) {
                        status = 404;
                        out = html("分享不存在", "<p>这条分享已失效。</p>");
                        break;
                    }
                    StringBuilder sb = new StringBuilder("<img src=\"" + esc(store.url(b.avatarKey)) + "\" width=\"64\">"
                            + "<p>" + esc(b.intro) + "</p>");
                    for (String id : sh.msgIds.split(",")) {
                        Store.Msg x = store.msgs.get(id.trim());
                        if ("1".equals(id.trim())) sb.append("<p><b>").append(esc(b.name)).append("：</b>").append(esc(b.greeting)).append("</p>");
                        else if (x != null && x.userId.equals(sh.userId))
                            sb.append("<p><b>我：</b>").append(esc(x.input)).append("</p><p><b>").append(esc(b.name))
                                    .append("：</b>").append(esc(Store.shown(x))).append("</p>");
                    }
                    out = html(b.name, sb.toString());
                }
                case "app/topic.html" -> {
                    Map<String, Object> t = null;
                    for (Map<String, Object> x : store.topics) if (x.get("id").equals(q.get("id"))) t = x;
                    if (t == null) {
                        status = 404;
                        out = html("活动不存在", "<p>这个活动已结束。</p>");
                        break;
                    }
                    StringBuilder sb = new StringBuilder("<p>" + esc((String) t.get("intro")) + "</p><ul>");
                    for (Object id : (List<?>) t.get("botIds")) {
                        Store.Bot b = store.bots.get((String) id);
                        if (b != null && store.isPublic(b))
                            sb.append("<li><a href=\"javascript:Android.chat('").append(esc(b.id)).append("')\">")
                                    .append(esc(b.name)).append("</a> ").append(esc(b.intro)).append("</li>");
                    }
                    out = html((String) t.get("title"), sb + "</ul><p><a href=\"javascript:Android.home()\">返回首页</a></p>");
                }
                default -> {
                    status = 404;
                    out = html("页面不存在", "");
                }
            }
        }
        send(ex, status, "text/html; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
    }
}
