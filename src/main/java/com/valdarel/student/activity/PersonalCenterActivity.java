/*
 * Shows and edits the signed-in user's profile. Each time the screen resumes it asks
 * PersonalCenterController for the user record, and mHandler routes the reply to methods that fill
 * the name, sex, degree, address, description and avatar views and copy some values into MyAPP.
 * Each edit builds a request URL from Constant.EDIT, the user id and one field, keeps that URL in
 * a field, and sends it through editUserInfo. On success the URL comes back, and
 * processEditSuccessData compares it with the kept URLs to decide which view to update. Changing
 * the avatar goes camera or gallery, then system crop, scaling, string upload, and finally a
 * profile update with the new path.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.adapter.PopWindowAdapter;
import com.valdarel.student.common.Constant;
import com.valdarel.student.controller.PersonalCenterController;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.Action_entity;
import com.valdarel.student.entity.UserInfo;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.ImageUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick serves both the rows on this page and the buttons inside dialogs built at runtime,
 * so every clickable id handled there must be registered with this listener by the code that
 * creates it.
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale", "InflateParams", "HandlerLeak"})
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 请求码
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    // onActivityResult dispatches on these three request codes, so they must stay distinct.
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private LinearLayout ll_save;
    private LinearLayout ll_personal_name;
    private LinearLayout ll_personal_sex;
    private LinearLayout ll_personal_degree;
    private LinearLayout ll_personal_address;
    private RelativeLayout rl_personal_description;
    private SimpleDraweeView user_header;
    private Button btn_name_confirm;
    private Button btn_name_cancel;
    private Button btn_address_confirm;
    private Button btn_address_cancel;
    // Holds the most recent dialog created by showDialog. It is replaced on every show, and
    // dismiss() closes only this one.
    private AlertDialog dialog;
    private EditText et_edit_name;
    private EditText et_edit_address;
    private TextView tv_user_name;
    private TextView tv_user_sex;
    private TextView tv_user_degree;
    private TextView tv_user_address;
    private TextView tv_personal_description;
    private HttpUtils mHttpUtils;
    private Dialog mDialog;
    private ListView lv_group;
    // Degree choices, filled on first use. A list position indexes this list both in the item
    // click and in processEditSuccessData.
    private List<String> groups;
    private ImageView iv_man;
    private ImageView iv_woman;
    private String str_sex;
    private MyAPP myAPP;
    private String mUserId;
    // Photo-source dialog, built once in upLoad and reused on later taps.
    Dialog dialog1 = null;
    // Camera output file, set just before the camera is launched. The camera result is cropped
    // only when this is non-null.
    private File tempFile;
    File file_left = null;
    /*** 上传头像模块*/
    private String fileName;
    // Created when a crop result arrives and dismissed by the upload or profile-update callbacks,
    // which assume it has been assigned.
    private Dialog lodingDialog;
    /*** 编辑用户数据**/
    private String manUrl;
    // Each URL field keeps the last request of its kind. processEditSuccessData tells edits apart
    // by comparing the returned URL with these using equals.
    private String womanUrl;
    private String UserName;
    private String address;
    private String headerUrl;
    private String UserNameUrl;
    private String addressUrl;
    private String degreeUrl;
    /*** 图片下载处理**/
    private String downLoadUrl;
    // Server-relative avatar path "files/PhoneLink/" plus fileName. The display code prefixes it
    // with the server base.
    private String headerpath;
    /**
     * 获取用户信息常规操作的handler
     */
    private Handler mHandler = new Handler() {
        // For the two success codes msg.obj is read as a String: the JSON body for user data, and
        // the edit request URL for edits.
        @Override
        public void handleMessage(Message msg) {
            String result = "";
            switch (msg.what) {
            case Constant.USER_DATA_SUCCESS:
                result = (String) msg.obj;
                processSuccessData(result);
                break;
            case Constant.USER_DATA_FAILURE:
                processFailureData();
                break;
            case Constant.EDIT_DATA_SUCCESS:
                String url = (String) msg.obj;
                processEditSuccessData(url);
                break;
            case Constant.EDIT_DATA_FAILURE:
                processEditFailureData();

                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One loading dialog shared by every controller call. It is passed to the controller as
        // well as dismissed by the handlers here.
        mDialog = DialogFactory.lodingDialog(this, 0);
        mHttpUtils = new HttpUtils();
        myAPP = (MyAPP) getApplication();
        // Read once here; every profile request uses this id.
        mUserId = myAPP.getUserId_2();
        initView();

    }

    @Override
    protected void onResume() {
        // Reloading on each resume refreshes the page when it returns from
        // UserDescriptionActivtiy. setListener assigns the same listeners again each time.
        super.onResume();
        // 初始化数据
        initData();
        setListener();
    }

    // 初始化控件
    private void initView() {
        setContentView(R.layout.activity_user_edit);
        rl_personal_description = (RelativeLayout) findViewById(R.id.rl_personal_description);
        ll_save = ((LinearLayout) findViewById(R.id.ll_save));
        ll_personal_name = (LinearLayout) findViewById(R.id.ll_personal_name);
        ll_personal_sex = (LinearLayout) findViewById(R.id.ll_personal_sex);
        ll_personal_degree = (LinearLayout) findViewById(R.id.ll_personal_degree);
        ll_personal_address = (LinearLayout) findViewById(R.id.ll_personal_address);
        tv_personal_description = (TextView) findViewById(R.id.tv_personal_description);
        user_header = ((SimpleDraweeView) findViewById(R.id.user_header));
        tv_user_name = ((TextView) findViewById(R.id.tv_user_name));
        tv_user_sex = ((TextView) findViewById(R.id.tv_user_sex));
        tv_user_degree = (TextView) findViewById(R.id.tv_user_degree);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
    }

    // 初始化数据
    private void initData() {
        // 获取用户信息
        mDialog.show();
        // The user record is requested by the TeacherID and type "0" form fields.
        RequestParams params = new RequestParams();
        // 用户id
        params.addBodyParameter("TeacherID", mUserId);
        params.addBodyParameter("type", "0");
        // 获取用户信息
        PersonalCenterController.getUserInfo(mDialog, mHandler, params);

    }

    /**
     * 处理请求用户个人信息成功的数据
     *
     * @param result
     */
    private void processSuccessData(String result) {
        mDialog.dismiss();
        // A missing value list becomes empty, which sends control to the placeholder branch below.
        UserInfo userInfo = JSONObject.parseObject(result, UserInfo.class);
        List<UserInfo.User> userList = userInfo.value;
        if (userList == null) {
            userList = new ArrayList<>();
        }
        if (userList.size() > 0) {
            // 昵称
            boolean nullName = TextUtils.isEmpty(userList.get(0).UserName);
            if (nullName){
                tv_user_name.setText(userList.get(0).LoginName);
                myAPP.setUserName(userList.get(0).LoginName);
            }else {
                tv_user_name.setText(userList.get(0).UserName);
                myAPP.setUserName(userList.get(0).UserName);
            }
            // 性别
            boolean b = userList.get(0).Sex;// true代表女，false代表男
            if (b) {
                tv_user_sex.setText("女");
                // Reading back the label stores the same text ("女" or "男") in MyAPP that the view
                // shows.
                String tv_sex = tv_user_sex.getText().toString();
                myAPP.setSex(tv_sex);
            } else {
                tv_user_sex.setText("男");
                String tv_sex = tv_user_sex.getText().toString();
                myAPP.setSex(tv_sex);
            }
            // 学历
            boolean degreeNULL = TextUtils.isEmpty(userList.get(0).getDegree());
            if (degreeNULL) {
                // The placeholder sits in the view itself, so a later edit dialog prefills its
                // input with this text.
                tv_user_degree.setText("请输入学历");
            } else {
                tv_user_degree.setText(userList.get(0).getDegree());
            }

            // 居住地址
            boolean addressNULL = TextUtils.isEmpty(userList.get(0).address);
            if (addressNULL) {
                tv_user_address.setText("请输入居住地址");
            } else {
                tv_user_address.setText(userList.get(0).address);
            }

            // 个人描述
            boolean AddNULL = TextUtils.isEmpty(userList.get(0).Profile);
            // The profile text is stored in MyAPP only when it is non-empty.
            if (AddNULL) {
                tv_personal_description.setText("请简单的介绍自己吧，让老师更好的了解您！");
            } else {
                tv_personal_description.setText(userList.get(0).Profile);
                myAPP.setProfile(userList.get(0).Profile);
            }
            // 头像
            ImageUtils.ShowSimpleDraweeView(this, "http://203.0.113.10:9997/" + userList.get(0).PhoneLink, user_header);
            myAPP.setHeaderurl(userList.get(0).PhoneLink);
        } else {
            // With no user record the page shows defaults, with sex female and the bundled header
            // image.
            tv_user_sex.setText("女");
            tv_user_degree.setText("请输入学历");
            tv_user_address.setText("请输入居住地址");
            tv_personal_description.setText("请简单的介绍自己吧，让老师更好的了解您！");
            user_header.setImageResource(R.drawable.icon_personal_header);
            tv_user_name.setText("请输入昵称");

        }
    }

    /**
     * 处理请求用户个人信息失败的数据
     *
     */
    private void processFailureData() {
        mDialog.dismiss();
        showLongToast("请求数据失败，请稍后重新尝试！");
    }

    // 设置各种监听器
    private void setListener() {
        ll_save.setOnClickListener(this);
        user_header.setOnClickListener(this);
        ll_personal_name.setOnClickListener(this);
        ll_personal_sex.setOnClickListener(this);
        ll_personal_degree.setOnClickListener(this);
        rl_personal_description.setOnClickListener(this);
        ll_personal_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dialog button ids reach this switch only after showNameDialog, showAddressDialog,
        // showSexDialog or upLoad has registered this activity on them.
        switch (view.getId()) {
        // 头像
        case R.id.user_header:
            upLoad();
            break;

        case R.id.ll_personal_name:
            showNameDialog();
            break;
        // 性别
        case R.id.ll_personal_sex:
            showSexDialog();
            break;
        // 学历
        case R.id.ll_personal_degree:
            showDegreeDialog();
            break;
        case R.id.ll_personal_address:
            showAddressDialog();
            break;
        // 个人简介
        case R.id.rl_personal_description:
            // Passes the current text, which may be the placeholder, to the description editor.
            String personal_description = tv_personal_description.getText().toString();
            Intent intent3 = new Intent(PersonalCenterActivity.this, UserDescriptionActivtiy.class);
            intent3.putExtra("personal_description", personal_description);
            startActivity(intent3);
            break;
        // 确认
        case R.id.btn_address_confirm:
            // Strips all whitespace, inner spaces included, so " Main  St " becomes "MainSt". The
            // value is then encoded for the query.
            address = et_edit_address.getText().toString().trim().replaceAll("\\s+", "");
            if (!TextUtils.isEmpty(address)){
                dismiss();
                addressUrl = Constant.EDIT + mUserId + "&Address=" + encodeQueryValue(address);
                PersonalCenterController.editUserInfo(mDialog, mHandler, addressUrl);
            }else {
                showLongToast("居住地址不能为空哦！");
            }

            break;
        case R.id.btn_address_cancel:
            dismiss();
            break;
        // 昵称确定
        case R.id.btn_name_confirm:
            // Same cleanup as the address. An all-space name becomes empty and is rejected with a
            // toast.
            UserName = et_edit_name.getText().toString().trim().replaceAll("\\s+", "");
            if (!TextUtils.isEmpty(UserName)){
                UserNameUrl = Constant.EDIT + mUserId + "&UserName=" + encodeQueryValue(UserName);
                PersonalCenterController.editUserInfo(mDialog, mHandler, UserNameUrl);
                dismiss();
            }else {
                showLongToast("昵称不能为空哦！");
            }

            break;
        // 取消
        case R.id.btn_name_cancel:
            dismiss();
            break;
        // 男
        case R.id.rl_man:
            // 确定性别
            dismiss();
            // The tick changes at once, but the sex label waits for the server to confirm. Sex=0
            // is male and 1 is female, matching the Sex flag where true means female.
            iv_woman.setVisibility(View.INVISIBLE);
            iv_man.setVisibility(View.VISIBLE);
            manUrl = Constant.EDIT + mUserId + "&Sex=" + 0;
            PersonalCenterController.editUserInfo(mDialog, mHandler, manUrl);
            break;
        // 女
        case R.id.rl_woman:
            dismiss();
            iv_woman.setVisibility(View.VISIBLE);
            iv_man.setVisibility(View.INVISIBLE);
            womanUrl = Constant.EDIT + mUserId + "&Sex=" + 1;
            PersonalCenterController.editUserInfo(mDialog, mHandler, womanUrl);
            break;

        // 头像上传模块
        case R.id.dialog_layout:
            // A tap on the dialog's root layout closes it.
            if (dialog1 != null && dialog1.isShowing()) {
                dialog1.dismiss();
            }
            break;
        // 拍照
        case R.id.dialog_take_picture:
            if (dialog1 != null && dialog1.isShowing()) {
                dialog1.dismiss();
            }
            // EXTRA_OUTPUT makes the camera write the full image to tempFile, so the result is
            // read from that file, not from the returned intent.
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            tempFile = getOutputFile();
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(imageCaptureIntent, PHOTO_REQUEST_CAMERA);
            break;
        // 选择
        case R.id.dialog_get_picture:
            if (dialog1 != null && dialog1.isShowing()) {
                dialog1.dismiss();
            }
            // The picked image's URI arrives in the result intent's data and goes straight to
            // crop.
            Intent intent2 = new Intent(Intent.ACTION_PICK);
            intent2.setType("image/*");
            startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
            break;
        // 取消
        case R.id.dialig_btn_cacel:
            if (dialog1 != null && dialog1.isShowing()) {
                dialog1.dismiss();
            }
            break;
        }
    }

    // Closes only the edit dialog held in `dialog`. The photo dialog and loading dialogs are
    // closed elsewhere.
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // UTF-8 is a charset every Java platform must support, so the checked exception is only
    // rethrown unchecked. Encoding turns "a&b" into "a%26b", so a value cannot split the query
    // into extra parameters.
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // Builds a path named by a 14-digit second-resolution timestamp under the external storage
    // root, creating missing parent folders. It also sets fileName, which the crop result later
    // overwrites. Two shots in the same second get the same name.
    @SuppressLint("SimpleDateFormat")
    /**
     * Used to return the camera File output.
     */
    public File getOutputFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = dateFormat.format(new Date(System.currentTimeMillis()));
        fileName = date + ".png";
        File file = new File(Environment.getExternalStorageDirectory(), "xuef" + File.separator + "files" + File.separator + "student" + File.separator + date + ".png");
        file.getParentFile().mkdirs();
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch checks only for non-null data. The camera branch also needs RESULT_OK
        // and a prepared tempFile.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK && tempFile != null) {
            // Cropping needs the mounted external storage where tempFile was written.
            if (hasSdcard()) {
                crop(Uri.fromFile(tempFile));
            } else {
                showLongToast("未找到存储卡，无法存储照片！");
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // The crop was asked to return its bitmap in the "data" extra. Any exception while
            // reading, scaling or encoding it is printed, and the upload is skipped.
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String date = dateFormat.format(new Date(System.currentTimeMillis()));
                // 文件名字
                fileName = date + ".png";
                Bitmap bmp = data.getParcelableExtra("data");
                // Scales the bitmap to 200 px wide without rotating it. The crop's 250x250 output
                // becomes 200x200.
                bmp = compressionBigBitmap(bmp, false);
                String str_bytes = ImageUtils.convertIconToString(bmp);
                // Assigned before uploadPic so both network callbacks can dismiss it.
                lodingDialog = DialogFactory.lodingDialog(this,"上传中...");
                uploadPic(str_bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Prefills the field with the current name, which may be a placeholder, and puts the cursor at
    // its end.
    private void showNameDialog() {
        String user_name = tv_user_name.getText().toString();
        View view = getLayoutInflater().inflate(R.layout.name_dialog, null);
        showDialog(view);
        et_edit_name = (EditText) view.findViewById(R.id.et_edit_name);
        et_edit_name.setText(user_name);
        // Cursor goes after the last character so typing appends to the text.
        et_edit_name.setSelection(user_name.length());
        btn_name_confirm = (Button) view.findViewById(R.id.btn_name_confirm);
        btn_name_cancel = (Button) view.findViewById(R.id.btn_name_cancel);
        btn_name_confirm.setOnClickListener(this);
        btn_name_cancel.setOnClickListener(this);
    }
    private void showAddressDialog() {
        // Same as the name dialog, but for the address field and its buttons.
        String user_address = tv_user_address.getText().toString();
        View view = getLayoutInflater().inflate(R.layout.address_dialog, null);
        showDialog(view);
        et_edit_address = (EditText) view.findViewById(R.id.et_edit_address);
        et_edit_address.setText(user_address);
        et_edit_address.setSelection(user_address.length());
        btn_address_confirm = (Button) view.findViewById(R.id.btn_address_confirm);
        btn_address_cancel = (Button) view.findViewById(R.id.btn_address_cancel);
        btn_address_confirm.setOnClickListener(this);
        btn_address_cancel.setOnClickListener(this);
    }
    // Ticks follow the current label. An empty label counts as female, matching the default shown
    // when no record exists.
    private void showSexDialog() {
        View view = getLayoutInflater().inflate(R.layout.sex_dialog, null);
        showDialog(view);
        RelativeLayout rl_man = (RelativeLayout) view.findViewById(R.id.rl_man);
        RelativeLayout rl_woman = (RelativeLayout) view.findViewById(R.id.rl_woman);
        iv_man = (ImageView) view.findViewById(R.id.iv_man);
        iv_woman = (ImageView) view.findViewById(R.id.iv_woman);
        str_sex = tv_user_sex.getText().toString();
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
        // 写入服务器
        HttpUtils mHttpUtils = new HttpUtils(60 * 1000);
        // The local HttpUtils hides the field of the same name and uses a 60 * 1000 = 60000 ms
        // timeout for the upload.
        RequestParams params = new RequestParams();
        // 文件名字 使用系统时间
        params.addBodyParameter("fileName", fileName);
        // The image travels as a string form field. savepath "PhoneLink" is the folder that the
        // success branch assumes, building "files/PhoneLink/" plus fileName.
        params.addBodyParameter("str_bytes", str_bytes);
        // 文件存储路径
        params.addBodyParameter("savepath", "PhoneLink"); // 不带图片路径。
        // The upload goes straight to the image service over POST, not through
        // PersonalCenterController, so mHandler sees no message for it.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:9997/upLoadFiles.asmx/upLoadOneChunkForIOS?", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                lodingDialog.dismiss();
                showLongToast("头像上传失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response body is not read. Any success is taken to mean the file now sits at
                // the assumed path, and that path is then written into the profile.
                headerpath = "files/PhoneLink/" + fileName;
                headerUrl = Constant.EDIT + mUserId + "&PhoneLink=" + headerpath ;
                requestHeaderImage(headerpath);
            }
        });
    }

    /**
     * 将服务器上的头像路径写入用户资料并显示头像
     *
     * @param headerpath
     */
    private void requestHeaderImage(final String headerpath) {

        // Builds the same URL as headerUrl but sends it with the field mHttpUtils directly. The
        // reply is handled here rather than in processEditSuccessData.
        String url = Constant.EDIT + mUserId + "&PhoneLink=" + headerpath;
        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                lodingDialog.dismiss();
                showLongToast(R.string.net_exception);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                lodingDialog.dismiss();
                String json = responseInfo.result;
                Action_entity action_entity = JSON.parseObject(json, Action_entity.class);
                // The sign is lowercased first, so "True" and "TRUE" both count as success. Only
                // then are the avatar view and MyAPP updated.
                if (action_entity.getSign().toLowerCase().equals("true")) {
                    // 显示图片
                    ImageUtils.ShowSimpleDraweeView(PersonalCenterActivity.this, "http://203.0.113.10:9997/" + headerpath, user_header);
                    // 修改本地头像
                    MyAPP.getInstance().setHeaderurl(headerpath);
                    showLongToast("修改头像成功");
                } else {
                    showLongToast("修改头像失败");
                }
            }
        });

    }

    // Scales down to 200 px wide, keeping the aspect ratio, and rotates 90 degrees clockwise first
    // when b is true. For example a width of 250 gives ratio 200 / 250 = 0.8, so 250x250 becomes
    // 200x200. A width of 200 or less comes back unchanged.
    private Bitmap compressionBigBitmap(Bitmap bmp, boolean b) {
        int minLength = 200;
        int width = bmp.getWidth();
        // 判断图像的宽度是否大于指定的宽度
        if (width > minLength) {
            // 计算宽和高的压缩比
            float ratio = minLength / (float) width;
            Matrix matrix = new Matrix();
            if (b) {
                matrix.setRotate(90); // 顺时针旋转90度
            }
            // 宽高按同一压缩比缩放
            matrix.postScale(ratio, ratio);
            // Builds a new bitmap through the matrix, with filtering on for smoother scaling.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            int realWidthAfter = bmp.getWidth();
            int realHeightAfter = bmp.getHeight();
        }
        return bmp;
    }

    /**
     * 调用系统的裁剪功能
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Asks for a 1:1 crop at 250x250. Because return-data is true, the cropped bitmap comes
        // back in the "data" extra that the PHOTO_REQUEST_CUT branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据uri和类型为图片类型
        intent.setDataAndType(uri, "image/*");
        // 显示View为可裁剪的
        intent.putExtra("crop", "true");
        // 裁剪的宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 检查设备是否存在 SDCard 的工具方法
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as present; states such as read-only mounted return false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的 SDCard
            return true;
        } else {
            return false;
        }
    }

    // Shows the degree list in the shared edit dialog. The list is filled only once, so later
    // opens reuse the same choices.
    private void showDegreeDialog() {
        boolean flag = false;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_custom_popwindow_group_list, null);
        lv_group = (ListView) view.findViewById(R.id.lvGroup);
        if (groups == null) {
            groups = new ArrayList<>();
            groups.add("高中");
            groups.add("初中");
            groups.add("小学");
            groups.add("学前");
        }
        PopWindowAdapter adapter = null;
        if (!flag) {
            adapter = new PopWindowAdapter(this, groups);
        }
        lv_group.setAdapter(adapter);

        showDialog(view);
        // Single-choice mode makes a click mark its row checked. processEditSuccessData reads
        // getCheckedItemPosition, which would be -1 without it.
        lv_group.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dismiss();
                // The row position indexes groups, so the label sent here is the row's visible
                // text.
                degreeUrl = Constant.EDIT + mUserId + "&Degree=" + encodeQueryValue(groups.get(position));
                PersonalCenterController.editUserInfo(mDialog, mHandler, degreeUrl);
            }
        });


    }

    /**
     * 处理编辑用户数据成功的结果
     */

    private void processEditSuccessData(String url) {
        // Picks what to update by matching the returned URL against the kept URLs in order. The
        // first equal field wins, and a URL matching none still ends with the success toast.
        mDialog.dismiss();
        // 判断性别
        if (url.equals(manUrl)) {
            tv_user_sex.setText("男");
            str_sex = tv_user_sex.getText().toString();
            myAPP.setSex(str_sex);
        } else if (url.equals(womanUrl)) {
            tv_user_sex.setText("女");
            str_sex = tv_user_sex.getText().toString();
            myAPP.setSex(str_sex);
        } else if (url.equals(headerUrl)) {
            ImageUtils.ShowSimpleDraweeView(this, "http://203.0.113.10:9997/" + headerpath, user_header);
            MyAPP.getInstance().setHeaderurl(headerpath);
        }else if (url.equals(addressUrl)){
            tv_user_address.setText(address);
        }else if (url.equals(UserNameUrl)){
            tv_user_name.setText(UserName);
            MyAPP.getInstance().setUserName(UserName);
        }else if (url.equals(degreeUrl)){
            // Reads the checked row of the list from the last degree dialog opened. That row was
            // set by the same click that sent the request.
            tv_user_degree.setText(groups.get(lv_group.getCheckedItemPosition()));
        }else if (url.equals(downLoadUrl)) {
            // This branch starts another edit that writes the avatar path. When that succeeds, the
            // reply comes back through the headerUrl branch above.
            headerpath = "files/PhoneLink/" + fileName;
            headerUrl = Constant.EDIT + mUserId + "&PhoneLink=" + headerpath ;
            PersonalCenterController.editUserInfo(mDialog, mHandler, headerUrl);
        }
        showLongToast(R.string.edit_data_success);
    }

    private void processEditFailureData() {
        // Any failed edit leaves the views unchanged and only shows a toast.
        mDialog.dismiss();
        showLongToast(R.string.edit_data_failure);
    }


    /**
     * 上传头像
     */

    private void upLoad() {
        // The dialog is built on first use only. Later calls just show the same instance with its
        // listeners already set.
        if (dialog1 == null) {
            dialog1 = new Dialog(this, R.style.custom_dialog);
            dialog1.setCanceledOnTouchOutside(true);
            Window win = dialog1.getWindow();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Full-width, content-height window, with position offsets of 120 and 100.
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = 120;
            params.y = 100;
            win.setAttributes(params);
            dialog1.setContentView(R.layout.up_custom_dialog);
            dialog1.findViewById(R.id.dialog_take_picture).setOnClickListener(this);
            dialog1.findViewById(R.id.dialog_get_picture).setOnClickListener(this);
            dialog1.findViewById(R.id.dialig_btn_cacel).setOnClickListener(this);
            dialog1.findViewById(R.id.dialog_layout).setOnClickListener(this);
        }
        dialog1.show();
    }

    // A new AlertDialog is made on each call, replacing `dialog`. Its window is sized after
    // show(), to five sixths of the screen width and 40% of the height. For example 1080x1920
    // gives 900x768.
    private void showDialog(View view) {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        int width = getWindowManager().getDefaultDisplay().getWidth(); // 取屏幕宽度
        int height = getWindowManager().getDefaultDisplay().getHeight();
        @SuppressWarnings("deprecation")
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.width = width - width / 6;
        param.height = (int) (height - (0.6 * height));
        param.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(param);
    }

    // Closes the screen with nothing more to save, since each edit was sent to the server when it
    // was made.
    public void back(View v) {
        finish();
    }
}
