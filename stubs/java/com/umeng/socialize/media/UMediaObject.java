// Stand-in for the old Umeng social SDK's media type: anything that can be set as share media.
package com.umeng.socialize.media;

public interface UMediaObject {
}
