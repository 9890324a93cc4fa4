package com.obneno.xinjue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.obneno.xinjue.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class SelectPhotoAdapter extends ImageFloderAdapter<File> {
	public SelectPhotoAdapter(Context context, List<File> mDatas,
							  int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	public List<String> mSelectedImage = new LinkedList<String>();
	private ITakePhotos takePhontes;

	public List<String> getmSelectedImage() {
		return mSelectedImage;
	}

	public void setTakePhontes(ITakePhotos takePhontes) {
		this.takePhontes = takePhontes;
	}

	public interface ITakePhotos {
		void takePhotes();
	}

	@Override
	public void convert(final com.obneno.xinjue.util.ViewHolder helper, final File item) {
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		if ("拍照".equals(item.getPath())) {
			mSelect.setVisibility(View.GONE);
			mImageView.setImageResource(R.drawable.ic_photo_pz);
		} else {
			mSelect.setVisibility(View.VISIBLE);
			helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);// 设置no_pic
			helper.setImageResource(R.id.id_item_select, R.drawable.ic_wj_uncheck);
			// 设置图片
			helper.setImageByUrl(R.id.id_item_image, item.getPath());
		}
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v) {
				if ("拍照".equals(item.getPath())) {
					takePhontes.takePhotes();
				} else {
					if (mSelectedImage.contains(item.getPath())) {
						mSelectedImage.remove(item.getPath());
						mSelect.setImageResource(R.drawable.ic_wj_uncheck);
						mImageView.setColorFilter(null);
					} else {
						mSelectedImage.add(item.getPath());
						mSelect.setImageResource(R.drawable.ic_wj_check);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}
				}
			}
		});
		if (mSelectedImage.contains(item.getPath())) {
			mSelect.setImageResource(R.drawable.ic_wj_check);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

	public void setSelectImage(String path){
		if (!mSelectedImage.contains(path)) {
			mSelectedImage.add(path);
		}
	}

}
