// Backend stand-in for tests and the start command: the legacy commands <servlet>?cmd=<Command>.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.BackendStandIn.Req;
import standin.backend.BackendStandIn.Resp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static standin.backend.Store.*;

/**
 * The legacy command API: any servlet name, dispatched on "cmd"; fields come from the query and
 * the form body; an upload is the multipart file part or a raw image/octet-stream body. Replies
 * are JSON objects; failures are HTTP 200 bodies with "Error" and "ErrorCode".
 */
final class Legacy {
    interface Cmd { Object run(Req q) throws Exception; }

    private static final Set<String> OPEN = Set.of("UserCreate", "IsInvitedByPremium", "Autocomplete");
    private final BackendStandIn s;
    private final Map<String, Cmd> cmds = new HashMap<>();

    Legacy(BackendStandIn s) {
        this.s = s;
        cmds.put("UserInfo", this::userInfo);
        cmds.put("UserSetInfo", this::userSetInfo);
        cmds.put("UserCreate", this::userCreate);
        cmds.put("UserDeleteAccount", this::deleteAccount);
        cmds.put("AdminLoginAs", this::adminLoginAs);
        cmds.put("KidSetInfo", this::kidSetInfo);
        cmds.put("KidInfo", q -> s.accounts.kidJson(kid(q, q.pn("kid"))));
        cmds.put("DisableKid", q -> { kid(q, q.pn("kid")).addProperty("disabled", q.pb("disable") ? 1 : 0); return s.accounts.currentJson(q); });
        cmds.put("WithingsImportAll", q -> Resp.legacyError("No Withings account is linked to " + str(kid(q, q.pn("kid")), "name"), 2));
        cmds.put("InvitationCode", this::invitationCode);
        cmds.put("IsInvitedByPremium", this::isInvited);
        cmds.put("Autocomplete", q -> {
            JsonObject u = s.accounts.byEmail(q.p("email"));
            return u == null ? obj("found", false) : obj("found", true, "user", obj("Name", str(u, "name")));
        });
        cmds.put("UserPin", this::userPin);
        cmds.put("QRCodeSignInCmd", q -> {
            String key = UUID.randomUUID().toString();
            JsonObject c = s.store.get("childcares", q.pn("ccid"));
            if (c != null) c.addProperty("qrsigninKey", key); else q.user.addProperty("qrsigninKey", key);
            return obj("qrsignin_uuid", key);
        });
        cmds.put("StatusPostInOut", this::statusPostInOut);
        cmds.put("StatusPostInOutFromQRCode", this::statusPostInOutFromQr);
        cmds.put("StaffInfo", q -> {
            // the staff member's first clock-in of the day the app asks for (pdt); none yet: a status of that day with uid_in 0
            JsonObject in = s.store.first("staffStatuses", x -> num(x, "staffId") == q.pn("staff") && num(x, "Pdt") == q.pn("pdt") && num(x, "Cat") == 101);
            JsonObject day = in != null ? in : obj("staffId", q.pn("staff"), "Pdt", q.pn("pdt"), "uid_in", 0);
            return obj("staffStatus", day, "uid_in", num(day, "uid_in"));
        });
        cmds.put("PhotoTmpSave", q -> {
            if (q.file == null) return Resp.legacyError("No photo", 3);
            long id = s.store.newId();
            s.store.files.put("photo/" + id, q.file);
            return obj("id", id);
        });
        cmds.put("PhotoPostCmd", this::photoPost);
        cmds.put("StatusPublish", q -> {
            JsonObject st = s.sync.status(q, q.pn("statusId"));
            if (st == null) return Resp.legacyError("Unknown entry", 4);
            st.remove("delayed");
            s.sync.touch(st);
            return s.sync.out(st);
        });
        cmds.put("StatusRead", q -> {
            JsonArray out = new JsonArray();
            for (String id : String.valueOf(q.p("statusIds")).split(",")) {
                JsonObject st = s.sync.status(q, Rest.id(id.trim()));
                if (st == null) continue;
                JsonArray readBy = array(st, "readby");
                boolean seen = false;
                for (JsonElement e : readBy) if (num(e.getAsJsonObject(), "userId") == q.uid()) seen = true;
                if (!seen) readBy.add(obj("userId", q.uid(), "date", System.currentTimeMillis()));
                s.sync.touch(st);
                out.add(s.sync.out(st));
            }
            return obj("statuses", out);
        });
        cmds.put("ObservationCmd", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject st : s.store.list("statuses", x -> num(x, "Kid") == q.pn("kidid") && !bool(x, "deleted")
                    && (num(x, "Cat") == 3400 || num(x, "Cat") == 3200 || num(x, "Cat") == 3401))) out.add(s.sync.out(st));
            return obj("assessments", out);
        });
        cmds.put("PortfolioCmd", this::portfolio);
        cmds.put("CalendarCmd", this::calendar);
        cmds.put("Document", this::documents);
        cmds.put("LearningFwkGetList", q -> obj("values", s.store.list("learningFrameworks", null),
                "LearningFramework", str(q.user, "LearningFwk")));
        cmds.put("ChildCareSet", this::childCareSet);
        cmds.put("ChildCareInfoMinW", q -> {
            JsonArray cc = new JsonArray();
            for (JsonObject c : s.accounts.childcaresOf(q.user)) cc.add(securityJson(c));
            return obj("cc", cc);
        });
        cmds.put("ChildCareCreationWorkflow", this::createChildcare);
        cmds.put("AbsencesCmd", q -> {
            // kept in the kid's schedules of that childcare, as BCKid.getAbsenceForToday and the kid cell's tooltip read it:
            // yyMMdd day stamps, HHmm times (a timed absence only), the notes as "desc"
            JsonObject k = kid(q, q.pn("kidId"));
            JsonObject a = obj("start", q.pn("start"), "end", q.pn("end"), "desc", q.p("notes"),
                    "withTime", q.pb("withTime"));
            if (q.pb("withTime") && q.p("fromTime") != null) a.addProperty("startTime", q.pn("fromTime"));
            if (q.pb("withTime") && q.p("toTime") != null) a.addProperty("endTime", q.pn("toTime"));
            array(child(child(k, "schedules"), String.valueOf(q.pn("ccId"))), "absences").add(a);
            return obj();
        });
        cmds.put("Customization", q -> {
            JsonObject target = q.pn("forid") != 0 ? s.store.get("rooms", q.pn("forid")) : q.user;
            if (target == null) target = q.user;
            long ts = s.store.tick();
            JsonElement custo = parse(q.p("custo"));
            if (custo != null) target.add("custo", custo);
            target.addProperty("custoEnabled", q.p("enable") == null || q.pb("enable"));
            target.addProperty("custoTs", ts);
            return obj("lastCusto", ts, "Msg", "Customization saved");
        });
        cmds.put("SettingsSubscribePause", q -> { q.user.addProperty("subPaused", !bool(q.user, "subPaused")); return s.accounts.currentJson(q); });
        cmds.put("ParentBillingCmd", q -> {
            long cc = q.pn("ccid") != 0 ? q.pn("ccid") : num(s.accounts.userJson(q.user).getAsJsonObject("billing"), "ccidBilling");
            return obj("redirectPage", s.baseUrl() + "rest/parents/page/" + cc + "?k=" + BackendStandIn.b64(str(q.user, "email") + ":" + s.accounts.sessionOf(q)));
        });
        cmds.put("StatusList", q -> s.sync.statusList(q));
        cmds.put("StatusMPost", q -> s.sync.statusPost(q));
        cmds.put("PhotoGet", this::photoGet);
        cmds.put("DocumentGet", this::documentGet);
    }

    Resp handle(Req q, String cmd) throws Exception {
        Cmd c = cmds.get(cmd);
        if (c == null) return Resp.legacyError("Unknown command " + cmd, 404);
        if (q.user == null && !OPEN.contains(cmd)) return Resp.notLoggedIn();
        try {
            Object out = c.run(q);
            return out instanceof Resp r ? r : Resp.json(out == null ? obj() : out);
        } catch (Fail f) {
            return Resp.legacyError(f.getMessage(), f.code);
        }
    }

    private JsonObject kid(Req q, long id) {
        JsonObject k = s.store.get("kids", id);
        if (k == null || !s.accounts.canSeeKid(q.user, k)) throw new Fail("Unknown child", 5);
        return k;
    }

    /** A failure reported as a legacy {"Error","ErrorCode"} body. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(String m, int code) { super(m); this.code = code; }
    }

    // ---- accounts ----

    private Object userInfo(Req q) {
        if (q.pn("asroom") != 0 || q.pn("forid") != 0) {
            long roomId = q.pn("asroom") != 0 ? q.pn("asroom") : q.pn("forid");
            JsonObject room = s.store.get("rooms", roomId);
            if (room == null || s.accounts.role(q.user, num(room, "childcareId")) == null)
                return obj("BadRole", "You cannot open this classroom");
            JsonObject j = s.accounts.roomUserJson(room, q.user);
            if (q.pn("asroom") != 0) j.addProperty("k", s.accounts.newSession(q.uid(), roomId));
            return j;
        }
        if (bool(q.user, "disabled")) return Resp.legacyError("This account is disabled", 6);
        return s.accounts.currentJson(q);
    }

    private static final Map<String, String> USER_FIELDS = Map.ofEntries(Map.entry("name", "name"), Map.entry("phone", "phone"),
            Map.entry("country", "country"), Map.entry("sub", "sub"), Map.entry("subProduct", "subProduct"),
            Map.entry("trialEndDate", "trialEndDate"), Map.entry("nextRatingDt", "nextRatingDt"), Map.entry("kse", "kse"),
            Map.entry("LearningFwk", "LearningFwk"), Map.entry("featureAccess", "featureAccess"), Map.entry("tz", "tz"),
            Map.entry("androidFirebaseId", "NotifToken"), Map.entry("androidfcmid", "NotifToken"), Map.entry("amzRegid", "NotifToken"),
            Map.entry("emO", "emO"), Map.entry("forceCusto", "forceCusto"), Map.entry("bc_subscription_page_shown", "subscriptionPageShown"));

    private Object userSetInfo(Req q) {
        JsonObject u = q.user;
        if (q.p("email") != null && !q.p("email").equalsIgnoreCase(str(u, "email"))) {
            if (s.accounts.byEmail(q.p("email")) != null) return Resp.legacyError("This email is already used", 7);
            u.addProperty("email", q.p("email").trim());
        }
        if (q.p("password") != null && !q.p("password").isEmpty()) {
            u.addProperty("password", q.p("password"));
            s.accounts.dropSessions(q.uid());
            q.sessionKey = null;
        }
        for (Map.Entry<String, String> f : USER_FIELDS.entrySet()) if (q.p(f.getKey()) != null) u.addProperty(f.getValue(), q.p(f.getKey()));
        if (q.p("ut") != null) u.addProperty("ut", q.pn("ut"));
        if (q.p("app") != null) u.addProperty("app", (str(u, "app") == null ? "" : str(u, "app") + ",") + q.p("app"));
        // The app sends the enabled categories as a comma list with a trailing comma ("2400,600,").
        if (q.p("notifflagsnew") != null) u.add("NotifFlagsNew", parse("[" + q.p("notifflagsnew").replaceAll(",\\s*$", "") + "]"));
        if (q.p("sffav") != null) { // one food id a request: the solid-food screens toggle it in the favourites
            JsonArray fav = array(u, "sffav");
            if (!fav.remove(new com.google.gson.JsonPrimitive(q.p("sffav")))) fav.add(q.p("sffav"));
        }
        if (q.p("prefs") != null) {
            JsonElement p = parse(q.p("prefs"));
            if (p != null && p.isJsonObject()) for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) child(u, "prefs").add(e.getKey(), e.getValue());
        }
        if (q.p("emt") != null || q.p("emh") != null || q.p("emw") != null) {
            JsonObject em = child(u, "em");
            if (q.p("emt") != null) em.addProperty("type", q.pn("emt"));
            if (q.p("emh") != null) em.addProperty("at", q.pn("emh"));
            if (q.p("emw") != null) em.addProperty("who", q.pn("emw"));
        }
        if (q.p("cname") != null || q.p("removecontact") != null) contacts(u, q);
        if (q.p("removeCustoReset") != null) u.remove("custo");
        if (q.file != null) {
            long pid = s.store.newId();
            s.store.files.put("photo/" + pid, q.file);
            u.addProperty("photoId", pid);
            u.addProperty("photoInd", num(u, "photoInd") + 1);
        }
        return s.accounts.currentJson(q);
    }

    private static void contacts(JsonObject o, Req q) {
        JsonArray list = array(o, "Contacts"), kept = new JsonArray();
        String remove = q.p("removecontact"), name = q.p("cname");
        // a contact is sent under its name: a new number replaces the one of that name
        for (JsonElement e : list) if (!List.of(String.valueOf(remove), String.valueOf(name)).contains(str(e.getAsJsonObject(), "name"))) kept.add(e);
        if (q.p("cname") != null) kept.add(obj("name", q.p("cname"), "phone", q.p("cphone")));
        o.add("Contacts", kept);
    }

    private Object userCreate(Req q) {
        String name = q.p("name");
        if (name == null || name.isBlank()) return Resp.legacyError("Please enter a name", 1);
        int ut = q.p("ut") == null ? 1 : (int) q.pn("ut");
        JsonObject u;
        if (q.pb("guest")) {
            long id = s.store.newId();
            u = s.accounts.createUser("noaccount" + id + "@guest-accounts.example", name, UUID.randomUUID().toString(), ut); // the guest addresses BCUser.isGuestEmail knows
            u.addProperty("tmp", true);
        } else {
            String email = q.p("email");
            if (email == null || !email.contains("@")) return Resp.legacyError("Please enter a valid email", 2);
            String password = q.p("password");
            if (password == null && q.p("googleId") == null) return Resp.legacyError("Please enter a password", 3);
            JsonObject existing = s.accounts.byEmail(email);
            if (existing != null && (bool(existing, "deployed") || str(existing, "password") != null)) return Resp.legacyError("This email is already used", 4);
            u = existing != null ? existing : s.accounts.createUser(email.trim(), name, password, ut);
            u.addProperty("name", name);
            u.addProperty("password", password == null ? UUID.randomUUID().toString() : password);
            u.addProperty("deployed", true);
            u.addProperty("ut", ut);
            if (q.p("googleId") != null) u.addProperty("googleId", q.p("googleId"));
        }
        if (q.p("sub") != null) u.addProperty("sub", q.p("sub"));
        q.user = u;
        q.sessionKey = null;
        return s.accounts.currentJson(q);
    }

    private Object deleteAccount(Req q) {
        if (!String.valueOf(q.p("pass")).equals(str(q.user, "password"))) return Resp.legacyError("Wrong password", 1);
        long uid = q.uid();
        for (JsonObject k : s.accounts.kidsOfParent(uid)) removeId(k, "parentIds", uid);
        s.store.delete("users", uid);
        s.accounts.dropSessions(uid);
        return obj();
    }

    private Object adminLoginAs(Req q) {
        if (!bool(q.user, "a")) return Resp.legacyError("Not allowed", 1);
        JsonObject target = s.accounts.byEmail(q.p("email"));
        if (target == null) return Resp.legacyError("Unknown user", 2);
        JsonObject j = s.accounts.userJson(target);
        j.addProperty("k", s.accounts.newSession(num(target, "id")));
        return j;
    }

    // ---- kids ----

    private Object kidSetInfo(Req q) {
        JsonObject k;
        if (q.pb("new")) {
            k = obj("created", System.currentTimeMillis(), "status", "ACTIVE", "parentIds", new JsonArray(), "rooms", new JsonArray());
            long cc = q.pn("ccid") != 0 ? q.pn("ccid") : q.pn("cc");
            if (cc == 0 && q.roomId != 0) cc = num(s.store.get("rooms", q.roomId), "childcareId");
            if (cc == 0) for (JsonObject c : s.accounts.childcaresOf(q.user)) if (s.accounts.adminOf(q.user, num(c, "id"))) { cc = num(c, "id"); break; }
            if (cc != 0 && s.accounts.role(q.user, cc) == null) return Resp.legacyError("Unknown childcare", 8);
            if (cc != 0) k.addProperty("ccid", cc); else addId(k, "parentIds", q.uid());
            if (q.roomId != 0 && q.p("rooms") == null) addId(k, "rooms", q.roomId);
            s.store.create("kids", k);
        } else {
            k = kid(q, q.pn("kid"));
        }
        editKid(q, k);
        JsonObject reply = s.accounts.currentJson(q);
        if (q.p("removeparentid") == null) reply.addProperty("newKidId", num(k, "id")); // the child saved, new or edited; none for one the user leaves
        if (q.p("withingsUnit") != null) reply.addProperty("WeightUnit", q.p("withingsUnit"));
        if (q.p("email") != null) reply.addProperty("Msg", "Invitation sent to " + q.p("email"));
        return reply;
    }

    private void editKid(Req q, JsonObject k) {
        String[][] fields = {{"name", "name"}, {"bday", "bday"}, {"due", "due"}, {"bloodt", "bloodt"}, {"allergies", "allergies"},
                {"notes", "notes"}, {"nicknames", "nicknames"}, {"withingsUnit", "withingsUnit"}, {"text", "plannerText"}};
        for (String[] f : fields) if (q.p(f[0]) != null) k.addProperty(f[1], q.p(f[0]));
        if (q.p("gender") != null) k.addProperty("gender", q.pn("gender"));
        if (q.p("disable") != null) k.addProperty("disabled", q.pb("disable") ? 1 : 0);
        if (q.p("alexa_no") != null) k.addProperty("alexa_no", q.pb("alexa_no"));
        if (q.p("reminders") != null) k.add("reminders", parse(q.p("reminders")));
        if (q.p("rooms") != null) {
            JsonArray rooms = new JsonArray();
            for (String r : q.p("rooms").split(";")) if (!r.isBlank()) rooms.add(Rest.id(r.trim()));
            k.add("rooms", rooms);
        }
        if (q.p("cc") != null && q.pn("cc") != 0 && s.accounts.role(q.user, q.pn("cc")) != null) k.addProperty("ccid", q.pn("cc"));
        if (q.p("cname") != null || q.p("removecontact") != null) contacts(k, q);
        if (q.p("removeparentid") != null) removeId(k, "parentIds", q.pn("removeparentid"));
        if (q.p("removeparentemail") != null) {
            JsonObject p = s.accounts.byEmail(q.p("removeparentemail"));
            if (p != null) removeId(k, "parentIds", num(p, "id"));
        }
        if (q.p("removeccid") != null) { k.remove("ccid"); k.add("rooms", new JsonArray()); }
        if (q.p("addparentid") != null && s.store.get("users", q.pn("addparentid")) != null) addId(k, "parentIds", q.pn("addparentid"));
        if (q.p("email") != null && !q.p("email").isBlank()) {
            JsonObject p = invite(q.p("email"), q.p("parentName"));
            if (q.p("parentPhone") != null) p.addProperty("phone", q.p("parentPhone"));
            if (q.p("parentRelationship") != null) p.addProperty("relationship", q.p("parentRelationship"));
            if (q.p("customFields") != null) p.add("customFields", parse(q.p("customFields")));
            addId(k, "parentIds", num(p, "id"));
        }
        if (q.file != null) {
            long pid = s.store.newId();
            s.store.files.put("photo/" + pid, q.file);
            k.addProperty("photoId", pid);
            k.addProperty("photoInd", num(k, "photoInd") + 1);
        }
    }

    /** The account of an invited parent: an existing one, or a new one not yet deployed. */
    JsonObject invite(String email, String name) {
        // "noemailcontact" stands for a contact without an e-mail: a new account each time
        JsonObject p = email.equals("noemailcontact") ? null : s.accounts.byEmail(email);
        if (p == null) {
            p = s.accounts.createUser(email.equals("noemailcontact") ? null : email.trim(), name == null ? email.trim() : name, null, 1);
            p.addProperty("invited", true);
        }
        if (str(p, "inviteCode") == null) p.addProperty("inviteCode", "I" + Long.toString(num(p, "id"), 36).toUpperCase());
        p.addProperty("invitedAt", System.currentTimeMillis());
        return p;
    }

    private Object invitationCode(Req q) {
        String command = String.valueOf(q.p("command"));
        if (command.equals("registerInvitationCode")) {
            JsonObject invited = s.store.first("users", u -> q.p("code") != null && q.p("code").equalsIgnoreCase(str(u, "inviteCode")));
            if (invited == null) return Resp.legacyError("Unknown invitation code", 1);
            for (JsonObject k : s.accounts.kidsOfParent(num(invited, "id"))) addId(k, "parentIds", q.uid());
            if (num(invited, "id") != q.uid() && !bool(invited, "deployed")) {
                for (JsonObject k : s.accounts.kidsOfParent(num(invited, "id"))) removeId(k, "parentIds", num(invited, "id"));
                s.store.delete("users", num(invited, "id"));
            }
            return s.accounts.currentJson(q);
        }
        List<String> emails = new ArrayList<>(q.pl("emailAndKids[]"));
        emails.removeIf(e -> !e.contains("@"));
        if (q.p("email") != null) emails.add(q.p("email"));
        if (emails.isEmpty()) return Resp.legacyError("No email", 2);
        for (String e : emails) {
            JsonObject p = invite(e, null);
            if (q.pn("kidId") != 0) addId(kid(q, q.pn("kidId")), "parentIds", num(p, "id"));
        }
        return obj("Msg", emails.size() == 1 ? "Invitation sent to " + emails.get(0) : emails.size() + " invitations sent", "sent", emails.size());
    }

    private Object isInvited(Req q) {
        JsonObject u = q.p("code") != null
                ? s.store.first("users", x -> q.p("code").equalsIgnoreCase(str(x, "inviteCode")))
                : s.accounts.byEmail(q.p("email"));
        if (u == null || bool(u, "deployed")) return Resp.legacyError("No invitation found", 1);
        return obj("Email", str(u, "email"));
    }

    // ---- sign-in kiosk and in/out ----

    private Object userPin(Req q) {
        String pin = q.p("pincode");
        if ("unlock".equals(q.p("command"))) {
            boolean ok = pin != null && (pin.equals(str(q.user, "password")) || pin.equals(pinOf(q.user, q.pn("ccid"))));
            return obj("unlock", ok);
        }
        long cc = q.pn("ccid");
        JsonObject staff = s.store.first("staff", st -> num(st, "childcareId") == cc && pin != null && pin.equals(str(st, "pinCode")));
        // the rooms a staff member ({id,name}) or a family's kids ({Id,Name}) may be signed into
        JsonArray rooms = new JsonArray(), kidRooms = new JsonArray();
        for (JsonObject r : s.accounts.roomsOf(cc)) { rooms.add(obj("id", num(r, "id"), "name", str(r, "name"))); kidRooms.add(s.accounts.roomJson(r)); }
        JsonElement survey = s.store.get("childcares", cc) == null ? null : s.store.get("childcares", cc).get("survey");
        if (staff != null) {
            return obj("isStaff", true, "Id", num(staff, "id"), "id", num(staff, "id"), "name", str(staff, "name"), "ccid", cc,
                    "lastStatus", lastInOut("staffStatuses", "staffId", num(staff, "id")), "rooms", rooms, "survey", survey);
        }
        JsonObject parent = cc == 0 ? (pin != null && pin.equals(pinOf(q.user, 0)) ? q.user : null)
                : s.store.first("users", u -> pin != null && pin.equals(pinOf(u, cc)));
        if (parent == null) return Resp.legacyError("Unknown PIN code", 1);
        JsonArray kids = new JsonArray();
        for (JsonObject k : s.accounts.kidsOfParent(num(parent, "id"))) {
            if (cc != 0 && num(k, "ccid") != cc) continue;
            JsonObject kj = s.accounts.kidJson(k);
            JsonObject last = lastInOut("statuses", "Kid", num(k, "id"));
            kj.add("summary", obj("lastRoomIn", last == null ? 0 : num(last, "uid_in"),
                    "timeOfLastDropOff", last != null && num(last, "Cat") == 101 ? dropOffTime(last) : null));
            kids.add(kj);
        }
        return obj("id", num(parent, "id"), "uid", num(parent, "id"), "email", str(parent, "email"), "name", str(parent, "name"),
                "kids", kids, "ccid", cc, "rooms", kidRooms, "survey", survey);
    }

    /** The app reads a drop-off time as "M/d/yyyy H:m"; an entry holds its day as yyMMdd (Pdt) and its time as HHmm (Ptm). */
    private static String dropOffTime(JsonObject st) {
        long d = num(st, "Pdt"), t = num(st, "Ptm");
        return (d / 100 % 100) + "/" + (d % 100) + "/" + (2000 + d / 10000) + " " + (t / 100) + ":" + (t % 100);
    }

    private static String pinOf(JsonObject u, long cc) {
        JsonObject pins = u != null && u.has("pins") ? u.getAsJsonObject("pins") : new JsonObject();
        return str(pins, String.valueOf(cc));
    }

    JsonObject lastInOut(String coll, String key, long id) {
        JsonObject last = null;
        for (JsonObject st : s.store.list(coll, x -> num(x, key) == id && !bool(x, "deleted")))
            if (num(st, "Cat") == 101 || num(st, "Cat") == 102 || num(st, "Cat") == 106) last = st;
        return last;
    }

    private Object statusPostInOut(Req q) {
        JsonObject st = obj("Cat", q.pn("cat"), "Pdt", q.pn("pdt"), "Ptm", q.pn("ptm"), "ccid", q.pn("ccid"), "n", q.p("n"),
                "uid_in", q.pn("uid_in"), "uid_out", q.pn("uid_out"), "survey", q.p("survey"), "By", q.uid());
        if (q.pb("forStaff")) {
            JsonObject staff = s.store.get("staff", q.pn("staffId"));
            if (staff == null || s.accounts.role(q.user, num(staff, "childcareId")) == null) return Resp.legacyError("Unknown staff", 1);
            st.addProperty("staffId", q.pn("staffId"));
            st.addProperty("Id", s.store.newId());
            st.addProperty("ms", s.store.tick());
            JsonObject copy = st.deepCopy();
            copy.addProperty("id", num(st, "Id"));
            s.store.create("staffStatuses", copy);
            return st;
        }
        st.addProperty("Kid", q.pn("kid") != 0 ? q.pn("kid") : q.pn("kidId"));
        kid(q, num(st, "Kid"));
        return s.sync.out(s.sync.save(q, st));
    }

    private Object statusPostInOutFromQr(Req q) {
        // The app's code: ["*<signature>:"]["p<photo>:"]<userId>:<kidId>:<roomId>:... or -<staffId>:<staffId>:<userId>:
        List<String> parts = new ArrayList<>(List.of(String.valueOf(q.p("value")).split(":")));
        parts.removeIf(x -> x.matches("[*p][0-9]+"));
        String who = parts.isEmpty() ? "" : parts.get(0);
        long day = Math.max(q.pn("pdt"), q.pn("ptm")), time = Math.min(q.pn("pdt"), q.pn("ptm"));
        JsonObject reply = obj("list", new JsonArray(), "pickUp", false);
        if (who.startsWith("-")) {
            JsonObject staff = s.store.get("staff", Rest.id(who.substring(1)));
            if (staff == null) return Resp.legacyError("Unknown staff", 1);
            JsonObject last = lastInOut("staffStatuses", "staffId", num(staff, "id"));
            long cat = last != null && num(last, "Cat") == 101 ? 102 : 101;
            long place = q.roomId != 0 ? q.roomId : q.uid(); // the kiosk's room, or its user, where the code was scanned
            s.store.create("staffStatuses", obj("Cat", cat, "Pdt", day, "Ptm", time, "staffId", num(staff, "id"), "ccid", q.pn("ccid"),
                    "ms", s.store.tick(), "By", q.uid(), "photoid", q.pn("photoid"), "sigid", q.pn("sigid"),
                    cat == 101 ? "uid_in" : "uid_out", place));
            reply.addProperty("pickUp", cat == 102);
            reply.add("staff", obj("Photo", num(staff, "photoId"), "PhotoInd", num(staff, "photoInd"), "name", str(staff, "name")));
            // the kiosk lists each one signed, a staff member by its "staff" key, and reads the first one's pickUp
            array(reply, "list").add(obj("staff", num(staff, "id"), "Photo", num(staff, "photoId"), "PhotoInd", num(staff, "photoInd"), "name", str(staff, "name"), "pickUp", cat == 102));
            return reply;
        }
        // a code that names no user (by id or e-mail) nor room is refused, as one it cannot read
        if (s.store.get("users", Rest.id(who)) == null && s.store.get("rooms", Rest.id(who)) == null && s.accounts.account(who) == null)
            return Resp.legacyError("Unknown code", 1);
        Map<String, String> kidRooms = new java.util.LinkedHashMap<>();
        for (int i = 1; i < parts.size(); i += 2) kidRooms.put(parts.get(i).trim(), i + 1 < parts.size() ? parts.get(i + 1) : "");
        String[] pairs = String.valueOf(q.p("kidList")).replace("null", "").split(",");  // kidId,roomId,...
        for (int i = 0; i < pairs.length; i += 2) kidRooms.put(pairs[i].trim(), i + 1 < pairs.length ? pairs[i + 1] : "");
        for (Map.Entry<String, String> kidRoom : kidRooms.entrySet()) {
            JsonObject k = s.store.get("kids", Rest.id(kidRoom.getKey()));
            if (k == null || num(k, "ccid") != q.pn("ccid")) continue;
            JsonObject last = lastInOut("statuses", "Kid", num(k, "id"));
            long cat = last != null && num(last, "Cat") == 101 ? 102 : 101;
            // the time of the scan (Utm) and the text the app writes for a drop-off (with its room) or a pick-up
            JsonObject room = s.store.get("rooms", Rest.id(kidRoom.getValue().trim()));
            String text = str(k, "name") + (cat == 101 ? " was dropped off" + (room == null ? "" : " (" + str(room, "name") + ")") : " was picked up");
            JsonObject st = s.sync.save(q, obj("Kid", num(k, "id"), "Cat", cat, "Pdt", day, "Ptm", time, "Utm", time, "Txt", text,
                    "ccid", q.pn("ccid"), "viaqr", true, "survey", q.p("survey")));
            reply.addProperty("pickUp", cat == 102);
            // the kiosk lists the kids it signed, read as kids (their name and photo)
            JsonObject signed = s.accounts.kidJson(k);
            signed.addProperty("pickUp", cat == 102);
            array(reply, "list").add(signed);
        }
        // a code that names children, none of this childcare, is refused too: nothing is held
        if (array(reply, "list").isEmpty() && kidRooms.keySet().stream().anyMatch(k -> !k.isEmpty())) return Resp.legacyError("Unknown code", 1);
        // the answers to the childcare's survey are held, also when the kiosk sends them alone (a code that names no child)
        if (q.p("survey") != null && !q.p("survey").isEmpty())
            s.store.create("surveyAnswers", obj("ccid", q.pn("ccid"), "userId", Rest.id(who), "Pdt", day, "Ptm", time, "survey", q.p("survey")));
        return reply;
    }

    // ---- photos, documents, portfolio, calendar ----

    private Object photoPost(Req q) {
        String command = String.valueOf(q.p("command"));
        List<JsonObject> targets = new ArrayList<>();
        String list = q.p("listStatus") != null ? q.p("listStatus") : q.p("statusId");
        for (String id : String.valueOf(list).split("[,;]")) {
            JsonObject st = s.sync.status(q, Rest.id(id.trim()));
            if (st != null) targets.add(st);
        }
        if (targets.isEmpty() && !command.equals("deleteDocument")) return Resp.legacyError("Unknown entry", 1);
        int index = (int) q.pn("index");
        switch (command) {
            case "addPhoto" -> {
                JsonElement video = parse(q.p("video"));
                if (q.file == null && video == null) return Resp.legacyError("No photo", 2);
                for (JsonObject st : targets) {
                    JsonArray photos = array(st, "photos"), kept = new JsonArray();
                    for (JsonElement e : photos) if (num(e.getAsJsonObject(), "i") != index) kept.add(e);
                    JsonObject ph = obj("i", index, "ts", System.currentTimeMillis());
                    if (video != null && video.isJsonObject()) {
                        String vid = str(video.getAsJsonObject(), "id");
                        ph.addProperty("vid", vid);
                        ph.addProperty("lnk", s.baseUrl() + "video_fullscreen?id=" + vid);
                        ph.addProperty("th", s.baseUrl() + "images/video_default_new.png");
                    } else {
                        s.store.files.put("status/" + num(st, "Id") + "/" + index, q.file);
                    }
                    kept.add(ph);
                    st.add("photos", kept);
                    s.sync.touch(st);
                }
            }
            case "deletePhoto" -> {
                for (JsonObject st : targets) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement e : array(st, "photos")) if (num(e.getAsJsonObject(), "i") != index) kept.add(e);
                    st.add("photos", kept);
                    s.store.files.remove("status/" + num(st, "Id") + "/" + index);
                    s.sync.touch(st);
                }
            }
            case "addDocument" -> {
                if (q.file == null) return Resp.legacyError("No document", 3);
                long docId = s.store.newId();
                String name = fileName(q.p("filename"), q.file);
                s.store.files.put("doc/" + docId, new Store.Blob(q.file.data(), q.file.type(), name));
                for (JsonObject st : targets) {
                    array(st, "attachments").add(obj("id", docId, "name", name, "n", name));
                    s.sync.touch(st);
                }
            }
            case "deleteDocument" -> {
                long docId = q.pn("docid");
                s.store.files.remove("doc/" + docId);
                for (JsonObject st : targets) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement e : array(st, "attachments")) if (num(e.getAsJsonObject(), "id") != docId) kept.add(e);
                    st.add("attachments", kept);
                    s.sync.touch(st);
                }
            }
            default -> { return Resp.legacyError("Unknown command " + command, 4); }
        }
        if (targets.size() > 1 || q.p("listStatus") != null) {
            JsonArray out = new JsonArray();
            for (JsonObject st : targets) out.add(s.sync.out(st));
            return obj("listStatus", out);
        }
        return targets.isEmpty() ? obj() : s.sync.out(targets.get(0));
    }

    static String fileName(String path, Store.Blob b) {
        String n = path != null ? path : b.name() != null ? b.name() : "document";
        return n.contains("/") ? n.substring(n.lastIndexOf('/') + 1) : n;
    }

    private Object portfolio(Req q) {
        String command = String.valueOf(q.p("command"));
        if (command.equals("isPdfDocumentReady")) return obj("ready", s.store.files.containsKey("portfolio/" + q.pn("docId")));
        if (command.equals("getPdfDocument")) return documentGet(q);
        JsonObject k = kid(q, q.pn("kid"));
        long start = q.pn("start"), end = q.pn("end") == 0 ? Long.MAX_VALUE : q.pn("end");
        List<String> lines = new ArrayList<>(List.of("Portfolio of " + str(k, "name")));
        for (JsonObject st : s.store.list("statuses", x -> num(x, "Kid") == num(k, "id") && !bool(x, "deleted") && bool(x, "portfolio")
                && num(x, "Pdt") >= start && num(x, "Pdt") <= end))
            lines.add(num(st, "Pdt") + " " + Pages.category(num(st, "Cat")) + (str(st, "Txt") == null ? "" : ": " + str(st, "Txt"))
                    + (str(st, "n") == null ? "" : " - " + str(st, "n")));
        long docId = s.store.newId();
        s.store.files.put("portfolio/" + docId, new Store.Blob(Pages.pdf(lines), "application/pdf", "portfolio-" + docId + ".pdf"));
        if (command.equals("createStatusDocument")) {
            JsonObject st = s.sync.save(q, obj("Kid", num(k, "id"), "Cat", 2800, "Pdt", q.pn("end"), "Txt", "Portfolio",
                    "attachments", List.of(obj("id", docId, "name", "portfolio-" + docId + ".pdf"))));
            s.store.files.put("doc/" + docId, s.store.files.get("portfolio/" + docId));
            return obj("docId", docId, "status", s.sync.out(st));
        }
        return obj("docId", docId);
    }

    private Object calendar(Req q) {
        String command = String.valueOf(q.p("command"));
        if (command.equals("addDocument") || command.equals("deleteDocument")) {
            JsonObject ev = s.store.get("events", q.pn("eventId"));
            if (ev == null) return Resp.legacyError("Unknown event", 1);
            JsonArray kept = new JsonArray();
            for (JsonElement e : array(ev, "attachments")) if (num(e.getAsJsonObject(), "id") != q.pn("docid")) kept.add(e);
            if (command.equals("addDocument")) {
                if (q.file == null) return Resp.legacyError("No document", 2);
                long docId = s.store.newId();
                String name = fileName(q.p("filename"), q.file);
                s.store.files.put("doc/" + docId, new Store.Blob(q.file.data(), q.file.type(), name));
                kept.add(obj("id", docId, "name", name));
            } else s.store.files.remove("doc/" + q.pn("docid"));
            ev.add("attachments", kept);
            ev.addProperty("ms", s.store.tick());
        }
        long ts = q.p("ts") == null ? -1 : q.pn("ts"), cc = q.pn("ccId");
        List<JsonObject> events = s.store.list("events", e -> (cc == 0 || num(e, "ccid") == cc || num(e, "uid") == q.uid())
                && (ts < 0 || num(e, "ms") > ts));
        long last = 0, first = Long.MAX_VALUE;
        for (JsonObject e : events) { last = Math.max(last, num(e, "ms")); first = Math.min(first, num(e, "startdate")); }
        JsonObject out = obj("success", true, "events", events, "lastEvent", last);
        if (!events.isEmpty()) out.addProperty("first", first);
        return out;
    }

    private Object documents(Req q) {
        JsonArray centers = new JsonArray();
        List<JsonObject> ccs = new ArrayList<>(s.accounts.childcaresOf(q.user));
        for (JsonObject k : s.accounts.kidsOfParent(q.uid())) {
            JsonObject c = s.store.get("childcares", num(k, "ccid"));
            if (c != null && !ccs.contains(c)) ccs.add(c);
        }
        for (JsonObject c : ccs) centers.add(obj("ccid", num(c, "id"), "pid", q.uid(), "name", str(c, "name"), "documents", array(c, "docs")));
        return obj("centers", centers);
    }

    // ---- childcare settings and creation ----

    static final List<String> SECURITY_FLAGS = List.of("teachersCannotViewTheirTimeCard", "teachersCannotEditParentEntries",
            "teachersCannotCustomize", "teachersCannotCustomizeLabels", "parentsCannotCustomize", "noVideoAccessForStaff",
            "canSigninKidsFromOtherRooms", "delayedEntries", "tzn", "usersCannotComment", "teachersCannotUseAiRefine",
            "showReadIndicator", "showKidLateIndicator", "noSignInKioskForRooms", "teachersCannotAddRemoveChild",
            "staffCommunication", "parentsCannotEditPersonalInfo");

    private Object childCareSet(Req q) {
        long cc = q.pn("id") != 0 ? q.pn("id") : q.pn("ccid");
        JsonObject c = s.store.get("childcares", cc);
        if (c == null || !s.accounts.adminOf(q.user, cc)) return Resp.legacyError("Unknown childcare", 1);
        JsonObject settings = child(c, "settings");
        for (String f : SECURITY_FLAGS) {
            String v = q.p(f);
            if (v == null) continue;
            if (f.equals("tzn")) settings.addProperty(f, v);
            else if (f.equals("delayedEntries")) settings.addProperty(f, q.pn(f));
            else settings.addProperty(f, v.equals("true") || v.equals("1"));
        }
        if (q.p("custoParent") != null) c.addProperty("custoParent", q.p("custoParent"));
        if (q.p("LearningFwk") != null) c.addProperty("learningFwk", q.p("LearningFwk"));
        if (q.p("forceCusto") != null) c.addProperty("forceCusto", q.p("forceCusto"));
        return obj("cc", List.of(securityJson(c)));
    }

    JsonObject securityJson(JsonObject c) {
        JsonObject st = c.has("settings") ? c.getAsJsonObject("settings") : new JsonObject();
        JsonObject settings = new JsonObject();
        for (String f : SECURITY_FLAGS) if (!f.equals("tzn") && !f.equals("delayedEntries") && st.has(f)) settings.add(f, st.get(f));
        settings.addProperty("userCannotComment", bool(st, "usersCannotComment"));
        if (c.has("forcedHomePageCusto")) settings.add("forcedHomePageCusto", c.get("forcedHomePageCusto"));
        return obj("Id", num(c, "id"), "settings", settings, "noVideoAccessForStaff", bool(st, "noVideoAccessForStaff"),
                "canSigninKidsFromOtherRooms", bool(st, "canSigninKidsFromOtherRooms"),
                "custo", obj("custocatparent", str(c, "custoParent")), "delayedEntries", num(st, "delayedEntries"));
    }

    private Object createChildcare(Req q) {
        JsonElement pe = parse(q.p("p"));
        if (pe == null || !pe.isJsonObject()) return Resp.legacyError("Missing childcare parameters", 1);
        JsonObject p = pe.getAsJsonObject();
        String name = str(p, "name");
        if (name == null || name.isBlank()) return Resp.legacyError("Please enter the name of your program", 2);
        JsonObject c = s.store.create("childcares", obj("name", name.trim(), "email", str(q.user, "email"), "phone", str(p, "phone"),
                "type", str(p, "childcareType"), "programType", str(p, "programType"), "enrollment", str(p, "enrollment"),
                "tz", q.p("tz"), "currency", "USD", "adminIds", List.of(q.uid()), "createParams", p, "created", System.currentTimeMillis()));
        long cc = num(c, "id");
        long firstRoom = 0;
        for (JsonElement r : array(p, "rooms")) {
            String rn = r.isJsonObject() ? str(r.getAsJsonObject(), "name") : r.getAsString();
            if (rn == null || rn.isBlank()) continue;
            JsonObject room = s.store.create("rooms", obj("childcareId", cc, "name", rn.trim(), "ratio", 0));
            if (firstRoom == 0) firstRoom = num(room, "id");
        }
        for (JsonElement k : array(p, "children")) {
            String kn = k.isJsonObject() ? str(k.getAsJsonObject(), "name") : k.getAsString();
            if (kn == null || kn.isBlank()) continue;
            s.store.create("kids", obj("name", kn.trim(), "ccid", cc, "status", "ACTIVE", "created", System.currentTimeMillis(),
                    "rooms", firstRoom == 0 ? List.of() : List.of(firstRoom), "parentIds", List.of()));
        }
        q.user.addProperty("ut", 2);
        return s.accounts.currentJson(q);
    }

    // ---- binary GETs ----

    private Object photoGet(Req q) {
        String key = null;
        if (q.p("id") != null) key = "status/" + q.pn("id") + "/" + q.pn("index");
        else if (q.p("foodid") != null) key = "food/" + q.pn("foodid") + "/" + q.p("photo");
        else for (String who : new String[]{"kid", "user", "parent", "staff"}) {
            if (q.p(who) == null) continue;
            long v = q.pn(who);
            key = "photo/" + v;
            if (!s.store.files.containsKey(key)) {
                JsonObject o = s.store.get(who.equals("staff") ? "staff" : who.equals("kid") ? "kids" : "users", v);
                if (o != null) key = "photo/" + num(o, "photoId");
            }
        }
        Store.Blob b = key == null ? null : s.store.files.get(key);
        if (b == null && key != null && key.startsWith("status/") && q.pn("index") != 0) b = s.store.files.get("status/" + q.pn("id") + "/0");
        return b == null ? Resp.status(404) : Resp.bytes(new Store.Blob(b.data(), b.type(), null));
    }

    private Object documentGet(Req q) {
        Store.Blob b;
        if (q.p("docid") != null) b = s.store.files.get("doc/" + q.pn("docid"));
        else if ("getPdfDocument".equals(q.p("command"))) b = s.store.files.get("portfolio/" + q.pn("docId"));
        else {
            JsonObject st = s.sync.status(q, q.pn("id"));
            JsonArray att = st == null ? new JsonArray() : array(st, "attachments");
            b = att.size() == 0 ? s.store.files.get("status/" + q.pn("id") + "/0") : s.store.files.get("doc/" + num(att.get(0).getAsJsonObject(), "id"));
        }
        return b == null ? Resp.status(404) : Resp.bytes(b);
    }
}
