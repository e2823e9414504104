/*
 * Shows the messages area of the home screen. When MyAPP's login flag is set, it shows two tabs
 * inside message_layout: a chat history list built from ImDB friends at index 0 and a contact list
 * at index 1. Otherwise it shows a panel with login and register buttons. selectTab runs on every
 * onStart, so the tabs are rebuilt and the saved tab choice is read back from MyAPP each time. The
 * static currentTabIndex and chatAllHistoryFragment let the static FlushMessage reach the live
 * chat list.
 */
package com.valdarel.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valdarel.student.R;
import com.valdarel.student.chat.HXContactList;
import com.valdarel.student.chat.ImDB;
import com.valdarel.student.chat.MessageListFragment;
import com.valdarel.student.chat.User;
import com.valdarel.student.init_activity.LoginAcitivity;
import com.valdarel.student.init_activity.RegisterAcitivity;
import com.valdarel.student.main.MyAPP;

import java.util.List;

/**
 * 首页--消息页面
 * 
 */
public class MessageFragment extends Fragment {

	private RadioGroup radioGroup;
	private RadioButton message, person;

	private Button mBtLogin, mBtRegister;
	private FrameLayout message_layout;
	private RelativeLayout message_login_layout;
	/**
	 * Index into fragments (0 is the chat list, 1 is contacts). It is static so FlushMessage can
	 * read it, and it is mirrored into MyAPP's message selection on each tab switch.
	 */
	private static int currentTabIndex = 1;
	private int index;
	/**
	 * Replaced with a new instance whenever the chat tab is rebuilt, so FlushMessage always
	 * targets the latest one.
	 */
	private static MessageListFragment chatAllHistoryFragment;
	private HXContactList contactlistFragment;

	/**
	 * The order must match currentTabIndex: slot 0 holds the chat history and slot 1 the contacts.
	 */
	private Fragment[] fragments;
	private Fragment currentFgm;

	private List<User> mMessageEntityList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_message, container, false);
		initView(view);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The login flag is re-read on every start rather than only when the view is created, so
		// the logged-in or logged-out panel follows the current flag.
		selectTab();
	}

	private void selectTab() {

		boolean isLogin = MyAPP.getInstance().isLogin_flag();
		if (isLogin) {
			message_login_layout.setVisibility(View.GONE);
			message_layout.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.VISIBLE);

			// 以下是关于消息列表的数据源和适配器。
			mMessageEntityList = ImDB.getInstance(getActivity())
					.getAllFriend();

			FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();
			chatAllHistoryFragment = new MessageListFragment(mMessageEntityList);
			contactlistFragment = new HXContactList();
			fragments = new Fragment[] { chatAllHistoryFragment,
					contactlistFragment };
			// Restores the last chosen tab. A value of 1 opens the contact list and any other
			// value opens the chat list.
			currentTabIndex = MyAPP.getInstance().getMessageSelect();
			if (currentTabIndex == 1) {
				currentFgm = contactlistFragment;
			}  else {
				currentFgm = chatAllHistoryFragment;
			}
			// 添加显示第一个fragment

			message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					index = 0;
					// Tapping the tab that is already selected does nothing.
					if (currentTabIndex != index) {
						FragmentTransaction trx = getActivity()
								.getSupportFragmentManager()
								.beginTransaction();
						// The chat tab is always rebuilt from a fresh ImDB friend list. Any added
						// old instance is removed first, and fragments is recreated so slot 0
						// points to the new instance.
						trx.hide(fragments[currentTabIndex]);
						// 以下是关于消息列表的数据源和适配器。
						mMessageEntityList = ImDB.getInstance(
								getActivity()).getAllFriend();
						if (chatAllHistoryFragment.isAdded()) {
							trx.remove(chatAllHistoryFragment);
						}
						chatAllHistoryFragment = new MessageListFragment(
								mMessageEntityList);
						fragments = new Fragment[] { chatAllHistoryFragment,
								contactlistFragment };
						trx.add(R.id.message_layout, fragments[index]);
						trx.show(fragments[index]).commit();
						currentTabIndex = index;
						MyAPP.getInstance().setMessageSelect(currentTabIndex);
					}

				}
			});

			person.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					index = 1;
					if (currentTabIndex != index) {

						FragmentTransaction trx = getActivity()
								.getSupportFragmentManager()
								.beginTransaction();
						trx.hide(fragments[currentTabIndex]);
						// The contact list is created and added only the first time. After that,
						// the existing instance is hidden and shown again rather than replaced.
						if (!fragments[index].isAdded()) {
							contactlistFragment = new HXContactList();
							fragments = new Fragment[] { chatAllHistoryFragment,
									contactlistFragment };
							trx.add(R.id.message_layout, fragments[index]);
						}
						trx.show(fragments[index]).commit();
						currentTabIndex = index;
						MyAPP.getInstance().setMessageSelect(currentTabIndex);

					}
				}
			});
			// replace() clears message_layout and adds only the starting tab. The other tab is
			// added by its click handler when it is first chosen.
			ft.replace(R.id.message_layout, currentFgm);
			ft.commit();

		} else {
			message_login_layout.setVisibility(View.VISIBLE);
			message_layout.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
			mBtLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							LoginAcitivity.class);
					intent.putExtra("fragmentId", 1);
					getActivity().startActivity(intent);
				}
			});
			mBtRegister.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							RegisterAcitivity.class);
					intent.putExtra("fragmentId", 1);
					getActivity().startActivity(intent);
				}
			});
		}

	}

	private void initView(View view) {
		message_login_layout = (RelativeLayout) view
				.findViewById(R.id.message_login_layout);
		message_layout = (FrameLayout) view.findViewById(R.id.message_layout);
		mBtLogin = (Button) view.findViewById(R.id.login);
		mBtRegister = (Button) view.findViewById(R.id.register);

		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		message = (RadioButton) view.findViewById(R.id.message);
		person = (RadioButton) view.findViewById(R.id.person);

	}

	/**
	 * Asks the visible chat list to refresh by posting what=1 to its handler, and does nothing
	 * while the contact tab is selected. currentTabIndex becomes 0 only inside selectTab, after
	 * chatAllHistoryFragment has been created.
	 */
	public static void FlushMessage() {
		if (currentTabIndex == 0) {
			Message m = new Message();
			m.what = 1;
			chatAllHistoryFragment.handler.sendMessage(m);
		}
	}

}
