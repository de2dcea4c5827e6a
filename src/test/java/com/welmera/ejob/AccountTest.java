/*
 * Robolectric tests that drive the account screens through their views. Each checks the outcome
 * through toasts, started activities, the app's static login state and preferences, and the rows
 * of a backend started before each test and stopped after it. Tests that need an SMS code read it
 * straight from the backend's codes table. The helpers at the end fill fields and click, wait for
 * toasts, consume started intents and look up rows by key.
 */
package com.welmera.ejob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.google.gson.JsonObject;
import com.welmera.ejob.activity.BinPhoneActivity;
import com.welmera.ejob.activity.ForgetPwdOneActivity;
import com.welmera.ejob.activity.ForgetPwdTwoActivity;
import com.welmera.ejob.activity.LoginActivity;
import com.welmera.ejob.activity.MainActivity;
import com.welmera.ejob.activity.RegisterActivity;
import com.welmera.ejob.activity.SettingActivity;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.selfview.FriendDataDialog;
import com.welmera.ejob.selfview.SignDialog;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.util.CommonUtils;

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

import backend.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset the password, QQ/WeChat login with phone binding, log out, the login gates, daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set in setUp for every test. find, score and the table reads below all go through it.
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
    public void logsInAndIsRestoredOnTheNextStartWithTheDailySignIn() throws Exception {
        // Logging in as user 1 must store the islogin flag, and a JSON user bean carrying umeng_id
        // ejob1, in the preferences.
        AppRun.logIn("13800000001", "123456");
        assertEquals("1", MyApplication.getUid());
        assertTrue(MyApplication.sf.getBoolean("islogin", false));
        assertTrue(MyApplication.sf.getString("userbean", "").contains("\"umeng_id\":\"ejob1\""));

        // The next start: the Application restores the login from the prefs.
        MyApplication.bean = null;
        MyApplication.isLogin = false;
        RuntimeEnvironment.getApplication().onCreate();
        // Both statics were cleared, so only the stored preferences can bring back isLogin, the
        // uid and the name.
        assertTrue(MyApplication.isLogin);
        assertEquals("1", MyApplication.getUid());
        assertEquals("王小明", MyApplication.bean.getName());

        // Starting MainActivity leads to the daily sign-in, after which the backend must record
        // user 1's score as 125.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("今日签到获得5U币", signDialogText());
        assertEquals("125", score("1"));
    }

    @Test
    public void signsInDailyAfterTheImLoginThatFollowsALogin() throws Exception {
        // MainActivity exists before the login here, so the sign-in has to follow the IM login
        // rather than the activity start.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.logIn("13800000003", "123456");
        // The IM kit held by LoginSampleHelper must be the one for user 3's IM id and the app key.
        assertSame(YWAPI.getIMKitInstance("ejob3", MyApplication.APP_KEY), LoginSampleHelper.getInstance().getIMKit());
        assertEquals("今日签到获得5U币", signDialogText());
        assertEquals("5", score("3"));
    }

    @Test
    public void formsCheckTheirInput() throws Exception {
        // Each submit sets only the fields it lists and earlier text stays, so a call can change
        // one field and reuse the rest.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits, one short of a mobile number.
        submit("请输入正确格式的手机号码", login, R.id.login_Btn, R.id.login_phone, "1380000000", R.id.login_pwd, "123456");
        submit("密码不能为空", login, R.id.login_Btn, R.id.login_phone, "13800000001", R.id.login_pwd, "");

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A second digit of 2 fails the mobile check. The click here is on the send-code button.
        submit("请输入正确格式的手机号码", reg, R.id.time, R.id.telephone_Et, "12800000001");
        submit("请输入正确的验证码", reg, R.id.register_Btn, R.id.telephone_Et, "13900000001", R.id.reg_code, "", R.id.reg_pwd, "123456");
        // The phone from the previous call is kept, the code is now filled in and the password
        // emptied, so the empty-password message must be shown.
        submit("密码不能为空", reg, R.id.register_Btn, R.id.reg_code, "123456", R.id.reg_pwd, "");
        // Five characters, below the 6 to 16 range.
        submit("密码需为6-16个字符", reg, R.id.register_Btn, R.id.reg_pwd, "12345");

        ForgetPwdOneActivity forget = Robolectric.buildActivity(ForgetPwdOneActivity.class).setup().get();
        submit("请输入正确的验证码", forget, R.id.sure_Btn, R.id.phone, "13800000001", R.id.code, "", R.id.input_password_et, "123456");
        // Seventeen characters, above the 6 to 16 range.
        submit("密码需为6-16个字符", forget, R.id.sure_Btn, R.id.code, "123456", R.id.input_password_et, "12345678901234567");

        BinPhoneActivity bind = Robolectric.buildActivity(BinPhoneActivity.class).setup().get();
        // A letter in the last place fails the mobile check.
        submit("请输入正确格式的手机号码", bind, R.id.register_Btn, R.id.telephone_Et, "1390000000a", R.id.reg_code, "123456");
        submit("请输入正确的验证码", bind, R.id.register_Btn, R.id.telephone_Et, "13900000001", R.id.reg_code, "");

        ForgetPwdTwoActivity two = Robolectric.buildActivity(ForgetPwdTwoActivity.class).setup().get();
        submit("密码不能为空", two, R.id.sure_Btn, R.id.input_password_et, "");
    }

    @Test
    public void registersWithAnSmsCodeAndIsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The title bar's right button opens registration.
        login.findViewById(R.id.tv_all_title_right).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        // 13800000002 already has an account, so registering it must report that.
        submit("该手机号已注册", reg, R.id.register_Btn, R.id.telephone_Et, "13800000002", R.id.reg_code, "1", R.id.reg_pwd, "123456");

        String code = sendCode(reg, R.id.time, R.id.telephone_Et, "13900000001");
        // Waits until the send button's label has turned into its resend countdown.
        AppRun.waitFor(() -> ((TextView) reg.findViewById(R.id.time)).getText().toString().endsWith("秒后重发"));
        // Appending 1 makes the code wrong. The password abcdef set here stays in place for the
        // next call.
        submit("验证码错误或已过期", reg, R.id.register_Btn, R.id.reg_code, code + "1", R.id.reg_pwd, "abcdef");
        submit("注册成功！", reg, R.id.register_Btn, R.id.reg_code, code);
        assertTrue(reg.isFinishing());
        // Registering also logs in and closes the login screen. That can happen after the register
        // screen finishes, so the test waits for it.
        AppRun.waitFor(() -> MyApplication.isLogin && login.isFinishing());

        JsonObject user = user("phone", "13900000001");
        // The backend row must hold the password exactly as typed.
        assertEquals("abcdef", user.get("password").getAsString());
        assertEquals(user.get("uid").getAsString(), MyApplication.getUid());
        assertEquals("13900000001", MyApplication.bean.getPhone());
    }

    @Test
    public void resetsThePasswordWithAnSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // forget_pwd opens the reset screen.
        login.findViewById(R.id.forget_pwd).performClick();
        ForgetPwdOneActivity forget = next(login, ForgetPwdOneActivity.class);
        String code = sendCode(forget, R.id.getcode, R.id.phone, "13800000002");
        // A wrong code comes first, then the real code, with the new password 654321 kept from
        // this call.
        submit("验证码错误或已过期", forget, R.id.sure_Btn, R.id.code, code + "1", R.id.input_password_et, "654321");
        submit("重置密码成功", forget, R.id.sure_Btn, R.id.code, code);
        assertTrue(forget.isFinishing());

        // After the reset the old password must be refused and the new one accepted.
        submit("用户名或密码错误", login, R.id.login_Btn, R.id.login_phone, "13800000002", R.id.login_pwd, "123456");
        AppRun.logIn("13800000002", "654321");
        assertEquals("2", MyApplication.getUid());
    }

    @Test
    public void setsANewPasswordWithAResetToken() throws Exception {
        // The API is driven directly here. The empty callback ignores the send result, and the
        // wait ends once the backend holds exactly one code.
        CommonApi.getInstance().getCode("13800000003", (result, type) -> { });
        AppRun.waitFor(() -> backend.table("codes").size() == 1);
        // A one-element array lets the lambda store the token. replaceAll keeps only the captured
        // token, so {"token":"t1"} becomes t1. A response without a token is left whole, which
        // also ends the wait.
        String[] token = new String[1];
        CommonApi.getInstance().forgetpwd("13800000003", backend.table("codes").get(0).get("code").getAsString(),
                (result, type) -> token[0] = result.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"));
        AppRun.waitFor(() -> token[0] != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwdTwoActivity.class).putExtra("token", token[0]);
        ForgetPwdTwoActivity two = Robolectric.buildActivity(ForgetPwdTwoActivity.class, intent).setup().get();
        // Three characters trigger this screen's minimum-length message.
        submit("密码不能少于6位", two, R.id.sure_Btn, R.id.input_password_et, "123");
        submit("重置密码成功", two, R.id.sure_Btn, R.id.input_password_et, "abc123");
        assertTrue(two.isFinishing());
        assertEquals("abc123", user("uid", "3").get("password").getAsString());

        // The same token in a new screen must be refused once it has been used.
        ForgetPwdTwoActivity again = Robolectric.buildActivity(ForgetPwdTwoActivity.class, intent).setup().get();
        submit("验证已失效，请重新获取验证码", again, R.id.sure_Btn, R.id.input_password_et, "zzz999");
    }

    @Test
    public void logsInWithQqBindsANewPhoneAndMustCompleteTheProfile() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_qq).performClick();
        // peekNextStartedActivity does not consume the intent, so next can still take it
        // afterwards.
        AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BinPhoneActivity bind = next(login, BinPhoneActivity.class);
        // The bind screen must know which provider it binds for.
        assertEquals("qq", bind.getIntent().getStringExtra("type"));

        String code = sendCode(bind, R.id.time, R.id.telephone_Et, "13900000002");
        submit("验证码错误或已过期", bind, R.id.register_Btn, R.id.reg_code, code + "1");
        // A new phone is bound, and its user row must then carry the openid the bind screen
        // received.
        submit("绑定成功！", bind, R.id.register_Btn, R.id.reg_code, code);
        AppRun.waitFor(() -> MyApplication.isLogin && login.isFinishing());
        JsonObject user = user("phone", "13900000002");
        assertEquals(bind.getIntent().getStringExtra("openid"), user.get("openid_qq").getAsString());
        assertEquals(user.get("uid").getAsString(), MyApplication.getUid());

        // The new account has no profile yet: the gates that need one open the profile form.
        assertFalse(CommonUtils.checkLogin(login));
        assertTrue(CommonUtils.checkLoginAndData(login));
        // started consumes each launched intent, so every check reads the form that it opened
        // itself. The type extra tells the forms apart with the values 0, 2 and 5.
        assertEquals(0, started(login, FriendDataDialog.class).getIntExtra("type", -1));
        assertTrue(CommonUtils.checkLoginAndDiscountData(login));
        assertEquals(2, started(login, FriendDataDialog.class).getIntExtra("type", -1));
        assertTrue(CommonUtils.checkLoginAndData2(login));
        assertEquals(5, started(login, FriendDataDialog.class).getIntExtra("type", -1));
    }

    @Test
    public void logsInWithWeChatOntoAnExistingPhoneThenDirectly() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.img_weixin).performClick();
        AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        if (login.isFinishing()) controller.pause().stop().destroy(); // as Android does with a finished screen
        BinPhoneActivity bind = next(login, BinPhoneActivity.class);
        assertEquals("wechat", bind.getIntent().getStringExtra("type"));

        // The login screen stays open: it completes the login when the phone is bound.
        submit("绑定成功！", bind, R.id.register_Btn, R.id.reg_code, sendCode(bind, R.id.time, R.id.telephone_Et, "13800000002"));
        AppRun.waitFor(() -> MyApplication.isLogin && login.isFinishing());
        // The bound phone belongs to user 2, so the WeChat login lands on that account.
        assertEquals("2", MyApplication.getUid());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.img_weixin).performClick();
        // With the binding in place, the second WeChat login must finish the screen without
        // starting any other screen, and stay on user 2.
        AppRun.waitFor(again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("2", MyApplication.getUid());
    }

    @Test
    public void logsOutAfterConfirmingAndThenNeedsALogin() throws Exception {
        AppRun.logIn("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.login_out).performClick();
        // The logout button only opens a confirmation dialog, and its positive button performs the
        // logout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确认退出当前账号吗?", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
        expectToast("退出登录成功!", () -> confirm.findViewById(R.id.btn_pos).performClick());
        assertTrue(settings.isFinishing());
        // The stored flag is read with a default of true, so a removed key would also fail: logout
        // must write false explicitly.
        assertFalse(MyApplication.isLogin || MyApplication.sf.getBoolean("islogin", true));
        assertEquals("", MyApplication.getUid());
        // A default of null means the bean key must still exist, holding an empty string.
        assertEquals("", MyApplication.sf.getString("userbean", null));
        assertNull(LoginSampleHelper.getInstance().getIMKit());
        // The backend user row must no longer have a token.
        assertFalse(user("uid", "1").has("token"));

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A second settings screen, now logged out, must show the login prompt and open the login
        // screen.
        submit("请先登录", again, R.id.login_out);
        started(again, LoginActivity.class);
    }

    // helpers

    /** Fills the fields (id, text pairs), clicks the button and expects the toast it brings. */
    private static void submit(String toast, Activity a, int button, Object... fields) throws Exception {
        // Fields come as (id, text) pairs, and an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        expectToast(toast, () -> a.findViewById(button).performClick());
    }

    /** Runs the action and waits for its toasts; the expected one must be among them. */
    private static void expectToast(String toast, Runnable action) throws Exception {
        // Resetting first keeps toasts from earlier actions from satisfying the check.
        ShadowToast.reset();
        action.run();
        // The wait ends at the first toast, and the expected text must be among those shown by
        // then. The failure message names the latest toast.
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertTrue("shown: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(toast));
    }

    /** Asks for an SMS code for the phone and returns the code the backend sent. */
    private String sendCode(Activity a, int button, int phoneField, String phone) throws Exception {
        submit("发送成功", a, button, phoneField, phone);
        // find returns the first codes row for the phone.
        return find("codes", "phone", phone).get("code").getAsString();
    }

    /** The screen the activity started next, which must be of the given type. */
    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity consumes the most recent start. With none it returns null, and
        // getComponent then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The started screen is built and set up with the exact intent, so its extras reach it.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    private JsonObject user(String key, String value) {
        return find("users", key, value);
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject o : backend.table(table)) {
            // has skips rows that lack the key, and values are compared as strings.
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        throw new AssertionError("no " + key + "=" + value + " in " + table);
    }

    private String score(String uid) {
        return user("uid", uid).get("score").getAsString();
    }

    /** Runs the 2 s delay before the sign-in and waits for its dialog. */
    private static String signDialogText() throws Exception {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        // Reads tv_content from the sign dialog once it is the latest dialog shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }
}
