/*
 * Shows a cropped photo, animates it from the crop's position and size into the full image view,
 * uploads it and then fetches a matching answer from the server. initView sizes the view from
 * intent extras, starts doAnimation, reads the image's file path through the content resolver and
 * passes its string encoding to uploadpicture. A successful upload, recognised by "files/" in the
 * reply, swaps in the server copy and calls getAnswerFromService, whose reply decides between the
 * answer panels and the no-result panel. The loading dialog is shown for the upload only.
 */
package com.valdarel.student.activity;

import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.R;
import com.valdarel.student.camera.utils.Utils;
import com.valdarel.student.common.Constant;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.entity.AnswerInfoBean;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.JsonUtils;
import com.valdarel.student.utils.LogUtils;
import com.valdarel.student.utils.PicassoDisplay;
import com.valdarel.student.utils.PictureUtil;
import com.valdarel.student.utils.SkipActivityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 显示拍照并裁剪之后的图片界面
 */
public class ShowCropperedActivity extends BaseActivity {

	ImageView imageView;
	/**
	 * Start size for the scale animation, taken crosswise from the crop: beginWidht holds the
	 * crop's height and beginHeight its width.
	 */
	int beginWidht;
	int beginHeight;
	CropperImage cropperImage;
	private Dialog mDialog;
	private static final String TAG = "ShowCropperedActivity";
	private String mUserId;
	private LinearLayout mLayoutAnswer;
	private ImageView mIvAnswer;
	private TextView mTvSubject;
	private LinearLayout mLayoutShare;
	private RelativeLayout mLayoutException;
	private TextView mTvNodataShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_croppered);
		mUserId = MyAPP.getInstance().getUserId_2();
		// Built without showing; uploadpicture shows it and both upload callbacks dismiss it.
		mDialog = DialogFactory.lodingDialogWithoutShow(this, "图片上传中...");
		cropperImage = (CropperImage) getIntent().getSerializableExtra(
				"cropperImage");
		beginWidht = (int) cropperImage.getHeight();
		beginHeight = (int) cropperImage.getWidth();
		initView();
	}

	private void initView() {
		mLayoutAnswer = (LinearLayout) findViewById(R.id.layout_answer);
		// All result panels start hidden; only the answer request's callbacks reveal them.
		mLayoutAnswer.setVisibility(View.GONE);
		mLayoutShare = (LinearLayout) findViewById(R.id.lauout_share);
		mLayoutShare.setVisibility(View.GONE);
		mLayoutException = (RelativeLayout) findViewById(R.id.layout_exception);
		mLayoutException.setVisibility(View.GONE);
		mTvNodataShow = (TextView) findViewById(R.id.tv_nodata_show);
		imageView = (ImageView) findViewById(R.id.image);
		mIvAnswer = (ImageView) findViewById(R.id.iv_answer);
		mTvSubject = (TextView) findViewById(R.id.tv_subject);

		// 获取传递过来的控件的宽高
		int width = getIntent().getIntExtra("width", 0);
		int height = getIntent().getIntExtra("height", 0);
		
		// 如果不为0，则给imageView设置相同的高度
		if (width != 0 && height != 0) {
			// Runs only when both size extras are nonzero; the target width becomes the screen
			// width and the target height the passed height, which is also applied to the view at
			// once.
			int screenWidth = Utils.getWidthInPx(this);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			endWidth = screenWidth;
			endHeight = height;
			lp.height = height;
			imageView.setLayoutParams(lp);
			Log.e(TAG, "imageView.getLayoutParams().width:"
					+ imageView.getLayoutParams().width);
		}
		
		// 裁剪后图片的路径
		Log.e("剪切后图片地址》》》》》》》》", getIntent().getData() + "");
		Uri mImageUri = getIntent().getData();
		imageView.setImageURI(mImageUri);
		// doAnimation reads endWidth and endHeight, so it must run after the size block above;
		// with either extra missing they are still 0 and the view shrinks toward zero size.
		doAnimation();
		
		//拍照后上传的图片
		Cursor cursor = getContentResolver().query(mImageUri, null, null, null,
				null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// Takes the second column of the first row as the file path; with a null
					// projection the column order is the provider's own.
					String imageFilePath = cursor.getString(1);
					String mBitmapToString = PictureUtil.bitmapToString(imageFilePath);
					LogUtils.e("拍照------路径", "拍照imageFilePath=" + imageFilePath);
					uploadpicture(mBitmapToString);
				}
			} finally {
				// Closed in finally so the cursor is released even if encoding or starting the
				// upload throws.
				cursor.close();
			}
		}
	}

	private void uploadpicture(String mBytesString) {
		mDialog.show();
		// The file name is a 14-digit local timestamp to the second plus ".jpg", so two uploads in
		// the same second share a name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = formatter.format(new Date(System.currentTimeMillis()));
		String fileName = date + ".jpg";
		RequestParams params = new RequestParams();
		params.addBodyParameter("fileName", fileName);
		params.addBodyParameter("str_bytes", mBytesString);
		params.addBodyParameter("savepath", MyAPP.getInstance().getLoginName());
		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				Constant.UPLOAD,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException httpException,
							String arg1) {
						mDialog.dismiss();
						showLongCenterToast("图片上传失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						String json = responseInfo.result;
						LogUtils.e("成功返回结果==", json);
						// Only a reply containing "files/" counts as success; the extracted
						// relative path is prefixed with IMG_URL for display and passed unprefixed
						// to the answer request.
						if (json.contains("files/")) {
							String mHeaderPath = JsonUtils.subHeadString(json);
							LogUtils.e("成功返回图片地址==", Constant.IMG_URL
									+ mHeaderPath);
							PicassoDisplay.PicassoSquareDisplay(ShowCropperedActivity.this, Constant.IMG_URL
									+ mHeaderPath, imageView);
							getAnswerFromService(mHeaderPath);
							showLongCenterToast("图片上传成功");
						} else {
							showLongCenterToast("图片上传失败");
						}

					}
				});
	}
	
	//照完照片后去服务器获取答案
	private void getAnswerFromService(String uploadpicturepath) {
		// Query values are appended unencoded and Remark is sent empty.
		StringBuilder sb = new StringBuilder().append(
				Constant.GetSearchSubject).append("&UserID=").append(mUserId)
				.append("&PhotoPath=").append(uploadpicturepath)
				.append("&Remark=");
		String url = sb.toString();
		LogUtils.e("获取答案url=", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						mLayoutException.setVisibility(View.VISIBLE);
						LogUtils.e("失败信息", msg);
						showLongToast("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						LogUtils.e("成功url--====json=", json);
						AnswerInfoBean mAnswerInfoBean = JSONObject.parseObject(
								json, AnswerInfoBean.class);
						// A signIOS of 1 with a nonempty list shows only the first answer's
						// subject and image; any other reply shows the no-result panel.
						if (mAnswerInfoBean.getSignIOS() == 1) {
							List<AnswerInfoBean.AnswerInfo> mListAnswerInfo = mAnswerInfoBean
									.getValue();
							if (mListAnswerInfo.size() > 0) {
								mLayoutAnswer.setVisibility(View.VISIBLE);
								mLayoutShare.setVisibility(View.VISIBLE);
								
								String subject = mListAnswerInfo.get(0)
										.getSubject();
								String answerPhotoPath = mListAnswerInfo.get(0)
										.getAnswerPhotoPath();
								mTvSubject.setText(subject);
								PicassoDisplay.PicassoSquareDisplay(ShowCropperedActivity.this, 
										Constant.IMG_URL + answerPhotoPath, mIvAnswer);
								
							} else {
								mLayoutException.setVisibility(View.VISIBLE);
								mTvNodataShow.setText("亲，没有搜到这道题！");
							}
						} else {
							mLayoutException.setVisibility(View.VISIBLE);
							mTvNodataShow.setText("亲，没有搜到这道题！");
						}
					}
				});
	}
	
	/**
	 * 跳转到拍照界面
	 */
	public void takePhoto(View view) {
		// Finishes after starting, so this screen is removed and going back from the camera skips
		// it.
		SkipActivityUtil.startIntent(this, TakePhotoActivity.class);
		finish();
	}

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}

	private void doAnimation() {

		// 创建属性动画集合
		AnimatorSet animSet = new AnimatorSet();

		// 建立描述控件大小的属性动画
		ValueAnimator animator = getScaleAnimator(imageView, beginWidht,
				endWidth, beginHeight, endHeight);

		// 创建属性动画，用于建立描述控件X轴方向平移的动画
		ObjectAnimator tranxAnim = ObjectAnimator.ofFloat(imageView,
				"translationX", cropperImage.getX(), 0);

		// 创建属性动画，用于建立描述控件Y轴方向平移的动画
		ObjectAnimator tranyAnim = ObjectAnimator.ofFloat(imageView,
				"translationY", cropperImage.getY(), 0);

		// play()表示要执行的动画，with()表示与前面一起执行的动画
		animSet.play(tranxAnim).with(tranyAnim).with(animator);

		// 设置插值器
		animSet.setInterpolator(new LinearInterpolator());

		// 设置动画持续时间
		animSet.setDuration(1000);

		// 启动动画
		animSet.start();

		// 以裁剪区域为中心从90度旋转回0度
		float x = cropperImage.getX() + cropperImage.getWidth() / 2f;
		// The pivot is given in absolute pixels; a crop at x 100 with width 300 gives a pivot x of
		// 250.
		float y = cropperImage.getY() + cropperImage.getWidth() / 2f;
		RotateAnimation ra = new RotateAnimation(90, 0, RotateAnimation.ABSOLUTE, x, RotateAnimation.ABSOLUTE, y);
		// Fill-after keeps the view at its final 0-degree state once the rotation ends; it runs
		// alongside the property animations for the same 1000 ms.
		ra.setFillAfter(true);
		ra.setDuration(1000);
		imageView.startAnimation(ra);
	}

	/**
	 * Target size for the scale animation, written only by initView's size block.
	 */
	int endWidth;
	int endHeight;

	/**
	 * 动画缩放函数，单独封装起来
	 */
	public static ValueAnimator getScaleAnimator(final View target,
			final int startWidth, final int endWidth, final int startHeight,
			final int endHeight) {
		// Counts 1 to 100 instead of carrying sizes, so one animator can drive width and height
		// together; it has no duration of its own, and in doAnimation it takes the 1000 ms and
		// linear interpolator from the enclosing AnimatorSet.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private IntEvaluator mEvaluator = new IntEvaluator();

			@Override
			public void onAnimationUpdate(ValueAnimator animator) {

				int currentValue = (Integer) animator.getAnimatedValue();

				// The fraction runs from 0.01 to 1, so the first frame is already 1% along; at 50,
				// a width going from 200 to 1000 evaluates to 200 + 0.5 × 800 = 600.
				float fraction = currentValue / 100f;

				target.getLayoutParams().width = mEvaluator.evaluate(fraction, startWidth, endWidth);

				target.getLayoutParams().height = mEvaluator.evaluate(fraction, startHeight, endHeight);

				// Layout params are changed in place, so requestLayout is needed for the new size
				// to take effect.
				target.requestLayout();
			}
		});
		return valueAnimator;
	}
}
