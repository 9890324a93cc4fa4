/*
 * Screen for composing a customized-goods order on top of product images. An intent extra picks
 * the start: a product id loads that product's images, while an order id loads an existing order
 * and its form values. Either way the result comes back from a worker thread to mHandler, which
 * builds the image pager on the UI thread. The user can drag a cropped photo and a coloured
 * caption over the current page, and tapping the preview merges them into that page. Confirm
 * checks the form, asks for an email, then uploads the saved image files with the form values; a
 * handler message with code 104 closes the screen.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.bean.TechnicsInfo;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.component.ProductViewPager;
import com.obneno.xinjue.component.RemoteImageView;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.dialog.SendEmailDialog;
import com.obneno.xinjue.http.SyncAction;
import com.obneno.xinjue.thread.UploadFeedBackThread;
import com.obneno.xinjue.util.DateUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;
import com.obneno.xinjue.view.ColorPickerDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制商品
 */
public class CustomizedGoodsActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	private static final String TAG = CustomizedGoodsActivity.class.getName();
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on these and also on
	 * 1001 for the craft picker, so the values must stay distinct.
	 */
	private final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private final static int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * onTouch stores which kind of view is being dragged in type. The move handling is the same
	 * for both kinds.
	 */
	private static final int DRAG_IMAGE = 0;
    private static final int DRAG_TEXT = 1;
	private Button bt_choice_confirm;
	private ProductViewPager vp_cg;
	private LinearLayout viewGroup_cg;
	private ImageView bt_addpicture,iv_show,iv_add;
	private RelativeLayout rlShow;
	private String productId,orderId;
	private Bitmap result;
	private EditText et_info;
	private LinearLayout rl_select_tech;
	private TextView tvTechName,tvText;
	private EditText et_cgnum,et_cgprice,et_cgaddress,et_need;
	private TextView tv_cgdate;
	private CheckBox cb_example;
	 // 图片列表对象
    private List<RemoteImageView> listAdvertViews ;
    private Bitmap[] bitmaps;
	/**
	 * Codes for mHandler. SUCCESS follows a product image load, ORDER_SUCCESS follows an order
	 * load, and FILE carries a server message in msg.obj for any failed load.
	 */
	private static final int SUCCESS = 0x00;
	private static final int FILE = 0x01;
	private static final int ORDER_SUCCESS = 0x03;
	private CommonWaitDialog waitingDlg=null;
	/**
	 * Image URLs from the server's "ipath" value. A worker thread assigns this list before posting
	 * its message, and initViewPager reads it on the UI thread.
	 */
	private List<String> advertsList=new ArrayList<String>(); 
	/**
	 * Crafts currently chosen. It is filled from the craft picker result (1001) or from a loaded
	 * order, and confirm refuses to go on while it is null or empty.
	 */
	private List<TechnicsInfo>selectTech = new ArrayList<TechnicsInfo>();
	/**
	 * Raw screen coordinates of the previous touch event, used to turn each move event into a
	 * pixel delta.
	 */
	private int lastX,lastY;
	private int type =0;
	/**
	 * Sent unchanged as the isDrawDesign parameter: "1" while the checkbox is checked, "2"
	 * otherwise. A loaded order can overwrite it.
	 */
	private String isDrawDesign="2";
    public Dialog selectPhotoDialog;
    /**
     * One file is shared by the camera output and the crop output, so after cropping the result is
     * always read back from here.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), "logo.jpg");
    /**
     * Holds the crop source first, then the location setPicToView reads once the crop returns.
     */
    Uri uri = null;
    /**
     * The three files are uploaded in the order logo, edited page, original page. logoFile is the
     * picked photo, oldProFile is the page saved as "com.jpg" before a photo is chosen, and
     * newProFile is the page saved as "made.jpg" at submit. Any file that was never set stays null
     * in that list.
     */
    private File logoFile=null;
    private File oldProFile=null;
    private File newProFile=null;
	private String text;
	private String activeName="";
	private String projectId="";
	/**
	 * Index of the pager page being edited. It is -1 until the first edit, which stores the
	 * current pager item; every later preview, merge and submit reuses that first value.
	 */
	private int position=-1;
	/**
	 * Sets up the title bar, whose right button has an empty handler. initViews must run before
	 * initData, because the async load results write into the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customized_goods);
		
		 getTitleBar().setTitle(getResources().getString(R.string.title_activity_customized_goods));  
		 getTitleBar().enableBack();
		 getTitleBar().enableRightBtn("", R.drawable.ic_answer_or, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {}
			});
		 initViews();
		 initData();
	}

	 /**
	  * The handler is created with the activity on the main thread, so handleMessage runs on the
	  * UI thread. Every message first dismisses any wait dialog still showing.
	  */
	 Handler mHandler = new Handler(){
		 public void handleMessage(Message msg) {
			 if (waitingDlg != null && waitingDlg.isShowing()) {
		            waitingDlg.dismiss();
		     }
				switch(msg.what){
				case SUCCESS:
					initViewPager();
					break;
				case FILE:
					if (waitingDlg != null && waitingDlg.isShowing()) {
			            waitingDlg.dismiss();
					}
					
					String resultMsg = (String) msg.obj;
					Toast.makeText(CustomizedGoodsActivity.this, resultMsg, Toast.LENGTH_LONG).show();
					break;
				// Each key read below must be present with a non-null value, because toString is
				// called on every value. Craft names are joined with a full-width comma, so names
				// A, B, C become "A，B，C".
				case ORDER_SUCCESS:
					initViewPager();
					Map<String,Object> map = (Map<String, Object>) msg.obj;
					selectTech = (List<TechnicsInfo>) map.get("technics");
					String techincesName="";
					if(selectTech!=null&&selectTech.size()>0){
						for(int i =0;i<selectTech.size();i++){
							TechnicsInfo  item = selectTech.get(i);
							if(selectTech.size()-1==i)
								techincesName+=item.getTechnicsName(); 
							else
								techincesName+=item.getTechnicsName()+"，"; 
						}
					}
					tvTechName.setText(techincesName);
					et_cgnum.setText(map.get("num").toString());
					et_cgprice.setText(map.get("exceptPrice").toString());
					tv_cgdate.setText(map.get("exceptDeli").toString());
					et_cgaddress.setText(map.get("delAddress").toString());
					et_need.setText(map.get("detailDesc").toString());
					// setChecked fires the checkbox listener, which writes the same "1" or "2"
					// back into isDrawDesign.
					isDrawDesign = map.get("isDrawDesign").toString();
					if(isDrawDesign.equals("1"))
						cb_example.setChecked(true);
					else
						cb_example.setChecked(false);
					break;
				// Marks the order record list for reloading, shows a success toast and closes the
				// screen.
				case 104:
					Constant.setLoadOrderRecordList(true);
					Toast.makeText(CustomizedGoodsActivity.this, "操作成功", Toast.LENGTH_LONG).show();
					finish();
					break;
				default:
					break;
				}
			};
	 };
	/**
	 * Looks up every view and wires the listeners. The drag overlays (iv_add and tvText) take
	 * touch events, and the other controls take clicks.
	 */
	private void initViews(){
		bt_choice_confirm = (Button) findViewById(R.id.bt_choice_confirm);
		vp_cg = (ProductViewPager) findViewById(R.id.vp_cg);
		viewGroup_cg = (LinearLayout) findViewById(R.id.viewGroup_cg);
		bt_addpicture = (ImageView) findViewById(R.id.bt_addpicture);
		rlShow = (RelativeLayout) findViewById(R.id.rl_show);
		iv_show = (ImageView) findViewById(R.id.iv_show);
		// The drawing cache lets getOverlying copy exactly what iv_show is displaying.
		iv_show.setDrawingCacheEnabled(true);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setOnTouchListener(this);
		rlShow.setOnClickListener(this);
		et_info= (EditText) findViewById(R.id.et_info);
		rl_select_tech = (LinearLayout) findViewById(R.id.rl_select_tech);
		tvTechName = (TextView) findViewById(R.id.tv_tech_name);
		tvText = (TextView) findViewById(R.id.tv_text);
		et_cgnum = (EditText) findViewById(R.id.et_cgnum);
		et_cgprice = (EditText) findViewById(R.id.et_cgprice);
		tv_cgdate = (TextView) findViewById(R.id.tv_cgdate);
		et_cgaddress = (EditText) findViewById(R.id.et_cgaddress);
		et_need = (EditText) findViewById(R.id.et_need);
		cb_example = (CheckBox) findViewById(R.id.cb_example);
		bt_choice_confirm.setOnClickListener(this);
		iv_show.setOnClickListener(this);
		bt_addpicture.setOnClickListener(this);
		rl_select_tech.setOnClickListener(this);
		tv_cgdate.setOnClickListener(this);
		tvText.setOnTouchListener(this);
		// Keeps isDrawDesign in step with the checkbox: "1" when checked, "2" when unchecked.
		cb_example.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isDrawDesign="1";
				} else {
					isDrawDesign="2";
				}
			}
		});
		// Runs when the keyboard reports Done or Enter. Empty text hides the caption. Otherwise
		// the caption is shown and a colour picker opens, seeded with the caption's current
		// colour.
		et_info.setOnEditorActionListener( new TextView.OnEditorActionListener() {  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
		        // Some IME actions arrive without a KeyEvent, so event is checked for null before
		        // its key code is read.
		        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
		        	text = v.getText().toString();
		        	if(text.equals(""))
		        		tvText.setVisibility(View.GONE);
		        	else{
		        		tvText.setVisibility(View.VISIBLE);
		        		tvText.setText(text);
		        		ColorPickerDialog dialog = new ColorPickerDialog(CustomizedGoodsActivity.this, tvText.getTextColors().getDefaultColor(), "选择文字颜色",
			                        new ColorPickerDialog.OnColorChangedListener() {
			                            @Override
			                            public void colorChanged(int color) {
			                            	tvText.setTextColor(color);
			                                // Choosing a colour fixes the page to edit (if not
			                                // fixed yet) and shows that page's bitmap in the
			                                // preview, so the caption can be dragged over it.
			                                if(position<0)
								        		position = vp_cg.getCurrentItem();
							                if(listAdvertViews!=null&&listAdvertViews.size()>0){
						            		ImageView current = listAdvertViews.get(position);
						            		// The cast assumes the page view currently holds a
						            		// BitmapDrawable.
						            		Bitmap show =((BitmapDrawable)current.getDrawable()).getBitmap();
						            		rlShow.setVisibility(View.VISIBLE);
						            		iv_show.setImageBitmap(show);
						            		iv_show.setDrawingCacheEnabled(true);
							                }
					            			// Locks the description field so the caption text
					            			// cannot change after its colour is chosen.
					            			et_info.setFocusable(false);
		                                    et_info.setEnabled(false);
			                            }
			                        });

			             dialog.show();
		        	}
		        }  
		        // Returning false lets the IME's default handling of the action continue.
		        return false;  
		    }  
		});
	}
	/**
	 * Rebuilds the pager: one RemoteImageView and one indicator dot per URL in advertsList. The
	 * first dot gets the highlighted background. An empty list still passes an empty view list to
	 * the pager.
	 */
	private void initViewPager() {
		 listAdvertViews = new ArrayList<RemoteImageView>();
		 viewGroup_cg.removeAllViews();
	        if (advertsList != null && advertsList.size() > 0) {
	            listAdvertViews = new ArrayList<RemoteImageView>();
	            for (int j = 0; j < advertsList.size(); j++) {
	                final String advertsInfo = advertsList.get(j);
	                RemoteImageView imageView = new RemoteImageView(this);
	                imageView.setDefaultImage(R.drawable.ic_home_nomal);
                    // Appending the current time makes each URL differ on every build, so a copy
                    // cached under the same URL is not reused.
                    imageView.setImageUrl1(advertsInfo+"?"+DateUtil.getCurrentTimeLong());
	                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	                listAdvertViews.add(imageView);
	                ImageView iv_dot = new ImageView(this);
	                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                        ViewGroup.LayoutParams.WRAP_CONTENT);
	                layoutParams.setMargins(0, 0, 10, 0);
	                iv_dot.setTag(j+"");
	                iv_dot.setLayoutParams(layoutParams);

	                iv_dot.setBackgroundResource(R.drawable.selector_dot);

	                if (j == 0) {
	                	iv_dot.setBackgroundResource(R.drawable.ic_pro_org_dot);
	                } else {
	                	iv_dot.setBackgroundResource(R.drawable.ic_pro_wit_dot);
	                }
	                viewGroup_cg.addView(iv_dot);
	            }
	        }
	        vp_cg.InflateViewPager(this,listAdvertViews,viewGroup_cg);
	}
	/**
	 * Drags the touched overlay by moving its bounds by the finger's raw delta. For example, a
	 * DOWN at raw x 100 then a MOVE at 130 gives dx 30, so a left edge of 50 becomes 80.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof ImageView) {
			type = DRAG_IMAGE;
		} else if (v instanceof TextView) {// Text control
			type = DRAG_TEXT;
		}
        final int action = event.getAction();
        switch (action) {
        // Records the starting point. Without it, the first move would measure from a stale
        // position.
        case MotionEvent.ACTION_DOWN:
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            int dx = (int) event.getRawX() - lastX;
            int dy = (int) event.getRawY() - lastY;

            int left = v.getLeft() + dx;
            int top = v.getTop() + dy;
            int right = v.getRight() + dx;
            int bottom = v.getBottom() + dy;
            
            Log.i("life", " left = " + left + "  v.getLeft=" + v.getLeft() + " ; " + "event.getRawX = " + event.getRawX() + " ; " + "lastX = " + lastX +  " dx = " + dx);
            // getOverlying later reads these bounds through getLeft and getTop to place the
            // overlay on the merged image.
            v.layout(left, top, right, bottom);
            // Resetting the reference point makes the next move apply only its own increment.
            lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            break;
        }
        // Consuming every event keeps the MOVE events coming to this view.
        return true;
	}

	/**
	 * Reads the extras. A product id takes precedence over an order id, and when both are empty
	 * nothing is loaded.
	 */
	private void initData(){
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		orderId = intent.getStringExtra("orderId");
		activeName = intent.getStringExtra("activeName");
		projectId = intent.getStringExtra("projectId");
		if(!TextUtils.isEmpty(productId))
			productImage(productId);
		else if(!TextUtils.isEmpty(orderId))
			appOrderDetail(orderId);
		
	}
	/**
	 * Shows a wait dialog, then fetches the order on a new thread so the network call stays off
	 * the UI thread. A status of "1" stores the images, activeName and projectId, then posts
	 * ORDER_SUCCESS with the whole map. Any other status posts FILE with the server message.
	 */
	private void appOrderDetail(final String orderId){
		if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
	     }
	     waitingDlg = new CommonWaitDialog(this, "请稍后...");
	     waitingDlg.show();
    	new Thread(new Runnable() {
            public void run() {
		    	SyncAction action = new SyncAction(CustomizedGoodsActivity.this);
				Map<String,Object> map = action.appOrderDetail(orderId);
				String status = (String) map.get("status");
				if ("1".equals(status)){
					advertsList = (List<String>) map.get("ipath");
					activeName = (String) map.get("activeName");
					projectId = (String) map.get("projectId");
					Message msg = mHandler.obtainMessage();
                	msg.what = ORDER_SUCCESS;
                	msg.obj = map;
                	mHandler.sendMessage(msg);
				}else {
			    	Message msg = mHandler.obtainMessage();
                	msg.what = FILE;
                	msg.obj = (String) map.get("msg");
                	mHandler.sendMessage(msg);
			    }
            	
            }
    	}).start();

		
	}
	/**
	 * Works like appOrderDetail but fetches only the product's images and posts SUCCESS, which
	 * rebuilds the pager.
	 */
	private void productImage(final String prodId){
		 if (waitingDlg != null && waitingDlg.isShowing()) {
             waitingDlg.dismiss();
	     }
	     waitingDlg = new CommonWaitDialog(this, "请稍后...");
	     waitingDlg.show();
		new Thread(new Runnable() {
            public void run() {
		    	SyncAction action = new SyncAction(CustomizedGoodsActivity.this);
				Map<String,Object> map = action.productImage(prodId);
				String status = (String)map.get("status");
				if ("1".equals(status)){
					advertsList = (List<String>) map.get("ipath");
					Message msg = mHandler.obtainMessage();
                	msg.what = SUCCESS;
                	msg.obj = map;
                	mHandler.sendMessage(msg);
				}else {
			    	Message msg = mHandler.obtainMessage();
                	msg.what = FILE;
                	msg.obj = (String) map.get("msg");
                	mHandler.sendMessage(msg);
			    }
            	
            }
    	}).start();
	}
	 /**
	  * Handles results only when resultCode is RESULT_OK. Camera and gallery results both go to
	  * the crop screen. The crop result shows the image, and 1001 carries the crafts chosen in the
	  * picker.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (resultCode == RESULT_OK) {
	            switch (requestCode) {

	                /* 拍照 */
	                case PHOTO_REQUEST_TAKEPHOTO:
	                    // The camera wrote its picture into tempFile, so the crop reads from there
	                    // at 80×80.
	                    uri = Uri.fromFile(tempFile);
	                    startPhotoZoom(uri, 80);
	                    break;

	                /* 选择相册 */
	                case PHOTO_REQUEST_GALLERY:
	                    // With no data, uri keeps its previous value and the crop starts from
	                    // that.
	                    if (data != null) {
	                        uri = data.getData();

	                    }
	                    startPhotoZoom(uri, 80);
	                    // The crop writes to tempFile, so the picked picture stays as it is.
	                    uri = Uri.fromFile(tempFile);
	                    break;
	                // Clears the flag that was set before the camera or gallery was opened.
	                case PHOTO_REQUEST_CUT:
	                	
	                	SharedPrefsUtil.putValue(this, "Setting", "key_is_pick_picture", false);
	                    if (uri != null) {
	                        setPicToView(uri);
	                    }
	                    break;
	                // Unlike the order load, these craft names are joined with an ASCII comma.
	                case 1001:
	                	selectTech = (List<TechnicsInfo>) data.getExtras().getSerializable("selectTech");
	                	String techincesName="";
						if(selectTech!=null&&selectTech.size()>0){
							for(int i =0;i<selectTech.size();i++){
								TechnicsInfo  item = selectTech.get(i);
								if(selectTech.size()-1==i)
									techincesName+=item.getTechnicsName(); 
								else
									techincesName+=item.getTechnicsName()+","; 
							}
						}
						tvTechName.setText(techincesName);
						break;
	            }
	        }
	        // Calls super for every request code, including results that were not RESULT_OK.
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	/**
	 * Decodes a full bitmap through the content resolver. Any exception is printed and null is
	 * returned, which setPicToView turns into a toast.
	 */
	public Bitmap getBitmapFromUri(Uri uri, Context mContext){    
		Bitmap bitmap = null;    
			try {
		      bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);    
		  } catch (Exception e) 
		  {   
			  e.printStackTrace();  
		  }   
		  return bitmap;  
	 }
	/**
	 * Asks the system crop screen for a 1:1 crop scaled to size×size. The crop is written as a
	 * JPEG into tempFile, and the result arrives under PHOTO_REQUEST_CUT.
	 */
	private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", Uri.fromFile(tempFile));
        // With return-data false the crop result is read from the output file, not from the result
        // intent.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
        
    }

    /**
     * Only the null check uses picdata; the bitmap itself is decoded from the uri field. The photo
     * goes onto the add button and the drag overlay, the current page appears in the preview, and
     * the photo is saved as the logo file.
     */
    private void setPicToView(Uri picdata) {
        if (picdata != null) {
            Bitmap photo = getBitmapFromUri(uri, this);
            if (photo == null) {
                Toast.makeText(this, "未检测到图片，请重新选择", Toast.LENGTH_LONG).show();
                return;
            }
            bt_addpicture.setImageBitmap(photo);
            // The first edit fixes the page index. Later edits keep that page even if the pager
            // has moved.
            if(position<0)
        		position = vp_cg.getCurrentItem();
            if(listAdvertViews!=null&&listAdvertViews.size()>0){
    		ImageView current = listAdvertViews.get(position);
    		Bitmap show =((BitmapDrawable)current.getDrawable()).getBitmap();
    		rlShow.setVisibility(View.VISIBLE);
    		iv_show.setImageBitmap(show);
    		iv_show.setDrawingCacheEnabled(true);
            }
    		iv_add.setVisibility(View.VISIBLE);
    		iv_add.setImageBitmap(photo);
    		iv_add.setDrawingCacheEnabled(true);
    		// 保存选取的图片
            logoFile = saveBitmapFile(photo, "logo.jpg");
            // Stops paging and hides the dots, so the page under the overlay stays the page being
            // edited.
            vp_cg.setScrollble(false);
            viewGroup_cg.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Writes the bitmap as a quality-100 JPEG into the "gop/feedback" folder on external storage,
     * creating the folder and file if needed. A file with the same name is overwritten.
     */
    public File saveBitmapFile(Bitmap bitmap, String fileName){  
        String SavePath = getSDCardPath() + "/gop/feedback";  
        File path = new File(SavePath); 
        String filepath = SavePath + "/" + fileName;  
        File file = new File(filepath); 
        try {
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream  bos=new BufferedOutputStream(new FileOutputStream(file));  
            // An IOException from this write is only printed, and the File is returned either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
            bos.flush();  
            bos.close();  
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
	/**
	 * Returns the external storage root when its state is MEDIA_MOUNTED.
	 */
	private String getSDCardPath(){  
        File sdcardDir = null;  
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
        if(sdcardExist)                              
        {                                
            sdcardDir = Environment.getExternalStorageDirectory();          
        }         
        return sdcardDir.toString();  
  
    } 
	/**
	 * Routes clicks: confirm, craft picker, add picture, date field, and the preview merge.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Fields are checked in order, and only the first empty one gets a toast. The extra-needs
		// field is not required. When all pass, an email dialog opens, and its callback dismisses
		// the dialog and submits.
		case R.id.bt_choice_confirm:
			if(TextUtils.isEmpty(et_info.getText().toString()))
				Toast.makeText(CustomizedGoodsActivity.this, "请输入定制商品描述", Toast.LENGTH_LONG).show();
			else if(selectTech==null||(selectTech!=null&&selectTech.size()<=0))
				Toast.makeText(CustomizedGoodsActivity.this, "请选择工艺", Toast.LENGTH_LONG).show();
			else if(TextUtils.isEmpty(et_cgnum.getText().toString()))
				Toast.makeText(CustomizedGoodsActivity.this, "请输入数量", Toast.LENGTH_LONG).show();
			else if(TextUtils.isEmpty(et_cgprice.getText().toString()))
				Toast.makeText(CustomizedGoodsActivity.this, "请输入期望价格", Toast.LENGTH_LONG).show();
			else if(TextUtils.isEmpty(tv_cgdate.getText().toString()))
				Toast.makeText(CustomizedGoodsActivity.this, "请输入期望交货期", Toast.LENGTH_LONG).show();
			else if(TextUtils.isEmpty(et_cgaddress.getText().toString()))
				Toast.makeText(CustomizedGoodsActivity.this, "请输入期望交货地点", Toast.LENGTH_LONG).show();
			else{
				final SendEmailDialog dialog = new SendEmailDialog(this);
				dialog.setListener(new SendEmailDialog.EmailClickListener() {
                    @Override
                    public void getPrice(String email) {
                        dialog.dismiss();
                        submitCustomized(email);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                dialog.show();
			}
			
			break;	
		// Sends the current craft ids so the picker can preselect them; ids 3 and 7 become "3,7".
		// The choice comes back under request code 1001.
		case R.id.rl_select_tech:
			Intent intent = new Intent(CustomizedGoodsActivity.this,SelectCraftActivity.class);
			String technicsId="";
		    if(selectTech!=null&&selectTech.size()>0){
				for(int i =0;i<selectTech.size();i++){
					TechnicsInfo  item = selectTech.get(i);
					if(selectTech.size()-1==i)
						technicsId+=item.getId(); 
					else
						technicsId+=item.getId()+",";
				}
			}
			intent.putExtra("technicsId", technicsId);
			startActivityForResult(intent, 1001);
			break;
		case R.id.bt_addpicture:
			  imageChooseItem();
			break;
		case R.id.tv_cgdate:
			datePick();
			break;
		// Merges the overlays into the preview bitmap and puts the result on the edited page, then
		// hides the preview and both overlays. This relies on position having been set by an
		// earlier edit.
		case R.id.rl_show:
		case R.id.iv_show:
			result = getOverlying();
			listAdvertViews.get(position).setImageBitmap(result);
			rlShow.setVisibility(View.GONE);
			iv_add.setVisibility(View.GONE);
			tvText.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * 提交定制商品
	 */
	private void submitCustomized(String email) {
		// Submits only when a default customer with a positive cusId exists; otherwise it closes
		// the wait dialog and shows a toast. The parameters are the form values plus productId,
		// email, activeName and projectId.
		if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
	     }
	     waitingDlg = new CommonWaitDialog(this, "请稍候..");
	     waitingDlg.show();
		CustomerInfo customer = com.obneno.xinjue.util.CommonUtil.getDefaultCust(this, false);
		if(customer!=null&&customer.getCusId()>0){
			final Map<String, Object> params = new HashMap<String, Object>();
			params.put("cusId", (customer.getCusId() + ""));
			params.put("characterDesc", et_info.getText().toString());
			String technicsId="";
		    if(selectTech!=null&&selectTech.size()>0){
				for(int i =0;i<selectTech.size();i++){
					TechnicsInfo  item = selectTech.get(i);
					if(selectTech.size()-1==i)
						technicsId+=item.getId(); 
					else
						technicsId+=item.getId()+",";
				}
			}
			params.put("id", com.obneno.xinjue.util.CommonUtil.getUserId(this));
			params.put("technicsId", technicsId);
			params.put("count", et_cgnum.getText().toString());
			params.put("expectPrice", et_cgprice.getText().toString());
			params.put("expectDelProduct", tv_cgdate.getText().toString());
			params.put("delProductAddress", et_cgaddress.getText().toString());
			params.put("isDrawDesign", isDrawDesign);
			params.put("commentProduct", et_need.getText().toString());
			params.put("productId", productId);
			params.put("email", email);
			params.put("activeName", activeName);
			params.put("projectId", projectId);
			if(position<0)
        		position = vp_cg.getCurrentItem();
			// Saves the edited page as "made.jpg". When there are no pages, newProFile keeps any
			// earlier value.
			if(listAdvertViews!=null&&listAdvertViews.size()>0){
				ImageView current = listAdvertViews.get(position);
				Bitmap show =((BitmapDrawable)current.getDrawable()).getBitmap();
				newProFile = saveBitmapFile(show, "made.jpg");
			}
			// The list order is logo, edited page, original page, and entries can be null if no
			// photo was picked.
			List<File> fileList = new ArrayList<File>();
			fileList.add(logoFile);
			fileList.add(newProFile);
			fileList.add(oldProFile);
			// The upload thread gets mHandler, so its messages arrive in handleMessage.
			UploadFeedBackThread upload = new UploadFeedBackThread(this,mHandler, fileList, "http://203.0.113.10:8089/api/appPersonalCustomerMade",params);
			upload.start();
		} else {
			waitingDlg.dismiss();
			Toast.makeText(CustomizedGoodsActivity.this, "请先选择客户", Toast.LENGTH_LONG).show();
		}
		
	}
	 /**
	  * Keeps the dialog in a field so each option's handler can dismiss it.
	  */
	 private void imageChooseItem(){
		 selectPhotoDialog = createPhotoDialog(this);
	    }
	  
	    /**
	     * Builds a bottom sheet with camera, gallery and cancel options. Camera and gallery first
	     * save the page being edited as "com.jpg" into oldProFile and set the pick flag, which the
	     * crop result clears again. The dialog is shown only when the context is an Activity that
	     * is not finishing.
	     */
	    public Dialog createPhotoDialog(Context context) {
	        LinearLayout dialogView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	                .inflate(R.layout.select_phonte_dialog, null);
	        TextView selectCamra = (TextView) dialogView.findViewById(R.id.txt_select_camre);
	        TextView txtSelectPhoto = (TextView) dialogView.findViewById(R.id.txt_select_phonte);
	        TextView txtCannel = (TextView) dialogView.findViewById(R.id.txt_cannel);
	        selectCamra.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (selectPhotoDialog != null && selectPhotoDialog.isShowing()) {
	                    selectPhotoDialog.dismiss();
	                }
	                if(position<0)
	        			 position = vp_cg.getCurrentItem();
	                if(listAdvertViews!=null&&listAdvertViews.size()>0){
	    			ImageView current = listAdvertViews.get(position);
	    			Bitmap show =((BitmapDrawable)current.getDrawable()).getBitmap();
	    			oldProFile = saveBitmapFile(show, "com.jpg");
	                }
	                SharedPrefsUtil.putValue(CustomizedGoodsActivity.this, "Setting", "key_is_pick_picture", true);
	                // 调用系统的拍照功能
	                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                // The camera writes its full image into tempFile, which the result handler
	                // then crops.
	                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

	                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	            }
	        });
	        txtSelectPhoto.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (selectPhotoDialog != null && selectPhotoDialog.isShowing()) {
	                    selectPhotoDialog.dismiss();
	                }
	                if(position<0)
	       			 position = vp_cg.getCurrentItem();
	                if(listAdvertViews!=null&&listAdvertViews.size()>0){
	   			ImageView current = listAdvertViews.get(position);
	   			Bitmap show =((BitmapDrawable)current.getDrawable()).getBitmap();
	   			oldProFile = saveBitmapFile(show, "com.jpg");
	                }
                SharedPrefsUtil.putValue(CustomizedGoodsActivity.this, "Setting", "key_is_pick_picture", true);
	                // 从相册中去获取
	                Intent intent = new Intent(Intent.ACTION_PICK, null);
	                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	            }
	        });
	        txtCannel.setOnClickListener(new View.OnClickListener() {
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
	        if (context instanceof Activity) {
	            Activity activity = (Activity) context;
	            if (!activity.isFinishing()) {
	                customDialog.show();
	            }
	        }
	        return customDialog;
	 }
	 /**使用Canvas来合成文字和图片
     * */
    public Bitmap getOverlying(){
    	 // Copies the preview's drawing cache and paints the visible overlays onto it at their
    	 // offsets from the preview. An overlay at left 120 over a preview at left 20 is drawn at
    	 // x 100.
    	 Bitmap bitmap= Bitmap.createBitmap(iv_show.getDrawingCache());
         Canvas canvas = new Canvas(bitmap);
         if(iv_add.isShown()){
	    	 Bitmap pic= Bitmap.createBitmap(iv_add.getDrawingCache());
	    	 canvas.drawBitmap(pic,iv_add.getLeft()-iv_show.getLeft(),iv_add.getTop()-iv_show.getTop(),null);
	         // Turning the cache off drops it; setPicToView turns it on again for the next photo.
	         iv_add.setDrawingCacheEnabled(false);
	    }
        if(tvText.isShown()){
        	  Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	    	  paint.setColor(tvText.getTextColors().getDefaultColor());
	    	  paint.setTextSize(24f);
	    	  // drawText takes the baseline as y, so adding the 24px text size brings the glyphs
	    	  // down to start near the caption view's top.
	    	  canvas.drawText(text, tvText.getLeft()-iv_show.getLeft(), tvText.getTop()-iv_show.getTop()+24, paint);
	    }
	     iv_show.setDrawingCacheEnabled(false);
         
        return bitmap;
    } 
		/** 选择日期控件 */
		private void datePick() {
			// Opens a date picker set to today. The chosen date is written as year-MM-dd; because
			// month is 0-based, month 2 and day 5 give "-03-05".
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dialog = new DatePickerDialog(CustomizedGoodsActivity.this, new DatePickerDialog.OnDateSetListener() {
	
				@Override
				public void onDateSet(DatePicker view, int year, int month,
						int day) {
					tv_cgdate.setText(year + "-"
							+ (month + 1 < 10 ? "0" + (month + 1) : (month + 1))
							+ "-" + (day < 10 ? "0" + day : day));
				}
			}, year, month, day);
	
			dialog.show();
		}
}
