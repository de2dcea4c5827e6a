/*
 * These tests drive the job-finding screens under Robolectric against a backend started for each
 * test and stopped after it. Tests edit the backend's JSON tables, such as offers, favorites,
 * applies, users, complaints, recommends and questions, to set up cases, then read them back to
 * check what the app wrote. Screens load asynchronously, so steps go through AppRun.waitFor, click
 * and clickAndWaitForToast, and logIn sets the user before a screen is built. The helpers at the
 * end read adapter rows as "|"-joined texts, open a job's detail screen and its two fragment
 * pages, and tap entries in filter popups. The Contacts provider supplies the device contacts that
 * the recommend screen picks from.
 */
package com.welmera.ejob;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.activity.BaiDuMapActivity;
import com.welmera.ejob.activity.BusinessActivity;
import com.welmera.ejob.activity.ConsultationActivity;
import com.welmera.ejob.activity.DetailsActivity;
import com.welmera.ejob.activity.HourlyJobActivity;
import com.welmera.ejob.activity.InterViewActivity;
import com.welmera.ejob.activity.InterViewActivity2;
import com.welmera.ejob.activity.MyResumeActivity;
import com.welmera.ejob.activity.JobCategoryActivity;
import com.welmera.ejob.activity.JobsListActivity;
import com.welmera.ejob.activity.LoginActivity;
import com.welmera.ejob.activity.OnlineAskActivity;
import com.welmera.ejob.activity.PhoneRecommendActivity;
import com.welmera.ejob.activity.SearchActivity;
import com.welmera.ejob.activity.WifiActivity;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.selfview.FriendDataDialog;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.WifiStateBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.welmera.ejob.AppRun.click;
import static com.welmera.ejob.AppRun.clickAndWaitForToast;
import static com.welmera.ejob.AppRun.latestToast;
import static com.welmera.ejob.AppRun.logIn;
import static com.welmera.ejob.AppRun.text;
import static com.welmera.ejob.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding and applying for jobs: search, the job lists and their filters, the job detail and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The backend that each test edits and reads back; tearDown stops it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, so edits to its tables stay inside one test.
        backend = AppRun.startBackend();
    }

    @After
    public void tearDown() {
        AppRun.stop(backend);
    }

    @Test
    public void searchesByHotTagOrKeywordAndOpensAJob() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AdapterView<?> tags = search.findViewById(R.id.grid_view);
        waitFor(() -> tags.getAdapter() != null);
        // The hot-tag grid has no header, so its rows map one to one to tags: position 1 is 司机.
        assertEquals("[普工, 司机, 包吃住, 日结]", rows(tags).toString());
        tags.performItemClick(null, 1, 0);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> rows(list).size() == 1);
        // A row's texts in view order: title, state, company, salary, welfare items and district.
        assertTrue(rows(list).get(0).startsWith("商务司机|招聘中|鹏城出行|7000元/月|五险|包住|宝安区"));
        // true pulls down, which refreshes the list from its first page.
        AppRun.pull(search.findViewById(R.id.listview), true);
        assertEquals(list.getAdapter().getCount(), list.getCount()); // the list hears at once that its rows went
        // The refresh brings the single matching row back.
        waitFor(() -> rows(list).size() == 1);
        // The refreshable list's adapter is header-wrapped, and position 1 is its first job row,
        // here offer "3".
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));

        // Back from the results returns to the tag grid and clears the search field.
        search.onBackPressed();
        assertEquals(View.VISIBLE, search.findViewById(R.id.lin_grid).getVisibility());
        assertEquals("", text(search, R.id.search));
        EditText field = search.findViewById(R.id.search);
        field.setText("司机");
        // Both the down and the up events of Enter are sent, as a keyboard would send them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows(list).size() == 1);
        // Gives a second search, if one were started, time to answer and add rows before the count
        // is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(list).size()); // one search for one Enter
        ((EditText) search.findViewById(R.id.search)).setText("厨师");
        // No job matches, so the search ends with the no-more-data toast.
        clickAndWaitForToast(search.findViewById(R.id.tv_soso), "没有更多数据");
        ((EditText) search.findViewById(R.id.search)).setText("");
        // An empty query is refused before any request is sent.
        clickAndWaitForToast(search.findViewById(R.id.tv_soso), "请输入搜索内容");
    }

    @Test
    public void filtersServiceAndPartTimeJobsByWorkTypeAndSorts() throws Exception {
        // Type 2 lists the service jobs; two are seeded.
        JobsListActivity service = list(JobsListActivity.class, 2);
        assertEquals(2, rows(jobs(service)).size());
        pick(service, R.id.radio1, "司机");
        waitFor(() -> rows(jobs(service)).size() == 1);
        assertTrue(rows(jobs(service)).get(0).startsWith("商务司机"));
        pick(service, R.id.radio1, "全部岗位");
        waitFor(() -> rows(jobs(service)).size() == 2);
        // A location is set so that the nearest-first sort has an origin; these statics are
        // shared, so they are reset after the sort checks.
        GlobalConsts.latitude = 22.52;
        GlobalConsts.longitude = 113.93;
        pick(service, R.id.radio2, "距离最近");
        waitFor(() -> rows(jobs(service)).toString().startsWith("[周末促销员"));
        pick(service, R.id.radio2, "薪资最高");
        waitFor(() -> rows(jobs(service)).toString().startsWith("[商务司机"));
        // The sort radio button takes the label of the sort chosen.
        assertEquals("薪资最高", text(service, R.id.radio2));
        GlobalConsts.latitude = GlobalConsts.longitude = 0;

        // Type 3 lists the part-time jobs.
        JobsListActivity partTime = list(JobsListActivity.class, 3);
        assertTrue(rows(jobs(partTime)).toString().startsWith("[周末促销员"));
        // Cleared so that the wait below is met only by a toast from this filter.
        ShadowToast.reset();
        pick(partTime, R.id.radio1, "晚上");
        waitFor(() -> "没有更多数据".equals(latestToast()));
        // The 晚上 filter matches no job, and the list is left empty.
        assertEquals(0, rows(jobs(partTime)).size());
    }

    @Test
    public void filtersBrandJobsByWelfareAndSortsAndFiltersHourlyJobs() throws Exception {
        BusinessActivity brand = list(BusinessActivity.class, 0);
        // Brand jobs, opened with type 0, start with the seeded electronics-factory job.
        assertTrue(rows(jobs(brand)).toString().startsWith("[电子厂普工|招聘中|富达电子"));
        pick(brand, R.id.radio1, "车接送");
        waitFor(() -> "没有更多数据".equals(latestToast()));
        assertEquals(0, rows(jobs(brand)).size());
        pick(brand, R.id.radio1, "包吃住");
        waitFor(() -> rows(jobs(brand)).size() == 1);
        jobs(brand).performItemClick(null, 1, 0);
        // Position 1 is the first job row after the header, here offer "1".
        assertEquals("1", shadowOf(brand).getNextStartedActivity().getStringExtra("id"));

        // An older, better paid hourly job, paid monthly.
        backend.table("offers").add(record("id", "6", "catid", "3", "city", "深圳", "title", "夜班理货员", "salary", "25元/小时",
                "salarytype", "月结", "state", "1", "inputtime", "1700000050"));
        HourlyJobActivity hourly = list(HourlyJobActivity.class, 0);
        // Under the default sort 仓库小时工 comes first, ahead of the older 夜班理货员 added above.
        assertTrue(rows(jobs(hourly)).toString().startsWith("[仓库小时工"));
        pick(hourly, R.id.radio2, "薪资最高");
        // The salary sort puts 夜班理货员, paid 25元/小时, first.
        waitFor(() -> rows(jobs(hourly)).toString().startsWith("[夜班理货员"));
        ShadowToast.reset();
        // No hourly job has the pay type 完工结, so the list ends with the no-more-data toast.
        pick(hourly, R.id.radio1, "完工结");
        waitFor(() -> "没有更多数据".equals(latestToast()));
        pick(hourly, R.id.radio1, "日结");
        waitFor(() -> rows(jobs(hourly)).size() == 1);
        assertTrue(rows(jobs(hourly)).get(0).startsWith("仓库小时工"));

        // A new choice empties the list at once (a layout would throw on a stale count).
        backend.stop();
        pick(hourly, R.id.radio2, "时间排序");
        // Checked before any response arrives: the count the list holds already matches its
        // adapter.
        assertEquals(jobs(hourly).getAdapter().getCount(), jobs(hourly).getCount());
    }

    @Test
    public void listsTheJobsOfACategory() throws Exception {
        // The category list reads its "type" extra as a String here, while the job lists above
        // take an int.
        Intent intent = new Intent(app(), JobCategoryActivity.class).putExtra("type", "5").putExtra("name", "服务业");
        JobCategoryActivity category = Robolectric.buildActivity(JobCategoryActivity.class, intent).setup().get();
        assertEquals("服务业", text(category, R.id.bar));
        ListView list = ((PullToRefreshListView) category.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> rows(list).size() == 2);
        // Category rows show the title, the subsidy, the salary unit in brackets and the pay type,
        // each as its own text.
        assertTrue(rows(list).get(0).startsWith("商务司机|500|(|元/月|)|月结"));
        // Position 2 is the second job row, offer "4"; the detail screen is told with type "jobs"
        // where it was opened from.
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals("4", next.getStringExtra("id"));
        assertEquals("jobs", next.getStringExtra("type"));

        // A failed load ends the refresh, so the list can be pulled again; a pull-down empties it at once.
        backend.stop();
        View pulled = category.findViewById(R.id.listview);
        AppRun.pull(pulled, false);
        assertTrue(AppRun.texts(pulled).toString().contains("正在加载"));
        waitFor(() -> !AppRun.texts(pulled).toString().contains("正在加载"));
        AppRun.pull(pulled, true);
        // Checked right after the pull-down, before any reload can answer.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void viewsAJobAndCollectsAndUncollectsIt() throws Exception {
        logIn("13800000001", "123456");
        DetailsActivity details = openJob("1");
        View one = page(details, 0);
        // Page 0 shows the company, the applicant count, the welfare tags and the applicants'
        // masked names.
        assertEquals("富达电子", text(one, R.id.tv_bz));
        assertEquals("已报名（1）", text(one, R.id.tv_num));
        assertEquals("[包吃住, 空调, 补助]", rows((AdapterView<?>) one.findViewById(R.id.grid_view)).toString());
        assertEquals("[*丽]", rows((AdapterView<?>) one.findViewById(R.id.grid_img)).toString());
        // The outline icon marks a job not yet collected.
        assertEquals(R.drawable.iconfont_collect, icon(details, R.id.collect_IV));

        clickAndWaitForToast(details.findViewById(R.id.collect_IV), "收藏成功");
        assertEquals(R.drawable.iconfont_collect_xz, icon(details, R.id.collect_IV));
        // Collecting writes one favorites record for user "1".
        assertEquals(1, favoritesOf("1"));
        DetailsActivity again = openJob("1");
        // A screen opened afresh shows the collected icon, read from the favorites the backend now
        // holds.
        assertEquals(R.drawable.iconfont_collect_xz, icon(again, R.id.collect_IV));
        clickAndWaitForToast(again.findViewById(R.id.collect_IV), "取消收藏成功");
        assertEquals(R.drawable.iconfont_collect, icon(again, R.id.collect_IV));
        // Uncollecting removes the record again.
        assertEquals(0, favoritesOf("1"));
    }

    @Test
    public void collectingNeedsALoginAndShowsARefusal() throws Exception {
        DetailsActivity guest = openJob("2");
        // A guest's collect tap asks for a login and opens LoginActivity; the complaint tap,
        // below, only asks.
        clickAndWaitForToast(guest.findViewById(R.id.collect_IV), "请先登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        clickAndWaitForToast(guest.findViewById(R.id.tv_ts), "请先登录");

        logIn("13800000001", "123456");
        DetailsActivity details = openJob("2");
        // Collected meanwhile on another screen: the backend refuses a second one.
        backend.table("favorites").add(record("uid", "1", "cid", "2"));
        clickAndWaitForToast(details.findViewById(R.id.collect_IV), "收藏失败，请重试");
        // After the refusal the icon stays uncollected and no second record is written.
        assertEquals(R.drawable.iconfont_collect, icon(details, R.id.collect_IV));
        assertEquals(1, favoritesOf("1"));

        // Id "99" matches no seeded offer.
        Intent unknown = new Intent(app(), DetailsActivity.class).putExtra("id", "99");
        DetailsActivity missing = Robolectric.buildActivity(DetailsActivity.class, unknown).setup().get();
        waitFor(() -> "职位不存在".equals(latestToast()));
        click(missing.findViewById(R.id.interview));
        // With no job loaded, the apply button starts nothing.
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    @Test
    public void appliesForAJobAndGetsTheInterviewArrangements() throws Exception {
        logIn("13800000001", "123456");
        DetailsActivity details = openJob("1");
        click(details.findViewById(R.id.interview));
        // The application form is filled from the logged-in user's profile and from the job's age
        // range.
        InterViewActivity form = (InterViewActivity) start(details, InterViewActivity.class);
        assertEquals("王小明", text(form, R.id.tv_xm));
        assertEquals("高中", text(form, R.id.tv_xl2));
        assertEquals("13800000001", text(form, R.id.tv_phone));
        assertEquals("18-40", text(form, R.id.tv_age));
        click(form.findViewById(R.id.tv_xgrw));
        assertEquals(MyResumeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        click(form.findViewById(R.id.interview_submit));
        waitFor(form::isFinishing);
        // Submitting closes the form and adds an applies record: the one seeded plus this one make
        // 2.
        assertEquals(2, backend.table("applies").size());

        // The screen that the form started shows the interview arrangements.
        InterViewActivity2 arranged = (InterViewActivity2) start(form, InterViewActivity2.class);
        waitFor(() -> text(arranged, R.id.two_tv_phone).equals("075512345678"));
        // The contact label begins with full-width spaces, as the screen lays it out.
        assertEquals("　　 企业联系人：陈主管", text(arranged, R.id.tv_qy));
        click(arranged.findViewById(R.id.tv_bohao));
        Intent dial = shadowOf(arranged).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialing hands the company's number to the dialer with ACTION_DIAL; no call is placed.
        assertEquals("tel:075512345678", dial.getDataString());
        click(arranged.findViewById(R.id.btn_ok));
        assertTrue(arranged.isFinishing());

        DetailsActivity after = openJob("1");
        // Reopened, the job shows it is applied for, its count has risen to 2, and the apply
        // button starts nothing.
        assertEquals("已报名", text(after, R.id.interview));
        assertEquals("已报名（2）", text(page(after, 0), R.id.tv_num));
        click(after.findViewById(R.id.interview));
        assertNull(shadowOf(after).getNextStartedActivity());
    }

    @Test
    public void applyingIsClosedOnPausedJobsAndRefusedOnceTheJobPauses() throws Exception {
        logIn("13800000002", "123456");
        DetailsActivity paused = openJob("5");
        // Offer "5" is paused, so its apply button shows 暂停 and starts nothing.
        assertEquals("暂停", text(paused, R.id.interview));
        click(paused.findViewById(R.id.interview));
        assertNull(shadowOf(paused).getNextStartedActivity());

        DetailsActivity details = openJob("3");
        click(details.findViewById(R.id.interview));
        InterViewActivity form = (InterViewActivity) start(details, InterViewActivity.class);
        // The job is paused after the form was opened, so the backend refuses the submit that
        // follows.
        row("offers", "id", "3").addProperty("state", "0");
        clickAndWaitForToast(form.findViewById(R.id.interview_submit), "该职位已暂停招聘");
        assertFalse(form.isFinishing());
        // The form stays open, and the applies table holds only its seeded record.
        assertEquals(1, backend.table("applies").size());

        // An empty phone number for offer "2" makes the dial button refuse.
        row("offers", "id", "2").addProperty("phone", "");
        openJob("2");
        // Built with no extras: it shows the contact of job "2", the job opened just before.
        InterViewActivity2 arranged = Robolectric.buildActivity(InterViewActivity2.class).setup().get();
        waitFor(() -> text(arranged, R.id.tv_qy).endsWith("刘经理"));
        clickAndWaitForToast(arranged.findViewById(R.id.tv_bohao), "号码有误!");
    }

    @Test
    public void completesTheJobInfoBeforeApplying() throws Exception {
        // User "3"'s profile lacks the job info needed to apply, so the apply button opens the
        // completion form with type 1.
        logIn("13800000003", "123456");
        DetailsActivity details = openJob("1");
        click(details.findViewById(R.id.interview));
        Intent ask = shadowOf(details).getNextStartedActivity();
        assertEquals(1, ask.getIntExtra("type", 0));
        // FriendDataDialog is an Activity, so it is built like the other screens.
        FriendDataDialog form = (FriendDataDialog) Robolectric.buildActivity(FriendDataDialog.class, ask).setup().get();
        assertEquals("完善下求职信息吧", text(form, R.id.tv_title));
        assertEquals("张强", text(form, R.id.edit_name));
        // The name is filled in, but the education is still missing, so the submit is refused.
        clickAndWaitForToast(form.findViewById(R.id.btn_ok), "请将信息填完整!");

        click(form.findViewById(R.id.tv_xl));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 3, 0);
        assertEquals("中专", text(form, R.id.tv_xl));
        clickAndWaitForToast(form.findViewById(R.id.btn_ok), "提交成功!");
        waitFor(form::isFinishing);
        assertEquals("中专", row("users", "uid", "3").get("educational").getAsString());
        // The new education is written to the backend's users table and to the in-memory user
        // bean.
        assertEquals("中专", MyApplication.bean.getEducational());

        // With the profile complete, the apply button now opens the application form.
        click(details.findViewById(R.id.interview));
        assertEquals(InterViewActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void complainsAboutAJob() throws Exception {
        logIn("13800000001", "123456");
        DetailsActivity details = openJob("2");
        click(details.findViewById(R.id.tv_ts));
        // The first dialog is cancelled through tv_di and sends nothing.
        Dialog cancelled = ShadowDialog.getLatestDialog();
        click(cancelled.findViewById(R.id.tv_di));
        assertFalse(cancelled.isShowing());
        click(details.findViewById(R.id.tv_ts));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with no reason ticked is refused.
        clickAndWaitForToast(dialog.findViewById(R.id.tv_ok), "请选择投诉内容！");
        AdapterView<?> reasons = dialog.findViewById(R.id.grid_view);
        click(reason(reasons, 0));
        // Reasons 0 and 2 are ticked; the subject stores them joined by commas, in grid order.
        click(reason(reasons, 2));
        clickAndWaitForToast(dialog.findViewById(R.id.tv_ok), "投诉成功，平台将立即处理您的投诉！");
        assertFalse(dialog.isShowing());
        JsonObject c = backend.table("complaints").get(0);
        assertEquals("2", c.get("cid").getAsString());
        assertEquals("收费情况不符,办事效率低", c.get("subject").getAsString());
    }

    @Test
    public void callsTheHotlineSharesAndOpensSimilarJobsAndTheMap() throws Exception {
        // No login is needed for the hotline, the share, similar jobs or the map.
        DetailsActivity details = openJob("1");
        click(details.findViewById(R.id.phone_ask));
        assertEquals("tel:4000000000", shadowOf(details).getNextStartedActivity().getDataString());
        // The share ends with the 分享结束 toast.
        clickAndWaitForToast(details.findViewById(R.id.share_IV), "分享结束");

        ListView similar = page(details, 0).findViewById(R.id.listview);
        // The similar-jobs list on page 0 shows one job, offer "5".
        assertEquals("[注塑操作工 | 长安塑胶|5000元/月]", rows(similar).toString());
        click(similar.getChildAt(0).findViewById(R.id.lin));
        assertEquals("5", shadowOf(details).getNextStartedActivity().getStringExtra("id"));

        View two = page(details, 1);
        assertEquals("大型电子厂", text(two, R.id.tv_gsjj));
        click(two.findViewById(R.id.img_bmap));
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(BaiDuMapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the job's coordinates as strings with four decimals.
        assertEquals("22.6700", map.getStringExtra("lat"));
        assertEquals("113.8200", map.getStringExtra("lng"));
    }

    @Test
    public void recommendsAJobByQrCodeSmsAndShare() throws Exception {
        logIn("13800000001", "123456");
        DetailsActivity details = openJob("1");
        click(page(details, 0).findViewById(R.id.tv_phonerecom));
        PhoneRecommendActivity recommend = (PhoneRecommendActivity) start(details, PhoneRecommendActivity.class);
        // Waits for both the QR image and its caption, since they load separately.
        waitFor(() -> ((ImageView) recommend.findViewById(R.id.code)).getDrawable() != null
                && text(recommend, R.id.tv_tx).equals("扫码注册，找工作领U币"));
        // Tapping the code shows it in a dialog.
        click(recommend.findViewById(R.id.code));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        EditText phone = recommend.findViewById(R.id.rexom_phone);
        phone.setText("1391234");
        // A number too short for a mobile number is refused before sending.
        clickAndWaitForToast(recommend.findViewById(R.id.withdrawals_btn), "请输入正确格式的手机号码");
        phone.setText("13912345678");
        clickAndWaitForToast(recommend.findViewById(R.id.withdrawals_btn), "发送成功!");
        // A second send is refused for five minutes, so the table holds exactly one
        // recommendation.
        clickAndWaitForToast(recommend.findViewById(R.id.withdrawals_btn), "5分钟后再次发送");
        assertEquals(1, backend.table("recommends").size());
        assertEquals("13912345678", backend.table("recommends").get(0).get("phone").getAsString());
        clickAndWaitForToast(recommend.findViewById(R.id.wxshare), "分享结束");
    }

    @Test
    public void picksTheRecommendedPhoneFromContacts() throws Exception {
        logIn("13800000001", "123456");
        // Registers the Contacts provider below under the contacts authority, so that the screen's
        // lookups reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Intent intent = new Intent(app(), PhoneRecommendActivity.class).putExtra("cid", "1");
        PhoneRecommendActivity recommend = Robolectric.buildActivity(PhoneRecommendActivity.class, intent).setup().get();
        click(recommend.findViewById(R.id.phone_constact));
        // A denied answer (-1 is PERMISSION_DENIED) to the screen's contacts request shows the
        // no-permission toast.
        recommend.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        assertEquals("无权限获取本地联系人！", latestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(recommend.findViewById(R.id.phone_constact));
        // With the permission granted, the contact picker is started for a result.
        Intent pick = shadowOf(recommend).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Contact 7 has a home and a mobile number; the mobile one is filled in with its spaces
        // removed, "139 1234 5678" becoming "13912345678".
        shadowOf(recommend).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13912345678", text(recommend, R.id.rexom_phone));
        // Contact 8 reports no phone number, so the field keeps its value and a toast is shown.
        shadowOf(recommend).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        assertEquals("没有设置有效的手机号！", latestToast());
    }

    @Test
    public void switchesWifiOnAndConnectsToNetworks() throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        WifiActivity screen = Robolectric.buildActivity(WifiActivity.class).setup().get();
        // The open button turns Wi-Fi on through WifiManager.
        click(screen.findViewById(R.id.tv_open));
        assertTrue(wifi.isWifiEnabled());
        // Connection info naming "Home", network id 3, and three scan results: two secured, one
        // open.
        WifiInfo now = ShadowWifiInfo.newInstance();
        shadowOf(now).setSSID("Home");
        shadowOf(now).setNetworkId(3);
        shadowOf(wifi).setConnectionInfo(now);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Home", "[WPA2-PSK-CCMP]"), scan("Cafe", "[WPA-PSK-TKIP]"), scan("Free", "[ESS]")));
        // The broadcast makes the screen's receiver reread the connection and the scan results.
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        waitFor(() -> text(screen, R.id.tv_lj).equals("已连接"));
        assertEquals("Home", text(screen, R.id.tv_name));
        ListView list = screen.findViewById(R.id.lv_wifi);
        assertEquals(3, list.getAdapter().getCount());

        // Tapping a secured network, "Cafe", asks for its password in a dialog.
        list.performItemClick(null, 1, 0);
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et)).setText("secret12");
        click(ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        // The open network, "Free", is saved at once, without a dialog.
        list.performItemClick(null, 2, 0);
        List<WifiConfiguration> saved = wifi.getConfiguredNetworks();
        assertEquals(2, saved.size());
        // Saved configurations hold the SSID and the key in double quotes, in the order the
        // networks were added.
        assertEquals("\"Cafe\"", saved.get(0).SSID);
        assertEquals("\"secret12\"", saved.get(0).preSharedKey);
        assertEquals("\"Free\"", saved.get(1).SSID);
        // The connected network, "Home", still asks for a password, and a third configuration is
        // saved.
        list.performItemClick(null, 0, 0);
        ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et)).setText("home1234");
        click(ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertEquals("\"home1234\"", wifi.getConfiguredNetworks().get(2).preSharedKey);

        // Disconnecting disables network id 3, the one reported as connected.
        click(screen.findViewById(R.id.tv_dk));
        assertFalse(shadowOf(wifi).isNetworkEnabled(3));
        click(screen.findViewById(R.id.img_open));
        assertFalse(wifi.isWifiEnabled());
        // Wi-Fi is off, and after the broadcast the screen shows the open-Wi-Fi panel again.
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        waitFor(() -> screen.findViewById(R.id.rela_open).getVisibility() == View.VISIBLE);
        assertEquals("您没有开启WLAN", text(screen, R.id.tv_name));

        // Counts the receivers before a second screen goes through stop, start, stop and destroy.
        long receivers = wifiReceivers();
        Robolectric.buildActivity(WifiActivity.class).setup().stop().start().stop().destroy();
        assertEquals(receivers, wifiReceivers()); // leaving and coming back leaves no receiver behind
    }

    @Test
    public void asksAQuestionAboutAJob() throws Exception {
        logIn("13800000001", "123456");
        // Questions are kept per job; "cid" names the job and "type" the kind of page.
        Intent intent = new Intent(app(), ConsultationActivity.class).putExtra("cid", "1").putExtra("type", "offer");
        ConsultationActivity list = Robolectric.buildActivity(ConsultationActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(0, rows.getAdapter().getCount());
        click(list.findViewById(R.id.onlineask));
        // The ask screen is started for a result and built from the same intent.
        Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
        OnlineAskActivity online = Robolectric.buildActivity(OnlineAskActivity.class, ask).setup().get();
        clickAndWaitForToast(online.findViewById(R.id.online_submit), "提问信息不能为空");
        ((EditText) online.findViewById(R.id.et_info)).setText("包住宿吗？");
        clickAndWaitForToast(online.findViewById(R.id.online_submit), "提问成功!");
        assertTrue(online.isFinishing());
        // The ask screen's result is passed back by hand, which makes the list reload.
        shadowOf(list).receiveResult(ask, shadowOf(online).getResultCode(), shadowOf(online).getResultIntent());
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(rows(rows).get(0).contains("包住宿吗？"));

        // Once answered, the row shows the answer and the day it was given.
        JsonObject question = backend.table("questions").get(0);
        question.addProperty("answer", "包住宿");
        // The answer time is epoch seconds; the row shows it as a day in the format yyyy/MM/dd.
        question.addProperty("updatetime", "1700049600");
        ListView answered = Robolectric.buildActivity(ConsultationActivity.class, intent).setup().get().findViewById(R.id.listview);
        waitFor(() -> answered.getAdapter() != null && answered.getAdapter().getCount() == 1);
        assertTrue(rows(answered).get(0).endsWith("包住宿|2023/11/15"));
    }

    @Test
    public void reusedJobRowsKeepNoSalaryOrPayTypeOfAnEarlierJob() throws Exception {
        // An older service job with neither a salary nor a pay type.
        backend.table("offers").add(record("id", "7", "catid", "5", "city", "深圳", "title", "保洁员", "comany", "万佳超市", "district", "南山区",
                "subsidy", "0", "state", "1", "inputtime", "1700000010"));
        Intent intent = new Intent(app(), JobCategoryActivity.class).putExtra("type", "5").putExtra("name", "服务业");
        // The category list holds three rows, the third being the job without a salary or pay
        // type.
        ListView category = jobs(Robolectric.buildActivity(JobCategoryActivity.class, intent).setup().get());
        waitFor(() -> rows(category).size() == 3);
        // Row 2 bound into the view that row 0 used must read the same as row 2 bound into a new
        // view, so no salary or pay type is left over from row 0.
        assertEquals(rows(category).get(2), reused(category, 0, 2));
        // The same check on the service jobs list, type 2, which shows the same job.
        ListView service = jobs(list(JobsListActivity.class, 2));
        waitFor(() -> rows(service).size() == 3);
        assertEquals(rows(service).get(2), reused(service, 0, 2));
    }

    // helpers

    /** A content provider standing in for the device's contacts: contact 7 has a home and a mobile number, 8 none. */
    public static class Contacts extends ContentProvider {
        /**
         * Phone queries return one home and one mobile row (TYPE 1 and 2) for any contact, while
         * contact queries report a phone number only for id 7.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Compared by prefix, so phone URIs that carry an appended id or path still match.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
                c.addRow(new Object[]{"020 8888 1234", 1});
                c.addRow(new Object[]{"139 1234 5678", 2});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // The contact's id is the last segment of the URI the picker returned.
            String id = uri.getLastPathSegment();
            c.addRow(new Object[]{id, id.equals("7") ? 1 : 0});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Counts the backend's favorites records whose uid equals the given one.
     */
    private int favoritesOf(String uid) {
        int n = 0;
        for (JsonObject f : backend.table("favorites")) if (uid.equals(f.get("uid").getAsString())) n++;
        return n;
    }

    /**
     * Counts the application's registered receivers that are WifiStateBroadcastReceiver instances,
     * whichever screen registered them.
     */
    private static long wifiReceivers() {
        return shadowOf((Application) app()).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof WifiStateBroadcastReceiver).count();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The drawable resource an ImageView's current drawable was made from, as recorded by its
     * shadow.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a record from key, value pairs; an odd count makes the last kv[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static JsonObject record(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** The backend's record of a table whose key has the value. */
    private JsonObject row(String table, String key, String value) {
        // Returns the first match or null; a record without the key makes get return null and
        // getAsString throw a NullPointerException.
        for (JsonObject o : backend.table(table)) if (o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    private static ScanResult scan(String ssid, String caps) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        // The BSSID's last byte is the SSID's length, and the signal level is fixed at -60.
        r.BSSID = "00:11:22:33:44:" + ssid.length();
        r.capabilities = caps;
        r.level = -60;
        return r;
    }

    private static View reason(AdapterView<?> grid, int i) {
        // Uses the grid's child views, so only reasons that are laid out can be reached.
        return grid.getChildAt(i).findViewById(R.id.check_box);
    }

    /** Opens a job's detail screen and waits until its two pages show. */
    private static DetailsActivity openJob(String id) throws Exception {
        // The "title" extra is a fixed label; the screen loads the job itself by its id.
        Intent intent = new Intent(app(), DetailsActivity.class).putExtra("id", id).putExtra("title", "职位");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Both pages must have views before a test can read either of them.
        waitFor(() -> page(details, 1) != null && page(details, 0) != null);
        return details;
    }

    private static View page(DetailsActivity details, int i) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so the
        // page fragment is found by that tag.
        Fragment page = details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_switch + ":" + i);
        // Null until the fragment exists and has made its view.
        return page != null ? page.getView() : null;
    }

    /** Starts the screen the activity last asked for, checking which it is. */
    private static Activity start(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails here if nothing was started, rather than on the intent's component below.
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens one of the job lists (with its type extra) and waits for the first page. */
    private static <T extends Activity> T list(Class<T> type, int listType) throws Exception {
        // The "type" extra is put as an int.
        T screen = Robolectric.buildActivity(type, new Intent(app(), type).putExtra("type", listType)).setup().get();
        // Waits for at least one row, so this helper cannot open a list that is meant to stay
        // empty.
        waitFor(() -> rows(jobs(screen)).size() > 0);
        return screen;
    }

    private static ListView jobs(Activity screen) {
        // The ListView inside the pull-to-refresh wrapper, with the header rows in its adapter.
        return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
    }

    /** Opens a filter popup from its radio button and taps the entry showing the text. */
    private static void pick(Activity screen, int radio, String entry) throws Exception {
        click(screen.findViewById(radio));
        // The popup that the radio button opened is the latest one the application shadow has
        // seen.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Entries may load from the backend, so the entry is waited for.
        waitFor(() -> find(pop.getContentView(), entry) != null);
        View v = find(pop.getContentView(), entry);
        // Where the text sits inside an R.id.lin row, the row is the one that handles the click,
        // so the row is clicked.
        click((v.getParent() instanceof View && ((View) v.getParent()).getId() == R.id.lin ? (View) v.getParent() : v));
        // Picking an entry closes the popup.
        assertFalse(pop.isShowing());
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text; null when
     * none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of row `to` bound to the view that showed row `from`, as a scrolled list reuses it. */
    private static String reused(ListView view, int from, int to) {
        // The wrapped adapter is used so that positions count job rows only, not the header.
        Adapter a = ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        // Row "from" is bound into a new view first, then that view is passed as convertView for
        // row "to", as the list does when it recycles views.
        return String.join("|", AppRun.texts(a.getView(to, a.getView(from, null, view), view)));
    }

    /** The texts of each row an adapter view shows (header rows left out), joined by "|". */
    private static List<String> rows(AdapterView<?> view) {
        Adapter a = view.getAdapter();
        // Unwraps header-wrapped adapters so that header rows are left out of the list.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<String> out = new ArrayList<String>();
        // Null adapters give an empty list, so callers can poll before a screen sets its adapter.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(String.join("|", AppRun.texts(a.getView(i, null, view))));
        }
        return out;
    }
}
