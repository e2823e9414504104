/*
 * Binds notification messages into rows showing a read-state icon, the title, the sender's login
 * name and the send date. It relies on the layoutInflater and getItem inherited from
 * SuperBaseAdapter to inflate rows and fetch each message. Child views are cached in a ViewHolder
 * stored as the row's tag.
 */
package com.valdarel.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.entity.MessageInfoBean;

/**
 * 
  * @ClassName: GetMessageAdapter 
  * @Description: 通知列表适配
  *
 */
@SuppressLint("DefaultLocale")
public class GetMessageAdapter extends SuperBaseAdapter<MessageInfoBean.MessageInfo> {

	/**
	 * Reassigned on every getView call, so it only refers to the row being bound.
	 */
	private ViewHolder holder;
	private Context context;

	public GetMessageAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_teacher_message, null);
			holder.iv_message_status = (ImageView) convertView
					.findViewById(R.id.iv_message_status);
			holder.tv_message_content = (TextView)convertView.findViewById(R.id.tv_message_content);
			holder.tv_message_sender = (TextView)convertView.findViewById(R.id.tv_message_sender);
			holder.tv_message_date = (TextView)convertView.findViewById(R.id.tv_message_date);
			holder.item_layout_message = (LinearLayout)convertView.findViewById(R.id.item_layout_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The message object comes from the superclass's getItem, so its data source is whatever
		// that adapter holds.
		MessageInfoBean.MessageInfo mMessageInfo = getItem(position);
		final boolean mIfReaded = mMessageInfo.IfReaded;
		final String mInfoTitle = mMessageInfo.InfoTitle;
		final String mSendDate = mMessageInfo.SendDate;
		final String mSender = mMessageInfo.LoginName;
		
		// One of two drawables is set on every bind, so a recycled row never keeps the previous
		// message's icon.
		if(mIfReaded){
			holder.iv_message_status.setImageResource(R.drawable.icon_user_message_no);
		}else{
			holder.iv_message_status.setImageResource(R.drawable.icon_user_message_yes);
		}
		
		holder.tv_message_content.setText(mInfoTitle);
		holder.tv_message_sender.setText(mSender);
		holder.tv_message_date.setText(mSendDate);
		return convertView;
	}

	private static class ViewHolder {
		// 已读状态
		private ImageView iv_message_status;
		// 内容
		private TextView tv_message_content;
		// 发送人
		private TextView tv_message_sender;
		// 日期
		private TextView tv_message_date;
		// 条目布局
		private LinearLayout item_layout_message;
	}

}
