/*
 * Abstract generic fragment that builds one PatientHistoryView, keeps it when the view is created
 * again, and fills it page by page from subclass hooks. The view asks initData for a page number:
 * page 1 loads or reloads mList, and higher pages append to it. Editing a row opens a HealthDialog
 * prefilled from setHealthData and the row's text. The subclass saves the edit through
 * onClickOfEditView; on success the row text is reformatted by title and a flag is written to
 * shared preferences. The host must be a HistoryOfPatientActivity because onAttach casts to it.
 */
package com.dornenex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.dornenex.bean.HealthData;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.index.HistoryOfPatientActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.HealthDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.view.PatientHistoryView;

import java.util.ArrayList;
import java.util.List;

public abstract class  BasePatientHistoryFragment<T> extends Fragment {
		
	private Context mContext;
	protected BodyDataDao mBodyDataDao=BodyDataDao.getInstance(mContext);
	
	private PatientHistoryView<?> mPatientHistoryView;
	/**
	 * After the first load, this list object is cleared and refilled rather than replaced.
	 */
	private List<T> mList;
	/**
	 * Holds the latest page from setData before it is appended to mList.
	 */
	private List<T> mMidList;
	protected HistoryOfPatientActivity mActivity; 
	
	/**
	 * 在Fragment 初始化时使用，获取当前的Context
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		this.mActivity = (HistoryOfPatientActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is created once and reused; on a later call it is detached from its old parent
		// so it can be returned again.
		if(mPatientHistoryView == null){
			mPatientHistoryView = new PatientHistoryView<T>(mContext) {
				
				@Override
				public String setValueType(int index,TextView tv) {
					return getValueType(index,tv);
				}
				@Override
				public List<T> initData(int count) {
					// Example: the first initData(1) stores setData(1), or an empty list if that
					// returns null. A later initData(1) clears the list and adds setData(1).
					// initData(3) appends setData(3) only if mList exists. A count below 1 changes
					// nothing and returns mList.
					if(count ==1 ){ // 默认是第一页
						if(mList == null){ // 首次加载数据库中的第一页数据
							mList = setData(count);
							if(mList == null){
								mList = new ArrayList<T>();
								LogUtil.i("TAG", "初始化数据时当前数据库获取数据为空");
							}
						}else{ // 下拉刷新重新加载第一页最新数据
							// Clearing first stops the refreshed page from stacking on the old
							// rows; if setData returns null the list stays empty.
							mList.clear(); // 先清除原先的数据 ，在进行重新的添加,形成新的数据
							mMidList = setData(count);
							if(mMidList != null){
								mList.addAll(mMidList);
								LogUtil.i("TAG", "下拉刷新数据时当前数据库获取数据为空");
							}
						}
					}else if(count > 1){ // 上拉加载出现更多数据的时候
						if(mList!= null){
							mMidList = setData(count);
							if(mMidList != null){
								mList.addAll(mMidList);
								LogUtil.i("TAG", "上拉加载更多数据时当前数据库获取数据为空");
							}
						}
					}
					return mList;
				}
				
				@Override
				public String getType() {
					return setType();
				}
				
				@Override
				public void editCurrentItem(final int index,final TextView editview) {
						new HealthDialog(mActivity) {
							// 初始化healthData的数据（必须是运行时）
							@Override
							public HealthData getHealthData() {
								 // A new HealthData from the subclass starts with the row's
								 // trimmed text and the current title.
								 HealthData healthData = setHealthData();
								 healthData.setValue(editview.getText().toString().trim());
								 healthData.setTitlevalue(getTitle());
								 return healthData;
							}
							@Override
							public void device(Dialog alert) { // 在此能得到dialog
								
							}
							// 获取到修改后的值（必须是运行时）
							@Override
							public void saveData(String datavalue) {
								LogUtil.i("TAG", "dialog修改后的值为  ---> "+datavalue);
								// 保存成功时返回1
								int state = onClickOfEditView(index,datavalue);
								// 逻辑处理，保存成功重新给edittext设置值,显示最新的
								if(state == 1){
									String value = "";
									// The title picks format code 1 to 6 for
									// ConfigUtils.numberFormat. Any other title leaves value
									// empty, so the row is set to empty text.
									if("体温".equals(getTitle())){
										value = ConfigUtils.numberFormat(mActivity, 1, datavalue);
									}else if("血压".equals(getTitle())){
										 String[] pressureArray = ConfigUtils.getBloodPressureArray(datavalue);
										 // The pressure text is split into an array and redrawn as
										 // element 1, then a slash, then element 0, both with
										 // format code 2.
										 value = ConfigUtils.numberFormat(mActivity, 2, pressureArray[1])+"/"+ConfigUtils.numberFormat(mActivity, 2, pressureArray[0]);
									}else if("血糖".equals(getTitle())){
										value = ConfigUtils.numberFormat(mActivity, 3, datavalue);
									}else if("心率".equals(getTitle())){
										value = ConfigUtils.numberFormat(mActivity, 4, datavalue);
									}else if("排便".equals(getTitle())){
										value = ConfigUtils.numberFormat(mActivity, 5, datavalue);
									}else if("呼吸".equals(getTitle())){
										value = ConfigUtils.numberFormat(mActivity, 6, datavalue);
									}
									editview.setText(value);
									ToastUtils.show(mContext, "修改成功");
									SpUtils.setNameValue(mActivity, ConstantUtils.EDITSUCCESS, "1");
								}else{
									// Any state other than 1 shows the failure toast and sets
									// EDITSUCCESS to an empty string.
									ToastUtils.show(mContext, "修改失败");
									SpUtils.setNameValue(mActivity, ConstantUtils.EDITSUCCESS, "");
								}
							}
						};
				}
			};
		}else{
			ViewParent p = mPatientHistoryView.getParent();  
		    if (p instanceof ViewGroup) {  
		        ((ViewGroup) p).removeView(mPatientHistoryView);  
		    } 
		}
		return mPatientHistoryView;
	}
	
	/**
	 * Backs the view's setValueType, receiving the row index and its TextView.
	 */
	public abstract String getValueType(int index,TextView tv);
	/**
	 * 设置类型（必须是编译时）
	 * @return
	 */
	public abstract String setType();
	
	/**
	 * 取出当前的数据源
	 * @return
	 */
	protected List<T> getList(){
		// Returns null until the view has asked for its first page.
		return mList;
	}
	/**
	 * 提供编辑对话框使用的HealthData
	 */
	public abstract HealthData setHealthData();
	
	/**
	 * 设置数据（必须是运行时）
	 * @return
	 */
	public abstract List<T> setData(int count);
	/**
	 * 得到当前点击的view的标题（必须是编译时）
	 */
	public abstract String getTitle();
	/**
	 * 在当前的界面上点击修改事件，返回1表示保存成功
	 */
	public abstract int onClickOfEditView(int index,String datavalue);
	
}
