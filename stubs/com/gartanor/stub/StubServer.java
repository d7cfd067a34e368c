package com.gartanor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the two outside servers the app talks to, which cannot be reached here: the ad
 * server (ad.pushcenter.example, addresses in com.gartanor.ad.Setting) and the update server
 * (update.iconlink.example, Setting.SERVER_URL and Setting.DOWNLOAD_URL). It answers real HTTP
 * on 127.0.0.1 from stubs/stub-data.json and the files under stubs/files/. The app's code is not
 * changed to reach it: the JVM's proxy settings (useAsProxy) send the app's requests here, so
 * each request arrives with its full address and is routed by its path.
 */
public class StubServer {
	private static final int PAGE_SIZE = 10;

	/** The served data; tests may change it while the server runs. */
	public final JSONObject data;
	/** Every request's path and query, in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Devices registered with uid_regist.php, and push ids reported opened. */
	public final List<String> devices = Collections.synchronizedList(new ArrayList<String>());
	public final List<Integer> opened = Collections.synchronizedList(new ArrayList<Integer>());

	private final File dir;
	private final HttpServer server;

	public StubServer(File dir, int port) throws Exception {
		this.dir = dir;
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "stub-data.json").toPath()),
				StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on a free port from the stubs/ folder of the working directory. */
	public static StubServer start() throws Exception {
		return new StubServer(new File("stubs"), 0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Sends this JVM's plain HTTP through the server, as a proxy setting of the phone would. */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> query = parseQuery(uri.getRawQuery());
		requests.add(path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
		try {
			if (path.equals("/if/uid_regist.php")) {
				devices.add(query.get("udid"));
				JSONObject push = data.getJSONObject("push");
				json(exchange, ok().put("is_push", push.getBoolean("is_push")).put("time", push.getInt("time")));
			} else if (path.equals("/if/push/get_push.php")) {
				JSONArray pushes = data.getJSONArray("pushes");
				json(exchange, pushes.length() == 0 ? failed()
						: new JSONObject(pushes.getJSONObject(pushes.length() - 1).toString()).put("status", "1"));
			} else if (path.equals("/if/push/push_click.php")) {
				int id = Integer.parseInt(query.get("push_id"));
				boolean known = findPush(id) != null;
				if (known) {
					opened.add(id);
				}
				json(exchange, known ? ok() : failed());
			} else if (path.equals("/if/push/get_banner_list.php")) {
				json(exchange, ok().put("joke_list", data.getJSONArray("banners")));
			} else if (path.equals("/if/push/get_push_list.php")) {
				json(exchange, ok().put("joke_list", page(Integer.parseInt(query.get("page")))));
			} else if (path.equals("/version.php")) {
				send(exchange, 200, "text/plain", ("version\n" + data.getString("version") + "\n").getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/IconLink.apk")) {
				file(exchange, data.getString("apk"));
			} else if (path.startsWith("/files/")) {
				file(exchange, path.substring("/files/".length()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One page of the ad wall: PAGE_SIZE ads from (page - 1) * PAGE_SIZE, each with icon and apk. */
	private JSONArray page(int page) throws Exception {
		JSONArray ads = data.getJSONArray("ads");
		JSONArray result = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < ads.length() && i < page * PAGE_SIZE; i++) {
			JSONObject ad = new JSONObject(ads.getJSONObject(i).toString());
			ad.put("pic", "http://ad.pushcenter.example/files/icon.png");
			ad.put("url", "http://ad.pushcenter.example/files/app.apk");
			result.put(ad);
		}
		return result;
	}

	private JSONObject findPush(int id) throws Exception {
		JSONArray pushes = data.getJSONArray("pushes");
		for (int i = 0; i < pushes.length(); i++) {
			if (pushes.getJSONObject(i).getInt("push_id") == id) {
				return pushes.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("status", "1");
	}

	private static JSONObject failed() throws Exception {
		return new JSONObject().put("status", "0");
	}

	private void file(HttpExchange exchange, String name) throws IOException {
		File file = new File(new File(dir, "files"), name);
		if (name.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else {
			send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
		}
	}

	private static void json(HttpExchange exchange, JSONObject body) throws IOException {
		send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return map;
	}

	/** Runs the stand-in alone: java ... com.gartanor.stub.StubServer [port] */
	public static void main(String[] args) throws Exception {
		StubServer stub = new StubServer(new File("stubs"), args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("stub server on 127.0.0.1:" + stub.port() + " (set http.proxyHost/http.proxyPort to it)");
	}
}
