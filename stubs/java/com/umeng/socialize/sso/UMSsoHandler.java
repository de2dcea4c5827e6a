// Stand-in for the old Umeng social SDK's UMSsoHandler: a platform's single-sign-on handler (a type only).
package com.umeng.socialize.sso;

public class UMSsoHandler {
}
