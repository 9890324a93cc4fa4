package com.obneno.xinjue.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.StringsAdapter;
import com.obneno.xinjue.util.CommonUtil;

/**
 * Popup listing the colour-box codes of a gift combination: full screen width, fixed 240dp high,
 * closed by a tap above the list area or by its own item listener. It shares the order-status
 * popup's layout.
 */
public class SelectBoxcodeSpinner extends PopupWindow {

	private View mMenuView;

	private ListView lvSpList;

	public SelectBoxcodeSpinner(Activity context, StringsAdapter spinnerAdapter,
			AdapterView.OnItemClickListener itemOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.spinner_order_status, null);

		int wide = context.getWindowManager().getDefaultDisplay().getWidth();

		lvSpList = (ListView) mMenuView.findViewById(R.id.ls_spinner_list);
		lvSpList.setOnItemClickListener(itemOnClick);
		lvSpList.setAdapter(spinnerAdapter);

		this.setContentView(mMenuView);
		this.setWidth(wide);
		this.setHeight(CommonUtil.dip2px(context, 240));
		// Focusable lets the popup take key events such as Back.
		this.setFocusable(true);

		// 设置显示隐藏动画
		this.setAnimationStyle(R.style.custom_dialog);
		// 设置背景
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.color_popup_window));

		// 点击弹出内容以外的区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
