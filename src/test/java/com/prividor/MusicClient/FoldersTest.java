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
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.PriviDorFunction.MusicFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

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

		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.optionLayout);
		options.getChildAt(1).performClick();
		assertEquals("Road songs", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.messageEditText)).getText().toString());
		answer("Night drive");
		assertEquals("Night drive", ((TextView) row(list, 0).findViewById(R.id.folderNameView)).getText().toString());

		row(list, 0).findViewById(R.id.changeStateLayout).performClick();
		row(list, 0).findViewById(R.id.deleteLayout).performClick();
		assertEquals(0, list.getCount());
		assertEquals(0, PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().size());
	}

	@Test
	public void addPlayAndRemoveFolderSongs() throws Exception
	{
		addSongs();
		UserDefineFolderActivity folders = openFolders(Session.loginNewUser());
		createFolder(folders, "Trees");
		UserDefineFolderMusicActivity trees = openFolder(folders, 0);
		addToFolder(trees, SONGS[0], SONGS[2]);
		ListView list = (ListView) trees.findViewById(R.id.userDefineFolderMusicListView);
		assertEquals(2, list.getCount());
		Screens.shot(trees, "folders-2-songs");

		row(list, 1).findViewById(R.id.musicInformationLayout).performClick();
		MediaPlayerActivity player = Screens.next(MediaPlayerActivity.class);
		assertSame(list.getItemAtPosition(1), MusicFunction.getPlayingLocalMusic());
		player.finish();

		row(list, 0).findViewById(R.id.changeStateLayout).performClick();
		row(list, 0).findViewById(R.id.deleteLayout).performClick();
		assertEquals(1, list.getCount());
		assertEquals(SONGS[2], ((UserLocalMusic) list.getItemAtPosition(0)).getSongName());
	}

	@Test
	public void moveASongToAnotherFolder() throws Exception
	{
		addSongs();
		UserDefineFolderActivity folders = openFolders(Session.loginNewUser());
		createFolder(folders, "First");
		createFolder(folders, "Second");
		UserDefineFolderMusicActivity first = openFolder(folders, 0);
		addToFolder(first, SONGS[1]);
		ListView list = (ListView) first.findViewById(R.id.userDefineFolderMusicListView);

		row(list, 0).findViewById(R.id.changeStateLayout).performClick();
		row(list, 0).findViewById(R.id.moveToFolderLayout).performClick();
		Dialog move = ShadowDialog.getLatestDialog();
		Screens.shot(first, "folders-3-move-dialog");
		ViewGroup targets = (ViewGroup) move.findViewById(R.id.folderListLayout);
		assertEquals(3, targets.getChildCount());
		targets.getChildAt(2).performClick();
		assertFalse(move.isShowing());

		first.finish();
		UserDefineFolderMusicActivity second = openFolder(folders, 1);
		ListView secondList = (ListView) second.findViewById(R.id.userDefineFolderMusicListView);
		assertEquals(1, secondList.getCount());
		assertEquals(SONGS[1], ((UserLocalMusic) secondList.getItemAtPosition(0)).getSongName());
	}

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
		row(collectedList, 0).findViewById(R.id.changeStateLayout).performClick();
		row(collectedList, 0).findViewById(R.id.deleteLayout).performClick();
		assertEquals(0, collectedList.getCount());
		assertFalse(song.isCollected());
	}

	@Test
	public void foldersAndCollectionsAreThereAfterANewStart() throws Exception
	{
		addSongs();
		MainActivity main = Session.loginNewUser();
		UserDefineFolderActivity folders = openFolders(main);
		createFolder(folders, "Kept");
		UserDefineFolderMusicActivity kept = openFolder(folders, 0);
		addToFolder(kept, SONGS[0], SONGS[1]);
		ListView list = (ListView) kept.findViewById(R.id.userDefineFolderMusicListView);
		collect(list, 0);
		collect(list, 1);
		main.goMusicCollect(null);
		ListView collectedList = (ListView) Screens.next(CollectFolderMusicActivity.class).findViewById(R.id.collectFolderMusicListView);
		row(collectedList, 0).findViewById(R.id.changeStateLayout).performClick();
		row(collectedList, 0).findViewById(R.id.deleteLayout).performClick();

		Session.start();
		MainActivity again = Screens.next(MainActivity.class);
		UserDefineFolderActivity foldersAgain = openFolders(again);
		ListView folderList = (ListView) foldersAgain.findViewById(R.id.userDefineFolderListView);
		assertEquals(1, folderList.getCount());
		assertSame(PriviDorApplication.getInstance().getUser_2().getUserDefineFolderList().get(0), folderList.getItemAtPosition(0));
		ListView keptList = (ListView) openFolder(foldersAgain, 0).findViewById(R.id.userDefineFolderMusicListView);
		assertEquals(2, keptList.getCount());
		again.goMusicCollect(null);
		collectedList = (ListView) Screens.next(CollectFolderMusicActivity.class).findViewById(R.id.collectFolderMusicListView);
		assertEquals(1, collectedList.getCount());
		assertEquals(SONGS[1], ((UserLocalMusic) collectedList.getItemAtPosition(0)).getSongName());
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
		folder.findViewById(R.id.switchOperateFrameLayout).performClick();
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
