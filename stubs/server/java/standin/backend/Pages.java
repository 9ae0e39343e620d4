// Backend stand-in for tests and the start command: the server pages the WebViews open, images and PDFs.
package standin.backend;

import com.google.gson.JsonObject;
import standin.backend.BackendStandIn.Req;
import standin.backend.BackendStandIn.Resp;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.backend.Store.*;

/**
 * Plain HTML pages built from the stored data (§5.11). A WebView first loads
 * web-auth-redirect?path=... with the app's headers; the reply sets a session cookie and
 * redirects, so the later navigations, which carry no headers, stay logged in. Payment pages show
 * the amounts due and a card form; a card is refused, since this server has no payment processor.
 */
final class Pages {
    private static final Map<Long, String> CATEGORIES = Map.ofEntries(Map.entry(100L, "Activity"), Map.entry(101L, "Drop-off"),
            Map.entry(102L, "Pick-up"), Map.entry(106L, "Room change"), Map.entry(200L, "Meal"), Map.entry(300L, "Bottle"),
            Map.entry(350L, "Nursing"), Map.entry(400L, "Diaper"), Map.entry(500L, "Sleep"), Map.entry(600L, "Mood"),
            Map.entry(700L, "Activities"), Map.entry(800L, "Temperature"), Map.entry(1000L, "Photo"), Map.entry(1100L, "Message"),
            Map.entry(1300L, "Milestone"), Map.entry(1500L, "Medicine"), Map.entry(1700L, "Weight"), Map.entry(2500L, "Potty"),
            Map.entry(2800L, "Document"), Map.entry(2900L, "Incident"), Map.entry(3400L, "Observation"), Map.entry(5000L, "Room"));

    private final BackendStandIn s;

    Pages(BackendStandIn s) { this.s = s; }

    static String category(long cat) { return CATEGORIES.getOrDefault(cat, CATEGORIES.getOrDefault(cat / 100 * 100, "Entry " + cat)); }

    Resp handle(Req q) throws IOException {
        String path = q.path;
        if (path.startsWith("images/")) return png(path);
        if (path.equals("d")) return page("Get the app", List.of("Install the app from your store, then log in with your account."));
        if (path.startsWith("app/") || path.equals("gift-card"))
            return page("Code " + String.valueOf(q.p("qrCode")), List.of("Open this code in the app to use it."));
        if (q.user == null) return q.expired || q.header("authorization") != null ? Resp.html(401, "<p>Your are not logged in</p>")
                : Resp.html(401, "<p>Please log in</p>");
        String[] seg = path.split("/");
        return switch (seg[0]) {
            case "web-auth-redirect" -> {
                String target = String.valueOf(q.p("path"));
                while (target.startsWith("/")) target = target.substring(1);
                yield Resp.redirect(s.baseUrl() + target)
                        .header("Set-Cookie", "standin_session=" + s.accounts.sessionOf(q) + "; Path=/; HttpOnly");
            }
            case "photo" -> {
                Store.Blob b = s.sync.status(q, q.pn("id")) == null ? null : s.store.files.get("status/" + q.pn("id") + "/" + q.pn("index"));
                yield b == null ? Resp.status(404) : Resp.bytes(new Store.Blob(b.data(), b.type(), null));
            }
            case "attendance" -> attendance(q, q.pn("ccid"));
            case "staff" -> seg.length > 1 ? staffPage(q, seg[1].equals("timecard")) : staff(q, q.pn("ccid"));
            case "dashboard" -> {
                long cc = q.pn("ccid");
                if (!s.accounts.adminOf(q.user, cc)) yield Rest.forbidden();
                JsonObject info = RestChildcares.information(s, cc);
                yield page("Dashboard", List.of("Children signed in: " + num(info, "signedInKids"),
                        "Staff signed in: " + num(info, "signedInTeachers"), "Income this month: " + dbl(info, "monthIncome"),
                        "Overdue invoices: " + num(info, "overduedInvoices")));
            }
            case "reports" -> seg.length < 2 ? Rest.notFound("Report") : report(q, seg[1], q.pn("ccid"));
            case "invoices" -> seg.length < 3 ? Rest.notFound("Invoice") : seg.length > 3 && seg[1].equals("pay") ? card(q, path)
                    : invoice(q, Rest.id(seg[2]));
            case "parents" -> seg.length < 2 ? Rest.notFound("Parent") : seg.length > 3 ? card(q, path) : parentBalance(q, Rest.id(seg[1]), q.pn("ccid"));
            case "parentbilling" -> parentBalance(q, q.uid(), 0);
            case "enrollment" -> enrollment(q, seg);
            case "payment-enrollment" -> {
                JsonObject c = seg.length < 2 ? null : s.store.get("childcares", Rest.id(seg[1]));
                if (c == null || !s.accounts.adminOf(q.user, num(c, "id"))) yield Rest.notFound("Childcare");
                yield paymentEnrollment(q, c);
            }
            case "quota" -> page("Usage", List.of("Entries posted: " + s.store.list("statuses", x -> num(x, "By") == q.uid()).size()));
            case "pricing_m" -> page("Prices", List.of(RestMisc.prices(s).toString()));
            case "video_fullscreen" -> page("Video", List.of("Video " + q.p("id") + " is stored with the video service, which this server does not reach."));
            case "settings_subscribe_dc", "settings_subscribe_dc_mobile", "settings_subscribe_billinginfos", "settings_subscribe" ->
                    page("Subscription", List.of(str(q.user, "sub") == null ? "No subscription: nothing has been paid."
                            : "Subscription " + str(q.user, "sub") + (str(q.user, "subProduct") == null ? "" : " (" + str(q.user, "subProduct") + ")")));
            default -> Resp.html(404, "<p>Not found</p>");
        };
    }

    /**
     * The childcare's enrollment (the tablet screen), or one sent form (enrollment/forms/answers/id). The form's
     * Submit link (…/submit) marks it submitted, then raises the page's "submit-form" event the app listens to.
     */
    Resp enrollment(Req q, String[] seg) {
        if (seg.length == 1) {
            long cc = q.pn("ccid");
            if (!s.accounts.adminOf(q.user, cc)) return Rest.forbidden();
            List<String> rows = new ArrayList<>();
            for (JsonObject f : s.store.list("families", x -> num(x, "childcareId") == cc))
                for (var c : array(f, "children")) rows.add(str(c.getAsJsonObject(), "name") + ": " + str(c.getAsJsonObject(), "status"));
            for (JsonObject w : s.store.list("waitlists", x -> num(x, "childcareId") == cc))
                rows.add("Waitlist " + str(w, "name") + ": " + array(w, "children").size() + " children");
            for (JsonObject a : s.store.list("formAnswers", x -> num(x, "childcareId") == cc))
                rows.add("Form " + str(a, "name") + " sent to " + str(a, "sentToEmail") + (str(a, "submittedDate") == null ? "" : ", submitted"));
            return page("Enrollment", rows);
        }
        JsonObject f = seg.length < 4 ? null : s.store.get("formAnswers", Rest.id(seg[3]));
        if (f == null || !s.accounts.adminOf(q.user, num(f, "childcareId"))) return Rest.notFound("Form");
        if (seg.length > 4 && seg[4].equals("submit") && str(f, "submittedDate") == null) {
            if (str(f, "openedDate") == null) f.addProperty("openedDate", Billing.now());
            f.addProperty("submittedDate", Billing.now());
        }
        List<String> rows = new ArrayList<>(List.of("Sent to: " + str(f, "sentToEmail"), "Child: " + str(f, "childName"),
                "Sent: " + str(f, "sentDate"), "Submitted: " + str(f, "submittedDate")));
        if (str(f, "submittedDate") == null)
            rows.add("<a href=\"" + s.baseUrl() + "enrollment/forms/answers/" + num(f, "id") + "/submit\" onclick=\"fetch(this.href).then("
                    + "function(){document.dispatchEvent(new Event('submit-form'));});return false;\">Submit</a>");
        return page(String.valueOf(str(f, "name")), rows);
    }

    Resp attendance(Req q, long cc) {
        if (s.accounts.role(q.user, cc) == null) return Rest.forbidden();
        List<String> rows = new ArrayList<>();
        for (JsonObject k : s.accounts.kidsOfChildcare(cc)) {
            JsonObject last = s.legacy.lastInOut("statuses", "Kid", num(k, "id"));
            rows.add(str(k, "name") + ": " + (last == null ? "not signed in" : num(last, "Cat") == 102 ? "signed out" : "signed in"));
        }
        return page("Attendance", rows);
    }

    Resp staff(Req q, long cc) {
        if (!s.accounts.adminOf(q.user, cc)) return Rest.forbidden();
        List<String> rows = new ArrayList<>();
        for (JsonObject st : s.store.list("staff", x -> num(x, "childcareId") == cc)) {
            JsonObject last = s.legacy.lastInOut("staffStatuses", "staffId", num(st, "id"));
            rows.add(str(st, "name") + (str(st, "role") == null ? "" : " (" + str(st, "role") + ")") + ": " + (last != null && num(last, "Cat") == 101 ? "signed in" : "signed out"));
        }
        return page("Staff", rows);
    }

    /** The signed-in staff member's schedule or time card (rest/parents/pageRedirect?staffSchedule= / staffTimecard= lead here). */
    Resp staffPage(Req q, boolean timecard) {
        List<String> rows = new ArrayList<>();
        for (JsonObject st : s.store.list("staff", x -> num(x, "userId") == q.uid())) {
            if (timecard)
                for (JsonObject t : s.store.list("staffStatuses", x -> num(x, "staffId") == num(st, "id")))
                    rows.add(num(t, "Pdt") + " " + category(num(t, "Cat")) + " " + num(t, "Ptm"));
            else for (JsonObject e : s.store.list("schedules", x -> num(x, "staffId") == num(st, "id")))
                rows.add((e.has("date") ? str(e, "date") : "day " + num(e, "dayOfWeek")) + " " + num(e, "timeStart") + "-" + num(e, "timeEnd"));
        }
        return page(timecard ? "Time card" : "Schedule", rows);
    }

    Resp report(Req q, String report, long cc) {
        if (!s.accounts.adminOf(q.user, cc)) return Rest.forbidden();
        String csv = Billing.report(s, cc, report);
        List<String> rows = new ArrayList<>(List.of(csv.split("\n")));
        String link = "rest/childcares/" + cc + "/reports/" + report;
        rows.add("<a href=\"" + s.baseUrl() + link + "\" onclick=\"if(window.BCAndroid){document.dispatchEvent(new CustomEvent('ask-for-download',"
                + "{detail:{url:'/" + link + "',filename:'" + report + ".csv'}}));return false;}\">Download</a>");
        return page("Report " + report, rows);
    }

    Resp invoice(Req q, long id) {
        JsonObject inv = s.store.get("invoices", id);
        if (inv == null || !(s.accounts.adminOf(q.user, num(inv, "childcareId")) || num(inv, "parentId") == q.uid())) return Rest.notFound("Invoice");
        JsonObject j = Billing.invoiceJson(s, inv);
        List<String> rows = new ArrayList<>(List.of("Invoice " + str(j, "number"), "Due " + str(j, "dueDate")));
        for (var c : array(j, "charges")) {
            JsonObject ch = c.getAsJsonObject();
            rows.add(str(ch, "name") + ": " + dbl(ch, "amount") + " x " + (ch.has("quantity") ? dbl(ch, "quantity") : 1));
        }
        rows.add("Total: " + dbl(j, "currentInvoiceTotal") + ", paid: " + dbl(j, "alreadyPaid") + ", status: " + str(j, "status"));
        if (q.path.startsWith("invoices/pay/")) rows.add(payForm(num(inv, "childcareId"), "invoices/pay/" + id + "/card"));
        return page("Invoice " + str(j, "number"), rows);
    }

    Resp parentBalance(Req q, long parentId, long cc) {
        List<String> rows = new ArrayList<>();
        double due = 0;
        for (JsonObject inv : s.store.list("invoices", i -> num(i, "parentId") == parentId && (cc == 0 || num(i, "childcareId") == cc))) {
            if (!s.accounts.adminOf(q.user, num(inv, "childcareId")) && parentId != q.uid()) return Rest.forbidden();
            JsonObject j = Billing.invoiceJson(s, inv);
            due += dbl(j, "currentInvoiceTotal") - dbl(j, "alreadyPaid");
            rows.add("Invoice " + str(j, "number") + ": " + dbl(j, "currentInvoiceTotal") + " (" + str(j, "status") + ")");
        }
        rows.add("Balance due: " + Math.round(due * 100) / 100.0);
        if (cc != 0 && q.path.endsWith("/pay")) rows.add(payForm(cc, "parents/" + parentId + "/pay/card?ccid=" + cc));
        return page("Billing", rows);
    }

    /**
     * The sign-up for online payments: the childcare's bank account for payouts. Sent, it is kept (…/banks gives its last
     * digits) and online payments are on in the childcare's data; no payment processor is reached.
     */
    Resp paymentEnrollment(Req q, JsonObject c) {
        String number = q.method.equals("POST") ? String.valueOf(q.p("accountNumber")).replaceAll("[^0-9]", "") : "";
        if (number.length() >= 4) {
            c.add("bank", obj("accountNumber", "****" + number.substring(number.length() - 4)));
            c.addProperty("psActive", true);
            child(c, "onlinePaymentEnrollment").addProperty("asked", true);
        }
        List<String> rows = new ArrayList<>();
        if (!bool(c, "canUseOnlinePayments")) rows.add("Online payments are not offered in this childcare's country.");
        else if (bool(c, "psActive")) rows.add("Online payments are on." + (c.get("bank") instanceof JsonObject bank
                ? " Payouts go to the bank account " + str(bank, "accountNumber") + "." : ""));
        else rows.add("<form method=\"post\"><label>Bank account number <input name=\"accountNumber\" inputmode=\"numeric\"></label> "
                + "<button>Sign up</button></form>");
        if (q.method.equals("POST") && number.length() < 4) rows.add("Enter the bank account number.");
        return page("Online payments for " + str(c, "name"), rows);
    }

    /** A card form when the childcare takes cards; the page raises the events the app's payment screens listen to. */
    String payForm(long cc, String action) {
        JsonObject c = s.store.get("childcares", cc);
        if (c == null || !bool(child(child(c, "billingSettings"), "paymentConfiguration"), "allowCreditCard"))
            return "Card payments are off in the payment settings.";
        return "<form method=\"post\" action=\"" + s.baseUrl() + action + "\" onsubmit=\"document.dispatchEvent(new Event('payment-progress'));"
                + "fetch(this.action,{method:'POST',body:new URLSearchParams(new FormData(this))}).then(function(r){return r.text();}).then(function(m){"
                + "document.dispatchEvent(new CustomEvent('payment-failed',{detail:{message:m}}));});return false;\">"
                + "<input name=\"card\" placeholder=\"Card number\"> <input name=\"exp\" placeholder=\"MM/YY\"> <input name=\"cvc\" placeholder=\"CVC\"> "
                + "<button>Pay by card</button></form>";
    }

    /** A card payment: refused, since this server has no payment processor; nothing is recorded and no money moves. */
    Resp card(Req q, String path) {
        String[] seg = path.split("/");
        long cc;
        double due = 0;
        if (seg[0].equals("invoices")) {
            JsonObject inv = s.store.get("invoices", Rest.id(seg[2]));
            if (inv == null || !(s.accounts.adminOf(q.user, num(inv, "childcareId")) || num(inv, "parentId") == q.uid())) return Rest.notFound("Invoice");
            JsonObject j = Billing.invoiceJson(s, inv);
            cc = num(inv, "childcareId");
            due = dbl(j, "currentInvoiceTotal") - dbl(j, "alreadyPaid");
        } else {
            cc = q.pn("ccid");
            if (!s.accounts.adminOf(q.user, cc)) return Rest.forbidden();
            for (JsonObject inv : s.store.list("invoices", i -> num(i, "parentId") == Rest.id(seg[1]) && num(i, "childcareId") == cc)) {
                JsonObject j = Billing.invoiceJson(s, inv);
                due += dbl(j, "currentInvoiceTotal") - dbl(j, "alreadyPaid");
            }
        }
        String card = String.valueOf(q.p("card")).replaceAll("[^0-9]", "");
        String currency = str(child(RestChildcares.settings(s, s.store.get("childcares", cc), q.uid()), "paymentConfiguration"), "currency");
        return Resp.html(402, esc("The card" + (card.length() < 4 ? "" : " ending in " + card.substring(card.length() - 4)) + " was refused for "
                + Math.round(due * 100) / 100.0 + " " + currency + ": no payment processor is connected, so no money moved."));
    }

    static Resp page(String title, List<String> rows) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>").append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1><ul>");
        for (String r : rows) b.append("<li>").append(r.startsWith("<a ") || r.startsWith("<form ") ? r : esc(r)).append("</li>");
        return Resp.html(200, b.append("</ul></body></html>").toString());
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** A plain placeholder image: one solid square whose colour follows the file name. */
    private static Resp png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Resp.bytes(new Store.Blob(out.toByteArray(), "image/png", null));
    }

    /** A one-page-per-50-lines PDF of text lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        List<String> objs = new ArrayList<>();
        int pages = Math.max(1, (lines.size() + 49) / 50);
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) kids.append(4 + 2 * p).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL ");
            for (String l : lines.subList(p * 50, Math.min(lines.size(), p * 50 + 50)))
                text.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T* ");
            text.append("ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * p) + " 0 R >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
