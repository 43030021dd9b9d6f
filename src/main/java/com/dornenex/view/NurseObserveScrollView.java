package com.dornenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.dornenex.index.NurseObserveActivity;

/*
 * 护理观察表格的横向滚动条
 * 左右划动时，把滑动距离报给NurseObserveActivity，由它带动其余各行和表头一起滚动
 */
public class NurseObserveScrollView extends HorizontalScrollView {

	NurseObserveActivity activity;

	public NurseObserveScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 只能放在NurseObserveActivity里，否则这里会抛出ClassCastException
		activity = (NurseObserveActivity) context;
	}

	public NurseObserveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (NurseObserveActivity) context;
	}

	public NurseObserveScrollView(Context context) {
		super(context);
		activity = (NurseObserveActivity) context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 记下正在触摸的是哪一个，只有它把滑动报给activity
		activity.mTouchView = this;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (activity.mTouchView == this) {
			activity.onScrollChanged(l, t, oldl, oldt);
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
