/*
 * State string plus a list of CommentBean held as public fields.
 */
package com.welmera.ejob.bean;

import java.util.List;

public class CommentsWrap {
	public String state;
	public List<CommentBean> data;
}
