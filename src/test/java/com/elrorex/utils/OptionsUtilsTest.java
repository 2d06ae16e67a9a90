/*
 * Checks OptionsUtils' lookups against the options.txt that storeOptions writes, and against
 * having no file at all after reload. Picker lists nest by dotted ids: brand 1 has series, series
 * 1.1 has models whose ids extend it, as 1.1.2, and province 2 holds cities 2.1 and 2.2.
 */
package com.elrorex.utils;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.elrorex.Moto8Test;
import com.elrorex.bean.Choice;
import com.elrorex.bean.ChoicePinyin;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

/** The pickers' and the lists' choices, built by OptionsUtils from the options.txt the app downloads. */
public class OptionsUtilsTest extends Moto8Test {

    @Test
    public void buildsThePickerTreesAndLookUpsFromOptionsTxt() throws Exception {
        storeOptions();

        assertEquals("[本田, 雅马哈, 铃木, 川崎, 宝马]", contents(OptionsUtils.getPinpai()));
        assertEquals("[CBR, CB]", contents(OptionsUtils.getChexi("1")));
        ArrayList<ChoicePinyin> models = OptionsUtils.getXinghao("1.1");
        assertEquals("[CBR650R, CBR1000RR]", contents(models));
        // The second model under series 1.1 carries the id 1.1.2.
        assertEquals("1.1.2", models.get(1).getOptionid());

        assertEquals("[北京, 广东省, 上海, 浙江省]", contents(OptionsUtils.getSheng()));
        assertEquals("[广州市, 深圳市]", contents(OptionsUtils.getShi("2")));
        assertEquals("[天河区, 越秀区]", contents(OptionsUtils.getQu("2.1")));

        ArrayList<Choice> prices = OptionsUtils.getJiaGeQuJian();
        assertEquals("不限", prices.get(0).getContent());
        // The first price range, 不限, has an empty id.
        assertEquals("", prices.get(0).getOptionid());
        assertEquals("1-3万", OptionsUtils.getJiagequjianById("2", null));
        assertEquals("准确价格", OptionsUtils.getJiagexianshiById("1", null));
        // An id that is not in the options gives an empty string.
        assertEquals("", OptionsUtils.getJiagexianshiById("9", null));
        assertEquals("all", OptionsUtils.getLaiYuan().get(0).getOptionid());

        assertEquals("2.2", OptionsUtils.getCityId("深圳市"));
        // A city that is not in the options gives an empty id.
        assertEquals("", OptionsUtils.getCityId("火星市"));
        assertEquals("安全提问（未设置请忽略）", OptionsUtils.getQuestion().get(0).getContent());
    }

    @Test
    public void lookUpsBeforeTheOptionsDownloadAnswerTheirDefault() {
        new File(Environment.getExternalStorageDirectory(), "options.txt").delete(); // 首次启动，还没下载
        // reload drops the options already loaded, so the lookups below see no file.
        OptionsUtils.reload();
        // This lookup falls back to 价格, while the others give an empty string.
        assertEquals("价格", OptionsUtils.getQujianById("2"));
        assertEquals("", OptionsUtils.getPailiangById("2"));
        assertEquals("", OptionsUtils.getJiagexianshiById("1", null));
        assertEquals("", OptionsUtils.getJiagequjianById("2", null));
    }
}
