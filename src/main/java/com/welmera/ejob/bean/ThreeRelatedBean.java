/*
 * Holds one related-to-me entry: who acted (username, from_uid, avatar), the action type and text,
 * a BodyEntity describing the original post, and a list of CommentBean snapshots.
 */
package com.welmera.ejob.bean;

import java.util.List;

/**
 * A "related to me" item: type is "comment", "flower" or a like. body is the original post.
 */
public class ThreeRelatedBean {
	private String cid;
	/**
	 * A string, so matching needs equals, e.g. "comment".equals(getType()).
	 */
	private String type;
	private String title;
	private String inputtime;
	private String username;
	private String from_uid;
	private String avatar;
	private BodyEntity body;
	private List<CommentBean> comment_snap;

	public String getCid() {
		return cid;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getInputtime() {
		return inputtime;
	}

	public String getUsername() {
		return username;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public BodyEntity getBody() {
		return body;
	}

	public List<CommentBean> getComment_snap() {
		return comment_snap;
	}

	/**
	 * Summary of the original post: the author's name, its title and one thumb.
	 */
	public static class BodyEntity {
		private String username;
		private String title;
		private String thumb;

		public String getUsername() {
			return username;
		}

		public String getTitle() {
			return title;
		}

		public String getThumb() {
			return thumb;
		}
	}
}
