/*
 * Shows the details of one order, identified by the "OrderCode" intent extra, and lets the student
 * cancel it, ask for a refund or answer a refund. On every onStart, initData posts the
 * order-detail request. Its callback requestOrderInfo fills the views and stores teacherId, PKID,
 * CourseType, price, BriberyMoney and orderStatus in fields. The click handlers (buy again,
 * showCourse, drawBack, UpdateCancel) read those fields, so they hold their defaults until that
 * response arrives. When the "OrderStatus" extra is 8, 9 or 10, a second request fills the refund
 * panel. Leaving through back() or the Back key opens MyOrderActivity.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.GetOrderCancelEntity;
import com.valdarel.student.entity.OrderDetails;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.MD5Encoder;
import com.valdarel.student.utils.RequestCallBackEx;
import com.valdarel.student.utils.TextUtil;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Log tag passed to LogUtils.e in the failure callbacks and in cancelOrder.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * bt_order_drawback is shown and relabelled by requestOrderInfo according to orderStatus;
     * bt_sure_back is made invisible in initData when the passed status is 8.
     */
    private Button bt_order_drawback, bt_refuse, bt_sure_back;
    private BitmapUtils mBitmapUtils;
    private BitmapDisplayConfig mBitmapDisplayConfig;
    private TextView iv_course_CourseType;
    private TextView tv_comment_TeacherName, tv_course_order_time, tv_order_status, tv_kefu_phone, tv_course_time, tv_course_addr;
    private TextView tv_course_title, tv_course_HoursPrice, tv_course_Hours, tv_course_money, tv_course_status;
    private TextView tv_order_paymoney, tv_course_ClassStaus, tv_course_Orderid, tv_buy_againt;
    private TextView tv_cancelmoney, tv_cancel_cause, tv_cancel_des;
    /**
     * lay_line_miss is an ImageView; it is hidden together with lay_cancel_miss whenever the
     * refund confirmation row is hidden.
     */
    private ImageView imv_myorder_header, lay_line_miss;
    /**
     * Taken from the server's order info, unlike mOrderStatus, which comes from the intent;
     * drawBack treats 0 as "cancel" and every other value as "refund".
     */
    private int orderStatus;  //订单状态，用于调取退款的权限
    /**
     * A new dialog is created on each initData call; the callbacks dismiss it, and cancelOrder
     * shows it.
     */
    private Dialog mDialog;
    /**
     * Both stay 0 until the order details load; the buy-again handler only navigates for
     * CourseType 1 or 2, so a click before loading does nothing.
     */
    private int CourseType, PKID;//用于存放课程类型和课程的id号
    private String orderCode;
    private RelativeLayout lay_course_time, lay_course_addr, lay_cancel_miss;
    private LinearLayout lay_backshow, lay_order_teacher;// 取消的详情
    private HttpUtils mHttpUtils;
    public OrderDetails.OrderInfo orderInfo;
    public OrderDetails.AppointInfo orderCourse;
    public OrderDetails.OrderTeacher orderTeacher;
    private String url;
    /**
     * Set to orderInfo.OrderCount and forwarded as the "price" extra to OrderCancelMoney.
     */
    private double price; //用于计算退款的信息
    /**
     * Copied from the order info and forwarded as the "BriberyMoney" extra with the refund
     * request.
     */
    private double BriberyMoney;//贿赂金金额
    private int teacherId = 0;
    /**
     * Read in initData from MyAPP.getUserId_2 and sent with every request this screen makes.
     */
    private String userId; //用于获取订单详情

    /****************************
     * 取消订单
     ****************************/
    private RequestCallBackEx<Action_entity> closeOrderInfo = new RequestCallBackEx<Action_entity>(Action_entity.class) {
        @Override
        public void onSuccess(Action_entity obj) {
            mDialog.dismiss();
            // The sign is lowercased first, so "True" and "TRUE" both count as success.
            if ((obj.getSign().toLowerCase()).equals("true")) {
                Toast.makeText(OrderDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                bt_order_drawback.setVisibility(View.GONE);
                tv_order_status.setText("订单已取消");
            } else {
                Toast.makeText(OrderDetailActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onFailure(HttpException error, String msg) {
            mDialog.dismiss();
            Toast.makeText(OrderDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Only sent when the passed status is 8, 9 or 10. It fills the refund amount, reason and
     * description from the first entry of the response.
     */
    private RequestCallBackEx<GetOrderCancelEntity> requestOrderCancelInfo = new RequestCallBackEx<GetOrderCancelEntity>(GetOrderCancelEntity.class) {
        @Override
        public void onSuccess(GetOrderCancelEntity obj) {
            String sign = obj.sign;
            // Boolean.parseBoolean ignores case and returns false for null or any other text, so a
            // missing sign shows the error toast.
            if (Boolean.parseBoolean(sign)) {
                try {
                    // An empty value list throws here; the catch below prints it, and the panel
                    // keeps its layout text.
                    GetOrderCancelEntity.OrderCancel orderCancel = obj.value.get(0);
                    tv_cancelmoney.setText("¥" + TextUtil.getDouble(orderCancel.CancelPrice));
                    tv_cancel_cause.setText("退款原因：" + orderCancel.CancelName);
                    tv_cancel_des.setText("退款说明：" + orderCancel.CauseDesc);
                    // Once the student has agreed, the confirm row and divider are hidden, the
                    // same as initData does for status 10.
                    if (orderCancel.StudentAgree == true) {
                        lay_cancel_miss.setVisibility(View.GONE);
                        lay_line_miss.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    System.out.println("数据异常：" + e);
                }
            } else {
                Toast.makeText(OrderDetailActivity.this, "数据请求出错", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onFailure(HttpException error, String msg) {
            Toast.makeText(OrderDetailActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            LogUtils.e(TAG, "订单详情退款信息出错" + error + "----" + msg);


        }
    };
    /**
     * Main detail callback. It dismisses the loading dialog, fills every section and stores the
     * values that later clicks depend on.
     */
    private RequestCallBackEx<OrderDetails> requestOrderInfo = new RequestCallBackEx<OrderDetails>(OrderDetails.class) {
        @Override
        public void onSuccess(OrderDetails obj) {
            mDialog.dismiss();
            // Taken before the try block, so only the appointment section below is guarded against
            // missing data.
            orderInfo = obj.orderInfo.get(0);
            try {
                // Appointment data is optional; any exception in this block is ignored, and the
                // time row only becomes visible when at least one appointment exists.
                if (obj.appointInfo.size() > 0) {
                    orderCourse = obj.appointInfo.get(0);
                    lay_course_time.setVisibility(View.VISIBLE);
                    // BeginHours is a whole hour with ":00" appended, e.g. BeginHours 9 shows as
                    // "9:00".
                    tv_course_time.setText("上课时间：" + orderCourse.ClassDate + "  " + orderCourse.BeginHours + ":00");
                    System.out.println("上课时间：" + orderCourse.BeginHours);
                    // The address row stays hidden when ClassAddress is null or empty.
                    if (!TextUtils.isEmpty(orderCourse.ClassAddress)) {
                        lay_course_addr.setVisibility(View.VISIBLE);
                        tv_course_addr.setText(orderCourse.ClassAddress);
                    }

                }
            } catch (Exception e) {
                // 上课信息缺失时忽略
            }
            //贿赂金的信息
            BriberyMoney = orderInfo.BriberyMoney;

            // These copies feed buy-again, showCourse, the teacher click and the refund screens.
            orderTeacher = obj.userInfo.get(0);
            teacherId = orderInfo.TeacherID;
            PKID = orderInfo.PKID;
            CourseType = orderInfo.CourseType;
            // The same OrderCount value is also shown below as the order total and the paid
            // amount.
            price = orderInfo.OrderCount;
            tv_comment_TeacherName.setText(orderTeacher.UserName);
            // An empty PhoneLink shows the default head image; otherwise it loads from
            // Constant.IMG_URL plus PhoneLink, with the initParam config showing head while
            // loading and on failure.
            if (TextUtils.isEmpty(orderTeacher.PhoneLink)) {
                imv_myorder_header.setImageResource(R.drawable.head);
            } else {
                mBitmapUtils.display(imv_myorder_header, Constant.IMG_URL + orderTeacher.PhoneLink, mBitmapDisplayConfig);
            }
            tv_course_title.setText("课程名称：" + orderInfo.CourseTitle);
            tv_course_HoursPrice.setText("课程单价：" + TextUtil.getDouble(orderInfo.HoursPrice) + "元/小时");
            tv_course_Hours.setText("订单课时：" + orderInfo.OrderHours + "小时");
            tv_course_money.setText("订单总额：¥" + TextUtil.getDouble(orderInfo.OrderCount));
            tv_order_paymoney.setText("¥" + TextUtil.getDouble(orderInfo.OrderCount));

            // ClassStaus values other than 0 and 1 leave the layout's text unchanged.
            if (orderInfo.ClassStaus == 0) {
                tv_course_status.setText("未完成");
            } else if (orderInfo.ClassStaus == 1) {
                tv_course_status.setText("已完成");
            }
            tv_course_order_time.setText("下单时间：" + orderInfo.AddTime);
            tv_course_Orderid.setText("订单编号：" + orderInfo.Orderid);

            // Only 2 is labelled as a class course; every other value, including 0, gets the
            // one-to-one label, while buy-again matches 1 and 2 exactly.
            if (orderInfo.CourseType == 2) {
                iv_course_CourseType.setText("课程类型：班课");
            } else {

                iv_course_CourseType.setText("课程类型：1对1");
            }
            // ClassType 1 to 5 each map to a teaching-mode label; any other value leaves the text
            // as laid out.
            if (orderInfo.ClassType == 1) {
                tv_course_ClassStaus.setText("授课方式：线下授课");
            } else if (orderInfo.ClassType == 2) {
                tv_course_ClassStaus.setText("授课方式：在线授课");
            } else if (orderInfo.ClassType == 3) {
                tv_course_ClassStaus.setText("授课方式：老师上门");
            } else if (orderInfo.ClassType == 4) {
                tv_course_ClassStaus.setText("授课方式：学生上门 ");
            } else if (orderInfo.ClassType == 5) {
                tv_course_ClassStaus.setText("授课方式：协商地点");
            }

            // The button is shown for 0 (labelled as cancel) and for 1 or 2 (labelled as refund
            // request), and hidden for 3 to 10; a value outside 0 to 10 changes neither the status
            // text nor the button.
            orderStatus = orderInfo.OrderStatus;
            if (orderStatus == 0) {
                tv_order_status.setText("未付款");
                bt_order_drawback.setVisibility(View.VISIBLE);
                bt_order_drawback.setText("取消订单");

            } else if (orderStatus == 1) {
                tv_order_status.setText("已付款,未预约");
                bt_order_drawback.setVisibility(View.VISIBLE);
                bt_order_drawback.setText("申请退款");
            } else if (orderStatus == 2) {
                tv_order_status.setText("已付款,已预约");
                bt_order_drawback.setVisibility(View.VISIBLE);
                bt_order_drawback.setText("申请退款");
            } else if (orderStatus == 3) {
                bt_order_drawback.setVisibility(View.GONE);
                tv_order_status.setText("已完成,未评价");
            } else if (orderStatus == 4) {
                tv_order_status.setText("已完成,学生已评价 ");
                bt_order_drawback.setVisibility(View.GONE);
            } else if (orderStatus == 5) {
                tv_order_status.setText("已完成,老师已评价");
                bt_order_drawback.setVisibility(View.GONE);
            } else if (orderStatus == 6) {
                tv_order_status.setText("已完成,已评价");
                bt_order_drawback.setVisibility(View.GONE);
            } else if (orderStatus == 7) {
                tv_order_status.setText("订单已取消");
                bt_order_drawback.setVisibility(View.GONE);
            } else if (orderStatus == 8) {
                tv_order_status.setText("退款中,等待老师确认");
                bt_order_drawback.setVisibility(View.GONE);
            } else if (orderStatus == 9) {
                tv_order_status.setText("退款中,等待学生确认");
                bt_order_drawback.setVisibility(View.GONE);
            } else if (orderStatus == 10) {
                tv_order_status.setText("退款已完成");
                bt_order_drawback.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            mDialog.dismiss();
            Toast.makeText(OrderDetailActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
            LogUtils.e(TAG, "订单详情出错" + error + "----" + msg);

        }
    };


    /**
     * Comes from the "OrderStatus" extra, default -1, and only decides whether the refund panel is
     * shown and which of its parts.
     */
    private int mOrderStatus;  //用于显示自定义的控制

    /**
     * initParam must run before any request, and initView binds the views once; data loading waits
     * for onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        initParam();
        initView();
    }

    /**
     * initData runs on every start, so coming back from another screen reloads the order and, if
     * needed, the refund details.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * One HttpUtils serves initData and cancelOrder; SureCancel creates its own.
     */
    private void initParam() {
        mHttpUtils = new HttpUtils();
        mBitmapUtils = new BitmapUtils(this);
        mBitmapDisplayConfig = new BitmapDisplayConfig();
        // The same drawable is used as both the loading and the failure image for the teacher
        // avatar.
        Drawable drawable = getResources().getDrawable(R.drawable.head);
        mBitmapDisplayConfig.setLoadingDrawable(drawable);
        mBitmapDisplayConfig.setLoadFailedDrawable(drawable);
    }

    private void initView() {
        bt_order_drawback = (Button) findViewById(R.id.bt_order_drawback);
        imv_myorder_header = (ImageView) findViewById(R.id.imv_myorder_header);
        tv_comment_TeacherName = (TextView) findViewById(R.id.tv_comment_TeacherName);

        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        tv_course_HoursPrice = (TextView) findViewById(R.id.tv_course_HoursPrice);
        tv_course_Hours = (TextView) findViewById(R.id.tv_course_Hours);
        tv_course_money = (TextView) findViewById(R.id.tv_course_money);
        tv_course_status = (TextView) findViewById(R.id.tv_course_status);

        tv_order_paymoney = (TextView) findViewById(R.id.tv_order_paymoney);
        iv_course_CourseType = (TextView) findViewById(R.id.iv_course_CourseType);
        tv_course_ClassStaus = (TextView) findViewById(R.id.tv_course_ClassStaus);
        tv_course_order_time = (TextView) findViewById(R.id.tv_course_order_time);

        tv_course_Orderid = (TextView) findViewById(R.id.tv_course_Orderid);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_kefu_phone = (TextView) findViewById(R.id.tv_kefu_phone);
        tv_course_addr = (TextView) findViewById(R.id.tv_course_addr);
        tv_course_time = (TextView) findViewById(R.id.tv_course_timeshow);

        lay_course_time = (RelativeLayout) findViewById(R.id.lay_course_time);
        lay_course_addr = (RelativeLayout) findViewById(R.id.lay_course_addr);

        lay_backshow = (LinearLayout) findViewById(R.id.lay_backshow);
        // The refund panel is hidden by default; initData makes it visible for passed statuses 8
        // to 10.
        lay_backshow.setVisibility(View.GONE);
        tv_buy_againt = (TextView) findViewById(R.id.tv_buy_againt);
        tv_buy_againt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown, and no screen is opened.
                if (!MyAPP.isConnected(OrderDetailActivity.this)) {
                    Toast.makeText(OrderDetailActivity.this, "亲，请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = null;
                    // CourseType 1 opens MyConfirmOrder1 and 2 opens MyConfirmOrder2, each given
                    // the teacher, PKID and type from the loaded order.
                    if (CourseType == 1) {
                        intent = new Intent(OrderDetailActivity.this, MyConfirmOrder1.class);
                    } else if (CourseType == 2) {
                        intent = new Intent(OrderDetailActivity.this, MyConfirmOrder2.class);
                    }
                    // 课程类型未知（如订单详情尚未加载）时不跳转
                    if (intent != null) {
                        intent.putExtra("teacherId", teacherId);
                        intent.putExtra("PKID", PKID);
                        intent.putExtra("CourseType", CourseType);
                        startActivity(intent);
                    }
                }
            }
        });

        lay_order_teacher = (LinearLayout) findViewById(R.id.lay_order_teacher);
        // Opens the teacher's home page and finishes this screen, so going back from there does
        // not return here.
        lay_order_teacher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, TeacherHomePageActivity.class);
                intent.putExtra("teacherId", teacherId);
                startActivity(intent);
                finish();
            }
        });
        tv_cancelmoney = (TextView) findViewById(R.id.tv_cancelmoney);
        tv_cancel_cause = (TextView) findViewById(R.id.tv_cancel_cause);
        tv_cancel_des = (TextView) findViewById(R.id.tv_cancel_des);
        bt_sure_back = (Button) findViewById(R.id.bt_sure_back);
        bt_refuse = (Button) findViewById(R.id.bt_refuse);
        lay_cancel_miss = (RelativeLayout) findViewById(R.id.lay_cancel_miss);
        lay_line_miss = (ImageView) findViewById(R.id.lay_line_miss);

    }

    /**
     * Reads the extras, optionally starts the refund request, then always posts the detail
     * request. Both are asynchronous, and either may finish first.
     */
    private void initData() {
        mDialog = DialogFactory.lodingDialog(this, 0);
        //获取orderCode
        orderCode = getIntent().getStringExtra("OrderCode");
        Intent intent = getIntent();
        mOrderStatus = intent.getIntExtra("OrderStatus", -1);
        userId = MyAPP.getApplication().getUserId_2();
        url = Constant.GetOrderItemInfo;
        //发送订单的退款信息
        if (mOrderStatus == 8 || mOrderStatus == 9 || mOrderStatus == 10) {
            lay_backshow.setVisibility(View.VISIBLE);
            // The order code and user id are appended to Constant.GetOrderCancels as a query
            // string, and the POST carries no body parameters.
            String cancelurl = Constant.GetOrderCancels + orderCode + "&UserID=" + userId;
            System.out.println("退款地址" + cancelurl);
            if (mOrderStatus == 8) {
                bt_sure_back.setVisibility(View.INVISIBLE);
            } else if (mOrderStatus == 9) {

            } else if (mOrderStatus == 10) {
                lay_cancel_miss.setVisibility(View.GONE);
                lay_line_miss.setVisibility(View.GONE);
            }
            mHttpUtils.send(HttpRequest.HttpMethod.POST, cancelurl, requestOrderCancelInfo);
        }
        // The detail request sends userId, OperationType "0" and OrderCode as form body fields.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("OperationType", "0");
        params.addBodyParameter("OrderCode", orderCode);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestOrderInfo);

    }

    /**
     * 展示课程信息
     *
     * @param view
     */
    public void showCourse(View view) {
        // Passes teacherId, PKID and CourseType in a Bundle; these are 0 if the details have not
        // loaded yet.
        Intent intent = new Intent(OrderDetailActivity.this, CourseDetialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("teacherId", teacherId);
        bundle.putInt("PKID", PKID);
        bundle.putInt("CourseType", CourseType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 取消订单或者退款
     *
     * @param view
     */
    public void drawBack(View view) {
        // The button is only visible for statuses 0, 1 and 2, so the refund branch is reached for
        // 1 or 2 and opens OrderCancelMoney with action Constant.CancelClassOrder.
        if (orderStatus == 0) {
            // 取消订单
            cancelOrder();
        } else {
            // 申请退款
            Intent intent = new Intent(OrderDetailActivity.this, OrderCancelMoney.class);
            intent.putExtra("OrderCode", orderCode);
            intent.putExtra("price", price);
            intent.putExtra("BriberyMoney", BriberyMoney);
            intent.putExtra("action", Constant.CancelClassOrder);
            startActivity(intent);
        }
    }

    /**
     * 确认退款
     *
     * @param view
     */
    public void SureCancel(View view) {
        String pay_pwd = "123456";
        pay_pwd = MD5Encoder.encode(pay_pwd);
        String payOrderUrl = Constant.ConfirmOrderCancels + userId + "&OrderCode=" + orderCode + "&payPwd=" + pay_pwd;
        System.out.println("pay----" + "确认支付密码--url/n" + payOrderUrl);
        try {
            HttpUtils http = new HttpUtils();
            // Uses a separate HttpUtils and parses the raw JSON with fastjson into Action_entity.
            // The try only covers sending, because the callbacks run later.
            http.send(HttpRequest.HttpMethod.GET, payOrderUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                    Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
                    System.out.println("订单详情确认退款----" + action_entity);
                    String sign = action_entity.getSign().toLowerCase();
                    action_entity.getVercode();
                    String Value = action_entity.getValue();
                    // "true" shows a toast and opens MyOrderActivity without finishing this
                    // screen; "false" shows the server's Value text; any other sign gives no
                    // feedback.
                    if (sign.equals("true")) {
                        Toast.makeText(OrderDetailActivity.this, "确认成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(OrderDetailActivity.this, MyOrderActivity.class));
                    } else if (sign.equals("false")) {
                        Toast.makeText(OrderDetailActivity.this, Value, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(OrderDetailActivity.this, "确认失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改申请
     *
     * @param view
     */
    public void UpdateCancel(View view) {
        // Sends the same extras as drawBack's refund branch, differing only in the action, which
        // is Constant.ResetOrderCancels.
        Intent intent = new Intent(OrderDetailActivity.this, OrderCancelMoney.class);
        intent.putExtra("OrderCode", orderCode);
        intent.putExtra("price", price);
        intent.putExtra("BriberyMoney", BriberyMoney);
        intent.putExtra("action", Constant.ResetOrderCancels);
        startActivity(intent);

    }

    /**
     * 拨打退款电话
     *
     * @param view
     */
    public void CancelPhone(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        mDialog.show();
        // The user id and order code are appended to Constant.CloseOrder, and closeOrderInfo
        // dismisses the dialog shown above on both success and failure.
        String url = Constant.CloseOrder + userId + "&OrderCode=" + orderCode;
        LogUtils.e(TAG, "订单详情OrderDetails" + url);
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, closeOrderInfo);
    }

    /**
     * Returns to the order list by starting MyOrderActivity and finishing this screen.
     */
    public void back(View view) {
        Intent intent = new Intent(this, MyOrderActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key behaves like back(), then the event still goes on to the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MyOrderActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
