// Stand-in for the backend's personal-data endpoints (app/account/modifyPic, modifyName, modifySex, changeLonginNameSMSCode, validateOldPhoneCode, modifyLoginName, getEngineerAddress, updateEngineerAddress, modifyPassword, feedback, getDocumentList) and the study documents it serves.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Consumer;

/** Profile edits change the core accounts; home addresses and documents are seeded from personal.json. */
class Personal {

    static class Doc {
        String id, name, file, text;
    }

    static class Seed {
        Map<String, Map<String, String>> addresses = new HashMap<>();
        List<Doc> documents = new ArrayList<>();
    }

    private final BackendServer server;
    private final Seed seed;
    private final List<Map<String, String>> feedback = new ArrayList<>();
    /** Accounts whose old phone passed its SMS check, so they may change the login name. */
    private final Set<String> oldPhoneChecked = new HashSet<>();

    Personal(BackendServer server) throws IOException {
        this.server = server;
        seed = server.seed("personal.json", Seed.class);
        for (Doc d : seed.documents) server.st.files.put("static/doc/" + d.file,
                d.file.endsWith(".pdf") ? pdf(d.text) : d.text.getBytes(StandardCharsets.UTF_8));
        server.on("account/modifyName", true, r -> update(r.p("name"), v -> r.account.name = v));
        server.on("account/modifySex", true, r -> "0".equals(r.p("sex")) || "1".equals(r.p("sex"))
                ? update(r.p("sex"), v -> r.account.sex = v) : BackendServer.reply("901001", null));
        server.on("account/modifyPic", true, this::modifyPic);
        server.on("account/changeLonginNameSMSCode", true, this::oldPhoneCode);
        server.on("account/validateOldPhoneCode", true, this::validateOldPhone);
        server.on("account/modifyLoginName", true, this::modifyLoginName);
        server.on("account/getEngineerAddress", true, this::address);
        server.on("account/updateEngineerAddress", true, this::updateAddress);
        server.on("account/modifyPassword", true, this::modifyPassword);
        server.on("account/feedback", true, this::feedback);
        server.on("account/getDocumentList", true, this::documents);
    }

    private static Map<String, Object> update(String value, Consumer<String> setter) {
        if (value == null) return BackendServer.reply("901000", null);
        setter.accept(value);
        return BackendServer.reply("900004", null);
    }

    /** The picture must be one this server holds (an upload or a seeded image). */
    private Map<String, Object> modifyPic(BackendServer.Req r) {
        String url = r.p("imgurl");
        if (url == null) return BackendServer.reply("901000", null);
        if (!url.startsWith("/Smurfs/") || !server.st.files.containsKey(url.substring(8))) return BackendServer.reply("901001", null);
        r.account.pic = url;
        return BackendServer.reply("900004", null);
    }

    /** A code for the account's current phone only. */
    private Map<String, Object> oldPhoneCode(BackendServer.Req r) {
        if (!r.account.phone.equals(r.p("phone"))) return BackendServer.reply("900611", null);
        server.sendSms(r.account.phone, "old phone");
        return BackendServer.reply("900600", null);
    }

    private Map<String, Object> validateOldPhone(BackendServer.Req r) {
        if (!r.account.phone.equals(r.p("phone"))) return BackendServer.reply("900611", null);
        if (!server.smsOk(r.account.phone, r.p("code"))) return BackendServer.reply("900613", null);
        oldPhoneChecked.add(r.account.id);
        return BackendServer.reply("900304", null);
    }

    /** After the old phone's check: the new phone (free, with its code) becomes phone and login name; the session ends. */
    private Map<String, Object> modifyLoginName(BackendServer.Req r) {
        String phone = r.p("phone");
        if (phone == null || r.p("code") == null) return BackendServer.reply("901000", null);
        if (server.account(phone) != null) return BackendServer.reply("900301", null);
        if (!oldPhoneChecked.contains(r.account.id) || !server.smsOk(phone, r.p("code"))) return BackendServer.reply("900613", null);
        oldPhoneChecked.remove(r.account.id);
        r.account.loginName = r.account.phone = phone;
        r.account.token = null;
        return BackendServer.reply("900004", null);
    }

    /** {addressMap: {provinceid, cityid, townid, their names, address}} from personal.json or the registration. */
    private Map<String, Object> address(BackendServer.Req r) {
        Map<String, String> a = seed.addresses.getOrDefault(r.account.id, r.account.registration);
        if (a == null) return BackendServer.reply("900001", null);
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[]{"provinceid", "cityid", "townid", "address"}) m.put(k, a.get(k));
        m.put("provinceName", server.cityName(a.get("provinceid")));
        m.put("cityName", server.cityName(a.get("cityid")));
        m.put("townName", server.cityName(a.get("townid")));
        return BackendServer.reply("900000", Collections.singletonMap("addressMap", m));
    }

    /** Province, one of its cities and one of that city's towns, plus the street address. */
    private Map<String, Object> updateAddress(BackendServer.Req r) {
        String p = r.p("provinceid"), c = r.p("cityid"), t = r.p("townid"), street = r.p("address");
        if (p == null || c == null || t == null || street == null) return BackendServer.reply("901000", null);
        if (!child(p, "0") || !child(c, p) || !child(t, c)) return BackendServer.reply("901001", null);
        Map<String, String> a = new HashMap<>();
        a.put("provinceid", p);
        a.put("cityid", c);
        a.put("townid", t);
        a.put("address", street);
        seed.addresses.put(r.account.id, a);
        r.account.address = server.cityName(p) + " " + server.cityName(c) + " " + server.cityName(t) + " " + street;
        return BackendServer.reply("900004", null);
    }

    private boolean child(String id, String parent) {
        for (Map<String, String> m : server.st.cities) if (m.get("id").equals(id)) return m.get("parentId").equals(parent);
        return false;
    }

    /** Old and new password as MD5; the session ends. */
    private Map<String, Object> modifyPassword(BackendServer.Req r) {
        String old = r.p("password"), fresh = r.p("newPassword");
        if (old == null || fresh == null) return BackendServer.reply("901000", null);
        if (!r.account.password.equalsIgnoreCase(old)) return BackendServer.reply("900103", null);
        r.account.password = fresh.toLowerCase();
        r.account.token = null;
        return BackendServer.reply("900004", null);
    }

    private Map<String, Object> feedback(BackendServer.Req r) {
        if (r.p("feedback") == null) return BackendServer.reply("901000", null);
        Map<String, String> f = new LinkedHashMap<>();
        f.put("engineerId", r.account.id);
        f.put("feedback", r.p("feedback"));
        f.put("time", String.valueOf(System.currentTimeMillis()));
        feedback.add(f);
        System.out.println("[backend] feedback from " + r.account.id + ": " + r.p("feedback"));
        return BackendServer.reply("900002", null);
    }

    /** One page (pageNum from 1, pageSize) of {id, name, size in bytes, url}. */
    private Map<String, Object> documents(BackendServer.Req r) {
        int num = r.p("pageNum") == null ? 1 : Integer.parseInt(r.p("pageNum"));
        int size = r.p("pageSize") == null ? 10 : Integer.parseInt(r.p("pageSize"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = Math.max(0, (num - 1) * size); i < Math.min(seed.documents.size(), num * size); i++) {
            Doc d = seed.documents.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("name", d.name);
            m.put("size", server.st.files.get("static/doc/" + d.file).length);
            m.put("url", "/Smurfs/static/doc/" + d.file);
            page.add(m);
        }
        return BackendServer.reply("900000", page);
    }

    /** A one-page PDF showing the (ASCII) text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 50 780 Td (" + text.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
