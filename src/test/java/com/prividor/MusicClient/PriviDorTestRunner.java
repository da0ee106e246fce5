package com.prividor.MusicClient;

import com.prividor.MusicServer.PriviDorServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app's tests under Robolectric against one server stand-in on a free loopback port. The server is started
 * outside the sandbox before any app class loads, so Tool.Constant reads its address from "prividor.server", and the
 * tests share it with the app.
 */
public class PriviDorTestRunner extends RobolectricTestRunner
{
	public static final PriviDorServer server = startServer();

	private static PriviDorServer startServer()
	{
		try
		{
			PriviDorServer server = PriviDorServer.start(0);
			System.setProperty("prividor.server", server.getAddress());
			return server;
		}
		catch (java.io.IOException e)
		{
			throw new java.io.UncheckedIOException(e);
		}
	}

	public PriviDorTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	/**
	 * Closes the screens the test opened (Screens.closeAll, in the test's sandbox) while its application still runs.
	 */
	@Override
	protected void afterTest(FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod)
	{
		try
		{
			Class.forName("com.prividor.MusicClient.Screens", true, bootstrappedMethod.getDeclaringClass().getClassLoader())
					.getMethod("closeAll").invoke(null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			super.afterTest(method, bootstrappedMethod);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.prividor.MusicServer").doNotAcquirePackage("com.google.gson")
				.doNotAcquireClass(PriviDorTestRunner.class).build();
	}
}
