// Backend stand-in: wallet-account actions (GetUserPayInfos, Add_MyAccountRecords2).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class WalletActions {
    private WalletActions() {
    }

    static void register() {
        AppServer.action("GetUserPayInfos", WalletActions::payInfo);
        AppServer.action("Add_MyAccountRecords2", WalletActions::addRecord);
    }

    /** UserID → value = wallet balance, BriberyMoney = red-packet balance (numeric strings). */
    static Object payInfo(Req r) {
        JSONObject u = r.data.userById(r.num("UserID", 0));
        if (u == null) return Req.fail("用户不存在");
        JSONObject reply = Req.ok(String.valueOf(u.getDoubleValue("Balance")));
        reply.put("BriberyMoney", String.valueOf(u.getDoubleValue("BriberyMoney")));
        return reply;
    }

    /**
     * UserID, OrderCode, subject, Amount (the part paid online, or by the wallet when it pays alone), Balance (the
     * wallet part), BriberyMoney (the red-packet part), InOrOut (1 recharge, 2 course order) → value = the record's
     * number. The record stays unpaid ("Paid" false) until the payment is made (Pay_Orders2 for the wallet). For an
     * order, the order must be the user's and unpaid, the wallet and red-packet parts within the user's balances, and
     * the red packet at most 20 yuan and only for an order of 50 yuan or more.
     */
    static Object addRecord(Req r) {
        JSONObject u = r.data.userById(r.num("UserID", 0));
        if (u == null) return Req.fail("用户不存在，请重新登录");
        int inOrOut = r.num("InOrOut", 0);
        double amount = r.dbl("Amount", 0), wallet = r.dbl("Balance", 0), packet = r.dbl("BriberyMoney", 0);
        if (inOrOut != 1 && inOrOut != 2) return Req.fail("不支持的交易类型");
        if (amount < 0 || wallet < 0 || packet < 0) return Req.fail("金额有误");
        double total = amount;
        if (inOrOut == 1) {
            if (amount <= 0) return Req.fail("请输入充值金额");
        } else {
            JSONObject o = r.data.find("orders", "Orderid", r.str("OrderCode"));
            if (o == null || o.getIntValue("UserID") != u.getIntValue("UserID")) return Req.fail("订单不存在");
            if (o.getIntValue("OrderStatus") != 0) return Req.fail("该订单已不是待付款状态");
            total = o.getDoubleValue("OrderCount");
            if (packet > 0 && (total < 50 || packet > 20)) return Req.fail("课程满50元才能使用红包，每单最多抵扣20元");
            if (packet > u.getDoubleValue("BriberyMoney") + 0.001) return Req.fail("红包余额不足");
            if (wallet > u.getDoubleValue("Balance") + 0.001) return Req.fail("余额不足，请选择其他支付方式！");
        }
        JSONObject rec = new JSONObject(true);
        rec.put("UserID", u.getIntValue("UserID"));
        rec.put("InOrOut", inOrOut);
        rec.put("payName", "");
        rec.put("HappenDate", Data.now());
        rec.put("Amount", money(amount));
        rec.put("UseBalance", money(wallet));
        rec.put("BriberyMoney", money(packet));
        rec.put("OrderCount", money(total));
        rec.put("Description", r.str("subject"));
        rec.put("ClassOrderID", r.str("OrderCode"));
        rec.put("Paid", false);
        r.data.insert("accountRecords", "PKID", rec);
        return Req.ok(String.valueOf(rec.getIntValue("PKID")));
    }

    /** Rounds to fen. */
    static double money(double yuan) {
        return BigDecimal.valueOf(yuan).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
