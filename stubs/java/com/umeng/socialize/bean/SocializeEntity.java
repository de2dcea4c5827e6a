// Stand-in for the old Umeng social SDK's SocializeEntity (only used as a callback parameter type).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
