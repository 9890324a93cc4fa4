package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend, which cannot be had: a small working server on 127.0.0.1. It keeps
 * the seed data of stubs/server/data plus what the app writes, answers each call the app makes under
 * /xinjue/xinjueApi/ (and /api/) with one JSON object carrying isSuccess ("1" or "0"), msg and msgCode
 * beside the call's fields, serves the images whose URLs it hands out (/img/…, drawn as plain
 * colour squares) and the files uploaded to it (/files/…).
 * Run alone: {@code StubServer <port> [dataDir]}.
 */
public class StubServer {

	static final String API = "/xinjue/xinjueApi/";

	private final HttpServer http;
	private final Store store;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final String base;

	public StubServer(int port, File dataDir) throws IOException {
		store = new Store(dataDir);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		new AccountApi(this);
		new ProductApi(this);
		new OrderApi(this);
		new FinanceApi(this);
		new CustomerApi(this);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		});
	}

	public StubServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** The address the app's server_address setting points at, e.g. http://127.0.0.1:40123. */
	public String baseUrl() {
		return base;
	}

	public Store store() {
		return store;
	}

	/** Serves a call: a bare name lives under /xinjue/xinjueApi/, a name starting with "/" is a whole path. */
	void register(String name, Endpoint endpoint) {
		endpoints.put(name.startsWith("/") ? name : API + name, endpoint);
	}

	/** Keeps an uploaded file under a unique path and returns that path (/files/…). */
	synchronized String keep(Request.Upload upload) {
		String path = "/files/" + (uploads.size() + 1) + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		uploads.put(path, upload.data);
		return path;
	}

	/** The date (yyyy-MM-dd) that lies the given number of days from the server's start (negative = before). */
	String day(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(store.startMillis + days * 86400000L));
	}

	static JsonObject ok() {
		JsonObject answer = new JsonObject();
		answer.addProperty("isSuccess", "1");
		answer.addProperty("msg", "操作成功");
		answer.addProperty("msgCode", "");
		return answer;
	}

	/** A success answer that carries the value under the key. */
	static JsonObject ok(String key, JsonElement value) {
		JsonObject answer = ok();
		answer.add(key, value);
		return answer;
	}

	static JsonObject fail(String msg) {
		JsonObject answer = ok();
		answer.addProperty("isSuccess", "0");
		answer.addProperty("msg", msg);
		return answer;
	}

	private synchronized void dispatch(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				send(exchange, 200, "image/png", png(path));
			} else if (uploads.containsKey(path)) {
				send(exchange, 200, "application/octet-stream", uploads.get(path));
			} else if (endpoints.containsKey(path)) {
				Request request = new Request(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
				JsonElement answer = absolute(endpoints.get(path).handle(request));
				send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A copy of the answer with every path of this server (/img/…, /files/…, also comma-joined) made a whole URL. */
	private JsonElement absolute(JsonElement element) {
		if (element.isJsonObject()) {
			JsonObject copy = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				copy.add(entry.getKey(), absolute(entry.getValue()));
			}
			return copy;
		}
		if (element.isJsonArray()) {
			JsonArray copy = new JsonArray();
			for (JsonElement item : element.getAsJsonArray()) {
				copy.add(absolute(item));
			}
			return copy;
		}
		if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
			String text = element.getAsString();
			if (text.startsWith("/img/") || text.startsWith("/files/")) {
				return new JsonPrimitive(base + text.replace(",/", "," + base + "/"));
			}
		}
		return element;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 64×64 PNG in one colour taken from the image's name. */
	static byte[] png(String name) throws IOException {
		int rgb = name.hashCode() & 0xFFFFFF | 0x404040;
		byte[] row = new byte[1 + 64 * 3];
		for (int x = 0; x < 64; x++) {
			row[1 + x * 3] = (byte) (rgb >> 16);
			row[2 + x * 3] = (byte) (rgb >> 8);
			row[3 + x * 3] = (byte) rgb;
		}
		byte[] raw = new byte[row.length * 64];
		for (int y = 0; y < 64; y++) {
			System.arraycopy(row, 0, raw, y * row.length, row.length);
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] packed = new byte[raw.length];
		int size = deflater.deflate(packed);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", Arrays.copyOf(packed, size));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] head = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(head);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(head);
		crc.update(data);
		long value = crc.getValue();
		out.write(new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value });
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		StubServer server = new StubServer(port, data).start();
		System.out.println("Stub server on " + server.baseUrl());
	}
}
