/*
 * Drives the song friend features through the app's screens against the HTTP server at
 * PriviDorTestRunner.server. Each test first sets up accounts, nicknames, photos, diaries and
 * follow relations by posting to that server, then logs a user in through Session and acts on the
 * screens. Lists and images load in the background, so checks wait with Screens.until. The
 * server's stored relations are read back with get, so an action is confirmed on screen and on the
 * server. Rows are found by nickname through row and shows, which build rows from the adapter
 * rather than reading the visible children.
 */
package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Control.Blacklist.BlacklistActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Main.MainFragment;
import com.prividor.MusicClient.Control.Setting.SettingActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Control.User.FollowSongFriend.FollowSongFriendActivity;
import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;
import com.prividor.MusicClient.Control.WebSearch.Person.SearchPersonActivity;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Service.CommandService;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Song friends: the song friend tab's followed and found lists, a song friend's homepage, the blacklist, and the
 * other versions' follower and search screens, with two or more accounts on the server stand-in.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest
{
	@Test
	public void theFollowedListShowsTheSongFriendAndUnfollowsHim() throws Exception
	{
		// Bobby's account and the relation with IsPass 1 exist before Alice logs in, so the
		// followed list is filled from the server when the tab loads.
		int bob = account("Bobby");
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		relation(aliceId, bob, 1);
		MainActivity main = Session.login(alice, "secret1");
		ListView list = followedList(main);
		// The rows arrive after a background load, so the test waits for Bobby's row instead of
		// checking at once.
		Screens.until(() -> row(list, "Bobby") != null);
		Screens.shot(main, "friends-following");

		row(list, "Bobby").findViewById(R.id.cancelConcernLayout).performClick();
		// The unfollow asks for confirmation first; pressing ok in the latest dialog sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		Screens.until(() -> row(list, "Bobby") == null);
		// The empty JSON array shows the server no longer holds any relation for Alice.
		assertEquals("[]", get("/api/UsersFriends/GetByUserId?UserId=" + aliceId));
	}

	@Test
	public void anUnfollowTheServerRefusesLeavesTheSongFriendInTheList() throws Exception
	{
		int bob = account("Bobby");
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		relation(aliceId, bob, 1);
		MainActivity main = Session.login(alice, "secret1");
		ListView list = followedList(main);
		Screens.until(() -> row(list, "Bobby") != null);
		// the relation is gone on the server (unfollowed from another phone) before this phone unfollows
		Session.post("/api/UsersFriends/Delete", "{\"UserId\":" + aliceId + ",\"SongFriendUserId\":" + bob + "}");

		// The steps are the same as a plain unfollow, but the server has nothing left to delete,
		// so the app's request fails and the test waits for its toast.
		row(list, "Bobby").findViewById(R.id.cancelConcernLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		Screens.until(() -> "取消关注失败,请检查您的网络连接".equals(ShadowToast.getTextOfLatestToast()));
		// The adapter count includes two entries besides the rows, as the search test's empty
		// search leaves a count of 2; 3 here means Bobby's row is still there.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void aSongFriendFoundByThreeKnocksIsFollowedFromTheFoundList() throws Exception
	{
		// The device plays any sound it is given (the speech notices and the found song)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		// on Wi-Fi, where the headset's knocks ask the server
		Session.wifi(true);
		// Danny's diary of catalogue song 1001 is what the lookup finds, and that song's name
		// later shows on Danny's found row.
		int dan = account("Danny");
		diary(dan, 1001);
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		MainActivity main = Session.login(alice, "secret1");
		// The request mode is switched only once the main fragment has a view, and the command is
		// sent only after Constant.knockType has become 1.
		Screens.until(() -> MainFragment.getInstance().getView() != null);
		MainFragment.getInstance().switchRequestMusicMode();
		Screens.until(() -> Constant.knockType == 1);
		// Builds the command service with the intent's action and delivers it as one start command
		// (flags 0, start id 1); the found list reaching one entry shows the lookup ran.
		Robolectric.buildService(CommandService.class, new Intent(main, CommandService.class).setAction("12")).create().startCommand(0, 1);
		Screens.until(() -> PriviDorApplication.getInstance().getUser_2().getFoundSongFriendList().size() == 1);

		main.goSongFriend(null);
		Screens.until(() -> SongFriendFragment.getInstance().getView() != null);
		ListView list = (ListView) SongFriendFragment.getInstance().getView().findViewById(R.id.foundSongFriendListView);
		Screens.shot(main, "friends-found");
		View row = row(list, "Danny");
		assertEquals("Song One", ((TextView) row.findViewById(R.id.songNameView)).getText().toString());
		row.findViewById(R.id.concernLayout).performClick();
		// Following from the found list is first confirmed on the server as a relation with IsPass
		// 1; only then is the row checked for its unfollow control.
		Screens.until(() -> get("/api/UsersFriends/GetByUserId?UserId=" + aliceId).contains("\"SongFriendUserId\":" + dan + ",\"IsPass\":1"));
		Screens.until(() -> row(list, "Danny").findViewById(R.id.cancelConcernLayout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theHomepageShowsTheSongFriendAndFollowsAndUnfollowsHim() throws Exception
	{
		int bob = account("Bobby");
		// The photo is stored and set before login, so the followed row has a PhotoUrl to
		// download.
		photo(bob);
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		relation(aliceId, bob, 1);
		MainActivity main = Session.login(alice, "secret1");
		ListView list = followedList(main);
		Screens.until(() -> row(list, "Bobby") != null);
		// the row shows Bobby's photo once it is downloaded; then it is tapped
		int photoColour = photoColour(bob);
		// Only the centre pixel is compared, because the photo is one colour and the app's
		// compression shifts values slightly, which near allows for.
		Screens.until(() -> near(centre(((BitmapDrawable) ((ImageView) row(list, "Bobby").findViewById(R.id.photoView)).getDrawable()).getBitmap()), photoColour));
		row(list, "Bobby").findViewById(R.id.photoLayout).performClick();

		SongFriendHomepageActivity homepage = Screens.next(SongFriendHomepageActivity.class);
		assertEquals("Bobby", ((TextView) homepage.findViewById(R.id.songFriendNicknameView)).getText().toString());
		// While Alice follows Bobby, the button shows the unfollow label; each press toggles both
		// the label and the server relation, and both are checked after each press.
		Button concern = (Button) homepage.findViewById(R.id.concernButton);
		assertEquals("取消关注", concern.getText().toString());
		assertEquals("保密  |  ", ((TextView) homepage.findViewById(R.id.songFriendSexView)).getText().toString());
		// the photo Bobby uploaded, drawn round
		ImageView photoView = (ImageView) homepage.findViewById(R.id.songFriendPhotoView);
		assertTrue(near(centre(((BitmapDrawable) photoView.getDrawable()).getBitmap()), photoColour));
		Screens.shot(homepage, "friends-homepage");
		concern.performClick();
		Screens.until(() -> concern.getText().toString().equals("关注"));
		assertEquals("[]", get("/api/UsersFriends/GetByUserId?UserId=" + aliceId));
		concern.performClick();
		Screens.until(() -> concern.getText().toString().equals("取消关注"));
		assertTrue(get("/api/UsersFriends/GetByUserId?UserId=" + aliceId).contains("\"SongFriendUserId\":" + bob + ",\"IsPass\":1"));
	}

	@Test
	public void aSongFriendPutOnTheBlacklistShowsInSettingsAndIsTakenOff() throws Exception
	{
		int bob = account("Bobby");
		int carol = account("Carol");
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		relation(aliceId, bob, 1);
		relation(aliceId, carol, 1);
		MainActivity main = Session.login(alice, "secret1");
		ListView list = followedList(main);
		Screens.until(() -> row(list, "Bobby") != null && row(list, "Carol") != null);
		// The context menu itself is skipped: the item goes straight to the fragment's handler,
		// with menu info pointing at Bobby's row.
		SongFriendFragment.getInstance().onContextItemSelected(contextItem(R.id.addToBlacklist, list, "Bobby"));
		Screens.until(() -> row(list, "Bobby") == null);
		// After blacklisting, the relation stays on the server and only its IsPass changes from 1
		// to 2.
		assertTrue(get("/api/UsersFriends/GetByUserId?UserId=" + aliceId).contains("\"SongFriendUserId\":" + bob + ",\"IsPass\":2"));

		main.goSetting(null);
		SettingActivity setting = Screens.next(SettingActivity.class);
		setting.goBlacklist(null);
		BlacklistActivity blacklist = Screens.next(BlacklistActivity.class);
		ListView blacklisted = (ListView) blacklist.findViewById(R.id.blacklistListView);
		assertEquals(1, blacklisted.getAdapter().getCount());
		assertTrue(shows(blacklisted.getAdapter().getView(0, null, blacklisted), "Bobby"));
		Screens.shot(blacklist, "friends-blacklist");
		blacklist.onContextItemSelected(contextItem(R.id.remove, blacklisted, "Bobby"));
		Screens.until(() -> blacklisted.getAdapter().getCount() == 0);
		// taken off the blacklist, Bobby is followed again
		assertTrue(get("/api/UsersFriends/GetByUserId?UserId=" + aliceId).contains("\"SongFriendUserId\":" + bob + ",\"IsPass\":1"));
		// The list was taken before settings opened, and row rebuilds rows from its adapter, so
		// this check sees Bobby back in the followed list.
		assertTrue(row(list, "Bobby") != null);
	}

	@Test
	public void theFollowersShowTheRelationAndOneIsFollowedBack() throws Exception
	{
		int bob = account("Bobby");
		int carol = account("Carol");
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		// Bobby and Carol both follow Alice, but Alice follows only Carol, so the followers screen
		// must show a follow control for Bobby and an unfollow control for Carol.
		relation(bob, aliceId, 1);
		relation(carol, aliceId, 1);
		relation(aliceId, carol, 1);
		MainActivity main = Session.login(alice, "secret1");
		// Waits until the app has loaded Alice's single followed song friend before opening the
		// followers screen, so the rows can tell who is already followed.
		Screens.until(() -> PriviDorApplication.getInstance().getUser_2().getSongFriendList().size() == 1);
		main.startActivity(new Intent(main, FollowSongFriendActivity.class));
		FollowSongFriendActivity followers = Screens.next(FollowSongFriendActivity.class);
		// getRefreshableView returns the ListView inside the pull-to-refresh wrapper, which is the
		// one whose adapter holds the rows.
		ListView list = ((PullToRefreshListView) followers.findViewById(R.id.followSongFriendListView)).getRefreshableView();
		Screens.until(() -> row(list, "Bobby") != null && row(list, "Carol") != null);
		Screens.shot(followers, "friends-followers");
		View bobRow = row(list, "Bobby");
		assertEquals(View.VISIBLE, bobRow.findViewById(R.id.concernLayout).getVisibility());
		assertEquals(View.VISIBLE, row(list, "Carol").findViewById(R.id.cancelConcernLayout).getVisibility());

		bobRow.findViewById(R.id.concernLayout).performClick();
		Screens.until(() -> row(list, "Bobby").findViewById(R.id.cancelConcernLayout).getVisibility() == View.VISIBLE);
		assertTrue(get("/api/UsersFriends/GetByUserId?UserId=" + aliceId).contains("\"SongFriendUserId\":" + bob + ",\"IsPass\":1"));
	}

	@Test
	public void peopleAreFoundByNicknameOrAccountAndFollowedAndAnEmptySearchClearsTheResults() throws Exception
	{
		String doraAccount = Session.newAccount();
		int dora = Session.register(doraAccount, "secret1");
		// The nickname carries Dora's user id, and both searches below must return exactly one
		// result for it.
		String doraName = "Dora" + dora;
		Session.post("/api/UsersConfig/PutWithFields?fields=NickName", "{\"UserId\":" + dora + ",\"NickName\":\"" + doraName + "\"}");
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		MainActivity main = Session.login(alice, "secret1");
		main.startActivity(new Intent(main, SearchPersonActivity.class));
		SearchPersonActivity search = Screens.next(SearchPersonActivity.class);
		EditText searchText = (EditText) ((ViewGroup) search.findViewById(R.id.searchBox)).getChildAt(0);
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.searchResultListView)).getRefreshableView();

		// Searching with the lowercased nickname must still find Dora.
		searchText.setText(doraName.toLowerCase());
		searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A count of 3 is the one result plus two other entries, which is why the result sits at
		// position 1.
		Screens.until(() -> list.getAdapter().getCount() == 3);
		Screens.shot(search, "friends-search");
		list.getAdapter().getView(1, null, list).findViewById(R.id.switchConcernStateLayout).performClick();
		Screens.until(() -> get("/api/UsersFriends/GetByUserId?UserId=" + aliceId).contains("\"SongFriendUserId\":" + dora + ",\"IsPass\":1"));

		// Searching by the account string must find the same person, shown by the nickname at
		// position 1.
		searchText.setText(doraAccount);
		searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Screens.until(() -> list.getAdapter().getCount() == 3);
		assertEquals(doraName, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.personNameView)).getText().toString());
		// No editor action follows: clearing the text alone brings the results back to a count of
		// 2.
		searchText.setText("");
		Screens.until(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void aPullWhoseSongFriendCannotBeFetchedStillEndsTheRefresh() throws Exception
	{
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		// a followed user the server has no information for: its UsersConfig/Get answers 404
		relation(aliceId, 987654, 1);
		MainActivity main = Session.login(alice, "secret1");
		followedList(main);
		PullToRefreshListView pull = (PullToRefreshListView) SongFriendFragment.getInstance().getView().findViewById(R.id.concernSongFriendListView);
		Screens.until(() -> PriviDorApplication.getInstance().getUser_2().getSongFriendList().size() == 1);
		// DiariesTest.pull starts the pull; the refresh must begin and then end even though the
		// fetch fails.
		DiariesTest.pull(pull);
		assertTrue(pull.isRefreshing());
		Screens.until(() -> !pull.isRefreshing());
	}

	// The song friend tab of the main screen, on its list of the song friends the user follows
	private static ListView followedList(MainActivity main) throws Exception
	{
		main.goSongFriend(null);
		Screens.until(() -> SongFriendFragment.getInstance().getView() != null);
		View tab = SongFriendFragment.getInstance().getView();
		// rightModeLayout switches the tab to the followed list, whose inner ListView is returned.
		tab.findViewById(R.id.rightModeLayout).performClick();
		return ((PullToRefreshListView) tab.findViewById(R.id.concernSongFriendListView)).getRefreshableView();
	}

	// The row of the list that shows this nickname, or null
	private static View row(ListView list, String nickName)
	{
		for (int position = 0; position < list.getAdapter().getCount(); position++)
		{
			// Each call builds a new row with no view to reuse, so callers that need the current
			// state call row again after a change instead of keeping an old row.
			View row = list.getAdapter().getView(position, null, list);
			if (shows(row, nickName))
			{
				return row;
			}
		}
		return null;
	}

	private static boolean shows(View row, String nickName)
	{
		// A null row, or a row without a nickname view, counts as not showing the name.
		TextView nickname = row == null ? null : (TextView) row.findViewById(R.id.nicknameView);
		return nickname != null && nickname.getText().toString().equals(nickName);
	}

	// The long press menu's item on the row of the list that shows this nickname
	private static MenuItem contextItem(int itemId, ListView list, String nickName)
	{
		for (int position = 0; position < list.getAdapter().getCount(); position++)
		{
			View row = list.getAdapter().getView(position, null, list);
			if (shows(row, nickName))
			{
				// The row's position serves as both the position and the id of the menu info.
				final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, position, position);
				// The anonymous subclass returns that info from getMenuInfo, so a handler that
				// reads it finds this row.
				return new RoboMenuItem(itemId)
				{
					@Override
					public ContextMenu.ContextMenuInfo getMenuInfo()
					{
						return info;
					}
				};
			}
		}
		// Fails the test at once when no row shows the name.
		throw new AssertionError("no row shows " + nickName);
	}

	// A new account with this nickname on the server stand-in; its user id
	private static int account(String nickName) throws Exception
	{
		int userId = Session.register(Session.newAccount(), "secret1");
		Session.post("/api/UsersConfig/PutWithFields?fields=NickName", "{\"UserId\":" + userId + ",\"NickName\":\"" + nickName + "\"}");
		return userId;
	}

	// A photo the song friend uploaded, where the app's upload puts it
	private static void photo(int userId) throws Exception
	{
		// The bytes are read from the server's image path for this user and stored with a PUT
		// under the upload path; that same URL is then saved as the user's PhotoUrl.
		String url = PriviDorTestRunner.server.getAddress() + "/oss/example-images/api/user/img/photo/User" + userId + "Photo.png";
		java.net.HttpURLConnection put = (java.net.HttpURLConnection) new URL(url).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		try (java.io.InputStream in = new URL(PriviDorTestRunner.server.getAddress() + "/image/photo" + userId + ".png").openStream())
		{
			put.getOutputStream().write(in.readAllBytes());
		}
		// getResponseCode sends the PUT and waits for its answer, so the photo is stored before
		// PhotoUrl is set.
		put.getResponseCode();
		Session.post("/api/UsersConfig/PutWithFields?fields=PhotoUrl", "{\"UserId\":" + userId + ",\"PhotoUrl\":\"" + url + "\"}");
	}

	// An open music diary of this catalogue song, as the app's release posts it
	private static void diary(int userId, long songId) throws Exception
	{
		String boundary = "diaryboundary";
		// The body is a single multipart part named UsersMusicDiary holding the diary as JSON,
		// closed by the boundary with a trailing "--".
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"UsersMusicDiary\"\r\n\r\n"
				+ "{\"UserId\":" + userId + ",\"SongId\":" + songId + ",\"CheckPermission\":1}\r\n--" + boundary + "--\r\n";
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new URL(PriviDorTestRunner.server.getAddress() + "/api/UsersMusicDiary/Post").openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		post.getOutputStream().write(body.getBytes("UTF-8"));
		// getResponseCode sends the request and waits; the answer itself is not checked.
		post.getResponseCode();
	}

	// The colour of the one-colour photo the server stand-in holds for this user
	private static int photoColour(int userId) throws Exception
	{
		try (java.io.InputStream in = new URL(PriviDorTestRunner.server.getAddress() + "/image/photo" + userId + ".png").openStream())
		{
			// This decodes the same picture that photo uploads, so the expected colour is that
			// picture's centre pixel.
			return centre(BitmapFactory.decodeStream(in));
		}
	}

	private static int centre(Bitmap bitmap)
	{
		// Integer halving picks the middle: a 100 by 100 bitmap gives pixel (50, 50), and a 101 by
		// 101 bitmap also gives (50, 50).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	// Whether two colours are the same up to the app's JPEG compression of photos
	private static boolean near(int colour, int other)
	{
		// Each channel must differ by less than 8: red 120 against 127 passes, and against 128
		// fails.
		return Math.abs(Color.red(colour) - Color.red(other)) < 8 && Math.abs(Color.green(colour) - Color.green(other)) < 8
				&& Math.abs(Color.blue(colour) - Color.blue(other)) < 8;
	}

	// How userId stands to songFriendUserId on the server, as another start of the app left it
	private static void relation(int userId, int songFriendUserId, int isPass) throws Exception
	{
		Session.post("/api/UsersFriends/Post", "{\"UserId\":" + userId + ",\"SongFriendUserId\":" + songFriendUserId + ",\"IsPass\":" + isPass + "}");
	}

	// What the server stand-in answers to a GET
	private static String get(String path)
	{
		// The \A delimiter makes the whole body a single token; an empty body has no token and
		// gives "".
		try (Scanner in = new Scanner(new URL(PriviDorTestRunner.server.getAddress() + path).openStream(), "UTF-8").useDelimiter("\\A"))
		{
			return in.hasNext() ? in.next() : "";
		}
		catch (java.io.IOException e)
		{
			// Wrapping the IOException leaves get with no checked exception, so it can be called
			// inside the conditions passed to Screens.until.
			throw new java.io.UncheckedIOException(e);
		}
	}
}
