/*
 * Robolectric tests that log a user in through Session and drive MainActivity by clicking its
 * layouts, broadcasting system intents and pressing back. Tab checks idle the main looper and
 * compare each tab fragment's singleton visibility against the expected one. Screen entries are
 * checked by taking the next intent from the application's queue of started activities, so clicks
 * and checks must alternate in the same order. The message test sends a chat message between two
 * accounts through the chat manager. The lifecycle tests read and reset the static
 * Constant.applicationInForeground flag.
 */
package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.prividor.MusicClient.Control.ChoosePreference.ChoosePreferenceActivity;
import com.prividor.MusicClient.Control.CollectFolder.CollectFolderMusicActivity;
import com.prividor.MusicClient.Control.DownloadMusic.DownloadMusicActivity;
import com.prividor.MusicClient.Control.HeadsetSetting.HeadsetSettingActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Main.MainFragment;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.Message.MessageFragment;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Control.Setting.SettingActivity;
import com.prividor.MusicClient.Control.ShareHistory.ShareHistoryActivity;
import com.prividor.MusicClient.Control.User.ChangeUserInformationActivity;
import com.prividor.MusicClient.Control.User.UserHomepageFragment;
import com.prividor.MusicClient.Control.UserDefineFolder.UserDefineFolderActivity;
import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen after login: the home tab first, the tab bar, the entries to the other screens, the unread dot of
 * the message tab and leaving the program with the back key.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest
{
	@Test
	public void homeTabShowsFirstAndEachEntryOpensItsScreen() throws Exception
	{
		// loginNewUser hands back the main screen already logged in; assertShown idles the looper
		// itself, so no extra idle is needed before it.
		MainActivity main = Session.loginNewUser();
		assertShown(main, MainFragment.class);
		Screens.shot(main, "5-main-home");

		// Each click must be followed by its assertOpened, because that call consumes one started
		// intent; an unchecked start here would shift every later match by one.
		main.findViewById(R.id.goChoosePreferenceLayout).performClick();
		assertOpened(ChoosePreferenceActivity.class);
		main.findViewById(R.id.songMusicImageView).performClick();
		assertOpened(MediaPlayerActivity.class);

		// on the other tabs the floating player shows, and a tap on it opens the player too
		main.findViewById(R.id.myMenuLayout).performClick();
		View player = main.findViewById(R.id.convenientMusicPlayerLayout);
		assertTrue(player.isShown());
		// The floating player is tapped through a DOWN and UP pair at (10,10) rather than
		// performClick, so the layout's touch handling is what opens the player.
		player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertOpened(MediaPlayerActivity.class);

		// Each row pairs a layout id with the activity class its click must start; the Object[][]
		// mixes Integer and Class, so both are cast back in the loop.
		Object[][] entries = { { R.id.localMusicLayout, LocalMusicActivity.class },
				{ R.id.downloadLayout, DownloadMusicActivity.class }, { R.id.collectMusicLayout, CollectFolderMusicActivity.class },
				{ R.id.userDefineFolderLayout, UserDefineFolderActivity.class }, { R.id.shareHistoryLayout, ShareHistoryActivity.class },
				{ R.id.headsetSettingLayout, HeadsetSettingActivity.class }, { R.id.preferenceSettingLayout, ChoosePreferenceActivity.class },
				{ R.id.systemSettingLayout, SettingActivity.class }, { R.id.editInformationLayout, ChangeUserInformationActivity.class } };
		for (Object[] entry : entries)
		{
			main.findViewById((Integer) entry[0]).performClick();
			assertOpened((Class<?>) entry[1]);
		}
	}

	@Test
	public void tabBarSwitchesTabsWhichShowTheUsersOwnContent() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		// The photo lives on the test runner's server under a name built from the new user's id,
		// for example user 7 gives "/image/Photo7.png" after the server address.
		String photoUrl = PriviDorTestRunner.server.getAddress() + "/image/Photo" + userId + ".png";
		// The fields query names the two columns this JSON body writes, nickname and photo URL,
		// before the login that loads them.
		Session.post("/api/UsersConfig/PutWithFields?fields=NickName,PhotoUrl",
				"{\"UserId\":" + userId + ",\"NickName\":\"小花\",\"PhotoUrl\":\"" + photoUrl + "\"}");
		MainActivity main = Session.login(account, "secret1");

		main.findViewById(R.id.musicDiaryMenuLayout).performClick();
		assertShown(main, MusicDiaryFragment.class);
		// The selected tab's label takes theme_color; the check on the song friend label after
		// leaving that tab shows the previous label returning to bottom_bar_text_gray.
		assertEquals(main.getResources().getColor(R.color.theme_color), ((TextView) main.findViewById(R.id.musicDiaryMenuText)).getCurrentTextColor());
		Screens.shot(main, "5-main-music-diary");
		main.findViewById(R.id.songFriendMenuLayout).performClick();
		assertShown(main, SongFriendFragment.class);
		Screens.shot(main, "5-main-song-friend");

		main.findViewById(R.id.myMenuLayout).performClick();
		assertShown(main, UserHomepageFragment.class);
		assertEquals(main.getResources().getColor(R.color.bottom_bar_text_gray), ((TextView) main.findViewById(R.id.songFriendMenuText)).getCurrentTextColor());
		assertEquals("小花", ((TextView) main.findViewById(R.id.nicknameView)).getText().toString());
		// The expected colour is the server image's pixel at (32,32), compared with the shown
		// bitmap's centre; the comparison is repeated through Screens.until rather than made once,
		// since the photo appears after the page does.
		int serverColour = BitmapFactory.decodeStream(new URL(photoUrl).openStream()).getPixel(32, 32);
		ImageView photo = (ImageView) main.findViewById(R.id.userPhotoView);
		Screens.until(() -> near(centre(photo), serverColour));
		Screens.shot(main, "5-main-my-homepage");

		// another user's chat message: the unread dot on the message tab and its conversation in the list
		assertFalse(main.findViewById(R.id.messageRemindImage).isShown());
		main.findViewById(R.id.messageMenuLayout).performClick();
		assertShown(main, MessageFragment.class);
		// A second, newly registered account sends "你好" to this user; the dot and a single
		// conversation row are then awaited, not checked at once.
		sendChatMessage(Session.register(Session.newAccount(), "secret2"), userId, "你好");
		Screens.until(() -> main.findViewById(R.id.messageRemindImage).isShown());
		Screens.until(() -> ((ListView) main.findViewById(R.id.chatMessageListView)).getAdapter().getCount() == 1);
		Screens.shot(main, "5-main-message");

		main.findViewById(R.id.mainMenuLayout).performClick();
		assertShown(main, MainFragment.class);
	}

	@Test
	public void backTwiceInTwoSecondsLeavesTheProgramOnceShowsTheMessage() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		// A first back press only raises the exit toast; the idle lets it post before it is read.
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("再按一次退出击音", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(main).isTaskMovedToBack());

		// a second press after the two seconds (of the wall clock the code reads) counts as a first one again
		Thread.sleep(2100);
		// The toast record is cleared so the next read can only come from the second press.
		ShadowToast.reset();
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("再按一次退出击音", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(main).isTaskMovedToBack());

		// A press within two seconds of the previous one moves the task back and clears the
		// foreground flag, while the activity itself stays unfinished.
		main.onBackPressed();
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(Constant.applicationInForeground);
		assertFalse(main.isFinishing());
	}

	@Test
	public void homeKeyAndScreenOffPutTheProgramInTheBackground() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		assertTrue(Constant.applicationInForeground);
		// The reason extra decides the outcome: "recentapps" leaves the program in the foreground
		// and only "homekey" clears the flag.
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Constant.applicationInForeground);
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Constant.applicationInForeground);

		// The flag is static and was just cleared, so it is set back by hand; otherwise the
		// screen-off check would pass without the receiver doing anything.
		Constant.applicationInForeground = true;
		main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Constant.applicationInForeground);
	}

	@Test
	public void aDeviceWithoutBluetoothReachesTheMainScreen() throws Exception
	{
		// Bluetooth support is a static shadow setting, so it is restored in finally even if login
		// fails.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		try
		{
			MainActivity main = Session.loginNewUser();
			assertShown(main, MainFragment.class);
		}
		finally
		{
			ShadowBluetoothAdapter.setIsBluetoothSupported(true);
		}
	}

	/** The tab's fragment is the one shown; the other four are hidden */
	private static void assertShown(MainActivity main, Class<? extends Fragment> tab)
	{
		// Idling runs pending fragment transactions first, so isVisible reflects the last tab
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment[] tabs = { UserHomepageFragment.getInstance(), MusicDiaryFragment.getInstance(), MainFragment.getInstance(),
				SongFriendFragment.getInstance(), MessageFragment.getInstance() };
		for (Fragment fragment : tabs)
		{
			// Exactly the requested class must be visible and the other four hidden; the simple
			// name labels a failure.
			assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() == tab, fragment.isVisible());
		}
	}

	private static void assertOpened(Class<?> screen)
	{
		// A null intent here, when nothing was started, ends the test with an exception rather
		// than a clean assertion message.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static int centre(ImageView view)
	{
		// The drawable must be a BitmapDrawable; for a 64 by 64 bitmap the centre read is (32,32).
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The same colour but for what the photo's compression changed */
	private static boolean near(int colour, int other)
	{
		// Shifts 0, 8 and 16 compare blue, green and red; alpha is ignored. Each channel may
		// differ by up to 8, so 0xFF808080 and 0xFF878480 (differences 7, 4, 0) count as near.
		for (int shift = 0; shift < 24; shift += 8)
		{
			if (Math.abs((colour >> shift & 0xff) - (other >> shift & 0xff)) > 8)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * A chat message from user "from" to user "to" through the chat stand-in, while "to" stays logged in there: the
	 * message is made while "from" is logged in and sent once "to" is logged in again.
	 */
	static void sendChatMessage(int from, int to, String text) throws Exception
	{
		// User ids are passed as decimal strings for account names; the sender's chat account is
		// created with password "chat", while the receiver logs back in with the password the
		// logged-in user holds.
		EMChatManager chat = EMChatManager.getInstance();
		chat.createAccountOnServer(String.valueOf(from), "chat");
		chatLogin(String.valueOf(from), "chat");
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(String.valueOf(to));
		chatLogin(String.valueOf(to), PriviDorApplication.getInstance().getUser_2().getChatPassword());
		chat.sendMessage(message, null);
	}

	static void chatLogin(String user, String password) throws Exception
	{
		// A one-element array lets the anonymous callback set a flag that the polling lambda can
		// read, since captured locals must be effectively final.
		boolean[] done = { false };
		EMChatManager.getInstance().login(user, password, new EMCallBack()
		{
			@Override
			public void onSuccess()
			{
				done[0] = true;
			}

			@Override
			public void onError(int code, String message)
			{
				throw new AssertionError(message);
			}

			@Override
			public void onProgress(int progress, String status)
			{
			}
		});
		// Polls until onSuccess has run; an onError instead throws an AssertionError carrying the
		// chat manager's message.
		Screens.until(() -> done[0]);
	}
}
