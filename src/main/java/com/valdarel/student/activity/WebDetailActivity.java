/*
 * Shows the page named by the "link" extra in a WebView, with an offline panel and a share button.
 * onCreate inflates the layout and sets the listeners once. onStart runs on every start: it reads
 * the user id and link, creates the loading dialog, and then either shows the offline panel or
 * loads the page through initData. The refresh label repeats the same connectivity check. Sharing
 * with no user id opens the login screen. Otherwise it builds a referral link that carries the
 * user id and shows the OnekeyShare dialog.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

@SuppressLint("SetJavaScriptEnabled")
public class WebDetailActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;

	private LinearLayout mLlWapNonet;
	private TextView mNonetRefresh;
	private Dialog mDialog;

	private String mLinkUrl;// 连接地址
	private String mUserId;
	private RelativeLayout mRlShare;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initView();
		setListener();
	}

	@Override
	protected void onStart() {
		// initParam runs on every start, so each return to this screen builds a new dialog and
		// reloads the link.
		super.onStart();
		initParam();
		if (!MyAPP.isConnected(this)) {
			// When offline the new loading dialog is dismissed at once, and sharing is disabled
			// until a later start or refresh finds a connection.
			mDialog.dismiss();
			mLlWapNonet.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			mRlShare.setEnabled(false);
			showLongToast(R.string.connect_failuer_toast);
		} else {
			mLlWapNonet.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			mRlShare.setEnabled(true);
			initData();
		}
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		mUserId = MyAPP.getInstance().getUserId_2();
		mLinkUrl = getIntent().getStringExtra("link");
		if (TextUtils.isEmpty(mLinkUrl)) {
			finish();
		}
		System.out.println("mLinkUrl:" + mLinkUrl);
		// mDialog is only created here, so initParam must run before any branch that dismisses it
		// or passes it on.
		mDialog = DialogFactory.lodingDialog(this, 0);
	}

	private void initView() {
		setContentView(R.layout.activity_detailweb);
		mWebView = (WebView) findViewById(R.id.webview);
		mNonetRefresh = (TextView) findViewById(R.id.nonet_shuaxin);
		mLlWapNonet = (LinearLayout) findViewById(R.id.wap_nonet_ll);
		mRlShare = (RelativeLayout) findViewById(R.id.rl_share);
	}

	private void setListener() {
		mNonetRefresh.setOnClickListener(this);
		mRlShare.setOnClickListener(this);

	}

	/**
	 * 配置WebView并加载链接
	 */
	private void initData() {
		// Each load installs a new client that holds the current dialog.
		mWebView.setWebViewClient(new MyWebViewClient(mDialog));
		WebSettings webSettings = mWebView.getSettings();
		// A wide viewport together with overview mode zooms the page out to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		mWebView.loadUrl(mLinkUrl);
	}

	/**
	 * 返回上一界面
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_share:
			share();
			break;
		case R.id.nonet_shuaxin:
			refresh();
			break;
		}
	}

	/**
	 * Unlike onStart, the offline branch here does not disable the share button.
	 */
	private void refresh() {
		if (!MyAPP.isConnected(this)) {
			mDialog.dismiss();
			mLlWapNonet.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			showLongToast(R.string.connect_failuer_toast);
		} else {
			mRlShare.setEnabled(true);
			mLlWapNonet.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			initData();
		}
	}

	private void share() {
		// 当userid为空的话，就自动跳转到登录界面
		if (mUserId == null || mUserId.equals(0) || mUserId.equals("")) {
			Toast.makeText(this, "您还没有登录哦！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, LoginAcitivity.class);
			startActivity(intent);
		} else {

			String mIconUrl = "http://m.tutorapp.example/activity/img/Share_t.png";
			String mXuefUrl = "http://m.tutorapp.example/";
			// 初始化分享的sdk
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();

			oks.setImageUrl(mIconUrl);
			// The user id is appended to the referral link, which is used as the title link, in
			// the body text and as the shared URL.
			String teacherUrl = "http://m.tutorapp.example/activity/Register.html?referee=AC:"
					+ mUserId;
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// 分享网络标题
			oks.setTitle("抢红包啦！我在良师平台上找到好老师，分享给大家。");
			oks.setTitleUrl(teacherUrl);
			oks.setText("家教平台创新思维，好老师一对一上门辅导，0元试课，价格比机构便宜50%；老师100%真实认证,效果更好，保障利益。\n" + teacherUrl);
			oks.setUrl(teacherUrl);
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(mXuefUrl);
			// The share dialog is shown over this activity.
			oks.show(this);
		}
	}

}
