/*
 * Hosts the message centre and picks its content by login state. Without login it places a
 * MessageFragmentLogin in message_layout and leaves the two tab buttons without listeners. With
 * login it builds a two-entry fragments array, with chat history at 0 and the contact list at 1,
 * and shows the contact list first. The tab listeners then switch between the two by hiding and
 * showing rather than replacing. The back button and the back key both start MainActivity and
 * finish.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.easemob.chat.ui.ChatAllHistoryFragment;
import com.valdarel.student.fragment.HXContactList;
import com.valdarel.student.fragment.MessageFragmentLogin;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;

/**
 * 消息中心
 *
 */
public class MessageActivity extends BaseActivity {

	private Fragment currentFgm;
	private RadioButton message, person;
	/**
	 * Index into fragments of the visible tab; it starts at 1 because the contact list is the
	 * first fragment placed.
	 */
	private int currentTabIndex;
	/**
	 * Tab requested by the last click; both listeners share it and compare it with
	 * currentTabIndex.
	 */
	private int index;
	private Fragment[] fragments;
	private ChatAllHistoryFragment chatAllHistoryFragment;
	private HXContactList contactlistFragment;
	private TextView tv_header_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		message = (RadioButton) findViewById(R.id.message);
		person = (RadioButton) findViewById(R.id.person);
		tv_header_back = (TextView) findViewById(R.id.tv_header_back);
		tv_header_back.setVisibility(View.INVISIBLE);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// When the user is not logged in, fragments and the tab listeners are never set, so taps
		// on the tabs do nothing.
		if (!MyAPP.getApplication().isLogin_flag()) {
			// 如果用户没有登录
			currentFgm = new MessageFragmentLogin(false, 9);
		} else {
			// 如果用户已经登陆
			chatAllHistoryFragment = new ChatAllHistoryFragment();
			contactlistFragment = new HXContactList();
			fragments = new Fragment[] { chatAllHistoryFragment, contactlistFragment};
			currentFgm = contactlistFragment;
			currentTabIndex = 1;
			
			message.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					index = 0;
					// Example: at start currentTabIndex is 1. Tapping message hides the contact
					// list, adds chat history because it is not yet added, shows it and sets
					// currentTabIndex to 0. Later switches only hide and show the existing
					// instances.
					if (currentTabIndex != index) {
						FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
						trx.hide(fragments[currentTabIndex]);
						if (!fragments[index].isAdded()) {
							trx.add(R.id.message_layout, fragments[index]);
						}
						trx.show(fragments[index]).commit();
						currentTabIndex = index;
					}
				}
			}); 
			person.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					index = 1;
					if (currentTabIndex != index) {
						FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
						trx.hide(fragments[currentTabIndex]);
						if (!fragments[index].isAdded()) {
							trx.add(R.id.message_layout, fragments[index]);
						}
						trx.show(fragments[index]).commit();
						currentTabIndex = index;
					}
				}
			}); 
		}
		// replace puts the first fragment in the container, so the contact list is already added
		// and the person listener never adds it again.
		ft.replace(R.id.message_layout, currentFgm);
		ft.commit();
	}

	/**
	 * 按返回键，回到主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(MessageActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void back(View view) {
		Intent intent = new Intent(MessageActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}


}
