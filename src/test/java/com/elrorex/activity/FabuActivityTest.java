package com.elrorex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorex.Moto8Test;
import com.elrorex.bean.Moto;
import com.elrorex.view.MyGridView2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** 卖车：发布（字段、选择器、照片、视频、检查）与修改，经 app 自己的页面对着替身服务器 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FabuActivityTest extends Moto8Test {

    @Before
    public void sdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void publishesWithPhotosAndVideoAndTheListingShowsInTheListAndOnItsPage() throws Exception {
        storeOptions();
        login("rider", "rider123");
        FabuActivity fabu = Robolectric.buildActivity(FabuActivity.class, new Intent(app, FabuActivity.class)).setup().get();
        assertEquals("卖车", text(fabu, R.id.tv_title_middle));
        assertEquals("张伟", text(fabu, R.id.et_name)); // 登录时留下的联系方式
        assertEquals("900003", text(fabu, R.id.et_qq));

        pick(fabu, R.id.ll_leibie, "街车");
        fabu.findViewById(R.id.ll_chexing).performClick();
        PinpaiListActivity brand = next(fabu, PinpaiListActivity.class);
        tap(brand, "川崎");
        ChexiListActivity series = next(brand, ChexiListActivity.class);
        tap(series, "Ninja");
        XinghaoListActivity model = next(series, XinghaoListActivity.class);
        tap(model, "Ninja 400");
        back(model, series);
        back(series, brand);
        back(brand, fabu);
        fabu.findViewById(R.id.ll_area).performClick();
        ShengList2Activity province = next(fabu, ShengList2Activity.class);
        tap(province, "浙江省");
        ShiList2Activity city = next(province, ShiList2Activity.class);
        tap(city, "杭州市");
        QuList2Activity district = next(city, QuList2Activity.class);
        tap(district, "西湖区");
        back(district, city);
        back(city, province);
        back(province, fabu);
        pick(fabu, R.id.ll_licheng, "1-3万公里");
        pick(fabu, R.id.ll_nianfen, "2024");
        pick(fabu, R.id.tv_time, "周末");
        assertEquals("[街车, Ninja 400, 西湖区, 1-3万公里, 2024, 周末]", Arrays.toString(new String[] { text(fabu, R.id.tv_leibie),
                text(fabu, R.id.tv_chexing), text(fabu, R.id.tv_area), text(fabu, R.id.tv_licheng), text(fabu, R.id.tv_nianfen), text(fabu, R.id.tv_time) }));
        fabu.findViewById(R.id.ll_fapiao).performClick();
        fabu.findViewById(R.id.ll_damao).performClick();
        fabu.findViewById(R.id.ll_paizhao).performClick();
        fabu.findViewById(R.id.ll_paizhao).performClick(); // 再点取消
        fabu.findViewById(R.id.ll_qujianjiage).performClick();
        type(fabu, R.id.et_zpql, "399");
        type(fabu, R.id.et_texing, "原版原漆");
        type(fabu, R.id.et_miaoshu, "一手车，保养记录全");
        type(fabu, R.id.et_jiage, "32000");
        type(fabu, R.id.et_weixin, "rider_new");

        camera(fabu, R.id.iv_pic1);
        gallery(fabu, R.id.iv_pic2, picture("left.jpg"));
        camera(fabu, R.id.iv_pic5);
        MyGridView2 grid = (MyGridView2) fabu.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0); // “+” 格
        button(R.id.item_popupwindows_Photo).performClick();
        for (String p : new String[] { "a.jpg", "b.jpg", "c.jpg" }) media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture(p));
        AlbumActivity album = next(fabu, AlbumActivity.class);
        AdapterView<?> myGrid = (AdapterView<?>) album.findViewById(R.id.myGrid);
        myGrid.performItemClick(null, 0, 0);
        myGrid.performItemClick(null, 2, 0);
        assertEquals("完成(2)", text(album, R.id.ok_button));
        album.findViewById(R.id.ok_button).performClick();
        back(album, fabu);
        waitFor(() -> grid.getAdapter().getCount() == 3); // 两张图和“+”

        fabu.findViewById(R.id.iv_video).performClick();
        button(R.id.item_popupwindows_camera).performClick();
        CameraActivity camera = next(fabu, CameraActivity.class);
        Intent record = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        File clip = video("clip.mp4", "80x48", "200k");
        shadowOf(camera).receiveResult(record, Activity.RESULT_OK, new Intent().setData(media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip)));
        waitFor(camera::isFinishing);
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
        waitFor(() -> lv.getAdapter().getCount() > 2);
        assertEquals(3, lv.getAdapter().getCount()); // 头、这一条、尾
        assertEquals("川崎 Ninja 400 2024", ((Moto) lv.getAdapter().getItem(1)).getsubject());
        lv.performItemClick(null, 1, 0);
        MotoDetailActivity page = next(list, MotoDetailActivity.class);
        waitFor(() -> !text(page, R.id.tv_title).isEmpty());
        assertEquals("川崎 Ninja 400 2024", text(page, R.id.tv_title));
        assertEquals("3-5万", text(page, R.id.tv_price)); // 区间价格
        assertEquals("[街车, 2024, 1-3万公里, 399cc, 商品特性：原版原漆, 车型品牌：川崎;Ninja;Ninja 400, 所在地区：浙江省;杭州市;西湖区, 周末, 张伟, 900003, rider_new, 13900000003]",
                Arrays.toString(new String[] { text(page, R.id.tv_leibie), text(page, R.id.tv_nianfen), text(page, R.id.tv_licheng),
                        text(page, R.id.tv_pailiang), text(page, R.id.tv_texing), text(page, R.id.tv_pinpai), text(page, R.id.tv_suozaidiqu),
                        text(page, R.id.tv_time), text(page, R.id.tv_name), text(page, R.id.tv_qq), text(page, R.id.tv_weixinhaoma), text(page, R.id.tv_tel) }));
        assertEquals("一手车，保养记录全", text(page, R.id.tv_message));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_fapiao).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_damao).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_paizhao).getVisibility());
        page.findViewById(R.id.ll_video).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").matches(".*/data/attachment/forum/\\d+\\.mp4"));
    }

    // ---- 设备与用户的动作 ----

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** 弹出列表里选一项 */
    void pick(Activity a, int id, String choice) {
        ListView[] lv = new ListView[1];
        waitFor(() -> { // 选项在后台线程读入
            a.findViewById(id).performClick();
            lv[0] = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
            return lv[0].getAdapter().getCount() > 0;
        });
        for (int i = 0; i < lv[0].getAdapter().getCount(); i++)
            if (choice.equals(((com.elrorex.bean.Choice) lv[0].getAdapter().getItem(i)).getContent()))
                lv[0].performItemClick(null, i, i);
    }

    /** 点页面上显示 s 的那一项 */
    static void tap(Activity a, String s) {
        View[] v = new View[1];
        waitFor(() -> (v[0] = find(a.getWindow().getDecorView(), s)) != null);
        while (!v[0].hasOnClickListeners()) v[0] = (View) v[0].getParent();
        v[0].performClick();
        waitFor(() -> true);
    }

    static View find(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        return null;
    }

    /** child 结束，把它的结果交给 parent */
    static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> true);
    }

    static View button(int id) {
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id);
    }

    /** 拍照：相机把照片写进 EXTRA_OUTPUT 并返回 RESULT_OK；照片上传 */
    void camera(Activity a, int iv) throws Exception {
        a.findViewById(iv).performClick();
        button(R.id.item_popupwindows_camera).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg());
        }
        uploaded(() -> shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null));
        assertNotNull(((android.widget.ImageView) a.findViewById(iv)).getDrawable());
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

    static void uploaded(Runnable r) {
        int n = ShadowToast.shownToastCount();
        r.run();
        waitFor(() -> ShadowToast.shownToastCount() > n);
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
    }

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
        ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "80");
        ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(v, 1000000, Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888));
    }

    /** 像相机、图库那样把文件存进 MediaStore，返回它的 uri */
    Uri media(Uri collection, File src) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, src.getName());
        Uri uri = app.getContentResolver().insert(collection, v);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(src.toPath()));
        }
        return uri;
    }
}
