// Backend stand-in for tests and the start command: the in-memory data store and JSON helpers.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * One generic store: named collections of JSON objects keyed by a numeric "id" (one counter for
 * all collections, so a room id never collides with a user id), plus uploaded binaries by key.
 * A seed file may fill it at start: {"<collection>":[{...},...], ...} (see BackendStandIn).
 */
final class Store {
    /** Null members are left out: the app's org.json optString would read a JSON null as "null". */
    static final Gson GSON = new GsonBuilder().create();

    private final Map<String, LinkedHashMap<Long, JsonObject>> collections = new LinkedHashMap<>();
    final Map<String, Blob> files = new LinkedHashMap<>();
    private long nextId = 1000;
    private long clock = 0;

    record Blob(byte[] data, String type, String name) { }

    long newId() { return ++nextId; }

    /** Strictly increasing server time stamp in ms, used as the sync's "ms". */
    long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    LinkedHashMap<Long, JsonObject> coll(String name) {
        return collections.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JsonObject create(String name, JsonObject o) {
        long id = num(o, "id");
        if (id == 0) { id = newId(); o.addProperty("id", id); }
        nextId = Math.max(nextId, id);
        coll(name).put(id, o);
        return o;
    }

    JsonObject get(String name, long id) { return coll(name).get(id); }

    List<JsonObject> list(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : coll(name).values()) if (filter == null || filter.test(o)) out.add(o);
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> filter) {
        for (JsonObject o : coll(name).values()) if (filter.test(o)) return o;
        return null;
    }

    /** Copies every member of the patch (id excepted) onto the stored object. */
    JsonObject update(String name, long id, JsonObject patch) {
        JsonObject o = get(name, id);
        if (o == null) return null;
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
        return o;
    }

    JsonObject delete(String name, long id) { return coll(name).remove(id); }

    /** Loads a seed file: each top-level member names a collection holding an array of objects. */
    void seed(Path file) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        long loaded = System.currentTimeMillis(); // a seeded user without "created" signed up as the seed loaded, as sign-up stamps one
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement item : e.getValue().getAsJsonArray()) if (item.isJsonObject()) {
                if (e.getKey().equals("users") && !item.getAsJsonObject().has("created")) item.getAsJsonObject().addProperty("created", loaded);
                create(e.getKey(), item.getAsJsonObject());
            }
        }
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(tree(x));
        return a;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Iterable<?> it) return arr(it);
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null || s.isEmpty()) return 0;
        try { return (long) Double.parseDouble(s); } catch (NumberFormatException ex) { return 0; }
    }

    static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null || s.isEmpty()) return 0;
        try { return Double.parseDouble(s); } catch (NumberFormatException ex) { return 0; }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return s != null && (s.equals("true") || s.equals("1"));
    }

    static JsonObject child(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) { JsonObject c = new JsonObject(); o.add(k, c); return c; }
        return e.getAsJsonObject();
    }

    static JsonArray array(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonArray()) { JsonArray a = new JsonArray(); if (o != null) o.add(k, a); return a; }
        return e.getAsJsonArray();
    }

    static List<Long> ids(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : array(o, k)) {
            if (e.isJsonPrimitive()) out.add(e.getAsLong());
            else if (e.isJsonObject()) out.add(num(e.getAsJsonObject(), "id"));
        }
        return out;
    }

    static boolean hasId(JsonObject o, String k, long id) { return ids(o, k).contains(id); }

    static void addId(JsonObject o, String k, long id) { if (!hasId(o, k, id)) array(o, k).add(id); }

    static void removeId(JsonObject o, String k, long id) {
        JsonArray a = array(o, k), b = new JsonArray();
        for (JsonElement e : a) if (!(e.isJsonPrimitive() && e.getAsLong() == id)) b.add(e);
        o.add(k, b);
    }

    static JsonObject copy(JsonObject o) { return o == null ? null : o.deepCopy(); }

    static JsonElement parse(String s) {
        try { return s == null || s.isBlank() ? null : JsonParser.parseString(s); } catch (RuntimeException e) { return null; }
    }
}
