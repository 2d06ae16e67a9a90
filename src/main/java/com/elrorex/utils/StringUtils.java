package com.elrorex.utils;

import android.content.Context;
import android.os.Environment;
import android.text.Html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isEmpty(String str) {
		// Whitespace is not empty: " " returns false.
		return str == null || str.length() == 0;
	}

	/** 将字符串中的 \\uXXXX 转成对应的中文 */
	public static String decode(String str) {
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps a decoded $ or backslash from being read as a group reference
			// or an escape.
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** 去掉 script、style 和 html 标签 */
	public static String delHTMLTag(String htmlStr) {
		// (?is) makes the match case-insensitive and lets . cross line breaks. Script and style go
		// first with their bodies, e.g. "<p>Hi<script>x()</script></p>" ends as "Hi" rather than
		// "Hix()".
		htmlStr = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		htmlStr = htmlStr.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		return htmlStr.replaceAll("<[^>]+>", "").trim();
	}

	/** 去掉 html 标签并还原 &nbsp; 等转义字符 */
	public static String delHTMLTag2(String htmlStr) {
		// fromHtml turns &nbsp; into U+00A0, which trim leaves alone, so it becomes a plain space
		// first.
		return Html.fromHtml(delHTMLTag(htmlStr)).toString().replace('\u00a0', ' ').trim();
	}

	public static boolean isMobileNO(String mobiles) {
		// Exactly 11 digits, a 1 followed by 3 to 9: "13900001111" passes, "12900001111" and null
		// fail.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	public static String gettime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 拍照保存目录 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String getSDCard() {
		return getSDPath();
	}

	/** 保存到 SD卡根目录的 name.txt */
	public static boolean saveFile(String content, String name, Context context) {
		try {
			File file = new File(Environment.getExternalStorageDirectory(), name + ".txt");
			// Writes UTF-8 and replaces an existing file; any failure returns false.
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				out.write(content);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
