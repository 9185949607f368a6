// Stand-in for the backend's work-order endpoints of the home screens (app/engineer/getIndexWorkOrderView, getIndexWorkOrderList, receiveWorkOrder, confirmWorkOrder, getStoreList, sendWorkorderLocation; engineer3/engineerReceiveReportOrder; account/selectParamInfo, ridLantern) and the home banner set.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * The engineers' work orders, seeded from workorders.json. States (orderstate): 2 assigned (new), 3 refused,
 * 4 reassigned, 5 accepted (pending sign-in), 89/90 pending with a delay, 6 in repair, 8 report submitted,
 * 7 waiting for payment, 9 paid by cash (to confirm), 10 done, 97 down payment due. storeType 1 is a contract
 * (maintenance) order, 2 and 3 non-contract (report / parts) orders. Other modules add their handlers here
 * through server.on(...) and use find()/mine().
 */
class WorkOrders {

    static class Order {
        String id, engineerId, orderid, orderstate, deferment, storeId, storename, address, brand, model, snnumber, sncode,
                deviceid, name, phone, byname, byphone, price, sendtime, appointmenttime, signtime, repairtime, protecttime,
                info, paytype, feedbackinfo, repairlocationstatus, imgurl,
                industryName, deviceItem, deviceType, serverItemName, urgentPayment, totalPrice, startTime, stopTime,
                protectDays, paymentTypeId, note;
        int storeType;
    }

    static class Store {
        String id, engineerId, name, address, phone;
    }

    static class Seed {
        List<Order> orders = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        List<String> lantern = new ArrayList<>();
        Map<String, String> params = new HashMap<>(), files = new HashMap<>();
        Map<String, List<Map<String, String>>> banners = new HashMap<>();
        Map<String, String> images = new HashMap<>();
    }

    /** States in which an order is closed for the engineer (refused, reassigned, done). */
    static final Set<String> CLOSED = new HashSet<>(Arrays.asList("3", "4", "10"));

    final List<Order> orders;
    final List<Store> stores;
    private final Seed seed;
    /** Locations sent by the location service: {engineerId, lon, lat, address, id, time}. */
    final List<Map<String, String>> locations = new ArrayList<>();

    WorkOrders(BackendServer server) throws IOException {
        seed = server.seed("workorders.json", Seed.class);
        orders = seed.orders;
        stores = seed.stores;
        server.st.banners.putAll(seed.banners);
        for (Map.Entry<String, String> e : seed.images.entrySet()) server.st.files.put(e.getKey(), BackendServer.png(e.getValue()));
        for (Map.Entry<String, String> e : seed.files.entrySet()) server.st.files.put(e.getKey(), e.getValue().getBytes(StandardCharsets.UTF_8));
        server.on("engineer/getIndexWorkOrderView", true, this::indexView);
        server.on("engineer/getIndexWorkOrderList", true, this::indexList);
        server.on("engineer/receiveWorkOrder", true, r -> receive(r, true));
        server.on("engineer3/engineerReceiveReportOrder", true, r -> receive(r, false));
        server.on("engineer/confirmWorkOrder", true, this::confirm);
        server.on("engineer/getStoreList", true, this::storeList);
        server.on("engineer/sendWorkorderLocation", true, this::location);
        server.on("account/selectParamInfo", false, this::param);
        server.on("account/ridLantern", false, this::lantern);
        server.on("engineer/getWorkOrderRepaircode", true, this::repairCode);
        server.on("engineer/signWorkOrder", true, this::sign);
    }

    /** The order with this id, or null. */
    Order find(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    /** The account's order with this id, or null. */
    Order mine(BackendServer.Account a, String id) {
        Order o = find(id);
        return o != null && a.id.equals(o.engineerId) ? o : null;
    }

    /** The account's orders in one of these states (any state for null), newest first. */
    List<Order> of(BackendServer.Account a, Collection<String> states) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (a.id.equals(o.engineerId) && (states == null || states.contains(o.orderstate))) list.add(o);
        list.sort((x, y) -> Long.compare(Long.parseLong(y.sendtime), Long.parseLong(x.sendtime)));
        return list;
    }

    /** An order as a list row (WorkOrderItemModel). */
    static Map<String, Object> item(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("workorderid", o.id);
        m.put("orderid", o.orderid);
        m.put("brandmodel", o.brand == null ? o.model : o.model == null ? o.brand : o.brand + " " + o.model);
        m.put("orderstate", o.orderstate);
        m.put("storename", o.storename);
        m.put("signtime", o.signtime);
        m.put("phone", o.phone);
        m.put("price", o.price);
        m.put("appointmenttime", o.appointmenttime);
        m.put("sendtime", o.sendtime);
        m.put("storeType", o.storeType);
        m.put("deferment", o.deferment);
        return m;
    }

    /** The newest new (assigned) order with the number of new orders; none: 900001. */
    private Map<String, Object> indexView(BackendServer.Req r) {
        List<Order> fresh = of(r.account, Collections.singleton("2"));
        if (fresh.isEmpty()) return BackendServer.reply("900001", null);
        Map<String, Object> m = item(fresh.get(0));
        m.put("count", fresh.size());
        return BackendServer.reply("900000", m);
    }

    /** The account's open orders (not refused, reassigned or done), newest first. */
    private Map<String, Object> indexList(BackendServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : of(r.account, null)) if (!CLOSED.contains(o.orderstate)) list.add(item(o));
        return BackendServer.reply("900000", list);
    }

    /** Accepts a new order: contract orders through receiveWorkOrder, the others through engineerReceiveReportOrder. */
    private Map<String, Object> receive(BackendServer.Req r, boolean contract) {
        if (r.p("id") == null) return BackendServer.reply("901000", null);
        Order o = mine(r.account, r.p("id"));
        if (o == null) return BackendServer.reply("900005", null);
        if (!"2".equals(o.orderstate) || contract != (o.storeType == 1)) return BackendServer.reply("901012", null);
        o.orderstate = "5";
        return BackendServer.reply("900004", null);
    }

    /** Confirms the cash payment of a paid (9) order: done (10). */
    private Map<String, Object> confirm(BackendServer.Req r) {
        if (r.p("id") == null) return BackendServer.reply("901000", null);
        Order o = mine(r.account, r.p("id"));
        if (o == null) return BackendServer.reply("900005", null);
        if (!"9".equals(o.orderstate)) return BackendServer.reply("901012", null);
        o.orderstate = "10";
        o.paytype = "3";
        return BackendServer.reply("900004", null);
    }

    private Map<String, Object> storeList(BackendServer.Req r) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Store s : stores) {
            if (!r.account.id.equals(s.engineerId)) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("name", s.name);
            m.put("address", s.address);
            m.put("phone", s.phone);
            list.add(m);
        }
        return BackendServer.reply("900000", list);
    }

    private Map<String, Object> location(BackendServer.Req r) {
        if (r.p("lon") == null || r.p("lat") == null) return BackendServer.reply("901000", null);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("engineerId", r.account.id);
        for (String k : new String[]{"lon", "lat", "address", "id"}) m.put(k, r.params.get(k));
        m.put("time", String.valueOf(System.currentTimeMillis()));
        locations.add(m);
        return BackendServer.reply("900002", null);
    }

    /** The repair code of an accepted order: the order number the store got with its report. */
    private Map<String, Object> repairCode(BackendServer.Req r) {
        Order o = mine(r.account, r.p("orderId"));
        return o == null ? BackendServer.reply("900207", null) : BackendServer.reply("900000", o.orderid);
    }

    /** Signs in at an accepted (pending) order with its repair code, scanned (type 0) or typed with the address (type 1): in repair (6). */
    private Map<String, Object> sign(BackendServer.Req r) {
        if (r.p("id") == null || r.p("repaircode") == null || "1".equals(r.p("type")) && r.p("address") == null) return BackendServer.reply("901000", null);
        Order o = mine(r.account, r.p("id"));
        if (o == null) return BackendServer.reply("900207", null);
        if (!Arrays.asList("5", "89", "90").contains(o.orderstate)) return BackendServer.reply("901012", null);
        if (!r.p("repaircode").equals(o.orderid)) return BackendServer.reply("900208", null);
        o.orderstate = "6";
        o.signtime = String.valueOf(System.currentTimeMillis());
        return BackendServer.reply("900004", null);
    }

    /** A system parameter {value} by paramKey and itemKey (1/1: the customer-service phone). */
    private Map<String, Object> param(BackendServer.Req r) {
        String value = seed.params.get(r.p("paramKey") + "/" + r.p("itemKey"));
        return value == null ? BackendServer.reply("900001", null) : BackendServer.reply("900000", Collections.singletonMap("value", value));
    }

    /** One page of the home marquee lines; pageNum 0 and 1 are both the first page. */
    private Map<String, Object> lantern(BackendServer.Req r) {
        int size = r.p("pageSize") == null ? 10 : Integer.parseInt(r.p("pageSize"));
        int page = r.p("pageNum") == null ? 1 : Math.max(1, Integer.parseInt(r.p("pageNum")));
        List<String> all = seed.lantern;
        int from = Math.min(all.size(), (page - 1) * size);
        return BackendServer.reply("900000", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }
}
