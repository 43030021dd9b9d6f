/*
 * Lists care help items as rows, each with an icon and a text, and opens the nursing screen when a
 * row is tapped. Rows are not recycled: every getView call inflates a new row and attaches a new
 * click listener.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.index.NurseActivity;
import com.cylalia.R;

import java.util.List;

public class NurseAdapter extends BaseAdapter {

	List<HelpInfo> helpList;
	Context mContext;

	public NurseAdapter(List<HelpInfo> infos, Context context) {

		this.helpList = infos;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return helpList.size();
	}

	@Override
	public Object getItem(int position) {
		return helpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View helpItem = View.inflate(mContext,R.layout.nurse_item, null);
		
		ImageView img = (ImageView) helpItem.findViewById(R.id.item_img);
		TextView desc = (TextView) helpItem.findViewById(R.id.item_desc);
		
		// getIcon is used directly as a drawable resource id.
		img.setImageResource(helpList.get(position).getIcon());
		desc.setText(helpList.get(position).getNursing_content());
		
		// Every row starts the same screen with the same nurs_items_id extra of 22, whatever the
		// row's position.
		helpItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext, NurseActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//由于不是从Activity启动Activity，因此必须添加上这行代码,否则会报错
				intent.putExtra("nurs_items_id", 22);
				mContext.startActivity(intent);
				
			}
		});
		
		return helpItem;
	}

}
