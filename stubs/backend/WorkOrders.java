// Stand-in for the backend's work-order endpoints of the home screens (app/engineer/getIndexWorkOrderView, getIndexWorkOrderList, receiveWorkOrder, confirmWorkOrder, getStoreList, sendWorkorderLocation; engineer3/engineerReceiveReportOrder; account/selectParamInfo, ridLantern) and the home banner set; of the order screens (app/engineer/getWorkOrder, refuseWorkOrder, reassignmentWorkOrder, toApplyForDelay, sendLocation, getRepairFeedback, updateWorkOrderDeviceInfo, getNewWorkOrderList, getMyWorkOrderList, getWorkOrderList; engineer3/engineerOrderDetail, engineerAddRepairOrder, waitSpare, engineerCompetitionForOrderList, engineerCompetitionForOrders; customer3/getDictSelect, orderEvaluate).
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * The engineers' work orders, seeded from workorders.json. States (orderstate): 2 assigned (new), 3 refused,
 * 4 reassigned, 5 accepted (pending sign-in), 89/90 pending past the appointment (a delay may be asked), 6 in repair, 8 report submitted,
 * 7 waiting for payment, 9 paid by cash (to confirm), 10 done, 97 down payment due. storeType 1 is a contract
 * (maintenance) order, 2 and 3 non-contract (report / parts) orders. Orders open for grabbing have no engineer and state 1. Other modules add their handlers here
 * through server.on(...) and use find()/mine().
 */
class WorkOrders {

    static class Order {
        String id, engineerId, orderid, orderstate, deferment, storeId, storename, address, brand, model, snnumber, sncode,
                deviceid, name, phone, byname, byphone, price, sendtime, appointmenttime, signtime, repairtime, protecttime,
                info, paytype, feedbackinfo, repairlocationstatus, imgurl,
                industryName, deviceItem, deviceType, serverItemName, urgentPayment, totalPrice, startTime, stopTime,
                protectDays, paymentTypeId, note,
                reason, feedback, feedbacklevel, location, spareName, sparePrice, repairimgurl;
        int storeType;
        Map<String, String> evaluation;
        /** Seed only: the order was sent this many hours before the stand-in started (its other times move along). */
        Double hoursAgo;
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
        /** Dictionaries by key (storeEvaluate: the items a store is rated on {name, value}). */
        Map<String, List<Map<String, String>>> dicts = new HashMap<>();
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
        long now = System.currentTimeMillis();
        for (Order o : orders) {
            if (o.hoursAgo == null) continue;
            long shift = now - Math.round(o.hoursAgo * 3600000) - Long.parseLong(o.sendtime);
            o.sendtime = later(o.sendtime, shift);
            o.appointmenttime = later(o.appointmenttime, shift);
            o.signtime = later(o.signtime, shift);
            o.repairtime = later(o.repairtime, shift);
            o.hoursAgo = null;
        }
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
        server.on("engineer/getWorkOrder", true, r -> mine(r.account, r.p("id")) == null ? BackendServer.reply("900207", null)
                : BackendServer.reply("900000", mine(r.account, r.p("id"))));
        server.on("engineer3/engineerOrderDetail", true, this::fitDetail);
        server.on("engineer/refuseWorkOrder", true, r -> move(r, "id", "note", "3", "2"));
        server.on("engineer/reassignmentWorkOrder", true, r -> move(r, "id", "note", "4", "5", "89", "90"));
        server.on("engineer/toApplyForDelay", true, r -> move(r, "orderId", "delayReason", "5", "89", "90"));
        server.on("engineer/sendLocation", true, this::orderLocation);
        server.on("engineer/getRepairFeedback", true, this::feedback);
        server.on("engineer/updateWorkOrderDeviceInfo", true, this::deviceCode);
        server.on("customer3/getDictSelect", true, r -> seed.dicts.containsKey(r.p("keys"))
                ? BackendServer.reply("900000", seed.dicts.get(r.p("keys"))) : BackendServer.reply("900001", null));
        server.on("customer3/orderEvaluate", true, this::evaluate);
        server.on("engineer3/engineerAddRepairOrder", true, this::finishFit);
        server.on("engineer3/waitSpare", true, this::waitSpare);
        server.on("engineer3/engineerCompetitionForOrderList", true, this::pool);
        server.on("engineer3/engineerCompetitionForOrders", true, this::grab);
        server.on("engineer/getNewWorkOrderList", true, r -> BackendServer.reply("900000", rows(of(r.account, Collections.singleton("2")))));
        server.on("engineer/getMyWorkOrderList", true, this::statistics);
        server.on("engineer/getWorkOrderList", true, this::orderList);
    }

    private static String later(String time, long shift) {
        return time == null || time.isEmpty() ? time : String.valueOf(Long.parseLong(time) + shift);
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

    /** Order rows (WorkOrderItemModel). */
    static List<Map<String, Object>> rows(List<Order> list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : list) rows.add(item(o));
        return rows;
    }

    /** One page of a list by pageNum (from 1) and pageSize (10). */
    static <T> List<T> page(List<T> all, BackendServer.Req r) {
        int size = r.p("pageSize") == null ? 10 : Integer.parseInt(r.p("pageSize"));
        int from = Math.min(all.size(), (Math.max(1, r.p("pageNum") == null ? 1 : Integer.parseInt(r.p("pageNum"))) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Epoch milliseconds as the order screens show them. */
    static String time(String ms) {
        return ms == null || ms.isEmpty() ? null : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(ms)));
    }

    /** A non-contract order as WorkOrderFitDetailsActivity reads it (OrderFitDetailBean). */
    private Map<String, Object> fitDetail(BackendServer.Req r) {
        Order o = mine(r.account, r.p("id"));
        if (o == null) return BackendServer.reply("900207", null);
        Map<String, Object> m = new LinkedHashMap<>();
        com.google.gson.JsonObject json = new com.google.gson.Gson().toJsonTree(o).getAsJsonObject();
        for (String k : new String[]{"id", "industryName", "deviceItem", "brand", "deviceType", "serverItemName", "name", "urgentPayment",
                "totalPrice", "phone", "address", "protectDays", "price", "paymentTypeId", "deferment", "note"})
            m.put(k, json.has(k) ? json.get(k).getAsString() : null);
        m.put("orderState", o.orderstate);
        m.put("storeType", String.valueOf(o.storeType));
        m.put("snNumber", o.snnumber);
        m.put("description", o.info);
        m.put("imgUrl", o.imgurl);
        m.put("startTime", time(o.startTime));
        m.put("stopTime", time(o.stopTime));
        return BackendServer.reply("900000", m);
    }

    /** Moves one of the account's orders from one of the given states to the next, with the engineer's reason. */
    private Map<String, Object> move(BackendServer.Req r, String idKey, String reasonKey, String to, String... from) {
        if (r.p(idKey) == null || r.p(reasonKey) == null) return BackendServer.reply("901000", null);
        Order o = mine(r.account, r.p(idKey));
        if (o == null) return BackendServer.reply("900207", null);
        if (!Arrays.asList(from).contains(o.orderstate)) return BackendServer.reply("901012", null);
        o.orderstate = to;
        o.reason = r.p(reasonKey);
        return BackendServer.reply("900004", null);
    }

    /** The engineer's place for an order; answers the store's request for it (repairlocationstatus 1). */
    private Map<String, Object> orderLocation(BackendServer.Req r) {
        if (r.p("lon") == null || r.p("lat") == null || r.p("address") == null) return BackendServer.reply("901000", null);
        Order o = mine(r.account, r.p("id"));
        if (o == null) return BackendServer.reply("900207", null);
        o.location = r.p("lon") + "," + r.p("lat") + " " + r.p("address");
        o.repairlocationstatus = "0";
        return BackendServer.reply("900004", null);
    }

    /** The store's appraisal of an order, once given (feedbackinfo 1). */
    private Map<String, Object> feedback(BackendServer.Req r) {
        Order o = mine(r.account, r.p("id"));
        if (o == null || !"1".equals(o.feedbackinfo)) return BackendServer.reply("900001", null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("feedbackinfo", o.feedback);
        m.put("feedbacklevel", Float.valueOf(o.feedbacklevel));
        m.put("name", o.name);
        return BackendServer.reply("900000", m);
    }

    /** The code label of the order's device (id: the order's device). */
    private Map<String, Object> deviceCode(BackendServer.Req r) {
        if (r.p("sncode") == null) return BackendServer.reply("901000", null);
        Order o = mine(r.account, r.p("orderId"));
        if (o == null || r.p("id") == null || !r.p("id").equals(o.deviceid)) return BackendServer.reply("900204", null);
        o.sncode = r.p("sncode");
        return BackendServer.reply("900004", null);
    }

    /** The engineer's rating of the store of an order: one score (-1, 0, 1) per dictionary item. */
    private Map<String, Object> evaluate(BackendServer.Req r) {
        if (r.p("id") == null || r.p("items") == null || r.p("scores") == null) return BackendServer.reply("901000", null);
        Order o = mine(r.account, r.p("id"));
        if (o == null) return BackendServer.reply("900207", null);
        String[] items = r.p("items").split(","), scores = r.p("scores").split(",");
        if (items.length != scores.length) return BackendServer.reply("901001", null);
        Map<String, String> e = new LinkedHashMap<>();
        for (int i = 0; i < items.length; i++) {
            if (!scores[i].matches("-1|0|1")) return BackendServer.reply("901001", null);
            e.put(items[i], scores[i]);
        }
        o.evaluation = e;
        return BackendServer.reply("900002", null);
    }

    /** Finishes a non-contract order in repair (6 or 8): price, warranty days, settlement, photos; waiting for payment (7). */
    private Map<String, Object> finishFit(BackendServer.Req r) {
        if (r.p("workorderId") == null || r.p("price") == null || r.p("protectDays") == null || r.p("paymentTypeId") == null)
            return BackendServer.reply("901000", null);
        Order o = mine(r.account, r.p("workorderId"));
        if (o == null) return BackendServer.reply("900207", null);
        if (!"6".equals(o.orderstate) && !"8".equals(o.orderstate)) return BackendServer.reply("901012", null);
        if (!r.p("price").matches("\\d+(\\.\\d{1,2})?") || !r.p("protectDays").matches("\\d+") || !r.p("paymentTypeId").matches("[123]"))
            return BackendServer.reply("901001", null);
        o.price = r.p("price");
        o.protectDays = r.p("protectDays");
        o.paymentTypeId = r.p("paymentTypeId");
        o.note = r.params.getOrDefault("remark", "");
        o.repairimgurl = r.params.getOrDefault("imgurl", "").replaceAll(",{2,}", ",").replaceAll("^,|,$", "");
        o.repairtime = String.valueOf(System.currentTimeMillis());
        o.orderstate = "7";
        return BackendServer.reply("900002", null);
    }

    /** The order in repair waits for a part (deferment 1). */
    private Map<String, Object> waitSpare(BackendServer.Req r) {
        if (r.p("workorderId") == null || r.p("spareName") == null || r.p("sparePrice") == null) return BackendServer.reply("901000", null);
        Order o = mine(r.account, r.p("workorderId"));
        if (o == null) return BackendServer.reply("900207", null);
        if (!"6".equals(o.orderstate)) return BackendServer.reply("901012", null);
        if (!r.p("sparePrice").matches("\\d+(\\.\\d{1,2})?")) return BackendServer.reply("901001", null);
        o.spareName = r.p("spareName");
        o.sparePrice = r.p("sparePrice");
        o.deferment = "1";
        return BackendServer.reply("900002", null);
    }

    /** One page of the orders open for grabbing, newest first; an empty page has no list. */
    private Map<String, Object> pool(BackendServer.Req r) {
        List<Order> open = new ArrayList<>();
        for (Order o : orders) if (o.engineerId == null && "1".equals(o.orderstate)) open.add(o);
        open.sort((x, y) -> Long.compare(Long.parseLong(y.sendtime), Long.parseLong(x.sendtime)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : page(open, r)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", o.id);
            m.put("serverItemName", o.serverItemName);
            m.put("address", o.address);
            m.put("startTime", time(o.startTime));
            m.put("totalPrice", o.totalPrice);
            rows.add(m);
        }
        return BackendServer.reply("900000", rows.isEmpty() ? null : rows);
    }

    /** Grabbing an open order makes it the engineer's, accepted (5). */
    private Map<String, Object> grab(BackendServer.Req r) {
        Order o = find(r.p("id"));
        if (o == null) return BackendServer.reply("900207", null);
        if (o.engineerId != null || !"1".equals(o.orderstate)) return BackendServer.reply("901012", null);
        o.engineerId = r.account.id;
        o.orderstate = "5";
        return BackendServer.reply("900004", null);
    }

    /** Totals of all and of done orders, and the orders still to do. */
    private Map<String, Object> statistics(BackendServer.Req r) {
        List<Order> open = new ArrayList<>();
        for (Order o : of(r.account, null)) if (!CLOSED.contains(o.orderstate)) open.add(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("allorder", String.valueOf(of(r.account, null).size()));
        m.put("finishorder", String.valueOf(of(r.account, Collections.singleton("10")).size()));
        m.put("aweeklist", rows(open));
        return BackendServer.reply("900000", m);
    }

    /** One page of the account's orders (type 1 all, 0 done) sent in the period (datetype 0 all, 1 today, 2 this week, 3 this month). */
    private Map<String, Object> orderList(BackendServer.Req r) {
        java.time.LocalDate today = java.time.LocalDate.now();
        String period = String.valueOf(r.p("datetype"));
        java.time.LocalDate from = "1".equals(period) ? today : "2".equals(period) ? today.with(java.time.DayOfWeek.MONDAY)
                : "3".equals(period) ? today.withDayOfMonth(1) : null;
        long since = from == null ? Long.MIN_VALUE : from.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Order> list = new ArrayList<>();
        for (Order o : of(r.account, "0".equals(r.p("type")) ? Collections.singleton("10") : null))
            if (Long.parseLong(o.sendtime) >= since) list.add(o);
        return BackendServer.reply("900000", rows(page(list, r)));
    }
}
