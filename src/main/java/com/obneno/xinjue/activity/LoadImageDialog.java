/*
 * Shows a swipeable, full-screen gallery of images whose URLs arrive as a serializable list extra
 * under "imageUrls". The nested adapter builds one zoomable PhotoView per page on demand. A long
 * press on a page opens a small dialog with two actions: one only closes it, the other saves the
 * page's rendered image as a PNG under the external storage folder TLB/houses, registers it with
 * the media store and requests a media scan. The pager's locked flag is carried across recreation
 * in the saved-state bundle. The dialog is kept in a static field so the button handlers can
 * dismiss it.
 */
package com.obneno.xinjue.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

public class LoadImageDialog extends Activity {
	private static final String ISLOCKED_ARG = "isLocked";
	private HackyViewPager mViewPager;
	private MenuItem menuLockItem;
	private static final String TAG = "LoadImageDialog";
	/**
	 * Holds the dialog from the latest long press. The button listeners built in createDialog read
	 * this field, not createDialog's local variable, so they only see the dialog once onLongClick
	 * has stored the returned value here.
	 */
	public static Dialog customDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_load_image);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		setContentView(mViewPager);
		Bundle bundle = getIntent().getExtras();
		// Without an "imageUrls" extra the pager gets no adapter and stays empty, and any saved
		// lock state is not restored.
		if (bundle.get("imageUrls") != null) {
			//从外部activity传入要浏览的图片集合（图片url）
			List<String> mUrlList = (List<String>) bundle.getSerializable("imageUrls");
			mViewPager.setAdapter(new SamplePagerAdapter(this,mUrlList));
			if (savedInstanceState != null) {
				// Restores the flag written by onSaveInstanceState; with no saved value the pager
				// starts unlocked.
				boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
				mViewPager.setLocked(isLocked);
			}
		}

	}

	
	private boolean isViewPagerActive() {
		return (mViewPager != null && mViewPager instanceof HackyViewPager);
	}
	
	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG, mViewPager.isLocked());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * 内部类 图片浏览适配器
	 */
	static class SamplePagerAdapter extends PagerAdapter {
		/**
		 * The constructor replaces this with the caller's list, and getCount and instantiateItem
		 * read it live, so the list must not change size without notifying the pager.
		 */
		private List<String> sDrawables = new ArrayList<String>();
		private Context mContext;
		public SamplePagerAdapter(Context context,List<String> urlList) {
			mContext = context;
			sDrawables = urlList;
		}

		@Override
		public int getCount() {
			return sDrawables.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// A new view is made for every page instantiation and returned as the page key;
			// isViewFromObject relies on the key being that same view, and destroyItem casts it
			// back to remove it.
			final PhotoView photoView = new PhotoView(container.getContext());
			photoView.setImageUrl1(sDrawables.get(position));
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					LogUtil.d(TAG, "onLongClick");
					customDialog = createDialog(mContext,photoView);
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			return photoView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		
		public Dialog createDialog(Context context,final PhotoView photoView) {
			// 自定义布局应该在这里添加，要传入上下文
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, then used as the whole content of the dialog built below.
			LinearLayout layout = (LinearLayout)layoutInflater.inflate(R.layout.load_fx_dialog,null);
			TextView txt_load_fx = (TextView)layout.findViewById(R.id.txt_load_fx);
			TextView txt_load_save = (TextView)layout.findViewById(R.id.txt_load_save);
			txt_load_fx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (customDialog != null && customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}
			});
			//保存图片
			txt_load_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (customDialog != null && customDialog.isShowing()) {
						customDialog.dismiss();
					}
					// The cache is copied into a new Bitmap before caching is turned off, so the
					// saved image does not depend on the cache that the next line releases.
					Bitmap bitmap = Bitmap.createBitmap(photoView.getDrawingCache());
					photoView.setDrawingCacheEnabled(false);
					FileOutputStream fos = null;
					// If external storage is not mounted, nothing is written and the tap only
					// closes the dialog.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String sdCardDir = Environment.getExternalStorageDirectory().getPath() + "/TLB/houses";
						File sdCardFile = new File(sdCardDir);
						if (!sdCardFile.exists()) {
							boolean mkdirs = sdCardFile.mkdirs();
							if (mkdirs) {
								Log.d(TAG, "mkdirs true");
							}
						}
						// A random UUID name means each save creates a new file instead of
						// overwriting an earlier one, e.g. "<uuid>.png" inside TLB/houses.
						String fileName = UUID.randomUUID().toString() + ".png";
						String strPath = sdCardDir + "/" + fileName;
						try {
							File file = new File(strPath);
							if (!file.getParentFile().exists()) {
								file.getParentFile().mkdirs();
							}
							fos = new FileOutputStream(file);
							if (fos != null) {
								// PNG is lossless, so the quality value of 100 has no effect on
								// the output.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
								fos.flush();
								fos.close();
							}
							Toast.makeText(mContext, "图片已保存至SDCard/TLB/houses下", Toast.LENGTH_LONG).show();
							try {
								// Adds the saved file to the system image store; a
								// FileNotFoundException here is only logged and does not undo the
								// save or the toast.
								MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), fileName, null);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							// Asks the media scanner to scan the root of external storage so the
							// new file can appear in gallery apps.
							mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Closes the stream when compress or flush threw first; on the normal
							// path the stream is already closed and is closed a second time here.
							try {
								if (fos != null) {
									fos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} 
				}
			});
			Dialog customDialog = new Dialog(context,R.style.custom_dialog); 
			customDialog.setContentView(layout);
			// 安全性检查，以避免吐出窗口的例外(在Activity销毁之后可以弹出对话框)
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (!activity.isFinishing()) {
					customDialog.show();
				}
			}
			return customDialog;
		}
	}
}
