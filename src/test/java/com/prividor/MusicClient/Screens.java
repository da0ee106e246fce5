package com.prividor.MusicClient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: follows the screens the program starts, and writes a PNG of each into target/screens.
 */
public class Screens
{
	// the screens next() created, kept across the tests of a run (as the program's static state is)
	private static final List<ActivityController<?>> created = new ArrayList<>();

	/**
	 * Runs the main looper until the program has started an activity (its pool threads and the server may take a
	 * moment), then creates that activity from its intent and returns it.
	 */
	public static <T extends Activity> T next(Class<T> expected) throws InterruptedException
	{
		Intent intent = null;
		for (int i = 0; i < 500 && intent == null; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent == null)
			{
				Thread.sleep(20);
			}
		}
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName()))
		{
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		created.add(controller);
		return controller.get();
	}

	/**
	 * Destroys the screens next() created, newest first, as the system does when the program ends: the program keeps
	 * its tabs and screens in static fields, which the next test (a new start in the same run) must not find.
	 * PriviDorTestRunner calls it after each test, and Session.start() before a new start.
	 */
	public static void closeAll()
	{
		for (int i = created.size() - 1; i >= 0; i--)
		{
			if (!created.get(i).get().isDestroyed())
			{
				created.get(i).pause().stop().destroy();
			}
		}
		created.clear();
		// the program's requests still under way end with it: their answers must not reach the next start
		com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication application = com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication.getInstance();
		if (application != null)
		{
			application.getRequestQueue().cancelAll(request -> true);
		}
	}

	/**
	 * Runs the main looper until the condition holds, for the answers of the server and of background threads.
	 */
	public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			// the program's clock goes on while it waits (volley hands answers on after a short delay)
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean())
		{
			throw new AssertionError("condition not reached");
		}
	}

	/**
	 * Draws the activity's window into target/screens/NAME.png and prints the screen's class.
	 */
	public static void shot(Activity activity, String name) throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File folder = new File("target/screens");
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png")))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + name + ": " + activity.getClass().getName());
	}
}
