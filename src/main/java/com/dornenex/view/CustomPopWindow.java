package com.dornenex.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/*
 * 自定义弹出窗口：显示传入的布局，点击窗口外部或返回键关闭
 */
public class CustomPopWindow extends PopupWindow {

	public CustomPopWindow(View contentView) {
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 需要有背景，点击外部才能关闭
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}
}
