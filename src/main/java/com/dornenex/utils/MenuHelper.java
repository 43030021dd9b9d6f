/*
 * Builds a focusable PopupWindow that holds a white ListView of the item strings, and ties the
 * shadow layer to its lifetime. showMenu makes the shadow visible and then drops the popup below
 * the anchor. Any dismissal, by an item click or an outside touch, hides the shadow again through
 * the dismiss listener.
 */
package com.dornenex.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Drop-down menu under anchor. A chosen item closes the menu and calls
 * onPopupMenuClick(anchor, position). shadow is shown while the menu is open.
 */
public class MenuHelper {

	private PopupWindow mPopupWindow;
	private RelativeLayout mAnchor;
	private FrameLayout mShadow;

	public MenuHelper(Context context, RelativeLayout anchor, final OnMenuClick onMenuClick, List<String> items,
			FrameLayout shadow) {
		mAnchor = anchor;
		mShadow = shadow;
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		// The final true makes the popup focusable, so it takes touch and key focus while it is
		// open.
		mPopupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the menu close it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mShadow.setVisibility(View.GONE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing before the callback means the callback runs with the menu already
				// closed.
				mPopupWindow.dismiss();
				onMenuClick.onPopupMenuClick(mAnchor, position);
			}
		});
	}

	public PopupWindow getPopupWindow() {
		return mPopupWindow;
	}

	public void showMenu(Context context) {
		mShadow.setVisibility(View.VISIBLE);
		// A width of 0 means the anchor is not laid out yet, so the popup keeps its wrap-content
		// width.
		if (mAnchor.getWidth() > 0) {
			mPopupWindow.setWidth(mAnchor.getWidth());
		}
		mPopupWindow.showAsDropDown(mAnchor);
	}
}
