/*
 * Abstract base screen that shows a layout chosen by the subclass and lets the user tap the first
 * image view to take a photo with the system camera. The camera app writes the photo to a fixed
 * temporary file. When it returns RESULT_OK, that file is decoded, scaled and shown, and
 * isFirstImageChanged is set. The file path and the changed flag are saved and restored when the
 * activity is recreated, so a result that arrives after recreation still finds its file.
 * Subclasses must assign firstImage inside initWidgets, because onCreate attaches the click
 * listener right after that call.
 */
package com.obneno.xinjue.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.InfoHelper;

import java.io.File;

public abstract class AbstractPhotoActivity extends BaseActivity {

	public final static String TAG = "AbstractPhotoActivity";

	/** 获取图片所用的requestCode - 从sdcard中获取第1张图片 */
	private final static int REQUEST_CODE_GET_FIRST_IMAGE_BYSDCARD = 0;

	/** 获取图片所用的requestCode - 通过相机拍摄获取第1张图片 */
	private final static int REQUEST_CODE_GET_FIRST_IMAGE_BYCAMERA = 1;

	/** 获取图片所用的requestCode - 放大展示第1张图片 */
	private final static int REQUEST_CODE_DISPLAY_FIRST_IMAGE = 2;

	/** 需要进行检查的图片索引 - 案例<第1张照片> */
	private final static int IMAGE_TYPE_FIRST = 1;

	// 第一张照片展示控件
	protected ImageView firstImage = null;

	/** 拍照按钮-1 */
	protected Button takePictureBtn1 = null;

	protected String firstImagePath = null;

	// 是否选择了新的图片
	protected boolean isFirstImageChanged = false;

	/**
	 * Layout resource id that onCreate passes to setContentView.
	 */
	protected abstract int setLayoutXml();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call must stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(this.setLayoutXml());

		// The default does nothing; a subclass that leaves firstImage null makes the next
		// statement throw.
		this.initWidgets();

		// 第一件证件区 - 拍照获取图片
		firstImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 文件保存路径
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File folder = new File(InfoHelper.getCameraPath());
				if (!folder.exists()) {
					folder.mkdirs();
					Log.d(TAG, "take picture folder created:"
							+ InfoHelper.getCameraPath());
				}

				// The same file name is used for every capture, so each new photo replaces the
				// previous one; the old file is deleted first so the camera writes a fresh one.
				firstImagePath = InfoHelper.getCameraPath()
						+ "tempForCameraBeforeRec.jpg";
				File f = new File(firstImagePath);
				if (f.exists()) {
					f.delete();
				}
				// Passing a file Uri as EXTRA_OUTPUT makes the camera app save the full-size image
				// at this path instead of returning only a thumbnail in the result Intent.
				Uri uri = Uri.fromFile(f);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

				startActivityForResult(
						intent,
						REQUEST_CODE_GET_FIRST_IMAGE_BYCAMERA);
			}
		});

	}

	protected void initWidgets() {

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		Log.d(TAG, "AbstractPhotoActivity start onSaveInstanceState.");
		super.onSaveInstanceState(outState);

		// The path exists only in this field, so it must survive if the activity is destroyed
		// while the camera app is in front.
		outState.putString("firstImagePath", firstImagePath);
		outState.putBoolean("isFirstImageChanged", isFirstImageChanged);

		Log.d(TAG, "AbstractPhotoActivity end onSaveInstanceState.");
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		Log.d(TAG, "AbstractPhotoActivity start onRestoreInstanceState.");
		super.onRestoreInstanceState(savedInstanceState);

		firstImagePath = savedInstanceState.getString("firstImagePath");
		if (firstImagePath != null && firstImagePath.length() > 0) {
			// The target box of 150 by 110 dp is converted to pixels for the current screen
			// density before the bitmap is scaled to it.
			firstImage.setImageBitmap(InfoHelper.getScaleBitmap(CommonUtil
					.dip2px(getApplicationContext(), 150), CommonUtil.dip2px(
					getApplicationContext(), 110), firstImagePath));
		}
		isFirstImageChanged = savedInstanceState
				.getBoolean("isFirstImageChanged");

		Log.d(TAG, "AbstractPhotoActivity end onRestoreInstanceState.");

	}

	/**
	 * 收起软键盘
	 * 
	 * @param view
	 */
	protected void hideSoftInput(final View view) {
		final InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "AbstractPhotoActivity start onActivityResult.");

		// A cancelled capture leaves the old image and the changed flag as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_GET_FIRST_IMAGE_BYCAMERA) {
				// 通过相机获取第1张图片
				firstImage.setImageBitmap(InfoHelper.getScaleBitmap(CommonUtil
						.dip2px(getApplicationContext(), 150), CommonUtil
						.dip2px(getApplicationContext(), 110), firstImagePath));
				isFirstImageChanged = true;
			}
			Log.d(TAG, "AbstractPhotoActivity end onActivityResult.");

		}
	}

	// get the realpath from uri
	private String getAbsoluteImagePath(Uri uri) {
		// Queries the content resolver for the DATA column of the given Uri and returns the file
		// path in the first row.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver()
				.query(uri, proj, null, null, null);
		cursor.moveToFirst();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

}
