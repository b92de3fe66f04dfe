/*
 * Stand-in for the apkits library's com.apkits.android.network.Http (served by no package
 * registry): a blocking GET over HttpURLConnection.
 */
package com.apkits.android.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

/**
 * Blocking HTTP GET.
 */
public class Http {

	private static final String TAG = "Http";

	/**
	 * Fetches the url and returns the response body (UTF-8), or "" when anything fails; callers
	 * parse it as JSON and one of them calls this on the main thread, so nothing is thrown.
	 */
	public static String getJSONContent(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Throwable e) {
			Log.w(TAG, url, e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
