package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.prividor.MusicClient.Control.Start.GuideActivity;
import com.prividor.MusicClient.Control.Start.LoginActivity;
import com.prividor.MusicClient.Control.Start.WelcomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start from its launcher: the welcome screen opens the guide on a first start, whose last page leads
 * to the login screen; a later start opens the login screen directly. Also the README's start command: it writes a
 * PNG of each screen into target/screens.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	@Test
	public void firstStartShowsTheGuideAndALaterStartTheLogin() throws Exception
	{
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		Screens.shot(welcome, "1-welcome");
		GuideActivity guide = Screens.next(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guideViewPager);
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 0; page < 4; page++)
		{
			pager.setCurrentItem(page, false);
			Screens.shot(guide, "2-guide-" + (page + 1));
		}
		guide.findViewById(R.id.goButton).performClick();
		assertTrue(guide.isFinishing());
		Screens.shot(Screens.next(LoginActivity.class), "3-login");

		WelcomePageActivity again = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		Screens.shot(Screens.next(LoginActivity.class), "4-login-on-a-later-start");
		assertTrue(again.isFinishing());
	}
}
