/*
 * Callback that receives the position of a clicked popup menu item.
 */
package com.obneno.xinjue.interf;

public interface PopupMenuClickListener {

	void onPopueMenuItemClick(int position);
}
