/*
 * Posts the given request parameters to the account endpoint and turns the reply into a Message
 * for the caller's Handler. The network call is asynchronous. On failure the callback logs the
 * error, closes the passed dialog and shows a network-error toast. On success it parses the JSON,
 * maps its status flag to a result code and hands the raw JSON string to the handler. The dialog
 * is dismissed only on failure.
 */
package com.valdarel.student.controller;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;

public class TransactionDetailsController extends BaseController{
	protected static final String TAG = TransactionDetailsController.class.getSimpleName();
	public static void getTransactionDetailsInfo(final Dialog mDialog,final Handler handler,RequestParams rp){
		mHttpUtils.send(HttpRequest.HttpMethod.POST, Constant.GetMyAccount, rp,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e(TAG, arg1);
						mDialog.dismiss();
						Toast.makeText(MyAPP.mApplicationContext,
								R.string.net_exception, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						final String jsonstr = responseInfo.result;
						LogUtils.e(TAG,jsonstr);
						Action_entity mAction = JSON.parseObject(jsonstr,Action_entity.class);
						final int signIOS = mAction.getSignIOS();
						Message msg = new Message();
						msg.obj = jsonstr;
						msg.what = signIOS;
						// Status 0 becomes the failure code and 1 the success code; any other
						// value, such as 2, stays in msg.what unchanged.
						switch (signIOS) {
						case 0:
							msg.what = Constant.TRANSACTION_DETAILS_FAILURE;
						      break;
					    case 1:
					    	msg.what = Constant.TRANSACTION_DETAILS_SUCCESS;
						     break;
						}
						handler.sendMessage(msg);
					}
		});
	}

}
