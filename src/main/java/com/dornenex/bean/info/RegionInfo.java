/*
 * Plain bean for one region; each level is the set of regions sharing one pid.
 */
package com.dornenex.bean.info;

/**
 * 地区（省、市、区），pid 为上级地区 id，省的 pid 为 0
 */
public class RegionInfo {

	private long id;

	private long pid;

	/**
	 * Named in snake_case, so its accessors are getRegion_name and setRegion_name.
	 */
	private String region_name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

}
