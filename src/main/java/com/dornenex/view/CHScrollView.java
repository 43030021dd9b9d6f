/*
 * A horizontal scroll view that must be created with a DataInputActivity2 context. On touch it
 * records itself as the activity's mTouchView and, while moving, stores its horizontal offset.
 * Only the view recorded as mTouchView passes its scroll changes to the activity's
 * onScrollChanged; any other instance scrolls with the default handling.
 */
package com.dornenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.dornenex.index.DataInputActivity2;

/*
* 自定义ScrollView
* 功能为左右划动时，最上面Title跟着联动
*
* */
public class CHScrollView extends HorizontalScrollView
{
	private int scrollx_distance;//记录滑动距离
	private int scrolly_distance;//记录滑动距离

	DataInputActivity2 activity;

	public int getScrolly_distance() {
		return scrolly_distance;
	}

	public void setScrolly_distance(int scrolly_distance) {
		this.scrolly_distance = scrolly_distance;
	}

	public int getScrollx_distance() {
		return scrollx_distance;
	}

	public void setScrollx_distance(int scrollx_distance) {
		this.scrollx_distance = scrollx_distance;
	}

	public CHScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// The cast throws ClassCastException if the view is inflated or created with any other
		// context.
		activity = (DataInputActivity2) context;
	}

	public CHScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		activity = (DataInputActivity2) context;
	}

	public CHScrollView(Context context)
	{
		super(context);
		activity = (DataInputActivity2) context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// This is set before super handles the event, so the scroll changes caused by this gesture
		// find this view as the touched one.
		activity.mTouchView = this;
		// 滑动时记录当前的横向滑动距离
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			scrollx_distance = activity.mTouchView.getScrollX();
		}

		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// Views scrolled from elsewhere, rather than by their own touch, are not reported back to
		// the activity.
		if(activity.mTouchView ==  this){
			activity.onScrollChanged(l, t, oldl, oldt);
		}else{
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
