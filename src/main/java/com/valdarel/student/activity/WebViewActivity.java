/*
 * Shows one of several web pages picked by the "skip_flag" intent extra; the same flag sets the
 * header title and chooses the address to load. onCreate reads the flag and the user id, creates
 * the loading dialog and builds the views. onStart and the refresh button both check connectivity:
 * offline, they show the no-network panel; online, they call initData, which configures the
 * WebView and loads the page. The share button is made visible for the activity and home entries,
 * and share either sends a logged-out user to login or opens a one-key share sheet whose link
 * carries the user id as referee.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valdarel.student.R;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.webview.MyWebViewClient;

/**
 * 类描述：显示作用页面的内容
 * 
 */
@SuppressLint("SetJavaScriptEnabled") public class WebViewActivity extends BaseActivity implements android.view.View.OnClickListener {
	private WebView mWebView;
	private Dialog mDialog;
	/**
	 * Stays 0 unless the entry is from_headline_title, where it comes from the "PKID" int extra.
	 */
	private int pKID = 0;
	/**
	 * Every title and page choice compares against this flag; a value matching no branch leaves
	 * the title unchanged and loads no page.
	 */
	private String mFromValue;
	private LinearLayout mLlWapNonet;
	private RelativeLayout mRlShare;
	private TextView mNonetRefresh;
	private TextView mTvTopTitle;
	private String mUserId;


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// share reads the id again before building its link, so a login made after this point is
		// still reflected.
		mUserId = MyAPP.getInstance().getUserId_2();
		mFromValue = getIntent().getExtras().getString("skip_flag");
		// Created but not shown; it is handed to MyWebViewClient in initData and dismissed on the
		// offline path.
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
		// Must come after mFromValue is set, because initView picks the title from it.
		initView();
	}

	@Override protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back to this screen reloads the page through initData
		// each time.
		if (!MyAPP.isConnected(WebViewActivity.this)) {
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

	/**
	 * 模块：根据条件设置页面的头信息
	 */
	private void initView() {

		setContentView(R.layout.activity_detailweb);
		this.mWebView = (WebView) this.findViewById(R.id.webview);
		this.mNonetRefresh = (TextView) this.findViewById(R.id.nonet_shuaxin);
		mTvTopTitle = (TextView) this.findViewById(R.id.tv_top_title);
		mLlWapNonet = (LinearLayout) this.findViewById(R.id.wap_nonet_ll);
		mRlShare = (RelativeLayout) this.findViewById(R.id.rl_share);
		this.mNonetRefresh.setOnClickListener(this);
		mRlShare.setOnClickListener(this);
		// INVISIBLE keeps the button's layout space; initData shows it only for from_active and
		// from_home.
		mRlShare.setVisibility(View.INVISIBLE);
		// 给头title赋值
		if (mFromValue.equals("from_active")) {
			mTvTopTitle.setText(R.string.active);
		} else if (mFromValue.equals("from_headline")) {
			mTvTopTitle.setText(R.string.headline);

		} else if (mFromValue.equals("from_help")) {
			mTvTopTitle.setText(R.string.help);

		} else if (mFromValue.equals("from_about")) {
			mTvTopTitle.setText(R.string.about);

		} else if (mFromValue.equals("from_headline_title")) {
			mTvTopTitle.setText(R.string.headlinetitle);

		} else if (mFromValue.equals("from_register")) {
			mTvTopTitle.setText(R.string.service);

		} else if (mFromValue.equals("from_home")) {
			mTvTopTitle.setText(R.string.active);

		} else if (mFromValue.equals("from_jpush")) {
			mTvTopTitle.setText(R.string.active);
		}

	}

	/**设置webview
	 * 
	 */
	private void initData() {
		// A new client bound to the same dialog is set on each initData call, including calls from
		// refresh.
		this.mWebView.setWebViewClient(new MyWebViewClient(mDialog));
		WebSettings webSettings = mWebView.getSettings();
		// LOAD_NO_CACHE makes every load fetch from the network rather than the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Together with overview mode, this scales the page to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// 跳入活动
		if (mFromValue.equals("from_active")) {
			mRlShare.setVisibility(View.VISIBLE);
			mWebView.loadUrl("http://m.tutoring.example/activity/Share.html");
			// 跳入头条
		} else if (mFromValue.equals("from_headline")) {
			mWebView.loadUrl("http://m.tutoring.example/news/news_list.html?isHide=yes");

			// 跳入帮助
		} else if (mFromValue.equals("from_help")) {
			mWebView.loadUrl("http://m.tutoring.example/help/help_list.html?isHide=ok");
			// 关于我们
		} else if (mFromValue.equals("from_about")) {
			mWebView.loadUrl("http://m.tutoring.example/Help/aboutus.html?isHide=yes");
			// 标题详情
		} else if (mFromValue.equals("from_headline_title")) {
			this.pKID = this.getIntent().getExtras().getInt("PKID");
			// The id is appended as-is, e.g. PKID 42 gives a query ending in newsID=42.
			mWebView.loadUrl("http://m.tutoring.example/news/newsdetails.html?isHide=yes&newsID=" + pKID);
			// 注册规则
		} else if (mFromValue.equals("from_register")) {
			mWebView.loadUrl("http://m.tutoring.example/Modular/RegRules.html?isHide=ok");
		} else if (mFromValue.equals("from_home")) {
			// 首页进入活动
			mRlShare.setVisibility(View.VISIBLE);
			// Here and for from_jpush the address comes from the caller's "link" extra rather than
			// a fixed page.
			mWebView.loadUrl(this.getIntent().getExtras().getString("link"));
		} else if (mFromValue.equals("from_jpush")) {
			// 消息推送
			String link = this.getIntent().getExtras().getString("link");
			mWebView.loadUrl(link);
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
		if (!MyAPP.isConnected(WebViewActivity.this)) {
			mDialog.dismiss();
			mLlWapNonet.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			// Unlike onStart, the offline path here also hides the share button again.
			mRlShare.setVisibility(View.INVISIBLE);
			showLongToast(R.string.connect_failuer_toast);
		} else {
			mLlWapNonet.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			initData();
		}
	}

	/** 分享
	 *
	 */
	private void share() {
		if (!MyAPP.getInstance().isLogin_flag()) {
			Toast.makeText(this, "您还没有登录哦！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(WebViewActivity.this, LoginAcitivity.class);
			startActivity(intent);
		} else {
			String mIconUrl = "http://m.tutoring.example/activity/img/Share_t.png";
			String mXuefUrl = "http://m.tutoring.example/";
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.setImageUrl(mIconUrl);
			// The referee parameter carries the current user id, e.g. id 123 gives referee=AC:123.
			mUserId = MyAPP.getInstance().getUserId_2();
			final String teacherUrl = "http://m.tutoring.example/activity/Register.html?referee=AC:" + mUserId;
			// Turns off client single sign-on during platform authorization.
			oks.disableSSOWhenAuthorize();
			// 标题
			oks.setTitle("找上门1对1家教老师请上知行课堂，我为知行课堂代言。");
			// 标题的超链接
			oks.setTitleUrl(teacherUrl);
			// 分享文本
			oks.setText("中外名师1对1上门辅导，0元试课，老师100%真实认证。新用户赠送100元学习券。\n" + teacherUrl);
			// 分享链接
			oks.setUrl(teacherUrl);
			// 应用名称
			oks.setSite(getString(R.string.app_name));
			// 应用的官网
			oks.setSiteUrl(mXuefUrl);
			// 启动分享
			oks.show(WebViewActivity.this);
		}
	}

}
