/*
 * Drives the sign-up screen in two phone-number-keyed steps: registerCheck asks the server for an
 * SMS code, and register checks the form and then creates the account. Both build a GET URL, send
 * it with HttpUtils, parse the JSON reply into Action_entity and branch on its sign. The two steps
 * share register_check, which holds the code the server sent back and is later compared with what
 * the user typed, so registerCheck must succeed first. After a successful sign-up the user's
 * details are stored on MyAPP and MainActivity opens in place of this screen.
 */
package com.valdarel.student.init_activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.BaseActivity;
import com.valdarel.student.activity.WebViewActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.utils.SkipActivityUtil;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.utils.Timer;

@SuppressLint("DefaultLocale")
public class RegisterAcitivity extends BaseActivity {
	private EditText edt_register_number;
	private EditText edt_register_check, edt_register_pwd;
	private EditText edt_invite;
	/**
	 * Set first by TextUtil.getCheck() and then replaced by the server's value in registerCheck;
	 * stays null until registerCheck passes its checks, so register() rejects any code typed
	 * before then.
	 */
	private String register_check;
	/**
	 * Recreated on every registerCheck call but only started once the server confirms the SMS was
	 * sent.
	 */
	private Timer mTimer;
	private Button resend_code_button;
	private TextView tv_proctol;
	private MyAPP myApp;
	/**
	 * One bundle is reused for both launches, so each launch overwrites its skip_flag before
	 * starting the next screen.
	 */
	private Bundle mBundle;
	private String password;
	private String passwordcon;
	private int fragmentId=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		myApp = (MyAPP) getApplication();
		mBundle =new Bundle();
		// Defaults to 0 when the launching intent has no fragmentId extra.
		fragmentId=getIntent().getIntExtra("fragmentId", 0);
		initView();
	}

	private void initView() {
		edt_register_number = (EditText) findViewById(R.id.edt_register_number);
		edt_register_check = (EditText) findViewById(R.id.edt_register_check);
		edt_register_pwd = (EditText) findViewById(R.id.edt_register_pwd);
		edt_invite = (EditText) findViewById(R.id.edt_invite);
		resend_code_button = (Button) findViewById(R.id.resend_code_button);
		// Enables the get-code button only at an exact length of 11 characters: a 10- or
		// 12-character entry leaves it disabled and grey, and 11 turns it blue.
		edt_register_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 11) {
					resend_code_button.setEnabled(true);
					resend_code_button.setBackgroundColor(getResources()
							.getColor(R.color.blue));
				} else {
					resend_code_button.setEnabled(false);
					resend_code_button.setBackgroundColor(getResources()
							.getColor(R.color.graylay));
				}
			}
		});
		tv_proctol = (TextView) findViewById(R.id.textView_show);
		tv_proctol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tells WebViewActivity it was opened from the sign-up screen.
				mBundle.putString("skip_flag","from_register");
				SkipActivityUtil.startIntent(RegisterAcitivity.this,WebViewActivity.class,mBundle);
			}
		});
	}

	/*
	 * 获取手机验证码按钮事件
	 */

	public void registerCheck(View view) {
		// Total of 60 * 1000 = 60000 ms with a step of 1 * 1000 = 1000 ms, bound to the get-code
		// button.
		mTimer = new Timer(this, resend_code_button, 60 * 1000, 1 * 1000);
		String number = edt_register_number.getText().toString();
		// Checks run in order and stop at the first failure: empty, then mobile format, then
		// network; the request is sent only when all three pass.
		if (TextUtils.isEmpty(number)) {
			edt_register_number.setError("手机号不能为空！");
			edt_register_number.requestFocus();
		} else if (!TextUtil.isMobileNO(number)) {
			edt_register_number.setError("请输入11位有效手机号码！");
			edt_register_number.requestFocus();
		} else if (!MyAPP.isConnected(getApplicationContext())) {
			Toast.makeText(this, "亲，请打开网络连接", Toast.LENGTH_LONG).show();
		} else {
			register_check = TextUtil.getCheck();
			// The number is appended as-is, and SMS_Type=1 selects the registration message type.
			String url = Constant.MESSSAGE_REGISTER_GET+"&mobile="+number+"&"+"SMS_Type=1";
			try {
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String jsonString = responseInfo.result;
								Action_entity action_entity = JSON
										.parseObject(
												jsonString,Action_entity.class);
								// Lowercasing lets "TRUE" or "True" match as well; a sign other
								// than true or false shows nothing.
								String sign = action_entity.getSign()
										.toLowerCase();
								// Replaced on both outcomes, so on failure a non-empty value is
								// shown as the error text instead of msg.
								register_check=action_entity.getValue();
								String msg = action_entity.getMsg();
								if (sign.equals("true")) {
									mTimer.start();
									showShortToast("发送成功，请查看验证码");
								} else if (sign.equals("false")) {
									if(!TextUtils.isEmpty(register_check)){
										showShortToast(register_check);
									}else{
										showShortToast(msg);
									}
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// No toast is shown when the failure carries a null message.
								if (msg != null) {
									showShortToast("请重新获取验证码");
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 注册事件
	 */
	public void register(View view) {
		String number = edt_register_number.getText().toString();
		String check_num = edt_register_check.getText().toString();
		String pwdString = edt_register_pwd.getText().toString();
		String invite = edt_invite.getText().toString();
		// Hashed before validation, so the untrimmed text is what gets hashed and sent.
		password = MD5Encoder.encode(pwdString);
		// Length is measured on trimmed text, so " abc123 " counts as 6 even though the untrimmed
		// string is hashed.
		int pwd_length = edt_register_pwd.getText().toString().trim().length();
		if (TextUtils.isEmpty(number)) {
			edt_register_number.setError("请正确输入手机号！");
			edt_register_number.requestFocus();
		} else if (TextUtils.isEmpty(check_num)) {
			edt_register_check.setError("请输入验证码！");
			edt_register_check.requestFocus();
		} else if(!check_num.equals(register_check)){
			edt_register_check.setError("请正确输入验证码！");
			edt_register_check.requestFocus();
		}else if (TextUtils.isEmpty(pwdString)) {
			edt_register_pwd.setError("请输入密码！");
			edt_register_pwd.requestFocus();
		}  else if (pwd_length<6||pwd_length>16) {
			  Toast.makeText(this, "亲，密码长度是 6-16位数字或者字母哦！",
				  Toast.LENGTH_SHORT).show();
		}else if(!TextUtil.isPassWord(pwdString)){
			Toast.makeText(this, "亲，密码长度是 6-16位数字或者字母哦！",
					Toast.LENGTH_SHORT).show();
		}else {
			// The hash is stored on MyAPP before the request is sent, so it is set even if sign-up
			// fails.
			myApp.setPasswrod_encrypt(password);
			String getUrl = Constant.REGISTER_GET;
			// The number is appended straight after REGISTER_GET and again as Mobile; an empty
			// invite still sends Recommended= with no value.
			String url = getUrl + number + "&"+ "PassWord=" + password + "&" + "Mobile="
					+ number + "&"+ "UserType=1"+ "&Recommended=" + invite;
			try {
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String jsonString = responseInfo.result;
								Action_entity action_entity = JSON
										.parseObject(
												jsonString,Action_entity.class);
								String sign = action_entity.getSign()
										.toLowerCase();
								String value = action_entity.getValue();
								String msg = action_entity.getMsg();
								if (sign.equals("true")) {
									showShortCenterToast("注册成功");
									myApp.set_login_flag(true);
									// 注册成功后跳转
									String [] strAccname = value.trim().split(",");
									String userId = strAccname[0];
									String nickName = strAccname[1];
									myApp.setUserId(userId);
									myApp.setUserMobileNo(number);
									myApp.setUserNickName(nickName);
									myApp.setLoginName(nickName);
									// MainActivity receives from_active as its skip flag, and
									// finish() removes this screen so Back does not return to it.
									mBundle.putString("skip_flag","from_active");
									SkipActivityUtil.startIntent(RegisterAcitivity.this,MainActivity.class,mBundle);
									finish();
								} else if (sign.equals("false")) {
									Toast.makeText(RegisterAcitivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(RegisterAcitivity.this,
										"亲，请重新注册或检查网络",
										Toast.LENGTH_SHORT).show();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
		}
	}

	/**
	 * Bound from the layout; closes the screen without sending anything.
	 */
	public void back(View view) {
		finish();
	}

}
