/*
 * Draws an on/off switch whose whole look follows one spring value, where 0 means off and 1 means
 * on. A click flips toggleOn, moves the spring's end value and tells the listener at once. The
 * spring then reports each step, and each report only invalidates the view, so onDraw repaints
 * from the current value. setToggleOn and setToggleOff jump the spring to 0 or 1 with no animation
 * and no listener call. The spring is under-damped (friction 28 against tension 400), so its value
 * overshoots past 0 or 1, and onDraw clamps it before use.
 */
package com.dornenex.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，圆形滑块用弹簧动画滑到另一侧，开时底色变绿
 */
public class ToggleButton extends View {

	/**
	 * 点击切换后回调新的状态
	 */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private static final int ON_COLOR = Color.parseColor("#4ebb7f");
	private static final int OFF_COLOR = Color.WHITE;
	private static final int BORDER_COLOR = Color.parseColor("#dadbda");

	private boolean toggleOn = false;
	private OnToggleChanged listener;
	private final Spring spring;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float borderWidth;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Two density-independent pixels in screen pixels, e.g. 4 px at density 2.
		borderWidth = 2 * getResources().getDisplayMetrics().density;
		spring = new BaseSpringSystem().createSpring();
		spring.addListener(new SpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {
				invalidate();
			}

			@Override
			public void onSpringAtRest(Spring spring) {
			}

			@Override
			public void onSpringEndStateChange(Spring spring) {
			}

			@Override
			public void onSpringActivate(Spring spring) {
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	/**
	 * 设为开，不动画，不回调
	 */
	public void setToggleOn() {
		toggleOn = true;
		spring.setCurrentValue(1);
	}

	/**
	 * 设为关，不动画，不回调
	 */
	public void setToggleOff() {
		toggleOn = false;
		spring.setCurrentValue(0);
	}

	private void toggle() {
		toggleOn = !toggleOn;
		// The listener hears the new state at once, while the slide is still running.
		spring.setEndValue(toggleOn ? 1 : 0);
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50 x 30 dp, e.g. 100 x 60 px at density 2; resolveSize keeps an exact spec's
		// size and takes the smaller of this and an at-most limit.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 弹簧的值0为关、1为开，动画中在两者之间
		float value = (float) Math.max(0, Math.min(1, spring.getCurrentValue()));
		float width = getWidth();
		float height = getHeight();
		float radius = height / 2f;

		rect.set(0, 0, width, height);
		paint.setColor(blend(BORDER_COLOR, ON_COLOR, value));
		canvas.drawRoundRect(rect, radius, radius, paint);
		rect.inset(borderWidth, borderWidth);
		paint.setColor(blend(OFF_COLOR, ON_COLOR, value));
		canvas.drawRoundRect(rect, radius - borderWidth, radius - borderWidth, paint);

		// 滑块从左端滑到右端
		float spotRadius = radius - borderWidth;
		// The knob centre runs from radius to width minus radius: at 100 x 60 px it goes from 30
		// to 70 and sits at 50 when value is 0.5.
		float spotX = radius + (width - 2 * radius) * value;
		paint.setColor(BORDER_COLOR);
		canvas.drawCircle(spotX, radius, spotRadius, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(spotX, radius, spotRadius - borderWidth / 2f, paint);
	}

	private static int blend(int from, int to, float ratio) {
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
		// Channels are interpolated linearly and truncated, and alpha is dropped, so the result is
		// always opaque.
		return Color.rgb(r, g, b);
	}
}
