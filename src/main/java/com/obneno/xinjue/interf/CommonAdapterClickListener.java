package com.obneno.xinjue.interf;

/**
 * Lets a list or grid adapter report which button in which row was tapped.
 */
public interface CommonAdapterClickListener {
	/**
	 * Item中的按钮点击事件回调处理
	 * @param position GridView/ListView内部position值，表示内部第几个item
	 * @param btnIndex 按钮id
	 */
	void onAdapterClick(int position,int btnIndex);
}
