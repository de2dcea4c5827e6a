/*
 * Drives the app's message features under Robolectric against a local backend that setUp starts
 * for each test and tearDown stops. Push notifications are simulated by push, which broadcasts a
 * push intent carrying an extras JSON and then runs the main looper so receivers act before the
 * assertions. Tests read shared state from MyApplication.sf, whose boolean flags mark unread
 * message types, and from backend.table, which some tests also edit to seed records. Several tests
 * stop the backend partway through to check how screens behave when a load fails.
 */
package com.welmera.ejob;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welmera.ejob.activity.AskActivity;
import com.welmera.ejob.activity.AskDetailsActivity;
import com.welmera.ejob.activity.AskListActivity;
import com.welmera.ejob.activity.DiscountMainActivity;
import com.welmera.ejob.activity.EvaluateActivity;
import com.welmera.ejob.activity.JchdActivity;
import com.welmera.ejob.activity.LoginActivity;
import com.welmera.ejob.activity.MainActivity;
import com.welmera.ejob.activity.NewsActivity;
import com.welmera.ejob.activity.NewsDetailsActivity;
import com.welmera.ejob.activity.OfflineStoreActivity;
import com.welmera.ejob.activity.SubscribeActivity;
import com.welmera.ejob.activity.SystemMessageActivity;
import com.welmera.ejob.activity.YmggActivity;
import com.welmera.ejob.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, the message screens they open, news, the Q&A posts and the offline stores. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * TYPES and FLAGS are parallel arrays: the push type at index i is expected to set the
     * preference flag at the same index, and the screens array in
     * tappedNotificationsOpenTheirScreens uses the same order.
     */
    private static final String[] TYPES = {"优民公告", "精彩活动", "订阅消息", "系统消息"};
    private static final String[] FLAGS = {"ymgg", "jchd", "dyxx", "xtxx"};
    /**
     * Replaced in setUp for each test, and reassigned by tests that stop the backend and start a
     * new one, so tearDown stops whichever instance is current.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
    }

    @After
    public void tearDown() {
        AppRun.stop(backend);
    }

    @Test
    public void receivedPushesSetTheFlagsAndShowTheNotice() {
        // MainActivity is built only to read its red dot, and the announcement strip is read from
        // a separately built DiscountMainActivity; both screens must exist before the push for its
        // effect to be visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View red = main.findViewById(R.id.img_mine_red);
        TextView strip = (TextView) Robolectric.buildActivity(DiscountMainActivity.class).setup().get().findViewById(R.id.tv_xt);
        // Before any push the red dot is hidden, which shows that the flags start unset.
        assertEquals(View.GONE, red.getVisibility());

        // The test treats duration 5 as seconds: the strip is visible right after the push and
        // gone once the main looper has been advanced by 5 seconds.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"优民公告\",\"content\":\"平台升级\",\"duration\":5}");
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("平台升级", strip.getText().toString());
        assertEquals(View.VISIBLE, red.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, strip.getVisibility());
        // Index 0 was already pushed above, so the loop starts at 1; the content is empty because
        // only the flags are checked afterwards.
        for (int i = 1; i < TYPES.length; i++) {
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"" + TYPES[i] + "\",\"content\":\"\"}");
        }
        // The flag name is passed as the assertion message, so a failure reports which flag stayed
        // unset.
        for (String flag : FLAGS) assertTrue(flag, MyApplication.sf.getBoolean(flag, false));
    }

    @Test
    public void tappedNotificationsOpenTheirScreens() {
        Class<?>[] screens = {YmggActivity.class, JchdActivity.class, SubscribeActivity.class, SystemMessageActivity.class};
        for (int i = 0; i < TYPES.length; i++) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + TYPES[i] + "\"}");
            // getNextStartedActivity removes the intent from the queue, so each pass checks only
            // the activity that its own push started.
            Intent it = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            // The flags are compared exactly, so the intent must carry NEW_TASK and CLEAR_TOP and
            // no other flag.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, it.getFlags());
        }
        // A type outside TYPES must start nothing; the null check holds only because the loop
        // above already drained every earlier intent.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"招聘快讯\"}");
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void announcementsShowAndClearTheirFlag() throws Exception {
        // The flag is set first so the test can show that opening the screen clears it.
        MyApplication.sf.edit().putBoolean("ymgg", true).commit();
        YmggActivity ymgg = Robolectric.buildActivity(YmggActivity.class).setup().get();
        ListView list = (ListView) ymgg.findViewById(R.id.listview);
        // The rows arrive asynchronously from the backend, so the test waits for the single row
        // before inflating it.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row, so its texts come straight from
        // the adapter's data.
        List<String> row = AppRun.texts(list.getAdapter().getView(0, null, list));
        // The leading full-width spaces are part of the text the row is expected to show.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("平台服务升级公告", "　　新增打折频道")));
        assertFalse(MyApplication.sf.getBoolean("ymgg", true));
    }

    @Test
    public void eventsOpenTheirArticle() throws Exception {
        MyApplication.sf.edit().putBoolean("jchd", true).commit();
        JchdActivity jchd = Robolectric.buildActivity(JchdActivity.class).setup().get();
        ListView list = (ListView) jchd.findViewById(R.id.listview);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("五一抢红包活动"));
        assertFalse(MyApplication.sf.getBoolean("jchd", true));
        // Clicking position 0 with a null view is enough to trigger the item listener, which must
        // start the article screen with that item's id and title.
        list.performItemClick(null, 0, 0);
        assertArticle(shadowOf(jchd).getNextStartedActivity(), "3", "五一抢红包活动");

        // A list that can't load says that it is empty.
        backend.stop();
        // This screen is built after the backend has stopped, and its window must contain the
        // empty-list text right after setup, with no wait.
        JchdActivity none = Robolectric.buildActivity(JchdActivity.class).setup().get();
        assertTrue(AppRun.texts(none.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void subscriptionMessagesNeedALogin() throws Exception {
        SubscribeActivity out = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        // A logged-out user gets the login toast instead of a list; the toast is awaited because
        // it appears after setup.
        AppRun.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        // Login happens before the second screen is built, because the first screen was created
        // while logged out.
        AppRun.logIn("13800000001", "123456");
        MyApplication.sf.edit().putBoolean("dyxx", true).commit();
        SubscribeActivity sub = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        ListView list = (ListView) sub.findViewById(R.id.listview);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(AppRun.texts(list.getAdapter().getView(0, null, list)).contains("本周高薪岗位"));
        assertFalse(MyApplication.sf.getBoolean("dyxx", true));
        list.performItemClick(null, 0, 0);
        assertArticle(shadowOf(sub).getNextStartedActivity(), "5", "本周高薪岗位");
    }

    @Test
    public void systemNoticesLeadToRatingTheInterview() throws Exception {
        // Before login the system message screen shows the empty-list text immediately.
        SystemMessageActivity none = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        assertTrue(AppRun.texts(none.getWindow().getDecorView()).contains("暂无数据"));
        AppRun.logIn("13800000001", "123456");
        // The new notice is a deep copy of the first seeded notice, so it keeps that notice's
        // other fields while id, title, mark, rid and inputtime are overridden; the seeded record
        // itself stays unchanged.
        JsonObject notice = backend.table("notices").get(0).deepCopy();
        notice.addProperty("id", "2");
        notice.addProperty("title", "面试通知");
        notice.addProperty("mark", "interview");
        notice.addProperty("rid", "1");
        notice.addProperty("inputtime", "1700000900");
        backend.table("notices").add(notice);
        SystemMessageActivity sys = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = (ListView) sys.findViewById(R.id.listview);
        // The list is expected to show the added notice at position 0 and the seeded notice at
        // position 1.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        View welcome = list.getAdapter().getView(1, null, list);
        assertTrue(AppRun.texts(welcome).contains("　　客服电话4008001234"));
        // The phone number in tv_des is a ClickableSpan; calling onClick on the first span must
        // start an intent whose data is the tel: URI.
        TextView text = (TextView) welcome.findViewById(R.id.tv_des);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals("tel:4008001234", shadowOf(sys).getNextStartedActivity().getDataString());
        // The rating button tv_pj is hidden on the seeded notice and is used on the interview
        // notice below.
        assertEquals(View.GONE, welcome.findViewById(R.id.tv_pj).getVisibility());
        View interview = list.getAdapter().getView(0, null, list);
        // Tapping the interview notice's rating button opens EvaluateActivity with the notice's
        // rid as the id extra and type 1.
        interview.findViewById(R.id.tv_pj).performClick();
        Intent rate = shadowOf(sys).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("1", rate.getStringExtra("id"));
        assertEquals(1, rate.getIntExtra("type", 0));

        // The rating screen is built from the captured intent so it receives the same extras.
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, rate).setup().get();
        assertEquals("劳务公司服务", AppRun.text(evaluate, R.id.tv_name2));
        ((ViewGroup) evaluate.findViewById(R.id.pj1)).getChildAt(2).performClick();
        ((EditText) evaluate.findViewById(R.id.edit)).setText("入职很快");
        // The third star child of pj1 was tapped and a reply was typed above; submitting must
        // finish the screen and store a rating.
        evaluate.findViewById(R.id.tv_ok).performClick();
        AppRun.waitFor(evaluate::isFinishing);
        assertEquals("评价成功，感谢您的参与！", ShadowToast.getTextOfLatestToast());
        JsonObject rating = backend.table("ratings").get(0);
        // The fields are joined in the order m, cid, uid, stars1, stars2, stars3, anonymous,
        // reply: stars1 is 3 from the third child tapped, the other two star fields read 5, and
        // anonymous is 0.
        assertEquals("offer 1 1 3 5 5 0 入职很快", String.join(" ", rating.get("m").getAsString(), rating.get("cid").getAsString(),
                rating.get("uid").getAsString(), rating.get("stars1").getAsString(), rating.get("stars2").getAsString(),
                rating.get("stars3").getAsString(), rating.get("anonymous").getAsString(), rating.get("reply").getAsString()));
    }

    @Test
    public void newsAndGuidesListTheirCategory() throws Exception {
        // Without extras the screen shows the news category; the second screen, built with type
        // 101, shows the guides category, and each loads two rows.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.listview)).getRefreshableView();
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("资讯", ((TextView) news.findViewById(R.id.bar)).getText().toString());
        // Clicking position 1 must open the article with id 1.
        list.performItemClick(null, 1, 1);
        assertArticle(shadowOf(news).getNextStartedActivity(), "1", "深圳最低工资上调");

        Intent guides = new Intent().putExtra("type", 101);
        NewsActivity raiders = Robolectric.buildActivity(NewsActivity.class, guides).setup().get();
        ListView list2 = ((PullToRefreshListView) raiders.findViewById(R.id.listview)).getRefreshableView();
        AppRun.waitFor(() -> list2.getAdapter().getCount() == 2);
        assertEquals("求职攻略", ((TextView) raiders.findViewById(R.id.bar)).getText().toString());
        assertTrue(AppRun.texts(list2.getAdapter().getView(1, null, list2)).contains("面试技巧十条"));

        // Pulling down reloads the news list from the backend.
        PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.listview);
        AppRun.pull(pull, true);
        assertEquals(list.getAdapter().getCount(), list.getCount()); // the list hears at once that its rows went
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        backend.stop();
        // With the backend stopped, pulling up to load more fails: the failure toast must appear
        // and the refresh indicator must be hidden again.
        AppRun.pull(pull, false);
        AppRun.waitFor(() -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppRun.refreshShown(pull));
    }

    @Test
    public void articleShowsItsHtmlAndShares() throws Exception {
        // The extras name the article; the screen fetches its body and hands it to the WebView
        // through loadDataWithBaseURL, which the shadow records.
        Intent it = new Intent().putExtra("id", "2").putExtra("title", "面试技巧十条").putExtra("imgurl", "http://img.example/n2.jpg");
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, it).setup().get();
        WebView web = (WebView) details.findViewById(R.id.webview);
        AppRun.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("准时到场。", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The main looper is run after tapping share so that the share-ended toast has appeared
        // before it is read.
        details.findViewById(R.id.all_fenxiang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postsListAndTakeOneLike() throws Exception {
        // The Q&A list loads three posts; row 1 must show its title, its author and a like count
        // of 0.
        AskListActivity ask = Robolectric.buildActivity(AskListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) ask.findViewById(R.id.listview)).getRefreshableView();
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(AppRun.texts(row).containsAll(Arrays.asList("长安有没有老乡", "强哥", "0")));
        // Liking while logged out gives the login toast and opens LoginActivity.
        row.findViewById(R.id.zanline).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());

        // The row inflated before login is tapped again after login, which shows that the login
        // state is read at tap time rather than when the row was built.
        AppRun.logIn("13800000001", "123456");
        // Once logged in, send opens AskActivity to write a post.
        AppRun.click(ask.findViewById(R.id.send));
        assertEquals(AskActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.zanline).performClick();
        AppRun.waitFor(() -> "已赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ((TextView) row.findViewById(R.id.praise_cnt)).getText().toString());
        // Exactly one like record has cid 2 after the first logged-in tap.
        assertEquals(1, backend.table("zans").stream().filter(z -> z.get("cid").getAsString().equals("2")).count());
        // A second tap on the same row gives the already-liked toast.
        row.findViewById(R.id.zanline).performClick();
        assertEquals("您已经赞过了哟!", ShadowToast.getTextOfLatestToast());

        // Clicking position 2 opens AskDetailsActivity with a position extra of 1, one less than
        // the clicked position.
        list.performItemClick(null, 2, 2);
        Intent open = shadowOf(ask).getNextStartedActivity();
        assertEquals(AskDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
    }

    @Test
    public void postDetailsShowCommentsAndTakeANewOne() throws Exception {
        AppRun.logIn("13800000003", "123456");
        AskListActivity ask = Robolectric.buildActivity(AskListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) ask.findViewById(R.id.listview)).getRefreshableView();
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 2);
        // The details screen is built from the intent the list started, so it receives that post's
        // extras.
        AskDetailsActivity details = Robolectric.buildActivity(AskDetailsActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        ListView comments = (ListView) details.findViewById(R.id.ask_comments);
        // The adapter is checked for null first, since it is set only once the comments have
        // loaded.
        AppRun.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        assertTrue(AppRun.texts(comments.getAdapter().getView(0, null, comments)).contains("恭喜恭喜"));

        // Sending with an empty box gives the empty-comment toast and sends nothing.
        details.findViewById(R.id.comment_btn).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.add_comment)).setText("同喜");
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.comment_btn).performClick();
        AppRun.waitFor(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After success the new comment shows at once: the adapter holds 2 rows, the counter reads
        // 2, and the backend has the comment with uid 3.
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("2", ((TextView) details.findViewById(R.id.comments_cnt)).getText().toString());
        assertTrue(backend.table("comments").stream().anyMatch(c -> c.get("title").getAsString().equals("同喜")
                && c.get("uid").getAsString().equals("3")));

        // A like sent from the details screen must also reach the list.
        details.findViewById(R.id.zanline).performClick();
        AppRun.waitFor(() -> "已赞".equals(ShadowToast.getTextOfLatestToast()));
        // The list row for the same post, inflated fresh from the adapter, must show 2 likes and 2
        // comments, so changes made on the details screen update the list's data.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.praise_cnt)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.comments_cnt)).getText().toString());
    }

    @Test
    public void postsAndPostDetailsCopeWithoutAPostOrAfterAFailedLoad() throws Exception {
        AppRun.logIn("13800000003", "123456");
        AskListActivity ask = Robolectric.buildActivity(AskListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) ask.findViewById(R.id.listview)).getRefreshableView();
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 2);
        Intent post = shadowOf(ask).getNextStartedActivity();
        // Built with no intent extras, the details screen still sets an empty comments adapter.
        AskDetailsActivity none = Robolectric.buildActivity(AskDetailsActivity.class).setup().get();
        ListView noComments = (ListView) none.findViewById(R.id.ask_comments);
        AppRun.waitFor(() -> noComments.getAdapter() != null && noComments.getAdapter().isEmpty());
        // Liking with no post must leave the zans table at size 1.
        AppRun.click(none.findViewById(R.id.zanline));
        assertEquals(1, backend.table("zans").size());

        backend.stop();
        // After the stop both loads fail; each wait lasts until the latest dialog is no longer
        // showing.
        AskListActivity failed = Robolectric.buildActivity(AskListActivity.class).setup().get();
        AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After a failed load the list view stays visible.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.listview).getVisibility());
        // The details screen is built from the intent captured before the stop, so it has a post
        // even though its load fails.
        AskDetailsActivity details = Robolectric.buildActivity(AskDetailsActivity.class, post).setup().get();
        AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The backend is restarted so the comment can be sent; the field holds the new instance
        // for tearDown.
        backend = AppRun.startBackend();
        ((EditText) details.findViewById(R.id.add_comment)).setText("同喜");
        AppRun.clickAndWaitForToast(details.findViewById(R.id.comment_btn), "评论成功!");
        // After success the input is cleared and the counter reads 2, even though the details load
        // had failed.
        assertEquals("", ((EditText) details.findViewById(R.id.add_comment)).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.comments_cnt)).getText().toString());
    }

    @Test
    public void offlineStoresShowTitleAndHtml() throws Exception {
        // Stores are added as child views of lin rather than through a list adapter; one store
        // gives one child holding its name and, in a WebView, its HTML text.
        OfflineStoreActivity stores = Robolectric.buildActivity(OfflineStoreActivity.class).setup().get();
        ViewGroup lin = (ViewGroup) stores.findViewById(R.id.lin);
        AppRun.waitFor(() -> lin.getChildCount() == 1);
        assertEquals("宝安门店", ((TextView) lin.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        WebView web = (WebView) lin.getChildAt(0).findViewById(R.id.web_view);
        assertEquals("深圳市宝安区西乡大道88号，周一至周六 9:00-18:00", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Checks that the intent opens NewsDetailsActivity with the given id and title extras.
     */
    private static void assertArticle(Intent it, String id, String title) {
        assertEquals(NewsDetailsActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(id, it.getStringExtra("id"));
        assertEquals(title, it.getStringExtra("title"));
    }

    /** Broadcasts what the push service sends for a notification, with the extras JSON. */
    private static void push(String action, String extras) {
        Intent it = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extras).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        RuntimeEnvironment.getApplication().sendBroadcast(it);
        // The looper is run so that the receiver and anything it posts finish before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
