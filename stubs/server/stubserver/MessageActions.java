// Backend stand-in: a user's system messages (GetMessage, GetMessageNotReadCount, SetReadMesage).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class MessageActions {
    private MessageActions() {
    }

    static void register() {
        AppServer.action("GetMessage", MessageActions::list);
        AppServer.action("GetMessageNotReadCount", MessageActions::count);
        AppServer.action("SetReadMesage", MessageActions::setRead);
    }

    /**
     * UserID, ifRead (-1 all, 0 unread, 1 read), pageIndex, pageSize → value [MessageInfo{PKID, InfoTitle,
     * InfoComment, SendDate, ReadDate, UserID, InfoType, LoginName (the sender; the service for system notes),
     * IfReaded}], latest first.
     */
    static Object list(Req r) {
        int read = r.num("ifRead", -1);
        if (r.data.userById(r.num("UserID", 0)) == null) return Req.failList("用户不存在");
        List<JSONObject> rows = r.data.where("sysMessages", "UserID", r.num("UserID", 0));
        rows.removeIf(m -> read == 0 && m.getBooleanValue("IfReaded") || read == 1 && !m.getBooleanValue("IfReaded"));
        rows.sort((a, b) -> b.getString("SendDate").compareTo(a.getString("SendDate")));
        int size = Math.max(1, r.num("pageSize", 10)), from = (Math.max(1, r.num("pageIndex", 1)) - 1) * size;
        JSONObject service = r.data.find("users", "UserType", 3);
        JSONArray value = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            JSONObject m = Data.copy(rows.get(i));
            if (!m.containsKey("LoginName")) m.put("LoginName", service == null ? "" : ChatActions.name(service));
            value.add(m);
        }
        JSONObject reply = Req.ok(value);
        reply.put("totalCount", rows.size());
        return reply;
    }

    /** UserID → value [{AllReadCount: all messages, NotReadCount: unread ones}]. */
    static Object count(Req r) {
        if (r.data.userById(r.num("UserID", 0)) == null) return Req.failList("用户不存在");
        List<JSONObject> rows = r.data.where("sysMessages", "UserID", r.num("UserID", 0));
        JSONObject c = new JSONObject(true);
        c.put("AllReadCount", rows.size());
        c.put("NotReadCount", rows.stream().filter(m -> !m.getBooleanValue("IfReaded")).count());
        JSONArray value = new JSONArray();
        value.add(c);
        return Req.ok(value);
    }

    /** pkid → marks the message read (ReadDate now, once). */
    static Object setRead(Req r) {
        JSONObject m = r.data.find("sysMessages", "PKID", r.num("pkid", 0));
        if (m == null) return Req.fail("消息不存在");
        if (!m.getBooleanValue("IfReaded")) {
            m.put("IfReaded", true);
            m.put("ReadDate", Data.now());
        }
        return Req.reply(true, "", "");
    }
}
