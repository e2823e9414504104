/*
 * Shows the red-packet page and lets the user share a referral link through the ShareSDK one-key
 * share panel. share builds the link from the registration page plus a referee parameter holding
 * "AC:" and the current user id. It then uses that link as the title link, the page link and the
 * tail of the share text. Both the on-screen back button and the hardware back key start
 * MainActivity with fragment 3 and close this screen.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valdarel.student.R;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;

public class BriberyMoneyShow extends BaseActivity{
	private RelativeLayout lay_action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moneyshow);
	}

	/**
	 * 调用分享框
	 */
	public void share(View view){
		/** 官网地址 */
		String mXuefUrl = "http://m.tutoring.example/";
		// 初始化SDK
		ShareSDK.initSDK(BriberyMoneyShow.this);		
		OnekeyShare oks = new OnekeyShare();
		String mIconUrl = "http://m.tutoring.example/activity/img/Share_t.png";
		oks.setImageUrl(mIconUrl);
		//关闭sso授权 
		oks.disableSSOWhenAuthorize(); 
		// The single teacherUrl string feeds setTitleUrl, setUrl and the end of the share text, so
		// changing the referee format here changes all three.
		StringBuilder stringBuilder_ = new StringBuilder();
		stringBuilder_.append("http://m.tutoring.example/activity/Register.html");
		stringBuilder_.append("?referee=AC:");
		stringBuilder_.append(MyAPP.getApplication().getUserId_2());
		String teacherUrl = stringBuilder_.toString();
		// title标题
		oks.setTitle("抢红包啦！我在良师网上找到好老师，分享给大家。");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(teacherUrl);
		// text是分享文本
		oks.setText("家教平台创新思维，好老师一对一上门辅导，0元试课，价格比机构便宜50%；老师100%真实认证," +
				"效果更好，保障利益。\n" + teacherUrl);
		// url是分享链接
		oks.setUrl(teacherUrl);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(mXuefUrl);
		// 启动分享GUI
		oks.show(BriberyMoneyShow.this);
	}
	
	public void back(View view){
		/**回到主界面*/
		Intent intent = new Intent(BriberyMoneyShow.this, MainActivity.class);
		// The extra fragmentId 3 is passed to MainActivity, and onKeyDown sends the same value, so
		// both exits must change together.
		intent.putExtra("fragmentId", 3);
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/**回到主界面*/
			Intent intent = new Intent(BriberyMoneyShow.this, MainActivity.class);
			intent.putExtra("fragmentId", 3);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
