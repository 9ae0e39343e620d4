// Backend stand-in for tests and the start command: billing (programs, charges, invoices, payments, credits, reports).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.BackendStandIn.Req;
import standin.backend.BackendStandIn.Resp;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.backend.Store.*;

/**
 * Products ("products": billing programs and one-time charges), invoices made from them, and
 * transactions (payments, credits, refunds). Totals, amounts paid, statuses and account
 * balances are computed from these each time they are read. A billing program bills its kids'
 * families when its next processing date comes (checked whenever billing data is read).
 */
final class Billing {
    private final BackendStandIn s;

    Billing(BackendStandIn s) { this.s = s; }

    static String now() { return LocalDateTime.now(ZoneOffset.UTC).withNano(0).format(Accounts.ISO) + "Z"; }

    static LocalDateTime date(String iso) {
        try { return iso == null || iso.length() < 19 ? null : LocalDateTime.parse(iso.substring(0, 19), Accounts.ISO); } catch (RuntimeException e) { return null; }
    }

    static double total(JsonObject inv) {
        double t = 0;
        for (JsonElement c : array(inv, "charges")) {
            JsonObject ch = c.getAsJsonObject();
            t += dbl(ch, "amount") * (ch.has("quantity") && !ch.get("quantity").isJsonNull() ? dbl(ch, "quantity") : 1);
        }
        return round(t);
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static double paid(BackendStandIn s, long invoiceId, boolean withFee) {
        double p = 0;
        for (JsonObject t : s.store.list("transactions", t -> num(t, "invoiceId") == invoiceId)) {
            String type = str(t, "type");
            if ("REFUND".equals(type) || "VOID".equals(type)) p -= dbl(t, "amount");
            else if (!"LATE_FEE".equals(type)) p += dbl(t, "amount") + (withFee ? dbl(t, "fee") : 0);
        }
        return round(p);
    }

    static String status(BackendStandIn s, JsonObject inv) {
        String st = str(inv, "status");
        if (List.of("VOID", "CLOSED", "DRAFT", "ARCHIVED").contains(st)) return st;
        double total = total(inv), paid = paid(s, num(inv, "id"), false);
        if (paid >= total && total > 0 || total == 0 && paid > 0) return "PAID";
        if (paid > 0) return "PARTIALLY_PAID";
        LocalDateTime due = date(str(inv, "dueDate"));
        if (due != null && due.isBefore(LocalDateTime.now(ZoneOffset.UTC))) return "OVERDUE";
        return st == null ? "OPEN" : st;
    }

    static boolean active(BackendStandIn s, JsonObject inv) { return !List.of("VOID", "CLOSED", "DRAFT", "ARCHIVED").contains(status(s, inv)); }

    /** What the parent owes in this childcare: unpaid invoice amounts less credits not yet applied. */
    static double balance(BackendStandIn s, long cc, long parentId) {
        double b = 0;
        for (JsonObject inv : s.store.list("invoices", i -> num(i, "childcareId") == cc && num(i, "parentId") == parentId))
            if (active(s, inv)) b += total(inv) - paid(s, num(inv, "id"), false);
        for (JsonObject t : s.store.list("transactions", t -> num(t, "invoiceId") == 0 && num(t, "parentId") == parentId && num(t, "childcareId") == cc))
            b -= dbl(t, "amount");
        return round(b);
    }

    static JsonObject invoiceJson(BackendStandIn s, JsonObject inv) {
        long id = num(inv, "id");
        JsonObject parent = s.store.get("users", num(inv, "parentId"));
        JsonArray charges = new JsonArray();
        for (JsonElement c : array(inv, "charges")) charges.add(c);
        return obj("id", id, "childcareId", num(inv, "childcareId"), "number", str(inv, "number"), "dueDate", str(inv, "dueDate"),
                "createDate", str(inv, "createDate"), "parentId", num(inv, "parentId"),
                "parentName", parent != null ? str(parent, "name") : String.valueOf(str(inv, "parentName")),
                "currentInvoiceTotal", total(inv), "totalAccountBalance", balance(s, num(inv, "childcareId"), num(inv, "parentId")),
                "status", status(s, inv), "kidIds", array(inv, "kidIds"), "alreadyPaid", paid(s, id, false),
                "alreadyPaidWithFee", paid(s, id, true), "charges", charges, "sendDate", str(inv, "sendDate"), "kind", "REGULAR");
    }

    // ---- invoice making ----

    /** Charges of a one-time charge or program, billed to each kid's first parent (one invoice per family). */
    void bill(JsonObject product, int paymentDueDays, boolean notify) {
        long cc = num(product, "childcareId");
        Map<Long, List<JsonObject>> families = new LinkedHashMap<>();
        for (long kidId : ids(product, "kidIds")) {
            JsonObject kid = s.store.get("kids", kidId);
            if (kid == null || num(kid, "ccid") != cc) continue;
            List<Long> parents = ids(kid, "parentIds");
            long payer = num(kid, "payerId") != 0 ? num(kid, "payerId") : parents.isEmpty() ? -kidId : parents.get(0);
            families.computeIfAbsent(payer, k -> new ArrayList<>()).add(kid);
        }
        for (Map.Entry<Long, List<JsonObject>> f : families.entrySet()) {
            JsonArray charges = new JsonArray(), kidIds = new JsonArray();
            for (JsonObject kid : f.getValue()) {
                kidIds.add(num(kid, "id"));
                for (JsonElement c : array(product, "charges")) {
                    JsonObject ch = c.getAsJsonObject().deepCopy();
                    if (str(ch, "uuid") == null) ch.addProperty("uuid", UUID.randomUUID().toString());
                    if (str(ch, "type") == null) ch.addProperty("type", "OTHER");
                    ch.addProperty("childName", str(kid, "name"));
                    charges.add(ch);
                }
                for (JsonObject pending : s.store.list("pendingCharges", p -> hasId(p, "kidIds", num(kid, "id")))) {
                    JsonObject ch = pending.getAsJsonObject("charge").deepCopy();
                    ch.addProperty("childName", str(kid, "name"));
                    charges.add(ch);
                    removeId(pending, "kidIds", num(kid, "id"));
                    if (array(pending, "kidIds").size() == 0) s.store.delete("pendingCharges", num(pending, "id"));
                }
            }
            JsonObject c = s.store.get("childcares", cc);
            String prefix = c == null ? null : str(child(child(c, "billingSettings"), "paymentConfiguration"), "invoicePrefix");
            long seq = s.store.list("invoices", i -> num(i, "childcareId") == cc).size() + 1;
            JsonObject payer = f.getKey() > 0 ? s.store.get("users", f.getKey()) : null;
            s.store.create("invoices", obj("childcareId", cc, "number", (prefix == null ? "INV" : prefix) + "-" + String.format("%05d", seq),
                    "createDate", now(), "sendDate", notify ? now() : null,
                    "dueDate", LocalDateTime.now(ZoneOffset.UTC).withNano(0).plusDays(paymentDueDays).format(Accounts.ISO) + "Z",
                    "parentId", Math.max(0, f.getKey()), "parentName", payer != null ? str(payer, "name") : "Family of " + str(f.getValue().get(0), "name"),
                    "kidIds", kidIds, "charges", charges, "status", notify ? "SENT" : "OPEN", "productId", num(product, "id")));
        }
    }

    /** Puts a one-time charge into effect: now, into the families' next invoice, or kept as a draft. */
    private void apply(JsonObject product) {
        if (!"ACTIVE".equals(str(product, "status"))) return;
        JsonObject schedule = child(product, "schedule");
        if ("NEXT_INVOICE".equals(str(schedule, "cron"))) {
            for (JsonElement c : array(product, "charges")) {
                JsonObject ch = c.getAsJsonObject().deepCopy();
                if (str(ch, "uuid") == null) ch.addProperty("uuid", UUID.randomUUID().toString());
                s.store.create("pendingCharges", obj("childcareId", num(product, "childcareId"), "kidIds", array(product, "kidIds"), "charge", ch));
            }
        } else {
            bill(product, (int) num(schedule, "paymentDue"), !schedule.has("parentNotificationEnabled") || bool(schedule, "parentNotificationEnabled"));
        }
        product.addProperty("lastProcessing", now());
        product.addProperty("status", "PROCESSED");
    }

    /** Runs every active billing program whose next processing date has come. */
    private void runPrograms(long cc) {
        for (JsonObject p : s.store.list("products", p -> num(p, "childcareId") == cc && "BILLING_PROGRAM".equals(str(p, "type")))) {
            for (int guard = 0; guard < 60 && "ACTIVE".equals(str(p, "status")); guard++) {
                LocalDateTime next = date(str(p, "nextProcessing"));
                if (next == null || next.isAfter(LocalDateTime.now(ZoneOffset.UTC))) break;
                JsonObject schedule = child(p, "schedule");
                bill(p, (int) num(schedule, "paymentDue"), !schedule.has("parentNotificationEnabled") || bool(schedule, "parentNotificationEnabled"));
                p.addProperty("lastProcessing", now());
                LocalDateTime after = step(next, str(schedule, "cron"), (int) num(schedule, "sendDay"), (int) num(schedule, "sendSecondDay"));
                LocalDateTime end = date(str(schedule, "endDate"));
                p.addProperty("nextProcessing", after == null || end != null && after.isAfter(end) ? null : after.format(Accounts.ISO));
            }
        }
    }

    static LocalDateTime step(LocalDateTime d, String cron, int sendDay, int secondDay) {
        if (cron == null) return null;
        return switch (cron) {
            case "DAILY" -> d.plusDays(1);
            case "WEEKLY" -> d.plusWeeks(1);
            case "BI_WEEKLY" -> d.plusWeeks(2);
            case "FOUR_WEEKS" -> d.plusWeeks(4);
            case "MONTHLY" -> d.plusMonths(1);
            case "BI_MONTHLY" -> {
                int second = secondDay == 0 ? 15 : secondDay;
                yield d.getDayOfMonth() < second ? d.withDayOfMonth(Math.min(second, d.toLocalDate().lengthOfMonth()))
                        : d.plusMonths(1).withDayOfMonth(Math.max(1, Math.min(sendDay == 0 ? 1 : sendDay, d.plusMonths(1).toLocalDate().lengthOfMonth())));
            }
            default -> null;
        };
    }

    private void prepareProduct(JsonObject p, long cc) {
        p.addProperty("childcareId", cc);
        if (str(p, "type") == null) p.addProperty("type", "BILLING_PROGRAM");
        p.addProperty("totalAmount", total(p));
        if (!p.has("createdAt")) p.addProperty("createdAt", now());
        if ("BILLING_PROGRAM".equals(str(p, "type")) && "ACTIVE".equals(str(p, "status")) && date(str(p, "nextProcessing")) == null)
            p.addProperty("nextProcessing", str(child(p, "schedule"), "startDate"));
    }

    // ---- REST ----

    private JsonObject admin(Req q, long cc) {
        JsonObject c = s.store.get("childcares", cc);
        String role = s.accounts.role(q.user, cc);
        if (c == null || role == null || !(role.contains("CHILDCARE_ADMINISTRATOR") || role.contains("FINANCE"))) throw new Rest.Missing();
        runPrograms(cc);
        return c;
    }

    private JsonObject invoice(Req q, String id, boolean parentMayRead) {
        JsonObject inv = s.store.get("invoices", Rest.id(id));
        if (inv == null) throw new Rest.Missing();
        if (parentMayRead && num(inv, "parentId") == q.uid()) return inv;
        admin(q, num(inv, "childcareId"));
        return inv;
    }


    private List<JsonObject> invoices(long cc, java.util.function.Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject inv : s.store.list("invoices", i -> num(i, "childcareId") == cc)) {
            JsonObject j = invoiceJson(s, inv);
            if (f.test(j) && !"DELETE".equals(str(j, "status"))) out.add(j);
        }
        out.sort(Comparator.comparing((JsonObject j) -> String.valueOf(str(j, "createDate"))).thenComparing(j -> num(j, "id")).reversed());
        return out;
    }

    void routes(Rest r) {
        String cc = "rest/childcares/{}";
        r.add("GET", cc + "/products", ((q, a) -> {
            long c = num(admin(q, Rest.id(a[0])), "id");
            List<JsonObject> list = s.store.list("products", p -> num(p, "childcareId") == c
                    && (q.p("type") == null || q.p("type").equals(str(p, "type"))) && (q.p("status") == null || q.p("status").equals(str(p, "status"))));
            return Rest.page(q, true, list);
        }));
        r.add("GET", cc + "/products/{}", ((q, a) -> {
            admin(q, Rest.id(a[0]));
            JsonObject p = s.store.get("products", Rest.id(a[1]));
            return p == null || num(p, "childcareId") != Rest.id(a[0]) ? Rest.notFound("Product") : p;
        }));
        r.add("DELETE", cc + "/products/{}", ((q, a) -> {
            admin(q, Rest.id(a[0]));
            JsonObject p = s.store.get("products", Rest.id(a[1]));
            if (p == null || num(p, "childcareId") != Rest.id(a[0])) return Rest.notFound("Product");
            s.store.delete("products", Rest.id(a[1]));
            return null;
        }));
        r.add("POST", cc + "/products", ((q, a) -> {
            long c = num(admin(q, Rest.id(a[0])), "id");
            JsonObject p = q.body().deepCopy();
            p.remove("id");
            if (str(p, "name") == null) return Rest.badRequest("name is required");
            prepareProduct(p, c);
            s.store.create("products", p);
            if ("ONE_TIME_CHARGE".equals(str(p, "type"))) { apply(p); return null; }
            runPrograms(c);
            return p;
        }));
        r.add("PUT", cc + "/products", ((q, a) -> {
            long c = num(admin(q, Rest.id(a[0])), "id");
            JsonObject in = q.body();
            JsonObject p = s.store.get("products", num(in, "id"));
            if (p == null || num(p, "childcareId") != c) return Rest.notFound("Product");
            s.store.update("products", num(p, "id"), in);
            prepareProduct(p, c);
            if ("ONE_TIME_CHARGE".equals(str(p, "type"))) { apply(p); return null; }
            runPrograms(c);
            return p;
        }));
        r.add("GET", cc + "/invoices", ((q, a) -> {
            long c = num(admin(q, Rest.id(a[0])), "id");
            String search = q.p("search") == null ? null : q.p("search").toLowerCase();
            return Rest.page(q, true, invoices(c, j -> search == null || (str(j, "number") + " " + str(j, "parentName") + " "
                    + array(j, "charges")).toLowerCase().contains(search)));
        }));
        r.add("GET", cc + "/overdue-invoices", ((q, a) -> Rest.page(q, true, invoices(num(admin(q, Rest.id(a[0])), "id"),
                j -> "OVERDUE".equals(str(j, "status"))))));
        r.add("GET", cc + "/parents/{}/invoices", ((q, a) -> {
            long pid = Rest.id(a[1]);
            if (pid != q.uid()) admin(q, Rest.id(a[0]));
            return Rest.page(q, true, invoices(Rest.id(a[0]), j -> num(j, "parentId") == pid));
        }));
        r.add("GET", cc + "/upcoming-invoices", ((q, a) -> Rest.page(q, true, upcoming(num(admin(q, Rest.id(a[0])), "id")))));
        r.add("GET", cc + "/charges", ((q, a) -> {
            long c = num(admin(q, Rest.id(a[0])), "id");
            JsonArray list = new JsonArray();
            for (JsonObject p : s.store.list("pendingCharges", p -> num(p, "childcareId") == c))
                for (long kidId : ids(p, "kidIds")) {
                    JsonObject ch = p.getAsJsonObject("charge").deepCopy();
                    ch.addProperty("childName", str(s.store.get("kids", kidId), "name"));
                    list.add(obj("charge", ch));
                }
            return obj("list", list);
        }));
        r.add("GET", "rest/invoices/{}", ((q, a) -> invoiceJson(s, invoice(q, a[0], true))));
        r.add("PATCH", "rest/invoices/{}", ((q, a) -> {
            JsonObject inv = invoice(q, a[0], false), in = q.body();
            if (in.has("charges") && in.get("charges").isJsonArray()) inv.add("charges", in.get("charges"));
            if (str(in, "dueDate") != null) inv.addProperty("dueDate", str(in, "dueDate"));
            JsonObject billTo = in.has("billTo") && in.get("billTo").isJsonObject() ? in.getAsJsonObject("billTo") : null;
            if (billTo != null && s.store.get("users", num(billTo, "parentId")) != null) inv.addProperty("parentId", num(billTo, "parentId"));
            return null;
        }));
        r.add("DELETE", "rest/invoices/{}", ((q, a) -> {
            JsonObject inv = invoice(q, a[0], false);
            if (paid(s, num(inv, "id"), false) > 0) return Resp.error(409, "INVOICE_PAID", "An invoice with payments cannot be deleted");
            s.store.delete("invoices", num(inv, "id"));
            return null;
        }));
        r.add("POST", "rest/invoices/{}/notify/overdue", ((q, a) -> {
            JsonObject inv = invoice(q, a[0], false);
            if (!"OVERDUE".equals(status(s, inv))) return Rest.badRequest("The invoice is not overdue");
            inv.addProperty("remindedAt", now());
            return null;
        }));
        r.add("POST", "rest/invoices/{}/email", ((q, a) -> {
            JsonObject inv = invoice(q, a[0], false);
            inv.addProperty("sendDate", now());
            if ("OPEN".equals(str(inv, "status"))) inv.addProperty("status", "SENT");
            return null;
        }));
        r.add("POST", "rest/invoices/{}/close", ((q, a) -> { invoice(q, a[0], false).addProperty("status", "CLOSED"); return null; }));
        r.add("POST", "rest/invoices/{}/receipt/email", ((q, a) -> {
            JsonObject inv = invoice(q, a[0], false);
            if (paid(s, num(inv, "id"), false) <= 0) return Rest.badRequest("No payment to acknowledge");
            inv.addProperty("receiptSentAt", now());
            return null;
        }));
        r.add("POST", "rest/invoices/{}/credits", ((q, a) -> {
            JsonObject inv = invoice(q, a[0], false), in = q.body();
            if (dbl(in, "amount") <= 0) return Rest.badRequest("amount must be positive");
            transaction(inv, num(inv, "parentId"), dbl(in, "amount"), "CREDIT", "CREDIT", str(in, "note"), str(in, "name"));
            return null;
        }));
        r.add("POST", cc + "/credits", ((q, a) -> {
            long c = num(admin(q, Rest.id(a[0])), "id");
            JsonObject in = q.body();
            double amount = num(in, "amount") / 100.0;
            if (amount <= 0) return Rest.badRequest("amount must be positive");
            spread(c, num(in, "parentId"), amount, "CREDIT", "CREDIT", str(in, "note"), str(in, "name"));
            return null;
        }));
        r.add("POST", "rest/invoices/{}/voidRefund", ((q, a) -> {
            JsonObject inv = invoice(q, a[0], false);
            JsonObject t = s.store.get("transactions", num(q.body(), "transactionId"));
            if (t == null || num(t, "invoiceId") != num(inv, "id") || !List.of("PAYMENT", "OFFLINE_PAYMENT").contains(str(t, "type"))
                    || "REFUNDED".equals(str(t, "status"))) return Rest.badRequest("This transaction cannot be refunded");
            t.addProperty("status", "REFUNDED");
            t.addProperty("totalRefunded", dbl(t, "amount"));
            transaction(inv, num(t, "parentId"), dbl(t, "amount"), "REFUND", str(t, "method"), str(q.body(), "note"), null);
            return null;
        }));
        r.add("GET", "rest/invoices/{}/transactions", ((q, a) -> {
            JsonObject inv = invoice(q, a[0], true);
            JsonArray list = new JsonArray();
            for (JsonObject t : s.store.list("transactions", t -> num(t, "invoiceId") == num(inv, "id"))) {
                JsonObject o = t.deepCopy();
                boolean refundable = List.of("PAYMENT", "OFFLINE_PAYMENT").contains(str(t, "type")) && !"REFUNDED".equals(str(t, "status"));
                o.addProperty("isRefundable", refundable);
                o.addProperty("isVoidable", refundable);
                o.addProperty("totalRefundable", refundable ? dbl(t, "amount") : 0);
                if (!o.has("totalRefunded")) o.addProperty("totalRefunded", 0);
                list.add(o);
            }
            return obj("list", list);
        }));
        r.add("POST", "rest/invoices/{}/offline-payments", ((q, a) -> {
            JsonObject inv = invoice(q, a[0], false), in = q.body();
            if (dbl(in, "amount") <= 0) return Rest.badRequest("amount must be positive");
            JsonObject t = transaction(inv, num(inv, "parentId"), dbl(in, "amount"), "OFFLINE_PAYMENT", str(in, "method"), str(in, "note"), null);
            if (str(in, "date") != null) t.addProperty("date", str(in, "date"));
            if (bool(in, "receipt")) inv.addProperty("receiptSentAt", now());
            return null;
        }));
        r.add("POST", cc + "/parents/{}/offline-payments", ((q, a) -> {
            long c = num(admin(q, Rest.id(a[0])), "id");
            JsonObject in = q.body();
            if (dbl(in, "amount") <= 0) return Rest.badRequest("amount must be positive");
            spread(c, Rest.id(a[1]), dbl(in, "amount"), "OFFLINE_PAYMENT", str(in, "method"), str(in, "note"), null);
            return null;
        }));
        r.add("GET", cc + "/reports/{}", ((q, a) -> {
            long c = num(admin(q, Rest.id(a[0])), "id");
            Resp resp = Resp.text(report(s, c, a[1]));
            resp.type = "text/csv; charset=utf-8";
            return resp.header("Content-Disposition", "attachment; filename=\"" + a[1] + ".csv\"");
        }));
        r.add("GET", "rest/invoices/{}/html", ((q, a) -> s.pages.invoice(q, Rest.id(a[0]))));
    }

    private JsonObject transaction(JsonObject inv, long parentId, double amount, String type, String method, String note, String name) {
        JsonObject parent = s.store.get("users", parentId);
        return s.store.create("transactions", obj("invoiceId", inv == null ? 0 : num(inv, "id"), "childcareId",
                inv == null ? 0 : num(inv, "childcareId"), "parentId", parentId, "amount", round(amount), "fee", 0, "type", type,
                "method", method, "status", "SUCCESS", "date", now(), "note", note, "name", name,
                "customer", parent == null ? null : str(parent, "name"), "paidBy", parent == null ? null : str(parent, "email"),
                "meanOfPaymentType", "OTHER"));
    }

    /** A payment or credit on a parent: applied to their unpaid invoices, oldest first; the rest stays as credit. */
    private void spread(long cc, long parentId, double amount, String type, String method, String note, String name) {
        List<JsonObject> open = s.store.list("invoices", i -> num(i, "childcareId") == cc && num(i, "parentId") == parentId && active(s, i));
        open.sort(Comparator.comparing(i -> String.valueOf(str(i, "dueDate"))));
        for (JsonObject inv : open) {
            double due = total(inv) - paid(s, num(inv, "id"), false);
            if (due <= 0 || amount <= 0) continue;
            double part = Math.min(due, amount);
            transaction(inv, parentId, part, type, method, note, name);
            amount = round(amount - part);
        }
        if (amount > 0) {
            JsonObject t = transaction(null, parentId, amount, type, method, note, name);
            t.addProperty("childcareId", cc);
        }
    }

    private List<JsonObject> upcoming(long cc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.store.list("products", p -> num(p, "childcareId") == cc && "BILLING_PROGRAM".equals(str(p, "type"))
                && "ACTIVE".equals(str(p, "status")) && str(p, "nextProcessing") != null)) {
            Map<Long, List<JsonObject>> families = new LinkedHashMap<>();
            for (long kidId : ids(p, "kidIds")) {
                JsonObject kid = s.store.get("kids", kidId);
                if (kid == null) continue;
                List<Long> parents = ids(kid, "parentIds");
                families.computeIfAbsent(parents.isEmpty() ? -kidId : parents.get(0), k -> new ArrayList<>()).add(kid);
            }
            for (Map.Entry<Long, List<JsonObject>> f : families.entrySet()) {
                JsonObject payer = f.getKey() > 0 ? s.store.get("users", f.getKey()) : null;
                JsonArray kidIds = new JsonArray();
                for (JsonObject k : f.getValue()) kidIds.add(num(k, "id"));
                LocalDateTime send = date(str(p, "nextProcessing"));
                out.add(obj("productName", str(p, "name"), "productId", num(p, "id"), "childcareId", cc, "number", "UPCOMING",
                        "dueDate", send.plusDays(num(child(p, "schedule"), "paymentDue")).format(Accounts.ISO), "sendDate", send.format(Accounts.ISO),
                        "createDate", now(), "parentName", payer != null ? str(payer, "name") : "Family of " + str(f.getValue().get(0), "name"),
                        "currentInvoiceTotal", round(total(p) * f.getValue().size()), "status", "UP_COMING", "kidIds", kidIds,
                        "schedule", obj("cron", str(child(p, "schedule"), "cron")), "kind", "UPCOMING"));
            }
        }
        return out;
    }

    /**
     * Billing reports as CSV: "charges" (total by item), "disbursements" (payments), "accountBalance" (what each family owes),
     * "aging" (what each unpaid invoice still owes, by days past its due date) or a year's revenue by month.
     */
    static String report(BackendStandIn s, long cc, String report) {
        StringBuilder b = new StringBuilder();
        if (report.equals("charges")) {
            Map<String, Double> byItem = new LinkedHashMap<>();
            for (JsonObject inv : s.store.list("invoices", i -> num(i, "childcareId") == cc && active(s, i)))
                for (JsonElement c : array(inv, "charges")) {
                    JsonObject ch = c.getAsJsonObject();
                    byItem.merge(String.valueOf(str(ch, "name")), dbl(ch, "amount") * (ch.has("quantity") ? dbl(ch, "quantity") : 1), Double::sum);
                }
            b.append("item,total\n");
            byItem.forEach((k, v) -> b.append(k.replace(",", " ")).append(',').append(round(v)).append('\n'));
        } else if (report.equals("disbursements")) {
            b.append("date,invoice,type,method,amount\n");
            for (JsonObject t : s.store.list("transactions", t -> num(t, "childcareId") == cc))
                b.append(str(t, "date")).append(',').append(num(t, "invoiceId")).append(',').append(str(t, "type")).append(',')
                        .append(str(t, "method")).append(',').append(dbl(t, "amount")).append('\n');
        } else if (report.equals("accountBalance")) {
            b.append("family,balance\n");
            for (JsonObject u : s.store.list("users", x -> !s.store.list("invoices", i -> num(i, "childcareId") == cc && num(i, "parentId") == num(x, "id")).isEmpty()))
                b.append(String.valueOf(str(u, "name")).replace(",", " ")).append(',').append(round(balance(s, cc, num(u, "id")))).append('\n');
        } else if (report.equals("aging")) {
            b.append("family,invoice,due,current,1-30 days,31-60 days,61-90 days,over 90 days\n");
            double[] totals = new double[5];
            LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
            for (JsonObject inv : s.store.list("invoices", i -> num(i, "childcareId") == cc && active(s, i))) {
                double due = round(total(inv) - paid(s, num(inv, "id"), false));
                if (due <= 0) continue;
                LocalDateTime d = date(str(inv, "dueDate"));
                long late = d == null ? 0 : java.time.Duration.between(d, now).toDays();
                int age = late <= 0 ? 0 : (int) Math.min(4, (late + 29) / 30);
                totals[age] += due;
                JsonObject j = invoiceJson(s, inv);
                b.append(String.valueOf(str(j, "parentName")).replace(",", " ")).append(',').append(str(j, "number")).append(',')
                        .append(d == null ? "" : d.toLocalDate()).append(",,,,,".substring(0, age + 1)).append(due).append(",,,,,".substring(age + 1)).append('\n');
            }
            b.append("total,,");
            for (double t : totals) b.append(',').append(round(t));
            b.append('\n');
        } else {
            double[] months = new double[12];
            for (JsonObject t : s.store.list("transactions", t -> num(t, "childcareId") == cc)) {
                LocalDateTime d = date(str(t, "date"));
                if (d == null || !String.valueOf(d.getYear()).equals(report)) continue;
                months[d.getMonthValue() - 1] += "REFUND".equals(str(t, "type")) ? -dbl(t, "amount") : dbl(t, "amount");
            }
            b.append("month,revenue\n");
            for (int m = 0; m < 12; m++) b.append(m + 1).append(',').append(round(months[m])).append('\n');
        }
        return b.toString();
    }

    /** This month's income and the overdue amounts, for the admin dashboard. */
    static double[] figures(BackendStandIn s, long cc) {
        double income = 0, overdue = 0, nbOverdue = 0;
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        for (JsonObject t : s.store.list("transactions", t -> num(t, "childcareId") == cc)) {
            LocalDateTime d = date(str(t, "date"));
            if (d != null && d.getYear() == now.getYear() && d.getMonth() == now.getMonth())
                income += "REFUND".equals(str(t, "type")) ? -dbl(t, "amount") : dbl(t, "amount");
        }
        for (JsonObject inv : s.store.list("invoices", i -> num(i, "childcareId") == cc))
            if ("OVERDUE".equals(status(s, inv))) { overdue += total(inv) - paid(s, num(inv, "id"), false); nbOverdue++; }
        return new double[]{round(income), round(overdue), nbOverdue};
    }
}
