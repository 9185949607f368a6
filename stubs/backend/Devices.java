// Stand-in for the backend's device, attendance, inspection and spare-part endpoints (engineer module, account/getDeviceBySN).
package backend;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Devices entered by engineers in customers' stores (seeded from devices.json; the stores are those of
 * workorders.json, which getStoreList lists), attendance by day, inspection records and spare-part requests. Dates of devices are kept as "yyyy-MM-dd" text; the
 * app sends them as milliseconds.
 */
class Devices {
    static class Seed {
        List<Map<String, String>> devices = new ArrayList<>(), inspections = new ArrayList<>(), spares = new ArrayList<>();
    }

    private final Seed seed;
    private final List<WorkOrders.Store> stores;
    /** account id → day → clock types ("1" in, "2" out) */
    private final Map<String, Map<String, List<String>>> attendance = new HashMap<>();
    private int nextId = 9000;

    Devices(BackendServer server) throws IOException {
        seed = server.seed("devices.json", Seed.class);
        stores = server.seed("workorders.json", WorkOrders.Seed.class).stores;
        server.on("engineer/getDeviceInfo", true, r -> device(byKey("sncode", r.p("sncode"), "snnumber")));
        server.on("engineer/getDeviceDetail", true, r -> device(byKey("id", r.p("id"), "id")));
        server.on("engineer/getDeviceList", true, r -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> d : page(r, mine(seed.devices, r, true))) rows.add(joined(d));
            return BackendServer.reply("900000", rows);
        });
        server.on("engineer/addDevice", true, this::addDevice);
        server.on("engineer/updateDeviceInfo", true, this::updateDevice);
        server.on("account/getDeviceBySN", true, this::deviceBySn);
        server.on("engineer/getAttendance", true, r -> BackendServer.reply(clockState(today(r)), null));
        server.on("engineer/attendance", true, this::clock);
        server.on("engineer/getInspectList", true, r -> BackendServer.reply("900000", page(r, mine(seed.inspections, r, false))));
        server.on("engineer/addInspect", true, this::addInspect);
        server.on("engineer/getSpareList", true, this::spares);
        server.on("engineer/addSpare", true, this::addSpare);
        server.on("engineer/deleteSpare", true, this::deleteSpare);
    }

    private Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) if (value != null && value.equals(m.get(key))) return m;
        return null;
    }

    private WorkOrders.Store store(String id) {
        for (WorkOrders.Store st : stores) if (st.id.equals(id)) return st;
        return null;
    }

    /** A device by one key or, failing that, another (a scanned code may be the device code or the machine SN). */
    private Map<String, String> byKey(String key, String value, String other) {
        Map<String, String> d = find(seed.devices, key, value);
        return d != null ? d : find(seed.devices, other, value);
    }

    private Map<String, Object> device(Map<String, String> d) {
        return d == null ? BackendServer.reply("900204", null) : BackendServer.reply("900000", joined(d));
    }

    /** The device with its store's name, address and phone. */
    private Map<String, String> joined(Map<String, String> d) {
        Map<String, String> out = new LinkedHashMap<>(d);
        WorkOrders.Store store = store(d.get("storeid"));
        out.remove("engineer");
        out.put("name", store == null ? null : store.name);
        out.put("address", store == null ? null : store.address);
        out.put("phone", store == null ? null : store.phone);
        return out;
    }

    /** The engineer's rows, oldest first or newest first. */
    private List<Map<String, String>> mine(List<Map<String, String>> list, BackendServer.Req r, boolean oldestFirst) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) if (r.account.id.equals(m.get("engineer"))) out.add(m);
        if (!oldestFirst) Collections.reverse(out);
        return out;
    }

    /** One page (pageNum from 1, pageSize); everything without them. */
    private static List<Map<String, String>> page(BackendServer.Req r, List<Map<String, String>> list) {
        if (r.p("pageNum") == null || r.p("pageSize") == null) return list;
        int size = Integer.parseInt(r.p("pageSize")), from = (Integer.parseInt(r.p("pageNum")) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(Math.max(0, from), Math.min(list.size(), from + size));
    }

    /** Milliseconds (as the app sends them) become "yyyy-MM-dd". */
    private static String day(String v) {
        return v != null && v.matches("\\d+") ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(v))) : v;
    }

    private Map<String, Object> addDevice(BackendServer.Req r) {
        for (String k : new String[]{"storeid", "brand", "model", "leavetime", "protecttime"}) if (r.p(k) == null) return BackendServer.reply("901000", null);
        if (store(r.p("storeid")) == null) return BackendServer.reply("900631", null);
        if (r.p("snnumber") != null && find(seed.devices, "snnumber", r.p("snnumber")) != null) return BackendServer.reply("900636", null);
        Map<String, String> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(nextId++));
        d.put("engineer", r.account.id);
        for (String k : new String[]{"storeid", "brand", "model", "snnumber", "upLimit", "lowLimit"}) d.put(k, r.p(k));
        d.put("sncode", "无".equals(r.p("sncode")) ? null : r.p("sncode"));
        d.put("leavetime", day(r.p("leavetime")));
        d.put("protecttime", day(r.p("protecttime")));
        d.put("time", r.p("time") != null ? r.p("time") : String.valueOf(System.currentTimeMillis()));
        seed.devices.add(d);
        return BackendServer.reply("900002", d.get("id"));
    }

    private Map<String, Object> updateDevice(BackendServer.Req r) {
        Map<String, String> d = find(seed.devices, "id", r.p("id"));
        if (d == null) return BackendServer.reply("900204", null);
        if (r.p("sncode") == null) return BackendServer.reply("901000", null);
        d.put("sncode", "无".equals(r.p("sncode")) ? null : r.p("sncode"));
        d.put("time", String.valueOf(System.currentTimeMillis()));
        return BackendServer.reply("900004", null);
    }

    private Map<String, Object> deviceBySn(BackendServer.Req r) {
        Map<String, String> d = find(seed.devices, "snnumber", r.p("snnumber"));
        if (d == null) return BackendServer.reply("900204", null);
        Map<String, String> out = new LinkedHashMap<>();
        WorkOrders.Store store = store(d.get("storeid"));
        out.put("name", store == null ? null : store.name);
        out.put("model", d.get("model"));
        out.put("snnumber", d.get("snnumber"));
        return BackendServer.reply("900000", out);
    }

    private List<String> today(BackendServer.Req r) {
        return attendance.computeIfAbsent(r.account.id, k -> new HashMap<>())
                .computeIfAbsent(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), k -> new ArrayList<>());
    }

    private static String clockState(List<String> day) {
        return day.contains("2") ? "910003" : day.contains("1") ? "910002" : "910001";
    }

    /** Clock in once a day, then clock out once, each at a located place (not 0,0); anything else is refused (910004). */
    private Map<String, Object> clock(BackendServer.Req r) {
        if (r.p("lon") == null || r.p("lat") == null || r.p("type") == null) return BackendServer.reply("901000", null);
        List<String> day = today(r);
        String type = r.p("type"), state = clockState(day);
        boolean located = Double.parseDouble(r.p("lon")) != 0 || Double.parseDouble(r.p("lat")) != 0;
        if (!located || !("1".equals(type) && "910001".equals(state) || "2".equals(type) && "910002".equals(state))) return BackendServer.reply("910004", null);
        day.add(type);
        return BackendServer.reply("900002", null);
    }

    private Map<String, Object> addInspect(BackendServer.Req r) {
        if (r.p("imgurl") == null) return BackendServer.reply("901000", null);
        if (find(seed.devices, "snnumber", r.p("snnumber")) == null) return BackendServer.reply("900204", null);
        Map<String, String> i = new LinkedHashMap<>();
        i.put("id", String.valueOf(nextId++));
        i.put("engineer", r.account.id);
        i.put("snnumber", r.p("snnumber"));
        i.put("note", r.p("note"));
        i.put("imgurl", r.p("imgurl"));
        i.put("inspecttime", String.valueOf(System.currentTimeMillis()));
        seed.inspections.add(i);
        return BackendServer.reply("900002", null);
    }

    /** type "3": all requests; "2" pending, "1" approved, "0" rejected. */
    private Map<String, Object> spares(BackendServer.Req r) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : mine(seed.spares, r, false)) if ("3".equals(r.p("type")) || m.get("state").equals(r.p("type"))) out.add(m);
        return BackendServer.reply("900000", page(r, out));
    }

    private Map<String, Object> addSpare(BackendServer.Req r) {
        if (r.p("name") == null || r.p("number") == null) return BackendServer.reply("901000", null);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(nextId++));
        m.put("engineer", r.account.id);
        m.put("name", r.p("name"));
        m.put("number", r.p("number"));
        m.put("sparetime", String.valueOf(System.currentTimeMillis()));
        m.put("state", "2");
        seed.spares.add(m);
        return BackendServer.reply("900002", m.get("id"));
    }

    /** Only the engineer's own pending request can be withdrawn. */
    private Map<String, Object> deleteSpare(BackendServer.Req r) {
        Map<String, String> m = find(seed.spares, "id", r.p("id"));
        if (m == null || !r.account.id.equals(m.get("engineer")) || !"2".equals(m.get("state"))) return BackendServer.reply("900007", null);
        seed.spares.remove(m);
        return BackendServer.reply("900006", null);
    }
}
