/*
 * Lists the current user's messages under three tabs and marks a message as read when it is
 * opened. onCreate reads the user id and sets up the views, then fires two independent POSTs.
 * requestMessageCount fills the all and unread tab labels, and requestData loads the list using
 * the selected tab's ifRead filter. Tapping a row shows the message text in a dialog. For an
 * unread row it also swaps the status icon and calls senderMessageCount, whose success refreshes
 * the counts and reloads the list if the unread tab is active. The comments field and mIndex are
 * shared between these callbacks and the click handlers.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.student.R;
import com.valdarel.student.adapter.GetMessageAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.MessageInfoBean;
import com.valdarel.student.entity.MessageInfoCountBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherAllMessageAcitivity extends BaseActivity implements
		OnClickListener {

	private TextView tv_discuss_all,tv_homeshow,tv_discuss_good,tv_discuss_middle,tv1,tv2,tv3;//好评 全部
	/**
	 * Selected tab: -1 for all, 0 for the unread tab, 1 for the third tab. The mark-read callback
	 * reads it to decide whether to reload the list.
	 */
	private int mIndex=-1;
	private ImageView imv_home_nodata;
	
	private ListView list_commnent;
	private GetMessageAdapter commentAdapter;
	private Dialog mDialog;
	/**
	 * Holds the list last handed to the adapter, and item clicks index into it by position. It
	 * must only be replaced together with setData, as onSuccess does, or positions stop matching
	 * rows.
	 */
	private List<MessageInfoBean.MessageInfo> comments;

	private String userId;
	/**
	 * Id of the last tapped unread message; senderMessageCount's parameter of the same name
	 * shadows it.
	 */
	private int mPKID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_all_message);
		userId = MyAPP.getInstance().getUserId_2();
		initView();
		// The count and list requests run independently and may finish in either order. One sets
		// the tab labels and the other sets the list area.
		requestMessageCount();
		requestData(mIndex);
	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.TV1);
		tv2 = (TextView) findViewById(R.id.TV2);
        tv3 = (TextView) findViewById(R.id.TV3);
		tv_discuss_all = (TextView) findViewById(R.id.tv_discuss_all);
		tv_discuss_good = (TextView) findViewById(R.id.tv_discuss_good);
		tv_discuss_middle = (TextView) findViewById(R.id.tv_discuss_middle);
		tv_discuss_all.setTextColor(Color.RED);
		tv1.setBackgroundColor(Color.RED);
		tv_discuss_all.setOnClickListener(this);
		tv_discuss_good.setOnClickListener(this);
		tv_discuss_middle.setOnClickListener(this);

		imv_home_nodata = (ImageView) findViewById(R.id.imv_home_nodata);
		tv_homeshow = (TextView) findViewById(R.id.tv_commentshow);
		list_commnent = (ListView) findViewById(R.id.list_teacher_conment);
		commentAdapter = new GetMessageAdapter(this);
		list_commnent.setAdapter(commentAdapter);
		list_commnent.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is used directly as an index into comments, so it relies on the adapter
				// showing exactly that list.
				mPKID = comments.get(position).PKID;
				boolean ifReaded = comments.get(position).IfReaded;
				DialogFactory.showMessageDialog(TeacherAllMessageAcitivity.this,
						comments.get(position).InfoComment, 3, null);
				LogUtils.e("是否读过ifReaded==", ifReaded+"");
				// Only unread rows go further. Their icon is switched at once, before the server
				// answers, and read rows just open the dialog.
				if(!ifReaded){
					((ImageView)view.findViewById(R.id.iv_message_status)).setImageResource(R.drawable.icon_user_message_no);
					LogUtils.e("mPKID＝＝", mPKID+"");
					senderMessageCount(mPKID);
				}
			}
		});

	}
	
	// 标记一条消息
	private void senderMessageCount(int mPKID) {
		// The message id is appended to the address, so PKID 57 requests SetReadMesage + "57".
		String url = Constant.SetReadMesage+mPKID;
		LogUtils.e("设置消息数量列表》》》》》", url);
		mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				LogUtils.e("成功信息", json);
				Action_entity mAction_entity = JSONObject.parseObject(json, Action_entity.class);
				// The sign is lowercased, so "True" also counts as success. The counts are always
				// refetched, but the list is reloaded only while the unread tab (mIndex 0) is
				// showing; other tabs keep their current rows.
				if (mAction_entity.getSign().toLowerCase().equals("true")) {
					requestMessageCount();
					if (mIndex==0) {
						requestData(0);
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("失败信息", arg1);

			}
		});
	}
	
	// 请求消息数量列表
	private void requestMessageCount() {
		String url1 = Constant.GetMessageNotReadCount + "&UserID=" + userId;
		String url = Constant.GetMessageNotReadCount;
		LogUtils.e("消息数量列表》》》》》", url1);
		RequestParams params = new RequestParams();
		// UserID is sent in the POST body rather than in the URL.
		params.addBodyParameter("UserID", userId);
		mHttpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				LogUtils.e("消息数量", json);
				MessageInfoCountBean mMessageInfoCountBean = JSONObject.parseObject(json, MessageInfoCountBean.class);
				if (mMessageInfoCountBean.sign.toLowerCase().equals("true")) {
					List<MessageInfoCountBean.MessageInfoCount> mListMessageInfoCount=mMessageInfoCountBean.value;
					// Only the first element is read. An empty list leaves both labels unchanged,
					// and the third tab's label is never set here.
					if (mListMessageInfoCount.size()>0) {
					 int mAllReadCount = mListMessageInfoCount.get(0).AllReadCount;
					 int mNotReadCount =mListMessageInfoCount.get(0).NotReadCount;
						tv_discuss_all.setText("全部(" + mAllReadCount+")");
						tv_discuss_good.setText("未读(" + mNotReadCount+")");
					}
					
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			LogUtils.e("失败信息", arg1);
				
			}
		});
	}

	/**
	 * ifRead comes from onClick as -1, 0 or 1 and is sent as a string, such as "-1".
	 */
	private void requestData(int ifRead) {
		mDialog = DialogFactory.lodingDialog(this, 0);
		// 设置初始
		tv_homeshow.setVisibility(View.GONE);
		imv_home_nodata.setVisibility(View.GONE);
		list_commnent.setVisibility(View.VISIBLE);
		
		String url = Constant.GetMessage;
		RequestParams params = new RequestParams();
		// Requests one page of up to 1000 messages; no further pages are fetched.
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("pageSize", "1000");
		params.addBodyParameter("UserID", userId);
		params.addBodyParameter("ifRead", ifRead + "");
		mHttpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialog.dismiss();
				tv_homeshow.setVisibility(View.VISIBLE);
				imv_home_nodata.setVisibility(View.VISIBLE);
				list_commnent.setVisibility(View.GONE);
				tv_homeshow.setText(R.string.net_exception_show);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				String json = arg0.result;
				LogUtils.e("消息列表内容》》》》", json);
				MessageInfoBean commentDetailInfo = JSONObject.parseObject(json, MessageInfoBean.class);
				comments = commentDetailInfo.value;
				
				// A missing value becomes an empty list, so comments is never null for item clicks
				// or the adapter.
				if (comments == null) {
					comments = new ArrayList<MessageInfoBean.MessageInfo>();
				}
				// Unlike the comment screen, the tab labels are not touched here. Counts come only
				// from requestMessageCount.
				if (comments.size() == 0) {
					tv_homeshow.setText("暂无相关消息");
					tv_homeshow.setVisibility(View.VISIBLE);
					imv_home_nodata.setVisibility(View.VISIBLE);
					list_commnent.setVisibility(View.GONE);
				}
				commentAdapter.setData(comments);
			}

		});

	}

	@Override
	public void onClick(View v) {
		// mIndex is set before requestData, so a later mark-read reload knows which tab is active.
		// Unknown ids fall through to the all branch.
		switch (v.getId()) {
		
		case R.id.tv_discuss_good:
			mIndex=0;
			tv_discuss_good.setTextColor(Color.RED);
			tv2.setBackgroundColor(Color.RED);
			tv_discuss_all.setTextColor(Color.GRAY);
			tv1.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_middle.setTextColor(Color.GRAY);
			tv3.setBackgroundColor(Color.TRANSPARENT);
			
			requestData(0);
			
			break;
			
		case R.id.tv_discuss_middle:
			mIndex=1;
			tv_discuss_middle.setTextColor(Color.RED);
			tv3.setBackgroundColor(Color.RED);
			tv_discuss_all.setTextColor(Color.GRAY);
			tv1.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_good.setTextColor(Color.GRAY);
			tv2.setBackgroundColor(Color.TRANSPARENT);
			requestData(1);
			break;
		
		case R.id.tv_discuss_all:
		default:
			mIndex=-1;
			tv_discuss_all.setTextColor(Color.RED);
			tv1.setBackgroundColor(Color.RED);
			tv_discuss_good.setTextColor(Color.GRAY);
			tv2.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_middle.setTextColor(Color.GRAY);
			tv3.setBackgroundColor(Color.TRANSPARENT);
			requestData(-1);
			break;
		}
	}

	/**
	 * Rebinds the current rows and jumps to the first row. It has the public void (View) shape
	 * that a layout click attribute requires.
	 */
	public void backtoTop(View view) {
		commentAdapter.notifyDataSetChanged();
		list_commnent.setSelection(0);
	}
	/**
	 * 返回
	 * @param view
	 */
	public void back(View view) {
		this.finish();
	}

}
