package com.dornenex.view;

import android.content.Context;
import android.util.AttributeSet;

/*
 * 圆形头像，和CircleImageView是同一个控件
 */
public class ImageCircleView extends CircleImageView {

	public ImageCircleView(Context context) {
		super(context);
	}

	public ImageCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
