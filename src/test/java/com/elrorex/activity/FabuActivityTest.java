/*
 * Drives the sell-a-motorcycle flow through the app's own screens under Robolectric. It fills
 * FabuActivity through its pickers, attaches photos from the camera, the gallery and the album,
 * and attaches video through CameraActivity or a local pick. It also pins the order of the publish
 * checks and edits an existing listing through FabuEditActivity. Each test logs in, works the
 * form, and then reads the result back from the list, detail or edit screen. The helpers at the
 * bottom act as the device: they click a view, take the started Intent from the shadow, write or
 * register media in MediaStore, and hand a result back with receiveResult.
 */
package com.elrorex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorex.Moto8Test;
import com.elrorex.bean.Moto;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.SPUtils;
import com.elrorex.view.MyGridView2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

/** 卖车：发布（字段、选择器、照片、视频、检查）与修改，经 app 自己的页面对着替身服务器 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FabuActivityTest extends Moto8Test {

    /**
     * Runs before every test, so each one starts with mounted external storage and an emptied
     * FileProvider root cache. The camera captures write through that cache.
     */
    @Before
    public void sdCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The cache is a private static field reached by reflection. If the support library
        // renames it, getDeclaredField throws NoSuchFieldException and every test in the class
        // fails during setup.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // 每个测试的 SD 卡目录不同，FileProvider 却记着上一个
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Fills every field, attaches photos three ways plus a recorded clip, and publishes. It then
     * finds the listing by search and checks each value the detail page shows.
     */
    @Test
    public void publishesWithPhotosAndVideoAndTheListingShowsInTheListAndOnItsPage() throws Exception {
        storeOptions();
        server.credits(3, 10); // 充值过
        login("rider", "rider123");
        // setup() runs create, start and resume, so the contact fields already hold the values
        // stored at login when they are read just below.
        FabuActivity fabu = Robolectric.buildActivity(FabuActivity.class, new Intent(app, FabuActivity.class)).setup().get();
        assertEquals("卖车", text(fabu, R.id.tv_title_middle));
        assertEquals("张伟", text(fabu, R.id.et_name)); // 登录时留下的联系方式
        assertEquals("900003", text(fabu, R.id.et_qq));

        // The category is picked in place. Model and area go through chained list screens, where
        // each tap opens the next level.
        choose(fabu.findViewById(R.id.ll_leibie), "街车");
        fabu.findViewById(R.id.ll_chexing).performClick();
        PinpaiListActivity brand = next(fabu, PinpaiListActivity.class);
        tap(brand, "川崎");
        ChexiListActivity series = next(brand, ChexiListActivity.class);
        tap(series, "Ninja");
        XinghaoListActivity model = next(series, XinghaoListActivity.class);
        tap(model, "Ninja 400");
        // back() is called innermost first, so each level's result passes outward to the screen
        // that opened it. At the end fabu holds only the model name, Ninja 400.
        back(model, series);
        back(series, brand);
        back(brand, fabu);
        fabu.findViewById(R.id.ll_area).performClick();
        ShengList2Activity province = next(fabu, ShengList2Activity.class);
        tap(province, "浙江省");
        assertNull(find(province.findViewById(R.id.rv), "全国")); // 发布时没有“全国”
        ShiList2Activity city = next(province, ShiList2Activity.class);
        tap(city, "杭州市");
        QuList2Activity district = next(city, QuList2Activity.class);
        tap(district, "西湖区");
        back(district, city);
        back(city, province);
        back(province, fabu);
        choose(fabu.findViewById(R.id.ll_licheng), "1-3万公里");
        choose(fabu.findViewById(R.id.ll_nianfen), "2024");
        choose(fabu.findViewById(R.id.tv_time), "周末");
        // The expected order follows the array built here, not the screen layout: category, model,
        // district, mileage, year, contact time.
        assertEquals("[街车, Ninja 400, 西湖区, 1-3万公里, 2024, 周末]", Arrays.toString(new String[] { text(fabu, R.id.tv_leibie),
                text(fabu, R.id.tv_chexing), text(fabu, R.id.tv_area), text(fabu, R.id.tv_licheng), text(fabu, R.id.tv_nianfen), text(fabu, R.id.tv_time) }));
        // Each of these rows toggles a flag. fapiao and damao are set once, so the detail page
        // shows them VISIBLE.
        fabu.findViewById(R.id.ll_fapiao).performClick();
        fabu.findViewById(R.id.ll_damao).performClick();
        fabu.findViewById(R.id.ll_paizhao).performClick();
        fabu.findViewById(R.id.ll_paizhao).performClick(); // 再点取消
        // Range pricing is chosen here, so the 32000 typed below is shown on the detail page as
        // the band 3-5万 rather than the number.
        fabu.findViewById(R.id.ll_qujianjiage).performClick();
        type(fabu, R.id.et_zpql, "399");
        type(fabu, R.id.et_texing, "原版原漆");
        type(fabu, R.id.et_miaoshu, "一手车，保养记录全");
        type(fabu, R.id.et_jiage, "32000");
        type(fabu, R.id.et_weixin, "rider_new");

        // A plain empty file is written at the path of the moto8 folder, so the app cannot create
        // that directory.
        File folder = new File(Environment.getExternalStorageDirectory(), "moto8");
        Files.write(folder.toPath(), new byte[0]); // 存照片的文件夹建不成：照片存不下，不显示也不上传
        // The result is delivered directly rather than through uploaded(), because no upload toast
        // follows when the photo cannot be saved.
        shadowOf(fabu).receiveResult(capture(fabu, R.id.iv_pic1), Activity.RESULT_OK, null);
        assertNull(((android.widget.ImageView) fabu.findViewById(R.id.iv_pic1)).getDrawable());
        // Removing the blocking file lets the following captures save and upload normally.
        folder.delete();
        camera(fabu, R.id.iv_pic1);
        gallery(fabu, R.id.iv_pic2, picture("left.jpg"));
        camera(fabu, R.id.iv_pic5);
        MyGridView2 grid = (MyGridView2) fabu.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0); // “+” 格
        button(R.id.item_popupwindows_Photo).performClick();
        // Three images are put into MediaStore before the album opens, so it lists them. Picking
        // positions 0 and 2 gives the counter 完成(2).
        for (String p : new String[] { "a.jpg", "b.jpg", "c.jpg" }) media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture(p));
        AlbumActivity album = next(fabu, AlbumActivity.class);
        AdapterView<?> myGrid = (AdapterView<?>) album.findViewById(R.id.myGrid);
        myGrid.performItemClick(null, 0, 0);
        myGrid.performItemClick(null, 2, 0);
        assertEquals("完成(2)", text(album, R.id.ok_button));
        album.findViewById(R.id.ok_button).performClick();
        back(album, fabu);
        waitFor(() -> grid.getAdapter().getCount() == 3); // 两张图和“+”

        // The video path: CameraActivity starts ACTION_VIDEO_CAPTURE itself and is then handed the
        // MediaStore Uri of the recorded clip.
        fabu.findViewById(R.id.iv_video).performClick();
        button(R.id.item_popupwindows_camera).performClick();
        CameraActivity camera = next(fabu, CameraActivity.class);
        Intent record = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        // A 2 second clip at 200k is far below 2 MB, so it takes the path without compression.
        File clip = video("clip.mp4", "80x48", "200k");
        shadowOf(camera).receiveResult(record, Activity.RESULT_OK, new Intent().setData(media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip)));
        waitFor(camera::isFinishing);
        // Registers width, height, duration and a frame for the exact path CameraActivity
        // returned. This lets fabu build a thumbnail when back() delivers the result.
        decodable(shadowOf(camera).getResultIntent().getStringExtra("path_c"));
        back(camera, fabu);
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());

        fabu.findViewById(R.id.tv_fabu).performClick();
        waitFor(fabu::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // 买车列表（搜索）里有它，点开是它的详情页
        BuyListActivity list = Robolectric.buildActivity(BuyListActivity.class,
                new Intent(app, BuyListActivity.class).putExtra("searchword", "Ninja 400")).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_buy);
        // Waits until the list holds more than the header and footer, meaning the search result
        // has arrived.
        waitFor(() -> lv.getAdapter().getCount() > 2);
        assertEquals(3, lv.getAdapter().getCount()); // 头、这一条、尾
        // The subject joins the brand, the model and the chosen year. None of it is typed by hand.
        assertEquals("川崎 Ninja 400 2024", ((Moto) lv.getAdapter().getItem(1)).getSubject());
        lv.performItemClick(null, 1, 0);
        MotoDetailActivity page = next(list, MotoDetailActivity.class);
        waitFor(() -> !text(page, R.id.tv_title).isEmpty());
        assertEquals("川崎 Ninja 400 2024", text(page, R.id.tv_title));
        assertEquals("3-5万", text(page, R.id.tv_price)); // 区间价格
        // Brand and area come back as semicolon-joined paths of the three levels that were tapped.
        // 399 gains a cc suffix, and the phone 13900000003 comes from the account, not from the
        // form.
        assertEquals("[街车, 2024, 1-3万公里, 399cc, 商品特性：原版原漆, 车型品牌：川崎;Ninja;Ninja 400, 所在地区：浙江省;杭州市;西湖区, 周末, 张伟, 900003, rider_new, 13900000003]",
                Arrays.toString(new String[] { text(page, R.id.tv_leibie), text(page, R.id.tv_nianfen), text(page, R.id.tv_licheng),
                        text(page, R.id.tv_pailiang), text(page, R.id.tv_texing), text(page, R.id.tv_pinpai), text(page, R.id.tv_suozaidiqu),
                        text(page, R.id.tv_time), text(page, R.id.tv_name), text(page, R.id.tv_qq), text(page, R.id.tv_weixinhaoma), text(page, R.id.tv_tel) }));
        assertEquals("一手车，保养记录全", text(page, R.id.tv_message));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_fapiao).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_damao).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_paizhao).getVisibility());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_pic)).getChildCount()); // 更多图片
        page.findViewById(R.id.ll_video).performClick();
        // The video link must end in a numeric .mp4 under the forum attachment path.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").matches(".*/data/attachment/forum/\\d+\\.mp4"));
    }

    /**
     * Each refused() press expects exactly the next missing field's message, so this test pins the
     * order of the checks. Reordering them in the activity breaks it.
     */
    @Test
    public void theChecksStopAnIncompleteFormInOrderWithTheirMessages() throws Exception {
        storeOptions();
        server.credits(3, 10); // 充值过
        login("rider", "rider123");
        FabuActivity fabu = Robolectric.buildActivity(FabuActivity.class, new Intent(app, FabuActivity.class)).setup().get();
        // Login prefills name and QQ. They are cleared so that those two checks are reached later
        // in the sequence.
        type(fabu, R.id.et_name, "");
        type(fabu, R.id.et_qq, "");
        refused(fabu, "请选择车辆类别");
        choose(fabu.findViewById(R.id.ll_leibie), "不限"); // 不限不算选了
        refused(fabu, "请选择车辆类别");
        choose(fabu.findViewById(R.id.ll_leibie), "跑车");
        refused(fabu, "请选择车系车型");
        // chosen() skips the picker screens and returns a result Intent directly, carrying the
        // content and id extras a picker would set.
        chosen(fabu, R.id.ll_chexing, new Intent().putExtra("content", "全部").putExtra("id", "all")); // 品牌页顶上的“全部”不算
        refused(fabu, "请选择车系车型");
        chosen(fabu, R.id.ll_chexing, new Intent().putExtra("content", "CBR650R").putExtra("id", "1.1.1"));
        refused(fabu, "请填写总排气量");
        type(fabu, R.id.et_zpql, "649");
        refused(fabu, "请选择行驶里程");
        choose(fabu.findViewById(R.id.ll_licheng), "1万公里以内");
        refused(fabu, "请选择出厂年份");
        choose(fabu.findViewById(R.id.ll_nianfen), "2023");
        refused(fabu, "请选择所在地区");
        // The area result uses city and city_id extras, not content and id.
        chosen(fabu, R.id.ll_area, new Intent().putExtra("city", "天河区").putExtra("city_id", "2.1.1"));
        refused(fabu, "请输入详细描述");
        type(fabu, R.id.et_miaoshu, "准新车");
        // The photo checks run pic1, then pic2, then pic5, matching the messages for the
        // handwritten ID, the left side and the right side.
        refused(fabu, "请上传手写ID图");
        camera(fabu, R.id.iv_pic1);
        refused(fabu, "请上传车辆左侧图");
        camera(fabu, R.id.iv_pic2);
        refused(fabu, "请上传车辆右侧图");
        camera(fabu, R.id.iv_pic5);
        refused(fabu, "请输入预售价格");
        // 面议 is not empty, so it passes the check on the device. Only the server rejects it, once
        // publish is pressed with everything else filled.
        type(fabu, R.id.et_jiage, "面议");
        refused(fabu, "请输入联系姓名");
        type(fabu, R.id.et_name, "张先生");
        refused(fabu, "请输入QQ号码");
        type(fabu, R.id.et_qq, "900003");
        refused(fabu, "请选择联系时间");
        choose(fabu.findViewById(R.id.tv_time), "全天");
        fabu.findViewById(R.id.tv_fabu).performClick(); // 服务器也检查：价格要是数
        waitFor(() -> "请输入正确的价格".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fabu.isFinishing());
        // Replacing the stored cookie with an unknown session makes the server refuse the post.
        // The result is the toast 发布失败, and the form stays open.
        SPUtils.put(app, "moto8cookies", "moto8_sid=gone"); // 会话已失效
        type(fabu, R.id.et_jiage, "60000");
        fabu.findViewById(R.id.tv_fabu).performClick();
        waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fabu.isFinishing());
    }

    /**
     * Needs ffmpeg on the PATH. The noisy 8M clip is meant to exceed 2 MiB, and the assert guards
     * that because encoder output size varies.
     */
    @Test
    public void videosOver2MbAreCompressedByFfmpegBeforeUploadAndOver20MbRefused() throws Exception {
        login("rider", "rider123");
        FabuActivity fabu = Robolectric.buildActivity(FabuActivity.class, new Intent(app, FabuActivity.class)).setup().get();
        File big = video("big.mp4", "1280x720", "8M");
        assertTrue(big.length() > 2 * 1024 * 1024);
        Uri bigUri = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, big);
        // The compressed copy is expected beside the stored file with a YS_ prefix. For example, a
        // stored /x/big.mp4 maps to /x/YS_big.mp4.
        File stored = new File(path(bigUri));
        File small = new File(stored.getParent(), "YS_" + stored.getName());
        pickVideo(fabu, bigUri);
        waitFor(() -> "视频上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(small.length() > 0 && small.length() < big.length());

        // setLength makes a 21 MiB file without writing any frames. Size alone triggers the 20M
        // refusal, so the content never has to be valid video.
        File huge = new File(Environment.getExternalStorageDirectory(), "huge.mp4");
        try (RandomAccessFile f = new RandomAccessFile(huge, "rw")) {
            f.setLength(21 * 1024 * 1024);
        }
        pickVideo(fabu, media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, huge));
        // The refusal toast is checked with no wait, so it must be shown synchronously on the pick
        // result.
        assertEquals("文件大于20M", ShadowToast.getTextOfLatestToast());

        // 录像超过 2M：CameraActivity 先压缩再上传，交回压缩后的文件
        fabu.findViewById(R.id.iv_video).performClick();
        button(R.id.item_popupwindows_camera).performClick();
        CameraActivity camera = next(fabu, CameraActivity.class);
        Intent record = shadowOf(camera).getNextStartedActivity();
        // Deleting the earlier YS_ file means the path check below can only pass if CameraActivity
        // compresses the clip again.
        small.delete();
        shadowOf(camera).receiveResult(record, Activity.RESULT_OK, new Intent().setData(bigUri));
        waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(small.getPath(), shadowOf(camera).getResultIntent().getStringExtra("path_c"));
        // The url extra is relative, forum/ followed by digits and .mp4, with no host in front.
        assertTrue(shadowOf(camera).getResultIntent().getStringExtra("url").matches("forum/\\d+\\.mp4"));
        back(camera, fabu); // 设备做不出这段视频的缩略图：照样收下
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());

        // 上传失败：不停在空白页上
        camera = Robolectric.buildActivity(CameraActivity.class, new Intent(fabu, CameraActivity.class)).setup().get();
        record = shadowOf(camera).getNextStartedActivity();
        // Nothing listens on port 1 of localhost, so the upload fails. The activity must then
        // finish with RESULT_CANCELED.
        MyConfig.new_url = "http://localhost:1";
        shadowOf(camera).receiveResult(record, Activity.RESULT_OK, new Intent().setData(media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video("clip.mp4", "80x48", "200k"))));
        waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    /**
     * Opens a listing from the user's own list, checks that every field and toggle loads, then
     * changes several fields and checks the saved result.
     */
    @Test
    public void editFromMyListingsLoadsEveryFieldAndSavesTheChange() throws Exception {
        storeOptions();
        login("wangji", "wangji123");
        MyMotoListActivity mine = Robolectric.buildActivity(MyMotoListActivity.class).setup().get();
        ListView lv = (ListView) mine.findViewById(R.id.lv_list);
        waitFor(() -> lv.getAdapter().getCount() > 2);
        // Starts at 1 to skip the header and scans for the subject. If the subject is absent, the
        // loop runs past the end and throws.
        int row = 1;
        while (!"本田 CBR650R 2023款 准新车".equals(((Moto) lv.getAdapter().getItem(row)).getSubject())) row++;
        // getView builds that row afresh so its modify button can be clicked; a row click would
        // open the detail page instead.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_modify).performClick();
        FabuEditActivity edit = next(mine, FabuEditActivity.class);
        waitFor(() -> !text(edit, R.id.et_jiage).isEmpty());
        assertEquals("编辑", text(edit, R.id.tv_title_middle));
        assertEquals("[跑车, CBR650R, 天河区, 1万公里以内, 2023, 全天]", Arrays.toString(new String[] { text(edit, R.id.tv_leibie),
                text(edit, R.id.tv_chexing), text(edit, R.id.tv_area), text(edit, R.id.tv_licheng), text(edit, R.id.tv_nianfen), text(edit, R.id.tv_time) }));
        assertEquals("[649, 原版原漆, 店内实车，原版原漆，首保已做。, 68000, 王先生, 13800000001, 800001, wangji_moto]", Arrays.toString(new String[] {
                text(edit, R.id.et_zpql), text(edit, R.id.et_texing), text(edit, R.id.et_miaoshu), text(edit, R.id.et_jiage), text(edit, R.id.et_name),
                text(edit, R.id.et_mobile), text(edit, R.id.et_qq), text(edit, R.id.et_weixin) }));
        // The order follows the array: fapiao, hegezheng, paizhao, damao, zhunquejiage,
        // qujianjiage.
        assertEquals("[true, true, true, false, true, false]", Arrays.toString(new boolean[] { selected(edit, R.id.iv_fapiao), selected(edit, R.id.iv_hegezheng),
                selected(edit, R.id.iv_paizhao), selected(edit, R.id.iv_damao), selected(edit, R.id.iv_zhunquejiage), selected(edit, R.id.iv_qujianjiage) }));
        assertEquals(3, ((MyGridView2) edit.findViewById(R.id.noScrollgridview)).getAdapter().getCount()); // 两张图和“+”

        MyConfig.new_url = "http://localhost:1"; // 上传失败时，上传框要关上
        // capture() has already written a JPEG to EXTRA_OUTPUT, and delivering the result opens
        // the upload dialog checked next.
        shadowOf(edit).receiveResult(capture(edit, R.id.iv_pic1), Activity.RESULT_OK, null);
        assertEquals("正在上传图片...", dialogText());
        // Once the failed upload closes the dialog, the server URL is restored so the video upload
        // that follows succeeds.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        MyConfig.new_url = server.base();
        edit.findViewById(R.id.iv_video).performClick(); // 换一段录像，缩略图做不出来
        button(R.id.item_popupwindows_camera).performClick();
        CameraActivity camera = next(edit, CameraActivity.class);
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video("clip.mp4", "80x48", "200k"))));
        waitFor(camera::isFinishing);
        back(camera, edit);
        assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());

        choose(edit.findViewById(R.id.ll_leibie), "街车");
        // The Java literal holds a single backslash. Reading it back unchanged after the save is
        // checked at the end of the test.
        type(edit, R.id.et_texing, "ABS\\TCS");
        // damao was unset, so one click sets it. The detail page then reports ll_damao with
        // visibility 0, which is View.VISIBLE.
        edit.findViewById(R.id.ll_damao).performClick();
        // With range pricing now on, 66000 is shown on the detail page as the band 5-10万.
        edit.findViewById(R.id.ll_qujianjiage).performClick();
        type(edit, R.id.et_jiage, "66000");
        type(edit, R.id.et_weixin, "wangji_2");
        edit.findViewById(R.id.tv_fabu).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        lv.performItemClick(null, row, 0);
        MotoDetailActivity page = next(mine, MotoDetailActivity.class);
        waitFor(() -> !text(page, R.id.tv_title).isEmpty());
        assertEquals("[5-10万, 街车, 王先生, wangji_2, 0]", Arrays.toString(new Object[] { text(page, R.id.tv_price), text(page, R.id.tv_leibie),
                text(page, R.id.tv_name), text(page, R.id.tv_weixinhaoma), page.findViewById(R.id.ll_damao).getVisibility() }));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_pic)).getChildCount()); // 更多图片留着
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_modify).performClick(); // 再编辑：读回的文字原样
        FabuEditActivity again = next(mine, FabuEditActivity.class);
        waitFor(() -> !text(again, R.id.et_jiage).isEmpty());
        assertEquals("ABS\\TCS", text(again, R.id.et_texing));
    }

    // ---- 设备与用户的动作 ----

    /** 点发布，表单不全：停在本页，提示 msg */
    static void refused(Activity a, String msg) {
        a.findViewById(R.id.tv_fabu).performClick();
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** 点 id 打开选择页，选择页交回 data */
    static void chosen(Activity a, int id, Intent data) {
        a.findViewById(id).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    /**
     * Compares the resource the background was inflated from with buy_selected. Any other
     * background counts as not selected.
     */
    static boolean selected(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.buy_selected;
    }

    /**
     * Reads the loading label of the latest dialog. It throws NullPointerException if no dialog
     * has been shown yet.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loadingTv)).getText().toString();
    }

    /** 视频：从本地选择 */
    static void pickVideo(Activity a, Uri uri) {
        // The video popup reuses the photo button id, so its label is checked to be 从本地选择 before
        // it is pressed.
        a.findViewById(R.id.iv_video).performClick();
        assertEquals("从本地选择", ((TextView) button(R.id.item_popupwindows_Photo)).getText().toString());
        button(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Reads the path MediaStore gave the row through the DATA column. The uri must name an
     * existing row, because moveToFirst's result is not checked.
     */
    String path(Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * Searches the most recent AlertDialog's window, so it must be called right after the click
     * that opens the popup.
     */
    static View button(int id) {
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id);
    }

    /** 拍照：相机把照片写进 EXTRA_OUTPUT，照片上传 */
    void camera(Activity a, int iv) throws Exception {
        // The camera result carries no data. The app reads the file it named in EXTRA_OUTPUT,
        // which capture() has already filled.
        Intent capture = capture(a, iv);
        uploaded(() -> shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null));
        assertNotNull(((android.widget.ImageView) a.findViewById(iv)).getDrawable());
    }

    /**
     * Clicks the image, chooses the camera, and writes a JPEG where the app asked. It leaves
     * delivery to the caller, which may or may not wrap it in uploaded().
     */
    Intent capture(Activity a, int iv) throws Exception {
        a.findViewById(iv).performClick();
        button(R.id.item_popupwindows_camera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The JPEG is written through the content resolver to whatever Uri the app put in
        // EXTRA_OUTPUT, as a camera app would.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg());
        }
        return capture;
    }

    /** 从图库选一张 */
    void gallery(Activity a, int iv, File pic) throws Exception {
        a.findViewById(iv).performClick();
        button(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pic);
        uploaded(() -> shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri)));
    }

    /**
     * Counts toasts first, so an earlier 图片上传成功 cannot satisfy the wait. The new toast must carry
     * that exact text.
     */
    static void uploaded(Runnable r) {
        int n = ShadowToast.shownToastCount();
        r.run();
        waitFor(() -> ShadowToast.shownToastCount() > n);
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An 800x600 RGB image with one filled rectangle, so it is not uniform, encoded as JPEG with
     * ImageIO on the JVM.
     */
    static byte[] jpeg() throws Exception {
        BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(100, 100, 300, 200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    static File picture(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(f.toPath(), jpeg());
        return f;
    }

    /** ffmpeg 做一段 2 秒的视频（带噪点，码率够大） */
    static File video(String name, String size, String rate) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=" + size + ":rate=30",
                "-vf", "noise=alls=40:allf=t", "-c:v", "libx264", "-preset", "ultrafast", "-b:v", rate, "-pix_fmt", "yuv420p", f.getPath())
                .inheritIO().start();
        assertEquals(0, p.waitFor());
        return f;
    }

    /** 设备的解码器认得这段视频：宽高、时长和中间一帧（缩略图） */
    static void decodable(String v) {
        // The metadata is keyed by the path string, so it applies only to a retriever pointed at
        // that exact path. The frame at 1,000,000 microseconds sits halfway through the 2000 ms
        // clip.
        ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "80");
        ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(v, 1000000, Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888));
    }

    /** 像相机、图库那样把文件存进 MediaStore，返回它的 uri */
    Uri media(Uri collection, File src) throws Exception {
        // Only DISPLAY_NAME is given; the provider chooses the stored path, which path() reads
        // back.
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, src.getName());
        Uri uri = app.getContentResolver().insert(collection, v);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(src.toPath()));
        }
        return uri;
    }
}
