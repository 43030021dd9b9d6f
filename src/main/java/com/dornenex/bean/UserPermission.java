package com.dornenex.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 用户权限，保存在 UserPermission 表中。key 如 "tr_C"：前三个字符是模块，最后一个字符是操作
 * （C 新增、U 修改、D 删除、V 查看）。
 */
@Table(name = "UserPermission")
public class UserPermission {

	@Id(column = "_id")
	private int _id;

	@Column
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
