/*
 * Robolectric tests drive the app's chat tab (the PersonalsActivity pages, the friend and black
 * lists, the AboutDataActivity profile and the FriendActivity request screen) against a Backend
 * that setUp starts and tearDown stops for each test. Each test logs a seed user in, usually
 * before building screens, and acts as other IM users through their YWAPI kits, keyed by IM id.
 * Results are read from adapter rows, started intents, toasts, dialogs, notifications and the
 * backend's tables. Heard and notices() only record what arrives after they are created, so tests
 * create them before the action they check. The static helpers at the end are package-private and
 * also used by CommunityTest.
 */
package com.welmera.ejob;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.activity.AskActivity;
import com.welmera.ejob.activity.BlackListActivity;
import com.welmera.ejob.activity.CityActivity;
import com.welmera.ejob.activity.FriendActivity;
import com.welmera.ejob.activity.MainActivity;
import com.welmera.ejob.activity.PersonalsActivity;
import com.welmera.ejob.activity.SelectContactToSendCardActivity;
import com.welmera.ejob.activity.SettingActivity;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.fragment.PersonalsFiveFragment;
import com.welmera.ejob.fragment.PersonalsOneFragment;
import com.welmera.ejob.fragment.PersonalsTwoFragment;
import com.welmera.ejob.selfview.photepicker.PhotoPagerActivity;
import com.welmera.ejob.um.ChattingOperationCustomSample;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.util.GlobalConsts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.welmera.ejob.AppRun.click;
import static com.welmera.ejob.AppRun.clickAndWaitForToast;
import static com.welmera.ejob.AppRun.latestToast;
import static com.welmera.ejob.AppRun.text;
import static com.welmera.ejob.AppRun.waitFor;
import static com.welmera.ejob.AppRun.waitForToast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 聊天: people, friends, the black list, profiles, friend requests and their answers over the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Callback that ignores every outcome: tests using it check the effect afterwards, through the
     * IM caches, listeners, toasts or screen rows, not through this callback.
     */
    static final IWxCallback NONE = new IWxCallback() {
        public void onSuccess(Object... result) {
        }

        public void onError(int code, String info) {
        }

        public void onProgress(int progress) {
        }
    };
    /**
     * A fresh backend per test; its tables (remarks, flowers, complaints, users, member_zans) show
     * what the app sent and are seeded by some tests before the app reads them.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Must run before any screen is built, so the app's HTTP requests go to this backend and
        // no static state from an earlier test remains.
        backend = AppRun.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // Also closes leftover windows, so a screen's own thread cannot lay out into the next
        // test.
        AppRun.stop(backend);
    }

    @Test
    public void pagesSwitchTheTitleAndItsActions() throws Exception {
        logIn(1);
        PersonalsActivity a = personals(0);
        TextView title = (TextView) a.findViewById(R.id.tv_all_title_text), right = (TextView) a.findViewById(R.id.tv_all_title_right);
        // On the first page the right title action opens a filter popup and shows the ahpe_view
        // overlay; the popup is dismissed before switching pages.
        click(right);
        assertTrue(popup().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ahpe_view).getVisibility());
        popup().dismiss();
        click(a.findViewById(R.id.radio2));
        assertEquals("好友 黑名单", title.getText() + " " + right.getText());
        click(right);
        // opened() prints the started screen's simple name and its "cid" extra; "null" means the
        // intent carries no cid.
        assertEquals("BlackListActivity null", opened());
        click(a.findViewById(R.id.radio3));
        assertEquals("社区 所有动态", title.getText() + " " + right.getText());
        click(right);
        // In the community page's popup, the second option relabels the right action, so the label
        // shows the chosen filter.
        click(popup().getContentView().findViewById(R.id.radio2));
        assertEquals("我关注的", right.getText().toString());
        click(a.findViewById(R.id.tv_all_title_left2));
        assertEquals("AskActivity null", opened());
        click(a.findViewById(R.id.radio4));
        assertEquals("圈子 深圳", title.getText() + " " + right.getText());
        click(right);
        assertEquals("CityActivity null", opened());
        click(a.findViewById(R.id.radio5));
        assertEquals("消息", title.getText().toString());
        // Id "8" selects the friends page directly, as radio2 does, so the title changes back to
        // 好友.
        a.intentFragment("8");
        assertEquals("好友", title.getText().toString());
    }

    @Test
    public void peopleAreFilteredAndOpenTheirProfile() throws Exception {
        logIn(1);
        PersonalsActivity a = personals(0);
        AbsListView grid = list(page(a, PersonalsOneFragment.class), R.id.grid_view);
        // The seed data gives two people before any filter is applied.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(a.findViewById(R.id.tv_all_title_right));
        // Two filter options are ticked and tv_ok applies them; clicking tv_ok earlier would apply
        // an incomplete selection.
        for (int id : new int[]{R.id.radio3, R.id.radio6, R.id.tv_ok}) click(popup().getContentView().findViewById(id));
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // Item clicks pass no view; the profile intent must carry cid "2" and type 0, and -1 as
        // the default tells a missing type apart.
        grid.performItemClick(null, 0, 0);
        Intent open = next();
        assertEquals(AboutDataActivity.class.getName() + " 2 0", open.getComponent().getClassName() + " "
                + open.getStringExtra("cid") + " " + open.getIntExtra("type", -1));
    }

    @Test
    public void friendsShowOnlineFirstOpenChatOrProfileAndAreRemarkedBlockedDeleted() throws Exception {
        logIn(1);
        befriend("ejob1", "ejob2", "ejob3");
        // Logging ejob3 into its own kit makes it online, which puts 强哥 (ejob3, uid 3) before 丽丽
        // (ejob2, uid 2) although ejob2 was befriended first.
        YWAPI.getIMKitInstance("ejob3", "").getLoginService().login(YWLoginParam.createLoginParam("ejob3", ""), NONE);
        AbsListView friends = friends(personals(R.id.radio2), 2);
        assertEquals(asList("强哥", "丽丽"), rows(friends, R.id.name));
        // Only the offline friend's head gets a colour filter; the online row's head has none.
        assertNull(((ImageView) row(friends, 0).findViewById(R.id.head)).getColorFilter());
        assertNotNull(((ImageView) row(friends, 1).findViewById(R.id.head)).getColorFilter());
        // Listener positions count the pull-to-refresh header, so position 1 is the first row
        // (ejob3), while row() takes 0-based rows and skips the header itself: row 1 is 丽丽, uid 2.
        friends.performItemClick(null, 1, 0);
        assertEquals("ejob3", next().getStringExtra("userId"));
        click(row(friends, 1).findViewById(R.id.head));
        assertEquals("AboutDataActivity 2", opened());

        longPress(friends, 1, "修改备注");
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edit)).setText("老张");
        click(remark.findViewById(R.id.btn_pos));
        waitForToast("修改备注成功！");
        // The remark row targets uid 3 (position 1, 强哥); index 1 in ejob1's contact cache is ejob3
        // because befriend added ejob2 first.
        assertEquals("3 老张", s(backend.table("remarks").get(0), "to_uid") + " " + im("ejob1").getContactsFromCache().get(1).getShowName());
        // Position 2 is 丽丽 (ejob2); blocking her removes her row, leaving 强哥.
        longPress(friends, 2, "加入黑名单");
        waitFor(() -> rows(friends, R.id.name).equals(asList("强哥")));
        assertEquals("加入黑名单成功!", latestToast());
        // Deleting 强哥 leaves ejob2 as ejob1's only cached contact, although she is blocked.
        longPress(friends, 1, "删除好友");
        assertEquals("删除好友成功!", latestToast());
        assertEquals("ejob2", im("ejob1").getContactsFromCache().get(0).getUserId());
    }

    @Test
    public void friendsPageFillsOnLoggingInFromTheChatTab() throws Exception {
        // The friendship lives in the IM kits, so it can be set up before anyone is logged in to
        // the app.
        befriend("ejob1", "ejob2");
        PersonalsActivity a = personals(R.id.radio2);
        // Logging in after the page exists checks that the page fills on login rather than only
        // when it is built.
        logIn(1);
        friends(a, 1);
    }

    @Test
    public void friendsPageSwitchedAfterLoggingOutFillsForTheNextUser() throws Exception {
        logIn(1);
        // ejob2 befriends both others, so user 1 sees one friend and user 2 sees two; the counts
        // prove that the page reloads for the new user.
        befriend("ejob2", "ejob1", "ejob3");
        PersonalsActivity a = personals(R.id.radio2);
        friends(a, 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.login_out));
        // Logging out needs the confirm dialog's positive button; the toast shows that the logout
        // finished.
        clickAndWaitForToast(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos), "退出登录成功!");
        // Switching away and back again before the next login is the path whose reload is checked
        // here.
        click(a.findViewById(R.id.radio1));
        click(a.findViewById(R.id.radio2));
        logIn(2);
        friends(a, 2);
    }

    @Test
    public void friendsPageShownBeforeItsViewFillsOnLogInAndAnOfflinePullEnds() throws Exception {
        befriend("ejob1", "ejob2");
        // The friends page is chosen before the first layout, and must still show its title and
        // fill once the login happens.
        PersonalsActivity a = personalsOpenedOn("8");
        assertEquals("好友", text(a, R.id.tv_all_title_text));
        logIn(1);
        friends(a, 1);
        // With the backend stopped the pull's request fails, yet the pull must still end and hide
        // its header.
        backend.stop();
        pullDownAndWaitForTheEnd((PullToRefreshBase<?>) page(a, PersonalsTwoFragment.class).findViewById(R.id.listview));
    }

    @Test
    public void blackListUnblocksOrDeletes() throws Exception {
        logIn(1);
        befriend("ejob1", "ejob2", "ejob3");
        // Blocked contacts stay friends, so the black list shows both of them, in the order 丽丽,
        // 强哥.
        im("ejob1").addBlackContact("ejob2", "", NONE);
        im("ejob1").addBlackContact("ejob3", "", NONE);
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        AbsListView list = (AbsListView) black.findViewById(R.id.listview);
        waitFor(() -> rows(list, R.id.tv_name).equals(asList("丽丽", "强哥")));
        // tv_dzf unblocks the row's user (toast 添加好友成功!), while tv_czl deletes the friend; both
        // remove the row.
        click(row(list, 0).findViewById(R.id.tv_dzf));
        waitFor(() -> rows(list, R.id.tv_name).equals(asList("强哥")));
        assertEquals("添加好友成功!", latestToast());
        click(row(list, 0).findViewById(R.id.tv_czl));
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除好友成功!", latestToast());
        // Once the list is empty, the screen shows its 暂无数据 text.
        assertTrue(AppRun.texts(black.getWindow().getDecorView()).contains("暂无数据"));
        assertEquals(1, im("ejob1").getContactsFromCache().size());
        // After the two actions ejob2 is unblocked and still a friend, and ejob3 is gone, leaving
        // one contact.
        assertFalse(im("ejob1").isBlackContact("ejob2", ""));
    }

    @Test
    public void profileShowsPhotosTakesALikeAndAFlowerWithAFriendRequest() throws Exception {
        logIn(2);
        // Both recorders must exist before the flower and the request are sent, since they only
        // collect later events.
        Heard heard = new Heard("ejob1");
        List<String> got = notices("ejob1");
        // Type 0 is put as an extra; about() waits until the profile's name has loaded.
        AboutDataActivity about = about("1", 0);
        assertTrue(AppRun.texts(about.getWindow().getDecorView()).containsAll(asList("小王", "男", "湖南长沙人", "富达电子厂",
                "深圳宝安", "踏实肯干", "勤劳", "爱运动")));
        LinearLayout photos = (LinearLayout) about.findViewById(R.id.img_add_lin);
        // The photo strip fills asynchronously with two thumbnails.
        waitFor(() -> photos.getChildCount() == 2);
        // The second thumbnail opens the pager on item 2 of the three photo URLs, as the asserts
        // below require.
        click(photos.getChildAt(1));
        Intent pager = next();
        assertEquals(asList("http://img.example/u1.jpg", "http://img.example/u1a.jpg", "http://img.example/u1b.jpg"),
                pager.getStringArrayListExtra("photos"));
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(2, pager.getIntExtra("current_item", -1));
        click(about.findViewById(R.id.tv_zan));
        waitFor(() -> "1".equals(text(about, R.id.tv_zan)));
        // One like gives count 1 on the button and exactly one row in member_zans.
        assertEquals("点赞成功！ 1", latestToast() + " " + backend.table("member_zans").size());

        click(about.findViewById(R.id.tv_xhjy));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog states the price of one flower, 10U币.
        assertEquals("需花费10U币赠送1朵鲜花", text(confirm, R.id.txt_msg));
        click(confirm.findViewById(R.id.btn_pos));
        // The confirm dialog is replaced by another dialog once the flower has been sent.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        // Row 1 of the users table holds the score after the payment; the flower row is marked
        // "dating".
        assertEquals("赠送鲜花成功! 20 dating", latestToast() + " " + s(backend.table("users").get(1), "score") + " "
                + s(backend.table("flowers").get(0), "mark"));
        // The receiver gets a custom notice whose JSON holds the title 送鲜花 and the sender's name.
        assertEquals(asList("ejob1 {\"title\":\"送鲜花\",\"content\":\"丽丽送了您1朵鲜花！\"}"), got);
        // The dialog that follows the flower offers a friend request; tv_ok sends it with the
        // default greeting, which Heard records.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitForToast("发送成功，等待对方验证！");
        assertEquals("request ejob2 您好，我们可以交个朋友吗？", heard.last);
    }

    @Test
    public void profileOfAFriendBlocksUnblocksAndReports() throws Exception {
        logIn(1);
        befriend("ejob1", "ejob2");
        // The head of the only friend row opens the profile intent; its cid is reused below to
        // build the profile.
        click(row(friends(personals(R.id.radio2), 1), 0).findViewById(R.id.head));
        // Type -1 leaves out the type extra, as when the profile is opened from the friends list.
        AboutDataActivity about = about(next().getStringExtra("cid"), -1);
        TextView ptjy = (TextView) about.findViewById(R.id.tv_ptjy);
        assertEquals("拉黑", ptjy.getText().toString());
        // tv_ptjy toggles: blocking relabels it 加好友, and tapping it again unblocks and shows 拉黑
        // again.
        click(ptjy);
        assertEquals("加入黑名单成功! 加好友", latestToast() + " " + ptjy.getText());
        click(ptjy);
        assertEquals("添加好友成功! 拉黑", latestToast() + " " + ptjy.getText());
        click(about.findViewById(R.id.tv_jbzj));
        // Reason 2 of the complaint grid is stored as the subject 骚扰 against uid 2.
        report(2);
        waitForToast("投诉成功，平台将立即处理您的投诉！");
        assertEquals("2 骚扰", s(backend.table("complaints").get(0), "to_uid") + " " + s(backend.table("complaints").get(0), "subject"));
    }

    @Test
    public void friendRequestWithAFlowerArrivesAsNotificationBadgeAndConversationAndIsAccepted() throws Exception {
        logIn(2);
        PersonalsActivity a = personals(0);
        // MainActivity is built for its tab badge tv_red, which must follow the same count as the
        // chat tab's tv_red2.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsonObject flower = new JsonObject();
        flower.addProperty("uid", "1");
        flower.addProperty("to_uid", "2");
        flower.addProperty("flower", "1");
        // A pending flower from uid 1 to uid 2 is seeded before the request; the final wait shows
        // that accepting clears it.
        backend.table("flowers").add(flower);
        im("ejob1").addContact("ejob2", "", "1", "我们交个朋友吧", NONE);
        // The app's friend request counter changes when the request arrives; the notification,
        // badges and conversation are checked after this.
        waitFor(() -> GlobalConsts.friendMessage == 1);
        Notification n = notifications().get(0);
        assertEquals("好友请求 王小明：我们交个朋友吧", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals("1 1", text(a, R.id.tv_red2) + " " + text(main, R.id.tv_red));
        YWCustomMessageBody hello = new YWCustomMessageBody();
        hello.setContent("在吗");
        // A message from ejob3 adds one unread chat, raising both badges from 1 to 2.
        YWAPI.getIMKitInstance("ejob3", "").getConversationService().getConversationCreater().createConversationIfNotExist("ejob2")
                .getMessageSender().sendMessage(YWMessageChannel.createCustomMessage(hello), 120, null);
        assertEquals("2 2", text(a, R.id.tv_red2) + " " + text(main, R.id.tv_red));

        click(a.findViewById(R.id.radio5));
        AbsListView talks = list(page(a, PersonalsFiveFragment.class), R.id.list_view);
        // The message page lists the chat with its unread count before the request row.
        assertEquals(asList("ejob3（1条未读）", "好友请求：王小明"), rows(talks, android.R.id.text1));
        talks.performItemClick(null, 0, 0);
        assertEquals("ejob3", next().getStringExtra("userId"));
        talks.performItemClick(null, 1, 0);
        FriendActivity friend = Robolectric.buildActivity(FriendActivity.class, next()).setup().get();
        // The request screen loads asynchronously; its text mentions the 5U币 reward for accepting.
        waitFor(() -> text(friend, R.id.tv_msg).contains("同意请求可获得5U币"));
        assertEquals("王小明 我们交个朋友吧", text(friend, R.id.tv_all_title_text) + " "
                + text(friend, R.id.content));
        click(friend.findViewById(R.id.tv_ok));
        assertEquals("您已同意对方请求！", latestToast());
        assertTrue(friend.isFinishing());
        assertEquals("ejob2", im("ejob1").getContactsFromCache().get(0).getUserId());
        // After accepting, one unread item remains on the badge and the IM holds one conversation.
        assertEquals("1 1", text(a, R.id.tv_red2) + " "
                + LoginSampleHelper.getInstance().getIMKit().getConversationService().getConversationList().size());
        waitFor(() -> backend.table("flowers").isEmpty());
    }

    @Test
    public void friendRequestIsRefusedBlockedOrReported() throws Exception {
        logIn(2);
        Heard heard = new Heard("ejob1");
        // The request screen needs only the IM id and uid extras; the name, message and avatar are
        // left empty.
        FriendActivity request = friend("ejob1", "1");
        // The avatar opens the profile with the requester's IM id as its cid.
        click(request.findViewById(R.id.img));
        assertEquals("AboutDataActivity ejob1", opened());
        click(request.findViewById(R.id.tv_no));
        assertEquals("您已拒绝对方请求！ deny ejob2", latestToast() + " " + heard.last);
        // The right title action on ejob3's request blocks ejob3 for ejob2.
        click(friend("ejob3", "3").findViewById(R.id.tv_all_title_right));
        assertEquals("屏蔽成功!", latestToast());
        assertTrue(im("ejob2").isBlackContact("ejob3", ""));

        // Cleared so that the deny heard next comes from the report, not from the earlier refusal.
        heard.last = null;
        FriendActivity report = friend("ejob1", "1");
        click(report.findViewById(R.id.tv_jbzj));
        // Reason 0 is stored as 中介; reporting also denies the request and closes the screen.
        report(0);
        waitFor(report::isFinishing);
        assertEquals("投诉成功，平台将立即处理您的投诉！ deny ejob2", latestToast() + " " + heard.last);
        assertEquals("中介", s(backend.table("complaints").get(0), "subject"));
        // The reported requester never becomes a contact.
        assertTrue(im("ejob2").getContactsFromCache().isEmpty());
    }

    @Test
    public void answersToMyRequestAreNotifiedAndChatAvatarsOpenProfiles() throws Exception {
        logIn(1);
        // Other kits answer ejob1's request: ejob2 accepts and ejob3 refuses; each answer posts a
        // notification.
        im("ejob2").ackAddContact("ejob1", "", true, "", NONE);
        im("ejob3").ackAddContact("ejob1", "", false, "", NONE);
        waitFor(() -> notifications().size() == 2);
        List<String> texts = new ArrayList<String>();
        for (Notification n : notifications()) {
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // containsAll is used because the order of the two notifications is not fixed by the test.
        assertTrue(texts.containsAll(asList("好友请求反馈 李丽接受了您的好友请求!", "好友请求反馈 张强拒绝了您的好友请求!")));
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AboutDataActivity.class.getName(), tap.getComponent().getClassName());

        IYWContactService mine = LoginSampleHelper.getInstance().getIMKit().getContactService();
        ((IYWContactHeadClickCallback) field(mine.getClass(), "headClickCallback").get(mine)).onShowProfileActivity("ejob2", "");
        assertEquals("AboutDataActivity ejob2", opened());
    }

    @Test
    public void friendsCardIsPickedForTheChat() throws Exception {
        logIn(1);
        Robolectric.buildActivity(SelectContactToSendCardActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no friends yet: nothing to load
        befriend("ejob1", "ejob2", "ejob3");
        // Registered before sending, so the card's custom message is collected for ejob2.
        List<String> got = notices("ejob2");
        // A bare Activity hosts the chat; sendCard starts the picker from it, so the started
        // intent is read from that activity's shadow.
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ChattingOperationCustomSample.sendCard(chat, "ejob2");
        SelectContactToSendCardActivity select = Robolectric.buildActivity(SelectContactToSendCardActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        AbsListView list = (AbsListView) select.findViewById(R.id.list_view);
        waitFor(() -> rows(list, R.id.name).equals(asList("丽丽", "强哥")));
        click(row(list, 0).findViewById(R.id.head));
        assertEquals("AboutDataActivity 2", opened());
        // This list has no header, so position 1 is 强哥, whose card goes to ejob2 as JSON starting
        // with his uid, IM id and nickname.
        list.performItemClick(null, 1, 0);
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("ejob2 {\"uid\":\"3\",\"umeng_id\":\"ejob3\",\"nickname\":\"强哥\""));
        assertTrue(select.isFinishing());
        // Logging in as user 2 shows the card as the last message text of the chat.
        logIn(2);
        AbsListView talks = list(page(personals(R.id.radio5), PersonalsFiveFragment.class), R.id.list_view);
        assertEquals(asList("[名片]强哥"), rows(talks, android.R.id.text2));
    }

    @Test
    public void remarkNeedsTextAndProfileActionsNeedImUbAndOneLike() throws Exception {
        logIn(1);
        befriend("ejob1", "ejob2");
        longPress(friends(personals(R.id.radio2), 1), 1, "修改备注");
        // An empty remark is refused with a toast and nothing reaches the backend.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertEquals("备注不能为空！", latestToast());
        assertTrue(backend.table("remarks").isEmpty());

        AboutDataActivity about = about("2", 0);
        click(about.findViewById(R.id.tv_zan));
        waitFor(() -> "1".equals(text(about, R.id.tv_zan)));
        // A second like from the same user is refused by the app.
        click(about.findViewById(R.id.tv_zan));
        waitForToast("您已经赞过了");
        // Logging out of the IM only, while the app stays logged in, makes the profile's IM
        // actions refuse with a toast.
        LoginSampleHelper.getInstance().loginOut_Sample();
        click(about.findViewById(R.id.tv_ptjy));
        assertEquals("登录有误，请退出重新登录！", latestToast());
        // Reset so that the second identical toast text is shown to be a new toast.
        ShadowToast.reset();
        click(about.findViewById(R.id.tv_xhjy));
        assertEquals("登录有误，请退出重新登录！", latestToast());

        // User 3 cannot pay for a flower: the app shows U币不足 and no flower row is stored.
        logIn(3);
        AboutDataActivity poor = about("1", 1);
        click(poor.findViewById(R.id.tv_xhjy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        waitForToast("U币不足");
        assertTrue(backend.table("flowers").isEmpty());
    }

    // helpers, shared with CommunityTest

    static Field field(Class<?> type, String name) throws Exception {
        // setAccessible allows reading private fields such as the contact service's head click
        // callback.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Logs in seed user n (phone 1380000000n). */
    static void logIn(int n) throws Exception {
        // The phone is formed by appending n, so n=1 gives 13800000001; every seed user has the
        // password 123456.
        AppRun.logIn("1380000000" + n, "123456");
    }

    static String s(JsonObject o, String key) {
        // Gson's get returns null for a missing key, so a missing key fails here with an
        // exception.
        return o.get(key).getAsString();
    }

    /** The next screen the app started, past the permission requests of the base screen. */
    static Intent next() {
        // Drops only intents with no component and the permission request action; returns the
        // first other intent, or null when none is left.
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && i.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    /** The screen started next, by its simple name, and its "cid". */
    static String opened() {
        // For an intent to com.welmera.ejob.activity.BlackListActivity without a cid this gives
        // "BlackListActivity null".
        Intent i = next();
        String name = i.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + " " + i.getStringExtra("cid");
    }

    static PopupWindow popup() {
        // The popup most recently shown by the app, as recorded by Robolectric.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The 聊天 tab, on the page of the given radio button (0: the first page). */
    static PersonalsActivity personals(int radio) {
        // setup() runs the full start-up, so the first page is laid out before a radio button is
        // clicked; 0 means no click.
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        if (radio != 0) click(a.findViewById(radio));
        return a;
    }

    /** The 聊天 tab as a task row opens it when it was not shown yet: the page is chosen before the first layout. */
    static PersonalsActivity personalsOpenedOn(String id) {
        // Only create() runs first, so intentFragment picks the page before start, resume and the
        // first layout.
        ActivityController<PersonalsActivity> c = Robolectric.buildActivity(PersonalsActivity.class).create();
        c.get().intentFragment(id);
        return c.start().postCreate(null).resume().visible().get();
    }

    /** Pulls a list down from its top and lets go, then waits until the pull's header is gone again. */
    static void pullDownAndWaitForTheEnd(PullToRefreshBase<?> view) throws Exception {
        // Advances the looper clock by two seconds so an earlier load ends; pullAndWait fails if
        // the pull starts no refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the end of an earlier load
        AppRun.pullAndWait(view, true);
    }

    static View page(PersonalsActivity a, Class<?> type) {
        // Returns the view of the first fragment of that type; an AssertionError names the missing
        // class.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getName());
    }

    /** The list inside a page or screen, past a pull-to-refresh wrapper. */
    static AbsListView list(View parent, int id) {
        View v = parent.findViewById(id);
        // For a PullToRefreshBase, the inner list is the one with the adapter and item listeners.
        return (AbsListView) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    /** A row as the list's adapter draws it (the header of a pull-to-refresh list is not counted). */
    static View row(AbsListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        // A negative view type at position 0 marks a header, as a header-wrapping adapter reports
        // it; then row 0 is drawn from adapter position 1.
        return adapter.getView(i + (adapter.getCount() > 0 && adapter.getItemViewType(0) < 0 ? 1 : 0), null, list);
    }

    static List<String> rows(AbsListView list, int textId) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Negative view types (headers, footers) are skipped; each row is drawn afresh with no
            // view to reuse.
            if (adapter.getItemViewType(i) >= 0) out.add(text(adapter.getView(i, null, list), textId));
        }
        return out;
    }

    private static IYWContactService im(String imId) {
        // Always the kit keyed by the IM id and the app's key, so the tests' changes and the app's
        // reads meet in one contact service.
        return YWAPI.getIMKitInstance(imId, MyApplication.APP_KEY).getContactService();
    }

    /** Makes an IM user friends with others, as earlier accepted requests would have. */
    static void befriend(String imId, String... others) {
        // imId accepts each of the others, in the given order, which is also the order of its
        // contact cache.
        for (String other : others) im(imId).ackAddContact(other, "", true, "", NONE);
    }

    /** What other IM users (not the app's) receive as custom notices, as "imId content". */
    static List<String> notices(String... imIds) {
        List<String> got = new ArrayList<String>();
        for (String id : imIds) {
            // Listens on each kit keyed by ""; the list fills as pushes arrive, so it must be
            // created before the action.
            YWAPI.getIMKitInstance(id, "").getConversationService().addP2PPushListener((from, messages) -> {
                for (YWMessage m : messages) got.add(id + " " + m.getMessageBody().getContent());
            });
        }
        return got;
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification the app has posted so far, in the order Robolectric keeps.
        return shadowOf(nm).getAllNotifications();
    }

    /** The friends page once it lists n friends. */
    private static AbsListView friends(PersonalsActivity a, int n) throws Exception {
        AbsListView friends = list(page(a, PersonalsTwoFragment.class), R.id.listview);
        // Waits on named rows, so a header row never counts towards n.
        waitFor(() -> rows(friends, R.id.name).size() == n);
        return friends;
    }

    /** Long-presses a row of the friends list and picks the menu item. */
    private static void longPress(AbsListView list, int position, String item) {
        // The listener is called directly with no view; positions count the header as item clicks
        // do; the menu item is found by its label.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf(item));
    }

    private static AboutDataActivity about(String cid, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutDataActivity.class).putExtra("cid", cid);
        // A negative type leaves out the extra, so the screen sees no type at all.
        if (type >= 0) intent.putExtra("type", type);
        AboutDataActivity about = Robolectric.buildActivity(AboutDataActivity.class, intent).setup().get();
        // The profile is ready only once its name has loaded from the backend.
        waitFor(() -> text(about, R.id.tv_name).length() > 0);
        return about;
    }

    private static FriendActivity friend(String imId, String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class).putExtra("um_id", imId)
                .putExtra("uid", uid).putExtra("name", "").putExtra("message", "").putExtra("avatar", "");
        return Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
    }

    /** Ticks one reason in the open complaint dialog and sends it. */
    private static void report(int reason) {
        // The reason is a position in the complaint dialog's grid: 0 is 中介 and 2 is 骚扰, as the
        // tests assert.
        Dialog complaint = ShadowDialog.getLatestDialog();
        AbsListView grid = (AbsListView) complaint.findViewById(R.id.grid_view);
        click(grid.getAdapter().getView(reason, null, grid).findViewById(R.id.check_box));
        click(complaint.findViewById(R.id.tv_ok));
    }

    /** What another IM user hears about friend requests and answers. */
    private static class Heard implements IYWContactOperateNotifyListener {
        /**
         * Each callback overwrites it, so only the latest event is kept.
         */
        String last;

        Heard(String imId) {
            // Registers when constructed, so it hears only events after that.
            im(imId).addContactOperateNotifyListener(this);
        }

        public void onVerifyAddRequest(IYWContact user, String msg) {
            last = "request " + user.getUserId() + " " + msg;
        }

        public void onAcceptVerifyRequest(IYWContact user) {
            last = "accept " + user.getUserId();
        }

        public void onDenyVerifyRequest(IYWContact user) {
            last = "deny " + user.getUserId();
        }

        /**
         * Ignored: no test checks these notices.
         */
        public void onSyncAddOKNotify(IYWContact user) {
        }

        public void onDeleteOKNotify(IYWContact user) {
        }
    }
}
