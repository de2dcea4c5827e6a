// Stand-in for the old Umeng social SDK's SocializeException (only used as a callback parameter type).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
