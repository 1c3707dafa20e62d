// Stand-in for agnetty's AgnettyResult: what a future hands its listener.
package com.android.agnetty.core;

public class AgnettyResult {
	private Object mAttach;
	private Exception mException;

	public Object getAttach() {
		return mAttach;
	}

	public void setAttach(Object attach) {
		mAttach = attach;
	}

	public Exception getException() {
		return mException;
	}

	public void setException(Exception exception) {
		mException = exception;
	}
}
