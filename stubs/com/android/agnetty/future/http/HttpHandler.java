// Stand-in for agnetty's HttpHandler: turns a future's data into a request body and the reply into a result.
package com.android.agnetty.future.http;

import android.content.Context;

public abstract class HttpHandler {
	protected Context mContext;

	public HttpHandler(Context context) {
		mContext = context;
	}

	/** Content-Type of the body that onEncode makes. */
	public String getContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** The request body for the builder's data (setData). */
	public abstract byte[] onEncode(Object data) throws Exception;

	/** Turns the reply body into the result's attach. */
	public abstract Object onDecode(byte[] reply) throws Exception;
}
