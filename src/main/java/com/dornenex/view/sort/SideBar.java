/*
 * Draws A to Z and "#" in equal-height rows and maps touches to rows. While a finger is down, each
 * move onto a new row notifies the listener, shows the letter in the linked TextView and
 * highlights the row. Lifting or cancelling clears the highlight and hides the TextView.
 */
package com.dornenex.view.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/*
 * 右侧的A-Z字母索引条：手指按住或滑过某个字母时回调该字母，并在中间的TextView里显示它
 */
public class SideBar extends View {

	/**
	 * 触摸的字母变化时回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Rows from top to bottom; the length also sets the row height and the touch mapping.
	 */
	private static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 当前选中的字母下标，-1为没有
	private int choose = -1;
	public Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 用来显示当前字母的TextView
	 */
	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Integer division, so leftover pixels stay unused below the last row.
		int singleHeight = getHeight() / b.length;
		paint.setAntiAlias(true);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// This colour is restored after each letter, so only the chosen row stays coloured.
		int normalColor = paint.getColor();
		for (int i = 0; i < b.length; i++) {
			// 选中的字母高亮加粗
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			// The baseline sits at the bottom of row i. With 27 rows in 540 px, each row is 20 px,
			// and "C" (i = 2) sits at y 60.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			paint.setColor(normalColor);
			paint.setFakeBoldText(false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int oldChoose = choose;
		// 按y坐标占高度的比例算出字母下标
		int c = (int) (event.getY() / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(new ColorDrawable(0));
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// 按住时显示半透明背景
			setBackgroundDrawable(new ColorDrawable(0x40000000));
			// Fires only when the row changes, so holding a finger on one letter calls the
			// listener once.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the whole gesture with this view.
		return true;
	}
}
