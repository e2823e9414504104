/*
 * Starts a WeChat payment for the PayNeedBean carried in the launching intent, and handles the
 * payment result the WeChat SDK sends back. onCreate registers this activity as the SDK event
 * handler, checks the bean, and hands it to WXPay to submit the order. Later intents reach the
 * same handler through onNewIntent. onResp shows a toast for the outcome and, on success, opens a
 * money or order screen chosen by the bean's InOrOut value before closing.
 */
package com.valdarel.student.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valdarel.student.activity.BaseActivity;
import com.valdarel.student.activity.MyMoneyActivity;
import com.valdarel.student.activity.MyOrderActivity;
import com.valdarel.student.entity.PayNeedBean;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private WXPay wxPay;
    private PayNeedBean payNeedBean;
    private int InOrOut;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passes the launching intent to the SDK, which calls onReq or onResp if it carries a
        // WeChat callback.
        api.handleIntent(getIntent(), this);
        Bundle extras = this.getIntent().getExtras();
        Object bean = extras != null ? extras.getSerializable("payNeedBean") : null;
        // The instanceof test also rejects missing extras (null), so without a valid bean the
        // activity closes and no order is submitted.
        if (!(bean instanceof PayNeedBean)) {
            finish();
            return;
        }
        payNeedBean = (PayNeedBean) bean;
        // Kept so onResp can pick the screen to open after a successful payment: 1 opens
        // MyMoneyActivity, 2 opens MyOrderActivity.
        InOrOut = payNeedBean.getInOrOut();
        System.out.println("微信支付订单编号：" + payNeedBean.getOrderNo());
        wxPay = new WXPay(this);
        wxPay.setPayNeedBean(payNeedBean);
        wxPay.submitOrder();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // 5: pay-by-WeChat response type
        if (resp.getType() == 5) {
            String msg;
            Intent intent;
            // errCode 0 means success, -2 means the user cancelled, and -1 or any other code is
            // shown as a payment failure.
            switch (resp.errCode) {
                case 0:
                    msg = "支付成功！";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

                    intent = null;
                    if (InOrOut == 1) {
                        intent = new Intent(this, MyMoneyActivity.class);
                        intent.putExtra("refresh", true);
                    } else if (InOrOut == 2) {
                        intent = new Intent(this, MyOrderActivity.class);
                    }
                    startActivity(intent);
                    break;
                case -1:
                    msg = "支付失败！";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    break;
                case -2:
                    msg = "您取消了支付！";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    break;
                default:
                    msg = "支付失败！";
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    break;

            }
            // The activity closes after any payment response. Responses of other types leave it
            // open.
            finish();
        }

    }
}
