// Stand-in for the backend's finance endpoints (wallet, balances, deposit, withdrawal and refund requests); a payment provider can't be had.
package backend;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.*;

/**
 * Per engineer (seeded from finance.json): paid orders (records), money already paid out, frozen
 * money, the deposit. The deposit counts as paid only after a payment this server could verify;
 * no payment provider reports here, so an unpaid deposit stays unpaid. Withdrawal and refund
 * requests wait for review: their money counts as frozen meanwhile.
 */
class Finance {
    static class Seed {
        String deposit, wechatAppId, wechatMchId, alipayAppId, payKey;
        Map<String, Wallet> wallets = new HashMap<>();
    }

    static class Wallet {
        double withdrawn, frozen;
        boolean depositPaid;
        List<Map<String, Object>> records = new ArrayList<>();
        transient List<Map<String, String>> requests = new ArrayList<>();
    }

    final Seed seed;
    /** Deposit orders handed out and not paid (outTradeNo to account id). */
    final Map<String, String> openOrders = new LinkedHashMap<>();

    Finance(BackendServer server) throws IOException {
        seed = server.seed("finance.json", Seed.class);
        long now = System.currentTimeMillis();
        for (Wallet w : seed.wallets.values()) {
            for (Map<String, Object> rec : w.records) {
                rec.put("sendtime", String.valueOf(now - Math.round(((Number) rec.remove("hoursAgo")).doubleValue() * 3600000)));
            }
            w.records.sort((a, b) -> ((String) b.get("sendtime")).compareTo((String) a.get("sendtime")));
        }
        server.on("engineer/whetherToPayDeposit", true, r -> BackendServer.reply("900000", String.valueOf(!wallet(r).depositPaid)));
        server.on("engineer/getDeposit", true, r -> BackendServer.reply("900000", money(wallet(r).depositPaid ? deposit() : 0)));
        server.on("customer3/withdrawable", true, r -> BackendServer.reply("900000", money(cashable(wallet(r)))));
        server.on("account/getCashablebalance", true, r -> BackendServer.reply("900000",
                Collections.singletonMap("cashablebalance", money(cashable(wallet(r))))));
        server.on("customer3/forzen", true, r -> BackendServer.reply("900000", money(frozen(wallet(r)))));
        server.on("engineer3/wallet", true, r -> prices(wallet(r).records, r));
        server.on("engineer/getPriceList", true, this::priceList);
        server.on("engineer/toApplyForPayDeposit", true, this::payDeposit);
        server.on("engineer/toApplyForRefund", true, this::withdraw);
        server.on("engineer/toApplyForReDeposit", true, this::refundDeposit);
    }

    Wallet wallet(BackendServer.Req r) {
        return seed.wallets.computeIfAbsent(r.account.id, k -> new Wallet());
    }

    double deposit() {
        return Double.parseDouble(seed.deposit);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The amount in a parameter; -1 when missing or not a number. */
    static double amount(String s) {
        try {
            return s == null ? -1 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static double price(Map<String, Object> rec) {
        return Double.parseDouble(String.valueOf(rec.get("price")));
    }

    static double requested(Wallet w, String kind) {
        double sum = 0;
        for (Map<String, String> q : w.requests) if (kind.equals(q.get("kind"))) sum += Double.parseDouble(q.get("money"));
        return sum;
    }

    /** Received order money, less what was paid out or is asked for. */
    static double cashable(Wallet w) {
        double sum = 0;
        for (Map<String, Object> rec : w.records) if (Boolean.TRUE.equals(rec.get("received"))) sum += price(rec);
        return sum - w.withdrawn - requested(w, "withdrawal");
    }

    static double frozen(Wallet w) {
        return w.frozen + requested(w, "withdrawal") + requested(w, "deposit");
    }

    /** {price: sum of the records, list: the requested page}; pageNum from 1. */
    private static Map<String, Object> prices(List<Map<String, Object>> records, BackendServer.Req r) {
        int num = Integer.parseInt(Objects.toString(r.p("pageNum"), "1")), size = Integer.parseInt(Objects.toString(r.p("pageSize"), "10"));
        double sum = 0;
        for (Map<String, Object> rec : records) sum += price(rec);
        int from = Math.min(records.size(), Math.max(0, (num - 1) * size));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("price", money(sum));
        o.put("list", new ArrayList<>(records.subList(from, Math.min(records.size(), from + size))));
        return BackendServer.reply("900000", o);
    }

    /** type 0 received, 1 not received; datetype 0 all, 1 today, 2 this week, 3 this month. */
    private Map<String, Object> priceList(BackendServer.Req r) {
        String type = r.p("type"), period = Objects.toString(r.p("datetype"), "0");
        if (!"0".equals(type) && !"1".equals(type) || !period.matches("[0-3]")) return BackendServer.reply("901001", null);
        LocalDate today = LocalDate.now();
        LocalDate start = period.equals("1") ? today : period.equals("2") ? today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                : period.equals("3") ? today.withDayOfMonth(1) : LocalDate.MIN;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rec : wallet(r).records) {
            LocalDate day = Instant.ofEpochMilli(Long.parseLong((String) rec.get("sendtime"))).atZone(ZoneId.systemDefault()).toLocalDate();
            if (Boolean.TRUE.equals(rec.get("received")) == "0".equals(type) && !day.isBefore(start)) list.add(rec);
        }
        return prices(list, r);
    }

    /** A deposit order: type 1 the WeChat prepay fields, type 2 the Alipay order string. Nothing confirms it here. */
    private Map<String, Object> payDeposit(BackendServer.Req r) throws Exception {
        Wallet w = wallet(r);
        String type = r.p("type");
        if (r.p("money") == null || type == null) return BackendServer.reply("901000", null);
        if (amount(r.p("money")) != deposit()) return BackendServer.reply("901001", null);
        if (w.depositPaid) return BackendServer.reply("900201", null);
        if (!type.equals("1") && !type.equals("2")) return BackendServer.reply("900202", null);
        String no = "YJ" + System.currentTimeMillis() + r.account.id + openOrders.size();
        openOrders.put(no, r.account.id);
        Map<String, String> o = new TreeMap<>();
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (type.equals("1")) {
            o.put("appid", seed.wechatAppId);
            o.put("partnerid", seed.wechatMchId);
            o.put("prepayid", "wx" + BackendServer.md5(no).substring(0, 24));
            o.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            o.put("timestamp", stamp);
            o.put("package", "Sign=WXPay");
            o.put("sign", BackendServer.md5(join(o, false) + "&key=" + seed.payKey).toUpperCase(Locale.ROOT));
            return BackendServer.reply("900200", o);
        }
        o.put("app_id", seed.alipayAppId);
        o.put("biz_content", "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + money(deposit()) + "\",\"subject\":\"工程师保证金\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        o.put("charset", "utf-8");
        o.put("method", "alipay.trade.app.pay");
        o.put("sign_type", "RSA2");
        o.put("timestamp", stamp);
        o.put("version", "1.0");
        String signed = join(o, true) + "&sign=" + BackendServer.md5(join(o, false) + seed.payKey);
        return BackendServer.reply("900200", signed);
    }

    private static String join(Map<String, String> o, boolean encode) throws IOException {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : o.entrySet()) {
            s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        }
        return s.toString();
    }

    /** The payee fields the chosen type (0 bank card, 1 WeChat, 2 Alipay) needs; null for an unknown type. */
    private static String[] payee(String type) {
        return "0".equals(type) ? new String[]{"unionpayName", "unionpayNo", "unionpayBank"}
                : "1".equals(type) ? new String[]{"wechat"} : "2".equals(type) ? new String[]{"alipay"} : null;
    }

    /** Saves a request for review; its money is frozen until then. */
    private Map<String, Object> request(BackendServer.Req r, String kind, double money) {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("kind", kind);
        q.put("money", money(money));
        for (String f : payee(r.p("type"))) q.put(f, r.p(f));
        q.put("type", r.p("type"));
        wallet(r).requests.add(q);
        return BackendServer.reply("900002", null);
    }

    /** Withdrawal of cashable money (toApplyForRefund). */
    private Map<String, Object> withdraw(BackendServer.Req r) {
        String[] fields = payee(r.p("type"));
        if (fields == null) return BackendServer.reply("900202", null);
        for (String f : fields) if (r.p(f) == null) return BackendServer.reply("901000", null);
        double money = amount(r.p("money"));
        if (money <= 0 || money > cashable(wallet(r)) + 1e-9) return BackendServer.reply("900003", null);
        return request(r, "withdrawal", money);
    }

    /** Refund of the paid deposit (toApplyForReDeposit); refused while it is unpaid or already asked back. */
    private Map<String, Object> refundDeposit(BackendServer.Req r) {
        String[] fields = payee(r.p("type"));
        if (fields == null) return BackendServer.reply("900202", null);
        for (String f : fields) if (r.p(f) == null) return BackendServer.reply("901000", null);
        Wallet w = wallet(r);
        if (!w.depositPaid || requested(w, "deposit") > 0) return BackendServer.reply("900003", null);
        if (amount(r.p("money")) != deposit()) return BackendServer.reply("901001", null);
        return request(r, "deposit", deposit());
    }
}
