/*
 * Sends a user's profile description to the edit endpoint as a GET query and reports the parsed
 * signIOS result to a Handler. Network failures dismiss the caller's dialog and show a toast
 * without messaging the handler.
 */
package com.valdarel.student.controller;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class UserDescriptionController extends BaseController {

	protected static final String TAG = UserDescriptionController.class
			.getSimpleName();

	/**
	 * 修改用户简介
	 * 
	 * @param mDialog
	 * @param handler
	 * @param params 用户ID和简介
	 */
	public static void getDescriptionInfo(final Dialog mDialog,
			final Handler handler, List<NameValuePair> params) {
		// The list's order matters: index 0 must hold the user ID and index 1 the description, and
		// a list with fewer than two entries throws IndexOutOfBoundsException.
		final String mUserId = params.get(0).getValue();
		final String mDescription = params.get(1).getValue();
		// Both values are percent-encoded so characters such as spaces or '&' in the description
		// (for example "a&b" becomes "a%26b") cannot break the query string; Constant.EDIT must
		// end where the user ID value starts.
		final String url = Constant.EDIT + Uri.encode(mUserId)
				+ "&profile=" + Uri.encode(mDescription);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				LogUtils.e(TAG, message);
				mDialog.dismiss();
				Toast.makeText(MyAPP.mApplicationContext,
						R.string.net_exception, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				LogUtils.e(TAG, json);
				Action_entity action_entity = JSON.parseObject(json,
						Action_entity.class);
				int signIOS = action_entity.getSignIOS();
				Message msg = new Message();
				msg.obj = json;
				// A signIOS other than 0 or 1 passes through unchanged as msg.what.
				msg.what = signIOS;
				switch (signIOS) {
				case 0:
					msg.what = Constant.USER_DESCRIPTION_FAILURE;
					break;
				case 1:
					msg.what = Constant.USER_DESCRIPTION_SUCCESS;
					break;
				}
				handler.sendMessage(msg);
			}
		});
	}
}
