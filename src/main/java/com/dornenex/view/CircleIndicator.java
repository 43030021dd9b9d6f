package com.dornenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/*
 * ViewPager的圆点指示器：每页一个圆点，当前页的圆点高亮
 */
public class CircleIndicator extends View {

	private ViewPager mViewPager;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mRadius;
	private int mSpacing;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = (int) (4 * density);
		mSpacing = (int) (8 * density);
	}

	/**
	 * 绑定ViewPager，需在ViewPager设置adapter之后调用，圆点个数取adapter的页数
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// setOnPageChangeListener: the class path may hold an old support-v4 without addOnPageChangeListener
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int width = getPaddingLeft() + getPaddingRight() + (count > 0 ? count * 2 * mRadius + (count - 1) * mSpacing : 0);
		int height = getPaddingTop() + getPaddingBottom() + 2 * mRadius;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		int current = mViewPager.getCurrentItem();
		// 圆点整体在控件内居中
		float total = count * 2 * mRadius + (count - 1) * mSpacing;
		float x = (getWidth() - total) / 2f + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += 2 * mRadius + mSpacing;
		}
	}
}
