/*
 * Collects a contact person's name, phone and email, plus photos of certificates, and uploads them
 * with the customer's existing details. Details passed in through the "customerInfo" extra fill
 * the edit boxes, and its card image seeds fileList. Tapping a photo slot records that slot's key
 * in fileName and opens a bottom dialog for the camera or the gallery. The chosen image returns
 * through onActivityResult to setPicToView, which scales it, saves a JPEG copy, appends that copy
 * to fileList and shows it in the slot. Confirm checks the three fields, starts
 * UploadFeedBackThread with fileList and the parameters, and uploadHandler reacts to the result
 * code.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.thread.UploadFeedBackThread;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.InfoHelper;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补全资料界面
 */
public class InfoFillfullActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = InfoFillfullActivity.class.getName();

	/* 请求识别码 */
    public final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private EditText et_if_incharge;// 输入对接人姓名
	private EditText et_if_phone;// 输入对接人电话
	private EditText et_if_mailbox;// 输入对接人邮箱
	private ImageView iv_if_contract;// 营业执照图片
	private ImageView iv_swdjz;// 税务登记证图片
	private ImageView iv_jgdmz;// 机构代码证图片
	private Button btn_if_confirm;// 确认补全资料
	
	
	private CommonWaitDialog waitingDlg = null;

	/**
	 * Files sent with the upload, in the order they were added: the card image first when customer
	 * info was given, then each picked photo.
	 */
	private List<File> fileList = new ArrayList<File>();
	
	/** 调用系统相机的文件名 */
	private String fileName = "";
	/** 拍摄的图片 */
	private File tempFile = null;
	/** 客户信息 */
	private CustomerInfo custInfo = null;
	/**
	 * Kept in a field so the dialog's own buttons can dismiss it.
	 */
	private Dialog selectPhotoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_fillfull);
		getTitleBar().setTitle("补全资料");
		getTitleBar().enableBack();
		
		initViews();
		
		initData();
		// The camera may outlive this screen: what it was taking and the photos already chosen
		// come back.
		if (savedInstanceState != null) {
			// Restoring runs after initData, so the saved list replaces the one initData just
			// seeded; the saved list already holds the card image.
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
			fileName = savedInstanceState.getString("fileName");
			fileList = (List<File>) savedInstanceState.getSerializable("fileList");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempFile", tempFile);
		outState.putString("fileName", fileName);
		// The cast is needed because putSerializable takes a Serializable, and ArrayList is one
		// while the List interface is not.
		outState.putSerializable("fileList", (ArrayList<File>) fileList);
	}
	
	private void initViews() {
		et_if_incharge = (EditText) findViewById(R.id.et_if_incharge);
		et_if_phone = (EditText) findViewById(R.id.et_if_phone);
		et_if_mailbox = (EditText) findViewById(R.id.et_if_mailbox);;
		iv_if_contract = (ImageView) findViewById(R.id.iv_if_contract);
		iv_swdjz = (ImageView) findViewById(R.id.iv_swdjz);
		iv_jgdmz = (ImageView) findViewById(R.id.iv_jgdmz);
		btn_if_confirm = (Button) findViewById(R.id.btn_if_confirm);
		btn_if_confirm.setOnClickListener(this);
		iv_if_contract.setOnClickListener(this);
		iv_swdjz.setOnClickListener(this);
		iv_jgdmz.setOnClickListener(this);
	}
	
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle && null != bundle.get("customerInfo")) {
			custInfo =  (CustomerInfo) bundle.getSerializable("customerInfo");
		}
		
		if (null != custInfo) {
			et_if_incharge.setText(custInfo.getUserName());
			et_if_phone.setText(custInfo.getMobile());
			et_if_mailbox.setText(custInfo.getEamil());
			// The card image path is wrapped as a File without checking that it exists.
			fileList.add(new File(custInfo.getCardImg()));
		}
	}
	
	/**
	 * Result codes come from UploadFeedBackThread: 1 is a failure, 104 is success, and 111 shows
	 * an Integer carried in msg.obj as text.
	 */
	Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (null != waitingDlg && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}

			switch (msg.what) {
			case 1:
				Toast.makeText(InfoFillfullActivity.this, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
				break;

			case 104:
				// On success, the customer list is flagged for reload, a broadcast asks listening
				// screens to close, and this screen finishes.
				Toast.makeText(InfoFillfullActivity.this, "操作成功", Toast.LENGTH_LONG).show();
				
				//刷新客户列表
				Constant.setLoadCustomerList(true);
				
				//发送关闭界面的广播
				sendBroadcast(new Intent("com.channelsoft.android.FINISH_ACTIVITY"));
				
				finish();
				break;
			case 111:
				Toast.makeText(InfoFillfullActivity.this, (Integer) msg.obj + "", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	     // The picking flag is cleared before the request code is checked, so a cancelled pick
	     // also clears it.
	     SharedPrefsUtil.putValue(this, "Setting", "key_is_pick_picture", false);
	        switch (requestCode) {
	            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
	                // resultCode is not checked; whether the photo file exists decides. Any
	                // earlier file with that name is deleted before the camera starts, so a
	                // cancelled shot normally finds no file.
	                if (tempFile.exists()) {// 如果文件存在
	                    setPicToView(Uri.fromFile(tempFile).getPath());// 通过照片路径显示图片
	                }
	                break;
	 
	            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
	                if (data != null) {
	                	 Uri uri = InfoHelper.geturi(data, this);
	                	 if (null == uri) {
	                     	Toast.makeText(this, "未检测到图片，请重新选择", Toast.LENGTH_LONG).show();
	                     	// These early returns skip super.onActivityResult.
	                     	return;
	                	 }
	                     
	                    String  firstImagePath = InfoHelper.getFilePathFromUri(this, uri);
	                	// Both the empty check and CommonUtil.isBlank must pass before the image
	                	// is shown.
	                	if (!TextUtils.isEmpty(firstImagePath) && !CommonUtil.isBlank(firstImagePath)) {
	                		setPicToView(firstImagePath);
	                    }
				    } else {
                    	Toast.makeText(this, "未检测到图片，请重新选择", Toast.LENGTH_LONG).show();
                    	return;
				    }
	                break;
	        }
	        super.onActivityResult(requestCode, resultCode, data);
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
		case R.id.iv_if_contract:
			// fileName must be set before the dialog opens; later it names the photo files and
			// picks the slot. For example, the tax slot sets "taxImg", so the camera writes
			// taxImg.jpg in the external storage root.
			fileName = "businessLicence";
			selectPhotoDialog = createPhotoDialog(this);
			break;
		case R.id.iv_swdjz:
			fileName = "taxImg";
			selectPhotoDialog = createPhotoDialog(this);
			break;
		case R.id.iv_jgdmz:
			fileName = "orgnCode";
			selectPhotoDialog = createPhotoDialog(this);
			break;
		case R.id.btn_if_confirm:
			//验证
			if (TextUtils.isEmpty(et_if_incharge.getText().toString())) {
				Toast.makeText(this, "请输入对接人姓名", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(et_if_phone.getText().toString())) {// 输入对接人电话
				Toast.makeText(this, "请输入对接人号码", Toast.LENGTH_LONG).show();
				return;
			} 
			if (TextUtils.isEmpty(et_if_mailbox.getText().toString())) {// 输入对接人邮箱
				Toast.makeText(this, "请输入对接人邮箱", Toast.LENGTH_LONG).show();
				return;
			}
		
			
			if (null != waitingDlg && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			waitingDlg = new CommonWaitDialog(this, "请稍候..");
			waitingDlg.show();
			//上传补全资料
			Map<String, Object> params = new HashMap<String, Object>();
			// Company, address and floor come unchanged from the customer info that was passed in;
			// only the three pickUp values come from the edit boxes.
			params.put("companyName", custInfo.getCompanyName());
			params.put("userName", custInfo.getUserName());
			params.put("mobile", custInfo.getMobile());
			params.put("eamil", custInfo.getEamil());
			
			params.put("address", custInfo.getAddress());
			params.put("floor", custInfo.getFloor());
			
			params.put("id", CommonUtil.getUserId(this));
			
			params.put("pickUpName", et_if_incharge.getText().toString());
			params.put("pickUpMobile", et_if_phone.getText().toString());
			params.put("pickUpEmail", et_if_mailbox.getText().toString());
			
            // The thread uploads fileList with params and reports back through uploadHandler,
            // which also closes the wait dialog.
            UploadFeedBackThread upload = new UploadFeedBackThread(InfoFillfullActivity.this, uploadHandler, fileList, "http://203.0.113.10:8089/xinjue/xinjueApi/appAddCustomer", params);
            upload.start();
			break;
		}
	}
	
	 /**
	  * Builds a bottom-anchored picker with camera, gallery and cancel actions. It shows the
	  * dialog only when the context is an Activity that is not finishing, and returns it either
	  * way.
	  */
	 public Dialog createPhotoDialog(Context cText) {
	        LayoutInflater inflater = (LayoutInflater) cText.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.select_phonte_dialog, null);
	        TextView selectCamra = (TextView) itemView.findViewById(R.id.txt_select_camre);
	        TextView txtSelectPhoto = (TextView) itemView.findViewById(R.id.txt_select_phonte);
	        TextView txtCannel = (TextView) itemView.findViewById(R.id.txt_cannel);
	        selectCamra.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (null != selectPhotoDialog && selectPhotoDialog.isShowing()) {
	                    selectPhotoDialog.dismiss();
	                }
	                // 标记正在选择图片
	                SharedPrefsUtil.putValue(InfoFillfullActivity.this, "Setting", "key_is_pick_picture", true);
	                // The name depends only on fileName, so each slot reuses one camera file.
	                tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName(fileName));
	                if (tempFile.exists()) {
	                    tempFile.delete();
	                }
	                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相机
	                // EXTRA_OUTPUT asks the camera to write the full image to tempFile;
	                // onActivityResult then reads that file instead of the returned Intent.
	                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
	                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	            }
	        });
	        txtSelectPhoto.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (null != selectPhotoDialog && selectPhotoDialog.isShowing()) {
	                    selectPhotoDialog.dismiss();
	                }
	                // 标记正在选择图片
	                SharedPrefsUtil.putValue(InfoFillfullActivity.this, "Setting", "key_is_pick_picture", true);
	                Intent intent = new Intent(Intent.ACTION_PICK, null);
	                // Restricts the gallery picker to images on external storage.
	                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	            }
	        });
	        txtCannel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (null != selectPhotoDialog && selectPhotoDialog.isShowing()) {
	                    selectPhotoDialog.dismiss();
	                }
	            }
	        });
	        Dialog customDialog = new Dialog(cText, R.style.custom_dialog_1);
	        customDialog.setContentView(itemView);
	        Window dialogWindow = customDialog.getWindow();
	        dialogWindow.setGravity(Gravity.BOTTOM);
	        if (cText instanceof Activity) {
	            Activity activity = (Activity) cText;
	            if (!activity.isFinishing()) {
	                customDialog.show();
	            }
	        }
	        return customDialog;
	    }
	    
	    /**
	     * Saves the bitmap as a quality-100 JPEG under the external storage path plus
	     * "/gop/feedback", named after the current fileName. A later pick for the same slot
	     * therefore overwrites the same file on disk.
	     */
	    public File saveBitmapFile(Bitmap bitmap){
	        String SavePath = getSDCardPath()+"/gop/feedback";  
	        File path = new File(SavePath);
	    	String filepath = SavePath + "/" + getPhotoFileName(fileName);
	    	File file = new File(filepath);
	        try {
				if (!path.exists()) {
					// mkdirs also creates any missing parent folders, such as "gop".
					path.mkdirs();
				}
				if(!file.exists()) { 
					file.createNewFile(); 
				} 
				
				// FileOutputStream truncates an existing file, so no stale bytes from an earlier
				// photo remain.
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file)); 
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
	            bos.flush();  
	            bos.close();
				
			} catch (IOException e) {
				// An IOException is only printed, and the File is still returned.
				e.printStackTrace();
			}
	    	 
	    	 return file;  
	    }
	    
	    /**
	     * 根据文件名生成相片名称
	     */
	    private String getPhotoFileName(String fileName) {
	        // For example, "orgnCode" gives "orgnCode.jpg".
	        return fileName + ".jpg";
	    }
	    
		/**
		 * 按目标尺寸缩放图片，保存后显示到当前选择的控件上
		 * @param firstImagePath 图片路径
		 */
		private void setPicToView(String firstImagePath) {
			if (!TextUtils.isEmpty(firstImagePath)) {
				// The target size is 150 by 200 dp, converted to pixels for the current screen
				// before being passed to InfoHelper.getScaleBitmap.
				Bitmap photo = InfoHelper.getScaleBitmap(CommonUtil.dip2px(getApplicationContext(), 150.0F), CommonUtil.dip2px(getApplicationContext(), 200.0F), firstImagePath);
				Drawable drawable = new BitmapDrawable(photo);
				// The scaled copy is uploaded, not the original picture.
				fileList.add(saveBitmapFile(photo));

				// The slot is chosen by fileName. If no name matches, no slot changes, but the
				// file has already been added to fileList.
				if ("businessLicence".equals(fileName)) {
					iv_if_contract.setImageDrawable(drawable);
				} else if ("taxImg".equals(fileName)) {
					iv_swdjz.setImageDrawable(drawable);
				} else if ("orgnCode".equals(fileName)) {
					iv_jgdmz.setImageDrawable(drawable);
				}
			}
		}
	    
	    private String getAbsoluteImagePath(Uri uri) {
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };
	        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
	        cursor.moveToFirst();
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        String imagePath = cursor.getString(column_index);
	        cursor.close();
	        return imagePath;
	    }
	    
	    /**
	     * Returns the external storage directory as a string, and only reads it when the storage
	     * state is MEDIA_MOUNTED.
	     */
	    public static String getSDCardPath(){
	        File sdcardDir = null;
	        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	        if(sdcardExist){
	            sdcardDir = Environment.getExternalStorageDirectory();
	        }
	        return sdcardDir.toString();
	    }
	    
}
