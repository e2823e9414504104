/*
 * Builds the rows of the recent-conversation list from User summaries. Each row shows the name (or
 * the other side's id when there is no name), the last message, an unread badge and a round avatar
 * loaded through PicassoDisplay. The list is kept by reference, so changes to it show after
 * notifyDataSetChanged. A static holder in each row's tag keeps the four views for reuse.
 */
package com.valdarel.student.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.utils.PicassoDisplay;

import java.util.List;

/**
 * 最近会话列表适配器：头像、名字、最后一条消息、未读数
 */
public class FriendMessageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<User> mUsers;

	public FriendMessageAdapter(Context context, List<User> users) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mUsers = users;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent and false takes the row's layout params from the parent
			// without attaching the view; the list attaches it itself.
			convertView = mInflater.inflate(R.layout.row_chat_history, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.unreadNumber = (TextView) convertView.findViewById(R.id.unread_msg_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = mUsers.get(position);
		// 没有名字时显示对方的编号
		holder.name.setText(user.getUserName() != null ? user.getUserName() : String.valueOf(user.getFriendid()));
		holder.message.setText(user.getContent());
		// Both branches set the badge's visibility, because a recycled row may still show the
		// previous user's count. INVISIBLE keeps the badge's space, so the row layout does not
		// shift.
		if (user.getUnReadCount() > 0) {
			holder.unreadNumber.setText(String.valueOf(user.getUnReadCount()));
			holder.unreadNumber.setVisibility(View.VISIBLE);
		} else {
			holder.unreadNumber.setVisibility(View.INVISIBLE);
		}
		// The avatar is loaded again on every bind, recycled rows included, so the picture always
		// follows the user at this position.
		PicassoDisplay.PicassoCircleHead2Display(mContext, user.getPhoto(), holder.avatar);
		return convertView;
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView message;
		TextView unreadNumber;
	}
}
