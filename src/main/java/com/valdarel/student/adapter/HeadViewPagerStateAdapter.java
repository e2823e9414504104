/*
 * Feeds a ViewPager banner strip from HeadDataItem entries. setData replaces the items and
 * notifies the pager, and getItemPosition reports POSITION_NONE, so every page is rebuilt after
 * each change. instantiateItem creates one full-size, center-cropped ImageView per page and fills
 * it either from Constant.IMG_URL plus ImageLinkAPP or from a bundled asset banner. It also wires
 * a click that opens WebDetailActivity with the page's link. destroyItem removes that same view.
 */
package com.valdarel.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.valdarel.student.activity.WebDetailActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.Entity_home_head.HeadDataItem;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class HeadViewPagerStateAdapter extends PagerAdapter {

	/**
	 * setData copies the entries into this list, so later changes to the caller's list reach the
	 * pager only when setData is called again.
	 */
	private List<HeadDataItem> mData = new ArrayList<HeadDataItem>();
	private Context context;
	private BitmapUtils mBitmapUtils;
	private ImageManager imageManager;
	private MyAPP myAPP;
	private BitmapDisplayConfig mConfig;

	public HeadViewPagerStateAdapter(Context context) {
		this.context = context;
		mBitmapUtils = new BitmapUtils(context);
	}

	public void setData(List<HeadDataItem> data) {
		mData.clear();
		// A null argument leaves the pager empty rather than failing.
		if (data != null) {
			mData.addAll(data);
		}

		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setScaleType(ScaleType.CENTER_CROP);
		if (mData.get(position).ImageLinkAPP == null || "".equals(mData.get(position).ImageLinkAPP)) {
			// no remote image: fall back to the bundled banners
			int h = (position < 4 ? position : 0);

			if (h == 0) {
				mBitmapUtils.display(view, "assets/img/banner1.png");
			} if (h == 1) {
				mBitmapUtils.display(view, "assets/img/banner2.png");
			} if (h == 2) {
				mBitmapUtils.display(view, "assets/img/banner3.png");
			} if (position == 3) {
				mBitmapUtils.display(view, "assets/img/banner4.png");
			}
		} else {
			mBitmapUtils.display(view, Constant.IMG_URL + mData.get(position).ImageLinkAPP, mConfig);
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A page opens WebDetailActivity only when its link is non-empty. The listener reads
				// the item by the captured position at click time.
				if (mData.get(position).PageLinkAPP != null && ! mData.get(position).PageLinkAPP.equals("")) {
					Intent intent = new Intent(context, WebDetailActivity.class);
					intent.putExtra("link", mData.get(position).PageLinkAPP);
					context.startActivity(intent);

				}
			}
		});

		container.addView(view);
		return view;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and recreate all pages on notifyDataSetChanged, so
		// new data from setData actually shows.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison
		// matches a page to its view.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
