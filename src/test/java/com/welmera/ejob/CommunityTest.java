/*
 * Robolectric tests for the community feed (社区), a post's page, publishing a post and the city's
 * circles (圈子), each run against a backend started before and stopped after every test. Every test
 * logs in a numbered user and drives real activities and fragments by clicks. It then waits for
 * lists, toasts or dialogs to change and checks the backend's tables (posts, zans, comments,
 * follows, files, users) for the server-side effect. IM notices collected through notices(...) are
 * compared as "recipient json" strings. Private helpers at the end find the list views inside the
 * two fragments, wait for their expected item counts and work the pin and emoji dialogs.
 */
package com.welmera.ejob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.activity.AccountNumberActivity;
import com.welmera.ejob.activity.AskActivity;
import com.welmera.ejob.activity.FourDataActivity;
import com.welmera.ejob.activity.MainActivity;
import com.welmera.ejob.activity.PersonalsActivity;
import com.welmera.ejob.activity.ThreeDataActivity;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.emoji.EmojiGridView;
import com.welmera.ejob.fragment.PersonalsFourFragment;
import com.welmera.ejob.fragment.PersonalsThreeFragment;
import com.welmera.ejob.selfview.photepicker.PhotoPagerActivity;
import com.welmera.ejob.um.UMIsFriend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

import static com.welmera.ejob.AppRun.click;
import static com.welmera.ejob.AppRun.latestToast;
import static com.welmera.ejob.AppRun.text;
import static com.welmera.ejob.AppRun.waitFor;
import static com.welmera.ejob.AppRun.waitForToast;
import static com.welmera.ejob.ChatTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 社区 and 圈子: the post feeds, a post's page, publishing, the circles of a city and their members. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Rebuilt for each test; tests read its rows through table(name) as JsonObject lists, and some
     * call stop() partway to make the app go offline.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, so table sizes asserted below count only what the same test
        // added.
        backend = AppRun.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stop(backend);
    }

    @Test
    public void feedOpensOnWhatConcernsMeThenAllOrFollowedPosts() throws Exception {
        // User 2 is the author of post 1 and the one the comment notice is addressed to.
        logIn(2);
        PersonalsActivity a = personals(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sent only after both activities exist, so both red counters must react to the incoming
        // notice; each then reads "1".
        commentNoticeToEjob2();
        TextView badge = (TextView) a.findViewById(R.id.tv_red1);
        assertEquals("1 1", badge.getText() + " " + text(main, R.id.tv_red));

        // Opening the 社区 tab starts on the 与我相关 feed, which holds the comment, and reading it
        // hides the badge.
        click(a.findViewById(R.id.radio3));
        AbsListView feed = feed(a);
        waitFor(() -> rows(feed, R.id.tv_u_content).equals(asList("恭喜恭喜")));
        assertEquals("与我相关", text(a, R.id.tv_all_title_right));
        assertEquals(View.GONE, badge.getVisibility());
        // Switches to the all-posts feed; row 1 is post 1 with one like, one comment and its
        // circle name.
        choose(a, R.id.radio1);
        waitFor(() -> rows(feed, R.id.tv_content).equals(asList("长安有没有老乡", "今天发工资啦[微笑]")));
        View post = row(feed, 1);
        assertEquals("1赞 1评论 富达电子厂", text(post, R.id.tv_zan) + " " + text(post, R.id.tv_pl) + " " + text(post, R.id.tv_qz));
        // The followed-posts feed comes back empty, reported by a toast, and the earlier rows are
        // cleared rather than kept.
        choose(a, R.id.radio2);
        waitForToast("没有更多数据");
        assertTrue(rows(feed, R.id.tv_content).isEmpty());
    }

    @Test
    public void postRowLikesSharesOpensAndDeletesMyOwn() throws Exception {
        logIn(3);
        // Collection starts before the like, so a size of one is exactly the like's notice.
        List<String> got = notices("ejob2");
        AbsListView feed = feed(allPosts());
        View post = row(feed, 1);
        click(post.findViewById(R.id.lin_zan));
        // The count and the notice arrive asynchronously, so both are awaited together; the count
        // goes from 1赞 to 2赞.
        waitFor(() -> "2赞".equals(text(post, R.id.tv_zan)) && got.size() == 1);
        // Two rows in zans: the one the feed already showed plus this like.
        assertEquals("已赞 2", latestToast() + " " + backend.table("zans").size());
        assertEquals("ejob2 {\"title\":\"赞\",\"text\":\"张强赞了我！\",\"cid\":\"1\"}", got.get(0));
        click(post.findViewById(R.id.lin_fx));
        assertEquals("分享结束", latestToast());
        ((AbsListView) post.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        // Tapping the first image starts the photo pager with the post's image URL list.
        Intent pager = next();
        assertEquals(PhotoPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(asList("http://img.example/p1.jpg"), pager.getStringArrayListExtra("photos"));
        click(post.findViewById(R.id.head_img));
        // opened() reads as "activity id": the avatar opens author 2's profile and the body opens
        // post 1.
        assertEquals("AboutDataActivity 2", opened());
        click(post.findViewById(R.id.three_lin));
        assertEquals("ThreeDataActivity 1", opened());

        // User 3 long-presses someone else's post; the confirm dialog still shows, but the server
        // refuses the delete.
        post.findViewById(R.id.three_lin).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        waitForToast("只能删除自己的动态");
        // Row 0 is user 3's own post, so this delete succeeds and leaves one post both in the feed
        // and in the table.
        row(feed, 0).findViewById(R.id.three_lin).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除本条动态？", text(confirm, R.id.txt_msg));
        click(confirm.findViewById(R.id.btn_pos));
        waitFor(() -> rows(feed, R.id.tv_content).equals(asList("今天发工资啦[微笑]")));
        assertEquals(1, backend.table("posts").size());
    }

    /** 小王's comment on post 1, as the IM notice that the app shows. */
    private static void commentNoticeToEjob2() {
        // Transparent custom message whose JSON content has the same title, text and cid shape
        // that the like notice above carries.
        YWCustomMessageBody notice = new YWCustomMessageBody();
        notice.setTransparentFlag(1);
        notice.setContent("{\"title\":\"评论\",\"text\":\"小王：恭喜恭喜\",\"cid\":\"1\"}");
        YWAPI.getIMKitInstance("ejob1", "").getConversationService().getConversationCreater().createConversationIfNotExist("ejob2")
                .getMessageSender().sendMessage(YWMessageChannel.createCustomMessage(notice), 120, null);
    }

    @Test
    public void whatConcernsMeOpensThePostOrTheSender() throws Exception {
        // The third user, who sends the flower next, is given a score of 10 first.
        backend.table("users").get(2).addProperty("score", "10");
        logIn(3);
        boolean[] sent = new boolean[1];
        CommonApi.getInstance().getFlower("2", "", (result, tag) -> sent[0] = true);
        // The flower must be recorded before switching users, or user 2's related feed would lack
        // the 强哥 row.
        waitFor(() -> sent[0]);
        logIn(2);
        commentNoticeToEjob2(); // a shown notice, and the feed opens on 与我相关; every related row cancels its own
        AbsListView feed = feed(personals(R.id.radio3));
        // Related rows: the flower sender first, then the commenter.
        waitFor(() -> rows(feed, R.id.tv_u_name).equals(asList("强哥", "小王")));
        assertEquals("送了你一朵鲜花", text(row(feed, 0), R.id.tv_zan));
        // A flower row has no post, so tapping it starts nothing; the comment row opens post 1.
        click(row(feed, 0).findViewById(R.id.lin));
        assertNull(next());
        click(row(feed, 1).findViewById(R.id.lin));
        assertEquals("ThreeDataActivity 1", opened());
        // Tapping a name opens the sender's profile, here user 3.
        click(row(feed, 0).findViewById(R.id.tv_u_name));
        assertEquals("AboutDataActivity 3", opened());
    }

    @Test
    public void postPageTakesALikeCommentsAndRepliesWithEmojiAndAsksBeforeDroppingText() throws Exception {
        logIn(3);
        AbsListView feed = feed(allPosts());
        click(row(feed, 1).findViewById(R.id.three_lin));
        // Built from the intent the row tap started, so the page gets exactly the extras a real
        // tap passes.
        ThreeDataActivity page = Robolectric.buildActivity(ThreeDataActivity.class, next()).setup().get();
        View screen = page.getWindow().getDecorView();
        AbsListView comments = (AbsListView) page.findViewById(R.id.list_view);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        // Listening to both users before any action; the like below must add nothing here.
        List<String> got = notices("ejob1", "ejob2");
        // The switch lives in the account settings screen; its first click turns 与我相关 off.
        View related = Robolectric.buildActivity(AccountNumberActivity.class).setup().get().findViewById(R.id.sw_related);
        click(related); // 与我相关 off: the like tells no one
        click(page.findViewById(R.id.lin_zan));
        waitFor(() -> "2赞".equals(text(screen, R.id.tv_zan)));
        // The feed row behind the page shows the new count as well.
        assertEquals("已赞 2赞", latestToast() + " " + text(row(feed, 1), R.id.tv_zan));

        EditText input = (EditText) page.findViewById(R.id.add_comment);
        input.setText("好");
        input.setSelection(1);
        click(page.findViewById(R.id.face_button));
        // With the cursor after "好": key 1 inserts an emoji, key 20 deletes it, key 0 inserts
        // [微笑], giving "好[微笑]".
        for (int key : new int[]{1, 20, 0}) emoji(page, key);
        assertEquals("好[微笑]", input.getText().toString());
        // Turned back on so the comments below do send notices.
        click(related);
        click(page.findViewById(R.id.comment_btn));
        waitFor(() -> comments.getAdapter().getCount() == 2);
        // The comment count rises from 1 to 2 on both the page and the feed row.
        assertEquals("评论成功！ 2评论 2评论", latestToast() + " " + text(screen, R.id.tv_pl) + " " + text(row(feed, 1), R.id.tv_pl));

        TextView first = (TextView) comments.getAdapter().getView(0, null, comments);
        // The last clickable span in a comment row is its reply link; tapping it points the input
        // at 小王.
        ClickableSpan[] spans = ((Spanned) first.getText()).getSpans(0, first.length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(first);
        assertEquals("回复小王：", input.getHint().toString());
        input.setText("同喜");
        click(page.findViewById(R.id.comment_btn));
        waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals("强哥回复小王:同喜", ((TextView) comments.getAdapter().getView(2, null, comments)).getText().toString());
        // The stored reply keeps parent 1 and to_uid 1, which is what marks it as a reply to 小王.
        assertEquals("1 1", s(backend.table("comments").get(2), "parent") + " " + s(backend.table("comments").get(2), "to_uid"));
        // Three notices: ejob2 as post author gets both comments and ejob1 gets the reply; sorted
        // because arrival order varies.
        waitFor(() -> got.size() >= 3);
        Collections.sort(got);
        String n = " {\"title\":\"评论\",\"text\":\"强哥：%s\",\"cid\":\"1\"}";
        assertEquals(asList("ejob1" + String.format(n, "同喜"), "ejob2" + String.format(n, "同喜"), "ejob2" + String.format(n, "好[微笑]")), got);

        input.setText("顶");
        click(page.findViewById(R.id.comment_btn));
        waitFor(() -> comments.getAdapter().getCount() == 4);
        // After a reply is sent the hint resets and the next comment has an empty parent, so it
        // goes to the post again.
        assertEquals("说点什么吧 ", input.getHint() + " " + s(backend.table("comments").get(3), "parent")); // to the post again

        input.setText("还没写完");
        click(page.findViewById(R.id.face_button));
        // The first back press only closes the open emoji panel.
        page.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.emoji_lin).getVisibility());
        // With unsent text, back asks first; only the positive button finishes the page.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否放弃本次评论？", text(ask, R.id.txt_msg));
        click(ask.findViewById(R.id.btn_pos));
        assertTrue(page.isFinishing());
    }

    @Test
    public void publishesAPinnedPostWithPhotos() throws Exception {
        logIn(1);
        PersonalsActivity a = allPosts();
        // This title-bar button opens the composer; next() gives its intent.
        click(a.findViewById(R.id.tv_all_title_left2));
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, next()).setup().get();
        // The picker's intent is answered by hand with two photo paths under SELECTED_PHOTOS.
        click(ask.findViewById(R.id.img_add));
        ArrayList<String> photos = new ArrayList<String>(asList(AppRun.photo("a.jpg"), AppRun.photo("b.jpg")));
        shadowOf(ask).receiveResult(next(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        ((EditText) ask.findViewById(R.id.et_content)).setText("新年快乐[微笑]");
        click(ask.findViewById(R.id.tv_top));
        pinFor("帖子置顶");
        assertEquals("已选择置顶", text(ask, R.id.tv_top));
        click(ask.findViewById(R.id.tv_all_title_right));
        waitFor(ask::isFinishing);
        assertEquals("发布成功", latestToast());

        // The new post is the third row of posts: pinned (top 1), two images, two uploaded files
        // and the author's score now 110.
        JsonObject post = backend.table("posts").get(2);
        assertEquals("1 2 2 110", s(post, "top") + " " + post.getAsJsonArray("images").size() + " " + backend.table("files").size()
                + " " + s(backend.table("users").get(0), "score"));
        AbsListView feed = feed(a);
        // The pinned new post is listed above the two older ones and shows its pin marker.
        waitFor(() -> rows(feed, R.id.tv_content).equals(asList("新年快乐[微笑]", "长安有没有老乡", "今天发工资啦[微笑]")));
        assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.tv_zd).getVisibility());
    }

    @Test
    public void aFailedPhotoUploadIsReportedAndPostsNothing() throws Exception {
        logIn(1);
        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        click(ask.findViewById(R.id.img_add));
        ArrayList<String> photos = new ArrayList<String>(asList(AppRun.photo("a.jpg")));
        shadowOf(ask).receiveResult(next(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        ((EditText) ask.findViewById(R.id.et_content)).setText("新年快乐");
        // Stopped after the photos are chosen, so the upload on publish fails.
        backend.stop();
        click(ask.findViewById(R.id.tv_all_title_right));
        waitForToast("上传失败，请重新尝试!");
        // The composer stays open and no progress dialog is left showing.
        assertFalse(ask.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void circlesOfTheCityAreFollowedUnfollowedAndOpened() throws Exception {
        logIn(1);
        AbsListView circles = circles(personals(R.id.radio4));
        // circleRows pairs each name with its button label: 取消 means followed, 关注 not followed.
        assertEquals(asList("富达电子厂 取消", "宝安老乡会 关注"), circleRows(circles));
        click(row(circles, 1).findViewById(R.id.tv_ok));
        waitFor(() -> circleRows(circles).get(1).equals("宝安老乡会 取消"));
        // Two rows in follows: the circle already followed plus the new one.
        assertEquals("已关注该圈子的社区动态 2", latestToast() + " " + backend.table("follows").size());
        click(row(circles, 0).findViewById(R.id.tv_ok));
        waitFor(() -> circleRows(circles).get(0).equals("富达电子厂 关注"));
        assertEquals("已取消关注", latestToast());
        // Item positions run one ahead of row(): position 2 is the second circle, 宝安老乡会, now
        // followed, so its members open.
        circles.performItemClick(null, 2, 0);
        FourDataActivity members = Robolectric.buildActivity(FourDataActivity.class, next()).setup().get();
        assertEquals("宝安老乡会", text(members, R.id.tv_all_title_text));
    }

    @Test
    public void circlesShownBeforeTheirViewLoadAndOfflinePullsEndEmpty() throws Exception {
        logIn(1);
        // The circles list is loaded while the app opens, before its tab is ever shown.
        PersonalsActivity a = personalsOpenedOn("7");
        AbsListView circles = circles(a);
        click(a.findViewById(R.id.radio3));
        AbsListView feed = feed(a);
        waitFor(() -> feed.getAdapter().getCount() == 3);
        // Offline, a pull-down on each list ends with both emptied rather than keeping the old
        // rows.
        backend.stop();
        pullDownAndWaitForTheEnd((PullToRefreshBase<?>) page(a, PersonalsThreeFragment.class).findViewById(R.id.listview));
        assertTrue(rows(feed, R.id.tv_content).isEmpty());
        click(a.findViewById(R.id.radio4));
        pullDownAndWaitForTheEnd((PullToRefreshBase<?>) page(a, PersonalsFourFragment.class).findViewById(R.id.four_list_view));
        assertTrue(rows(circles, R.id.tv_name).isEmpty());
    }

    @Test
    public void circleMembersOpenAndIPinMyselfForUb() throws Exception {
        logIn(2);
        // Makes ejob1 a friend, so tapping that member opens a chat instead of a profile.
        befriend("ejob2", "ejob1");
        AbsListView circles = circles(personals(R.id.radio4));
        // User 2 must follow the first circle before its members can open.
        click(row(circles, 0).findViewById(R.id.tv_ok));
        waitForToast("已关注该圈子的社区动态");
        circles.performItemClick(null, 1, 0);
        FourDataActivity four = Robolectric.buildActivity(FourDataActivity.class, next()).setup().get();
        AbsListView members = list(four.getWindow().getDecorView(), R.id.listview);
        waitFor(() -> rows(members, R.id.tv_name).equals(asList("小王", "丽丽")));
        // The friend state must be loaded before the tap, or the member would open as a profile.
        waitFor(() -> UMIsFriend.getInstance().getIsFriend("ejob1"));
        // Member positions also start at 1: position 1 is 小王 (chat with ejob1), position 2 is 丽丽
        // (profile with cid 2, type 1).
        members.performItemClick(null, 1, 0);
        assertEquals("ejob1", next().getStringExtra("userId"));
        members.performItemClick(null, 2, 0);
        Intent profile = next();
        assertEquals("2 1", profile.getStringExtra("cid") + " " + profile.getIntExtra("type", -1));

        // Pins the logged-in user, 丽丽, within the circle; the 10 优币 cost leaves user 2 with 20.
        click(four.findViewById(R.id.tv_all_title_right));
        pinFor("圈子置顶");
        waitForToast("置顶成功！");
        assertEquals("20", s(backend.table("users").get(1), "score"));
        // After the refresh 丽丽 moves to the top and shows the pinned marker.
        four.refresh();
        waitFor(() -> rows(members, R.id.tv_name).equals(asList("丽丽", "小王")));
        assertEquals(View.VISIBLE, row(members, 0).findViewById(R.id.tv_zdz).getVisibility());
    }

    @Test
    public void emptyCommentRepeatedLikeUnfollowedCircleAndEmptyPostAreRefused() throws Exception {
        logIn(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ThreeDataActivity.class).putExtra("cid", "1");
        ThreeDataActivity page = Robolectric.buildActivity(ThreeDataActivity.class, open).setup().get();
        waitFor(() -> text(page, R.id.tv_name).length() > 0);
        // An empty comment is refused before any request, and so is a second like by user 1 on
        // post 1; both tables keep one row.
        click(page.findViewById(R.id.comment_btn));
        assertEquals("评论内容不能为空", latestToast());
        click(page.findViewById(R.id.lin_zan));
        assertEquals("您已经赞过了哟!", latestToast());
        assertEquals("1 1", backend.table("comments").size() + " " + backend.table("zans").size());

        AbsListView circles = circles(personals(R.id.radio4));
        // Position 2 is 宝安老乡会, which user 1 does not follow, so nothing starts.
        circles.performItemClick(null, 2, 0);
        assertEquals("请先关注该圈子！", latestToast());
        assertNull(next());

        AskActivity ask = Robolectric.buildActivity(AskActivity.class).setup().get();
        // An empty post is refused and the post count stays at the two the feed shows.
        click(ask.findViewById(R.id.tv_all_title_right));
        assertEquals("请输入要发布的内容 2", latestToast() + " " + backend.table("posts").size());

        // Post 99 does not exist: loading reports it, and a comment on it fails.
        ThreeDataActivity gone = Robolectric.buildActivity(ThreeDataActivity.class, new Intent(open).putExtra("cid", "99")).setup().get();
        waitFor(() -> "动态不存在".equals(latestToast()));
        ((EditText) gone.findViewById(R.id.add_comment)).setText("在吗");
        click(gone.findViewById(R.id.comment_btn));
        assertEquals("加载失败，请重试", latestToast());
    }

    // helpers

    private static AbsListView feed(PersonalsActivity a) {
        // The post list inside the 社区 fragment of the given activity.
        return list(page(a, PersonalsThreeFragment.class), R.id.listview);
    }

    /** The 社区 page showing all posts. */
    private static PersonalsActivity allPosts() throws Exception {
        PersonalsActivity a = personals(R.id.radio3);
        // Waits for three adapter items: the two posts shown by the rows plus one more item.
        waitFor(() -> feed(a).getAdapter().getCount() == 3);
        return a;
    }

    /** Picks a feed in the 社区 title-bar popup. */
    private static void choose(PersonalsActivity a, int radio) {
        // The title-bar button opens a popup whose radio buttons pick the feed.
        click(a.findViewById(R.id.tv_all_title_right));
        click(popup().getContentView().findViewById(radio));
    }

    /** The 圈子 page once it lists the city's two circles. */
    private static AbsListView circles(PersonalsActivity a) throws Exception {
        // Three adapter items for the city's two circles; positions are one ahead of row()
        // indices.
        AbsListView circles = list(page(a, PersonalsFourFragment.class), R.id.four_list_view);
        waitFor(() -> circles.getAdapter().getCount() == 3);
        return circles;
    }

    /**
     * "name label" for the first two rows only.
     */
    private static java.util.List<String> circleRows(AbsListView circles) {
        return asList(text(row(circles, 0), R.id.tv_name) + " " + text(row(circles, 0), R.id.tv_ok),
                text(row(circles, 1), R.id.tv_name) + " " + text(row(circles, 1), R.id.tv_ok));
    }

    /** Picks the first price in the pin dialog (once loaded) and confirms its cost. */
    private static void pinFor(String title) throws Exception {
        // The price list loads asynchronously, so wait until the latest dialog has one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        Dialog prices = ShadowDialog.getLatestDialog();
        assertEquals(title, text(prices, R.id.tv_title));
        ((AbsListView) prices.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // Choosing a price opens a second dialog that states the cost before confirming.
        Dialog cost = ShadowDialog.getLatestDialog();
        assertEquals("是否花费10优币置顶", text(cost, R.id.tv_cost));
        click(cost.findViewById(R.id.tv_ok));
    }

    /** Taps a key on the first page of the emoji keyboard (20 is delete). */
    private static void emoji(ThreeDataActivity page, int key) {
        // Descends by first children from the emoji panel down to the first page's grid.
        View v = page.findViewById(R.id.emoji_lin);
        while (!(v instanceof EmojiGridView)) v = ((ViewGroup) v).getChildAt(0);
        EmojiGridView keys = (EmojiGridView) v;
        // Taps the key's view as the adapter builds it.
        click(keys.getAdapter().getView(key, null, keys));
    }
}
