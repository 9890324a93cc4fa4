/*
 * Collects a new customer's company, contact, email and address details plus an optional
 * business-card image, then hands them as a CustomerInfo to InfoFillfullActivity. The title bar's
 * scan button opens a bottom dialog that launches either the camera (request 1) or a gallery pick
 * (request 2). onActivityResult scales the returned image, re-saves it as a JPEG, shows it in
 * iv_card and points tempFile at the saved copy; the Next click later reads that path as the card.
 * A "Setting" preference flag key_is_pick_picture is set true before either launch and reset to
 * false on each result.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.CustomerInfo;
import com.obneno.xinjue.util.CommonUtil;
import com.obneno.xinjue.util.InfoHelper;
import com.obneno.xinjue.util.LogUtil;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddClientActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Log tag for the lifecycle messages in onResume and onDestroy.
	 */
	private static final String TAG = AddClientActivity.class.getName();
	private EditText et_ac_company;
	private EditText et_ac_name;
	private EditText et_ac_phon;
	private EditText et_ac_mailbox;
	private EditText et_ac_address;
	private EditText et_concrete_address;
	private ImageView iv_card;
	private Button bt_ac_next;
	/**
	 * Stays empty until a Next click finds a non-null tempFile; an empty value means no card,
	 * which makes both address fields mandatory.
	 */
	private String cardImg = "";
	/**
	 * Base name for both the camera output and the saved copy, so each new card replaces the
	 * previous cardImg.jpg.
	 */
	private String fileName = "cardImg";
	/**
	 * First the camera's output file, then, after setPicToView, the scaled copy written by
	 * saveBitmapFile; null means no card has been chosen yet.
	 */
	private File tempFile = null;
	/**
	 * Kept in a field because the dialog's buttons dismiss it through this reference, not through
	 * the local variable in createPhotoDialog.
	 */
	private Dialog selectPhotoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_client);
		// Registered here and unregistered in onDestroy; the pair must stay matched, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		IntentFilter finishFilter = new IntentFilter(
				"com.channelsoft.android.FINISH_ACTIVITY");
		registerReceiver(finishRecive, finishFilter);
		getTitleBar().setTitle(
				getResources().getString(R.string.title_activity_add_client));
		getTitleBar().enableBack();
		getTitleBar().enableRightBtn(null, R.drawable.ic_scan,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectPhotoDialog = createPhotoDialog(AddClientActivity.this);
						selectPhotoDialog.show();
					}
				});
		initViews();
		initData();
		// The camera may outlive this screen: the card file it writes, or the card already chosen,
		// comes back.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// File is Serializable, so the path survives recreation; a null tempFile is saved and
		// restored as null.
		outState.putSerializable("tempFile", tempFile);
	}

	/**
	 * Lets another screen close this one by broadcasting the FINISH_ACTIVITY action, for example
	 * once the customer has been fully saved.
	 */
	private BroadcastReceiver finishRecive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.channelsoft.android.FINISH_ACTIVITY".equals(intent
					.getAction())) {
				finish();
			}
		}
	};

	private void initViews() {
		et_ac_company = (EditText) findViewById(R.id.et_ac_company);
		et_ac_name = (EditText) findViewById(R.id.et_ac_name);
		et_ac_phon = (EditText) findViewById(R.id.et_ac_phon);
		et_ac_mailbox = (EditText) findViewById(R.id.et_ac_mailbox);
		et_ac_address = (EditText) findViewById(R.id.et_ac_address);
		et_concrete_address = (EditText) findViewById(R.id.et_concrete_address);

		iv_card = (ImageView) findViewById(R.id.iv_card);
		bt_ac_next = (Button) findViewById(R.id.bt_ac_next);
		bt_ac_next.setOnClickListener(this);
	}

	private void initData() {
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
		unregisterReceiver(finishRecive);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ac_next:
			final String companyName = et_ac_company.getText().toString();
			final String custName = et_ac_name.getText().toString();
			final String phone = et_ac_phon.getText().toString();
			final String email = et_ac_mailbox.getText().toString();
			final String address = et_ac_address.getText().toString();
			final String conreteAddress = et_concrete_address.getText()
					.toString();
			// The card path is taken at click time, so whatever image was chosen last wins.
			if (tempFile != null) {
				cardImg = tempFile.getAbsolutePath();
			}
			LogUtil.d(cardImg + "");
			// Checks run in order and stop at the first failure with a toast. Company, name, phone
			// and email are always required. Address and detailed address may each be empty only
			// when a card exists; for example, an empty address with cardImg set passes.
			if (TextUtils.isEmpty(companyName)) {
				Toast.makeText(AddClientActivity.this, "请输入公司名", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (TextUtils.isEmpty(custName)) {
				Toast.makeText(AddClientActivity.this, "请输入客户名",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(AddClientActivity.this, "请输入电话号码",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(email)) {
				Toast.makeText(AddClientActivity.this, "请输入邮箱",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(address) && TextUtils.isEmpty(cardImg)) {
				Toast.makeText(AddClientActivity.this, "请输入地址或上传名片",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(conreteAddress) && TextUtils.isEmpty(cardImg)) {
				Toast.makeText(AddClientActivity.this, "请输入详细地址或上传名片",
						Toast.LENGTH_LONG).show();
				return;
			}

			// The floor field carries the detailed address. This screen stays open after starting
			// the next one.
			final CustomerInfo info = new CustomerInfo();
			info.setCompanyName(companyName);
			info.setUserName(custName);
			info.setMobile(phone);
			info.setEamil(email);
			info.setAddress(address);
			info.setFloor(conreteAddress);
			info.setCardImg(cardImg);
			final Intent intentInfoFill = new Intent(AddClientActivity.this,
					InfoFillfullActivity.class);
			intentInfoFill.putExtra("customerInfo", info);
			this.startActivity(intentInfoFill);
			break;
		default:
			break;
		}
	}// end onclick

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared on every result, including a cancelled pick, undoing the true set before launch.
		SharedPrefsUtil.putValue(this, "Setting",
				"key_is_pick_picture", false);
		switch (requestCode) {
		case 1:
			// The camera file was deleted before launch, so its existence shows that this capture
			// actually wrote it; resultCode is not consulted.
			if (tempFile != null && tempFile.exists()) {
				setPicToView(Uri.fromFile(tempFile).getPath());
			}
			break;

		case 2:
			// With no data, or no URI from InfoHelper, the method shows a toast and returns before
			// super.onActivityResult.
			if (data != null) {
				Uri originUri = InfoHelper.geturi(data, this);
				if (originUri == null) {
					Toast.makeText(this, "未检测到图片，请重新选择", Toast.LENGTH_LONG)
							.show();

					return;
				}
				final String uriPath = InfoHelper.getFilePathFromUri(this,
						originUri);
				// Only a path that is non-empty and not flagged by CommonUtil.isBlank is used;
				// otherwise nothing changes and no message appears.
				if (!TextUtils.isEmpty(uriPath) && !CommonUtil.isBlank(uriPath)) {
					setPicToView(uriPath);
				}
			} else {
				Toast.makeText(this, "未检测到图片，请重新选择", Toast.LENGTH_LONG).show();

				return;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Inflates a three-option layout into a bottom-gravity dialog. It shows the dialog right away
	 * only when the context is an Activity that is not finishing, and returns it so the caller can
	 * store it in selectPhotoDialog.
	 */
	public Dialog createPhotoDialog(Context context) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.select_phonte_dialog, null);

		TextView selectCamra = (TextView) layout
				.findViewById(R.id.txt_select_camre);
		TextView txtSelectPhoto = (TextView) layout
				.findViewById(R.id.txt_select_phonte);
		TextView txtCannel = (TextView) layout.findViewById(R.id.txt_cannel);
		selectCamra.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (selectPhotoDialog != null && selectPhotoDialog.isShowing()) {
					selectPhotoDialog.dismiss();
				}
				SharedPrefsUtil.putValue(AddClientActivity.this,
						"Setting", "key_is_pick_picture", true);
				// The file is placed in the external storage root and any old copy is deleted, so
				// the existence check in onActivityResult reflects only the new shot.
				tempFile = new File(Environment.getExternalStorageDirectory(),
						getPhotoFileName(fileName));
				if (tempFile.exists()) {
					tempFile.delete();
				}

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				startActivityForResult(intent, 1);

			}
		});
		txtSelectPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (selectPhotoDialog != null && selectPhotoDialog.isShowing()) {
					selectPhotoDialog.dismiss();
				}
				SharedPrefsUtil.putValue(AddClientActivity.this,
						"Setting", "key_is_pick_picture", true);
				// The gallery pick is limited to external-storage images of any image type and
				// returns under request code 2.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 2);
			}
		});
		txtCannel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (selectPhotoDialog != null && selectPhotoDialog.isShowing()) {
					selectPhotoDialog.dismiss();
				}
			}
		});

		Dialog dialog = new Dialog(context, R.style.custom_dialog_1);
		dialog.setContentView(layout);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}
		return dialog;
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to the SD card path plus /gop/feedback/cardImg.jpg,
	 * creating the folders as needed. An IOException is only printed, and the File is returned
	 * either way.
	 */
	public File saveBitmapFile(Bitmap bitmap) {
		final String SavePath = InfoFillfullActivity.getSDCardPath()
				+ "/gop/feedback";
		File fileF = new File(SavePath);
		final String filepath = SavePath + "/"
				+ getPhotoFileName(fileName);
		File file = new File(filepath);// 将要保存图片的路径
		try {
			if (!fileF.exists()) {
				fileF.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Appends the extension, for example "cardImg" becomes "cardImg.jpg".
	 */
	private String getPhotoFileName(String fileName) {

		return fileName + ".jpg";
	}

	/**
	 * Scales the image to bounds of 150 by 200 dp, converted to pixels by CommonUtil.dip2px. It
	 * saves the scaled copy before displaying it, so tempFile, and later the card path sent on,
	 * name the scaled copy rather than the original.
	 */
	private void setPicToView(String path) {
		if (!TextUtils.isEmpty(path)) {
			final Bitmap bitmap = InfoHelper.getScaleBitmap(
					CommonUtil.dip2px(getApplicationContext(), 150),
					CommonUtil.dip2px(getApplicationContext(), 200), path);
			Drawable drawable = new BitmapDrawable(bitmap);
			tempFile = saveBitmapFile(bitmap);
			iv_card.setImageDrawable(drawable);
		}
	}

	/**
	 * Returns the DATA column of the first row the content resolver gives for the URI and closes
	 * the cursor afterwards.
	 */
	private String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		cursor.moveToFirst();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String imgPath = cursor.getString(column_index);
		cursor.close();
		return imgPath;
	}
}
