/*
 * Loads the signed-in user's profile from the server, shows it in editable rows, lets the user
 * change name, sex, degree, address, self-description and avatar, and saves the result. onCreate
 * calls initView, initData and setListener in order; initData sends the fetch, and the result
 * comes back as a message on mHandler, which calls processSuccessData or processFailureData. The
 * edit dialogs write only into the TextViews and the Sex and headerpath fields, so nothing reaches
 * the server until save() reads those back into one GET URL. The avatar goes through a chain:
 * source dialog, then camera or gallery, then the crop activity, then onActivityResult, which
 * shrinks the image and passes it to uploadPic; the new path is kept in headerpath until the next
 * save.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.student.R;
import com.valdarel.student.adapter.PopWindowAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.controller.UserCenterController;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.UserInfo;
import com.valdarel.student.entity.UserInfo.User;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.ImageUtils;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.utils.SkipActivityUtil;
import com.valdarel.student.xuefinterface.EditDialogCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * Description :个人信息界面
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale", "InflateParams",
		"HandlerLeak" })
public class UserCenterActivity extends BaseActivity implements
		OnClickListener {
	/*--------------------------- 以当前时间命名的图片文件名 --------------------------*/
	private String fileName;
	/*----------------- 使用系统当前日期作为名称的拍照文件 ------------------*/
	private File tempFile;
	/*--------------------------- 性别、学历选择对话框 --------------------------*/
	private AlertDialog dialog;
	// List view inside the degree dialog; it is reassigned each time showDegreeDialog inflates a
	// new layout.
	private ListView lv_group;
	/*--------------------------- 代表onActivityResult()方法第一个参数 --------------------------*/
	private static final int PHOTO_REQUEST_CAMERA = 1; // 拍照
	// Request codes handed to startActivityForResult and matched in onActivityResult; the
	// description screen uses the separate code 1000.
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	// Loading dialog for the first profile fetch; the controller also receives it, and the handler
	// paths dismiss it.
	private Dialog mDialog;
	// Degree choices, built on the first opening of the degree dialog and reused after that.
	private List<String> groups;

	// Holds the sex text read by showSexDialog to decide which tick mark to show.
	private String str_sex;

	private LinearLayout ll_save;
	private LinearLayout ll_personal_name;
	private LinearLayout ll_personal_sex;
	private LinearLayout ll_personal_degree;
	private RelativeLayout rl_personal_description;
	private LinearLayout ll_personal_address;
	private LinearLayout ll_personal_area;

	private TextView tv_personal_description;
	private ImageView user_header;
	private TextView tv_user_name;
	private TextView tv_user_sex;
	private TextView tv_user_degree;
	private TextView tv_user_address;
	private TextView tv_user_area;

	private ImageView iv_man;
	private ImageView iv_woman;
	// Relative avatar path: it is appended to Constant.IMG_URL for display and sent as PhoneLink
	// by save(); it is empty when there is no avatar and is replaced after a successful upload.
	private String headerpath;
	// Upload progress dialog; it must be assigned before uploadPic runs, because both upload
	// callbacks dismiss it.
	private Dialog lodingDialog;
	// Saving dialog; it is created hidden and shown only while save() waits for the server.
	private Dialog mDialog1;
	private MyAPP myAPP;
	private String mUserId;
	// Bottom dialog for choosing the avatar source; upLoad builds it once and reuses it.
	private Dialog dialog1 = null;
	File file_left = null;

	// Carries the fetch result back to the UI thread: the success message's obj is the raw JSON
	// string.
	private Handler mHandler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 当网络请求成功之后返回的信息在此添加
			case Constant.USER_DATA_SUCCESS:
				// 要传递的值
				String json = (String) msg.obj;
				processSuccessData(json);
				break;
			// 当网络请求失败之后返回的信息在此添加
			case Constant.USER_DATA_FAILURE:
				processFailureData();
				break;
			default:
				break;
			}
		}
	};

	// Sex code sent by save(): 0 means man and 1 means woman. It is set from the server's boolean
	// (true gives 1) and from the sex dialog.
	private int Sex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDialog = DialogFactory.lodingDialog(this, "加载中");
		mDialog1 = DialogFactory.lodingDialogWithoutShow(this, "保存中");
		myAPP = (MyAPP) getApplication();
		// The user id is sent as TeacherID in the fetch and appended straight after Constant.EDIT
		// in the save URL.
		mUserId = myAPP.getUserId_2();
		// 初始化控件
		initView();
		// 初始化数据
		initData();
		// 设置监听
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 初始化控件
	private void initView() {
		setContentView(R.layout.activity_user_center);

		// 个人描述布局相对布局
		rl_personal_description = (RelativeLayout) findViewById(R.id.rl_personal_description);
		// 保存列表布局
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		// The save button stays hidden until one of the watched fields changes.
		ll_save.setVisibility(View.INVISIBLE);

		// 个人姓名
		ll_personal_name = (LinearLayout) findViewById(R.id.ll_personal_name);
		// 个人性别
		ll_personal_sex = (LinearLayout) findViewById(R.id.ll_personal_sex);
		// 个人学历
		ll_personal_degree = (LinearLayout) findViewById(R.id.ll_personal_degree);
		// 个人地址
		ll_personal_address = (LinearLayout) findViewById(R.id.ll_personal_address);
		// 个人现居住地
		ll_personal_area = (LinearLayout) findViewById(R.id.ll_personal_area);

		// 个人描述信息
		tv_personal_description = (TextView) findViewById(R.id.tv_personal_description);
		// 用户头像
		user_header = (ImageView) findViewById(R.id.user_header);
		// 用户姓名
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		// 用户性别
		tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
		// 用户学历
		tv_user_degree = (TextView) findViewById(R.id.tv_user_degree);
		// 用户详细地址
		tv_user_address = (TextView) findViewById(R.id.tv_user_address);
		// 用户现居住地
		tv_user_area = (TextView) findViewById(R.id.tv_user_area);

		// Each of the four watchers works the same way: beforeTextChanged keeps the old text and
		// onTextChanged compares the new text with it. The save button is shown when the text
		// differs and hidden when it is the same, so it reflects only the latest change to that
		// view. The description and area views are not watched.
		tv_user_name.addTextChangedListener(new TextWatcher() {
			private CharSequence mName;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.equals(mName)) {
					ll_save.setVisibility(View.INVISIBLE);
				} else {
					ll_save.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mName = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tv_user_sex.addTextChangedListener(new TextWatcher() {
			private CharSequence mSex;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.equals(mSex)) {
					ll_save.setVisibility(View.INVISIBLE);
				} else {
					ll_save.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mSex = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tv_user_degree.addTextChangedListener(new TextWatcher() {
			private CharSequence mDegree;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.equals(mDegree)) {
					ll_save.setVisibility(View.INVISIBLE);
				} else {
					ll_save.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mDegree = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tv_user_address.addTextChangedListener(new TextWatcher() {
			private CharSequence mAddress;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.equals(mAddress)) {
					ll_save.setVisibility(View.INVISIBLE);
				} else {
					ll_save.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mAddress = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 设置监听
	private void setListener() {
		// 保存个人信息
		ll_save.setOnClickListener(this);
		// 上传头像
		user_header.setOnClickListener(this);
		// 编辑姓名
		ll_personal_name.setOnClickListener(this);
		// 编辑性别
		ll_personal_sex.setOnClickListener(this);
		// 编辑学历
		ll_personal_degree.setOnClickListener(this);
		// 修改自我介绍
		rl_personal_description.setOnClickListener(this);
		// 修改地址
		ll_personal_address.setOnClickListener(this);
		// 修改现居住地
		ll_personal_area.setOnClickListener(this);
	}

	// 初始化数据
	private void initData() {
		// Shows the loading dialog and posts TeacherID with type "0"; the controller reports back
		// through mHandler.
		mDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("TeacherID", mUserId);
		params.addBodyParameter("type", "0");
		UserCenterController.getUserInfo(mDialog, mHandler, params);
	}

	// 成功获取到数据
	private void processSuccessData(String json) {
		mDialog.dismiss();
		// A response with no value list is treated as an empty list, which leads to the
		// default-values branch below.
		UserInfo userInfo = JSONObject.parseObject(json, UserInfo.class);
		List<User> userList = userInfo.value;
		Log.e("获取个人详细信息》》》》》", "" + userList);
		if (userList == null) {
			userList = new ArrayList<User>();
		}
		// Only the first user in the list is shown.
		if (userList.size() > 0) {
			/**
			 * 设置用户姓名
			 */
			if (TextUtils.isEmpty(userList.get(0).UserName)) {
				// Falls back to LoginName when UserName is empty, and stores whichever name is
				// shown in MyAPP.
				tv_user_name.setText(userList.get(0).LoginName);
				myAPP.setUserName(userList.get(0).LoginName);
			} else {
				tv_user_name.setText(userList.get(0).UserName);
				myAPP.setUserName(userList.get(0).UserName);
			}

			/**
			 * 设置用户性别 true:女，false:男
			 */
			if (userList.get(0).Sex) {
				tv_user_sex.setText("女");
				Sex = 1;
				String tv_sex = tv_user_sex.getText().toString();
				myAPP.setSex(tv_sex);
			} else if (!userList.get(0).Sex) {
				tv_user_sex.setText("男");
				Sex = 0;
				String tv_sex = tv_user_sex.getText().toString();
				myAPP.setSex(tv_sex);
			}

			/**
			 * 设置学历
			 */
			// 未填写时只显示提示，保存时不会把提示文字当作学历
			if (TextUtils.isEmpty(userList.get(0).getGraduateSchool())) {
				tv_user_degree.setHint("请输入学历");
			} else {
				tv_user_degree.setText(userList.get(0).getGraduateSchool());
			}

			/**
			 * 设置详细地址
			 */
			if (TextUtils.isEmpty(userList.get(0).address)) {
				tv_user_address.setHint("请输入详细地址");
			} else {
				tv_user_address.setText(userList.get(0).address);
				myAPP.setUseAddress(userList.get(0).address);
			}

			/**
			 * 设置现居住地
			 */
			if (TextUtils.isEmpty(userList.get(0).Province)
					&& TextUtils.isEmpty(userList.get(0).City)
					&& TextUtils.isEmpty(userList.get(0).Area)) {
				tv_user_area.setText("请输入现居住地");
			} else if (TextUtils.equals(userList.get(0).Province, userList.get(0).City)) {
				tv_user_area.setText(userList.get(0).Province
						+ userList.get(0).Area);
			} else {
				tv_user_area.setText(userList.get(0).Province
						+ userList.get(0).City + userList.get(0).Area);
			}

			/**
			 * 设置个人描述
			 */
			if (TextUtils.isEmpty(userList.get(0).Profile)) {
				tv_personal_description
						.setHint("请简单的介绍自己吧，让老师更好的了解您！");
			} else {
				tv_personal_description.setText(userList.get(0).Profile);
				myAPP.setProfile(userList.get(0).Profile);
			}

			/**
			 * 设置用户头像
			 */

			if (TextUtils.isEmpty(userList.get(0).PhoneLink)) {
				user_header.setImageResource(R.drawable.icon_personal_header);
				headerpath = "";
			} else {
				headerpath = userList.get(0).PhoneLink;
				myAPP.setHeaderurl(headerpath);
				PicassoDisplay.PicassoCircleHead1Display(this, Constant.IMG_URL + headerpath, user_header);
			}
		} else {
			// Defaults used when no user came back: sex is shown as woman with Sex = 1, and the
			// other fields get prompts, mostly as hints.
			tv_user_sex.setText("女");
			Sex = 1;
			tv_user_degree.setHint("请输入学历");
			tv_user_address.setHint("请输入详细地址");
			tv_user_area.setText("请输入现居住地");
			tv_personal_description.setHint("请简单的介绍自己吧，让老师更好的了解您！");
			user_header.setImageResource(R.drawable.icon_personal_header);
			headerpath = "";
			tv_user_name.setHint("请输入昵称");

		}

	}

	// 数据请求失败
	private void processFailureData() {
		mDialog.dismiss();
		showLongToast(R.string.net_exception);
	}

	@Override
	public void onClick(View view) {
		// Also receives clicks from views inside the sex dialog and the avatar dialog, because
		// those views register this activity as their listener.
		switch (view.getId()) {
		// 保存个人信息
		case R.id.ll_save:
			save();
			break;
		// 上传头像
		case R.id.user_header:
			upLoad();
			break;
		// 编辑个人姓名
		case R.id.ll_personal_name:
			showNameDialog();
			break;
		// 编辑个人性别
		case R.id.ll_personal_sex:
			showSexDialog();
			break;
		// 编辑个人学历
		case R.id.ll_personal_degree:
			showDegreeDialog();
			break;
		// 编辑地址
		case R.id.ll_personal_address:
			showAddressDialog();
			break;
		// 修改个人描述
		case R.id.rl_personal_description:
			// Sends the current description to the description screen under request code 1000; the
			// edited text comes back in onActivityResult.
			String personal_description = tv_personal_description.getText()
					.toString();
			Bundle mBundle = new Bundle();
			mBundle.putString("description", personal_description);
			SkipActivityUtil.startIntentForResult(this,
					UserDescriptionActivtiy.class, mBundle, 1000);
			break;
		// 点击男性对应的操作
		case R.id.rl_man:
			// iv_man and iv_woman are assigned by showSexDialog, so these two cases rely on that
			// dialog having been inflated.
			dismiss();
			iv_woman.setVisibility(View.INVISIBLE);
			iv_man.setVisibility(View.VISIBLE);
			tv_user_sex.setText("男");
			Sex = 0;
			break;
		// 点击女性所要做的操作
		case R.id.rl_woman:
			dismiss();
			iv_woman.setVisibility(View.VISIBLE);
			iv_man.setVisibility(View.INVISIBLE);
			tv_user_sex.setText("女");
			Sex = 1;
			break;
		// 从底部显示的dialog的对应的点击事件
		case R.id.dialog_layout:
			if (dialog1 != null && dialog1.isShowing()) {
				dialog1.dismiss();
			}
			break;
		// 拍照
		case R.id.dialog_take_picture:
			if (dialog1 != null && dialog1.isShowing()) {
				dialog1.dismiss();
			}
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// tempFile is stored before the camera starts so that onActivityResult can crop the
			// file the camera wrote through EXTRA_OUTPUT.
			tempFile = getOutputFile();
			intent1.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(intent1, PHOTO_REQUEST_CAMERA);
			break;
		// 从相册上传
		case R.id.dialog_get_picture:
			if (dialog1 != null && dialog1.isShowing()) {
				dialog1.dismiss();
			}
			Intent intent2 = new Intent(Intent.ACTION_PICK);
			intent2.setType("image/*");
			startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
			break;

		case R.id.dialig_btn_cacel:
			if (dialog1 != null && dialog1.isShowing()) {
				dialog1.dismiss();
			}
			break;
		}
	}

	private void save() {
		// Takes the current values from the views. A field that shows only a hint gives an empty
		// string, and the area is not sent.
		final String tv_sex = tv_user_sex.getText().toString();
		final String mUserName = tv_user_name.getText().toString().trim();
		String mUserDegree = tv_user_degree.getText().toString().trim();
		String mUserAddress = tv_user_address.getText().toString().trim();
		String mUserDescription = tv_personal_description.getText().toString()
				.trim();
		// 请求网络保存个人信息
		String url = Constant.EDIT + mUserId + "&NickName="+encodeParam(myAPP.getUserNickName())+"&UserName="
				+ encodeParam(mUserName) + "&Sex=" + Sex + "&GraduateSchool=" + encodeParam(mUserDegree)
				+ "&Address=" + encodeParam(mUserAddress) + "&PhoneLink=" + encodeParam(headerpath)
				+ "&profile=" + encodeParam(mUserDescription);
		LogUtils.e("保存个人信息》》》》》url》", url);
		mDialog1.show();
		mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String strMsg) {
				mDialog1.dismiss();
				showLongToast(R.string.net_exception_show);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog1.dismiss();
				String json = responseInfo.result;
				Action_entity action_entity = JSON.parseObject(json,
						Action_entity.class);
				// A signIOS of 1 means the save succeeded: MyAPP is updated with the saved values,
				// then the main screen is opened and this one finished.
				if (action_entity.getSignIOS() == 1) {
					showLongToast("修改成功");
					myAPP.setUserName(mUserName);
					myAPP.setSex(tv_sex);
					MyAPP.getInstance().setHeaderurl(headerpath);
					MyAPP.getInstance().setProfile(
							tv_personal_description.getText().toString());
					SkipActivityUtil.startIntent(UserCenterActivity.this,
							MainActivity.class);
					finish();
				} else {
					showLongToast(R.string.net_exception_show);

				}

			}
		});
	}

	// 对拼接到URL中的参数值进行编码
	private static String encodeParam(Object value) {
		// String.valueOf turns null into the text "null", so a null value is sent as that word.
		String text = String.valueOf(value);
		try {
			// UTF-8 is a charset that every Java platform must support, so the unencoded fallback
			// is not expected to be reached.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	// Closes the shared centered dialog used for sex and degree; the avatar dialog is closed
	// separately.
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// 创建一个以当前时间为名称的文件
	@SuppressLint("SimpleDateFormat")
	public File getOutputFile() {
		// The 14-digit second-level timestamp is the file name, so two captures in the same second
		// map to the same file.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = format.format(new Date(System.currentTimeMillis()));
		fileName = date + ".png";
		// The path is under external storage at xuef/files/student; mkdirs creates the missing
		// folders, and its return value is ignored.
		File file = new File(Environment.getExternalStorageDirectory(), "xuef"
				+ File.separator + "files" + File.separator + "student"
				+ File.separator + date + ".png");
		file.getParentFile().mkdirs();
		return file;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 当选择拍照时调用
		case PHOTO_REQUEST_CAMERA:
			// A cancelled capture, or a missing tempFile, leaves the avatar unchanged.
			if (resultCode != RESULT_OK || tempFile == null) {
				break;
			}
			if (hasSdcard()) {
				crop(Uri.fromFile(tempFile));
			} else {
				showLongToast("未找到存储卡，无法存储照片！");
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			// A cancelled gallery pick returns null data and does nothing; otherwise the chosen
			// image URI goes to crop.
			if (data != null) {
				// 得到图片的Uri
				Uri uri = data.getData();
				crop(uri);
			}
			break;
		// 返回的最终结果
		case PHOTO_REQUEST_CUT:
			try {
				// 以当前时间生成文件名
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				String date = format
						.format(new Date(System.currentTimeMillis()));
				fileName = date + ".png";
				if (data != null) {
					// The bitmap arrives in the "data" extra because crop() asks for return-data.
					Bitmap bmp = data.getParcelableExtra("data");
					// 压缩裁剪后的图片
					Bitmap bmpzip = compressionBigBitmap(bmp, false);
					String str_bytes = ImageUtils.convertIconToString(bmpzip);
					lodingDialog = DialogFactory.lodingDialog(
							UserCenterActivity.this, "上传中...");
					// 上传图片到服务器
					uploadPic(str_bytes);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showLongToast("头像上传失败");
			}
			break;
		// Result from the description screen: the edited text arrives in the "result" extra.
		// resultCode is not checked, only whether data is present.
		case 1000:
			// 获取个人描述
			if (data != null) {
				String result_value = data.getStringExtra("result");
				tv_personal_description.setText(result_value);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 编辑姓名
	 */
	private void showNameDialog() {
		DialogFactory.editDialog(UserCenterActivity.this,
				1, "请输入姓名", new EditDialogCallBack() {
					@Override
					public void result(String str) {
						// An empty entry shows a toast and reopens the dialog; otherwise all
						// whitespace is removed, so "Li Lei" becomes "LiLei".
						if (str.length() == 0) {
							showLongToast("请输入姓名");
							showNameDialog();
						} else {
							tv_user_name.setText(str.replaceAll("\\s+", ""));
						}
					}
				}, tv_user_name.getText().toString().trim());
	}

	/**
	 * 编辑地址
	 */
	private void showAddressDialog() {
		DialogFactory.editDialog(UserCenterActivity.this,
				1, "请输入详细地址",
				new EditDialogCallBack() {
					@Override
					public void result(String str) {
						if (str.length() == 0) {
							showLongToast("请输入详细地址");
							showAddressDialog();
						} else {
							// Unlike the name, the address keeps its inner spaces.
							tv_user_address.setText(str);
						}
					}
				}, tv_user_address.getText().toString().trim());
	}

	/**
	 * 编辑性别
	 */

	private void showSexDialog() {
		// The view is inflated before the dialog is shown, so its children can be looked up and
		// wired after showDialog returns.
		View view = getLayoutInflater().inflate(R.layout.sex_dialog, null);
		showDialog(view);
		RelativeLayout rl_man = (RelativeLayout) view.findViewById(R.id.rl_man);
		RelativeLayout rl_woman = (RelativeLayout) view
				.findViewById(R.id.rl_woman);
		iv_man = (ImageView) view.findViewById(R.id.iv_man);
		iv_woman = (ImageView) view.findViewById(R.id.iv_woman);
		/**
		 * 根据性别显示对号
		 */
		str_sex = tv_user_sex.getText().toString();
		// 女 or empty text ticks woman and 男 ticks man; any other text leaves both marks as the
		// layout sets them.
		if (str_sex.equals("女") || str_sex.equals(null) || str_sex.equals("")) {
			iv_man.setVisibility(View.INVISIBLE);
			iv_woman.setVisibility(View.VISIBLE);
		} else if (str_sex.equals("男")) {
			iv_woman.setVisibility(View.INVISIBLE);
			iv_man.setVisibility(View.VISIBLE);
		}
		rl_man.setOnClickListener(this);
		rl_woman.setOnClickListener(this);
	}

	/**
	 * 上传图片到服务器
	 */
	public void uploadPic(String str_bytes) {
		// A client with a 60000 ms timeout, made for this upload only.
		HttpUtils mHttpUtils = new HttpUtils(60000);
		RequestParams params = new RequestParams();
		// Sends the crop-time file name, the image string, and the login name as the save path.
		params.addBodyParameter("fileName", fileName);
		params.addBodyParameter("str_bytes", str_bytes);
		params.addBodyParameter("savepath", myAPP.getLoginName());
		mHttpUtils.send(
				HttpMethod.POST,
				Constant.UPLOAD,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException,
							String strMsg) {
						lodingDialog.dismiss();
						showLongToast("头像上传失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						lodingDialog.dismiss();
						String json = responseInfo.result;
						LogUtils.e("成功返回结果==", json);
						// The upload counts as successful only when the response contains
						// "files/". The extracted path replaces headerpath and is shown at once,
						// but it reaches the profile only through a later save().
						if (json.contains("files/")) {
							String mHeaderPath = JsonUtils.subHeadString(json);
							LogUtils.e("成功返回headerpath结果==", mHeaderPath);
							headerpath = mHeaderPath;
							PicassoDisplay.PicassoCircleHead1Display(
									UserCenterActivity.this, Constant.IMG_URL
											+ mHeaderPath, user_header);
							showLongToast("头像上传成功");
						} else {
							showLongToast("头像上传失败");
						}
					}
				});

	}

	/**
	 * 压缩图片
	 */
	private Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
		// Only images wider than 200 px are scaled, by 200 / width on both axes so the shape is
		// kept; a 250×400 image becomes 200×320. The optional 90° rotation comes before the scale.
		if (bitmap.getWidth() > 200) {
			float scaleValue = 200.0f / bitmap.getWidth();
			Matrix matrix = new Matrix();
			if (isSysUp) {
				matrix.setRotate(90);
			}
			matrix.postScale(scaleValue, scaleValue);
			int widthTemp = bitmap.getWidth();
			int heightTemp = bitmap.getHeight();
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, widthTemp, heightTemp,
					matrix, true);
		}
		return bitmap;
	}

	/**
	 * 图片处理
	 */
	private void crop(Uri uri) {
		// 图片裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks the crop activity for a 1:1 crop at 250×250 and returns the bitmap inline; the
		// result comes back under PHOTO_REQUEST_CUT.
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY是宽高的比例，这里设置的是正方形（长宽比为1:1)
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 编辑学历
	 */
	private void showDegreeDialog() {
		// Inflates a new list each time it opens, binds the four degree levels, and on a click
		// closes the dialog and writes the chosen level into the degree field.
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_custom_popwindow_group_list, null);
		lv_group = (ListView) view.findViewById(R.id.lvGroup);
		// 添加数据源
		if (groups == null) {
			groups = new ArrayList<String>();
			groups.add("高中");
			groups.add("初中");
			groups.add("小学");
			groups.add("学前");
		}
		PopWindowAdapter groupAdapter = null;
		if (groupAdapter == null) {
			// 适配器绑定数据
			groupAdapter = new PopWindowAdapter(UserCenterActivity.this,
					groups);
		}
		lv_group.setAdapter(groupAdapter);
		showDialog(view);
		// 设置ListView每一项的点击事件
		lv_group.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_group.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View itemView, int position,
					long id) {
				// 关闭
				dismiss();
				// position indexes groups directly, since the adapter is bound to that same list.
				tv_user_degree.setText(groups.get(position));
			}
		});
	}

	/**
	 * 上传头像
	 */
	private void upLoad() {
		// Built only on the first call; all four clickable views route to onClick.
		if (dialog1 == null) {
			dialog1 = new Dialog(this, R.style.custom_dialog);
			dialog1.setCanceledOnTouchOutside(true);
			Window win = dialog1.getWindow();
			LayoutParams params = new LayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			// Offsets for the bottom dialog's window, applied together with the full-width,
			// wrap-height size.
			params.x = 120;
			params.y = 100;
			win.setAttributes(params);
			dialog1.setContentView(R.layout.up_custom_dialog);
			dialog1.findViewById(R.id.dialog_take_picture).setOnClickListener(
					this); // 拍照
			dialog1.findViewById(R.id.dialog_get_picture).setOnClickListener(
					this); // 相册
			dialog1.findViewById(R.id.dialig_btn_cacel)
					.setOnClickListener(this); // 取消
			dialog1.findViewById(R.id.dialog_layout).setOnClickListener(this);
		}
		dialog1.show();
	}

	/**
	 * 显示居中的选择对话框
	 */
	private void showDialog(View view) {
		// Creates a new dialog on each call and replaces the shared field that dismiss() closes.
		// It dims the screen behind at 0.4, is centered, and is 90% of the display width, so 1080
		// px gives 972 px.
		dialog = new AlertDialog.Builder(UserCenterActivity.this,
				R.style.Theme_Dialog_User).create();
		dialog.setView(view, 0, 0, 0, 0);
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		layoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.4f;
		layoutParams.gravity = Gravity.CENTER;
		int width = (int) (window.getWindowManager().getDefaultDisplay()
				.getWidth() * 0.9f);
		window.setLayout(width, LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	public void back(View view) {
		// Closes the screen without saving any edits.
		finish();
	}
}
