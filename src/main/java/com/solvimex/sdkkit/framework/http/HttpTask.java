/*
 * Performs one blocking HTTP request with HttpURLConnection and keeps its outcome on the object:
 * the whole body as bytes and a failed flag. run is queued on TaskManager's worker and ends, on
 * success or IOException, by calling the listener with the identify given at construction, so the
 * listener runs on that worker thread. setPostData must be called before the task is added for the
 * request to become a POST.
 */
package com.solvimex.sdkkit.framework.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

// One HTTP request: a GET, or a POST once post data is set
public class HttpTask implements Runnable {
	private final String url;
	private final int identify;
	private final HttpTaskListener listener;
	private byte[] postData;
	private byte[] data;
	private boolean failed;

	// The context and the headers are not used; both callers pass null for them
	public HttpTask(Context context, String url, Map<String, String> headers, int identify, HttpTaskListener listener) {
		this.url = url;
		this.identify = identify;
		this.listener = listener;
	}

	public void setPostData(byte[] postData) {
		this.postData = postData;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Setting doOutput makes HttpURLConnection send a POST; the body is written and its
			// stream closed before the response code is read.
			if (postData != null) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(postData);
				}
			}
			// Any status other than 200, other 2xx codes included, marks the task failed and
			// leaves data null.
			failed = connection.getResponseCode() != HttpURLConnection.HTTP_OK;
			if (!failed) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = connection.getInputStream()) {
					byte[] buffer = new byte[8192];
					// Reads to end of stream in 8 KB chunks, so the full body is held in memory.
					for (int n; (n = in.read(buffer)) != -1; ) {
						body.write(buffer, 0, n);
					}
				}
				data = body.toByteArray();
			}
		} catch (IOException e) {
			// A malformed URL or a connection error lands here as well, with data left null.
			failed = true;
		}
		// The listener gets the task itself and reads getData and isFailed from it.
		listener.onTaskResult(identify, this);
	}

	/**
	 * Typed Object, though it only ever holds the byte array from run or null; ForceUpdateTask
	 * casts it.
	 */
	public Object getData() {
		return data;
	}

	public boolean isFailed() {
		return failed;
	}

	// Nothing cancels a task once it is added
	public boolean isCanceled() {
		return false;
	}
}
