// Backend stand-in: wallet actions (GetUserPayInfos, Add_MyAccountRecords2, GetMyAccounts, GetBankTypes, GetUserBankByUserIDs,
// AddUserBanks, DeleteUserBanks, ApplyWithdrawalss, AlterPayPassWords).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

final class WalletActions {
    private WalletActions() {
    }

    static void register() {
        AppServer.action("GetUserPayInfos", WalletActions::payInfo);
        AppServer.action("Add_MyAccountRecords2", WalletActions::addRecord);
        AppServer.action("GetMyAccounts", WalletActions::records);
        AppServer.action("GetBankTypes", WalletActions::bankTypes);
        AppServer.action("GetUserBankByUserIDs", WalletActions::cards);
        AppServer.action("AddUserBanks", WalletActions::addCard);
        AppServer.action("DeleteUserBanks", WalletActions::deleteCard);
        AppServer.action("ApplyWithdrawalss", WalletActions::withdraw);
        AppServer.action("AlterPayPassWords", WalletActions::setPayPassword);
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** UserID → value = the balance, BriberyMoney = the red packet, both as "0.00" text. */
    static Object payInfo(Req r) {
        JSONObject u = r.data.userById(r.num("UserID", 0));
        if (u == null) return Req.fail("用户不存在，请重新登录");
        JSONObject reply = Req.ok(money(u.getDoubleValue("Balance")));
        reply.put("BriberyMoney", money(u.getDoubleValue("BriberyMoney")));
        return reply;
    }

    /**
     * userID, OrderCode (empty: a new recharge number), subject, Amount, Balance and BriberyMoney (the parts paid
     * online, from the wallet and from the red packet), InOrOut (1 recharge, 2 order) → value = the order number.
     * The record waits unpaid (IsPay false, not listed) until its payment is made; the wallet does not change here.
     * The OrderCode of a record still unpaid (a payment tried again) updates that record. For an order, the order
     * must be the user's and unpaid, and the red packet at most 20 yuan and only for an order of 50 yuan or more.
     */
    static Object addRecord(Req r) {
        JSONObject u = r.data.userById(r.num("userID", 0));
        if (u == null) return Req.fail("用户不存在，请重新登录");
        int inOrOut = r.num("InOrOut", 0);
        double amount = r.dbl("Amount", -1), balance = r.dbl("Balance", 0), bribery = r.dbl("BriberyMoney", 0);
        if (inOrOut != 1 && inOrOut != 2) return Req.fail("交易类型错误");
        if (amount < 0 || balance < 0 || bribery < 0 || amount + balance + bribery <= 0) return Req.fail("金额错误");
        if (balance > u.getDoubleValue("Balance") + 1e-6) return Req.fail("余额不足");
        if (bribery > u.getDoubleValue("BriberyMoney") + 1e-6) return Req.fail("红包余额不足");
        if (inOrOut == 2) {
            JSONObject o = r.data.find("orders", "Orderid", r.str("OrderCode"));
            if (o == null || o.getIntValue("UserID") != u.getIntValue("UserID")) return Req.fail("订单不存在");
            if (o.getIntValue("OrderStatus") != 0) return Req.fail("该订单已不是待付款状态");
            if (bribery > 0 && (o.getDoubleValue("OrderCount") < 50 || bribery > 20)) return Req.fail("课程满50元才能使用红包，每单最多抵扣20元");
        }
        String code = r.has("OrderCode") ? r.str("OrderCode")
                : "CZ" + Data.now().replaceAll("\\D", "") + r.data.nextId("accountRecords", "PKID");
        JSONObject rec = r.data.find("accountRecords", "OrderCode", code);
        if (rec != null && rec.getIntValue("UserID") != u.getIntValue("UserID")) return Req.fail("订单号错误");
        if (rec != null && !Boolean.FALSE.equals(rec.getBoolean("IsPay"))) return Req.fail("该订单已支付");
        boolean again = rec != null;
        if (!again) rec = new JSONObject(true);
        String subject = r.str("subject");
        int sign = inOrOut == 1 ? 1 : -1;
        rec.put("UserID", u.getIntValue("UserID"));
        rec.put("InOrOut", inOrOut);
        rec.put("payName", subject.contains("支付宝") ? "支付宝" : subject.contains("微信") ? "微信" : "");
        rec.put("HappenDate", Data.now());
        rec.put("Amount", sign * amount);
        rec.put("UseBalance", sign * balance);
        rec.put("BriberyMoney", sign * bribery);
        rec.put("OrderCount", round(amount + balance + bribery));
        rec.put("Description", subject);
        rec.put("ClassOrderID", inOrOut == 2 ? code : "");
        rec.put("OrderCode", code);
        rec.put("IsPay", false);
        if (!again) r.data.insert("accountRecords", "PKID", rec);
        return Req.reply(true, code, "");
    }

    /** userid, pageindex, pagesize → value = the user's paid records, newest first (RowNumber from 1); totalCount = all. */
    static Object records(Req r) {
        JSONArray all = new JSONArray();
        for (JSONObject o : r.data.where("accountRecords", "UserID", r.num("userid", 0))) {
            if (!Boolean.FALSE.equals(o.getBoolean("IsPay"))) all.add(o);
        }
        all.sort((a, b) -> {
            int c = ((JSONObject) b).getString("HappenDate").compareTo(((JSONObject) a).getString("HappenDate"));
            return c != 0 ? c : ((JSONObject) b).getIntValue("PKID") - ((JSONObject) a).getIntValue("PKID");
        });
        int size = Math.max(1, r.num("pagesize", 10)), from = Math.max(0, (r.num("pageindex", 1) - 1) * size);
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            JSONObject c = Data.copy((JSONObject) all.get(i), "IsPay");
            c.put("RowNumber", i + 1);
            page.add(c);
        }
        JSONObject reply = Req.ok(page);
        reply.put("totalCount", all.size());
        return reply;
    }

    /** → value = the account types in use [{PKID, BankName, Isdelete}], by PKID. */
    static Object bankTypes(Req r) {
        JSONArray out = new JSONArray();
        List<JSONObject> rows = r.data.rows("bankTypes");
        rows.sort((a, b) -> a.getIntValue("PKID") - b.getIntValue("PKID"));
        for (JSONObject t : rows) {
            if (t.getBooleanValue("Isdelete")) continue;
            JSONObject c = Data.copy(t);
            c.put("Isdelete", false);
            out.add(c);
        }
        return Req.ok(out);
    }

    static JSONObject bankType(Req r, int id) {
        JSONObject t = r.data.find("bankTypes", "PKID", id);
        return t == null || t.getBooleanValue("Isdelete") ? null : t;
    }

    /** UserID → value = the user's bound cards and accounts [{PKID, BankID, BankName, BankNO, Mobile, Province, city, Area, BranchBank}]. */
    static Object cards(Req r) {
        if (r.data.userById(r.num("UserID", 0)) == null) return Req.failList("用户不存在，请重新登录");
        JSONArray out = new JSONArray();
        for (JSONObject c : r.data.where("bankCards", "UserID", r.num("UserID", 0))) {
            JSONObject t = r.data.find("bankTypes", "PKID", c.getIntValue("BankID"));
            JSONObject o = Data.copy(c, "UserID", "UserName", "IdentityCard", "AddDate");
            o.put("BankName", t == null ? "" : t.getString("BankName"));
            out.add(o);
        }
        return Req.ok(out);
    }

    /** userid, userName, identityCard, bankID, bankNO, branchBank (not for 支付宝), mobile, [pro, city, area] → a new card. */
    static Object addCard(Req r) {
        JSONObject u = r.data.userById(r.num("userid", 0));
        if (u == null) return Req.fail("用户不存在，请重新登录");
        JSONObject type = bankType(r, r.num("bankID", 0));
        String no = r.str("bankNO");
        if (type == null) return Req.fail("请选择账户类型");
        if (r.str("userName").isEmpty()) return Req.fail("请输入姓名");
        if (no.length() < 4 || !no.matches("\\S+")) return Req.fail("请正确输入您的账号");
        if (!"支付宝".equals(type.getString("BankName")) && r.str("branchBank").isEmpty()) return Req.fail("请输入支行名称");
        for (JSONObject c : r.data.where("bankCards", "UserID", u.getIntValue("UserID"))) {
            if (no.equals(c.getString("BankNO"))) return Req.fail("该账号已绑定");
        }
        JSONObject c = new JSONObject(true);
        c.put("UserID", u.getIntValue("UserID"));
        c.put("BankID", type.getIntValue("PKID"));
        c.put("BankNO", no);
        c.put("UserName", r.str("userName"));
        c.put("IdentityCard", r.str("identityCard"));
        c.put("Mobile", r.str("mobile"));
        c.put("Province", r.str("pro"));
        c.put("city", r.str("city"));
        c.put("Area", r.str("area"));
        c.put("BranchBank", r.str("branchBank"));
        c.put("AddDate", Data.now());
        r.data.insert("bankCards", "PKID", c);
        return Req.reply(true, c.getString("PKID"), "绑定成功");
    }

    static JSONObject card(Req r, int userId, int pkid) {
        JSONObject c = r.data.find("bankCards", "PKID", pkid);
        return c == null || c.getIntValue("UserID") != userId ? null : c;
    }

    /** UserID, pkid → the user's card is unbound. */
    static Object deleteCard(Req r) {
        JSONObject c = card(r, r.num("UserID", 0), r.num("pkid", 0));
        if (c == null) return Req.fail("该账号不存在或已解除绑定");
        r.data.table("bankCards").remove(c);
        return Req.reply(true, "", "解除绑定成功");
    }

    /** UserID, UserBankID (a bound card), Amount (0 < Amount ≤ balance) → the balance drops and a record (InOrOut 3) is kept. */
    static Object withdraw(Req r) {
        JSONObject u = r.data.userById(r.num("UserID", 0));
        if (u == null) return Req.fail("用户不存在，请重新登录");
        JSONObject c = card(r, u.getIntValue("UserID"), r.num("UserBankID", 0));
        double amount = r.dbl("Amount", 0), balance = u.getDoubleValue("Balance");
        if (c == null) return Req.fail("请选择提现账户");
        if (amount <= 0) return Req.fail("请正确输入金额");
        if (amount > balance + 1e-6) return Req.fail("提现金额不能大于余额");
        u.put("Balance", round(balance - amount));
        JSONObject t = r.data.find("bankTypes", "PKID", c.getIntValue("BankID"));
        String bank = t == null ? "" : t.getString("BankName"), no = c.getString("BankNO");
        JSONObject rec = new JSONObject(true);
        rec.put("UserID", u.getIntValue("UserID"));
        rec.put("InOrOut", 3);
        rec.put("payName", bank);
        rec.put("Myaccount", no);
        rec.put("BankType", bank);
        rec.put("payeeName", c.getString("UserName"));
        rec.put("HappenDate", Data.now());
        rec.put("Amount", 0.0);
        rec.put("UseBalance", -amount);
        rec.put("BriberyMoney", 0.0);
        rec.put("OrderCount", amount);
        rec.put("Description", "提现到" + bank + "（尾号" + no.substring(no.length() - 4) + "）");
        rec.put("ClassOrderID", "");
        r.data.insert("accountRecords", "PKID", rec);
        return Req.reply(true, money(u.getDoubleValue("Balance")), "提现申请成功");
    }

    /** LoginName, NewPayPassword (MD5), userPwd (the login password's MD5) → the pay password is stored. */
    static Object setPayPassword(Req r) {
        JSONObject u = r.data.user(r.str("LoginName"));
        if (u == null) return Req.fail("用户不存在，请重新登录");
        if (!r.str("userPwd").equalsIgnoreCase(u.getString("PassWord"))) return Req.fail("登录密码错误，请重新登录");
        if (!r.str("NewPayPassword").matches("[0-9a-fA-F]{32}")) return Req.fail("请输入6位支付密码");
        u.put("PayPassWord", r.str("NewPayPassword").toLowerCase());
        return Req.reply(true, "", "支付密码修改成功");
    }
}
