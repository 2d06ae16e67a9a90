/*
 * Covers the account screens through the real UI. It tests the mine tab in MainActivity sending a
 * guest to LoginActivity and then opening each personal list, and login with the optional security
 * question. It also tests keeping every cookie the server sets, registration with the code,
 * countdown and ordered checks, and ForgotActivity. Results are read from toasts, finishing state
 * and the SPUtils keys login_id, login_name, login_mobile, login_xingming and moto8cookies. One
 * test runs its own HttpServer to send extra cookies through the app's shared OkHttp client.
 */
package com.elrorex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrorex.Moto8Test;
import com.elrorex.adapter.QuestionAdapter;
import com.elrorex.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.Request;

/** The mine tab, login, register and forgot. */
public class MineAccountTest extends Moto8Test {

    /**
     * While logged out, a personal-list row leads to LoginActivity. After login, pause().resume()
     * runs the fragment's resume path again so the header shows the username.
     */
    @Test
    public void mineTabLeadsToLoginThenShowsTheUserAndOpensEachList() throws Exception {
        storeOptions();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.foot_bar_mine).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mine") != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertEquals("登录/注册", text(mine, R.id.tv_username));
        mine.findViewById(R.id.ll_collection_my).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_username, "rider");
        type(login, R.id.et_pswd, "rider123");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        c.pause().resume();
        assertEquals("rider", text(mine, R.id.tv_username));
        // ids and screens are parallel arrays: entry i of one must match entry i of the other.
        // started() checks that each click launched the matching screen.
        int[] ids = { R.id.ll_moto_my, R.id.ll_collection_my, R.id.ll_comment_my, R.id.ll_comment_forme, R.id.ll_chat, R.id.tv_message, R.id.ll_message_system, R.id.ll_jubao };
        Class<?>[] screens = { MyMotoListActivity.class, MyCollectionListActivity.class, MyReplyList1Activity.class, MessageReplyListActivity.class,
                MyChatListActivity.class, MessageChatListActivity.class, MessageSystemListActivity.class, MyJubaoListActivity.class };
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            started(main, screens[i]);
        }
    }

    @Test
    public void loginWithTheSecurityQuestionItsChecksAndFailure() throws Exception {
        storeOptions();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spinner spinner = a.findViewById(R.id.spinner);
        // The question list arrives asynchronously, hence the wait. It holds 8 entries, with the
        // prompt at index 0.
        waitFor(() -> spinner.getAdapter() != null);
        QuestionAdapter q = (QuestionAdapter) spinner.getAdapter();
        assertEquals(8, q.getCount());
        assertEquals("安全提问（未设置请忽略）", q.getItem(0).getContent());
        assertEquals("父亲出生的城市", q.getItem(3).getContent());
        assertEquals(View.GONE, a.findViewById(R.id.ll_answer).getVisibility());

        a.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入账号密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_username, "jisu");
        type(a, R.id.et_pswd, "jisu123");
        a.findViewById(R.id.tv_login).performClick(); // 没选安全提问
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        spinner.setSelection(3);
        // Idling the main looper delivers the selection callback that reveals the answer row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_answer).getVisibility());
        a.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入安全答案", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_answer, "上海");
        // Cleared so the wait below cannot match the identical 账号或密码错误 toast from the earlier
        // attempt.
        ShadowToast.reset();
        a.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // A failed login stores no cookie.
        assertEquals("", SPUtils.get(app, "moto8cookies", ""));

        type(a, R.id.et_answer, "杭州");
        a.findViewById(R.id.tv_login).performClick();
        waitFor(a::isFinishing);
        assertEquals("2", SPUtils.get(app, "login_id", ""));
        assertEquals("jisu", SPUtils.get(app, "login_name", ""));
        assertEquals("13800000002", SPUtils.get(app, "login_mobile", ""));
        assertEquals("李强", SPUtils.get(app, "login_xingming", ""));
        assertTrue(SPUtils.get(app, "moto8cookies", "").toString().startsWith("moto8_sid="));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // 下次打开时账号已填好
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("jisu", text(again, R.id.et_username));
    }

    /**
     * Each Set-Cookie is appended after the stored ones in the order received. For example,
     * moto8_sid=abc becomes moto8_sid=abc; lastact=1; visit=2, and a new login drops the old sid
     * and puts the new one last.
     */
    @Test
    public void everyCookieTheServerSetsIsKeptAndANewLoginReplacesTheSession() throws Exception {
        login("rider", "rider123");
        String sid = cookie();
        // Port 0 picks a free port, bound to loopback only.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            ex.getResponseHeaders().add("Set-Cookie", "lastact=1; Path=/");
            ex.getResponseHeaders().add("Set-Cookie", "visit=2; Path=/");
            // A length of -1 sends the headers with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        other.start();
        // The request goes through the app's shared OkHttpUtils client, so its cookie handling
        // sees the response.
        OkHttpUtils.getOkHttpClient().newCall(new Request.Builder().url("http://localhost:" + other.getAddress().getPort() + "/").build()).execute().close();
        other.stop(0);
        assertEquals(sid + "; lastact=1; visit=2", cookie());
        login("newbie", "newbie123");
        assertTrue(cookie().matches("lastact=1; visit=2; moto8_sid=\\w+") && !cookie().contains(sid));
    }

    @Test
    public void registerSendsTheCodeCountsDownAndMakesAUserWhoCanLogIn() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getCode = a.findViewById(R.id.tv_getyzm);
        // 1370000 has only seven digits, so the format check fails before any request and the
        // button keeps its 获取 label.
        type(a, R.id.et_tel, "1370000");
        getCode.performClick();
        assertEquals("手机格式输入有误", ShadowToast.getTextOfLatestToast());
        assertEquals("获取", getCode.getText().toString());

        type(a, R.id.et_tel, "13700000009");
        getCode.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送："));
        // The code is read from the toast text after its fixed prefix.
        String code = ShadowToast.getTextOfLatestToast().substring("验证码已发送：".length());
        assertTrue(code.matches("\\d{6}"));
        assertTrue(getCode.getText().toString().matches("\\d+秒"));
        assertFalse(getCode.isClickable());
        // Advancing 61 seconds runs past the whole countdown, so the label returns and the button
        // becomes clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(a, R.id.et_username, "xiaoma");
        type(a, R.id.et_yzm, code);
        type(a, R.id.et_pswd, "xiaoma123");
        type(a, R.id.et_pswd2, "xiaoma123");
        a.findViewById(R.id.tv_register).performClick();
        waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        login("xiaoma", "xiaoma123");
        assertEquals("13700000009", SPUtils.get(app, "login_mobile", ""));
    }

    @Test
    public void registerChecksInOrderAndShowsTheAgreement() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each step gives a field id (0 for none), the value to type and the expected toast.
        // Typing accumulates, so each press fails one check further along. The last password
        // differs by one character to reach the mismatch check.
        String[][] steps = { { "0", "", "请输入用户名" }, { "" + R.id.et_username, "xiaoma", "请输入手机号" }, { "" + R.id.et_tel, "13700000009", "请输入验证码" },
                { "" + R.id.et_yzm, "000000", "请输入密码" }, { "" + R.id.et_pswd, "xiaoma123", "请输入确认密码" }, { "" + R.id.et_pswd2, "xiaoma12", "两次密码输入不一致" } };
        for (String[] s : steps) {
            if (!s[0].equals("0")) type(a, Integer.parseInt(s[0]), s[1]);
            a.findViewById(R.id.tv_register).performClick();
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        type(a, R.id.et_pswd2, "xiaoma123");
        a.findViewById(R.id.tv_register).performClick(); // 没取验证码
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.tv_xieyi).performClick();
        AgreementActivity agreement = next(a, AgreementActivity.class);
        assertEquals("用户协议", text(agreement, R.id.tv_title_middle));
        assertTrue(text(agreement, R.id.tv_agreement).startsWith("moto8 用户注册协议"));
    }

    /**
     * The server answers 200 with an HTML error page in place of data. Both screens must close the
     * loading dialog after getting a code and after submitting, and stay open.
     */
    @Test
    public void anErrorPageInPlaceOfAnAnswerLeavesRegisterAndForgotOpen() throws Exception {
        answer(200, "<html><body>502 Bad Gateway</body></html>");
        for (Class<? extends BaseActivity> cls : Arrays.asList(RegisterActivity.class, ForgotActivity.class)) {
            BaseActivity a = Robolectric.buildActivity(cls).setup().get();
            for (int id : new int[] { R.id.et_username, R.id.et_tel, R.id.et_yzm, R.id.et_pswd, R.id.et_pswd2 }) type(a, id, "13700000009");
            a.findViewById(R.id.tv_getyzm).performClick();
            waitFor(() -> !a.loading.isShowing());
            a.findViewById(R.id.tv_register).performClick();
            waitFor(() -> !a.loading.isShowing());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void forgotAsWrittenSendsTheCodeAndStaysOpen() {
        // A cookie is stored first so its removal can be checked at the end.
        SPUtils.put(app, "moto8cookies", "moto8_sid=old");
        ForgotActivity a = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        assertEquals("找回密码", text(a, R.id.tv_title_middle));
        // Pressing submit with nothing typed reaches the username check first.
        a.findViewById(R.id.tv_register).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_tel, "13700000008");
        a.findViewById(R.id.tv_getyzm).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送："));
        type(a, R.id.et_username, "rider");
        type(a, R.id.et_yzm, ShadowToast.getTextOfLatestToast().substring("验证码已发送：".length()));
        type(a, R.id.et_pswd, "new123");
        type(a, R.id.et_pswd2, "new123");
        a.findViewById(R.id.tv_register).performClick();
        // With a valid code and matching passwords the server still answers 用户名已存在, the screen
        // stays open, and the stored cookie is left empty.
        waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", SPUtils.get(app, "moto8cookies", ""));
    }
}
