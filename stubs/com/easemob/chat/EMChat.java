// Stand-in for the chat SDK's EMChat: start-up of the in-memory chat service.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat sInstance = new EMChat();

	public static EMChat getInstance() {
		return sInstance;
	}

	/** Starts with an empty store, as a new process would: nothing of this stand-in outlives it. */
	public void init(Context context) {
		EMChatManager.getInstance().reset();
	}

	public void setDebugMode(boolean debug) {
	}
}
