// Stand-in for the chat SDK's contact manager: the blacklist of the logged-in account. The
// store's list (the "server" one) refuses messages from the users on it (see EMChatManager);
// saveBlackList keeps the device's copy that getBlackListUsernames reads.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager
{
	private static final EMContactManager instance = new EMContactManager();

	private final List<String> blackList = new CopyOnWriteArrayList<String>();

	public static EMContactManager getInstance()
	{
		return instance;
	}

	/**
	 * Kept for the callers; the stand-in has no contact requests to tell it of.
	 */
	public void setContactListener(EMContactListener contactListener)
	{
	}

	public List<String> getBlackListUsernamesFromServer() throws EaseMobException
	{
		return new ArrayList<String>(EMChatManager.getInstance().loggedIn().blackList);
	}

	public void saveBlackList(List<String> usernames)
	{
		blackList.clear();
		blackList.addAll(usernames);
	}

	public List<String> getBlackListUsernames()
	{
		return new ArrayList<String>(blackList);
	}

	/**
	 * Messages from username are refused from now on; both changes nothing here.
	 */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException
	{
		List<String> serverList = EMChatManager.getInstance().loggedIn().blackList;
		if (!serverList.contains(username))
			serverList.add(username);
		if (!blackList.contains(username))
			blackList.add(username);
	}

	public void deleteUserFromBlackList(String username) throws EaseMobException
	{
		EMChatManager.getInstance().loggedIn().blackList.remove(username);
		blackList.remove(username);
	}
}
