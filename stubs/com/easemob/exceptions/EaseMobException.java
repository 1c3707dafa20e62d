// Stand-in for the chat SDK's EaseMobException: an error with a numeric code (-1015: user exists).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int mErrorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
