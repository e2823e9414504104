/*
 * Shows a teacher's comments in a list filtered by level (all, good, middle, bad) and puts
 * per-level counts on four tab labels. onCreateView builds a base URL from the "teacherId" intent
 * extra; initView wires the tabs and loads level -1; GetCommentInfo then fetches the teacher's
 * summary comment. Each tab click recolours the tabs, with the red label and its red underline
 * view (tv1 to tv4) marking the choice, and calls requestData with that tab's level. requestData
 * appends the level to the URL, shows a loading dialog while progressShow is true, and tags each
 * request with requestSeq so that only the newest response updates the screen.
 */
package com.valdarel.student.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.GetOrderCommentAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.CommentDetailInfo;
import com.valdarel.student.entity.CommentInfo;
import com.valdarel.student.utils.RequestCallBackEx;
import com.valdarel.student.utils.SharedPreferencesUtils;
import com.valdarel.student.utils.StarUtils;
import com.valdarel.student.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师主页评论资料页
 */

@SuppressLint("InflateParams")
public class TeacherCommentFragment extends Fragment implements View.OnClickListener {
	private GetOrderCommentAdapter commentAdapter;
	private int teacherId;
	private HttpUtils mHttpUtils;
	private String url;
	private View view;
	/**
	 * Replaced on every successful response, and never null after one, so the adapter is never
	 * handed a null list.
	 */
	List<CommentDetailInfo.CommentDetail> comments = new ArrayList<CommentDetailInfo.CommentDetail>();
	private ListView list_commnent;
	private TextView tv_discuss_all, tv_discuss_good, tv_discuss_middle,
			tv_discuss_bad,tv_homeshow;
	private TextView tv1,tv2,tv3,tv4;
	private LoadingDialog pd;
	private RelativeLayout rl_comment_show;
	/**
	 * True means the next requestData opens a loading dialog; cancelling the dialog or finishing a
	 * request sets it false, and every tab click sets it true again.
	 */
	private boolean progressShow = true;
	private CommentInfo.Comment comment;
	private StarUtils starUtils ;
	/**
	 * Counter of issued comment requests; each callback compares its own captured number with this
	 * value to detect that a newer tab was chosen.
	 */
	private int requestSeq;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_teacher_index3, null);
		mHttpUtils = new HttpUtils();
		starUtils = new StarUtils();
		// Falls back to -1 when the activity was started without the extra; the request is still
		// sent with -1 in the URL.
		teacherId = getActivity().getIntent().getIntExtra("teacherId", -1);
		
		if(teacherId == -1){
			System.out.println("teacherindex3---teacherId 出错了");
		}
		// The URL ends with an empty CommentLevel parameter so requestData can append the level,
		// e.g. level 1 gives "...&CommentLevel=1".
		url = Constant.GetClassOrderComment + teacherId+"&CommentLevel=";
		initView();
		GetCommentInfo();

		return view;

	}
	private void initView() {
		tv1 = (TextView) view.findViewById(R.id.TV1);
		tv2 = (TextView) view.findViewById(R.id.TV2);
		tv3 = (TextView) view.findViewById(R.id.TV3);
		tv4 = (TextView) view.findViewById(R.id.TV4);
		
		rl_comment_show = (RelativeLayout)view.findViewById(R.id.rl_comment_show);
		tv_discuss_all = (TextView) view.findViewById(R.id.tv_discuss_all);
		tv_discuss_good = (TextView) view.findViewById(R.id.tv_discuss_good);
		tv_discuss_middle = (TextView) view.findViewById(R.id.tv_discuss_middle);
		tv_discuss_bad = (TextView) view.findViewById(R.id.tv_discuss_bad);
		// The "all" tab starts selected, matching the level -1 request issued below.
		tv_discuss_all.setTextColor(Color.RED);
		tv1.setBackgroundColor(Color.RED);
		
		SharedPreferencesUtils.getIntData(getActivity(), "teacherID", 0);
		tv_discuss_all.setOnClickListener(this);
		tv_discuss_good.setOnClickListener(this);
		tv_discuss_middle.setOnClickListener(this);
		tv_discuss_bad.setOnClickListener(this);

		tv_homeshow = (TextView)view.findViewById(R.id.tv_commentshow);
		list_commnent = (ListView)view.findViewById(R.id.list_teacher_conment);
		commentAdapter = new GetOrderCommentAdapter(getActivity());
		progressShow = true;
		// The request is asynchronous, so the adapter is attached below before any response can
		// reach it.
		requestData(-1);
		list_commnent.setAdapter(commentAdapter);
		requestTop();
	}


	/**
	 * commentLevel is -1 for all, 1 for good, 2 for middle and 3 for bad, as passed from onClick.
	 */
	private void requestData(int commentLevel) {
		// Resets to the list view before each request, so a message left by an earlier failure or
		// empty result is hidden.
		tv_homeshow.setVisibility(View.GONE);
		list_commnent.setVisibility(View.VISIBLE);
		if (progressShow) {
			pd = new LoadingDialog(getActivity(), "正在拼命为您加载...");
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling only stops the later dismiss; the request itself keeps running.
					progressShow = false;

				}
			});
			pd.show();
		}
		// Example: tapping "good" (seq 2) and then "bad" (seq 3) makes requestSeq 3, so a late
		// response for seq 2 fails this check and is dropped.
		final int seq = ++requestSeq;
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url+commentLevel, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				if (seq != requestSeq) {
					return;
				}
				if (progressShow) {
					pd.dismiss();
					progressShow = false;
				}
				// On failure the list is hidden and the network-error text is shown in its place.
				tv_homeshow.setVisibility(View.VISIBLE);
				list_commnent.setVisibility(View.GONE);
				tv_homeshow.setText(R.string.net_exception);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (seq != requestSeq) {
					return;
				}
				if (progressShow) {
					pd.dismiss();
					progressShow = false;
				}

				String json = responseInfo.result;
				System.out.println("teacher评论接口---url = "+url+commentLevel);
				System.out.println("teacher评论信息---json = "+json);

				CommentDetailInfo commentDetailInfo = JSONObject.parseObject(json, CommentDetailInfo.class);
				comments = commentDetailInfo.value;
				
				// Guards later use of comments when the response has no value list.
				if(comments ==null){
					comments = new ArrayList<>();
				}				
				// A null value list means no comments at this level; getValue4 holds the total,
				// and getValue1 to getValue3 the good, middle and bad counts, all compared as
				// strings against "0".
				if (commentDetailInfo.value == null){
					tv_homeshow.setText("该老师还没有相应评价，快去其他地方逛逛吧!");
					if ("0".equals(commentDetailInfo.getValue4())){
						tv_homeshow.setVisibility(View.VISIBLE);
						list_commnent.setVisibility(View.GONE);
						// With a total of zero, all four tab counts are reset to zero together.
						tv_discuss_all.setText("全部(0)");
						tv_discuss_good.setText("好评(0)");
						tv_discuss_middle.setText("中评(0)");
						tv_discuss_bad.setText("差评(0)");	
					}else if ("0".equals(commentDetailInfo.getValue1())){
						list_commnent.setVisibility(View.GONE);
						tv_homeshow.setVisibility(View.VISIBLE);
						tv_discuss_good.setText("好评(0)");
					}else if ("0".equals(commentDetailInfo.getValue2())){
						list_commnent.setVisibility(View.GONE);
						tv_homeshow.setVisibility(View.VISIBLE);
						tv_discuss_middle.setText("中评(0)");
					}else if ("0".equals(commentDetailInfo.getValue3())){
						list_commnent.setVisibility(View.GONE);
						tv_homeshow.setVisibility(View.VISIBLE);
						tv_discuss_bad.setText("差评(0)");
					}
				}else {
					// Counts come from the same response: value4 feeds "all", value1 "good",
					// value2 "middle" and value3 "bad".
					commentAdapter.setData(comments);
					tv_discuss_all.setText("全部(" + commentDetailInfo.getValue4() + ")");
					tv_discuss_good.setText("好评(" + commentDetailInfo.getValue1() + ")");
					tv_discuss_middle.setText("中评(" + commentDetailInfo.getValue2() + ")");
					tv_discuss_bad.setText("差评(" + commentDetailInfo.getValue3() + ")");	
				}
					

			}
		});
		
	}
	
	
	
	
	/**
	 * Refreshes the list from the adapter's current data and scrolls back to the first row.
	 */
	public void requestTop() {
		commentAdapter.notifyDataSetChanged();
		list_commnent.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		// Each case moves the red highlight to the tapped tab, greys the others, and loads that
		// tab's level with the dialog re-enabled.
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
			progressShow = true;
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
			progressShow = true;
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
			progressShow = true;
			requestData(3);
			break;
		case R.id.tv_discuss_all:
		// Any other clicked id is treated as the "all" tab.
		default:
			tv_discuss_all.setTextColor(Color.RED);
			tv1.setBackgroundColor(Color.RED);
			tv_discuss_good.setTextColor(Color.GRAY);
			tv2.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_middle.setTextColor(Color.GRAY);
			tv3.setBackgroundColor(Color.TRANSPARENT);
			tv_discuss_bad.setTextColor(Color.GRAY);
			tv4.setBackgroundColor(Color.TRANSPARENT);
			progressShow = true;
			requestData(-1);
			break;

		}
	}
	
	
	/**
	 * Receives the teacher's summary comment and keeps the first entry of the returned list in
	 * comment; onFailure does nothing, so comment stays unset after an error.
	 */
	private RequestCallBackEx<CommentInfo> requestCommentInfo = new RequestCallBackEx<CommentInfo>(CommentInfo.class) {

		@Override
		public void onSuccess(CommentInfo obj) {
			System.out.println("老师总评obj.value"+obj.value);
			comment = new CommentInfo.Comment();
			comment = obj.value.get(0);
			
			
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
		}
	};
	
	
	
	
	
	/**
	 * Appends teacherId directly to the summary endpoint constant and sends the request through
	 * the same HttpUtils used for the comment list.
	 */
	public void GetCommentInfo() {
		System.out.println("GetCommentInfo--" + Constant.GetCommentInfo+teacherId);
		mHttpUtils.send(HttpRequest.HttpMethod.GET,Constant.GetCommentInfo+teacherId
				, requestCommentInfo);
	}


}
