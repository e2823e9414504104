/*
 * Settings screen that shows the installed version name and cache size and checks a server for a
 * newer version. It also clears the cache, opens the dialer, opens the password, phone and
 * feedback screens, and logs the user out. getServiceVersion fetches "version,apkPath,message"
 * asynchronously into fields. install later reads those fields, compares the server version with
 * the local versionCode as integers, and offers a dialog. The dialog's update button hands the APK
 * URL to MyAPP and starts UpdateService.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.CommonCustomDialog;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.init_activity.SettingPwdActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.service.UpdateService;
import com.valdarel.student.utils.DataCleanManager;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.SkipActivityUtil;

@SuppressLint("DefaultLocale")
public class SettingActivity extends BaseActivity {

	private TextView mTvCallPhone;//电话
	private TextView mTvApk;//版本号
	private ImageView mIvRed;	
	private String mVersion;//获取当前版本
	/**
	 * Starts as "1" and is replaced by the server's version when a fetch succeeds. A failed fetch
	 * sets it to null, which install treats as "fetch again".
	 */
	private String mServiceVersion = "1";// 获取服务器最新版本

	private CommonCustomDialog dialog=null; //提示框
	private String mLocalVersion = null; // 本地版本号
	
	/**
	 * Full download URL built from Constant.IMG_URL and the server's path; read by the dialog's
	 * update button.
	 */
	private String mApkurl=null;
	private TextView tv_apk_size; //缓存大小	
	private MyAPP mMyAPP;
	/**
	 * Release text from the server shown in the update dialog; stays null until a fetch succeeds.
	 */
	private String mMessage=null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting);
		mMyAPP = (MyAPP) getApplication();
		initView();
		initData();
	}
	private void initView() {
		mTvCallPhone = (TextView) findViewById(R.id.tv_callphone);
		mIvRed = (ImageView) findViewById(R.id.imv_red);	
		mTvApk = (TextView) findViewById(R.id.tv_apk);
		tv_apk_size=(TextView) findViewById(R.id.tv_apk_size);//缓存大小

	}

	private void initData() {
		try {
			// The label shows versionName, while update checks compare versionCode from
			// getlocalVersion.
			mVersion = getVersionName();
			mTvApk.setText("当前版本号："+mVersion);	
			getlocalSize(); 			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The server is queried only when MyAPP.isConnected reports a network.
		if (MyAPP.isConnected(this)) {
			getServiceVersion();
		}
	}
	/**重置密码*/
	public void resetpwd(View view){
		SkipActivityUtil.startIntent(this, SettingPwdActivity.class);
	}
	/**重置手机号码*/
	public void resetphone(View view){
		SkipActivityUtil.startIntent(this, CheckPhoneActivtiy.class);
	}
	/**意见反馈*/
	public void advice(View view){
		SkipActivityUtil.startIntent(this, SettingAdviceActivity.class);
	}
	/**清理cache数据*/
	public void clearCache(View view){

		try {
			// Clearing is skipped when DataCleanManager reports exactly "0.0Byte".
			if(DataCleanManager.getCacheSize(getCacheDir()).equals("0.0Byte")){
				Toast.makeText(this,"缓存已清理",1).show(); 
				return;
				
			}else{
				DataCleanManager.cleanApplicationData(this, "");				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// Recomputes the size so the label reflects the cleared cache.
		getlocalSize();
		Toast.makeText(this,"清理成功",1).show(); 
	}
	/**安装新版本*/
	public void install(View view){
		// No network shows a prompt. A null server version triggers a new fetch and asks the user
		// to retry. Otherwise the versions are compared.
		if (!MyAPP.isConnected(this)) {
			Toast.makeText(this,"亲，请打开网络^_^", 0).show();
		}else if(mServiceVersion==null){
			getServiceVersion();
			Toast.makeText(this,"获取版本信息失败，请稍后重试", 0).show();
		}else{
			/**判断是否升级,如果升级则弹出提示框*/
			if(Integer.parseInt(mServiceVersion)>Integer.parseInt(getlocalVersion())){
				mIvRed.setVisibility(View.VISIBLE);
				dialog = new CommonCustomDialog(this);
				dialog.setTitleInCenter();
				dialog.setDialogTitle("检测到新版本");
				dialog.setDialogContent(mMessage);
				dialog.setDialogContentInLeft();
				dialog.setLeftBtnText("以后再说");
				dialog.setRightBtnText("立即更新");
				dialog.setLeftBtnListener(new InstallLeftBtnClickListener(dialog));
				dialog.setRightBtnListener(new InstallRightBtnClickListener(dialog));
				dialog.show();
			}else{
				mIvRed.setVisibility(View.INVISIBLE);
				Toast.makeText(this, "已是最新版本", 1).show();
			}
		}
	}
	/**拨打电话*/
	public void phone(View view){
		String number = mTvCallPhone.getText().toString();
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	public void exit(View view){
		// Logging out resets the login flag and the stored user fields, including the search
		// history, before closing the screen.
		mMyAPP.set_login_flag(false);
		mMyAPP.setShowMark(false);
		mMyAPP.setHeaderurl("");
		mMyAPP.setUserId("");
		mMyAPP.setUserName("");
		mMyAPP.setSex("");
		mMyAPP.setProfile("");
		mMyAPP.setSearchs("");
		mMyAPP.setUserMobileNo("");
		mMyAPP.setHomebriberymoney(true);
		mMyAPP.setHasMessage(false);
		finish();
	}
	/**
	 * 获取本地版本号
	 * @return 当前应用的版本号
	 */
	public String getlocalVersion() {  
		try {  
			PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);  
			// versionCode is an integer, turned into a string so callers can parse it back for
			// comparison.
			mLocalVersion = String.valueOf(info.versionCode);  
		} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();	
		}  
		// If the package lookup fails, the previously stored value is returned, which is null on
		// the first call.
		return mLocalVersion;  
	}  
	/**检测cache大小*/
	public void getlocalSize(){
		try {
			String size = DataCleanManager.getCacheSize(getCacheDir());
			if(!TextUtils.isEmpty(size)){
				tv_apk_size.setText(size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从服务器上面得到版本号
	 */
	public String getServiceVersion() {
		String url = Constant.GetVersion;
		// The request is asynchronous, so the fields are updated later, in the callbacks.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				LogUtils.e("版本信息》》jsonString》》》》", jsonString);
				Action_entity action_entity = JSON.parseObject(jsonString,	Action_entity.class);
				String sign = action_entity.getSign().toLowerCase();
				String value = action_entity.getValue();
				if (sign.equals("true")) {
					// The limit -1 keeps trailing empty fields. For example, "5,app.apk," gives
					// three elements with an empty message instead of two.
					String[] strs = value.trim().split(",", -1);
					mServiceVersion = strs[0];
					mApkurl = Constant.IMG_URL+strs[1];
					mMessage=strs[2];
										
					//检测到新版本原点提示
					if(Integer.parseInt(mServiceVersion)>Integer.parseInt(getlocalVersion())){
						mIvRed.setVisibility(View.VISIBLE);
					}
					LogUtils.e("版本信息》》value》》》》", value);				
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mServiceVersion = null;
			}
		});
		// Returns the field's value at call time, before the response arrives, not the server's
		// answer.
		return mServiceVersion;
	}
	public void back(View view) {
		finish();
	}
	
	/**
	 * 返回当前程序版本名
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		mVersion = packInfo.versionName;
		return mVersion;

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Back closes the screen and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {		
			finish();
		}		
		return super.onKeyDown(keyCode, event);
	}
	
	private class InstallLeftBtnClickListener implements View.OnClickListener{
		private CommonCustomDialog dialog;
		public InstallLeftBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}	
	private class InstallRightBtnClickListener implements View.OnClickListener{
		private CommonCustomDialog dialog;
		public InstallRightBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public void onClick(View v) {
			// The URL is stored on the MyAPP singleton before UpdateService starts.
			MyAPP.getInstance().setApkurl(mApkurl);
			startService(new Intent(SettingActivity.this , UpdateService.class));
			dialog.dismiss();
		}
	}
	
}
