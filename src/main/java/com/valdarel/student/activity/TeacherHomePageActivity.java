/*
 * Shows one teacher's profile page and lets the user switch its content tabs, share it, collect or
 * uncollect the teacher, dial a number or open a chat. onCreate reads the teacher id, shows the
 * list fragment for index 0, wires the views, then calls requestUserData. That method fires
 * asynchronous GET requests whose callbacks fill in the name, feature text and avatar, and set
 * isCollected and PKID. AddUserCollect then relies on those two fields to choose between
 * AddCollect and CancelCollect. Both of those show a change icon that the handler hides two
 * seconds later.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.chat.ChatActivity;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.GetUserCollectWhether;
import com.valdarel.student.entity.UserInfo;
import com.valdarel.student.fragment.TeacherHomeListFragment;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.RequestCallBackEx;

import java.util.List;

/**
 * 描述: 老师主页 
 */
@SuppressLint({ "DefaultLocale", "HandlerLeak" }) public class TeacherHomePageActivity extends BaseActivity implements View.OnClickListener
{

	// TeacherHomeListFragment 在旧系统(API 11 以下)上用触摸事件代替滚动回调
	public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < 11;

	// Set by requestUserInfo from UserName, or from NickName when UserName is empty; it stays null
	// until that response arrives, and AddUserCollect checks for that before adding.
	private String teacherName;
	// Full avatar address, built as Constant.IMG_URL plus the profile's PhoneLink; it is used both
	// for the header image and as the share image.
	private String headerurl;

	private ImageView header, iv_is_collect,iv_course2,iv_detail2,iv_discuss2,iv_collect_decrease,iv_collect_increase;
	private TextView tv_teacher_index, tv_teacher_feature, tv_course,tv_detail,tv_discuss;
	private RelativeLayout tv_course2,tv_detail2,tv_discuss2 ,lay_askteacher;
	private OnekeyShare oks;
	private Fragment currentFgm;

	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;
	private HttpUtils mHttpUtils;
	private MyAPP myAPP;
	private String userId;
	// isCollected follows the server's collect state from requestUserCollectInfo and the
	// add/cancel callbacks, and decides whether AddUserCollect adds or cancels; isLogin is read
	// once in onCreate and not refreshed.
	private boolean isCollected = false, isLogin = false;
	// Server id of this user's collect record for the teacher, taken from the lookup response or
	// from the add response's msg; CancelCollect's URL is built from it.
	private int PKID;
	// First entry of the profile response; showShare does nothing while it is still null.
	public UserInfo.User userInfo;
	private RelativeLayout share;
	private IWXAPI wxApi;
	
	// Message codes for handler; both codes hide both change icons.
	private final int IV_COLLECT_INCREASE=0;
	private final int IV_COLLECT_DECREASE=1;
	// 老师id
	private int teacherId;

	@Override protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_teacher_index);
		// -1 marks a missing extra; only a toast is shown, so the requests below still run with -1
		// as the id.
		teacherId = getIntent().getIntExtra("teacherId", -1);
			System.out.println("TeacherIndex传递----teacherId=" + teacherId);
		if (teacherId == -1)
		{
			Toast.makeText(TeacherHomePageActivity.this, "请重新进入", Toast.LENGTH_SHORT)
					.show();
		}
		mBitmapUtils = new BitmapUtils(this);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		// The same default head image is used while loading and when loading fails.
		Drawable mDrawable = getResources().getDrawable(R.drawable.head);
		mBitmapDisplayConfig.setLoadingDrawable(mDrawable);
		mBitmapDisplayConfig.setLoadFailedDrawable(mDrawable);

		myAPP = (MyAPP) getApplication();
		// Login state and user id are captured once here; when not logged in, userId stays null
		// and requestUserData still sends the collect query with it.
		isLogin = myAPP.isLogin_flag();
		if (isLogin)
		{
			userId = myAPP.getUserId_2();
		}

		mHttpUtils = new HttpUtils();
		// Index 0 is the same fragment the detail tab selects in onClick, so the page opens on
		// that tab.
		Fragment fgm = TeacherHomeListFragment.newInstance(0);
		currentFgm = fgm;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.teacher_index_layout, currentFgm);
		ft.commit();
		initView();
		requestUserData();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 将应用的appId注册到微信
		
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	// Looks up the views; the three tabs and lay_askteacher route to onClick, while share has its
	// own listener that calls showShare.
	private void initView()
	{
		header = (ImageView) findViewById(R.id.teacher_header);
		tv_teacher_index = (TextView) findViewById(R.id.tv_teacher_index);
		tv_teacher_feature = (TextView) findViewById(R.id.tv_teacher_feature);
		iv_is_collect = (ImageView) findViewById(R.id.iv_is_collect);
		iv_course2 = (ImageView) findViewById(R.id.iv_course2);
		iv_detail2 = (ImageView) findViewById(R.id.iv_detail2);
		iv_discuss2 = (ImageView) findViewById(R.id.iv_discuss2);
		
		iv_collect_decrease= (ImageView) findViewById(R.id.iv_collect_decrease);
		iv_collect_increase= (ImageView) findViewById(R.id.iv_collect_increase);
		tv_course = (TextView) findViewById(R.id.tv_course);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_discuss = (TextView) findViewById(R.id.tv_discuss);
		lay_askteacher = (RelativeLayout) findViewById(R.id.lay_askteacher);
		lay_askteacher.setOnClickListener(this);
		tv_course2 = (RelativeLayout) findViewById(R.id.tv_course2);
		tv_course2.setOnClickListener(this);
		tv_detail2 = (RelativeLayout) findViewById(R.id.tv_detail2);
		tv_detail2.setOnClickListener(this);
		tv_discuss2 = (RelativeLayout) findViewById(R.id.tv_discuss2);
		tv_discuss2.setOnClickListener(this);
		share = (RelativeLayout) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override public void onClick(View v)
			{
				showShare();
			}
		});
	}

	// Builds and shows a share dialog whose title link, text, URL and site URL all point at the
	// teacher's page, with the loaded avatar as image.
	private void showShare()
	{
		if (userInfo == null)
		{
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setImageUrl(headerurl);
		// Built from userInfo.UserID, so it needs the profile response to have arrived, which the
		// null check above ensures.
		String teacherUrl = "http://m.school.example/Teacher/Index.html?teacherID=" + userInfo.UserID;
		oks.disableSSOWhenAuthorize();
		// 设置分享的标题
		oks.setTitle(getString(R.string.share));
		// 设置分享的url
		oks.setTitleUrl(teacherUrl);
		// 设置分享内容
		oks.setText(userInfo.UserName + "  " + userInfo.Professional + "  "
				+ "个人教学风格：" + userInfo.TeachFeature + "\n" + teacherUrl);
		// 设置网址
		oks.setUrl(teacherUrl);
		oks.setSite(getString(R.string.app_name));
		// 设置网址
		oks.setSiteUrl(teacherUrl);
		// 启动分享界面
		oks.show(this);
	}

	// Sends a web-page message through the WeChat API registered in onCreate; flag 0 targets a
	// chat session and any other value the timeline.
	private void wechatShare(int flag)
	{
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "这里填写链接url";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "这里填写标题";
		msg.description = "这里填写内容";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transaction字段用于唯一标识一个请求
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// 调用api接口发送数据到微信
		wxApi.sendReq(req);

	}

	// Receives the teacher profile already parsed into UserInfo and uses only the first element of
	// value.
	private RequestCallBackEx<UserInfo> requestUserInfo = new RequestCallBackEx<UserInfo>(UserInfo.class)
			{

				@Override public void onSuccess(UserInfo obj)
				{
					String jsonString = "";
					userInfo = new UserInfo.User();
					userInfo = obj.value.get(0);

					// Falls back to the nickname when the real name is empty, so teacherName can
					// still be null only if NickName is null.
					if (TextUtils.isEmpty(userInfo.UserName))
					{
						teacherName = userInfo.NickName;
						tv_teacher_index.setText(userInfo.NickName);

					}
					else
					{
						teacherName =  userInfo.UserName;
					}
					tv_teacher_index.setText(teacherName);
					String teachfeature = userInfo.TeachFeature;
					if (!TextUtils.isEmpty(teachfeature))
					{

						// Splits the comma-separated feature list and joins it with two spaces,
						// e.g. "patient,funny" becomes "patient  funny  " including the trailing
						// spaces.
						String[] s = teachfeature.split("[,]");
						for (int j = 0; j < s.length; j++)
						{
							jsonString += s[j] + "  ";
						}
						tv_teacher_feature.setText(jsonString);
					}
					else
					{
						tv_teacher_feature.setText("没有爱就没有教育，没有兴趣就没有学习!");
					}
					headerurl = Constant.IMG_URL+userInfo.PhoneLink;

					mBitmapUtils.display(header, headerurl, mBitmapDisplayConfig);

				}

				@Override public void onFailure(HttpException arg0, String arg1)
				{
					Log.i("requestUserInfo", arg1);
				}
			};
	// Parses the collect-status reply; sign is compared in lower case, "true" marks the teacher
	// collected and stores the first record's PKID, "false" clears it, and any other sign or a
	// failure leaves the state unchanged.
	private RequestCallBack<String> requestUserCollectInfo = new RequestCallBack<String>() {

		@Override public void onFailure(HttpException arg0, String arg1)
		{

		}

		@Override public void onSuccess(ResponseInfo<String> arg0)
		{
			String jsonString = arg0.result;
			GetUserCollectWhether action_entity = JSON.parseObject(jsonString, GetUserCollectWhether.class);
			String sign = action_entity.getSign().toLowerCase();
			if (sign.equals("true"))
			{
				iv_is_collect.setBackgroundResource(R.drawable.icon_teacher_collected);
				isCollected = true;
				List<GetUserCollectWhether.PKId> value = action_entity.getValue();
				GetUserCollectWhether.PKId value1 = value.get(0);
				PKID = value1.getPKID();
			}
			else if (sign.equals("false"))
			{
				iv_is_collect.setBackgroundResource(R.drawable.icon_teacher_collect);
				isCollected = false;
			}
			System.out.println(" 初次进入老师主页onSuccess是否收藏" + sign);
		}

	};

	// Sends three independent asynchronous requests (profile, view-count increment, collect
	// status); their replies may arrive in any order, and the view-count request has no callback.
	public void requestUserData()
	{
		mHttpUtils.send(HttpRequest.HttpMethod.GET,
				Constant.GetUserDetails + teacherId + "&type=9",
				requestUserInfo);
		// 浏览量加一
		mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.AddLookCounts + teacherId, null);
			System.out.println("查询老师个人资料url---" + Constant.GetUserDetails
					+ teacherId );
			mHttpUtils.send(HttpRequest.HttpMethod.GET,
					Constant.GetUserCollectWhether + "&userid=" + userId + "&CollectType=4&CollectObjectID=" + teacherId, requestUserCollectInfo);
			System.out.println("查询是否收藏url---"
					+ Constant.GetUserCollectWhether + "&userid=" + userId
					+ "&CollectType=4&CollectObjectID=" + teacherId);

	}

	// Highlights the chosen tab in red (0xFFFF0000) with its marker visible and the others black
	// with hidden markers, then replaces the content with a new fragment: course 1, detail 0,
	// discuss 2.
	@Override public void onClick(View v)
	{
		int id = v.getId();

		// Placeholder only; every branch of the switch assigns a real fragment.
		Fragment fgm = new Fragment();
		switch (id)
		{
			case R.id.tv_course2:
				tv_course.setTextColor(0xFFFF0000);
				tv_detail.setTextColor(0xFF000000);
				tv_discuss.setTextColor(0xFF000000);
				iv_course2.setVisibility(View.VISIBLE);
				iv_detail2.setVisibility(View.INVISIBLE);
				iv_discuss2.setVisibility(View.INVISIBLE);
				fgm = TeacherHomeListFragment.newInstance(1);
				break;
			case R.id.tv_detail2:
				tv_course.setTextColor(0xFF000000);
				tv_detail.setTextColor(0xFFFF0000);
				tv_discuss.setTextColor(0xFF000000);
				iv_detail2.setVisibility(View.VISIBLE);
				iv_course2.setVisibility(View.INVISIBLE);
				iv_discuss2.setVisibility(View.INVISIBLE);
				fgm = TeacherHomeListFragment.newInstance(0);
				break;
			case R.id.tv_discuss2:
				
				tv_course.setTextColor(0xFF000000);
				tv_detail.setTextColor(0xFF000000);
				tv_discuss.setTextColor(0xFFFF0000);
				iv_discuss2.setVisibility(View.VISIBLE);
				iv_course2.setVisibility(View.INVISIBLE);
				iv_detail2.setVisibility(View.INVISIBLE);
				fgm = TeacherHomeListFragment.newInstance(2);
				break;
			// In the code shown, lay_askteacher is the other view wired to this listener, so its
			// click lands here and shows the detail tab.
			default:
				tv_course.setTextColor(0xFF000000);
				tv_detail.setTextColor(0xFFFF0000);
				tv_discuss.setTextColor(0xFF000000);
				iv_detail2.setVisibility(View.VISIBLE);
				iv_discuss2.setVisibility(View.INVISIBLE);
				iv_course2.setVisibility(View.INVISIBLE);
				fgm = TeacherHomeListFragment.newInstance(0);
				break;
		}
		// A new fragment instance is committed on every click, even when the same tab is clicked
		// again.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.teacher_index_layout, fgm);
		// 提交修改
		ft.commit();
	}

	public void back(View view)
	{
		finish();
	}

	// 老师的荣誉证书
	public void honor(View view)
	{
		// The teacher id is passed under the key "TeacherId", with a capital T, unlike the key
		// read in onCreate.
		startActivity(new Intent(this, TeacherHonorActivity.class).putExtra("TeacherId", teacherId));
	}

	public void callservicer(View view)
	{
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// 跳转到聊天界面
	public void askTC(View view)
	{
		// Requires both app login and chat login; if the chat SDK is not logged in, loginHX is
		// called with password "1" and opens the chat itself on success, otherwise the chat opens
		// at once.
		if (MyAPP.getApplication().isLogin_flag())
		{
			if (!EMChat.getInstance().isLoggedIn())
			{
				loginHX(MyAPP.getApplication().getUserId_2(), "1");
			}
			else
			{
				startActivity(new Intent(TeacherHomePageActivity.this,
						ChatActivity.class).putExtra("userId", "1036")
						.putExtra("chatType", 0));
			}
		}
		else
		{
			Toast.makeText(TeacherHomePageActivity.this, "请先登录",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(TeacherHomePageActivity.this
					, LoginAcitivity.class));
		}
	}

	// 添加收藏
	public void AddCollect(final String url)
	{

		try
		{
			// Sends the add request on a fresh HttpUtils; the reply's sign decides success, and on
			// "false" the server's msg is shown as the toast.
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override public void onLoading(long total,
								long current, boolean isUploading)
						{
						}

						@Override public void onSuccess(
								ResponseInfo<String> arg0)
						{
							String jsonString = arg0.result;
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							String sign = action_entity.getSign().toLowerCase();
							String msg = action_entity.getMsg();
							// On success the increase icon is shown, a delayed message hides it
							// after 2000 ms, and msg must hold the numeric record id, because it
							// becomes PKID for a later cancel.
							if (sign.equals("true"))
							{
								Toast.makeText(TeacherHomePageActivity.this,
										"收藏成功", Toast.LENGTH_SHORT).show();
								iv_is_collect
										.setBackgroundResource(R.drawable.icon_teacher_collected);
								iv_collect_decrease.setVisibility(View.INVISIBLE);
								iv_collect_increase.setVisibility(View.VISIBLE);
								// The thread only posts a delayed message; handler was created on
								// the main thread, so handleMessage runs there and may touch the
								// views.
								new Thread()
								{
									public void run()
									{
										Message msg = new Message();
										msg.what = IV_COLLECT_INCREASE;
										handler.sendMessageDelayed(msg, 2000);
									};
								}.start();
								System.out.println("成功");
								isCollected = true;
								PKID = Integer.valueOf(msg);

							}
							else if (sign.equals("false"))
							{
								Toast.makeText(TeacherHomePageActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}

						}

						@Override public void onFailure(HttpException arg0,
								String arg1)
						{
							Toast.makeText(TeacherHomePageActivity.this, "收藏失败",
									Toast.LENGTH_SHORT).show();
						}

					});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 取消收藏
	public void CancelCollect(final String url)
	{

		try
		{
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override public void onLoading(long total,
								long current, boolean isUploading)
						{
						}

						@Override public void onSuccess(
								ResponseInfo<String> arg0)
						{
							String jsonString = arg0.result;
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							System.out.println(action_entity);
							String sign = action_entity.getSign().toLowerCase();
							// On success the decrease icon is shown and hidden 2000 ms later, and
							// isCollected is cleared so the next tap adds again; PKID keeps its
							// old value.
							if (sign.equals("true"))
							{
								Toast.makeText(TeacherHomePageActivity.this,
										"取消收藏成功", Toast.LENGTH_SHORT).show();
								iv_is_collect
										.setBackgroundResource(R.drawable.icon_teacher_collect);
								iv_collect_decrease.setVisibility(View.VISIBLE);
								iv_collect_increase.setVisibility(View.INVISIBLE);
								new Thread()
								{
									public void run()
									{
										Message msg = new Message();
										msg.what = IV_COLLECT_DECREASE;
										handler.sendMessageDelayed(msg, 2000);
									};
								}.start();
								isCollected = false;

							}
							else if (sign.equals("false"))
							{
								Toast.makeText(TeacherHomePageActivity.this,
										"取消收藏失败", Toast.LENGTH_SHORT).show();
							}

						}

						@Override public void onFailure(HttpException arg0,
								String arg1)
						{
							Toast.makeText(TeacherHomePageActivity.this, "收藏失败",
									Toast.LENGTH_SHORT).show();
						}

					});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 延时隐藏收藏数变化的提示图标
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Both codes hide both icons, so whichever change icon was shown disappears.
			switch (msg.what)
			{
			case IV_COLLECT_INCREASE:
				iv_collect_decrease.setVisibility(View.INVISIBLE);
				iv_collect_increase.setVisibility(View.INVISIBLE);
				break;
				case IV_COLLECT_DECREASE:
					iv_collect_decrease.setVisibility(View.INVISIBLE);
					iv_collect_increase.setVisibility(View.INVISIBLE);
					break;
			}
		}
	};

	


	
	// The add URL is built first with the encoded teacher name; when logged out, the user is sent
	// to login and this page finishes, and when logged in the state decides the action.
	public void AddUserCollect(View v)
	{
		String url = Constant.AddUserCollect + userId + "&CollectContent=" + Uri.encode(teacherName)
				+ "&CollectType=4&CollectObjectID=" + teacherId;

		if (!isLogin)
		{
			Toast.makeText(TeacherHomePageActivity.this, "收藏失败，请登录",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(TeacherHomePageActivity.this,
					LoginAcitivity.class);
			startActivity(intent);
			finish();
		}
		else
		{

			if (isCollected)
			{
				// Cancelling replaces the add URL with one keyed only by PKID.
				url = Constant.CancelUserCollectSingle + PKID;
				CancelCollect(url);
			}
			else if (teacherName != null)
			{
				AddCollect(url);
			}
		}

		System.out.println("收藏老师isCollected" + isCollected + "url=" + url);
	}
	/**
	 * 登录环信接口
	 */
	public void loginHX(String username, String password)
	{
		// Does nothing if either argument is empty; on success it opens the same chat that askTC
		// opens, and on error it logs the code and message and shows a toast.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))

		{
			System.out.println("环信login：username=" + username);
			EMChatManager.getInstance().login(username, password,
					new EMCallBack() {

						@Override public void onSuccess()
						{
							System.out.println("环信login成功");
							startActivity(new Intent(TeacherHomePageActivity.this,
									ChatActivity.class)
									.putExtra("userId", "1036")
									.putExtra("chatType", 0));
						}

						@Override public void onProgress(int progress,
								String status)
						{

						}

						@Override public void onError(final int code,
								final String message)
						{
							System.out
									.println("老师主页聊天页面登录环信失败，code=" + code
											+ "message:" + message);
							Toast.makeText(TeacherHomePageActivity.this, "抱歉，请重新登录",
									Toast.LENGTH_SHORT).show();
						}
					});
		}

	}

}
