/*
 * Holds the server's version-check answer: the latest version, the version below which an upgrade
 * is required, the release notes, whether cancelling closes the screen, and the download address.
 */
package com.dornenex.bean;

/**
 * 版本升级信息
 */
public class Update {

	/**
	 * 服务器上的版本号
	 */
	private String version;

	/**
	 * 低于此版本号时强制升级；空字符串表示不提示升级
	 */
	private String forceUpdate;

	/**
	 * 升级说明
	 */
	private String desc;

	/**
	 * 取消升级时是否关闭界面
	 */
	private boolean forcedUpgrade;

	/**
	 * 安装包下载地址
	 */
	private String appUrl;

	/**
	 * Versions are kept as strings, so comparing them needs more than string order, because "1.10"
	 * sorts before "1.9".
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * false until set, as a primitive boolean.
	 */
	public boolean isForcedUpgrade() {
		return forcedUpgrade;
	}

	public void setForcedUpgrade(boolean forcedUpgrade) {
		this.forcedUpgrade = forcedUpgrade;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

}
