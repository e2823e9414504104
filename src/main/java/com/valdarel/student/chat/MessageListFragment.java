/*
 * Shows the current user's conversation summaries from the local database and opens a chat when
 * one is tapped. The list starts as the one given to the constructor. onStart and the handler's
 * reload both run initData, which switches between the list and the no-data view and rebuilds the
 * adapter. A tap clears that friend's unread count both in memory and in the database before
 * ChatActivity starts.
 */
package com.valdarel.student.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valdarel.student.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment {

	/**
	 * Set to the activity in onCreateView and used for both the database and the adapter.
	 */
	private Context mContext;
	private RelativeLayout mlayNodata;
	private ListView mMessageListView;
	private FriendMessageAdapter adapter;
	/**
	 * A message with what 1 reloads everything from the database and rebuilds the adapter. It
	 * needs onCreateView to have run, since it uses the views found there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMessageEntityList = ImDB.getInstance(mContext).getAllFriend();
				// Switches between the list and the no-data view, and scrolls to the end.
				initData();
				break;

			default:
				break;
			}
		};
	};
	private List<User> mMessageEntityList;
	private User chooseMessageEntity;
	private int mPosition;
	private View mBaseView;

	/** For the fragment manager's re-creation: an empty list until the next reload. */
	public MessageListFragment() {
		this(new ArrayList<User>());
	}

	/**
	 * Keeps the given list as it is; initData reads it directly, so it must not be null.
	 */
	public MessageListFragment(List<User> messageEntityList) {
		this.mMessageEntityList = messageEntityList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated with no parent, so the layout params of the container are not applied to the
		// root view.
		mBaseView = inflater.inflate(R.layout.fragment_conversation_history,
				null);
		findView();
		return mBaseView;
	}

	private void findView() {
		mMessageListView = (ListView) mBaseView.findViewById(R.id.list);
		mlayNodata = (RelativeLayout) mBaseView
				.findViewById(R.id.lay_hx_nodata);
	}

	@Override
	public void onStart() {
		super.onStart();
		initData();
	}

	public void initData() {
		System.out.println("查询数据");
		if (mMessageEntityList.size() == 0) {
			mlayNodata.setVisibility(View.VISIBLE);
			mMessageListView.setVisibility(View.GONE);
		} else {
			mlayNodata.setVisibility(View.GONE);
			mMessageListView.setVisibility(View.VISIBLE);
			mMessageListView.setSelection(mMessageEntityList.size());
		}
		// A new adapter is made on every call, so each reload shows the current list even after
		// the field has been replaced.
		adapter = new FriendMessageAdapter(mContext, mMessageEntityList);
		mMessageListView.setAdapter(adapter);
		mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				chooseMessageEntity = (User) mMessageEntityList.get(position);
				// With zero unread, updateFriend keeps the count at 0, so the stored count is
				// cleared too, and the entity's content is written back as the last content.
				chooseMessageEntity.setUnReadCount(0);
				adapter.notifyDataSetChanged();
				ImDB.getInstance(mContext).updateFriend(chooseMessageEntity);
				mPosition = position;
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("nickename", chooseMessageEntity.getUserName());
				// The friend id goes out as a string, like the userId extra that HXContactList
				// sends to ChatActivity.
				intent.putExtra("userId", chooseMessageEntity.getFriendid() + "");
				intent.putExtra("headurl", chooseMessageEntity.getPhoto());
				startActivity(intent);
			}
		});
	}
}
