package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshListView;
import com.prividor.MusicClient.Control.DownloadMusic.DownloadMusicActivity;
import com.prividor.MusicClient.Control.DownloadMusic.SearchDownloadMusicActivity;
import com.prividor.MusicClient.Control.LocalMusic.LocalMusicActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.OnlineMusic.OnlineMusicActivity;
import com.prividor.MusicClient.Control.WebSearch.Music.SearchMusicActivity;
import com.prividor.MusicClient.Model.Music.DownloadMusic;
import com.prividor.MusicClient.Model.Music.OnlineMusic;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Model.PreferenceSongType;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.CommonFunction;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;
import com.prividor.MusicClient.Tool.PriviDorThreadPool;
import com.prividor.MusicClient.Tool.Service.CommandService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/**
 * Online music, downloads and music search. Songs come from the catalogue stand-in through the server's song types;
 * a three-knock of the headset (the command "12" it sends to CommandService) asks for songs of the user's preferred
 * type. Every sound plays for 30 seconds (Robolectric's media player), and the phone is on Wi-Fi unless a test says
 * otherwise.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest
{
	@Before
	public void device()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		Session.wifi(true);
	}

	/**
	 * The device's songs the app has learnt of (a downloaded one) are kept in memory for the whole run: the next test's
	 * device has none of them.
	 */
	@After
	public void deviceGone()
	{
		Constant.localMusicSparseArray.clear();
	}

	@Test
	public void aKnockFillsTheOnlineListFromACategoryAListOrARadio() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		// The radio of the afternoon type (Upbeat Radio): its songs in the catalogue's order
		prefer("202");
		knock();
		assertEquals(8, Constant.currentMusicType);
		assertEquals(Arrays.asList("Song Two", "Song Four", "Song Six", "Song Eight", "Song Ten", "Song Twelve", "Song Fourteen",
				"Song Sixteen", "Song Eighteen", "Song Twenty"), names(Constant.onlineMusicList));
		assertEquals("Song Two", MusicFunction.getPlayingMusicSongName());

		main.goMusicPlayer(null);
		MediaPlayerActivity player = Screens.next(MediaPlayerActivity.class);
		player.goPlayList(null);
		OnlineMusicActivity online = Screens.next(OnlineMusicActivity.class);
		ListView list = (ListView) online.findViewById(R.id.onlineMusicListView);
		assertEquals(10, list.getCount());
		assertEquals("Artist A - Album A1", text(row(list, 0), R.id.songInformationView));
		Screens.shot(online, "online-1-radio");

		// The morning type's lists: one collect of four songs that share a genre
		prefer("201");
		knock();
		List<String> collect = names(Constant.onlineMusicList);
		assertTrue(collect.toString(), Arrays.asList(Arrays.asList("Song One", "Song Two", "Song Three", "Song Five"),
				Arrays.asList("Song Six", "Song Seven", "Song Eight", "Song Ten"),
				Arrays.asList("Song Eleven", "Song Twelve", "Song Thirteen", "Song Fifteen"),
				Arrays.asList("Song Sixteen", "Song Seventeen", "Song Eighteen", "Song Twenty")).contains(collect));
		// The year category searches every song: a page of ten
		prefer("301");
		knock();
		assertEquals(10, Constant.onlineMusicList.size());
		Screens.until(() -> ((ListView) online.findViewById(R.id.onlineMusicListView)).getCount() == 10);
		list = (ListView) online.findViewById(R.id.onlineMusicListView);
		assertEquals(Constant.onlineMusicList.get(3).getSongName(), text(row(list, 3), R.id.songNameView));

		// A song of the list plays in the player
		row(list, 3).findViewById(R.id.musicInformationLayout).performClick();
		Screens.next(MediaPlayerActivity.class);
		assertEquals(Constant.onlineMusicList.get(3).getListenFile(), MusicFunction.getPlayingListenFile());
		assertTrue(MusicFunction.isPlaying());
	}

	@Test
	@Config(shadows = LocalMusicTest.ShadowScanner.class)
	public void aCollectedSongIsDownloadedWithItsProgressThenListedAndPlayed() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		Session.wifi(true);
		prefer("202");
		knock();
		assertEquals("Song Two", MusicFunction.getPlayingMusicSongName());
		String path = MusicFunction.getPlayingBaseSong().getDownloadedMusicPath();
		// The device's media store, and the tags its scanner will read from the downloaded file
		Robolectric.setupContentProvider(LocalMusicTest.DeviceMediaStore.class, "media");
		LocalMusicTest.ShadowScanner.tags.put(path, new String[] { "Song Two", "Artist A", "Album A1", "30000" });

		// The downloader's five places are taken: the song waits at 0%
		CountDownLatch busy = new CountDownLatch(1);
		for (int i = 0; i < 5; i++)
		{
			PriviDorThreadPool.getThreadPool().addFixedTask(() -> await(busy));
		}
		main.goMusicPlayer(null);
		Screens.next(MediaPlayerActivity.class).collectMusic(null);
		command("11");
		main.goDownloadMusic(null);
		DownloadMusicActivity download = Screens.next(DownloadMusicActivity.class);
		page(download, R.id.downloadingLayout);
		ListView downloading = (ListView) download.findViewById(R.id.downloadingMusicListView);
		int position = names(downloading).indexOf("Song Two");
		DownloadMusic song = (DownloadMusic) downloading.getItemAtPosition(position);
		assertEquals("0%", text(row(downloading, position), R.id.downloadMusicProgressView));
		Screens.shot(download, "online-2-downloading");

		// Done: the file is handed to the system's media scanner last, which enters it into local music
		busy.countDown();
		Screens.until(() -> text(main.getWindow().getDecorView(), R.id.localMusicNumberView).equals("1首"));
		assertEquals(2, song.getDownloadState());
		assertTrue(!names(downloading).contains("Song Two"));
		page(download, R.id.downloadedLayout);
		ListView downloaded = (ListView) download.findViewById(R.id.downloadedMusicListView);
		assertEquals(0, names(downloaded).indexOf("Song Two"));
		assertEquals(View.GONE, download.findViewById(R.id.downloadMusicIntroductionText).getVisibility());
		assertEquals(View.GONE, row(downloaded, 0).findViewById(R.id.downloadMusicProgressView).getVisibility());
		Screens.shot(download, "online-3-downloaded");
		// The file is the server's audio with the song's tags at its end
		byte[] bytes = Files.readAllBytes(new File(path).toPath());
		assertEquals("TAGSong Two", new String(bytes, bytes.length - 128, 11, StandardCharsets.ISO_8859_1));

		row(downloaded, 0).findViewById(R.id.downloadMusicLayout).performClick();
		Screens.next(MediaPlayerActivity.class);
		assertEquals(5, Constant.currentMusicType);
		assertEquals(path, MusicFunction.getPlayingListenFile());
		assertTrue(MusicFunction.isPlaying());

		// The main screen's local music lists it
		main.goLocalMusic(null);
		ListView local = (ListView) Screens.next(LocalMusicActivity.class).findViewById(R.id.userLocalMusicListView);
		assertEquals(path, ((UserLocalMusic) local.getItemAtPosition(0)).getListenFile());
	}

	@Test
	public void downloadsAreDeletedFromTheirRowFromSeveralChosenAndFromTheSearchScreen() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		Session.wifi(true);
		// Three songs of the night type's radio (Calm Radio), collected one after another
		ListView list = (ListView) onlineList(main, "204").findViewById(R.id.onlineMusicListView);
		for (int i = 0; i < 3; i++)
		{
			collect(list, i);
		}
		main.goDownloadMusic(null);
		DownloadMusicActivity download = Screens.next(DownloadMusicActivity.class);
		ListView downloaded = (ListView) download.findViewById(R.id.downloadedMusicListView);
		Screens.until(() -> Constant.downloadingMusicList.isEmpty());
		assertTrue(names(downloaded).containsAll(Arrays.asList("Song One", "Song Three", "Song Five")));

		// A row's own delete
		int position = names(downloaded).indexOf("Song Five");
		row(downloaded, position).findViewById(R.id.changeStateLayout).performClick();
		View row = row(downloaded, position);
		assertEquals(View.VISIBLE, row.findViewById(R.id.musicOperationLayout).getVisibility());
		Screens.shot(download, "online-4-row-open");
		row.findViewById(R.id.deleteLayout).performClick();
		assertTrue(!names(downloaded).contains("Song Five"));

		// The search screen lists the downloads; a long press offers delete
		download.findViewById(R.id.switchOperateFrameLayout).performClick();
		download.findViewById(R.id.searchLayout).performClick();
		SearchDownloadMusicActivity search = Screens.next(SearchDownloadMusicActivity.class);
		ListView found = (ListView) search.findViewById(R.id.downloadedMusicListView);
		assertEquals(names(downloaded), names(found));
		Screens.shot(search, "online-5-search-downloads");
		position = names(found).indexOf("Song One");
		found.getOnItemLongClickListener().onItemLongClick(found, row(found, position), position, position);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.optionLayout)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(names(found).contains("Song Three"));
		assertTrue(!names(found).contains("Song One"));
		search.finish();

		// Several chosen: all of them
		download.findViewById(R.id.switchOperateFrameLayout).performClick();
		download.findViewById(R.id.multipleChooseLayout).performClick();
		download.findViewById(R.id.chooseAllText).performClick();
		assertEquals("已选" + downloaded.getCount() + "首", text(download.findViewById(R.id.multipleChooseControlLayout), R.id.chosenMusicNumberText));
		Screens.shot(download, "online-6-choose-all");
		((View) download.findViewById(R.id.multipleDeleteText).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, downloaded.getCount());
		assertEquals(0, DataSupport.where("UserId = ?", String.valueOf(PriviDorApplication.getInstance().getUser_2().getUserId()))
				.find(DownloadMusic.class).size());
	}

	@Test
	public void aKeywordFindsCatalogueSongsPageByPageAMissSaysSoAndNoKeywordAsksNothing() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		// Nothing in the program opens the search screen: it is started as its own screen
		main.startActivity(new Intent(main, SearchMusicActivity.class));
		SearchMusicActivity search = Screens.next(SearchMusicActivity.class);
		PullToRefreshListView results = (PullToRefreshListView) search.findViewById(R.id.searchResultListView);
		ListView list = results.getRefreshableView();

		// A page of ten songs between the list's two pull rows
		search(search, "artist");
		Screens.until(() -> list.getAdapter().getCount() == 12);
		assertEquals("Song One", text(list.getAdapter().getView(1, null, list), R.id.musicNameView));
		assertEquals("Artist A - Album A1", text(list.getAdapter().getView(1, null, list), R.id.musicInformationView));
		// Pulled up at the end of the list: the next page
		list.setSelection(list.getCount() - 1);
		Screens.shot(search, "online-7-search");
		pullUp(results);
		Screens.until(() -> list.getAdapter().getCount() == 22);
		assertEquals("Song Twenty", text(list.getAdapter().getView(20, null, list), R.id.musicNameView));

		search(search, "jazz");
		Screens.until(() -> "未找到您指定关键字相关的歌曲，请检查您输入的搜索关键字".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getAdapter().getCount());

		search(search, "rock");
		Screens.until(() -> list.getAdapter().getCount() == 7);
		// No keyword: the list is emptied and nothing is asked for
		search(search, "");
		assertEquals(2, list.getAdapter().getCount());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void awayFromWifiAKnockAsksNothingAndADownloadStopsUntilItIsStartedAgain() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		Session.wifi(false);
		prefer("202");
		List<OnlineMusic> before = Constant.onlineMusicList;
		knock();
		assertEquals("抱歉，你开启了仅WiFi下敲敲求歌，您目前的网络不是WiFi网络，无法求歌", ShadowToast.getTextOfLatestToast());
		assertSame(before, Constant.onlineMusicList);

		Session.wifi(true);
		ListView list = (ListView) onlineList(main, "202").findViewById(R.id.onlineMusicListView);
		Session.wifi(false);
		MediaPlayerActivity player = collect(list, 2);
		assertEquals("Song Six", MusicFunction.getPlayingMusicSongName());
		DownloadMusic song = CommonFunction.getDownloadingMusicBySongId(1006);
		Screens.until(() -> song.getDownloadState() == 3);

		main.goDownloadMusic(null);
		DownloadMusicActivity download = Screens.next(DownloadMusicActivity.class);
		page(download, R.id.downloadingLayout);
		ListView downloading = (ListView) download.findViewById(R.id.downloadingMusicListView);
		int position = names(downloading).indexOf("Song Six");
		assertEquals("下载失败", text(row(downloading, position), R.id.downloadMusicProgressView));
		row(downloading, position).findViewById(R.id.changeStateLayout).performClick();
		View row = row(downloading, position);
		assertEquals(View.VISIBLE, row.findViewById(R.id.downloadAgainLayout).getVisibility());
		Screens.shot(download, "online-8-download-failed");

		Session.wifi(true);
		row.findViewById(R.id.downloadAgainLayout).performClick();
		Screens.until(() -> CommonFunction.getDownloadedMusicBySongId(1006) != null && ShadowMediaScannerConnection.getSavedPaths()
				.contains(song.baseSong.getDownloadedMusicPath()));
		assertTrue(new File(song.baseSong.getDownloadedMusicPath()).exists());
		// Collected again, a downloaded song is not downloaded twice
		player.collectMusic(null);
		command("11");
		assertEquals(null, CommonFunction.getDownloadingMusicBySongId(1006));
	}

	@Test
	public void theOnlineListDeletesAndCollectsItsSongsAndKeepsThePlayingOne() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		OnlineMusicActivity online = onlineList(main, "202");
		ListView list = (ListView) online.findViewById(R.id.onlineMusicListView);

		// The playing song deleted: the next one takes its place and plays
		row(list, 0).findViewById(R.id.changeStateLayout).performClick();
		row(list, 0).findViewById(R.id.deleteLayout).performClick();
		assertEquals("Song Four", MusicFunction.getPlayingMusicSongName());
		Screens.until(MusicFunction::isPlaying);
		// A song before the playing one deleted: the same song keeps playing
		row(list, 3).findViewById(R.id.musicInformationLayout).performClick();
		Screens.next(MediaPlayerActivity.class);
		assertEquals("Song Ten", MusicFunction.getPlayingMusicSongName());
		row(list, 1).findViewById(R.id.changeStateLayout).performClick();
		row(list, 1).findViewById(R.id.deleteLayout).performClick();
		assertEquals(8, list.getCount());
		assertEquals(2, Constant.playingMusicIndex);
		assertEquals("Song Ten", MusicFunction.getPlayingMusicSongName());

		// Collected: the row shows it
		row(list, 0).findViewById(R.id.changeStateLayout).performClick();
		row(list, 0).findViewById(R.id.collectLayout).performClick();
		assertTrue(Constant.onlineMusicList.get(0).isCollected());
		online.findViewById(R.id.switchOperateFrameLayout).performClick();
		online.findViewById(R.id.multipleChooseLayout).performClick();
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.collectedImage).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.collectedImage).getVisibility());
		Screens.shot(online, "online-9-choose");
	}

	@Test
	public void aSearchOfDownloadsOpenedFromItselfAndClosedLeavesTheFirstOneWorking() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		main.goDownloadMusic(null);
		DownloadMusicActivity download = Screens.next(DownloadMusicActivity.class);
		download.findViewById(R.id.switchOperateFrameLayout).performClick();
		download.findViewById(R.id.searchLayout).performClick();
		SearchDownloadMusicActivity first = Screens.next(SearchDownloadMusicActivity.class);
		// The search screen's own search entry opens a second search screen
		first.findViewById(R.id.switchOperateFrameLayout).performClick();
		first.findViewById(R.id.searchLayout).performClick();
		ActivityController<SearchDownloadMusicActivity> second = Robolectric.buildActivity(SearchDownloadMusicActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		// Back: the first comes to the front, then the second is destroyed
		second.pause();
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(first);
		second.stop().destroy();
		ListView found = (ListView) first.findViewById(R.id.downloadedMusicListView);
		Dialog before = ShadowDialog.getLatestDialog();
		found.getOnItemLongClickListener().onItemLongClick(found, null, 0, 0);
		assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void severalRowsBeforeThePlayingOneDeletedTheSameSongPlays() throws Exception
	{
		MainActivity main = Session.loginNewUser();
		OnlineMusicActivity online = onlineList(main, "202");
		ListView list = (ListView) online.findViewById(R.id.onlineMusicListView);
		row(list, 3).findViewById(R.id.musicInformationLayout).performClick();
		Screens.next(MediaPlayerActivity.class);
		online.findViewById(R.id.switchOperateFrameLayout).performClick();
		online.findViewById(R.id.multipleChooseLayout).performClick();
		row(list, 0).findViewById(R.id.musicInformationLayout).performClick();
		row(list, 1).findViewById(R.id.musicInformationLayout).performClick();
		online.delete(null);
		assertEquals(1, Constant.playingMusicIndex);
		assertEquals("Song Eight", MusicFunction.getPlayingMusicSongName());
	}

	/** Types the keyword into the search box and presses the keyboard's search key */
	static void search(SearchMusicActivity search, String keyword)
	{
		EditText box = (EditText) ((ViewGroup) search.findViewById(R.id.searchBox)).getChildAt(0);
		box.setText(keyword);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** A finger drags the list up well past its end and lets go */
	static void pullUp(View view)
	{
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 380; y >= 0; y -= 20)
		{
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 0, 0));
	}

	/** Plays the online list's song at this position and collects it in the player */
	static MediaPlayerActivity collect(ListView onlineList, int position) throws Exception
	{
		row(onlineList, position).findViewById(R.id.musicInformationLayout).performClick();
		MediaPlayerActivity player = Screens.next(MediaPlayerActivity.class);
		player.collectMusic(null);
		command("11");
		return player;
	}

	/** The command the program's player (or the headset) sent to CommandService, carried out */
	static void command(String action)
	{
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (intent != null && !action.equals(intent.getAction()))
		{
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		Robolectric.buildService(CommandService.class, intent).create().startCommand(0, 1);
	}

	/** Taps a category of a paged screen and lets its page scroll in */
	static void page(android.app.Activity activity, int category)
	{
		activity.findViewById(category).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void await(CountDownLatch latch)
	{
		try
		{
			latch.await();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}


	/** The logged-in user prefers the song type with this id, as the preference screen leaves it */
	static void prefer(String typeId)
	{
		PreferenceSongType preference = PriviDorApplication.getInstance().getUser_2().preferenceSongType;
		preference.setSongTypeIdList(typeId);
		preference.setSongTypeFlag(2);
	}

	/** The headset's three knocks: the command asks for songs and the program plays the list it gets */
	static void knock() throws Exception
	{
		CommandService service = Robolectric.buildService(CommandService.class).create().get();
		service.onStartCommand(new Intent("12"), 0, 1);
		Screens.until(() -> !Constant.requestMusic);
	}

	/** The songs a knock finds for the preferred song type, in the list the player opens */
	static OnlineMusicActivity onlineList(MainActivity main, String typeId) throws Exception
	{
		prefer(typeId);
		knock();
		main.goMusicPlayer(null);
		Screens.next(MediaPlayerActivity.class).goPlayList(null);
		return Screens.next(OnlineMusicActivity.class);
	}

	/** The song names of a list of downloads */
	static List<String> names(ListView list)
	{
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
		{
			names.add(((DownloadMusic) list.getItemAtPosition(i)).getSongName());
		}
		return names;
	}

	static List<String> names(List<OnlineMusic> songs)
	{
		List<String> names = new ArrayList<>();
		for (OnlineMusic song : songs)
		{
			names.add(song.getSongName());
		}
		return names;
	}

	/** The list's row at this position, laid out */
	static View row(ListView list, int position)
	{
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
