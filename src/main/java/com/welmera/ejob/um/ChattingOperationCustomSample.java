package com.welmera.ejob.um;

import com.welmera.ejob.bean.UMUserDataBean;

/**
 * Chat-page operations: sending a friend's card. Whoever opens SelectContactToSendCardActivity
 * sets selectContactListener first; the picked profile is handed to it.
 */
public class ChattingOperationCustomSample {

	public interface SelectContactListener {
		void onSelectCompleted(UMUserDataBean bean);
	}

	public static SelectContactListener selectContactListener;
}
