package com.fenrevik.engbook.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CustomHttpClient {

	/** POSTs the params form-encoded and returns the response body; throws on failure. */
	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		return request(url, "POST", postParameters);
	}

	/**
	 * Sends one request: with GET the params go into the query string, otherwise form-encoded
	 * into the body. Returns the response body; an error status throws from getInputStream.
	 */
	static String request(String url, String method, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair p : params) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		boolean get = "GET".equals(method);
		if (get && form.length() > 0)
			url += "?" + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
