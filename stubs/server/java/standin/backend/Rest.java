// Backend stand-in for tests and the start command: the router of the REST paths under rest/.
package standin.backend;

import com.google.gson.JsonObject;
import standin.backend.BackendStandIn.Req;
import standin.backend.BackendStandIn.Resp;

import java.util.ArrayList;
import java.util.List;

/** Routes "METHOD rest/a/{}/b" patterns; each {} hands its path segment to the handler. */
final class Rest {
    interface Handler { Object handle(Req q, String[] a) throws Exception; }

    private record Route(String method, String[] segs, Handler h, boolean open) { }

    private final List<Route> routes = new ArrayList<>();

    void add(String method, String pattern, Handler h) { routes.add(new Route(method, pattern.split("/"), h, false)); }

    /** A route that answers without a logged-in user. */
    void open(String method, String pattern, Handler h) { routes.add(new Route(method, pattern.split("/"), h, true)); }

    Resp handle(BackendStandIn s, Req q) throws Exception {
        String path = q.path.endsWith("/") ? q.path.substring(0, q.path.length() - 1) : q.path;
        String[] segs = path.split("/");
        boolean pathKnown = false;
        for (Route r : routes) {
            String[] a = match(r.segs, segs);
            if (a == null) continue;
            pathKnown = true;
            if (!r.method.equals(q.method)) continue;
            if (!r.open && q.user == null) return Resp.notLoggedIn();
            Object out;
            try { out = r.h.handle(q, a); } catch (Missing m) { return notFound("Resource"); }
            if (out instanceof Resp resp) return resp;
            if (out == null) return Resp.ok();
            return Resp.json(out);
        }
        return pathKnown ? Resp.error(405, "METHOD_NOT_ALLOWED", q.method + " " + q.path)
                : Resp.error(404, "NOT_FOUND", q.path);
    }

    private static String[] match(String[] pat, String[] segs) {
        if (pat.length != segs.length) return null;
        List<String> args = new ArrayList<>();
        for (int i = 0; i < pat.length; i++) {
            if (pat[i].equals("{}")) args.add(segs[i]);
            else if (!pat[i].equals(segs[i])) return null;
        }
        return args.toArray(new String[0]);
    }

    /** Unknown, or another childcare's: answered 404 so foreign ids are not disclosed. */
    static final class Missing extends RuntimeException { }

    // ---- shared reply helpers ----

    static Resp notFound(String what) { return Resp.error(404, "NOT_FOUND", what + " not found"); }

    static Resp badRequest(String what) { return Resp.error(400, "BAD_REQUEST", what); }

    static Resp forbidden() { return Resp.error(403, "FORBIDDEN", "You cannot access this resource"); }

    /**
     * A page in the {content, headers:{total}} shape, cut by skip/limit. The billing lists get a
     * page number in "skip" (their callers send skip / limit), so there the offset is skip * limit.
     */
    static JsonObject page(Req q, boolean pageNumber, List<JsonObject> all) {
        int limit = q.p("limit") == null ? all.size() : (int) q.pn("limit");
        int skip = (int) q.pn("skip") * (pageNumber ? limit : 1);
        List<JsonObject> part = all.subList(Math.min(skip, all.size()), Math.min(all.size(), skip + Math.max(0, limit)));
        return Store.obj("content", part, "headers", Store.obj("total", all.size()));
    }

    /** A list cut by skip/limit with its total in the x-total-count header. */
    static Resp counted(Req q, List<JsonObject> all) {
        JsonObject p = page(q, false, all);
        return Resp.json(p.get("content")).header("x-total-count", String.valueOf(all.size()));
    }

    static long id(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return 0; }
    }
}
