/*
 * Abstract fragment base with helpers that set up a title bar inside a given view: showing the
 * left control, setting the middle title, and showing a right text button with a background. It
 * also declares initview and setListener hooks for subclasses.
 */
package com.dornenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.cylalia.R;

public abstract  class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Defers to Fragment's default, which creates no view here; subclasses supply their own.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void setLeft(View view){
		TableRow tv_select=(TableRow) view.findViewById(R.id.left_selcet);
		ImageView view1=(ImageView) view.findViewById(R.id.image_left);
		// The left control becomes visible and gets a listener that takes no action.
		tv_select.setVisibility(View.VISIBLE);
		tv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	public void setMid(View view,String text){
		TextView tv_mid=((TextView) view.findViewById(R.id.tv_mid));
		tv_mid.setText(text);
	}
	
	public void setRight(View view,String text,int id){
		TextView tv_right=(TextView) view.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(text);
		// id is a resource id used for the background, not a view id.
		tv_right.setBackgroundResource(id);
	}
	
	
	public abstract void initview(View view);
	public abstract void setListener();
	
}
