/*
 * Builds the profile tab. It inflates the layout, sends thirteen clickable views to one click
 * handler, and redraws from the global MyAPP login state each time the tab becomes visible: on
 * resume while not hidden, or when it is unhidden. When logged in, refresh fills in the name, sex
 * icon, profile text and avatar, then asks the server for the unread message count, and the
 * callback shows or hides the badge. Clicks split into entries open to everyone and entries that
 * send a logged-out user to the login screen instead.
 */
package com.valdarel.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.MyCollectActivity;
import com.valdarel.student.activity.MyMoneyActivity;
import com.valdarel.student.activity.MyOrderActivity;
import com.valdarel.student.activity.MyTeacherActivity;
import com.valdarel.student.activity.SettingActivity;
import com.valdarel.student.activity.SettingAdviceActivity;
import com.valdarel.student.activity.TeacherAllMessageAcitivity;
import com.valdarel.student.activity.UserCenterActivity;
import com.valdarel.student.activity.WebViewActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.MessageInfoCountBean;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.init_activity.RegisterAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.utils.SkipActivityUtil;

/**
 * 首页--个人中心
 * 未登录时显示登录/注册提示；登录后显示头像、名字、性别、简介和各项入口。每次显示时刷新。
 */
public class UserFragment extends Fragment implements View.OnClickListener {

	private LinearLayout mLayoutLogin;// 未登录提示
	private RelativeLayout mRlUserLogin;// 已登录头部
	private ImageView mIvHeader;
	private TextView mTvUserName;
	private ImageView mIvManWoman;
	private TextView mTvUserResume;
	private TextView mTvMessageNumber;
	/**
	 * One HttpUtils instance is reused for every unread-count request this fragment makes.
	 */
	private HttpUtils mHttpUtils = new HttpUtils();
	/**
	 * A new bundle is made at the start of each click, so an extra from an earlier click never
	 * reaches the next screen.
	 */
	private Bundle mBundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_user, container, false);
		mLayoutLogin = (LinearLayout) view.findViewById(R.id.me_login_layout);
		mRlUserLogin = (RelativeLayout) view.findViewById(R.id.rl_user_login);
		mIvHeader = (ImageView) view.findViewById(R.id.user_header);
		mTvUserName = (TextView) view.findViewById(R.id.tv_user);
		mIvManWoman = (ImageView) view.findViewById(R.id.iv_man_woman);
		mTvUserResume = (TextView) view.findViewById(R.id.tv_user_resume);
		mTvMessageNumber = (TextView) view.findViewById(R.id.tv_message_number);
		int[] ids = { R.id.login_now, R.id.register_now, R.id.rl_user_login, R.id.tv_order, R.id.money_layout,
				R.id.tv_collect, R.id.tv_teacher, R.id.layout_message, R.id.layout_recommend, R.id.tv_feedback,
				R.id.layout_help, R.id.lay_about, R.id.tv_setting };
		// Each id in the array must exist in fragment_new_user; a missing one would make
		// findViewById return null and the listener call fail.
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs while this tab is hidden behind another, so the check skips redrawing
		// and the network request for a tab nobody sees.
		if (!isHidden()) {
			refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Tabs switched by hide and show get no onResume, so unhiding is the second path that
		// redraws.
		if (!hidden) {
			refresh();
		}
	}

	/**
	 * 按登录状态刷新界面
	 */
	private void refresh() {
		MyAPP myApp = MyAPP.getInstance();
		// When logged out, the badge is hidden as well, so a count from an earlier login does not
		// stay on screen. Returning early also skips the count request.
		if (!myApp.isLogin_flag()) {
			mLayoutLogin.setVisibility(View.VISIBLE);
			mRlUserLogin.setVisibility(View.GONE);
			mTvMessageNumber.setVisibility(View.GONE);
			return;
		}
		mLayoutLogin.setVisibility(View.GONE);
		mRlUserLogin.setVisibility(View.VISIBLE);
		// 名字：真实姓名，其次昵称，再次登录名
		String name = myApp.getUserName();
		if (TextUtils.isEmpty(name)) {
			name = myApp.getUserNickName();
		}
		if (TextUtils.isEmpty(name)) {
			name = myApp.getLoginName();
		}
		mTvUserName.setText(name);
		// 性别
		String sex = myApp.getSex();
		// The sex is compared with the literals 女 and 男. Putting the literal first tolerates null,
		// and any other value, null included, hides the icon.
		if ("女".equals(sex)) {
			mIvManWoman.setImageResource(R.drawable.icon_user_woman);
			mIvManWoman.setVisibility(View.VISIBLE);
		} else if ("男".equals(sex)) {
			mIvManWoman.setImageResource(R.drawable.icon_user_man);
			mIvManWoman.setVisibility(View.VISIBLE);
		} else {
			mIvManWoman.setVisibility(View.GONE);
		}
		// 简介
		String profile = myApp.getProfile();
		mTvUserResume.setText(TextUtils.isEmpty(profile) ? getString(R.string.user_fragment_no_profile) : profile);
		// 头像
		String headerurl = myApp.getHeaderurl();
		// The text "null" is treated like an empty address and shows the default picture. Any
		// other value is a path appended to Constant.IMG_URL.
		if (TextUtils.isEmpty(headerurl) || "null".equals(headerurl)) {
			mIvHeader.setImageResource(R.drawable.icon_personal_header);
		} else {
			PicassoDisplay.PicassoCircleHead1Display(getActivity(), Constant.IMG_URL + headerurl, mIvHeader);
		}
		// The count is requested on every refresh, so the badge follows the server each time the
		// tab appears.
		requestMessageCount(myApp.getUserId_2());
	}

	/**
	 * 请求未读消息数量
	 */
	private void requestMessageCount(String userId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", userId);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, Constant.GetMessageNotReadCount, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						LogUtils.e("未读消息数量", json);
						MessageInfoCountBean mMessageInfoCountBean = JSONObject.parseObject(json,
								MessageInfoCountBean.class);
						int notReadCount = 0;
						// The count is read only when sign is "true" in any letter case and value
						// has at least one entry. Otherwise it stays 0 and the badge is hidden.
						if ("true".equalsIgnoreCase(mMessageInfoCountBean.sign) && mMessageInfoCountBean.value != null
								&& mMessageInfoCountBean.value.size() > 0) {
							notReadCount = mMessageInfoCountBean.value.get(0).NotReadCount;
						}
						// Login is checked again because the user may log out while the request is
						// in flight; in that case no badge is shown.
						if (notReadCount > 0 && MyAPP.getInstance().isLogin_flag()) {
							mTvMessageNumber.setText(String.valueOf(notReadCount));
							mTvMessageNumber.setVisibility(View.VISIBLE);
						} else {
							mTvMessageNumber.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the error is only logged, and the badge keeps its previous
						// state.
						LogUtils.e("未读消息数量失败", arg1);
					}
				});
	}

	@Override
	public void onClick(View v) {
		mBundle = new Bundle();
		// The cases in this outer switch open without login; every other id falls to default.
		switch (v.getId()) {
		case R.id.login_now:// 登录
			startWithTab(LoginAcitivity.class);
			break;
		case R.id.register_now:// 注册
			startWithTab(RegisterAcitivity.class);
			break;
		case R.id.layout_recommend:// 推荐有奖
			// The three web entries open the same WebViewActivity and differ only in the skip_flag
			// value placed in the bundle.
			mBundle.putString("skip_flag", "from_active");
			SkipActivityUtil.startIntent(getActivity(), WebViewActivity.class, mBundle);
			break;
		case R.id.layout_help:// 帮助
			mBundle.putString("skip_flag", "from_help");
			SkipActivityUtil.startIntent(getActivity(), WebViewActivity.class, mBundle);
			break;
		case R.id.lay_about:// 关于我们
			mBundle.putString("skip_flag", "from_about");
			SkipActivityUtil.startIntent(getActivity(), WebViewActivity.class, mBundle);
			break;
		case R.id.tv_setting:// 设置
			SkipActivityUtil.startIntent(getActivity(), SettingActivity.class);
			break;
		default:
			// 以下入口需要登录
			if (!MyAPP.getInstance().isLogin_flag()) {
				startWithTab(LoginAcitivity.class);
				break;
			}
			// This point is reached only when logged in. The inner switch covers the seven ids
			// from onCreateView that the outer switch does not.
			switch (v.getId()) {
			case R.id.rl_user_login:// 个人资料
				SkipActivityUtil.startIntent(getActivity(), UserCenterActivity.class);
				break;
			case R.id.tv_order:// 我的订单
				SkipActivityUtil.startIntent(getActivity(), MyOrderActivity.class);
				break;
			case R.id.money_layout:// 我的钱包
				SkipActivityUtil.startIntent(getActivity(), MyMoneyActivity.class);
				break;
			case R.id.tv_collect:// 我的收藏
				SkipActivityUtil.startIntent(getActivity(), MyCollectActivity.class);
				break;
			case R.id.tv_teacher:// 我的老师
				SkipActivityUtil.startIntent(getActivity(), MyTeacherActivity.class);
				break;
			case R.id.layout_message:// 系统消息
				SkipActivityUtil.startIntent(getActivity(), TeacherAllMessageAcitivity.class);
				break;
			case R.id.tv_feedback:// 意见反馈
				SkipActivityUtil.startIntent(getActivity(), SettingAdviceActivity.class);
				break;
			}
			break;
		}
	}

	/**
	 * 登录/注册后回到个人中心（第 3 个标签）
	 */
	private void startWithTab(Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra("fragmentId", 3);
		startActivity(intent);
	}
}
