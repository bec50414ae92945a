/*
 * Sends text fields and files in one multipart/form-data POST and returns the response body
 * decoded as UTF-8. The body is written in order: each text part, then each file part streamed in
 * 4 KB chunks, then the closing boundary. The status code is read only after the output stream is
 * closed. Any status other than 200 throws IOException after the response body has been read.
 */
package com.welrirel.fitopia.netUtils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 带文件上传的POST请求（multipart/form-data）。同步执行，须在子线程中调用。
 */
public class HttpFileUpTool {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final int TIME_OUT = 30 * 1000;

	/**
	 * @param context 上下文
	 * @param actionUrl 完整的请求地址
	 * @param params 文本参数，可为null
	 * @param files 上传的文件，key为表单字段名，可为null
	 * @return 服务器返回的字符串
	 */
	public static String post(Context context, String actionUrl, Map<String, String> params,
			Map<String, File> files) throws IOException {
		// A random UUID serves as the boundary, which makes it unlikely to appear inside any part.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
		conn.setReadTimeout(TIME_OUT);
		conn.setConnectTimeout(TIME_OUT);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			// 文本参数
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field, not as the text "null".
					sb.append(entry.getValue() == null ? "" : entry.getValue());
					sb.append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			// 文件
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"; filename=\"").append(file.getName()).append("\"")
							.append(LINE_END);
					sb.append("Content-Type: application/octet-stream; charset=UTF-8").append(LINE_END);
					sb.append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
					// Each file is opened and closed inside its own part. A missing file throws
					// FileNotFoundException after the earlier parts have already been written.
					InputStream is = new FileInputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = is.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The final boundary ends with an extra "--", which marks the end of the multipart
			// body. Without it the server may treat the body as cut short.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}

		// 读取返回数据
		int code = conn.getResponseCode();
		// For codes of 400 and above the body comes from the error stream. That stream can be null
		// when the server sent no body, and that case throws with just the code.
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + code);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			in.close();
			conn.disconnect();
		}
		// Only 200 counts as success, so a 201 reply also throws, even though its body has been
		// read.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code);
		}
		return new String(bos.toByteArray(), "UTF-8");
	}
}
