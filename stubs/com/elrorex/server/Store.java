// 代替 moto8 后台的数据库：用户、车源、回复、收藏、举报、私信、通知、广告和附件都在内存里，从 moto8-data.json 开始
package com.elrorex.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Store {
	static final int PUBLISH_CREDITS = 10;
	// 分类信息字段：名, 标题, 类型, 单位, 选项组（空 = 原文）
	static final String[][] FIELDS = { { "leibie", "车辆类别", "select", "", "17" }, { "chexing", "车型品牌", "select", "", "7" },
			{ "suozaidi", "所在地区", "select", "", "8" }, { "nianfen", "年份", "select", "", "9" }, { "licheng", "行驶里程", "select", "", "10" },
			{ "pailiang", "排量", "select", "", "24" }, { "laiyuan", "来源", "radio", "", "18" }, { "jiagexianshi", "价格显示", "radio", "", "46" },
			{ "qujian", "价格区间", "select", "", "19" }, { "shijian", "联系时间", "select", "", "14" }, { "shouxu", "手续", "checkbox", "", "" },
			{ "jiage", "价格", "number", "元", "" }, { "zpql", "总排气量", "number", "cc", "" }, { "texing", "商品特性", "text", "", "" },
			{ "lianxiren", "联系人", "text", "", "" }, { "shouji", "手机号码", "text", "", "" }, { "weixinhao", "微信号", "text", "", "" },
			{ "qqhaoma", "QQ号码", "text", "", "" }, { "img1", "正面照片", "image", "", "" }, { "img2", "侧面照片", "image", "", "" },
			{ "img5", "仪表照片", "image", "", "" }, { "shipin", "视频", "video", "", "" } };
	static final String[] SHOUXU = { "", "有发票", "有合格证", "有牌照", "大贸车" };
	static final List<String> HIDDEN = Arrays.asList("jiage", "lianxiren", "shouji", "weixinhao", "qqhaoma"); // 游客看到“隐藏内容”

	static class User { int uid, credits; String username, password, mobile = "", qq = "", wechat = "", xingming = "", dealer = "", avatar = "", questionid = "0", answer = ""; }
	static class Listing { int tid, pid, uid, dateline, views, closed, displayorder, digest; String subject = "", message = "";
		List<String> shouxu = new ArrayList<>(), images = new ArrayList<>(); Map<String, String> typeoption = new HashMap<>(); }
	static class Post { int pid, tid, uid, dateline; String message; }
	static class Fav { int favid, uid, tid, dateline; }
	static class Report { int id, uid, tid, dateline; String message; }
	static class Pm { int pmid, from, to, dateline; String message; }
	static class Notice { int id, uid, dateline; String note; } // uid 0 = 所有用户
	static class Ad { String position, picUrl, redirectUrl, dataId, type; }

	final String version;
	final JsonObject options;
	final JsonElement questions;
	final List<User> users;
	final List<Listing> listings;
	final List<Post> posts;
	final List<Pm> pms;
	final List<Notice> notices;
	final List<Ad> ads;
	final List<Fav> favs = new ArrayList<>();
	final List<Report> reports = new ArrayList<>();
	final Map<String, byte[]> files = new HashMap<>(); // 附件相对路径 → 内容
	final Map<String, String> aidPath = new HashMap<>(), pathAid = new HashMap<>();
	final Map<String, String> codes = new HashMap<>(); // 手机号 → 短信验证码
	private final Map<String, Integer> ids = new HashMap<>();

	Store() {
		JsonObject d = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("moto8-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		Gson g = new Gson();
		version = d.get("options_version").getAsString();
		options = d.getAsJsonObject("options");
		questions = d.get("security_question");
		users = new ArrayList<>(Arrays.asList(g.fromJson(d.get("users"), User[].class)));
		listings = new ArrayList<>(Arrays.asList(g.fromJson(d.get("listings"), Listing[].class)));
		posts = new ArrayList<>(Arrays.asList(g.fromJson(d.get("replies"), Post[].class)));
		pms = new ArrayList<>(Arrays.asList(g.fromJson(d.get("pms"), Pm[].class)));
		notices = new ArrayList<>(Arrays.asList(g.fromJson(d.get("notices"), Notice[].class)));
		ads = Arrays.asList(g.fromJson(d.get("ads"), Ad[].class));
		for (User u : users) ids.merge("uid", u.uid, Math::max);
		for (Listing l : listings) { ids.merge("tid", l.tid, Math::max); l.pid = id("pid"); }
		for (Post p : posts) p.pid = id("pid");
		for (Pm p : pms) p.pmid = id("pmid");
		for (Notice n : notices) n.id = id("notice");
		// 种子图片：纯色 PNG，"宽x高 颜色"
		for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("images").entrySet()) {
			String[] v = e.getValue().getAsString().split("[x ]");
			put(String.valueOf(id("aid")), e.getKey(), png(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2], 16)));
		}
	}

	int id(String kind) { return ids.merge(kind, 1, Integer::sum); }

	static int now() { return (int) (System.currentTimeMillis() / 1000); }

	void put(String aid, String path, byte[] data) {
		files.put(path, data);
		aidPath.put(aid, path);
		pathAid.put(path, aid);
	}

	String upload(String ext, byte[] data) {
		String aid = String.valueOf(id("aid"));
		put(aid, "forum/" + aid + ext, data);
		return aid;
	}

	User user(int uid) {
		for (User u : users) if (u.uid == uid) return u;
		return null;
	}

	User user(String username) {
		for (User u : users) if (u.username.equals(username)) return u;
		return null;
	}

	Listing listing(String tid) {
		for (Listing l : listings) if (String.valueOf(l.tid).equals(tid)) return l;
		return null;
	}

	static <T> List<T> newest(List<T> all, Predicate<T> p) {
		List<T> out = new ArrayList<>();
		for (T t : all) if (p.test(t)) out.add(0, t);
		return out;
	}

	/** 选项 id → 文字；多级 id（品牌.车系.车型、省.市.区）各级以 ; 连接 */
	String label(String group, String id) {
		JsonObject ch = options.getAsJsonObject(group).getAsJsonObject("choices");
		StringBuilder sb = new StringBuilder();
		String key = "";
		for (String part : id.split("\\.")) {
			key = key.isEmpty() ? part : key + "." + part;
			JsonElement c = ch.get(key);
			if (c == null) return "";
			sb.append(sb.length() > 0 ? ";" : "").append(c.isJsonObject() ? c.getAsJsonObject().get("content").getAsString() : c.getAsString());
		}
		return sb.toString();
	}

	/** 数值落在第几档（1 起），不是数值为 "" */
	static String bucket(String v, int... bounds) {
		try {
			double x = Double.parseDouble(v);
			int i = 0;
			while (i < bounds.length && x >= bounds[i]) i++;
			return String.valueOf(i + 1);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	String raw(Listing l, String k) {
		if (k.equals("qujian")) return bucket(raw(l, "jiage"), 10000, 30000, 50000, 100000); // 选项组 19 的价格区间
		if (k.equals("damao")) return l.shouxu.contains("4") ? "4" : "";
		return l.typeoption.getOrDefault(k, "");
	}

	String text(Listing l, String[] f) {
		if (f[0].equals("shouxu")) {
			StringBuilder sb = new StringBuilder();
			for (String s : l.shouxu) sb.append(sb.length() > 0 ? " " : "").append(SHOUXU[Integer.parseInt(s)]);
			return sb.toString();
		}
		return f[4].isEmpty() ? raw(l, f[0]) : label(f[4], raw(l, f[0]));
	}

	/** {字段: {title, unit, type, value}}，keys 为空时全部字段 */
	Map<String, Object> optionlist(Listing l, boolean guest, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String[] f : FIELDS)
			if (keys.length == 0 || Arrays.asList(keys).contains(f[0]))
				m.put(f[0], Moto8Server.m("title", f[1], "unit", f[3], "type", f[2], "value", guest && HIDDEN.contains(f[0]) ? "隐藏内容" : text(l, f)));
		return m;
	}

	String showpic(Listing l) { return !raw(l, "img1").isEmpty() || l.images.isEmpty() ? raw(l, "img1") : l.images.get(0); }

	List<Post> replies(int tid) {
		List<Post> out = new ArrayList<>();
		for (Post p : posts) if (p.tid == tid) out.add(p);
		return out;
	}

	int lastpost(Listing l) {
		int t = l.dateline;
		for (Post p : replies(l.tid)) t = Math.max(t, p.dateline);
		return t;
	}

	private static boolean none(String f) { return f.isEmpty() || f.equals("all"); }

	/** 公开的车源，按 moto_list 的参数筛选、排序 */
	List<Listing> search(Function<String, String> q) {
		List<Listing> out = new ArrayList<>();
		for (Listing l : listings) if (l.displayorder >= 0 && matches(l, q)) out.add(l);
		Comparator<Listing> c;
		switch (q.apply("orderby")) {
		case "dateline": c = Comparator.comparingInt(l -> l.dateline); break;
		case "heats": c = Comparator.comparingInt(l -> l.views); break;
		case "hot": c = Comparator.comparingInt(l -> replies(l.tid).size()); break;
		case "digest": c = Comparator.<Listing>comparingInt(l -> l.digest).thenComparingInt(l -> l.dateline); break;
		default: c = Comparator.comparingInt(this::lastpost);
		}
		c = c.thenComparingInt(l -> l.tid);
		out.sort("asc".equals(q.apply("ascdesc")) ? c : c.reversed());
		return out;
	}

	private boolean matches(Listing l, Function<String, String> q) {
		for (String k : new String[] { "leibie", "qujian", "nianfen", "licheng", "laiyuan", "pailiang" })
			if (!none(q.apply(k)) && !q.apply(k).equals(raw(l, k))) return false;
		for (String k : new String[] { "chexing", "suozaidi" }) { // 上级 id 也包含其下各级
			String f = q.apply(k), v = raw(l, k);
			if (!none(f) && !v.equals(f) && !v.startsWith(f + ".")) return false;
		}
		String damao = q.apply("damao"); // 1 是, 2 否, 0/all 不限
		if ((damao.equals("1") || damao.equals("2")) && damao.equals("1") != l.shouxu.contains("4")) return false;
		return l.subject.toLowerCase().contains(q.apply("searchword").toLowerCase());
	}

	static byte[] png(int w, int h, int rgb) {
		try {
			byte[] row = new byte[1 + w * 3];
			for (int x = 0; x < w; x++) {
				row[1 + 3 * x] = (byte) (rgb >> 16);
				row[2 + 3 * x] = (byte) (rgb >> 8);
				row[3 + 3 * x] = (byte) rgb;
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				for (int y = 0; y < h; y++) d.write(row);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 });
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
