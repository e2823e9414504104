/*
 * Issues the personal-center HTTP calls (fetch user details, edit user info, upload a picture)
 * through the shared mHttpUtils and reports results to the caller's Handler. Every success
 * callback parses the JSON into Action_entity and turns its signIOS into msg.what: 0 and 1 become
 * the method's failure and success constants, and any other value is passed through unchanged. A
 * network failure only logs, dismisses the caller's dialog and shows a toast, so the handler gets
 * no message in that case.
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

public class PersonalCenterController extends BaseController {

	protected static final String TAG = PersonalCenterController.class.getSimpleName();

	/**
	 * 获取用户信息
	 * 
	 * @param mDialog
	 * @param handler
	 * @param params
	 */
	public static void getUserInfo(final Dialog mDialog, final Handler handler,
			RequestParams params) {

		// The request is posted with the caller's params to the user-details endpoint; the mDialog
		// passed in must be non-null because the failure path dismisses it.
		mHttpUtils.send(HttpRequest.HttpMethod.POST, Constant.GETUSERDETAILS, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String message) {
						LogUtils.e(TAG, message);
						mDialog.dismiss();
						Toast.makeText(MyAPP.mApplicationContext,
								R.string.net_exception, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						LogUtils.e(TAG, json);
						Action_entity action_entity = JSON.parseObject(json,
								Action_entity.class);
						int signIOS = action_entity.getSignIOS();
						Message msg = new Message();
						// The raw JSON travels in msg.obj so the handler can parse the full user
						// record itself.
						msg.obj = json;
						// Preset to the raw signIOS so that a value other than 0 or 1, for example
						// 2, reaches the handler as msg.what 2.
						msg.what = signIOS;
						switch (signIOS) {
						case 0:
							msg.what = Constant.USER_DATA_FAILURE;
							break;
						case 1:
							msg.what = Constant.USER_DATA_SUCCESS;
							break;
						}
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * 修改用户信息
	 * 
	 * @param mDialog
	 * @param handler
	 * @param url
	 */
	public static void editUserInfo(final Dialog mDialog,
			final Handler handler, final String url) {

		// The url is expected to already contain the query parameters for the edit.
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
				// Unlike the other callbacks, this one puts the request url in msg.obj rather than
				// the response JSON.
				msg.obj = url;
				msg.what = signIOS;
				switch (signIOS) {
				case 0:
					msg.what = Constant.EDIT_DATA_FAILURE;
					break;
				case 1:
					msg.what = Constant.EDIT_DATA_SUCCESS;
					break;
				}
				handler.sendMessage(msg);

			}
		});

	}
	
	/**
	 * 上传图片
	 * @param mDialog
	 * @param handler
	 * @param params
	 */
	public static void uploadPicture(final Dialog mDialog,
			final Handler handler, RequestParams params) {
		
		// A GET to the upload endpoint with the caller's params.
		mHttpUtils.send(HttpRequest.HttpMethod.GET,
				Constant.UPLOAD,
				params, new RequestCallBack<String>() {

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
				msg.what = signIOS;
				switch (signIOS) {
				case 0:
					// It uses the same EDIT_DATA result codes as editUserInfo, so a handler
					// serving both cannot tell them apart by msg.what, only by msg.obj, which
					// holds the JSON here and the url there.
					msg.what = Constant.EDIT_DATA_FAILURE;
					break;
				case 1:
					msg.what = Constant.EDIT_DATA_SUCCESS;
					break;
				}
				handler.sendMessage(msg);

			}
		});

	}
}
