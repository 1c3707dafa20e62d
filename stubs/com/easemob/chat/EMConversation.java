// Stand-in for the chat SDK's EMConversation: one peer's messages, of which a window is "loaded in memory".
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	/** How many of the latest messages the first read loads. */
	private static final int LOAD_COUNT = 20;

	/** Every message, oldest first (the "database"). */
	private final List<EMMessage> mMessages = new ArrayList<EMMessage>();
	/** Index in mMessages of the oldest loaded message; -1 until the first read. */
	private int mFirstLoaded = -1;

	EMConversation() {
	}

	/**
	 * A copy of the loaded messages: the first read loads the latest 20; later reads also hold
	 * every message added since and every page that loadMoreMsgFromDB loaded.
	 */
	public synchronized List<EMMessage> getAllMessages() {
		if (mFirstLoaded < 0) {
			mFirstLoaded = Math.max(0, mMessages.size() - LOAD_COUNT);
		}
		return new ArrayList<EMMessage>(mMessages.subList(mFirstLoaded, mMessages.size()));
	}

	/** Up to count messages older than msgId, oldest first; they join the loaded messages. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String msgId, int count) {
		int index = indexOf(msgId);
		if (index <= 0 || count <= 0) {
			return new ArrayList<EMMessage>();
		}
		int from = Math.max(0, index - count);
		if (mFirstLoaded < 0 || from < mFirstLoaded) {
			mFirstLoaded = from;
		}
		return new ArrayList<EMMessage>(mMessages.subList(from, index));
	}

	synchronized void addMessage(EMMessage message) {
		mMessages.add(message);
	}

	/** Makes the next read load the latest 20 again, as after a restart. */
	synchronized void unload() {
		mFirstLoaded = -1;
	}

	synchronized List<EMMessage> clear() {
		List<EMMessage> removed = new ArrayList<EMMessage>(mMessages);
		mMessages.clear();
		mFirstLoaded = -1;
		return removed;
	}

	private int indexOf(String msgId) {
		for (int i = 0; i < mMessages.size(); i++) {
			if (mMessages.get(i).getMsgId().equals(msgId)) {
				return i;
			}
		}
		return -1;
	}
}
