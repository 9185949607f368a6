// Stand-in for the app's backend server (ConstantsAPI.HostDebug + "/Smurfs/..."), which can't be had here.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers the app's endpoints ("/Smurfs/app/<module>/<name>") with {code, obj} computed from an
 * in-memory state seeded from seed.json (path: system property "backend.seed"), and serves the
 * seeded and uploaded files under "/Smurfs/static/". SMS codes are printed on System.out.
 * To add an endpoint: one on(...) line in routes() and one handler method; a module of its own
 * (a class in this package with its own seed file, read with seed()) registers its handlers with
 * on(...) and is created in routes().
 */
public class BackendServer {

    interface Handler {
        Map<String, Object> handle(Req r) throws Exception;
    }

    /** Seed data plus runtime state (tokens, SMS codes, stored files). */
    static class State {
        List<Account> accounts = new ArrayList<>();
        List<Map<String, String>> cities = new ArrayList<>(), repairScopes = new ArrayList<>(), facilitators = new ArrayList<>();
        Map<String, List<Map<String, String>>> banners = new HashMap<>();
        Map<String, String> images = new HashMap<>(), pages = new HashMap<>(), documents = new HashMap<>(), appVersion = new HashMap<>();
        transient Map<String, String> sms = new HashMap<>();
        transient Map<String, byte[]> files = new HashMap<>();
    }

    static class Account {
        String id, loginName, password, name, pic, sex, phone, company, address, status, statusRemark;
        Map<String, String> registration;
        transient String token;
    }

    /** One request: query and body parameters, uploaded files, the token header, this server's base URL. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token, base;
        Account account;

        /** The parameter, or null when missing, empty or "null". */
        String p(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }
    }

    private final HttpServer server;
    final State st;
    private final Map<String, Handler> handlers = new HashMap<>();
    private WorkOrders workOrders;
    private final Set<String> guarded = new HashSet<>();
    private final Random random = new SecureRandom();

    private BackendServer(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")), StandardCharsets.UTF_8)) {
            st = new Gson().fromJson(in, State.class);
        }
        for (Map.Entry<String, String> e : st.images.entrySet()) st.files.put(e.getKey(), png(e.getValue()));
        for (Map.Entry<String, String> e : st.pages.entrySet()) st.files.put(e.getKey(), e.getValue().getBytes(StandardCharsets.UTF_8));
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer(port);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The locations the app's location service sent ({engineerId, lon, lat, address, id, time}), oldest first. */
    public synchronized List<Map<String, String>> sentLocations() {
        return new ArrayList<>(workOrders.locations);
    }

    /** The SMS code last sent to this phone and not used yet (what the console shows). */
    public synchronized String smsCode(String phone) {
        return st.sms.get(phone);
    }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + b.port()
                + " (run the app with -Dsmurfs.host=http://127.0.0.1:" + b.port() + ")");
    }

    // ---------------------------------------------------------------- routing

    private void routes() throws IOException {
        on("account/login", false, this::login);
        on("account/loginNew", false, this::loginNew);
        on("account/getLoginSMSCode", false, this::loginSmsCode);
        on("account/getRegisterSMSCode", false, this::registerSmsCode);
        on("account/getSMSCode", false, this::resetSmsCode);
        on("account/resetPwdByPhone", false, this::resetPassword);
        on("account/banner", false, this::banner);
        on("account/getCityList", false, this::cities);
        on("account/findCity", false, this::cities);
        on("account/findRepairScopeList", false, r -> reply("900000", st.repairScopes));
        on("account/getFacilitatorList", false, r -> reply("900000", st.facilitators));
        on("account/uploadImg", false, this::uploadImg);
        on("account/regEngineer", false, this::register);
        on("account/getPicDoc", false, this::document);
        on("account/appVersion", false, this::appVersion);
        on("account/logout", true, this::logout);
        // the other modules, each with its own handlers and seed file
        new Personal(this);
        new Finance(this);
        new Messages(this);
        workOrders = new WorkOrders(this);
        new Repairs(this, workOrders);
        new Devices(this);
    }

    /** Reads a module's seed file, which lies beside seed.json. */
    <T> T seed(String file, Class<T> type) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")).resolveSibling(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        }
    }

    /** Registers a handler; a guarded one needs a known "token" header (else 902000) and gets r.account. */
    void on(String name, boolean tokenGuarded, Handler h) {
        handlers.put("/Smurfs/app/" + name, h);
        if (tokenGuarded) guarded.add("/Smurfs/app/" + name);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/"); // as the real server, "//" counts as "/"
            Handler h = handlers.get(path);
            if (path.startsWith("/Smurfs/static/") && st.files.containsKey(path.substring(8))) {
                String key = path.substring(8);
                send(ex, 200, key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg"
                        : key.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream", st.files.get(key));
            } else if (h == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                Req r = parse(ex);
                Map<String, Object> answer;
                if (guarded.contains(path) && (r.account = byToken(r.token)) == null) answer = reply("902000", null);
                else answer = h.handle(r);
                send(ex, 200, "application/json;charset=UTF-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** Query, then form or multipart body (parts with a filename go to files). */
    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.token = ex.getRequestHeaders().getFirst("token");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
            return r;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            int h = part.indexOf("\r\n\r\n");
            String name = h < 0 ? null : attr(part.substring(0, h), "name");
            if (name == null) continue;
            String file = attr(part.substring(0, h), "filename");
            byte[] data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                r.files.put(name, data);
                r.fileNames.put(name, file);
            } else {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> reply(String code, Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("obj", obj);
        return m;
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    static byte[] png(String colour) throws IOException {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 160];
        Arrays.fill(pixels, Color.decode(colour).getRGB());
        img.setRGB(0, 0, 320, 160, pixels, 0, 320);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The account whose login name or phone is this. */
    Account account(String name) {
        for (Account a : st.accounts) if (name != null && (name.equals(a.loginName) || name.equals(a.phone))) return a;
        return null;
    }

    private List<Account> byPhone(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : st.accounts) if (a.phone != null && a.phone.equals(phone)) list.add(a);
        return list;
    }

    Account byToken(String token) {
        for (Account a : st.accounts) if (token != null && !token.isEmpty() && token.equals(a.token)) return a;
        return null;
    }

    void sendSms(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        st.sms.put(phone, code);
        System.out.println("[backend] SMS " + purpose + " code for " + phone + ": " + code);
    }

    /** True when the code is the one last sent to this phone; a matching code is used up. */
    boolean smsOk(String phone, String code) {
        boolean ok = code != null && code.equals(st.sms.get(phone));
        if (ok) st.sms.remove(phone);
        return ok;
    }

    String absolute(Req r, String path) {
        return path == null || path.startsWith("http") ? path : r.base + "/Smurfs/" + path;
    }

    String cityName(String id) {
        for (Map<String, String> c : st.cities) if (c.get("id").equals(id)) return c.get("name");
        return null;
    }

    private boolean listed(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) if (m.get(key).equals(value)) return true;
        return false;
    }

    // ---------------------------------------------------------------- account module

    private Map<String, Object> login(Req r) {
        Account a = account(r.p("username"));
        if (a == null) return reply("900102", null);
        if (!a.password.equalsIgnoreCase(String.valueOf(r.p("password")))) return reply("900103", null);
        return signIn(a);
    }

    private Map<String, Object> loginNew(Req r) {
        Account a = account(r.p("username"));
        if (a == null) return reply("900102", null);
        if (!smsOk(a.phone, r.p("code"))) return reply("900613", null);
        return signIn(a);
    }

    /** Rejected: 900107 with statusRemark; under review: 900108; else a new token and the profile. */
    private Map<String, Object> signIn(Account a) {
        if ("rejected".equals(a.status)) return reply("900107", Collections.singletonMap("statusRemark", a.statusRemark));
        if ("review".equals(a.status)) return reply("900108", null);
        a.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", a.id);
        o.put("token", a.token);
        o.put("loginName", a.loginName);
        o.put("name", a.name);
        o.put("pic", a.pic);
        o.put("sex", a.sex);
        o.put("phone", a.phone);
        o.put("company", a.company);
        o.put("address", a.address);
        return reply("900100", o);
    }

    private Map<String, Object> logout(Req r) {
        r.account.token = null;
        return reply("900101", null);
    }

    private Map<String, Object> loginSmsCode(Req r) {
        Account a = account(r.p("phone"));
        if (a == null) return reply("900303", null);
        sendSms(a.phone, "login");
        return reply("900600", null);
    }

    private Map<String, Object> registerSmsCode(Req r) {
        String phone = r.p("phone");
        if (phone == null) return reply("901000", null);
        if (account(phone) != null) return reply("900301", null);
        sendSms(phone, "register");
        return reply("900600", null);
    }

    private Map<String, Object> resetSmsCode(Req r) {
        List<Account> found = byPhone(r.p("phone"));
        if (found.isEmpty()) return reply("900611", null);
        if (found.size() > 1) return reply("900612", null);
        sendSms(found.get(0).phone, "password reset");
        return reply("900600", null);
    }

    private Map<String, Object> resetPassword(Req r) throws Exception {
        String phone = r.p("phone"), pwd = r.p("pwd");
        if (phone == null || pwd == null) return reply("901000", null);
        List<Account> found = byPhone(phone);
        if (found.isEmpty()) return reply("900611", null);
        if (found.size() > 1) return reply("900612", null);
        if (!smsOk(phone, r.p("code"))) return reply("900613", null);
        found.get(0).password = md5(pwd);
        found.get(0).token = null;
        return reply("900610", null);
    }

    /** Banner 2 is the single bottom ad {faceImage,url}; the others are {top: [...]}. */
    private Map<String, Object> banner(Req r) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> b : st.banners.getOrDefault(String.valueOf(r.p("banner")), Collections.emptyList())) {
            Map<String, String> m = new LinkedHashMap<>(b);
            m.put("faceImage", absolute(r, b.get("faceImage")));
            m.put("url", absolute(r, b.get("url")));
            list.add(m);
        }
        if (!"2".equals(r.p("banner"))) return reply("900000", Collections.singletonMap("top", list));
        return list.isEmpty() ? reply("900001", null) : reply("900000", list.get(0));
    }

    /** Children of the given id; no id or "0" lists the provinces. */
    private Map<String, Object> cities(Req r) {
        String parent = r.p("id") == null ? "0" : r.p("id");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> c : st.cities) if (parent.equals(c.get("parentId"))) list.add(c);
        return reply("900000", list);
    }

    private Map<String, Object> uploadImg(Req r) {
        byte[] data = r.files.get("in");
        if (data == null || data.length == 0) return reply("901003", null);
        String file = r.fileNames.get("in"), ext = file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg";
        String key = "static/upload/" + (r.p("type") == null ? "0" : r.p("type")) + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
        st.files.put(key, data);
        return reply("900002", "/Smurfs/" + key);
    }

    private static final String[] REG_FIELDS = {"cardPic", "name", "cardNum", "sex", "provinceid", "cityid", "townid",
            "address", "phone", "verifyCode", "repairScope", "serviceid", "password"};

    /** New engineer account under review; the login name is the phone. */
    private Map<String, Object> register(Req r) throws Exception {
        for (String f : REG_FIELDS) if (r.p(f) == null) return reply("901000", null);
        if (r.p("repairPic") == null && r.p("repairPic1") == null && r.p("repairPic2") == null && r.p("repairPic3") == null)
            return reply("901000", null);
        String phone = r.p("phone");
        if (account(phone) != null) return reply("900106", null);
        boolean scopesKnown = true;
        for (String v : r.p("repairScope").split(",")) scopesKnown &= listed(st.repairScopes, "value", v);
        String province = cityName(r.p("provinceid")), city = cityName(r.p("cityid")), town = cityName(r.p("townid"));
        if (!scopesKnown || !listed(st.facilitators, "id", r.p("serviceid")) || province == null || city == null || town == null)
            return reply("901001", null);
        if (!smsOk(phone, r.p("verifyCode"))) return reply("900613", null);
        Account a = new Account();
        int max = 0;
        for (Account o : st.accounts) max = Math.max(max, Integer.parseInt(o.id));
        a.id = String.valueOf(max + 1);
        a.loginName = a.phone = phone;
        a.password = md5(r.p("password"));
        a.name = r.p("name");
        a.sex = r.p("sex");
        a.pic = r.p("cardPic");
        for (Map<String, String> f : st.facilitators) if (f.get("id").equals(r.p("serviceid"))) a.company = f.get("name");
        a.address = province + " " + city + " " + town + " " + r.p("address");
        a.status = "review";
        a.registration = new TreeMap<>(r.params);
        a.registration.keySet().removeAll(Arrays.asList("password", "verifyCode"));
        st.accounts.add(a);
        return reply("900000", a.id);
    }

    private Map<String, Object> document(Req r) {
        String detail = st.documents.get(String.valueOf(r.p("type")));
        return detail == null ? reply("900001", null) : reply("900000", Collections.singletonMap("detail", detail));
    }

    /** 900901 with the seeded version when it is newer than versionNo; else 900000 without it (no update). */
    private Map<String, Object> appVersion(Req r) {
        String[] latest = st.appVersion.get("versionNo").split("\\."), current = String.valueOf(r.p("versionNo")).split("\\.");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(latest.length, current.length); i++) {
            cmp = Integer.compare(i < latest.length ? num(latest[i]) : 0, i < current.length ? num(current[i]) : 0);
        }
        return cmp > 0 ? reply("900901", st.appVersion) : reply("900000", null);
    }

    private static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }
}
