/*
 * Lazily created, process-wide pair of executors. addFixedTask runs work on at most five threads
 * and queues the rest, while addCachedTask starts new threads or reuses idle ones without a limit.
 * destroy shuts both down and clears the shared instance, so the next getThreadPool call builds
 * fresh pools.
 */
package com.prividor.MusicClient.Tool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PriviDorThreadPool 
{
	private ExecutorService fixedExecutorService;

	private ExecutorService cachedExecutorService;

	private static PriviDorThreadPool threadPool;

	private PriviDorThreadPool()
	{
		fixedExecutorService = Executors.newFixedThreadPool(5);
		cachedExecutorService = Executors.newCachedThreadPool();
	}

	public static PriviDorThreadPool getThreadPool()
	{
		if (threadPool == null)
			threadPool = new PriviDorThreadPool();
		return threadPool;
	}

	public void addFixedTask(Runnable runnable)
	{
		fixedExecutorService.execute(runnable);
	}

	public void addCachedTask(Runnable runnable)
	{
		cachedExecutorService.execute(runnable);
	}

	public void destroy()
	{
		// shutdown lets already queued tasks finish but rejects new ones.
		if (fixedExecutorService != null)
			fixedExecutorService.shutdown();
		if (cachedExecutorService != null)
			cachedExecutorService.shutdown();
		fixedExecutorService = null;
		cachedExecutorService = null;
		threadPool = null;
	}

}
