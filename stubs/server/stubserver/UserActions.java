// Backend stand-in: account actions (logins, userregs2, sendvers, AlterPasswords, Alter_PassWordByUserIDs, AlterUserMobiles,
// AddComplains, GetUserDetailss type 0, EditStuInfos).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class UserActions {
    private static final Random RANDOM = new Random();

    private UserActions() {
    }

    static void register() {
        AppServer.action("logins", UserActions::logins);
        AppServer.action("userregs2", UserActions::register);
        AppServer.action("sendvers", UserActions::sendCode);
        AppServer.action("AlterPasswords", UserActions::resetPassword);
        AppServer.action("Alter_PassWordByUserIDs", UserActions::changePassword);
        AppServer.action("AlterUserMobiles", UserActions::changeMobile);
        AppServer.action("AddComplains", UserActions::addComplain);
        AppServer.action("EditStuInfos", UserActions::editInfo);
    }

    static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    /** LoginName (login name or mobile), PassWords (MD5) → value "UserID,LoginName,UserType,PhoneLink,NickName,Sex(0/1),UserName,Mobile" ("null" for empty). */
    static Object logins(Req r) {
        JSONObject u = r.data.user(r.str("LoginName"));
        String pw = r.has("PassWords") ? r.str("PassWords") : r.str("PassWord");
        if (r.str("LoginName").isEmpty()) return Req.fail("请输入手机号或用户名");
        if (u == null) return Req.fail("该用户不存在");
        if (pw.isEmpty() || !pw.equalsIgnoreCase(u.getString("PassWord"))) return Req.fail("用户名或密码错误");
        String value = String.join(",", u.getString("UserID"), part(u, "LoginName"), part(u, "UserType"), part(u, "PhoneLink"),
                part(u, "NickName"), u.getBooleanValue("Sex") ? "1" : "0", part(u, "UserName"), part(u, "Mobile"));
        JSONObject reply = Req.ok(value);
        reply.put("msg", "登录成功");
        return reply;
    }

    private static String part(JSONObject u, String key) {
        String v = u.getString(key);
        return v == null || v.trim().isEmpty() ? "null" : v.replace(',', '，');
    }

    /** LoginName, PassWord (MD5), Mobile, UserType, Recommended → value "UserID,LoginName"; a registered number is refused. */
    static Object register(Req r) {
        String login = r.str("LoginName"), mobile = r.has("Mobile") ? r.str("Mobile") : login, pw = r.str("PassWord");
        if (!isMobile(mobile)) return Req.fail("请输入11位有效手机号码");
        if (login.isEmpty()) login = mobile;
        if (pw.isEmpty()) return Req.fail("请输入密码");
        if (r.data.user(login) != null || r.data.user(mobile) != null) return Req.fail("该手机号已注册，请直接登录");
        JSONObject u = new JSONObject(true);
        u.put("LoginName", login);
        u.put("PassWord", pw.toLowerCase());
        u.put("UserType", r.num("UserType", 1));
        u.put("UserName", "");
        u.put("NickName", login);
        u.put("Sex", false);
        u.put("Mobile", mobile);
        u.put("PhoneLink", "");
        for (String k : new String[] {"Province", "City", "Area", "address", "GraduateSchool", "Degree", "Profile", "PayPassWord", "EMail"}) u.put(k, "");
        u.put("Balance", 0.0);
        u.put("BriberyMoney", 0.0);
        u.put("Recommended", r.str("Recommended"));
        u.put("RegTime", Data.now());
        r.data.insert("users", "UserID", u);
        JSONObject reply = Req.ok(u.getIntValue("UserID") + "," + login);
        reply.put("msg", "注册成功");
        return reply;
    }

    /**
     * mobile, SMS_Type (1 register and 4 change phone: number must be free; 2, 3 forgot password and 5 pay password:
     * number must be registered) → value = the new 6-digit code, kept in Data.smsCodes.
     */
    static Object sendCode(Req r) {
        String mobile = r.str("mobile");
        int type = r.num("SMS_Type", 1);
        if (!isMobile(mobile)) return Req.reply(false, "", "请输入11位有效手机号码");
        boolean known = r.data.user(mobile) != null;
        if ((type == 1 || type == 4) && known) return Req.reply(false, "", "该手机号已注册");
        if ((type == 2 || type == 3 || type == 5) && !known) return Req.reply(false, "", "该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        r.data.smsCodes.put(mobile, code);
        return Req.reply(true, code, "发送成功");
    }

    /** Mobile, PassWord (MD5): forgot-password reset of a registered number. */
    static Object resetPassword(Req r) {
        JSONObject u = r.data.user(r.str("Mobile"));
        if (u == null) return Req.fail("该手机号未注册");
        if (r.str("PassWord").isEmpty()) return Req.fail("请输入新密码");
        u.put("PassWord", r.str("PassWord").toLowerCase());
        return Req.reply(true, "密码修改成功", "密码修改成功");
    }

    /** UserID, OldPwd, NewPwd (MD5): the old password must match. */
    static Object changePassword(Req r) {
        JSONObject u = r.data.userById(r.num("UserID", 0));
        if (u == null) return Req.fail("用户不存在，请重新登录");
        if (!r.str("OldPwd").equalsIgnoreCase(u.getString("PassWord"))) return Req.fail("原密码错误");
        if (r.str("NewPwd").isEmpty()) return Req.fail("请输入新密码");
        u.put("PassWord", r.str("NewPwd").toLowerCase());
        return Req.reply(true, "密码修改成功", "密码修改成功");
    }

    /** loginName, newMobile: binds a free, valid number to the user. */
    static Object changeMobile(Req r) {
        JSONObject u = r.data.user(r.str("loginName"));
        String mobile = r.str("newMobile");
        if (u == null) return Req.fail("该用户不存在");
        if (!isMobile(mobile)) return Req.fail("请输入11位有效手机号码");
        JSONObject other = r.data.user(mobile);
        if (other != null && other != u) return Req.fail("该手机号已被绑定");
        u.put("Mobile", mobile);
        return Req.reply(true, mobile, "手机号码修改成功");
    }

    /** userId, ComplainContent: stores the feedback (its text carries the contact) for a known user. */
    static Object addComplain(Req r) {
        JSONObject u = r.data.userById(r.num("userId", 0));
        if (u == null) return Req.fail("请先登录");
        if (r.str("ComplainContent").isEmpty()) return Req.fail("请输入您的意见");
        JSONObject c = new JSONObject(true);
        c.put("UserID", u.getIntValue("UserID"));
        c.put("ComplainContent", r.str("ComplainContent"));
        c.put("AddTime", Data.now());
        r.data.insert("complains", "PKID", c);
        return Req.reply(true, c.getIntValue("PKID"), "提交成功");
    }

    /**
     * TeacherID (the user's id), type 0 (the profile screen) → value [the user's record without passwords and money];
     * signIOS 0 when unknown. Other types' callers (3 wallet contact, 18 teacher page) are other areas'.
     */
    static Object details(Req r) {
        JSONObject u = r.data.userById(r.num("TeacherID", 0));
        if (u == null) return Req.failList("该用户不存在");
        JSONArray value = new JSONArray();
        value.add(Data.copy(u, "PassWord", "PayPassWord", "Balance", "BriberyMoney"));
        return Req.ok(value);
    }

    /** UserID plus any of NickName, UserName, Sex (0/1, 1 = 女), GraduateSchool, Degree, Address, PhoneLink, profile. */
    static Object editInfo(Req r) {
        JSONObject u = r.data.userById(r.num("UserID", 0));
        if (u == null) return Req.fail("该用户不存在");
        for (String k : new String[] {"NickName", "UserName", "GraduateSchool", "Degree", "PhoneLink"}) {
            if (r.params.containsKey(k)) u.put(k, r.str(k));
        }
        if (r.params.containsKey("Address")) u.put("address", r.str("Address"));
        if (r.params.containsKey("profile")) u.put("Profile", r.str("profile"));
        if (r.has("Sex")) u.put("Sex", r.num("Sex", 0) == 1);
        return Req.reply(true, "", "修改成功");
    }
}
