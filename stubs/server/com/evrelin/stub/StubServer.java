/*
 * Stub server: a small working replacement of the app's own HTTP API (http://app-host.example/app/,
 * the avatar upload on e.app.example and the web pages on le.app.example), which can't be had here.
 * The app reaches it through the JVM's proxy setting (http.proxyHost / http.proxyPort); requests come
 * in proxy form and are routed by host, path and the "act" field. State lives in memory, seeded
 * from seed.json beside this file; the _s_ / _t_ signature fields are ignored.
 */
package com.evrelin.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {

	/** Answers one API path: the form fields in, the JSON answer out. */
	public interface Api {
		Object handle(StubServer server, Map<String, String> p) throws Exception;
	}

	static final String SEED = "stubs/server/com/evrelin/stub/seed.json";
	static final String PLACEHOLDER = "src/main/res/drawable/ad_bg.png";

	/** The data, fresh from seed.json for every server. */
	public final JsonObject db;
	/** Each signed API call's path, _t_ and act, as sent. */
	public final List<String> times = new CopyOnWriteArrayList<String>();
	/** Uploaded files by path. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final HttpServer http;
	private volatile long lastRequest = System.currentTimeMillis();
	private volatile int active = 0;

	public StubServer(int port) throws IOException {
		db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		UserApi.register(this);
		HomeApi.register(this);
		FoundApi.register(this);
		CouponApi.register(this);
		OrderApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Milliseconds since the last answer, or 0 while a request is being answered. */
	public long quietFor() {
		return active > 0 ? 0 : System.currentTimeMillis() - lastRequest;
	}

	/** Registers the answer for an API path under http://app-host.example/app/. */
	void api(String path, Api api) {
		apis.put(path, api);
	}

	private void serve(HttpExchange ex) throws IOException {
		active++;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			String path = uri.getPath().replaceAll("/+", "/");
			byte[] body = readAll(ex.getRequestBody());
			if (path.matches(".*\\.(png|jpg|jpeg)$")) {
				byte[] img = files.containsKey(path) ? files.get(path) : Files.readAllBytes(Paths.get(PLACEHOLDER));
				send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
			} else if ("e.app.example".equals(host) && path.equals("/app/upload.php")) {
				Map<String, String> p = form(uri.getRawQuery());
				String url = "/app/upload/" + p.get("uid") + "_" + files.size() + ".jpg";
				files.put(url, body);
				find(db.getAsJsonArray("users"), "uid", p.get("uid")).addProperty("user_img", "http://e.app.example" + url);
				sendJson(ex, ok("http://e.app.example" + url));
			} else if ("le.app.example".equals(host)) {
				send(ex, 200, "text/html; charset=utf-8",
						("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else if ("app-host.example".equals(host) && path.startsWith("/app/")
					&& apis.containsKey(path.substring(5))) {
				Map<String, String> p = form(uri.getRawQuery());
				p.putAll(form(new String(body, StandardCharsets.UTF_8)));
				if (p.containsKey("_t_")) {
					times.add(path + " " + p.get("_t_") + " " + p.get("act"));
				}
				Object answer;
				try {
					answer = apis.get(path.substring(5)).handle(this, p);
				} catch (Exception e) {
					answer = fail("bad request: " + e);
				}
				sendJson(ex, answer);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			lastRequest = System.currentTimeMillis();
			active--;
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = is.read(b)) != -1) {
			os.write(b, 0, n);
		}
		return os.toByteArray();
	}

	static Map<String, String> form(String s) throws UnsupportedEncodingException {
		Map<String, String> p = new HashMap<String, String>();
		if (s != null && s.length() > 0) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	private void sendJson(HttpExchange ex, Object answer) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** {"code":0,"success":...} */
	static JsonObject ok(Object success) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.add("success", new Gson().toJsonTree(success));
		return o;
	}

	/** {"code":1,"msg":...} */
	static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 1);
		o.addProperty("msg", msg);
		return o;
	}

	/** One page of a list: page counts from 1 (0 is taken as 1), limit defaults to 10. */
	static JsonArray page(JsonArray list, Map<String, String> p) {
		int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : 10;
		int page = Math.max(1, p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1);
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
			out.add(list.get(i));
		}
		return out;
	}

	/** The first object of the array whose field equals the value, or null. */
	static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}
}
