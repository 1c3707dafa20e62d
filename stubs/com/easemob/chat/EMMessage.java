// Stand-in for the chat SDK's EMMessage: a text message with a unique id.
package com.easemob.chat;

import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
	private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis());

	private final String mMsgId;
	private final String mFrom;
	private final String mTo;
	private final TextBody mBody;

	public EMMessage(String from, String to, String text) {
		mMsgId = String.valueOf(sNextId.incrementAndGet());
		mFrom = from;
		mTo = to;
		mBody = new TextBody(text);
	}

	public String getMsgId() {
		return mMsgId;
	}

	public String getFrom() {
		return mFrom;
	}

	public String getTo() {
		return mTo;
	}

	public TextBody getBody() {
		return mBody;
	}

	/** The text of a message; toString() gives txt:"<text>". */
	public static class TextBody {
		private final String mText;

		TextBody(String text) {
			mText = text == null ? "" : text;
		}

		public String getMessage() {
			return mText;
		}

		@Override
		public String toString() {
			return "txt:\"" + mText + "\"";
		}
	}
}
