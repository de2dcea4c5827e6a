// Stand-in for the old Umeng social SDK's QZoneShareContent: the content shared to Qzone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
