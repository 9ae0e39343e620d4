// Backend stand-in for tests and the start command: the sync (StatusList / StatusMPost) and stored entries.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.BackendStandIn.Req;
import standin.backend.BackendStandIn.Resp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.backend.Store.*;

/**
 * Daily-log entries ("statuses", keyed by their "Id"; a deletion keeps a tombstone flagged
 * "deleted"), timers, customizations, calendar events and solid foods as the sync posts them,
 * and the sync reply: every entry of the listed kids newer than the time stamp each kid came with.
 */
final class Sync {
    static final int PAGE = 300;
    private final BackendStandIn s;

    Sync(BackendStandIn s) { this.s = s; }

    /** A stored entry the caller may see, or null. */
    JsonObject status(Req q, long id) {
        JsonObject st = s.store.get("statuses", id);
        return st == null || bool(st, "deleted") || !visible(q, st) ? null : st;
    }

    private boolean visible(Req q, JsonObject st) {
        JsonObject kid = s.store.get("kids", num(st, "Kid"));
        return kid == null && num(st, "By") == q.uid() || s.accounts.canSeeKid(q.user, kid) || roomStatusOf(q, st)
                || num(st, "Kid") == 0 && num(st, "cc_com_id") != 0 && (s.accounts.role(q.user, num(st, "cc_com_id")) != null || !comKidsOf(q, st).isEmpty());
    }

    /**
     * A staff message, photo or document ("cc_com_id", no child) is for the childcare's staff and for the parents
     * of the children of its room ("room_com_id"; of the whole childcare when that names no room): the caller's
     * children it reaches, under which a parent's sync gets it.
     */
    private List<Long> comKidsOf(Req q, JsonObject st) {
        JsonObject room = s.store.get("rooms", num(st, "room_com_id"));
        List<Long> out = new ArrayList<>();
        for (JsonObject k : room != null ? s.accounts.kidsOfRoom(num(room, "id")) : s.accounts.kidsOfChildcare(num(st, "cc_com_id")))
            if (hasId(k, "parentIds", q.uid())) out.add(num(k, "id"));
        return out;
    }

    /** A room's entry (a name-to-face check is posted for no kid, with its room_id): seen by the room's childcare. */
    private boolean roomStatusOf(Req q, JsonObject st) {
        JsonObject room = s.store.get("rooms", num(st, "Kid") != 0 ? num(st, "Kid") : num(st, "room_id"));
        return room != null && s.accounts.role(q.user, num(room, "childcareId")) != null;
    }

    void touch(JsonObject st) { st.addProperty("ms", s.store.tick()); }

    JsonObject out(JsonObject st) {
        JsonObject o = st.deepCopy();
        o.remove("id");
        o.remove("deleted");
        o.remove("isst");
        return o;
    }

    /**
     * Creates an entry, or merges one the app sends again with its server "Id" (edits, likes, comments), or
     * without it, under the same local id, for the same child and author (an entry's next photo or signature upload).
     */
    JsonObject save(Req q, JsonObject in) {
        long id = num(in, "Id");
        JsonObject st = id != 0 ? s.store.get("statuses", id) : sameEntry(q, in, num(in, "Kid"));
        if (st != null) id = num(st, "Id");
        if (st != null && !visible(q, st)) throw new Legacy.Fail("Unknown entry", 4);
        if (st == null) {
            st = in.deepCopy();
            if (num(st, "Kid") == 0 && num(st, "kidId") != 0) st.addProperty("Kid", num(st, "kidId"));
            st.addProperty("Id", id = s.store.newId());
            st.addProperty("id", id);
            if (num(st, "By") == 0) st.addProperty("By", q.uid());
            st.add("likes", likes(new JsonArray(), in.get("likes"), q.uid(), true));
            st.add("comments", comments(new JsonArray(), in.get("comments"), q.uid(), true));
            s.store.create("statuses", st);
        } else {
            JsonArray likes = likes(array(st, "likes"), in.get("likes"), q.uid(), false);
            JsonArray comments = comments(array(st, "comments"), in.get("comments"), q.uid(), false);
            // an upload after the first keeps the ids the earlier ones gave the attachments
            for (Map.Entry<String, JsonElement> e : in.entrySet())
                if (num(in, "Id") != 0 || !e.getKey().equals("attachments") || !st.has("attachments")) st.add(e.getKey(), e.getValue());
            st.add("likes", likes);
            st.add("comments", comments);
            st.addProperty("id", id);
        }
        st.remove("kidId");
        st.remove("isst");
        touch(st);
        return st;
    }

    JsonObject sameEntry(Req q, JsonObject in, long kid) {
        long lid = num(in, "lId"), by = num(in, "By") != 0 ? num(in, "By") : q.uid();
        return lid == 0 ? null : s.store.first("statuses", x -> num(x, "lId") == lid && num(x, "Kid") == kid && num(x, "By") == by && !bool(x, "deleted"));
    }

    /** Likes: each user keeps at most one; the caller's entry with action DELETE takes theirs away. */
    private static JsonArray likes(JsonArray stored, JsonElement incoming, long uid, boolean fresh) {
        if (incoming == null || !incoming.isJsonArray()) return stored;
        JsonArray out = new JsonArray();
        if (!fresh) for (JsonElement e : stored) if (num(e.getAsJsonObject(), "by") != uid) out.add(e);
        JsonObject mine = null;
        for (JsonElement e : incoming.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            boolean del = "DELETE".equals(str(l, "action"));
            if (num(l, "by") == uid) mine = del ? null : l;
            else if (fresh && !del) out.add(l);
        }
        if (mine != null) out.add(mine);
        return out;
    }

    /** Comments by id: the caller adds, edits or deletes their own, and likes anyone's. */
    private static JsonArray comments(JsonArray stored, JsonElement incoming, long uid, boolean fresh) {
        if (incoming == null || !incoming.isJsonArray()) return stored;
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonElement e : stored) byId.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : incoming.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject(), old = byId.get(str(c, "id"));
            if (num(c, "by") == uid || (fresh && old == null)) {
                if ("DELETE".equals(str(c, "action"))) { byId.remove(str(c, "id")); continue; }
                JsonObject copy = c.deepCopy();
                copy.add("likes", likes(old == null ? new JsonArray() : array(old, "likes"), c.get("likes"), uid, old == null));
                byId.put(str(c, "id"), copy);
            } else if (old != null) {
                old.add("likes", likes(array(old, "likes"), c.get("likes"), uid, false));
            }
        }
        return arr(byId.values());
    }

    // ---- StatusMPost ----

    Object statusPost(Req q) {
        JsonElement l = parse(q.p("l")), d = parse(q.p("d"));
        Store.Blob file = q.file;
        if (l != null && l.isJsonArray()) for (JsonElement e : l.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject item = e.getAsJsonObject();
            Store.Blob mine = file != null && (item.has("filename") || !q.pb("isdoc")) ? file : null;
            if (item.has("tid")) timer(q, item);
            else if (item.has("custo")) custo(q, item);
            else if (item.has("eid")) { event(q, item, mine); if (mine != null) file = null; }
            else if (item.has("fid")) { food(item, mine); if (mine != null) file = null; }
            else {
                String kids = str(item, "Kids");
                List<Long> kidIds = new ArrayList<>();
                if (kids != null) for (String k : kids.split(",")) { if (!k.isBlank()) kidIds.add(Rest.id(k.trim())); }
                else kidIds.add(num(item, "Kid") != 0 ? num(item, "Kid") : num(item, "kidId"));
                JsonObject earlier = kidIds.size() > 1 && num(item, "Id") == 0 ? sameEntry(q, item, kidIds.get(0)) : null;
                String gid = kidIds.size() < 2 ? str(item, "gid") : earlier != null && str(earlier, "gid") != null ? str(earlier, "gid") : "g" + s.store.newId();
                for (long kidId : kidIds) {
                    JsonObject kid = s.store.get("kids", kidId);
                    JsonObject room = s.store.get("rooms", kidId);
                    boolean mayPost = kid != null ? s.accounts.canSeeKid(q.user, kid)
                            : room != null ? s.accounts.role(q.user, num(room, "childcareId")) != null : kidId == 0;
                    if (!mayPost) return Resp.legacyError("You cannot post for this child", 5);
                    JsonObject one = item.deepCopy();
                    one.remove("Kids");
                    one.addProperty("Kid", kidId);
                    if (kidIds.size() > 1 && kid != null && str(one, "Txt") != null) one.addProperty("Txt", textForKid(str(one, "Txt"), kid, q.user));
                    if (gid != null) one.addProperty("gid", gid);
                    JsonObject st = save(q, one);
                    if (mine != null) { attach(st, mine, q.pb("isdoc")); file = null; mine = null; }
                }
            }
        }
        if (d != null && d.isJsonArray()) for (JsonElement e : d.getAsJsonArray()) {
            JsonObject del = e.getAsJsonObject();
            if (del.has("tid")) { timer(q, obj("tid", num(del, "tid"), "Kid", num(del, "Kid"))); continue; }
            JsonObject st = status(q, num(del, "id"));
            if (st == null) continue;
            for (String k : new ArrayList<>(st.keySet())) if (!Set.of("id", "Id", "Cat", "Pdt", "e", "Kid", "lId", "cc_com_id", "room_com_id").contains(k)) st.remove(k);
            st.addProperty("deleted", true);
            touch(st);
        }
        return statusList(q);
    }

    /** An entry's text sent once for several children, with the tags filled for one of them as the phone does (BCStatus.replaceTextForKid). */
    private static String textForKid(String text, JsonObject kid, JsonObject author) {
        if (str(kid, "name") == null) return text;
        boolean boy = num(kid, "gender") != 2; // BCKid.GENDER_GIRL; an undefined gender (0) is "their" in English
        String pronoun = boy ? (num(kid, "gender") == 0 ? "their" : "his") : "her";
        return text.replace("<name>", str(kid, "name")).replace("<his>", pronoun).replace("<her>", pronoun)
                .replace("<me>", String.valueOf(str(author, "name"))).replace("<e>", boy ? "" : "e").replace("<o-a>", boy ? "o" : "a");
    }

    /** A document entry's params, "docId;type;name": its type and name, as the entry's screen labels it ("Open document (pdf)"). */
    static String docParams(long docId, Store.Blob file, String name) {
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        return docId + ";" + (type == null ? file.type() : type) + ";" + name;
    }

    private void attach(JsonObject st, Store.Blob file, boolean isDoc) {
        long id = num(st, "Id");
        if (isDoc) {
            long docId = s.store.newId();
            String name = Legacy.fileName(str(st, "filename"), file);
            s.store.files.put("doc/" + docId, new Store.Blob(file.data(), file.type(), name));
            if (str(st, "p") == null) st.addProperty("p", docParams(docId, file, name));
            JsonArray att = array(st, "attachments");
            int index = (int) num(st, "localidIndex");
            if (index < att.size() && att.get(index).isJsonObject()) {
                att.get(index).getAsJsonObject().addProperty("id", docId);
                att.get(index).getAsJsonObject().addProperty("name", name);
            } else att.add(obj("id", docId, "name", name));
        } else {
            long index = num(st, "localidIndex");
            s.store.files.put("status/" + id + "/" + index, file);
            if (num(st, "Photo") == 0 && index != 99 && index != 100) st.addProperty("Photo", id); // 99, 100: the parent's and the staff's signature
        }
        st.remove("filename");
    }

    private void timer(Req q, JsonObject t) {
        long kid = num(t, "Kid") != 0 ? num(t, "Kid") : num(t, "kid"), tid = num(t, "tid");
        JsonObject stored = s.store.first("timers", x -> num(x, "Kid") == kid && num(x, "tid") == tid);
        JsonObject copy = t.deepCopy();
        copy.addProperty("Kid", kid);
        copy.addProperty("uuid", q.header("scdeviceuuid"));
        copy.addProperty("ms", s.store.tick());
        if (stored != null) copy.addProperty("id", num(stored, "id"));
        s.store.create("timers", copy);
    }

    private void custo(Req q, JsonObject item) {
        long forId = num(item, "forid") != 0 ? num(item, "forid") : q.pn("userCusto");
        JsonObject target = forId != 0 && s.store.get("rooms", forId) != null ? s.store.get("rooms", forId) : q.user;
        target.add("custo", item.get("custo"));
        target.addProperty("custoTs", s.store.tick());
    }

    /**
     * An edit (with the event's "id") changes that event. A new one is held once for each user or room of its
     * "uids", under that "uid", as the app holds its own copies (matched on "lid" and "uid"); the same new event
     * sent again (once per attachment) updates them.
     */
    private void event(Req q, JsonObject item, Store.Blob file) {
        JsonObject edited = num(item, "id") != 0 ? s.store.get("events", num(item, "id")) : null;
        List<JsonObject> evs = new ArrayList<>();
        if (edited != null) evs.add(edited);
        else {
            Set<Long> uids = new LinkedHashSet<>();
            for (String u : String.valueOf(str(item, "uids")).split(";")) if (Rest.id(u.trim()) != 0) uids.add(Rest.id(u.trim()));
            if (uids.isEmpty()) uids.add(num(item, "uid") != 0 ? num(item, "uid") : q.uid());
            for (long uid : uids) {
                JsonObject ev = num(item, "lid") == 0 ? null : s.store.first("events", x -> num(x, "lid") == num(item, "lid") && num(x, "uid") == uid);
                evs.add(ev != null ? ev : s.store.create("events", obj("uid", uid)));
            }
        }
        long docId = file == null ? 0 : s.store.newId();
        String name = file == null ? null : Legacy.fileName(str(item, "filename"), file);
        if (file != null) s.store.files.put("doc/" + docId, new Store.Blob(file.data(), file.type(), name));
        for (JsonObject ev : evs) {
            for (Map.Entry<String, JsonElement> e : item.entrySet())
                if (!Set.of("id", "uid", "uids").contains(e.getKey()) && (edited != null || !e.getKey().equals("attachments") || !ev.has("attachments"))) ev.add(e.getKey(), e.getValue());
            if (num(ev, "ccid") == 0 && q.pn("ccid") != 0) ev.addProperty("ccid", q.pn("ccid"));
            if (file != null) {
                JsonArray att = array(ev, "attachments");
                int index = (int) num(item, "localidIndex");
                if (index < att.size() && att.get(index).isJsonObject()) att.get(index).getAsJsonObject().addProperty("id", docId);
                else att.add(obj("id", docId, "name", name));
            }
            ev.remove("filename");
            ev.addProperty("ms", s.store.tick());
        }
    }

    private void food(JsonObject item, Store.Blob file) {
        JsonObject f = num(item, "id") != 0 ? s.store.get("solidFoods", num(item, "id")) : null;
        if (f == null) { f = item.deepCopy(); f.remove("id"); s.store.create("solidFoods", f); }
        else for (Map.Entry<String, JsonElement> e : item.entrySet()) if (!e.getKey().equals("id")) f.add(e.getKey(), e.getValue());
        if (!f.has("foodId")) f.addProperty("foodId", num(f, "id"));
        if (file != null) {
            String image = Legacy.fileName(str(item, "newimage"), file);
            s.store.files.put("food/" + num(f, "foodId") + "/" + image, file);
            f.addProperty("image", image);
        }
        f.remove("newimage");
        f.remove("filename");
        f.addProperty("ms", s.store.tick());
    }

    // ---- StatusList ----

    Object statusList(Req q) {
        Map<Long, Long> since = new LinkedHashMap<>();
        String[] kv = String.valueOf(q.p("kids")).split(",");
        for (int i = 0; i + 1 < kv.length; i += 2) since.put(Rest.id(kv[i].trim()), Rest.id(kv[i + 1].trim()));
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray(), deleted = new JsonArray();
        Set<Long> authors = new LinkedHashSet<>();
        int n = 0;
        boolean more = false;
        entries:
        for (JsonObject st : s.store.list("statuses", null)) {
            for (long kid : num(st, "Kid") == 0 && num(st, "cc_com_id") != 0 ? comKidsOf(q, st) : List.of(num(st, "Kid"))) {
                Long ts = since.get(kid);
                if (ts == null || num(st, "ms") <= ts) continue;
                if (!visible(q, st)) continue;
                if (++n > PAGE) { more = true; break entries; }
                JsonObject o = out(st);
                o.addProperty("Kid", kid);
                if (bool(st, "deleted")) deleted.add(o);
                else {
                    list.add(o);
                    authors.add(num(st, "By"));
                    if (st.get("readby") instanceof JsonArray readers) // the readers' names too, who may never have posted
                        for (JsonElement r : readers) if (r.isJsonObject()) authors.add(num(r.getAsJsonObject(), "userId"));
                }
            }
        }
        long lastRoom = q.pn("lastRoomStatus"), lastCom = q.pn("lastComCcIdStatus"), maxRoom = lastRoom, maxCom = lastCom;
        for (JsonObject st : s.store.list("statuses", x -> !bool(x, "deleted"))) {
            boolean room = num(st, "Cat") == 5000 && q.p("lastRoomStatus") != null && num(st, "ms") > lastRoom;
            boolean com = (num(st, "cc_com_id") != 0 || num(st, "room_com_id") != 0) && q.p("lastComCcIdStatus") != null && num(st, "ms") > lastCom;
            if ((room || com) && !since.containsKey(num(st, "Kid")) && status(q, num(st, "Id")) != null) {
                list.add(out(st));
                if (room) maxRoom = Math.max(maxRoom, num(st, "ms")); else maxCom = Math.max(maxCom, num(st, "ms"));
            }
        }
        if (q.p("lastRoomStatus") != null) reply.addProperty("lastRoomStatus", maxRoom);
        if (q.p("lastComCcIdStatus") != null) reply.addProperty("lastComCcIdStatus", maxCom);
        reply.add("list", list);
        reply.add("deleted", deleted);
        if (more) reply.addProperty("hasMore", true);
        JsonArray users = new JsonArray();
        for (long uid : authors) {
            JsonObject u = s.store.get("users", uid);
            if (u != null) users.add(obj("Id", uid, "Name", str(u, "name"), "Photo", num(u, "photoId"), "PhotoInd", num(u, "photoInd")));
        }
        reply.add("users", users);
        JsonArray staff = new JsonArray();
        for (JsonObject c : s.accounts.childcaresOf(q.user))
            for (JsonObject st : s.store.list("staff", x -> num(x, "childcareId") == num(c, "id"))) staff.add(obj("Id", num(st, "id"), "name", str(st, "name")));
        reply.add("staff", staff);
        if (q.p("waccount2") != null) {
            JsonObject user = s.accounts.currentJson(q, false);
            if (q.p("ccid") != null && s.store.get("childcares", q.pn("ccid")) != null && s.accounts.role(q.user, q.pn("ccid")) == null) user.addProperty("notavailable", true);
            reply.add("user", user);
        }
        if (q.p("wtimers") != null) {
            JsonArray timers = new JsonArray();
            for (JsonObject t : s.store.list("timers", t -> since.containsKey(num(t, "Kid")))) {
                JsonObject o = t.deepCopy();
                o.remove("id");
                timers.add(o);
            }
            reply.add("timers", timers);
        }
        if (q.p("lastCusto") != null) {
            JsonObject target = q.pn("userCusto") != 0 && s.store.get("rooms", q.pn("userCusto")) != null ? s.store.get("rooms", q.pn("userCusto"))
                    : q.roomId != 0 ? s.store.get("rooms", q.roomId) : q.user;
            if (target != null && target.has("custo") && num(target, "custoTs") > q.pn("lastCusto")) {
                reply.add("newcusto", target.get("custo"));
                reply.addProperty("lastCusto", num(target, "custoTs"));
            }
        }
        Set<Long> ccs = new LinkedHashSet<>();
        for (JsonObject c : s.accounts.childcaresOf(q.user)) ccs.add(num(c, "id"));
        for (long kid : since.keySet()) { JsonObject k = s.store.get("kids", kid); if (k != null && num(k, "ccid") != 0) ccs.add(num(k, "ccid")); }
        newer(q, reply, "lastEvent", "events", "newevents", e -> ccs.contains(num(e, "ccid")) || num(e, "uid") == q.uid());
        newer(q, reply, "lastLesson", "lessons", "newlessons", e -> ids(e, "ccids").stream().anyMatch(ccs::contains) || ccs.contains(num(e, "cid")));
        newer(q, reply, "lastSolidFood", "solidFoods", "newsolidfoods", e -> true);
        if (q.user.has("features")) reply.add("features", q.user.get("features"));
        if (q.user.get("limit") instanceof JsonObject limit) reply.add("limit", usage(q, limit.deepCopy()));
        return reply;
    }

    /** The account's plan limit as its data holds it (each part's "Max"), with the entries and the photos it has posted counted. */
    private JsonObject usage(Req q, JsonObject limit) {
        List<JsonObject> mine = s.store.list("statuses", x -> num(x, "By") == q.uid() && !bool(x, "deleted"));
        if (limit.get("Total") instanceof JsonObject total) total.addProperty("Count", mine.size());
        if (limit.get("Photo") instanceof JsonObject photo) photo.addProperty("Count", mine.stream().filter(x -> num(x, "Photo") != 0).count());
        return limit;
    }

    private void newer(Req q, JsonObject reply, String param, String coll, String key, java.util.function.Predicate<JsonObject> visible) {
        if (q.p(param) == null) return;
        long since = q.pn(param), max = since;
        JsonArray out = new JsonArray();
        for (JsonObject o : s.store.list(coll, x -> num(x, "ms") > since && visible.test(x))) { out.add(o); max = Math.max(max, num(o, "ms")); }
        if (out.size() > 0) reply.add(key, out);
        reply.addProperty(param, max);
    }
}
