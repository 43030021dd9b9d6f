/*
 * Plain holder with no logic. Position and count are boxed, so unlike the id they can stay null,
 * and a caller that unboxes them must check first.
 */
package com.dornenex.sendorders;

/**
 * 编辑任务前后对比用：任务 id、位置和原来的次数
 */
public class CompareBean {

	private long id;

	private Integer position;

	private Long valus;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public Long getValus() {
		return valus;
	}

	public void setValus(Long valus) {
		this.valus = valus;
	}

}
