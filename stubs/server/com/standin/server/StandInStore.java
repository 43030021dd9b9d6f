package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The data of the stand-in server (see StandInServer), in memory: one list of JSON rows per table,
 * the agency, its config and the app update info, and the uploaded files. It starts from the seed
 * file stubs/server/seed.json. Rows keep the field names the app sends and reads.
 * <p>
 * Tables: users, staff, elders, beds, families, pulse, pressure, sugar, temperature, defecation,
 * breathing, nursingRecords, images, leaves, groups, handovers, papers, answers, activities,
 * plans, orders, tasks, cgm.
 * <p>
 * Tests read it through StandInServer.store(); every access of the server holds this object's
 * lock, so a test that reads while the app is talking should synchronize on it too.
 */
public class StandInStore {

	/** Seed tables whose rows carry "hoursAgo": it sets the listed time fields to now minus that. */
	private static final Map<String, String[]> RELATIVE_TIMES = new HashMap<String, String[]>();
	static {
		for (String sign : new String[] { "pulse", "pressure", "sugar", "temperature", "defecation", "breathing" }) {
			RELATIVE_TIMES.put(sign, new String[] { "inspect_dt", "entry_dt" });
		}
		RELATIVE_TIMES.put("nursingRecords", new String[] { "nursing_dt" });
		RELATIVE_TIMES.put("handovers", new String[] { "inspect_time" });
		RELATIVE_TIMES.put("leaves", new String[] { "leave_hospital_dt" });
	}

	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private JsonObject agency;
	private JsonObject config;
	private JsonObject update;
	private String about;
	private long lastStamp;
	private long lastId = 1000;

	StandInStore(File seedFile) throws IOException {
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		agency = seed.getAsJsonObject("agency");
		config = seed.getAsJsonObject("config");
		update = seed.getAsJsonObject("update");
		about = seed.get("about").getAsString();
		long now = System.currentTimeMillis();
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tables").entrySet()) {
			List<JsonObject> rows = table(e.getKey());
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				JsonObject o = row.getAsJsonObject();
				String[] fields = RELATIVE_TIMES.get(e.getKey());
				if (fields != null && o.has("hoursAgo")) {
					long t = now - (long) (o.remove("hoursAgo").getAsDouble() * 3600000L);
					for (String f : fields) {
						o.addProperty(f, t);
					}
				}
				rows.add(o);
			}
		}
		// Seeded sign data and nursing records count as changed now, so the app's first sync
		// downloads them and keeps them inside its sync window.
		for (String t : new String[] { "pulse", "pressure", "sugar", "temperature", "defecation", "breathing" }) {
			for (JsonObject o : table(t)) {
				long s = stamp();
				o.addProperty("createTime", s);
				o.addProperty("updateTime", s);
			}
		}
		for (JsonObject o : table("nursingRecords")) {
			o.addProperty("update_time", stamp());
		}
		for (JsonObject o : table("leaves")) {
			if (!o.has("expected_return_dt")) {
				o.addProperty("expected_return_dt", lng(o, "leave_hospital_dt") + 3 * 86400000L);
			}
		}
	}

	/** The rows of a table (the live list; created empty when new). */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	public synchronized JsonObject agency() {
		return agency;
	}

	/** The config/getConfig data (the Content that ConfigUtils reads). */
	public synchronized JsonObject config() {
		return config;
	}

	/** The /update data (the app's Update bean). */
	public synchronized JsonObject update() {
		return update;
	}

	synchronized String about() {
		return about;
	}

	/** An uploaded file by the path it is served under, or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	synchronized void putFile(String path, byte[] data) {
		files.put(path, data);
	}

	/** A new server id. */
	synchronized long newId() {
		return ++lastId;
	}

	/** Now in ms, strictly increasing from call to call, so that change times never tie. */
	synchronized long stamp() {
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		return lastStamp;
	}

	/** The rows of a table that match, in table order. */
	synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : table(table)) {
			if (p.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	/** The first row whose field has this numeric value, or null. */
	synchronized JsonObject find(String table, String field, long value) {
		for (JsonObject o : table(table)) {
			if (o.has(field) && lng(o, field) == value) {
				return o;
			}
		}
		return null;
	}

	static List<JsonObject> sorted(List<JsonObject> rows, final String field, final boolean ascending) {
		List<JsonObject> out = new ArrayList<JsonObject>(rows);
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = Long.compare(lng(a, field), lng(b, field));
				return ascending ? c : -c;
			}
		});
		return out;
	}

	/** A field as a number; numbers sent as strings count, anything else is 0. */
	static long lng(JsonObject o, String field) {
		JsonElement e = o.get(field);
		if (e == null || !e.isJsonPrimitive()) {
			return 0;
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (p.isNumber()) {
			return p.getAsNumber().longValue();
		}
		try {
			return (long) Double.parseDouble(p.getAsString().trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/** A field as text, "" when absent or null. */
	static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** A copy of a row without the given fields. */
	static JsonObject without(JsonObject o, String... drop) {
		JsonObject c = o.deepCopy();
		for (String d : drop) {
			c.remove(d);
		}
		return c;
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o);
		}
		return a;
	}
}
