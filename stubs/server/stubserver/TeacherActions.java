// Backend stand-in: finding teachers and their pages (GetTeacherSearchs4, SearchNearTeachers, GetUserDetailss, GetCourses, GetClassOrderComments, GetCourseDetails, GetHonorInfo, AddLookCounts),
// a student's teachers (GetTeachers) and the free call-back (CallMe).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

final class TeacherActions {
    /** Free calls a user may ask for in one day. */
    static final int CALLS_PER_DAY = 5;

    private TeacherActions() {
    }

    static void register() {
        AppServer.action("GetTeacherSearchs4", TeacherActions::search);
        AppServer.action("SearchNearTeachers", TeacherActions::near);
        AppServer.action("GetCourses", TeacherActions::courses);
        AppServer.action("GetClassOrderComments", TeacherActions::comments);
        AppServer.action("GetCourseDetails", TeacherActions::courseDetail);
        AppServer.action("GetHonorInfo", TeacherActions::honors);
        AppServer.action("AddLookCounts", TeacherActions::addLook);
        AppServer.action("GetTeachers", TeacherActions::myTeachers);
        AppServer.action("CallMe", TeacherActions::callMe);
    }

    /**
     * Text (name, subject or course), CourseType ("初中" or "初中、数学"), Region, Sex (1 女, 2 男), TeacherType,
     * OneYuanTest, OrderBy (1 price desc, 2 price asc, 3 views, 4 good comments, 5 nearest), longitude, latitude,
     * distance (km, -1 any), PageSize, PageIndex → value [teacher rows]; totalCount = all matches.
     */
    static Object search(Req r) {
        double lat = r.dbl("latitude", 0), lng = r.dbl("longitude", 0), max = r.dbl("distance", -1);
        String text = r.str("Text"), region = r.str("Region");
        String[] category = r.str("CourseType").isEmpty() ? new String[0] : r.str("CourseType").split("、");
        int sex = r.num("Sex", -1), type = r.num("TeacherType", -1), oneYuan = r.num("OneYuanTest", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : r.data.where("users", "UserType", 2)) {
            JSONObject t = teacherRow(r.data, u, lat, lng);
            String subjects = subjects(r.data, u);
            if (!text.isEmpty() && !(t.getString("TeacherName") + u.getString("NickName") + subjects).contains(text)) continue;
            if (!matchesCategory(r.data, u, category)) continue;
            if (!region.isEmpty() && !region.equals(t.getString("TeacherArea"))) continue;
            if (sex != -1 && u.getBooleanValue("Sex") != (sex == 1)) continue;
            if (type != -1 && u.getIntValue("TeacherType") != type) continue;
            if (oneYuan != -1 && u.getIntValue("IsOneYuanTest") != oneYuan) continue;
            if (max >= 0 && t.getDoubleValue("distance") > max) continue;
            rows.add(t);
        }
        Comparator<JSONObject> order;
        switch (r.num("OrderBy", 3)) {
            case 1: order = Comparator.comparingDouble((JSONObject t) -> -t.getDoubleValue("MinPrice")); break;
            case 2: order = Comparator.comparingDouble((JSONObject t) -> t.getDoubleValue("MinPrice")); break;
            case 4: order = Comparator.comparingInt((JSONObject t) -> -t.getIntValue("GoodCount"))
                    .thenComparingDouble(t -> -Double.parseDouble(t.getString("StarPoints"))); break;
            case 5: order = Comparator.comparingDouble((JSONObject t) -> t.getDoubleValue("distance")); break;
            default: order = Comparator.comparingInt((JSONObject t) -> -t.getIntValue("LookCount"));
        }
        rows.sort(order.thenComparingInt(t -> t.getIntValue("TeacherID")));
        return page(rows, r.num("PageSize", 10), r.num("PageIndex", 1));
    }

    /** longitude, latitude, distance (km), pageSize, pageIndex → value [teacher rows within distance], nearest first. */
    static Object near(Req r) {
        if (!r.has("longitude") || !r.has("latitude")) return Req.failList("定位失败");
        double lat = r.dbl("latitude", 0), lng = r.dbl("longitude", 0), max = r.dbl("distance", 1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : r.data.where("users", "UserType", 2)) {
            JSONObject t = teacherRow(r.data, u, lat, lng);
            if (u.containsKey("latitude") && t.getDoubleValue("distance") <= max) rows.add(t);
        }
        rows.sort(Comparator.comparingDouble(t -> t.getDoubleValue("distance")));
        return page(rows, r.num("pageSize", 10), r.num("pageIndex", 1));
    }

    /**
     * TeacherID (or UserID), type: 1 education, 2 work, 15 teaching scope (teacherInfos of TypeID 1, 2, 3); 18 the
     * whole page {jsonUserInfo, jsonHonor, jsonEducationExperience, jsonWorkExperience, jsonTeachClassInfo,
     * jsonTeachClassTime, jsonAppointTime}; any other type the user's row (value[0]).
     */
    static Object details(Req r) {
        int id = r.has("TeacherID") ? r.num("TeacherID", 0) : r.num("UserID", 0);
        JSONObject u = r.data.userById(id);
        if (u == null) return Req.failList("用户不存在");
        int type = r.num("type", 9);
        if (type == 1 || type == 2 || type == 15) return Req.ok(infos(r.data, id, type == 15 ? 3 : type));
        JSONArray user = new JSONArray();
        user.add(userInfo(r.data, u));
        if (type != 18) return Req.ok(user);
        JSONObject reply = Req.ok("");
        reply.remove("value");
        reply.put("jsonUserInfo", user);
        reply.put("jsonHonor", ContentActions.copies(approvedHonors(r.data, id)));
        reply.put("jsonEducationExperience", infos(r.data, id, 1));
        reply.put("jsonWorkExperience", infos(r.data, id, 2));
        reply.put("jsonTeachClassInfo", infos(r.data, id, 3));
        reply.put("jsonTeachClassTime", ContentActions.copies(r.data.where("teachTimes", "TeacherID", id)));
        reply.put("jsonAppointTime", new JSONArray());
        return reply;
    }

    /** TeacherID → value [the teacher's courses], MinPrice as text. */
    static Object courses(Req r) {
        JSONArray value = new JSONArray();
        for (JSONObject c : r.data.where("courses", "TeacherID", r.num("TeacherID", 0))) {
            JSONObject o = Data.copy(c);
            o.put("MinPrice", String.valueOf(c.getDoubleValue("MinPrice")));
            value.add(o);
        }
        return Req.ok(value);
    }

    /**
     * TeacherID, CommentLevel (-1 all, 1 good, 2 middle, 3 bad), CourseType (-1 all), PageSize, PageIndex → value
     * [comments] newest first; value1..value4 = the teacher's good, middle, bad and total counts.
     */
    static Object comments(Req r) {
        List<JSONObject> all = r.data.where("comments", "TeacherID", r.num("TeacherID", 0));
        int level = r.num("CommentLevel", -1), courseType = r.num("CourseType", -1);
        List<JSONObject> rows = new ArrayList<>();
        int[] counts = new int[4];
        for (JSONObject c : all) {
            int l = c.getIntValue("CommentLevel");
            if (l >= 1 && l <= 3) counts[l]++;
            if ((level == -1 || l == level) && (courseType == -1 || c.getIntValue("CourseType") == courseType)) rows.add(c);
        }
        rows.sort((a, b) -> b.getString("CommentDate").compareTo(a.getString("CommentDate")));
        JSONObject reply = page(rows, r.num("PageSize", 10), r.num("PageIndex", 1));
        for (int i = 1; i <= 3; i++) reply.put("value" + i, String.valueOf(counts[i]));
        reply.put("value4", String.valueOf(all.size()));
        return reply;
    }

    /** TeacherID, pkid (CourseType is sent too) → value [the course with its teacher's name and place]; empty when it is not that teacher's course. */
    static Object courseDetail(Req r) {
        JSONObject c = r.data.find("courses", "PKID", r.num("pkid", 0));
        JSONArray value = new JSONArray();
        if (c == null || c.getIntValue("TeacherID") != r.num("TeacherID", 0)) {
            return Req.reply(false, value, "该课程已下架");
        }
        JSONObject t = r.data.userById(c.getIntValue("TeacherID"));
        JSONObject o = Data.copy(c);
        o.put("UserName", ChatActions.name(t));
        for (String k : new String[] {"Province", "City", "Area", "address", "Mobile"}) o.put(k, t.getString(k) == null ? "" : t.getString(k));
        o.put("MinPrice_Single", c.getDoubleValue("MinPrice"));
        value.add(o);
        return Req.ok(value);
    }

    /** UserID, isApproval (-1 any), type, pageIndex, pageSize → value [the teacher's honours]; signIOS 1. */
    static Object honors(Req r) {
        int approval = r.num("isApproval", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : r.data.where("honors", "UserID", r.num("UserID", 0))) {
            if (h.getBooleanValue("Isdelete")) continue;
            if (approval != -1 && h.getIntValue("IsApproval") != approval) continue;
            if (r.has("type") && h.getIntValue("Type") != r.num("type", 1)) continue;
            rows.add(h);
        }
        return page(rows, r.num("pageSize", 100), r.num("pageIndex", 1));
    }

    /** teacherID → the teacher's LookCount + 1 (in value). */
    static Object addLook(Req r) {
        JSONObject u = r.data.userById(r.num("teacherID", 0));
        if (u == null || u.getIntValue("UserType") != 2) return Req.fail("老师不存在");
        u.put("LookCount", u.getIntValue("LookCount") + 1);
        return Req.reply(true, String.valueOf(u.getIntValue("LookCount")), "");
    }


    /** The teacher as the lists read it (FindTeacher.Teacher and TeacherList.Teacher), distance in km from lat/lng. */
    static JSONObject teacherRow(Data d, JSONObject u, double lat, double lng) {
        int id = u.getIntValue("UserID");
        List<JSONObject> courses = d.where("courses", "TeacherID", id);
        List<JSONObject> comments = d.where("comments", "TeacherID", id);
        double min = 0;
        for (JSONObject c : courses) min = min == 0 ? c.getDoubleValue("MinPrice") : Math.min(min, c.getDoubleValue("MinPrice"));
        int good = 0;
        for (JSONObject c : comments) if (c.getIntValue("CommentLevel") == 1) good++;
        JSONObject t = new JSONObject(true);
        t.put("TeacherID", id);
        t.put("TeacherName", ChatActions.name(u));
        t.put("CourseTitle", courses.isEmpty() ? text(u, "LikeCourse") : courses.get(0).getString("CourseTitle"));
        for (String k : new String[] {"Profile", "PhoneLink", "GraduateSchool", "TeachFeature", "GetHonor"}) t.put(k, text(u, k));
        t.put("TeacherArea", u.containsKey("TeacherArea") ? u.getString("TeacherArea") : text(u, "Area"));
        t.put("SchoolAge", u.getIntValue("SchoolAge"));
        t.put("StarPoints", u.containsKey("StarPoints") ? u.getString("StarPoints") : "0");
        t.put("IsOneYuanTest", u.getIntValue("IsOneYuanTest"));
        t.put("LookCount", u.getIntValue("LookCount"));
        t.put("StuCount", u.getIntValue("StuCount"));
        t.put("CourseCount", courses.size());
        t.put("CommentCount", comments.size());
        t.put("GoodCount", good);
        t.put("MinPrice", min);
        t.put("latitude", u.getDoubleValue("latitude"));
        t.put("longitude", u.getDoubleValue("longitude"));
        t.put("distance", Math.round(km(lat, lng, u.getDoubleValue("latitude"), u.getDoubleValue("longitude")) * 100) / 100.0);
        return t;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** One page of rows as the reply's value; totalCount = all rows. */
    static JSONObject page(List<JSONObject> rows, int size, int index) {
        size = Math.max(1, size);
        int from = Math.max(0, (Math.max(1, index) - 1) * size);
        JSONObject reply = Req.ok(ContentActions.copies(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        reply.put("totalCount", rows.size());
        return reply;
    }

    /** The user's row for GetUserDetailss, without secrets, with the counts the teacher page shows. */
    private static JSONObject userInfo(Data d, JSONObject u) {
        JSONObject o = Data.copy(u, "PassWord", "PayPassWord", "Balance", "BriberyMoney");
        if (u.getIntValue("UserType") == 2) o.put("CourseCount", d.where("courses", "TeacherID", u.getIntValue("UserID")).size());
        return o;
    }

    /** teacherInfos of the teacher with this TypeID (1 education, 2 work, 3 scope), text fields never null. */
    private static JSONArray infos(Data d, int id, int typeId) {
        JSONArray a = new JSONArray();
        for (JSONObject i : d.where("teacherInfos", "UserID", id)) {
            if (i.getIntValue("TypeID") != typeId) continue;
            JSONObject o = Data.copy(i);
            for (String k : new String[] {"StartDate", "EndDate", "PlaceName", "Subject", "Desctiption", "CourseTitle", "ClassType", "TeacherClassAddress"}) {
                if (o.getString(k) == null) o.put(k, "");
            }
            a.add(o);
        }
        return a;
    }

    private static List<JSONObject> approvedHonors(Data d, int id) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : d.where("honors", "UserID", id)) if (h.getIntValue("IsApproval") == 2 && !h.getBooleanValue("Isdelete")) out.add(h);
        return out;
    }

    /** LikeCourse and the category and title of each course, joined. */
    private static String subjects(Data d, JSONObject u) {
        StringBuilder sb = new StringBuilder(text(u, "LikeCourse"));
        for (JSONObject c : d.where("courses", "TeacherID", u.getIntValue("UserID"))) {
            sb.append(' ').append(c.getString("CourseCategoryName")).append(' ').append(c.getString("CourseTitle"));
        }
        return sb.toString();
    }

    /** Level ("初中") and subject ("数学") must both be in one course category (or LikeCourse). */
    private static boolean matchesCategory(Data d, JSONObject u, String[] category) {
        if (category.length == 0) return true;
        List<String> names = new ArrayList<>();
        names.add(text(u, "LikeCourse"));
        for (JSONObject c : d.where("courses", "TeacherID", u.getIntValue("UserID"))) names.add(c.getString("CourseCategoryName"));
        for (String n : names) {
            boolean all = !n.isEmpty();
            for (String part : category) all &= n.contains(part);
            if (all) return true;
        }
        return false;
    }

    private static String text(JSONObject u, String key) {
        String v = u.getString(key);
        return v == null ? "" : v;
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
