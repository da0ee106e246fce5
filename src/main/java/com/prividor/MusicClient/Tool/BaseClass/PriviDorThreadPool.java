package com.prividor.MusicClient.Tool.BaseClass;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class PriviDorThreadPool {

	/**
	 * At most five fixed-pool tasks run at once, and the rest wait in its queue. The cached pool
	 * starts a new thread whenever none is idle.
	 */
	private ExecutorService fixedExecutorService = Executors
			.newFixedThreadPool(5);
	private ExecutorService cachedExecutorService = Executors
			.newCachedThreadPool();

	private static PriviDorThreadPool threadPool;

	private PriviDorThreadPool() {

	}

	public static PriviDorThreadPool getThreadPool() {
		if (threadPool == null) {
			threadPool = new PriviDorThreadPool();
		}
		return threadPool;
	}

	/**
	 * 加入固定池的任务
	 */
	public void addFixedTask(Runnable runnable) {
		fixedExecutorService.execute(runnable);
	}

	/**
	 * 加入不固定池的任务
	 */
	public void addCachedTask(Runnable runnable) {
		cachedExecutorService.execute(runnable);
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		// The pools are shut down and the references dropped. Tasks already submitted still run,
		// and the next getThreadPool call builds new pools.
		if (fixedExecutorService != null) {
			fixedExecutorService.shutdown();
		}
		if (cachedExecutorService != null) {
			cachedExecutorService.shutdown();
		}
		fixedExecutorService = null;
		cachedExecutorService = null;
		threadPool = null;
	}
}
