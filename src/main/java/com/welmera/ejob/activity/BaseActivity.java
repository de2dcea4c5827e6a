package com.welmera.ejob.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmera.ejob.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 基类：标题栏、状态栏和运行时权限。
 * The title-bar helpers look their views up when called, so they must run after setContentView.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Handler and request code of the pending permission request; a later request replaces it.
     */
    private Handler permissionHandler;
    private int permissionCode;

    public void setTitleObject(String title) {
        ((TextView) findViewById(R.id.tv_all_title_text)).setText(title);
    }

    /**
     * Shows the back view; a click closes the screen.
     */
    public void setLeftVisible() {
        View left = findViewById(R.id.tv_all_title_left);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Like setLeftVisible, shown as a close button (login and registration flow).
     */
    public void setLeftResId() {
        setLeftVisible();
        View left = findViewById(R.id.tv_all_title_left);
        if (left instanceof ImageView) {
            ((ImageView) left).setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        } else if (left instanceof TextView) {
            ((TextView) left).setText("关闭");
        }
    }

    /**
     * Sets and shows the right-hand text. No click listener is set here: subclasses bind their
     * own before this call.
     */
    public void setRightObject(String text) {
        TextView right = (TextView) findViewById(R.id.tv_all_title_right);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
    }

    public void setRightColor() {
        ((TextView) findViewById(R.id.tv_all_title_right)).setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Reports to handler: arg1 == 1 granted; otherwise denied, with arg2 == 2 when the user chose
     * "don't ask again". An already granted permission (or Android below M) is reported at once,
     * before this method returns.
     */
    public void requestPermission(int requestCode, String permission, Handler handler) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            sendPermission(handler, true, false);
        } else {
            permissionHandler = handler;
            permissionCode = requestCode;
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != permissionCode || permissionHandler == null) {
            return;
        }
        Handler handler = permissionHandler;
        permissionHandler = null;
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        boolean never = !granted && permissions.length > 0
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
        sendPermission(handler, granted, never);
    }

    private static void sendPermission(Handler handler, boolean granted, boolean never) {
        Message msg = Message.obtain(handler);
        msg.arg1 = granted ? 1 : 0;
        msg.arg2 = never ? 2 : 0;
        handler.handleMessage(msg);
    }

    /**
     * Dark status-bar icons. Returns the ROM type that accepted them: 0 none, 1 MIUI, 2 Flyme,
     * 3 Android M and later.
     */
    public static int StatusBarLightMode(Activity activity) {
        for (int type = 1; type <= 3; type++) {
            if (setStatusBarMode(activity, type, true)) {
                return type;
            }
        }
        return 0;
    }

    /**
     * Dark status-bar icons for a type returned by StatusBarLightMode(Activity).
     */
    public static void StatusBarLightMode(Activity activity, int type) {
        setStatusBarMode(activity, type, true);
    }

    /**
     * Light (default) status-bar icons for a type returned by StatusBarLightMode(Activity).
     */
    public static void StatusBarDarkMode(Activity activity, int type) {
        setStatusBarMode(activity, type, false);
    }

    private static boolean setStatusBarMode(Activity activity, int type, boolean dark) {
        Window window = activity.getWindow();
        try {
            if (type == 1) {
                Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                setExtraFlags.invoke(window, dark ? flag : 0, flag);
                return true;
            } else if (type == 2) {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
                window.setAttributes(lp);
                return true;
            } else if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                int ui = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(dark ? ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return true;
            }
        } catch (Exception e) {
            // not this ROM
        }
        return false;
    }

    /**
     * Adds the status-bar height to the top padding of the title view, which sits under a
     * translucent status bar from KitKat on.
     */
    public static void setViewPaddingTop(View view, Activity activity) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
