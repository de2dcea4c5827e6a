package com.welmera.ejob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.welmera.ejob.activity.LoginActivity;
import com.alibaba.mobileim.YWAPI;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.um.NotificationInitSampleHelper;
import com.welmera.ejob.um.UMIsFriend;
import com.welmera.ejob.util.GlobalConsts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/** What the start and the tests share: the backend replacement behind the proxy setting, waiting, reading the screen. */
public class AppRun {

    /**
     * Starts the backend replacement on a free loopback port and points the app's HTTP clients at it. Also
     * clears what an earlier test leaves behind that a fresh process would not have: screens still listening
     * on the event bus, ButterKnife's tap guard (re-enabled by a post that Robolectric drops at a test's end),
     * the IM's users and session, notifications, badges and the settings' switches.
     */
    public static Backend startBackend() throws Exception {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(YWAPI.class, "kits")).clear();
        ReflectionHelpers.setField(LoginSampleHelper.getInstance(), "mIMKit", null);
        ReflectionHelpers.setStaticField(NotificationInitSampleHelper.class, "notificationManager", null);
        GlobalConsts.friendMessage = 0;
        GlobalConsts.isNotice = GlobalConsts.isRelated = GlobalConsts.isSayHello = true;
        GlobalConsts.communityMap.clear();
        GlobalConsts.conversation = null;
        UMIsFriend.getInstance().setUMUserDataBean(null);
        Backend backend = Backend.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /**
     * Stops the backend and closes every window still open, as the end of a process would: a screen's own
     * thread (a code countdown) may go on posting to it, and an open window would then lay out into the next test.
     */
    public static void stop(Backend backend) {
        backend.stop();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View view : new ArrayList<View>(windows.getWindowViews())) windows.removeView(view, true);
    }

    /** Logs in as the user does, on the login screen, and waits until the app holds the login. */
    public static void logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_Btn).performClick();
        waitFor(() -> MyApplication.isLogin && login.isFinishing());
        // The login screen's permission request stays in the list of started screens: drop it.
        while (shadowOf(login.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Runs the main looper until the condition holds (network callbacks post to it), for at most a minute (the machine may be busy). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Does the TabHost's part: starts the activity of the current tab (Robolectric records tabs but starts none). */
    public static Activity startCurrentTab(TabHost host) throws Exception {
        Intent intent = shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap as the user makes it, then the main looper runs (ButterKnife's listeners take the next tap only after a post). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts the screens built next in touch mode, as a finger on the screen does: their lists then keep no keyboard
     * selection, which would scroll a pull-to-refresh list's (empty) header row out of reach of a pull down.
     */
    public static void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Pulls a pull-to-refresh view down at its top (down) or up at its end and lets go, as the user does. */
    public static void pull(View view, boolean down) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.onTouchEvent(MotionEvent.obtain(t, t, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : down ? 1000 : -1000, 0));
        }
    }

    /** Whether a pull-to-refresh view still shows its header or footer, its refresh not completed. */
    public static boolean refreshShown(ViewGroup view) {
        return view.getChildAt(0).getVisibility() == View.VISIBLE || view.getChildAt(2).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper for the given real time, e.g. to let a reply that should change nothing arrive. */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Pulls as above, then waits until the screen ends the refresh (its header and footer hide again). */
    public static void pullAndWait(View view, boolean down) throws Exception {
        pull(view, down);
        if (!refreshShown((ViewGroup) view)) throw new AssertionError("no refresh started");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !refreshShown((ViewGroup) view);
        });
    }

    /** The text of a TextView in a screen, a dialog or a row. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id)
                : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String toast) throws Exception {
        waitFor(() -> toast.equals(latestToast()));
    }

    /** Taps and waits for the toast the tap leads to. */
    public static void clickAndWaitForToast(View view, String toast) throws Exception {
        ShadowToast.reset();
        view.performClick();
        waitForToast(toast);
    }

    /** The texts the latest dialog shows. */
    public static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** A small JPEG in the app's cache directory, as a photo picked from the gallery; returns its path. */
    public static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The texts of the visible TextViews under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
