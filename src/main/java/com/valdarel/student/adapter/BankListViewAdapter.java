/*
 * Lists the user's bound bank cards, showing each card's bank name and last four digits along with
 * a delete icon. A tap on the icon is passed to the supplied listener together with the row
 * position. Callers swap in a new list through the setter, which triggers a redraw.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.entity.UserBindBankInfo;

import java.util.List;

public class BankListViewAdapter extends BaseAdapter {

	private List<UserBindBankInfo.UserHasBindBank> mBanksList;
	private Context mContext;
	private ImageCycleViewListener mImageCycleViewListener;

	public BankListViewAdapter(Context context, List<UserBindBankInfo.UserHasBindBank> data, ImageCycleViewListener listener){
		this.mContext = context;
		this.mBanksList = data;
		this.mImageCycleViewListener = listener;
	}

	@Override
	public int getCount() {
		// A null list or an empty list both count as zero rows, so getView is never asked for a
		// position.
		return (mBanksList != null && mBanksList.size() > 0) ? mBanksList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mBanksList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		if (convertView == null){
			mHolder = new ViewHolder();
			// The holder is stored as the view's tag so that recycled rows skip the findViewById
			// lookups.
			convertView =   LayoutInflater.from(mContext).inflate(R.layout.item_money_out_bank_choose, null);
			mHolder.tv_user_bank = (TextView) convertView.findViewById(R.id.tv_user_bank);
			mHolder.tv_user_bankno = (TextView) convertView.findViewById(R.id.tv_user_bankno);
			mHolder.imv_delete_bank = (ImageView) convertView.findViewById(R.id.imv_delete_bank);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.tv_user_bank.setText(mBanksList.get(position).BankName);
		String  card = mBanksList.get(position).BankNO;
		// The card number must have at least 4 characters, or substring throws; e.g. "6222001234"
		// shows "尾号为1234".
		String ShowTel = "尾号为" + card.substring(card.length() - 4);
		mHolder.tv_user_bankno.setText(ShowTel);
		// The listener is reassigned on every bind so that a recycled row reports its current
		// position rather than an old one; the listener passed to the constructor must be
		// non-null.
		mHolder.imv_delete_bank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageCycleViewListener.onImageClick(position, v);
			}
		});

		return convertView;
	}

	class ViewHolder{
		private TextView tv_user_bank;
		private TextView tv_user_bankno;
		private ImageView imv_delete_bank;
	}

	// 删除银行卡的点击监听事件
	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}

	public List<UserBindBankInfo.UserHasBindBank> getmBanksList() {
		return mBanksList;
	}

	/**
	 * Replaces the backing list and asks the attached view to redraw.
	 */
	public void setmBanksList(List<UserBindBankInfo.UserHasBindBank> mBanksList) {
		this.mBanksList = mBanksList;
		notifyDataSetChanged();
	}

}
