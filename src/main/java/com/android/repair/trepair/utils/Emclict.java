/*
 * Holds the customer-service account name and sends a text message from the chat manager's current
 * user.
 */
package com.android.repair.trepair.utils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 聊天帮助类
 */
public class Emclict {
	/** 客服账号 */
	public static String admin = "admin";

	/**
	 * 以当前登录的聊天用户身份发送一条文字消息给to
	 */
	public static void sendmsg(String to, String text) {
		EMChatManager manager = EMChatManager.getInstance();
		manager.sendMessage(new EMMessage(manager.getCurrentUser(), to, text));
	}
}
