/*
 * Holds one answer choice of an assessment question: its text, the points it is worth and a
 * selection flag; being Serializable, it can travel inside a Question's option list.
 */
package com.dornenex.bean.estimate;

import java.io.Serializable;

/**
 * 评估题目的选项。status 不为 0 表示已选中。
 */
public class Option implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 选项内容
	 */
	private String content;

	/**
	 * 选项分数
	 */
	private int score;

	private int status;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Prints all three fields, which lets a Question's toString show every option.
		return "Option [content=" + content + ", score=" + score
				+ ", status=" + status + "]";
	}

}
