// Stand-in for agnetty's HttpFuture: one HTTP request whose body and reply go through an HttpHandler.
package com.android.agnetty.future.http;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;

public class HttpFuture extends AgnettyFuture {
	private String mMethod;
	private String mUrl;
	private Object mData;
	private Class<? extends HttpHandler> mHandlerClass;

	private HttpFuture(Context context) {
		super(context);
	}

	/** Without a handler no body is sent and the attach is the reply's bytes. */
	@Override
	protected Object run() throws Exception {
		HttpHandler handler = null;
		byte[] body = null;
		if (mHandlerClass != null) {
			handler = mHandlerClass.getConstructor(Context.class).newInstance(mContext);
			body = handler.onEncode(mData);
		}
		byte[] reply = request(mUrl, mMethod, handler == null ? null : handler.getContentType(), body);
		return handler == null ? reply : handler.onDecode(reply);
	}

	public static class Builder {
		private final HttpFuture mFuture;

		public Builder(Context context, String method) {
			mFuture = new HttpFuture(context);
			mFuture.mMethod = method == null ? "GET" : method.toUpperCase();
		}

		public Builder setUrl(String url) {
			mFuture.mUrl = url;
			return this;
		}

		public Builder setData(Object data) {
			mFuture.mData = data;
			return this;
		}

		public Builder setHandler(Class<? extends HttpHandler> handlerClass) {
			mFuture.mHandlerClass = handlerClass;
			return this;
		}

		public Builder setListener(AgnettyFutureListener listener) {
			mFuture.mListener = listener;
			return this;
		}

		public HttpFuture execute() {
			mFuture.execute();
			return mFuture;
		}
	}
}
