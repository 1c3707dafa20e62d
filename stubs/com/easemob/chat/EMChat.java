// Stand-in for the chat SDK's EMChat: start-up of the in-memory chat service.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat sInstance = new EMChat();

	public static EMChat getInstance() {
		return sInstance;
	}

	/** Keeps accounts in the context's preferences; conversations start empty, as in a new process. */
	public void init(Context context) {
		EMChatManager.getInstance().init(context);
	}

	public void setDebugMode(boolean debug) {
	}
}
