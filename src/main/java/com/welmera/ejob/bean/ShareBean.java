/*
 * Carries one circle post between screens as a Parcelable. writeToParcel writes every field in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. zan, comments, zaned, comment_snap and height have setters, so the client can update
 * likes, comments and layout height locally. comment_snap is written with writeList, so each
 * CommentBean is written as a Serializable.
 */
package com.welmera.ejob.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A circle post or Q&A item. zan and comments are numeric strings; top 1 means pinned; zaned is
 * "liked by me". height is set on the client (measured image grid) and is not in the JSON.
 */
public class ShareBean implements Parcelable {
	private String id;
	private String uid;
	private String name;
	private String nickname;
	private String avatar;
	private String title;
	private String inputtime;
	private String zan;
	private String comments;
	private String quanzi;
	private List<String> images;
	private List<CommentBean> comment_snap;
	private int top;
	private boolean zaned;
	private int height;

	public ShareBean() {
	}

	/**
	 * Reads must match writeToParcel one for one; reordering a field, or adding one on only one
	 * side, shifts every later value.
	 */
	protected ShareBean(Parcel in) {
		id = in.readString();
		uid = in.readString();
		name = in.readString();
		nickname = in.readString();
		avatar = in.readString();
		title = in.readString();
		inputtime = in.readString();
		zan = in.readString();
		comments = in.readString();
		quanzi = in.readString();
		images = in.createStringArrayList();
		// readArrayList needs CommentBean's class loader to rebuild the serialized comments; the
		// raw list is assigned without a type check.
		comment_snap = in.readArrayList(CommentBean.class.getClassLoader());
		top = in.readInt();
		// The boolean travels as a byte: true is written as 1 and false as 0, and any nonzero byte
		// reads back as true.
		zaned = in.readByte() != 0;
		height = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(uid);
		dest.writeString(name);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeString(title);
		dest.writeString(inputtime);
		dest.writeString(zan);
		dest.writeString(comments);
		dest.writeString(quanzi);
		dest.writeStringList(images);
		dest.writeList(comment_snap);
		dest.writeInt(top);
		dest.writeByte((byte) (zaned ? 1 : 0));
		dest.writeInt(height);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Required by Parcelable; createFromParcel delegates to the Parcel constructor above.
	 */
	public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
		@Override
		public ShareBean createFromParcel(Parcel in) {
			return new ShareBean(in);
		}

		@Override
		public ShareBean[] newArray(int size) {
			return new ShareBean[size];
		}
	};

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTitle() {
		return title;
	}

	public String getInputtime() {
		return inputtime;
	}

	public String getZan() {
		return zan;
	}

	/**
	 * zan stays a string, so a local like has to parse it and write it back, e.g. "4" becomes "5".
	 */
	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getQuanzi() {
		return quanzi;
	}

	public List<String> getImages() {
		return images;
	}

	public List<CommentBean> getComment_snap() {
		return comment_snap;
	}

	public void setComment_snap(List<CommentBean> comment_snap) {
		this.comment_snap = comment_snap;
	}

	public int getTop() {
		return top;
	}

	public boolean isZaned() {
		return zaned;
	}

	public void setZaned(boolean zaned) {
		this.zaned = zaned;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
