/*
 * Shows the settings screen: it displays the installed version name, asks a server for the latest
 * version code, and sends button taps to other screens. onCreate fills the version label and, when
 * online, starts the version request. The request's callback stores the server version, download
 * URL and message in fields, then sets versionChecked. install reads those fields. Until
 * versionChecked is true it re-requests and returns; after that it compares the server and local
 * codes as integers and can start UpdateService. exit resets login data on MyAPP before going back
 * to MainActivity.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.valdarel.student.init_activity.SettingPwdActivity;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.service.UpdateService;

@SuppressLint("DefaultLocale")
public class Setting extends BaseActivity {
	private TextView tv_callphone;
	private ImageView imv_red;
	private TextView tv_apk;
	private String version;
	/**
	 * Default server version used until a response arrives; with "1", no update is offered unless
	 * the local version code is below 1.
	 */
	String serviceversion="1";
	String localversion=null;
	String apkurl=null;
	String Message=null;
	/**
	 * Set at the end of the success callback, even when the sign is not true; install will not
	 * compare versions before this is set.
	 */
	boolean versionChecked=false;
	private MyAPP myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		myApp=(MyAPP) getApplication();
		tv_callphone=(TextView) findViewById(R.id.tv_callphone);
		imv_red=(ImageView) findViewById(R.id.imv_red);
		tv_apk=(TextView) findViewById(R.id.tv_apk);
		// getVersionName fills version; if it throws, the label shows the text null.
		try {
			getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_apk.setText("当前版本号："+version);
		
		// Offline, no request is sent, so versionChecked stays false until install asks again.
		if (MyAPP.isConnected(this)) {
			getServiceVersion();
		}
		
	}

	// 返回本地版本号
	public String getlocalVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// Uses the integer versionCode so it can be compared with the server value; if the
			// lookup fails, the previous value, null at first, is returned.
			localversion=String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localversion;
	}
	
	public String getServiceVersion(){
		String url=Constant.GetVersion;
		System.out.println("当前版本号：\n"+url);
		try {
			HttpUtils http=new HttpUtils();
			// The request runs asynchronously, so this method returns serviceversion as it stands
			// before the callback runs.
			http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>(){
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString=responseInfo.result;
					System.out.println(jsonString);
					Action_entity action_entity=JSON.parseObject(jsonString, Action_entity.class);
					System.out.println(action_entity);
					String sign=action_entity.getSign().toLowerCase();
					String value=action_entity.getValue();
					System.out.println("版本信息value"+value);
					if (sign.equals("true")) {
						// The value is split into three comma-separated parts:
						// "12,apk/a.apk,notes" gives version 12, URL Constant.IMG_URL+"apk/a.apk"
						// and message "notes"; the limit -1 keeps trailing empty parts.
						String [] strs=value.trim().split(",", -1);
						serviceversion=strs[0];//版本号
						apkurl=Constant.IMG_URL+strs[1];//下载地址
						Message=strs[2];
						// The red mark shows only when the server code is larger, e.g. 12 against
						// a local 11.
						if(Integer.parseInt(serviceversion)>Integer.parseInt(getlocalVersion())){
							imv_red.setVisibility(View.VISIBLE);
						}
					}
					versionChecked=true;
				}
				@Override
				public void onFailure(HttpException error, String msg) {
				}
				@Override
				public void onLoading(long total, long current,	boolean isUploading) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceversion;
	}

	/**
	 * Goes back to MainActivity with fragmentId 4 and closes this screen; the other navigation
	 * methods also start the next screen, then call finish.
	 */
	public void back(View view){
		Intent intent=new Intent(Setting.this, MainActivity.class);	
		intent.putExtra("fragmentId",4);
		startActivity(intent);
		finish();
	}
	public void resetpwd(View view){
		Intent intent=new Intent(Setting.this, SettingPwdActivity.class);	
		startActivity(intent);
		finish();
	}
	public void resetphone(View view){
		Intent intent=new Intent(Setting.this, CheckPhoneActivtiy.class);	
		startActivity(intent);
		finish();
	}
	public void advice(View view){
		Intent intent=new Intent(Setting.this, SettingAdvice.class);	
		startActivity(intent);
		finish();
	}
	public void install(View view){
		if(!MyAPP.isConnected(this)){
			Toast.makeText(this, "亲，请打开网络^_^", Toast.LENGTH_SHORT).show();
		}else {
			// A tap before any response arrives sends a new request and asks the user to try
			// again.
			if(!versionChecked){
				getServiceVersion();
				Toast.makeText(this, "正在获取版本信息，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			System.out.println("检查时getlocalVersion="+getlocalVersion()+",getServiceVersion="+serviceversion);
			// Both values must be decimal integer strings for parseInt.
			if(Integer.parseInt(serviceversion)>Integer.parseInt(getlocalVersion())){
				imv_red.setVisibility(View.VISIBLE);
				//有新版本，更新
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("检查到新版本");
				builder.setMessage(Message);
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download URL is stored on the shared application object before
						// UpdateService is started.
						myApp.setApkurl(apkurl);
						startService(new Intent(Setting.this, UpdateService.class));

					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();

			}else{
				// The red mark is hidden when the server code is equal or lower.
				imv_red.setVisibility(View.INVISIBLE);
				Toast.makeText(this, "已是最新版本", 1).show();
			}
		}
	}
	public void phone(View view){
		System.out.println("phone");
		String number=tv_callphone.getText().toString();
		// ACTION_DIAL opens the dialer with the number shown in tv_callphone and does not place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	public void exit(View view){
		Intent intent=new Intent(Setting.this, MainActivity.class);	
		// Logout only resets the login flag and header URL held by MyAPP; no request is sent.
		myApp.set_login_flag(false);
		myApp.setHeaderurl("");
		boolean login_flag=myApp.isLogin_flag();
		System.out.println("退出时login_flag"+login_flag);
		intent.putExtra("fragmentId",4);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Reads versionName, the display string, for the label only; version comparisons use
	 * getlocalVersion's versionCode.
	 */
	private String getVersionName() throws Exception {
		//获取包管理器
		PackageManager packageManager = getPackageManager();
		//获取包信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		version=packInfo.versionName;
		//返回版本名
		return version;
}
}
