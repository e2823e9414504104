/*
 * Process-wide application object. onCreate initializes the map SDK, opens one private
 * SharedPreferences file and a DbUtils database, registers three push notification styles, and
 * publishes itself through the static mInstance and mApplicationContext. Most getters read one key
 * from that file with a fixed default. Each setter writes through edit().commit(), so values
 * persist across restarts and are written synchronously on the calling thread. Static helpers
 * cover screen metrics, network state, app version, APK install and a bitmap cache folder.
 */
package com.valdarel.student.main;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.valdarel.student.R;

import java.io.File;

/**
 * @class MyAPP 直接继承Application
 */
public class MyAPP extends Application {

	private HttpUtils mHttpUtils;
	private BitmapUtils mBitmapUtils;
	/**
	 * Set in onCreate and replaceable through setDb.
	 */
	private DbUtils mDbUtils = null;
	private String mUserNickName = null; // 用户昵称
	/**
	 * Assigned as the last step of onCreate and returned by both getInstance and getApplication.
	 */
	private static MyAPP mInstance; // 唯一实例
	/**
	 * Backing store for all persisted settings; setSysInitSharedPreferences can swap it out.
	 */
	private SharedPreferences mSharedPreferences; // 配置文件的SharedPreferences
	/**
	 * Holds the last value passed to setApkurl in this process, while getApkurl reads the
	 * preferences instead.
	 */
	public  String mApkurl; // 文件路径
	/**
	 * Set to this Application in onCreate, so it lives as long as the process.
	 */
	public static Context mApplicationContext; // 应用程序上下文
	private int messageSelect; // 消息获取方式

	/**
	 * setHomebriberymoney updates this field, while isHomebriberymoney reads the preferences
	 * value.
	 */
	public boolean homebriberymoney = true;

	@Override
	public void onCreate() {
		// 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(getApplicationContext());

		super.onCreate();
		// MODE_PRIVATE limits the file to this app; every accessor below goes through this object.
		mSharedPreferences = getSharedPreferences("xuefuj_sysini", Context.MODE_PRIVATE); // 个人信息和配置文件的集合
		mDbUtils = DbUtils.create(this);
		// 接入极光推送  start
		JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);            // 初始化 JPush
		// 显示通知栏上面 显示指定数量的消息
		JPushInterface.setLatestNotificationNumber(this, 3);

		// 推送提示 基本样式
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		// Style 1 is registered under id 1, cancels itself when tapped, and uses sound, vibration
		// and lights by default.
		builder.statusBarDrawable = R.drawable.fail;
		// 点击通知后自动取消 Notification
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		JPushInterface.setPushNotificationBuilder(1, builder);

		// 推送提示 基本样式
		BasicPushNotificationBuilder builder2 = new BasicPushNotificationBuilder(this);
		// Style 2 is registered under id 2 with the same defaults, but FLAG_NO_CLEAR stops the
		// user from clearing it.
		builder2.statusBarDrawable = R.drawable.loading_header_gray;
		builder2.notificationFlags = Notification.FLAG_NO_CLEAR;
		builder2.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		JPushInterface.setPushNotificationBuilder(2, builder2);

		// 自定义 推送 提示
		CustomPushNotificationBuilder builder3 = new CustomPushNotificationBuilder(this, R.layout.jpush_notification, R.id.img, R.id.title, R.id.content);
		// Style 3 is registered under id 3 and inflates jpush_notification, filling its img, title
		// and content views; like style 2, it cannot be cleared.
		builder3.statusBarDrawable = R.drawable.loading_header_gray;
		builder3.layoutIconDrawable = R.drawable.loading_header_gray;
		builder3.notificationFlags = Notification.FLAG_NO_CLEAR;//设置为不可清除
		builder3.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;// 设置为铃声、震动、呼吸灯闪烁都要
		JPushInterface.setPushNotificationBuilder(3, builder3);
		// 极光推送  end
		mApplicationContext = this;
		mInstance = this; // 唯一实例
	}

	public String getHeaderurl() {
		// Returns null when no header URL has been saved.
		final String headerurl = mSharedPreferences.getString("headerurl", null);
		return headerurl;
	}

	public void setHeaderurl(String headerurl) {
		mSharedPreferences.edit().putString("headerurl", headerurl).commit();
	}

	public String getSearchs() {

		// Defaults to an empty string rather than null.
		final String searchs = mSharedPreferences.getString(
				"searchs", "");

		return searchs;
	}

	public void setSearchs(String searchs) {
		mSharedPreferences.edit().putString("searchs", searchs).commit();
	}

	public String getApkurl() {

		// A missing value reads as the string "-1".
		final String apkurl = mSharedPreferences.getString(
				"apkurl", "-1");

		return apkurl;
	}

	public void setApkurl(String apkurl) {
		mApkurl = apkurl;
		// Updates both the public field and the stored copy.
		mSharedPreferences.edit().putString("apkurl", apkurl).commit();
	}


	public String getPassword() {

		final String password = mSharedPreferences.getString(
				"password", "-1");

		return password;
	}

	public boolean isHasMessage() {
		// Defaults to false; MainActivity clears it when the message tab is opened.
		final boolean hasMessage = mSharedPreferences.getBoolean("hasMessage", false);
		return hasMessage;
	}
	public void setHasMessage(boolean hasMessage){
		mSharedPreferences.edit().putBoolean("hasMessage", hasMessage).commit();
	}

	/**
	 * 获取用户昵称
	 *
	 * @return
	 */
	public String getUserNickName() {
		// 从本地的SharedPreferences获取配置好的文件
		final String userNickName = mSharedPreferences.getString("userNickName", null);

		return userNickName;
	}

	/**
	 * 设置用户昵称
	 */
	public void setUserNickName(String NickName) {
		// The field keeps the last nickname set, while getUserNickName reads the preferences.
		mUserNickName = NickName;
		mSharedPreferences.edit().putString("userNickName", mUserNickName).commit();
	}

	/**
	 * @方法名:getInstance
	 * @功能描述:获取APP实例
	 */
	public static MyAPP getInstance() {
		return mInstance;
	}

	/**
	 * 获取当前位置 的经度
	 *
	 * @return
	 */
	public double getLongitude() {
		// Stored as a float, so a double passed to setLongitude comes back rounded to float
		// precision; a fixed default is returned before any value is saved.
		return mSharedPreferences.getFloat("longitude", 113.95136f);
	}


	public String getLoginName() {
		return mSharedPreferences.getString("loginName", null);
	}

	public void setLoginName(String loginName) {
		mSharedPreferences.edit().putString("loginName", loginName).commit();
	}

	/**
	 * 设置当前位置 的经度
	 */
	public void setLongitude(double longitude) {
		// Narrowed to float because SharedPreferences has no double type.
		mSharedPreferences.edit().putFloat("longitude", (float) longitude).commit();
	}

	/**
	 * 获取当前位置 的纬度
	 *
	 * @return
	 */
	public double getLantitude() {
		// Uses the same float storage as longitude, with its own fixed default.
		return mSharedPreferences.getFloat("lantitude", 22.54667f);
	}

	/**
	 * 设置当前位置 的纬度
	 */
	public void setLantitude(double lantitude) {
		mSharedPreferences.edit().putFloat("lantitude", (float) lantitude).commit();
	}

	/**
	 * 获取用户数字货币
	 *
	 * @return
	 */
	public String getMoney() {
		// Kept as a string, with "0" as the default.
		return mSharedPreferences.getString("money", "0");
	}

	/**
	 * 设置用户数字货币
	 */
	public void setMoney(String money) {
		mSharedPreferences.edit().putString("money", money).commit();
	}


	/**
	 * 获取用户ID
	 *
	 * @return
	 */
	public String getUserId_2() {
		// Reads the userId key that setUserId writes.
		return mSharedPreferences.getString("userId", null);
	}

	/**
	 * 设置用户ID
	 */
	public void setUserId(String userId) {
		mSharedPreferences.edit().putString("userId", userId).commit();
	}

	/**
	 * 设置配置文件
	 */
	public void setSysInitSharedPreferences(
			SharedPreferences sysInitSharedPreferences) {
		// Every later getter and setter uses the new store; the previous file is left as it was.
		this.mSharedPreferences = sysInitSharedPreferences;
	}

	/**
	 * 获取用户名
	 *
	 * @return
	 */
	public String getUser_name() {

		// The user_name key is separate from the mUserName key read by getUserName.
		final String user_name = mSharedPreferences.getString("user_name", null);

		return user_name;
	}

	public void setUser_name(String user_name) {
		mSharedPreferences.edit().putString("user_name", user_name).commit();
	}

	/**
	 * @方法名:getLocateCity
	 * @功能描述:获取定位的城市名称
	 * @返回值:String
	 */
	public String getLocateCity() {

		// Defaults to an empty string; MainActivity writes it after a city is picked.
		final String locateCity = mSharedPreferences.getString("locateCity", "");

		return locateCity;
	}

	public void setLocateCity(String locateCity) {
		mSharedPreferences.edit().putString("locateCity", locateCity).commit();
	}


	/**
	 * 获取用户选择地区
	 *
	 * @return
	 */
	public String getCity_name() {

		// Falls back to a fixed city name when none was chosen; it is kept separately from
		// locateCity.
		final String city_name = mSharedPreferences.getString("city_name", "深圳");

		return city_name;
	}

	public void setCity_name(String city_name) {
		mSharedPreferences.edit().putString("city_name", city_name).commit();
	}

	/**
	 * 获取用户密码
	 *
	 * @return
	 */
	public String getPasswrod_encrypt() {
		final String passwrod_encrypt = mSharedPreferences.getString("passwrod_encrypt", null);
		return passwrod_encrypt;
	}

	public void setPasswrod_encrypt(String passwrod_encrypt) {
		mSharedPreferences.edit().putString("passwrod_encrypt", passwrod_encrypt).commit();
	}

	/**
	 * 获取用户登录状态
	 *
	 * @return
	 */
	public boolean isLogin_flag() {
		// False until set_login_flag(true) is committed; MainActivity starts message checks only
		// when this is true.
		final boolean is_login = mSharedPreferences.getBoolean("login_flag", false);
		return is_login;
	}

	public void set_login_flag(boolean is_login) {
		mSharedPreferences.edit().putBoolean("login_flag", is_login).commit();

	}

	/**
	 * 获取当前SharedPreferences
	 *
	 * @return
	 */
	public SharedPreferences getSysInitSharedPreferences() {
		return mSharedPreferences;
	}


	public boolean isHomebriberymoney() {
		// Defaults to true until setHomebriberymoney stores false.
		final boolean isFirstStart = mSharedPreferences.getBoolean("homebriberymoney", true);
		return isFirstStart;
	}

	public void setHomebriberymoney(boolean FirstStarts) {
		this.homebriberymoney = FirstStarts;
		mSharedPreferences.edit().putBoolean("homebriberymoney", FirstStarts).commit();
	}

	/**
	 * 判断是否是第一次开启应用程序
	 *
	 * @return
	 */
	public boolean isFirst_start_flag() {
		// True until setFirst_start_flag(false) runs, which MainActivity does on its first
		// creation.
		final boolean isFirstStart = mSharedPreferences.getBoolean("first_start_flag", true);
		return isFirstStart;
	}

	public void setFirst_start_flag(boolean flag) {
		mSharedPreferences.edit().putBoolean("first_start_flag", flag).commit();
	}

	/**
	 * @方法名:getScreenInfo
	 * @功能描述:获取屏幕的宽和高等信息
	 * @参数:@param context
	 * @返回值:DisplayMetrics
	 */
	public static DisplayMetrics getScreenInfo(Context context) {
		// "window" is the value of Context.WINDOW_SERVICE; the metrics are filled from the default
		// display.
		WindowManager wm = (WindowManager) context.getSystemService("window");
		// 获取屏幕的宽和高
		DisplayMetrics dm = new DisplayMetrics();
		Display localDisplay = wm.getDefaultDisplay();
		localDisplay.getMetrics(dm);
		return dm;
	}

	/**
	 * @方法名:isConnected
	 * @功能描述:检查网络是否已经连接
	 * @参数:@param context
	 * @参数:@return
	 * @返回值:boolean
	 */
	public static boolean isConnected(Context context) {
		// The result stays false if any exception is thrown, the manager is missing, or no active
		// network is available.
		boolean isConnected = false;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService("connectivity");
			if (connectMgr != null) {
				NetworkInfo info = connectMgr.getActiveNetworkInfo();
				if ((info != null) && (info.isAvailable()))
					isConnected = true;
			}
		} catch (Exception localException) {
		}

		return isConnected;
	}

	/**
	 * @方法名:getNetworkType
	 * @功能描述:获取网络状态类型
	 * @参数:@param context
	 * @参数:@return
	 * @返回值:int 1:wifi; 0:GPRS; -1:NETWORK_OFF
	 */
	public static int getNetworkType(Context context) {
		int type = -1;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService("connectivity");
			if (connectMgr != null) {
				// Wi-Fi is checked first, so the result is 1 when both networks are connected. If
				// getNetworkInfo returns null for a type the device lacks, the resulting exception
				// is swallowed and -1 is returned.
				NetworkInfo.State wifiNetworkinfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				if (NetworkInfo.State.CONNECTED == wifiNetworkinfo) {
					type = 1;
				} else {
					NetworkInfo.State gprsinfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
					if (NetworkInfo.State.CONNECTED == gprsinfo)
						type = 0;
				}
			}
		} catch (Exception localException) {
		}
		return type;
	}

	/**
	 * @方法名:getAppVersionCode
	 * @功能描述:获取App版本号
	 * @参数:@param context
	 * @参数:@return
	 * @返回值:int
	 */
	public static int getAppVersionCode(Context context) {
		// Stays -1 if the package lookup throws.
		int appVersionCode = -1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appVersionCode = pi.versionCode;
		} catch (Exception localException) {
		}
		return appVersionCode;
	}

	/**
	 * @方法名:getAppVersionName
	 * @功能描述:获取App版本名称
	 * @参数:@param context
	 * @参数:@return
	 * @返回值:String
	 */
	public static String getAppVersionName(Context context) {
		// Stays an empty string if the package lookup throws.
		String appVersionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appVersionName = pi.versionName;
		} catch (Exception localException) {
		}
		return appVersionName;
	}

	public static void installAPK(Context context, String apk) {
		// 通过Intent安装APK文件
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The context may be this Application rather than an Activity, and starting an activity
		// from a non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The path becomes a file URI with the Android package MIME type, so the system package
		// installer can open it.
		intent.setDataAndType(Uri.fromFile(new File(apk)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static String getBitmapUtilsDir() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"xuef_bitmap_dir");
		// Creates any missing parent folders; the same path is returned whether or not the folder
		// was created.
		dir.mkdirs();

		return dir.getAbsolutePath();
	}

	public static MyAPP getApplication() {
		return mInstance;
	}


	/**
	 * @return the mHttpUtils
	 */
	public HttpUtils getHttpUtils() {
		return mHttpUtils;
	}

	/**
	 * @return the mBitmapUtils
	 */
	public BitmapUtils getBitmapUtils() {
		return mBitmapUtils;
	}

	/**
	 * 获取数据库工具类
	 *
	 * @return DbUtils
	 */
	public DbUtils getDb() {
		// Returns the database created in onCreate unless setDb has replaced it.
		return mDbUtils;
	}

	public void setDb(DbUtils db) {
		mDbUtils = db;
	}

	/**
	 * 获取性别
	 *
	 * @return
	 */
	public String getSex() {
		final String str_sex = mSharedPreferences.getString("str_sex", null);
		return str_sex;
	}

	public void setSex(String str_sex) {
		mSharedPreferences.edit().putString("str_sex", str_sex).commit();
	}

	/**
	 * 获取用户详细地址
	 *
	 * @return
	 */
	public String getUseAddress() {
		final String address = mSharedPreferences.getString("address", null);
		return address;
	}

	public void setUseAddress(String address) {
		mSharedPreferences.edit().putString("address", address).commit();
	}

	/**
	 * 获取用户身份标识
	 *
	 * @return
	 */
	public String getProfile() {
		final String profile = mSharedPreferences.getString("profile", null);
		return profile;
	}

	public void setProfile(String profile) {
		mSharedPreferences.edit().putString("profile", profile).commit();
	}

	/**
	 * 获取用户是否屏蔽标记功能
	 *
	 * @return
	 */
	public boolean isShowMark() {
		// False until setShowMark stores true.
		return mSharedPreferences.getBoolean("mShowMark", false);
	}

	public void setShowMark(boolean isShowMark) {
		mSharedPreferences.edit().putBoolean("mShowMark", isShowMark).commit();
	}

	/**
	 * 获取用户名
	 *
	 * @return
	 */
	public String getUserName() {
		// Reads the mUserName key, which is distinct from user_name.
		final String UserName = mSharedPreferences.getString("mUserName", null);
		return UserName;
	}

	public void setUserName(String UserName) {
		mSharedPreferences.edit().putString("mUserName", UserName).commit();
	}


	/**
	 * 获取用户手机号
	 *
	 * @return
	 */
	public String getUserMobileNo() {
		final String MobileNo = mSharedPreferences.getString("mMobileNo", null);
		return MobileNo;
	}

	public void setUserMobileNo(String MobileNo) {
		mSharedPreferences.edit().putString("mMobileNo", MobileNo).commit();
	}

	/**
	 * 获取展示如何下载APP的文章前缀地址
	 *
	 * @return
	 */
	public String getPageLinkAPP() {
		final String PageLinkAPP = mSharedPreferences.getString("PageLinkAPP", null);
		return PageLinkAPP;

	}

	public void setPageLinkAPP(String PageLinkAPP) {
		mSharedPreferences.edit().putString("PageLinkAPP", PageLinkAPP).commit();
	}

	/**
	 * 获取消息获取的方式
	 *
	 * @return
	 */
	public int getMessageSelect() {
		// Defaults to 1 when never set.
		final int MessageSelect = mSharedPreferences.getInt("MessageSelect", 1);
		return MessageSelect;
	}

	public void setMessageSelect(int messageSelect) {
		mSharedPreferences.edit().putInt("MessageSelect", messageSelect).commit();
	}

}
