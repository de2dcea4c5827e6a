/*
 * Checks that run before actions that need a logged-in user with a complete profile. A check
 * returns false when the action may go on. Otherwise it has already shown a toast and opened the
 * login page, or opened FriendDataDialog, and it returns true. The profile checks call checkLogin
 * first, read MyApplication.bean only once a uid exists, and then pass the required fields to
 * needData.
 */
package com.welmera.ejob.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.welmera.ejob.activity.LoginActivity;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.UserBean;
import com.welmera.ejob.selfview.FriendDataDialog;

/**
 * 登录与资料检查。每个check方法在需要拦截时返回true，并自行跳转到登录页或完善资料页。
 */
public class CommonUtils {

    /**
     * 未登录时提示并打开登录页，返回true
     */
    public static boolean checkLogin(Context context) {
        // Both null and the empty string count as logged out.
        if (TextUtils.isEmpty(MyApplication.getUid())) {
            ContentUtil.makeToast(context, "请先登录");
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return false;
    }

    /**
     * 登录并完善资料(轻松注册：昵称、头像、生日、行业、性别、家乡)
     */
    public static boolean checkLoginAndData(Context context) {
        if (checkLogin(context)) {
            return true;
        }
        UserBean bean = MyApplication.bean;
        return needData(context, 0, bean.getNickname(), bean.getAvatar(), bean.getBirthday(),
                bean.getCompany_id(), bean.getSex(), bean.getHometown());
    }

    /**
     * 同checkLoginAndData，资料页提示"让推荐的朋友了解一下我吧"
     */
    public static boolean checkLoginAndData2(Context context) {
        if (checkLogin(context)) {
            return true;
        }
        UserBean bean = MyApplication.bean;
        return needData(context, 5, bean.getNickname(), bean.getAvatar(), bean.getBirthday(),
                bean.getCompany_id(), bean.getSex(), bean.getHometown());
    }

    /**
     * 登录并完善个人资料(享受折扣：昵称、头像、生日、性别)
     */
    public static boolean checkLoginAndDiscountData(Context context) {
        if (checkLogin(context)) {
            return true;
        }
        UserBean bean = MyApplication.bean;
        // The same check with only four fields, so company and hometown may stay empty here.
        return needData(context, 2, bean.getNickname(), bean.getAvatar(), bean.getBirthday(),
                bean.getSex());
    }

    // Opens FriendDataDialog with the given type when any value is empty.
    private static boolean needData(Context context, int type, String... values) {
        // The first empty value stops the loop, so one call opens at most one dialog. If the
        // nickname is set and the avatar is empty, the dialog opens and the later fields are not
        // checked.
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                Intent intent = new Intent(context, FriendDataDialog.class);
                intent.putExtra("type", type);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * @return [0] versionCode, [1] versionName
     */
    public static String[] getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int and becomes a string by concatenation; if the package is not
            // found, both entries are "0".
            return new String[]{info.versionCode + "", info.versionName};
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new String[]{"0", "0"};
        }
    }
}
