/*
 * Drives the mine-tab list screens against the test server and checks the rows each one shows. The
 * content behind those rows comes from other screens or from direct api calls. Each test logs in,
 * builds the activity, and polls with waitFor until the list's inner adapter reaches the expected
 * count, because loading is asynchronous. It then flattens the rows through rows() into "a|b|c"
 * strings, so a whole list is compared in one assertion. Several tests then make the server answer
 * with an error page or status. They check that rows stay put and that the loading dialog, the
 * refresh header or the footer return to rest.
 */
package com.elrorex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorex.Moto8Test;
import com.elrorex.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The user's own lists behind the mine tab, showing what the app's other screens made. */
public class MineListsTest extends Moto8Test {

    /**
     * Only the shape yyyy-MM-dd HH:mm is matched, since the times come from the server's clock and
     * cannot be predicted.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";

    @Test
    public void myListingsSetSoldAndBackOnSaleAndEdit() throws Exception {
        // Logging in first matters because the list request is sent with whatever session is
        // current when the activity is built.
        login("rider", "rider123");
        MyMotoListActivity a = Robolectric.buildActivity(MyMotoListActivity.class).setup().get();
        ListView lv = list(a);
        // The count of 4 is the rider's seeded listings; asserting rows before this point would
        // read an empty adapter.
        waitFor(() -> inner(lv).getCount() == 4);
        // 12 在售, 9 审核中, 4 已售出, 3 在售
        assertEquals("[雅马哈 YZF-R6 街车 个人转让|设为已售|, 川崎 Ninja 400 越野改装 审核中|设为已售|审核中, 宝马 R1250GS 拉力 已售|设为在售|已售出, 本田 CB400F 个人自用 踏板通勤|设为已售|]",
                rows(lv, R.id.tv_title, R.id.tv_delete, R.id.tv_tag).toString());
        // On this screen the subtitle slot carries the posting time and the price slot carries the
        // view count, so the asserted texts differ from the buy list.
        assertTrue(text(row(lv, 0), R.id.tv_subtitle).matches(TIME));
        assertEquals("浏览数:70", text(row(lv, 0), R.id.tv_price));

        // Row 0 is on sale, so its button marks it sold; row 2 is sold, so its button puts it back
        // on sale, and each action ends with its own toast.
        row(lv, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "已设为已售".equals(ShadowToast.getTextOfLatestToast()));
        row(lv, 2).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "已设为在售".equals(ShadowToast.getTextOfLatestToast()));
        // Row order is unchanged; only the button label and tag flip, e.g. row 0 goes from "设为已售|"
        // to "设为在售|已售出".
        assertEquals("[设为在售|已售出, 设为已售|审核中, 设为已售|, 设为已售|]", rows(lv, R.id.tv_delete, R.id.tv_tag).toString());
        // 服务器记下了：重新打开仍是这样
        ListView again = list(Robolectric.buildActivity(MyMotoListActivity.class).setup().get());
        // A second activity reloads from the server, which proves the status change was stored
        // rather than only redrawn locally.
        waitFor(() -> inner(again).getCount() == 4);
        assertEquals("[设为在售|已售出, 设为已售|审核中, 设为已售|, 设为已售|]", rows(again, R.id.tv_delete, R.id.tv_tag).toString());

        // The edit button passes the listing id as both tid and pid.
        row(lv, 0).findViewById(R.id.tv_modify).performClick();
        Intent edit = started(a, FabuEditActivity.class);
        assertEquals("12", edit.getStringExtra("tid"));
        assertEquals("12", edit.getStringExtra("pid"));
        // Item positions count the list's header view, so position 1 is the first data row (tid
        // 12) and not the second.
        lv.performItemClick(null, 1, 0);
        assertEquals("12", shadowOf(a).getNextStartedActivity().getStringExtra("tid"));

        answer(200, "<html>系统维护中</html>"); // 出错页：行不变，加载框关上
        row(lv, 1).findViewById(R.id.tv_delete).performClick();
        // An error page brings no toast to wait for, so the test waits for the loading dialog to
        // close instead.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("设为已售", text(row(lv, 1), R.id.tv_delete));
    }

    @Test
    public void favouritesFromTheDetailPageSelectAndDelete() throws Exception {
        login("rider", "rider123");
        // Favouriting tid 1 and then tid 5 from the detail page is how these favourites come into
        // being; no favourite is seeded.
        for (String tid : new String[] { "1", "5" }) {
            MotoDetailActivity d = open(tid);
            d.findViewById(R.id.iv_collection).performClick();
            waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        MyCollectionListActivity a = Robolectric.buildActivity(MyCollectionListActivity.class).setup().get();
        ListView lv = list(a);
        waitFor(() -> inner(lv).getCount() == 2);
        // The later favourite (tid 5, the ZX-6R) comes first, so the list is newest first.
        assertEquals("[川崎 Ninja ZX-6R 2024款 现车|1万公里以内/2024/商家|98000元|商家, 本田 CBR650R 2023款 准新车|1万公里以内/2023/商家|68000元|商家]",
                rows(lv, R.id.tv_title, R.id.tv_subtitle, R.id.tv_price, R.id.tv_tag).toString());
        // Outside edit mode a row tap opens the listing; position 1 is the first row, tid 5.
        lv.performItemClick(null, 1, 0);
        assertEquals("5", shadowOf(a).getNextStartedActivity().getStringExtra("tid"));

        // Tapping tv_edit enters selection mode: the label changes, the bottom delete bar appears
        // and every row shows its checkbox.
        TextView edit = a.findViewById(R.id.tv_edit);
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.item_cb).getVisibility());
        // In selection mode the same tap toggles the row's checkbox and updates the selected count
        // instead of opening the listing.
        lv.performItemClick(row(lv, 0), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(a, R.id.tv_num_select));
        pull(lv); // 下拉刷新：选择清空
        waitFor(() -> "0".equals(text(a, R.id.tv_num_select)));
        // The refresh rebuilds the rows with their checkboxes cleared, matching the count dropping
        // back to 0.
        assertEquals(false, ((CheckBox) row(lv, 0).findViewById(R.id.item_cb)).isChecked());
        lv.performItemClick(row(lv, 0), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(a, R.id.tv_num_select));
        // Delete removes only the selected rows (the ZX-6R), then resets the count.
        a.findViewById(R.id.ll_delete).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[本田 CBR650R 2023款 准新车]", rows(lv, R.id.tv_title).toString());
        assertEquals("0", text(a, R.id.tv_num_select));
        ListView again = list(Robolectric.buildActivity(MyCollectionListActivity.class).setup().get());
        // Reopening shows one favourite, so the delete reached the server.
        waitFor(() -> inner(again).getCount() == 1);
        lv.performItemClick(row(lv, 0), 1, 0);
        answer(200, "<html>系统维护中</html>"); // 出错页：收藏还在，加载框关上
        a.findViewById(R.id.ll_delete).performClick();
        // The test waits for the activity's own loading dialog to close, since the failed delete
        // shows no success toast.
        waitFor(() -> !a.loading.isShowing());
        assertEquals(1, inner(lv).getCount());
        // A second tap leaves selection mode and hides the bottom bar again.
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void myReportsFromTheDetailPage() {
        login("rider", "rider123");
        MotoDetailActivity d = open("5");
        d.findViewById(R.id.iv_jubao).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        // Picking the price reason and submitting without typing sends that reason, which the list
        // shows after a fixed prefix.
        pop.findViewById(R.id.ll_jiage).performClick();
        pop.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        ListView lv = list(Robolectric.buildActivity(MyJubaoListActivity.class).setup().get());
        waitFor(() -> inner(lv).getCount() == 1);
        // The report list shows the reported listing's title, not the reporter's text.
        assertEquals("[川崎 Ninja ZX-6R 2024款 现车|举报理由：价格为0]", rows(lv, R.id.tv_subject, R.id.tv_message).toString());
        assertTrue(text(row(lv, 0), R.id.tv_time).matches(TIME));
    }

    @Test
    public void myRepliesAndRepliesToMe() {
        login("rider", "rider123");
        // The reply screen takes the listing id as extra "tid"; 8 is the S1000RR listing, whose
        // title the first row shows.
        ReplyListActivity r = Robolectric.buildActivity(ReplyListActivity.class, new Intent(app, ReplyListActivity.class).putExtra("tid", "8")).setup().get();
        type(r, R.id.et_reply, "S1000RR 可以试驾吗？");
        r.findViewById(R.id.tv_go).performClick();
        // Any toast means the send finished; its text is not part of what this test checks.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ListView mine = list(Robolectric.buildActivity(MyReplyList1Activity.class).setup().get());
        // Three rows: the new reply plus the rider's two seeded ones, newest first.
        waitFor(() -> inner(mine).getCount() == 3);
        assertEquals("[宝马 S1000RR 2024款 旗舰跑车|rider|S1000RR 可以试驾吗？, 川崎 Ninja ZX-6R 2024款 现车|rider|价格还能商量吗？, 本田 CBR650R 2023款 准新车|rider|还在吗？周末可以看车吗？]",
                rows(mine, R.id.tv_subject, R.id.tv_author, R.id.webview_message).toString());
        assertTrue(text(row(mine, 0), R.id.tv_time).matches(TIME));

        // Switching to the seller shows replies left on his listings by others, here the rider's.
        login("wangji", "wangji123");
        ListView forMe = list(Robolectric.buildActivity(MessageReplyListActivity.class).setup().get());
        waitFor(() -> inner(forMe).getCount() == 2);
        assertEquals("[宝马 S1000RR 2024款 旗舰跑车|rider, 本田 CBR650R 2023款 准新车|rider]", rows(forMe, R.id.tv_subject, R.id.tv_author).toString());
    }

    @Test
    public void pagedByTheTotalCount() throws Exception {
        login("rider", "rider123");
        // Twenty-one extra replies plus two seeded ones make 23 in total, more than one page of
        // 20.
        for (int i = 1; i <= 21; i++) api(cookie(), "module=pub_moto&action=reply&tid=1", "message", "第" + i + "条回复");
        ListView lv = list(Robolectric.buildActivity(MyReplyList1Activity.class).setup().get());
        waitFor(() -> inner(lv).getCount() == 20);
        // Newest first, so the last reply posted heads page one.
        assertEquals("第21条回复", text(row(lv, 0), R.id.webview_message));
        TextView footer = footer(lv);
        footer.performClick();
        // The footer fetches page 2, which holds the remaining 3 rows; the oldest seeded reply
        // ends up last at index 22.
        waitFor(() -> inner(lv).getCount() == 23);
        assertEquals("还在吗？周末可以看车吗？", text(row(lv, 22), R.id.webview_message));
        waitFor(() -> "加载更多".equals(footer.getText().toString()));
        // With all 23 rows loaded, another footer tap must leave the count unchanged and return
        // the footer to its idle label.
        footer.performClick(); // 没有更多了
        waitFor(() -> "加载更多".equals(footer.getText().toString()));
        assertEquals(23, inner(lv).getCount());
    }

    @Test
    public void aFailedLoadStopsTheListAndThatPageComesNext() throws Exception {
        login("rider", "rider123");
        server.credits(3, 10);
        String wangji = session("wangji", "wangji123");
        // Each pass adds one item to every list, so each list gets 21 or more items and needs a
        // second page of 20. The chat messages go to a freshly registered user each time, giving
        // 21 separate conversations.
        for (int i = 1; i <= 21; i++) {
            api(cookie(), "module=pub_moto&action=newthread", "typeoption[chexing]", "2.2.1", "typeoption[jiage]", "40000");
            api(cookie(), "module=pub_favorite&tid=" + i);
            api(cookie(), "module=pub_feedback", "tid", "1", "message", "第" + i + "次举报");
            api(cookie(), "module=pub_moto&action=reply&tid=1", "message", "第" + i + "条回复");
            api(wangji, "module=pub_moto&action=reply&tid=12", "message", "第" + i + "条回复");
            api(cookie(), "module=pub_chat", "touid", "" + register("骑手" + i, "1390000" + (1000 + i)), "message", "你好");
        }
        List<ListView> lvs = new ArrayList<>();
        for (Class<? extends Activity> c : List.of(MyMotoListActivity.class, MyCollectionListActivity.class, MyJubaoListActivity.class,
                MyReplyList1Activity.class, MessageReplyListActivity.class, MessageChatListActivity.class, MessageSystemListActivity.class)) {
            lvs.add(list(Robolectric.buildActivity(c).setup().get()));
        }
        // Every list must have loaded its first page before the server starts failing, or the
        // later checks would test the initial load instead.
        waitFor(() -> lvs.stream().allMatch(lv -> inner(lv).getCount() > 0));
        answer(500, "");
        lvs.forEach(Moto8Test::pull); // 刷新失败：下拉头收起
        // After a failed refresh, each header must drop back to its resting label instead of
        // staying stuck in its refreshing state.
        waitFor(() -> lvs.stream().allMatch(lv -> "下拉刷新".equals(header(lv).getText().toString())));
        List<ListView> paged = lvs.subList(0, 6); // 系统消息只有一页
        paged.forEach(lv -> footer(lv).performClick()); // 第 2 页失败：页脚停下
        // A failed page-2 request must return each footer to its idle label.
        waitFor(() -> paged.stream().allMatch(lv -> "加载更多".equals(footer(lv).getText().toString())));
        restore();
        paged.forEach(lv -> footer(lv).performClick()); // 再加载的仍是第 2 页
        // With at least 21 items and 20 per page, only page 2 has rows. A count above 20 therefore
        // shows the retry asked for page 2 again rather than moving on to page 3.
        waitFor(() -> paged.stream().allMatch(lv -> inner(lv).getCount() > 20));
    }

    @Test
    public void listsSurviveAnErrorPage() throws Exception {
        login("rider", "rider123");
        // The error page is set before any activity is built, so the very first load of every list
        // fails.
        answer(200, "<html><body>502 Bad Gateway</body></html>");
        List<BaseActivity> as = new ArrayList<>();
        for (Class<? extends BaseActivity> c : List.of(MyMotoListActivity.class, MyCollectionListActivity.class, MyJubaoListActivity.class, MyReplyList1Activity.class,
                MessageReplyListActivity.class, MessageChatListActivity.class, MessageSystemListActivity.class, MyChatListActivity.class)) {
            as.add(Robolectric.buildActivity(c).setup().get());
        }
        // Each activity must close its loading dialog even though the first load failed.
        waitFor(() -> as.stream().noneMatch(a -> a.loading.isShowing()));
        List<BaseActivity> pulled = as.subList(0, 7); // 我的消息不能下拉
        pulled.forEach(a -> pull(list(a)));
        waitFor(() -> pulled.stream().allMatch(a -> "下拉刷新".equals(header(list(a)).getText().toString())));
    }

    @Test
    public void typedNamesAndMessagesShowAsWritten() throws Exception {
        // In Java source "\\" is one backslash, so the name and messages each hold a single
        // literal backslash that must come back unchanged.
        register("骑士\\阿杰", "13900000009");
        String knight = session("骑士\\阿杰", "pw123");
        api(knight, "module=pub_moto&action=reply&tid=12", "message", "手续齐全吗\\发票在吗");
        api(knight, "module=pub_chat", "touid", "3", "message", "C:\\照片");
        login("rider", "rider123");
        ListView forMe = list(Robolectric.buildActivity(MessageReplyListActivity.class).setup().get());
        waitFor(() -> inner(forMe).getCount() == 1);
        assertEquals("[骑士\\阿杰|手续齐全吗\\发票在吗]", rows(forMe, R.id.tv_author, R.id.webview_message).toString());
        ListView pms = list(Robolectric.buildActivity(MessageChatListActivity.class).setup().get());
        waitFor(() -> inner(pms).getCount() == 2);
        // Only the first conversation row is compared, since the rider has another conversation in
        // the list.
        assertEquals("骑士\\阿杰|C:\\照片", rows(pms, R.id.tv_name, R.id.tv_message).get(0));
        login("骑士\\阿杰", "pw123");
        ListView mine = list(Robolectric.buildActivity(MyReplyList1Activity.class).setup().get());
        waitFor(() -> inner(mine).getCount() == 1);
        assertEquals("[骑士\\阿杰|手续齐全吗\\发票在吗]", rows(mine, R.id.tv_author, R.id.webview_message).toString());
    }

    @Test
    public void conversationsAndNotices() {
        login("rider", "rider123");
        // The rider's cookie is kept so the test can later send as the rider while the seller
        // stays logged in.
        String riderCookie = SPUtils.get(app, "moto8cookies", "").toString();
        chatToWangji("周六上午到店看车");

        login("wangji", "wangji123");
        MyChatListActivity a = Robolectric.buildActivity(MyChatListActivity.class).setup().get();
        ListView lv = list(a);
        waitFor(() -> inner(lv).getCount() == 2);
        // The system notice row comes before the rider's conversation.
        assertEquals("[系统消息|欢迎使用摩托吧二手车，发布车源请如实填写信息。, rider|周六上午到店看车]", rows(lv, R.id.tv_name, R.id.tv_message).toString());
        assertTrue(text(row(lv, 1), R.id.tv_time).matches(TIME));
        // 列表每 2 秒刷新
        String wangjiCookie = SPUtils.get(app, "moto8cookies", "").toString();
        // Swapping the stored cookie sends the second message as the rider without rebuilding the
        // seller's list screen.
        SPUtils.put(app, "moto8cookies", riderCookie);
        chatToWangji("改到周日");
        SPUtils.put(app, "moto8cookies", wangjiCookie);
        // Advancing the main looper by 2 seconds fires the periodic refresh, which picks up the
        // rider's newer message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "改到周日".equals(text(row(lv, 1), R.id.tv_message)));
        // Position 2 skips the header and the system row, landing on the rider's conversation.
        lv.performItemClick(null, 2, 0);
        Intent chat = started(a, ChatActivity.class);
        assertEquals("3", chat.getStringExtra("tid"));
        assertEquals("rider", chat.getStringExtra("tousername"));

        ListView pms = list(Robolectric.buildActivity(MessageChatListActivity.class).setup().get());
        waitFor(() -> inner(pms).getCount() == 1);
        // The private-message list holds only the conversation, without the system notice that the
        // combined list showed.
        assertEquals("[rider|改到周日]", rows(pms, R.id.tv_name, R.id.tv_message).toString());
        assertTrue(text(row(pms, 0), R.id.tv_time).matches(TIME));
        ListView system = list(Robolectric.buildActivity(MessageSystemListActivity.class).setup().get());
        waitFor(() -> inner(system).getCount() == 1);
        assertEquals("欢迎使用摩托吧二手车，发布车源请如实填写信息。", text(row(system, 0), R.id.tv_content));
        assertTrue(text(row(system, 0), R.id.tv_time).matches(TIME));
    }

    @Test
    public void loggedOutListsAskToLogIn() {
        for (Class<? extends Activity> c : List.of(MyCollectionListActivity.class, MyJubaoListActivity.class, MyReplyList1Activity.class, MessageReplyListActivity.class)) {
            // Resetting the toast stops a toast from the previous activity from satisfying this
            // activity's wait.
            ShadowToast.reset();
            ListView lv = list(Robolectric.buildActivity(c).setup().get());
            waitFor(() -> "请先登录!".equals(ShadowToast.getTextOfLatestToast()));
            // The class name in the message tells which screen loaded rows while logged out.
            assertEquals(c.getSimpleName(), 0, inner(lv).getCount());
        }
    }

    /** rider 在聊天页给 wangji 发一条消息 */
    private void chatToWangji(String message) {
        // The chat screen opens with extra tid "1" and the recipient's name.
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("tid", "1").putExtra("tousername", "wangji")).setup().get();
        ListView lv = c.findViewById(R.id.listview);
        // The count of 2 or more is taken to mean the existing history has loaded, so n is a
        // settled baseline.
        waitFor(() -> lv.getAdapter().getCount() > 2);
        int n = lv.getAdapter().getCount();
        type(c, R.id.et_meg, message);
        c.findViewById(R.id.tv_right).performClick();
        // Exactly one new row proves the send appended the message.
        waitFor(() -> lv.getAdapter().getCount() == n + 1);
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lv_list);
    }

    private static View row(ListView lv, int i) {
        // A null convertView makes the adapter build a fresh row from its current data, so the
        // result reflects the adapter even before the ListView lays out.
        return inner(lv).getView(i, null, lv);
    }

    private static List<String> rows(ListView lv, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < inner(lv).getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                // The separator is added only after a non-empty text. Values "A" and "" give "A|",
                // but "" and "B" give "B" with no separator.
                sb.append(sb.length() > 0 ? "|" : "").append(text(row(lv, i), id));
            }
            out.add(sb.toString());
        }
        return out;
    }
}
