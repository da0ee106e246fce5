package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prividor.MusicClient.Control.CollectFolder.CollectFolderMusicActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.MediaPlayer.MediaPlayerActivity;
import com.prividor.MusicClient.Control.UserDefineFolder.MoveMusicActivity;
import com.prividor.MusicClient.Control.UserDefineFolder.UserDefineFolderActivity;
import com.prividor.MusicClient.Control.UserDefineFolder.UserDefineFolderMusicActivity;
import com.prividor.MusicClient.Model.Music.LocalMusic;
import com.prividor.MusicClient.Model.Music.UserLocalMusic;
import com.prividor.MusicClient.Model.UserDefineFolder;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * User-defined folders, the collect folder and adding songs to folders, from the main screen's entries. The local
 * songs are registered as the app's scan registers what it finds (LocalMusic.addLocalMusic); the main screen then
 * makes the user's rows for them.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoldersTest
{
	private static final String[] SONGS = { "Alder", "Birch", "Cedar" };

	/**
	 * A folder is made from the operate frame, renamed from its long press and deleted from its row; an empty or
	 * repeated name is refused with a notice.
	 */
	@Test
	public void createRenameAndDeleteAFolder() throws Exception
	{
		UserDefineFolderActivity folders = openFolders(Session.loginNewUser());
		ListView list = (ListView) folders.findViewById(R.id.userDefineFolderListView);
		createFolder(folders, "Road songs");
		assertEquals(1, list.getCount());

		createFolder(folders, "");
		assertRefused("请输入歌单名称");
		createFolder(folders, "Road songs");
		assertRefused("已有重名的歌单");
		assertEquals(1, list.getCount());
		Screens.shot(folders, "folders-1-created");

		rename(list, 0, "Night drive");
		assertEquals("Night drive", ((TextView) row(list, 0).findViewById(R.id.folderNameView)).getText().toString());

		removeRow(list, 0);
		assertEquals(0, list.getCount());
		assertEquals(0, PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().size());
	}

	/**
	 * Local songs are added through the folder's add screen (once each), a song plays from the folder, and one is
	 * removed from it.
	 */
	@Test
	public void addPlayAndRemoveFolderSongs() throws Exception
	{
		addSongs();
		UserDefineFolderActivity folders = openFolders(Session.loginNewUser());
		createFolder(folders, "Trees");
		UserDefineFolderMusicActivity trees = openFolder(folders, 0);
		addToFolder(trees, SONGS[0], SONGS[2]);
		ListView list = (ListView) trees.findViewById(R.id.userDefineFolderMusicListView);
		addToFolder(trees, SONGS[0]);
		assertEquals(2, list.getCount());
		Screens.shot(trees, "folders-2-songs");

		row(list, 1).findViewById(R.id.musicInformationLayout).performClick();
		MediaPlayerActivity player = Screens.next(MediaPlayerActivity.class);
		assertSame(list.getItemAtPosition(1), MusicFunction.getPlayingLocalMusic());
		player.finish();

		removeRow(list, 0);
		assertEquals(1, list.getCount());
		assertEquals(SONGS[2], ((UserLocalMusic) list.getItemAtPosition(0)).getSongName());
	}

	/**
	 * A song goes from one folder to another through its row's move dialog, into a folder made in that dialog.
	 */
	@Test
	public void moveASongToAnotherFolder() throws Exception
	{
		addSongs();
		UserDefineFolderActivity folders = openFolders(Session.loginNewUser());
		createFolder(folders, "First");
		UserDefineFolderMusicActivity first = openFolder(folders, 0);
		addToFolder(first, SONGS[1]);
		ListView list = (ListView) first.findViewById(R.id.userDefineFolderMusicListView);

		row(list, 0).findViewById(R.id.changeStateLayout).performClick();
		Screens.shot(first, "folders-3-song-operations");
		row(list, 0).findViewById(R.id.moveToFolderLayout).performClick();
		Dialog move = ShadowDialog.getLatestDialog();
		ViewGroup targets = (ViewGroup) move.findViewById(R.id.folderListLayout);
		assertEquals(2, targets.getChildCount());
		move.findViewById(R.id.createFolderButton).performClick();
		answer("Second");
		assertEquals(3, targets.getChildCount());
		targets.getChildAt(2).performClick();
		assertFalse(move.isShowing());

		back(first, folders);
		UserDefineFolderMusicActivity second = openFolder(folders, 1);
		ListView secondList = (ListView) second.findViewById(R.id.userDefineFolderMusicListView);
		assertEquals(1, secondList.getCount());
		assertEquals(SONGS[1], ((UserLocalMusic) secondList.getItemAtPosition(0)).getSongName());
	}

	/**
	 * A song collected through the move dialog's first row shows in the collect folder, whose row uncollects it.
	 */
	@Test
	public void collectASongAndUncollectIt() throws Exception
	{
		addSongs();
		MainActivity main = Session.loginNewUser();
		UserDefineFolderActivity folders = openFolders(main);
		createFolder(folders, "Picks");
		UserDefineFolderMusicActivity picks = openFolder(folders, 0);
		addToFolder(picks, SONGS[0]);
		ListView list = (ListView) picks.findViewById(R.id.userDefineFolderMusicListView);
		UserLocalMusic song = (UserLocalMusic) list.getItemAtPosition(0);

		collect(list, 0);
		assertTrue(song.isCollected());

		main.goMusicCollect(null);
		CollectFolderMusicActivity collected = Screens.next(CollectFolderMusicActivity.class);
		ListView collectedList = (ListView) collected.findViewById(R.id.collectFolderMusicListView);
		assertEquals(1, collectedList.getCount());
		Screens.shot(collected, "folders-4-collected");
		removeRow(collectedList, 0);
		assertEquals(0, collectedList.getCount());
		assertFalse(song.isCollected());
	}

	/**
	 * The app keeps folders and collections in its own database (it sends none of them to the server): after a new
	 * start they are as left, and uncollecting a song kept its place in a folder.
	 */
	@Test
	public void foldersAndCollectionsAreThereAfterANewStart() throws Exception
	{
		addSongs();
		MainActivity main = Session.loginNewUser();
		UserDefineFolderActivity folders = openFolders(main);
		ListView folderList = (ListView) folders.findViewById(R.id.userDefineFolderListView);
		createFolder(folders, "Draft");
		createFolder(folders, "Gone");
		rename(folderList, 0, "Kept");
		removeRow(folderList, 1);
		UserDefineFolderMusicActivity kept = openFolder(folders, 0);
		addToFolder(kept, SONGS[0], SONGS[1], SONGS[2]);
		ListView list = (ListView) kept.findViewById(R.id.userDefineFolderMusicListView);
		removeRow(list, 2);
		collect(list, 0);
		collect(list, 1);
		main.goMusicCollect(null);
		ListView collectedList = (ListView) Screens.next(CollectFolderMusicActivity.class).findViewById(R.id.collectFolderMusicListView);
		removeRow(collectedList, 0);

		Session.start();
		MainActivity again = Screens.next(MainActivity.class);
		UserDefineFolderActivity foldersAgain = openFolders(again);
		folderList = (ListView) foldersAgain.findViewById(R.id.userDefineFolderListView);
		assertEquals(1, folderList.getCount());
		assertEquals("Kept", ((UserDefineFolder) folderList.getItemAtPosition(0)).getFolderName());
		assertSame(PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().get(0), folderList.getItemAtPosition(0));
		ListView keptList = (ListView) openFolder(foldersAgain, 0).findViewById(R.id.userDefineFolderMusicListView);
		assertEquals(2, keptList.getCount());
		again.goMusicCollect(null);
		collectedList = (ListView) Screens.next(CollectFolderMusicActivity.class).findViewById(R.id.collectFolderMusicListView);
		assertEquals(1, collectedList.getCount());
		assertEquals(SONGS[1], ((UserLocalMusic) collectedList.getItemAtPosition(0)).getSongName());
	}

	/** A finger held on a folder's row brings up its options; lifted, it opens no folder over them. */
	@Test
	public void aLongPressOnAFolderOffersItsOptionsAndOpensNothing() throws Exception
	{
		UserDefineFolderActivity folders = openFolders(Session.loginNewUser());
		ListView list = (ListView) folders.findViewById(R.id.userDefineFolderListView);
		createFolder(folders, "Road songs");
		View folder = row(list, 0);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
		{
		}
		Dialog before = ShadowDialog.getLatestDialog();
		float x = folder.getLeft() + folder.getWidth() / 3f, y = folder.getTop() + folder.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static UserDefineFolderActivity openFolders(MainActivity main) throws Exception
	{
		main.goUserDefineFolder(null);
		return Screens.next(UserDefineFolderActivity.class);
	}

	private static UserDefineFolderMusicActivity openFolder(UserDefineFolderActivity folders, int position) throws Exception
	{
		ListView list = (ListView) folders.findViewById(R.id.userDefineFolderListView);
		row(list, position);
		shadowOf(list).performItemClick(position);
		return Screens.next(UserDefineFolderMusicActivity.class);
	}

	/** Through the folder screen's operate frame, types the name into the edit dialog. */
	private static void createFolder(UserDefineFolderActivity folders, String name)
	{
		folders.findViewById(R.id.switchOperateFrameLayout).performClick();
		folders.findViewById(R.id.createUserDefineFolderLayout).performClick();
		answer(name);
	}

	/** Adds the named local songs to the folder, through its add screen. */
	private static void addToFolder(UserDefineFolderMusicActivity folder, String... names) throws Exception
	{
		if (folder.findViewById(R.id.operateLayout).getVisibility() != View.VISIBLE)
		{
			folder.findViewById(R.id.switchOperateFrameLayout).performClick();
		}
		folder.findViewById(R.id.goMoveMusicToFolderLayout).performClick();
		MoveMusicActivity add = Screens.next(MoveMusicActivity.class);
		ListView list = (ListView) add.findViewById(R.id.moveMusicListView);
		for (String name : names)
		{
			int position = 0;
			while (!((UserLocalMusic) list.getItemAtPosition(position)).getSongName().equals(name))
			{
				position++;
			}
			row(list, position).findViewById(R.id.musicInformationLayout).performClick();
		}
		((View) add.findViewById(R.id.multipleMoveToFolderText).getParent()).performClick();
		back(add, folder);
	}

	/** Renames the folder at the position: long press, the rename option, then the new name in the edit dialog. */
	private static void rename(ListView list, int position, String name)
	{
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, 0);
		ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.optionLayout);
		options.getChildAt(1).performClick();
		answer(name);
	}

	/** Opens the row's operations and presses its delete. */
	private static void removeRow(ListView list, int position)
	{
		row(list, position).findViewById(R.id.changeStateLayout).performClick();
		row(list, position).findViewById(R.id.deleteLayout).performClick();
	}

	/** Collects the folder's song at the position: its row's move to folder, then the collect folder (the first). */
	private static void collect(ListView list, int position)
	{
		row(list, position).findViewById(R.id.changeStateLayout).performClick();
		row(list, position).findViewById(R.id.moveToFolderLayout).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.folderListLayout)).getChildAt(0).performClick();
	}

	/** Leaves the screen for the one below it, which comes to the front again. */
	private static void back(Activity from, Activity to)
	{
		from.findViewById(R.id.backLayout).performClick();
		new Instrumentation().callActivityOnResume(to);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void answer(String text)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.messageEditText)).setText(text);
		dialog.findViewById(R.id.okButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertRefused(String message)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, ((TextView) dialog.findViewById(R.id.messageContentView)).getText().toString());
		dialog.findViewById(R.id.okButton).performClick();
	}

	/** The list's row at the position, laid out as the screen shows it. */
	private static View row(ListView list, int position)
	{
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Registers three songs as the app's scan registers each file it finds, with a sound file where the scan would
	 * find it; the main screen makes the logged-in user's rows for them.
	 */
	private static void addSongs() throws Exception
	{
		File folder = new File(Environment.getExternalStorageDirectory(), "Music");
		folder.mkdirs();
		for (int i = 0; i < SONGS.length; i++)
		{
			File file = new File(folder, SONGS[i] + ".wav");
			try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.collect_boy);
					OutputStream out = new FileOutputStream(file))
			{
				in.transferTo(out);
			}
			LocalMusic music = new LocalMusic();
			music.LocalMusicSongId = 9001 + i;
			music.setSongName(SONGS[i]);
			music.setArtistName("Forest");
			music.setAlbumName("Woods");
			music.setDurationTime("300");
			music.setListenFile(file.getPath());
			music.addLocalMusic();
		}
	}
}
