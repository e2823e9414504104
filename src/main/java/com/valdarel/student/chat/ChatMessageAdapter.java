/*
 * Renders chat messages as rows whose layout depends on direction. messageType 1 uses the sent
 * layout with the local avatar, built from IMG_URL plus MyAPP's header path. Any other type uses
 * the received layout with the partner avatar URL given to the constructor. Avatars load through
 * xUtils BitmapUtils, with a default drawable shown while loading and on failure, and each send
 * time is passed through Tools.getChangeTime.
 */
package com.valdarel.student.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.view.CircleImageView;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ChatEntity> chatEntities;
	private String userhead = "";
	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;

	/**
	 * The list is kept by reference, so messages the caller appends show up after
	 * notifyDataSetChanged. It must be non-null, because getCount and getView read it directly.
	 */
	public ChatMessageAdapter(Context context, List<ChatEntity> vector,
			String Userhead) {
		this.chatEntities = vector;
		this.mInflater = LayoutInflater.from(context);
		this.userhead = Userhead;
		mBitmapUtils = new BitmapUtils(context);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable defaultdrawable = context.getResources().getDrawable(
				R.drawable.default_avatar);
		mBitmapDisplayConfig.setLoadingDrawable(defaultdrawable);
		mBitmapDisplayConfig.setLoadFailedDrawable(defaultdrawable);
	}

	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) {
		View localView = null;
		ChatEntity chatEntity = this.chatEntities.get(position);
		ViewHolder holder = new ViewHolder();
		if (chatEntity.getMessageType() == 1) {
			// 发送给别人的消息
			localView = mInflater.inflate(R.layout.row_sent_message,
					paramViewGroup, false);
			holder.avatar = (CircleImageView) localView
					.findViewById(R.id.iv_userhead);
			holder.time = (TextView) localView.findViewById(R.id.timestamp);
			holder.message = (TextView) localView
					.findViewById(R.id.tv_chatcontent);

			mBitmapUtils.display(holder.avatar, Constant.IMG_URL
					+ MyAPP.getInstance().getHeaderurl(), mBitmapDisplayConfig);
			holder.message.setText(chatEntity.getContent());
			holder.time.setText(Tools.getChangeTime(chatEntity.getSendTime()));
		} else {
			// 别人发送的消息
			localView = mInflater.inflate(R.layout.row_received_message,
					paramViewGroup, false);
			holder.avatar = (CircleImageView) localView
					.findViewById(R.id.iv_userhead);
			holder.time = (TextView) localView.findViewById(R.id.timestamp);
			holder.message = (TextView) localView
					.findViewById(R.id.tv_chatcontent);

			// userhead is used exactly as passed, with no IMG_URL prefix, unlike the local avatar
			// above.
			mBitmapUtils.display(holder.avatar, userhead, mBitmapDisplayConfig);
			holder.message.setText(chatEntity.getContent());
			holder.time.setText(Tools.getChangeTime(chatEntity.getSendTime()));
		}
		return localView;
	}

	@Override
	public int getCount() {
		return this.chatEntities.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return this.chatEntities.get(paramInt);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id shifts if messages are inserted before it.
		return position;
	}

	private static class ViewHolder {
		TextView message;
		TextView time;
		CircleImageView avatar;
	}
}
