// A stand-in for the app's backend (the server util/JsonUtil posts to), for tests and the start.
// It listens on 127.0.0.1, keeps accounts, posts, comments, likes, favourites, follows, sign-ups,
// reports and system messages in memory, and reads its read-only content (home sections, events,
// articles, videos, audio stories, pages, app version) from a data file: the system property
// parentchild.content, default stubs/server/content.json. Media are served from files beside
// that file (or beside the default one) and from uploads, at URLs that point at this server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {

	private static final String DEFAULT_CONTENT = "stubs/server/content.json";

	private HttpServer server;
	private String base;
	private File contentFile;
	private JSONObject content;

	// stored state; new records go first, so lists read newest first
	private List<JSONObject> users = new ArrayList<JSONObject>();
	private Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private List<JSONObject> posts = new ArrayList<JSONObject>();
	private List<JSONObject> comments = new ArrayList<JSONObject>();
	private List<JSONObject> likes = new ArrayList<JSONObject>();
	private List<JSONObject> favs = new ArrayList<JSONObject>();
	private List<JSONObject> follows = new ArrayList<JSONObject>();
	private List<JSONObject> signups = new ArrayList<JSONObject>();
	private List<JSONObject> messages = new ArrayList<JSONObject>();
	private List<JSONObject> reports = new ArrayList<JSONObject>();
	private Map<String, Integer> clicks = new HashMap<String, Integer>();
	private Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int nextId = 1;
	private String refusal;

	// the parameters of the request being handled
	private Map<String, List<String>> params;

	public static StubServer start(int port) {
		try {
			final StubServer s = new StubServer();
			s.contentFile = new File(System.getProperty("parentchild.content", DEFAULT_CONTENT));
			s.content = new JSONObject(new String(Files.readAllBytes(s.contentFile.toPath()), "UTF-8"));
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.base = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
			s.server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					s.handle(ex);
				}
			});
			s.server.start();
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.apiUrl());
	}

	public String apiUrl() {
		return base + "api/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The stored record of the user with this name (for tests). */
	public synchronized JSONObject user(String name) {
		List<JSONObject> l = find(users, "name", name);
		return l.isEmpty() ? null : l.get(0);
	}

	/** From now on every API call fails with this message, or none does when it is null (for tests). */
	public synchronized void refuse(String message) {
		refusal = message;
	}

	/** The stored reports (for tests). */
	public synchronized List<JSONObject> reports() {
		return new ArrayList<JSONObject>(reports);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/api/")) {
				params = new HashMap<String, List<String>>();
				parse(ex.getRequestURI().getRawQuery());
				parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
				JSONObject reply = refusal != null ? fail(refusal).put("retruns", 0)
						: path.endsWith("home.php") ? home() : api(p("action") + "&" + p("control"));
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
				return;
			}
			String name = path.substring(1);
			byte[] data = uploads.get(name);
			File f = new File(contentFile.getParentFile(), name);
			if (data == null && !f.isFile()) {
				f = new File(new File(DEFAULT_CONTENT).getParentFile(), name);
			}
			if (data == null && f.isFile()) {
				data = Files.readAllBytes(f.toPath());
			}
			if (data == null) {
				send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
				return;
			}
			String type = URLConnection.guessContentTypeFromName(name);
			send(ex, 200, type == null ? "application/octet-stream" : type, data);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private void parse(String s) throws Exception {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
			if (!params.containsKey(k)) {
				params.put(k, new ArrayList<String>());
			}
			params.get(k).add(eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
	}

	private String p(String k) {
		return params.containsKey(k) ? params.get(k).get(0) : "";
	}

	private int i(String k) {
		try {
			return Integer.parseInt(p(k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private JSONObject api(String call) throws Exception {
		JSONObject me = tokens.get(p("token"));
		if (call.equals("huodong&list")) {
			return p("id").isEmpty() ? huodongList(find(list("huodong"), "pid", p("pid"), "status", p("status"))) : huodongDetail(me);
		} else if (call.equals("news&list")) {
			return p("id").isEmpty() ? newsList() : newsDetail(me);
		} else if (call.equals("forum&list")) {
			return p("id").isEmpty() ? forumList() : forumDetail(me);
		} else if (call.equals("video&list")) {
			return videoList();
		} else if (call.equals("pweb&content")) {
			JSONObject page = content.getJSONObject("pages").optJSONObject(p("id"));
			if (page == null) {
				return fail("页面不存在！");
			}
			return ok().put("title", page.getString("title")).put("content", html(page.getString("content")));
		} else if (call.equals("app&update")) {
			JSONObject app = content.getJSONObject("app");
			return ok().put("version", app.getInt("version")).put("url", url(app.getString("url")));
		} else if (call.equals("user&add")) {
			return p("token").isEmpty() ? register() : changeInfo(me);
		} else if (call.equals("user&login")) {
			return login();
		} else if (call.equals("user&user_info")) {
			return userInfo();
		} else if (call.equals("forum&reply")) {
			return myReplies();
		} else if (call.equals("pinglun&list")) {
			return commentList();
		} else if (call.equals("pinglun&forum_list")) {
			return forumCommentList();
		}
		// everything below needs a logged-in user
		if (me == null) {
			return fail("请先登录！");
		}
		String uid = me.getString("id");
		if (call.equals("huodong&zan")) {
			if (!find(likes, "type", p("type"), "pid", p("pid"), "uid", uid).isEmpty()) {
				return fail("您已经赞过了！");
			}
			likes.add(0, record(uid).put("type", p("type")).put("pid", p("pid")));
			return ok();
		} else if (call.equals("huodong&add")) {
			if (!find(signups, "pid", p("id"), "uid", uid).isEmpty()) {
				return fail("您已经报名了！");
			}
			signups.add(0, record(uid).put("pid", p("id")).put("name", p("name")).put("tel", p("tel")).put("num", p("num"))
					.put("zijia", p("zijia")).put("content", p("content")).put("message", p("message")));
			message(uid, "您已成功报名活动《" + item("huodong", p("id")).getString("name") + "》");
			return ok();
		} else if (call.equals("huodong&my")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject s : find(signups, "uid", uid)) {
				l.add(item("huodong", s.getString("pid")));
			}
			return huodongList(l);
		} else if (call.equals("forum&add")) {
			JSONArray photos = new JSONArray();
			if (params.containsKey("photo[]")) {
				for (String b64 : params.get("photo[]")) {
					photos.put(save(b64));
				}
			}
			JSONObject post = record(uid).put("pid", p("pid")).put("name", p("title")).put("content", p("content")).put("photo", photos);
			posts.add(0, post);
			return ok().put("id", post.getString("id"));
		} else if (call.equals("pinglun&add")) {
			comments.add(0, record(uid).put("type", p("type")).put("pid", p("id")).put("tid", "0").put("message", p("message")));
			return ok();
		} else if (call.equals("pinglun&forum_add")) {
			comments.add(0, record(uid).put("type", "forum").put("pid", p("id")).put("tid", p("tid").isEmpty() ? "0" : p("tid"))
					.put("message", p("message")));
			JSONObject post = item("forum", p("id"));
			if (!post.getString("uid").equals(uid)) {
				message(post.getString("uid"), me.getString("name") + "回复了你的帖子《" + post.getString("name") + "》");
			}
			return ok();
		} else if (call.equals("shoucang&add")) {
			if (!find(favs, "type", p("type"), "pid", p("id"), "uid", uid).isEmpty()) {
				return fail("您已经收藏过了！");
			}
			favs.add(0, record(uid).put("type", p("type")).put("pid", p("id")));
			return ok();
		} else if (call.equals("shoucang&list")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject f : find(favs, "uid", uid)) {
				l.add(new JSONObject().put("id", f.getString("id")).put("pid", f.getString("pid"))
						.put("name", item(f.getString("type"), f.getString("pid")).getString("name"))
						.put("addtime", f.getString("addtime")).put("type", f.getString("type")));
			}
			return page(l);
		} else if (call.equals("system&list")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : find(messages, "uid", uid)) {
				l.add(new JSONObject().put("id", m.getString("id")).put("addtime", m.getString("addtime")).put("message", m.getString("message")));
			}
			return page(l);
		} else if (call.equals("jubao&add")) {
			reports.add(record(uid).put("type", p("type")).put("pid", p("id")));
			return ok();
		} else if (call.equals("user&user_guanzhu")) {
			boolean fans = p("typs").equals("fensi");
			JSONArray a = new JSONArray();
			for (JSONObject f : find(follows, fans ? "fid" : "uid", uid)) {
				JSONObject u = userById(f.getString(fans ? "uid" : "fid"));
				a.put(new JSONObject().put("name", u.getString("name")).put("photo", url(u.getString("photo"))).put("uid", u.getString("id")));
			}
			return ok().put("list", a);
		} else if (call.equals("user&guanzhu")) {
			List<JSONObject> had = find(follows, "uid", uid, "fid", p("uid"));
			if (p("type").equals("del")) {
				follows.removeAll(had);
				return ok();
			}
			if (!had.isEmpty()) {
				return fail("您已经关注过了！");
			}
			follows.add(0, record(uid).put("fid", p("uid")));
			message(p("uid"), me.getString("name") + "关注了你！");
			return ok();
		}
		return fail("未知接口：" + call);
	}

	// ---- content and posts

	private JSONObject home() throws Exception {
		JSONArray list = new JSONArray();
		JSONArray sections = content.getJSONArray("home");
		// "huodong" first, the others in the file's order
		for (int pass = 0; pass < 2; pass++) {
			for (int k = 0; k < sections.length(); k++) {
				JSONObject s = new JSONObject(sections.getJSONObject(k).toString());
				if (s.getString("type").equals("huodong") != (pass == 0)) {
					continue;
				}
				if (s.getString("type").equals("huodong")) {
					JSONObject sub = s.getJSONObject("subClass");
					categories(sub.getJSONArray("status"), "status");
					categories(sub.getJSONArray("option"), "pid");
				} else {
					categories(s.getJSONArray("subClass"), "pid");
				}
				list.put(s);
			}
		}
		return new JSONObject().put("retruns", 1).put("time", (int) (System.currentTimeMillis() / 1000)).put("list", list);
	}

	// fills in num (items of that category) and the image URL
	private void categories(JSONArray a, String key) throws Exception {
		List<JSONObject> all = new ArrayList<JSONObject>(list("huodong"));
		all.addAll(list("news"));
		all.addAll(list("videos"));
		all.addAll(posts);
		for (int k = 0; k < a.length(); k++) {
			JSONObject c = a.getJSONObject(k);
			Set<String> ids = ids(c.getString("id"));
			int n = 0;
			for (JSONObject o : all) {
				n += ids.contains(o.optString(key)) ? 1 : 0;
			}
			c.put("num", n).put("img", url(c.optString("img")));
			if (c.has("subclass")) {
				categories(c.getJSONArray("subclass"), key);
			}
		}
	}

	// the id itself and, for a huashenghe entry, the ids of its sub-categories
	private Set<String> ids(String id) throws Exception {
		Set<String> ids = new HashSet<String>();
		ids.add(id);
		for (JSONObject s : list("home")) {
			if (s.getString("type").equals("huashenghe")) {
				JSONArray a = s.getJSONArray("subClass");
				for (int k = 0; k < a.length(); k++) {
					if (a.getJSONObject(k).getString("id").equals(id)) {
						for (JSONObject sub : array(a.getJSONObject(k).getJSONArray("subclass"))) {
							ids.add(sub.getString("id"));
						}
					}
				}
			}
		}
		return ids;
	}

	private JSONObject huodongList(List<JSONObject> events) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject e : events) {
			l.add(event(e).put("click", "" + clicks("huodong", e)));
		}
		return page(l);
	}

	private JSONObject event(JSONObject e) throws Exception {
		String id = e.getString("id");
		return new JSONObject().put("id", id).put("name", e.getString("name")).put("photo", url(e.getString("photo")))
				.put("address", e.getString("address")).put("nianling", e.getString("nianling"))
				.put("zan", "" + find(likes, "type", "huodong", "pid", id).size()).put("baoming", "" + find(signups, "pid", id).size())
				.put("start_time", e.getString("start_time")).put("end_time", e.getString("end_time")).put("status", e.getString("status"))
				.put("pinglun", "" + find(comments, "type", "huodong", "pid", id).size());
	}

	private JSONObject huodongDetail(JSONObject me) throws Exception {
		JSONObject e = item("huodong", p("id"));
		if (e == null) {
			return fail("活动不存在！");
		}
		String uid = me == null ? "-" : me.getString("id");
		return event(e).put("returns", 1).put("content", html(e.getString("content"))).put("click", view("huodong", e))
				.put("Myzan", find(likes, "type", "huodong", "pid", p("id"), "uid", uid).size())
				.put("Mycanyu", find(signups, "pid", p("id"), "uid", uid).size());
	}

	private JSONObject newsList() throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject n : find(list("news"), "pid", p("pid"))) {
			l.add(new JSONObject().put("id", n.getString("id")).put("name", n.getString("name")).put("photo", url(n.getString("photo")))
					.put("renqi", "" + clicks("news", n)).put("time", n.getString("time"))
					.put("pinglun", find(comments, "type", "news", "pid", n.getString("id")).size()));
		}
		final String key = i("sort") == 2 ? "renqi" : i("sort") == 3 ? "pinglun" : "time";
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return key.equals("time") ? b.optString(key).compareTo(a.optString(key)) : b.optInt(key) - a.optInt(key);
			}
		});
		return page(l);
	}

	private JSONObject newsDetail(JSONObject me) throws Exception {
		JSONObject n = item("news", p("id"));
		if (n == null) {
			return fail("文章不存在！");
		}
		String uid = me == null ? "-" : me.getString("id");
		return ok().put("id", n.getString("id")).put("pid", n.getString("pid")).put("content", html(n.getString("content")))
				.put("click", view("news", n)).put("pinglun", "" + find(comments, "type", "news", "pid", p("id")).size())
				.put("photo", url(n.getString("photo"))).put("time", n.getString("time"))
				.put("Myzan", find(likes, "type", "news", "pid", p("id"), "uid", uid).size())
				.put("Myshoucang", find(favs, "type", "news", "pid", p("id"), "uid", uid).size())
				.put("name", n.getString("name")).put("shoucang", "" + find(favs, "type", "news", "pid", p("id")).size());
	}

	private JSONObject forumList() throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject post : find(posts, "pid", p("pid"), "uid", p("uid").equals("null") ? "" : p("uid"))) {
			JSONObject u = userById(post.getString("uid"));
			l.add(post(post).put("addtime", post.getString("addtime")).put("user_poto", url(u.getString("photo"))));
		}
		return page(l);
	}

	private JSONObject forumDetail(JSONObject me) throws Exception {
		JSONObject post = item("forum", p("id"));
		if (post == null) {
			return fail("帖子不存在！");
		}
		view("forum", post);
		String uid = me == null ? "-" : me.getString("id");
		return post(post).put("returns", 1).put("content", post.getString("content")).put("time", post.getString("addtime"))
				.put("uid", post.getString("uid")).put("user_photo", url(userById(post.getString("uid")).getString("photo")))
				.put("shoucang", "" + find(favs, "type", "forum", "pid", p("id")).size())
				.put("Myzan", find(likes, "type", "forum", "pid", p("id"), "uid", uid).size())
				.put("Myshoucang", find(favs, "type", "forum", "pid", p("id"), "uid", uid).size());
	}

	private JSONObject post(JSONObject post) throws Exception {
		String id = post.getString("id");
		JSONArray photos = new JSONArray();
		for (int k = 0; k < post.getJSONArray("photo").length(); k++) {
			photos.put(url(post.getJSONArray("photo").getString(k)));
		}
		return new JSONObject().put("id", id).put("name", post.getString("name")).put("click", "" + clicks("forum", post))
				.put("pinglun", "" + find(comments, "type", "forum", "pid", id).size())
				.put("user_name", userById(post.getString("uid")).getString("name"))
				.put("zan", "" + find(likes, "type", "forum", "pid", id).size()).put("photo", photos);
	}

	private JSONObject videoList() throws Exception {
		Set<String> ids = ids(p("pid"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject v : list("videos")) {
			if (ids.contains(v.getString("pid"))) {
				l.add(new JSONObject().put("id", v.getString("id")).put("name", v.getString("name")).put("url", url(v.getString("url")))
						.put("img", url(v.getString("img"))).put("time", v.getString("time")));
			}
		}
		return page(l).put("count", l.size());
	}

	// ---- comments

	private JSONObject commentList() throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : find(comments, "type", p("type"), "pid", p("id"))) {
			JSONObject u = userById(c.getString("uid"));
			l.add(new JSONObject().put("uid", c.getString("uid")).put("name", u.getString("name")).put("photo", url(u.getString("photo")))
					.put("message", c.getString("message")).put("time", c.getString("addtime")));
		}
		return page(l).put("num", l.size());
	}

	private JSONObject forumCommentList() throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : find(comments, "type", "forum", "pid", p("id"))) {
			JSONObject o = forumComment(c).put("tid", c.getString("tid"));
			if (!c.getString("tid").equals("0")) {
				o.put("tFeedback", forumComment(find(comments, "id", c.getString("tid")).get(0)));
			}
			l.add(o);
		}
		return page(l).put("num", l.size());
	}

	private JSONObject forumComment(JSONObject c) throws Exception {
		JSONObject u = userById(c.getString("uid"));
		return new JSONObject().put("id", c.getString("id")).put("uid", c.getString("uid")).put("user_name", u.getString("name"))
				.put("user_photo", url(u.getString("photo"))).put("message", c.getString("message")).put("addtime", c.getString("addtime"));
	}

	private JSONObject myReplies() throws Exception {
		JSONObject u = userById(p("uid"));
		if (u == null) {
			return fail("用户不存在！").put("user_name", "").put("user_photo", "");
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : find(comments, "type", "forum", "uid", p("uid"))) {
			l.add(new JSONObject().put("id", c.getString("id")).put("pid", c.getString("pid")).put("message", c.getString("message"))
					.put("addtime", c.getString("addtime")).put("forum_title", item("forum", c.getString("pid")).getString("name")));
		}
		return page(l).put("user_name", u.getString("name")).put("user_photo", url(u.getString("photo")));
	}

	// ---- accounts

	private JSONObject register() throws Exception {
		if (!find(users, "name", p("name")).isEmpty()) {
			return fail("用户名已存在！");
		}
		users.add(record("").put("name", p("name")).put("password", p("password")).put("tel", p("tel")).put("email", p("email"))
				.put("sex", p("sex")).put("birthday", p("birthday")).put("photo", ""));
		return ok();
	}

	private JSONObject changeInfo(JSONObject me) throws Exception {
		if (me == null) {
			return fail("请先登录！");
		}
		me.put("sex", p("sex")).put("birthday", p("birthday")).put("email", p("email")).put("tel", p("tel"));
		if (!p("password").isEmpty()) {
			me.put("password", p("password"));
		}
		if (!p("photo").isEmpty()) {
			me.put("photo", save(p("photo")));
		}
		return ok();
	}

	private JSONObject login() throws Exception {
		for (JSONObject u : users) {
			boolean name = p("name").equals(u.getString("name")) || p("name").equals(u.getString("tel")) || p("name").equals(u.getString("email"));
			if (name && p("password").equals(u.getString("password"))) {
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, u);
				return ok().put("id", u.getString("id")).put("tel", u.getString("tel")).put("email", u.getString("email"))
						.put("name", u.getString("name")).put("token", token).put("sex", u.getString("sex"))
						.put("birthday", u.getString("birthday")).put("photo", url(u.getString("photo")));
			}
		}
		return fail("用户名或密码错误！");
	}

	private JSONObject userInfo() throws Exception {
		JSONObject u = userById(p("id"));
		if (u == null) {
			return fail("用户不存在！");
		}
		String id = u.getString("id");
		return ok().put("name", u.getString("name")).put("email", u.getString("email")).put("photo", url(u.getString("photo")))
				.put("guanzhu", "" + find(follows, "uid", id).size()).put("forum", "" + find(posts, "uid", id).size())
				.put("fensi", "" + find(follows, "fid", id).size()).put("sex", u.getString("sex"))
				.put("birthday", u.getString("birthday")).put("years", years(u.getString("birthday")));
	}

	// the baby's age from a yyyy-M-d birthday
	private String years(String birthday) {
		try {
			String[] d = birthday.split("-");
			LocalDate b = LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
			return Period.between(b, LocalDate.now()).getYears() + "岁";
		} catch (RuntimeException e) {
			return "";
		}
	}

	// ---- helpers

	private JSONObject ok() throws Exception {
		return new JSONObject().put("returns", 1);
	}

	private JSONObject fail(String message) throws Exception {
		return new JSONObject().put("returns", 0).put("message", message);
	}

	// one page of a list, with rows = the number of pages for this num
	private JSONObject page(List<JSONObject> l) throws Exception {
		int page = i("page");
		int num = i("num");
		JSONArray a = new JSONArray();
		for (int k = page * num; k < l.size() && k < page * num + num; k++) {
			a.put(l.get(k));
		}
		return ok().put("rows", num > 0 ? (l.size() + num - 1) / num : 0).put("list", a);
	}

	// a new stored record with an id, an owner and a time
	private JSONObject record(String uid) throws Exception {
		String id = "" + nextId++;
		return new JSONObject().put("id", id).put("uid", uid.isEmpty() ? id : uid)
				.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	private void message(String uid, String text) throws Exception {
		messages.add(0, record(uid).put("message", text));
	}

	// the records whose keys hold these values; an empty value matches any
	private List<JSONObject> find(List<JSONObject> l, String... kv) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject o : l) {
			boolean match = true;
			for (int k = 0; k < kv.length; k += 2) {
				match = match && (kv[k + 1].isEmpty() || kv[k + 1].equals(o.optString(kv[k])));
			}
			if (match) {
				found.add(o);
			}
		}
		return found;
	}

	private JSONObject item(String type, String id) throws Exception {
		List<JSONObject> l = find(type.equals("forum") ? posts : list(type), "id", id);
		return l.isEmpty() || id.isEmpty() ? null : l.get(0);
	}

	private JSONObject userById(String id) {
		List<JSONObject> l = find(users, "id", id);
		return l.isEmpty() || id.isEmpty() ? null : l.get(0);
	}

	private List<JSONObject> list(String key) throws Exception {
		return array(content.getJSONArray(key));
	}

	private List<JSONObject> array(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int k = 0; k < a.length(); k++) {
			l.add(a.getJSONObject(k));
		}
		return l;
	}

	private int clicks(String type, JSONObject item) throws Exception {
		Integer n = clicks.get(type + ":" + item.getString("id"));
		return n == null ? item.optInt("click") : n;
	}

	private int view(String type, JSONObject item) throws Exception {
		int n = clicks(type, item) + 1;
		clicks.put(type + ":" + item.getString("id"), n);
		return n;
	}

	// stores an uploaded picture (Base64 of JPEG or PNG bytes) and returns its path
	private String save(String b64) {
		byte[] data = Base64.getMimeDecoder().decode(b64);
		String name = "upload/" + nextId++ + (data.length > 0 && data[0] == (byte) 0x89 ? ".png" : ".jpg");
		uploads.put(name, data);
		return name;
	}

	private String url(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : base + path;
	}

	private String html(String s) {
		return s.replace("{base}", base);
	}
}
