// Backend stand-in: GetUserDetailss, one action whose `type` picks what is asked about the user TeacherID (0: the user's record; 3: the bound phone;
// the teacher page's types: TeacherActions.details).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class UserDetailActions {
    private UserDetailActions() {
    }

    static void register() {
        AppServer.action("GetUserDetailss", UserDetailActions::details);
    }

    /** TeacherID (a user id), type → the reply of that type; an unknown type is refused. */
    static Object details(Req r) {
        JSONObject u = r.data.userById(r.num("TeacherID", 0));
        switch (r.num("type", -1)) {
            case 0:
                return UserActions.details(r);
            case 3:
                return phone(u);
            default:
                return TeacherActions.details(r);
        }
    }

    /** type 3 → value [{Mobile}] (one row; Mobile "" when none is bound). */
    static Object phone(JSONObject u) {
        if (u == null) return Req.failList("用户不存在，请重新登录");
        JSONObject c = new JSONObject(true);
        c.put("Mobile", u.getString("Mobile") == null ? "" : u.getString("Mobile"));
        JSONArray value = new JSONArray();
        value.add(c);
        return Req.ok(value);
    }
}
