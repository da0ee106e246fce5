/*
 * Robolectric tests that drive the app's local music screens, scanner and player through their
 * real views, with a fake device underneath. putSong writes a song file and records its tags in
 * ShadowScanner.tags and its duration with Robolectric's media player shadow. When the app asks
 * the media scanner to scan a path, ShadowScanner turns those tags into a row of the
 * DeviceMediaStore that newDevice registers before each test, and the app reads its songs, albums
 * and artists back from that store. Songs must therefore be put before the scan that should find
 * them. The screen helpers move between activities with Screens.next and wait for asynchronous
 * work with Screens.until.
 */
package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prividor.MusicClient.Control.AutoScan.AutoScanActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicFolderMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.SearchLocalMusicActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Model.LocalMusicFolder;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.PlaybackMode;
import com.prividor.MusicClient.Tool.LrcRow;
import com.prividor.MusicClient.Tool.Lyric;
import com.prividor.MusicClient.Tool.LyricRow;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.Service.CommandService;
import com.prividor.MusicClient.Tool.View.LrcView;
import com.prividor.MusicClient.Tool.View.LyricView;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Local music and the player, from the main screen's entry: scanning the device, browsing, searching, playing and
 * lyrics. The device's audio files are files written under external storage; the system's media scanner and media
 * store are played by {@link ShadowScanner} and {@link DeviceMediaStore}, and the player's durations by Robolectric's
 * media player shadow.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LocalMusicTest.ShadowScanner.class, qualifiers = "w360dp-h740dp")
public class LocalMusicTest
{
	/**
	 * A new device: its media store, and none of its songs known to the app yet (the app keeps them in memory only,
	 * and the tests of a run share one process).
	 */
	@Before
	public void newDevice()
	{
		// Registers a fresh provider under the media store's authority, so each test's store
		// starts with no rows; song ids still keep counting up, since nextSongId is static.
		Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
		// Without this, songs from an earlier test would already count as known, and the first
		// scan would not list only this test's songs.
		Constant.localMusicSparseArray.clear();
	}

	@Test
	public void scanListsTheSongsOnTheDeviceAndASecondScanAddsOnlyNewOnes() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		putSong("Song One", "Artist A", "Album A1", 200000);
		putSong("Song Two", "Artist A", "Album A1", 180000);
		putSong("Ring", "Artist X", "Clips", 20000);
		LocalMusicActivity local = openLocalMusic(main);
		AutoScanActivity scan = scan(local);
		Screens.shot(scan, "local-1-scan");
		// Three files were put but two are listed: the app's scan leaves out the 20-second "Ring".
		assertEquals(2, songs(local).getAdapter().getCount());

		putSong("Song Three", "Artist A", "Album A1", 190000);
		// Scans again from the same scan screen; the store returns the existing row for a path it
		// already has, so only Song Three is new.
		scan.findViewById(R.id.scanButton).performClick();
		waitForScan(scan);
		assertEquals(3, songs(local).getAdapter().getCount());
		// The result line ends with the count of newly added songs, here 1, followed by the app's
		// own unit string.
		assertTrue(text(scan, R.id.increasedMusicResultView).endsWith("1" + scan.getString(R.string.shou)));
	}

	@Test
	public void browsesBySongSingerAndAlbumAndCollectsOrDeletesSeveral() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		putSong("Song Four", "Artist A", "Album A2", 200000);
		putSong("Song Five", "Artist A", "Album A2", 200000);
		putSong("Song Six", "Artist B", "Album B1", 200000);
		LocalMusicActivity local = openLocalMusic(main);
		scanAndReturn(local, 3);
		Screens.shot(local, "local-2-songs");

		local.findViewById(R.id.sortBySinger).performClick();
		ListView singers = (ListView) local.findViewById(R.id.singerFolderListView);
		// Artist A has two songs and Artist B one, so two singer folders, with Artist A first.
		Screens.until(() -> singers.getAdapter().getCount() == 2);
		assertEquals("Artist A", ((LocalMusicFolder) singers.getAdapter().getItem(0)).getFolderName());
		local.findViewById(R.id.sortByAlbum).performClick();
		ListView albums = (ListView) local.findViewById(R.id.albumFolderListView);
		Screens.until(() -> albums.getAdapter().getCount() == 2);
		// Called only to force a layout, so the screenshot shows the album rows.
		row(albums, 0);
		Screens.shot(local, "local-3-albums");

		// The first album is Album A2, which holds Song Four and Song Five.
		row(albums, 0).findViewById(R.id.folderLayout).performClick();
		LocalMusicFolderMusicActivity album = Screens.next(LocalMusicFolderMusicActivity.class);
		ListView albumSongs = (ListView) album.findViewById(R.id.folderMusicListView);
		Screens.until(() -> albumSongs.getAdapter().getCount() == 2);
		assertEquals("Album A2", text(album, R.id.titleView));
		Screens.shot(album, "local-4-album-songs");
		album.findViewById(R.id.backLayout).performClick();

		local.findViewById(R.id.sortBySong).performClick();
		// Opens the operations menu, then switches the list into multiple-choice mode; the
		// checkboxes appear only after a later layout, hence the wait.
		local.findViewById(R.id.switchOperateFrameLayout).performClick();
		local.findViewById(R.id.multipleChooseLayout).performClick();
		Screens.until(() -> row(songs(local), 0).findViewById(R.id.checkboxLayout).isShown());
		// In multiple-choice mode, tapping a row's information area chooses it instead of playing
		// it.
		row(songs(local), 0).findViewById(R.id.musicInformationLayout).performClick();
		row(songs(local), 2).findViewById(R.id.musicInformationLayout).performClick();
		Screens.shot(local, "local-5-chosen");
		((View) local.findViewById(R.id.multipleCollectText).getParent()).performClick();
		List<UserLocalMusic> list = MusicFunction.getUserLocalMusicList();
		// Rows 0 and 2 were chosen, so exactly those two are collected and also land in the
		// default folder.
		assertTrue(list.get(0).isCollected() && !list.get(1).isCollected() && list.get(2).isCollected());
		assertEquals(2, MusicFunction.getDefaultFolderMusicList().size());

		// The assertions below show that only this newly chosen row is deleted: two songs stay
		// alive and collected, and one is kept in the database with Alive = 0 instead of being
		// removed.
		row(songs(local), 1).findViewById(R.id.musicInformationLayout).performClick();
		((View) local.findViewById(R.id.multipleDeleteText).getParent()).performClick();
		Screens.until(() -> songs(local).getAdapter().getCount() == 2);
		String user = String.valueOf(PriviDorApplication.getInstance().getUser_2().getUserId());
		assertEquals(2, DataSupport.where("UserId = ? and Alive = 1 and Collect = 1", user).find(UserLocalMusic.class).size());
		assertEquals(1, DataSupport.where("UserId = ? and Alive = 0", user).find(UserLocalMusic.class).size());
	}

	@Test
	public void searchesByTitleOrSingerAndAnEmptySearchShowsNothing() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		putSong("Song Seven", "Artist B", "Album B1", 200000);
		putSong("Song Eight", "Artist B", "Album B1", 200000);
		putSong("Song Eleven", "Artist C", "Album C1", 200000);
		LocalMusicActivity local = openLocalMusic(main);
		scanAndReturn(local, 3);
		local.findViewById(R.id.switchOperateFrameLayout).performClick();
		local.findViewById(R.id.searchLayout).performClick();
		SearchLocalMusicActivity search = Screens.next(SearchLocalMusicActivity.class);
		EditText searchText = (EditText) search.findViewById(R.id.searchContentEditText);
		ListView found = (ListView) search.findViewById(R.id.userLocalMusicListView);

		// Setting the text filters at once, so the counts are checked without waiting; "Eleven"
		// matches only the title "Song Eleven".
		searchText.setText("Eleven");
		assertEquals("Song Eleven", ((UserLocalMusic) found.getAdapter().getItem(0)).getSongName());
		assertEquals(1, found.getAdapter().getCount());
		// Matches on the singer: both Artist B songs.
		searchText.setText("Artist B");
		assertEquals(2, found.getAdapter().getCount());
		search.findViewById(R.id.sortBySinger).performClick();
		ListView singers = (ListView) search.findViewById(R.id.singerFolderListView);
		// The filtered songs share one singer, so the singer tab shows a single folder.
		Screens.until(() -> singers.getAdapter().getCount() == 1);
		row(singers, 0);
		Screens.shot(search, "local-6-search");

		search.findViewById(R.id.clearSearchImage).performClick();
		// Clearing the search empties both the song list and the singer list, and hides the clear
		// icon.
		assertEquals(0, found.getAdapter().getCount() + singers.getAdapter().getCount());
		assertFalse(search.findViewById(R.id.clearSearchImage).isShown());
	}

	@Test
	public void playsATappedSongWithItsControlsNotificationAndHeadset() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		putSong("Song Twelve", "Artist C", "Album C1", 200000);
		putSong("Song Thirteen", "Artist C", "Album C1", 180000);
		putSong("Song Fourteen", "Artist C", "Album C2", 190000);
		LocalMusicActivity local = openLocalMusic(main);
		scanAndReturn(local, 3);
		// The list order follows the assertions: row 1 is Song Thirteen, and the next song after
		// it is Song Twelve.
		MediaPlayerActivity player = play(local, 1);
		assertEquals("Song Thirteen", text(player, R.id.titleView));
		Screens.shot(player, "local-7-player");

		player.findViewById(R.id.playToggleButton).performClick();
		assertTrue(!MusicFunction.isPlaying() && MusicFunction.isPause());
		player.findViewById(R.id.playToggleButton).performClick();
		assertTrue(MusicFunction.isPlaying());
		seek(player, 60000);
		// 60000 ms is 60 s; the integer division tolerates drift below one second.
		assertEquals(60, MusicFunction.getCurrentPosition() / 1000);
		player.findViewById(R.id.playNextButton).performClick();
		Screens.until(() -> text(player, R.id.titleView).equals("Song Twelve"));
		player.findViewById(R.id.playPreviousButton).performClick();
		Screens.until(() -> text(player, R.id.titleView).equals("Song Thirteen") && MusicFunction.isPlaying());

		// Notification id 1 carries the player's remote view; inflating it into a throwaway
		// FrameLayout gives real views whose clicks can be performed.
		Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		View shown = notification.contentView.apply(main, new FrameLayout(main));
		assertEquals("Song Thirteen", ((TextView) shown.findViewById(R.id.songName)).getText().toString());
		// Clears the record of started services so that the next one returned is the service the
		// notification's button starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		shown.findViewById(R.id.playToggleLayout).performClick();
		Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric only records started services, so the command intent is run by hand: flags 0
		// and start id 1.
		Robolectric.buildService(CommandService.class, command).create().startCommand(0, 1);
		assertTrue(MusicFunction.isPause());

		// Resumes playback so that the media key below has a playing song to skip.
		player.findViewById(R.id.playToggleButton).performClick();
		KeyEvent next = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
		// A media-next key release moves from Song Thirteen to Song Twelve and keeps playing.
		main.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, next), null);
		Screens.until(() -> text(player, R.id.titleView).equals("Song Twelve") && MusicFunction.isPlaying());
		// A headset unplug (state 0) must stop playback.
		main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		Screens.until(() -> !MusicFunction.isPlaying());
	}

	@Test
	public void showsTheLyricFoundOnTheDeviceOrTheServerInStepWithThePosition() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		putSong("Home Song", "Me", "Home", 200000);
		putSong("Ring Tone", "Artist X", "Clips", 200000);
		putSong("Song One", "Artist A", "Album A1", 200000);
		// Writes a lyric for Home Song where the app looks for downloaded lyrics; Song One has no
		// file here, yet a lyric for it is still expected.
		write(CommonFunction.getDownloadedLyricPath("Home Song", "Me", "Home"), "[00:00.00]Home Song - Me\n[00:04.00]First line\n");
		LocalMusicActivity local = openLocalMusic(main);
		scanAndReturn(local, 3);
		// Row 2 is Song One; after it, next wraps to Home Song, then to Ring Tone.
		MediaPlayerActivity player = play(local, 2);
		LrcView lyric = (LrcView) player.findViewById(R.id.lrcView);
		// Waits until the lyric holds more than its header row and the view is scrolled back to
		// the top.
		Screens.until(() -> LyricView.getTreeMap().size() > 1 && lyric.getScrollY() == 0);
		assertEquals("Song One - Artist A", LyricView.getTreeMap().get(0).getContent());
		// back to the first row, which playback may have left while the lyric came
		seek(player, 0);
		seek(player, 3000);
		// At 3 s the view has scrolled exactly one row, so this offset is taken as the row height.
		int rowHeight = lyric.getScrollY();
		seek(player, 9250);
		// At 9.25 s the offset is two row heights; rounding turns the offset into a row count.
		assertEquals(2, Math.round(lyric.getScrollY() / (float) rowHeight));
		// Idling 8 s of looper time plays on to about 17 s, one row further.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		Screens.shot(player, "local-8-lyric");
		assertEquals(3, Math.round(lyric.getScrollY() / (float) rowHeight));

		player.findViewById(R.id.playNextButton).performClick();
		Screens.until(() -> !LyricView.getTreeMap().isEmpty() && MusicFunction.isPlaying());
		assertEquals("Home Song", text(player, R.id.titleView));
		// The stored file's first row is its "title - artist" line.
		assertEquals("Home Song - Me", LyricView.getTreeMap().get(0).getContent());

		player.findViewById(R.id.playNextButton).performClick();
		Screens.until(() -> text(player, R.id.titleView).equals("Ring Tone") && MusicFunction.isPlaying());
		Thread.sleep(1000);
		seek(player, 20000);
		// Ring Tone has no lyric: the rows stay empty, the view stays at the top, and no lyric
		// file is created for it.
		assertTrue(LyricView.getTreeMap().isEmpty() && lyric.getScrollY() == 0);
		assertFalse(new File(CommonFunction.getDownloadedLyricPath("Ring Tone", "Artist X", "Clips")).exists());
	}

	@Test
	public void playbackModesChooseTheNextSongAsTheirCodeSays() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		putSong("Song Fifteen", "Artist C", "Album C2", 200000);
		putSong("Song Sixteen", "Artist D", "Album D1", 210000);
		putSong("Song Seventeen", "Artist D", "Album D1", 220000);
		LocalMusicActivity local = openLocalMusic(main);
		scanAndReturn(local, 3);
		MediaPlayerActivity player = play(local, 2);
		// Row 2 is Song Sixteen, the last row, so next wraps to Song Fifteen, the first.
		assertEquals("Song Sixteen", text(player, R.id.titleView));
		// Repeat the list: after the last comes the first, before the first the last, and a song's end moves on
		playNext(player, "Song Fifteen");
		player.findViewById(R.id.playPreviousButton).performClick();
		Screens.until(() -> text(player, R.id.titleView).equals("Song Sixteen"));
		// 211 s is longer than Song Sixteen's 210 s, so the song ends and the repeat mode moves on
		// to Song Fifteen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(211));
		assertEquals("Song Fifteen", text(player, R.id.titleView));

		// Shuffle: any song of the list, and the mode is kept for the user
		player.findViewById(R.id.playModeImage).performClick();
		assertEquals(PlaybackMode.Shuffle, Constant.playbackMode);
		Set<String> shuffled = new HashSet<>();
		// Twelve skips among three songs are expected to reach every song at least once.
		for (int i = 0; i < 12; i++)
		{
			player.findViewById(R.id.playNextButton).performClick();
			Screens.until(MusicFunction::isPlaying);
			shuffled.add(text(player, R.id.titleView));
		}
		assertEquals(3, shuffled.size());
		// The mode is stored as an int under "PlaybackMode" in the user's own preferences file; -1
		// would mean it was never saved.
		assertEquals(PlaybackMode.Shuffle, main.getSharedPreferences("User" + PriviDorApplication.getInstance().getUser_2().getUserId()
				+ "Setting", Context.MODE_PRIVATE).getInt("PlaybackMode", -1));

		// Repeat one: next and the song's end play the same song again
		player.findViewById(R.id.playModeImage).performClick();
		String song = text(player, R.id.titleView);
		playNext(player, song);
		// 221 s is longer than the longest song (220 s), so whichever song is playing has ended;
		// in repeat-one mode the same song restarts, and its position is still small.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(221));
		assertEquals(song, text(player, R.id.titleView));
		assertTrue(MusicFunction.isPlaying() && MusicFunction.getCurrentPosition() < 30000);

		player.findViewById(R.id.playModeImage).performClick();
		// A third click brings the mode back to Repeat, so the button cycles through three modes.
		assertEquals(PlaybackMode.Repeat, Constant.playbackMode);
	}

	@Test
	public void lyricRowsLastUntilTheNextRowBegins() throws Exception
	{
		String lrc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "timing.lrc").getPath();
		// The header tag makes no row; the line with two times makes one row for each time; the
		// rows are written out of order.
		write(lrc, "[00:01.00]One\n[ti:Timing]\n[00:05.50][00:20.00]Twice\n[00:03.25]Two\n");
		List<LrcRow> rows = LyricView.CreateLyricRows(lrc);
		List<String> shown = new ArrayList<>();
		for (LrcRow row : rows)
		{
			// Each row is rendered as content, begin time in ms, and how long the row lasts.
			shown.add(row.getContent() + " " + row.getBeginTime() + "+" + row.getTimeLine());
		}
		// Sorted by begin time, a row lasts until the next begins: 3250-1000 = 2250, 5500-3250 =
		// 2250, 20000-5500 = 14500; the last row gets 5000.
		assertEquals(Arrays.asList("One 1000+2250", "Two 3250+2250", "Twice 5500+14500", "Twice 20000+5000"), shown);
		// The karaoke view's rows: all but the last
		assertEquals(3, LyricView.getTreeMap().size());
		// Reading the file also filled the view's static tree map; index 2 is the Twice row that
		// begins at 5500.
		assertEquals("Twice", LyricView.getTreeMap().get(2).getContent());
	}

	@Test
	public void aStoredLyricWithoutHeaderKeepsItsFirstRow() throws Exception
	{
		String lrc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.lrc").getPath();
		write(lrc, "[00:01.00]One\n[00:03.00]Two\n");
		// the reader MusicPlayerActivity uses, through CommonFunction.getLyricFromLocal
		List<LyricRow> rows = Lyric.CreateLyricRows(lrc);
		// Both timed lines are kept, and the first content row is "One", not a title line.
		assertEquals(2, rows.size());
		assertEquals("One", rows.get(0).getContent());
	}

	// ---- the program's screens

	private static LocalMusicActivity openLocalMusic(MainActivity main) throws Exception
	{
		// The entry method is called directly, with no view.
		main.goLocalMusic(null);
		// Screens.next returns the activity the previous step started.
		return Screens.next(LocalMusicActivity.class);
	}

	private static AutoScanActivity scan(LocalMusicActivity local) throws Exception
	{
		// The scan entry sits in the operations menu, which has to be opened first.
		local.findViewById(R.id.switchOperateFrameLayout).performClick();
		local.findViewById(R.id.autoScanLayout).performClick();
		AutoScanActivity scan = Screens.next(AutoScanActivity.class);
		scan.findViewById(R.id.scanButton).performClick();
		waitForScan(scan);
		return scan;
	}

	/**
	 * Scans from the local music screen's menu, goes back to it when the songs are listed and closes the menu.
	 */
	private static void scanAndReturn(LocalMusicActivity local, int songs) throws Exception
	{
		AutoScanActivity scan = scan(local);
		// Leaves the scan screen, then the back press closes the still-open menu on the local
		// music screen.
		scan.findViewById(R.id.backLayout).performClick();
		local.onBackPressed();
		Screens.until(() -> songs(local).getAdapter().getCount() == songs);
	}

	private static void waitForScan(AutoScanActivity scan) throws Exception
	{
		// A scan has finished only when all three hold: the button is enabled again, it shows the
		// start label again, and no path is shown.
		Screens.until(() -> scan.findViewById(R.id.scanButton).isEnabled()
				&& text(scan, R.id.scanButton).equals(scan.getString(R.string.start_scan))
				&& text(scan, R.id.scanPathView).isEmpty());
	}

	private static MediaPlayerActivity play(LocalMusicActivity local, int position) throws Exception
	{
		// Tapping a row outside multiple-choice mode starts the player screen; the helper returns
		// once playback has begun.
		row(songs(local), position).findViewById(R.id.musicInformationLayout).performClick();
		MediaPlayerActivity player = Screens.next(MediaPlayerActivity.class);
		Screens.until(MusicFunction::isPlaying);
		return player;
	}

	private static void playNext(MediaPlayerActivity player, String song) throws Exception
	{
		player.findViewById(R.id.playNextButton).performClick();
		// Waits for both the new title and playback, since the title can change before the new
		// song starts.
		Screens.until(() -> text(player, R.id.titleView).equals(song) && MusicFunction.isPlaying());
	}

	/**
	 * Drags the player's progress bar to the position.
	 */
	private static void seek(MediaPlayerActivity player, int position)
	{
		SeekBar bar = (SeekBar) player.findViewById(R.id.musicSeekBar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// A drag moves the bar, then tells the listener once, as the user's change
		bar.setOnSeekBarChangeListener(null);
		bar.setProgress(position);
		bar.setOnSeekBarChangeListener(listener);
		// Reports the change once, with fromUser true, as the player expects from a drag.
		listener.onProgressChanged(bar, position, true);
		// Runs the work the player posted for the seek before the caller reads any state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView songs(LocalMusicActivity local)
	{
		return (ListView) local.findViewById(R.id.userLocalMusicListView);
	}

	/**
	 * The row the list shows at that position, once the screen is laid out again.
	 */
	private static View row(ListView list, int position)
	{
		// Lets 100 ms of posted adapter and view updates run first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View root = ((android.app.Activity) list.getContext()).getWindow().getDecorView();
		list.requestLayout();
		// Measures and lays out the whole window at its current size, so the list builds child
		// views for its current data.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		// Children are indexed from the first visible row; a position that is not on screen gives
		// null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(android.app.Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// ---- the device

	private static void write(String path, String text) throws Exception
	{
		// Creates the missing folders; an existing file is overwritten.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path))
		{
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Suffix for file names, so the same title put again, within a test or across tests, still
	 * gets a new path.
	 */
	private static int nextId = 1;

	/**
	 * Writes an audio file of the song under external storage, as a copy onto the device would, and tells the media
	 * scanner and the player what it holds.
	 */
	static String putSong(String title, String artist, String album, int duration) throws Exception
	{
		File folder = new File(Environment.getExternalStorageDirectory(), "Music");
		folder.mkdirs();
		File file = new File(folder, title + " " + (nextId++) + ".mp3");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// The content is zeros: the tags and duration come from the two maps below, not from
			// the file.
			out.write(new byte[150 * 1024]);
		}
		// The tag order is title, artist, album, duration in ms as text; scanFile reads the tags
		// back by these indexes.
		ShadowScanner.tags.put(file.getAbsolutePath(), new String[] { title, artist, album, String.valueOf(duration) });
		// Duration for the player shadow, with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
		return file.getAbsolutePath();
	}

	/**
	 * The system's media scanner: it reads the tags of each file it is asked to scan into the media store, then calls
	 * the caller back.
	 */
	@Implements(MediaScannerConnection.class)
	public static class ShadowScanner
	{
		/**
		 * Tags keyed by absolute path; static, so songs put by any test stay known to the scanner.
		 */
		static final Map<String, String[]> tags = new HashMap<>();

		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback)
		{
			for (String path : paths)
			{
				// A path with no tags is still reported back, with a null uri, as a file the scan
				// could not enter.
				Uri uri = null;
				String[] tag = tags.get(path);
				if (tag != null)
				{
					ContentValues values = new ContentValues();
					values.put(MediaStore.Audio.Media.DATA, path);
					values.put(MediaStore.Audio.Media.DISPLAY_NAME, new File(path).getName());
					values.put(MediaStore.Audio.Media.TITLE, tag[0]);
					values.put(MediaStore.Audio.Media.ARTIST, tag[1]);
					values.put(MediaStore.Audio.Media.ALBUM, tag[2]);
					values.put(MediaStore.Audio.Media.DURATION, Integer.parseInt(tag[3]));
					// Goes through the content resolver, so the row lands in the DeviceMediaStore
					// registered for the test.
					uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (callback != null)
				{
					callback.onScanCompleted(path, uri);
				}
			}
		}
	}

	/**
	 * The system's media store for audio: songs as the scanner enters them (one row per file), their albums and
	 * their artists.
	 */
	public static class DeviceMediaStore extends ContentProvider
	{
		/**
		 * Column order of every song row: id, path, file name, title, artist, album, duration,
		 * album id; insert builds its arrays in this order, and query reads indexes 4 and 5 from
		 * them.
		 */
		private static final String[] MEDIA = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID };
		/**
		 * Static, so ids keep counting up across the fresh stores created before each test.
		 */
		private static int nextSongId = 1;
		private final List<Object[]> rows = new ArrayList<>();
		/**
		 * Albums in first-seen order; an album's id is its index plus one.
		 */
		private final List<String> albums = new ArrayList<>();

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values)
		{
			String path = values.getAsString(MediaStore.Audio.Media.DATA);
			for (Object[] row : rows)
			{
				// A path that is already stored returns its existing uri, so scanning a file twice
				// never adds a second row.
				if (row[1].equals(path))
				{
					return Uri.withAppendedPath(uri, String.valueOf(row[0]));
				}
			}
			String album = values.getAsString(MediaStore.Audio.Media.ALBUM);
			if (!albums.contains(album))
			{
				albums.add(album);
			}
			int id = nextSongId++;
			rows.add(new Object[] { id, path, values.getAsString(MediaStore.Audio.Media.DISPLAY_NAME),
					values.getAsString(MediaStore.Audio.Media.TITLE), values.getAsString(MediaStore.Audio.Media.ARTIST),
					album, values.getAsInteger(MediaStore.Audio.Media.DURATION), albums.indexOf(album) + 1 });
			return Uri.withAppendedPath(uri, String.valueOf(id));
		}

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			// Chooses the result by the uri's last segment only; projection, selection, arguments
			// and sort order are not applied.
			String table = uri.getLastPathSegment();
			if (table.equals("albums") || table.equals("artists"))
			{
				String column = table.equals("albums") ? MediaStore.Audio.Albums.ALBUM : MediaStore.Audio.Artists.ARTIST;
				// Distinct names in order of first appearance; the cursor gives them ids 1, 2 and
				// so on, so for albums the ids match the album ids stored in the song rows.
				Set<String> names = new LinkedHashSet<>();
				for (Object[] row : rows)
				{
					names.add((String) row[table.equals("albums") ? 5 : 4]);
				}
				MatrixCursor cursor = new MatrixCursor(new String[] { "_id", column });
				int id = 1;
				for (String name : names)
				{
					cursor.addRow(new Object[] { id++, name });
				}
				return cursor;
			}
			// Any other uri returns every song row in insertion order, with all the columns of
			// MEDIA.
			MatrixCursor cursor = new MatrixCursor(MEDIA);
			for (Object[] row : rows)
			{
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			// No MIME type is reported for any uri.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			// Deleting and updating change nothing and report 0 rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}
}
