/*
 * Collects a feedback comment and up to three photos, then posts them through
 * UploadFeedBackThread. Tapping the add-photo image opens a bottom dialog that starts either the
 * camera, which writes into tempFile, or the gallery picker. onActivityResult turns the returned
 * image into a file path and hands it to setPicToView, which shows a thumbnail, saves a re-encoded
 * JPEG copy and appends it to fileList. The submit button sends the text, user id and fileList to
 * the upload thread, whose replies arrive on mHandler, where the wait dialog is closed and a toast
 * shown. tempFile is shared between the camera launch and its result, and it is kept across
 * recreation through the saved state bundle.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.thread.UploadFeedBackThread;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.InfoHelper;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppFeedbackActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = AppFeedbackActivity.class.getName();

	private Button bt_app_fb; // 提交意见按钮
	private EditText et_app_fb; // 填写产品意见
	private TextView tv_app_fb; // 字符计数器
	
	private static final int SUCCESS = 0;
	private static final int FILE = 1;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; only the
	 * first two are ever launched by this class.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 剪切

	private TextView txtSelcCount;
	private Dialog selectPhotoDialog;

	private CommonWaitDialog waitingDlg = null;
	
	private LinearLayout ltAddPhoto;
	private ImageView imgAddPhoto;

	//意见反馈照片
	private List<File> fileList = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_feedback);

		getTitleBar().setTitle(getResources().getString(R.string.title_activity_App_feedback));
		getTitleBar().enableBack();
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}

		initViews();
		initData();
	}

	private void initViews() {
		bt_app_fb = (Button) findViewById(R.id.bt_app_fb);
		et_app_fb = (EditText) findViewById(R.id.et_app_fb);
		tv_app_fb = (TextView) findViewById(R.id.tv_app_fb);
		et_app_fb.addTextChangedListener(watcher);
		
		ltAddPhoto = (LinearLayout) findViewById(R.id.lt_add_photo);
		imgAddPhoto = (ImageView) findViewById(R.id.img_add_photo);
		txtSelcCount = (TextView) findViewById(R.id.txt_selec_p_count);
		
		bt_app_fb.setOnClickListener(this);
		imgAddPhoto.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pick flag raised before launching the camera or gallery is cleared on every result,
		// whatever the request code, and before the switch, so even the early returns below leave
		// it cleared.
		SharedPrefsUtil.putValue(this, "Setting", "key_is_pick_picture", false);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO://拍照
			
			// tempFile was deleted just before the camera was launched, so it exists here only if
			// the camera wrote a picture into it.
			if(tempFile.exists()){
				 setPicToView(Uri.fromFile(tempFile).getPath());
			 }
			break;
		case PHOTO_REQUEST_GALLERY://相册
			if (data != null) {
				// The gallery result is resolved in two steps: InfoHelper.geturi extracts a Uri
				// from the returned Intent, and getFilePathFromUri turns it into a file path; a
				// null intent or null Uri shows the retry toast and returns before
				// super.onActivityResult is reached.
				Uri uri = InfoHelper.geturi(data, AppFeedbackActivity.this);
				if (uri == null) {
					Toast.makeText(AppFeedbackActivity.this, "未检测到图片，请重新选择", Toast.LENGTH_LONG).show();
					return;
				}
				
				String firstImagePath = InfoHelper.getFilePathFromUri(this, uri);
				if (!TextUtils.isEmpty(firstImagePath) && !CommonUtil.isBlank(firstImagePath)) {
					setPicToView(firstImagePath);
				}
			} else {
				Toast.makeText(AppFeedbackActivity.this, "未检测到图片，请重新选择", Toast.LENGTH_LONG).show();
				return;
			}
			break;
		case PHOTO_REQUEST_CUT://裁剪
			
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app may cause this screen to be recreated; its result reads tempFile.
		outState.putSerializable("tempFile", tempFile);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_add_photo://添加图片
			
			// Each tap builds a new dialog and replaces selectPhotoDialog, which is the reference
			// the dialog's own buttons use to dismiss it.
			selectPhotoDialog = createPhotoDialog(this);
			
			break;
			
		case R.id.bt_app_fb://提交意见

			String feedBackComment = et_app_fb.getText().toString();
			
			// Only an empty comment is rejected; photos are optional, so fileList may be empty
			// when the upload starts.
			if (TextUtils.isEmpty(feedBackComment)) {
				Toast.makeText(AppFeedbackActivity.this,"请输入产品意见，我们将不断优化体验", Toast.LENGTH_LONG).show();
			} else {
				// A wait dialog still open from an earlier submit is closed before the reference
				// is replaced, so only the newest one is tracked.
				if (waitingDlg != null) {
					if (waitingDlg.isShowing()) {
						waitingDlg.dismiss();
					}
				}
				waitingDlg = new CommonWaitDialog(AppFeedbackActivity.this, "请稍候..");
				waitingDlg.show();
				
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("feedBackComment", feedBackComment);
				params.put("id", CommonUtil.getUserId(this));
				// The thread receives fileList and mHandler; the comment goes under
				// feedBackComment and the user id under id.
				UploadFeedBackThread upload = new UploadFeedBackThread(this,
						mHandler,fileList,
						"http://203.0.113.10:8089/xinjue/xinjueApi/appAddFeedBack",params);
				upload.start();
			}

			break;

		}
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and may touch
	 * views. Every message first closes the wait dialog; what 1 carries a String to toast, what
	 * 104 reports success and closes the screen, and other codes only close the dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if(waitingDlg != null && waitingDlg.isShowing()){
				waitingDlg.dismiss();
			}
			
			switch (msg.what) {
			
			case 1:
				
				if (waitingDlg != null) {
					if (waitingDlg.isShowing()) {
						waitingDlg.dismiss();
					}
				}
				// msg.obj must be a String for what 1, or the cast throws.
				String resultMsg = (String) msg.obj;
				Toast.makeText(AppFeedbackActivity.this, resultMsg, Toast.LENGTH_LONG).show();
				
				break;
				
			case 104:
				
				Toast.makeText(AppFeedbackActivity.this, "操作成功", Toast.LENGTH_LONG).show();
				finish();
				
				break;
				
			}
		}
	};

	/**
	 * Does the same as tapping the add-photo image.
	 */
	private void imageChooseItem(){
		selectPhotoDialog = createPhotoDialog(this);
	}
	
	File tempFile = null;
	
	/**
	 * Builds the photo source chooser and anchors it to the bottom of the window. It is shown only
	 * when context is an Activity that is not finishing, but the Dialog is returned either way so
	 * the caller can keep the reference.
	 */
	public Dialog createPhotoDialog(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.select_phonte_dialog, null);
		TextView selectCamra = (TextView) layout.findViewById(R.id.txt_select_camre);
		TextView txtSelectPhoto = (TextView) layout.findViewById(R.id.txt_select_phonte);
		TextView txtCannel = (TextView) layout.findViewById(R.id.txt_cannel);
		
		selectCamra.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// The buttons dismiss through the field, which holds this dialog once the caller
				// stores the return value; a click always comes after that.
				if (selectPhotoDialog != null) {
					if (selectPhotoDialog.isShowing()) {
						selectPhotoDialog.dismiss();
					}
				}
				
				// The pick flag is raised before leaving the screen and is cleared again in
				// onActivityResult.
				SharedPrefsUtil.putValue(AppFeedbackActivity.this, "Setting",
						"key_is_pick_picture", true);
				// The camera target gets a time-based name on external storage; any leftover file
				// with that name is removed, so an existing file afterwards means the camera wrote
				// a new one.
				tempFile = new File(Environment
								.getExternalStorageDirectory(),
								getPhotoFileName());
				if (tempFile.exists()) {
					tempFile.delete();
				}
				// 启动相机程序
				Intent intent_take_photo = new Intent(
					      MediaStore.ACTION_IMAGE_CAPTURE);
				intent_take_photo.putExtra(MediaStore.EXTRA_OUTPUT,
									           Uri.fromFile(tempFile));
			
				AppFeedbackActivity.this.startActivityForResult(intent_take_photo,
					           PHOTO_REQUEST_TAKEPHOTO);

			}
		});

		txtSelectPhoto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				if (selectPhotoDialog != null) {
					if (selectPhotoDialog.isShowing()) {
						selectPhotoDialog.dismiss();
					}
				}
				
				SharedPrefsUtil.putValue(AppFeedbackActivity.this, "Setting",
						"key_is_pick_picture", true);
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				AppFeedbackActivity.this.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	
			}
		});
		
		txtCannel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (selectPhotoDialog != null) {
					if (selectPhotoDialog.isShowing()) {
						selectPhotoDialog.dismiss();
					}
				}
			}
		});
		
		Dialog lasyloadDialog = new Dialog(context, R.style.custom_dialog_1);
		lasyloadDialog.setContentView(layout);

		lasyloadDialog.getWindow().setGravity(Gravity.BOTTOM);

		if(context instanceof Activity){
			Activity act = (Activity) context;
			if(!act.isFinishing()){
				lasyloadDialog.show();
			}
		}

		return lasyloadDialog;
	}
	
	
	private TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Shows the current length over 100, so 37 characters give "37/100"; the counter itself
		// does not limit input.
		public void afterTextChanged(Editable s) {
			int inputLength = et_app_fb.getText().toString().length();
			tv_app_fb.setText(inputLength + "/" + 100);
		}

	};
	
	
	/***
	 * 保存bitmap到本地
	 */
	 public File saveBitmapFile(Bitmap bitmap){
		 
		 // Saved copies go under gop/feedback inside the directory from getSDCardPath, which is
		 // created on first use.
		 String SavePath = getSDCardPath() + "/gop/feedback";
		 File  path = new File(SavePath);
		 //文件
		 String filepath = SavePath + "/" + getPhotoFileName();
		 File file = new File(filepath);
		 try {
			 if(!path.exists()){
				 path.mkdirs();
			 }
	    	if(!file.exists()){
	    		file.createNewFile();
	    	}
		    // Re-encodes the bitmap passed in as a quality-100 JPEG; in setPicToView that is the
		    // bitmap from getScaleBitmap, not the source file.
		    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		   
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		    bos.flush();
		    bos.close();
	 	} catch (IOException e) {
		    e.printStackTrace();
		}
		// Returned whether or not writing succeeded; after an IOException the file may be empty or
		// missing.
		return file;
	 }
	 
	 //以最近时间命名
	 private String getPhotoFileName() {
		 // The pattern gives the literal IMG, the hour without padding, the minutes and the
		 // milliseconds, so 9:05:07.042 becomes IMG_905042.jpg; seconds are not part of the name.
		 Date date = new Date(System.currentTimeMillis());
		 SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_HmmSSS");
		 return dateFormat.format(date) + ".jpg";
	 }
	 
	 
	/**
	 * Adds one picked picture. getScaleBitmap is called with 150 dp and 200 dp sizes, and the
	 * result is shown as a 90 x 70 dp center-cropped thumbnail with a 10 dp left margin appended
	 * to ltAddPhoto. It is then saved through saveBitmapFile and added to fileList. An empty path
	 * does nothing.
	 */
	private void setPicToView(String firstImagePath) {

		if (!TextUtils.isEmpty(firstImagePath)) {
			Bitmap photo = InfoHelper.getScaleBitmap(CommonUtil.dip2px(getApplicationContext(), 150),
					CommonUtil.dip2px(getApplicationContext(), 200), firstImagePath);
			Drawable drawable = new BitmapDrawable(photo);
			
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams params = 
					new LinearLayout.LayoutParams(
							CommonUtil.dip2px(this, 90),
							CommonUtil.dip2px(this, 70));
			params.setMargins(CommonUtil.dip2px(this, 10), 0, 0, 0);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageDrawable(drawable);
			
			ltAddPhoto.addView(image);
			
			fileList.add(saveBitmapFile(photo));
			
			// Once the third photo is added, the add-photo image is hidden, so no further chooser
			// can be opened from it.
			txtSelcCount.setVisibility(View.GONE);
			if (fileList != null) {
				if (fileList.size() >= 3) {
					imgAddPhoto.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Returns null when MediaStore cannot decode the Uri; the exception and the Uri are logged.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bm = null;
		try {
			// 读取uri所在的图片
			bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uri);
		} catch (Exception e) {
			LogUtil.e("[Android]", e.getMessage());
			LogUtil.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
		}
		return bm;
	}
	 
	 /**
	  * Reads the DATA column of the first row the content resolver returns for the Uri and closes
	  * the cursor before returning.
	  */
	 private String getAbsoluteImagePath(Uri uri) {
		 String imagePath = "";
		 String[] proj = {MediaStore.Images.Media.DATA};
		 Cursor cursor = getContentResolver().query(uri, proj,null, null, null);
		 cursor.moveToFirst();
		 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		 imagePath = cursor.getString(column_index);
		 cursor.close();
		 return imagePath;
	 }
	
	 /**
	     * 获取SDCard的目录路径功能，没有SDCard时取应用自己的文件目录
	     */
  private String getSDCardPath(){
	  // Defaults to the app's internal files directory and switches to external storage only when
	  // its state is MEDIA_MOUNTED.
	  File sdcardDir = getFilesDir();
	  boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sdcard是否存在
	  if (sdcardExist){                              
	     sdcardDir = Environment.getExternalStorageDirectory();
	     }   
	  return sdcardDir.toString();
	 }
	
}
