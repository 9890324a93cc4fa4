/*
 * Shows three bundled images as swipeable pages. initData makes one empty ImageView per resource
 * id and installs MyAdapter. The adapter sets a page's bitmap only when the pager creates that
 * page, passing the screen size to the decoder, and removes the view when the pager drops the
 * page. resIds, views and page positions share one index.
 */
package com.obneno.xinjue.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.util.BitmapUtil;
import com.obneno.xinjue.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductsIndexActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = ProductsIndexActivity.class.getName();
	private CommonWaitDialog waitingDlg = null;

	private ViewPager viewPager;
	/**
	 * Index i here matches views and page position i; adding an id adds a page.
	 */
	private int[] resIds = new int[] { R.drawable.index_1, R.drawable.index_2,R.drawable.index_3 };
	private List<View> views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products_index);
		this.getTitleBar().setTitle("商品目录");
		this.getTitleBar().enableBack();
		initViews();
		initData();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		this.viewPager = (ViewPager) this.findViewById(R.id.pager1);
	}
	
	private void initData() {
		
		views = new ArrayList<View>();

		// Views start without an image; instantiateItem decodes and sets the bitmap.
		for (int i = 0; i < resIds.length; i++) {
			// 创建要显示的图片控件
			ImageView iv = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(params);

			views.add(iv);

		}
		viewPager.setAdapter(new MyAdapter());
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 显示图片的资源的adapter
	 */
	public class MyAdapter extends PagerAdapter {

		// 页卡的总数
		@Override
		public int getCount() {
			return views.size();
		}

		// 判断view是否来自一个对象
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		// 移除view
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager but keeps it in views, so the same object is reused
			// next time.
			container.removeView(views.get(position));
		}

		// 生成view
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = (ImageView) views.get(position);

			// 动态获取屏幕宽高
			int screenWidth = CommonUtil.getScreenWidth(ProductsIndexActivity.this);
			int screenHeight = CommonUtil.getScreenHeight(ProductsIndexActivity.this);

			// 优化Bitmap加载内存问题，动态获取屏幕宽高加载对应大小图片
			Bitmap bm = BitmapUtil.decodeSampledBitmapFromResource(getResources(),
					resIds[position], screenWidth, screenHeight);
			iv.setImageBitmap(bm);
			container.addView(views.get(position), 0);
			return views.get(position);
		}
	}
}
