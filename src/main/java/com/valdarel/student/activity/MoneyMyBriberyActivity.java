/*
 * Shows the web page given by the "link" extra inside a WebView, or a no-network panel when
 * offline. onCreate stores the link and creates a loading dialog, then binds the views and the
 * refresh listener. Both onResume and a refresh tap check connectivity and either hide the WebView
 * and dismiss the dialog, or show the WebView and call initData to load the link again.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.webview.MyWebViewClient;

/**
 * 赏金任务webview
 */
@SuppressLint("SetJavaScriptEnabled")
public class MoneyMyBriberyActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Null when the starting intent has no "link" extra.
	 */
	private String mLinkUrl;
	private WebView mWebView;
	private Dialog mDialog;
	private LinearLayout mLlWapNonet;
	private TextView mNonetRefresh;

	/**
	 * 系统方法中，调用设置方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParam();
		initView();
		setListener();
	}

	/**
	 * 监听网络状态
	 */
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so returning to this screen reloads the page whenever the
		// device is connected.
		if (!MyAPP.isConnected(MoneyMyBriberyActivity.this)) {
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
	 * 传递参数和辅助内容初始化
	 */
	private void initParam() {
		mLinkUrl = getIntent().getStringExtra("link");
		// The same dialog is handed to MyWebViewClient in initData and dismissed directly here
		// when offline, so it must exist before onResume runs.
		mDialog = DialogFactory.lodingDialog(this, 0);
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		// The layout is set here, ahead of the findViewById calls that depend on it.
		setContentView(R.layout.activity_mybriberymoney);
		mWebView = (WebView) findViewById(R.id.webview_bmoney);
		mNonetRefresh = (TextView) findViewById(R.id.nonet_shuaxin);
		mLlWapNonet = (LinearLayout) findViewById(R.id.wap_nonet_ll);
	}

	private void setListener() {
		mNonetRefresh.setOnClickListener(this);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		//不是邮箱格式的内容才加载
		if (!TextUtil.isEmail(mLinkUrl)) {
			// 设置WebViewClient
			mWebView.setWebViewClient(new MyWebViewClient(mDialog));
			// 页面自适应手机屏幕，启用支持javascript
			WebSettings settings = mWebView.getSettings();
			// Wide viewport plus overview mode fits the page's width to the screen.
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setJavaScriptEnabled(true);
			// 设置出现缩放工具
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
			// Each call installs a new client, reapplies the settings and loads the link from the
			// start; when TextUtil.isEmail accepts the link, nothing is loaded.
			mWebView.loadUrl(mLinkUrl);
		}
	}

	/**
	 * 返回按钮
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 重新刷新网络
	 */
	@Override
	public void onClick(View v) {
		// 手机网络不可用
		if (!MyAPP.isConnected(this)) {
			// 取消加载框
			mDialog.dismiss();
			// Same offline handling as onResume, so a refresh tap while offline keeps the panel
			// shown.
			mLlWapNonet.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			showLongToast(R.string.connect_failuer_toast);
		} else {
			mLlWapNonet.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			// 重新刷新
			initData();
		}
	}
}
