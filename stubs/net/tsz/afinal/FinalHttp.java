/*
 * Stand-in for afinal's net.tsz.afinal.FinalHttp (the afinal library is served by no package
 * registry): GET and form POST requests over HttpURLConnection.
 */
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Sends each request on its own thread and hands the response body to the callback's onSuccess on
 * the main thread, or a failure to its onFailure.
 */
public class FinalHttp {

	private static final String TAG = "FinalHttp";

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		send(url, null, callBack);
	}

	/** Posts the params as an application/x-www-form-urlencoded UTF-8 form. */
	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send(url, params, callBack);
	}

	private <T> void send(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(url, params);
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess((T) body);
						}
					});
				} catch (final Exception e) {
					Log.w(TAG, url, e);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private static String request(String url, AjaxParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (params != null) {
				byte[] form = params.getParamString().getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
