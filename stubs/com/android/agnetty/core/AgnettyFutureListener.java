// Stand-in for agnetty's AgnettyFutureListener: callbacks run on the main thread, no-ops by default.
package com.android.agnetty.core;

public class AgnettyFutureListener {

	public void onComplete(AgnettyResult result) {
	}

	public void onException(AgnettyResult result) {
	}
}
