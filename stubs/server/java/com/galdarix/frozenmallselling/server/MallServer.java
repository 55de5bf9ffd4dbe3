/*
 * Stand-in for the mall's backend (the real server can't be had here). A small HTTP server on the
 * JDK's own HttpServer that answers the paths of util.Constants ("xxxController.do?method") from
 * state it holds in memory, seeded at start from the JSON files in resources/mallserver/.
 * Every reply is computed from that state and from what the request sends.
 */
package com.galdarix.frozenmallselling.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MallServer {

	/** One handler a path, as "controller.do?method". */
	public interface Api {
		Object call(Req req) throws Exception;
	}

	/** The seed files, one an area; each holds some tables. */
	private static final String[] SEEDS = {"user", "order", "product", "customer", "store", "coupon", "money"};

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	/**
	 * Keyed by path, then "?", then the method name, as serve() builds its lookup.
	 */
	private final Map<String, Api> routes = new HashMap<String, Api>();
	/**
	 * Uploaded file contents by their saved name; reset() empties it.
	 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/**
	 * The first newId() gives "1001". reset() does not restart the count, so ids stay distinct
	 * across resets.
	 */
	private final AtomicInteger ids = new AtomicInteger(1000);
	/** Tables of records, each record a map of its fields. */
	public Map<String, List<Map<String, Object>>> db;
	/** The version that the update check answers. */
	public String version = System.getProperty("mall.version", "1.0");

	public MallServer(int port) throws IOException {
		// Listens on the loopback address only; with port 0 the system picks a free port, which
		// getPort() reports.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		reset();
		UserApi.register(this);
		OrderApi.register(this);
		ProductApi.register(this);
		CustomerApi.register(this);
		StoreApi.register(this);
		CouponApi.register(this);
		MoneyApi.register(this);
	}

	public MallServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String base() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** Lays the state anew from the seed files. */
	public synchronized void reset() {
		// A fresh map, so records added since start are dropped. A seed file that is absent is
		// skipped, and a table named in two seed files ends as the later file's copy.
		db = new HashMap<String, List<Map<String, Object>>>();
		files.clear();
		for (String seed : SEEDS) {
			InputStream in = MallServer.class.getResourceAsStream("/mallserver/" + seed + ".json");
			if (in == null) {
				continue;
			}
			// Gson reads every JSON number in these untyped maps as a Double, which is why str()
			// turns whole doubles back into plain integers.
			Map<String, List<Map<String, Object>>> tables = GSON.fromJson(
					new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {}.getType());
			db.putAll(tables);
		}
	}

	public void route(String key, Api api) {
		routes.put(key, api);
	}

	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	public synchronized List<Map<String, Object>> table(String name) {
		// An unknown table is created empty on first use, so find() on it gives null and all()
		// gives an empty list.
		List<Map<String, Object>> t = db.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, Object>>();
			db.put(name, t);
		}
		return t;
	}

	/** The first record of the table whose field equals the value, or null. */
	public Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> r : table(table)) {
			// Fields are compared as text through str(), so a stored 12.0 matches the value "12";
			// a null value matches nothing.
			if (value != null && value.toString().equals(str(r.get(field)))) {
				return r;
			}
		}
		return null;
	}

	/** All records of the table whose field equals the value. */
	public List<Map<String, Object>> all(String table, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : table(table)) {
			if (value != null && value.toString().equals(str(r.get(field)))) {
				out.add(r);
			}
		}
		return out;
	}

	public static String str(Object o) {
		if (o == null) {
			return "";
		}
		// 12.0 becomes "12", and 12.5 stays "12.5".
		if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return o.toString();
	}

	public static double num(Object o) {
		String s = str(o);
		// An empty or missing value reads as 0; text that is not a number throws, and serve()
		// turns that into a 500.
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	/** Stores an uploaded file under a new name, served back at upload/NAME. */
	public String saveFile(String name, byte[] data) {
		// The extension comes from the last dot, so "a.b.jpg" is saved as a new id plus ".jpg"; a
		// name without a dot gets none.
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
		String id = newId() + ext;
		files.put(id, data);
		return id;
	}

	/** A reply: {"success":true,"msg":..,"obj":..,"attributes":{"returnCode":code}}. */
	public static Map<String, Object> reply(int code) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		attributes.put("returnCode", code);
		r.put("success", code == 200);
		r.put("msg", code == 200 ? "操作成功" : "操作失败");
		r.put("attributes", attributes);
		return r;
	}

	/** Puts a key into a reply's attributes; returns the reply. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> attr(Map<String, Object> reply, String key, Object value) {
		((Map<String, Object>) reply.get("attributes")).put(key, value);
		return reply;
	}

	/** What a request sends: the query and form fields, and the files of a multipart body. */
	public static class Req {
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final Map<String, String> fileNames = new HashMap<String, String>();

		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public int getInt(String key, int def) {
			String v = get(key);
			// A value that is not a number throws, and the caller sees a 500.
			return v.isEmpty() ? def : Integer.parseInt(v.trim());
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		String query = ex.getRequestURI().getRawQuery();
		byte[] body = readAll(ex.getRequestBody());
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try {
			// A name that is not among the uploads falls through to routing and gets a 404.
			if (path.startsWith("upload/") && files.containsKey(path.substring(7))) {
				out = files.get(path.substring(7));
				type = "application/octet-stream";
			} else {
				Req req = new Req();
				String method = "";
				if (query != null) {
					String[] parts = query.split("&");
					// The method is the first query part when it has no "=": for "a.do?login&x=1"
					// it is "login", and for "a.do?x=1" it is empty.
					method = parts[0].contains("=") ? "" : parts[0];
					// The whole query is parsed too; parseForm skips the bare method part because
					// it has no "=".
					parseForm(query, req.params);
				}
				String ctype = ex.getRequestHeaders().getFirst("Content-Type");
				// Body fields are read after the query, so a body field overwrites a query field
				// of the same name.
				if (ctype != null && ctype.startsWith("multipart/form-data")) {
					parseMultipart(body, ctype.substring(ctype.indexOf("boundary=") + 9), req);
				} else if (body.length > 0) {
					parseForm(new String(body, StandardCharsets.UTF_8), req.params);
				}
				Api api = routes.get(path + "?" + method);
				if (api == null) {
					status = 404;
					out = ("no such path: " + path + "?" + method).getBytes(StandardCharsets.UTF_8);
				} else {
					Object result;
					// Handlers run one at a time under the server's lock, the same one that
					// reset() and table() take, so they can change the tables without further
					// locking.
					synchronized (this) {
						result = api.call(req);
					}
					// A handler may return raw bytes, which are sent as they are; anything else
					// goes out as JSON.
					out = (result instanceof byte[]) ? (byte[]) result
							: GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in parsing or in a handler becomes a 500 carrying the exception's text.
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> into) throws IOException {
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			// Pairs without "=" or with an empty name are skipped.
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req req) {
		// ISO-8859-1 maps each byte to one char and back, so file bytes survive the string split
		// unchanged; text fields are then re-read as UTF-8.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			// Drops the CRLF before the next boundary; the max keeps the range from running
			// backwards when a part ends right after its headers.
			String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
			String name = between(head, "name=\"");
			String fileName = between(head, "filename=\"");
			// A part with a filename is a file, kept as bytes along with its name; other named
			// parts become fields.
			if (fileName != null) {
				req.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
				req.fileNames.put(name, fileName);
			} else if (name != null) {
				req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String between(String s, String start) {
		int i = s.indexOf(start);
		// The text after start up to the next quote, or null when start is absent.
		return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
	}

	/** Starts the server on the port of the setting mall.port (default 8080). */
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(System.getProperty("mall.port", "8080"));
		MallServer server = new MallServer(port).start();
		System.out.println("Mall stand-in server at " + server.base());
	}
}
