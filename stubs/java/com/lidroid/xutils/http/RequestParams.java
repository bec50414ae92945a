// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Headers and body parts of a POST; a File part makes the body multipart. */
public class RequestParams {
	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String[]> strings = new ArrayList<String[]>();
	private final List<Object[]> files = new ArrayList<Object[]>(); // {name, File, mime or null}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		strings.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		addBodyParameter(name, file, null);
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		files.add(new Object[] { name, file, mimeType });
	}

	public List<String[]> getHeaders() {
		return headers;
	}

	public List<String[]> getStringParams() {
		return strings;
	}

	public List<Object[]> getFileParams() {
		return files;
	}
}
