// Backend stand-in for tests and the start command: accounts, log-in, sessions, 2FA and the legacy JSON shapes.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.BackendStandIn.Req;
import standin.backend.BackendStandIn.Resp;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static standin.backend.Store.*;

/**
 * Users ("users"), sessions and two-factor codes. A session key is the uuid the app sends as the
 * Basic password (userName:uuid); the account password is accepted too, as the app sends it until
 * it knows a uuid. Also builds the legacy JSON the app's setFromJSON methods read (§6).
 */
final class Accounts {
    static final long SESSION_MS = 30L * 24 * 3600 * 1000;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** BCPreferences.PRICEMODEL_FREEMIUM: the model of an account or kid whose data names none (premium needs a subscription). */
    static final int FREEMIUM = 5;
    static final List<String> ALL_PRIVILEGES = List.of("access-subscription-menus-edition", "edit-calendar-subscription-menus",
            "access-parent-billing", "access-parent-billing-reports", "edit-billing-program", "add-one-time-charge", "delete-invoices",
            "access-immunization", "view-children-status", "access-attendance", "access-staff", "access-staff-security",
            "access-staff-payroll", "view-timecard", "access-learning", "edit-childcare-settings", "manage-dailyconnect-subscription",
            "send-sms", "access-comment-feature", "view-subscription-admin-info", "access-enrollment");

    private final BackendStandIn s;
    private final Map<String, long[]> sessions = new HashMap<>();          // key -> {userId, expiresAt, roomId}
    private final Map<String, JsonObject> pending2fa = new HashMap<>();    // id -> {login, code, userId, mode}
    private final SecureRandom random = new SecureRandom();

    Accounts(BackendStandIn s) { this.s = s; }

    // ---- identity ----

    JsonObject byEmail(String email) {
        if (email == null) return null;
        String e = email.trim();
        return s.store.first("users", u -> e.equalsIgnoreCase(str(u, "email")));
    }

    /** The login of this email: a user's, else a room's own (its "mail" and "pwd"). */
    JsonObject account(String email) {
        JsonObject u = byEmail(email);
        return u != null || email == null ? u : s.store.first("rooms", r -> email.trim().equalsIgnoreCase(str(r, "mail")));
    }

    boolean isRoom(JsonObject u) { return u != null && s.store.get("rooms", num(u, "id")) == u; }

    boolean passwordOk(JsonObject u, String pwd) { return pwd != null && pwd.equals(str(u, isRoom(u) ? "pwd" : "password")); }

    /** A new session; a teacher who picks a room gets one acting as that room (roomId). */
    String newSession(long userId, long roomId) {
        String key = UUID.randomUUID().toString();
        sessions.put(key, new long[]{userId, System.currentTimeMillis() + SESSION_MS, roomId});
        return key;
    }

    String newSession(long userId) { return newSession(userId, 0); }

    void dropSessions(long userId) { sessions.values().removeIf(v -> v[0] == userId); }

    void expire(String key) { long[] v = sessions.get(key); if (v != null) v[1] = 0; }

    String pendingCode(String login) {
        String code = null;
        for (JsonObject p : pending2fa.values()) if (login != null && login.equalsIgnoreCase(str(p, "login"))) code = str(p, "code");
        return code;
    }

    /** Basic userName:secret (header, or the k parameter of browser links), else the page cookie. */
    void authenticate(Req q) {
        String cred = null, auth = q.header("authorization");
        if (auth != null && auth.toLowerCase().startsWith("basic ")) cred = BackendStandIn.unb64(auth.substring(6));
        else if (q.p("k") != null) cred = BackendStandIn.unb64(q.p("k"));
        if (cred != null && cred.contains(":")) {
            int i = cred.indexOf(':');
            check(q, cred.substring(0, i), cred.substring(i + 1));
        }
        // Google sign-in (LoginActivity): the ID token of a Google account signs in the user of its e-mail
        if (q.user == null && q.header("x-header-google-id") != null) q.user = byEmail(googleEmail(q.header("x-header-google-id")));
        if (q.user == null && !q.expired) {
            String cookie = q.header("cookie");
            if (cookie != null) for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("standin_session")) checkSession(q, kv[1]);
            }
        }
    }

    /** The e-mail that a Google ID token (a JWT) names in its payload, the second part; the device's account stand-in signs none. */
    static String googleEmail(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) return null;
        try {
            return str(com.google.gson.JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(parts[1]), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject(), "email");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void check(Req q, String userName, String secret) {
        JsonObject u = account(userName);
        if (u == null || secret.isEmpty()) return;
        long[] sess = sessions.get(secret);
        if (sess != null && sess[0] == num(u, "id")) {
            if (sess[1] < System.currentTimeMillis()) { q.expired = true; return; }
            q.user = u;
            q.sessionKey = secret;
            q.roomId = sess[2];
        } else if (passwordOk(u, secret)) {
            q.user = u;
            if (isRoom(u)) q.roomId = num(u, "id");
        }
    }

    private void checkSession(Req q, String key) {
        long[] sess = sessions.get(key);
        if (sess == null) return;
        if (sess[1] < System.currentTimeMillis()) { q.expired = true; return; }
        q.user = s.store.get("users", sess[0]) != null ? s.store.get("users", sess[0]) : s.store.get("rooms", sess[0]);
        q.sessionKey = key;
        q.roomId = sess[2];
    }

    /** The session of this call, made when the call came with the password. */
    String sessionOf(Req q) {
        if (q.sessionKey == null && q.user != null) q.sessionKey = newSession(q.uid(), q.roomId);
        return q.sessionKey;
    }

    JsonObject currentJson(Req q) { return currentJson(q, true); }

    /**
     * The user JSON of this call's login (the room's when the session acts as a room). "k" is the
     * session: made for a log-in; in the sync only the one the call came with, since the app goes
     * back to log-in when the sync's "k" differs from its uuid.
     */
    JsonObject currentJson(Req q, boolean login) {
        JsonObject room = q.roomId == 0 ? null : s.store.get("rooms", q.roomId);
        JsonObject j = room != null ? roomUserJson(room, q.user == room ? null : q.user) : userJson(q.user);
        if (login || q.sessionKey != null) j.addProperty("k", sessionOf(q));
        return j;
    }

    JsonObject createUser(String email, String name, String password, int ut) {
        JsonObject u = obj("email", email, "name", name, "password", password, "ut", ut, "created", System.currentTimeMillis(),
                "deployed", password != null);
        return s.store.create("users", u);
    }

    // ---- REST: rest/auth, rest/users ----

    void routes(Rest r) {
        r.open("POST", "rest/auth", (q, a) -> {
            JsonObject b = q.body();
            JsonObject u = account(str(b, "login"));
            if (u == null || !passwordOk(u, str(b, "password")))
                return Resp.error(401, "BAD_CREDENTIALS", "Wrong login or password");
            String mode = str(u, "twoFactor");
            if (mode == null || mode.isEmpty()) return obj("key", newSession(num(u, "id"), isRoom(u) ? num(u, "id") : 0));
            String id = UUID.randomUUID().toString();
            pending2fa.put(id, obj("login", str(u, "email"), "code", code(), "userId", num(u, "id"), "mode", mode));
            System.out.println("stand-in: two-factor code sent to " + str(u, "email") + ": " + str(pending2fa.get(id), "code")); // what the mail or text would carry
            return obj("mode", mode, "id", id);
        });
        r.open("PATCH", "rest/auth", (q, a) -> {
            JsonObject b = q.body();
            String login = str(b, "login"), code = str(b, "code");
            for (Map.Entry<String, JsonObject> e : pending2fa.entrySet()) {
                JsonObject p = e.getValue();
                if (login != null && login.equalsIgnoreCase(str(p, "login")) && code != null && code.trim().equals(str(p, "code"))) {
                    pending2fa.remove(e.getKey());
                    return obj("key", newSession(num(p, "userId")));
                }
            }
            return Resp.error(401, "BAD_CODE", "Unknown code");
        });
        r.open("PATCH", "rest/auth/2fa/resend", (q, a) -> {
            JsonObject p = pending2fa.get(str(q.body(), "id"));
            if (p == null) return Rest.notFound("Two-factor request");
            p.addProperty("code", code());
            System.out.println("stand-in: two-factor code sent again to " + str(p, "login") + ": " + str(p, "code"));
            return null;
        });
        r.add("GET", "rest/users/{}", (q, a) -> {
            // a room's account (its own login, or a teacher acting as it) is answered from the room's data
            JsonObject u = s.store.get("users", Rest.id(a[0])) != null ? s.store.get("users", Rest.id(a[0])) : s.store.get("rooms", Rest.id(a[0]));
            if (u == null) return Rest.notFound("User");
            JsonObject staff = isRoom(u) ? null : s.store.first("staff", st -> num(st, "userId") == num(u, "id"));
            String email = !isRoom(u) ? str(u, "email") : str(u, "mail") != null ? str(u, "mail") : q.user != u ? str(q.user, "email") : "";
            return obj("id", num(u, "id"), "sid", staff == null ? null : num(staff, "id"), "name", str(u, "name"),
                    "email", email, "trialEnd", trialEnd(u), "ovd", s.store.list("invoices",
                            i -> adminOf(u, num(i, "childcareId")) && "OVERDUE".equals(Billing.status(s, i))).size() > 0,
                    "sub", str(u, "sub"), "accountId", str(u, "accountId"), "priceM", priceModel(u));
        });
        r.add("GET", "rest/users/me/privileges", (q, a) -> {
            long cc = q.pn("ccid");
            String role = role(q.user, cc);
            if (role == null) return cc == 0 ? obj("id", q.uid(), "ccid", 0, "priv", List.of()) : forbiddenOrNull(); // no childcare asked: none
            JsonObject st = s.store.first("staffPrivileges", p -> num(p, "userId") == q.uid() && num(p, "childcareId") == cc);
            List<String> priv = privileges(role);
            JsonObject c = s.store.get("childcares", cc);
            return obj("id", q.uid(), "ccid", cc, "priv", priv, "feat", str(c, "featureAccess"), "role", st != null ? str(st, "role") : role);
        });
        r.add("PATCH", "rest/users/me/settings", (q, a) -> {
            for (Map.Entry<String, JsonElement> e : q.body().entrySet()) q.user.add(e.getKey(), e.getValue());
            return null;
        });
    }

    private static Resp forbiddenOrNull() { return Rest.forbidden(); }

    private String code() { return String.format("%06d", random.nextInt(1_000_000)); }

    String trialEnd(JsonObject u) {
        long created = num(u, "created");
        long end = num(u, "trialEndDate") > 0 ? num(u, "trialEndDate") : (created == 0 ? 0 : created + 30L * 24 * 3600 * 1000);
        return end == 0 ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(end), ZoneOffset.UTC).format(ISO);
    }

    static long priceModel(JsonObject o) { return o.has("priceM") ? num(o, "priceM") : FREEMIUM; }

    // ---- who may do what ----

    boolean adminOf(JsonObject u, long cc) {
        JsonObject c = s.store.get("childcares", cc);
        if (u == null || c == null) return false;
        if (hasId(c, "adminIds", num(u, "id"))) return true;
        JsonObject st = s.store.first("staff", x -> num(x, "userId") == num(u, "id") && num(x, "childcareId") == cc);
        return st != null && String.valueOf(str(st, "role")).contains("ADMINISTRATOR");
    }

    /** The user's role in a childcare: its creator administers it, staff have their stored role. */
    String role(JsonObject u, long cc) {
        JsonObject c = s.store.get("childcares", cc);
        if (u == null || c == null) return null;
        if (hasId(c, "adminIds", num(u, "id"))) return "ROLE_CHILDCARE_ADMINISTRATOR";
        if (isRoom(u)) return num(u, "childcareId") == cc ? "ROLE_TEACHER" : null; // a room's own login works as its teachers
        JsonObject st = s.store.first("staff", x -> num(x, "userId") == num(u, "id") && num(x, "childcareId") == cc);
        return st == null ? null : str(st, "role") == null ? "ROLE_TEACHER" : str(st, "role");
    }

    static List<String> privileges(String role) {
        return switch (role) {
            case "ROLE_CHILDCARE_ADMINISTRATOR" -> ALL_PRIVILEGES;
            case "ROLE_FINANCE_ADMINISTRATOR" -> List.of("access-parent-billing", "access-parent-billing-reports",
                    "edit-billing-program", "add-one-time-charge", "delete-invoices");
            case "ROLE_EDUCATION_ADMINISTRATOR" -> List.of("view-children-status", "access-attendance", "access-staff",
                    "view-timecard", "access-learning", "access-comment-feature", "access-enrollment", "access-immunization");
            case "ROLE_SUBSCRIPTION_ADMINISTRATOR" -> List.of("access-subscription-menus-edition", "edit-calendar-subscription-menus",
                    "manage-dailyconnect-subscription", "view-subscription-admin-info");
            default -> List.of("view-children-status", "access-attendance", "view-timecard", "access-learning", "access-comment-feature");
        };
    }

    /** Childcares the user administers or works in. */
    List<JsonObject> childcaresOf(JsonObject u) {
        long uid = num(u, "id");
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonObject c : s.store.list("childcares", c -> hasId(c, "adminIds", uid))) ids.add(num(c, "id"));
        for (JsonObject st : s.store.list("staff", st -> num(st, "userId") == uid)) ids.add(num(st, "childcareId"));
        List<JsonObject> out = new ArrayList<>();
        for (long id : ids) { JsonObject c = s.store.get("childcares", id); if (c != null) out.add(c); }
        return out;
    }

    List<JsonObject> kidsOfParent(long uid) { return s.store.list("kids", k -> hasId(k, "parentIds", uid)); }

    List<JsonObject> kidsOfChildcare(long cc) { return s.store.list("kids", k -> num(k, "ccid") == cc); }

    List<JsonObject> kidsOfRoom(long roomId) { return s.store.list("kids", k -> hasId(k, "rooms", roomId)); }

    List<JsonObject> roomsOf(long cc) { return s.store.list("rooms", r -> num(r, "childcareId") == cc); }

    /** Kids the user may read and post for: own kids, kids of administered or staffed childcares. */
    boolean canSeeKid(JsonObject u, JsonObject kid) {
        if (u == null || kid == null) return false;
        long uid = num(u, "id");
        if (hasId(kid, "parentIds", uid)) return true;
        if (num(kid, "ccid") != 0 && role(u, num(kid, "ccid")) != null) return true;
        return s.store.get("rooms", uid) != null && hasId(kid, "rooms", uid);
    }

    // ---- legacy JSON (§6) ----

    /** The user JSON read by BCUser.setFromJSON, built from the stored data. */
    JsonObject userJson(JsonObject u) {
        long uid = num(u, "id");
        JsonObject j = obj("Id", uid, "Name", str(u, "name"), "Email", str(u, "email"), "Ut", num(u, "ut"),
                "sub", str(u, "sub"), "subProduct", str(u, "subProduct"), "priceM", priceModel(u),
                "Photo", num(u, "photoId"), "PhotoInd", num(u, "photoInd"), "dtCreated", num(u, "created"),
                "trialEndDate", num(u, "trialEndDate"), "nextRatingDt", num(u, "nextRatingDt"), "giftEndDate", num(u, "giftEndDate"),
                "kse", bool(u, "kse"), "disabled", bool(u, "disabled"), "subPaused", bool(u, "subPaused"), "invited", bool(u, "invited"),
                "plus", num(u, "plus"), "app", str(u, "app"));
        for (String k : new String[]{"trs-ln", "featureAccess", "LearningFwk", "serverMessage", "NotifFlags", "promoCode", "promoCodeExpire", "specialPromo", "relationship", "NotifToken"})
            if (u.has(k)) j.add(k, u.get(k));
        for (String k : new String[]{"prefs", "NotifFlagsNew", "sffav", "em", "customFields", "Contacts"})
            if (u.has(k)) j.add(k, u.get(k));
        if (u.has("phoneI18n")) j.add("PhoneI18n", u.get("phoneI18n"));
        else if (str(u, "phone") != null) j.addProperty("Phone", str(u, "phone"));
        JsonArray myKids = new JsonArray(), otherKids = new JsonArray();
        // a pick-up-only contact's kids are other families' (BCUser.otherKids)
        for (JsonObject k : kidsOfParent(uid)) ("PICKUP".equals(str(u, "relationship")) ? otherKids : myKids).add(kidJson(k));
        j.add("myKids", myKids);
        j.add("otherKids", otherKids);
        JsonArray pins = new JsonArray();
        JsonObject userPins = u.has("pins") ? u.getAsJsonObject("pins") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : userPins.entrySet()) {
            JsonObject c = s.store.get("childcares", Long.parseLong(e.getKey()));
            pins.add(obj("ccId", e.getKey(), "ccName", str(c, "name"), "pinCode", e.getValue().getAsString()));
        }
        j.add("pinCode", pins);
        List<JsonObject> ccs = childcaresOf(u);
        JsonArray cc = new JsonArray(), ccl = new JsonArray(), teach = new JsonArray();
        for (JsonObject c : ccs) {
            cc.add(num(c, "id"));
            ccl.add(childcareJson(c, adminOf(u, num(c, "id"))));
        }
        j.add("cc", cc);
        j.add("ccl", ccl);
        if (!ccs.isEmpty()) j.addProperty("ccId", num(ccs.get(0), "id"));
        if (!ccs.isEmpty()) j.addProperty("clccid", num(ccs.get(0), "id")); // the current childcare: the first administered, else worked in
        for (JsonObject st : s.store.list("staff", st -> num(st, "userId") == uid)) {
            j.addProperty("staffId", num(st, "id"));
            JsonObject c = s.store.get("childcares", num(st, "childcareId"));
            for (JsonObject room : roomsOf(num(st, "childcareId")))
                if (bool(st, "allClassrooms") || hasId(st, "classrooms", num(room, "id")))
                    teach.add(obj("id", num(room, "id"), "roomName", str(room, "name"), "ccId", num(c, "id"), "ccName", str(c, "name")));
        }
        if (teach.size() > 0) j.add("teach", teach);
        long ccidBilling = 0;
        for (JsonObject k : kidsOfParent(uid)) if (num(k, "ccid") != 0) ccidBilling = num(k, "ccid");
        if (ccidBilling != 0) j.add("billing", obj("ccidBilling", ccidBilling));
        return j;
    }

    /** A room seen as its own login (asroom / forid): the user JSON of the room, with the teacher. */
    JsonObject roomUserJson(JsonObject room, JsonObject teacher) {
        long cc = num(room, "childcareId");
        JsonObject c = s.store.get("childcares", cc);
        JsonArray kids = new JsonArray();
        for (JsonObject k : kidsOfRoom(num(room, "id"))) kids.add(kidJson(k));
        JsonObject info = roomJson(room);
        info.add("myKids", kids.deepCopy());
        JsonObject j = obj("Id", num(room, "id"), "Name", str(room, "name"), "Email", str(room, "mail") != null ? str(room, "mail") : teacher != null ? str(teacher, "email") : "", "Ut", 10,
                "roomccid", cc, "ccId", cc, "clccid", cc, "myKids", kids, "ccr", info, "cc", List.of(cc),
                "ccl", List.of(childcareJson(c, teacher != null && adminOf(teacher, cc))), "priceM", priceModel(room));
        if (teacher != null) {
            JsonObject tj = userJson(teacher);
            j.add("teacher", obj("Id", num(teacher, "id"), "Name", str(teacher, "name"), "Email", str(teacher, "email"),
                    "teach", tj.has("teach") ? tj.get("teach") : new JsonArray(), "hasPersonalKids", !kidsOfParent(num(teacher, "id")).isEmpty()));
            if (tj.has("staffId")) j.add("staffId", tj.get("staffId"));
        }
        return j;
    }

    JsonObject kidJson(JsonObject k) {
        JsonArray parents = new JsonArray(), notDeployed = new JsonArray(), cannotView = new JsonArray();
        for (long pid : ids(k, "parentIds")) {
            JsonObject p = s.store.get("users", pid);
            if (p == null) continue;
            // an account with a password has been set up (as Legacy's register check reads it)
            boolean deployed = bool(p, "deployed") || str(p, "password") != null, pickupOnly = "PICKUP".equals(str(p, "relationship"));
            JsonObject pj = obj("Id", pid, "Name", str(p, "name"), "Email", str(p, "email"), "sub", str(p, "sub"),
                    "Photo", num(p, "photoId"), "PhotoInd", num(p, "photoInd"), "disabled", bool(p, "disabled"),
                    "Phone", str(p, "phone"), "relationship", str(p, "relationship"), "invited", deployed || num(p, "invitedAt") > 0,
                    // as BCUser.getAuthorizationText's defaults: every relationship but an emergency contact may pick up
                    "hasPermissionPickup", !"EMERGENCY".equals(str(p, "relationship")),
                    // a parent may see and edit the child's profile (BCUser.canEditChildInfo hides the form otherwise)
                    "canViewChildInfo", !pickupOnly, "canEditChildInfo", !pickupOnly && !"EMERGENCY".equals(str(p, "relationship")));
            (deployed ? parents : notDeployed).add(pj);
            // a pick-up-only contact may not see the child's profile (BCKid.getUserAsParent finds them there)
            if (pickupOnly) cannotView.add(pj);
        }
        // each room of the kid, as the room account BCKid.getRooms looks for, with its childcare's sign-in settings
        for (long rid : ids(k, "rooms")) {
            JsonObject r = s.store.get("rooms", rid), c = r == null ? null : s.store.get("childcares", num(r, "childcareId"));
            if (c == null) continue;
            JsonObject jsp = new JsonObject();
            signInSettings(c, jsp);
            // whether the parents send that they read an entry (BCKid.shouldSendStatusRead reads it here)
            jsp.addProperty("showReadIndicator", c.has("settings") && bool(c.getAsJsonObject("settings"), "showReadIndicator"));
            parents.add(obj("Id", rid, "Name", str(r, "name"), "Ut", 10, "ccId", num(c, "id"), "roomccid", num(c, "id"), "jsp", jsp));
        }
        JsonObject j = obj("Id", num(k, "id"), "Name", str(k, "name"), "Photo", num(k, "photoId"), "PhotoInd", num(k, "photoInd"),
                "gender", num(k, "gender"), "BloodT", str(k, "bloodt"), "Allergies", str(k, "allergies"), "Notes", str(k, "notes"),
                "Due", str(k, "due"), "BDay", str(k, "bday"), "Created", num(k, "created"), "disabled", num(k, "disabled"),
                "Parents", parents, "ParentsNotDeployed", notDeployed, "ParentsCannotViewChildInfo", cannotView, "alexa_no", bool(k, "alexa_no"),
                "Nicknames", str(k, "nicknames"), "priceM", priceModel(k), "canComment", true);
        for (String key : new String[]{"reminders", "Contacts", "schedules", "pinnedText", "AllergiesInfo"}) if (k.has(key)) j.add(key, k.get(key));
        boolean in = false;
        for (JsonObject st : s.store.list("statuses", x -> num(x, "Kid") == num(k, "id") && !bool(x, "deleted")))
            if (num(st, "Cat") == 101) in = true; else if (num(st, "Cat") == 102) in = false;
        j.addProperty("isDroppedOff", in);
        return j;
    }

    JsonObject childcareJson(JsonObject c, boolean admin) {
        long cc = num(c, "id");
        JsonArray rooms = new JsonArray(), kids = new JsonArray();
        for (JsonObject r : roomsOf(cc)) rooms.add(roomJson(r));
        for (JsonObject k : kidsOfChildcare(cc)) kids.add(kidJson(k));
        JsonObject settings = c.has("settings") ? c.getAsJsonObject("settings") : new JsonObject();
        JsonObject j = obj("ccId", cc, "Name", str(c, "name"), "admin", admin, "sub", str(c, "sub"), "Rooms", rooms, "kids", kids,
                "settings", settings, "noVideoAccessForStaff", bool(settings, "noVideoAccessForStaff"),
                "canSigninKidsFromOtherRooms", bool(settings, "canSigninKidsFromOtherRooms"), "featureAccess", str(c, "featureAccess"),
                "type", str(c, "type"), "learningFwk", str(c, "learningFwk"), "deployedFlag", 0);
        if (c.has("createParams")) j.add("createParams", c.get("createParams"));
        if (c.has("inOutModuleFlag")) j.add("inOutModuleFlag", c.get("inOutModuleFlag"));
        if (c.has("docs")) j.add("docs", c.get("docs"));
        if (c.has("teachersOptions")) j.add("teachersOptions", c.get("teachersOptions"));
        signInSettings(c, j);
        return j;
    }

    /** The childcare's sign-in settings, as its JSON and its rooms' entries among a kid's parents ("jsp") carry them. */
    static void signInSettings(JsonObject c, JsonObject j) {
        JsonObject kiosk = c.has("kiosk") ? c.getAsJsonObject("kiosk") : new JsonObject();
        if (bool(child(kiosk, "touchlessSignIn"), "active")) j.addProperty("qrcode", true);
        if (bool(kiosk, "requestSignatureBeforeSignInOrSignOut")) j.addProperty("qrcodesig", true);
        if (bool(kiosk, "requestSelfiePhotoBeforeSignInOrSignOut")) j.addProperty("kioskPhoto", true);
        if (c.has("survey")) j.add("survey", c.get("survey"));
    }

    JsonObject roomJson(JsonObject r) {
        long rid = num(r, "id"), cc = num(r, "childcareId");
        JsonArray staff = new JsonArray(), kidIds = new JsonArray(), disabled = new JsonArray();
        for (JsonObject st : s.store.list("staff", x -> num(x, "childcareId") == cc && (bool(x, "allClassrooms") || hasId(x, "classrooms", rid))))
            staff.add(obj("Id", num(st, "id"), "name", str(st, "name"), "Photo", num(st, "photoId"), "PhotoInd", num(st, "photoInd"),
                    "rooms", String.valueOf(rid)));
        for (JsonObject k : kidsOfRoom(rid)) (num(k, "disabled") != 0 ? disabled : kidIds).add(num(k, "id"));
        return obj("Id", rid, "ccId", cc, "Name", str(r, "name"), "Staff", staff, "kidIds", kidIds, "disableKidIds", disabled,
                "LearningFwk", str(r, "LearningFwk"));
    }
}
