/*
 * Shows the user's bound bank cards and lets the user unbind one or start binding a new one.
 * onCreate sets up the HTTP client, loading dialog and user id, then the list and adapter, then
 * posts the user id to load the cards. The adapter and the network callbacks share one card list,
 * which is refilled in place after loading and shrunk in place after a confirmed unbind. Tapping a
 * card's image stores its PKID in a field and asks for confirmation; only a confirmed dialog sends
 * the delete request built from that field.
 */
package com.valdarel.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.student.R;
import com.valdarel.student.adapter.BankListViewAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.UserBindBankInfo;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardActivity extends BaseActivity {
	private HttpUtils mHttpUtils;
	private Dialog mDialog, mAlertDialog;
	private String mUserId;
	private BankListViewAdapter mBankListViewAdapter;
	private RelativeLayout mRlBindBank;
	private ListView mlistViewBank;
	/**
	 * Stays -1 until a card's image is tapped; removeBankID reads this field instead of taking the
	 * id as an argument.
	 */
	private int PKID=-1;
	/**
	 * The adapter is built on this same list object, so it is cleared and refilled in place, never
	 * reassigned.
	 */
	private List<UserBindBankInfo.UserHasBindBank> mListBanksID = new ArrayList<UserBindBankInfo.UserHasBindBank>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bank_card);
		// Must run first: getData uses the dialog, HTTP client and user id set here, and its
		// callbacks use the views set by initView.
		initParams();
		initView();
		getData();
	}
	
	private void initParams() {
		mUserId = ((MyAPP) getApplication()).getUserId_2();
		mHttpUtils = new HttpUtils();
		mDialog = DialogFactory.lodingDialogWithoutShow(this, 0);
	}

	private void initView() {
		mRlBindBank = (RelativeLayout) findViewById(R.id.rl_bind_bank);
		mlistViewBank = (ListView) findViewById(R.id.listView_bank);
		mBankListViewAdapter = new BankListViewAdapter(this, mListBanksID,
				mAdCycleViewListener);
		mlistViewBank.setAdapter(mBankListViewAdapter);
	}
	private  void getData(){
		mDialog.show();
		String url=Constant.GetUserBankByUserID;
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", mUserId);
		// The logged text appends UserID in query form, but the request sends it as a POST body
		// parameter.
		LogUtils.d("绑定银行卡url===", Constant.GetUserBankByUserID+"&UserID="+mUserId);
		mHttpUtils.send(HttpMethod.POST, url,params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				String jsonString = responseInfo.result;
				UserBindBankInfo mUserBindBankInfo = JSON.parseObject(
						jsonString, UserBindBankInfo.class);
				List<UserBindBankInfo.UserHasBindBank> mUserHasBindBankList = mUserBindBankInfo.value;
				LogUtils.d("请求我的银行卡信息==", "" + mUserHasBindBankList);
				// A null or empty card list hides the list and shows only the bind row; the old
				// list contents are left untouched.
				if (mUserHasBindBankList == null
						|| mUserHasBindBankList.size() == 0) {
					mlistViewBank.setVisibility(View.GONE);
					mRlBindBank.setVisibility(View.VISIBLE);
					mBankListViewAdapter.notifyDataSetChanged();
				} else {
					// The bind row is shown in both branches, so a user with cards can still add
					// another.
					mRlBindBank.setVisibility(View.VISIBLE);
					mListBanksID.clear();
					mListBanksID.addAll(mUserHasBindBankList);
					mBankListViewAdapter.setmBanksList(mListBanksID);
				}

			}
			@Override
			public void onFailure(HttpException error, String msg) {
				  mDialog.dismiss();
		          showLongToast(R.string.net_exception_show);
			}
		});
		
	}
	public void bindBank(View view) {
		Intent intent = new Intent(this, MoneyCheckPhoneActivity.class);
		// The "from" extra of 2 tells the next screen which caller opened it; this screen closes,
		// so a later visit loads the cards again in onCreate.
		intent.putExtra("from", 2);
		startActivity(intent);
		finish();
	}
	
	/**
	 * adapter的监听器
	 */
	private BankListViewAdapter.ImageCycleViewListener mAdCycleViewListener = new BankListViewAdapter.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// The id is read by position from the shared list before the dialog opens, so the
			// later request targets this card.
			PKID=mListBanksID.get(position).PKID;
			isRemoveBank(position, imageView);
		}
	};
	private void isRemoveBank(final int position, final View imageView) {
		mAlertDialog = DialogFactory.showMessageDialogNew(this,
				"是否确定解绑该账号", Gravity.CENTER,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();
						removeBankID(position, imageView);	
				}
				}, View.GONE, View.VISIBLE,"取消", "确定", 18,
				"提示");

	}
	private void removeBankID(final int position, View imageView){
		mDialog.show();
		// The user id and pkid are appended to the base URL; with user id "42" and PKID 7 this is
		// DeleteUserBanks + "42&pkid=7".
		String url=Constant.DeleteUserBanks+mUserId+"&pkid="+PKID;
		 LogUtils.d("解除绑定账号url", url);
		mHttpUtils.send(HttpMethod.GET, url,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				  String jsonString = responseInfo.result;
				  LogUtils.d("解除绑定账号url", jsonString);
				try {
					JSONObject jsonObject=new JSONObject(jsonString);
					  // Failure is "false" in any case; success is the exact string "True". Any
					  // other sign value shows nothing and leaves the list as it is. A missing "sign"
					  // key throws JSONException, which is only printed.
					  if(jsonObject.getString("sign").equalsIgnoreCase("false")){
						  showLongToast("解除绑定账号失败");
					  }if(jsonObject.getString("sign").equals("True")){
						  // Removes by the position captured when the image was tapped, so the
						  // local list drops the same row the server deleted.
						  mListBanksID.remove(position);
						  mBankListViewAdapter.notifyDataSetChanged();
						  showLongToast("解除绑定账号成功");
					  }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("解除绑定账号url", msg);
				mDialog.dismiss();
				showLongToast(R.string.net_exception_show);
			}
		});
	}

	public void back(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event finishes the screen; super still handles it afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
