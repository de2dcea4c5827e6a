package com.welmera.ejob.bean;

import java.io.Serializable;

/**
 * A comment. to_user/to_uid name the reply target and are empty on a top-level comment.
 * Serializable so that ShareBean can parcel its comment_snap.
 */
public class CommentBean implements Serializable {
	private String id;
	private String uid;
	private String author;
	private String avatar;
	private String title;
	private String inputtime;
	private String to_uid;
	private String to_user;

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public String getTo_user() {
		return to_user;
	}
}
