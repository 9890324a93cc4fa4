/*
 * Looks up the title bar's views once in a root view and lets a screen set the title and configure
 * the back and right buttons. The constructor records the back button's text and left icon so that
 * enableBack can restore them after setBack has replaced them. setBack, enableRightBtn and
 * setTopRightBtn all go through setButton, which also makes the button visible.
 */
package com.obneno.xinjue.component;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obneno.xinjue.R;

/**
 * 标题栏（@layout/title_bar）：标题、左边返回键、右边按钮或自定义视图。
 */
public class TitleBar {

	private Activity mActivity;

	private Button backBtn;

	private TextView titleText;

	private LinearLayout titleRight;

	private Button rightBtn;

	/** 返回键在布局里的原样：文字和左边的图标 */
	private CharSequence backText;

	private Drawable backIcon;

	/**
	 * @param root 包含 title_bar 的视图
	 */
	public TitleBar(Activity activity, View root) {
		mActivity = activity;
		backBtn = (Button) root.findViewById(R.id.back_btn);
		titleText = (TextView) root.findViewById(R.id.title_text);
		titleRight = (LinearLayout) root.findViewById(R.id.title_right);
		rightBtn = (Button) root.findViewById(R.id.right_btn);
		backText = backBtn.getText();
		// Index 0 of getCompoundDrawables is the left drawable, and it is null when the layout
		// gives the back button none.
		backIcon = backBtn.getCompoundDrawables()[0];
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * 显示返回键（原样），点击关闭页面
	 */
	public void enableBack() {
		backBtn.setText(backText);
		backBtn.setCompoundDrawablesWithIntrinsicBounds(backIcon, null, null, null);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		backBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 替换返回键的文字、图标（0 为无）和点击动作，并显示
	 */
	public void setBack(String text, int drawableRes, View.OnClickListener listener) {
		setButton(backBtn, text, drawableRes, listener);
	}

	/**
	 * 显示右边按钮：文字可为空，drawableRes 为 0 时没有图标
	 */
	public void enableRightBtn(String text, int drawableRes, View.OnClickListener listener) {
		setButton(rightBtn, text, drawableRes, listener);
	}

	/**
	 * 右边按钮作为 colorRes 颜色的文字按钮显示；show 为 false 时隐藏
	 */
	public void setTopRightBtn(boolean show, String text, int colorRes, View.OnClickListener listener) {
		if (!show) {
			rightBtn.setVisibility(View.GONE);
			return;
		}
		setButton(rightBtn, text, 0, listener);
		// This runs after setButton, and it takes a colour resource id, not a colour value.
		rightBtn.setTextColor(mActivity.getResources().getColor(colorRes));
	}

	/**
	 * 在右边加入自定义视图
	 */
	public void addCustomRightView(View view) {
		titleRight.addView(view);
	}

	private void setButton(Button button, String text, int drawableRes, View.OnClickListener listener) {
		// Null and empty text both clear the label; neither keeps the old one.
		button.setText(TextUtils.isEmpty(text) ? "" : text);
		// A drawableRes of 0 removes all compound drawables, including the icon that enableBack
		// restored.
		button.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}
}
