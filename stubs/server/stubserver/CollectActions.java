// Backend stand-in: a student's collections and teachers (GetUserCollectWhethers, AddUserCollects, CancelUserCollectSingles, GetUserCollects2).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CollectActions {
    /** CollectType of a collected course and of a collected teacher. */
    static final int COURSE = 2, TEACHER = 4;

    private CollectActions() {
    }

    static void register() {
        AppServer.action("GetUserCollectWhethers", CollectActions::whether);
        AppServer.action("AddUserCollects", CollectActions::add);
        AppServer.action("CancelUserCollectSingles", CollectActions::cancel);
        AppServer.action("GetUserCollects2", CollectActions::list);
    }

    /** userid, CollectType, CollectObjectID → True with value [{PKID: the record}] when collected, else False. */
    static Object whether(Req r) {
        JSONObject c = record(r.data, r.num("userid", 0), r.num("CollectType", 0), r.num("CollectObjectID", 0));
        if (c == null) return Req.failList("未收藏");
        JSONObject pk = new JSONObject(true);
        pk.put("PKID", c.getIntValue("PKID"));
        JSONArray value = new JSONArray();
        value.add(pk);
        return Req.ok(value);
    }

    /** UserID, CollectContent, CollectType (4 teacher, 2 course), CollectObjectID → msg = the new record's PKID. */
    static Object add(Req r) {
        int user = r.num("UserID", 0), type = r.num("CollectType", 0), object = r.num("CollectObjectID", 0);
        if (r.data.userById(user) == null) return Req.fail("请先登录");
        boolean exists = type == TEACHER ? isTeacher(r.data.userById(object))
                : type == COURSE && r.data.find("courses", "PKID", object) != null;
        if (!exists) return Req.fail("收藏的对象不存在");
        if (record(r.data, user, type, object) != null) return Req.fail("已经收藏过了");
        JSONObject c = new JSONObject(true);
        c.put("UserID", user);
        c.put("CollectType", type);
        c.put("CollectObjectID", object);
        c.put("CollectContent", r.str("CollectContent"));
        c.put("CollectDate", Data.now());
        r.data.insert("collections", "PKID", c);
        return Req.reply(true, "", String.valueOf(c.getIntValue("PKID")));
    }

    /** pkid → removes that collection record. */
    static Object cancel(Req r) {
        JSONObject c = r.data.find("collections", "PKID", r.num("pkid", 0));
        if (c == null) return Req.fail("收藏不存在");
        r.data.table("collections").remove(c);
        return Req.reply(true, "", "取消收藏成功");
    }

    /**
     * UserID, Type (4 teachers, 2 courses), PageSize, PageIndex, latitude, longitude → value newest first: teacher
     * rows (with pkid = the record) or courses {pkid, CollectObjectID, TeacherID, ClassType (the course's type),
     * CourseTitle, MinPrice, UserName, PhoneLink}.
     */
    static Object list(Req r) {
        int type = r.num("Type", TEACHER);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : r.data.where("collections", "UserID", r.num("UserID", 0))) {
            if (c.getIntValue("CollectType") != type) continue;
            int object = c.getIntValue("CollectObjectID");
            JSONObject o;
            if (type == TEACHER) {
                JSONObject t = r.data.userById(object);
                if (!isTeacher(t)) continue;
                o = TeacherActions.teacherRow(r.data, t, r.dbl("latitude", 0), r.dbl("longitude", 0));
            } else {
                JSONObject course = r.data.find("courses", "PKID", object);
                if (course == null) continue;
                JSONObject t = r.data.userById(course.getIntValue("TeacherID"));
                o = new JSONObject(true);
                o.put("CollectObjectID", object);
                o.put("TeacherID", course.getIntValue("TeacherID"));
                o.put("ClassType", course.getIntValue("CourseType"));
                o.put("CourseType", course.getString("CourseTypeName"));
                o.put("CourseTitle", course.getString("CourseTitle"));
                o.put("MinPrice", course.getDoubleValue("MinPrice"));
                o.put("CourseNowPrice", course.getDoubleValue("CourseNowPrice"));
                o.put("UserName", t == null ? "" : ChatActions.name(t));
                o.put("PhoneLink", course.getString("PageImage"));
            }
            o.put("pkid", c.getIntValue("PKID"));
            rows.add(0, o);
        }
        return TeacherActions.page(rows, r.num("PageSize", 10), r.num("PageIndex", 1));
    }

    /**
     * type (1 current: an order paid and not yet finished; 2 former: only finished orders; -1 both), userid,
     * PageSize, PageIndex → value [{TeacherID, TeacherName, UserName, Profile, PhoneLink, IsApproval*}].
     */

    private static JSONObject record(Data d, int user, int type, int object) {
        for (JSONObject c : d.where("collections", "UserID", user)) {
            if (c.getIntValue("CollectType") == type && c.getIntValue("CollectObjectID") == object) return c;
        }
        return null;
    }

    private static boolean isTeacher(JSONObject u) {
        return u != null && u.getIntValue("UserType") == 2;
    }
}
