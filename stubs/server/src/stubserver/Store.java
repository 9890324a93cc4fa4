package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stub server's data: named tables of JSON rows, loaded from the seed files (each a JSON object
 * of table name to row array; tables of the same name are joined) and changed by the calls.
 */
public class Store {

	/** When the server started; seed rows give deadlines as hour offsets from it. */
	public final long startMillis = System.currentTimeMillis();

	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();

	Store(File dataDir) throws IOException {
		File[] seeds = dataDir.listFiles();
		Arrays.sort(seeds);
		for (File seed : seeds) {
			if (!seed.getName().endsWith(".json")) {
				continue;
			}
			String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
			JsonObject root = JsonParser.parseString(text).getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
				for (JsonElement row : entry.getValue().getAsJsonArray()) {
					table(entry.getKey()).add(row.getAsJsonObject());
				}
			}
		}
	}

	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows of the table whose field holds the value (compared as text). */
	public List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (str(row, key).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first such row, or null. */
	public JsonObject first(String table, String key, String value) {
		List<JsonObject> found = where(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** One more than the largest integer id in the table's key column. */
	public int nextId(String table, String key) {
		int max = 0;
		for (JsonObject row : table(table)) {
			max = Math.max(max, num(row, key));
		}
		return max + 1;
	}

	/** Days since the server started: the day offset of rows made now. */
	public int today() {
		return (int) ((System.currentTimeMillis() - startMillis) / 86400000L);
	}

	/** The rows, sorted in place by day, then by the integer key, newest (largest) first. */
	public static List<JsonObject> newestFirst(List<JsonObject> rows, final String key) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int byDay = num(b, "day") - num(a, "day");
				return byDay != 0 ? byDay : num(b, key) - num(a, key);
			}
		});
		return rows;
	}

	/** A copy of the rows ordered by day, then time of day, latest first. */
	public static List<JsonObject> latestFirst(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int byDay = num(b, "day") - num(a, "day");
				return byDay != 0 ? byDay : str(b, "time").compareTo(str(a, "time"));
			}
		});
		return sorted;
	}

	/** The page pageNo (from 1) of pageSize rows; past the end empty. */
	public static <T> List<T> page(List<T> rows, int size, int no) {
		int from = Math.max(0, (no - 1) * Math.max(1, size));
		return rows.subList(Math.min(from, rows.size()), Math.min(from + Math.max(1, size), rows.size()));
	}

	/** The customer the row names by cusId, or an empty row. */
	public JsonObject customer(JsonObject row) {
		JsonObject customer = first("customers", "cusId", str(row, "cusId"));
		return customer == null ? new JsonObject() : customer;
	}

	/** The customer's current proposal (the draft), or null. */
	public JsonObject draft(String cusId) {
		for (JsonObject proposal : where("proposals", "cusId", cusId)) {
			if ("draft".equals(str(proposal, "state"))) {
				return proposal;
			}
		}
		return null;
	}

	/** The single row of the "config" table (app version and the like). */
	public JsonObject config() {
		List<JsonObject> rows = table("config");
		if (rows.isEmpty()) {
			rows.add(new JsonObject());
		}
		return rows.get(0);
	}

	/** The field as text, "" when absent or JSON null. */
	public static String str(JsonObject row, String key) {
		JsonElement value = row.get(key);
		return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	/** The field as an integer, 0 when absent or not a number. */
	public static int num(JsonObject row, String key) {
		return (int) number(str(row, key), 0);
	}

	public static double dbl(JsonObject row, String key) {
		return number(str(row, key), 0);
	}

	/** The text as a number, the given value when it is empty or not a number. */
	public static double number(String text, double absent) {
		try {
			return text.trim().isEmpty() ? absent : Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return absent;
		}
	}

	public static JsonArray array(JsonObject row, String key) {
		JsonElement value = row.get(key);
		return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
	}

	/** The first path of the row's image list (ipath), or "". */
	public static String image(JsonObject row) {
		JsonArray images = array(row, "ipath");
		return images.size() > 0 ? images.get(0).getAsString() : "";
	}

	/** The words joined by commas, as the app's comma-separated fields hold them. */
	public static String join(List<String> words) {
		StringBuilder text = new StringBuilder();
		for (String word : words) {
			text.append(text.length() > 0 ? "," : "").append(word);
		}
		return text.toString();
	}

	/** Σ price × count over the lines, the price under the given key. */
	public static double total(JsonArray lines, String priceKey) {
		double sum = 0;
		for (JsonElement line : lines) {
			sum += dbl(line.getAsJsonObject(), priceKey) * num(line.getAsJsonObject(), "count");
		}
		return sum;
	}

	/** The row cut down to the given fields, as text. */
	public static JsonObject pick(JsonObject row, String... keys) {
		JsonObject item = new JsonObject();
		for (String key : keys) {
			item.addProperty(key, str(row, key));
		}
		return item;
	}

	/** Each row cut down to the given fields, as text. */
	public static JsonArray rows(List<JsonObject> rows, String... keys) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(pick(row, keys));
		}
		return array;
	}

	/** An amount with two decimals, e.g. "1234.50". */
	public static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
