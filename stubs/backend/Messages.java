// Stand-in for the backend's message endpoints (app/engineer/getMsgCount, getMsgCountByType, getMsgList, readStatus).
package backend;

import java.io.IOException;
import java.util.*;

/** The engineers' messages (type 1 order, 2 location, 3 inspection, 4 notice), seeded from messages.json. */
class Messages {

    static class Msg {
        String engineerId, type, info, mtime, orderid, snnumber;
        int storeType;
        boolean read;
    }

    static class Seed {
        List<Msg> messages = new ArrayList<>();
    }

    private final List<Msg> messages;

    Messages(BackendServer server) throws IOException {
        messages = server.seed("messages.json", Seed.class).messages;
        server.on("engineer/getMsgCount", true, r -> BackendServer.reply("900000", String.valueOf(unread(r.account, null))));
        server.on("engineer/getMsgCountByType", true, this::countByType);
        server.on("engineer/getMsgList", true, this::list);
        server.on("engineer/readStatus", true, this::readStatus);
    }

    /** The account's messages of this type (all types for null), newest first. */
    private List<Msg> of(BackendServer.Account a, String type) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) if (a.id.equals(m.engineerId) && (type == null || type.equals(m.type))) list.add(m);
        list.sort((x, y) -> Long.compare(Long.parseLong(y.mtime), Long.parseLong(x.mtime)));
        return list;
    }

    private int unread(BackendServer.Account a, String type) {
        int n = 0;
        for (Msg m : of(a, type)) if (!m.read) n++;
        return n;
    }

    /** Per type that has messages: unread count and the latest text and time. */
    private Map<String, Object> countByType(BackendServer.Req r) {
        List<Map<String, String>> obj = new ArrayList<>();
        for (String type : new String[]{"1", "2", "3", "4"}) {
            List<Msg> list = of(r.account, type);
            if (list.isEmpty()) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("type", type);
            m.put("count", String.valueOf(unread(r.account, type)));
            m.put("info", list.get(0).info);
            m.put("mtime", list.get(0).mtime);
            obj.add(m);
        }
        return BackendServer.reply("900000", obj);
    }

    /** One page (pageNum from 1, pageSize) of the messages of a type. */
    private Map<String, Object> list(BackendServer.Req r) {
        if (r.p("type") == null) return BackendServer.reply("900001", null);
        int num = r.p("pageNum") == null ? 1 : Integer.parseInt(r.p("pageNum"));
        int size = r.p("pageSize") == null ? 10 : Integer.parseInt(r.p("pageSize"));
        List<Msg> list = of(r.account, r.p("type"));
        int from = Math.min(list.size(), Math.max(0, (num - 1) * size));
        return BackendServer.reply("900000", list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Marks the account's order messages read: the order list is the one screen that sends it, with no more than the token. */
    private Map<String, Object> readStatus(BackendServer.Req r) {
        for (Msg m : of(r.account, "1")) m.read = true;
        return BackendServer.reply("900000", null);
    }
}
