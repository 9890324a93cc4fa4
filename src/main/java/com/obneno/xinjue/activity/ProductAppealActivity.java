/*
 * Collects an after-sales complaint for one order and uploads it with up to five photos. Each
 * complaint row pairs a product list with a reason. Rows are added through onNewIntent and built
 * by loadProduct. A row's products or reason can be changed through the pickers; their results
 * return to onActivityResult and go to the row whose selector was clicked last, found through
 * currentTag. Photos from the camera or gallery are scaled, saved as JPEG copies and kept in
 * fileList. On confirm, getProductAndReson flattens all rows into one string, and an
 * UploadFeedBackThread sends it with the comment and photos while uploadHandler handles the
 * outcome codes.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.AppealProInfo;
import com.obneno.xinjue.bean.OrderItemInfo;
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
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品申诉界面
 */
public class ProductAppealActivity extends BaseActivity implements OnClickListener{
	
	private static final String TAG = ProductAppealActivity.class.getName();
	// 等待提示框
	private CommonWaitDialog waitingDlg = null;
	// 订单编号
	private TextView txt_pa_order_id;
	// 投诉列表
	private LinearLayout lv_pa;
	// 增加投诉
	private Button btn_pa_add_appeal;
	// 投诉意见
	private EditText et_pa_comment;
	// 实时字数
	private TextView txt_pa_word_count;
	// 照片按钮
	private ImageView ib_pa_add_pic;
	// 照片显示区域
	
	private LinearLayout hscPicView;
	/**
	 * Number of complaint rows added so far; row N gets tags ending in _N, and getProductAndReson
	 * walks exactly the range 1 to this count.
	 */
	private int stageCount = 0;
	/**
	 * Target file for the camera's full-size photo; set when the camera is launched and read back
	 * when its result returns.
	 */
	private File tempFile = null;
	/**
	 * These two fields hold the values from the latest row delivered or edited, not per row. The
	 * select handlers send the clicked row's own products (kept on its product selector) and reason.
	 */
	private String selectReason = "";
	private List<AppealProInfo> selectPros = null;
	private OrderItemInfo orderInfo;
	// 拍照申诉单上传的图片
	private String fileName = "";
	/**
	 * Saved JPEG copies of the chosen photos, in the order added; the list is handed to the upload
	 * thread and its size drives the five-photo limit.
	 */
	private List<File> fileList = new ArrayList<File>();
	/**
	 * Kept so the camera, gallery and cancel handlers can dismiss the dialog they belong to.
	 */
	private Dialog selectPhotoDialog;
	// 提交按钮
	private Button btn_pa_confirm;
	
	//拍照
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	// 从相册中选择
	private static final int PHOTO_REQUEST_GALLERY = 2;
	
	// 当前点击的标签值
	private Object currentTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_appeal);
		
		getTitleBar().setTitle(getResources().getString(R.string.title_fragment_product_appeal));
		getTitleBar().enableBack();
		
		initViews();
		initData();
		// The camera may outlive this screen: the photo it writes comes back to the same file.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempFile", tempFile);
	}
	
	private void initViews() {
		txt_pa_order_id = (TextView) findViewById(R.id.txt_pa_order_id);
		lv_pa = (LinearLayout) findViewById(R.id.lt_add_new_appeal);
		btn_pa_add_appeal = (Button) findViewById(R.id.btn_pa_add_appeal);
		et_pa_comment = (EditText) findViewById(R.id.et_pa_comment);
		txt_pa_word_count = (TextView) findViewById(R.id.txt_pa_word_count);
		ib_pa_add_pic = (ImageView) findViewById(R.id.ib_pa_add_pic);
		hscPicView = (LinearLayout) findViewById(R.id.hsv_pa_add_pic);
		btn_pa_confirm = (Button) findViewById(R.id.btn_pa_confirm);
		
		btn_pa_add_appeal.setOnClickListener(this);
		ib_pa_add_pic.setOnClickListener(this);
		btn_pa_confirm.setOnClickListener(this);
	}
	
	/**
	 * Without an "itemInfo" extra, orderInfo stays null; the add, select and confirm actions all
	 * read orderInfo.getOrderId().
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.get("itemInfo") != null) {
			orderInfo = (OrderItemInfo) bundle.getSerializable("itemInfo");
			txt_pa_order_id.setText("订单号：" + orderInfo.getOrderCode());
		}
	}

	/**
	 * Both "selectProduct" and "appealReason" extras are required; each such intent appends one
	 * new row numbered by the incremented stageCount, so a second delivery adds a second row
	 * rather than replacing the first.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.d(TAG, "onNewIntent");
		Bundle bundle = intent.getExtras();
	    if (bundle != null && bundle.get("selectProduct") != null && bundle.get("appealReason") != null) {
	    	selectReason = bundle.getString("appealReason");
	    	selectPros = (List<AppealProInfo>) bundle.getSerializable("selectProduct");
	    	stageCount = stageCount + 1;
	    	loadProduct(selectReason, selectPros, stageCount);
	    }
	}
	
	/**
	 * Inflates one row tagged product_appeal_<count>, fills its labels, wires its two selectors,
	 * then appends it to lv_pa.
	 */
	private void loadProduct(String appealReason, List<AppealProInfo> selectList, int count) {
		LinearLayout mMain = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_product_appeal_listview, null);
		mMain.setTag("product_appeal_" + count);
		
		// 产品名称
		TextView txt_pa_product = (TextView) mMain.findViewById(R.id.txt_pa_product);
		// 投诉原因
		final TextView txt_pa_reason = (TextView) mMain.findViewById(R.id.txt_pa_reason);
		// 选择投诉产品
		RelativeLayout rl_select_pro = (RelativeLayout) mMain.findViewById(R.id.rl_select_pro);
		// The string tag lets onActivityResult find this selector again, because the click handler
		// copies it into currentTag.
		rl_select_pro.setTag("select_product_" + count);
		rl_select_pro.setTag(R.id.txt_pa_product, selectList);
		// 选择投诉原因
		RelativeLayout rl_select_resaon = (RelativeLayout) mMain.findViewById(R.id.rl_select_resaon);
		rl_select_resaon.setTag("select_reason_" + count);
		
		String productNames = "";
		String productIds = "";
		// Joins names with 、 for display and ids with spaces for upload; e.g. products A (id 12)
		// and B (id 15) give "A、B" and "12 15", with no separator after the last item. An empty
		// list leaves both strings empty.
		for (int i = 0; i < selectList.size(); i++) {
			AppealProInfo item = selectList.get(i);
			if (i == selectList.size() - 1) {
				productNames = productNames + item.getTechnicsName();
				productIds = productIds + item.getId();
			} else {
				productNames = productNames + item.getTechnicsName() + "、";
				productIds = productIds + item.getId() + " ";
			}
		}
		
		txt_pa_product.setText("产品：" + productNames);
		// The id string rides on the label's tag; getProductAndReson reads it from there, not from
		// the displayed text.
		txt_pa_product.setTag(productIds);
		txt_pa_reason.setText(appealReason);
		
		rl_select_pro.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Remembers which row's selector was clicked, as its string tag, so result 1001
				// updates that row.
				currentTag = v.getTag();
				Intent intent = new Intent(ProductAppealActivity.this, ProductAppealSelectgoodsActivity.class);
				intent.putExtra("orderId", orderInfo.getOrderId());
				intent.putExtra("selectProduct", (Serializable) v.getTag(R.id.txt_pa_product));
				startActivityForResult(intent, 1001);
			}
		});
		
		rl_select_resaon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentTag = v.getTag();
				Intent intent = new Intent(ProductAppealActivity.this, ProductAppealReasonActivity.class);
				intent.putExtra("orderId", orderInfo.getOrderId());
				// Passing the current reason makes ProductAppealReasonActivity return a result
				// instead of moving on to product selection.
				intent.putExtra("selectReason", txt_pa_reason.getText().toString());
				startActivityForResult(intent, 1002);
			}
		});
		
		lv_pa.addView(mMain);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 with extras is treated as a picker result, which is the code
		// ProductAppealReasonActivity returns. Anything else falls to the photo branch, which
		// checks the request code itself.
		if (resultCode == 0 && data != null && data.getExtras() != null) {
			if (requestCode == 1001) {
				selectPros = (List<AppealProInfo>) data.getExtras().getSerializable("selectProduct");
				String productNames = "";
				String productIds = "";
				for (int i = 0; i < selectPros.size(); i++) {
					AppealProInfo item = selectPros.get(i);
					if (i == selectPros.size() - 1) {
						productNames = productNames + item.getTechnicsName();
						productIds = productIds + item.getId();
					} else {
						productNames = productNames + item.getTechnicsName() + "、";
						productIds = productIds + item.getId() + " ";
					}
				}
				// currentTag is the clicked selector's string tag, so this finds that selector;
				// storing the new list on it means the next product pick for this row starts from
				// it.
				lv_pa.findViewWithTag(currentTag).setTag(R.id.txt_pa_product, selectPros);
				// The label is looked up beneath that selector view, and its tag receives the new
				// id string used on submission.
				TextView txt_pa_product = (TextView) lv_pa.findViewWithTag(currentTag).findViewById(R.id.txt_pa_product);
				txt_pa_product.setText("产品：" + productNames);
				txt_pa_product.setTag(productIds);
			} else if (requestCode == 1002) {
				selectReason = data.getExtras().getString("appealReason");
				// Only the reason label of the row found through currentTag changes; selectReason
				// just mirrors the last value.
				TextView txt_pa_reason = (TextView) lv_pa.findViewWithTag(currentTag).findViewById(R.id.txt_pa_reason);
				txt_pa_reason.setText(selectReason);
			}
		} else {
			if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {// 拍照
				// The camera writes into tempFile, and the file's existence is the only check
				// here; the result code is not consulted.
				if (tempFile.exists()) {
					 setPicToView(Uri.fromFile(tempFile).getPath());
				}
			} else if (requestCode == PHOTO_REQUEST_GALLERY) { //从相册中选择
				if (data != null) {
					// An unresolvable Uri shows a toast, an empty path adds nothing, and any other
					// path goes through setPicToView.
					Uri uri = InfoHelper.geturi(data, this);
					if (uri == null) {
						Toast.makeText(ProductAppealActivity.this, "未检测到图片，请重新选择", Toast.LENGTH_LONG).show();
					} else {
						String firstImagePath = InfoHelper.getFilePathFromUri(this, uri);
						 if (!TextUtils.isEmpty(firstImagePath) && !CommonUtil.isBlank(firstImagePath)) {
							 setPicToView(firstImagePath);
						}
					}
				} else {
					Toast.makeText(ProductAppealActivity.this, "未检测到图片，请重新选择", Toast.LENGTH_LONG).show();
				}
			} 
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the wait dialog here stops it from outliving the screen if the screen closes
		// during an upload.
		if (waitingDlg != null && waitingDlg.isShowing()) {
			waitingDlg.dismiss();
		}
		LogUtil.d(TAG, "onDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_pa_add_appeal: {
				// Starts a new row's flow with only orderId, so the reason screen continues to
				// product selection; a row is added only when an intent with both extras reaches
				// onNewIntent.
				Intent intent = new Intent(this, ProductAppealReasonActivity.class);
				intent.putExtra("orderId", orderInfo.getOrderId());
				startActivity(intent);
			} 
			break;
			case R.id.ib_pa_add_pic: {
				fileName = "addAppealpic";
				selectPhotoDialog = createPhotoDialog(this);
			}
			break;
			case R.id.btn_pa_confirm: {
				String productAndReson = getProductAndReson();
				// Empty means no rows exist, since stageCount starts at 0 and only onNewIntent
				// raises it.
				if (TextUtils.isEmpty(productAndReson)) {
					Toast.makeText(ProductAppealActivity.this, "请添加售后产品和投诉原因", Toast.LENGTH_LONG).show();
					return;
				}
				// Any earlier wait dialog is dismissed first, so repeated taps do not stack
				// dialogs.
				if (waitingDlg != null && waitingDlg.isShowing()) {
					waitingDlg.dismiss();
				}
				waitingDlg = new CommonWaitDialog(ProductAppealActivity.this, "请稍候..");
				waitingDlg.show();
				Map<String, Object> params = new HashMap<String, Object>();
				//订单号
				params.put("orderId", orderInfo.getOrderId());
				//申诉人
				params.put("id", CommonUtil.getUserId(this));
				//申诉内容
				params.put("productAndReson", productAndReson);
				//申诉意见
				params.put("commentDetail", et_pa_comment.getText().toString());
				// The thread gets the photo files, the endpoint and the params; uploadHandler is
				// passed in and handles its result codes on the UI thread that created it.
				UploadFeedBackThread upload = new UploadFeedBackThread(this, uploadHandler, fileList, 
						"http://203.0.113.10:8089/xinjue/xinjueApi/appAddComplain",  params);
				upload.start();
			}
			break;
			default: break;
		}
	}
	
	Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The wait dialog is closed for every message, whatever its code.
			if (waitingDlg != null && waitingDlg.isShowing()) {
				waitingDlg.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(ProductAppealActivity.this, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			// Code 104 is success: a flag in Constant is set, the finish-activity broadcast is
			// sent and this screen closes.
			case 104: {
					Toast.makeText(ProductAppealActivity.this, "操作成功", Toast.LENGTH_LONG).show();
					Constant.setLoadCustomerList(true);
					sendBroadcast(new Intent("com.channelsoft.android.FINISH_ACTIVITY"));
					finish();
				}
				break;
			case 111:
				// Code 111 carries an Integer in msg.obj, which is shown as text.
				Toast.makeText(ProductAppealActivity.this, "" + (Integer) msg.obj, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	public String getProductAndReson() {
		// Joins rows 1 to stageCount as ids|reason separated by commas; e.g. row 1 with ids "12
		// 15" and reason 产品损坏 plus row 2 with id "7" and reason 其它 gives "12 15|产品损坏,7|其它". With
		// zero rows it returns "". No row is removed in this class, so each tag in the range has a
		// row.
		String productAndReson = "";
		if (stageCount > 0) {
			for (int i = 1; i <= stageCount; i++) {
				View view = lv_pa.findViewWithTag("product_appeal_" + i);
				TextView txt_pa_product = (TextView) view.findViewById(R.id.txt_pa_product);
				TextView txt_pa_reason = (TextView) view.findViewById(R.id.txt_pa_reason);
				String products = (String) txt_pa_product.getTag();
				
				if (i == stageCount) {
					productAndReson = productAndReson + products + "|" + txt_pa_reason.getText().toString();
				} else {
					productAndReson = productAndReson + products + "|" + txt_pa_reason.getText().toString() + ",";
				}
			}
		}
		LogUtil.d(TAG, "productAndReson:_" + productAndReson);
		return productAndReson;
	}
	
	/**
	 * 弹框 选择拍照方式
	 */
	public Dialog createPhotoDialog(Context context) {

		// Builds a bottom-anchored sheet with camera, gallery and cancel options; each option
		// first dismisses selectPhotoDialog, which the caller assigns from the return value.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dialogView = (LinearLayout) inflater.inflate(
				R.layout.select_phonte_dialog, null);
		TextView selectCamra = (TextView) dialogView
				.findViewById(R.id.txt_select_camre);
		TextView txtSelectPhoto = (TextView) dialogView
				.findViewById(R.id.txt_select_phonte);
		TextView txtCannel = (TextView) dialogView
				.findViewById(R.id.txt_cannel);
		selectCamra.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectPhotoDialog != null && selectPhotoDialog.isShowing()) {
					selectPhotoDialog.dismiss();
				}
				// Each launching option stores key_is_pick_picture as true in the "Setting"
				// preferences before leaving for the camera or gallery.
				SharedPrefsUtil.putValue(ProductAppealActivity.this, "Setting",
						"key_is_pick_picture", true);
				// The photo target sits in the external storage root; an existing file of that
				// name is deleted, so the existence check in onActivityResult reflects only this
				// capture.
				tempFile = new File(Environment.getExternalStorageDirectory(),
						 getPhotoFileName(fileName));
				if (tempFile.exists())
					tempFile.delete();

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				startActivityForResult(intent,
						PHOTO_REQUEST_TAKEPHOTO);
			}
		});

		txtSelectPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectPhotoDialog != null && selectPhotoDialog.isShowing()) {
					selectPhotoDialog.dismiss();
				}
				SharedPrefsUtil.putValue(ProductAppealActivity.this, "Setting",
						"key_is_pick_picture", true);

				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent,
						PHOTO_REQUEST_GALLERY);
			}
		});
		txtCannel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectPhotoDialog != null && selectPhotoDialog.isShowing()) {
					selectPhotoDialog.dismiss();
				}
			}
		});

		Dialog customDialog = new Dialog(context, R.style.custom_dialog_1);
		customDialog.setContentView(dialogView);
		customDialog.getWindow().setGravity(Gravity.BOTTOM);
		// The dialog is shown only for an Activity context that is not finishing, but it is
		// returned either way.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				customDialog.show();
			}
		}
		return customDialog;
	}
	
	/**
	 * 将Bitmap 保存为jpg
	 * @param bitmap
	 */
	public File saveBitmapFile(Bitmap bitmap) {
		// Writes the bitmap as JPEG at quality 100 under <external storage>/gop/addAppealpic and
		// creates the folders when needed. On an IOException the trace is printed and null is
		// returned, so the picture is not added.
		String SavePath = getSDCardPath() + "/gop/addAppealpic";
		File path = new File(SavePath);
		String filepath = SavePath + "/" + getPhotoFileName(fileName);
		File file = new File(filepath);
		try {
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!file.exists())
				file.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * 用当前时间给照片命名
	 * @return
	 */
	private String getPhotoFileName(String fileName) {
		// The pattern gives the hour without padding, two-digit minutes and three-digit
		// milliseconds, with no seconds; e.g. 9:05:03.047 gives IMG_905047.jpg. The fileName
		// argument does not affect the result.
		java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_HmmSSS");
		return dateFormat.format(date) + ".jpg";
	}
	
	/**
	 * 将图片显示在页面上
	 * 
	 * @param firstImagePath
	 */
	private void setPicToView(String firstImagePath) {
		// Only a non-empty path is processed; the bitmap InfoHelper returns for 150 and 200 dp in
		// pixels is both shown and saved, so the uploaded files are these scaled copies.
		if (!TextUtils.isEmpty(firstImagePath)) {
			Bitmap photo = InfoHelper.getScaleBitmap(CommonUtil.dip2px(getApplicationContext(), 150), 
					CommonUtil.dip2px(getApplicationContext(), 200), firstImagePath);
			Drawable drawable = new BitmapDrawable(photo);
			File file = saveBitmapFile(photo);
			// The thumbnail is added only when the save succeeded, keeping each thumbnail matched
			// to one entry in fileList; nothing in this class shows the add button again once it
			// is hidden.
			if (fileList != null && file != null) {
				fileList.add(file);
				ImageView img = new ImageView(ProductAppealActivity.this);
				// Thumbnails are 65 dp wide, fill the strip's height and are cropped to fit.
				LayoutParams lp = new LinearLayout.LayoutParams(CommonUtil.dip2px(this, 65), LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 10, 10, 10);
				img.setLayoutParams(lp);
				img.setScaleType(ScaleType.CENTER_CROP);
				img.setImageDrawable(drawable);
				hscPicView.addView(img);
				// 如果图片达到5张时   隐藏添加图片的按钮
				if (fileList.size() >= 5) {
					ib_pa_add_pic.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private Bitmap getBitmapFromUri(Uri uri) {
		// Returns null when the content resolver cannot decode the Uri; the error and the Uri are
		// logged.
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		} catch(Exception e) {
			LogUtil.e("[Android]", e.getMessage());
			LogUtil.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
		} 
		return bitmap;
	}
	
	/**
	 * 通过Uri 获得照片在手机里存放的绝对路径
	 * @param uri
	 * @return
	 */
	private String getAbsoluteImagePath(Uri uri) {
		// Reads the MediaStore DATA column of the first row the query returns.
		String imagePath = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
		cursor.moveToFirst();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		imagePath = cursor.getString(column_index);
		cursor.close();
		return imagePath;
	}

	/**
	 * 获得SD卡路径
	 * 
	 * @return
	 */
	private String getSDCardPath() {
		// The external storage directory is taken only when the storage state reports mounted.
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		return sdcardDir.toString();
	}
}
