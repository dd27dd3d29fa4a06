package com.fenrevik.engbook.helper;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

public class JSONParser {

	/** Returns the response body, or "" when the request fails (the error is logged). */
	public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			return CustomHttpClient.request(url, method, params);
		} catch (IOException e) {
			Log.e("JSONParser", "Error in http request " + e.toString());
			return "";
		}
	}
}
