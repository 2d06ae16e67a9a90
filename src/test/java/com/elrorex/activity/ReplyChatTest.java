/*
 * Drives a listing's reply list and its chat with the seller: each test logs in, seeds replies or
 * messages through api, opens a screen and waits on the list adapter's count. bubble reads one
 * chat row as the user sees it. chatFrom reaches the chat from the listing page and waits for an
 * expected row count. settled drains queued tasks and in-flight HTTP calls, so a test can then
 * check that nothing was started. Tests that rely on polling first set the process importance to
 * foreground, and answer swaps the server's replies until restore is called.
 */
package com.elrorex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.elrorex.Moto8Test;
import com.elrorex.utils.MyConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Replies (ReplyListActivity) and chat (ChatActivity) of a listing, opened from its page. */
public class ReplyChatTest extends Moto8Test {

	/** Row `pos` of the chat as the user sees it: "R:" own bubble, "L:" the other's. */
	static String bubble(ChatActivity a, int pos) {
		// Builds the row fresh through the adapter's getView with no recycled view, so it shows
		// the adapter's data rather than what happens to be laid out.
		ListView lv = a.findViewById(R.id.listview);
		View row = inner(lv).getView(pos, null, lv);
		// Visibility of R.id.right chooses which of the two TextViews is read; for example, the
		// user's own "第19条" comes back as "R:第19条".
		boolean mine = row.findViewById(R.id.right).getVisibility() == View.VISIBLE;
		return (mine ? "R:" : "L:") + ((TextView) row.findViewById(mine ? R.id.text_message_right : R.id.text_message_left)).getText();
	}

	/** The chat with a listing's seller, opened from the listing's page. */
	ChatActivity chatFrom(String tid, int rows) {
		MotoDetailActivity d = open(tid);
		d.findViewById(R.id.ll_chat).performClick();
		ChatActivity a = next(d, ChatActivity.class);
		// The chat loads asynchronously, so the caller gives the row count to wait for; listing 2
		// with nothing seeded shows its two existing messages, hence chatFrom("2", 2).
		waitFor(() -> inner(a.findViewById(R.id.listview)).getCount() == rows);
		return a;
	}

	/** Runs the main looper until the tasks queued so far have run and every request they sent is answered. */
	static void settled() {
		// A one-element array lets the anonymous listener set a flag that the lambda below reads.
		boolean[] ran = new boolean[1];
		AbTaskItem mark = new AbTaskItem();
		mark.listener = new AbTaskListener() {
			@Override
			public void update() {
				ran[0] = true;
			}
		};
		// The marker is queued after the tasks already in AbTaskQueue, and its update running is
		// taken as the point where the tasks ahead of it have run.
		AbTaskQueue.getInstance().execute(mark);
		// Both conditions are needed: a finished task may have sent a request whose answer has not
		// reached the screen yet, so waiting on the flag alone could assert too early.
		waitFor(() -> ran[0] && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
	}

	/**
	 * Listing 3 has no replies before this, so 21 replies fill one page of 20 plus one row on page
	 * two.
	 */
	@Test
	public void repliesArePagedByAllcount() throws Exception {
		login("rider", "rider123");
		for (int i = 1; i <= 21; i++) api(cookie(), "module=pub_moto&action=reply&tid=3", "message", "第" + i + "条回复，车况如何");
		MotoDetailActivity d = open("3");
		d.findViewById(R.id.ll_num_reply).performClick();
		ReplyListActivity a = next(d, ReplyListActivity.class);
		ListView lv = a.findViewById(R.id.lv_list);
		waitFor(() -> inner(lv).getCount() == 20);
		// The footer click requests page two, which brings the count from 20 to 21.
		footer(lv).performClick();
		waitFor(() -> inner(lv).getCount() == 21);
		assertEquals("第21条回复，车况如何", text(inner(lv).getView(20, null, lv), R.id.webview_message));
		// A third click asks for a page that has nothing; the count stays 21 and the footer text
		// goes back to 加载更多.
		footer(lv).performClick(); // 没有更多：页脚复原
		waitFor(() -> footer(lv).getText().toString().equals("加载更多"));
		assertEquals(21, inner(lv).getCount());
	}

	@Test
	public void replyShowsItsMessageAsWritten() throws Exception {
		login("rider", "rider123");
		api(cookie(), "module=pub_moto&action=reply&tid=1", "message", "车况如何？\n能便宜点吗");
		// Opens the reply list directly with the tid extra instead of going through the listing
		// page; listing 1 already has two replies, so the new one is row 2.
		ReplyListActivity a = Robolectric.buildActivity(ReplyListActivity.class, new Intent(app, ReplyListActivity.class).putExtra("tid", "1")).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		waitFor(() -> inner(lv).getCount() == 3);
		// The message is rendered as HTML, so the line break between the two sentences comes out
		// as a single space.
		assertEquals("车况如何？ 能便宜点吗", text(inner(lv).getView(2, null, lv), R.id.webview_message)); // 换行在 HTML 里是空白
	}

	@Test
	public void replyListSurvivesAnErrorPage() throws Exception {
		login("rider", "rider123");
		// Every request now gets a 200 HTML error page instead of JSON; the test passes when the
		// loading dialog closes both after the list load and after posting.
		answer(200, "<html><body>502 Bad Gateway</body></html>");
		ReplyListActivity a = Robolectric.buildActivity(ReplyListActivity.class, new Intent(app, ReplyListActivity.class).putExtra("tid", "1")).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(a, R.id.et_reply, "好车好车好车");
		a.findViewById(R.id.tv_go).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void replyIsCheckedPostedAndListReloaded() {
		login("rider", "rider123");
		Intent i = new Intent(app, ReplyListActivity.class).putExtra("tid", "1");
		ReplyListActivity a = Robolectric.buildActivity(ReplyListActivity.class, i).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		waitFor(() -> inner(lv).getCount() == 2);
		EditText et = a.findViewById(R.id.et_reply);
		// Whitespace only is rejected with a toast before any request is sent.
		et.setText("   ");
		a.findViewById(R.id.tv_go).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// Five Chinese characters at two GBK bytes each make 10, which is not more than 10, so
		// this is rejected; the six characters below make 12 and pass.
		et.setText("好车好车好"); // 10 GBK bytes
		a.findViewById(R.id.tv_go).performClick();
		assertEquals("评论必须大于10个字符", ShadowToast.getTextOfLatestToast());
		et.setText("好车好车好车");
		a.findViewById(R.id.tv_go).performClick();
		// The count going from 2 to 3 shows the list was reloaded after the post; the input field
		// is cleared too.
		waitFor(() -> inner(lv).getCount() == 3);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", et.getText().toString());
		assertEquals("好车好车好车", text(inner(lv).getView(2, null, lv), R.id.webview_message));
	}

	@Test
	public void chatOpensLastPageAndPullsEarlierPages() throws Exception {
		login("rider", "rider123");
		// 25 messages to uid 1 plus the conversation's two existing ones make 27.
		for (int i = 1; i <= 25; i++) api(cookie(), "module=pub_chat", "touid", "1", "message", "第" + i + "条");
		// The chat opens on the last page, so rows 0 to 6 are 第19条 to 第25条.
		ChatActivity a = chatFrom("2", 7); // 27 条：第 2 页 7 条
		assertEquals("wangji", text(a, R.id.tv_title_middle));
		assertEquals("R:第19条", bubble(a, 0));
		assertEquals("R:第25条", bubble(a, 6));
		ListView lv = a.findViewById(R.id.listview);
		assertEquals(0, footer(lv).getHeight()); // 不加载更多：页脚不占一行
		// Selecting row 0 and idling puts the list at its top, where a pull asks for the earlier
		// page.
		lv.setSelection(0); // 从列表顶上下拉
		shadowOf(Looper.getMainLooper()).idle();
		// settled waits for that failed request to come back before restore, so the second pull
		// retries the same page.
		answer(500, ""); // 拉取前一页失败：下次仍拉这一页
		pull(lv);
		settled();
		restore();
		pull(lv);
		// 20 rows from page one plus the 7 already shown make 27, which moves 第19条 from row 0 to
		// row 20.
		waitFor(() -> inner(lv).getCount() == 27);
		assertEquals("R:您好，CBR650R 还在吗？", bubble(a, 0));
		assertEquals("L:在的，欢迎来店看车。", bubble(a, 1));
		assertEquals("R:第19条", bubble(a, 20));
	}

	@Test
	public void chatPollsEveryTwoSecondsForNewMessages() throws Exception {
		processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND); // 在前台时才轮询
		login("rider", "rider123");
		ChatActivity a = chatFrom("2", 2);
		api(session("wangji", "wangji123"), "module=pub_chat", "touid", "3", "message", "下午店里有人");
		// Advancing the main looper's clock by two seconds lets one poll run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> inner(a.findViewById(R.id.listview)).getCount() == 3);
		assertEquals("L:下午店里有人", bubble(a, 2));
	}

	@Test
	public void chatPollingFollowsTheConversationOntoANewPage() throws Exception {
		processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		login("rider", "rider123");
		for (int i = 1; i <= 18; i++) api(cookie(), "module=pub_chat", "touid", "1", "message", "第" + i + "条");
		// 18 seeded messages plus the two existing ones make exactly 20.
		ChatActivity a = chatFrom("2", 20); // 正好一页
		api(session("wangji", "wangji123"), "module=pub_chat", "touid", "3", "message", "下午店里有人"); // 第 2 页的第一条
		// Each check advances another two seconds, so polling keeps running until it moves on to
		// page two and row 21 appears.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			return inner(a.findViewById(R.id.listview)).getCount() == 21;
		});
		assertEquals("L:下午店里有人", bubble(a, 20));
	}

	@Test
	public void chatSurvivesAnErrorPageAndGivesBackATextItCouldNotSend() throws Exception {
		processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		login("rider", "rider123");
		ChatActivity a = chatFrom("2", 2);
		Intent wangji = new Intent(app, ChatActivity.class).putExtra("tid", "1").putExtra("tousername", "wangji");
		answer(200, "<html><body>502 Bad Gateway</body></html>"); // 打开、轮询、发送都读到错误页
		// b is a second chat opened while the error page is served; the test later checks that it
		// was not sent to login.
		ChatActivity b = Robolectric.buildActivity(ChatActivity.class, wangji).setup().get();
		a.findViewById(R.id.tv_right).performClick();
		// Two seconds let a poll of a run against the error page as well; settled then lets its
		// answer arrive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settled();
		assertNull(shadowOf(b).getNextStartedActivity()); // 不当作未登录

		// Nothing listens on port 1 of localhost, so the send fails at the connection and the
		// typed text is expected back in the field.
		MyConfig.url = "http://localhost:1/plugin.php"; // 那里没人听：发送失败
		EditText et = a.findViewById(R.id.et_meg);
		et.setText("周六上午过去看车");
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> et.getText().toString().equals("周六上午过去看车")); // 没发出去：字还在
		restore();
		// After restore, the same text still in the field is sent with a second press.
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> inner(a.findViewById(R.id.listview)).getCount() == 3);
		assertEquals("R:周六上午过去看车", bubble(a, 2));
	}

	@Test
	public void sentMessageReachesSellersConversation() {
		login("rider", "rider123");
		ChatActivity a = chatFrom("2", 2); // 车源 2 的卖家 wangji (uid 1)
		EditText et = a.findViewById(R.id.et_meg);
		a.findViewById(R.id.tv_right).performClick();
		// An empty field gives this toast, and no message is added.
		waitFor(() -> "请输入消息内容".equals(ShadowToast.getTextOfLatestToast()));
		// Leading and trailing spaces are trimmed: the bubble shows the text without them.
		et.setText(" 周六上午过去看车 ");
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> inner(a.findViewById(R.id.listview)).getCount() == 3);
		assertEquals("R:周六上午过去看车", bubble(a, 2));
		assertEquals("", et.getText().toString());

		login("wangji", "wangji123"); // 卖家从消息列表打开与 rider 的对话
		// Here the tid extra carries the other user's id: 3 for rider, matching touid 3 in the api
		// calls, and 1 for wangji.
		Intent i = new Intent(app, ChatActivity.class).putExtra("tid", "3").putExtra("tousername", "rider");
		ChatActivity seller = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
		waitFor(() -> inner(seller.findViewById(R.id.listview)).getCount() == 3);
		// The same message shows on the seller's side as the other party's bubble.
		assertEquals("L:周六上午过去看车", bubble(seller, 2));
	}

	@Test
	public void loggedOutChatLeadsToLogin() throws Exception {
		// Nobody is logged in for this first open.
		Intent i = new Intent(app, ChatActivity.class).putExtra("tid", "1").putExtra("tousername", "wangji");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
		// The move to login happens only after the load answers, so the test waits for a started
		// activity.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		started(a, LoginActivity.class);

		// The answer is a JSON object with no page_count, and b is expected not to start login.
		answer(200, "{\"status\":{\"code\":\"0\"},\"result\":{\"succeed\":\"0\",\"data\":\"系统繁忙\"}}"); // 没有 page_count 的对象
		ChatActivity b = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
		settled();
		assertNull(shadowOf(b).getNextStartedActivity()); // 不当作未登录
	}
}
