/*
 * Shows one teacher's course comments under four tabs: all, good, middle and bad. onCreate builds
 * a base URL from the teacherId extra. initView wires the tabs and loads the all-level list, and
 * each tab click recolors the tabs and their indicator views before calling requestData with that
 * tab's level code. requestData shows a loading dialog and sends a GET; its callback fills the tab
 * counts and hands the parsed comments to GetOrderCommentAdapter. The requestSeq counter is shared
 * by every request, so only the newest reply updates the screen.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.student.R;
import com.valdarel.student.adapter.GetOrderCommentAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.CommentDetailInfo;
import com.valdarel.student.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲师全部评论页  
 *
 */
public class TeacherAllCommentAcitivity extends BaseActivity implements
		OnClickListener {

	/**
	 * tv1 to tv4 are the indicator strips under the all, good, middle and bad tabs, in that order.
	 * The selected tab gets red text and a red strip; the others get gray text and a transparent
	 * strip.
	 */
	private TextView tv_discuss_all,tv_homeshow,tv_discuss_good,tv_discuss_middle,tv_discuss_bad,tv1,tv2,tv3,tv4;//好评 全部
	private ImageView imv_home_nodata;
	
	private ListView list_commnent;
	private GetOrderCommentAdapter commentAdapter;
	private Dialog mDialog;
	private HttpUtils mHttpUtils;
	private String url;
	/**
	 * Counts the requests sent so far. Each callback captures its own number as seq and compares
	 * it with this field before touching any view.
	 */
	private int requestSeq;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_teacher_comment);
		mHttpUtils = new HttpUtils();
		// If the intent carries no teacherId, -1 is used and still goes into the URL.
		int mTeacherId = getIntent().getIntExtra("teacherId", -1);
		// The URL ends in "&CommentLevel=", so requestData only appends the level. For example,
		// teacherId 25 with level 2 requests GetClassOrderComment + "25&CommentLevel=2".
		url = Constant.GetClassOrderComment+ mTeacherId+"&CommentLevel=";
		// 获取控件实例
		initView();

	}

	private void initView() {
		tv1 = (TextView) findViewById(R.id.TV1);
		tv2 = (TextView) findViewById(R.id.TV2);
		tv3 = (TextView) findViewById(R.id.TV3);
		tv4 = (TextView) findViewById(R.id.TV4);
		tv_discuss_all = (TextView) findViewById(R.id.tv_discuss_all);
		tv_discuss_good = (TextView) findViewById(R.id.tv_discuss_good);
		tv_discuss_middle = (TextView) findViewById(R.id.tv_discuss_middle);
		tv_discuss_bad = (TextView) findViewById(R.id.tv_discuss_bad);
		tv_discuss_all.setTextColor(Color.RED);
		tv1.setBackgroundColor(Color.RED);
		tv_discuss_all.setOnClickListener(this);
		tv_discuss_good.setOnClickListener(this);
		tv_discuss_middle.setOnClickListener(this);
		tv_discuss_bad.setOnClickListener(this);
		
		imv_home_nodata = (ImageView) findViewById(R.id.imv_home_nodata);
		tv_homeshow = (TextView) findViewById(R.id.tv_commentshow);
		list_commnent = (ListView) findViewById(R.id.list_teacher_conment);
		commentAdapter = new GetOrderCommentAdapter(this);
		// requestData touches tv_homeshow, imv_home_nodata and list_commnent at once, so this call
		// must come after those lookups.
		requestData(-1);

		list_commnent.setAdapter(commentAdapter);

	}

	/**
	 * commentLevel is -1 for all, 1 for good, 2 for middle and 3 for bad, as sent by onClick.
	 */
	private void requestData(int commentLevel) {
		// mDialog holds only the most recent loading dialog; a reply to an earlier request is
		// dropped, so only the latest one dismisses it.
		mDialog = DialogFactory.lodingDialog(this, 0);
		// 设置初始
		tv_homeshow.setVisibility(View.GONE);
		imv_home_nodata.setVisibility(View.GONE);
		list_commnent.setVisibility(View.VISIBLE);

		LogUtils.e("评论列表", url+commentLevel);
		// Clicking Good and then Bad gives seq 2 and seq 3. When the reply for 2 arrives,
		// requestSeq is already 3, so both of its callbacks return at once.
		final int seq = ++requestSeq;
		mHttpUtils.send(HttpMethod.GET, url+commentLevel, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (seq != requestSeq) {
					return;
				}
				mDialog.dismiss();
				tv_homeshow.setVisibility(View.VISIBLE);
				imv_home_nodata.setVisibility(View.VISIBLE);
				list_commnent.setVisibility(View.GONE);
				tv_homeshow.setText(R.string.net_exception_show);
			}

			// Every request builds its own callback, so this list belongs to a single reply.
			private List<CommentDetailInfo.CommentDetail> comments;

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (seq != requestSeq) {
					return;
				}
				mDialog.dismiss();
				String json = arg0.result;
				CommentDetailInfo commentDetailInfo = JSONObject.parseObject(json, CommentDetailInfo.class);
				comments = commentDetailInfo.value;
				
				// A reply without value becomes an empty list, so the empty-state branch runs and
				// the adapter is given an empty list rather than null.
				if (comments == null) {
					comments = new ArrayList<CommentDetailInfo.CommentDetail>();
				}
				if (comments.size() == 0) {
					tv_homeshow.setText(R.string.nocomment);
					tv_homeshow.setVisibility(View.VISIBLE);
					imv_home_nodata.setVisibility(View.VISIBLE);
					list_commnent.setVisibility(View.GONE);
					// If value4 is "0", all four labels reset to zero. Otherwise only the first of
					// value1, value2 and value3 that equals "0" is reset, and the rest keep their
					// earlier text. For example, value1 "3", value2 "0" and value3 "0" changes
					// only the middle label to 中评(0).
					if ("0".equals(commentDetailInfo.getValue4())) {
						tv_discuss_all.setText("全部(0)");
						tv_discuss_good.setText("好评(0)");
						tv_discuss_middle.setText("中评(0)");
						tv_discuss_bad.setText("差评(0)");
					}else if ("0".equals(commentDetailInfo.getValue1())) {
						tv_discuss_good.setText("好评(0)");
					}else if ("0".equals(commentDetailInfo.getValue2())) {
						tv_discuss_middle.setText("中评(0)");
					}else if ("0".equals(commentDetailInfo.getValue3())) {
						tv_discuss_bad.setText("差评(0)");
						
					}
				}else {
					// The counts are inserted as the raw strings from the reply, and all four
					// labels are refreshed whichever level was requested.
					tv_discuss_all.setText("全部(" + commentDetailInfo.getValue4()+")");
					tv_discuss_good.setText("好评(" + commentDetailInfo.getValue1()+")");
					tv_discuss_middle.setText("中评(" + commentDetailInfo.getValue2()+")");
					tv_discuss_bad.setText("差评(" + commentDetailInfo.getValue3()+")");
					
				}
				// Runs in both branches, so an empty reply also clears any rows the previous tab
				// was showing.
				commentAdapter.setData(comments);
			}

		});

	}

	@Override
	public void onClick(View v) {
		// Any id other than good, middle or bad falls through to the all branch, which requests
		// level -1.
		switch (v.getId()) {
		
		case R.id.tv_discuss_good:
			tv_discuss_good.setTextColor(Color.RED);
			tv2.setBackgroundColor(Color.RED);
			tv_discuss_all.setTextColor(Color.GRAY);
			tv1.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_middle.setTextColor(Color.GRAY);
			tv3.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_bad.setTextColor(Color.GRAY);
			tv4.setBackgroundColor(Color.TRANSPARENT);
			
			requestData(1);
			
			break;
			
		case R.id.tv_discuss_middle:
			tv_discuss_middle.setTextColor(Color.RED);
			tv3.setBackgroundColor(Color.RED);
			tv_discuss_all.setTextColor(Color.GRAY);
			tv1.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_good.setTextColor(Color.GRAY);
			tv2.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_bad.setTextColor(Color.GRAY);
			tv4.setBackgroundColor(Color.TRANSPARENT);
			requestData(2);
			break;
			
		case R.id.tv_discuss_bad:
			tv_discuss_bad.setTextColor(Color.RED);
			tv4.setBackgroundColor(Color.RED);
			tv_discuss_all.setTextColor(Color.GRAY);
			tv1.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_middle.setTextColor(Color.GRAY);
			tv3.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_good.setTextColor(Color.GRAY);
			tv2.setBackgroundColor(Color.TRANSPARENT);
			requestData(3);
			break;
		
		case R.id.tv_discuss_all:
		default:
			tv_discuss_all.setTextColor(Color.RED);
			tv1.setBackgroundColor(Color.RED);
			tv_discuss_good.setTextColor(Color.GRAY);
			tv2.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_middle.setTextColor(Color.GRAY);
			tv3.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_bad.setTextColor(Color.GRAY);
			tv4.setBackgroundColor(Color.TRANSPARENT);
			requestData(-1);
			break;
		}
	}

	/**
	 * Rebinds the current rows and scrolls to the first row. It has the public void (View) shape
	 * that a layout click attribute requires.
	 */
	public void backtoTop(View view) {
		commentAdapter.notifyDataSetChanged();
		list_commnent.setSelection(0);
	}
	
	public void back(View view) {
		this.finish();
	}
}
