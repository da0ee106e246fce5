// Stand-in for the chat SDK's callback: told when an operation (login, sending, fetching a file)
// has really succeeded or failed.
package com.easemob;

public interface EMCallBack
{
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
