// Stand-in for agnetty's AgnettyException: the error a future reports through onException.
package com.android.agnetty.core;

public class AgnettyException extends Exception {
	private static final long serialVersionUID = 1L;

	public AgnettyException(String message) {
		super(message);
	}

	public AgnettyException(Throwable cause) {
		super(cause);
	}
}
