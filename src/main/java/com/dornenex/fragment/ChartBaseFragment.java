/*
 * Base for chart fragments: onCreateView ignores the inflater and container and returns the view
 * that the subclass builds in initView.
 */
package com.dornenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <b>Use:</b><br>
 * <p>
 * 图表父类
 * </p>
 */
public abstract class ChartBaseFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		return initView();
	}
	
	/**
	 * Called once per onCreateView; it must return a new, unattached view.
	 */
	public abstract View initView();
}
