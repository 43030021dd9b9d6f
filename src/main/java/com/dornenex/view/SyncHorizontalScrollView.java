/*
 * Mirrors horizontal scrolling onto a partner view: each scroll change of this view is passed to
 * the partner through scrollTo. Linking two views both ways keeps them in step.
 */
package com.dornenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/*
 * 联动的横向滚动条：自己滚动时，让关联的另一个滚到同一位置
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Partner that receives this view's offsets; while it is null, nothing is mirrored.
	 */
	private SyncHorizontalScrollView mView;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollView(SyncHorizontalScrollView view) {
		mView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 对方已在同一位置时scrollTo不会再回调，不会来回触发
		if (mView != null) {
			mView.scrollTo(l, t);
		}
	}
}
