// Stand-in for the chat SDK's contact listener (contact requests). The stand-in has no contact
// requests, so it is kept but never called.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener
{
	void onContactAdded(List<String> usernameList);

	void onContactDeleted(List<String> usernameList);

	void onContactInvited(String username, String reason);

	void onContactAgreed(String username);

	void onContactRefused(String username);
}
