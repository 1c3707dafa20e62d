// Stand-in for the chat SDK's EMGroupManager: groups are not used, so loading them does nothing.
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager sInstance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return sInstance;
	}

	public void loadAllGroups() {
	}
}
