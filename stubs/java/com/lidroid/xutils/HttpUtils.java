// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests over HttpURLConnection on a background thread; the callbacks run on the main thread.
 * A request that fails with an IOException is tried again up to the configured retry count.
 */
public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	private final int timeout;
	private int retryCount = 0;

	public HttpUtils() {
		this(15 * 1000);
	}

	/** @param connTimeout connect and read timeout in ms */
	public HttpUtils(int connTimeout) {
		timeout = connTimeout;
	}

	public HttpUtils configRequestRetryCount(int count) {
		retryCount = count;
		return this;
	}

	/** Sends the params as a url-encoded form, or as multipart when they hold a File; the result is the response text. */
	public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final HttpHandler<String> handler = new HttpHandler<String>();
		// The callback's onStart is never called in this stub, whereas xUtils calls it on the main
		// thread before the request begins.
		EXECUTOR.execute(() -> {
			for (int i = 0;; i++) {
				try {
					String text = request(method, url, params);
					post(handler, () -> callBack.onSuccess(new ResponseInfo<String>(text)));
					return;
				} catch (HttpException e) {
					post(handler, () -> callBack.onFailure(e, e.getMessage()));
					return;
				} catch (IOException e) {
					if (i >= retryCount) {
						post(handler, () -> callBack.onFailure(new HttpException(e), e.getMessage()));
						return;
					}
				}
			}
		});
		return handler;
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
		return download(url, target, false, false, callback);
	}

	/**
	 * Writes the response to target. autoResume: an existing target is continued with a Range
	 * header (from the start again when the server answers without 206). autoRename: the file is
	 * renamed to the name the server gives in Content-Disposition.
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callback) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		// As in send, onStart is never called here, unlike xUtils, which calls it on the main
		// thread before the download begins.
		EXECUTOR.execute(() -> {
			for (int i = 0;; i++) {
				try {
					File file = fetch(url, new File(target), autoResume, autoRename, handler, callback);
					if (file != null) {
						post(handler, () -> callback.onSuccess(new ResponseInfo<File>(file)));
					}
					return;
				} catch (HttpException e) {
					post(handler, () -> callback.onFailure(e, e.getMessage()));
					return;
				} catch (IOException e) {
					if (handler.isCancelled()) {
						return;
					}
					if (i >= retryCount) {
						post(handler, () -> callback.onFailure(new HttpException(e), e.getMessage()));
						return;
					}
				}
			}
		});
		return handler;
	}

	private static void post(final HttpHandler<?> handler, final Runnable callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!handler.isCancelled()) {
				callback.run();
			}
		});
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws IOException, HttpException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod(method.name());
			for (String[] header : params.getHeaders()) {
				conn.addRequestProperty(header[0], header[1]);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (params.getFileParams().isEmpty()) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				for (String[] p : params.getStringParams()) {
					write(body, (body.size() > 0 ? "&" : "") + URLEncoder.encode(p[0], "UTF-8") + "="
							+ URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
				}
			} else {
				String boundary = "----xUtils" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				for (String[] p : params.getStringParams()) {
					write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
							+ (p[1] == null ? "" : p[1]) + "\r\n");
				}
				for (Object[] p : params.getFileParams()) {
					File file = (File) p[1];
					write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
							+ (p[2] != null ? p[2] : "application/octet-stream") + "\r\n\r\n");
					InputStream in = new FileInputStream(file);
					try {
						copy(in, body);
					} finally {
						in.close();
					}
					write(body, "\r\n");
				}
				write(body, "--" + boundary + "--\r\n");
			}
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.size());
			OutputStream out = conn.getOutputStream();
			try {
				body.writeTo(out);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, text);
			} finally {
				in.close();
			}
			return text.toString(charset(conn.getContentType()));
		} finally {
			conn.disconnect();
		}
	}

	/** null when cancelled. */
	private File fetch(String url, File file, boolean autoResume, boolean autoRename, HttpHandler<File> handler,
			final RequestCallBack<File> callback) throws IOException, HttpException {
		long start = autoResume && file.exists() ? file.length() : 0;
		HttpURLConnection conn = open(url);
		try {
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && start > 0) {
				return file; // the file is already complete
			}
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			if (code != 206) {
				start = 0; // 服务器不支持RANGE时从头下载
			}
			long length = conn.getHeaderFieldLong("Content-Length", -1);
			final long total = length < 0 ? -1 : start + length;
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, start > 0);
			try {
				byte[] buffer = new byte[8192];
				long current = start;
				long last = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (handler.isCancelled()) {
						return null;
					}
					out.write(buffer, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - last >= 300) {
						last = now;
						final long done = current;
						post(handler, () -> callback.onLoading(total, done, false));
					}
				}
				final long done = current;
				post(handler, () -> callback.onLoading(total, done, false));
			} finally {
				out.close();
				in.close();
			}
			if (autoRename) {
				String name = fileName(conn.getHeaderField("Content-Disposition"));
				File renamed = name == null ? null : new File(file.getParentFile(), name);
				if (renamed != null && !renamed.exists() && file.renameTo(renamed)) {
					file = renamed;
				}
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	/** The filename of a Content-Disposition header, or null. */
	private static String fileName(String disposition) {
		if (disposition == null) {
			return null;
		}
		int i = disposition.indexOf("filename=");
		if (i < 0) {
			return null;
		}
		String name = disposition.substring(i + 9).trim();
		int end = name.indexOf(';');
		if (end >= 0) {
			name = name.substring(0, end).trim();
		}
		name = name.replace("\"", "");
		name = new File(name).getName();
		return name.length() > 0 ? name : null;
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
