// Stand-in for the old Umeng social SDK's QQShareContent: the content shared to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
