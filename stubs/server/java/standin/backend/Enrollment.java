// Backend stand-in for tests and the start command: enrollment (families, waitlists, forms, admission).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.BackendStandIn.Req;
import standin.backend.BackendStandIn.Resp;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static standin.backend.Store.*;

/**
 * Enrolling families ("families", whose parents and children carry string ids), waitlists holding
 * {familyId, childId} pairs in order, form templates ("forms") and the forms sent to families
 * ("formAnswers"). Admitting a child makes a kid of the childcare, in the chosen classroom and
 * billing program, with the family's parents as its (invited) parents.
 */
final class Enrollment {
    private final BackendStandIn s;

    Enrollment(BackendStandIn s) { this.s = s; }

    private long admin(Req q, String cc) {
        long id = Rest.id(cc);
        String role = s.accounts.role(q.user, id);
        if (role == null || role.equals("ROLE_TEACHER")) throw new Rest.Missing();
        return id;
    }

    private JsonObject family(Req q, String cc, String fid) {
        long c = admin(q, cc);
        JsonObject f = s.store.get("families", Rest.id(fid));
        if (f == null || num(f, "childcareId") != c) throw new Rest.Missing();
        return f;
    }

    private static JsonObject find(JsonObject f, String list, String id) {
        for (JsonElement e : array(f, list)) if (String.valueOf(id).equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw new Rest.Missing();
    }

    JsonObject familyJson(JsonObject f) {
        return obj("id", num(f, "id"), "parents", obj("list", array(f, "parents")), "children", obj("list", array(f, "children")), "note", str(f, "note"));
    }

    private JsonObject childJson(JsonObject f, JsonObject c) {
        List<String> parents = new ArrayList<>();
        for (JsonElement p : array(f, "parents")) parents.add(str(p.getAsJsonObject(), "name"));
        return obj("id", str(c, "id"), "familyId", num(f, "id"), "name", str(c, "name"), "parents", parents, "status", str(c, "status"),
                "birthday", str(c, "birthday"), "startDate", str(c, "startDate"));
    }

    private static final List<String> CHILD_FIELDS = List.of("name", "birthday", "startDate", "status", "gender", "bloodType",
            "fullLegalName", "address", "allergies", "mealType", "notes");

    private JsonObject editChild(JsonObject f, JsonObject c, JsonObject in) {
        if (in.has("dateOfBirth") && !in.has("birthday")) in.add("birthday", in.get("dateOfBirth"));
        for (String k : CHILD_FIELDS) if (in.has(k)) c.add(k, in.get(k));
        if (str(c, "status") == null) c.addProperty("status", "PROSPECT");
        placeInWaitlist(f, c);
        return c;
    }

    /** A child turned WAITLISTED joins the childcare's first waitlist; one leaving that status leaves them all. */
    private void placeInWaitlist(JsonObject f, JsonObject c) {
        long cc = num(f, "childcareId");
        boolean wait = "WAITLISTED".equals(str(c, "status"));
        boolean placed = false;
        for (JsonObject w : s.store.list("waitlists", w -> num(w, "childcareId") == cc)) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : array(w, "children")) {
                boolean same = str(e.getAsJsonObject(), "childId").equals(str(c, "id"));
                if (!same || wait) kept.add(e);
                placed |= same && wait;
            }
            w.add("children", kept);
        }
        if (wait && !placed) {
            List<JsonObject> lists = s.store.list("waitlists", w -> num(w, "childcareId") == cc);
            JsonObject w = lists.isEmpty() ? s.store.create("waitlists", obj("childcareId", cc, "name", "Waitlist", "description", "")) : lists.get(0);
            array(w, "children").add(obj("familyId", num(f, "id"), "childId", str(c, "id")));
        }
    }

    private List<JsonObject> waitlistChildren(JsonObject w) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(w, "children")) {
            JsonObject f = s.store.get("families", num(e.getAsJsonObject(), "familyId"));
            if (f == null) continue;
            for (JsonElement c : array(f, "children"))
                if (str(c.getAsJsonObject(), "id").equals(str(e.getAsJsonObject(), "childId"))) out.add(childJson(f, c.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject waitlistJson(JsonObject w) {
        List<JsonObject> all = s.store.list("waitlists", x -> num(x, "childcareId") == num(w, "childcareId"));
        return obj("id", num(w, "id"), "name", str(w, "name"), "description", str(w, "description"),
                "position", all.indexOf(w), "childCount", waitlistChildren(w).size());
    }

    /** Makes the enrolling child a kid of the childcare. */
    private void admit(Req q, long cc, JsonObject f, String childId, JsonObject in) {
        JsonObject c = find(f, "children", childId);
        JsonObject room = s.store.get("rooms", num(in, "classroomId"));
        if (room == null || num(room, "childcareId") != cc) throw new Rest.Missing();
        JsonObject kid = obj("name", str(c, "name"), "ccid", cc, "rooms", List.of(num(room, "id")), "status", "ACTIVE",
                "startDate", str(in, "startDate"), "created", System.currentTimeMillis(), "parentIds", new JsonArray(),
                "allergies", str(c, "allergies"), "notes", str(c, "notes"), "bloodt", str(c, "bloodType"),
                "gender", "GIRL".equals(str(c, "gender")) ? 1 : 0, "enrollmentChildId", childId);
        LocalDateTime b = Billing.date(str(c, "birthday"));
        if (b != null) kid.addProperty("bday", b.getMonthValue() + "/" + b.getDayOfMonth() + "/" + b.getYear());
        for (JsonElement pe : array(f, "parents")) {
            JsonObject p = pe.getAsJsonObject();
            if (str(p, "email") == null || str(p, "email").isBlank()) continue;
            JsonObject u = s.legacy.invite(str(p, "email"), str(p, "name"));
            if (str(p, "phone") != null) u.addProperty("phone", str(p, "phone"));
            if (num(in, "sendInvitation") < 0) u.remove("invitedAt");
            addId(kid, "parentIds", num(u, "id"));
        }
        s.store.create("kids", kid);
        JsonObject program = s.store.get("products", num(in, "billingProgramId"));
        if (program != null && num(program, "childcareId") == cc) addId(program, "kidIds", num(kid, "id"));
        c.addProperty("status", "ADMITTED");
        c.addProperty("kidId", num(kid, "id"));
        placeInWaitlist(f, c);
    }

    void routes(Rest r) {
        String base = "rest/enrollments/{}";
        r.add("GET", base + "/children", ((q, a) -> {
            long cc = admin(q, a[0]);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.store.list("families", f -> num(f, "childcareId") == cc))
                for (JsonElement c : array(f, "children")) out.add(childJson(f, c.getAsJsonObject()));
            return obj("list", out);
        }));
        r.add("GET", base + "/waitlists", ((q, a) -> {
            long cc = admin(q, a[0]);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : s.store.list("waitlists", w -> num(w, "childcareId") == cc)) out.add(waitlistJson(w));
            return out;
        }));
        r.add("POST", base + "/waitlists", ((q, a) -> {
            long cc = admin(q, a[0]);
            if (str(q.body(), "name") == null) return Rest.badRequest("name is required");
            JsonObject w = s.store.create("waitlists", obj("childcareId", cc, "name", str(q.body(), "name"),
                    "description", str(q.body(), "description"), "children", new JsonArray()));
            return obj("body", waitlistJson(w));
        }));
        r.add("GET", base + "/waitlists/{}", ((q, a) -> obj("children", obj("list", waitlistChildren(waitlist(q, a))))));
        r.add("PATCH", base + "/waitlists/{}", ((q, a) -> {
            JsonObject w = waitlist(q, a);
            for (String k : List.of("name", "description")) if (q.body().has(k)) w.add(k, q.body().get(k));
            return null;
        }));
        r.add("DELETE", base + "/waitlists/{}", ((q, a) -> {
            JsonObject w = waitlist(q, a);
            if (!array(w, "children").isEmpty()) return Resp.error(400, "API_WAITLIST_NOT_EMPTY", "The waitlist still holds children");
            if (s.store.list("waitlists", x -> num(x, "childcareId") == num(w, "childcareId")).size() == 1)
                return Resp.error(400, "API_WAITLIST_LAST_CANNOT_DELETE", "A childcare keeps at least one waitlist");
            s.store.delete("waitlists", num(w, "id"));
            return null;
        }));
        r.add("POST", base + "/waitlists/{}/movement", ((q, a) -> {
            JsonObject w = waitlist(q, a);
            JsonArray list = array(w, "children");
            int from = (int) num(q.body(), "previousIndex"), to = (int) num(q.body(), "newIndex");
            if (from < 0 || from >= list.size() || to < 0 || to >= list.size()) return Rest.badRequest("index out of the waitlist");
            List<JsonElement> items = new ArrayList<>(list.asList());
            items.add(to, items.remove(from));
            w.add("children", arr(items));
            return obj("body", obj("children", obj("list", waitlistChildren(w))));
        }));
        r.add("POST", base + "/families", ((q, a) -> {
            long cc = admin(q, a[0]);
            JsonObject in = q.body();
            JsonObject f = s.store.create("families", obj("childcareId", cc, "note", str(in, "note"), "parents", new JsonArray(), "children", new JsonArray()));
            for (JsonElement p : array(child(in, "parents"), "list")) addParent(f, p.getAsJsonObject());
            for (JsonElement c : array(child(in, "children"), "list")) addChild(f, c.getAsJsonObject());
            return familyJson(f);
        }));
        r.add("GET", base + "/families/{}", ((q, a) -> familyJson(family(q, a[0], a[1]))));
        r.add("PATCH", base + "/families/{}", ((q, a) -> {
            JsonObject f = family(q, a[0], a[1]);
            if (q.body().has("note")) f.add("note", q.body().get("note"));
            return familyJson(f);
        }));
        r.add("PUT", base + "/families/{}/parents", ((q, a) -> {
            JsonObject f = family(q, a[0], a[1]), p = find(f, "parents", str(q.body(), "id"));
            for (String k : List.of("name", "email", "phone")) if (q.body().has(k)) p.add(k, q.body().get(k));
            return familyJson(f);
        }));
        r.add("POST", base + "/families/{}/parents", ((q, a) -> addParent(family(q, a[0], a[1]), q.body())));
        r.add("DELETE", base + "/families/{}/parents/{}", ((q, a) -> {
            JsonObject f = family(q, a[0], a[1]);
            array(f, "parents").remove(find(f, "parents", a[2]));
            return familyJson(f);
        }));
        r.add("PUT", base + "/families/{}/children", ((q, a) -> {
            JsonObject f = family(q, a[0], a[1]);
            editChild(f, find(f, "children", str(q.body(), "id")), q.body());
            return familyJson(f);
        }));
        r.add("POST", base + "/families/{}/children", ((q, a) -> addChild(family(q, a[0], a[1]), q.body())));
        r.add("DELETE", base + "/families/{}/children/{}", ((q, a) -> {
            JsonObject f = family(q, a[0], a[1]), c = find(f, "children", a[2]);
            c.addProperty("status", "ARCHIVED");
            placeInWaitlist(f, c);
            array(f, "children").remove(c);
            return null;
        }));
        r.add("PUT", base + "/families/{}/children/{}/status", ((q, a) -> {
            JsonObject f = family(q, a[0], a[1]), c = find(f, "children", a[2]);
            if (str(q.body(), "status") == null) return Rest.badRequest("status is required");
            c.addProperty("status", str(q.body(), "status"));
            placeInWaitlist(f, c);
            return familyJson(f);
        }));
        r.add("POST", base + "/families/{}/admit-child/{}", ((q, a) -> {
            JsonObject f = family(q, a[0], a[1]);
            admit(q, num(f, "childcareId"), f, a[2], q.body());
            return null;
        }));
        r.add("GET", "rest/enrollments/promotion/video", (q, a) -> {
            JsonObject settings = s.store.first("settings", x -> str(x, "promotionVideo") != null);
            return settings == null ? Rest.notFound("Promotional video") : BackendStandIn.Resp.text(str(settings, "promotionVideo"));
        });
        r.add("GET", "rest/form/list/{}", ((q, a) -> {
            long cc = admin(q, a[0]);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.store.list("forms", f -> num(f, "childcareId") == cc)) out.add(obj("id", num(f, "id"), "type", num(f, "type"), "name", str(f, "name")));
            return out;
        }));
        r.add("DELETE", "rest/form/{}", ((q, a) -> {
            JsonObject f = s.store.get("forms", Rest.id(a[0]));
            if (f == null) throw new Rest.Missing();
            admin(q, String.valueOf(num(f, "childcareId")));
            s.store.delete("forms", num(f, "id"));
            return null;
        }));
        r.add("POST", "rest/form/send/{}", ((q, a) -> {
            long cc = admin(q, a[0]);
            if (q.p("email") == null || q.p("email").isBlank()) return Rest.badRequest("A recipient email or phone is required");
            List<Long> templates = new ArrayList<>();
            for (String id : q.pl("forms")) {
                JsonObject t = s.store.get("forms", Rest.id(id));
                if (t == null || num(t, "childcareId") != cc) return Rest.badRequest("Unknown form " + id);
                templates.add(num(t, "id"));
            }
            String childName = null;
            JsonObject fam = s.store.get("families", q.pn("familyId"));
            if (fam != null && num(fam, "childcareId") == cc && q.p("childId") != null) childName = str(find(fam, "children", q.p("childId")), "name");
            s.store.create("formAnswers", obj("childcareId", cc, "name", q.p("title") != null ? q.p("title") : "Enrollment form",
                    "note", q.p("note"), "sentToEmail", q.p("email"), "sentDate", Billing.now(), "formTemplateIds", templates,
                    "familyId", fam == null ? null : num(fam, "id"), "childId", q.p("childId"), "childName", childName));
            return null;
        }));
        r.add("GET", "rest/form/answers/list/{}", ((q, a) -> {
            long cc = admin(q, a[0]);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.store.list("formAnswers", f -> num(f, "childcareId") == cc)) {
                JsonObject o = f.deepCopy();
                o.remove("childcareId");
                o.remove("note");
                out.add(o);
            }
            return out;
        }));
        r.add("POST", "rest/form/answers/{}", ((q, a) -> {
            JsonObject f = answer(q, a[0]);
            JsonObject kid = s.store.get("kids", num(q.body(), "kidId"));
            if (kid == null || num(kid, "ccid") != num(f, "childcareId")) return Rest.badRequest("Unknown child");
            array(kid, "documents").add(obj("name", str(q.body(), "documentName"), "formId", num(f, "id"), "date", Billing.now()));
            return null;
        }));
        r.add("POST", "rest/form/answers/{}/waitlist", ((q, a) -> {
            JsonObject f = answer(q, a[0]);
            JsonObject fam = s.store.get("families", num(f, "familyId"));
            if (fam == null || str(f, "childId") == null) return Rest.badRequest("This form names no child");
            JsonObject c = find(fam, "children", str(f, "childId"));
            c.addProperty("status", "WAITLISTED");
            placeInWaitlist(fam, c);
            return null;
        }));
        r.add("POST", "rest/form/answers/{}/admit", ((q, a) -> {
            JsonObject f = answer(q, a[0]);
            JsonObject in = q.body();
            long familyId = num(in, "familyId") != 0 ? num(in, "familyId") : num(f, "familyId");
            String childId = str(in, "childIdInFamily") != null ? str(in, "childIdInFamily") : str(f, "childId");
            JsonObject fam = s.store.get("families", familyId);
            if (fam == null || num(fam, "childcareId") != num(f, "childcareId") || childId == null) return Rest.badRequest("This form names no child");
            admit(q, num(f, "childcareId"), fam, childId, in);
            return null;
        }));
        r.add("POST", "rest/form/resend/{}", ((q, a) -> { answer(q, a[0]).addProperty("sentDate", Billing.now()); return null; }));
        r.add("DELETE", "rest/form/answers/{}", ((q, a) -> { s.store.delete("formAnswers", num(answer(q, a[0]), "id")); return null; }));
        r.add("DELETE", "rest/form/answers/archive/{}", ((q, a) -> { answer(q, a[0]).addProperty("archiveDate", Billing.now()); return null; }));
    }

    private JsonObject waitlist(Req q, String[] a) {
        long cc = admin(q, a[0]);
        JsonObject w = s.store.get("waitlists", Rest.id(a[1]));
        if (w == null || num(w, "childcareId") != cc) throw new Rest.Missing();
        return w;
    }

    private JsonObject answer(Req q, String id) {
        JsonObject f = s.store.get("formAnswers", Rest.id(id));
        if (f == null) throw new Rest.Missing();
        admin(q, String.valueOf(num(f, "childcareId")));
        return f;
    }

    private JsonObject addParent(JsonObject f, JsonObject in) {
        JsonObject p = obj("id", String.valueOf(s.store.newId()), "name", str(in, "name"), "email", str(in, "email"), "phone", str(in, "phone"));
        array(f, "parents").add(p);
        return p;
    }

    private JsonObject addChild(JsonObject f, JsonObject in) {
        JsonObject c = obj("id", String.valueOf(s.store.newId()));
        array(f, "children").add(c);
        return editChild(f, c, in);
    }
}
