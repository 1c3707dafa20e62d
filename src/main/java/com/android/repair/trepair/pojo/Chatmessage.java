package com.android.repair.trepair.pojo;

import java.io.Serializable;

/**
 * One row of the chat list: msgid is the sender (the user's xingming + "00" for own messages),
 * msgtext the text.
 */
public class Chatmessage implements Serializable {
	private String msgid;
	private String msgtext;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getMsgtext() {
		return msgtext;
	}

	public void setMsgtext(String msgtext) {
		this.msgtext = msgtext;
	}
}
