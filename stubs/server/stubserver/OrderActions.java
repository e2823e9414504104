// Backend stand-in: course orders, their payment from the wallet, refunds and comments (with the course read they need).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Orders (table orders) carry the app's Order fields; Orderid is the order number, OrderID the row number. OrderStatus:
 * 0 unpaid, 1 paid, 2 teacher reported the lesson, 3 confirmed (to comment), 4 student commented, 5 teacher commented,
 * 6 both commented, 7 closed, 8 refund waiting for the teacher, 9 refund waiting for the student, 10 refund done.
 * Refund applications are in orderCancels, lessons in orderAppoints, the student's comments in comments (with the
 * teacher's other comments) and the teacher's comments on the student in teacherComments.
 */
final class OrderActions {
    /** The refund reasons in the app's order (cancelCause 1..10). */
    static final String[] CANCEL_CAUSES = {"上课不准时", "上课不满时", "上课内容不满意", "上课态度不满意", "教课方式不满意",
            "没有具体原因", "交通不方便", "不想学了", "信息填写错误", "没有达到预期效果"};

    private OrderActions() {
    }

    static void register() {
        AppServer.action("GetCourseByPKID", OrderActions::courseByPkid);
        AppServer.action("AddClassOrders3", r -> addOrder(r, false));
        AppServer.action("AddClassOrders4", r -> addOrder(r, true));
        AppServer.action("Pay_Orders2", OrderActions::pay);
        AppServer.action("GetOrderItemss", OrderActions::list);
        AppServer.action("GetOrderItemInfos2", OrderActions::detail);
        AppServer.action("CheckCourseIsdeletes", OrderActions::courseOnSale);
        AppServer.action("CloseOrders", OrderActions::close);
        AppServer.action("ConfirmOrders", OrderActions::confirmLesson);
        AppServer.action("CancelClassOrders", r -> applyRefund(r, false));
        AppServer.action("ResetOrderCancels", r -> applyRefund(r, true));
        AppServer.action("ConfirmOrderCancels", OrderActions::agreeRefund);
        AppServer.action("GetCommentByOrderCode", OrderActions::commentOfOrder);
        AppServer.action("AddOrderComments", OrderActions::addComment);
        AppServer.action("UpdateOrderComment", OrderActions::updateComment);
    }

    /** PKID → value [{PKID, CourseNowPrice (whole yuan), TeacherName, CourseTitle, Remark, Address}]. */
    static Object courseByPkid(Req r) {
        JSONObject c = r.data.find("courses", "PKID", r.num("PKID", 0));
        if (c == null || c.getBooleanValue("Isdelete")) return Req.failList("该课程已下架");
        JSONObject v = new JSONObject(true);
        v.put("PKID", c.getIntValue("PKID"));
        v.put("CourseNowPrice", (int) c.getDoubleValue("CourseNowPrice"));
        v.put("TeacherName", teacherName(r.data, c.getIntValue("TeacherID")));
        v.put("CourseTitle", c.getString("CourseTitle"));
        v.put("Remark", str(c, "Remark"));
        v.put("Address", str(c, "OffLineAddree"));
        JSONArray value = new JSONArray();
        value.add(v);
        return Req.ok(value);
    }

    /**
     * userId, Number (lessons), classID (course), ClassType, remarks, classaddress [, RecommendMobile, HolidayClass for
     * the summer class] → a new unpaid order priced CourseNowPrice × Number; value = its order number.
     */
    static Object addOrder(Req r, boolean summer) {
        JSONObject u = r.data.userById(r.num("userId", 0));
        if (u == null) return Req.fail("请先登录");
        JSONObject c = r.data.find("courses", "PKID", r.num("classID", 0));
        if (c == null || c.getBooleanValue("Isdelete")) return Req.fail("该课程已下架");
        int number = r.num("Number", 0);
        if (number < 1) return Req.fail("购买课时数不能小于1");
        String address = r.str("classaddress");
        if (address.isEmpty() && c.getIntValue("CourseType") == 1) return Req.fail("请输入上课地址");
        if (address.isEmpty()) address = str(c, "OffLineAddree");
        int id = r.data.nextId("orders", "SeqNo");
        double price = c.getDoubleValue("CourseNowPrice");
        JSONObject o = new JSONObject(true);
        o.put("Orderid", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id));
        o.put("UserID", u.getIntValue("UserID"));
        o.put("StudentName", displayName(u));
        o.put("TeacherID", c.getIntValue("TeacherID"));
        o.put("TeacherName", teacherName(r.data, c.getIntValue("TeacherID")));
        JSONObject t = r.data.userById(c.getIntValue("TeacherID"));
        o.put("PhotoLink", t == null ? "" : str(t, "PhoneLink"));
        o.put("PKID", c.getIntValue("PKID"));
        o.put("CourseTitle", c.getString("CourseTitle"));
        o.put("PageImage", str(c, "PageImage"));
        o.put("CourseType", c.getIntValue("CourseType"));
        o.put("ClassType", r.num("ClassType", c.getIntValue("ClassType")));
        o.put("HoursPrice", price);
        o.put("OrderHours", number);
        o.put("OrderCount", WalletActions.round(price * number));
        o.put("BriberyMoney", 0.0);
        o.put("Address", address);
        o.put("Remarks", r.str("remarks"));
        o.put("AddTime", Data.now());
        o.put("OrderStatus", 0);
        o.put("ClassStaus", 0);
        o.put("ifupdatestu", 0);
        o.put("HolidayClass", summer ? r.num("HolidayClass", 2) : 0);
        o.put("RecommendMobile", summer ? r.str("RecommendMobile") : "");
        r.data.insert("orders", "SeqNo", o);
        return Req.ok(o.getString("Orderid"));
    }

    /**
     * userId, OrderCode, payType (1 wallet), Amount, userPwd (the session's MD5 login password): pays an unpaid order
     * from the wallet by the record Add_MyAccountRecords2 made for it (its wallet and red-packet parts must cover the
     * price). The balances drop, the record is marked paid and the order becomes paid (1). payPwd is not checked: the
     * live screens never ask for it and always send the MD5 of "123456".
     */
    static Object pay(Req r) {
        JSONObject u = r.data.userById(r.num("userId", 0));
        if (u == null) return Req.fail("用户不存在，请重新登录");
        if (!r.str("userPwd").equalsIgnoreCase(u.getString("PassWord"))) return Req.fail("登录已失效，请重新登录");
        JSONObject o = own(r, u, "OrderCode");
        if (o == null) return Req.fail("订单不存在");
        if (o.getIntValue("OrderStatus") != 0) return Req.fail("该订单已不是待付款状态");
        if (r.num("payType", 0) != 1) return Req.fail("请通过所选的支付方式完成支付");
        JSONObject rec = null;
        for (JSONObject a : r.data.where("accountRecords", "ClassOrderID", o.getString("Orderid"))) {
            if (a.getIntValue("UserID") == u.getIntValue("UserID") && a.getIntValue("InOrOut") == 2 && Boolean.FALSE.equals(a.getBoolean("IsPay"))) rec = a;
        }
        if (rec == null) return Req.fail("支付信息有误，请重新支付");
        // the record keeps an order's parts as spending (negative)
        double wallet = Math.abs(rec.getDoubleValue("UseBalance")), packet = Math.abs(rec.getDoubleValue("BriberyMoney"));
        if (Math.abs(r.dbl("Amount", -1) - wallet) > 0.001 || WalletActions.round(wallet + packet) < o.getDoubleValue("OrderCount"))
            return Req.fail("支付金额与订单金额不符");
        if (wallet > u.getDoubleValue("Balance") + 0.001) return Req.fail("余额不足");
        if (packet > u.getDoubleValue("BriberyMoney") + 0.001) return Req.fail("红包余额不足");
        u.put("Balance", WalletActions.round(u.getDoubleValue("Balance") - wallet));
        u.put("BriberyMoney", WalletActions.round(u.getDoubleValue("BriberyMoney") - packet));
        rec.put("IsPay", true);
        // the app sends Amount = Balance = the price for a wallet payment: it has no online part
        rec.put("Amount", 0.0);
        rec.put("OrderCount", WalletActions.round(wallet + packet));
        rec.put("payName", "学富币");
        rec.put("HappenDate", Data.now());
        o.put("OrderStatus", 1);
        o.put("BriberyMoney", packet);
        o.put("PayTime", Data.now());
        return Req.ok("支付成功");
    }

    /**
     * userId, orderStatus (-1 all), classStaus (-1 all), PageSize, PageIndex (from 1) → value = that page of the
     * student's orders, newest first; totalCount = all matches.
     */
    static Object list(Req r) {
        int status = r.num("orderStatus", -1), classStaus = r.num("classStaus", -1);
        List<JSONObject> rows = r.data.where("orders", "UserID", r.num("userId", 0));
        rows.removeIf(o -> status != -1 && o.getIntValue("OrderStatus") != status
                || classStaus != -1 && o.getIntValue("ClassStaus") != classStaus);
        rows.sort((a, b) -> b.getIntValue("SeqNo") - a.getIntValue("SeqNo"));
        int size = Math.max(1, r.num("PageSize", 10)), from = Math.max(0, (r.num("PageIndex", 1) - 1) * size);
        JSONObject reply = Req.ok(ContentActions.copies(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        reply.put("totalCount", String.valueOf(rows.size()));
        return reply;
    }

    /** userId, OrderCode → orderInfo, userInfo (the teacher), appointInfo, cancelInfo (newest first), commentInfo (student's, then teacher's). */
    static Object detail(Req r) {
        JSONObject o = own(r, r.data.userById(r.num("userId", 0)), "OrderCode");
        JSONArray orderInfo = new JSONArray(), userInfo = new JSONArray(), appointInfo = new JSONArray(),
                cancelInfo = new JSONArray(), commentInfo = new JSONArray();
        if (o != null) {
            String code = o.getString("Orderid");
            orderInfo.add(Data.copy(o));
            JSONObject t = r.data.userById(o.getIntValue("TeacherID"));
            if (t != null) {
                JSONObject ti = new JSONObject(true);
                ti.put("UserID", t.getIntValue("UserID"));
                ti.put("UserName", displayName(t));
                for (String k : new String[] {"PhoneLink", "Mobile", "LoginName"}) ti.put(k, str(t, k));
                ti.put("addr", str(t, "address"));
                userInfo.add(ti);
            }
            appointInfo.addAll(ContentActions.copies(r.data.where("orderAppoints", "OrderID", code)));
            List<JSONObject> cancels = r.data.where("orderCancels", "OrderID", code);
            cancels.sort((a, b) -> b.getIntValue("PKID") - a.getIntValue("PKID"));
            cancelInfo.addAll(ContentActions.copies(cancels));
            for (JSONObject c : r.data.where("comments", "OrderID", code)) commentInfo.add(orderComment(c, 1));
            for (JSONObject c : r.data.where("teacherComments", "OrderID", code)) commentInfo.add(orderComment(c, 2));
        }
        JSONObject reply = Req.reply(o != null, "", o == null ? "订单不存在" : "");
        reply.put("status", o != null);
        reply.put("orderInfo", orderInfo);
        reply.put("userInfo", userInfo);
        reply.put("appointInfo", appointInfo);
        reply.put("cancelInfo", cancelInfo);
        reply.put("commentInfo", commentInfo);
        return reply;
    }

    private static JSONObject orderComment(JSONObject c, int type) {
        JSONObject ci = new JSONObject(true);
        ci.put("type", type);
        ci.put("CommentLevel", c.getIntValue("CommentLevel"));
        ci.put("CommentDate", c.getString("CommentDate"));
        ci.put("UpdateCommentDate", c.containsKey("UpdateCommentDate") ? c.getString("UpdateCommentDate") : c.getString("CommentDate"));
        ci.put("CommentContent", c.getString("CommentContent"));
        return ci;
    }

    /** orderCode → True while the order's course is still on sale. */
    static Object courseOnSale(Req r) {
        JSONObject o = r.data.find("orders", "Orderid", r.str("orderCode"));
        if (o == null) return Req.fail("订单不存在");
        JSONObject c = r.data.find("courses", "PKID", o.getIntValue("PKID"));
        if (c == null || c.getBooleanValue("Isdelete")) return Req.fail("该课程已下架");
        return Req.ok("课程在售");
    }

    /** userId, OrderCode: closes an unpaid order (7). */
    static Object close(Req r) {
        JSONObject o = own(r, r.data.userById(r.num("userId", 0)), "OrderCode");
        if (o == null) return Req.fail("订单不存在");
        if (o.getIntValue("OrderStatus") != 0) return Req.fail("只能取消待付款的订单");
        o.put("OrderStatus", 7);
        return Req.ok("订单已取消");
    }

    /** userId, OrderCode: the student confirms the lesson the teacher reported (2 → 3). */
    static Object confirmLesson(Req r) {
        JSONObject u = r.data.userById(r.num("userId", 0));
        JSONObject o = own(r, u, "OrderCode");
        if (o == null) return Req.fail("订单不存在");
        if (o.getIntValue("OrderStatus") != 2) return Req.fail("老师还没有提交上课，暂不能确认");
        o.put("OrderStatus", 3);
        o.put("ClassStaus", 1);
        return Req.ok("确认成功");
    }

    /**
     * userId, OrderCode, cancelPrice, cancelCause (1..10), causeDesc. A new application (CancelClassOrders) is for a
     * paid order whose lessons are not confirmed (1, 2); ResetOrderCancels sets the amount and reason of the order's
     * open application anew (8, 9). The amount is at most what was paid beyond the red packet; the order then waits
     * for the teacher (8).
     */
    static Object applyRefund(Req r, boolean reset) {
        JSONObject u = r.data.userById(r.num("userId", 0));
        JSONObject o = own(r, u, "OrderCode");
        if (o == null) return Req.fail("订单不存在");
        int status = o.getIntValue("OrderStatus");
        if (reset ? status != 8 && status != 9 : status != 1 && status != 2) return Req.fail(reset ? "该订单没有退款申请" : "该订单当前不能申请退款");
        double price = r.dbl("cancelPrice", -1), max = WalletActions.round(o.getDoubleValue("OrderCount") - o.getDoubleValue("BriberyMoney"));
        if (price <= 0 || price > max) return Req.fail("退款金额应大于0且不超过" + max + "元");
        int cause = r.num("cancelCause", 0);
        if (cause < 1 || cause > CANCEL_CAUSES.length) return Req.fail("请选择退款原因");
        JSONObject c = reset ? openCancel(r.data, o) : null;
        if (c == null) {
            c = new JSONObject(true);
            c.put("OrderID", o.getString("Orderid"));
            c.put("UserID", u.getIntValue("UserID"));
            c.put("FromStatus", status);
            r.data.insert("orderCancels", "PKID", c);
        }
        c.put("CancelDate", Data.now());
        c.put("CancelCause", cause);
        c.put("CancelName", CANCEL_CAUSES[cause - 1]);
        c.put("CauseDesc", r.str("causeDesc"));
        c.put("CancelPrice", WalletActions.round(price));
        c.put("StudentAgree", true);
        c.put("TeacherAgree", false);
        c.put("Status", 8);
        o.put("OrderStatus", 8);
        return Req.ok("申请成功");
    }

    /** UserType 1, userId, OrderCode: the student agrees to the teacher's refund (9 → 10); the amount goes to the wallet. */
    static Object agreeRefund(Req r) {
        JSONObject u = r.data.userById(r.num("userId", 0));
        JSONObject o = own(r, u, "OrderCode");
        if (o == null) return Req.fail("订单不存在");
        JSONObject c = openCancel(r.data, o);
        if (o.getIntValue("OrderStatus") != 9 || c == null) return Req.fail("老师还没有提出退款方案");
        double refund = c.getDoubleValue("CancelPrice");
        c.put("StudentAgree", true);
        c.put("Status", 10);
        o.put("OrderStatus", 10);
        u.put("Balance", WalletActions.round(u.getDoubleValue("Balance") + refund));
        JSONObject rec = new JSONObject(true);
        rec.put("UserID", u.getIntValue("UserID"));
        rec.put("InOrOut", 11);
        rec.put("payName", "学富币");
        rec.put("HappenDate", Data.now());
        rec.put("Amount", refund);
        rec.put("UseBalance", refund);
        rec.put("BriberyMoney", 0.0);
        rec.put("OrderCount", refund);
        rec.put("Description", "退款：" + o.getString("CourseTitle"));
        rec.put("ClassOrderID", o.getString("Orderid"));
        rec.put("IsPay", true);
        r.data.insert("accountRecords", "PKID", rec);
        return Req.ok("确认成功");
    }

    private static JSONObject openCancel(Data d, JSONObject o) {
        JSONObject open = null;
        for (JSONObject c : d.where("orderCancels", "OrderID", o.getString("Orderid"))) if (c.getIntValue("Status") != 10) open = c;
        return open;
    }

    /** OrderID → value [the student's comment on the order: PKID, CommentDate, CommentContent, CommentLevel, OnTime, ClassHours, Content, Attitude]. */
    static Object commentOfOrder(Req r) {
        JSONArray value = new JSONArray();
        for (JSONObject c : r.data.where("comments", "OrderID", r.str("OrderID"))) {
            JSONObject v = new JSONObject(true);
            for (String k : new String[] {"PKID", "CommentDate", "CommentContent", "CommentLevel", "ClassHours", "Content", "Attitude"}) v.put(k, c.get(k));
            v.put("OnTime", c.getIntValue("Ontime"));
            value.add(v);
        }
        return Req.ok(value);
    }

    /**
     * userId, OrderID, CommentLevel (1..3), OnTime, ClassHours, Content, Attitude (0..5), CommentContent: the student's
     * comment on a confirmed order (3 → 4, or 5 → 6), added to the teacher's comments.
     */
    static Object addComment(Req r) {
        JSONObject u = r.data.userById(r.num("userId", 0));
        JSONObject o = own(r, u, "OrderID");
        if (o == null) return Req.fail("订单不存在");
        int status = o.getIntValue("OrderStatus");
        if (status != 3 && status != 5) return Req.fail("该订单当前不能评价");
        String refused = checkComment(r);
        if (refused != null) return Req.fail(refused);
        JSONObject course = r.data.find("courses", "PKID", o.getIntValue("PKID"));
        JSONObject c = new JSONObject(true);
        c.put("TeacherID", o.getIntValue("TeacherID"));
        c.put("UserID", u.getIntValue("UserID"));
        c.put("commentUserName", str(u, "NickName").isEmpty() ? displayName(u) : str(u, "NickName"));
        c.put("PhoneLink", str(u, "PhoneLink"));
        c.put("CourseTitle", o.getString("CourseTitle"));
        c.put("CourseType", o.getIntValue("CourseType"));
        c.put("CourseTypeName", course == null ? "" : str(course, "CourseTypeName"));
        c.put("ClassType", o.getIntValue("ClassType"));
        c.put("OrderID", o.getString("Orderid"));
        c.put("CourseID", o.getIntValue("PKID"));
        c.put("CommentDate", Data.now());
        c.put("CommentDateAPP", Data.now().substring(0, 10));
        fillComment(r, c);
        r.data.insert("comments", "PKID", c);
        o.put("OrderStatus", status == 3 ? 4 : 6);
        o.put("ifupdatestu", 0);
        return Req.ok(String.valueOf(c.getIntValue("PKID")));
    }

    /** userID, CommentID, and the fields of AddOrderComments: the student changes their comment once (ifupdatestu 0 → 1). */
    static Object updateComment(Req r) {
        JSONObject c = r.data.find("comments", "PKID", r.num("CommentID", 0));
        if (c == null || c.getIntValue("UserID") != r.num("userID", -1)) return Req.fail("评论不存在");
        JSONObject o = r.data.find("orders", "Orderid", c.getString("OrderID"));
        if (o == null || o.getIntValue("ifupdatestu") != 0) return Req.fail("评论只能修改一次");
        String refused = checkComment(r);
        if (refused != null) return Req.fail(refused);
        fillComment(r, c);
        o.put("ifupdatestu", 1);
        return Req.ok("修改成功");
    }

    private static String checkComment(Req r) {
        if (r.str("CommentContent").isEmpty()) return "请输入评论内容";
        int level = r.num("CommentLevel", 0);
        if (level < 1 || level > 3) return "请选择评价等级";
        for (String k : new String[] {"OnTime", "ClassHours", "Content", "Attitude"}) {
            int v = r.num(k, -1);
            if (v < 0 || v > 5) return "评分应为0到5";
        }
        return null;
    }

    private static void fillComment(Req r, JSONObject c) {
        c.put("CommentLevel", r.num("CommentLevel", 1));
        c.put("Ontime", r.num("OnTime", 0));
        c.put("ClassHours", r.num("ClassHours", 0));
        c.put("Content", r.num("Content", 0));
        c.put("Attitude", r.num("Attitude", 0));
        c.put("CommentContent", r.str("CommentContent"));
        c.put("UpdateCommentDate", Data.now());
    }

    /** The order named by the parameter key if it is the user's, else null. */
    private static JSONObject own(Req r, JSONObject user, String key) {
        JSONObject o = r.data.find("orders", "Orderid", r.str(key));
        return o == null || user == null || o.getIntValue("UserID") != user.getIntValue("UserID") ? null : o;
    }

    private static String teacherName(Data d, int teacherId) {
        JSONObject t = d.userById(teacherId);
        return t == null ? "" : displayName(t);
    }

    private static String displayName(JSONObject u) {
        String n = str(u, "UserName");
        return n.isEmpty() ? str(u, "NickName") : n;
    }

    private static String str(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }
}
