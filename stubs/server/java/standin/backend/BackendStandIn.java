// Backend stand-in for tests and the start command: the HTTP server, request parsing and dispatch.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small working replacement of the app's backend on this machine, written from the app's
 * callers (see ../shared/SERVER_API.md): the REST paths under rest/, the legacy commands
 * {@code <servlet>?cmd=<Command>} on any of the servlet names, the sync, uploads and downloads,
 * and the few server pages the WebViews open. Data lives in memory.
 *
 * <p>Seed data: if the system property {@code standin.seed} names a JSON file, it is loaded at
 * start; each top-level member is a collection ("users", "childcares", "rooms", "kids", "staff",
 * ...) holding an array of objects. No seed file is required: accounts are made by sign-up.
 */
public final class BackendStandIn {
    static final Set<String> SERVLETS = Set.of("Cmd", "CmdA", "CmdW", "CmdListA", "CmdPostA", "Upload", "GetCmd");

    final Store store = new Store();
    final Accounts accounts = new Accounts(this);
    final Rest rest = new Rest();
    final Legacy legacy = new Legacy(this);
    final Sync sync = new Sync(this);
    final Pages pages = new Pages(this);
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final AtomicInteger serving = new AtomicInteger(); // requests taken and not yet answered

    private BackendStandIn(int port) throws IOException {
        String seed = System.getProperty("standin.seed");
        if (seed != null && !seed.isBlank()) store.seed(Path.of(seed));
        accounts.routes(rest);
        RestChildcares.routes(this, rest);
        new Billing(this).routes(rest);
        new Enrollment(this).routes(rest);
        RestMisc.routes(this, rest);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            serving.incrementAndGet();
            try { exchange(ex); } finally { serving.decrementAndGet(); }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the given port of 127.0.0.1; 0 picks any free port. */
    public static BackendStandIn start(int port) {
        try {
            return new BackendStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in: " + e.getMessage(), e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/": the app prepends it to its relative paths. */
    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** Whether a request is still being answered (the start command waits for its answer). */
    public boolean busy() { return serving.get() > 0; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last two-factor code the server made for this login (null if none is pending). */
    public String twoFactorCode(String login) { synchronized (store) { return accounts.pendingCode(login); } }

    /** A test's own call: the account of this login is on this price model (BCPreferences.PRICEMODEL_*; accounts start freemium). */
    public void setPriceModel(String login, int priceModel) {
        synchronized (store) { JsonObject u = accounts.account(login); if (u != null) u.addProperty("priceM", priceModel); }
    }

    /** The answers to a childcare's survey it holds, as the app sent them (no screen of the app reads them back). */
    public List<String> surveyAnswers(long ccid) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject a : store.list("surveyAnswers", x -> Store.num(x, "ccid") == ccid)) out.add(Store.str(a, "survey"));
            return out;
        }
    }

    /** Ends a session at once, as its expiry would. */
    public void expireSession(String key) { synchronized (store) { accounts.expire(key); } }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        BackendStandIn server = start(port);
        System.out.println("Backend stand-in listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req q = parse(ex);
            synchronized (store) { resp = dispatch(q); }
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.error(500, "SERVER_ERROR", String.valueOf(e.getMessage()));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        if (resp.type != null) ex.getResponseHeaders().set("Content-Type", resp.type);
        byte[] body = resp.body == null ? new byte[0] : resp.body;
        boolean noBody = ex.getRequestMethod().equals("HEAD") || resp.status == 204 || resp.status == 304;
        ex.sendResponseHeaders(resp.status, noBody ? -1 : body.length);
        if (!noBody) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        ex.close();
    }

    private Resp dispatch(Req q) throws Exception {
        String first = q.path.contains("/") ? q.path.substring(0, q.path.indexOf('/')) : q.path;
        accounts.authenticate(q);
        if (q.path.startsWith("rest/")) return rest.handle(this, q);
        if (SERVLETS.contains(first)) {
            String cmd = q.p("cmd");
            if (cmd == null) return Resp.legacyError("Missing cmd", 400);
            return legacy.handle(q, cmd);
        }
        return pages.handle(q);
    }

    // ---------------------------------------------------------------------------------------

    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        while (raw.startsWith("/")) raw = raw.substring(1);
        q.path = URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
        q.rawQuery = ex.getRequestURI().getRawQuery();
        parseForm(q.rawQuery, q.params);
        ex.getRequestHeaders().forEach((k, v) -> { if (!v.isEmpty()) q.headers.put(k.toLowerCase(), v.get(0)); });
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = q.header("content-type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) return q;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), q.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(q, body, type);
        } else if (type.startsWith("image/") || type.startsWith("application/octet-stream") || type.startsWith("application/pdf")) {
            q.file = new Store.Blob(body, type, q.p("filename"));
        } else {
            q.text = new String(body, StandardCharsets.UTF_8);
            q.json = Store.parse(q.text);
            if (q.json != null && q.json.isJsonPrimitive()) q.text = q.json.getAsString();
        }
        return q;
    }

    static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void parseMultipart(Req q, byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "");
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            String ctype = null;
            for (String line : headers.split("\r\n")) if (line.toLowerCase().startsWith("content-type:")) ctype = line.substring(13).trim();
            if (filename != null || (ctype != null && !ctype.startsWith("text/plain"))) {
                Store.Blob blob = new Store.Blob(content, ctype == null ? "application/octet-stream" : ctype, filename);
                q.parts.put(name, blob);
                if (q.file == null) q.file = blob;
            } else if (name != null) {
                q.params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3, e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------

    /** One parsed request: query and form fields together, a JSON or text body, uploaded files. */
    static final class Req {
        String method, path, rawQuery, text;
        JsonElement json;
        Store.Blob file;
        final Map<String, Store.Blob> parts = new LinkedHashMap<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonObject user;          // the authenticated account, or null
        String sessionKey;        // the session the call came with (null when it used the password)
        boolean expired;          // credentials named a session that has ended
        long roomId;              // the room a teacher's session acts as (0 if none)

        String header(String name) { return headers.get(name.toLowerCase()); }

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> pl(String name) { return params.getOrDefault(name, List.of()); }

        long pn(String name) {
            String v = p(name);
            try { return v == null || v.isBlank() ? 0 : Long.parseLong(v.trim()); } catch (NumberFormatException e) { return 0; }
        }

        boolean pb(String name) { String v = p(name); return v != null && (v.equals("true") || v.equals("1")); }

        JsonObject body() { return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }

        long uid() { return user == null ? 0 : Store.num(user, "id"); }
    }

    /** One reply. */
    static final class Resp {
        int status = 200;
        String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp json(Object value) { return json(200, value); }

        static Resp json(int status, Object value) {
            Resp r = new Resp();
            r.status = status;
            r.type = "application/json; charset=utf-8";
            r.body = Store.GSON.toJson(Store.tree(value)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp text(String s) {
            Resp r = new Resp();
            r.type = "text/plain; charset=utf-8";
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp html(int status, String s) {
            Resp r = text(s);
            r.status = status;
            r.type = "text/html; charset=utf-8";
            return r;
        }

        static Resp bytes(Store.Blob b) {
            Resp r = new Resp();
            r.type = b.type() == null ? "application/octet-stream" : b.type();
            r.body = b.data();
            if (b.name() != null) r.headers.put("Content-Disposition", "attachment; filename=\"" + b.name() + "\"");
            return r;
        }

        static Resp ok() { Resp r = new Resp(); r.status = 204; return r; }

        static Resp status(int s) { Resp r = new Resp(); r.status = s; return r; }

        static Resp redirect(String location) {
            Resp r = new Resp();
            r.status = 302;
            r.headers.put("Location", location);
            return r;
        }

        /** The REST error shape: RalmelorBackendError {label, description}. */
        static Resp error(int status, String label, String description) {
            return json(status, Store.obj("label", label, "description", description));
        }

        /** A legacy command failure: HTTP 200 with "Error" and "ErrorCode" in the body. */
        static Resp legacyError(String message, int code) {
            return json(200, Store.obj("Error", message, "ErrorCode", code));
        }

        /** Not logged in or session ended: both clients' shapes in one 401 body. */
        static Resp notLoggedIn() {
            return json(401, Store.obj("label", "CHECK_LOGIN", "description", "Your are not logged in",
                    "Error", "Your are not logged in", "ErrorCode", 401));
        }

        Resp header(String k, String v) { headers.put(k, v); return this; }
    }

    static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    static String unb64(String s) {
        try { return new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return null; }
    }
}
