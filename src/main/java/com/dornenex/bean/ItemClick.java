package com.dornenex.bean;

import android.os.Handler;

import com.dornenex.bean.info.RegionInfo;

/**
 * Callbacks a child view uses to pass region and organization clicks upward.
 */
public interface ItemClick {
	/**
	 * 子布局的获取父容器的handler
	 * @param handler
	 */
	public void setHandler(Handler handler);
	public boolean isUnderline();
	/**
	 * 区域的点击
	 * @param regionInfo
	 */
	public void getOrgByRegionId(RegionInfo regionInfo);
	/**
	 * 机构的点击
	 * @param registerOrgInfoDesc
	 */
	public void getStartOrgDesc(OrgInfo registerOrgInfoDesc);
}
