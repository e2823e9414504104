/*
 * Runs a one-to-one chat screen with the user whose id arrives in the intent. At startup it reads
 * both ids, then asks the server for the partner's name and photo. Whether that request succeeds
 * or fails, startChat loads the stored messages from ImDB, shows them, points the static Tools
 * fields at this activity and starts checking. sendMsg stores each outgoing message locally and
 * hands it to Tools, while handler case 8004 rebuilds the list from ImDB. onDestroy resets the
 * static state only if no other chat screen has claimed it.
 */
package com.valdarel.student.chat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.BaseActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.ChatUserInfo;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.VerSafeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 聊天详情界面
 * 
 */
public class ChatActivity extends BaseActivity {
	private EditText chartMsg = null;
	private ListView chatMeessageListView;
	private List<ChatEntity> chatList;
	private ChatMessageAdapter chatMessageAdapter;
	public Tools tools = null;
	AlertDialog revTalkDialog = null;
	AlertDialog callDialog = null;
	/**
	 * The partner's id comes from the intent, and putUserId is the local id read from MyAPP. These
	 * two ids fill the receiver and sender fields of outgoing messages.
	 */
	private int getUserId;
	private int putUserId;
	private String headurl;
	private String nickename;
	private TextView mNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart);
		initView();
		initParams();
	}

	private void initView() {
		chartMsg = (EditText) findViewById(R.id.chart_msgs);
		chatMeessageListView = (ListView) findViewById(R.id.chat_Listview);
		mNickName = (TextView) findViewById(R.id.my_nickename);
	}

	private HttpUtils mHttpUtils;

	private void initParams() {
		mHttpUtils = new HttpUtils();
		// A missing or non-numeric id string makes Integer.valueOf throw NumberFormatException,
		// which ends onCreate.
		putUserId = Integer.valueOf(MyAPP.getInstance().getUserId_2());
		getUserId = Integer.valueOf(getIntent().getStringExtra("userId"));
		headurl = getIntent().getStringExtra("headurl");
		nickename = getIntent().getStringExtra("nickename");
		getChatInfo(getUserId);
	}

	private void getChatInfo(int getUserid) {
		String url = Constant.Get_ChatContacts_RecordByObjUserId
				+ "&userId="
				+ MyAPP.getInstance().getUserId_2()
				+ "&ObjectUserId=" + getUserid;
		System.out.println("查询信息url=" + url);
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = (String) responseInfo.result;
					System.out.println("请求聊天个人信息---json = " + json);
					ChatUserInfo chatUserInfo = JSON.parseObject(json, ChatUserInfo.class);
					// The server reply replaces the intent's name and photo only when sign equals
					// true in any letter case and at least one entry came back. Only the first
					// entry is read.
					if (chatUserInfo.getSign().toLowerCase().equals("true")) {
						List<ChatUserInfo.ChatUser> mListChatUser = chatUserInfo.getValue();
						if (mListChatUser.size() > 0) {
							ChatUserInfo.ChatUser user = mListChatUser.get(0);
							nickename = user.getObjectName();
							// The photo value gets the IMG_URL prefix here, while a headurl taken
							// from the intent is used unchanged.
							headurl = Constant.IMG_URL + user.getObjectPhoto();
							mNickName.setText(nickename);
						}
					}
					// startChat is called on both outcomes so the chat opens even without the
					// server profile. Until then, chatList and tools stay null.
					startChat();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					startChat();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startChat() {
		chatList = ImDB.getInstance(ChatActivity.this).getChatMessage(
				getUserId);
		chatMessageAdapter = new ChatMessageAdapter(ChatActivity.this,
				chatList, headurl);
		chatMeessageListView.setAdapter(chatMessageAdapter);
		chatMessageAdapter.notifyDataSetChanged();
		// Only an existing conversation refreshes its friend entry with the last stored message. A
		// new conversation gets its entry on the first send.
		if (chatList.size() > 0) {
			ImDB.getInstance(ChatActivity.this).updateFriend(
					new User(putUserId, getUserId, nickename, chatList.get(
							chatList.size() - 1).getContent(), headurl, 0, 1));
		}
		// Publishes this screen through static Tools fields before a Tools instance is built and
		// started.
		Tools.State = 7999;
		Tools.chatId = getUserId;
		Tools.chart = ChatActivity.this;
		tools = new Tools(ChatActivity.this, 1, ChatActivity.this);
		tools.startCheck();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	// 发送消息
	public void sendMsg(View view) {
		// A send made before the profile request answers runs startChat here, so that chatList,
		// the adapter and tools exist. The callback will still run startChat again later.
		if (chatList == null || tools == null) {
			startChat();
		}
		String content = chartMsg.getText().toString();
		if (content == null || content.length() <= 0) {
			Toast.makeText(ChatActivity.this, "不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			chartMsg.setText("");
			ChatEntity message = new ChatEntity();
			message.setContent(content);
			message.setSenderId(putUserId);
			message.setReceiverId(getUserId);
			// Type 1 is the value ChatMessageAdapter renders with the sent-message layout.
			message.setMessageType(1);
			message.setChatType(0);
			// DateFormat.format(Object) accepts the millisecond long as a Number.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String sendTime = sdf.format(System.currentTimeMillis());
			message.setSendTime(sendTime);
			// The first message to this partner creates the friend entry, and later messages
			// update it with the newest content.
			if (chatList.size() > 0) {
				ImDB.getInstance(ChatActivity.this).updateFriend(
						new User(putUserId, getUserId, nickename, content,
								headurl, 0, 1));
			} else {
				ImDB.getInstance(ChatActivity.this).saveFriend(
						new User(putUserId, getUserId, nickename, content,
								headurl, 0, 1));
			}
			ImDB.getInstance(ChatActivity.this).saveChatMessage(message);
			chatList.add(message);
			chatMessageAdapter.notifyDataSetChanged();
			chatMeessageListView.setSelection(chatList.size());
			SentMsg m = new SentMsg(VerSafeUtils.getEncode(), putUserId,
					getUserId, 0, content);
			tools.sendMsg(m);
		}
	}

	/**
	 * Rebuilds the list and adapter from ImDB instead of appending m, which is never read. The
	 * message therefore appears only once it has been stored there.
	 */
	private void receiveMsg(ReceiveMsg.Msg m) {
		chatList = ImDB.getInstance(ChatActivity.this).getChatMessage(getUserId);
		chatMessageAdapter = new ChatMessageAdapter(ChatActivity.this,
				chatList, headurl);
		chatMeessageListView.setAdapter(chatMessageAdapter);
		chatMessageAdapter.notifyDataSetChanged();
	}

	// 关闭acivity
	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 聊天关闭后，新消息按未读交给主界面
		if (Tools.chart == this) {
			Tools.State = Tools.MAINACTIVITY;
			Tools.chatId = 0;
		}
	}

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates the
	 * activity, so the toasts and list rebuilds run on the main thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// tip text
			case 8000:
				Toast.makeText(ChatActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			// received message
			case 8004:
				ReceiveMsg.Msg m = (ReceiveMsg.Msg) msg.obj;
				receiveMsg(m);
				break;
			}
		}
	};
}
