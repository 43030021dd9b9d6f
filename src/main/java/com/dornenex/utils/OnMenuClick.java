/*
 * Callback for a popup menu click that receives the clicked view and a child value.
 */
package com.dornenex.utils;

import android.view.View;

//菜单点击接口
public interface OnMenuClick {
	void onPopupMenuClick(View view,int child);
}
