/*
 * Lists the account transactions for the user id held by the application object, fetched once when
 * the activity opens. onCreate binds the views and then either shows the no-data panel when
 * offline, or hands the POST fields, the loading dialog and mHandler to
 * TransactionDetailsController. The controller reports back through mHandler, where the message's
 * what code selects processSuccessData with the JSON string or processFailureData. Each of these
 * handlers dismisses the dialog and leaves exactly one of three views visible: the list, the
 * empty-history panel, or the no-data panel.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.http.RequestParams;
import com.valdarel.student.R;
import com.valdarel.student.adapter.TransactionDetailsAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.controller.TransactionDetailsController;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.MoneyTrade;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细
 *
 */
@SuppressLint("HandlerLeak")
public class TransactionDetailsActivity extends BaseActivity {

    // 交易明细集合
    private ListView mListView;

    /**
     * Comes from getUserId_2 and is sent as the userid body field.
     */
    private String mUserId;

    /**
     * Created only on the first non-empty result; backtoTop dereferences it.
     */
    private TransactionDetailsAdapter mTransactionDetailsAdapter;
    

    
    // 提示对话框
    private Dialog mDialog;
    
    //交易明细为空时样式

    private RelativeLayout mRlTradeShowNo;
    // 回到顶部按钮
    private ImageButton mBackTop;

    /**
     * Built with the no-argument constructor during activity construction, so it runs on the main
     * thread and may touch views; what codes other than the two below are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case Constant.TRANSACTION_DETAILS_SUCCESS:// 获取成功
                    // For the success code, obj must be a String or this cast throws.
                    String json = (String) msg.obj;
                    processSuccessData(json);

                    break;
                case Constant.TRANSACTION_DETAILS_FAILURE:// 获取失败
                    processFailureData();

                    break;
            }

        }
    };
	private RelativeLayout mRlNoData;

    // 初始化控件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 显示对话框
        mDialog = DialogFactory.lodingDialog(this, 0);

        //获取userID
        mUserId = ((MyAPP) getApplication()).getUserId_2();
        initView();

        // 判断网络连接
        if (!MyAPP.isConnected(this)) {
            // 没有网络连接，请检查设置
            mDialog.dismiss();
            // No request is made on this path, so mBackTop keeps its layout visibility.
            mRlNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
            mRlTradeShowNo.setVisibility(View.INVISIBLE);
        } else {
            getData();
        }

    }

    private void initView() {
        setContentView(R.layout.activity_money_trade_detail);
        mRlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        mRlTradeShowNo = (RelativeLayout) findViewById(R.id.rl_tradeshow_no);
        mListView = (ListView) findViewById(R.id.listView_trade);
        mBackTop = (ImageButton) findViewById(R.id.teacher_search_backTop);
    }

    // 查询交易明细
    private void getData() {
        // This URL is only logged; the controller receives just the dialog, the handler and the
        // body params.
        String url = Constant.GetMyAccount + "&pageindex=1&pagesize=100&userid="+ mUserId;
        LogUtils.d("交易明细url===", url);
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageindex", "1");
        params.addBodyParameter("pagesize", "100");
        params.addBodyParameter("userid", mUserId);
        TransactionDetailsController.getTransactionDetailsInfo(mDialog, mHandler, params);
    }
    
    //数据失败
    private void processFailureData() {
        mDialog.dismiss();
        mListView.setVisibility(View.INVISIBLE);
        mBackTop.setVisibility(View.INVISIBLE);
        mRlTradeShowNo.setVisibility(View.INVISIBLE);
        mRlNoData.setVisibility(View.VISIBLE);
    }
    //数据成功
    private void processSuccessData(String json) {
        mRlTradeShowNo.setVisibility(View.INVISIBLE);
        mRlNoData.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.VISIBLE);
        mBackTop.setVisibility(View.VISIBLE);
        mDialog.dismiss();
        MoneyTrade UserMoneyTrade = JSONObject.parseObject(json,MoneyTrade.class);
        List<MoneyTrade.UserBindBank> UserTradeInfoList = UserMoneyTrade.getValue();
        // A missing value array is treated as empty, so it leads to the empty-history panel
        // instead of a crash.
        if (UserTradeInfoList == null) {
        	UserTradeInfoList = new ArrayList<MoneyTrade.UserBindBank>();
        }
        // 显示已经有交易明细
        if(UserTradeInfoList.size()>0){
            // The first non-empty result creates the adapter with this list and attaches it to the
            // ListView.
            if (mTransactionDetailsAdapter == null) {
            	mTransactionDetailsAdapter = new TransactionDetailsAdapter(
                        TransactionDetailsActivity.this,
                        UserTradeInfoList);
                mListView.setAdapter(mTransactionDetailsAdapter);
            } else {
            	mTransactionDetailsAdapter
                        .notifyDataSetChanged();
            }
        }
        // 显示已经无交易明细
        else {
        	// This branch undoes the list and back-to-top visibility set at the top of the method.
        	mRlNoData.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.INVISIBLE);
            mBackTop.setVisibility(View.INVISIBLE);
            mRlTradeShowNo.setVisibility(View.VISIBLE);
        }
    }

    // 回到首页
    public void home(View view) {
        Intent intent = new Intent(TransactionDetailsActivity.this,
                MainActivity.class);
        intent.putExtra("fragmentId", 0);
        startActivity(intent);
        // finish removes this screen so that backing out of MainActivity does not return here.
        finish();
    }

    // 跳转到搜索老师页面
    public void buy(View view) {
        Intent intent = new Intent(TransactionDetailsActivity.this,
                SearchTeacherActivity.class);
        startActivity(intent);
        finish();
    }
    
    // 点击返回到listview顶部
    public void backtoTop(View view) {
    	// In this class mBackTop is left visible only on the path that has created the adapter;
    	// setSelection(0) jumps to the first row.
    	mTransactionDetailsAdapter.notifyDataSetChanged();
        mListView.setSelection(0);
    }
    
    // 退出页面
    public void back(View view) {
        finish();
    }
}
