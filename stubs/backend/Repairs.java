// Stand-in for the backend's repair-report endpoints (app/engineer/getFaultList, getRepair, addWorkOrderRepair): fault types and saved reports from repairs.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.*;

/**
 * One repair report per work order (the latest one submitted). Submitting an order in repair (6) or with a disputed
 * amount (8) as done (type 0) moves it to waiting for payment (7) with the charge plus the parts as its price;
 * waiting for parts (type 1, only in repair) keeps it in repair with deferment 1, so the edit form opens next time.
 */
class Repairs {

    static class Fault {
        String id, name, note;
    }

    static class Spare {
        String name, price, issafe, isspare;
    }

    static class Report {
        String note, remark, servicetype, serviceprice, imgurl;
        List<Fault> fault = new ArrayList<>();
        List<Spare> spare = new ArrayList<>();
    }

    /** The "fault" and "spare" fields: {obj: [...]}. */
    static class Faults {
        List<Fault> obj;
    }

    static class Spares {
        List<Spare> obj;
    }

    static class Seed {
        List<Map<String, String>> faults = new ArrayList<>();
        Map<String, Report> reports = new HashMap<>();
    }

    private static final List<String> REQUIRED = Arrays.asList("id", "note", "fault", "serviceprice", "servicetype", "type", "imgurl");
    private final Seed seed;
    private final WorkOrders workOrders;

    Repairs(BackendServer server, WorkOrders workOrders) throws IOException {
        seed = server.seed("repairs.json", Seed.class);
        this.workOrders = workOrders;
        server.on("engineer/getFaultList", true, r -> BackendServer.reply("900000", seed.faults));
        server.on("engineer/getRepair", true, this::report);
        server.on("engineer/addWorkOrderRepair", true, this::submit);
    }

    /** The saved report of one of the engineer's orders; none: 900001. */
    private Map<String, Object> report(BackendServer.Req r) {
        WorkOrders.Order o = workOrders.mine(r.account, r.p("id"));
        Report report = o == null ? null : seed.reports.get(o.id);
        return report == null ? BackendServer.reply("900001", null) : BackendServer.reply("900000", report);
    }

    private Map<String, Object> submit(BackendServer.Req r) {
        for (String key : REQUIRED) if (r.p(key) == null) return BackendServer.reply("901000", null);
        WorkOrders.Order o = workOrders.mine(r.account, r.p("id"));
        if (o == null) return BackendServer.reply("900005", null);
        boolean done = "0".equals(r.p("type"));
        if (!("6".equals(o.orderstate) || done && "8".equals(o.orderstate))) return BackendServer.reply("901012", null);
        Report report = new Report();
        BigDecimal total;
        try {
            report.fault = new Gson().fromJson(r.p("fault"), Faults.class).obj;
            Spares spares = r.p("spare") == null ? null : new Gson().fromJson(r.p("spare"), Spares.class);
            if (spares != null && spares.obj != null) report.spare = spares.obj;
            total = new BigDecimal(r.p("serviceprice"));
            for (Spare s : report.spare) total = total.add(new BigDecimal(s.price));
        } catch (JsonParseException | NullPointerException | NumberFormatException e) {
            return BackendServer.reply("901001", null);
        }
        if (report.fault == null || report.fault.isEmpty()) return BackendServer.reply("901000", null);
        for (Fault f : report.fault) if (f.note == null || !knownFault(f.id)) return BackendServer.reply("901001", null);
        if (!r.p("servicetype").matches("[01]") || !r.p("type").matches("[01]")) return BackendServer.reply("901001", null);
        report.note = r.p("note");
        report.remark = r.params.getOrDefault("remark", "");
        report.servicetype = r.p("servicetype");
        report.serviceprice = r.p("serviceprice");
        report.imgurl = r.p("imgurl");
        seed.reports.put(o.id, report);
        // the edit form sends back the order details the engineer completed on the details screen
        if (r.p("address") != null) o.address = r.p("address");
        if (r.p("snnumber") != null) o.snnumber = r.p("snnumber");
        if (r.p("info") != null) o.info = r.p("info");
        if (r.p("protecttime") != null) o.protecttime = r.p("protecttime");
        if (done) {
            o.orderstate = "7";
            o.price = total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            o.repairtime = String.valueOf(System.currentTimeMillis());
        } else {
            o.deferment = "1";
        }
        return BackendServer.reply("900002", null);
    }

    private boolean knownFault(String id) {
        for (Map<String, String> f : seed.faults) if (f.get("id").equals(id)) return true;
        return false;
    }
}
