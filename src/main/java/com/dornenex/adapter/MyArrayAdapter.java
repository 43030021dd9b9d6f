package com.dornenex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The name dropdown of the elder searches: one text row per name. The caller's list is kept, not
 * copied, so refilling it and calling notifyDataSetChanged updates the dropdown.
 */
public class MyArrayAdapter extends ArrayAdapter<String> {

	public MyArrayAdapter(Context context, List<String> names) {
		super(context, android.R.layout.simple_list_item_1, names);
	}
}
