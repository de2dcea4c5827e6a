/*
 * Holds an integer state and a list of ConsulationBody entries, one per consultation. Every field
 * has a plain getter and setter that store values as given, without validation or copying. The
 * list is returned as the same object that was set, so changes made through it show in this bean.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class ConsultationBean {
	private int state;
	private List<ConsulationBody> data;

	public void setState(int state) {
		this.state = state;
	}

	public void setData(List<ConsulationBody> data) {
		this.data = data;
	}

	public int getState() {
		return state;
	}

	public List<ConsulationBody> getData() {
		return data;
	}

	/**
	 * Each entry carries the question and answer, their input and update times, and the poster's
	 * uid, avatar and name, all as strings.
	 */
	public static class ConsulationBody {
		private String question;
		private String inputtime;
		private String answer;
		private String updatetime;
		private String uid;
		private String avatar;
		private String name;

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setQuestion(String question) {
			this.question = question;
		}

		public void setInputtime(String inputtime) {
			this.inputtime = inputtime;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public void setUpdatetime(String updatetime) {
			this.updatetime = updatetime;
		}

		public String getQuestion() {
			return question;
		}

		public String getInputtime() {
			return inputtime;
		}

		public String getAnswer() {
			return answer;
		}

		public String getUpdatetime() {
			return updatetime;
		}
	}
}
