/*
 * Holds the same question-and-answers shape as AnswerQuestion but without Parcelable support. Its
 * empty constructor and setters let its fields be filled after construction.
 */
package com.quamedex.germanlistening.model;

import java.util.List;
import java.util.Map;

public class AnswerQuestionTest {
	private String question;
	private List<Map<String, Object>> answers;

	public AnswerQuestionTest() {}

	public AnswerQuestionTest(String question, List<Map<String, Object>> answers) {
		this.question = question;
		this.answers = answers;
	}

	public List<Map<String, Object>> getAnswers() {
		return answers;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}


	public void setAnswers(List<Map<String, Object>> answers) {
		this.answers = answers;
	}


}
