/*
 * Fetches a teacher's home-page data from the url it is given and reports the outcome to a
 * Handler. Unlike the other controllers, a network failure also sends a message, so the handler
 * hears back on every completed request.
 */
package com.valdarel.student.controller;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.utils.LogUtils;

public class TeacherHomeController extends BaseController {

	protected static final String TAG = TeacherHomeController.class
			.getSimpleName();

	/**
	 * 获取老师主页面信息
	 * @param handler
	 * @param url
	 */
	public static void getTeacherInfo(final Handler handler, final String url) {
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				LogUtils.e(TAG, message);
				Message msg = new Message();
				// On failure msg.obj holds the request url, while on success it holds the JSON, so
				// the handler must check msg.what before reading obj.
				msg.obj = url;
				msg.what = Constant.TEACHER_HOME_INFO_FAILURE;
				handler.sendMessage(msg);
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
				// A signIOS other than 0 or 1 is sent through as the raw value instead of a
				// success or failure code.
				msg.what = signIOS;
				switch (signIOS) {
				case 0:
					msg.what = Constant.TEACHER_HOME_INFO_FAILURE;
					break;
				case 1:
					msg.what = Constant.TEACHER_HOME_INFO_SUCCESS;
					break;
				}
				handler.sendMessage(msg);
			}
		});
	}
}
