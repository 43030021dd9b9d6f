/*
 * Fragment base that inflates one layout on first use and returns the same view on later
 * onCreateView calls, then runs its setup steps in a fixed order: initSth, initview, setlistener,
 * initdata. Subclasses supply three of these steps, while initview binds the list and update text
 * only once but gets the database helper and network client again on every pass.
 */
package com.dornenex.sendorders;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.utils.ApiClient;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

@SuppressLint("NewApi")
public abstract class BaseMeasureFragment extends Fragment {
		CustomListView listview_measure;
		String agencyId;// 机构id
		TextView tv_update;
		BodyDataDao bodyDataDao;
		ApiClient apiClient;
		View view;

		 @Override
			public View onCreateView(LayoutInflater inflater,  ViewGroup container,Bundle savedInstanceState) {
				if (view == null) {
					view = inflater.inflate(R.layout.fragment_releasetask, null);
					}else {
						// A kept view can still be attached to the parent from an earlier pass,
						// and Android refuses to add a view that already has a parent, so it is
						// detached before being returned.
						ViewParent parent = view.getParent();
						if (parent instanceof ViewGroup) {
							ViewGroup group = (ViewGroup) parent;
							group.removeView(view);
						}
					}
				// initSth runs before the widgets are bound, and setlistener and initdata run
				// after, so those two can rely on listview_measure, tv_update, bodyDataDao and
				// apiClient being set.
				initSth();
				initview(view);
				setlistener();
				initdata();
				return view;
			}
		// 初始化一些东西
		public  abstract void initSth();

		// 初始化布局控件
		public  void  initview(View view) {
			// The null checks keep the widgets found in the first inflated view, which stays the
			// same view when it is reused.
			if (listview_measure== null) {
			listview_measure=(CustomListView)view.findViewById(R.id.listview_measure);
			listview_measure.setCanLoadMore(true);	
			}
			if (tv_update==null) {
				tv_update=(TextView) view.findViewById(R.id.tv_update);
			}
			//数据库管理
			bodyDataDao=BodyDataDao.getInstance(getActivity());
			//请求网络工具类
			apiClient = ApiClient.newInstance(getActivity());
		}
	    //设置监听事件 
		@SuppressLint("NewApi")
		public abstract void setlistener();
		//初始化数据
		public abstract void initdata();
}
