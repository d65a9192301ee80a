/*
 * The constructor stores the listener and a key. doInBackground reads the body of url[0] into a
 * string; any exception is kept in errore, and null is returned instead. onPostExecute then passes
 * the key, a failure flag, the exception and the page to webPageResult, so one listener can tell
 * several requests apart.
 */
package zenratra.com.gisequencememory.util;

import android.os.AsyncTask;

import zenratra.com.gisequencememory.contract.IHttpRequestHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * GETs a URL off the main thread and hands the body, or the failure, back on the main thread.
 */
public class HttpRequestHelper extends AsyncTask<String, Void, String> {

	IHttpRequestHelper listener = null;
	int key;
	Exception errore = null;

	public HttpRequestHelper(IHttpRequestHelper plistener, int pkey) {
		listener = plistener;
		key = pkey;
	}

	@Override
	protected String doInBackground(String... url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url[0]).openConnection();
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				// The connection is released whether the read succeeds or throws.
				conn.disconnect();
			}
		} catch (Exception e) {
			errore = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String page) {
		listener.webPageResult(key, errore != null, errore, page);
	}
}
