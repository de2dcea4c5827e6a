package com.welmera.ejob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.activity.AskActivity;
import com.welmera.ejob.activity.FourDataActivity;
import com.welmera.ejob.activity.PersonalsActivity;
import com.welmera.ejob.activity.ThreeDataActivity;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.emoji.EmojiGridView;
import com.welmera.ejob.fragment.PersonalsFourFragment;
import com.welmera.ejob.fragment.PersonalsThreeFragment;
import com.welmera.ejob.selfview.photepicker.PhotoPagerActivity;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.um.NotificationInitSampleHelper;
import com.welmera.ejob.util.GlobalConsts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 社区 and 圈子: the post feeds, a post's page, publishing, the circles of a city and their members. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
        // The IM users, the IM session, the event bus and the notification manager outlive a test in one sandbox.
        ((Map<?, ?>) field(YWAPI.class, "kits").get(null)).clear();
        field(LoginSampleHelper.class, "mIMKit").set(LoginSampleHelper.getInstance(), null);
        field(EventBus.class, "defaultInstance").set(null, null);
        field(NotificationInitSampleHelper.class, "notificationManager").set(null, null);
        GlobalConsts.communityMap.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedOpensOnWhatConcernsMeThenAllOrFollowedPosts() throws Exception {
        AppRun.logIn("13800000002", "123456");
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        YWCustomMessageBody notice = new YWCustomMessageBody();
        notice.setTransparentFlag(1);
        notice.setContent("{\"title\":\"评论\",\"text\":\"小王：恭喜恭喜\",\"cid\":\"1\"}");
        YWAPI.getIMKitInstance("ejob1", MyApplication.APP_KEY).getConversationService().getConversationCreater()
                .createConversationIfNotExist("ejob2").getMessageSender().sendMessage(YWMessageChannel.createCustomMessage(notice), 120, null);
        TextView badge = (TextView) a.findViewById(R.id.tv_red1);
        assertEquals("1", badge.getText().toString());

        click(a.findViewById(R.id.radio3));
        AbsListView feed = feed(a);
        AppRun.waitFor(() -> rows(feed, R.id.tv_u_content).equals(Arrays.asList("恭喜恭喜")));
        assertEquals("与我相关", ((TextView) a.findViewById(R.id.tv_all_title_right)).getText().toString());
        assertEquals(View.GONE, badge.getVisibility());

        choose(a, R.id.radio1);
        AppRun.waitFor(() -> rows(feed, R.id.tv_content).equals(Arrays.asList("长安有没有老乡", "今天发工资啦[微笑]")));
        assertEquals("1赞 1评论 富达电子厂", text(row(feed, 1), R.id.tv_zan) + " " + text(row(feed, 1), R.id.tv_pl) + " "
                + text(row(feed, 1), R.id.tv_qz));
        choose(a, R.id.radio2);
        AppRun.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(feed, R.id.tv_content).isEmpty());
    }

    @Test
    public void postRowLikesSharesAndOpensThePostPhotosAndAuthor() throws Exception {
        AppRun.logIn("13800000003", "123456");
        AbsListView feed = feed(allPosts());
        View post = row(feed, 1);
        click(post.findViewById(R.id.lin_zan));
        AppRun.waitFor(() -> "2赞".equals(text(post, R.id.tv_zan)));
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.table("zans").size());
        assertEquals("zan", backend.table("related").get(1).get("type").getAsString());
        click(post.findViewById(R.id.lin_fx));
        assertEquals("分享结束", ShadowToast.getTextOfLatestToast());

        AbsListView photos = (AbsListView) post.findViewById(R.id.grid_view);
        photos.performItemClick(null, 0, 0);
        Intent pager = next();
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(Arrays.asList("http://img.example/p1.jpg"), pager.getStringArrayListExtra("photos"));
        click(post.findViewById(R.id.head_img));
        assertEquals(AboutDataActivity.class.getName() + " 2", nextAndCid());
        click(post.findViewById(R.id.three_lin));
        Intent open = next();
        assertEquals(ThreeDataActivity.class.getName() + " 1 1", open.getComponent().getClassName() + " "
                + open.getStringExtra("cid") + " " + open.getIntExtra("position", -1));
    }

    @Test
    public void postRowDeletesOnlyMyOwnPost() throws Exception {
        AppRun.logIn("13800000002", "123456");
        AbsListView feed = feed(allPosts());
        row(feed, 0).findViewById(R.id.three_lin).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除本条动态？", text(confirm.getWindow().getDecorView(), R.id.txt_msg));
        click(confirm.findViewById(R.id.btn_pos));
        AppRun.waitFor(() -> "只能删除自己的动态".equals(ShadowToast.getTextOfLatestToast()));

        row(feed, 1).findViewById(R.id.three_lin).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        AppRun.waitFor(() -> rows(feed, R.id.tv_content).equals(Arrays.asList("长安有没有老乡")));
        assertEquals(1, backend.table("posts").size());
        assertTrue(backend.table("comments").isEmpty() && backend.table("zans").isEmpty());
    }

    @Test
    public void whatConcernsMeOpensThePostOrTheSender() throws Exception {
        JsonObject flower = new JsonObject();
        flower.addProperty("uid", "2");
        flower.addProperty("from_uid", "3");
        flower.addProperty("cid", "");
        flower.addProperty("type", "flower");
        flower.addProperty("title", "送了你一朵鲜花");
        flower.addProperty("inputtime", "1700009000");
        backend.table("related").add(flower);
        AppRun.logIn("13800000002", "123456");
        PersonalsActivity a = allPosts();
        choose(a, R.id.radio3);
        AbsListView feed = feed(a);
        AppRun.waitFor(() -> rows(feed, R.id.tv_u_name).equals(Arrays.asList("强哥", "小王")));
        assertEquals("送了你一朵鲜花", text(row(feed, 0), R.id.tv_zan));

        click(row(feed, 0).findViewById(R.id.lin));
        assertNull(next());
        click(row(feed, 1).findViewById(R.id.lin));
        assertEquals(ThreeDataActivity.class.getName() + " 1", nextAndCid());
        click(row(feed, 0).findViewById(R.id.tv_u_name));
        assertEquals(AboutDataActivity.class.getName() + " 3", nextAndCid());
    }

    @Test
    public void postPageTakesCommentsAndRepliesWithEmoji() throws Exception {
        AppRun.logIn("13800000003", "123456");
        ThreeDataActivity page = post("1");
        AbsListView comments = (AbsListView) page.findViewById(R.id.list_view);
        AppRun.waitFor(() -> comments.getAdapter().getCount() == 1);
        EditText input = (EditText) page.findViewById(R.id.add_comment);
        input.setText("好");
        input.setSelection(1);
        click(page.findViewById(R.id.face_button));
        assertEquals(View.VISIBLE, page.findViewById(R.id.emoji_lin).getVisibility());
        emoji(page, 1);
        emoji(page, 20);
        emoji(page, 0);
        assertEquals("好[微笑]", input.getText().toString());
        click(page.findViewById(R.id.comment_btn));
        AppRun.waitFor(() -> comments.getAdapter().getCount() == 2);
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("2评论", text(page.getWindow().getDecorView(), R.id.tv_pl));
        assertEquals("", input.getText().toString());

        TextView first = (TextView) comments.getAdapter().getView(0, null, comments);
        ClickableSpan[] spans = ((Spanned) first.getText()).getSpans(0, first.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(first);
        assertEquals("回复小王：", input.getHint().toString());
        input.setText("同喜");
        click(page.findViewById(R.id.comment_btn));
        AppRun.waitFor(() -> comments.getAdapter().getCount() == 3);
        TextView reply = (TextView) comments.getAdapter().getView(2, null, comments);
        assertEquals("强哥回复小王:同喜", reply.getText().toString());
        JsonObject saved = backend.table("comments").get(2);
        assertEquals("1 1", saved.get("parent").getAsString() + " " + saved.get("to_uid").getAsString());
        assertEquals(Arrays.asList("2", "2", "1"), Arrays.asList(backend.table("related").get(1).get("uid").getAsString(),
                backend.table("related").get(2).get("uid").getAsString(), backend.table("related").get(3).get("uid").getAsString()));
    }

    @Test
    public void postPageTakesALikeAndAsksBeforeDroppingUnsentText() throws Exception {
        AppRun.logIn("13800000003", "123456");
        AbsListView feed = feed(allPosts());
        click(row(feed, 1).findViewById(R.id.three_lin));
        ThreeDataActivity page = Robolectric.buildActivity(ThreeDataActivity.class, next()).setup().get();
        AppRun.waitFor(() -> "1赞".equals(text(page.getWindow().getDecorView(), R.id.tv_zan)));
        click(page.findViewById(R.id.lin_zan));
        AppRun.waitFor(() -> "2赞".equals(text(page.getWindow().getDecorView(), R.id.tv_zan)));
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());
        assertEquals("2赞", text(row(feed, 1), R.id.tv_zan));

        ((EditText) page.findViewById(R.id.add_comment)).setText("还没写完");
        click(page.findViewById(R.id.face_button));
        page.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.emoji_lin).getVisibility());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否放弃本次评论？", text(ask.getWindow().getDecorView(), R.id.txt_msg));
        click(ask.findViewById(R.id.btn_pos));
        assertTrue(page.isFinishing());
    }

    @Test
    public void publishesAPinnedPostWithPhotos() throws Exception {
        AppRun.logIn("13800000001", "123456");
        PersonalsActivity a = allPosts();
        AbsListView feed = feed(a);
        click(a.findViewById(R.id.tv_all_title_left2));
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, next()).setup().get();
        click(ask.findViewById(R.id.img_add));
        Intent picker = next();
        ArrayList<String> photos = new ArrayList<String>(Arrays.asList(photo("a.jpg"), photo("b.jpg")));
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        ((EditText) ask.findViewById(R.id.et_content)).setText("新年快乐[微笑]");

        click(ask.findViewById(R.id.tv_top));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        AbsListView costs = (AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals("10优币", costs.getAdapter().getItem(0));
        costs.performItemClick(null, 0, 0);
        Dialog cost = ShadowDialog.getLatestDialog();
        assertEquals("是否花费10优币置顶", text(cost.getWindow().getDecorView(), R.id.tv_cost));
        click(cost.findViewById(R.id.tv_ok));
        click(ask.findViewById(R.id.tv_all_title_right));
        AppRun.waitFor(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        JsonObject post = backend.table("posts").get(2);
        assertEquals("新年快乐[微笑] 1 2", post.get("title").getAsString() + " " + post.get("top").getAsString() + " "
                + post.getAsJsonArray("images").size());
        assertEquals(2, backend.table("files").size());
        assertEquals("110", backend.table("users").get(0).get("score").getAsString());
        AppRun.waitFor(() -> rows(feed, R.id.tv_content).equals(Arrays.asList("新年快乐[微笑]", "长安有没有老乡", "今天发工资啦[微笑]")));
        assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.tv_zd).getVisibility());
    }

    @Test
    public void circlesOfTheCityAreFollowedAndOpened() throws Exception {
        AppRun.logIn("13800000001", "123456");
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        click(a.findViewById(R.id.radio4));
        AbsListView circles = list(page(a, PersonalsFourFragment.class), R.id.four_list_view);
        AppRun.waitFor(() -> rows(circles, R.id.tv_name).equals(Arrays.asList("富达电子厂", "宝安老乡会")));
        assertEquals(Arrays.asList("取消", "关注"), rows(circles, R.id.tv_ok));

        click(row(circles, 1).findViewById(R.id.tv_ok));
        AppRun.waitFor(() -> rows(circles, R.id.tv_ok).equals(Arrays.asList("取消", "取消")));
        assertEquals("已关注该圈子的社区动态", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.table("follows").size());
        click(row(circles, 0).findViewById(R.id.tv_ok));
        AppRun.waitFor(() -> rows(circles, R.id.tv_ok).equals(Arrays.asList("关注", "取消")));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        circles.performItemClick(null, 2, 0);
        Intent open = next();
        assertEquals(FourDataActivity.class.getName(), open.getComponent().getClassName());
        FourDataActivity members = Robolectric.buildActivity(FourDataActivity.class, open).setup().get();
        assertEquals("宝安老乡会", text(members.getWindow().getDecorView(), R.id.tv_all_title_text));
    }

    @Test
    public void circleMembersAndPinningMyselfForUb() throws Exception {
        AppRun.logIn("13800000002", "123456");
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        click(a.findViewById(R.id.radio4));
        AbsListView circles = list(page(a, PersonalsFourFragment.class), R.id.four_list_view);
        AppRun.waitFor(() -> circles.getAdapter().getCount() == 3);
        click(row(circles, 0).findViewById(R.id.tv_ok));
        AppRun.waitFor(() -> "已关注该圈子的社区动态".equals(ShadowToast.getTextOfLatestToast()));
        circles.performItemClick(null, 1, 0);
        FourDataActivity four = Robolectric.buildActivity(FourDataActivity.class, next()).setup().get();
        AbsListView members = list(four.getWindow().getDecorView(), R.id.listview);
        AppRun.waitFor(() -> rows(members, R.id.tv_name).equals(Arrays.asList("小王", "丽丽")));
        members.performItemClick(null, 1, 0);
        Intent profile = next();
        assertEquals("1 1", profile.getStringExtra("cid") + " " + profile.getIntExtra("type", -1));

        click(four.findViewById(R.id.tv_all_title_right));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        Dialog prices = ShadowDialog.getLatestDialog();
        assertEquals("圈子置顶", text(prices.getWindow().getDecorView(), R.id.tv_title));
        ((AbsListView) prices.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        AppRun.waitFor(() -> "置顶成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20", backend.table("users").get(1).get("score").getAsString());
        four.refresh();
        AppRun.waitFor(() -> rows(members, R.id.tv_name).equals(Arrays.asList("丽丽", "小王")));
        assertEquals(View.VISIBLE, row(members, 0).findViewById(R.id.tv_zdz).getVisibility());
    }

    @Test
    public void emptyCommentRepeatedLikeUnfollowedCircleAndEmptyPostAreRefused() throws Exception {
        AppRun.logIn("13800000001", "123456");
        ThreeDataActivity page = post("1");
        click(page.findViewById(R.id.comment_btn));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.lin_zan));
        assertEquals("您已经赞过了哟!", ShadowToast.getTextOfLatestToast());
        assertEquals("1 1", backend.table("comments").size() + " " + backend.table("zans").size());

        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        click(a.findViewById(R.id.radio4));
        AbsListView circles = list(page(a, PersonalsFourFragment.class), R.id.four_list_view);
        AppRun.waitFor(() -> circles.getAdapter().getCount() == 3);
        circles.performItemClick(null, 2, 0);
        assertEquals("请先关注该圈子！", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        click(ask.findViewById(R.id.tv_all_title_right));
        assertEquals("请输入要发布的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.table("posts").size());
    }

    // helpers

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing re-arms there). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, past the permission requests of the base screen. */
    private static Intent next() {
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && i.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    private static String nextAndCid() {
        Intent i = next();
        return i.getComponent().getClassName() + " " + i.getStringExtra("cid");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View page(PersonalsActivity a, Class<?> type) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getName());
    }

    private static AbsListView list(View parent, int id) {
        View v = parent.findViewById(id);
        return (AbsListView) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    private static AbsListView feed(PersonalsActivity a) {
        return list(page(a, PersonalsThreeFragment.class), R.id.listview);
    }

    /** The 社区 page showing all posts. */
    private static PersonalsActivity allPosts() throws Exception {
        PersonalsActivity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        click(a.findViewById(R.id.radio3));
        AbsListView feed = feed(a);
        AppRun.waitFor(() -> feed.getAdapter().getCount() == 3);
        return a;
    }

    /** Picks a feed in the 社区 title-bar popup. */
    private static void choose(PersonalsActivity a, int radio) {
        click(a.findViewById(R.id.tv_all_title_right));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(radio));
    }

    /** A row as the list's adapter draws it (the header of a pull-to-refresh list is not counted). */
    private static View row(AbsListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        int header = adapter.getCount() > 0 && adapter.getItemViewType(0) < 0 ? 1 : 0;
        return adapter.getView(i + header, null, list);
    }

    private static List<String> rows(AbsListView list, int textId) {
        List<String> out = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) >= 0) out.add(text(adapter.getView(i, null, list), textId));
        }
        return out;
    }

    private static ThreeDataActivity post(String cid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreeDataActivity.class).putExtra("cid", cid);
        ThreeDataActivity page = Robolectric.buildActivity(ThreeDataActivity.class, intent).setup().get();
        AppRun.waitFor(() -> text(page.getWindow().getDecorView(), R.id.tv_name).length() > 0);
        return page;
    }

    /** Taps a key on the first page of the emoji keyboard (20 is delete). */
    private static void emoji(ThreeDataActivity page, int key) {
        EmojiGridView keys = findGrid(page.findViewById(R.id.emoji_lin));
        click(keys.getAdapter().getView(key, null, keys));
    }

    private static EmojiGridView findGrid(View v) {
        if (v instanceof EmojiGridView) return (EmojiGridView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EmojiGridView found = findGrid(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
