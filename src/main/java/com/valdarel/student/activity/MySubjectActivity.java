/*
 * Shows the current user's past photo searches, each as a question and its answer image. onCreate
 * wires the list, creates a loading dialog and sends one request, and pull-to-refresh sends the
 * same request again. The whole history arrives in one response, so load-more ends at once. The
 * response is parsed with fastjson, and its rows replace mSubjects, which the inner adapter reads
 * directly.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.AnswerInfoBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜题记录：用户以前拍照搜到的题目和答案
 */
public class MySubjectActivity extends BaseActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	private AutoListView mListSubject;
	private ImageView mImvNodata;
	private TextView mTvNodataShow;
	private Dialog mDialog;
	private SubjectAdapter mAdapter;
	/**
	 * The adapter reads this list itself, so it is cleared and refilled in place rather than
	 * replaced, and notifyDataSetChanged then redraws it.
	 */
	private List<AnswerInfoBean.AnswerInfo> mSubjects = new ArrayList<AnswerInfoBean.AnswerInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		mImvNodata = (ImageView) findViewById(R.id.imv_home_nodata);
		mTvNodataShow = (TextView) findViewById(R.id.tv_nodata_show);
		mListSubject = (AutoListView) findViewById(R.id.alv_subject);
		mAdapter = new SubjectAdapter(this);
		mListSubject.setAdapter(mAdapter);
		mListSubject.setOnRefreshListener(this);
		mListSubject.setOnLoadListener(this);
		mDialog = DialogFactory.lodingDialog(this, 0);
		requestData();
	}

	@Override
	public void onRefresh() {
		requestData();
	}

	/**
	 * 记录一次全部返回，没有下一页
	 */
	@Override
	public void onLoad() {
		mListSubject.onLoadComplete();
		// No paged request exists, so the load is completed immediately and reported with a result
		// size of 0.
		mListSubject.setResultSize(0);
	}

	/**
	 * 请求搜题记录：只带用户编号，不带图片
	 */
	private void requestData() {
		String url = Constant.GetSearchSubject + "&UserID=" + MyAPP.getInstance().getUserId_2()
				+ "&PhotoPath=&Remark=";
		LogUtils.e("搜题记录url=", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Both callbacks dismiss the dialog and end the refresh first, so the spinner
				// stops whatever the outcome.
				DialogFactory.dismissDialog(mDialog);
				mListSubject.onRefreshComplete();
				// On failure the list is hidden behind the network message, but mSubjects keeps
				// any rows from an earlier response.
				showNodata(getString(R.string.net_exception_show));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DialogFactory.dismissDialog(mDialog);
				mListSubject.onRefreshComplete();
				String json = responseInfo.result;
				LogUtils.e("搜题记录json=", json);
				AnswerInfoBean mAnswerInfoBean = JSONObject.parseObject(json, AnswerInfoBean.class);
				// The list is cleared before the check. A response with signIOS other than 1, or
				// with a null value, therefore empties it and shows the no-data text. For example,
				// signIOS 0 carrying three records shows 0 rows.
				mSubjects.clear();
				if (mAnswerInfoBean.getSignIOS() == 1 && mAnswerInfoBean.getValue() != null) {
					mSubjects.addAll(mAnswerInfoBean.getValue());
				}
				// The full count is reported because every record comes in this single response.
				mListSubject.setResultSize(mSubjects.size());
				mAdapter.notifyDataSetChanged();
				if (mSubjects.size() == 0) {
					showNodata("暂无搜题记录");
				} else {
					mImvNodata.setVisibility(View.GONE);
					mTvNodataShow.setVisibility(View.GONE);
					mListSubject.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Shows the message and image and hides the list. The success branch with rows reverses all
	 * three.
	 */
	private void showNodata(String text) {
		mTvNodataShow.setText(text);
		mTvNodataShow.setVisibility(View.VISIBLE);
		mImvNodata.setVisibility(View.VISIBLE);
		mListSubject.setVisibility(View.GONE);
	}

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 搜题记录的一行：题目和答案图片
	 */
	private class SubjectAdapter extends BaseAdapter {
		private Context mContext;

		SubjectAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mSubjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mSubjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is given. Both the text and the
			// image are set again on every call, so a reused row never keeps the previous record.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subject, parent, false);
			}
			AnswerInfoBean.AnswerInfo info = mSubjects.get(position);
			((TextView) convertView.findViewById(R.id.tv_subject)).setText(info.getSubject());
			// The image URL is Constant.IMG_URL followed by the record's answer photo path.
			PicassoDisplay.PicassoSquareDisplay(mContext, Constant.IMG_URL + info.getAnswerPhotoPath(),
					(ImageView) convertView.findViewById(R.id.iv_answer));
			return convertView;
		}
	}
}
