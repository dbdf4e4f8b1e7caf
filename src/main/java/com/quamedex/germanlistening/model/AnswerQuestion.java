/*
 * Holds one quiz question with its answers as a list of string-keyed maps, and is Parcelable so it
 * can travel between Android components. writeToParcel writes the question string first and then
 * the answer list, and the Parcel constructor reads them back in that same order. A change to one
 * method's order must be matched in the other.
 */
package com.quamedex.germanlistening.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class AnswerQuestion implements Parcelable {
	private String question;
	private List<Map<String, Object>> answers;

	public AnswerQuestion() {}

	public AnswerQuestion(String question, List<Map<String, Object>> answers) {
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


	protected AnswerQuestion(Parcel in) {
		question = in.readString();
		// The class loader passed here is used to recreate the list elements read back from the
		// parcel.
		answers = in.readArrayList(AnswerQuestion.class.getClassLoader());
	}

	/**
	 * Android uses this creator to rebuild instances and arrays from a parcel.
	 */
	public static final Creator<AnswerQuestion> CREATOR = new Creator<AnswerQuestion>() {
		@Override
		public AnswerQuestion createFromParcel(Parcel in) {
			return new AnswerQuestion(in);
		}

		@Override
		public AnswerQuestion[] newArray(int size) {
			return new AnswerQuestion[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(question);
		dest.writeList(answers);
	}
}
