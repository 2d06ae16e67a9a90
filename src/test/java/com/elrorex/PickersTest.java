package com.elrorex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrorex.activity.MainActivity;
import com.elrorex.activity.PinpaiListActivity;
import com.elrorex.activity.R;
import com.elrorex.activity.ShengList2Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The brand and region pickers: pinyin order, sticky letters, the index bar, and the ...2 region pickers of publishing. */
public class PickersTest extends Moto8Test {

    @Before
    public void options() throws Exception {
        storeOptions();
    }

    static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tvPinpai);
            out.add((t != null ? t : (TextView) rv.getChildAt(i).findViewById(R.id.tvCity)).getText().toString());
        }
        return out;
    }

    /** The letters the list draws itself (its sticky letter titles), in drawing order. */
    static List<String> letters(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void brandPickerSortsByPinyinUnderStickyLettersAndJumpsByItsIndexBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_brand).performClick(); // 首页：按品牌
        PinpaiListActivity pinpai = next(main, PinpaiListActivity.class);
        RecyclerView rv = pinpai.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 1);
        assertEquals("选择品牌", text(pinpai, R.id.tv_title_middle));
        assertEquals("[全部, 宝马, 本田, 川崎, 铃木, 雅马哈]", rows(rv).toString());
        assertEquals("[B, C, L, Y]", letters(rv).toString()); // 每组字母一个标题

        View bar = pinpai.findViewById(R.id.indexBar);
        TextView hint = pinpai.findViewById(R.id.tvSideBarHint);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 1.5f / 4); // 只有 B C L Y 四个字母
        assertEquals("C", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[B, C, L, Y, C]", letters(rv).toString()); // 川崎在顶，C 停在顶上
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(View.GONE, hint.getVisibility());
    }

    /** Opens pickers as FabuActivity does (startActivityForResult(intent, 101), no extras) and keeps the result. */
    public static class Host extends Activity {
        Intent result;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            result = requestCode == 101 && resultCode == RESULT_OK ? data : null;
        }
    }

    @Test
    public void publishingRegionPickersHaveNoAllRowsAndReturnTheDistrict() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.startActivityForResult(new Intent(host, ShengList2Activity.class), 101);
        ShengList2Activity sheng = Robolectric.buildActivity(ShengList2Activity.class, shadowOf(host).peekNextStartedActivity()).setup().get();
        RecyclerView rv = sheng.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 0);
        assertEquals("[北京, 广东省, 上海, 浙江省]", rows(rv).toString()); // 发布时没有“全国”
        pick(host, "浙江省", "宁波市", "鄞州区");
        assertEquals("鄞州区 4.2.1", host.result.getStringExtra("city") + " " + host.result.getStringExtra("city_id"));
    }
}
