/*
 * Hosts a ViewPager of caller-built ImageViews with a row of indicator dots, and can both cycle
 * and auto-advance. setData fills the adapter's list and builds one dot per real page. In cycle
 * mode the list carries a copy page at each end, and onPageSelected jumps from a copy to the
 * matching real page without animation. A Handler-posted runnable moves one page every time
 * milliseconds while wheel is on and nobody is dragging, then reposts itself. Clicks map the
 * current pager position back to an index into the ad info list. onCreateView must have run before
 * setData, and setCycle must be called before setData.
 */
package com.valdarel.student.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdarel.student.R;
import com.valdarel.student.entity.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播控件（在 fragment_home 中以 fragment 声明）
 * 循环模式下，图片列表首尾各多一张：最后一张、全部、第一张，滑到两端时跳回对应的真实页面。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageView[] indicators;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ViewPagerAdapter adapter;
	private ImageCycleViewListener mImageCycleViewListener;
	private Handler handler = new Handler();
	private int time = 5000;// 默认轮播时间
	private int currentPosition = 0;// 当前页
	private boolean isCycle = false;// 是否循环
	private boolean isWheel = false;// 是否自动轮播
	private boolean isScrolling = false;// 是否正在被拖动

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager.addOnPageChangeListener(this);
		return view;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * 设置轮播数据
	 * 
	 * @param views 图片（循环时为 n+2 张：最后一张、全部、第一张）
	 * @param list 广告信息（n 条）
	 * @param listener 点击回调
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);
		// 指示点
		int count = isCycle ? views.size() - 2 : views.size();
		indicators = new ImageView[count];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			View dot = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator,
					indicatorLayout, false);
			indicators[i] = (ImageView) dot.findViewById(R.id.image_indicator);
			indicatorLayout.addView(dot);
		}
		adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		// In cycle mode position 0 holds the copy of the last page, so the first real page is 1.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(currentPosition);
	}

	/** 设置是否自动轮播（循环模式下有效） */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing first keeps at most one pending runnable, so calling setWheel(true) twice does
		// not double the pace.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/** 设置轮播时间（毫秒） */
	public void setTime(int time) {
		this.time = time;
	}

	/** 指示点居中 */
	public void setIndicatorCenter() {
		indicatorLayout.setGravity(Gravity.CENTER);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting ends the chain once the fragment is detached or wheel is
			// off.
			if (getActivity() == null || !isWheel) {
				return;
			}
			if (!isScrolling && imageViews.size() > 0) {
				// The modulo wraps a non-cycle list from its last page back to 0. In cycle mode a
				// step from the last real page lands on the trailing copy, which onPageSelected
				// swaps for page 1.
				viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
			}
			handler.postDelayed(runnable, time);
		}
	};

	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int max = imageViews.size() - 1;
		currentPosition = position;
		// max >= 2 needs at least three views: one real page plus both copies. With five views
		// (max 4), selecting 0 jumps to 3 and selecting 4 jumps to 1.
		if (isCycle && max >= 2) {
			// 滑到首尾的副本时跳回真实页面
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			if (currentPosition != position) {
				// The jump re-enters onPageSelected with a real position, which stays unchanged.
				viewPager.setCurrentItem(currentPosition, false);
			}
		}
		setIndicator(currentPosition);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only an active drag pauses auto-advance; while settling or idle it keeps running.
		isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
	}

	private void setIndicator(int position) {
		// Converts a pager position to a dot index: in cycle mode page 1 lights dot 0.
		int selected = isCycle ? position - 1 : position;
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(i == selected ? R.drawable.banner_dian_focus
					: R.drawable.banner_dian_blur);
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView v = imageViews.get(position);
			// A view can have only one parent, so it is detached from any earlier container before
			// it is added again.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads currentPosition at click time, so the index follows the page on
						// show. The bounds check skips clicks when infos has fewer entries than
						// there are real pages.
						int index = isCycle ? currentPosition - 1 : currentPosition;
						if (index >= 0 && index < infos.size()) {
							mImageCycleViewListener.onImageClick(infos.get(index), index, view);
						}
					}
				});
			}
			container.addView(v);
			return v;
		}
	}

	/** 轮播图片点击回调 */
	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
