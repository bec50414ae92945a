// Stand-in for the app's backend, which can't be had here: a small working replacement on the
// JDK's HTTP server. Paths /interface/... answer the app's calls in its envelope
// {"status":0,"msg":...,"data":...}; other paths are web pages (page()) or media (images, uploads, videos).
package com.welrirel.fitopia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement server: {@code FitopiaServer.start(port)} (0 = a free port), {@link #url()},
 * {@link #stop()}, {@link #lastCode(String)}; {@code main} runs it on a port from the arguments.
 */
public final class FitopiaServer {

	/** One endpoint: returns the reply's data, or throws {@link Api.Fail}. */
	public interface Endpoint {
		Object handle(Req req);
	}

	/** One web page the app opens in a WebView: the path after its prefix → the page's HTML. */
	public interface Page {
		String render(String rest);
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Endpoint> routes = new HashMap<>();
	private final Map<String, Page> pages = new LinkedHashMap<>();
	final Catalogue catalogue;
	final Store store;
	final Media media;

	private FitopiaServer(int port, File seedDir) throws IOException {
		catalogue = new Catalogue(seedDir);
		store = new Store();
		media = new Media(catalogue);
		new AccountApi(this).register();
		new SyncApi(this).register();
		new CircleApi(this).register();
		new FriendApi(this).register();
		new MessageApi(this).register();
		new CoachApi(this).register();
		new CustomPlanApi(this).register();
		new MeApi(this).register();
		new TrainingApi(this).register();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "fitopia-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port), with the seed from {@link #seedDir()}. */
	public static FitopiaServer start(int port) {
		try {
			return new FitopiaServer(port, seedDir());
		} catch (IOException e) {
			throw new IllegalStateException("server did not start: " + e.getMessage(), e);
		}
	}

	/** "http://127.0.0.1:PORT" */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last verification code sent to this mobile (the server's stand-in for an SMS), or null. */
	public String lastCode(String mobile) {
		return store.lastCode(mobile);
	}

	/** Adds an endpoint under /interface/ + path, e.g. route("nlogin/login", ...). */
	void route(String path, Endpoint endpoint) {
		routes.put("/interface/" + path, endpoint);
	}

	/** Adds a web page under a path prefix, e.g. page("/home/about/disclaimer", ...). */
	void page(String prefix, Page page) {
		pages.put(prefix, page);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		FitopiaServer server = start(port);
		System.out.println("Fitopia stand-in server at " + server.url());
	}

	/**
	 * The seed folder: system property fitopia.seed, else stubs/server/seed under the working
	 * directory or one of its parents, else next to the compiled classes' tree.
	 */
	static File seedDir() {
		String prop = System.getProperty("fitopia.seed");
		if (prop != null) {
			return new File(prop);
		}
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File f = new File(dir, "stubs/server/seed");
			if (f.isDirectory()) {
				return f;
			}
		}
		try {
			File dir = new File(FitopiaServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; dir != null; dir = dir.getParentFile()) {
				File f = new File(dir, "stubs/server/seed");
				if (f.isDirectory()) {
					return f;
				}
			}
		} catch (Exception ignored) {
			// falls through to the error below
		}
		throw new IllegalStateException("seed folder stubs/server/seed not found (set -Dfitopia.seed)");
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/interface/")) {
				serveApi(ex, path);
			} else if (!servePage(ex, path)) {
				media.serve(ex, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
				// the client is gone
			}
		} finally {
			ex.close();
		}
	}

	private void serveApi(HttpExchange ex, String path) throws IOException {
		Map<String, Object> reply = new LinkedHashMap<>();
		Endpoint endpoint = routes.get(path);
		if (endpoint == null) {
			reply.put("status", 404);
			reply.put("msg", "接口不存在");
			System.out.println("[server] no endpoint " + path);
		} else {
			Req req = Req.parse(ex);
			try {
				Object data;
				// one call at a time: the in-memory data needs no further locking
				synchronized (store) {
					data = endpoint.handle(req);
				}
				reply.put("status", 0);
				reply.put("msg", "成功");
				if (data != null) {
					reply.put("data", data);
				}
			} catch (Api.Fail f) {
				reply.put("status", f.status);
				reply.put("msg", f.getMessage());
				if (f.data != null) {
					reply.put("data", f.data);
				}
			}
		}
		byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		send(ex, 200, "application/json; charset=utf-8", body);
	}

	/** Serves the page whose prefix the path starts with; false when none does. */
	private boolean servePage(HttpExchange ex, String path) throws IOException {
		for (Map.Entry<String, Page> p : pages.entrySet()) {
			if (path.startsWith(p.getKey())) {
				String html;
				synchronized (store) {
					html = p.getValue().render(path.substring(p.getKey().length()));
				}
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return true;
			}
		}
		return false;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
