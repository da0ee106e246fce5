/*
 * Drives the app's music diary screens under Robolectric against the HTTP server reached through
 * PriviDorTestRunner.server. Each test registers fresh accounts, seeds diaries with postDiary,
 * logs in and opens the diary tab with diaryTab, then clicks through the screens and checks both
 * the views and the JSON the server holds. The app keeps diaries, playback and tabs in static
 * state (MusicFunction, Constant, the fragments' getInstance singletons), so diaryTab first
 * destroys any main screen left behind before logging in. Screens.until waits for work done on
 * background threads, and tab lays the fragment out at full screen size so its lists build rows
 * before views or texts read them. postDiary waits a second after each post so the server's
 * timestamps put diaries in a fixed order.
 */
package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.MultipleColumnListView.library.MultiColumnPullToRefreshListView;
import com.android.PullToRefresh.library.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prividor.MusicClient.Control.EditMusicDiary.EditMusicDiaryActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Main.MainFragment;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryFragment;
import com.prividor.MusicClient.Control.MusicDiary.MusicDiaryMultipleActivity;
import com.prividor.MusicClient.Control.MusicDiary.ReleaseImagePreviewActivity;
import com.prividor.MusicClient.Control.MusicDiary.SearchMusicDiaryActivity;
import com.prividor.MusicClient.Control.MusicDiaryDetail.MusicDiaryDetailActivity;
import com.prividor.MusicClient.Control.ReleaseMusicDiary.ReleaseMusicDiaryActivity;
import com.prividor.MusicClient.Control.Report.ReportActivity;
import com.prividor.MusicClient.Control.ShareHistory.ShareHistoryActivity;
import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.CommandService;
import com.prividor.MusicClient.Tool.View.ChooseLrcView;
import com.prividor.MusicServer.PriviDorServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Music diaries: the diary tab of the main screen and the screens it opens, against the server stand-in.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiariesTest
{
	/**
	 * Seeds two own diaries and a friend's diary, with the user's later diary collected from the
	 * friend's. Checks the newest-first order in both the waterfall and the list mode, then that a
	 * pull fetches a diary posted after the tab loaded.
	 */
	@Test
	public void theDiaryTabListsDiariesNewestFirstInBothModesAndAPullFetchesNewOnes() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		int friendId = Session.register(Session.newAccount(), "secret1");
		Session.post("/api/UsersFriends/Post", "{\"UserId\":" + userId + ",\"SongFriendUserId\":" + friendId + ",\"IsPass\":1}");
		// The friend's diary id is kept so that the user's copy can name it as fromMusicDiaryId.
		int friendDiaryId = postDiary(friendId, 1003, "Song Three", "Artist A", 1, 0);
		postDiary(userId, 1001, "Song One", "Artist A", 1, 0);
		// A song collected from the friend's diary is a diary of the user that points at the friend's
		postDiary(userId, 1003, "Song Three", "Artist A", 1, friendDiaryId);
		// A count of 2 is the user's own two diaries; the friend's diary is not part of this tab's
		// list.
		MainActivity main = diaryTab(account, 2);
		MultiColumnPullToRefreshListView waterfall = (MultiColumnPullToRefreshListView) main.findViewById(R.id.waterfallMusicDiaryListView);
		assertEquals(View.VISIBLE, waterfall.getVisibility());
		// Without this layout the waterfall has no rows, and texts would find nothing.
		tab(main, "diaries-1-waterfall");
		// The collected Song Three was posted a second after Song One, so it comes first.
		assertEquals(Arrays.asList("(Song Three/Artist A)", "(Song One/Artist A)"), texts(waterfall, R.id.musicInformationView));
		// The head of the shared diary list keeps the id of the friend's diary it came from.
		assertEquals(friendDiaryId, MusicFunction.getMusicDiaryList().get(0).getFromMusicDiaryId());

		// The right mode switch hides the waterfall and shows the plain list in its place.
		main.findViewById(R.id.rightModeLayout).performClick();
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.musicDiaryListView);
		assertEquals(View.GONE, waterfall.getVisibility());
		tab(main, "diaries-1-list");
		assertEquals("(Song Three/Artist A)", texts(list, R.id.musicInformationView).get(0));
		// The adapter counts two rows beyond the diaries, so subtracting 2 leaves the two diary
		// rows.
		assertEquals(2, list.getRefreshableView().getAdapter().getCount() - 2);

		// Posted after the list loaded, so only a refresh can bring it in.
		postDiary(userId, 1004, "Song Four", "Artist A", 1, 0);
		// pull drags from y 10 down to 410, which counts as a pull to refresh on this list.
		pull(list);
		// Waits for the third diary and for the refresh to finish, so the rows are rebuilt before
		// tab lays them out.
		Screens.until(() -> MusicFunction.getMusicDiaryList().size() == 3 && !list.isRefreshing());
		// A null name lays the tab out without writing a picture.
		tab(main, null);
		assertEquals("(Song Four/Artist A)", texts(list, R.id.musicInformationView).get(0));
	}

	/**
	 * Edits and releases a diary with marked lyric lines, a gallery picture and a comment, then
	 * checks what the server stored and how the released card looks on the tab.
	 */
	@Test
	public void aDiaryIsReleasedWithMarkedLyricsTextAndAPicture() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		// A second diary makes the edited one the newest; it then owns the first edit button in
		// layout order.
		postDiary(userId, 1002, "Song Two", "Artist A", 1, 0);
		int musicDiaryId = postDiary(userId, 1001, "Song One", "Artist A", 1, 0);
		MainActivity main = diaryTab(account, 2);
		// The first editLayout belongs to the newest diary, Song One.
		views(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.editLayout).get(0).performClick();
		EditMusicDiaryActivity edit = Screens.next(EditMusicDiaryActivity.class);
		Screens.shot(edit, "diaries-2-edit");
		// Mark lines: open the lyric, drag it one row on, take the marked lines
		markOneRowOn(edit);
		Screens.shot(edit, "diaries-2-lyric");
		edit.findViewById(R.id.cutLrcFinishImage).performClick();
		// A picture from the gallery, through the photo editor
		edit.findViewById(R.id.selectFromGalleryText).performClick();
		// The gallery button starts an ACTION_PICK intent. No gallery runs here, so the test
		// answers the request itself with receiveResult.
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A one-colour picture makes the released image checkable later by a single pixel.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(0xFF3366CC))));
		// Runs the queued main-thread work so the result is handled and the picture is shown
		// before the screenshot.
		shadowOf(Looper.getMainLooper()).idle();
		Screens.shot(edit, "diaries-2-picture");
		// completeLayout moves on to the release screen, where the comment is typed.
		edit.findViewById(R.id.completeLayout).performClick();
		ReleaseMusicDiaryActivity release = Screens.next(ReleaseMusicDiaryActivity.class);
		((EditText) release.findViewById(R.id.commentEditText)).setText("下雨的早晨");
		Screens.shot(release, "diaries-2-release");
		release.findViewById(R.id.releaseLayout).performClick();
		// A release closes both the release screen and the edit screen beneath it.
		Screens.until(() -> release.isFinishing() && edit.isFinishing());

		JsonObject diary = diary(musicDiaryId);
		// Dragging one row on marks four lines, each ending in a newline, in place of the one line
		// postDiary stored.
		assertEquals("Morning light on the window\nRain is falling soft and slow\nHold the line until the dawn\nLanterns glowing in the square\n",
				diary.get("MarkedLrc").getAsString());
		assertEquals("下雨的早晨", diary.get("Comment").getAsString());
		// A gallery picture gives type 2; the release with nothing chosen in a later test stores
		// 0.
		assertEquals(2, diary.get("EditReleaseImageType").getAsInt());
		Bitmap released = BitmapFactory.decodeStream(new URL(diary.get("MusicDiaryReleaseImageUrl").getAsString()).openStream());
		// The released image is sampled at half its width and a third of its height, a point that
		// must show the gallery picture's colour.
		assertEquals(0xFF3366CC, released.getPixel(released.getWidth() / 2, released.getHeight() / 3));
		// Back on the tab, at the top, as released: the text in place of the lyric
		backTo(main);
		// The first musicDiaryLayout is the released diary, still at the top of the tab.
		View card = views(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.musicDiaryLayout).get(0);
		assertEquals("下雨的早晨", ((TextView) card.findViewById(R.id.commentView)).getText().toString());
		// A released diary shows no edit button any more.
		assertEquals(View.GONE, card.findViewById(R.id.editLayout).getVisibility());
		tab(main, "diaries-2-released");
	}

	/**
	 * Deletes the diary on the server between marking and completing. The lyric upload then fails,
	 * and the edit screen must stay open and start no other screen.
	 */
	@Test
	public void markedLyricsTheServerDoesNotTakeKeepTheEditOpen() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		int musicDiaryId = postDiary(userId, 1001, "Song One", "Artist A", 1, 0);
		// With one diary, the first edit button is the diary that is deleted below.
		MainActivity main = diaryTab(account, 1);
		views(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.editLayout).get(0).performClick();
		EditMusicDiaryActivity edit = Screens.next(EditMusicDiaryActivity.class);
		markOneRowOn(edit);
		edit.findViewById(R.id.cutLrcFinishImage).performClick();
		// The diary is gone from the server before the marked lines are sent
		Session.post("/api/UsersMusicDiary/Delete", "{\"MusicDiaryId\":" + musicDiaryId + "}");
		edit.findViewById(R.id.completeLayout).performClick();
		// Waits until the latest toast is the text the edit screen shows for a failed lyric
		// upload.
		Screens.until(() -> "\u672a\u80fd\u6210\u529f\u4e0a\u4f20\u6807\u8bb0\u6b4c\u8bcd\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5".equals(ShadowToast.getTextOfLatestToast()));
		// Drains the main looper so that any late finish or start would already have happened
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(edit.isFinishing());
		// No further activity was started, so the release screen never opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Opens the detail of a diary collected from a friend and plays it; the play is counted on the
	 * friend's original diary.
	 */
	@Test
	public void theDetailPlaysTheSongAndCountsAPlayOnTheDiaryItCameFrom() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		int friendId = Session.register(Session.newAccount(), "secret1");
		int friendDiaryId = postDiary(friendId, 1003, "Song Three", "Artist A", 1, 0);
		postDiary(userId, 1003, "Song Three", "Artist A", 1, friendDiaryId);
		MainActivity main = diaryTab(account, 1);
		tab(main, null);
		views(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.musicImageView).get(0).performClick();
		MusicDiaryDetailActivity detail = Screens.next(MusicDiaryDetailActivity.class);
		Screens.shot(detail, "diaries-3-detail");
		// The detail's picture spans the whole screen width.
		assertEquals(detail.getResources().getDisplayMetrics().widthPixels, detail.findViewById(R.id.musicDiaryImageView).getWidth());
		// Robolectric's media player plays any address as a 30 s piece
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		// Play both starts playback and reports the play to the server; the count goes to
		// friendDiaryId, not to the user's copy.
		detail.findViewById(R.id.playImage).performClick();
		// HeardCount is read again from the server until it reaches 1.
		Screens.until(() -> diaryInt(friendDiaryId, "HeardCount") == 1);
		Screens.until(() -> MusicFunction.isPlaying());
		// The playing diary is the user's copy, whose FromMusicDiaryId names the friend's diary.
		assertEquals(friendDiaryId, MusicFunction.getPlayingMusicDiary().getFromMusicDiaryId());
		Screens.shot(detail, "diaries-3-playing");
	}

	/**
	 * Pausing and pressing play again resumes at once, with the pause button shown again.
	 */
	@Test
	public void aPausedDiarySongResumesFromTheDetail() throws Exception
	{
		String account = Session.newAccount();
		postDiary(Session.register(account, "secret1"), 1001, "Song One", "Artist A", 1, 0);
		MainActivity main = diaryTab(account, 1);
		tab(main, null);
		views(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.musicImageView).get(0).performClick();
		MusicDiaryDetailActivity detail = Screens.next(MusicDiaryDetailActivity.class);
		// ShadowMediaPlayer needs media info for a data source before it can prepare it; this
		// gives every source 30000 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		detail.findViewById(R.id.playImage).performClick();
		Screens.until(() -> MusicFunction.isPlaying());
		detail.findViewById(R.id.pauseImage).performClick();
		// Pause leaves the player in the paused state, not stopped.
		assertTrue(!MusicFunction.isPlaying() && MusicFunction.isPause());
		// play goes on where it paused, at once, and the pause button shows again
		detail.findViewById(R.id.playImage).performClick();
		// Checked straight after the click, with no waiting, unlike the first play above.
		assertTrue(MusicFunction.isPlaying());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pauseImage).getVisibility());
	}

	/**
	 * Searches by keyword, matching title and artist as the text is typed.
	 */
	@Test
	public void diariesAreSearchedByKeyword() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		postDiary(userId, 1001, "Song One", "Artist A", 1, 0);
		postDiary(userId, 1002, "Song Two", "Artist A", 1, 0);
		MainActivity main = diaryTab(account, 2);
		SearchMusicDiaryActivity search = openSearch(main);
		((EditText) search.findViewById(R.id.searchContentEditText)).setText("Two");
		Screens.shot(search, "diaries-5-search");
		// Typing alone filters the list; "Two" matches only Song Two.
		assertEquals(Arrays.asList("(Song Two/Artist A)"), texts(search.findViewById(R.id.musicDiaryListView), R.id.musicInformationView));
		((EditText) search.findViewById(R.id.searchContentEditText)).setText("Artist A");
		// "Artist A" matches the artist of both diaries.
		assertEquals(2, ((ListView) search.findViewById(R.id.musicDiaryListView)).getAdapter().getCount());
	}

	/**
	 * Searches by a date chosen in the search's dialog. The newest diary is redated to a day last
	 * year, so exactly one diary matches that day and none match a year earlier.
	 */
	@Test
	public void diariesAreSearchedByTheChosenDate() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		postDiary(userId, 1001, "Song One", "Artist A", 1, 0);
		postDiary(userId, 1002, "Song Two", "Artist A", 1, 0);
		MainActivity main = diaryTab(account, 2);
		// the newest diary was written on the tenth of October last year
		int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
		// Only the app's in-memory list is redated; the server copy keeps today's time.
		MusicFunction.getMusicDiaryList().get(0).setCreateTime(lastYear + "-10-10 10:00:00");
		SearchMusicDiaryActivity search = openSearch(main);
		ListView results = (ListView) search.findViewById(R.id.musicDiaryListView);
		// Under chooseDate's numbering, year 2 is last year, month 10 is October and day 10 is the
		// tenth.
		chooseDate(search, 2, 10, 10);
		// The chosen date is shown as year/month/day with slashes, unlike the dashes in the create
		// time.
		assertEquals(lastYear + "/10/10", ((TextView) search.findViewById(R.id.searchDateView)).getText().toString());
		// Only the redated diary matches; the other keeps today's date.
		assertEquals(1, results.getAdapter().getCount());
		// Year 3 is two years back, where no diary was written.
		chooseDate(search, 3, 10, 10);
		assertEquals(0, results.getAdapter().getCount());
	}

	/**
	 * Deletes two own diaries together from the multiple choice screen. It then hides the
	 * remaining diary from other users and checks that its song leaves the song-friend song list.
	 */
	@Test
	public void ownDiariesAreDeletedTogetherAndOneIsHiddenFromSongFriends() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		int other = Session.register(Session.newAccount(), "secret1");
		postDiary(userId, 1001, "Song One", "Artist A", 1, 0);
		int two = postDiary(userId, 1002, "Song Two", "Artist A", 1, 0);
		postDiary(userId, 1003, "Song Three", "Artist A", 1, 0);
		MainActivity main = diaryTab(account, 3);
		// This opens the diary tab's operation menu, which holds both multiple choice and search
		// (see openSearch).
		main.findViewById(R.id.switchOperateFrameLayout).performClick();
		main.findViewById(R.id.multipleChooseLayout).performClick();
		MusicDiaryMultipleActivity multiple = Screens.next(MusicDiaryMultipleActivity.class);
		// In layout order, row 0 is Song Three (newest) and row 2 is Song One, so the middle Song
		// Two survives.
		List<View> rows = views(multiple.findViewById(R.id.musicDiaryMultipleListView), R.id.musicInformationLayout);
		rows.get(0).performClick();
		rows.get(2).performClick();
		assertEquals("已选2首", ((TextView) multiple.findViewById(R.id.chosenMusicNumberText)).getText().toString());
		Screens.shot(multiple, "diaries-6-multiple");
		multiple.findViewById(R.id.multipleDeleteText).performClick();
		// The chosen count label drops back to zero once the delete is made.
		assertEquals("已选0首", ((TextView) multiple.findViewById(R.id.chosenMusicNumberText)).getText().toString());
		// Waits until the server holds only diary two for this user.
		Screens.until(() -> diaryIds(userId).equals(Arrays.asList(two)));
		assertEquals(1, MusicFunction.getMusicDiaryList().size());
		assertEquals("Song Two", MusicFunction.getMusicDiaryList().get(0).getSongName());

		// Others find the diary's song as a song friend's song until it is hidden
		String songFriendSongs = "/api/Songs/GetWithFriend?UserId=" + other + "&Sex=-1";
		// The trailing comma stops a longer id from matching: with two = 2, the text ":2," cannot
		// match diary 23.
		assertTrue(get(songFriendSongs).contains("\"FromMusicDiaryId\":" + two + ","));
		backTo(main);
		tab(main, null);
		// The first otherCanSeeLayout now belongs to the one remaining diary, Song Two.
		views(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.otherCanSeeLayout).get(0).performClick();
		// CheckPermission goes from 1, as posted, to 0 after the toggle.
		Screens.until(() -> diaryInt(two, "CheckPermission") == 0);
		assertTrue(!get(songFriendSongs).contains("\"FromMusicDiaryId\":" + two + ","));
		tab(main, "diaries-6-hidden");
		// The closed image on the card shows that the diary is now hidden.
		assertEquals(View.VISIBLE, views(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.otherCanSeeCloseImage).get(0).getVisibility());
	}

	/**
	 * Shares a diary through the share dialog, then checks the server's share record and the share
	 * history screen.
	 */
	@Test
	public void aDiaryIsSharedToAPlatformAndShowsInTheShareHistory() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		int musicDiaryId = postDiary(userId, 1001, "Song One", "Artist A", 1, 0);
		MainActivity main = diaryTab(account, 1);
		tab(main, null);
		views(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.shareLayout).get(0).performClick();
		// The share button opens a dialog, taken here as the latest one shown.
		Dialog share = ShadowDialog.getLatestDialog();
		shot(share.getWindow().getDecorView(), "diaries-7-share");
		// The platform row's click records the share on the server before anything else is
		// checked.
		share.findViewById(R.id.shareByWeChatLayout).performClick();
		Screens.until(() -> get("/api/UsersShareHistory/GetByUserId?UserId=" + userId).contains("\"MusicDiaryId\":" + musicDiaryId));
		// The share is stored with SharePlatform 4 for this row.
		assertTrue(get("/api/UsersShareHistory/GetByUserId?UserId=" + userId).contains("\"SharePlatform\":4"));
		// The dialog closes itself after sharing.
		assertTrue(!share.isShowing());

		// Opens the share history screen directly.
		main.goShareHistory(null);
		ShareHistoryActivity history = Screens.next(ShareHistoryActivity.class);
		Screens.shot(history, "diaries-7-share-history");
		// History rows show the song and artist joined by " - ".
		assertEquals(Arrays.asList("Song One - Artist A"), texts(history.findViewById(R.id.userShareHistoryListView), R.id.songInformationView));
	}

	/**
	 * Reports a song friend from the friends tab's context menu with a chosen reason and detail
	 * text, and checks the report record on the server.
	 */
	@Test
	public void theAuthorOfADiaryIsReportedWithAReason() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		int friendId = Session.register(Session.newAccount(), "secret1");
		Session.post("/api/UsersFriends/Post", "{\"UserId\":" + userId + ",\"SongFriendUserId\":" + friendId + ",\"IsPass\":1}");
		// The user's diary is collected from the friend's, which links the two users through that
		// diary.
		postDiary(userId, 1003, "Song Three", "Artist A", 1, postDiary(friendId, 1003, "Song Three", "Artist A", 1, 0));
		MainActivity main = diaryTab(account, 1);
		// The friends tab's context menu, "report" on the diary's author
		main.onMenuClicked(main.findViewById(R.id.songFriendMenuLayout));
		// Waits until the friends tab has loaded the friend into the user's song friend array.
		Screens.until(() -> PriviDorApplication.getInstance()
				.getUser_2().getSongFriendSparseArray().get(friendId) != null);
		// A RoboMenuItem has no menu info of its own, so getMenuInfo is overridden to give row
		// position 1 with id 0; the ReportObjectUserId check below shows this row resolves to the
		// friend.
		SongFriendFragment.getInstance().onContextItemSelected(new RoboMenuItem(R.id.report)
		{
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo()
			{
				return new AdapterView.AdapterContextMenuInfo(null, 1, 0);
			}
		});
		ReportActivity report = Screens.next(ReportActivity.class);
		// advertisementLayout picks the reason that the server stores as "4".
		report.findViewById(R.id.advertisementLayout).performClick();
		((EditText) report.findViewById(R.id.detailReportEditText)).setText("他在日记里卖东西");
		Screens.shot(report, "diaries-7-report");
		report.findViewById(R.id.submitButton).performClick();
		// Waits until a report holding the detail text has reached the server's store.
		Screens.until(() -> reports().contains("卖东西"));
		assertTrue(reports().contains("\"ReportObjectUserId\":" + friendId));
		assertTrue(reports().contains("\"ReportReason\":\"4\""));
	}

	/**
	 * Asks for a song friend's song in the main tab's song friend mode, collects it from the
	 * player, and checks the new copy on the server and at the top of the diary tab.
	 */
	@Test
	public void anotherUsersDiaryIsCollectedFromTheSongFriendMode() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		int friendId = Session.register(Session.newAccount(), "secret1");
		int friendDiaryId = postDiary(friendId, 1004, "Song Four", "Artist A", 1, 0);
		postDiary(userId, 1001, "Song One", "Artist A", 1, 0);
		MainActivity main = diaryTab(account, 1);
		// Gives every media source 30000 ms with no preparation delay, so the online song can be
		// prepared.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		// On Wi-Fi (by default the app asks for songs on Wi-Fi only)
		Session.wifi(true);
		// The main tab's song friend mode; a knock on the headset asks for a song friend's song
		main.onMenuClicked(main.findViewById(R.id.mainMenuLayout));
		// Switching the request mode sets Constant.knockType to 1, which is waited for below.
		MainFragment.getInstance().switchRequestMusicMode();
		Screens.until(() -> Constant.knockType == 1);
		// Sends the command service the action "12", carried out by command as a started service
		// would be.
		command(new Intent(main, CommandService.class).setAction("12"));
		// Waits until Constant.currentMusicType becomes 9, once the request has been answered.
		Screens.until(() -> Constant.currentMusicType == 9);
		// The first online song carries the friend's diary id.
		assertEquals(friendDiaryId, Constant.onlineMusicList.get(0).getFromMusicDiaryId());
		main.findViewById(R.id.songFriendMusicImageView).performClick();
		MediaPlayerActivity player = Screens.next(MediaPlayerActivity.class);
		// The player's collect button hands the collect to the command service
		player.collectMusic(null);
		// The player may have started several services; earlier intents are skipped until the one
		// with action "11".
		Intent collect;
		do
		{
			collect = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		while (!"11".equals(collect.getAction()));
		// Robolectric only records started services, so the collect intent is run here by hand.
		command(collect);
		// The collect is counted on the friend's original diary.
		Screens.until(() -> diaryInt(friendDiaryId, "CollectedCount") == 1);
		// The newest of the user's diaries on the server is the collected copy.
		int collected = diaryIds(userId).get(0);
		assertEquals(friendDiaryId, diaryInt(collected, "FromMusicDiaryId"));
		// GetCollectState answers the plain text true for the copy.
		assertEquals("true", Session.post("/api/UsersMusicDiary/GetCollectState", "{\"MusicDiaryId\":" + collected + "}"));

		backTo(main);
		// Switches back to the diary tab, where the collected copy leads the list.
		main.onMenuClicked(main.findViewById(R.id.musicDiaryMenuLayout));
		tab(main, "diaries-4-collected");
		assertEquals("(Song Four/Artist A)", texts(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.musicInformationView).get(0));
		assertEquals(collected, MusicFunction.getMusicDiaryList().get(0).getMusicDiaryId());
	}

	/**
	 * Opens the search's date dialog, scrolls its year, month and day lists as a finger leaves them there, and
	 * confirms: year 1 is this year and 2 the last, month 1 is January, day 1 the first (0 is "不限").
	 */
	static void chooseDate(SearchMusicDiaryActivity search, int year, int month, int day) throws Exception
	{
		// The null view is passed as a click handler receives a view, and opens the date dialog.
		search.changeSearchDate(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		int[] lists = { R.id.firstInformationListView, R.id.secondInformationListView, R.id.thirdInformationListView };
		int[] positions = { year, month, day };
		// Reads AbsListView's private scroll listener by reflection, because the dialog reads a
		// list's choice only when a scroll comes to rest, and setSelection reports no scroll.
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		for (int i = 0; i < 3; i++)
		{
			ListView list = (ListView) dialog.findViewById(lists[i]);
			list.setSelection(positions[i]);
			int height = list.getLayoutParams().height;
			// Measured 200 wide at the list's own fixed height and then laid out, so the selection
			// takes effect before the idle state is reported.
			list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 200, height);
			((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		// OK applies the three choices to the search.
		dialog.findViewById(R.id.okButton).performClick();
	}

	/**
	 * Carries out a command of the command service, as the system does for a started service.
	 */
	static void command(Intent intent)
	{
		// Builds a new service, creates it and runs onStartCommand with flags 0 and start id 1;
		// nothing is kept from one command to the next.
		Robolectric.buildService(CommandService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Opens the text and preview tabs but chooses nothing, and takes back the one share platform
	 * chosen at first. The release then stores the song's picture with no text, tag or share.
	 */
	@Test
	public void releasingWithNothingChosenSendsTheSongsPictureWithoutTextOrShare() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		int musicDiaryId = postDiary(userId, 1002, "Song Two", "Artist A", 1, 0);
		MainActivity main = diaryTab(account, 1);
		tab(main, null);
		views(main.findViewById(R.id.waterfallMusicDiaryListView), R.id.editLayout).get(0).performClick();
		EditMusicDiaryActivity edit = Screens.next(EditMusicDiaryActivity.class);
		// The text tab shows the text colours, each swatch in the colour it sets
		((View) edit.findViewById(R.id.tagText).getParent()).performClick();
		// The shot records the text tab with its colour swatches.
		Screens.shot(edit, "diaries-2-text");
		// The preview tab shows the picture as it would be released
		((View) edit.findViewById(R.id.previewText).getParent()).performClick();
		// The preview tab opens its own screen showing the composed picture.
		ReleaseImagePreviewActivity preview = Screens.next(ReleaseImagePreviewActivity.class);
		// The preview holds a bitmap drawable, the picture as it would be released.
		assertTrue(((ImageView) preview.findViewById(R.id.previewImageView)).getDrawable() instanceof BitmapDrawable);
		Screens.shot(preview, "diaries-2-preview");
		// Its back button returns to the edit screen, which is still open underneath.
		preview.findViewById(R.id.backImage).performClick();
		edit.findViewById(R.id.completeLayout).performClick();
		ReleaseMusicDiaryActivity release = Screens.next(ReleaseMusicDiaryActivity.class);
		// The one platform chosen at first is taken off again
		release.findViewById(R.id.shareWechatLayout).performClick();
		// Released with no platform left chosen.
		release.findViewById(R.id.releaseLayout).performClick();
		Screens.until(() -> release.isFinishing() && edit.isFinishing());

		JsonObject diary = diary(musicDiaryId);
		// Nothing was marked, so the line posted by postDiary stays.
		assertEquals("Morning light", diary.get("MarkedLrc").getAsString());
		// An empty comment is stored as the empty string.
		assertEquals("", diary.get("Comment").getAsString());
		// With no tag chosen, ReleaseTag is three empty parts joined by two commas.
		assertEquals(",,", diary.get("ReleaseTag").getAsString());
		assertEquals("", diary.get("SharePlatformWhenRelease").getAsString());
		// Type 0 when no picture is chosen, against 2 for a gallery picture.
		assertEquals(0, diary.get("EditReleaseImageType").getAsInt());
		// An image is still uploaded and decodes to a bitmap.
		assertTrue(BitmapFactory.decodeStream(new URL(diary.get("MusicDiaryReleaseImageUrl").getAsString()).openStream()) != null);
		// No platform was chosen, so the share history is an empty JSON array.
		assertEquals("[]", get("/api/UsersShareHistory/GetByUserId?UserId=" + userId));
	}

	/**
	 * Logs the account in through the program's start and opens the diary tab once it holds count diaries.
	 */
	static MainActivity diaryTab(String account, int count) throws Exception
	{
		// The tabs are kept in static instances that live until their screen is destroyed: a main screen left from an
		// earlier test is closed, so this one makes its own
		if (MainActivity.getInstance() != null)
		{
			ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(MainActivity.getInstance());
		}
		// Session.login goes through the program's start and returns the main screen.
		MainActivity main = Session.login(account, "secret1");
		// Switches the main screen to the diary tab, which loads the user's diaries.
		main.onMenuClicked(main.findViewById(R.id.musicDiaryMenuLayout));
		// The list is MusicFunction's shared diary list, filled as the tab loads.
		Screens.until(() -> MusicFunction.getMusicDiaryList().size() == count);
		// Idles the main looper once more so the adapters take in the loaded list.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Opens the edit screen's lyric and drags it one row on, so the lines from there are marked.
	 */
	static void markOneRowOn(EditMusicDiaryActivity edit) throws Exception
	{
		edit.findViewById(R.id.openChooseLyricLayout).performClick();
		// Waits for the chooser to show, then scrolls the lyric by minus ceil(heightPixels ×
		// 0.03), for example −24 on an 800-pixel-high screen; the helper's doc takes this as one
		// row.
		Screens.until(() -> edit.findViewById(R.id.viewPager).getVisibility() == View.VISIBLE);
		((ChooseLrcView) edit.findViewById(R.id.chooseLyricView)).scroll(-(int) Math.ceil(edit.getResources().getDisplayMetrics().heightPixels * 0.03));
	}

	/** The diary tab's search screen, opened from its operation menu */
	static SearchMusicDiaryActivity openSearch(MainActivity main) throws Exception
	{
		// Opens the operation menu, where search sits next to multiple choice.
		main.findViewById(R.id.switchOperateFrameLayout).performClick();
		main.findViewById(R.id.searchLayout).performClick();
		return Screens.next(SearchMusicDiaryActivity.class);
	}

	/**
	 * The screens above have closed: the activity under them comes to the front again.
	 */
	static void backTo(Activity activity)
	{
		// Calls the activity's onResume directly, then idles the main looper so the work it posts
		// runs before the caller reads views.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A picture file in one colour, as the gallery hands it back.
	 */
	static File picture(int colour) throws Exception
	{
		// One fixed file name in the cache directory, so each call overwrites the last picture.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		// A 64 by 48 ARGB_8888 bitmap; eraseColor fills every pixel with the colour.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(picture))
		{
			// PNG is lossless, so the colour comes back exactly; Android ignores the quality hint
			// for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return picture;
	}

	static JsonObject diary(int musicDiaryId) throws Exception
	{
		// Parses the server's answer for one diary; an answer that is not a JSON object throws.
		return JsonParser.parseString(get("/api/UsersMusicDiary/Get?MusicDiaryId=" + musicDiaryId)).getAsJsonObject();
	}

	/**
	 * The ids of a user's diaries on the server, newest first.
	 */
	static List<Integer> diaryIds(int userId)
	{
		List<Integer> ids = new ArrayList<>();
		// The diaries come back in the server's order, which the callers take as newest first.
		for (JsonElement diary : JsonParser.parseString(get("/api/UsersMusicDiary/GetByUserId?UserId=" + userId
				+ "&pagesize=0")).getAsJsonArray())
		{
			ids.add(diary.getAsJsonObject().get("MusicDiaryId").getAsInt());
		}
		return ids;
	}

	/**
	 * The reports the server has taken, as JSON text.
	 */
	static String reports()
	{
		try
		{
			// The server's store is a private field, read by reflection.
			Field store = PriviDorServer.class.getDeclaredField("store");
			store.setAccessible(true);
			// Holds the store object's lock while its UsersReport records are turned into text.
			synchronized (store.get(PriviDorTestRunner.server))
			{
				// The records' toString text is what callers search with contains.
				return ((PriviDorServer.Store) store.get(PriviDorTestRunner.server)).records("UsersReport").toString();
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	static int diaryInt(int musicDiaryId, String name)
	{
		try
		{
			// A missing field gives a null from get and so a NullPointerException; it and any
			// fetch failure become an AssertionError, which callers need not declare.
			return diary(musicDiaryId).get(name).getAsInt();
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	/**
	 * A finger drawn down from the top of the view, as a pull to refresh.
	 */
	static void pull(View view)
	{
		// All events share one down time; each event's time moves on with its y.
		long time = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2;
		// The finger goes down in the middle of the view, 10 pixels from its top.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
		// Moves at y 30, 70 … 410: ten moves of 40 pixels each.
		for (int y = 30; y <= 410; y += 40)
		{
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifted at 410, 500 ms after the finger went down.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, 410, 0));
	}

	/**
	 * Lays the diary tab's view out on the whole screen (the main screen's own layout decides its real size), so its
	 * lists hold their rows, and writes a PNG of it as Screens.shot does.
	 */
	static View tab(MainActivity main, String name) throws Exception
	{
		// Runs queued work first so the fragment's view holds the latest data.
		shadowOf(Looper.getMainLooper()).idle();
		// The view of the diary fragment's current singleton instance.
		View tab = MusicDiaryFragment.getInstance().getView();
		DisplayMetrics screen = main.getResources().getDisplayMetrics();
		// Measured EXACTLY at the screen's width and height, whatever the main screen's own layout
		// would give.
		tab.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
		tab.layout(0, 0, screen.widthPixels, screen.heightPixels);
		if (name != null)
		{
			shot(tab, name);
		}
		return tab;
	}

	/**
	 * Writes a PNG of a view (a tab, a dialog's window) at the size it is laid out, as Screens.shot does.
	 */
	static void shot(View view, String name) throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		// createBitmap rejects a zero size, so a view not yet laid out (0 by 0) gives a 1 by 1
		// picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1),
				Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Made relative to the working directory; an existing directory is left as it is.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The printed class name tells which view each picture shows.
		System.out.println("screen " + name + ": " + view.getClass().getName());
	}

	/**
	 * The texts of the views with this id under root, in layout order.
	 */
	static List<String> texts(View root, int id)
	{
		List<String> texts = new ArrayList<>();
		for (View view : views(root, id))
		{
			// Every match must be a TextView; any other view throws ClassCastException.
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}

	/**
	 * The views with this id under root, in layout order (the rows of a list).
	 */
	static List<View> views(View root, int id)
	{
		List<View> found = new ArrayList<>();
		// The root itself can match, and children are searched depth first in child order, so list
		// rows come out top to bottom.
		if (root.getId() == id)
		{
			found.add(root);
		}
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				found.addAll(views(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	static String get(String path)
	{
		// With the \A delimiter, next returns the whole body as one token; an empty body throws
		// NoSuchElementException.
		try (Scanner in = new Scanner(new URL(PriviDorTestRunner.server.getAddress() + path).openStream(), "UTF-8").useDelimiter("\\A"))
		{
			return in.next();
		}
		catch (IOException e)
		{
			// Wrapped unchecked so that callers, including lambdas, need declare nothing.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Posts a diary as the app's upload thread does: the diary as JSON in a multipart field; answers its id. The
	 * server dates it now, and the app orders diaries by their time to the second, so the next one comes a second on.
	 */
	static int postDiary(int userId, long songId, String songName, String artist, int checkPermission, int fromMusicDiaryId)
			throws Exception
	{
		// One fixed boundary, repeated in the Content-Type header below.
		String boundary = "----diary";
		// MarkedLrc "Morning light" and EnjoySongTime "9000" are the same for every posted diary;
		// the caller sets the rest.
		String json = "{\"UserId\":" + userId + ",\"SongId\":" + songId + ",\"SongName\":\"" + songName + "\",\"ArtistName\":\""
				+ artist + "\",\"MarkedLrc\":\"Morning light\",\"EnjoySongTime\":\"9000\",\"CheckPermission\":" + checkPermission
				+ ",\"CollectFlag\":1,\"FromMusicDiaryId\":" + fromMusicDiaryId + "}";
		// A single form-data part named UsersMusicDiary, with CRLF line ends and the closing
		// boundary ending in "--".
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"UsersMusicDiary\"\r\n\r\n" + json + "\r\n--"
				+ boundary + "--\r\n";
		HttpURLConnection connection = (HttpURLConnection) new URL(PriviDorTestRunner.server.getAddress()
				+ "/api/UsersMusicDiary/Post").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		// The header's boundary must match the one written in the body, or the part cannot be
		// found.
		connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A"))
		{
			// The reply body is the new diary's id alone; trim drops any line end before parsing.
			int musicDiaryId = Integer.parseInt(in.next().trim());
			// Waits a second so the next diary's server time differs: two posts in the same second
			// would tie in the app's order.
			Thread.sleep(1000);
			return musicDiaryId;
		}
	}
}
