/*
 * Drives the 我 tab and the screens it opens against a local backend, which is started before each
 * test and stopped after it. Each test asserts both what the screens show or toast and what the
 * backend tables hold afterwards. Tests log in through AppRun, build each activity with
 * Robolectric, and wait for asynchronous loads before reading views. The private helpers wrap the
 * recurring steps: opening 我 or the résumé and waiting for their loads, answering the app's alert
 * dialog, walking ChooseActivity lists, and clicking a view to capture the intent it started.
 * Backend rows are read back through user(), which scans the users table by uid.
 */
package com.welmera.ejob;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.welmera.ejob.activity.*;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.selfview.FriendDataDialog;
import com.welmera.ejob.util.GlobalConsts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.Backend;

import static com.welmera.ejob.AppRun.click;
import static com.welmera.ejob.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 我: the header and counters, the avatar, the shortcuts, the résumé, my lists, settings, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Reassigned by the favourites test when it restarts the backend, so tearDown stops whichever
     * instance is current.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // One backend per test, so rows a test adds or removes (redpacks, favorites, deposits) are
        // not seen by the next test through this field.
        backend = AppRun.startBackend();
    }

    @After
    public void tearDown() {
        // Also reached in tests that already called backend.stop() themselves, such as the
        // failed-refresh and ranking-error tests.
        AppRun.stop(backend);
    }

    @Test
    public void mineShowsHeaderCountersAndRedPacketCountdown() throws Exception {
        // Logged out, the header shows the sign-in prompt and tv1 reads 0%.
        MineActivity out = mine(Robolectric.buildActivity(MineActivity.class).setup());
        assertEquals(Arrays.asList("登录/注册", "0%"), Arrays.asList(text(out, R.id.tv_sign), text(out, R.id.tv1)));

        // Log in before building a new controller, because the header is filled when the screen is
        // set up.
        AppRun.logIn("13800000002", "123456");
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = mine(c);
        // Compared as one list, so a failure shows all five header fields of this account at once.
        assertEquals(Arrays.asList("75%", "丽丽", "1个", "2个", "已推荐0位好友注册"), Arrays.asList(text(mine, R.id.tv1), text(mine, R.id.tv_sign),
                text(mine, R.id.tv2), text(mine, R.id.tv3), text(mine, R.id.tv7)));
        JsonObject next = new JsonObject();
        next.addProperty("id", "2");
        next.addProperty("num", "10");
        // start_time is in seconds, one hour ahead: currentTimeMillis()/1000 + 3600. After the
        // first tick the label reads 00:59:ss, so only that prefix is checked.
        next.addProperty("start_time", "" + (System.currentTimeMillis() / 1000 + 3600));
        backend.table("redpacks").add(next);
        // The test relies on this pause/resume cycle to make the screen query red packets again
        // and pick up the row just added.
        c.pause().resume();
        // countdown() idles the main looper on every poll, so the countdown's scheduled ticks run
        // while waiting.
        AppRun.waitFor(() -> countdown(mine).startsWith("距下次抢红包还剩00:59:"));
    }

    @Test
    public void mineShortcutsNeedLoginThenOpenTheirScreens() throws Exception {
        MineActivity out = mine(Robolectric.buildActivity(MineActivity.class).setup());
        // Logged out, tapping the name label opens LoginActivity and also toasts a login prompt.
        assertEquals(LoginActivity.class.getName(), started(out, R.id.tv_sign).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        AppRun.logIn("13800000001", "123456");
        MineActivity mine = mine(Robolectric.buildActivity(MineActivity.class).setup());
        // ids and screens pair by index: the nine shortcuts, each expected to start the activity
        // at the same position.
        int[] ids = {R.id.tv_message, R.id.tv_dy, R.id.tv_money, R.id.lin_xxmd, R.id.rl_mine1, R.id.rl_mine2, R.id.rl_mine3,
                R.id.rl_mine5, R.id.rl_mine6};
        Class<?>[] screens = {GrabRedActivity.class, MyTakeActivity.class, MyRecommendActivity.class, MessageActivity.class,
                MyResumeActivity.class, MyApplyActivity.class, MyCollectActivity.class, MyFootPrintActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), started(mine, ids[i]).getComponent().getClassName());
        }
        // This account's counter shows one referral, where the account in the first test showed
        // zero.
        assertEquals("已推荐1位好友注册", text(mine, R.id.tv7));
        // rl_mine7 only toasts when its share ends, so click() is used here instead of started().
        click(mine.findViewById(R.id.rl_mine7));
        assertEquals("分享结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineChangesTheAvatarThroughPickerCropAndUpload() throws Exception {
        AppRun.logIn("13800000001", "123456");
        MineActivity mine = mine(Robolectric.buildActivity(MineActivity.class).setup());
        // The same permission array feeds both the simulated results and the later grant.
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        click(mine.findViewById(R.id.img));
        // The permission result is fed in by hand, since no system dialog appears. Denied with no
        // rationale flag set, the toast sends the user to app management.
        mine.onRequestPermissionsResult(4, read, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请到应用管理打开读取权限！", ShadowToast.getTextOfLatestToast());
        // With the rationale flag true, the same denial gives the other toast, so the two branches
        // differ only by shouldShowRequestPermissionRationale.
        shadowOf(mine.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        click(mine.findViewById(R.id.img));
        mine.onRequestPermissionsResult(4, read, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无权限读取本地数据！", ShadowToast.getTextOfLatestToast());
        // Once the permission is granted, the avatar tap starts the photo picker straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        Intent picker = started(mine, R.id.img);
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(AppRun.photo("pick.jpg"));
        // The picker's result carries file paths under SELECTED_PHOTOS, and the screen answers it
        // by starting a crop intent.
        shadowOf(mine).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        Intent crop = shadowOf(mine).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data. The upload that follows is asynchronous, hence the wait
        // on its toast.
        shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppRun.waitFor(() -> "恭喜您，上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's row for uid 1 must now hold an avatar under the backend's uploads path.
        assertTrue(user("1").get("avatar").getAsString().startsWith("http://api.example/uploads/"));
    }

    @Test
    public void resumeEditsEveryFieldAndSavesAfterTheIdCardCheck() throws Exception {
        AppRun.logIn("13800000003", "123456");
        // resume() waits for the refresh first, so the refreshed data is in place before any field
        // is edited.
        MyResumeActivity r = resume();
        assertEquals("张强", text(r, R.id.name));
        assertEquals("13800000003", text(r, R.id.constact));
        type(r, R.id.name, "张大强");
        type(r, R.id.nick_name, "大强");
        type(r, R.id.weixin, "wx_zhang");
        type(r, R.id.qq, "30003");
        type(r, R.id.say, "吃苦耐劳");
        click(r.findViewById(R.id.time_pick));
        // The birthday picker is a popup whose layout holds the DatePicker as child 0 and the
        // confirm view as child 1.
        LinearLayout picker = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) picker.getChildAt(0)).updateDate(1991, 2, 9);
        // DatePicker months are zero-based, so updateDate(1991, 2, 9) shows as 1991-03-09 once
        // this confirm child is clicked.
        picker.getChildAt(1).performClick();
        assertEquals("1991-03-09", text(r, R.id.time_pick));
        click(r.findViewById(R.id.xb));
        // The negative button picks 女, which the backend later stores as sex "2".
        alert("性别?", R.id.btn_neg);
        assertEquals("女", text(r, R.id.xb));
        click(r.findViewById(R.id.qzzt));
        // The negative button shows 附近工厂 on screen and saves workstatus as 离职.
        alert("求职状态?", R.id.btn_neg);
        assertEquals("附近工厂", text(r, R.id.tv_workname));
        click(r.findViewById(R.id.xueli));
        ListView levels = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // List position 4 of the education dialog is 大专.
        levels.performItemClick(null, 4, 0);
        assertEquals("大专", text(r, R.id.xueli));
        // choose() taps rows 1 then 0, and ends on 长沙.
        choose(started(r, R.id.hometown), 1, 0);
        assertEquals("长沙", text(r, R.id.hometown));
        // Three levels of rows for where the user lives; the last tap picks the district 南山区.
        choose(started(r, R.id.xjd), 0, 0, 1);
        assertEquals("南山区", text(r, R.id.xjd));
        choose(started(r, R.id.qwgzd), 1);
        assertEquals("宝安老乡会", text(r, R.id.qwgzd));
        // The screen and the app's bean show the company name, but the backend stores its id "1".
        choose(started(r, R.id.szgc), 0);
        assertEquals("富达电子厂", text(r, R.id.szgc));

        // This number differs from the one accepted below only in its last character, and the ID
        // check rejects it.
        type(r, R.id.sfzh, "110105194912310021");
        click(r.findViewById(R.id.btn_ok));
        // The ID check runs only after this confirmation, so the error toast comes after btn_pos
        // is pressed.
        alert("你确定要修改个人信息吗?", R.id.btn_pos);
        assertEquals("身份证有误，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(r, R.id.sfzh, "11010519491231002X");
        click(r.findViewById(R.id.btn_ok));
        alert("你确定要修改个人信息吗?", R.id.btn_pos);
        // The screen finishes only once the save reply arrives, so waiting on isFinishing also
        // waits for the submit.
        AppRun.waitFor(r::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        // The key is passed as the assertion message, so a failure names the field that differs.
        JsonObject u = user("3");
        String[] keys = {"name", "nickname", "wechat", "qq", "signature", "birthday", "sex", "workstatus", "educational",
                "hometown", "liveplace", "hopeplace", "company", "idcard"};
        String[] values = {"张大强", "大强", "wx_zhang", "30003", "吃苦耐劳", "1991-03-09", "2", "离职", "大专", "长沙", "南山区",
                "宝安老乡会", "1", "11010519491231002X"};
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], values[i], u.get(keys[i]).getAsString());
        // The cached bean keeps the company name, unlike the backend row's id.
        assertEquals("富达电子厂", MyApplication.bean.getCompany());
    }

    @Test
    public void resumeAsksBeforeLeavingWithUnsavedChanges() throws Exception {
        AppRun.logIn("13800000001", "123456");
        // Nothing was edited, so back finishes at once without a dialog.
        MyResumeActivity same = resume();
        same.onBackPressed();
        assertTrue(same.isFinishing());

        MyResumeActivity r = resume();
        type(r, R.id.nick_name, "老王");
        // The title bar's back arrow with a change asks first; btn_neg discards the change, so the
        // backend nickname stays 小王.
        click(r.findViewById(R.id.tv_all_title_left));
        alert("是否保存当前更改?", R.id.btn_neg);
        assertTrue(r.isFinishing());
        assertEquals("小王", user("1").get("nickname").getAsString());

        MyResumeActivity again = resume();
        type(again, R.id.nick_name, "老王");
        again.onBackPressed();
        // The back key takes the same prompt; btn_pos saves, and the screen finishes after the
        // save reply.
        alert("是否保存当前更改?", R.id.btn_pos);
        AppRun.waitFor(again::isFinishing);
        assertEquals("老王", user("1").get("nickname").getAsString());
    }

    @Test
    public void resumeWarnsAfterAFailedRefreshAndCancelLeavesWithoutSaving() throws Exception {
        AppRun.logIn("13800000001", "123456");
        // The backend is stopped before the screen opens, so its refresh fails and the screen
        // keeps data it marks as not current.
        backend.stop();
        MyResumeActivity r = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        AppRun.waitFor(() -> "更新数据失败，请稍候重试!".equals(ShadowToast.getTextOfLatestToast()));
        click(r.findViewById(R.id.btn_ok));
        // Submitting stale data asks first; the negative answer leaves without sending anything.
        alert("你目前信息不是最新数据，是否要提交？", R.id.btn_neg);
        assertTrue(r.isFinishing());
    }

    @Test
    public void labelAddsTagsWithItsChecksAndSaves() throws Exception {
        AppRun.logIn("13800000001", "123456");
        MyResumeActivity r = resume();
        // Built from the intent the résumé started, so the label screen gets whatever extras the
        // résumé passes.
        LabelActivity l = Robolectric.buildActivity(LabelActivity.class, started(r, R.id.lin_my_label)).setup().get();
        GridView hot = (GridView) l.findViewById(R.id.hot_grid_view), mine = (GridView) l.findViewById(R.id.my_grid_view);
        // The account starts with two tags, and the six hot tags load asynchronously.
        assertEquals(2, mine.getAdapter().getCount());
        AppRun.waitFor(() -> hot.getAdapter().getCount() == 6);
        // Hot tag 0 is already owned and is refused; hot tag 3 is then added as the third tag.
        hot.performItemClick(null, 0, 0);
        assertEquals("已存在该标签！", ShadowToast.getTextOfLatestToast());
        hot.performItemClick(null, 3, 0);
        // Add with the field empty is refused before any count check.
        click(l.findViewById(R.id.tv_add));
        assertEquals("标签不能为空！", ShadowToast.getTextOfLatestToast());
        // 3 tags plus 7 typed ones would make 10; the first six bring the list to 9, so the last,
        // f, is refused with the limit toast.
        for (String t : new String[]{"能吃苦", "a", "b", "c", "d", "e", "f"}) {
            type(l, R.id.edit_label, t);
            click(l.findViewById(R.id.tv_add));
        }
        assertEquals("最多可添加9个标签！", ShadowToast.getTextOfLatestToast());
        assertEquals(9, mine.getAdapter().getCount());
        // The title's right button saves; the backend joins the tags with commas in the order they
        // were added.
        click(l.findViewById(R.id.tv_all_title_right));
        AppRun.waitFor(l::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("勤劳,爱运动,会做饭,能吃苦,a,b,c,d,e", user("1").get("tags").getAsString());
    }

    @Test
    public void myApplyListsApplicationsAndOpensTheJob() throws Exception {
        AppRun.logIn("13800000002", "123456");
        MyApplyActivity a = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        AppRun.waitFor(() -> list.getAdapter() != null);
        // This account has one application, and its row must show both the job title and the
        // state.
        assertEquals(1, list.getAdapter().getCount());
        List<String> row = AppRun.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.contains("电子厂普工") && row.contains("已报名"));
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Tapping a row opens DetailsActivity with the job id as a string extra.
        assertEquals("1", details.getStringExtra("id"));

        // An older application, to a job with no salary, bound to the row that showed the first.
        backend.table("applies").add(new Gson().fromJson("{\"id\":\"2\",\"uid\":\"2\",\"cid\":\"2\",\"state\":\"已报名\",\"inputtime\":\"1700000900\"}", JsonObject.class));
        // Offer at index 1 loses its salary, so its row has no salary to show.
        backend.table("offers").get(1).remove("salary");
        ListView two = (ListView) Robolectric.buildActivity(MyApplyActivity.class).setup().get().findViewById(R.id.listview);
        AppRun.waitFor(() -> two.getAdapter() != null && two.getAdapter().getCount() == 2);
        ListAdapter rows = two.getAdapter();
        // Row 1 drawn into a fresh view and into row 0's recycled view must give the same texts,
        // so nothing row 0 set, such as a salary, may stay behind.
        assertEquals(AppRun.texts(rows.getView(1, null, two)), AppRun.texts(rows.getView(1, rows.getView(0, null, two), two)));
    }

    @Test
    public void myCollectListsFavouritesAndSwipingARowAwayUncollectsIt() throws Exception {
        AppRun.logIn("13800000002", "123456");
        MyCollectActivity c = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // PullToRefreshListView wraps the real ListView, which carries a header, so 3 rows means 2
        // favourites plus the header.
        ListView list = ((PullToRefreshListView) c.findViewById(R.id.listview)).getRefreshableView();
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(AppRun.texts(list.getAdapter().getView(1, null, list)).contains("商务司机"));
        // Position 2 is the second favourite because position 0 is the header; it opens job "2".
        list.performItemClick(null, 2, 0);
        assertEquals("2", shadowOf(c).getNextStartedActivity().getStringExtra("id"));
        SwipeDismissAdapter swipe = (SwipeDismissAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // dismiss() takes a position in the wrapped adapter, so 0 is the first favourite, not the
        // header.
        swipe.dismiss(0);
        // Idling two seconds lets the dismiss animation finish, and only then does the uncollect
        // request go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, backend.table("favorites").size());
        // The remaining favourite is job "2", the one the first row was not.
        assertEquals("2", backend.table("favorites").get(0).get("cid").getAsString());

        // A pull-down whose reload fails keeps the saved jobs shown; one that succeeds replaces them.
        backend.stop();
        // With the backend down, the failed reload leaves the two shown rows untouched.
        AppRun.pullAndWait(c.findViewById(R.id.listview), true);
        assertEquals(2, list.getAdapter().getCount());
        // Assigned to the field so tearDown stops this new instance. The list's count is then the
        // new table's size plus the header.
        backend = AppRun.startBackend();
        AppRun.pullAndWait(c.findViewById(R.id.listview), true);
        assertEquals(backend.table("favorites").size() + 1, list.getAdapter().getCount());
    }

    @Test
    public void myFootPrintListsTodaysViewedJobs() throws Exception {
        AppRun.logIn("13800000001", "123456");
        // Opening a job's details records a track row for it, and that row is what the footprint
        // screen lists.
        Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("id", "4").putExtra("title", "周末促销员")).setup();
        AppRun.waitFor(() -> backend.table("tracks").size() == 1);
        MyFootPrintActivity f = Robolectric.buildActivity(MyFootPrintActivity.class).setup().get();
        ListView list = (ListView) f.findViewById(R.id.listview);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        List<String> row = AppRun.texts(list.getAdapter().getView(0, null, list));
        // The pattern ends with a space, so it matches the date part of the row's time text.
        assertTrue(row.toString(), row.contains("周末促销员") && row.toString().contains(new SimpleDateFormat("yyyy-MM-dd ").format(new Date())));
    }

    @Test
    public void recommendShowsTheBonusTableRankingAndOpensWithdrawalOnlyWithABalance() throws Exception {
        AppRun.logIn("13800000001", "123456");
        MyRecommendActivity m = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        ListView table = (ListView) m.findViewById(R.id.table_gv);
        // The balance text settles on 5.00 once the load returns; rows are read only after that.
        AppRun.waitFor(() -> text(m, R.id.mymoney).equals("5.00"));
        List<String> row = AppRun.texts(table.getAdapter().getView(1, null, table));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("丽丽", "已发放", "5.00")));
        assertEquals(WithdrawalsActivity.class.getName(), started(m, R.id.rl_withmoney).getComponent().getClassName());
        // The ranking screen is built from the intent that rl_tjnr started.
        TopRecomActivity top = Robolectric.buildActivity(TopRecomActivity.class, started(m, R.id.rl_tjnr)).setup().get();
        ListView rank = (ListView) top.findViewById(R.id.toprecom_Lv);
        AppRun.waitFor(() -> rank.getAdapter() != null);
        // A rank row shows exactly three texts: the place, the name and the amount with its 元
        // suffix.
        assertEquals(Arrays.asList("1", "小王", "5.00元"), AppRun.texts(rank.getAdapter().getView(0, null, rank)));

        // Logging in again switches the account for screens built from here on.
        AppRun.logIn("13800000003", "123456");
        MyRecommendActivity none = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        AppRun.waitFor(() -> text(none, R.id.mymoney).equals("0.00"));
        // With a 0.00 balance, the withdrawal tap starts nothing, so started() returns null.
        assertNull(started(none, R.id.rl_withmoney));
        backend.stop();
        // Built with no intent while the backend is down, so its load fails and it shows the error
        // toast.
        Robolectric.buildActivity(TopRecomActivity.class).setup();
        AppRun.waitForToast("加载错误请重试！");
    }

    @Test
    public void withdrawalChecksEachFieldThenTheBackendAndRecordsTheRequest() throws Exception {
        AppRun.logIn("13800000001", "123456");
        WithdrawalsActivity w = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        String[] empty = {"提现账号名不能为空!", "提现者的银行卡号不能为空!", "提现金额不能为空!", "登录密码不能为空!"};
        int[] fields = {R.id.uname, R.id.card, R.id.money, R.id.password};
        String[] values = {"王小明", "6222021234567890123", "10", "654321"};
        // Each submit fails on the first field still empty, and then that field is filled, so four
        // submits give the four toasts in field order.
        for (int i = 0; i < 4; i++) {
            click(w.findViewById(R.id.with_submit));
            assertEquals(empty[i], ShadowToast.getTextOfLatestToast());
            type(w, fields[i], values[i]);
        }
        // The card field groups digits in fours as text is set: 19 digits give 4+4+4+4+3.
        assertEquals("6222 0212 3456 7890 123", text(w, R.id.card));
        String[] replies = {"登录密码错误", "可提现金额不足", "提现申请成功"};
        // First try: wrong password 654321. Second: right password, but 10 exceeds the account's
        // 5.00. Third: 5 succeeds.
        for (int i = 0; i < 3; i++) {
            if (i == 1) type(w, R.id.password, "123456");
            if (i == 2) type(w, R.id.money, "5");
            click(w.findViewById(R.id.with_submit));
            // Copied to a local because the lambda needs an effectively final value.
            String reply = replies[i];
            AppRun.waitFor(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        }
        JsonObject d = backend.table("deposits").get(0);
        // The request keeps the card number with its spaces, and the money with two decimals.
        assertEquals("6222 0212 3456 7890 123", d.get("accountnum").getAsString());
        assertEquals("5.00", d.get("money").getAsString());
    }

    @Test
    public void settingShowsVersionOpensAboutAccountHotlineAndClearsCache() throws Exception {
        // The test waits until versionNumber is filled after MainActivity starts, before the
        // settings screen reads it.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.waitFor(() -> GlobalConsts.versionNumber.length() > 0);
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 2048 bytes in the cache directory make the size label non-zero and shown in KB.
            out.write(new byte[2048]);
        }
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前版本 V1.0", text(s, R.id.tv_version));
        assertTrue(text(s, R.id.tv_clean_cache).endsWith("KB"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(s, R.id.rl_set2)).setup().get();
        assertEquals(FeedBackActivity.class.getName(), started(about, R.id.rl_feedback).getComponent().getClassName());
        AccountNumberActivity account = Robolectric.buildActivity(AccountNumberActivity.class, started(s, R.id.rl_set3)).setup().get();
        // Toggling the switch writes is_notice as false to the app's shared preferences.
        click(account.findViewById(R.id.sw_notice));
        assertFalse(MyApplication.sf.getBoolean("is_notice", true));
        // The hotline opens the dialer with ACTION_DIAL rather than placing a call.
        Intent dial = started(s, R.id.rl_set4);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
        click(s.findViewById(R.id.rl_set5));
        // Confirming deletes the cache files and resets the label to 0B.
        alert("确认清除？", R.id.btn_pos);
        assertFalse(junk.exists());
        assertEquals("0B", text(s, R.id.tv_clean_cache));
    }

    @Test
    public void feedbackNeedsLoginAndTextThenIsSent() throws Exception {
        FeedBackActivity out = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(out, R.id.et_info, "很好用");
        // Logged out, submit opens LoginActivity even when text has been entered.
        assertEquals(LoginActivity.class.getName(), started(out, R.id.feedback_submit).getComponent().getClassName());
        AppRun.logIn("13800000001", "123456");
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(f.findViewById(R.id.feedback_submit));
        // Logged in but empty, submit is refused with a toast and nothing is sent.
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_info, "希望多些日结岗位");
        click(f.findViewById(R.id.feedback_submit));
        AppRun.waitFor(f::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The sent text is stored under textcontent in the backend's feedback table.
        assertEquals("希望多些日结岗位", backend.table("feedback").get(0).get("textcontent").getAsString());
    }

    @Test
    public void messageShowsUnreadDotsAndOpeningARowClearsIt() throws Exception {
        AppRun.logIn("13800000001", "123456");
        // The xtxx flag is set before 我 opens, so the screen starts with its unread dot shown.
        MyApplication.sf.edit().putBoolean("xtxx", true).commit();
        MineActivity mine = mine(Robolectric.buildActivity(MineActivity.class).setup());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_mine_red).getVisibility());
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, started(mine, R.id.lin_xxmd)).setup().get();
        assertEquals(View.VISIBLE, m.findViewById(R.id.img_xtxx).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.img_ymgg).getVisibility());
        // Opening the system-message row clears the stored flag.
        assertEquals(SystemMessageActivity.class.getName(), started(m, R.id.rl_xtxx).getComponent().getClassName());
        assertFalse(MyApplication.sf.getBoolean("xtxx", true));
        // The dot on the still-open 我 screen is hidden without rebuilding that screen.
        assertEquals(View.GONE, mine.findViewById(R.id.img_mine_red).getVisibility());
    }

    @Test
    public void friendDataType2NeedsEveryFieldThenSavesTheDiscountProfile() throws Exception {
        AppRun.logIn("13800000003", "123456");
        // The type extra 2 picks the discount-profile variant; tv_di closes it without saving.
        FriendDataDialog later = Robolectric.buildActivity(FriendDataDialog.class, new Intent().putExtra("type", 2)).setup().get();
        click(later.findViewById(R.id.tv_di));
        assertTrue(later.isFinishing());
        FriendDataDialog d = Robolectric.buildActivity(FriendDataDialog.class, new Intent().putExtra("type", 2)).setup().get();
        assertEquals("（完善资料享受折扣）", text(d, R.id.tv_des));
        // The name field is filled with the account's current nickname.
        assertEquals("强哥", text(d, R.id.edit_name));
        type(d, R.id.edit_name, "");
        // Any empty field blocks submit; here the cleared name does.
        click(d.findViewById(R.id.btn_ok));
        assertEquals("请将信息填完整!", ShadowToast.getTextOfLatestToast());
        type(d, R.id.edit_name, "强子");
        click(d.findViewById(R.id.tv_sex));
        alert("性别?", R.id.btn_neg);
        click(d.findViewById(R.id.tv_ber));
        LinearLayout picker = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) picker.getChildAt(0)).updateDate(1993, 0, 2);
        // Zero-based month again: updateDate(1993, 0, 2) gives 1993-01-02.
        picker.getChildAt(1).performClick();
        click(d.findViewById(R.id.btn_ok));
        AppRun.waitFor(d::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        JsonObject u = user("3");
        // The negative sex button stored "2", matching the résumé test.
        assertEquals("强子|2|1993-01-02", u.get("nickname").getAsString() + "|" + u.get("sex").getAsString() + "|"
                + u.get("birthday").getAsString());
        // The app's cached bean takes the new nickname too, not only the backend.
        assertEquals("强子", MyApplication.bean.getNickname());
    }

    @Test
    public void friendDataQuickRegistrationPicksIndustryHometownAndAvatar() throws Exception {
        AppRun.logIn("13800000003", "123456");
        // Type 5 picks the quick-registration variant, with its own subtitle.
        FriendDataDialog d = Robolectric.buildActivity(FriendDataDialog.class, new Intent().putExtra("type", 5)).setup().get();
        assertEquals("（让推荐的朋友了解一下我吧）", text(d, R.id.tv_des));
        // Industry row 1 shows 宝安老乡会 here, while the backend later stores company "3".
        choose(started(d, R.id.tv_work), 1);
        assertEquals("宝安老乡会", text(d, R.id.tv_work));
        choose(started(d, R.id.tv_home), 0, 0, 0);
        assertEquals("宝安区", text(d, R.id.tv_home));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // The permission is already granted, so the tap starts the picker at once.
        Intent picker = started(d, R.id.img);
        shadowOf(d).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<String>(Arrays.asList(AppRun.photo("pick.jpg")))));
        // In this dialog the avatar uploads right after it is picked, with no crop step as on 我.
        AppRun.waitFor(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        click(d.findViewById(R.id.btn_ok));
        AppRun.waitFor(d::isFinishing);
        JsonObject u = user("3");
        // company and hometown are checked together, so one failure shows both values.
        assertEquals("3|宝安区", u.get("company").getAsString() + "|" + u.get("hometown").getAsString());
        assertTrue(u.get("avatar").getAsString().startsWith("http://api.example/uploads/"));
    }

    /**
     * Opens 我 and waits for both its loads: each API class of the app keeps one pending callback, so a screen's
     * calls must be answered before the next screen calls the same class.
     */
    private static MineActivity mine(ActivityController<MineActivity> c) throws Exception {
        // The controller is already set up; only the loads remain to wait for.
        MineActivity m = c.get();
        // tv1 is filled by the profile load, and the red-packet label settles on 正在疯抢中; both must
        // hold before the next screen calls the same API classes.
        AppRun.waitFor(() -> !text(m, R.id.tv1).isEmpty() && countdown(m).equals("正在疯抢中"));
        return m;
    }

    /** The red-packet label, after letting its countdown's delayed first tick run. */
    private static String countdown(MineActivity m) {
        // Each call advances the paused main looper by 20 ms, so repeated polls also move the
        // countdown forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return text(m, R.id.tv_red_time);
    }

    /** Opens the résumé and waits for its refresh (B9), which replaces the cached bean. */
    private static MyResumeActivity resume() throws Exception {
        // The bean is compared by reference: the refresh puts a new object in place, even if its
        // fields are the same.
        Object cached = MyApplication.bean;
        MyResumeActivity r = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        AppRun.waitFor(() -> MyApplication.bean != cached);
        return r;
    }

    /** Picks on ChooseActivity as the user does: taps each row in turn (drilling down regions), waiting for each list. */
    private static void choose(Intent intent, int... rows) throws Exception {
        // ChooseActivity takes the same intent the calling screen started, so the calling screen's
        // extras decide which list loads.
        ChooseActivity c = Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
        ListView list = (ListView) c.findViewById(R.id.listview);
        for (int row : rows) {
            Dialog loading = ShadowDialog.getLatestDialog();
            // Each tap loads the next level behind a loading dialog; tapping before it closes
            // would hit the old list.
            AppRun.waitFor(() -> !loading.isShowing());
            list.performItemClick(null, row, 0);
        }
        // The last tap must reach a final choice, so the screen finishes and returns its result.
        assertTrue(c.isFinishing());
    }

    /** Checks the open AlertDialog's message and presses one of its buttons. */
    private static void alert(String msg, int button) {
        // txt_msg and the button ids belong to the app's own alert layout, not the platform's
        // AlertDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(msg, ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
        d.findViewById(button).performClick();
    }

    /**
     * Setting text is enough to fire the field's watchers, as the card grouping in the withdrawal
     * test shows.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Clicks (ButterKnife's listeners take one click per looper turn) and returns the screen it started. */
    private static Intent started(Activity a, int id) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // Intents from earlier clicks were drained just above, so the intent returned here belongs
        // to this click.
        click(a.findViewById(id));
        // null when the click started nothing, which the zero-balance withdrawal check relies on.
        return shadowOf(a).getNextStartedActivity();
    }

    private JsonObject user(String uid) {
        // Linear scan of the users table by uid string; returns null when no row matches.
        for (JsonObject u : backend.table("users")) if (u.get("uid").getAsString().equals(uid)) return u;
        return null;
    }
}
