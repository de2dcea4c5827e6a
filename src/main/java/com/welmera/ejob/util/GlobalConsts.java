/*
 * Process-wide mutable state kept in static fields: city choice, location, screen size, settings
 * switches, unread counts and a conversation awaiting deletion. Values live only in memory and
 * return to these initial values when the process restarts.
 */
package com.welmera.ejob.util;

import com.alibaba.mobileim.conversation.YWConversation;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局变量
 */
public class GlobalConsts {
    /** 当前选择的城市 */
    public static String cityStr = "深圳";
    /** 定位到的城市 */
    public static String locationCity = "深圳";
    /** 定位经纬度，未定位时为0 */
    public static double latitude;
    /**
     * Like latitude, this stays 0.0 until a location is written.
     */
    public static double longitude;
    /** 屏幕宽高(px)，MainActivity写入 */
    public static int width;
    public static int height;
    /** 当前版本名 */
    public static String versionNumber = "";
    /** 设置开关，MainActivity从偏好读取 */
    public static boolean isNotice = true;
    public static boolean isRelated = true;
    public static boolean isSayHello = true;
    /** 未读好友消息数 */
    public static int friendMessage;
    /** 通知栏标签 */
    public static String friendTag = "friend";
    public static String commentTag = "comment";
    /** 社区未读评论数，key为cid */
    public static Map<String, Integer> communityMap = new HashMap<String, Integer>();
    /** 待删除的会话 */
    public static YWConversation conversation;
}
