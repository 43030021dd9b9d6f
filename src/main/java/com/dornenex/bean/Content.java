package com.dornenex.bean;

/**
 * 服务器配置（/config/getConfig 的 data），由 TimeBroadCastReciver 从缓存的 JSON 解析。
 * tag 是配置的版本标记，下次请求配置时原样发回；approvalStatus 是新录入体征数据的审核状态。
 */
public class Content {

	private String tag;

	private int approvalStatus;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(int approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

}
