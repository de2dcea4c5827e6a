package com.welmera.ejob;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.activity.AskActivity;
import com.welmera.ejob.activity.BlackListActivity;
import com.welmera.ejob.activity.CityActivity;
import com.welmera.ejob.activity.FriendActivity;
import com.welmera.ejob.activity.PersonalsActivity;
import com.welmera.ejob.activity.SelectContactToSendCardActivity;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.UMUserDataBean;
import com.welmera.ejob.fragment.PersonalsFiveFragment;
import com.welmera.ejob.fragment.PersonalsOneFragment;
import com.welmera.ejob.fragment.PersonalsTwoFragment;
import com.welmera.ejob.selfview.photepicker.PhotoPagerActivity;
import com.welmera.ejob.um.ChattingOperationCustomSample;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.um.NotificationInitSampleHelper;
import com.welmera.ejob.um.UMIsFriend;
import com.welmera.ejob.util.GlobalConsts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 聊天: people, friends, the black list, profiles, friend requests and their answers over the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final IWxCallback NONE = new IWxCallback() {
        public void onSuccess(Object... result) {
        }

        public void onError(int code, String info) {
        }

        public void onProgress(int progress) {
        }
    };
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
        // The IM users, the IM session, the event bus and the notification manager outlive a test in one sandbox.
        ((Map<?, ?>) field(YWAPI.class, "kits").get(null)).clear();
        field(LoginSampleHelper.class, "mIMKit").set(LoginSampleHelper.getInstance(), null);
        field(EventBus.class, "defaultInstance").set(null, null);
        field(NotificationInitSampleHelper.class, "notificationManager").set(null, null);
        GlobalConsts.friendMessage = 0;
        GlobalConsts.communityMap.clear();
        GlobalConsts.conversation = null;
        UMIsFriend.getInstance().setUMUserDataBean(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pagesSwitchTheTitleAndItsActions() throws Exception {
        AppRun.logIn("13800000001", "123456");
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        TextView title = (TextView) a.findViewById(R.id.tv_all_title_text), right = (TextView) a.findViewById(R.id.tv_all_title_right);
        click(right);
        assertTrue(latestPopup().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ahpe_view).getVisibility());
        latestPopup().dismiss();

        click(a.findViewById(R.id.radio2));
        assertEquals("好友 黑名单", title.getText() + " " + right.getText());
        click(right);
        assertEquals(BlackListActivity.class.getName(), next().getComponent().getClassName());

        click(a.findViewById(R.id.radio3));
        assertEquals("社区 所有动态", title.getText() + " " + right.getText());
        click(right);
        click(latestPopup().getContentView().findViewById(R.id.radio2));
        assertEquals("我关注的", right.getText().toString());
        click(a.findViewById(R.id.tv_all_title_left2));
        assertEquals(AskActivity.class.getName(), next().getComponent().getClassName());

        click(a.findViewById(R.id.radio4));
        assertEquals("圈子 深圳", title.getText() + " " + right.getText());
        click(right);
        assertEquals(CityActivity.class.getName(), next().getComponent().getClassName());

        click(a.findViewById(R.id.radio5));
        assertEquals("消息", title.getText().toString());
        a.intentFragment("8");
        assertEquals("好友", title.getText().toString());
    }

    @Test
    public void peopleAreFilteredAndOpenTheirProfile() throws Exception {
        AppRun.logIn("13800000001", "123456");
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        AbsListView grid = list(page(a, PersonalsOneFragment.class), R.id.grid_view);
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 2);

        click(a.findViewById(R.id.tv_all_title_right));
        View pop = latestPopup().getContentView();
        click(pop.findViewById(R.id.radio3));
        click(pop.findViewById(R.id.radio6));
        click(pop.findViewById(R.id.tv_ok));
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent open = next();
        assertEquals(AboutDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("cid"));
        assertEquals(0, open.getIntExtra("type", -1));
    }

    @Test
    public void friendsListOnlineFirstAndOpenChatOrProfile() throws Exception {
        AppRun.logIn("13800000001", "123456");
        befriend("ejob1", "ejob2");
        befriend("ejob1", "ejob3");
        kit("ejob3").getLoginService().login(YWLoginParam.createLoginParam("ejob3", "g7h8i9"), NONE);
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        click(a.findViewById(R.id.radio2));
        AbsListView friends = list(page(a, PersonalsTwoFragment.class), R.id.listview);
        AppRun.waitFor(() -> rows(friends).equals(Arrays.asList("强哥", "丽丽")));
        assertNull(((ImageView) row(friends, 0).findViewById(R.id.head)).getColorFilter());
        assertNotNull(((ImageView) row(friends, 1).findViewById(R.id.head)).getColorFilter());

        friends.performItemClick(null, 1, 0);
        assertEquals("ejob3", next().getStringExtra("userId"));
        click(row(friends, 1).findViewById(R.id.head));
        assertEquals("2", next().getStringExtra("cid"));
    }

    @Test
    public void friendLongPressBlocksDeletesAndRemarks() throws Exception {
        AppRun.logIn("13800000001", "123456");
        befriend("ejob1", "ejob2");
        befriend("ejob1", "ejob3");
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        click(a.findViewById(R.id.radio2));
        AbsListView friends = list(page(a, PersonalsTwoFragment.class), R.id.listview);
        AppRun.waitFor(() -> rows(friends).size() == 2);

        longPress(friends, 2, "修改备注");
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edit)).setText("老张");
        click(remark.findViewById(R.id.btn_pos));
        AppRun.waitFor(() -> "修改备注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老张", backend.table("remarks").get(0).get("remark").getAsString());
        assertEquals("老张", kit("ejob1").getContactService().getContactsFromCache().get(1).getShowName());

        longPress(friends, 1, "加入黑名单");
        AppRun.waitFor(() -> rows(friends).equals(Arrays.asList("强哥")));
        assertEquals("加入黑名单成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(kit("ejob1").getContactService().isBlackContact("ejob2", MyApplication.APP_KEY));

        longPress(friends, 1, "删除好友");
        assertEquals("删除好友成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, kit("ejob1").getContactService().getContactsFromCache().size());
    }

    @Test
    public void blackListUnblocksOrDeletes() throws Exception {
        AppRun.logIn("13800000001", "123456");
        befriend("ejob1", "ejob2");
        befriend("ejob1", "ejob3");
        kit("ejob1").getContactService().addBlackContact("ejob2", MyApplication.APP_KEY, NONE);
        kit("ejob1").getContactService().addBlackContact("ejob3", MyApplication.APP_KEY, NONE);
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        AbsListView list = (AbsListView) black.findViewById(R.id.listview);
        AppRun.waitFor(() -> rows(list, R.id.tv_name).equals(Arrays.asList("丽丽", "强哥")));

        click(row(list, 0).findViewById(R.id.tv_dzf));
        AppRun.waitFor(() -> rows(list, R.id.tv_name).equals(Arrays.asList("强哥")));
        assertEquals("添加好友成功!", ShadowToast.getTextOfLatestToast());
        click(row(list, 0).findViewById(R.id.tv_czl));
        AppRun.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除好友成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, kit("ejob1").getContactService().getContactsFromCache().size());
        assertFalse(kit("ejob1").getContactService().isBlackContact("ejob2", MyApplication.APP_KEY));
    }

    @Test
    public void profileShowsPhotosAndTakesALike() throws Exception {
        AppRun.logIn("13800000002", "123456");
        AboutDataActivity about = about("1", 0);
        assertTrue(AppRun.texts(about.getWindow().getDecorView()).containsAll(Arrays.asList("小王", "男", "湖南长沙人", "富达电子厂",
                "深圳宝安", "踏实肯干", "勤劳", "爱运动")));
        LinearLayout photos = (LinearLayout) about.findViewById(R.id.img_add_lin);
        AppRun.waitFor(() -> photos.getChildCount() == 2);
        click(photos.getChildAt(1));
        Intent pager = next();
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(Arrays.asList("http://img.example/u1.jpg", "http://img.example/u1a.jpg", "http://img.example/u1b.jpg"),
                pager.getStringArrayListExtra("photos"));
        PhotoPagerActivity viewer = Robolectric.buildActivity(PhotoPagerActivity.class, pager).setup().get();
        assertEquals(2, ((android.support.v4.view.ViewPager) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content))
                .getChildAt(0)).getCurrentItem());

        TextView zan = (TextView) about.findViewById(R.id.tv_zan);
        click(zan);
        AppRun.waitFor(() -> "1".equals(zan.getText().toString()));
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.table("member_zans").size());
    }

    @Test
    public void flowerThenFriendRequestFromAProfile() throws Exception {
        AppRun.logIn("13800000001", "123456");
        AboutDataActivity about = about("ejob2", 0);
        click(about.findViewById(R.id.tv_xhjy));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("需花费10U币赠送1朵鲜花", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        click(confirm.findViewById(R.id.btn_pos));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals("赠送鲜花成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("110", user("1").get("score").getAsString());
        assertEquals("dating", backend.table("flowers").get(0).get("mark").getAsString());

        Heard heard = new Heard();
        kit("ejob2").getContactService().addContactOperateNotifyListener(heard);
        Dialog message = ShadowDialog.getLatestDialog();
        click(message.findViewById(R.id.tv_ok));
        AppRun.waitFor(() -> "发送成功，等待对方验证！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("request ejob1 您好，我们可以交个朋友吗？", heard.last);
    }

    @Test
    public void profileOfAFriendBlocksUnblocksAndReports() throws Exception {
        AppRun.logIn("13800000001", "123456");
        befriend("ejob1", "ejob2");
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        click(a.findViewById(R.id.radio2));
        AbsListView friends = list(page(a, PersonalsTwoFragment.class), R.id.listview);
        AppRun.waitFor(() -> rows(friends).size() == 1);
        click(row(friends, 0).findViewById(R.id.head));
        Intent open = next();
        AboutDataActivity about = about(open.getStringExtra("cid"), -1);
        TextView ptjy = (TextView) about.findViewById(R.id.tv_ptjy);
        assertEquals("拉黑", ptjy.getText().toString());

        click(ptjy);
        assertEquals("加入黑名单成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("加好友", ptjy.getText().toString());
        click(ptjy);
        assertEquals("添加好友成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("拉黑", ptjy.getText().toString());

        click(about.findViewById(R.id.tv_jbzj));
        report(ShadowDialog.getLatestDialog(), 2);
        AppRun.waitFor(() -> "投诉成功，平台将立即处理您的投诉！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2 骚扰", backend.table("complaints").get(0).get("to_uid").getAsString() + " "
                + backend.table("complaints").get(0).get("subject").getAsString());
    }

    @Test
    public void friendRequestArrivesAsNotificationBadgeAndConversation() throws Exception {
        AppRun.logIn("13800000002", "123456");
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        kit("ejob1").getContactService().addContact("ejob2", MyApplication.APP_KEY, "1", "我们交个朋友吧", NONE);
        AppRun.waitFor(() -> GlobalConsts.friendMessage == 1);
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("好友请求", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("王小明：我们交个朋友吧", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_red2)).getText().toString());

        YWCustomMessageBody hello = new YWCustomMessageBody();
        hello.setContent("在吗");
        kit("ejob3").getConversationService().getConversationCreater().createConversationIfNotExist("ejob2")
                .getMessageSender().sendMessage(YWMessageChannel.createCustomMessage(hello), 120, null);
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_red2)).getText().toString());

        click(a.findViewById(R.id.radio5));
        AbsListView conversations = list(page(a, PersonalsFiveFragment.class), R.id.list_view);
        assertEquals(Arrays.asList("ejob3（1条未读）", "好友请求：王小明"), rows(conversations, android.R.id.text1));
        conversations.performItemClick(null, 0, 0);
        assertEquals("ejob3", next().getStringExtra("userId"));
        conversations.performItemClick(null, 1, 0);
        Intent request = next();
        assertEquals(FriendActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("ejob1 1 我们交个朋友吧", request.getStringExtra("um_id") + " " + request.getStringExtra("uid") + " "
                + request.getStringExtra("message"));
    }

    @Test
    public void friendRequestWithAFlowerIsAccepted() throws Exception {
        AppRun.logIn("13800000002", "123456");
        kit("ejob1").getContactService().addContact("ejob2", MyApplication.APP_KEY, "1", "你好", NONE);
        backend.table("flowers").add(flower("1", "2"));
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        AppRun.waitFor(() -> GlobalConsts.friendMessage == 1);
        click(a.findViewById(R.id.radio5));
        list(page(a, PersonalsFiveFragment.class), R.id.list_view).performItemClick(null, 0, 0);
        FriendActivity friend = Robolectric.buildActivity(FriendActivity.class, next()).setup().get();
        AppRun.waitFor(() -> ((TextView) friend.findViewById(R.id.tv_msg)).getText().toString().contains("同意请求可获得5U币"));

        click(friend.findViewById(R.id.tv_ok));
        assertEquals("您已同意对方请求！", ShadowToast.getTextOfLatestToast());
        assertTrue(friend.isFinishing());
        assertEquals("ejob2", kit("ejob1").getContactService().getContactsFromCache().get(0).getUserId());
        assertEquals(0, GlobalConsts.friendMessage);
        assertTrue(kit("ejob2").getConversationService().getConversationList().isEmpty());
        AppRun.waitFor(() -> backend.table("flowers").isEmpty());
    }

    @Test
    public void friendRequestIsRefusedBlockedOrReported() throws Exception {
        AppRun.logIn("13800000002", "123456");
        Heard heard = new Heard();
        kit("ejob1").getContactService().addContactOperateNotifyListener(heard);
        FriendActivity refuse = friend("ejob1", "1");
        click(refuse.findViewById(R.id.tv_no));
        assertEquals("您已拒绝对方请求！ deny ejob2", ShadowToast.getTextOfLatestToast() + " " + heard.last);

        FriendActivity block = friend("ejob3", "3");
        click(block.findViewById(R.id.tv_all_title_right));
        assertEquals("屏蔽成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(kit("ejob2").getContactService().isBlackContact("ejob3", MyApplication.APP_KEY));

        heard.last = null;
        FriendActivity report = friend("ejob1", "1");
        click(report.findViewById(R.id.tv_jbzj));
        report(ShadowDialog.getLatestDialog(), 0);
        AppRun.waitFor(report::isFinishing);
        assertEquals("投诉成功，平台将立即处理您的投诉！ deny ejob2", ShadowToast.getTextOfLatestToast() + " " + heard.last);
        assertEquals("中介", backend.table("complaints").get(0).get("subject").getAsString());
        assertTrue(kit("ejob2").getContactService().getContactsFromCache().isEmpty());
    }

    @Test
    public void answersToMyRequestAreNotifiedAndChatAvatarsOpenProfiles() throws Exception {
        AppRun.logIn("13800000001", "123456");
        kit("ejob2").getContactService().ackAddContact("ejob1", MyApplication.APP_KEY, true, "", NONE);
        kit("ejob3").getContactService().ackAddContact("ejob1", MyApplication.APP_KEY, false, "", NONE);
        AppRun.waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 2);
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        List<String> texts = Arrays.asList(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                all.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(texts.containsAll(Arrays.asList("李丽接受了您的好友请求!", "张强拒绝了您的好友请求!")));
        assertEquals("好友请求反馈", all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(AboutDataActivity.class.getName(), tap.getComponent().getClassName());

        IYWContactHeadClickCallback avatar = (IYWContactHeadClickCallback) field(Class.forName("com.alibaba.mobileim.ContactService"),
                "headClickCallback").get(LoginSampleHelper.getInstance().getIMKit().getContactService());
        avatar.onShowProfileActivity("ejob2", MyApplication.APP_KEY);
        Intent profile = next();
        assertEquals(AboutDataActivity.class.getName() + " ejob2", profile.getComponent().getClassName() + " " + profile.getStringExtra("cid"));
    }

    @Test
    public void friendsCardIsPickedForTheChat() throws Exception {
        AppRun.logIn("13800000001", "123456");
        befriend("ejob1", "ejob2");
        final UMUserDataBean[] picked = new UMUserDataBean[1];
        ChattingOperationCustomSample.selectContactListener = bean -> picked[0] = bean;
        SelectContactToSendCardActivity select = Robolectric.buildActivity(SelectContactToSendCardActivity.class).setup().get();
        AbsListView list = (AbsListView) select.findViewById(R.id.list_view);
        AppRun.waitFor(() -> rows(list).equals(Arrays.asList("丽丽")));
        click(row(list, 0).findViewById(R.id.head));
        assertEquals("2", next().getStringExtra("cid"));
        list.performItemClick(null, 0, 0);
        assertEquals("ejob2", picked[0].getUmeng_id());
        assertTrue(select.isFinishing());
    }

    @Test
    public void remarkNeedsTextAndProfileActionsNeedImAndUb() throws Exception {
        AppRun.logIn("13800000001", "123456");
        befriend("ejob1", "ejob2");
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        click(a.findViewById(R.id.radio2));
        AbsListView friends = list(page(a, PersonalsTwoFragment.class), R.id.listview);
        AppRun.waitFor(() -> rows(friends).size() == 1);
        longPress(friends, 1, "修改备注");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertEquals("备注不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.table("remarks").isEmpty());

        AboutDataActivity about = about("2", 0);
        click(about.findViewById(R.id.tv_zan));
        AppRun.waitFor(() -> "1".equals(((TextView) about.findViewById(R.id.tv_zan)).getText().toString()));
        click(about.findViewById(R.id.tv_zan));
        AppRun.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        LoginSampleHelper.getInstance().loginOut_Sample();
        click(about.findViewById(R.id.tv_ptjy));
        assertEquals("登录有误，请退出重新登录！", ShadowToast.getTextOfLatestToast());
        click(about.findViewById(R.id.tv_xhjy));
        assertEquals("登录有误，请退出重新登录！", ShadowToast.getTextOfLatestToast());

        AppRun.logIn("13800000003", "123456");
        AboutDataActivity poor = about("1", 1);
        click(poor.findViewById(R.id.tv_xhjy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        AppRun.waitFor(() -> "U币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.table("flowers").isEmpty());
    }

    // helpers

    /** What another IM user hears about friend requests and answers. */
    private static class Heard implements IYWContactOperateNotifyListener {
        String last;

        public void onVerifyAddRequest(IYWContact user, String msg) {
            last = "request " + user.getUserId() + " " + msg;
        }

        public void onAcceptVerifyRequest(IYWContact user) {
            last = "accept " + user.getUserId();
        }

        public void onDenyVerifyRequest(IYWContact user) {
            last = "deny " + user.getUserId();
        }

        public void onSyncAddOKNotify(IYWContact user) {
        }

        public void onDeleteOKNotify(IYWContact user) {
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static YWIMKit kit(String imId) {
        return YWAPI.getIMKitInstance(imId, MyApplication.APP_KEY);
    }

    /** Makes two IM users friends, as an earlier accepted request would have. */
    private static void befriend(String a, String b) {
        kit(a).getContactService().ackAddContact(b, MyApplication.APP_KEY, true, "", NONE);
    }

    private com.google.gson.JsonObject user(String uid) {
        for (com.google.gson.JsonObject u : backend.table("users")) if (u.get("uid").getAsString().equals(uid)) return u;
        return null;
    }

    private static com.google.gson.JsonObject flower(String from, String to) {
        com.google.gson.JsonObject f = new com.google.gson.JsonObject();
        f.addProperty("uid", from);
        f.addProperty("to_uid", to);
        f.addProperty("flower", "1");
        return f;
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing re-arms there). */
    private static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, past the permission requests of the base screen. */
    private static Intent next() {
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && i.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static View page(PersonalsActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getName());
    }

    /** The list inside a page or screen, past a pull-to-refresh wrapper. */
    private static AbsListView list(View parent, int id) {
        View v = parent.findViewById(id);
        return (AbsListView) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    /** A row as the list's adapter draws it (the header of a pull-to-refresh list is not counted). */
    private static View row(AbsListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        int header = adapter.getCount() > 0 && adapter.getItemViewType(0) < 0 ? 1 : 0;
        return adapter.getView(i + header, null, list);
    }

    private static List<String> rows(AbsListView list) {
        return rows(list, R.id.name);
    }

    private static List<String> rows(AbsListView list, int textId) {
        List<String> out = new java.util.ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) < 0) continue;
            out.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Long-presses a row of the friends list and picks the menu item. */
    private static void longPress(AbsListView list, int position, String item) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(menu).getItems();
        shadowOf(menu).clickOnItem(Arrays.asList(items).indexOf(item));
    }

    private static AboutDataActivity about(String cid, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutDataActivity.class).putExtra("cid", cid);
        if (type >= 0) intent.putExtra("type", type);
        AboutDataActivity about = Robolectric.buildActivity(AboutDataActivity.class, intent).setup().get();
        AppRun.waitFor(() -> ((TextView) about.findViewById(R.id.tv_name)).getText().length() > 0);
        return about;
    }

    private static FriendActivity friend(String imId, String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class).putExtra("um_id", imId)
                .putExtra("uid", uid).putExtra("name", "").putExtra("message", "").putExtra("avatar", "");
        return Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
    }

    /** Ticks one reason in the complaint dialog and sends it. */
    private static void report(Dialog complaint, int reason) {
        AbsListView grid = (AbsListView) complaint.findViewById(R.id.grid_view);
        click(grid.getAdapter().getView(reason, null, grid).findViewById(R.id.check_box));
        click(complaint.findViewById(R.id.tv_ok));
    }
}
