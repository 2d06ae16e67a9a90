// 代替 moto8 App 的后台（plugin.php?id=moto8_app / app_api 的各 module、上传、/data/attachment/ 附件）和广告服务 /ad/query
package com.elrorex.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.elrorex.server.Store.Fav;
import com.elrorex.server.Store.Listing;
import com.elrorex.server.Store.Notice;
import com.elrorex.server.Store.Pm;
import com.elrorex.server.Store.Post;
import com.elrorex.server.Store.Report;
import com.elrorex.server.Store.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Moto8Server {
	static final String APP_KEY = "moto8_app", APP_SECRET = "moto8_secret", FID = "2";
	static final int PAGE = 20;
	static final Map<String, Object> OK = m("code", "1");
	static final Map<String, Object> LOGGED_OUT = m("status", m("code", "0"), "result", "请先登录");
	static final String[] SEVEN = { "laiyuan", "suozaidi", "jiagexianshi", "qujian", "jiage", "nianfen", "licheng" };
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	interface Module { Object answer(Req r, User me); }

	private final HttpServer http;
	private final Store s = new Store();
	private final Map<String, Integer> sessions = new HashMap<>(); // moto8_sid → uid
	private final Map<String, Module> open = new HashMap<>(), user = new HashMap<>();

	public static void main(String[] args) {
		System.out.println("moto8 stand-in server: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8088).base());
	}

	/** 在 localhost 的 port 上开始服务（0 = 任一空闲端口） */
	public static Moto8Server start(int port) {
		try {
			return new Moto8Server(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String base() { return "http://localhost:" + http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	/** 积分只由测试自己给：app 和服务器的启动都不调用（每个用户从 0 开始，发布要先充值） */
	public void credits(int uid, int credits) { s.user(uid).credits = credits; }

	private Moto8Server(int port) throws IOException {
		open.put("options", this::options);
		open.put("user_register", this::register);
		open.put("user_login", this::login);
		open.put("check_credit", (r, me) -> me != null && me.credits >= Store.PUBLISH_CREDITS ? 1 : 0);
		open.put("moto_list", this::motoList);
		open.put("moto_view", this::motoView);
		open.put("moto_reply", this::motoReply);
		open.put("dealer_index", this::dealerIndex);
		open.put("dealer_list", this::dealerList);
		user.put("upload_option", this::upload);
		user.put("pub_moto", this::pubMoto);
		user.put("pub_favorite", this::pubFavorite);
		user.put("del_favorite", this::delFavorite);
		user.put("pub_feedback", this::pubFeedback);
		user.put("pub_chat", this::pubChat);
		user.put("set_status", this::setStatus);
		user.put("my_moto", this::myMoto);
		user.put("my_favorite", this::myFavorite);
		user.put("my_feedback", this::myFeedback);
		user.put("my_reply", (r, me) -> posts(r, me, p -> p.uid == me.uid));
		user.put("my_message_reply", (r, me) -> posts(r, me, p -> p.uid != me.uid && s.listing("" + p.tid).uid == me.uid));
		user.put("my_message_system", this::messageSystem);
		user.put("my_message_list", this::messageList);
		user.put("my_message_chat", this::messageChat);
		// The server listens on the loopback address only, unlike the public moto8 backend the app
		// is built for, so only clients on the same machine can reach it.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	// ---- 请求帧 ----

	/** 一次请求：查询串与表单/multipart 的参数合在一起，Filedata 文件，会话用户 */
	static class Req {
		final HttpExchange ex;
		final Map<String, List<String>> params = new LinkedHashMap<>();
		byte[] file;
		String fileName = "";
		String sid;

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/form-data")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
			else if (ct.contains("urlencoded")) form(new String(body, StandardCharsets.UTF_8));
			Matcher m = Pattern.compile("moto8_sid=([^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
			sid = m.find() ? m.group(1) : null;
		}

		String p(String k) { return params.containsKey(k) ? params.get(k).get(0) : ""; }

		boolean has(String k) { return params.containsKey(k); }

		String host() { return "http://" + ex.getRequestHeaders().getFirst("Host"); }

		int page() { return Math.max(1, toInt(p("page"))); }

		private void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int e = kv.indexOf('=');
				add(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
			}
		}

		private void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

		private void multipart(byte[] b, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			for (int i = indexOf(b, sep, 0), next; i >= 0 && (next = indexOf(b, sep, i + sep.length)) >= 0; i = next) {
				int start = i + sep.length + 2, body = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String head = new String(b, start, body - start, StandardCharsets.UTF_8);
				byte[] content = Arrays.copyOfRange(b, body + 4, next - 2);
				Matcher name = Pattern.compile("; *name=\"([^\"]*)\"").matcher(head), fn = Pattern.compile("; *filename=\"([^\"]*)\"").matcher(head);
				if (!name.find()) continue;
				if (name.group(1).equals("Filedata")) {
					file = content;
					fileName = fn.find() ? fn.group(1) : "";
				} else add(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
		}

		private static int indexOf(byte[] b, byte[] x, int from) {
			outer: for (int i = from; i <= b.length - x.length; i++) {
				for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
				return i;
			}
			return -1;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/data/attachment/")) {
				out = s.files.get(path.substring("/data/attachment/".length()));
				type = URLConnection.guessContentTypeFromName(path);
				if (out == null) {
					code = 404;
					out = new byte[0];
				}
			} else {
				Req r = new Req(ex);
				Object answer = path.equals("/ad/query") ? ad(r) : module(r);
				if (answer == null) {
					code = 404;
					answer = m("status", m("code", "0"), "result", "没有这个 module: " + r.p("module"));
				}
				out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private Object module(Req r) {
		Integer uid = r.sid == null ? null : sessions.get(r.sid);
		User me = uid == null ? null : s.user(uid);
		String mod = r.p("module");
		if (open.containsKey(mod)) return open.get(mod).answer(r, me);
		if (!user.containsKey(mod)) return null;
		return me == null ? LOGGED_OUT : user.get(mod).answer(r, me);
	}

	// ---- 答案的形状 ----

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object result) { return m("status", OK, "result", result); }

	static Map<String, Object> act(boolean succeed, String data) { return ok(m("succeed", succeed ? "1" : "0", "data", data)); }

	static <T> List<T> page(List<T> all, Req r) {
		int from = Math.min(all.size(), (r.page() - 1) * PAGE);
		return all.subList(from, Math.min(all.size(), from + PAGE));
	}

	/** 列表 → 以 key 为键的对象（客户端按对象遍历，键的顺序即显示顺序） */
	static <T> Map<String, Object> keyed(List<T> items, Function<T, Object> key, Function<T, Object> value) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (T t : items) m.put(String.valueOf(key.apply(t)), value.apply(t));
		return m;
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String time(int secs) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.format(new Date(secs * 1000L));
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private String title(User u) { return u.dealer.isEmpty() ? "注册会员" : "认证商家"; }

	private String name(int uid) { return s.user(uid).username; }

	/** me 对车源 l 的收藏，没有为 null */
	private Fav fav(User me, Listing l) {
		for (Fav f : s.favs) if (f.uid == me.uid && f.tid == l.tid) return f;
		return null;
	}

	private Object row(Listing l) {
		return m("tid", "" + l.tid, "subject", l.subject, "showpic", s.showpic(l), "author", name(l.uid), "closed", "" + l.closed,
				"dateline", time(l.dateline), "lastpost", time(s.lastpost(l)), "optionlist",
				s.optionlist(l, false, "laiyuan", "suozaidi", "jiagexianshi", "qujian", "jiage", "nianfen", "pailiang", "licheng", "img1", "img2", "img5"));
	}

	private Object replyRow(Post p, boolean guest) {
		User u = s.user(p.uid);
		return m("author", u.username, "authorid", "" + u.uid, "dateline", time(p.dateline), "message", p.message, "mobile", guest ? "隐藏内容" : u.mobile,
				"qq", guest ? "隐藏内容" : u.qq, "groupid", u.dealer.isEmpty() ? "10" : "20", "authortitle", title(u));
	}

	// ---- 不需登录的 module ----

	private Object options(Req r, User me) {
		return m("status", OK, "server_options_version", s.version, "data",
				s.version.equals(r.p("options_version")) ? m() : m("options", s.options, "security_question", s.questions));
	}

	private Object register(Req r, User me) {
		if (r.p("method").equals("send")) {
			String phone = r.p("phone");
			if (!phone.matches("1\\d{10}")) return ok(m("succeed", "0", "data", m("msg", "请输入正确的手机号")));
			String code = String.format("%06d", new Random().nextInt(1000000));
			s.codes.put(phone, code);
			return ok(m("succeed", "1", "data", m("msg", "验证码已发送：" + code))); // 短信网关的替身：验证码随答案送达
		}
		String mobile = r.p("mobile"), name = r.p("username"), why = null;
		if (!r.p("verify").equals(s.codes.get(mobile))) why = "验证码错误";
		else if (name.isEmpty() || r.p("passwd").isEmpty()) why = "请填写用户名和密码";
		else if (s.user(name) != null) why = "用户名已存在";
		else if (s.users.stream().anyMatch(u -> u.mobile.equals(mobile))) why = "该手机号已注册";
		if (why != null) return ok(m("succeed", "0", "data", m("msg", why)));
		User u = new User();
		u.uid = s.id("uid");
		u.username = name;
		u.password = r.p("passwd");
		u.mobile = mobile;
		s.users.add(u);
		s.codes.remove(mobile);
		return ok(m("succeed", "1", "data", m("msg", "注册成功")));
	}

	private Object login(Req r, User me) {
		User u = s.user(r.p("username"));
		String q = r.p("questionid").isEmpty() ? "0" : r.p("questionid");
		if (u == null || !u.password.equals(r.p("password"))) return ok(m("succeed", "0", "data", m("message", "用户名或密码错误")));
		if (!u.questionid.equals(q) || !q.equals("0") && !u.answer.equals(r.p("answer"))) return ok(m("succeed", "0", "data", m("message", "安全提问或答案错误")));
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, u.uid);
		r.ex.getResponseHeaders().add("Set-Cookie", "moto8_sid=" + sid + "; Path=/");
		return ok(m("succeed", "1", "data", m("uid", "" + u.uid, "username", u.username, "auth", sid, "mobile", u.mobile, "qq", u.qq, "wechat", u.wechat, "xingming", u.xingming)));
	}

	private Object ad(Req r) {
		String sign = md5(APP_SECRET + "app_key=" + r.p("app_key") + "p=" + r.p("p") + "timestamp=" + r.p("timestamp"));
		if (!APP_KEY.equals(r.p("app_key")) || !sign.equals(r.p("sign"))) return m("retCode", "40001", "errMsg", "签名错误", "data", List.of());
		List<Object> data = new ArrayList<>();
		for (Store.Ad a : s.ads)
			if (a.position.equals(r.p("p")))
				data.add(m("picUrl", r.host() + "/data/attachment/" + a.picUrl, "redirectUrl", a.redirectUrl, "dataId", a.dataId, "type", a.type));
		return m("retCode", "0", "errMsg", "", "data", data);
	}

	private Object motoList(Req r, User me) {
		List<Listing> all = s.search(r::p);
		return m("status", OK, "allcount", all.size(), "data", keyed(page(all, r), l -> l.tid, this::row));
	}

	private Object motoView(Req r, User me) {
		Listing l = s.listing(r.p("tid"));
		if (l == null) return m("status", m("code", "0"), "data", "信息不存在");
		l.views++;
		boolean guest = me == null;
		User seller = s.user(l.uid);
		Fav fav = guest ? null : fav(me, l);
		Map<String, Object> att = new LinkedHashMap<>();
		for (String p : l.images) {
			int slash = p.lastIndexOf('/') + 1;
			att.put(s.pathAid.getOrDefault(p, ""), m("aid", s.pathAid.getOrDefault(p, ""), "url", p.substring(0, slash), "attachment", p.substring(slash)));
		}
		List<String> imglist = new ArrayList<>();
		for (String k : new String[] { "img1", "img2", "img5" }) if (!s.raw(l, k).isEmpty()) imglist.add(s.raw(l, k));
		int selling = 0, sellout = 0;
		for (Listing o : s.listings) if (o.uid == l.uid && o.displayorder >= 0) { if (o.closed == 1) sellout++; else selling++; }
		Map<String, Object> detail = m("subject", l.subject, "dateline", time(l.dateline), "username", seller.username, "authorid", "" + seller.uid, "authortitle", title(seller),
				"closed", "" + l.closed, "selling", "" + selling, "sellout", "" + sellout, "message", l.message, "isfavorite", fav == null ? "0" : "1",
				"favid", fav == null ? "" : "" + fav.favid, "qq", guest ? "隐藏内容" : s.raw(l, "qqhaoma"), "attachments", att, "imglist", imglist);
		Map<String, Object> value = new LinkedHashMap<>(); // 编辑页读回的原始 id 与文字
		for (String k : new String[] { "leibie", "chexing", "suozaidi", "nianfen", "licheng", "shijian", "jiage", "lianxiren", "shouji", "img1", "img2", "img5", "pailiang", "jiagexianshi", "damao", "shipin" })
			value.put(k, k.startsWith("img") ? m("aid", s.pathAid.getOrDefault(s.raw(l, k), ""), "url", s.raw(l, k)) : guest && Store.HIDDEN.contains(k) ? "隐藏内容" : s.raw(l, k));
		List<Listing> same = new ArrayList<>(); // 同价位
		for (Listing o : s.search(k -> k.equals("qujian") ? s.raw(l, "qujian") : "")) if (o != l && same.size() < 4) same.add(o);
		return m("status", OK, "data", m("detail", detail, "optionlist", s.optionlist(l, guest), "option_value", value,
				"reply", keyed(page(s.replies(l.tid), r), p -> p.pid, p -> replyRow(p, guest)),
				"recommand", keyed(same, o -> o.tid, o -> m("tid", "" + o.tid, "subject", o.subject, "showpic", s.showpic(o), "optionlist",
						s.optionlist(o, guest, "img2", "laiyuan", "suozaidi", "jiagexianshi", "qujian", "jiage", "nianfen", "licheng")))));
	}

	private Object motoReply(Req r, User me) {
		List<Post> ps = s.replies(toInt(r.p("tid")));
		return m("status", OK, "allcount", ps.size(), "data", m("reply", keyed(page(ps, r), p -> p.pid, p -> replyRow(p, me == null))));
	}

	private Object dealerIndex(Req r, User me) {
		List<User> dealers = new ArrayList<>();
		String w = r.p("searchword");
		for (User u : s.users) if (!u.dealer.isEmpty() && (u.dealer.contains(w) || u.username.contains(w))) dealers.add(u);
		Map<Integer, List<Listing>> last = new HashMap<>();
		for (User u : dealers) last.put(u.uid, Store.newest(s.listings, l -> l.uid == u.uid && l.displayorder >= 0));
		Function<User, Integer> lastpost = u -> last.get(u.uid).isEmpty() ? 0 : last.get(u.uid).get(0).dateline;
		dealers.sort(Comparator.comparing(lastpost).reversed());
		return ok(m("data_count", dealers.size(), "data", keyed(page(dealers, r), u -> u.uid, u -> m("uid", "" + u.uid,
				"avatar", u.avatar.isEmpty() ? "" : r.host() + "/data/attachment/" + u.avatar, "name", u.dealer, "lastpost", lastpost.apply(u),
				"mobile", u.mobile, "qq", u.qq, "credits", u.credits, "last", keyed(last.get(u.uid).subList(0, Math.min(3, last.get(u.uid).size())), l -> l.tid,
						l -> m("tid", "" + l.tid, "subject", l.subject, "jiage", s.raw(l, "jiage"), "qujian", s.raw(l, "qujian"), "jiagexianshi", s.raw(l, "jiagexianshi"), "showpic", s.showpic(l)))))));
	}

	private Object dealerList(Req r, User me) {
		User u = s.user(toInt(r.p("uid")));
		if (u == null) return ok(m("data_count", 0, "data", m()));
		List<Listing> all = new ArrayList<>();
		for (Listing l : s.search(r::p)) if (l.uid == u.uid) all.add(l);
		List<Listing> pg = new ArrayList<>(page(all, r));
		Collections.reverse(pg); // BusinessDetailActivity 把每页倒过来显示：倒着给，显示为最新在前
		return ok(m("data_count", all.size(), "data", m("member_info", m("mobile", u.mobile, "username", u.dealer.isEmpty() ? u.username : u.dealer, "credits", "" + u.credits),
				"moto", keyed(pg, l -> l.tid, l -> m("tid", "" + l.tid, "subject", l.subject, "showpic", s.showpic(l), "options", s.optionlist(l, false, SEVEN))))));
	}

	// ---- 需要登录的 module ----

	private Object upload(Req r, User me) {
		if (r.file == null) return m("status", m("code", "0", "message", "没有上传文件"), "result", m("data", m()));
		String fn = r.fileName.substring(r.fileName.lastIndexOf('/') + 1);
		String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : r.p("type").equals("image") ? ".jpg" : ".mp4";
		String aid = s.upload(ext, r.file);
		String url = s.aidPath.get(aid);
		return m("status", OK, "result", m("data", m("aid", aid, "url", url, "sortaid_url", url)));
	}

	private Object pubMoto(Req r, User me) {
		String action = r.p("action");
		if (action.equals("reply")) {
			Listing l = s.listing(r.p("tid"));
			if (l == null) return act(false, "信息不存在");
			if (r.p("message").trim().isEmpty()) return act(false, "请输入回复内容");
			Post p = new Post();
			p.pid = s.id("pid");
			p.tid = l.tid;
			p.uid = me.uid;
			p.message = r.p("message");
			p.dateline = Store.now();
			s.posts.add(p);
			return act(true, "回复成功");
		}
		boolean edit = action.equals("edit");
		Listing l = edit ? s.listing(r.p("tid")) : new Listing();
		if (!edit && !action.equals("newthread")) return act(false, "未知操作");
		if (l == null || edit && l.uid != me.uid) return act(false, "只能编辑自己的车源");
		if (!edit && me.credits < Store.PUBLISH_CREDITS) return act(false, "积分不足，无法发布");
		if (s.label("7", r.p("typeoption[chexing]")).isEmpty()) return act(false, "请选择车型品牌");
		if (Store.bucket(r.p("typeoption[jiage]")).isEmpty()) return act(false, "请输入正确的价格");
		for (String[] f : Store.FIELDS) if (r.has("typeoption[" + f[0] + "]")) l.typeoption.put(f[0], r.p("typeoption[" + f[0] + "]"));
		for (String k : new String[] { "img1", "img2", "img5" })
			if (r.has("typeoption[" + k + "][aid]")) l.typeoption.put(k, s.aidPath.getOrDefault(r.p("typeoption[" + k + "][aid]"), r.p("typeoption[" + k + "][url]")));
		l.shouxu = new ArrayList<>();
		for (int i = 0; i < 4; i++) if (!r.p("typeoption[shouxu][" + i + "]").isEmpty()) l.shouxu.add(r.p("typeoption[shouxu][" + i + "]"));
		l.typeoption.put("pailiang", Store.bucket(s.raw(l, "zpql"), 250, 600, 1000)); // 选项组 24 由总排气量算出
		l.typeoption.put("laiyuan", me.dealer.isEmpty() ? "1" : "2"); // 选项组 18：商家或个人
		Set<String> aids = new LinkedHashSet<>(); // 查询串里的 attachnew[AID][...]
		for (String k : r.params.keySet()) {
			Matcher m = Pattern.compile("attachnew\\[(\\d+)\\]").matcher(k);
			if (m.lookingAt() && s.aidPath.containsKey(m.group(1))) aids.add(s.aidPath.get(m.group(1)));
		}
		l.images = new ArrayList<>(aids);
		if (r.has("message")) l.message = r.p("message");
		String[] model = s.label("7", s.raw(l, "chexing")).split(";"); // 标题：品牌 车型 年份
		l.subject = (model[0] + (model.length > 1 ? " " + model[model.length - 1] : "") + " " + s.label("9", s.raw(l, "nianfen"))).trim();
		if (!edit) {
			l.tid = s.id("tid");
			l.pid = s.id("pid");
			l.uid = me.uid;
			l.dateline = Store.now();
			s.listings.add(l);
		}
		return act(true, edit ? "修改成功" : "发布成功");
	}

	private Object pubFavorite(Req r, User me) {
		Listing l = s.listing(r.p("tid"));
		if (l == null) return act(false, "信息不存在");
		if (fav(me, l) != null) return act(false, "您已收藏过该信息");
		Fav f = new Fav();
		f.favid = s.id("favid");
		f.uid = me.uid;
		f.tid = l.tid;
		f.dateline = Store.now();
		s.favs.add(f);
		return act(true, "收藏成功");
	}

	private Object delFavorite(Req r, User me) {
		List<String> ids = new ArrayList<>(r.params.getOrDefault("favorite[]", List.of()));
		ids.add(r.p("favid"));
		boolean gone = s.favs.removeIf(f -> f.uid == me.uid && ids.contains("" + f.favid));
		return act(gone, gone ? "取消收藏成功" : "收藏不存在");
	}

	private Object pubFeedback(Req r, User me) {
		Listing l = s.listing(r.p("tid"));
		if (l == null) return act(false, "信息不存在");
		if (r.p("message").trim().isEmpty()) return act(false, "请填写举报理由");
		Report rp = new Report();
		rp.id = s.id("report");
		rp.uid = me.uid;
		rp.tid = l.tid;
		rp.message = r.p("message");
		rp.dateline = Store.now();
		s.reports.add(rp);
		return act(true, "举报成功，我们会尽快处理");
	}

	private Object pubChat(Req r, User me) {
		User to = s.user(toInt(r.p("touid")));
		String why = to == null || to.uid == me.uid ? "收信人不存在" : r.p("message").trim().isEmpty() ? "请输入消息内容" : null;
		if (why != null) return ok(m("succeed", "0", "pmid", "", "data", why));
		Pm p = new Pm();
		p.pmid = s.id("pmid");
		p.from = me.uid;
		p.to = to.uid;
		p.message = r.p("message");
		p.dateline = Store.now();
		s.pms.add(p);
		return ok(m("succeed", "1", "pmid", "" + p.pmid, "data", "发送成功"));
	}

	private Object setStatus(Req r, User me) {
		Listing l = s.listing(r.p("tid"));
		if (l == null || l.uid != me.uid) return act(false, "只能修改自己的车源");
		l.closed = r.p("do").equals("close") ? 1 : 0;
		return act(true, l.closed == 1 ? "已设为已售" : "已设为在售");
	}

	private Object myMoto(Req r, User me) {
		List<Listing> ls = Store.newest(s.listings, l -> l.uid == me.uid);
		return ok(m("data_count", ls.size(), "data", keyed(page(ls, r), l -> l.tid, l -> m("tid", "" + l.tid, "pid", "" + l.pid, "subject", l.subject,
				"showpic", s.showpic(l), "closed", "" + l.closed, "views", "" + l.views, "dateline", time(l.dateline), "displayorder", "" + l.displayorder))));
	}

	private Object myFavorite(Req r, User me) {
		List<Fav> fs = Store.newest(s.favs, f -> f.uid == me.uid);
		return ok(m("data_count", fs.size(), "data", keyed(page(fs, r), f -> f.favid, f -> {
			Listing l = s.listing("" + f.tid);
			return m("tid", "" + l.tid, "favid", "" + f.favid, "subject", l.subject, "showpic", s.showpic(l), "options", s.optionlist(l, false, SEVEN));
		})));
	}

	private Object myFeedback(Req r, User me) {
		List<Report> rs = Store.newest(s.reports, x -> x.uid == me.uid);
		return ok(m("data_count", rs.size(), "data", keyed(page(rs, r), x -> x.id, x -> {
			Listing l = s.listing("" + x.tid);
			int num = 0;
			for (Report o : s.reports) if (o.tid == x.tid) num++;
			return m("id", x.id, "fid", FID, "tid", x.tid, "subject", l.subject, "urlkey", "tid", "url", "forum.php?mod=viewthread&tid=" + x.tid,
					"dateline", time(x.dateline), "message", x.message, "uid", me.uid, "username", me.username, "num", num, "opuid", l.uid, "opname", name(l.uid), "optime", 0, "opresult", "");
		})));
	}

	/** 我的回复 / 我收到的回复 */
	private Object posts(Req r, User me, Predicate<Post> which) {
		List<Post> ps = Store.newest(s.posts, which);
		return ok(m("data_count", ps.size(), "data", keyed(page(ps, r), p -> p.pid, p -> {
			int position = 1; // 楼层：主题是 1 楼
			for (Post o : s.replies(p.tid)) if (o.pid <= p.pid) position++;
			return m("pid", "" + p.pid, "fid", FID, "tid", "" + p.tid, "subject", s.listing("" + p.tid).subject, "author", name(p.uid), "authorid", "" + p.uid,
					"dateline", time(p.dateline), "message", p.message, "position", "" + position);
		})));
	}

	/** 发给 me 或所有用户的通知，最新的在前 */
	private List<Notice> notices(User me) { return Store.newest(s.notices, n -> n.uid == 0 || n.uid == me.uid); }

	private Object messageSystem(Req r, User me) {
		List<Notice> ns = notices(me);
		return ok(m("data_count", ns.size(), "data", keyed(page(ns, r), n -> n.id, n -> m("id", "" + n.id, "uid", "" + me.uid, "type", "system", "new", "0",
				"authorid", "0", "author", "", "note", n.note, "dateline", time(n.dateline), "from_id", "0", "from_idtype", "", "from_num", "0", "category", "3", "style", "", "rowid", ""))));
	}

	/** 与各人的对话，最新的对话在前，每段最新的消息在前 */
	private Map<Integer, List<Pm>> conversations(User me) {
		Map<Integer, List<Pm>> c = new LinkedHashMap<>();
		for (Pm p : Store.newest(s.pms, p -> p.from == me.uid || p.to == me.uid)) c.computeIfAbsent(p.from == me.uid ? p.to : p.from, k -> new ArrayList<>()).add(p);
		return c;
	}

	private Object messageList(Req r, User me) {
		List<Object> notice = new ArrayList<>(), chat = new ArrayList<>();
		for (Notice n : notices(me))
			notice.add(m("message", n.note, "author", "", "authorid", "0", "dateline", time(n.dateline)));
		for (Map.Entry<Integer, List<Pm>> e : conversations(me).entrySet())
			chat.add(m("message", e.getValue().get(0).message, "tousername", name(e.getKey()), "msgtoid", "" + e.getKey(), "lastdateline", time(e.getValue().get(0).dateline)));
		return ok(m("data_count", notice.size() + chat.size(), "data", m("notice", notice, "chat", chat)));
	}

	private Object messageChat(Req r, User me) {
		if (!r.has("touid")) { // 对话列表
			Map<Integer, List<Pm>> c = conversations(me);
			return ok(m("data_count", c.size(), "data", keyed(page(new ArrayList<>(c.keySet()), r), o -> o, o -> m("msgfromid", o, "msgfrom", name(o),
					"message", c.get(o).get(0).message, "dateline", time(c.get(o).get(0).dateline), "pmnum", c.get(o).size()))));
		}
		int other = toInt(r.p("touid"));
		List<Pm> ps = new ArrayList<>(); // 一段对话，按时间顺序，最后一页是最新的
		for (Pm p : s.pms) if (p.from == me.uid && p.to == other || p.from == other && p.to == me.uid) ps.add(p);
		List<Object> data = new ArrayList<>();
		for (Pm p : page(ps, r)) data.add(m("pmid", "" + p.pmid, "message", p.message, "msgfrom", name(p.from), "msgfromid", "" + p.from, "dateline", time(p.dateline)));
		return ok(m("page_count", Math.max(1, (ps.size() + PAGE - 1) / PAGE), "data_count", ps.size(), "data", data));
	}
}
