/*
 * Holds one assessment record whose question list is built lazily from the stored content string.
 * The first getQuestions call parses it with EstimateUtil.jsonToQuestions and caches the result;
 * setQuestions replaces that cache directly.
 */
package com.dornenex.bean.estimate;

import com.dornenex.utils.EstimateUtil;

import java.io.Serializable;
import java.util.List;

public class EstimateTable extends BaseEstimateTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Question> questions;

	public List<Question> getQuestions() {
		// The parse runs only while the cache is null, so later changes to content are not
		// reflected. A null result from the parser makes the next call parse again.
		if (questions == null) {
			questions = EstimateUtil.jsonToQuestions(getContent());
		}
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	@Override
	public String toString() {
		// The questions field is read directly, so it prints null until getQuestions or
		// setQuestions has filled it.
		return "EstimateTable [id=" + id + ", state=" + state
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", examination_paper_id=" + examination_paper_id
				+ ", old_people_card_number=" + old_people_card_number
				+ ", inspectTime=" + inspectTime + ", nursing_level="
				+ nursing_level + ", agency_id=" + agency_id + ", title="
				+ title + ", inspect_user_id=" + inspect_user_id
				+ ", inspect_user_name=" + inspect_user_name
				+ ", old_people_id=" + old_people_id + ", old_people_name="
				+ old_people_name + ", reserved=" + reserved + ", sum=" + sum
				+ ", cellphone=" + cellphone + ", pageNo=" + pageNo
				+ ", pageSize=" + pageSize + ", startRow=" + startRow
				+ ", content=" + content + ", questions=" + questions + "]";
	}

}
