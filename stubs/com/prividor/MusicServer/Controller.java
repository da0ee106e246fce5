// Stand-in for one controller of the app's own server: answers the calls under its path
// (e.g. /api/Users/) with the server's store. PriviDorServer lists the controllers.
package com.prividor.MusicServer;

import java.io.IOException;

public abstract class Controller
{
	protected final PriviDorServer server;
	protected final PriviDorServer.Store store;
	/** The path this controller answers under, ending in "/" */
	final String path;

	protected Controller(PriviDorServer server, String path)
	{
		this.server = server;
		this.store = server.store;
		this.path = path;
	}

	/**
	 * Answers one call; call.action is the path after this controller's path (e.g. "Login").
	 * Runs with the store locked.
	 */
	public abstract Reply handle(Call call) throws IOException;
}
