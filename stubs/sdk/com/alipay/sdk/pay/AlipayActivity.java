// Stand-in for the Alipay payment screen com.alipay.sdk.pay.AlipayActivity (Alipay pay, billing,
// not rebuilt). Callers start it with the Serializable extra "payNeedBean" (goodsPrice in yuan,
// orderNo, description, inOrOut 2 order / 1 recharge). There is no Alipay to pay through: the
// payment answers resultStatus, "4000" (failed), so it tells the user the payment failed and
// closes. Only on "9000" (paid) does it open MyOrderActivity (inOrOut 2) or MyMoneyActivity with
// refresh (inOrOut 1), as WXPayEntryActivity does.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valdarel.student.activity.MyMoneyActivity;
import com.valdarel.student.activity.MyOrderActivity;
import com.valdarel.student.entity.PayNeedBean;

public class AlipayActivity extends Activity {

	/**
	 * The Alipay result status of every payment. It stays "4000" (unpaid): no main code sets it;
	 * only a test may set it to "9000" to stand for a completed payment.
	 */
	public static volatile String resultStatus = "4000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Object bean = extras != null ? extras.getSerializable("payNeedBean") : null;
		// 没有支付信息，无法支付
		if (!(bean instanceof PayNeedBean)) {
			finish();
			return;
		}
		PayNeedBean payNeedBean = (PayNeedBean) bean;
		if ("9000".equals(resultStatus)) {
			Toast.makeText(this, "支付成功！", Toast.LENGTH_LONG).show();
			Intent intent = null;
			if (payNeedBean.getInOrOut() == 1) {
				intent = new Intent(this, MyMoneyActivity.class);
				intent.putExtra("refresh", true);
			} else if (payNeedBean.getInOrOut() == 2) {
				intent = new Intent(this, MyOrderActivity.class);
			}
			if (intent != null) {
				startActivity(intent);
			}
		} else {
			Toast.makeText(this, "支付失败！", Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
