// Backend stand-in for tests and the start command: REST for AI chat, settings, prices, offer codes, gift cards, staff schedule, meals and parent pages.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.BackendStandIn.Req;
import standin.backend.BackendStandIn.Resp;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static standin.backend.Store.*;

/** The remaining REST paths; answers are computed from what the app sent and what is stored. */
final class RestMisc {
    private RestMisc() { }

    static void routes(BackendStandIn s, Rest r) {
        ai(s, r);
        offers(s, r);
        schedule(s, r);
        meals(s, r);
        r.open("POST", "rest/mobile/funnel/event", (q, a) -> {
            JsonObject in = q.body().deepCopy();
            if (str(in, "event") == null || str(in, "sessionId") == null) return Rest.badRequest("sessionId and event are required");
            in.addProperty("date", Billing.now());
            s.store.create("funnelEvents", in);
            return null;
        });
        r.add("GET", "rest/me/childcare/home", (q, a) -> {
            JsonObject c = null;
            for (JsonObject x : s.accounts.childcaresOf(q.user)) if (s.accounts.adminOf(q.user, num(x, "id"))) { c = x; break; }
            if (c == null) return Rest.notFound("Childcare");
            long cc = num(c, "id");
            List<JsonObject> kids = s.accounts.kidsOfChildcare(cc);
            boolean kiosk = c.has("kiosk"), custo = q.user.has("custo") || c.has("custoParent"), mobile = str(q.user, "NotifToken") != null;
            boolean invited = s.store.first("staff", x -> num(x, "childcareId") == cc && (bool(x, "invited") || num(x, "userId") != 0)) != null;
            boolean allInvited = !kids.isEmpty(), allHaveParents = !kids.isEmpty();
            for (JsonObject k : kids) {
                if (ids(k, "parentIds").isEmpty()) allHaveParents = false;
                for (long pid : ids(k, "parentIds")) { JsonObject p = s.store.get("users", pid); if (p != null && !bool(p, "deployed") && num(p, "invitedAt") == 0) allInvited = false; }
            }
            boolean done = kiosk && custo && mobile && invited && allInvited && allHaveParents;
            return done ? obj("type", "HOME") : obj("id", q.uid(), "vid", null, "sikSet", kiosk, "custoSet", custo, "mobSet", mobile,
                    "userInv", invited, "allPtsInv", allInvited, "allKidPts", allHaveParents, "trialEnd", s.accounts.trialEnd(q.user), "type", "ONBOARDING");
        });
        r.add("GET", "rest/settings", (q, a) -> {
            JsonObject st = s.store.first("subscriptionSettings", x -> num(x, "userId") == q.uid());
            if (st == null) return obj("id", q.uid(), "meals", obj("active", false, "activeOnAllChildcares", false, "activeChildcares", List.of(), "defaultMeals", List.of()));
            return obj("id", num(st, "id"), "meals", st.get("meals"));
        });
        r.open("GET", "rest/stripe/prices", (q, a) -> prices(s));
        // parent pages
        r.add("GET", "rest/parents/page/{}", (q, a) -> s.pages.parentBalance(q, q.uid(), Rest.id(a[0])));
        r.add("GET", "rest/parents/page/immunization/{}/{}", (q, a) -> {
            JsonObject kid = s.store.get("kids", Rest.id(a[1]));
            if (kid == null || !s.accounts.canSeeKid(q.user, kid)) return Rest.notFound("Child");
            List<String> rows = new ArrayList<>();
            for (JsonObject st : s.store.list("statuses", x -> num(x, "Kid") == num(kid, "id") && num(x, "Cat") == 1600 && !bool(x, "deleted")))
                rows.add(num(st, "Pdt") + ": " + str(st, "Txt") + (str(st, "n") == null ? "" : " - " + str(st, "n")));
            if (rows.isEmpty()) rows.add("No vaccine recorded");
            return Pages.page("Immunizations of " + str(kid, "name"), rows);
        });
        r.add("GET", "rest/parents/pageRedirect", (q, a) -> {
            if (q.p("invoiceId") != null) return Resp.redirect(s.baseUrl() + "invoices/pay/" + q.pn("invoiceId") + "?app=true");
            if (q.p("parentCalendar") != null) {
                List<String> rows = new ArrayList<>();
                for (JsonObject e : s.store.list("events", e -> num(e, "ccid") == q.pn("ccId") && s.accounts.role(q.user, num(e, "ccid")) != null
                        || num(e, "ccid") == q.pn("ccId") && s.accounts.kidsOfParent(q.uid()).stream().anyMatch(k -> num(k, "ccid") == q.pn("ccId"))))
                    rows.add(str(e, "startdate") + " " + str(e, "title"));
                return Pages.page("Calendar", rows);
            }
            if (q.p("staffTimecard") != null || q.p("staffSchedule") != null)
                return Resp.redirect(s.baseUrl() + "staff/" + (q.p("staffTimecard") != null ? "timecard" : "schedule") + "?app=true");
            long cc = q.p("store") != null ? q.pn("store") : q.pn("marketplace");
            List<String> rows = new ArrayList<>();
            for (JsonObject item : s.store.list("storeItems", x -> num(x, "childcareId") == cc)) rows.add(str(item, "name") + ": " + dbl(item, "price"));
            return Pages.page(q.p("store") != null ? "Store" : "Marketplace", rows.isEmpty() ? List.of("No item is offered by this childcare") : rows);
        });
    }

    /**
     * The meals of the menus, as the calendar events carry them ("meal" with id and menuId). A
     * childcare's kitchen choice for an ingredient is kept apart and marks that choice selected in
     * the meal read for that childcare (ccid).
     */
    private static void meals(BackendStandIn s, Rest r) {
        r.add("GET", "rest/menus/{}/meals/{}", (q, a) -> {
            JsonObject meal = meal(s, Rest.id(a[0]), Rest.id(a[1]));
            return meal == null ? Rest.notFound("Meal") : withChoices(s, meal, q.pn("ccid"));
        });
        r.add("POST", "rest/menus/{}/meals/{}/choices", (q, a) -> {
            JsonObject meal = meal(s, Rest.id(a[0]), Rest.id(a[1]));
            if (meal == null) return Rest.notFound("Meal");
            JsonObject in = q.body();
            long cc = num(in, "childcareId");
            if (s.accounts.role(q.user, cc) == null) return Rest.forbidden();
            String ingredient = str(in, "ingredientId");
            JsonObject kept = s.store.first("mealChoices", x -> num(x, "mealId") == num(meal, "id")
                    && num(x, "childcareId") == cc && String.valueOf(ingredient).equals(str(x, "ingredientId")));
            if (kept == null) s.store.create("mealChoices", obj("mealId", num(meal, "id"), "childcareId", cc,
                    "ingredientId", ingredient, "choiceId", str(in, "choiceId")));
            else kept.addProperty("choiceId", str(in, "choiceId"));
            return withChoices(s, meal, cc);
        });
    }

    private static JsonObject meal(BackendStandIn s, long menuId, long mealId) {
        for (JsonObject e : s.store.list("events", e -> e.has("meal") && e.get("meal").isJsonObject())) {
            JsonObject m = e.getAsJsonObject("meal");
            if (num(m, "id") == mealId && num(m, "menuId") == menuId) return m.deepCopy();
        }
        return null;
    }

    private static JsonObject withChoices(BackendStandIn s, JsonObject meal, long cc) {
        if (cc == 0) return meal;
        for (JsonElement e : array(meal, "ingredients")) {
            JsonObject ing = e.getAsJsonObject();
            JsonObject kept = s.store.first("mealChoices", x -> num(x, "mealId") == num(meal, "id")
                    && num(x, "childcareId") == cc && String.valueOf(str(ing, "id")).equals(str(x, "ingredientId")));
            if (kept == null) continue;
            for (JsonElement c : array(ing, "choices"))
                c.getAsJsonObject().addProperty("selected", String.valueOf(str(c.getAsJsonObject(), "id")).equals(str(kept, "choiceId")));
        }
        return meal;
    }

    static JsonObject prices(BackendStandIn s) {
        JsonObject p = s.store.first("prices", x -> true);
        if (p != null) { JsonObject c = p.deepCopy(); c.remove("id"); return c; }
        return obj("base", obj("monthly", obj("USD", 25.0), "yearly", obj("USD", 250.0)),
                "perChild", obj("monthly", obj("USD", 3.0), "yearly", obj("USD", 30.0)));
    }

    // ---- AI ----

    private static void ai(BackendStandIn s, Rest r) {
        Map<Long, JsonObject> tracks = new LinkedHashMap<>();
        r.add("POST", "rest/ai/refine", (q, a) -> {
            String text = str(q.body(), "text");
            if (text == null || text.isBlank()) return Rest.badRequest("text is required");
            String t = sentence(text.trim());
            String lower = Character.toLowerCase(t.charAt(0)) + t.substring(1);
            JsonArray alt = new JsonArray();
            alt.add(obj("type", "Professional", "key", "PROFESSIONAL", "text", t.replaceAll("\\bkids?\\b", "child").replace("!", ".")));
            alt.add(obj("type", "Friendly", "key", "FRIENDLY", "text", t + " 😊"));
            alt.add(obj("type", "Warm", "key", "WARM", "text", "Today, " + lower));
            alt.add(obj("type", "Reflective", "key", "REFLECTIVE", "text", "We noticed that " + lower));
            return obj("result", obj("alternatives", alt).toString());
        });
        r.add("POST", "rest/ai/kid-chat", (q, a) -> {
            JsonObject in = q.body();
            JsonObject kid = s.store.get("kids", num(in, "kidId"));
            if (kid == null || !s.accounts.canSeeKid(q.user, kid)) return Rest.notFound("Child");
            String question = str(in, "question");
            if (question == null || question.isBlank()) return Rest.badRequest("question is required");
            String date = str(in, "date") == null ? LocalDateTime.now().withNano(0).format(Accounts.ISO) : str(in, "date");
            JsonObject chat = s.store.create("chats", obj("kidId", num(kid, "id"), "userId", q.uid(), "date", date.length() > 19 ? date.substring(0, 19) : date,
                    "title", question.length() > 60 ? question.substring(0, 60) : question, "mode", str(in, "type"), "conversation", new JsonArray()));
            long track = ask(s, tracks, chat, question);
            return obj("metadata", meta(chat), "trackId", track);
        });
        r.add("GET", "rest/ai/kid-chat", (q, a) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : s.store.list("chats", c -> num(c, "userId") == q.uid() && num(c, "kidId") == q.pn("kidId"))) list.add(0, meta(c));
            return Rest.counted(q, list);
        });
        r.add("GET", "rest/ai/kid-chat/{}", (q, a) -> {
            JsonObject c = chat(s, q, a[0]);
            return c == null ? Rest.notFound("Chat") : obj("metadata", meta(c), "conversation", c.get("conversation"));
        });
        r.add("DELETE", "rest/ai/kid-chat/{}", (q, a) -> {
            JsonObject c = chat(s, q, a[0]);
            if (c == null) return Rest.notFound("Chat");
            s.store.delete("chats", num(c, "id"));
            return null;
        });
        r.add("PUT", "rest/ai/kid-chat/{}", (q, a) -> {
            JsonObject c = chat(s, q, a[0]);
            if (c == null) return Rest.notFound("Chat");
            if (q.text == null || q.text.isBlank()) return Rest.badRequest("question is required");
            return Resp.text(String.valueOf(ask(s, tracks, c, q.text.trim())));
        });
        r.add("GET", "rest/ai/kid-chat/{}/thinking/{}", (q, a) -> {
            JsonObject c = chat(s, q, a[0]), t = tracks.get(Rest.id(a[1]));
            if (c == null || t == null || num(t, "chatId") != num(c, "id")) return Rest.notFound("Answer");
            if (num(t, "polls") == 0) { t.addProperty("polls", 1); return Resp.status(202); }
            if (!t.has("answer")) {
                t.addProperty("answer", answer(s, c, str(t, "question")));
                array(c, "conversation").add(obj("type", "model", "sentence", str(t, "answer")));
            }
            return Resp.text(str(t, "answer"));
        });
        r.add("POST", "rest/ai/monthly-summary", (q, a) -> {
            JsonObject in = q.body();
            String name = str(in, "kidName");
            if (name == null) return Rest.badRequest("kidName is required");
            List<String> parts = new ArrayList<>();
            for (String k : List.of("sleep", "diaper", "bottle", "growth"))
                if (in.get(k) instanceof JsonObject figures) for (Map.Entry<String, JsonElement> f : figures.entrySet())
                    parts.add(String.format(WORDS.getOrDefault(k + "." + f.getKey(), f.getKey() + " %s"), f.getValue().getAsString().replace('_', ' ')));
            JsonObject food = in.has("food") && in.get("food").isJsonObject() ? in.getAsJsonObject("food") : new JsonObject();
            JsonArray newFoods = array(food, "newFoods");
            if (newFoods.size() > 0) parts.add("tried " + newFoods.size() + " new food" + (newFoods.size() > 1 ? "s" : "") + " (" + brief(newFoods) + ")");
            JsonArray milestones = array(in, "milestones");
            if (milestones.size() > 0) parts.add("reached " + milestones.size() + " milestone" + (milestones.size() > 1 ? "s" : ""));
            String month = String.valueOf(str(in, "month"));
            try { month = YearMonth.parse(month).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.forLanguageTag(String.valueOf(str(in, "lg"))))); } catch (RuntimeException notAMonth) { }
            return obj("result", "In " + month + ", " + name + (parts.isEmpty() ? " had no entries." : " " + String.join(", ", parts).replaceAll("(?<![\\d.])1 (\\w+)s\\b", "1 $1") + "."));
        });
    }

    /** The plain words for each figure of the summary the app sends (section.figure, %s its value). */
    private static final Map<String, String> WORDS = Map.ofEntries(Map.entry("sleep.avgTotalHours", "slept %s hours a day"),
            Map.entry("sleep.avgBedtime", "went to bed around %s"), Map.entry("sleep.avgNapsPerDay", "took %s naps a day"),
            Map.entry("sleep.longestStretchHours", "slept %s hours at the longest"), Map.entry("sleep.personality", "slept like a %s"),
            Map.entry("diaper.avgPerDay", "had %s diapers a day"), Map.entry("diaper.trend", "diaper changes %s"),
            Map.entry("bottle.totalBottles", "drank %s bottles"), Map.entry("bottle.avgVolumePerDay", "%s of milk a day"),
            Map.entry("bottle.avgPerBottle", "%s a bottle"), Map.entry("bottle.avgInterval", "a bottle every %s"), Map.entry("bottle.trend", "bottle volume %s"),
            Map.entry("growth.weight", "weighed %s"), Map.entry("growth.height", "measured %s"),
            Map.entry("growth.weightChange", "%s in weight"), Map.entry("growth.heightChange", "%s in height"));

    private static String brief(JsonElement e) {
        if (e.isJsonPrimitive()) return e.getAsString();
        List<String> out = new ArrayList<>();
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.isJsonObject() && x.getAsJsonObject().has("name") ? str(x.getAsJsonObject(), "name") : x.toString());
        else for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) out.add(x.getKey() + " " + (x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : x.getValue().toString()));
        return String.join(", ", out);
    }

    private static String sentence(String t) {
        String c = Character.toUpperCase(t.charAt(0)) + t.substring(1);
        return c.matches(".*[.!?]$") ? c : c + ".";
    }

    private static JsonObject meta(JsonObject c) {
        return obj("id", num(c, "id"), "kidId", num(c, "kidId"), "date", str(c, "date"), "title", str(c, "title"));
    }

    private static JsonObject chat(BackendStandIn s, Req q, String id) {
        JsonObject c = s.store.get("chats", Rest.id(id));
        return c == null || num(c, "userId") != q.uid() ? null : c;
    }

    private static long ask(BackendStandIn s, Map<Long, JsonObject> tracks, JsonObject chat, String question) {
        array(chat, "conversation").add(obj("type", "user", "sentence", question));
        long track = s.store.newId();
        tracks.put(track, obj("chatId", num(chat, "id"), "question", question, "polls", 0));
        return track;
    }

    /** An answer from the child's stored entries of the chat's day (or all days when none that day). */
    private static String answer(BackendStandIn s, JsonObject chat, String question) {
        JsonObject kid = s.store.get("kids", num(chat, "kidId"));
        LocalDateTime when = Billing.date(str(chat, "date"));
        long day = when == null ? 0 : (when.getYear() - 2000) * 10000L + when.getMonthValue() * 100 + when.getDayOfMonth();
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<String> notes = new ArrayList<>();
        List<JsonObject> entries = s.store.list("statuses", x -> num(x, "Kid") == num(kid, "id") && !bool(x, "deleted") && num(x, "Pdt") == day);
        boolean thatDay = !entries.isEmpty();
        if (!thatDay) entries = s.store.list("statuses", x -> num(x, "Kid") == num(kid, "id") && !bool(x, "deleted"));
        for (JsonObject st : entries) {
            counts.merge(Pages.category(num(st, "Cat")).toLowerCase(), 1, Integer::sum);
            if (str(st, "n") != null && notes.size() < 3) notes.add(str(st, "n"));
        }
        String name = kid == null ? "your child" : str(kid, "name");
        if (counts.isEmpty()) return "I found no entries for " + name + " yet, so I cannot answer \"" + question + "\" from the daily log.";
        List<String> parts = new ArrayList<>();
        counts.forEach((k, v) -> parts.add(v + " " + k));
        return "About \"" + question + "\": " + name + " has " + String.join(", ", parts) + (thatDay ? " on that day" : " in the log")
                + "." + (notes.isEmpty() ? "" : " Notes: " + String.join("; ", notes) + ".");
    }

    // ---- offer codes and gift cards ----

    private static void offers(BackendStandIn s, Rest r) {
        Random random = new Random();
        r.add("GET", "rest/me/promotions/store/playstore", (q, a) -> {
            JsonObject p = promotion(s, q.p("code"));
            Resp refused = refusal(p);
            return refused != null ? refused : array(p, "offers");
        });
        r.add("POST", "rest/me/promotions/{}", (q, a) -> {
            JsonObject p = promotion(s, a[0]);
            Resp refused = refusal(p);
            if (refused != null) return refused;
            if (hasId(p, "usedBy", q.uid())) return Resp.error(409, "CODE_ALREADY_USED", "You already used this code");
            addId(p, "usedBy", q.uid());
            q.user.addProperty("promoCode", str(p, "code"));
            q.user.addProperty("promoCodeExpire", num(p, "expires"));
            return null;
        });
        r.add("GET", "rest/me/referrals", (q, a) -> {
            if (str(q.user, "referralCode") == null) q.user.addProperty("referralCode", "R" + Long.toString(q.uid(), 36).toUpperCase());
            return obj("code", str(q.user, "referralCode"), "lead", array(q.user, "leads"));
        });
        r.add("GET", "rest/me/referrals/{}", (q, a) -> {
            JsonObject owner = s.store.first("users", u -> a[0].equalsIgnoreCase(str(u, "referralCode")));
            if (owner == null) return Resp.error(404, "INVALID_CODE", "This code is not valid");
            return num(owner, "id") == q.uid() ? Resp.error(400, "OWN_CODE", "You cannot use your own code") : null;
        });
        r.add("POST", "rest/me/referrals/{}", (q, a) -> {
            JsonObject owner = s.store.first("users", u -> a[0].equalsIgnoreCase(str(u, "referralCode")));
            if (owner == null) return Resp.error(404, "INVALID_CODE", "This code is not valid");
            if (num(owner, "id") == q.uid()) return Resp.error(400, "OWN_CODE", "You cannot use your own code");
            for (JsonElement l : array(owner, "leads")) if (num(l.getAsJsonObject(), "id") == q.uid()) return Resp.error(409, "CODE_ALREADY_USED", "You already used this code");
            array(owner, "leads").add(obj("id", q.uid(), "name", str(q.user, "name"), "date", Billing.now(), "sub", str(q.body(), "sub")));
            q.user.addProperty("referredBy", num(owner, "id"));
            return null;
        });
        r.add("POST", "rest/me/gift-cards", (q, a) -> {
            JsonObject in = q.body();
            if (str(in, "purchaseToken") == null) return Resp.error(402, "PAYMENT_REQUIRED", "No store purchase for this gift card");
            if (num(in, "duration") <= 0) return Rest.badRequest("duration is required");
            JsonObject card = in.deepCopy();
            card.addProperty("id", s.store.newId());
            // A bought card's code has the app's gift card form (ToOfferCodeUseCase): G + 3, 4, 4 letters or digits;
            // "GP" starts a promotion's gift card, so a bought one never has P second.
            StringBuilder code = new StringBuilder("G");
            for (int i = 0; i < 11; i++) {
                if (i == 3 || i == 7) code.append('-');
                String letters = i == 0 ? "ABCDEFGHJKLMNQRSTUVWXYZ0123456789" : "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";
                code.append(letters.charAt(random.nextInt(letters.length())));
            }
            card.addProperty("code", code.toString());
            card.addProperty("status", "PURCHASED");
            card.addProperty("buyerId", q.uid());
            card.addProperty("date", Billing.now());
            return card(s.store.create("giftCards", card));
        });
        r.add("GET", "rest/me/gift-cards", (q, a) -> {
            List<String> statuses = q.pl("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.store.list("giftCards", c -> num(c, "buyerId") == q.uid() && (statuses.isEmpty() || statuses.contains(str(c, "status"))))) out.add(card(c));
            return out;
        });
        r.add("POST", "rest/me/gift-cards/{}/email", (q, a) -> {
            JsonObject c = s.store.get("giftCards", Rest.id(a[0]));
            if (c == null || num(c, "buyerId") != q.uid()) return Rest.notFound("Gift card");
            JsonObject in = q.body();
            if (str(in, "email") == null || !str(in, "email").contains("@")) return Rest.badRequest("A valid email is required");
            c.addProperty("giftedTo", str(in, "name"));
            c.addProperty("email", str(in, "email"));
            c.addProperty("message", str(in, "message"));
            c.addProperty("sentAt", Billing.now());
            return card(c);
        });
        r.add("PUT", "rest/me/gift-cards", (q, a) -> {
            String code = str(q.body(), "code");
            JsonObject c = s.store.first("giftCards", x -> code != null && code.equalsIgnoreCase(str(x, "code")));
            if (c == null) return Resp.error(404, "GIFT_CARD_NOT_FOUND", "This gift card does not exist");
            if (!"PURCHASED".equals(str(c, "status"))) return Resp.error(409, "GIFT_CARD_ALREADY_USED", "This gift card was already used");
            c.addProperty("status", "BURNED");
            c.addProperty("burnedBy", q.uid());
            long months = num(c, "duration");
            long start = Math.max(System.currentTimeMillis(), num(q.user, "giftEndDate"));
            q.user.addProperty("giftEndDate", LocalDateTime.ofEpochSecond(start / 1000, 0, ZoneOffset.UTC).plusMonths(months).toEpochSecond(ZoneOffset.UTC) * 1000);
            q.user.addProperty("sub", "PF." + months + ".G");
            return null;
        });
    }

    private static JsonObject promotion(BackendStandIn s, String code) {
        return code == null ? null : s.store.first("promotions", x -> code.equalsIgnoreCase(str(x, "code")));
    }

    /** The labels the app's invalid-code screen tells apart (OfferCodeInvalidActivity), or null for a code in force. */
    private static Resp refusal(JsonObject p) {
        if (p == null) return Resp.error(404, "PROMOTION_UNAVAILABLE", "This code is not valid");
        return num(p, "expires") != 0 && num(p, "expires") < System.currentTimeMillis() ? Resp.error(410, "PROMOTION_EXPIRED", "This code has expired") : null;
    }

    private static JsonObject card(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("id", String.valueOf(num(c, "id")));
        o.remove("purchaseToken");
        return o;
    }

    // ---- staff schedule ----

    private static void schedule(BackendStandIn s, Rest r) {
        r.add("GET", "rest/staff/{}/schedule/{}", (q, a) -> {
            JsonObject st = s.store.get("staff", Rest.id(a[0]));
            if (st == null || num(st, "userId") != q.uid() && !s.accounts.adminOf(q.user, num(st, "childcareId"))) return Rest.notFound("Staff");
            LocalDate day;
            try { day = LocalDate.parse(a[1].length() > 10 ? a[1].substring(0, 10) : a[1]); } catch (RuntimeException e) { return Rest.badRequest("date must be yyyy-MM-dd"); }
            LocalDate monday = day.minusDays(day.getDayOfWeek().getValue() - 1), sunday = monday.plusDays(6);
            List<JsonObject> regular = new ArrayList<>(), exceptions = new ArrayList<>(), absences = new ArrayList<>(), rooms = new ArrayList<>();
            for (JsonObject e : s.store.list("schedules", x -> num(x, "staffId") == num(st, "id"))) {
                if (str(e, "date") == null) regular.add(e);
                else {
                    LocalDate d = LocalDate.parse(str(e, "date").substring(0, 10));
                    if (!d.isBefore(monday) && !d.isAfter(sunday)) exceptions.add(e);
                }
            }
            for (JsonObject req : s.store.list("scheduleRequests", x -> num(x, "staffId") == num(st, "id") && "APPROVED".equals(str(x, "status"))
                    && "TIME_OFF".equals(str(x, "type"))))
                absences.add(obj("id", num(req, "id"), "fromDate", str(req, "startDate"), "untilDate", str(req, "endDate"),
                        "withTime", num(req, "startTime") != 0 || num(req, "endTime") != 0, "reasonDesc", str(req, "reasonDesc")));
            for (JsonObject room : s.accounts.roomsOf(num(st, "childcareId"))) rooms.add(obj("id", num(room, "id"), "name", str(room, "name")));
            return obj("staffId", num(st, "id"), "regular", regular, "exceptions", exceptions, "absences", absences, "classrooms", rooms);
        });
        r.add("PUT", "rest/staff/schedule/request-change", (q, a) -> {
            JsonObject in = q.body().deepCopy();
            JsonObject st = s.store.get("staff", num(in, "staffId"));
            if (st == null || num(st, "userId") != q.uid() && !s.accounts.adminOf(q.user, num(st, "childcareId"))) return Rest.notFound("Staff");
            if (str(in, "type") == null || str(in, "startDate") == null) return Rest.badRequest("type and startDate are required");
            JsonObject old = num(in, "id") == 0 ? null : s.store.get("scheduleRequests", num(in, "id"));
            if (old != null && num(old, "staffId") != num(st, "id")) return Rest.notFound("Request");
            if (str(in, "status") == null) in.addProperty("status", "SUBMITTED");
            in.addProperty("ccid", num(st, "childcareId"));
            in.addProperty("rhDate", Billing.now());
            if (old == null) { in.remove("id"); return s.store.create("scheduleRequests", in); }
            return s.store.update("scheduleRequests", num(old, "id"), in);
        });
        r.add("GET", "rest/staff/schedule/requests/{}/{}/{}", (q, a) -> {
            JsonObject st = s.store.get("staff", Rest.id(a[1]));
            if (st == null || num(st, "childcareId") != Rest.id(a[0]) || num(st, "userId") != q.uid() && !s.accounts.adminOf(q.user, Rest.id(a[0])))
                return Rest.notFound("Staff");
            return s.store.list("scheduleRequests", x -> num(x, "staffId") == num(st, "id") && a[2].equals(str(x, "status")));
        });
    }
}
