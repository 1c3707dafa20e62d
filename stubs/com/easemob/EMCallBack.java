// Stand-in for the chat SDK's EMCallBack: result of an asynchronous call such as login.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
