// Stand-in for the old Umeng social SDK's SinaSsoHandler: the Weibo single-sign-on handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
