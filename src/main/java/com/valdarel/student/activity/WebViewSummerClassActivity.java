/*
 * Hosts the summer-class web pages, starting from the "link" extra and recording each address the
 * WebView visits in link. A WebViewClient watches page starts: on a course introduction page whose
 * address carries "PKID=", it fetches that course over HTTP with xUtils and parses the reply with
 * fastjson. If the course has a positive price, the buy bar is shown with that price. When a
 * finished page's address ends in "#", the activity either closes (the list page) or opens the
 * share sheet. The back key returns to the list page unless it is already showing, and BuyCourse
 * sends the fetched course to the order screen or to login.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.GetCourseByPKIDInfo;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.SkipActivityUtil;
import com.valdarel.student.webview.MyWebViewClient;

import java.util.List;

/**
 * 
 * 暑假课程转发界面
 *
 */
@SuppressLint("SetJavaScriptEnabled") 
public class WebViewSummerClassActivity extends BaseActivity implements android.view.View.OnClickListener {
	private WebView mWebView;
	private Dialog mDialog;
	/**
	 * Holds the text after "PKID=" in the last course introduction address that was started.
	 */
	private String PKID;
	/**
	 * Updated by each client callback; onKeyDown reads it to decide between closing and returning
	 * to the list page.
	 */
	private String link;
	private LinearLayout mLlWapNonet;
	private TextView mNonetRefresh, confirmprice;
	private RelativeLayout mLaySummerHead, mRlShare;
	private LinearLayout mlaybuy;
	/** 暑假返现课程列表 */
	private String SummerUrl = "http://m.tutoring.example/Teacher/SummerClasses/SummerClasses.html";
	/** 暑假返现活动规则 */
	private String ActivityRules = "http://m.tutoring.example/Teacher/SummerClasses/ActivityRules.html";
	/**
	 * Set only by a successful getCourse reply; BuyCourse reads its fields.
	 */
	private GetCourseByPKIDInfo.GetCourseInfo course;


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
		initView();
	}

	@Override protected void onStart() {
		super.onStart();
		if (!MyAPP.isConnected(WebViewSummerClassActivity.this)) {
			mLlWapNonet.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			showLongToast(R.string.connect_failuer_toast);
		} else {
			// The summer header is hidden only on the connected path.
			mLaySummerHead.setVisibility(View.GONE);
			mLlWapNonet.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			initData();
		}
	}

	private void initView() {
		setContentView(R.layout.activity_summer_webview);
		this.mWebView = (WebView) this.findViewById(R.id.webview);
		this.mNonetRefresh = (TextView) this.findViewById(R.id.nonet_shuaxin);
		confirmprice = (TextView) this.findViewById(R.id.confirmprice);
		mLlWapNonet = (LinearLayout) this.findViewById(R.id.wap_nonet_ll);
		mlaybuy = (LinearLayout) this.findViewById(R.id.laybuy);
		// Stays hidden until a course with a price above zero has loaded.
		mlaybuy.setVisibility(View.GONE);
		mNonetRefresh.setOnClickListener(this);
		mLaySummerHead = (RelativeLayout) this.findViewById(R.id.summer_layout);
		mRlShare = (RelativeLayout) this.findViewById(R.id.rl_share);
		mNonetRefresh.setOnClickListener(this);
		mRlShare.setOnClickListener(this);

	}

	private void initData() {

		// Re-read from the intent on each call, so refresh and onStart go back to the starting
		// page, not the page last shown.
		link = this.getIntent().getExtras().getString("link");
		setWebView(link);

	}

	private void setWebView(String weblink) {
		this.mWebView.setWebViewClient(new MyWebViewClient(mDialog));
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		mWebView.loadUrl(weblink);
		// Replaces the client set above; its callbacks drive the buy bar, sharing and closing.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				link = url;
				Log.i("shouldOverrideUrlLoading", "shouldOverrideUrlLoading..." + url);
				// The default result lets the WebView load the address itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override public void onPageFinished(WebView view, String url) {
				link = url;
				Log.i("onPageFinished", "shouldOverrideUrlLoading..." + url);
				// 列表页带#时关闭页面，其他页面带#时分享
				if (url.equals(SummerUrl + "#")) {
					finish();
				} else if (url.substring(url.length() - 1).equals("#")) {
					share();
				}
				super.onPageFinished(view, url);
			}

			@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// JavaScript is enabled again for every page that starts.
				view.getSettings().setJavaScriptEnabled(true);
				link = url;
				Log.i("onPageStarted", "shouldOverrideUrlLoading..." + url);
				if (url.equals(SummerUrl)) {
					mlaybuy.setVisibility(View.GONE);
				} else if (url.equals(ActivityRules)) {
					mlaybuy.setVisibility(View.GONE);
				} else {
					// Splitting, for example, a classesintroduce address ending "?PKID=15" gives
					// the prefix and "15"; an address ending in "PKID=" yields one piece, because
					// split drops trailing empty strings, so the length check skips it.
					String[] strs = url.trim().split("PKID=");
					String url1 = strs[0];
					if (url1.contains("classesintroduce") && strs.length > 1) {
						PKID = strs[1];
						getCourse(PKID);
					}

				}
				super.onPageStarted(view, url, favicon);
			}

			@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

	}

	/** 根据PKID查询暑期课程
	 * 
	 * @param pkid
	 */
	private void getCourse(String pkid) {
		// The id is appended after the constant as an extra "&PKID=" query pair.
		String url = Constant.GetCourseByPKID + "&PKID=" + pkid;
		LogUtils.d("暑假课程url===", url);
		try {
			// 创建发送请求类
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override public void onSuccess(ResponseInfo<String> responseInfo) {
					// 返回值
					String jsonString = responseInfo.result;
					// 使用Fastjson解析数据
					GetCourseByPKIDInfo action_entity = JSON.parseObject(jsonString, GetCourseByPKIDInfo.class);
					// 获取返回值属性，是否成功
					String sign = action_entity.getSign().toLowerCase();
					// 获取课程列表
					List<GetCourseByPKIDInfo.GetCourseInfo> value = action_entity.getValue();
					if (sign.equals("true")) {
						// Only the first course in the returned list is used.
						course = value.get(0);
						// A price of 0 or less leaves the buy bar hidden.
						if (course.getCourseNowPrice() > 0) {
							mlaybuy.setVisibility(View.VISIBLE);
							confirmprice.setText(course.getCourseNowPrice() + "");
						}
						mDialog.dismiss();
						// The share button is hidden once a course has loaded.
						mRlShare.setVisibility(View.INVISIBLE);
					} else if (sign.equals("false")) {
						mDialog.dismiss();
					}
				}

				@Override public void onFailure(HttpException error, String msg) {
					mDialog.dismiss();
					Toast.makeText(WebViewSummerClassActivity.this, "亲，请检查网络", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 马上拼课
	 * 
	 * @param v
	 */
	public void BuyCourse(View v) {
		Bundle bundle = new Bundle();
		// A logged-in user is sent to the order screen with the course's name, title, remark,
		// address, id and price.
		if (MyAPP.getInstance().isLogin_flag()) {
			bundle.putString("TeacherName", course.getTeacherName());
			bundle.putString("CourseTitle", course.getCourseTitle());
			bundle.putString("Remark", course.getRemark());
			bundle.putString("Address", course.getAddress());
			bundle.putInt("PKID", course.getPKID());
			bundle.putInt("CourseNowPrice", course.getCourseNowPrice());
			SkipActivityUtil.startIntent(WebViewSummerClassActivity.this, MyConfirmOrderSummerClass.class, bundle);
		} else {
			bundle.putString("TeacherName", course.getTeacherName());
			Toast.makeText(WebViewSummerClassActivity.this, "亲，请先登录", Toast.LENGTH_SHORT).show();
			// The login screen is started for a result with request code 10089, and the bundle
			// carries only the teacher name.
			SkipActivityUtil.startIntentForResult(WebViewSummerClassActivity.this, LoginAcitivity.class, bundle,
					10089);
		}

	}

	/**
	 * 模块：退出当前页面
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_share:
				share();
				break;
			case R.id.nonet_shuaxin:
				refresh();
				break;
			default:
				break;
		}
	}

	private void refresh() {
		if (!MyAPP.isConnected(WebViewSummerClassActivity.this)) {
			mDialog.dismiss();
			mLlWapNonet.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			showLongToast(R.string.connect_failuer_toast);
		} else {
			mLlWapNonet.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			initData();
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key other than back keeps its default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// 在列表页返回时关闭页面，否则回到列表页
		if (link == null || link.equals(SummerUrl)) {
			finish();
		} else {
			
			setWebView(SummerUrl);
		}
		// Returning true consumes the back key, so the activity does not also finish by default.
		return true;
	}

	/**分享
	 * 
	 * 
	 */
	private void share() {
		if (!MyAPP.getInstance().isLogin_flag()) {
			Toast.makeText(this, "您还没有登录哦！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(WebViewSummerClassActivity.this, LoginAcitivity.class);
			startActivity(intent);
		} else {
			String mIconUrl = "http://m.tutoring.example/activity/img/Share_t.png";
			String mXuefUrl = "http://m.tutoring.example/";
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.setImageUrl(mIconUrl);
			// The shared link is a fixed page, not the page being viewed and not tied to the user.
			final String teacherUrl = "http://m.tutoring.example/Teacher/SummerClasses/AppDownload.html";
			oks.disableSSOWhenAuthorize();
			// 标题
			oks.setTitle("知行课堂暑期班课开班啦！通过APP下单购买班课可立即返现100元，每推荐1名学生成功报名，立即返现100元");
			// 标题的超链接
			oks.setTitleUrl(teacherUrl);
			// 分享文本
			oks.setText("知行课堂暑期班课开班啦！通过APP下单购买班课可立即返现100元，每推荐1名学生成功报名，立即返现100元\n" + teacherUrl);
			// 分享链接
			oks.setUrl(teacherUrl);
			// 应用名称
			oks.setSite(getString(R.string.app_name));
			// 应用的官网
			oks.setSiteUrl(mXuefUrl);
			// 启动分享
			oks.show(WebViewSummerClassActivity.this);
		}
	}
}
