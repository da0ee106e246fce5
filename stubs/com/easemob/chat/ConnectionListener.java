// Stand-in for the chat SDK's connection listener. In this one-process stand-in the "connection"
// is the login: onConnected is called on the main thread when an account has logged in.
package com.easemob.chat;

public interface ConnectionListener
{
	void onConnected();

	void onDisConnected(String errorMessage);

	void onReConnected();

	void onReConnecting();

	void onConnecting(String progress);
}
