/*
 * Feeds a teacher's home page list with up to five comments and, in a sixth row, a footer that
 * opens the full comment screen. Callers supply the comment list and a list of count strings
 * through the two setters, and each setter invalidates the list. getCount reads the comment list
 * and the footer reads the count list, so both must be set before the list draws. getItemViewType
 * makes position 5 the footer type and every other position the comment type, and getView inflates
 * or reuses a holder of that type before binding it.
 */
package com.valdarel.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.activity.TeacherAllCommentAcitivity;
import com.valdarel.student.entity.CommentDetailInfo;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.utils.TextUtil;

import java.util.List;

@SuppressLint("DefaultLocale")
public class TeacherHomeCommentAdapter extends BaseAdapter {

	/**
	 * Comments in display order; every comment row indexes straight into this list by its
	 * position.
	 */
	private List<CommentDetailInfo.CommentDetail> mListTeacherComments;
	private final int TYPE_A = 0;
	private final int TYPE_B = 1;
	/**
	 * Row count cached by getCount, which is the only method that writes or reads it.
	 */
	private int mCommentsCount;
	private Context context;
	/**
	 * Count strings from the caller; the footer reads only index 3 and parses it as the total
	 * number of comments.
	 */
	List<String> mListTeacherCommentCounts;

	public TeacherHomeCommentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Any size up to 5 is returned as is and any size of 6 or more becomes 6: with 3 comments
	 * there are 3 rows and no footer, with 8 there are 5 comment rows plus the footer at position
	 * 5.
	 */
	@Override
	public int getCount() {
		// 最多显示 6 行：5 条评论加一行“查看全部”
		if (mListTeacherComments.size() < 6) {
			mCommentsCount = mListTeacherComments.size();
		}
		if (mListTeacherComments.size() > 5) {
			mCommentsCount = 6;

		}

		return mCommentsCount;
	}

	/**
	 * Holder for a comment row, kept as the inflated view's tag so a reused view skips the
	 * findViewById lookups.
	 */
	class ViewHolder2 {
		ImageView headLink;
		ImageView img_expression;
		TextView tv_coursename;
		TextView CommentDate;
		TextView tv_discuss;
		TextView CommentContent;
		TextView tv_commentUserName;// 用户名

	}

	/**
	 * Holder for the footer row, which shows the total and opens the full comment list.
	 */
	class ViewHolder1 {
		TextView tv_discuss_all;// 全部评论
		View linearLayout_discuss_tabtitle;
	}

	/**
	 * Two view types let the list recycle footer and comment views separately, which keeps the tag
	 * casts in getView valid.
	 */
	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 5 is the footer, matching the six-row cap in getCount; with fewer than six
		// comments no row reaches that position.
		return 5 == position ? TYPE_A : TYPE_B;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 mViewHolder1 = null;
		ViewHolder2 mViewHolder2 = null;

		// The type chooses both the layout that is inflated and the holder class the tag is cast
		// to.
		int type = getItemViewType(position);

		if (convertView == null) {

			switch (type) {
			case TYPE_A:
				 mViewHolder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item1_teacher_comment, null);

				mViewHolder1.tv_discuss_all = (TextView) convertView
						.findViewById(R.id.tv_discuss_all);// 全部评论

				mViewHolder1.linearLayout_discuss_tabtitle = (View) convertView
						.findViewById(R.id.linearLayout_discuss_tabtitle);// 全部评论
				convertView.setTag(mViewHolder1);

				break;

			case TYPE_B:
				 mViewHolder2 = new ViewHolder2();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_teacher_index_comment, null);
				mViewHolder2.headLink = (ImageView) convertView
						.findViewById(R.id.img_commentUser);
				mViewHolder2.img_expression = (ImageView) convertView
						.findViewById(R.id.img_expression);
				mViewHolder2.tv_coursename = (TextView) convertView
						.findViewById(R.id.tv_coursename);
				mViewHolder2.CommentDate = (TextView) convertView
						.findViewById(R.id.CommentDate);
				mViewHolder2.tv_discuss = (TextView) convertView
						.findViewById(R.id.tv_discuss);
				mViewHolder2.CommentContent = (TextView) convertView
						.findViewById(R.id.CommentContent);

				mViewHolder2.tv_commentUserName = (TextView) convertView
						.findViewById(R.id.tv_commentUserName);
				convertView.setTag(mViewHolder2);
				break;

			default:
				break;
			}
		} else {

			// A recycled view handed back by the list always has the same view type, so its tag is
			// the matching holder.
			switch (type) {
			case TYPE_A:
				mViewHolder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_B:
				mViewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}
		switch (type) {
		case TYPE_A:

			if (mListTeacherCommentCounts.size() > 0) {
				// Index 3 of the count list is read as the total; Integer.parseInt throws if that
				// string is not a whole number.
				String value4 = mListTeacherCommentCounts.get(3);

				// The text and the click handler are set only when the total is above 5; otherwise
				// the footer text is hidden.
				if (Integer.parseInt(value4) > 5) {
					mViewHolder1.tv_discuss_all.setText("查看全部(" + value4
							+ ")条评论");
					mViewHolder1.linearLayout_discuss_tabtitle
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(context,
											TeacherAllCommentAcitivity.class);
									// The teacher ID comes from the first comment and is read when
									// the footer is clicked, not when the row is bound.
									int TeacherID = mListTeacherComments.get(0).TeacherID;
									intent.putExtra("teacherId", TeacherID);
									context.startActivity(intent);

								}
							});
				} else {

					mViewHolder1.tv_discuss_all.setVisibility(View.GONE);
				}
			} else {
				mViewHolder1.tv_discuss_all.setVisibility(View.GONE);
			}

			break;
		case TYPE_B:

			// Comment rows always have a position below the list size, so get(position) stays in
			// range.
			if (mListTeacherComments.size() > 0) {
				CommentDetailInfo.CommentDetail commentDetailJosn = mListTeacherComments
						.get(position);
				String courseTitle = commentDetailJosn.CourseTitle;
				mViewHolder2.tv_coursename.setText("科目:" + courseTitle);
				int commentLevel = commentDetailJosn.CommentLevel;
				// Levels 1, 2 and 3 set the good, middle and bad labels and icons; any other level
				// leaves both views unchanged.
				if (commentLevel == 1) {
					mViewHolder2.tv_discuss.setText("好评");
					mViewHolder2.img_expression
							.setImageResource(R.drawable.comment_good_choose);
				}
				if (commentLevel == 2) {
					mViewHolder2.tv_discuss.setText("中评");
					mViewHolder2.img_expression
							.setImageResource(R.drawable.comment_mid_hoose);
				}
				if (commentLevel == 3) {
					mViewHolder2.tv_discuss.setText("差评");
					mViewHolder2.img_expression
							.setImageResource(R.drawable.comment_bad_choose);
				}

				// When TextUtil.isMobileNO accepts the name, characters 3 to 6 are replaced by
				// four asterisks, so an 11-character value abcdefghijk is shown as abc****hijk.
				if (TextUtil.isMobileNO(commentDetailJosn.commentUserName)) {
					// 是手机号，中间四位打码
					String substring = commentDetailJosn.commentUserName
							.substring(0, 3);// 切割前三位

					String substring2 = commentDetailJosn.commentUserName
							.substring(7,
									commentDetailJosn.commentUserName.length());// 切割后四位
					String maskNumber = substring + "****" + substring2;
					mViewHolder2.tv_commentUserName.setText(maskNumber);
				} else {
					mViewHolder2.tv_commentUserName
							.setText(commentDetailJosn.commentUserName);
				}

				mViewHolder2.CommentContent
						.setText(commentDetailJosn.CommentContent);
				mViewHolder2.CommentDate
						.setText(commentDetailJosn.CommentDateAPP);
				// The avatar path is appended to the image host in Constant, and the whole URL, path included,
				// is lower-cased before loading.
				String ImgUrl = Constant.IMG_URL + commentDetailJosn.PhoneLink;
				String imgUrl = ImgUrl.toLowerCase();

				PicassoDisplay.PicassoCircleHead2Display(context, imgUrl,
						mViewHolder2.headLink);
			}
			break;

		default:
			break;

		}
		return convertView;

	}

	public final List<CommentDetailInfo.CommentDetail> getmListTeacherComments() {
		return mListTeacherComments;
	}

	/**
	 * Replaces the comment list and calls notifyDataSetInvalidated, so the list rebuilds every row
	 * from the new data.
	 */
	public final void setmListTeacherComments(
			List<CommentDetailInfo.CommentDetail> mListTeacherComments) {
		this.mListTeacherComments = mListTeacherComments;
		notifyDataSetInvalidated();
	}

	public final List<String> getmListTeacherCommentCounts() {
		return mListTeacherCommentCounts;
	}

	/**
	 * Replaces the count list and invalidates the list, so the footer is bound again with the new
	 * total.
	 */
	public final void setmListTeacherCommentCounts(
			List<String> mListTeacherCommentCounts) {
		this.mListTeacherCommentCounts = mListTeacherCommentCounts;
		notifyDataSetInvalidated();
	}
}
