/*
 * Exercises the discount and U币 shop screens under Robolectric against a local backend that is
 * started for each test, with camera permission granted so that scanning can begin. Scanning is
 * simulated by scan, which taps a button, checks that MipcaActivityCapture was requested for a
 * result, and feeds back a result intent carrying the scanned text. Tests assert on screen texts
 * through AppRun helpers, on started intents through each activity's shadow queue, and on backend
 * tables through backend.table, using user and find to look up records and s to read fields as
 * strings. Several tests stop and restart the backend to reach the failure paths.
 */
package com.welmera.ejob;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.activity.BaiDuMapActivity;
import com.welmera.ejob.activity.DiscountActivity;
import com.welmera.ejob.activity.DiscountDataActivity;
import com.welmera.ejob.activity.DiscountMainActivity;
import com.welmera.ejob.activity.EvaluateActivity;
import com.welmera.ejob.activity.GrabRedActivity;
import com.welmera.ejob.activity.LoginActivity;
import com.welmera.ejob.activity.MainActivity;
import com.welmera.ejob.activity.MineActivity;
import com.welmera.ejob.activity.MipcaActivityCapture;
import com.welmera.ejob.activity.MyResumeActivity;
import com.welmera.ejob.activity.MySubscribeActivity;
import com.welmera.ejob.activity.MyTakeActivity;
import com.welmera.ejob.activity.PhoneRecommendActivity;
import com.welmera.ejob.activity.StoreActivity;
import com.welmera.ejob.activity.StoreDetailsActivity;
import com.welmera.ejob.activity.UbBillActivity;
import com.welmera.ejob.selfview.FriendDataDialog;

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

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.welmera.ejob.AppRun.click;
import static com.welmera.ejob.AppRun.dialogTexts;
import static com.welmera.ejob.AppRun.text;
import static com.welmera.ejob.AppRun.texts;
import static com.welmera.ejob.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby discounts (scan, rate, invite reward) and the U币 shop: goods, redeeming, bill, tasks, subscriptions, red packets. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Reassigned by tests that restart the backend, so tearDown stops the current instance.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
        // The camera is granted so that the scan buttons go straight to the scanner; one test
        // denies it later to reach the refusal path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        AppRun.stop(backend);
    }

    @Test
    public void discountTabListsNearbyStoresAndOpensThem() throws Exception {
        AppRun.logIn("13800000001", "123456");
        DiscountMainActivity main = Robolectric.buildActivity(DiscountMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview);
        // User 1 sees three nearby stores: row 0 is open and row 2 is closed.
        waitFor(() -> list.getAdapter().getCount() == 3);
        List<String> row = texts(row(list, 0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("老乡湘菜馆", "营业中", "凭工牌8.8折", "人均消费:¥35")));
        assertTrue(texts(row(list, 2)).contains("已打烊"));
        // Row 1 opens DiscountDataActivity with id 2.
        clickRow(list, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscountDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
        // lin_wan opens the category list with catid 2, and that intent is reused below to build
        // DiscountActivity.
        click(main.findViewById(R.id.lin_wan));
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals("2", category.getStringExtra("catid"));

        DiscountActivity wan = Robolectric.buildActivity(DiscountActivity.class, category).setup().get();
        ListView rows = ((PullToRefreshListView) wan.findViewById(R.id.listview)).getRefreshableView();
        // The wait is on the ListView's own count, which reads 2 for this category; its row 1 is
        // the KTV store.
        waitFor(() -> rows.getCount() == 2);
        assertTrue(texts(row(rows, 1)).contains("星光KTV"));
        clickRow(rows, 1);
        assertEquals("星光KTV", shadowOf(wan).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void discountListsEmptyOnAFailedReloadAndAskAgainForAFailedPage() throws Exception {
        AppRun.touchMode();
        // Twenty extra catid 2 stores make both lists need a second page: the main adapter first
        // holds 20 rows and the category ListView counts 21.
        stores();
        DiscountMainActivity main = Robolectric.buildActivity(DiscountMainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listview);
        View scroll = main.findViewById(R.id.scroll_view);
        Intent category = new Intent().putExtra("title", "玩").putExtra("catid", "2");
        DiscountActivity wan = Robolectric.buildActivity(DiscountActivity.class, category).setup().get();
        View pull = wan.findViewById(R.id.listview);
        ListView rows = ((PullToRefreshListView) pull).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 20 && rows.getCount() == 21);
        backend.stop();
        // With the backend stopped, refreshing both lists fails, and afterwards the category list
        // must be hidden.
        AppRun.pullAndWait(scroll, true);
        AppRun.pullAndWait(pull, true);
        assertEquals(View.GONE, rows.getVisibility());

        backend = AppRun.startBackend();
        // The restarted backend is seeded with the extra stores again before both lists are
        // refreshed back to their first page.
        stores();
        AppRun.pullAndWait(scroll, true);
        AppRun.pullAndWait(pull, true);
        // The category list is scrolled to position 20 before it is pulled up.
        rows.setSelection(20);
        // The first load-more fails with the backend stopped, and the second runs after a restart.
        backend.stop();
        AppRun.pullAndWait(scroll, false);
        AppRun.pullAndWait(pull, false);
        backend = AppRun.startBackend();
        stores();
        AppRun.pullAndWait(scroll, false);
        AppRun.pullAndWait(pull, false);
        // 23 is the three seeded stores plus the twenty added, and 22 is one more than the 21 of
        // the first page, so the page that failed was requested again rather than skipped.
        assertEquals(23, list.getAdapter().getCount());
        assertEquals(22, rows.getCount());
    }

    @Test
    public void storePageShowsDetailsOpensMapAndNearbyAndShares() throws Exception {
        AppRun.logIn("13800000001", "123456");
        DiscountDataActivity store = Robolectric.buildActivity(DiscountDataActivity.class,
                new Intent().putExtra("id", "1").putExtra("title", "老乡湘菜馆")).setup().get();
        TextView phone = store.findViewById(R.id.tv_phone);
        // Waiting for the phone text means the store details have loaded before the rest of the
        // window is read.
        waitFor(() -> phone.getText().length() > 0);
        List<String> shown = texts(store.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("持本客户端可享凭工牌8.8折优惠",
                "宝安区西乡街道1号", "电话：075566667777", "营业时间：10:00-22:00", "店铺说明：\n出示工牌", "不与其他优惠同享")));
        // The map button passes the store's coordinates as string extras; only lat is checked.
        click(store.findViewById(R.id.baidu_img));
        Intent map = shadowOf(store).getNextStartedActivity();
        assertEquals(BaiDuMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("22.5710", map.getStringExtra("lat"));
        ListView nearby = store.findViewById(R.id.listview);
        // The nearby list already holds its 2 rows once the details have loaded, so it needs no
        // wait of its own.
        assertEquals(2, nearby.getCount());
        clickRow(nearby, 0);
        assertEquals("2", shadowOf(store).getNextStartedActivity().getStringExtra("id"));
        click(store.findViewById(R.id.all_fenxiang));
        assertEquals("分享结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanningAStoreCodeRatesTheStore() throws Exception {
        AppRun.logIn("13800000003", "123456");
        DiscountMainActivity main = Robolectric.buildActivity(DiscountMainActivity.class).setup().get();
        // A store code with type=store and id=2 must lead to rating that store;
        // peekNextStartedActivity waits without removing the intent, and getNextStartedActivity
        // then takes it.
        scan(main, main.findViewById(R.id.tv_all_title_right1), "http://store.example/?type=store&id=2");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), rate.getComponent().getClassName());

        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, rate).setup().get();
        assertEquals("星光KTV评价", ((TextView) evaluate.findViewById(R.id.tv_all_title_text)).getText().toString());
        ((EditText) evaluate.findViewById(R.id.edit)).setText("唱得开心");
        // Ticking check_box makes the rating anonymous, as the stored anonymous 1 shows; stars1
        // reads 5 with no star tapped.
        click(evaluate.findViewById(R.id.check_box));
        click(evaluate.findViewById(R.id.tv_ok));
        waitFor(evaluate::isFinishing);
        assertEquals("评价成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
        JsonObject r = backend.table("ratings").get(0);
        assertEquals("discount 2 3 唱得开心 1 5", s(r, "m") + " " + s(r, "cid") + " " + s(r, "uid") + " " + s(r, "reply") + " "
                + s(r, "anonymous") + " " + s(r, "stars1"));

        DiscountDataActivity store = Robolectric.buildActivity(DiscountDataActivity.class,
                new Intent().putExtra("id", "1").putExtra("title", "老乡湘菜馆")).setup().get();
        // The store page's rating button scans too; a code with another host but the same query
        // still opens the rating for store 1, whose title is checked.
        scan(store, store.findViewById(R.id.tv_pj), "http://shop-portal.example/?type=store&id=1");
        waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
        assertEquals("老乡湘菜馆", shadowOf(store).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void scanningAnInviteGrantsTheInviterTheReward() throws Exception {
        AppRun.logIn("13800000001", "123456");
        // User 1's invite screen draws a QR code; its pixels are decoded with ZXing so the test
        // scans exactly the text the screen encodes.
        PhoneRecommendActivity recommend = Robolectric.buildActivity(PhoneRecommendActivity.class, new Intent().putExtra("cid", "1")).setup().get();
        ImageView code = (ImageView) recommend.findViewById(R.id.code);
        waitFor(() -> code.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String invite = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // The invite is then scanned by a different user, user 3.
        AppRun.logIn("13800000003", "123456");
        DiscountMainActivity main = Robolectric.buildActivity(DiscountMainActivity.class).setup().get();
        scan(main, main.findViewById(R.id.tv_all_title_right1), invite);
        // The wait is for a dialog that contains tv_ok2, the reward dialog's confirm button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok2) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否发放此人的奖励？", text(dialog, R.id.tv_name));
        // Before confirming only tv_ok2 is offered; tv_ok becomes visible after the reward
        // succeeds.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_ok).getVisibility());
        click(dialog.findViewById(R.id.tv_ok2));
        waitFor(() -> text(dialog, R.id.tv_name).equals("恭喜您，发放奖励成功！"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_ok).getVisibility());
        // The invites table must now hold a record from inviter uid 1 to user 3.
        assertTrue(find("invites", "uid", "1", "to_uid", "3"));
    }

    @Test
    public void scanRefusesUnknownCodesAndRepeatedRewards() throws Exception {
        DiscountMainActivity guest = Robolectric.buildActivity(DiscountMainActivity.class).setup().get();
        // A guest tapping scan is sent to login, not to the scanner.
        click(guest.findViewById(R.id.tv_all_title_right1));
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        AppRun.logIn("13800000002", "123456");
        DiscountMainActivity main = Robolectric.buildActivity(DiscountMainActivity.class).setup().get();
        // Unknown store id 99 gives a toast and starts nothing; String.valueOf turns a missing
        // toast into the text "null" so the contains check does not throw.
        scan(main, main.findViewById(R.id.tv_all_title_right1), "http://store.example/?type=store&id=99");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("商家不存在"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // User 2 scans a registration link for uid 1 and is told the reward was already claimed:
        // tv_ok is shown, lin is hidden, and the invites table stays at size 1.
        scan(main, main.findViewById(R.id.tv_all_title_right1), "http://reg.example/gate/html/reg.php?uid=1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("您已领取过新人奖励"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_ok).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lin).getVisibility());
        click(dialog.findViewById(R.id.tv_ok));
        assertEquals(1, backend.table("invites").size());
        // A link that carries cid instead of uid is answered with the inviter-not-found text.
        scan(main, main.findViewById(R.id.tv_all_title_right1), "http://reg.example/gate/html/reg.php?cid=1");
        waitFor(() -> dialogTexts().contains("邀请人不存在"));

        // Any other http link is opened with ACTION_VIEW, while plain text starts nothing.
        scan(main, main.findViewById(R.id.tv_all_title_right1), "http://news.example/a.html");
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        scan(main, main.findViewById(R.id.tv_all_title_right1), "某个文字");
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the camera denied, the tap asks for the permission; the test then delivers the
        // denied result itself with request code 3, expects the no-permission toast, and still
        // finds a for-result start with request code 3 queued.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(main.findViewById(R.id.tv_all_title_right1));
        main.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无权限开启相机功能！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void storeShowsBalanceAndGoodsAndLeadsToTasksAndBill() throws Exception {
        AppRun.logIn("13800000001", "123456");
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        TextView balance = store.findViewById(R.id.tv_jf);
        ListView goods = store.findViewById(R.id.store_listview);
        // The balance and the three goods load separately, so both are awaited together.
        waitFor(() -> balance.getText().toString().equals("120U币") && goods.getCount() == 3);
        assertEquals("小王", ((TextView) store.findViewById(R.id.tv_name)).getText().toString());
        AppRun.pull(store.findViewById(R.id.store_scrollview), true);
        assertEquals(goods.getAdapter().getCount(), goods.getCount()); // the list hears at once that its rows went
        // The refresh refills the list with the same three goods.
        waitFor(() -> goods.getCount() == 3);
        List<String> first = texts(row(goods, 0));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("充电宝", "数量：10  已兑:2", "100U币")));
        // Row 1 opens the goods detail with id 2.
        clickRow(goods, 1);
        assertEquals("2", shadowOf(store).getNextStartedActivity().getStringExtra("id"));
        // tv_zjf opens the task list, and the right-hand title button opens the bill.
        click(store.findViewById(R.id.tv_zjf));
        assertEquals(MySubscribeActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        click(store.findViewById(R.id.tv_all_title_right));
        assertEquals(UbBillActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redeemingGoodsSpendsUbAndShowsInTheBill() throws Exception {
        AppRun.logIn("13800000001", "123456");
        StoreDetailsActivity goods = Robolectric.buildActivity(StoreDetailsActivity.class, new Intent().putExtra("id", "2")).setup().get();
        TextView price = goods.findViewById(R.id.tv_ji_fen);
        waitFor(() -> price.getText().length() > 0);
        // Goods id 2 costs 50 U币 and has been redeemed 5 times.
        assertEquals("本次兑换需要：50U币", price.getText().toString());
        assertEquals("已兑：5", ((TextView) goods.findViewById(R.id.tv_yi_dui)).getText().toString());
        redeem(goods);
        waitFor(() -> dialogTexts().contains("兑换成功"));
        // The redemption takes 50 from user 1's balance of 120, leaving 70 in the backend.
        assertEquals("70", s(user("1"), "score"));

        UbBillActivity bill = Robolectric.buildActivity(UbBillActivity.class).setup().get();
        ListView records = bill.findViewById(R.id.list_view);
        waitFor(() -> records.getCount() == 3);
        AppRun.pull(bill.findViewById(R.id.scrollview), true);
        assertEquals(records.getAdapter().getCount(), records.getCount()); // the list hears at once that its rows went
        // After the refresh the bill again holds 3 records.
        waitFor(() -> records.getCount() == 3);
        assertEquals("50", ((TextView) bill.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("120", ((TextView) bill.findViewById(R.id.tv_money1)).getText().toString());
        // Row 0 is the redemption just made, shown as -50, and row 2 is an earlier +100 record.
        List<String> latest = texts(row(records, 0));
        assertTrue(latest.toString(), latest.contains("兑换话费10元") && latest.contains("-50"));
        assertTrue(texts(row(records, 2)).contains("+100"));
    }

    @Test
    public void redeemingNeedsAProfileAndEnoughUb() throws Exception {
        AppRun.logIn("13800000003", "123456");
        StoreDetailsActivity goods = Robolectric.buildActivity(StoreDetailsActivity.class, new Intent().putExtra("id", "2")).setup().get();
        // User 3 has no profile, so tapping redeem opens FriendDataDialog as an activity with type
        // 1 instead of the confirm dialog.
        click(goods.findViewById(R.id.tv_li_ji));
        Intent profile = shadowOf(goods).getNextStartedActivity();
        assertEquals(FriendDataDialog.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra("type", 0));

        // User 2 logs in after the screen was built, so the login state is read at tap time; a
        // balance of 30 is below the price of 50, which gives the insufficient-balance toast and
        // leaves the score unchanged.
        AppRun.logIn("13800000002", "123456");
        redeem(goods);
        waitFor(() -> "U币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30", s(user("2"), "score"));
        backend.stop();
        // With the backend stopped, the same redemption gives the failure toast.
        redeem(goods);
        waitFor(() -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signingInFinishesATaskAndTasksLeadToTheirScreens() throws Exception {
        AppRun.logIn("13800000003", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sign-in dialog appears on MainActivity after the clock is advanced, and it reports
        // the 5 U币 earned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("今日签到获得5U币"));
        MySubscribeActivity tasks = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        ListView list = tasks.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // The task list has four rows: sign-in done, share, resume and one that switches to the
        // MINE tab.
        assertEquals(4, list.getCount());
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("每日签到", "+5U币", "完成")));
        // The finished sign-in task starts nothing when tapped.
        click(row(list, 0).findViewById(R.id.tv_ok));
        assertNull(shadowOf(tasks).getNextStartedActivity());
        assertTrue(texts(row(list, 2)).containsAll(Arrays.asList("完善简历", "+10U币", "前往")));
        click(row(list, 2).findViewById(R.id.tv_ok));
        assertEquals(MyResumeActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        click(row(list, 1).findViewById(R.id.tv_ok));
        assertEquals("分享结束", ShadowToast.getTextOfLatestToast());
        // The last task finishes this screen and switches the main screen's tab host to MINE.
        click(row(list, 3).findViewById(R.id.tv_ok));
        assertTrue(tasks.isFinishing());
        assertEquals("MINE", main.getTabHost().getCurrentTabTag());
    }

    @Test
    public void subscribingAChannelTogglesIt() throws Exception {
        AppRun.logIn("13800000001", "123456");
        MyTakeActivity take = Robolectric.buildActivity(MyTakeActivity.class).setup().get();
        ListView list = take.findViewById(R.id.listview);
        // Row 0 is a subscribed channel and shows the unsubscribe label; row 1 is not subscribed
        // and shows the subscribe label.
        waitFor(() -> list.getCount() == 2);
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("高薪快讯", "退订")));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("生活指南", "订阅")));
        click(row(list, 1).findViewById(R.id.tv_ok));
        // row inflates a fresh view on each call, so the wait sees the adapter's updated data
        // rather than a stale view.
        waitFor(() -> texts(row(list, 1)).contains("退订"));
        // The subscriptions table holds channel 6 for user 1 after subscribing, and no longer
        // holds channel 5 after unsubscribing.
        assertTrue(find("subscriptions", "uid", "1", "catid", "6"));
        click(row(list, 0).findViewById(R.id.tv_ok));
        waitFor(() -> texts(row(list, 0)).contains("订阅"));
        assertFalse(find("subscriptions", "uid", "1", "catid", "5"));

        // Without the network a tap changes nothing, and a list that can't load says it is empty.
        backend.stop();
        // With the backend stopped the tap fails; after idling, row 0 still shows the subscribe
        // label.
        click(row(list, 0).findViewById(R.id.tv_ok));
        AppRun.idleFor(2000);
        assertTrue(texts(row(list, 0)).contains("订阅"));
        MyTakeActivity none = Robolectric.buildActivity(MyTakeActivity.class).setup().get();
        assertTrue(texts(none.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void grabbingARedPacketAddsUb() throws Exception {
        AppRun.logIn("13800000003", "123456");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TextView countdown = mine.findViewById(R.id.tv_red_time);
        // The countdown's first tick is posted 10 ms after the reply: let the clock run.
        waitFor(() -> {
            // Each poll moves the clock by 10 ms so that the posted countdown tick can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return countdown.getText().toString().equals("正在疯抢中");
        });
        // tv_message opens the red-packet screen; the controller is kept so that its lifecycle can
        // be driven later.
        click(mine.findViewById(R.id.tv_message));
        Intent grab = shadowOf(mine).getNextStartedActivity();
        ActivityController<GrabRedActivity> screen = Robolectric.buildActivity(GrabRedActivity.class, grab).setup();
        GrabRedActivity red = screen.get();
        TextView left = red.findViewById(R.id.tv_left);
        // The screen must show 50 packets left before the grab.
        waitFor(() -> left.getText().toString().equals("剩余红包：50个"));
        click(red.findViewById(R.id.tv_ok));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("抢到2U币"));
        // User 3 grabbed 2 U币, so a score that started at 0 in this test now reads 2.
        assertEquals("2", s(user("3"), "score"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Advancing 3 seconds lets a poll run, and its reply updates the count of packets grabbed
        // to 1.
        waitFor(() -> ((TextView) red.findViewById(R.id.tv_gived)).getText().toString().equals("我已抢到：1个"));

        // Closed while a poll is on its way: its reply still shows, but no further poll is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clearing the text makes any later reply visible: the poll already in flight fills it
        // again.
        left.setText("");
        red.finish();
        screen.pause().stop().destroy();
        waitFor(() -> left.length() > 0);
        // Cleared a second time, the text must stay empty through another 3 seconds and 2000 ms of
        // idling, showing that no new poll was sent after destroy.
        left.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppRun.idleFor(2000);
        assertEquals("", left.getText().toString());
    }

    @Test
    public void grabRefusesAnEmptyRedPacket() throws Exception {
        // The packet is limited to 1 and a grab by user 1 is already recorded, so user 2's grab
        // finds it empty.
        backend.table("redpacks").get(0).addProperty("num", "1");
        JsonObject taken = new JsonObject();
        taken.addProperty("rid", "1");
        taken.addProperty("uid", "1");
        taken.addProperty("num", "2");
        backend.table("grabs").add(taken);
        AppRun.logIn("13800000002", "123456");
        GrabRedActivity late = Robolectric.buildActivity(GrabRedActivity.class,
                new Intent().putExtra("id", "1").putExtra("isgrab", true)).setup().get();
        click(late.findViewById(R.id.tv_ok));
        // Both a toast and a dialog report that the packet is gone, and the button then reads that
        // there is no packet.
        waitFor(() -> "红包已被抢完".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialogTexts().contains("红包已被抢完，下次再来吧！"));
        assertEquals("暂无红包", text(late, R.id.tv_ok));
        // User 2's score stays at 30 and no grab record is added.
        assertEquals("30", s(user("2"), "score"));
        assertEquals(1, backend.table("grabs").size());

        // A grab that fails after its screen was closed shows nothing.
        ActivityController<GrabRedActivity> closed = Robolectric.buildActivity(GrabRedActivity.class,
                new Intent().putExtra("id", "1").putExtra("isgrab", true)).setup();
        // With the backend stopped the grab is sent, then the screen is finished and destroyed;
        // the test passes as long as nothing fails while idling.
        backend.stop();
        closed.get().findViewById(R.id.tv_ok).performClick();
        closed.get().finish();
        closed.pause().stop().destroy();
        AppRun.idleFor(2000);
    }

    // helpers

    /** Taps the scan button, then returns the scanner's text as MipcaActivityCapture does. */
    private static void scan(Activity screen, View button, String text) {
        // The scanner intent is removed from both the for-result queue and the started queue, so
        // later checks of the next started activity see only what the scan result causes.
        click(button);
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // receiveResult delivers RESULT_OK with the text under "result" to the screen's result
        // handler.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", text));
    }

    private static void redeem(StoreDetailsActivity goods) {
        // Redeeming opens a confirm dialog, and tapping btn_pos confirms it.
        click(goods.findViewById(R.id.tv_li_ji));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定兑换？", text(confirm, R.id.txt_msg));
        click(confirm.findViewById(R.id.btn_pos));
    }

    /** Twenty more stores of 星光KTV's category, so both discount lists run to a second page. */
    private void stores() {
        // Adds ids 10 to 29, all with catid 2 and only a title set.
        for (int i = 0; i < 20; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("id", "" + (10 + i));
            d.addProperty("catid", "2");
            d.addProperty("title", "小店" + i);
            backend.table("discounts").add(d);
        }
    }

    /**
     * A null convertView makes the adapter inflate a new row on each call, so the returned view
     * reflects the current data and is not the one on screen.
     */
    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    private static void clickRow(ListView list, int position) {
        // Passes the inflated row, its position and the adapter's item id, as a real tap would.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    private JsonObject user(String uid) {
        // Linear search through the users table; returns null when no user has the uid.
        for (JsonObject u : backend.table("users")) if (s(u, "uid").equals(uid)) return u;
        return null;
    }

    /** Whether the backend holds a record with these key, value pairs. */
    private boolean find(String table, String... kv) {
        for (JsonObject o : backend.table(table)) {
            boolean all = true;
            // kv is read as key, value pairs, so it needs an even length; a key missing from the
            // record reads as "" through s and matches only an empty value.
            for (int i = 0; i < kv.length; i += 2) all &= kv[i + 1].equals(s(o, kv[i]));
            if (all) return true;
        }
        return false;
    }

    private static String s(JsonObject o, String key) {
        // A missing key gives "" rather than throwing, so callers can compare the result without a
        // null check.
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
