// Backend stand-in for tests and the start command: REST for childcares, rooms, staff, children and parents.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.BackendStandIn.Req;
import standin.backend.BackendStandIn.Resp;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.backend.Store.*;

/** Childcare administration: the generic store's collections with the checks and derived fields the app reads. */
final class RestChildcares {
    private static final Map<String, String> KIOSK = Map.of("touchless-sign-in", "touchlessSignIn",
            "pincode-sign-in-for-parents", "pinCodeSignInForParents", "pincode-sign-in-for-teachers", "pinCodeForTeachers",
            "request-signature-before-sign-in-or-sign-out", "requestSignatureBeforeSignInOrSignOut",
            "request-selfie-photo-before-sign-in-or-sign-out", "requestSelfiePhotoBeforeSignInOrSignOut",
            "authorize-parents-to-connect-manually", "authorizeParentsToConnectManually",
            "show-message-on-sign-in", "showMessageOnSign", "show-message-on-sign-out", "showMessageOnSignOut");
    private static final List<String> SETTINGS = List.of("name", "brandedName", "email", "onlyLogoOnInvoice", "address",
            "customMessageOnInvoice", "autoSaveNewCharge", "taxAndReportsConfiguration", "notificationConfiguration", "features", "country");

    private RestChildcares() { }

    static void routes(BackendStandIn s, Rest r) {
        Accounts acc = s.accounts;
        String cc = "rest/childcares/{}";
        r.add("GET", "rest/childcares", (q, a) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : acc.childcaresOf(q.user)) list.add(dto(c));
            return obj("list", list);
        });
        r.add("GET", cc, (q, a) -> dto(member(s, q, a[0])));
        r.add("GET", cc + "/settings", (q, a) -> settings(s, admin(s, q, a[0]), q.pn("adminId") != 0 ? q.pn("adminId") : q.uid()));
        r.add("PATCH", cc + "/settings", (q, a) -> {
            JsonObject c = admin(s, q, a[0]), in = q.body();
            if (in.has("targetAdminId")) {
                child(child(c, "perUserNotifPrefs"), str(in, "targetAdminId")).entrySet().clear();
                JsonObject prefs = in.has("perUserNotifPrefs") && in.get("perUserNotifPrefs").isJsonObject() ? in.getAsJsonObject("perUserNotifPrefs") : new JsonObject();
                child(c, "perUserNotifPrefs").add(str(in, "targetAdminId"), prefs);
                return null;
            }
            // A member sent as null is one the app leaves as it is.
            if (in.has("name") && !in.get("name").isJsonNull() && str(in, "name").isBlank()) return Rest.badRequest("name is required");
            JsonObject bs = child(c, "billingSettings");
            for (String k : SETTINGS) if (in.has(k) && !in.get(k).isJsonNull()) (k.equals("name") || k.equals("email") ? c : bs).add(k, in.get(k));
            if (in.has("phone") && !in.get("phone").isJsonNull()) bs.add("phoneI18n", in.get("phone"));
            for (String k : List.of("paymentConfiguration", "paymentSettings"))
                if (in.has(k) && in.get(k).isJsonObject())
                    for (Map.Entry<String, JsonElement> e : in.getAsJsonObject(k).entrySet())
                        if (!e.getValue().isJsonNull()) child(bs, "paymentConfiguration").add(e.getKey(), e.getValue());
            String currency = str(child(bs, "paymentConfiguration"), "currency");
            if (currency != null) c.addProperty("currency", currency);
            return settings(s, c, q.uid());
        });
        r.add("POST", cc + "/photos", (q, a) -> {
            JsonObject c = admin(s, q, a[0]);
            if (q.file == null) return Rest.badRequest("file is required");
            long id = s.store.newId();
            s.store.files.put("photo/" + id, q.file);
            c.addProperty("photoId", id);
            return null;
        });
        r.add("GET", cc + "/banks", (q, a) -> {
            JsonObject c = admin(s, q, a[0]);
            return c.has("bank") ? c.get("bank") : Rest.notFound("Bank account");
        });
        r.add("POST", cc + "/enrolment", (q, a) -> { child(admin(s, q, a[0]), "onlinePaymentEnrollment").addProperty("asked", true); return null; });
        r.add("GET", cc + "/information", (q, a) -> information(s, num(admin(s, q, a[0]), "id")));
        // rooms
        r.add("GET", cc + "/rooms", (q, a) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject room : acc.roomsOf(num(member(s, q, a[0]), "id"))) out.add(roomDto(room));
            return out;
        });
        r.add("POST", cc + "/rooms", (q, a) -> {
            JsonObject c = admin(s, q, a[0]), in = q.body();
            if (str(in, "name") == null || str(in, "name").isBlank()) return Rest.badRequest("name is required");
            String mail = str(in, "mail");
            // An email that is already a login: the app offers to confirm its use for the room.
            if (mail != null && !mail.isBlank() && (acc.byEmail(mail) != null || s.store.first("rooms", x -> mail.equalsIgnoreCase(str(x, "mail"))) != null))
                return Resp.error(409, "ROOM_DUPLICATED_EMAIL", "This email is already used");
            return roomDto(s.store.create("rooms", obj("childcareId", num(c, "id"), "name", str(in, "name").trim(),
                    "ratio", num(in, "ratio"), "mail", str(in, "mail"), "pwd", str(in, "pwd"))));
        });
        r.add("PUT", cc + "/rooms/{}", (q, a) -> {
            JsonObject room = room(s, admin(s, q, a[0]), a[1]), in = q.body();
            if (room == null) return Rest.notFound("Room");
            if (str(in, "name") == null || str(in, "name").isBlank()) return Rest.badRequest("name is required");
            String mail = str(in, "mail");
            if (mail != null && !mail.isBlank() && s.store.first("rooms", x -> mail.equalsIgnoreCase(str(x, "mail")) && x != room) != null)
                return Resp.error(409, "ROOM_DUPLICATED_EMAIL", "This email is already used by another classroom");
            if ("true".equals(q.p("dryrun"))) return roomDto(room);
            for (String k : List.of("name", "ratio", "mail", "pwd")) if (in.has(k)) room.add(k, in.get(k));
            return roomDto(room);
        });
        r.add("DELETE", cc + "/rooms/{}", (q, a) -> {
            JsonObject room = room(s, admin(s, q, a[0]), a[1]);
            if (room == null) return Rest.notFound("Room");
            for (JsonObject k : acc.kidsOfRoom(num(room, "id"))) removeId(k, "rooms", num(room, "id"));
            for (JsonObject st : s.store.list("staff", x -> hasId(x, "classrooms", num(room, "id")))) {
                JsonArray kept = new JsonArray();
                for (JsonElement e : array(st, "classrooms")) if (num(e.getAsJsonObject(), "id") != num(room, "id")) kept.add(e);
                st.add("classrooms", kept);
            }
            s.store.delete("rooms", num(room, "id"));
            return null;
        });
        r.add("PUT", cc + "/rooms", (q, a) -> {
            JsonObject c = admin(s, q, a[0]);
            String email = str(q.body(), "cmn-em");
            c.add("commonLogin", obj("email", email, "pwd", str(q.body(), "cmn-pwd")));
            // The app shows the common login as the email of the user idOfCommonLoginForRooms names; no email clears it.
            if (email == null || email.isBlank()) { c.remove("idOfCommonLoginForRooms"); return null; }
            JsonObject user = acc.byEmail(email);
            if (user == null) user = acc.createUser(email.trim(), email.trim(), str(q.body(), "cmn-pwd"), 0);
            c.addProperty("idOfCommonLoginForRooms", num(user, "id"));
            return null;
        });
        r.add("PATCH", cc + "/rooms", (q, a) -> {
            JsonObject c = admin(s, q, a[0]), in = q.body();
            JsonObject user = acc.byEmail(str(in, "email"));
            if (user == null) return Rest.notFound("User");
            if ("send-confirmation".equals(str(in, "kind"))) {
                c.add("roomLoginConfirmation", obj("email", str(in, "email"), "code", String.format("%06d", new Random().nextInt(1_000_000))));
                return null;
            }
            JsonObject pending = child(c, "roomLoginConfirmation");
            if (!"confirm".equals(str(in, "kind")) || str(in, "code") == null || !str(in, "code").equals(str(pending, "code"))
                    || !String.valueOf(str(in, "email")).equalsIgnoreCase(str(pending, "email")))
                return Resp.error(400, "ROOM_INVALID_CONFIRMATION_CODE", "Unknown code");
            c.addProperty("idOfCommonLoginForRooms", num(user, "id"));
            c.remove("roomLoginConfirmation");
            return null;
        });
        // sign-in kiosk, summary emails, news feed, messaging, pins
        r.add("GET", cc + "/sign-in-kiosk", (q, a) -> kiosk(admin(s, q, a[0])));
        r.add("PUT", cc + "/sign-in-kiosk", (q, a) -> {
            JsonObject c = admin(s, q, a[0]), in = q.body();
            String key = KIOSK.get(str(in, "kind"));
            if (key == null) return Rest.badRequest("Unknown kind " + str(in, "kind"));
            JsonObject kiosk = child(c, "kiosk");
            if (key.equals("touchlessSignIn") || key.equals("pinCodeSignInForParents") || key.startsWith("showMessage")) {
                JsonObject o = in.deepCopy();
                o.remove("kind");
                kiosk.add(key, o);
            } else kiosk.addProperty(key, bool(in, "active"));
            return kiosk(c);
        });
        r.add("GET", cc + "/summary-emails", (q, a) -> {
            JsonObject c = admin(s, q, a[0]);
            return c.has("summaryEmail") ? c.get("summaryEmail") : obj("kind", "inactive");
        });
        r.add("PUT", cc + "/summary-emails", (q, a) -> {
            JsonObject c = admin(s, q, a[0]), in = q.body();
            if ("active".equals(str(in, "kind"))) {
                JsonObject when = in.has("when") && in.get("when").isJsonObject() ? in.getAsJsonObject("when") : null;
                if (when == null || str(in, "to") == null) return Rest.badRequest("when and to are required");
                if ("athour".equals(str(when, "kind")) && (num(when, "hour") < 0 || num(when, "hour") > 23)) return Rest.badRequest("hour must be 0-23");
                c.add("summaryEmail", in.deepCopy());
            } else c.add("summaryEmail", obj("kind", "inactive"));
            return c.get("summaryEmail");
        });
        r.add("POST", cc + "/news-feed", (q, a) -> {
            JsonObject c = admin(s, q, a[0]);
            JsonObject post = q.file != null ? parse(q.p("post")) instanceof JsonObject p ? p : new JsonObject() : q.body();
            List<Long> rooms = ids(child(post, "recipients"), "ids");
            if (rooms.isEmpty()) return Rest.badRequest("No classroom chosen");
            long docId = 0;
            String p = null;
            if (q.file != null) {
                docId = s.store.newId();
                String name = Legacy.fileName(null, q.file);
                s.store.files.put("doc/" + docId, new Store.Blob(q.file.data(), q.file.type(), name));
                p = Sync.docParams(docId, q.file, name); // as the other document uploads give them
            }
            LocalDate day = LocalDate.now();
            int time = java.time.LocalTime.now().getHour() * 100 + java.time.LocalTime.now().getMinute();
            for (long roomId : rooms) {
                if (s.store.get("rooms", roomId) == null || num(s.store.get("rooms", roomId), "childcareId") != num(c, "id")) continue;
                for (JsonObject k : acc.kidsOfRoom(roomId)) {
                    JsonObject st = obj("Kid", num(k, "id"), "Cat", docId == 0 ? 1100 : 2800, "Txt", docId == 0 ? str(post, "message") : str(post, "title"),
                            "n", docId == 0 ? null : str(post, "message"), "Pdt", (day.getYear() - 2000) * 10000 + day.getMonthValue() * 100 + day.getDayOfMonth(),
                            "Ptm", time, "Utm", time, "ccid", num(c, "id"));
                    if (docId != 0) st.add("attachments", arr(List.of(obj("id", docId, "name", q.file.name()))));
                    if (p != null) st.addProperty("p", p);
                    s.sync.save(q, st);
                }
            }
            return null;
        });
        r.add("POST", cc + "/messaging", (q, a) -> {
            long c = num(admin(s, q, a[0]), "id");
            JsonObject in = q.body(), rec = child(in, "recipients");
            if (str(in, "message") == null || str(in, "message").isBlank()) return Rest.badRequest("message is required");
            List<JsonObject> to = new ArrayList<>();
            switch (String.valueOf(str(rec, "kind"))) {
                case "classes" -> {
                    for (long roomId : ids(rec, "ids"))
                        for (JsonObject k : acc.kidsOfRoom(roomId))
                            for (long pid : ids(k, "parentIds")) { JsonObject p = s.store.get("users", pid); if (p != null && !to.contains(p)) to.add(p); }
                }
                case "teachers" -> to.addAll(s.store.list("staff", x -> num(x, "childcareId") == c));
                case "test" -> to.add(obj("email", str(rec, "to")));
                default -> { return Rest.badRequest("Unknown recipients"); }
            }
            int email = 0, sms = 0;
            for (JsonObject p : to) {
                if (str(p, "email") != null) email++;
                if (str(p, "phone") != null || p.has("phoneI18n")) sms++;
            }
            if (!bool(in, "dryRun")) s.store.create("messages", obj("childcareId", c, "by", q.uid(), "message", str(in, "message"),
                    "recipients", rec, "email", email, "sms", sms, "date", Billing.now()));
            return obj("sms", sms, "email", email);
        });
        r.add("GET", cc + "/pin/{}", (q, a) -> obj("free", pinFree(s, num(admin(s, q, a[0]), "id"), a[1]), "code", a[1]));
        r.add("POST", cc + "/randomPin", (q, a) -> {
            long c = num(admin(s, q, a[0]), "id");
            Random rnd = new Random();
            for (int i = 0; i < 10000; i++) {
                String code = String.format("%04d", rnd.nextInt(10000));
                if (pinFree(s, c, code)) return obj("free", true, "code", code);
            }
            return Resp.error(409, "NO_PIN", "No free PIN code left");
        });
        // staff
        r.add("GET", "rest/staff/childcare/{}/all-staff", (q, a) -> {
            long c = num(admin(s, q, a[0]), "id");
            return s.store.list("staff", x -> num(x, "childcareId") == c);
        });
        r.add("GET", "rest/staff/childcare/{}/admins", (q, a) -> {
            long c = num(admin(s, q, a[0]), "id");
            String filter = q.p("privilegeFilter");
            List<JsonObject> out = new ArrayList<>();
            for (long uid : ids(s.store.get("childcares", c), "adminIds")) {
                JsonObject u = s.store.get("users", uid);
                if (u != null) out.add(obj("id", uid, "userId", uid, "name", str(u, "name"), "email", str(u, "email"),
                        "allClassrooms", true, "classrooms", List.of(), "role", "ADMINISTRATOR_CHILDCARE"));
            }
            for (JsonObject st : s.store.list("staff", x -> num(x, "childcareId") == c && String.valueOf(str(x, "role")).contains("ADMINISTRATOR")))
                if (filter == null || filter.isBlank() || Accounts.privileges(str(st, "role")).contains(filter)) out.add(st);
            return out;
        });
        r.add("POST", "rest/staff", (q, a) -> {
            JsonObject in = q.body().deepCopy();
            admin(s, q, String.valueOf(num(in, "childcareId")));
            if (str(in, "name") == null || str(in, "name").isBlank()) return Rest.badRequest("name is required");
            in.remove("id");
            if (str(in, "role") == null) in.addProperty("role", "ROLE_TEACHER");
            if (str(in, "email") != null && !str(in, "email").isBlank()) {
                if (s.store.first("staff", x -> num(x, "childcareId") == num(in, "childcareId") && str(in, "email").equalsIgnoreCase(str(x, "email"))) != null)
                    return Resp.error(409, "API_STAFF_ALREADY_EXIST", "A staff member already has this email");
                in.addProperty("userId", num(s.legacy.invite(str(in, "email"), str(in, "name")), "id"));
            }
            return s.store.create("staff", in);
        });
        r.add("PATCH", "rest/staff/{}", (q, a) -> {
            JsonObject st = staff(s, q, a[0]);
            for (Map.Entry<String, JsonElement> e : q.body().entrySet())
                if (!List.of("id", "childcareId", "userId", "pinCode").contains(e.getKey())) st.add(e.getKey(), e.getValue());
            return st;
        });
        r.add("DELETE", "rest/staff/{}", (q, a) -> { s.store.delete("staff", num(staff(s, q, a[0]), "id")); return null; });
        r.add("POST", "rest/staff/{}/photo", (q, a) -> {
            JsonObject st = staff(s, q, a[0]);
            if (q.file == null) return Rest.badRequest("file is required");
            long id = s.store.newId();
            s.store.files.put("photo/" + id, q.file);
            st.addProperty("photoId", id);
            st.addProperty("photoInd", num(st, "photoInd") + 1);
            return null;
        });
        r.add("POST", "rest/staff/{}/invite", (q, a) -> {
            JsonObject st = staff(s, q, a[0]);
            if (str(st, "email") == null) return Rest.badRequest("This staff member has no email");
            st.addProperty("userId", num(s.legacy.invite(str(st, "email"), str(st, "name")), "id"));
            st.addProperty("invited", true);
            return null;
        });
        r.add("POST", "rest/staff/{}/emailPinCode", (q, a) -> {
            JsonObject st = staff(s, q, a[0]);
            String to = q.text == null ? null : q.text.trim();
            if (str(st, "pinCode") == null) return Rest.badRequest("No PIN code assigned");
            if (to == null || !to.contains("@")) return Rest.badRequest("A valid email is required");
            s.store.create("messages", obj("childcareId", num(st, "childcareId"), "by", q.uid(), "to", to, "message", "PIN code", "date", Billing.now()));
            return null;
        });
        r.add("GET", "rest/staff/{}/{}/privileges", (q, a) -> {
            admin(s, q, a[0]);
            JsonObject st = s.store.get("staff", Rest.id(a[1]));
            if (st == null) return Rest.notFound("Staff");
            List<JsonObject> ccs = new ArrayList<>();
            for (JsonObject x : s.store.list("staff", x -> num(st, "userId") != 0 ? num(x, "userId") == num(st, "userId") : x == st)) {
                JsonObject c = s.store.get("childcares", num(x, "childcareId"));
                if (c != null) ccs.add(obj("id", num(c, "id"), "name", str(c, "name")));
            }
            return obj("role", str(st, "role"), "childcares", ccs);
        });
        r.add("POST", "rest/staff/{}/{}/privileges", (q, a) -> {
            admin(s, q, a[0]);
            JsonObject st = s.store.get("staff", Rest.id(a[1])), in = q.body();
            if (st == null) return Rest.notFound("Staff");
            if (str(in, "role") == null) return Rest.badRequest("role is required");
            for (JsonObject x : s.store.list("staff", x -> x == st || num(st, "userId") != 0 && num(x, "userId") == num(st, "userId"))) {
                boolean keep = ids(in, "childcares").contains(num(x, "childcareId")) || !acc.adminOf(q.user, num(x, "childcareId"));
                if (keep || x == st) x.addProperty("role", str(in, "role")); else s.store.delete("staff", num(x, "id"));
            }
            for (long c : ids(in, "childcares"))
                if (acc.adminOf(q.user, c) && s.store.first("staff", x -> num(x, "childcareId") == c && (x == st || num(st, "userId") != 0 && num(x, "userId") == num(st, "userId"))) == null) {
                    JsonObject copy = st.deepCopy();
                    copy.remove("id");
                    copy.addProperty("childcareId", c);
                    copy.remove("pinCode");
                    s.store.create("staff", copy);
                }
            return obj("role", str(in, "role"), "childcares", in.get("childcares"));
        });
        r.add("POST", "rest/staff/{}/{}/pin", (q, a) -> {
            long c = num(admin(s, q, a[0]), "id");
            String pin = str(q.body(), "pincode");
            JsonObject st = s.store.first("staff", x -> num(x, "childcareId") == c && (num(x, "userId") == Rest.id(a[1]) || num(x, "id") == Rest.id(a[1])));
            if (st == null) return Rest.notFound("Staff");
            if (pin == null || !pin.matches("\\d{4}")) return Rest.badRequest("A PIN code has 4 digits");
            if (!pin.equals(str(st, "pinCode")) && !pinFree(s, c, pin)) return Resp.error(409, "PIN_USED", "This PIN code is already used");
            st.addProperty("pinCode", pin);
            return null;
        });
        // children and parents
        r.add("GET", cc + "/children", (q, a) -> {
            long c = num(member(s, q, a[0]), "id");
            List<String> statuses = q.pl("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject k : acc.kidsOfChildcare(c)) {
                JsonObject d = childDto(s, k);
                if (statuses.isEmpty() || statuses.contains(str(d, "status"))) out.add(d);
            }
            return obj("list", out);
        });
        r.add("GET", cc + "/parents", (q, a) -> {
            long c = num(admin(s, q, a[0]), "id");
            List<Long> seen = new ArrayList<>();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject k : acc.kidsOfChildcare(c))
                for (long pid : ids(k, "parentIds")) {
                    JsonObject p = s.store.get("users", pid);
                    if (p == null || seen.contains(pid)) continue;
                    seen.add(pid);
                    List<JsonObject> kids = new ArrayList<>();
                    JsonObject next = new JsonObject();
                    for (JsonObject pk : acc.kidsOfParent(pid)) if (num(pk, "ccid") == c) kids.add(childDto(s, pk));
                    for (JsonObject prog : s.store.list("products", x -> num(x, "childcareId") == c && "BILLING_PROGRAM".equals(str(x, "type"))
                            && "ACTIVE".equals(str(x, "status")) && str(x, "nextProcessing") != null))
                        for (JsonObject kd : kids) if (hasId(prog, "kidIds", num(kd, "id"))) next.addProperty(String.valueOf(num(prog, "id")), str(prog, "nextProcessing"));
                    JsonObject pins = p.has("pins") ? p.getAsJsonObject("pins") : new JsonObject();
                    out.add(obj("id", pid, "name", str(p, "name"), "email", str(p, "email"), "phone", str(p, "phone"),
                            "invited", num(p, "invitedAt") > 0 || bool(p, "deployed"), "userId", pid, "photoId", num(p, "photoId") == 0 ? null : num(p, "photoId"),
                            "inviteCode", str(p, "inviteCode"), "children", kids, "pin", str(pins, String.valueOf(c)),
                            "invitationLevel", bool(p, "deployed") ? "ACCEPTED" : num(p, "invitedAt") > 0 ? "SENT" : "NOT_SENT",
                            "meanOfPaymentAuto", null, "nextInvoices", next, "customFields", customFields(p.get("customFields"))));
                }
            return obj("list", out);
        });
    }

    private static JsonArray customFields(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e != null && e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
            out.add(obj("name", f.getKey(), "value", f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString()));
        else if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        return out;
    }

    // ---- access ----

    static JsonObject member(BackendStandIn s, Req q, String cc) {
        JsonObject c = s.store.get("childcares", Rest.id(cc));
        if (c == null || s.accounts.role(q.user, num(c, "id")) == null) throw new Rest.Missing();
        return c;
    }

    static JsonObject admin(BackendStandIn s, Req q, String cc) {
        JsonObject c = member(s, q, cc);
        if (!s.accounts.adminOf(q.user, num(c, "id"))) throw new Rest.Missing();
        return c;
    }


    private static JsonObject room(BackendStandIn s, JsonObject c, String id) {
        JsonObject room = s.store.get("rooms", Rest.id(id));
        return room == null || num(room, "childcareId") != num(c, "id") ? null : room;
    }

    private static JsonObject staff(BackendStandIn s, Req q, String id) {
        JsonObject st = s.store.get("staff", Rest.id(id));
        if (st == null) throw new Rest.Missing();
        admin(s, q, String.valueOf(num(st, "childcareId")));
        return st;
    }

    private static boolean pinFree(BackendStandIn s, long cc, String pin) {
        if (s.store.first("staff", x -> num(x, "childcareId") == cc && pin.equals(str(x, "pinCode"))) != null) return false;
        return s.store.first("users", u -> u.has("pins") && pin.equals(str(u.getAsJsonObject("pins"), String.valueOf(cc)))) == null;
    }

    // ---- shapes ----

    static JsonObject dto(JsonObject c) {
        return obj("id", num(c, "id"), "name", str(c, "name"), "email", str(c, "email"),
                "idOfCommonLoginForRooms", num(c, "idOfCommonLoginForRooms") == 0 ? null : num(c, "idOfCommonLoginForRooms"),
                "currency", str(c, "currency") == null ? "USD" : str(c, "currency"));
    }

    static JsonObject roomDto(JsonObject r) {
        return obj("id", num(r, "id"), "name", str(r, "name"), "ratio", num(r, "ratio"), "mail", str(r, "mail"));
    }

    static JsonObject childDto(BackendStandIn s, JsonObject k) {
        List<JsonObject> parents = new ArrayList<>();
        List<Long> pids = ids(k, "parentIds");
        long payer = num(k, "payerId") != 0 ? num(k, "payerId") : pids.isEmpty() ? 0 : pids.get(0);
        for (long pid : pids) {
            JsonObject p = s.store.get("users", pid);
            if (p != null) parents.add(obj("id", pid, "userId", pid, "name", str(p, "name"), "email", str(p, "email"), "financiallyResponsible", pid == payer));
        }
        String birthdate = null, bday = str(k, "bday");
        if (bday != null && bday.split("/").length == 3) {
            String[] p = bday.split("/");
            birthdate = String.format("%04d-%02d-%02d", Rest.id(p[2]), Rest.id(p[0]), Rest.id(p[1]));
        }
        List<JsonObject> rooms = new ArrayList<>();
        for (long r : ids(k, "rooms")) rooms.add(obj("id", r));
        return obj("id", num(k, "id"), "name", str(k, "name"), "birthdate", birthdate, "photoId", num(k, "photoId") == 0 ? null : num(k, "photoId"),
                "parentageList", parents, "status", num(k, "disabled") != 0 ? "INACTIVE" : str(k, "status") == null ? "ACTIVE" : str(k, "status"),
                "rooms", rooms, "address", k.get("address"));
    }

    static JsonObject settings(BackendStandIn s, JsonObject c, long adminId) {
        JsonObject bs = child(c, "billingSettings"), pc = child(bs, "paymentConfiguration").deepCopy();
        if (str(pc, "currency") == null) pc.addProperty("currency", str(c, "currency") == null ? "USD" : str(c, "currency"));
        if (!pc.has("reminder")) pc.add("reminder", obj("active", false, "dayBetween", 0, "numberOfReminder", 0));
        JsonElement phone = bs.has("phoneI18n") ? bs.get("phoneI18n") : str(c, "phone") == null ? null : obj("type", "generic", "phone", str(c, "phone"));
        JsonObject prefs = child(c, "perUserNotifPrefs");
        JsonObject ope = child(c, "onlinePaymentEnrollment");
        // online payments as the childcare's data holds them (a seed sets them; the sign-up page turns them on)
        return obj("id", num(c, "id"), "psActive", bool(c, "psActive"), "canUseOnlinePayments", bool(c, "canUseOnlinePayments"), "name", str(c, "name"),
                "brandedName", str(bs, "brandedName"), "country", str(bs, "country"), "email", str(c, "email"), "phoneI18n", phone,
                "onlyLogoOnInvoice", bool(bs, "onlyLogoOnInvoice"), "address", bs.get("address"),
                "customMessageOnInvoice", str(bs, "customMessageOnInvoice"),
                "logoUrl", num(c, "photoId") == 0 ? null : s.baseUrl() + "GetCmd?cmd=PhotoGet&thumb=0&user=" + num(c, "photoId"),
                "autoSaveNewCharge", bool(bs, "autoSaveNewCharge"), "paymentConfiguration", pc,
                "taxAndReportsConfiguration", bs.has("taxAndReportsConfiguration") ? bs.get("taxAndReportsConfiguration") : obj("taxId", null),
                "notificationConfiguration", bs.get("notificationConfiguration"),
                "features", bs.has("features") ? bs.get("features") : obj("isFeatureCarriedOverInvoicesActive", false,
                        "isFeatureExtraPaymentActive", false, "isFeatureDepositActive", false),
                "onlinePaymentEnrollment", obj("asked", bool(ope, "asked"), "authorized", bool(ope, "authorized")),
                "perUserNotifPrefs", prefs.has(String.valueOf(adminId)) ? prefs.get(String.valueOf(adminId)) : new JsonObject());
    }

    static JsonObject kiosk(JsonObject c) {
        JsonObject k = child(c, "kiosk").deepCopy();
        for (String key : KIOSK.values()) if (!k.has(key))
            k.add(key, key.equals("touchlessSignIn") || key.equals("pinCodeSignInForParents") || key.startsWith("showMessage")
                    ? obj("active", false) : tree(false));
        return k;
    }

    /** The admin dashboard figures, all computed from the stored entries, staff statuses and invoices. */
    static JsonObject information(BackendStandIn s, long cc) {
        int kidsIn = 0, staffIn = 0, pending = 0, toInvite = 0;
        JsonArray kidsPerRoom = new JsonArray(), staffPerRoom = new JsonArray();
        for (JsonObject room : s.accounts.roomsOf(cc)) {
            int n = 0, t = 0;
            for (JsonObject k : s.accounts.kidsOfRoom(num(room, "id"))) {
                JsonObject last = s.legacy.lastInOut("statuses", "Kid", num(k, "id"));
                if (last != null && num(last, "Cat") == 101) n++;
            }
            for (JsonObject st : s.store.list("staff", x -> num(x, "childcareId") == cc && hasId(x, "classrooms", num(room, "id")))) {
                JsonObject last = s.legacy.lastInOut("staffStatuses", "staffId", num(st, "id"));
                if (last != null && num(last, "Cat") == 101) t++;
            }
            kidsPerRoom.add(obj("roomId", num(room, "id"), "signedIn", n));
            staffPerRoom.add(obj("roomId", num(room, "id"), "signedIn", t));
        }
        for (JsonObject k : s.accounts.kidsOfChildcare(cc)) {
            JsonObject last = s.legacy.lastInOut("statuses", "Kid", num(k, "id"));
            if (last != null && num(last, "Cat") == 101) kidsIn++;
            for (long pid : ids(k, "parentIds")) { JsonObject p = s.store.get("users", pid); if (p != null && !bool(p, "deployed") && num(p, "invitedAt") == 0) toInvite++; }
            if (ids(k, "parentIds").isEmpty()) toInvite++;
        }
        for (JsonObject st : s.store.list("staff", x -> num(x, "childcareId") == cc)) {
            JsonObject last = s.legacy.lastInOut("staffStatuses", "staffId", num(st, "id"));
            if (last != null && num(last, "Cat") == 101) staffIn++;
        }
        for (JsonObject st : s.store.list("statuses", x -> num(x, "ccid") == cc && num(x, "delayed") > 0 && !bool(x, "deleted"))) pending++;
        double[] money = Billing.figures(s, cc);
        return obj("childcareId", cc, "nbPendingApprovals", pending, "signedInTeachers", staffIn, "signedInKids", kidsIn,
                "signedInKidsPerRooms", kidsPerRoom, "signedInTeachersPerRooms", staffPerRoom, "monthIncome", money[0],
                "paymentOverdue", money[1], "overduedInvoices", (long) money[2], "invitationsToSend", toInvite);
    }
}
