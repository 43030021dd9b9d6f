/*
 * Each request goes through one handler. The handler first parses the query and body into a Req,
 * which holds the form fields, the multipart parts and the user found by the JSESSIONID cookie. It
 * then tries the path as a registered API, then as an HTML page, then as the CGM receiver, then as
 * a stored upload or a static file, and otherwise answers 404. API and page handlers run while
 * holding the current store's monitor, so they change the shared StandInStore one at a time. A
 * handler's plain return becomes code 1 data, a Reply keeps its code, and a thrown exception
 * becomes a 500 text reply.
 */
package com.standin.server;

import static com.standin.server.StandInStore.array;
import static com.standin.server.StandInStore.lng;
import static com.standin.server.StandInStore.sorted;
import static com.standin.server.StandInStore.str;
import static com.standin.server.StandInStore.without;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the nursing home's server, which can't be had: the "/valdelia" API the app calls
 * (URLUtils.LEFUURL), the static images and simple HTML pages at the host root, and the data
 * centre's CGM receiver "/dcFrontServer/routine/recv" (URLUtils.SendData), all on one port of
 * 127.0.0.1. Written from the app's calls: each endpoint takes the form fields the app posts and
 * answers the envelope {"ResponseMsg":{"code":..,"msg":..,"data":..}} with the data shapes the
 * app's beans parse, from and into the StandInStore (seeded from stubs/server/seed.json).
 * <p>
 * Login sets the cookie JSESSIONID; the other API calls need it and answer code 4 without it (the
 * app then logs in again and repeats the call). Open without a session: login, /update, the
 * picture upload, the CGM receiver, the pages and static files.
 * <p>
 * Use: start() binds a free port, baseUrl() is "http://127.0.0.1:PORT"; point the app at it with
 * the system properties lefuUrl and sendDataHost (both the base URL) before URLUtils loads.
 */
public class StandInServer {

	/** A handler of one API path; it answers a Reply, or data for code 1. */
	interface Api {
		Object call(Req r) throws Exception;
	}

	/** A handler of one HTML page. */
	interface Page {
		String html(Req r);
	}

	/** One request: its form, query and multipart fields, its files and its session user. */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		JsonObject user;
		String setCookie;

		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		long l(String key, long def) {
			try {
				return (long) Double.parseDouble(s(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		boolean has(String key) {
			return p.containsKey(key) && s(key).trim().length() > 0;
		}

		long agency() {
			return lng(user, "agency_id");
		}

		long uid() {
			return lng(user, "user_id");
		}
	}

	static class Reply {
		final int code;
		final String msg;
		final JsonElement data;

		Reply(int code, String msg, JsonElement data) {
			this.code = code;
			this.msg = msg;
			this.data = data;
		}
	}

	/** The sign kinds: table, upload path, form key, download path, id field, audit list, batch. */
	private static final String[][] SIGNS = {
			{ "pulse", "/singndata/pulse/addOrUpdatePulses", "prs", "/singndata/pulse/orgSycnPulses", "pulse_id",
					"/singndata/verify/prs", "/singndata/batchPassPr" },
			{ "pressure", "/singndata/bloodPressure/addOrUpdateBloodPressures", "bprs",
					"/singndata/bloodPressure/orgSyncBloodPressure", "blood_pressure_id", "/singndata/verify/bprs",
					"/singndata/batchPassBpr" },
			{ "sugar", "/singndata/bloodSugar/addOrUpdateBloodSugars", "bsrs",
					"/singndata/bloodSugar/orgSyncBloodSugars", "blood_sugar_id", "/singndata/verify/bsrs",
					"/singndata/batchPassBsr" },
			{ "temperature", "/singndata/temperature/addOrUpdateTemperatures", "trs",
					"/singndata/temperature/orgSycnTemperatures", "id", "/singndata/verify/trs", "/singndata/batchPassTr" },
			{ "defecation", "/singndata/defecation/addOrUpdateDefecationRecord", "drs",
					"/singndata/defecation/orgSyncDefecation", "id", "/singndata/verify/drs", "/singndata/batchPassDr" },
			{ "breathing", "/singndata/breathing/addOrUpdateBreathingRecord", "brs",
					"/singndata/breathing/orgSyncbreathing", "id", "/singndata/verify/brs", "/singndata/batchPassBr" } };

	/** Rows per page of the paged lists. */
	private static final int PAGE_SIZE = 10;
	/** Rows per page of the sync downloads; a full page makes the app ask again. */
	private static final int SYNC_PAGE = 200;

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private StandInStore store;
	private final File seedFile;
	private final File staticDir;
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Set<String> open = new HashSet<String>();
	private final Map<String, Page> pages = new HashMap<String, Page>();
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<String, JsonObject>();
	private HttpServer http;
	private ExecutorService executor;

	/** A server over stubs/server/seed.json, relative to the working directory. */
	public StandInServer() throws IOException {
		this(new File(System.getProperty("user.dir"), "stubs/server"));
	}

	/** A server over dir/seed.json, serving dir/static at the host root. */
	public StandInServer(File dir) throws IOException {
		seedFile = new File(dir, "seed.json");
		store = new StandInStore(seedFile);
		staticDir = new File(dir, "static");
		account();
		home();
		signs();
		nursing();
		estimate();
		handOver();
		leave();
		tasks();
		pages();
	}

	/** Binds a free port of 127.0.0.1 and serves; returns the port. */
	public int start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.start();
		return port();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public StandInStore store() {
		return store;
	}

	/** Back to the seeded store, with no session (each test starts from it). */
	public void reset() throws IOException {
		store = new StandInStore(seedFile);
		sessions.clear();
	}

	/** Ends every login session (as a server restart would): API calls answer code 4 until a login. */
	public void endSessions() {
		sessions.clear();
	}

	// ---------------------------------------------------------------- transport

	private void api(String path, Api a) {
		apis.put("/valdelia" + path, a);
	}

	private void openApi(String path, Api a) {
		api(path, a);
		open.add("/valdelia" + path);
	}

	static Reply reply(int code, String msg) {
		return new Reply(code, msg, null);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Req r = parse(ex);
			Api a = apis.get(path);
			Page page = pages.get(path.startsWith("/valdelia") ? path.substring("/valdelia".length()) : "");
			if (a != null) {
				Reply rep;
				synchronized (store) {
					if (r.user == null && !open.contains(path)) {
						rep = reply(4, "会话已过期，请重新登录");
					} else {
						Object out = a.call(r);
						rep = out instanceof Reply ? (Reply) out
								: new Reply(1, "成功", out == null ? JsonNull.INSTANCE : (JsonElement) out);
					}
				}
				JsonObject msg = new JsonObject();
				msg.addProperty("code", rep.code);
				msg.addProperty("msg", rep.msg);
				if (rep.data != null) {
					msg.add("data", rep.data);
				}
				JsonObject env = new JsonObject();
				env.add("ResponseMsg", msg);
				if (r.setCookie != null) {
					ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
				}
				send(ex, 200, "application/json;charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
			} else if (page != null) {
				String html;
				synchronized (store) {
					html = page.html(r);
				}
				send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/dcFrontServer/routine/recv")) {
				send(ex, 200, "application/json;charset=UTF-8", receiveCgm(r).getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] file = store.file(path);
				File f = new File(staticDir, path);
				if (file == null && !path.contains("..") && f.isFile()) {
					file = Files.readAllBytes(f.toPath());
				}
				if (file != null) {
					send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file);
				} else {
					send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Query and form fields, multipart parts (files by their file names) and the session. */
	private Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(ex.getRequestURI().getRawQuery(), r.p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) {
			buf.write(chunk, 0, n);
		}
		byte[] body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "").trim(), r);
		} else {
			form(new String(body, StandardCharsets.UTF_8), r.p);
		}
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookies);
			while (m.find() && r.user == null) {
				r.user = sessions.get(m.group(1));
			}
		}
		return r;
	}

	private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Integer> at = new ArrayList<Integer>();
		for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) {
			at.add(i);
		}
		for (int k = 0; k + 1 < at.size(); k++) {
			int start = at.get(k) + delim.length + 2;
			int end = at.get(k + 1) - 2;
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (head < 0 || head > end) {
				continue;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = new byte[end - head - 4];
			System.arraycopy(body, head + 4, content, 0, content.length);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (file.find()) {
				r.files.put(file.group(1), content);
			} else if (name.find()) {
				r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- helpers

	/** Page pageNo (from 1) of the rows; pageNo 0 or absent gives all. */
	private static List<JsonObject> page(List<JsonObject> rows, Req r) {
		int no = (int) r.l("pageNo", 0);
		if (no <= 0) {
			return rows;
		}
		int size = (int) r.l("pageSize", PAGE_SIZE);
		int from = Math.min(rows.size(), (no - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** Rows of the agency changed after checkTime (or at it, when inclusive), oldest first, ≤200. */
	private JsonArray changed(String table, long agency, String timeField, long after, boolean inclusive,
			String... drop) {
		List<JsonObject> rows = sorted(store.where(table, o -> lng(o, "agency_id") == agency
				&& (lng(o, timeField) > after || inclusive && lng(o, timeField) == after)), timeField, true);
		JsonArray out = new JsonArray();
		for (JsonObject o : rows.subList(0, Math.min(rows.size(), SYNC_PAGE))) {
			out.add(without(o, drop));
		}
		return out;
	}

	/**
	 * Stores one uploaded row: id ≤ 0 (or unknown) makes a new row with a new id, else the sent
	 * fields replace those of the stored row. The change time is set either way.
	 */
	private JsonObject upsert(String table, String idField, JsonObject in, Req r, String createField,
			String updateField) {
		JsonObject o = without(in, "_id", "mId");
		if (lng(o, "agency_id") == 0) {
			o.addProperty("agency_id", r.agency());
		}
		long id = lng(o, idField);
		JsonObject old = id > 0 ? store.find(table, idField, id) : null;
		long now = store.stamp();
		if (old == null) {
			if (id <= 0) {
				o.addProperty(idField, store.newId());
			}
			if (createField != null) {
				o.addProperty(createField, now);
			}
			o.addProperty(updateField, now);
			store.table(table).add(o);
			return o;
		}
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().equals(createField)) {
				old.add(e.getKey(), e.getValue());
			}
		}
		old.addProperty(updateField, now);
		return old;
	}

	private JsonObject elder(long id) {
		return store.find("elders", "id", id);
	}

	private String elderName(long id) {
		JsonObject e = elder(id);
		return e == null ? "" : str(e, "elderly_name");
	}

	/** Elders living in the agency now. */
	private List<JsonObject> residents(long agency) {
		return store.where("elders", o -> lng(o, "agency_id") == agency && lng(o, "check_in_status") == 0
				&& lng(o, "scode") != 1);
	}

	private String staffName(long userId) {
		JsonObject s = store.find("staff", "user_id", userId);
		return s == null ? "" : str(s, "staff_name");
	}

	private static Set<Long> numbers(String s) {
		Set<Long> out = new HashSet<Long>();
		Matcher m = Pattern.compile("\\d+").matcher(s);
		while (m.find()) {
			out.add(Long.parseLong(m.group()));
		}
		return out;
	}

	private static boolean sameDay(long a, long b) {
		ZoneId z = ZoneId.systemDefault();
		return LocalDate.from(Instant.ofEpochMilli(a).atZone(z)).equals(LocalDate.from(Instant.ofEpochMilli(b).atZone(z)));
	}

	private static JsonArray jsonArray(String s) {
		JsonElement e = JsonParser.parseString(s);
		return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	// ---------------------------------------------------------------- login, user, config, update

	private void account() {
		openApi("/userInfoCtr/queryUserInfo", r -> {
			String name = r.s("user_name");
			for (JsonObject u : store.table("users")) {
				if (name.length() > 0 && (name.equals(str(u, "account")) || name.equals(str(u, "mobile")))) {
					if (!str(u, "password").equals(r.s("password"))) {
						break;
					}
					String sid = UUID.randomUUID().toString().replace("-", "");
					sessions.put(sid, u);
					r.setCookie = "JSESSIONID=" + sid + "; Path=/";
					JsonObject bean = new JsonObject();
					for (String f : new String[] { "user_id", "user_name", "user_type", "agency_id", "create_dt",
							"mobile", "mailbox", "typeList" }) {
						bean.addProperty(f, str(u, f));
					}
					return bean;
				}
			}
			return reply(-1, "用户名或密码错误");
		});
		api("/orgUserCtr/queryPermissionUser", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement k : r.user.getAsJsonArray("permissions")) {
				JsonObject o = new JsonObject();
				o.add("key", k);
				out.add(o);
			}
			return out;
		});
		api("/orgUserCtr/updateUserAndSocietyPeople", r -> {
			String mobile = r.s("mobile");
			for (JsonObject u : store.table("users")) {
				if (u != r.user && mobile.length() > 0 && mobile.equals(str(u, "mobile"))) {
					return reply(2, "该手机号已被其他用户使用");
				}
			}
			r.user.addProperty("user_name", r.s("user_name"));
			r.user.addProperty("mobile", mobile);
			r.user.addProperty("mailbox", r.s("mailbox"));
			JsonObject staff = store.find("staff", "user_id", r.uid());
			if (staff != null) {
				staff.addProperty("staff_name", r.s("user_name"));
			}
			return null;
		});
		api("/orgUserCtr/updatePassword", r -> {
			if (!str(r.user, "password").equals(r.s("oldPass"))) {
				return reply(-1, "原密码错误");
			}
			r.user.addProperty("password", r.s("newPass"));
			return null;
		});
		// The app stores the config only on code 102.
		api("/config/getConfig", r -> new Reply(102, "成功", store.config().deepCopy()));
		api("/nursingItemsCtr/getNursingItemsByAgencyId", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : store.config().getAsJsonArray("dailyNursings")) {
				JsonObject item = e.getAsJsonObject();
				if (lng(item, "uid") == 0) {
					JsonObject h = new JsonObject();
					h.addProperty("item_id", lng(item, "type"));
					h.addProperty("nursing_content", str(item, "title"));
					out.add(h);
				}
			}
			return out;
		});
		// The app downloads appUrl as it is: a path of this server's static files becomes a full address.
		openApi("/update", r -> {
			JsonObject u = store.update().deepCopy();
			if (str(u, "appUrl").startsWith("/")) {
				u.addProperty("appUrl", baseUrl() + str(u, "appUrl"));
			}
			return u;
		});
		api("/staffCtr/queryStaffListByAgencyId", r -> {
			List<JsonObject> staff = store.where("staff", o -> lng(o, "agency_id") == r.agency()
					&& str(o, "staff_name").contains(r.s("staff_name")));
			JsonArray out = new JsonArray();
			for (JsonObject o : page(staff, r)) {
				out.add(without(o, "agency_id"));
			}
			return out;
		});
	}

	// ---------------------------------------------------------------- home: org info, statistics,
	// elders, beds, families, activities

	private void home() {
		api("/agencyInfoCtr/getAgencyDetails", r -> {
			JsonObject a = store.agency();
			JsonObject org = new JsonObject();
			for (String f : new String[] { "agency_id", "agency_name", "remark", "longitude", "latitude",
					"picture_url", "exterior_pic", "interior_pic" }) {
				org.addProperty(f, str(a, f));
			}
			org.addProperty("bed_total", String.valueOf(store.where("beds", o -> lng(o, "agency_id") == r.agency()
					&& lng(o, "scode") != 1).size()));
			return org;
		});
		api("/singndata/report/bed", r -> {
			List<JsonObject> beds = store.where("beds", o -> lng(o, "agency_id") == r.agency() && lng(o, "scode") != 1);
			Set<Long> taken = new HashSet<Long>();
			for (JsonObject e : residents(r.agency())) {
				taken.add(lng(e, "bed_id"));
			}
			int used = 0;
			for (JsonObject b : beds) {
				used += taken.contains(lng(b, "bed_id")) ? 1 : 0;
			}
			JsonArray out = new JsonArray();
			out.add(stat("床位使用率", "已使用", used, beds.size()));
			return out;
		});
		api("/singndata/report/manandwoman", r -> {
			List<JsonObject> all = residents(r.agency());
			int men = 0;
			for (JsonObject e : all) {
				men += lng(e, "gender") == 14 ? 1 : 0;
			}
			JsonArray out = new JsonArray();
			out.add(stat("男女比例", "男", men, all.size()));
			return out;
		});
		api("/singndata/report/age", r -> {
			List<JsonObject> all = residents(r.agency());
			String[] labels = { "60岁以下", "60-69岁", "70-79岁", "80-89岁", "90岁及以上" };
			int[] counts = new int[labels.length];
			for (JsonObject e : all) {
				counts[(int) Math.max(0, Math.min(labels.length - 1, (lng(e, "age") - 50) / 10))]++;
			}
			JsonArray out = new JsonArray();
			for (int i = 0; i < labels.length; i++) {
				out.add(stat("年龄结构", labels[i], counts[i], all.size()));
			}
			return out;
		});
		api("/singndata/report/disease", r -> {
			List<JsonObject> all = residents(r.agency());
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			for (JsonObject e : all) {
				if (e.has("diseases")) {
					for (JsonElement d : e.getAsJsonArray("diseases")) {
						Integer c = counts.get(d.getAsString());
						counts.put(d.getAsString(), c == null ? 1 : c + 1);
					}
				}
			}
			JsonArray out = new JsonArray();
			for (Map.Entry<String, Integer> c : counts.entrySet()) {
				out.add(stat("慢病统计", c.getKey(), c.getValue(), all.size()));
			}
			return out;
		});
		api("/oldPeopleCtr/orgSyncOldPeoples", r -> changed("elders", r.l("agencyId", r.agency()), "update_time",
				r.l("checkTime", 0), false, "diseases"));
		api("/bedInfoCtr/orgSyncBedInfos", r -> changed("beds", r.l("agencyId", r.agency()), "update_time",
				r.l("checkTime", 0), false));
		// The app sends the newest update_dt it has plus 1, so this one is inclusive.
		api("/oldPeopleFamilyCtr/syncOldPeopleFamily", r -> changed("families", r.agency(), "update_dt",
				r.l("checkTime", 0), true));
		api("/agencyActivites/toActivitesListWithArea", r -> {
			long agency = r.l("agencyId", r.agency());
			JsonArray out = new JsonArray();
			for (JsonObject o : page(sorted(store.where("activities", a -> lng(a, "agency_id") == agency), "id", false), r)) {
				JsonObject a = o.deepCopy();
				a.addProperty("agency_name", str(store.agency(), "agency_name"));
				out.add(a);
			}
			return out;
		});
	}

	private static JsonObject stat(String intro, String useIntro, long use, long total) {
		JsonObject o = new JsonObject();
		o.addProperty("intro", intro);
		o.addProperty("useIntro", useIntro);
		o.addProperty("percent", total == 0 ? 0 : use / (double) total);
		o.addProperty("useCount", use);
		o.addProperty("totalCount", total);
		return o;
	}

	// ---------------------------------------------------------------- sign data: sync and audit

	private void signs() {
		// Trend charts: one elder's readings measured from start_dt to end_dt (ms), oldest first.
		String[][] charts = { { "getBsrCharts", "sugar" }, { "getBprCharts", "pressure" }, { "getPrCharts", "pulse" },
				{ "getTrCharts", "temperature" } };
		for (final String[] c : charts) {
			api("/singndata/bloodPressure/" + c[0], r -> array(sorted(store.where(c[1], o -> lng(o, "agency_id") == r.agency()
					&& lng(o, "old_people_id") == r.l("old_people_id", -1) && lng(o, "scode") != 1
					&& lng(o, "inspect_dt") >= r.l("start_dt", 0) && lng(o, "inspect_dt") <= r.l("end_dt", Long.MAX_VALUE)),
					"inspect_dt", true)));
		}
		for (final String[] k : SIGNS) {
			final String table = k[0];
			final String idField = k[4];
			api(k[1], r -> {
				// A batch naming an elder the agency does not have is refused whole (code 2).
				for (JsonElement e : jsonArray(r.s(k[2]))) {
					JsonObject elder = elder(lng(e.getAsJsonObject(), "old_people_id"));
					if (elder == null || lng(elder, "agency_id") != r.agency()) {
						return reply(2, "老人不存在");
					}
				}
				for (JsonElement e : jsonArray(r.s(k[2]))) {
					JsonObject o = upsert(table, idField, e.getAsJsonObject(), r, "createTime", "updateTime");
					if (str(o, "agency_name").isEmpty()) {
						o.addProperty("agency_name", str(store.agency(), "agency_name"));
					}
				}
				return null;
			});
			api(k[3], r -> changed(table, r.l("agencyId", r.agency()), "updateTime", r.l("checkTime", 0), false));
			// Rows waiting for audit (approval_status 0), newest measurement first.
			api(k[5], r -> array(page(sorted(store.where(table, o -> lng(o, "agency_id") == r.agency()
					&& lng(o, "approval_status") == 0 && lng(o, "scode") != 1), "inspect_dt", false), r)));
			// idStr: the ids as a JSON array ("[12, 13]"); status 1 passes, 2 rejects.
			api(k[6], r -> {
				for (long id : numbers(r.s("idStr"))) {
					JsonObject o = store.find(table, idField, id);
					if (o != null && lng(o, "agency_id") == r.agency()) {
						o.addProperty("approval_status", r.l("status", 1));
						o.addProperty("audit_remark", r.s("remark"));
						o.addProperty("audit_user_id", r.uid());
						o.addProperty("updateTime", store.stamp());
					}
				}
				return null;
			});
		}
	}

	// ---------------------------------------------------------------- daily nursing records, pictures,
	// CGM receiver

	private void nursing() {
		// Pictures, one file part each, named by the file name the record's media lists.
		openApi("/dailyNursingRecordCtr/addOrUpdateMedias", r -> {
			JsonArray paths = new JsonArray();
			for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
				String path = mediaPath(f.getKey());
				store.putFile(path, f.getValue());
				JsonObject img = new JsonObject();
				img.addProperty("path", path);
				img.addProperty("size", f.getValue().length);
				img.addProperty("time", store.stamp());
				store.table("images").add(img);
				paths.add(path);
			}
			return paths;
		});
		// dnrs: the records; media lists the pictures' upload names, stored as their paths here.
		api("/dailyNursingRecordCtr/addOrUpdateDailyNursingRecords", r -> {
			for (JsonElement e : jsonArray(r.s("dnrs"))) {
				JsonObject in = without(e.getAsJsonObject(), "time");
				StringBuilder media = new StringBuilder();
				for (String name : str(in, "media").split(",")) {
					if (name.trim().length() > 0) {
						media.append(media.length() > 0 ? "," : "").append(mediaPath(name.trim()));
					}
				}
				in.addProperty("media", media.toString());
				upsert("nursingRecords", "id", in, r, null, "update_time");
			}
			return null;
		});
		api("/dailyNursingRecordCtr/orgSyncDailyNursingRecords", r -> changed("nursingRecords",
				r.l("agencyId", r.agency()), "update_time", r.l("checkTime", 0), false));
	}

	/** Where an uploaded picture is served: "/nursingImg/" + its name. */
	private static String mediaPath(String name) {
		return name.startsWith("/") ? name : "/nursingImg/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** The CGM batch of the form field "datas" (SendClient.sendData); status 1 stored, 0 not. */
	private String receiveCgm(Req r) {
		int status = 0;
		try {
			JsonElement e = JsonParser.parseString(r.s("datas"));
			// The batch's MD5Code (32 hex digits) is its key: a batch sent again answers 3, not stored twice.
			String md5 = e.isJsonObject() ? str(e.getAsJsonObject(), "MD5Code") : "";
			if (md5.matches("[0-9a-fA-F]{32}")) {
				JsonObject batch = e.getAsJsonObject();
				synchronized (store) {
					if (!store.where("cgm", o -> md5.equalsIgnoreCase(str(o, "MD5Code"))).isEmpty()) {
						status = 3;
					} else {
						batch.addProperty("receivedTime", store.stamp());
						store.table("cgm").add(batch);
						status = 1;
					}
				}
			}
		} catch (RuntimeException ex) {
			status = 0;
		}
		return "{\"reply\":{\"status\":" + status + "}}";
	}

	// ---------------------------------------------------------------- assessment forms

	private void estimate() {
		api("/examinationPaperCtr/listAll", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject p : store.where("papers", o -> lng(o, "agency_id") == r.agency())) {
				JsonObject s = new JsonObject();
				s.add("id", p.get("id"));
				s.add("title", p.get("title"));
				out.add(s);
			}
			return out;
		});
		api("/examinationPaperCtr/getInfoById", r -> {
			JsonObject p = store.find("papers", "id", r.l("id", 0));
			return p == null ? reply(-1, "评估表不存在") : p.deepCopy();
		});
		api("/examAnswerCtr/queryExamAnswersByExamAnswerBean", r -> array(sorted(store.where("answers",
				o -> lng(o, "agency_id") == r.agency() && lng(o, "old_people_id") == r.l("old_people_id", 0)
						&& (!r.has("examination_paper_id") || lng(o, "examination_paper_id") == r.l("examination_paper_id", 0))),
				"updateTime", false)));
		api("/examAnswerCtr/addExamAnswer", r -> {
			JsonObject a = new JsonObject();
			a.addProperty("id", store.newId());
			a.addProperty("agency_id", r.agency());
			a.addProperty("createTime", store.stamp());
			// The app sends desc back on update and can't send a missing one.
			a.addProperty("desc", "");
			store.table("answers").add(fillAnswer(a, r));
			return null;
		});
		api("/examAnswerCtr/updateExamAnswer", r -> {
			JsonObject a = store.find("answers", "id", r.l("id", 0));
			if (a == null || lng(a, "agency_id") != r.agency()) {
				return reply(-1, "评估记录不存在");
			}
			fillAnswer(a, r);
			return null;
		});
	}

	/** The answer's fields from the form; content (the answered questions) is also kept parsed. */
	private JsonObject fillAnswer(JsonObject a, Req r) {
		for (String f : new String[] { "content", "old_people_card_number", "old_people_name", "title", "reserved",
				"desc" }) {
			if (r.p.containsKey(f)) {
				a.addProperty(f, r.s(f));
			}
		}
		for (String f : new String[] { "examination_paper_id", "old_people_id", "sum" }) {
			if (r.p.containsKey(f)) {
				a.addProperty(f, r.l(f, 0));
			}
		}
		a.add("questions", jsonArray(str(a, "content")));
		a.addProperty("inspect_user_id", r.uid());
		a.addProperty("inspect_user_name", str(r.user, "user_name"));
		long now = store.stamp();
		a.addProperty("inspectTime", now);
		a.addProperty("updateTime", now);
		return a;
	}

	// ---------------------------------------------------------------- hand-over

	private void handOver() {
		api("/olderGroup/getOlderGroupByAgency", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject g : store.where("groups", o -> lng(o, "agency_id") == r.agency())) {
				out.add(without(g, "old_people_ids", "agency_id"));
			}
			return out;
		});
		api("/olderGroup/getOldersByGroupId", r -> {
			JsonArray out = new JsonArray();
			for (long id : groupElders(r)) {
				JsonObject o = new JsonObject();
				o.addProperty("old_people_id", id);
				o.addProperty("group_id", r.l("group_id", 0));
				o.addProperty("old_people_name", elderName(id));
				out.add(o);
			}
			return out;
		});
		// care_type 0 lists every type.
		api("/handOverCtr/getHandOverRecordWithPage", r -> {
			List<Long> ids = groupElders(r);
			long type = r.l("care_type", 0);
			return array(page(sorted(store.where("handovers", o -> lng(o, "agency_id") == r.agency()
					&& ids.contains(lng(o, "old_people_id")) && (type == 0 || lng(o, "care_type") == type)),
					"inspect_time", false), r));
		});
		api("/handOverCtr/addHandOver", r -> {
			if (elder(r.l("old_people_id", 0)) == null) {
				return reply(2, "老人不存在");
			}
			JsonObject h = new JsonObject();
			h.addProperty("id", store.newId());
			h.addProperty("agency_id", r.agency());
			h.addProperty("old_people_id", r.l("old_people_id", 0));
			h.addProperty("old_people_name", r.s("old_people_name"));
			h.addProperty("content", r.s("content"));
			h.addProperty("care_type", r.l("care_type", 0));
			h.addProperty("inspect_time", r.l("inspect_time", System.currentTimeMillis()));
			h.addProperty("staff_id", r.l("staff_id", r.uid()));
			h.addProperty("staff_name", r.s("user_name"));
			h.addProperty("update_time", store.stamp());
			store.table("handovers").add(h);
			return null;
		});
	}

	/** The resident elders of the group of the form field group_id. */
	private List<Long> groupElders(Req r) {
		List<Long> out = new ArrayList<Long>();
		JsonObject g = store.find("groups", "id", r.l("group_id", 0));
		if (g != null && lng(g, "agency_id") == r.agency()) {
			for (JsonElement e : g.getAsJsonArray("old_people_ids")) {
				JsonObject elder = elder(e.getAsLong());
				if (elder != null && lng(elder, "check_in_status") == 0) {
					out.add(e.getAsLong());
				}
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- leave

	private void leave() {
		// leave_state 1: out now (no return time yet), 2: returned.
		api("/leaveOutCtr/queryLeaveOutListByAgencyId", r -> {
			long state = r.l("leave_state", 1);
			List<JsonObject> rows = store.where("leaves", o -> lng(o, "agency_id") == r.agency()
					&& (state == 2) == (lng(o, "real_return_dt") > 0)
					&& elderName(lng(o, "old_people_id")).contains(r.s("elderly_name")));
			JsonArray out = new JsonArray();
			for (JsonObject o : page(sorted(rows, "leave_hospital_dt", false), r)) {
				JsonObject l = o.deepCopy();
				l.addProperty("elderly_name", elderName(lng(o, "old_people_id")));
				out.add(l);
			}
			return out;
		});
		api("/leaveOutCtr/addLeaveOut", r -> {
			long elder = r.l("old_people_id", 0);
			JsonObject e = elder(elder);
			if (e == null || lng(e, "agency_id") != r.agency()) {
				return reply(2, "老人不存在");
			}
			if (!store.where("leaves", o -> lng(o, "old_people_id") == elder && lng(o, "real_return_dt") == 0).isEmpty()) {
				return reply(2, "该老人已外出，请先销假");
			}
			JsonObject l = new JsonObject();
			l.addProperty("id", store.newId());
			l.addProperty("agency_id", r.agency());
			l.addProperty("old_people_id", elder);
			l.addProperty("real_return_dt", 0);
			l.addProperty("create_time", store.stamp());
			store.table("leaves").add(fillLeave(l, r));
			return null;
		});
		api("/leaveOutCtr/updateLeaveOut", r -> {
			JsonObject l = leaveOf(r);
			if (l == null) {
				return reply(2, "请假记录不存在");
			}
			fillLeave(l, r);
			return null;
		});
		api("/leaveOutCtr/spendLeaveOutById", r -> {
			JsonObject l = leaveOf(r);
			if (l == null) {
				return reply(2, "请假记录不存在");
			}
			l.addProperty("real_return_dt", r.l("real_return_dt", System.currentTimeMillis()));
			l.addProperty("return_signature_id", r.l("return_signature_id", r.uid()));
			l.addProperty("return_attn_signature", r.s("return_attn_signature"));
			return null;
		});
		api("/leaveOutCtr/deleteLeaveOut", r -> {
			JsonObject l = leaveOf(r);
			if (l == null) {
				return reply(2, "请假记录不存在");
			}
			store.table("leaves").remove(l);
			return null;
		});
	}

	private JsonObject leaveOf(Req r) {
		JsonObject l = store.find("leaves", "id", r.l("id", 0));
		return l != null && lng(l, "agency_id") == r.agency() ? l : null;
	}

	private static JsonObject fillLeave(JsonObject l, Req r) {
		for (String f : new String[] { "leave_hospital_dt", "expected_return_dt", "signature_id" }) {
			if (r.has(f)) {
				l.addProperty(f, r.l(f, 0));
			}
		}
		for (String f : new String[] { "party_signature", "leave_reason", "notes_matters", "attn_signature" }) {
			if (r.p.containsKey(f)) {
				l.addProperty(f, r.s(f));
			}
		}
		return l;
	}

	// ---------------------------------------------------------------- nursing tasks
	// An order (派单) is one head nurse's day: task_state 0 not published, 1 running, 2 done. Its
	// tasks (one per elder and nursing item) have task_state 0 not published, 1 published and not
	// accepted, 2 accepted, 3 done; care_workers lists the workers it is dispatched to (",12,"),
	// care_worker is the one who accepted it.

	private void tasks() {
		api("/nursingTaskRecordCtr/queryNursingTaskRecord", r -> {
			JsonObject order = dayOrder(r.l("head_nurse_id", r.uid()), r.l("task_time", System.currentTimeMillis()));
			return order == null ? JsonNull.INSTANCE : refreshOrder(order).deepCopy();
		});
		api("/nursingTaskRecordCtr/queryNursingTaskRecordList", r -> {
			long state = r.l("task_state", -1);
			List<JsonObject> orders = store.where("orders", o -> lng(o, "head_nurse_id") == r.l("head_nurse_id", r.uid()));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject o : orders) {
				if (state < 0 || lng(refreshOrder(o), "task_state") == state) {
					rows.add(o);
				}
			}
			return array(page(sorted(rows, "task_time", false), r));
		});
		// Makes the day's order from the agency's nursing plans; an unpublished one is made again.
		api("/nursingTaskCtr/sendOrders", r -> {
			long nurse = r.l("head_nurse_id", r.uid());
			long time = r.l("order_time", System.currentTimeMillis());
			JsonObject order = dayOrder(nurse, time);
			if (order != null && lng(order, "task_state") > 0) {
				return reply(2, "当天已经生成过派单");
			}
			store.table("tasks").removeAll(dayTasks(nurse, time));
			order = ensureOrder(r, nurse, time);
			order.addProperty("task_time", time);
			for (JsonObject plan : store.where("plans", o -> lng(o, "agency_id") == r.agency())) {
				JsonObject t = newTask(r, plan, nurse, time, 0);
				t.addProperty("plan_id", lng(plan, "id"));
				store.table("tasks").add(t);
			}
			refreshOrder(order);
			return null;
		});
		api("/nursingTaskCtr/queryNursingTaskList", r -> {
			long time = r.l("task_time", System.currentTimeMillis());
			List<JsonObject> rows = store.where("tasks", o -> lng(o, "agency_id") == r.agency()
					&& sameDay(lng(o, "task_time"), time) && matches(o, r, "head_nurse_id")
					&& matches(o, r, "nursing_item_id") && matches(o, r, "old_people_id")
					&& (r.l("task_state", -1) < 0 || lng(o, "task_state") == r.l("task_state", -1)));
			return array(page(rows, r));
		});
		// tbs: tasks to add (id 0), change (number_nursing, care_workers, remark) or delete (count 0).
		api("/nursingTaskCtr/addOrDelOrUpNursingTask", r -> {
			for (JsonElement e : jsonArray(r.s("tbs"))) {
				JsonObject b = e.getAsJsonObject();
				JsonObject t = lng(b, "id") > 0 ? store.find("tasks", "id", lng(b, "id")) : null;
				if (t != null) {
					if (lng(b, "number_nursing") <= 0) {
						store.table("tasks").remove(t);
					} else {
						t.addProperty("number_nursing", lng(b, "number_nursing"));
						if (str(b, "care_workers").length() > 0) {
							t.addProperty("care_workers", str(b, "care_workers"));
							t.addProperty("worker_name", workerNames(str(b, "care_workers")));
						}
						if (b.has("remark")) {
							t.add("remark", b.get("remark"));
						}
						t.addProperty("update_time", store.stamp());
					}
					refreshOrder(dayOrder(lng(t, "head_nurse_id"), lng(t, "task_time")));
				} else if (lng(b, "number_nursing") > 0) {
					long nurse = lng(b, "head_nurse_id") > 0 ? lng(b, "head_nurse_id") : r.uid();
					long time = lng(b, "task_time") > 0 ? lng(b, "task_time") : System.currentTimeMillis();
					JsonObject order = ensureOrder(r, nurse, time);
					store.table("tasks").add(newTask(r, b, nurse, time, lng(order, "task_state") >= 1 ? 1 : 0));
					refreshOrder(order);
				}
			}
			return null;
		});
		api("/nursingTaskCtr/delNursingTask", r -> {
			JsonObject t = store.find("tasks", "id", r.l("id", 0));
			if (t == null) {
				return reply(2, "任务不存在");
			}
			store.table("tasks").remove(t);
			refreshOrder(dayOrder(lng(t, "head_nurse_id"), lng(t, "task_time")));
			return null;
		});
		api("/nursingTaskCtr/sendTasks", r -> {
			long nurse = r.l("head_nurse_id", r.uid());
			long time = r.l("task_time", System.currentTimeMillis());
			JsonObject order = dayOrder(nurse, time);
			if (order == null) {
				return reply(2, "当天没有可发布的任务");
			}
			order.addProperty("task_state", Math.max(1, lng(order, "task_state")));
			for (JsonObject t : dayTasks(nurse, time)) {
				if (lng(t, "task_state") == 0) {
					t.addProperty("task_state", 1);
					t.addProperty("update_time", store.stamp());
				}
			}
			refreshOrder(order);
			return null;
		});
		api("/nursingTaskCtr/queryNursingItemProgress", r -> {
			JsonObject order = store.find("orders", "id", r.l("id", 0));
			if (order == null) {
				return reply(2, "派单不存在");
			}
			Map<Long, JsonObject> items = new LinkedHashMap<Long, JsonObject>();
			for (JsonObject t : sorted(dayTasks(lng(order, "head_nurse_id"), lng(order, "task_time")), "nursing_item_id", true)) {
				JsonObject p = items.get(lng(t, "nursing_item_id"));
				if (p == null) {
					p = new JsonObject();
					p.addProperty("nursing_item_id", lng(t, "nursing_item_id"));
					for (String f : new String[] { "total", "finish", "unfinished", "unreceived" }) {
						p.addProperty(f, 0);
					}
					items.put(lng(t, "nursing_item_id"), p);
				}
				long s = lng(t, "task_state");
				String f = s == 3 ? "finish" : s == 2 ? "unfinished" : "unreceived";
				p.addProperty(f, lng(p, f) + 1);
				p.addProperty("total", lng(p, "total") + 1);
			}
			return array(new ArrayList<JsonObject>(items.values()));
		});
		// Back to editing: the order and its tasks unpublished again, unless a task was accepted.
		api("/nursingTaskRecordCtr/editNursingTaskRecord", r -> {
			long nurse = r.l("head_nurse_id", r.uid());
			long time = r.l("task_time", System.currentTimeMillis());
			JsonObject order = dayOrder(nurse, time);
			if (order == null) {
				return reply(2, "当天没有派单");
			}
			List<JsonObject> tasks = dayTasks(nurse, time);
			for (JsonObject t : tasks) {
				if (lng(t, "task_state") >= 2) {
					return reply(2, "任务已被抢单，不能编辑！");
				}
			}
			order.addProperty("task_state", 0);
			for (JsonObject t : tasks) {
				t.addProperty("task_state", 0);
			}
			return null;
		});
		// The published tasks dispatched to this worker, one row per elder: element 0 names the
		// items ({"<item id>":"<title>"}), each row is {"id":"<elder id>","0":"<name>",
		// "<item id>":"<done>/<total>"}, all values strings.
		api("/nursingTaskCtr/queryCareWorkerTaskList", r -> {
			String worker = "," + r.l("care_worker", r.uid()) + ",";
			long time = r.l("task_time", System.currentTimeMillis());
			long state = r.l("task_state", 1);
			Map<Long, JsonObject> rows = new LinkedHashMap<Long, JsonObject>();
			for (JsonObject t : sorted(store.where("tasks", o -> lng(o, "agency_id") == r.agency()
					&& sameDay(lng(o, "task_time"), time) && lng(o, "task_state") == state
					&& str(o, "care_workers").contains(worker)), "old_people_id", true)) {
				long elder = lng(t, "old_people_id");
				JsonObject row = rows.get(elder);
				if (row == null) {
					row = new JsonObject();
					row.addProperty("id", String.valueOf(elder));
					row.addProperty("0", elderName(elder));
					rows.put(elder, row);
				}
				String item = String.valueOf(lng(t, "nursing_item_id"));
				long done = lng(t, "number_current");
				long total = lng(t, "number_nursing");
				if (row.has(item)) {
					String[] was = str(row, item).split("/");
					done += Long.parseLong(was[0]);
					total += Long.parseLong(was[1]);
				}
				row.addProperty(item, done + "/" + total);
			}
			JsonObject head = new JsonObject();
			for (JsonElement e : store.config().getAsJsonArray("dailyNursings")) {
				head.addProperty(String.valueOf(lng(e.getAsJsonObject(), "type")), str(e.getAsJsonObject(), "title"));
			}
			JsonArray out = new JsonArray();
			out.add(head);
			for (JsonObject row : page(new ArrayList<JsonObject>(rows.values()), r)) {
				out.add(row);
			}
			return out;
		});
		// The worker accepts the day's published tasks of the listed elders (old_people_ids).
		api("/nursingTaskCtr/executeTasks", r -> {
			long worker = r.l("care_worker", r.uid());
			long time = r.l("task_time", System.currentTimeMillis());
			Set<Long> elders = numbers(r.s("old_people_ids"));
			JsonArray out = new JsonArray();
			for (JsonObject t : store.where("tasks", o -> lng(o, "agency_id") == r.agency()
					&& sameDay(lng(o, "task_time"), time) && lng(o, "task_state") == 1
					&& elders.contains(lng(o, "old_people_id"))
					&& str(o, "care_workers").contains("," + worker + ","))) {
				t.addProperty("task_state", 2);
				t.addProperty("care_worker", String.valueOf(worker));
				t.addProperty("worker_name", staffName(worker));
				t.addProperty("update_time", store.stamp());
				out.add(t.deepCopy());
			}
			return out.size() == 0 ? reply(2, "没有可接的派单") : out;
		});
		// tbs: the worker's tasks with their done counts. task_state 1 gives a task back; a task
		// done as often as asked is finished (3). Tasks the worker added (id 0) are stored as new.
		api("/nursingTaskCtr/commitTasks", r -> {
			for (JsonElement e : jsonArray(r.s("tbs"))) {
				JsonObject b = e.getAsJsonObject();
				JsonObject t = lng(b, "id") > 0 ? store.find("tasks", "id", lng(b, "id")) : null;
				if (t == null) {
					long time = lng(b, "task_time") > 0 ? lng(b, "task_time") : System.currentTimeMillis();
					t = newTask(r, b, lng(b, "head_nurse_id"), time, 2);
					if (str(t, "care_workers").isEmpty()) {
						t.addProperty("care_workers", "," + r.uid() + ",");
					}
					t.addProperty("care_worker", String.valueOf(r.uid()));
					t.addProperty("worker_name", staffName(r.uid()));
					store.table("tasks").add(t);
				}
				t.addProperty("number_current", lng(b, "number_current"));
				if (b.has("remark")) {
					t.add("remark", b.get("remark"));
				}
				if (lng(b, "task_state") == 1) {
					t.addProperty("task_state", 1);
					t.addProperty("care_worker", "");
				} else {
					t.addProperty("task_state", lng(t, "number_nursing") > 0
							&& lng(t, "number_current") >= lng(t, "number_nursing") ? 3 : 2);
				}
				t.addProperty("update_time", store.stamp());
				refreshOrder(dayOrder(lng(t, "head_nurse_id"), lng(t, "task_time")));
			}
			return null;
		});
	}

	private boolean matches(JsonObject o, Req r, String field) {
		return !r.has(field) || lng(o, field) == r.l(field, 0);
	}

	private List<JsonObject> dayTasks(long nurse, long time) {
		return store.where("tasks", o -> lng(o, "head_nurse_id") == nurse && sameDay(lng(o, "task_time"), time));
	}

	private JsonObject dayOrder(long nurse, long time) {
		List<JsonObject> orders = store.where("orders", o -> lng(o, "head_nurse_id") == nurse
				&& sameDay(lng(o, "task_time"), time));
		return orders.isEmpty() ? null : orders.get(0);
	}

	private JsonObject ensureOrder(Req r, long nurse, long time) {
		JsonObject order = dayOrder(nurse, time);
		if (order == null) {
			order = new JsonObject();
			order.addProperty("id", store.newId());
			order.addProperty("agency_id", r.agency());
			order.addProperty("head_nurse_id", nurse);
			order.addProperty("task_time", time);
			order.addProperty("task_state", 0);
			order.addProperty("task_number", 0);
			store.table("orders").add(order);
		}
		return order;
	}

	/** Counts the order's tasks; a running order is done once all its tasks are. */
	private JsonObject refreshOrder(JsonObject order) {
		if (order == null) {
			return null;
		}
		List<JsonObject> tasks = dayTasks(lng(order, "head_nurse_id"), lng(order, "task_time"));
		order.addProperty("task_number", tasks.size());
		if (lng(order, "task_state") >= 1) {
			boolean done = !tasks.isEmpty();
			for (JsonObject t : tasks) {
				done &= lng(t, "task_state") == 3;
			}
			order.addProperty("task_state", done ? 2 : 1);
		}
		return order;
	}

	/** A task (NursingTaskBean fields) for an elder and item of src, in the nurse's day. */
	private JsonObject newTask(Req r, JsonObject src, long nurse, long time, long state) {
		long now = store.stamp();
		JsonObject t = new JsonObject();
		t.addProperty("id", store.newId());
		t.addProperty("plan_id", lng(src, "plan_id"));
		t.addProperty("agency_id", r.agency());
		t.addProperty("old_people_id", lng(src, "old_people_id"));
		t.addProperty("old_people_name", elderName(lng(src, "old_people_id")));
		t.addProperty("head_nurse_id", nurse);
		t.addProperty("nursing_item_id", lng(src, "nursing_item_id"));
		t.addProperty("number_nursing", lng(src, "number_nursing"));
		t.addProperty("number_current", 0);
		t.addProperty("care_workers", str(src, "care_workers"));
		t.addProperty("care_worker", "");
		t.addProperty("worker_name", workerNames(str(src, "care_workers")));
		t.addProperty("task_time", time);
		t.addProperty("create_time", now);
		t.addProperty("task_state", state);
		t.addProperty("update_time", now);
		t.addProperty("save_type", lng(src, "save_type"));
		t.addProperty("remark", str(src, "remark"));
		return t;
	}

	private String workerNames(String careWorkers) {
		StringBuilder names = new StringBuilder();
		for (long id : numbers(careWorkers)) {
			names.append(names.length() > 0 ? "," : "").append(staffName(id));
		}
		return names.toString();
	}

	// ---------------------------------------------------------------- HTML pages (WebViews)

	private void pages() {
		pages.put("/dailyNursingRecordCtr/DailyNursingView", r -> {
			if (r.user == null) {
				return html("护理月报", "<p>请先登录</p>");
			}
			long item = r.l("nurs_items_id", 0);
			String title = "护理月报";
			for (JsonElement e : store.config().getAsJsonArray("dailyNursings")) {
				if (lng(e.getAsJsonObject(), "type") == item) {
					title = str(e.getAsJsonObject(), "title") + " 护理月报";
				}
			}
			long now = System.currentTimeMillis();
			StringBuilder rows = new StringBuilder();
			for (JsonObject n : sorted(store.where("nursingRecords", o -> lng(o, "agency_id") == r.agency()
					&& lng(o, "nurs_items_id") == item && sameMonth(lng(o, "nursing_dt"), now)), "nursing_dt", false)) {
				rows.append("<tr><td>").append(esc(elderName(lng(n, "old_people_id")))).append("</td><td>")
						.append(Instant.ofEpochMilli(lng(n, "nursing_dt")).atZone(ZoneId.systemDefault()).toLocalDate())
						.append("</td><td>").append(esc(str(n, "caregiver_name"))).append("</td><td>")
						.append(esc(str(n, "reserved"))).append("</td></tr>");
			}
			return html(title, rows.length() == 0 ? "<p>本月暂无记录</p>"
					: "<table><tr><th>老人</th><th>日期</th><th>护理员</th><th>内容</th></tr>" + rows + "</table>");
		});
		pages.put("/agencyActivites/toInfoPage", r -> {
			JsonObject a = store.find("activities", "id", r.l("id", 0));
			return a == null ? html("院方活动", "<p>活动不存在</p>")
					: html(str(a, "theme"), "<p>" + esc(str(a, "holdTimeView")) + "</p><img src=\"/" + esc(str(a, "pic"))
							+ "\"/><p>" + esc(str(a, "reserved")) + "</p>");
		});
		pages.put("/agencyIntroCtr/toInfoPage", r -> {
			JsonObject a = store.agency();
			return html(str(a, "agency_name"), "<img src=\"" + esc(str(a, "exterior_pic")) + "\"/><p>"
					+ esc(str(a, "remark")) + "</p><p>地址：" + esc(str(a, "address")) + "</p><p>电话：" + esc(str(a, "phone"))
					+ "</p><p>在住老人：" + residents(lng(a, "agency_id")).size() + "人</p>");
		});
		pages.put("/appointmentCtr/toLefuInfo", r -> html("关于云平台", "<p>" + esc(store.about()) + "</p>"));
		pages.put("/agencyMapCtr/queryAgencyMapById", r -> {
			JsonObject a = store.agency();
			return html(str(a, "agency_name"), "<p>地址：" + esc(str(a, "address")) + "</p><p>经度 "
					+ esc(str(a, "longitude")) + "，纬度 " + esc(str(a, "latitude")) + "</p>");
		});
	}

	private static boolean sameMonth(long a, long b) {
		ZoneId z = ZoneId.systemDefault();
		LocalDate x = Instant.ofEpochMilli(a).atZone(z).toLocalDate();
		LocalDate y = Instant.ofEpochMilli(b).atZone(z).toLocalDate();
		return x.getYear() == y.getYear() && x.getMonth() == y.getMonth();
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "<p><a href=\"javascript:webBtn.close()\">返回</a></p></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
