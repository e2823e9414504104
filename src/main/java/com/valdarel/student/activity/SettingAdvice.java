/*
 * Collects feedback text and a contact value and sends them with a GET request, tagged with the
 * user id held on the application object. onCreate reads the user id once and warns when it is
 * empty or the text "null". advice repeats that check and requires non-empty feedback before
 * sending. A reply whose sign is true thanks the user and opens MainActivity with fragmentId 4. A
 * false sign or a network failure shows an error toast.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;

@SuppressLint("DefaultLocale")
public class SettingAdvice extends BaseActivity {
	private EditText advice;
	private EditText phone;
	private String adviceString;
	private String adviceContact;
	private MyAPP myApp;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_advice);
		myApp=(MyAPP) getApplication();
		// Read once here, so advice uses the id as it was when the screen opened.
		userId=myApp.getUserId_2();
		System.out.println("userId"+userId);
		// The text "null" counts as no user, the same as an empty id.
		if(TextUtils.isEmpty(userId) || userId.equals("null")){
			Toast.makeText(this, "请先登录", 1).show();
		}
		
		advice=(EditText) findViewById(R.id.advice);
		phone=(EditText) findViewById(R.id.phone);

	}	
	
	public void advice(View view){
		adviceString=advice.getText().toString();
		adviceContact=phone.getText().toString();
		// Checked again because onCreate only warns and leaves the screen open.
		if(TextUtils.isEmpty(userId) || userId.equals("null")){
			Toast.makeText(this, "请先登录", 0).show();
			return;
		}
		// Only the feedback text is required; an empty contact is still sent.
		if(TextUtils.isEmpty(adviceString)){
			Toast.makeText(this, "请输入您宝贵的意见", 0).show();
		}else{
			//上传
			String url=Constant.ADVICE+userId+"&ComplainContent="+Uri.encode(adviceString)+"by"+Uri.encode(adviceContact);
			System.out.println("意见反馈---"+url);
			// The URL built above joins the Uri-encoded feedback and contact with "by" in
			// ComplainContent: feedback "slow" and contact "123" give ComplainContent=slowby123.
			try {
				HttpUtils http=new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>(){

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString=responseInfo.result;
						System.out.println(jsonString);
						Action_entity action_entity=JSON.parseObject(jsonString, Action_entity.class);
						System.out.println(action_entity);
						String sign=action_entity.getSign().toLowerCase();
						// The sign is lowercased, so "True" also counts; signs other than true or
						// false get no response.
						if (sign.equals("true")) {//提交成功
							Toast.makeText(SettingAdvice.this, "感谢您提出的宝贵意见，我们会尽快解决！", 0).show();
							Intent intent=new Intent(SettingAdvice.this, MainActivity.class);	
							intent.putExtra("fragmentId",4);
							startActivity(intent);
							finish();
						}else if (sign.equals("false")) {//提交失败
							Toast.makeText(SettingAdvice.this, "提交失败，请检查网络", 0).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network errors show the same message as a false sign, and the screen
						// stays open for another try.
						Toast.makeText(SettingAdvice.this, "提交失败，请检查网络", 0).show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Leaves without sending, back to MainActivity with fragmentId 4.
	 */
	public void back(View view){
		Intent intent=new Intent(SettingAdvice.this, MainActivity.class);	
		intent.putExtra("fragmentId",4);
		startActivity(intent);
		finish();
	}
}
