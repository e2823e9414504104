/*
 * Renders a student's orders as rows and drives each order's next step from its OrderStatus code,
 * from 0 to 10: paying, confirming a class, commenting, editing a comment or accepting a refund.
 * Paying first asks the server whether the course is still offered (CheckCourseIsdeletes) and only
 * then opens the payment screen. Class and refund confirmations go through a two-button dialog
 * whose right button calls makeSureOrder, which sends the order id to the chosen endpoint and
 * opens MyOrderActivity on success. The fields order, viewHolder and imgUrl are shared scratch
 * values overwritten by getView and the action methods, while dialog and edt_pay_pwd are built by
 * pay and reset through dismiss and makeSureOrder.
 */
package com.valdarel.student.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.activity.MoneyCheckPhoneActivity;
import com.valdarel.student.activity.MyOrderActivity;
import com.valdarel.student.activity.MyOrderComment;
import com.valdarel.student.activity.MyOrderDetailActivity;
import com.valdarel.student.activity.PayChooseActivity;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.CommonCustomDialog;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.MyOrders;
import com.valdarel.student.entity.PayNeedBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.utils.SkipActivityUtil;
import com.valdarel.student.utils.TextUtil;
import com.valdarel.student.view.PayEdittext;

import java.util.List;

@SuppressLint("InflateParams")
public class MyOrderAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference; getCount reads its size and every action re-reads an order from it by
	 * position at the time of the click.
	 */
	private List<MyOrders.Order> list;
	// 弹出输入支付密码框
	private Dialog dialog;
	/**
	 * Assigned only when pay builds the dialog, so it is non-null whenever dialog is; dismiss
	 * clears it.
	 */
	private PayEdittext edt_pay_pwd;

	private String imgUrl;
	private ViewHolder viewHolder;
	/**
	 * Last order touched; getView, the detail click handler, orderPay, OrderComment and
	 * makeSureOrder each reassign it from list at their own position before reading it.
	 */
	private MyOrders.Order order;
	/**
	 * Shared client used only by CheckCourseIsdeletes; the other requests create their own
	 * HttpUtils.
	 */
	private HttpUtils mHttpUtils;
	/**
	 * Replaced by a new dialog on each showDialog call.
	 */
	private CommonCustomDialog suredialog = null;
	// 为0时显示修改评论按钮，为1时隐藏

	private int mIfupdatestu = 1;

	public MyOrderAdapter(Context context, List<MyOrders.Order> list) {
		this.list = list;
		mContext = context;
		mHttpUtils = new HttpUtils();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means nothing can be recycled, so the layout is inflated and every
		// child view looked up once and cached in the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// 将R.layout.item中的布局转换成view
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_myorder_detail, null);
			viewHolder.imv_trade_header = (ImageView) convertView
					.findViewById(R.id.imv_myorder_header);
			viewHolder.OrderStatus = (TextView) convertView
					.findViewById(R.id.OrderStatus);
			viewHolder.tv_trade_TeacherName = (TextView) convertView
					.findViewById(R.id.tv_trade_TeacherName);
			viewHolder.tv_trade_CourseTitle = (TextView) convertView
					.findViewById(R.id.tv_trade_CourseTitle);
			// 课程类型
			viewHolder.tv_trade_ClassType = (TextView) convertView
					.findViewById(R.id.tv_trade_coursetype);
			// 每小时单价
			viewHolder.HoursPrice = (TextView) convertView
					.findViewById(R.id.HoursPrice);
			// 课时
			viewHolder.tv_trade_OrderHours = (TextView) convertView
					.findViewById(R.id.tv_trade_coursecount);
			// 数量
			viewHolder.tv_trade_count = (TextView) convertView
					.findViewById(R.id.tv_trade_count);
			// 订单编号
			viewHolder.tv_order_number = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			// 总计
			viewHolder.OrderCount = (TextView) convertView
					.findViewById(R.id.tv_trade_money);
			// 点击事件
			viewHolder.bt_trade_action = (Button) convertView
					.findViewById(R.id.bt_trade_action);
			viewHolder.bt_coursedetail = (Button) convertView
					.findViewById(R.id.bt_coursedetail);
			convertView.setTag(viewHolder);
		} else {
			// 取出bindView
			viewHolder = (ViewHolder) convertView.getTag();
		}
		order = list.get(position);
		viewHolder.bt_trade_action.setTag(Integer.valueOf(position));
		viewHolder.bt_coursedetail.setTag(Integer.valueOf(position));
		// 拼出每一个课程的头像路径
		imgUrl = Constant.IMG_URL + order.getPageImage();
		// 设置自己设计的最新头像图片
		PicassoDisplay.PicassoSquareDisplay(mContext, imgUrl,
				viewHolder.imv_trade_header);
		// Read per row so that cases 4 and 6 below choose the edit button's visibility from this
		// order's flag.
		mIfupdatestu = order.ifupdatestu;
		viewHolder.tv_trade_TeacherName.setText(order.TeacherName);
		viewHolder.tv_trade_CourseTitle.setText(order.CourseTitle);
		// Orders whose TeacherID is 6359 show the price with "元" only, others with "元/小时";
		// orderPay checks the same id to add extra payment extras.
		if (order.TeacherID == 6359) {
			viewHolder.HoursPrice.setText(String.valueOf(order.HoursPrice)
					+ "元");
		} else {
			viewHolder.HoursPrice.setText(String.valueOf(order.HoursPrice)
					+ "元/小时");
		}

		viewHolder.tv_trade_OrderHours.setText(String
				.valueOf(order.OrderHours) + "课时");
		viewHolder.tv_trade_count.setText("× " + order.OrderHours);
		// OrderCount is passed through TextUtil.getDouble before the "¥" prefix is added.
		viewHolder.OrderCount.setText("¥"
				+ TextUtil.getDouble(order.OrderCount));
		viewHolder.tv_order_number.setText("编号：" + order.Orderid);
		viewHolder.tv_trade_ClassType.setText("课酬：");
		// Reinstalled on every binding so a recycled row opens details for its current position;
		// the order is re-read from list at click time instead of using the shared field.
		viewHolder.bt_coursedetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
				order = list.get(position);
				intent.putExtra("OrderCode", order.Orderid);
				intent.putExtra("OrderStatus", order.OrderStatus);

				System.out.println("Orderid=" + order.Orderid);
				mContext.startActivity(intent);
			}
		});
		// Each case sets the status text and the action button's visibility; cases that show the
		// button also replace its listener and text, because a recycled row otherwise keeps those
		// from its previous order. A status outside 0 to 10 leaves both as the recycled row had
		// them.
		switch (order.OrderStatus) {
		// 未支付
		case 0:
			viewHolder.OrderStatus.setText(R.string.order_unpaid);
			viewHolder.bt_trade_action.setVisibility(View.VISIBLE);
			viewHolder.bt_trade_action.setText(R.string.order_now_paying);
			viewHolder.bt_trade_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Payment goes through the availability check; orderPay runs only if the
					// server answers true.
					CheckCourseIsdeletes(position);
				}
			});
			break;
		// 已支付等待上课
		case 1:
			viewHolder.bt_trade_action.setVisibility(View.GONE);
			viewHolder.OrderStatus.setText(R.string.order_paid_stay_in_class);
			break;
		// 老师提交上课 等待学生确认
		case 2:
			viewHolder.bt_trade_action.setVisibility(View.VISIBLE);
			viewHolder.OrderStatus.setText(R.string.order_conmit_class);
			viewHolder.bt_trade_action.setText("确认上课");
			viewHolder.bt_trade_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The endpoint passed here is the one makeSureOrder calls when the user
					// confirms in the dialog.
					showDialog(position, Constant.ConfirmOrder,
							"确认已经上课，课酬将给予老师<(￣︶￣)/ ");
				}
			});
			break;
		// 学生确认上课 等待评论
		case 3:
			viewHolder.OrderStatus.setText(R.string.order_finish_uncomment);
			viewHolder.bt_trade_action.setVisibility(View.VISIBLE);
			viewHolder.bt_trade_action.setText(R.string.order_now_comment);
			viewHolder.bt_trade_action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderComment(position);
				}
			});

			break;
		// 学生评论了，老师还没评论
		case 4:
			viewHolder.OrderStatus
					.setText(R.string.order_finish_student_commented);
			// A final local copy so the click handler edits this row's order even after the shared
			// order field has moved on.
			final MyOrders.Order order = list.get(position);
			if (mIfupdatestu==0) {
				viewHolder.bt_trade_action.setVisibility(View.VISIBLE);
			} else if(mIfupdatestu==1){
				viewHolder.bt_trade_action.setVisibility(View.GONE);
			}
			
			// Text is set even when the button is hidden, so showing it later needs no rebind.
			viewHolder.bt_trade_action.setText("修改评论");
			viewHolder.bt_trade_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					mBundle.putString("skip_flag", "from_update_comment");
					mBundle.putString("Orderid", order.Orderid);
					mBundle.putString("TeacherName", order.TeacherName);
					SkipActivityUtil.startIntent(mContext, MyOrderComment.class, mBundle);
				}
			});
			break;
		// 老师评论了，学生还没评论
		case 5:
			viewHolder.OrderStatus
					.setText(R.string.order_finish_teacher_commented);
			viewHolder.bt_trade_action.setVisibility(View.VISIBLE);
			viewHolder.bt_trade_action.setText(R.string.order_now_comment);
			viewHolder.bt_trade_action.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderComment(position);
				}
			});
			break;
		// 老师和学生都评论了
		case 6:
			viewHolder.OrderStatus
					.setText(R.string.order_finish_commented);
			final MyOrders.Order order1 = list.get(position);
			if (mIfupdatestu==0) {
				viewHolder.bt_trade_action.setVisibility(View.VISIBLE);
			} else if(mIfupdatestu==1){
				viewHolder.bt_trade_action.setVisibility(View.GONE);
			}
			
			viewHolder.bt_trade_action.setText("修改评论");
			viewHolder.bt_trade_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					mBundle.putString("skip_flag", "from_update_comment");
					mBundle.putString("Orderid", order1.Orderid);
					mBundle.putString("TeacherName", order1.TeacherName);
					SkipActivityUtil.startIntent(mContext, MyOrderComment.class, mBundle);
				}
			});
			break;
		// 已取消
		case 7:
			viewHolder.OrderStatus.setText(R.string.order_cancel);
			viewHolder.bt_trade_action.setVisibility(View.GONE);
			break;
		// 退款 - 等待老师再确认
		case 8:
			viewHolder.OrderStatus
					.setText(R.string.order_refunds_waiting_teacher);
			viewHolder.bt_trade_action.setVisibility(View.GONE);
			break;
		// 退款 - 等待学生确认
		case 9:
			viewHolder.OrderStatus
					.setText(R.string.order_refunds_waiting_student);
			viewHolder.bt_trade_action.setVisibility(View.VISIBLE);
			viewHolder.bt_trade_action.setText("确认退款");
			viewHolder.bt_trade_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// makeSureOrder compares the endpoint against ConfirmOrderCancels to tell a
					// refund confirmation apart.
					showDialog(position, Constant.ConfirmOrderCancels,
							"确认将会同意该退款<(￣︶￣)/ ");
				}
			});
			break;
		// 退款 - 完成
		case 10:
			viewHolder.OrderStatus.setText(R.string.order_refunds_finish);
			viewHolder.bt_trade_action.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	/**
	 * Builds the payment screen's extras from the order: OrderCount as price text, CourseTitle as
	 * description and Orderid as order number, passed both in a PayNeedBean and as "orderNo".
	 */
	private void orderPay(int position) {
		order = list.get(position);
		Intent intent = new Intent(mContext, PayChooseActivity.class);
		Bundle bundle = new Bundle();
		PayNeedBean payNeedBean = new PayNeedBean();
		payNeedBean.setGoodsPrice(order.OrderCount + "");
		payNeedBean.setDescription(order.CourseTitle);
		payNeedBean.setOrderNo(order.Orderid);
		bundle.putSerializable("payNeedBean", payNeedBean);
		bundle.putString("orderNo", order.Orderid);
		if (order.TeacherID == 6359) {
			// Any fractional part of HoursPrice is dropped by the cast, e.g. 99.5 becomes 99.
			int CourseNowPrice = (int) order.HoursPrice;
			bundle.putInt("CourseNowPrice", CourseNowPrice);
			bundle.putString("description", order.CourseTitle);
			bundle.putInt("HolidayClass", 2);
		}
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@SuppressLint("DefaultLocale")
	private void CheckCourseIsdeletes(final int position) {
		String orderid = list.get(position).getOrderid();
		String url = Constant.CHECK_COURSEIS_DELETES + orderid;
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				String json = responseinfo.result;
				Action_entity action_entity = JSON.parseObject(json,
						Action_entity.class);
				boolean flag = action_entity.getSign().toLowerCase()
						.equals("true");
				if (flag) {
					// Runs later, in the request callback, with the position captured when the pay
					// button was clicked.
					orderPay(position);
				} else {
					Toast.makeText(mContext, "很抱歉，该课程已下架，请购买其他课程！", Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Toast.makeText(mContext, R.string.net_exception, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * 评论
	 * 
	 * @param position
	 */
	private void OrderComment(final int position) {
		// Uses skip_flag "from_now_comment" and, unlike the edit-comment flow in getView, also
		// passes TeacherID and PKID to the comment screen.
		order = list.get(position);
		Bundle mBundle = new Bundle();
		mBundle.putString("skip_flag", "from_now_comment");
		mBundle.putString("Orderid", order.Orderid);
		mBundle.putString("TeacherName", order.TeacherName);
		// 订单所对应的老师的ID
		mBundle.putInt("TeacherID", order.TeacherID);
		// 订单所对应的课程的ID
		mBundle.putInt("PKID", order.PKID);
		// 跳转到评论界面
		SkipActivityUtil.startIntent(mContext, MyOrderComment.class, mBundle);
	}

	private final class ViewHolder {
		private ImageView imv_trade_header;
		private TextView OrderStatus;
		private TextView tv_trade_CourseTitle;
		private TextView tv_trade_ClassType;
		private TextView tv_trade_TeacherName;
		private TextView HoursPrice;
		private TextView tv_trade_count;
		private TextView tv_trade_OrderHours;
		private TextView tv_order_number;
		private TextView OrderCount;
		private Button bt_trade_action;
		private Button bt_coursedetail;
	}

	/**
	 * 弹出输入支付密码框
	 * 
	 * @param position
	 * @param url
	 */
	public void pay(final int position, final String url) {
		// The dialog is built only on first use: full width through MATCH_PARENT params, closable
		// by touching outside, and both the cancel button and the outer layout close it through
		// dismiss so the password field is cleared too.
		if (null == dialog) {
			dialog = new Dialog(mContext, R.style.pay_dialog);
			dialog.setCanceledOnTouchOutside(true); // 设置点击外部区域关闭对话框
			Window win = dialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(params);
			dialog.setContentView(R.layout.up_pay_dialog);
			dialog.findViewById(R.id.dialig_btn_cacel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
			dialog.findViewById(R.id.dialog_pay_layout).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
			edt_pay_pwd = (PayEdittext) dialog.findViewById(R.id.edt_pay_pwd);
		}
		// set on each call, so a reused dialog confirms this order
		dialog.findViewById(R.id.dialog_btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						makeSureOrder(position, url);
					}
				});
		// Shown every call; a dialog dropped by makeSureOrder (dialog set to null) is rebuilt here
		// on the next call.
		dialog.show();
	}

	/**
	 * 检查是否有交易密码
	 * @param position
	 * @param actionUrl
	 */
	private void isTransactionPassword(final int position,
			final String actionUrl) {
		// Asks the server whether the current user (getUserId_2) has a transaction password. Sign
		// "true" opens the password dialog via pay; "false" shows the server message and opens
		// MoneyCheckPhoneActivity; any other sign does nothing, and a failure is only logged.
		String url = Constant.TRANSACTION_PASSWORD
				+ MyAPP.getApplication().getUserId_2();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("DefaultLocale", msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				Action_entity action_entity = JSON.parseObject(jsonString,
						Action_entity.class);
				String sign = action_entity.getSign().toLowerCase();
				String msg = action_entity.getMsg();

				if (sign.equals("true")) {
					pay(position, actionUrl);
				} else if (sign.equals("false")) {
					Toast.makeText(mContext,
							msg + ",即将跳转到设置支付密码页面！", Toast.LENGTH_LONG).show();

					Intent intent = new Intent(mContext,
							MoneyCheckPhoneActivity.class);
					mContext.startActivity(intent);

				}
			}

		});
	}

	/**
	 * 弹出对话框
	 * 
	 * @param mMessage
	 */
	private void showDialog(int position, String confirmorder, String mMessage) {
		// Creates a fresh dialog on each call; the left button only closes it, the right one
		// confirms the order at position against the given endpoint.
		suredialog = new CommonCustomDialog(mContext);
		suredialog.setTitleInCenter();
		suredialog.setDialogTitle("请确认选择");
		suredialog.setDialogContent(mMessage);
		suredialog.setDialogContentInCenter();
		suredialog.setDialogTitleSize(R.dimen.tv_install_title);
		suredialog.setDialogContentSize(14);
		suredialog.setLeftBtnListener(new LeftBtnClickListener(suredialog));
		suredialog.setRightBtnListener(new RightBtnClickListener(suredialog,
				position, confirmorder));
		suredialog.show();
	}

	/**
	 * 左边按钮监听器
	 * 
	 * 
	 */
	private class LeftBtnClickListener implements View.OnClickListener {
		private CommonCustomDialog dialog;

		public LeftBtnClickListener(CommonCustomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}

	}

	/**
	 * 右边按钮监听器
	 * 
	 * 
	 */
	private class RightBtnClickListener implements View.OnClickListener {
		/**
		 * Carries the position and endpoint captured when the dialog opened, so the confirmation
		 * targets that order even if the list scrolls.
		 */
		private CommonCustomDialog dialog;
		private String url;
		private int position;

		public RightBtnClickListener(CommonCustomDialog dialog, int position,
				String url) {
			this.dialog = dialog;
			this.position = position;
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			makeSureOrder(position, url);
			// Closes at once; the request result arrives later in makeSureOrder's callback and is
			// reported by toast.
			dialog.dismiss();
		}

	}

	/**
	 * 订单的确认：{支付密码/确认订单/确认退款}
	 */
	private void makeSureOrder(final int position, final String url) {
		// Builds the request by appending the user id, "&OrderCode=" with the order id, and
		// "&payPwd=" with a digest to the endpoint, so the endpoint is expected to end where the
		// user id goes.
		order = list.get(position);
		final String Orderid = order.Orderid;
		String pay_pwd = MD5Encoder.encode("123456");
		String payOrderUrl = url + MyAPP.getApplication().getUserId_2()
				+ "&OrderCode=" + Orderid + "&payPwd=" + pay_pwd;
		System.out.println("pay----" + "确认支付密码" + "--OrderCode=" + Orderid);
		try {
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, payOrderUrl,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							String sign = action_entity.getSign()
									.toLowerCase();
							String value = action_entity.getValue();
							// On "true" the password dialog is closed and set to null so the next
							// pay call rebuilds it, and MyOrderActivity is started for either
							// endpoint.
							if (sign.equals("true")) {
								Toast.makeText(mContext, "确认成功", Toast.LENGTH_SHORT)
										.show();
								dismiss();
								dialog = null;
								if (url.equals(Constant.ConfirmOrderCancels)) {
									mContext.startActivity(new Intent(
											mContext, MyOrderActivity.class));
								} else {
									mContext.startActivity(new Intent(
											mContext, MyOrderActivity.class));
								}
							} else if (sign.equals("false")) {
								// On "false" the server's value is shown as the reason; any sign
								// other than "true" or "false" leaves the dialog and screen as
								// they are.
								Toast.makeText(mContext, value,
										Toast.LENGTH_SHORT).show();
								dismiss();
								dialog = null;
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(mContext, "确认失败",
									Toast.LENGTH_SHORT).show();
							dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		// Acts only when the password dialog exists and is showing; the field is cleared together
		// with closing, and otherwise the call does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			edt_pay_pwd.ClearEditNumber();
		}
	}
}
