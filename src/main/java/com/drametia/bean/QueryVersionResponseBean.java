/*
 * Extracts the device's version text from a reply: bytes 7 through 14 of content are decoded as
 * UTF-8 and trimmed, once in the constructor and again whenever setVersion is called.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

import java.nio.charset.Charset;

/**
 * 接收血压机返回的版本信息内容
 * 
 */
public class QueryVersionResponseBean extends AbstractResponseBean {
	private static final long serialVersionUID = 2126002433767292217L;
	/**
	 * 版本信息
	 */
	private String version;

	/**
	 * 填充消息
	 * 
	 * @param content
	 *            消息内容
	 */
	public QueryVersionResponseBean(byte[] content) {
		super();
		this.content = content;
		setVersion();
	}

	/**
	 * 得到版本信息
	 * 
	 * @return 版本信息
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 设置版本信息
	 */
	public void setVersion() {
		byte[] bytes = new byte[8];
		// content must hold at least 15 bytes, or arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(content, 7, bytes, 0, 8);
		// trim strips leading and trailing characters at or below U+0020, which includes NUL
		// padding, so a version shorter than 8 bytes comes back without its zero fill.
		version = new String(bytes, Charset.forName("UTF-8")).trim();
	}

	@Override
	public String toString() {
		return "VersionResponseBean [version=" + version + "]";
	}

}
