/*
 * Binds order comments into rows showing the course title, a rating label and icon, the
 * commenter's name, the comment text, the date and a circular avatar. Comment data comes from the
 * inherited getItem and rows from the inherited layoutInflater. Phone-number usernames are masked
 * before display.
 */
package com.valdarel.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.CommentDetailInfo;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.utils.TextUtil;

/**
 * 
 * @ClassName: GetOrderCommentAdapter
 * @Description: 评论列表适配
 * 
 */
@SuppressLint("DefaultLocale")
public class GetOrderCommentAdapter extends
		SuperBaseAdapter<CommentDetailInfo.CommentDetail> {

	/**
	 * Replaced on each getView call; it only points at the current row's holder.
	 */
	private ViewHolder holder;
	private Context context;

	public GetOrderCommentAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_teacher_index_comment,
					null);
			holder.headLink = (ImageView) convertView.findViewById(R.id.img_commentUser);
			holder.img_expression = (ImageView) convertView.findViewById(R.id.img_expression);
			holder.tv_coursename = (TextView)convertView.findViewById(R.id.tv_coursename);
			holder.CommentDate = (TextView)convertView.findViewById(R.id.CommentDate);
			holder.tv_discuss = (TextView)convertView.findViewById(R.id.tv_discuss);
			holder.CommentContent = (TextView)convertView.findViewById(R.id.CommentContent);
			holder.tv_commentUserName = (TextView)convertView.findViewById(R.id.tv_commentUserName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentDetailInfo.CommentDetail commentDetailJosn = getItem(position);
		final String courseTitle = commentDetailJosn.CourseTitle;
		holder.tv_coursename.setText("科目:"+courseTitle);
		final int commentLevel = commentDetailJosn.CommentLevel;
		// Three separate ifs check levels 1, 2 and 3; a level outside that range sets neither the
		// label nor the icon, so a recycled row keeps its previous ones.
		if(commentLevel == 1){
			holder.tv_discuss.setText("好评");
			holder.img_expression.setImageResource(R.drawable.comment_good_choose);
		}if(commentLevel == 2){
			holder.tv_discuss.setText("中评");
			holder.img_expression.setImageResource(R.drawable.comment_mid_hoose);
		}if(commentLevel == 3){
			holder.tv_discuss.setText("差评");
			holder.img_expression.setImageResource(R.drawable.comment_bad_choose);
		}
		
		// When TextUtil.isMobileNO accepts the name, characters 3 to 6 are replaced with four
		// asterisks; substring(7) requires at least 7 characters, e.g. "13800001111" becomes
		// "138****1111".
		boolean isMobileNO = TextUtil.isMobileNO(commentDetailJosn.commentUserName);
		if(isMobileNO){
			String ShowTel = commentDetailJosn.commentUserName.substring(0, 3) + "****" + commentDetailJosn.commentUserName.substring(7, commentDetailJosn.commentUserName.length());
			holder.tv_commentUserName.setText(ShowTel);
		}else{
			holder.tv_commentUserName.setText(commentDetailJosn.commentUserName);
		}
		
		holder.CommentContent.setText(commentDetailJosn.CommentContent);
		holder.CommentDate.setText(commentDetailJosn.CommentDateAPP);
		String ImgUrl = Constant.IMG_URL+ commentDetailJosn.PhoneLink;
		// The whole URL is lowercased with the default locale before it is loaded as a circular
		// head image.
		String imgUrl = ImgUrl.toLowerCase();
		PicassoDisplay.PicassoCircleHead2Display(context,imgUrl, holder.headLink);
		return convertView;
	}

	private static class ViewHolder {
		// 头像
		private ImageView headLink;
		// 评价表情
		private ImageView img_expression;
		// 科目
		private TextView tv_coursename;
		// 时间
		private TextView CommentDate;
		// 评价等级
		private TextView tv_discuss;
		// 评论内容
		private TextView CommentContent;
		// 用户名
		private TextView tv_commentUserName;
	}


}
