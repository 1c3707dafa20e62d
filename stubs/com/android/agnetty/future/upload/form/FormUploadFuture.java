// Stand-in for agnetty's FormUploadFuture: a multipart/form-data POST whose attach is the reply's bytes.
package com.android.agnetty.future.upload.form;

import android.content.Context;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyFutureListener;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class FormUploadFuture extends AgnettyFuture {
	private String mUrl;
	private HashMap<String, String> mFields;

	private FormUploadFuture(Context context) {
		super(context);
	}

	@Override
	protected Object run() throws Exception {
		String boundary = "----AgnettyFormBoundary" + Long.toHexString(System.nanoTime());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (mFields != null) {
			for (Map.Entry<String, String> field : mFields.entrySet()) {
				String part = "--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
						+ (field.getValue() == null ? "" : field.getValue()) + "\r\n";
				body.write(part.getBytes("UTF-8"));
			}
		}
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return request(mUrl, "POST", "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	public static class Builder {
		private final FormUploadFuture mFuture;

		public Builder(Context context) {
			mFuture = new FormUploadFuture(context);
		}

		public Builder setUrl(String url) {
			mFuture.mUrl = url;
			return this;
		}

		public Builder setUploadFields(HashMap<String, String> fields) {
			mFuture.mFields = fields;
			return this;
		}

		public Builder setListener(AgnettyFutureListener listener) {
			mFuture.mListener = listener;
			return this;
		}

		public FormUploadFuture execute() {
			mFuture.execute();
			return mFuture;
		}
	}
}
