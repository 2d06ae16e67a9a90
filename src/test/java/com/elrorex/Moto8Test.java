package com.elrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorex.activity.LoginActivity;
import com.elrorex.activity.MotoDetailActivity;
import com.elrorex.activity.R;
import com.elrorex.bean.Choice;
import com.elrorex.bean.ChoicePinyin;
import com.elrorex.server.Moto8Server;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Runs the app under Robolectric against the stand-in server, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class Moto8Test {

    protected Moto8Server server;
    protected Application app;
    private HttpServer other;

    @Before
    public void startServer() {
        // Port 0 lets the system choose a free port, so runs never collide on a fixed one; base()
        // reports the port actually bound.
        server = Moto8Server.start(0);
        MyConfig.new_url = server.base();
        // The MyConfig fields are static and outlive a test, and a test that called answer()
        // leaves url and url2 pointing elsewhere; this puts them back before each test.
        restore();
        MyConfig.img_url = MyConfig.new_url + "/data/attachment/";
        app = RuntimeEnvironment.getApplication();
        // Granting these up front lets screens that check them go straight on; a test that wants
        // the refused path denies one itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        ImageLoader.getInstance().destroy(); // no image answer of this test reaches the next one
        server.stop();
        // other is set only by answer(); stop(0) closes it without waiting for open exchanges.
        if (other != null) other.stop(0);
    }

    /** Points the app's url and url2 at a server that answers every request with code and body, as a broken backend
     *  or an error page would (a non-2xx code reaches onError, a 200 onResponse); restore() points them back. */
    protected void answer(int code, String body) throws IOException {
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no body, while 0 would mean a chunked body of unknown
            // length, so an empty body must be sent as -1.
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        other.start();
        // Only url and url2 move here; new_url and img_url still point at the server started in
        // startServer.
        MyConfig.url = "http://localhost:" + other.getAddress().getPort() + "/plugin.php";
        MyConfig.url2 = "http://localhost:" + other.getAddress().getPort() + "/app_api";
    }

    /** The app's url and url2 at the stand-in server. */
    protected void restore() {
        MyConfig.url = server.base() + "/plugin.php";
        MyConfig.url2 = server.base() + "/app_api";
    }

    /** Runs the main looper, where network answers and queued tasks arrive, until cond holds. */
    protected static void waitFor(BooleanSupplier cond) {
        // The deadline uses wall-clock time because answers arrive on real network threads, which
        // idling the looper does not wait for.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep gives those threads time to post their results without spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs whatever the same answer queued after cond became true, such as adapter
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in server's data file. */
    protected static JsonObject data() {
        // The file is parsed afresh on every call, so each caller gets its own object to change.
        return JsonParser.parseReader(new InputStreamReader(
                Moto8Server.class.getResourceAsStream("moto8-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The options files as MainActivity stores them after its download at start. */
    protected static void storeOptions() throws Exception {
        JsonObject data = data();
        File dir = Environment.getExternalStorageDirectory();
        Files.write(new File(dir, "options.txt").toPath(), data.get("options").toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "security_question.txt").toPath(),
                data.get("security_question").toString().getBytes(StandardCharsets.UTF_8));
        // The reload comes after both files are written, so it sees both.
        OptionsUtils.reload();
    }

    /** The app's process at the given importance (foreground or background), as Moto8Utils reads it. */
    protected void processImportance(int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        info.importance = importance;
        // setProcesses replaces the whole list, so this process is the only one reported.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** The texts of a list of choices, as "[a, b]". */
    protected static String contents(List<?> choices) {
        List<String> l = new ArrayList<>();
        for (Object c : choices) {
            // Any item that is not a Choice is cast to ChoicePinyin; any other type throws
            // ClassCastException.
            l.add(c instanceof Choice ? ((Choice) c).getContent() : ((ChoicePinyin) c).getContent());
        }
        return l.toString();
    }

    /** Logs in through the login screen, as a user does. */
    protected void login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, username);
        type(login, R.id.et_pswd, password);
        login.findViewById(R.id.tv_login).performClick();
        // Login closes the screen only on success; otherwise this times out after 15 s.
        waitFor(login::isFinishing);
        assertEquals("logged in", false, SPUtils.get(app, "moto8cookies", "").toString().isEmpty());
    }

    /** Registers a user through the server's own calls (password pw123); returns the new uid. */
    protected static int register(String name, String phone) throws Exception {
        // The last six characters of the send answer's msg are used as the verify code, so msg
        // must be at least six characters long.
        String sent = api("", "module=user_register", "method", "send", "phone", phone).getAsJsonObject("result").getAsJsonObject("data").get("msg").getAsString();
        // This answer is not checked; a failed registration shows up as a failure in the login
        // call below.
        api("", "module=user_register", "mobile", phone, "verify", sent.substring(sent.length() - 6), "username", name, "passwd", "pw123");
        return api("", "module=user_login", "username", name, "password", "pw123").getAsJsonObject("result").getAsJsonObject("data").get("uid").getAsInt();
    }

    /** The app's own session cookie, as LoginActivity keeps it. */
    protected static String cookie() {
        return SPUtils.get(RuntimeEnvironment.getApplication(), "moto8cookies", "").toString();
    }

    /** A session of `user` apart from the app's own, as another phone would hold it. */
    protected static String session(String user, String pw) throws Exception {
        Request rq = new Request.Builder().url(MyConfig.url + "?id=moto8_app&module=user_login")
                .post(new FormBody.Builder().add("username", user).add("password", pw).build()).build();
        try (Response r = new OkHttpClient().newCall(rq).execute()) {
            // Keeps the first Set-Cookie header up to its first ';'. For example, "sid=ab12;
            // path=/" gives "sid=ab12". An answer without the header throws a
            // NullPointerException.
            return r.header("Set-Cookie").split(";")[0];
        }
    }

    /** The server's answer to plugin.php?id=moto8_app&query, as the session `cookie` (GET, or POST when form pairs are given). */
    protected static JsonObject api(String cookie, String query, String... form) throws Exception {
        Request.Builder rb = new Request.Builder().url(MyConfig.url + "?id=moto8_app&" + query).header("Cookie", cookie);
        if (form.length > 0) {
            FormBody.Builder fb = new FormBody.Builder();
            // form is read as name/value pairs; with an odd length, the last name throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < form.length; i += 2) fb.add(form[i], form[i + 1]);
            rb.post(fb.build());
        }
        try (Response r = new OkHttpClient().newCall(rb.build()).execute()) {
            // The body must be a JSON object; an HTML page makes this throw.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Opens a listing's page as the buy list does and waits for its details. */
    protected static MotoDetailActivity open(String tid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MotoDetailActivity.class).putExtra("tid", tid);
        MotoDetailActivity a = Robolectric.buildActivity(MotoDetailActivity.class, i).setup().get();
        // The title stays empty until the details answer has been shown.
        waitFor(() -> !text(a, R.id.tv_title).isEmpty());
        return a;
    }

    /** The intent of the activity that `from` started last, which must be a cls. */
    protected static Intent started(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("started an activity", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity that `from` started last, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** In the picker `from` started last, taps the row showing texts[0] (then texts[1] in the picker that opens...);
     *  each picker's result is handed back to the screen that started it, at last to `from`. */
    protected static void pick(Activity from, String... texts) throws Exception {
        // peek, not get, leaves the intent for started() inside next() to take.
        Intent request = shadowOf(from).peekNextStartedActivity();
        Activity picker = next(from, Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class));
        tap(picker, texts[0]);
        if (texts.length > 1) {
            // The nested picker hands its result to this picker before this picker hands its own
            // to from. texts must not be empty.
            pick(picker, Arrays.copyOfRange(texts, 1, texts.length));
        }
        back(picker, from);
    }

    /** In the picker a, taps the row showing text, once the rows are in. */
    protected static void tap(Activity a, String text) {
        // A one-element array, because the lambda can only capture effectively final locals.
        View[] row = new View[1];
        // The matching TextView may have no click listener; then its parent row is clicked
        // instead.
        waitFor(() -> (row[0] = find(a.findViewById(R.id.rv), text)) != null);
        (row[0].hasOnClickListeners() ? row[0] : (View) row[0].getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** done has finished: its result goes back to from, which started it. */
    protected static void back(Activity done, Activity from) {
        // The tap must have finished the picker; otherwise there is no result to hand back.
        assertTrue(done.isFinishing());
        // The result is delivered as from's onActivityResult for the intent the picker was started
        // with.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the popup list by tapping opener (again, until its choices are loaded) and taps the item showing text. */
    protected void choose(View opener, String text) {
        ListView[] lv = new ListView[1];
        // -1 means the text was not found.
        int[] at = {-1};
        waitFor(() -> {
            // The opener is clicked again each round, so a popup opened before the choices loaded
            // is opened anew with them.
            opener.performClick();
            lv[0] = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
            for (int i = 0; i < lv[0].getAdapter().getCount(); i++) {
                // If several items show text, the last one is used.
                at[0] = text.equals(((Choice) lv[0].getAdapter().getItem(i)).getContent()) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // The position and the id are both the index found.
        lv[0].performItemClick(null, at[0], at[0]);
    }

    /** The text shown by the TextView id under v. */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Types s into the field id, in place of its text. */
    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The rows of a pull list: its own adapter, inside the header and the load-more footer. */
    protected static ListAdapter inner(AbsListView lv) {
        // This cast fails on a list without a header or a footer.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** The pull-to-refresh header of a pull list. */
    protected static TextView header(AbsListView lv) {
        // Position 0 of the wrapping adapter is the header.
        return (TextView) lv.getAdapter().getView(0, null, lv);
    }

    /** The load-more footer of a pull list. */
    protected static TextView footer(AbsListView lv) {
        // The last position of the wrapping adapter is the footer.
        return (TextView) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
    }

    /** Pulls v down from its top and lets go, as a finger does. */
    protected static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // The finger moves 400 px down in four steps 20 ms apart and lifts at 200 ms; refresh()
        // expects this to leave the header refreshing.
        float[] ys = { 50, 60, 150, 300, 450 };
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    /** The TextView under v that shows text, or null. */
    protected static TextView find(View v, String text) {
        // The search is depth-first, checking a view before its children, and returns the first
        // match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
