// Backend stand-in: a student's teachers (GetTeachers) and the free call-back (CallMe).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TeacherActions {
    /** Free calls a user may ask for in one day. */
    static final int CALLS_PER_DAY = 5;

    private TeacherActions() {
    }

    static void register() {
        AppServer.action("GetTeachers", TeacherActions::myTeachers);
        AppServer.action("CallMe", TeacherActions::callMe);
    }

    /**
     * type (1 now: an order paid and not yet over; 2 before: orders, none of them going on; -1 recent contacts: the
     * teachers of the user's orders and chat contacts), userid, PageSize, PageIndex → value [TeacherBuy{UserName,
     * TeacherName, IsApprovalDegree, IsApprovalCard, IsApprovalTC, TeacherID, Profile, PhoneLink}], latest first.
     */
    static Object myTeachers(Req r) {
        int type = r.num("type", -1), me = r.num("userid", 0);
        if (r.data.userById(me) == null) return Req.failList("用户不存在");
        Map<Integer, String> latest = new LinkedHashMap<>();
        Map<Integer, Boolean> going = new LinkedHashMap<>();
        for (JSONObject o : r.data.where("orders", "UserID", me)) {
            int s = o.getIntValue("OrderStatus");
            if (s == 0 || s == 7) continue; // unpaid or cancelled: no lesson with this teacher
            int t = o.getIntValue("TeacherID");
            touch(latest, t, o.getString("AddTime"));
            going.put(t, going.getOrDefault(t, false) || s == 1 || s == 2 || s == 8 || s == 9);
        }
        if (type == -1) {
            for (JSONObject c : r.data.where("contacts", "UserId", me)) touch(latest, c.getIntValue("ObjectUserId"), c.getString("LastTime"));
        }
        List<Integer> ids = new ArrayList<>();
        for (int t : latest.keySet()) {
            JSONObject u = r.data.userById(t);
            if (u == null || u.getIntValue("UserType") != 2) continue;
            if (type == 1 && !going.getOrDefault(t, false) || type == 2 && going.getOrDefault(t, true)) continue;
            ids.add(t);
        }
        ids.sort((a, b) -> latest.get(b).compareTo(latest.get(a)));
        int size = Math.max(1, r.num("PageSize", 10)), from = (Math.max(1, r.num("PageIndex", 1)) - 1) * size;
        JSONArray value = new JSONArray();
        for (int i = from; i < ids.size() && i < from + size; i++) {
            JSONObject u = r.data.userById(ids.get(i)), b = new JSONObject(true);
            b.put("UserName", ChatActions.name(u));
            b.put("TeacherName", ChatActions.name(u));
            for (String k : new String[] {"IsApprovalDegree", "IsApprovalCard", "IsApprovalTC"}) b.put(k, u.getIntValue(k));
            b.put("TeacherID", u.getIntValue("UserID"));
            b.put("Profile", u.getString("Profile") == null ? "" : u.getString("Profile"));
            b.put("PhoneLink", u.getString("PhoneLink") == null ? "" : u.getString("PhoneLink"));
            value.add(b);
        }
        JSONObject reply = Req.ok(value);
        reply.put("totalCount", ids.size());
        return reply;
    }

    private static void touch(Map<Integer, String> latest, int id, String time) {
        String t = time == null ? "" : time;
        if (!latest.containsKey(id) || latest.get(id).compareTo(t) < 0) latest.put(id, t);
    }

    /**
     * UserID (who is called back), ToUserID (whom the call joins them to) → keeps the call in "calls"; at most
     * CALLS_PER_DAY a day for one user, and the user needs a phone number.
     */
    static Object callMe(Req r) {
        JSONObject u = r.data.userById(r.num("UserID", 0));
        if (u == null) return Req.fail("用户不存在，请重新登录");
        String mobile = u.getString("Mobile");
        if (mobile == null || mobile.trim().isEmpty()) return Req.fail("请先绑定手机号");
        if (r.num("ToUserID", 0) <= 0 || r.num("ToUserID", 0) == u.getIntValue("UserID")) return Req.fail("拨打对象不存在");
        String today = Data.now().substring(0, 10);
        int used = 0;
        for (JSONObject c : r.data.where("calls", "UserID", u.getIntValue("UserID"))) if (c.getString("CallTime").startsWith(today)) used++;
        if (used >= CALLS_PER_DAY) return Req.fail("今天的免费电话已用完，每天" + CALLS_PER_DAY + "次");
        JSONObject c = new JSONObject(true);
        c.put("UserID", u.getIntValue("UserID"));
        c.put("ToUserID", r.num("ToUserID", 0));
        c.put("Mobile", mobile);
        c.put("CallTime", Data.now());
        r.data.insert("calls", "PKID", c);
        return Req.reply(true, String.valueOf(c.getIntValue("PKID")), "拨打成功");
    }
}
