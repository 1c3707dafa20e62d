// Stand-in for agnetty's future base: runs the work on a background thread, reports on the main looper.
package com.android.agnetty.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AgnettyFuture {
	private static final int TIMEOUT = 10 * 1000;

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "agnetty-future");
			t.setDaemon(true);
			return t;
		}
	});

	protected final Context mContext;
	protected AgnettyFutureListener mListener;

	protected AgnettyFuture(Context context) {
		mContext = context;
	}

	/** The work done off the main thread; its value becomes the result's attach. */
	protected abstract Object run() throws Exception;

	public void execute() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final AgnettyResult result = new AgnettyResult();
				try {
					result.setAttach(AgnettyFuture.this.run());
				} catch (Throwable e) {
					result.setException(e instanceof AgnettyException ? (AgnettyException) e : new AgnettyException(e));
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListener == null) {
							return;
						}
						if (result.getException() == null) {
							mListener.onComplete(result);
						} else {
							mListener.onException(result);
						}
					}
				});
			}
		});
	}

	/** One HTTP exchange; a status outside 2xx is an error. Returns the reply body. */
	protected static byte[] request(String url, String method, String contentType, byte[] body) throws Exception {
		if (url == null) {
			throw new AgnettyException("no url");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(method);
			if (body != null && !"GET".equalsIgnoreCase(method)) {
				conn.setDoOutput(true);
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new AgnettyException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
