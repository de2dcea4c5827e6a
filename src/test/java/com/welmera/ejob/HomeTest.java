/*
 * These tests drive MainActivity, HomePagerActivity and CityActivity under Robolectric against a
 * backend started before each test and stopped after it. Tests edit the backend's tables,
 * "versions" and "offers", in place to shape its answers. Loads are asynchronous, so each check
 * waits with AppRun.waitFor, or advances the main looper so that delayed posts run. Static
 * GlobalConsts fields are shared across tests: setUp resets the city, and the version test clears
 * versionNumber so it can see when the check has finished. Network state is set through the
 * ConnectivityManager shadow before a screen starts, because the version check answers differently
 * on Wi-Fi and on mobile.
 */
package com.welmera.ejob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welmera.ejob.activity.BusinessActivity;
import com.welmera.ejob.activity.CityActivity;
import com.welmera.ejob.activity.DetailsActivity;
import com.welmera.ejob.activity.HomePagerActivity;
import com.welmera.ejob.activity.HourlyJobActivity;
import com.welmera.ejob.activity.JobsListActivity;
import com.welmera.ejob.activity.MainActivity;
import com.welmera.ejob.activity.SearchActivity;
import com.welmera.ejob.activity.WifiActivity;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.InterfaceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's version check, the main shell's tab jumps and exit, and the 求职 tab with the city picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Reassigned when a test stops the backend and starts a new one, so tearDown always stops the
     * instance that is current.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, so edits to its tables do not carry over from one test to the
        // next.
        backend = AppRun.startBackend();
        // The offers shown depend on this static, and a test below switches the city; resetting it
        // here keeps that choice out of later tests.
        GlobalConsts.cityStr = "深圳";
    }

    @After
    public void tearDown() {
        // Receives the current field value, which may be a backend restarted inside the test.
        AppRun.stop(backend);
    }

    @Test
    public void versionCheckPromptsOnlyWhenTheServerHasANewerVersion() throws Exception {
        // Mobile connected and Wi-Fi disconnected: in this state a newer server version only
        // raises a toast, while the dialog checked further down needs Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        network(ConnectivityManager.TYPE_WIFI, "WIFI", false);
        // Cleared so the wait below can tell when the check has stored the version it read.
        GlobalConsts.versionNumber = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitFor(() -> GlobalConsts.versionNumber != null);
        // Equal versions store "1.0" and prompt nothing, neither by toast nor by dialog.
        assertEquals("1.0", GlobalConsts.versionNumber);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Versions are compared part by part.
        backend.table("versions").get(0).addProperty("android", "1.0.1");
        // Each new MainActivity runs the check again on setup, so building another one is enough
        // to re-check against the edited table.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.waitFor(() -> "有新版本可更新！".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next wait is met only by a toast from the "1.1" run, not by the one
        // left from "1.0.1".
        ShadowToast.reset();
        backend.table("versions").get(0).addProperty("android", "1.1");
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.waitFor(() -> "有新版本可更新！".equals(ShadowToast.getTextOfLatestToast()));

        // Same newer version, but with Wi-Fi connected the check shows a confirm dialog instead of
        // the toast.
        network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's texts in view order: the title, the message, then the cancel and confirm
        // buttons.
        assertEquals("[检查更新, 您可下载最新的应用, 取消, 确认]", AppRun.texts(dialog.getWindow().getDecorView()).toString());
        // Confirming hands the download address to the system with ACTION_VIEW, which the shadow
        // records as the next started activity.
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://api.example/download/ejob.apk", browse.getDataString());
    }

    @Test
    public void tasksSwitchTabsThroughInterfaceUtil() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // aListener, which MainActivity has installed by the end of setup, maps each id to a tab:
        // "-1" to STORE, "4" to MINE, "5" to DISCOUNT and "8" to PERSONALS.
        TabHost host = main.getTabHost();
        final List<String> pages = new ArrayList<String>();
        // Records the ids that also reach the fragment listener.
        InterfaceUtil.getInstant().setOnIntentFragmentListener(id -> pages.add(id));
        String[] ids = {"-1", "4", "5", "8"};
        String[] tabs = {"STORE", "MINE", "DISCOUNT", "PERSONALS"};
        for (int i = 0; i < ids.length; i++) {
            InterfaceUtil.getInstant().aListener.intentActivity(ids[i]);
            assertEquals(tabs[i], host.getCurrentTabTag());
        }
        // Of the four ids, only "8" is forwarded to the fragment listener as well.
        assertEquals("[8]", pages.toString());
        // InterfaceUtil is a singleton, so the listener is cleared to keep this test's list from
        // being held into later tests.
        InterfaceUtil.getInstant().setOnIntentFragmentListener(null);
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Other keys, such as volume, are left to the tabs and the system.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(ShadowDialog.getLatestDialog());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("是否要退出本应用？"));
        // The negative button only dismisses the dialog; nothing is started.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second Back shows the dialog again, and its positive button leaves the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        // The app sends the user to the launcher with a CATEGORY_HOME intent and kills its own
        // process; ShadowProcess records that kill instead of ending the test JVM.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void homeTabShowsBannersAndTheCityOffersPageByPage() throws Exception {
        // Twenty offers cloned from the first seeded one, each with its own id, title and
        // inputtime, raise the city's total to 24. That total is loaded as a first page of 20
        // rows, then 4 more, and then nothing.
        for (int i = 0; i < 20; i++) {
            JsonObject o = backend.table("offers").get(0).deepCopy();
            o.addProperty("id", "" + (100 + i));
            o.addProperty("title", "流水线工" + i);
            o.addProperty("inputtime", "" + (1600000000 + i));
            backend.table("offers").add(o);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's activity is started through the tab host, so it runs inside MainActivity
        // as in the app.
        HomePagerActivity home = (HomePagerActivity) AppRun.startCurrentTab(main.getTabHost());
        ListView list = (ListView) home.findViewById(R.id.listview);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 20);
        List<String> row = AppRun.texts(list.getAdapter().getView(0, null, list));
        // A list row shows the title, company, district, salary, welfare and state of the seeded
        // first offer.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("电子厂普工", "富达电子", "宝安区", "4500-6000元/月", "包吃住", "招聘中")));
        // The banner's ViewPager is the first child of the convenientBanner view; two banners are
        // expected from the backend.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        AppRun.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        // A page that fails to load is asked for again by the next pull.
        List<JsonObject> offers = new ArrayList<JsonObject>(backend.table("offers"));
        // With the backend down, the next load-more pull fails.
        backend.stop();
        // Advances the main looper's clock by a second so that delayed posts run before the next
        // pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // false pulls up to load the next page; true, used in other tests, pulls down to refresh.
        AppRun.pull(home.findViewById(R.id.scroll_view), false);
        AppRun.idleFor(1000);
        backend = AppRun.startBackend();
        backend.table("offers").clear();
        backend.table("offers").addAll(offers);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.pull(home.findViewById(R.id.scroll_view), false);
        // The retried pull adds the remaining 4 rows, 20 + 4 = 24, so the failed page was not
        // counted as loaded.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.pull(home.findViewById(R.id.scroll_view), false);
        // A third pull finds nothing more, shows the no-more-data toast and adds no rows.
        AppRun.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(24, list.getAdapter().getCount());

        // Item position 1 opens offer "2", passing its id and title as extras.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
        assertEquals("仓库小时工", open.getStringExtra("title"));
    }

    @Test
    public void changingTheCityReloadsTheOffers() throws Exception {
        // Sets the fifth seeded offer's state to "1"; after the switch to 东莞 the list shows that
        // offer, 注塑操作工, as its one row.
        backend.table("offers").get(4).addProperty("state", "1");
        // Built directly, without the tab host; the controller is kept so that the screen can be
        // destroyed at the end.
        ActivityController<HomePagerActivity> screen = Robolectric.buildActivity(HomePagerActivity.class).setup();
        HomePagerActivity home = screen.get();
        ListView list = (ListView) home.findViewById(R.id.listview);
        // Four offers for 深圳, the city set in setUp.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 4);
        home.findViewById(R.id.lin_city).performClick();
        // The city picker is started for a result and is told through the "from" extra that the
        // home page called it.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("home", pick.getStringExtra("from"));

        // Built from the intent home sent, so the picker sees the same extras.
        CityActivity city = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
        GridView grid = (GridView) city.findViewById(R.id.grid_view);
        // The backend lists two cities, with 东莞 at index 1.
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("东莞", AppRun.texts(grid.getAdapter().getView(1, null, grid)).get(0));
        // Picking a city finishes the picker with RESULT_OK, and home's city label already reads
        // 东莞 although no result was passed back to it here.
        grid.performItemClick(null, 1, 1);
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals("东莞", ((TextView) home.findViewById(R.id.city)).getText().toString());
        // While the reload is on its way the list holds no rows (a layout would throw on a stale
        // count) and says that it is empty.
        assertEquals(0, list.getCount());
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).contains("暂无数据"));
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("注塑操作工"));

        // Closed while the next page is on its way: its failure and the pending refresh completion
        // find the views gone and change nothing.
        backend.stop();
        AppRun.pull(home.findViewById(R.id.scroll_view), false);
        // The screen is torn down while that request is still running.
        screen.pause().stop().destroy();
        // Lets the failure and the delayed refresh completion run after the destroy; the test
        // passes if neither of them throws.
        AppRun.idleFor(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        HomePagerActivity home = Robolectric.buildActivity(HomePagerActivity.class).setup().get();
        int[] views = {R.id.toserch, R.id.tv_wifi, R.id.tv_popular_jobs, R.id.recently_interview, R.id.tv_part_time_jobs,
                R.id.tv_hourly_workers};
        Class<?>[] screens = {SearchActivity.class, WifiActivity.class, JobsListActivity.class, JobsListActivity.class,
                BusinessActivity.class, HourlyJobActivity.class};
        // -1 is the getIntExtra default, so those screens are expected to carry no "type" extra;
        // the jobs list gets 2 from the popular-jobs shortcut and 3 from recent interviews.
        int[] types = {-1, -1, 2, 3, -1, -1};
        for (int i = 0; i < views.length; i++) {
            home.findViewById(views[i]).performClick();
            Intent it = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            assertEquals(types[i], it.getIntExtra("type", -1));
        }
    }

    /** A network as a device reports it, with its type name (Robolectric's stand-in networks have none). */
    private static void network(int type, String name, boolean connected) {
        // Both the detailed state and isConnected follow the connected flag; isAvailable is always
        // true and the subtype is 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // Sets the private type-name field by reflection, so that getTypeName returns the name
        // given.
        ReflectionHelpers.setField(info, "mTypeName", name);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers the info for its type, replacing any info registered earlier for that type.
        shadowOf(cm).setNetworkInfo(type, info);
    }
}
