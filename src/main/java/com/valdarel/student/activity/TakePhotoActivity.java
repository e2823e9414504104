/*
 * Takes a photo with the system camera, stores it in a new MediaStore image entry and passes that
 * entry to ShowCropperedActivity. takePhoto creates the entry and starts the camera, and
 * onActivityResult either forwards the photo or deletes the unused entry. mImageUri links these
 * steps and is kept in the saved state, so a recreated activity can still handle the camera
 * result.
 */
package com.valdarel.student.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.valdarel.student.R;
import com.valdarel.student.camera.utils.Utils;

import java.io.InputStream;

/**
 * 拍照搜题：用系统相机拍一张照片，存入相册，再交给 ShowCropperedActivity 上传搜题
 */
public class TakePhotoActivity extends BaseActivity {

	private static final int REQUEST_TAKE_PHOTO = 1;
	private Uri mImageUri;// 照片在相册中的地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo);
		// Only a fresh start opens the camera; a recreated activity restores the pending URI
		// instead, so the camera is not launched twice.
		if (savedInstanceState == null) {
			takePhoto(null);
		} else {
			mImageUri = savedInstanceState.getParcelable("imageUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", mImageUri);
	}

	/**
	 * 打开相机拍照
	 */
	public void takePhoto(View view) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getPackageManager()) == null) {
			showLongCenterToast("摄像头打开失败！");
			return;
		}
		// The empty entry is created first so the camera can write its JPEG into it through
		// EXTRA_OUTPUT.
		mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		if (mImageUri == null) {
			showLongCenterToast("摄像头打开失败！");
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_TAKE_PHOTO || mImageUri == null) {
			return;
		}
		if (resultCode == RESULT_OK) {
			showPhoto();
		} else {
			// 取消拍照，删掉空的相册记录
			getContentResolver().delete(mImageUri, null, null);
			mImageUri = null;
		}
	}

	/**
	 * 按屏幕宽度显示照片，打开搜题结果界面
	 */
	private void showPhoto() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the image dimensions, without decoding any pixels.
		options.inJustDecodeBounds = true;
		try {
			InputStream is = getContentResolver().openInputStream(mImageUri);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int width = Utils.getWidthInPx(this);
		// Keeps the aspect ratio at screen width, so a 3000x4000 photo on a 1080 px screen gives
		// 1080*4000/3000 = 1440; if the size could not be read, the area is square.
		int height = options.outWidth > 0 ? width * options.outHeight / options.outWidth : width;
		Intent intent = new Intent(this, ShowCropperedActivity.class);
		intent.setData(mImageUri);
		intent.putExtra("cropperImage", new CropperImage(0, 0, width, height));
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		startActivity(intent);
		finish();
	}

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}
}
