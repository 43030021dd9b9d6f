/*
 * Abstract base for an audit list screen: it inflates one layout and keeps it when the view is
 * created again, then binds a list with pull-to-refresh and load-more, a select-all toggle, and
 * pass, reject and remark buttons. Every action goes to abstract hooks that subclasses fill in.
 * Subclasses load data in doSomthing, refrush and loadmore, then call onComplete to stop the
 * list's spinner. They report row checks through checkAllSelect, which keeps isAllSelect and the
 * select-all checkbox in step.
 */
package com.dornenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.AuditDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.ToastUtils;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  abstract class BaseAuditFragment extends Fragment{
	CustomListView customlistview;
	LinearLayout tv_all;
	
	TextView tv_remark,tv_cancel,tv_submit;
	
	CheckBox cb_audit;
	/**
	 * Holds what the next tap on tv_all will do: true selects every row. setSelectState sets it to
	 * the opposite of the checkbox's new state.
	 */
	boolean isAllSelect=true;
	int loadtype=1;
	List<Long> ids=new ArrayList<Long>();
	Map<String, String> map=new HashMap<String, String>();
	View view ;
	BodyDataDao bodyDataDao;
	ApiClient apiClient;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("tag", "zoulecreateview");
		// The view is inflated once and then reused. A View can have only one parent, so on a
		// later call the old parent must drop it before the view is returned again.
		if(view==null){
			LogUtil.i("tag", "oncreateview");
			view=inflater.inflate(R.layout.fragment_audit, null);
		}else{
			ViewParent p = view.getParent();  
		    if (p instanceof ViewGroup) {  
		        ((ViewGroup) p).removeView(view);  
		    }  
		}
		apiClient=ApiClient.newInstance(getActivity());
		initview(view);
		return view;
	}
	
	public void initview(View view){
		bodyDataDao=BodyDataDao.getInstance(getActivity());
		// Widgets are looked up only while their field is null, so a reused view keeps its earlier
		// references. The listeners below are still set on every call and replace the earlier
		// ones.
		if(customlistview==null){
			customlistview=((CustomListView) view.findViewById(R.id.customlistview));
			customlistview.setCanLoadMore(true);
		}
		if(tv_all==null){
			tv_all=((LinearLayout) view.findViewById(R.id.tv_all));
		}
		
		if(tv_cancel==null){
			tv_cancel=((TextView) view.findViewById(R.id.tv_nopass));
		}
		if(tv_submit==null){
			tv_submit=((TextView) view.findViewById(R.id.tv_pass));
		}
		if(tv_remark==null){
			tv_remark=((TextView) view.findViewById(R.id.tv_remark));
		}
		if(cb_audit==null){
			cb_audit=((CheckBox) view.findViewById(R.id.cb_audit));
		}
			
			// The subclass hook runs after the widgets are bound but before any listener is
			// attached.
			doSomthing();
			tv_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: with isAllSelect true, a tap calls setallselect, then
					// setSelectState(true), which checks the box and sets isAllSelect false. The
					// next tap calls setCancelallselect instead.
					tv_all.setClickable(false);
					if(isAllSelect){
						setallselect();
					}else{
						setCancelallselect();
					}
					setSelectState(isAllSelect);
					tv_all.setClickable(true);
				}
			});
			tv_remark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The remark dialog opens only when the subclass reports at least one selected
					// row; otherwise a toast asks the user to pick one.
					if(isHaveSelect()){
						showConfirmDialog();
					}else{
						ToastUtils.show(getActivity(),"请至少选择一个待审核数据");
					}
					
				}
			});
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The direct reject and pass buttons skip the dialog and send an empty remark.
					setNoPass("");
				}
			});
			tv_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setPass("");
				}
			});
			
			customlistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refrush();
				}
			});
			customlistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					loadmore();
				}
			});
			
	
	}
	
	
	public abstract void doSomthing();
	public abstract void setallselect();
	public abstract void setCancelallselect();
	public abstract boolean isHaveSelect();
	public abstract void refrush();
	public abstract void loadmore();
	public abstract void setNoPass(String remark);
	public abstract void setPass(String remark);
	
	/**
	 * Type 1 ends a pull-to-refresh and type 2 ends a load-more; any other value leaves the list
	 * unchanged.
	 */
	public void onComplete(int type){
		if(type==1){
			customlistview.onRefreshComplete();
		}else if(type==2){
			customlistview.onLoadMoreComplete();
		}
		
	}
	/**
	 * Both branches set the box to isAll, and isAllSelect becomes !isAll.
	 */
	protected void setSelectState(boolean isAll){
		if(isAll){
			cb_audit.setChecked(isAll);
		}else{
			cb_audit.setChecked(isAll);
		}
		isAllSelect=!isAll;
		
	}
	/**
	 * If any row is false while the box is checked (isAllSelect false), the box is unchecked. If
	 * no row is false while the box is unchecked, it is checked. An empty map holds no false, so
	 * it checks the box. Example: {0:true, 1:false} with isAllSelect false gives
	 * setSelectState(false).
	 */
	protected void checkAllSelect( Map<Integer, Boolean> isCheckMap){
		if(isCheckMap.containsValue(false)){
			if(!isAllSelect){
				setSelectState(false);
			}
		}else{
			if(isAllSelect){
				setSelectState(true);
			}
		}
	}
	/**
	 * Each dialog button passes the typed remark to setPass or setNoPass and then closes the
	 * dialog; no reference to the dialog is kept.
	 */
	private void showConfirmDialog(){
		new AuditDialog(getActivity(), "审核", "通过", "不通过") {
			@Override
			public void disagree(String datavalue) {
				setNoPass(datavalue);
				closeDialog();
			}	
			@Override
			public void agree(String datavalue) {
				setPass(datavalue);
				closeDialog();
			}
		};
	}
	

}
