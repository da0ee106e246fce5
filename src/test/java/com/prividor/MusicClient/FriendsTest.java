package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
		int bob = account("Bobby");
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		relation(aliceId, bob, 1);
		MainActivity main = Session.login(alice, "secret1");
		main.goSongFriend(null);
		Screens.until(() -> SongFriendFragment.getInstance().getView() != null);
		ListView list = ((PullToRefreshListView) SongFriendFragment.getInstance().getView().findViewById(R.id.concernSongFriendListView)).getRefreshableView();
		Screens.until(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bobby", ((TextView) row.findViewById(R.id.nicknameView)).getText().toString());

		row.findViewById(R.id.cancelConcernLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		Screens.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("[]", get("/api/UsersFriends/GetByUserId?UserId=" + aliceId));
	}

	@Test
	public void theHomepageShowsTheSongFriendAndFollowsAndUnfollowsHim() throws Exception
	{
		int bob = account("Bobby");
		photo(bob);
		String alice = Session.newAccount();
		int aliceId = Session.register(alice, "secret1");
		relation(aliceId, bob, 1);
		MainActivity main = Session.login(alice, "secret1");
		main.goSongFriend(null);
		Screens.until(() -> SongFriendFragment.getInstance().getView() != null);
		ListView list = ((PullToRefreshListView) SongFriendFragment.getInstance().getView().findViewById(R.id.concernSongFriendListView)).getRefreshableView();
		Screens.until(() -> list.getAdapter().getCount() == 3);
		list.getAdapter().getView(1, null, list).findViewById(R.id.photoLayout).performClick();

		SongFriendHomepageActivity homepage = Screens.next(SongFriendHomepageActivity.class);
		assertEquals("Bobby", ((TextView) homepage.findViewById(R.id.songFriendNicknameView)).getText().toString());
		Button concern = (Button) homepage.findViewById(R.id.concernButton);
		assertEquals("取消关注", concern.getText().toString());
		Screens.shot(homepage, "friends-homepage");
		concern.performClick();
		Screens.until(() -> concern.getText().toString().equals("关注"));
		assertEquals("[]", get("/api/UsersFriends/GetByUserId?UserId=" + aliceId));
		concern.performClick();
		Screens.until(() -> concern.getText().toString().equals("取消关注"));
		assertTrue(get("/api/UsersFriends/GetByUserId?UserId=" + aliceId).contains("\"SongFriendUserId\":" + bob + ",\"IsPass\":1"));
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
		String url = PriviDorTestRunner.server.getAddress() + "/oss/example-images/api/user/img/photo/User" + userId + "Photo.png";
		java.net.HttpURLConnection put = (java.net.HttpURLConnection) new URL(url).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		try (java.io.InputStream in = new URL(PriviDorTestRunner.server.getAddress() + "/image/photo" + userId + ".png").openStream())
		{
			put.getOutputStream().write(in.readAllBytes());
		}
		put.getResponseCode();
		Session.post("/api/UsersConfig/PutWithFields?fields=PhotoUrl", "{\"UserId\":" + userId + ",\"PhotoUrl\":\"" + url + "\"}");
	}

	// How userId stands to songFriendUserId on the server, as another start of the app left it
	private static void relation(int userId, int songFriendUserId, int isPass) throws Exception
	{
		Session.post("/api/UsersFriends/Post", "{\"UserId\":" + userId + ",\"SongFriendUserId\":" + songFriendUserId + ",\"IsPass\":" + isPass + "}");
	}

	private static String get(String path) throws Exception
	{
		try (Scanner in = new Scanner(new URL(PriviDorTestRunner.server.getAddress() + path).openStream(), "UTF-8").useDelimiter("\\A"))
		{
			return in.hasNext() ? in.next() : "";
		}
	}
}
