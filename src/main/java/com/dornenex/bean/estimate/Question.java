/*
 * Holds one assessment question: its text, whether one or several options may be chosen, and the
 * ordered option list; toString embeds each Option's own toString.
 */
package com.dornenex.bean.estimate;

import java.io.Serializable;
import java.util.List;

/**
 * 评估题目。type：1 单选，2 多选。
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 题目内容
	 */
	private String question;

	private int type;

	/**
	 * Null until setOptions is called; the setter keeps the caller's list object, so later changes
	 * to that list show here.
	 */
	private List<Option> options;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	@Override
	public String toString() {
		return "Question [question=" + question + ", type=" + type
				+ ", options=" + options + "]";
	}

}
