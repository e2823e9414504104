/*
 * Feedback form that sends the typed text, together with the user's stored mobile number, to the
 * server as a GET request. The user id is read once at creation and checked again on submit. A
 * loading dialog covers the request and is dismissed in both callbacks. The screen closes only
 * when the response's sign is "true".
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("DefaultLocale")
/**
 * 意见反馈
 */
public class SettingAdviceActivity extends BaseActivity {
	private EditText mAdvice;
	private String mUserId;
	/** 反馈意见 */
	private String mAdviceString;
	/** 联系方式 */
	private String mAdviceContact;
	private Dialog mDialog;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting_advice);
		initView();
		initData();

	}

	private void initData() {
		// Read only here, so advice() checks the login state as it was when the screen opened.
		mUserId = ((MyAPP) getApplication()).getUserId_2();
		// null before any login, "" after logging out
		if (TextUtils.isEmpty(mUserId) || mUserId.equals("null")) {
			Toast.makeText(this, "请先登录", 1).show();
		}
	}

	private void initView() {
		mAdvice = (EditText) findViewById(R.id.advice);
		updateView();
		setListener();
		
	}
	private void setListener() {
		
	}
	
	private void updateView() {
		
	}
	/**发送意见给服务器*/
	public void advice(View view){
		mAdviceString = mAdvice.getText().toString();
		// The contact comes from MyAPP and can be empty, in which case the message just ends with
		// an empty contact.
		mAdviceContact=MyAPP.getInstance().getUserMobileNo();
		if (TextUtils.isEmpty(mUserId) || mUserId.equals("null")) {
			Toast.makeText(this, "请先登录", 0).show();
			return;
		}
		if(TextUtils.isEmpty(mAdviceString)){
			Toast.makeText(this,"请输入您宝贵的意见", 0).show();
		}else{
			mDialog = DialogFactory.lodingDialog(this, R.string.submiting);
			// The message is the feedback text, then a fixed separator, then the contact number.
			String content = mAdviceString+"----联系方式："+mAdviceContact;
			// 参数值需编码，避免用户输入的特殊字符改变请求参数
			try {
				// UTF-8 must be supported by every Java platform, so this catch is not reached in
				// practice.
				content = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The user id is appended to Constant.ADVICE directly, and the encoded content goes in
			// the ComplainContent parameter.
			String url=Constant.ADVICE+mUserId+"&ComplainContent="+content;				
			System.out.println("意见反馈---"+url);
			try {
				HttpUtils http = new HttpUtils();		
				http.send(HttpRequest.HttpMethod.GET, url ,new RequestCallBack<String>(){

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
							// Dismissed before parsing, so the loading dialog closes even if the
							// response handling fails.
							mDialog.dismiss();
							String jsonString = responseInfo.result;
							LogUtils.e("反馈意见jsonString==", jsonString);
							Action_entity action_entity = JSON.parseObject(jsonString,Action_entity.class);
							// The sign is compared in lower case. Any value other than "true" or
							// "false" gives no message and keeps the screen open.
							String sign = action_entity.getSign().toLowerCase();
							if (sign.equals("true")) {
								Toast.makeText(SettingAdviceActivity.this, "感谢您提出的宝贵意见，我们会尽快解决！", 0).show();
								finish();
							}else if(sign.equals("false")){
								Toast.makeText(SettingAdviceActivity.this, "提交失败，请检查网络", 0).show();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
							// Shows the same fixed message for every request failure.
							Toast.makeText(SettingAdviceActivity.this, "不能输入特殊字符", 0).show();
							LogUtils.e("反馈意见msg==", msg);
						}			
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	public void back(View view) {
		finish();
	}
	

}
