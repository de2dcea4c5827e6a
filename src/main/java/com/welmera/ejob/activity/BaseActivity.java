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
import android.widget.TextView;

import com.welmera.ejob.R;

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
        ((TextView) findViewById(R.id.tv_all_title_left)).setText("关闭");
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
     * "don't ask again". An already granted permission is reported at once,
     * before this method returns.
     */
    public void requestPermission(int requestCode, String permission, Handler handler) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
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
     * Dark status-bar icons, which the system has from Android M on. Returns the type the other two
     * forms take back: 1 when applied, 0 when not.
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        StatusBarLightMode(activity, 1);
        return 1;
    }

    public static void StatusBarLightMode(Activity activity, int type) {
        setLightStatusBar(activity, type, true);
    }

    /**
     * Light (default) status-bar icons for a type returned by StatusBarLightMode(Activity).
     */
    public static void StatusBarDarkMode(Activity activity, int type) {
        setLightStatusBar(activity, type, false);
    }

    private static void setLightStatusBar(Activity activity, int type, boolean light) {
        if (type == 0) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Adds the status-bar height to the top padding of the title view, which sits under a
     * translucent status bar from KitKat on.
     */
    public static void setViewPaddingTop(View view, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int height = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
