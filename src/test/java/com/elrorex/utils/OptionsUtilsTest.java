package com.elrorex.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import com.elrorex.bean.Choice;
import com.elrorex.bean.ChoicePinyin;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** The pickers' and the lists' choices, built by OptionsUtils from the options.txt the app downloads. */
@RunWith(RobolectricTestRunner.class)
public class OptionsUtilsTest {

    @Test
    public void buildsThePickerTreesAndLookUpsFromOptionsTxt() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/com/elrorex/server/moto8-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        File dir = Environment.getExternalStorageDirectory();
        Files.write(new File(dir, "options.txt").toPath(), data.get("options").toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "security_question.txt").toPath(), data.get("security_question").toString().getBytes(StandardCharsets.UTF_8));
        OptionsUtils.setActivity(Robolectric.buildActivity(Activity.class).setup().get());

        assertEquals("[本田, 雅马哈, 铃木, 川崎, 宝马]", contents(OptionsUtils.getPinpai()));
        assertEquals("[CBR, CB]", contents(OptionsUtils.getChexi("1")));
        ArrayList<ChoicePinyin> models = OptionsUtils.getXinghao("1.1");
        assertEquals("[CBR650R, CBR1000RR]", contents(models));
        assertEquals("1.1.2", models.get(1).getOptionid());

        assertEquals("[北京, 广东省, 上海, 浙江省]", contents(OptionsUtils.getSheng()));
        assertEquals("[广州市, 深圳市]", contents(OptionsUtils.getShi("2")));
        assertEquals("[天河区, 越秀区]", contents(OptionsUtils.getQu("2.1")));

        ArrayList<Choice> prices = OptionsUtils.getJiaGeQuJian();
        assertEquals("不限", prices.get(0).getContent());
        assertEquals("", prices.get(0).getOptionid());
        assertEquals("1-3万", OptionsUtils.getJiagequjianById("2", null));
        assertEquals("准确价格", OptionsUtils.getJiagexianshiById("1", null));
        assertEquals("", OptionsUtils.getJiagexianshiById("9", null));
        assertEquals("all", OptionsUtils.getLaiYuan().get(0).getOptionid());

        assertEquals("2.2", OptionsUtils.getCityId("深圳市"));
        assertEquals("", OptionsUtils.getCityId("火星市"));
        assertEquals("安全提问（未设置请忽略）", OptionsUtils.getQuestion().get(0).getContent());
        assertEquals("1", OptionsUtils.getQuestion().get(1).getId());
    }

    @Test
    public void decodesUnicodeEscapesAndStripsHtml() {
        assertEquals("北京 x\\u12", StringUtils.decode("\\u5317\\u4eac x\\u12"));
        assertEquals("3 天前", StringUtils.delHTMLTag2("<span title=\"2026-12-8\">3&nbsp;天前</span>"));
    }

    private static String contents(ArrayList<? extends Object> list) {
        StringBuilder sb = new StringBuilder("[");
        for (Object o : list) {
            sb.append(sb.length() > 1 ? ", " : "").append(o instanceof Choice ? ((Choice) o).getContent() : ((ChoicePinyin) o).getContent());
        }
        return sb.append("]").toString();
    }
}
