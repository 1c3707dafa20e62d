// Stand-in for the chat SDK's EMChatManager: accounts kept in preferences, login and
// conversations in memory.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final int ERROR_USER_EXISTS = -1015;
	private static final int ERROR_BAD_LOGIN = -1005;

	private static final EMChatManager sInstance = new EMChatManager();

	private SharedPreferences mAccounts;
	private final Map<String, EMConversation> mConversations = new HashMap<String, EMConversation>();
	private final Map<String, EMMessage> mMessages = new HashMap<String, EMMessage>();
	private String mCurrentUser;

	public static EMChatManager getInstance() {
		return sInstance;
	}

	synchronized void init(Context context) {
		mAccounts = context.getSharedPreferences("easemob_accounts", Context.MODE_PRIVATE);
		mConversations.clear();
		mMessages.clear();
		mCurrentUser = null;
	}

	/** The action of the broadcast that announces a new message (extras: msgid, from, type). */
	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg.broadcast";
	}

	public synchronized void createAccountOnServer(String userName, String password) throws EaseMobException {
		if (mAccounts.contains(userName)) {
			throw new EaseMobException(ERROR_USER_EXISTS, "user already exists");
		}
		mAccounts.edit().putString(userName, password == null ? "" : password).commit();
	}

	/** Answers on a background thread: onSuccess for a known name and password, else onError. */
	public void login(final String userName, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				synchronized (EMChatManager.this) {
					String known = mAccounts.getString(userName, null);
					ok = known != null && known.equals(password == null ? "" : password);
					if (ok) {
						mCurrentUser = userName;
					}
				}
				if (callback == null) {
					return;
				}
				if (ok) {
					callback.onSuccess();
				} else {
					callback.onError(ERROR_BAD_LOGIN, "invalid user name or password");
				}
			}
		}, "chat-login").start();
	}

	public synchronized String getCurrentUser() {
		return mCurrentUser;
	}

	/** Every conversation's next read loads its latest messages again. */
	public synchronized void loadAllConversations() {
		for (EMConversation conversation : mConversations.values()) {
			conversation.unload();
		}
	}

	public synchronized EMConversation getConversation(String userName) {
		EMConversation conversation = mConversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation();
			mConversations.put(userName, conversation);
		}
		return conversation;
	}

	public synchronized EMMessage getMessage(String msgId) {
		return mMessages.get(msgId);
	}

	public synchronized void clearConversation(String userName) {
		EMConversation conversation = mConversations.get(userName);
		if (conversation != null) {
			for (EMMessage message : conversation.clear()) {
				mMessages.remove(message.getMsgId());
			}
		}
	}

	/** Stores a message the current user sends; it joins the conversation with msg.getTo(). */
	public synchronized void sendMessage(EMMessage message) {
		getConversation(message.getTo()).addMessage(message);
		mMessages.put(message.getMsgId(), message);
	}

	/** Stores an incoming message; it joins the conversation with msg.getFrom(). */
	public synchronized void saveMessage(EMMessage message) {
		getConversation(message.getFrom()).addMessage(message);
		mMessages.put(message.getMsgId(), message);
	}
}
