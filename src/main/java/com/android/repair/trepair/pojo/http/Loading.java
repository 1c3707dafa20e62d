/*
 * Downloads one URL on a new thread started by start(), reading 4096-byte chunks and telling the
 * optional listener each time the whole percent rises. If the loop finishes below 100, a final 100
 * is sent. Any exception skips the rest of the download and is only printed, and the finally block
 * closes the stream and the connection.
 */
package com.android.repair.trepair.pojo.http;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载一个地址，并通过ProgressListener回调报告下载百分比（0-100）。
 * 失败时只打印异常。
 */
public class Loading {

	/**
	 * Receives the percent done, called on the download thread each time the value grows.
	 */
	public interface ProgressListener {
		void onProgress(int percent);
	}

	private String mUrl;
	private ProgressListener mCallback;

	public Loading(String url, ProgressListener callback) {
		mUrl = url;
		mCallback = callback;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Without a length (-1) the percent is only known at the end: 100.
			int total = conn.getContentLength();
			is = conn.getInputStream();
			byte[] buffer = new byte[4096];
			long done = 0;
			// Starting at -1 makes sure the first chunk is reported even at 0 percent, e.g. 10 of
			// 8192 bytes.
			int last = -1;
			int len;
			while ((len = is.read(buffer)) != -1) {
				done += len;
				if (total > 0) {
					// Multiplying before dividing in long keeps the whole percent exact: 2048 of
					// 8192 bytes gives 204800 / 8192 = 25.
					int percent = (int) (done * 100 / total);
					if (percent > last) {
						last = percent;
						notifyProgress(percent);
					}
				}
			}
			if (last < 100) {
				notifyProgress(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The listener is optional, so a null callback still lets the download run to the end.
	 */
	private void notifyProgress(int percent) {
		if (mCallback != null) {
			mCallback.onProgress(percent);
		}
	}
}
