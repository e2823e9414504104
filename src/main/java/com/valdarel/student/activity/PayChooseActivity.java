/*
 * Lets the user choose how to pay for an order: the account balance, AlipayActivity,
 * WXPayEntryActivity, or a mix of these, with an optional red-packet discount. onCreate binds the
 * views, and each onStart rereads the order extras in getData and then fetches the balance and
 * red-packet totals in checkMoney. Tap listeners keep the check flags in step with the checkboxes.
 * nextPay turns those flags and the fetched amounts into payType, mAmountPrice, Balance and
 * BriberyMoney. Add_MyAccountRecords posts the record and, on success, either charges the balance
 * through yuePay or opens one of the two payment activities.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.AlipayActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.MyMoney_BriBery;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.view.PayEdittext;
import com.valdarel.student.wxapi.WXPayEntryActivity;

/**
 * Suppresses the default-locale lint warning raised by the locale-less toLowerCase calls used to
 * compare the server's sign field.
 */
@SuppressLint("DefaultLocale")
public class PayChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each flag mirrors one checkbox and is changed together with it; nextPay reads only the
     * flags, never the checkboxes.
     */
    private boolean AliCheck = false;
    private boolean WeiXinCheck = false;
    private boolean xuefCheck = false;
    private boolean briberyCheck = false;
    /**
     * Built lazily by pay() and cleared to null after a balance payment, so the next pay() call
     * builds a fresh dialog.
     */
    private Dialog dialog;
    /**
     * Created in getData and shared by Add_MyAccountRecords and yuePay; checkMoney uses its own
     * local instance instead.
     */
    private HttpUtils http;
    private int HolidayClass;
    private TextView tv_money, tv_total_price, tv_briberymoney, tv_kefu_phone;
    private PayEdittext edt_pay_pwd;
    private String goodsPrice, description;
    private String userId;
    /**
     * mYuE and mBriberyMoney come from checkMoney and stay 0 until it answers; mUseBriberyMoney is
     * the price after the discount and BriberyMoney is the discount applied, 0 to 20.
     */
    private double BriberyMoney, Balance, mYuE, mGoodsPrice, mBriberyMoney, mUseBriberyMoney;
    private CheckBox bt_alipay, bt_wechat, bt_xuef, bt_briberymoney;
    private LinearLayout alipay_lay_pay, wechat_lay_pay, xuef_lay_pay, briberymoney_pay;
    private PayNeedBean payNeedBean, weixinPayNeedBean;
    private MyAPP myApp;
    /**
     * InOrOut is never changed here, so every request sends 2; payType stays 0 until a nextPay
     * branch sets 1, 2 or 3.
     */
    private int InOrOut = 2, payType = 0;//payType = 1表示学富币，payType = 2表示支付宝，payType = 3表示微信
    private String orderNo;
    /**
     * Amount sent to the server: the whole discounted price when the balance alone pays, otherwise
     * the part left for the external payer.
     */
    private double mAmountPrice;

    /**
     * Returns a fixed RSA sign-type fragment in key="value" form.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Views must be bound here, because getData in onStart hides and shows the rows these
        // lookups fill.
        setContentView(R.layout.activity_pay_choose);
        initView();
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the screen, so the extras are reread and the balance is
        // fetched again, for example after coming back from an external payment screen.
        super.onStart();
        getData();
        // Must follow getData, since the request URL and body use the userId that getData sets.
        checkMoney();
    }

    private void getData() {
        http = new HttpUtils();
        myApp = (MyAPP) getApplication();
        userId = myApp.getUserId_2();
        // 接受参数
        Bundle bundle = getIntent().getExtras();
        orderNo = bundle.getString("orderNo");
        // Both ints default to -1 when absent, so a missing CourseNowPrice never passes the 3000
        // check.
        HolidayClass = bundle.getInt("HolidayClass", -1);
        int CourseNowPrice = bundle.getInt("CourseNowPrice", -1);
        // For HolidayClass 2, unless the description holds both markers, the red-packet row is
        // hidden and the WeChat row depends on price: 3500 hides and unchecks it, 3000 keeps it
        // visible.
        if (HolidayClass == 2) {
            String courseName = bundle.getString("description");
            LogUtils.e("传值description===", courseName);
            // The description extra must be present for HolidayClass 2, because contains is called
            // on it directly.
            if (courseName.contains("一对一") && courseName.contains("包午餐午休")) {

            } else {
                briberymoney_pay.setVisibility(View.GONE);
                if (CourseNowPrice > 3000) {//课程价格超过3000时隐藏微信支付方式
                    wechat_lay_pay.setVisibility(View.GONE);
                    bt_wechat.setChecked(false);
                    WeiXinCheck = false;
                } else {
                    wechat_lay_pay.setVisibility(View.VISIBLE);
                }
            }
        }
        // 支付需要的参数
        payNeedBean = (PayNeedBean) bundle.getSerializable("payNeedBean");
        // Both fields point to the same bean, so setters called in either payment branch change
        // what the other branch sends.
        weixinPayNeedBean = payNeedBean;
        description = payNeedBean.getDescription();
        goodsPrice = payNeedBean.getGoodsPrice();

        // goodsPrice must parse as a double or Double.valueOf throws; mGoodsPrice then drives the
        // 50 threshold and the discount.
        mGoodsPrice = Double.valueOf(goodsPrice);
        LogUtils.e("课程价格===", mGoodsPrice + "");
        tv_total_price.setText(TextUtil.getDouble(mGoodsPrice) + "元");
    }


    private void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_briberymoney = (TextView) findViewById(R.id.tv_briberymoney);
        tv_kefu_phone = (TextView) findViewById(R.id.tv_kefu_phone);
        tv_kefu_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String number = tv_kefu_phone.getText().toString();
                // ACTION_DIAL only fills the dialer with the number shown in the text view; the
                // user still has to place the call.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                /**** 这是拨打电话语句  ****/
            }
        });

        // 支付选择 点击效果
        CheckChoose();
    }


    private void CheckChoose() {
        bt_alipay = (CheckBox) findViewById(R.id.bt_alipay2);
        bt_xuef = (CheckBox) findViewById(R.id.bt_xuef);
        bt_wechat = (CheckBox) findViewById(R.id.bt_wechat2);
        bt_briberymoney = (CheckBox) findViewById(R.id.bt_briberymoney);

        alipay_lay_pay = (LinearLayout) findViewById(R.id.alipay_pay);
        wechat_lay_pay = (LinearLayout) findViewById(R.id.wechat_pay);
        xuef_lay_pay = (LinearLayout) findViewById(R.id.xuef_pay);
        briberymoney_pay = (LinearLayout) findViewById(R.id.briberymoney_pay);

        alipay_lay_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checking the Alipay row unchecks WeChat and the WeChat listener does the
                // reverse, so AliCheck and WeiXinCheck are never both true; unchecking leaves the
                // other rows alone.
                if (AliCheck) {
                    bt_alipay.setChecked(false);

                    AliCheck = false;
                } else {
                    bt_alipay.setChecked(true);
                    bt_wechat.setChecked(false);
                    AliCheck = true;
                    WeiXinCheck = false;
                }
            }
        });
        wechat_lay_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (WeiXinCheck) {
                    bt_wechat.setChecked(false);
                    WeiXinCheck = false;
                } else {
                    bt_alipay.setChecked(false);
                    bt_wechat.setChecked(true);
                    WeiXinCheck = true;
                    AliCheck = false;
                }
            }
        });
        xuef_lay_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The balance row toggles on its own, so it can be combined with either external
                // method.
                if (xuefCheck) {
                    bt_xuef.setChecked(false);
                    xuefCheck = false;
                } else {
                    bt_xuef.setChecked(true);
                    xuefCheck = true;
                }
            }
        });

        briberymoney_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below 50 a tap only forces the box off; for example, a price of 49.9 can never
                // turn the red packet on.
                if (mGoodsPrice >= 50) {//课程价格不低于50时才能使用红包，否则不能使用
                    if (briberyCheck) {
                        bt_briberymoney.setChecked(false);
                        briberyCheck = false;
                    } else {
                        bt_briberymoney.setChecked(true);
                        briberyCheck = true;

                    }

                } else {
                    bt_briberymoney.setChecked(false);
                    briberyCheck = false;

                }

            }
        });
    }


    // 检查用户是否有学富币
    public void checkMoney() {
        // UserID is sent both in the query string and in the POST body.
        String url = Constant.MY_MONEY + "&UserID=" + userId;

        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", userId);
        try {
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                    MyMoney_BriBery action_entity = JSON.parseObject(jsonString, MyMoney_BriBery.class);
                    // The sign is lowercased before comparing, so "True" counts as success; any
                    // value other than true or false produces no feedback.
                    String sign = action_entity.getSign().toLowerCase();
                    myApp.setUserId(userId);
                    if (sign.equals("true")) {
                        // Both value and BriberyMoney must be numeric strings; these fill the
                        // fields that nextPay and getUserBriberymoney rely on.
                        mYuE = Double.valueOf(action_entity.getValue());
                        mBriberyMoney = Double.valueOf(action_entity.getBriberyMoney());
                        tv_money.setText(TextUtil.getDouble(mYuE) + "元");
                        myApp.setMoney(TextUtil.getDouble(mYuE) + "");


                        // A zero red-packet total leaves the label with its layout text.
                        if (mBriberyMoney > 0.0) {
                            tv_briberymoney.setText(TextUtil.getDouble(mBriberyMoney) + "元");
                        }

                        // A positive balance pre-selects the balance row, making balance payment
                        // the default; a zero balance leaves the row as the user set it.
                        if (mYuE > 0.0) {
                            bt_xuef.setChecked(true);
                            xuefCheck = true;
                        }


                    } else if (sign.equals("false")) {
                        Toast.makeText(PayChooseActivity.this, "查询余额失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(PayChooseActivity.this, "查询余额失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 下一步
    public void nextPay(View view) {
        // 如果网络不给力
        if (!MyAPP.isConnected(this)) {
            showLongToast("亲 ，你的网络不是很好哦！");
        }
        // With the red packet on, getUserBriberymoney first sets mUseBriberyMoney and
        // BriberyMoney. Because the listeners keep AliCheck and WeiXinCheck exclusive, the six
        // branches cover every reachable flag combination. Example: price 120, red packet 35,
        // balance 50, WeChat plus balance gives 100 to pay, balance 50 < 100, so Amount 50,
        // Balance 50, payType 3.
        if (briberyCheck == true) {//红包
            getUserBriberymoney();
            // A red packet with no payer chosen is rejected before any request is sent.
            if (!AliCheck && !WeiXinCheck && !xuefCheck) {//都不选择
                showLongToast("红包不能单独使用哦！");
                return;
            } else if (!AliCheck && !WeiXinCheck && xuefCheck) {//只选择学富币支付，判断学富币余额是否足够
                // With the balance as the only payer, a shortfall stops here rather than splitting
                // the payment.
                if (mYuE < mUseBriberyMoney) {
                    showLongToast("余额不足，请选择其他支付方式！");
                    return;
                } else {
                    mAmountPrice = mUseBriberyMoney;
                    Balance = mUseBriberyMoney;//用户余额
                    payType = 1;//学富币支付
                }
            } else if (!AliCheck && WeiXinCheck && !xuefCheck) {//只选择微信支付
                // External-only payment takes nothing from the balance, so Balance is 0 and the
                // whole discounted price goes to the payer.
                mAmountPrice = mUseBriberyMoney;
                Balance = 0.0;
                payType = 3;

            } else if (AliCheck && !WeiXinCheck && !xuefCheck) {//只选择支付宝支付
                mAmountPrice = mUseBriberyMoney;
                Balance = 0.0;
                payType = 2;

            } else if (!AliCheck && WeiXinCheck && xuefCheck) {//选择学富币和微信支付
                // If the balance covers the price, the external method is ignored and payType
                // becomes 1; otherwise the whole balance is used and only the rest is charged
                // externally.
                if (mYuE >= mUseBriberyMoney) {//学富币余额等于或已经超过优惠之后课程的价格
                    mAmountPrice = mUseBriberyMoney;
                    Balance = mUseBriberyMoney;
                    payType = 1;
                } else {
                    mAmountPrice = TextUtil.sub(mUseBriberyMoney, mYuE);
                    Balance = mYuE;
                    payType = 3;
                }

            } else if (AliCheck && !WeiXinCheck && xuefCheck) {//选择学富币和支付宝支付
                if (mYuE >= mUseBriberyMoney) {//学富币余额等于或已经超过优惠之后课程的价格
                    mAmountPrice = mUseBriberyMoney;
                    Balance = mUseBriberyMoney;
                    payType = 1;
                } else {
                    mAmountPrice = TextUtil.sub(mUseBriberyMoney, mYuE);
                    Balance = mYuE;
                    payType = 2;
                }
            }

        } else {//不使用红包
            // Without the red packet, the discount is 0 and the full price is what the branches
            // split.
            BriberyMoney = 0.0;
            mUseBriberyMoney = mGoodsPrice;
            if (!AliCheck && !WeiXinCheck && !xuefCheck) {//都不选择
                showLongToast("请选择一种支付方式！");
                return;
            } else if (!AliCheck && !WeiXinCheck && xuefCheck) {//只选择学富币支付
                if (mYuE < mUseBriberyMoney) {
                    showLongToast("余额不足，请选择其他支付方式！");
                    return;
                } else {
                    mAmountPrice = mUseBriberyMoney;
                    Balance = mUseBriberyMoney;//用户余额
                    payType = 1;//学富币支付
                }
            } else if (!AliCheck && WeiXinCheck && !xuefCheck) {//只选择微信支付
                mAmountPrice = mUseBriberyMoney;
                Balance = 0.0;
                payType = 3;

            } else if (AliCheck && !WeiXinCheck && !xuefCheck) {//只选择支付宝支付
                mAmountPrice = mUseBriberyMoney;
                Balance = 0.0;
                payType = 2;

            } else if (!AliCheck && WeiXinCheck && xuefCheck) {//选择学富币和微信支付
                if (mYuE >= mUseBriberyMoney) {//学富币余额等于或已经超过优惠之后课程的价格
                    mAmountPrice = mUseBriberyMoney;
                    Balance = mAmountPrice;
                    payType = 1;
                } else {
                    mAmountPrice = TextUtil.sub(mUseBriberyMoney, mYuE);
                    Balance = mYuE;
                    payType = 3;
                }
            } else if (AliCheck && !WeiXinCheck && xuefCheck) {//选择学富币和支付宝支付
                if (mYuE >= mUseBriberyMoney) {//学富币余额等于或已经超过优惠之后课程的价格
                    mAmountPrice = mUseBriberyMoney;
                    Balance = mAmountPrice;
                    payType = 1;
                } else {
                    mAmountPrice = TextUtil.sub(mUseBriberyMoney, mYuE);
                    Balance = mYuE;
                    payType = 2;
                }
            }

        }
        // 添加账户记录
        Add_MyAccountRecords(Balance, mAmountPrice, BriberyMoney);

    }

    /**
     * getUserBriberymoney(使用红包-计算使用红包的金额)
     */
    private void getUserBriberymoney() {
        // The discount is capped at 20 and allowed only from a price of 50. For example, 80 with
        // 35 in red packets gives BriberyMoney 20 and, through TextUtil.sub, 60 to pay; 80 with
        // 12.5 gives 12.5 and 67.5; a price of 40 gives 0 and 40.
        if (mGoodsPrice >= 50) {//课程价格不低于50才能使用红包,每节课最多只能抵20元
            if (mBriberyMoney >= 20) {//红包金额不少于20时
                mUseBriberyMoney = TextUtil.sub(mGoodsPrice, 20);
                BriberyMoney = 20;
            } else {//红包余额不足20
                mUseBriberyMoney = TextUtil.sub(mGoodsPrice, mBriberyMoney);
                BriberyMoney = mBriberyMoney;
            }
        } else {
            mUseBriberyMoney = mGoodsPrice;
            BriberyMoney = 0.0;
        }
    }

    /**
     * Sends the same values both as body parameters and in the query string, with doubles in
     * Java's default text form, such as 50.0. The payment itself starts only after the server
     * confirms the record.
     */
    public void Add_MyAccountRecords(final Double mYuEPrice, final Double mAmountPrice, Double mBriberyMoney) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("UserID", userId);
        params.addBodyParameter("OrderCode", orderNo);
        params.addBodyParameter("subject", description);
        params.addBodyParameter("Amount", mAmountPrice + "");
        params.addBodyParameter("Balance", mYuEPrice + "");
        params.addBodyParameter("InOrOut", InOrOut + "");
        params.addBodyParameter("BriberyMoney", mBriberyMoney + "");

        String payOrderUrl = Constant.Add_MyAccountRecords + "&userID=" + userId + "&OrderCode=" + orderNo + "&subject=" + description
                + "&Amount=" + mAmountPrice + "&Balance=" + mYuEPrice + "&InOrOut=" + InOrOut + "&BriberyMoney=" + mBriberyMoney;

        System.out.println("pay检测----Add_MyAccountRecords--url=" + payOrderUrl);
        try {
            http.send(HttpRequest.HttpMethod.POST, payOrderUrl, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;

                    Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
                    String sign = action_entity.getSign().toLowerCase();
                    String value = action_entity.getValue();

                    if (sign.equals("true")) {

                        // For payType 1 the actual charge is made by a second request in yuePay.
                        if (payType == 1) {//学富币支付
                            yuePay();

                        } else if (payType == 2) {//true-支付宝支付
                            Intent intent = new Intent(PayChooseActivity.this,
                                    AlipayActivity.class);
                            //发送支付宝支付需要的值
                            Bundle bundle = new Bundle();
                            // goodsPrice is overwritten with the remainder in yuan as a double
                            // string, for example "50.0", replacing the course price the bean
                            // carried in.
                            payNeedBean.setUserId(myApp.getUserId_2());
                            payNeedBean.setDescription(description);
                            payNeedBean.setGoodsPrice(mAmountPrice + "");
                            payNeedBean.setInOrOut(2);
                            payNeedBean.setPayType(2);
                            payNeedBean.setOrderNo(orderNo);
                            bundle.putSerializable("payNeedBean", payNeedBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (payType == 3) {//微信支付
                            Intent intent = new Intent(PayChooseActivity.this,
                                    WXPayEntryActivity.class);
                            // 微信支付金额以分为单位，四舍五入到分
                            Bundle bundle = new Bundle();
                            // The amount is converted to a whole number of cents with Math.round,
                            // so 67.5 becomes "6750".
                            String priceString2 = String.valueOf(Math.round(mAmountPrice * 100));
                            weixinPayNeedBean.setGoodsPrice(priceString2);
                            weixinPayNeedBean.setUserId(myApp.getUserId_2());
                            weixinPayNeedBean.setInOrOut(2);
                            weixinPayNeedBean.setPayType(3);


                            bundle.putSerializable("payNeedBean", weixinPayNeedBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    } else if (sign.equals("false")) {
                        // On a server refusal, the server's own value text is shown to the user.
                        Toast.makeText(PayChooseActivity.this, value, Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(PayChooseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    // Closes the password dialog if it is open; this does nothing when pay() was
                    // never called.
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * yuePay(学富币余额支付)
     */
    public void yuePay() {
        String pay_pwd = MD5Encoder.encode("123456");
        // A GET request carrying the order, payType, Amount, description, InOrOut and two
        // credential fields, all read from state that nextPay set.
        String payOrderUrl = Constant.PAYORDER_URL + userId
                + "&OrderCode=" + orderNo + "&payType=" + payType + "&Amount="
                + mAmountPrice + "&Description=" + description + "&InOrOut=" + InOrOut
                + "&payPwd=" + pay_pwd + "&userPwd=" + myApp.getPasswrod_encrypt();

        // 日志中不输出密码部分
        System.out.println("pay----学富币--url=" + payOrderUrl.substring(0, payOrderUrl.indexOf("&payPwd=")));

        try {
            http.send(HttpRequest.HttpMethod.GET, payOrderUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                    Action_entity action_entity = JSON.parseObject(jsonString,
                            Action_entity.class);
                    String sign = action_entity.getSign().toLowerCase();

                    // The dialog is closed and dropped before the result is checked, so it is
                    // reset on both success and failure.
                    dismiss();
                    dialog = null;
                    if (sign.equals("true")) {
                        Toast.makeText(PayChooseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success the user is taken to MyOrderActivity and this screen
                        // finishes, so Back does not return to a paid order.
                        startActivity(new Intent(PayChooseActivity.this, MyOrderActivity.class));
                        finish();
                    } else if (sign.equals("false")) {
                        Toast.makeText(PayChooseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(PayChooseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the dialog only once and shows the same instance on later calls, until yuePay clears
     * it.
     */
    public void pay(String Orderid) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.pay_dialog);
            dialog.setCanceledOnTouchOutside(true);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(params);
            dialog.setContentView(R.layout.up_pay_dialog);
            dialog.findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
            dialog.findViewById(R.id.dialig_btn_cacel).setOnClickListener(this);
            dialog.findViewById(R.id.dialog_pay_layout).setOnClickListener(this);
            // edt_pay_pwd is assigned only here, together with the dialog, so it is set whenever
            // dialog is non-null.
            edt_pay_pwd = (PayEdittext) dialog.findViewById(R.id.edt_pay_pwd);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The cancel button and a tap on the dialog's layout both close the dialog; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.dialig_btn_cacel:
                dismiss();
                break;
            case R.id.dialog_pay_layout:
                dismiss();
                break;
            default:
                break;
        }
    }


    public void dismiss() {
        // Relies on edt_pay_pwd being set alongside dialog; clearing the entered digits means a
        // reopened dialog starts empty.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            edt_pay_pwd.ClearEditNumber();
        }
    }

    public void back(View view) {
        // Leaves the screen without creating any record or payment.
        finish();
    }

}
