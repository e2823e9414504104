package com.valdarel.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdarel.student.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView
 * <p>
 * It always has one header (the pull-to-refresh view, position 0, so the rows start at 1) and
 * one footer. Neither is an item: taps on them never reach OnItemClickListener. The header shows
 * only while pulling or refreshing. The footer shows "加载更多" after a full page (PAGE_SIZE
 * rows); scrolling to the end, or a tap on it, then calls onLoad.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	/** Rows the callers ask for in one page. */
	private static final int PAGE_SIZE = 10;
	/** Finger travel (dp) past which a release refreshes. */
	private static final int PULL_DISTANCE_DP = 60;

	private static final int DONE = 0; // 空闲
	private static final int PULL = 1; // 下拉中，未到刷新距离
	private static final int RELEASE = 2; // 松开即刷新
	private static final int REFRESHING = 3; // 刷新中

	private View mHeadContent;
	private ProgressBar mRefreshing;
	private TextView mTip;
	private TextView mLastUpdate;

	private TextView mMore;
	private View mLoadingView;
	private TextView mLoadFull;

	private OnRefreshListener mOnRefreshListener;
	private OnLoadListener mOnLoadListener;

	private int mState = DONE;
	private boolean mRecording;
	private float mStartY;
	private int mPullDistance;

	private boolean mLoadEnable;
	private boolean mIsLoading;
	/** Whether the latest page came from a refresh (true) or a load (false). */
	private boolean mLastWasRefresh = true;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullDistance = (int) (PULL_DISTANCE_DP
				* context.getResources().getDisplayMetrics().density + 0.5f);
		LayoutInflater inflater = LayoutInflater.from(context);

		View header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		mHeadContent = header.findViewById(R.id.head_content);
		mRefreshing = (ProgressBar) header.findViewById(R.id.refreshing);
		mTip = (TextView) header.findViewById(R.id.tip);
		mLastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.listview_footer, this, false);
		mMore = (TextView) footer.findViewById(R.id.more);
		mLoadingView = footer.findViewById(R.id.loading);
		mLoadFull = (TextView) footer.findViewById(R.id.loadFull);
		mMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.mOnRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.mOnLoadListener = onLoadListener;
	}

	/** 刷新结束：收起头部 */
	public void onRefreshComplete() {
		mLastWasRefresh = true;
		String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
		mLastUpdate.setText(getResources().getString(R.string.lastUpdateTime, time));
		mLastUpdate.setVisibility(View.VISIBLE);
		setState(DONE);
	}

	/** 加载结束：收起进度，setResultSize 再决定底部显示什么 */
	public void onLoadComplete() {
		mLastWasRefresh = false;
		mIsLoading = false;
		mLoadingView.setVisibility(View.GONE);
		if (mLoadEnable) {
			mMore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The number of rows the latest page brought. A full page offers "加载更多"; fewer rows
	 * mean the end ("已加载全部"), or nothing at all when a refresh found no rows.
	 */
	public void setResultSize(int resultSize) {
		mLoadEnable = resultSize >= PAGE_SIZE;
		mIsLoading = false;
		mLoadingView.setVisibility(View.GONE);
		if (mLoadEnable) {
			mMore.setVisibility(View.VISIBLE);
			mLoadFull.setVisibility(View.GONE);
		} else {
			mMore.setVisibility(View.GONE);
			boolean empty = resultSize == 0 && mLastWasRefresh;
			mLoadFull.setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一行（底部）时加载更多
		if (scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	private void startLoad() {
		if (!mLoadEnable || mIsLoading || mState == REFRESHING
				|| mOnLoadListener == null) {
			return;
		}
		mIsLoading = true;
		mMore.setVisibility(View.GONE);
		mLoadFull.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
		mOnLoadListener.onLoad();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				mRecording = true;
				mStartY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mRecording && getFirstVisiblePosition() == 0) {
				// the down went to a row's child; start from here
				mRecording = true;
				mStartY = ev.getY();
			}
			if (mRecording && mState != REFRESHING && mOnRefreshListener != null) {
				float dy = ev.getY() - mStartY;
				if (dy <= 0) {
					setState(DONE);
				} else if (dy < mPullDistance) {
					setState(PULL);
				} else {
					setState(RELEASE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRecording = false;
			if (mState == RELEASE) {
				setState(REFRESHING);
				mOnRefreshListener.onRefresh();
			} else if (mState == PULL) {
				setState(DONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		if (mState == state) {
			return;
		}
		mState = state;
		switch (state) {
		case DONE:
			mHeadContent.setVisibility(View.GONE);
			mRefreshing.setVisibility(View.GONE);
			mTip.setText(R.string.pull_to_refresh);
			break;
		case PULL:
			mHeadContent.setVisibility(View.VISIBLE);
			mRefreshing.setVisibility(View.GONE);
			mTip.setText(R.string.pull_to_refresh);
			break;
		case RELEASE:
			mHeadContent.setVisibility(View.VISIBLE);
			mRefreshing.setVisibility(View.GONE);
			mTip.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			mHeadContent.setVisibility(View.VISIBLE);
			mRefreshing.setVisibility(View.VISIBLE);
			mTip.setText(R.string.refreshing);
			break;
		}
	}
}
