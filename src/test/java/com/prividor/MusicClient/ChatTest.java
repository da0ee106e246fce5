/*
 * Tests messaging between several accounts in one process. follow registers accounts and links the
 * first to the others on the server, songFriends also logs each in once so it gets a chat account,
 * and switchTo logs out whoever is in and logs the next account in, waiting for its chat login. A
 * sender reaches a chat through the song friend tab and the friend's homepage, sends, and waits
 * for each message's status to settle. The receiver then logs in, and the test checks the message
 * tab, the posted notifications and the opened chat. Screens started for a result are built or
 * answered by hand and their result is fed back through receiveResult. Lists are measured and laid
 * out at a fixed size so their rows exist and can be read by position.
 */
package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.PullToRefresh.library.PullToRefreshListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.ImageUtils;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageAdapter;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageContextMenu;
import com.prividor.MusicClient.Control.ChatMessage.ForwardMessageActivity;
import com.prividor.MusicClient.Control.Location.BaiduMapActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Message.MessageFragment;
import com.prividor.MusicClient.Control.Message.System.SystemMessageActivity;
import com.prividor.MusicClient.Control.SongFriend.SongFriendHomepageActivity;
import com.prividor.MusicClient.Control.UserSongFriend.SongFriendFragment;
import com.prividor.MusicClient.Model.SongFriend;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.File.Image.ShowBigImage;
import com.prividor.MusicClient.Tool.File.Voice.VoicePlayClickListener;
import com.prividor.MusicClient.Tool.ImageCache;
import com.prividor.MusicClient.Tool.Service.MessagePushSerivce;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Messages and chat: two accounts chat on the chat stand-in in one process; the second logs in after
 * the first has logged out, through the program's start.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest
{
	/**
	 * Every account in these tests uses this one password, which switchTo relies on when logging
	 * in.
	 */
	private static final String PASSWORD = "secret1";

	@Test
	public void aTextMessageReachesTheSongFriendWithUnreadCountAndNotification() throws Exception
	{
		String a = Session.newAccount(), b = Session.newAccount();
		// ids[0] is the sender a and ids[1] the receiver b.
		int[] ids = songFriends(a, b);
		ChatMessageActivity chat = openChat(switchTo(a), ids[1]);
		send(chat, "你好");
		Screens.shot(chat, "chat-1-sent");
		// The first row of the sender's chat is the message just sent.
		assertEquals(EMMessage.Status.SUCCESS, rows(chat).getItem(0).status);

		MainActivity main = switchTo(b);
		// The receiver's main screen shows the unread marker on login.
		assertEquals(View.VISIBLE, main.findViewById(R.id.messageRemindImage).getVisibility());
		ListView history = messageTab(main);
		View row = row(history, 0);
		assertEquals("你好", ((TextView) row.findViewById(R.id.lastMessageContent)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.unreadMessageNumberView)).getText().toString());
		// Picks the notification that carries text, skipping others such as the player's.
		Notification notification = notification(n -> n.extras.getCharSequence(Notification.EXTRA_TEXT) != null);
		assertEquals("1个歌友，发来了1条消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// a tap on it opens the chat with the sender
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ChatMessageActivity.class.getName(), tap.getComponent().getClassName());
		// The tap opens the chat with the sender, identified by ids[0].
		assertEquals(ids[0], tap.getIntExtra("SongFriendUserId", 0));
		Screens.shot(main, "chat-1-received");
	}

	@Test
	public void theHistoryListsConversationsOpeningOneClearsItsCountAndItCanBeDeleted() throws Exception
	{
		String a = Session.newAccount(), b = Session.newAccount();
		int[] ids = songFriends(a, b);
		ChatMessageActivity chat = openChat(switchTo(a), ids[1]);
		send(chat, "第一条");
		send(chat, "第二条");

		MainActivity main = switchTo(b);
		ListView history = messageTab(main);
		View row = row(history, 0);
		assertEquals("第二条", ((TextView) row.findViewById(R.id.lastMessageContent)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.unreadMessageNumberView)).getText().toString());
		Screens.shot(main, "chat-4-history");

		// Opens the conversation from its row at position 0.
		history.performItemClick(row, 0, 0);
		chat = Screens.next(ChatMessageActivity.class);
		assertEquals(2, rows(chat).getCount());
		// The conversation is keyed by the sender's user id as text; opening it must zero its
		// unread count.
		assertEquals(0, EMChatManager.getInstance().getConversation(String.valueOf(ids[0])).getUnreadMsgCount());
		chat.onBackPressed();
		// Coming back to the main screen refreshes the tab; the unread count is hidden with
		// INVISIBLE, the marker removed with GONE.
		returnTo(main);
		assertEquals(View.INVISIBLE, row(history, 0).findViewById(R.id.unreadMessageNumberView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.messageRemindImage).getVisibility());

		history.showContextMenuForChild(row(history, 0));
		option("删除消息");
		assertEquals(0, history.getCount());
		// b had only this one conversation, so deleting it must leave none at all.
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
	}

	@Test
	public void aVoiceNoteAPictureAndALocationReachTheFriendWhoPlaysAndOpensThem() throws Exception
	{
		String a = Session.newAccount(), b = Session.newAccount();
		int[] ids = songFriends(a, b);
		ChatMessageActivity chat = openChat(switchTo(a), ids[1]);
		// a voice note
		recordVoiceNote(chat);
		// a picture from the gallery
		File picture = new File(chat.getFilesDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(picture))
		{
			Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.RED);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		chat.findViewById(R.id.moreOperateButton).performClick();
		chat.findViewById(R.id.sendPictureLayout).performClick();
		// The gallery request has no component, so it is matched by its action.
		answer(chat, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picture)));
		sent(chat, EMMessage.Type.IMAGE);
		// a location: the map screen answers with the place chosen
		chat.findViewById(R.id.moreOperateButton).performClick();
		chat.findViewById(R.id.sendLocationLayout).performClick();
		// The map screen is matched by class name and answers with latitude, longitude and address
		// extras.
		answer(chat, BaiduMapActivity.class.getName(), new Intent().putExtra("latitude", 31.23).putExtra("longitude", 121.47).putExtra("address", "人民广场"));
		sent(chat, EMMessage.Type.LOCATION);
		Screens.shot(chat, "chat-2-sent");

		MainActivity main = switchTo(b);
		ListView history = messageTab(main);
		history.performItemClick(row(history, 0), 0, 0);
		ChatMessageActivity received = Screens.next(ChatMessageActivity.class);
		ListView list = (ListView) received.findViewById(R.id.messageListView);
		// The three rows are in send order: voice at 0, picture at 1, location at 2.
		assertEquals(3, list.getCount());
		EMMessage voice = rows(received).getItem(0);
		// Registers a 2000 ms duration for the voice file, so the shadow player can prepare and
		// start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((VoiceMessageBody) voice.getBody()).getLocalUrl()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		row(list, 0).findViewById(R.id.voiceMessageImage).performClick();
		assertTrue(VoicePlayClickListener.isPlaying);
		// Playing a received voice note must mark it acked.
		assertTrue(voice.isAcked);
		assertEquals("人民广场", ((TextView) row(list, 2).findViewById(R.id.locationText)).getText().toString());
		// the picture shows once its thumbnail is made; a tap opens it large
		Screens.until(() -> ImageCache.getInstance().get(ImageUtils.getThumbnailImagePath(picture.getPath())) != null);
		Screens.shot(received, "chat-2-received");
		row(list, 1).findViewById(R.id.sendPictureImage).performClick();
		ShowBigImage big = Screens.next(ShowBigImage.class);
		// The large view gets the full 64-pixel picture, not the thumbnail.
		assertEquals(64, Constant.previewImage.getWidth());
		Screens.shot(big, "chat-2-picture");
	}

	@Test
	public void aMessageIsCopiedDeletedAndForwardedToAChosenSongFriend() throws Exception
	{
		String a = Session.newAccount(), b = Session.newAccount(), c = Session.newAccount();
		// a follows both b and c, so a's forward list should offer both.
		int[] ids = songFriends(a, b, c);
		ChatMessageActivity chat = openChat(switchTo(a), ids[1]);
		send(chat, "听听这首歌");
		send(chat, "打错了");

		// Deletes the second message, leaving only the first.
		menu(chat, 1, "删除消息");
		assertEquals(1, rows(chat).getCount());
		menu(chat, 0, "复制消息");
		// Copying puts the message text on the clipboard.
		assertEquals("听听这首歌", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		menu(chat, 0, "转发消息");
		ForwardMessageActivity forward = Screens.next(ForwardMessageActivity.class);
		Screens.shot(forward, "chat-3-choose-song-friend");
		ListView friends = (ListView) forward.findViewById(R.id.songFriendListView);
		assertEquals(2, friends.getCount());
		// the list takes no choice at its first place
		SongFriend chosen = (SongFriend) friends.getItemAtPosition(1);
		// The click is made with a null view; only the position and id matter here.
		friends.performItemClick(null, 1, 1);
		ChatMessageActivity other = Screens.next(ChatMessageActivity.class);
		// The forwarded copy must appear as the only message in the new chat and reach SUCCESS.
		Screens.until(() -> rows(other).getCount() == 1 && last(other).status == EMMessage.Status.SUCCESS);
		assertEquals("听听这首歌", ((TextMessageBody) last(other).getBody()).getMessage());
		// The chosen friend's conversation holds exactly that one message.
		assertEquals(1, EMChatManager.getInstance().getConversation(String.valueOf(chosen.getSongFriendUserId())).getMsgCount());
	}

	@Test
	public void aPushedSystemMessageShowsInItsListAndAsANotification() throws Exception
	{
		String account = Session.newAccount();
		int id = Session.register(account, PASSWORD);
		MainActivity main = switchTo(account);
		messageTab(main);
		View tab = MessageFragment.getInstance().getView();
		// Switches the message tab to its system-message list.
		tab.findViewById(R.id.rightModeLayout).performClick();
		ListView system = (ListView) tab.findViewById(R.id.systemMessageListView);
		// The count before the pushes is kept, so the test does not rely on an empty list.
		int before = system.getCount();

		// the server's notices of a follow and of a collected diary, with their ids
		push(main, "{\"Id\":" + id * 10 + ",\"SenderName\":\"系统消息\",\"SendTime\":\"2016-5-1-10-30\",\"MessageContent\":\"歌友小乐关注了你\"}");
		push(main, "{\"Id\":" + (id * 10 + 1) + ",\"SenderName\":\"系统消息\",\"SendTime\":\"2016-5-1-11-00\",\"MessageContent\":\"歌友小乐收藏了你的乐记\"}");
		assertEquals(before + 2, system.getCount());
		// The row at before + 1 is the second push.
		View row = row(system, before + 1);
		assertEquals("系统消息", ((TextView) row.findViewById(R.id.senderNameView)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.messageContentView)).getText().toString().endsWith("收藏了你的乐记"));

		Notification notification = notification(n -> n.contentView != null && n.contentView.getLayoutId() == R.layout.notification_system_message);
		View shown = notification.contentView.apply(main, null);
		assertEquals("歌友小乐收藏了你的乐记", ((TextView) shown.findViewById(R.id.systemMessageContentView)).getText().toString());
		// Only the date part of SendTime is shown: "2016-5-1-11-00" gives "2016-5-1".
		assertEquals("2016-5-1", ((TextView) shown.findViewById(R.id.systemMessageDateView)).getText().toString());
		// a tap on it shows the message
		SystemMessageActivity opened = Robolectric.buildActivity(SystemMessageActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		assertEquals("系统消息", ((TextView) opened.findViewById(R.id.titleView)).getText().toString());
		assertEquals(1, ((ListView) opened.findViewById(R.id.chatMessageListView)).getCount());
		Screens.shot(opened, "chat-5-system-message");

		// an update notice starts the update check instead, while update reminders are on
		push(main, "{\"SenderName\":\"Update\",\"SendTime\":\"2016-5-1-12-00\",\"MessageContent\":\"2.0\"}");
		// An update notice must not add a row to the system list.
		assertEquals(before + 2, system.getCount());
	}

	@Test
	public void aMessageThatCannotBeDeliveredShowsAsFailedAndIsSentAgainOnResend() throws Exception
	{
		String a = Session.newAccount(), b = Session.newAccount();
		// Only follow, not songFriends, so b never logged in.
		int[] ids = follow(a, b);
		// b has never logged in, so there is no chat account to deliver to
		ChatMessageActivity chat = openChat(switchTo(a), ids[1]);
		((EditText) chat.findViewById(R.id.textContentEditText)).setText("你好");
		chat.findViewById(R.id.sendMessageButton).performClick();
		// The send must settle on FAIL, with the failed-state image and a toast.
		Screens.until(() -> last(chat).status == EMMessage.Status.FAIL);
		assertEquals(View.VISIBLE, row((ListView) chat.findViewById(R.id.messageListView), 0).findViewById(R.id.messageStateImage).getVisibility());
		assertEquals("发送失败，请检查网络连接", ShadowToast.getTextOfLatestToast());

		// b logs in once, which makes its chat account, and then a comes back.
		switchTo(b);
		MainActivity main = switchTo(a);
		ListView history = messageTab(main);
		// The history row keeps showing the failed send.
		assertEquals(View.VISIBLE, row(history, 0).findViewById(R.id.lastMessageSendState).getVisibility());
		history.performItemClick(row(history, 0), 0, 0);
		ChatMessageActivity again = Screens.next(ChatMessageActivity.class);
		// Tapping the failed-state image starts a confirm screen for a result.
		row((ListView) again.findViewById(R.id.messageListView), 0).findViewById(R.id.messageStateImage).performClick();
		IntentForResult started = shadowOf(again).getNextStartedActivityForResult();
		// Removes the same start from the application queue.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The confirm screen is built from the requested intent, confirmed, and its result is
		// handed back to the chat.
		com.prividor.MusicClient.Tool.Dialog.AlertDialog confirm = Robolectric.buildActivity(com.prividor.MusicClient.Tool.Dialog.AlertDialog.class, started.intent).setup().get();
		confirm.ok(null);
		shadowOf(again).receiveResult(started.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		Screens.until(() -> last(again).status == EMMessage.Status.SUCCESS);
		// The resend must update the same row rather than add a second one.
		assertEquals(1, rows(again).getCount());
	}

	@Test
	public void aRecordingUnderASecondOrSlidOffTheTalkButtonIsNotSent() throws Exception
	{
		String a = Session.newAccount(), b = Session.newAccount();
		int[] ids = follow(a, b);
		ChatMessageActivity chat = openChat(switchTo(a), ids[1]);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chat.findViewById(R.id.setModeVoiceButton).performClick();
		View talk = chat.findViewById(R.id.pressToSpeakLayout);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Down and up 100 ms apart; the idle lets the toast post.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// This hold lasts over a second of real time, so sliding off the button is what stops this
		// recording.
		Thread.sleep(1100);
		// Moving to y = −20, above the button, switches the hint to the cancel text.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, -20, 0));
		assertEquals("松开手指，取消发送", ((TextView) chat.findViewById(R.id.recordingHintText)).getText().toString());
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, -20, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(chat).getCount());
		// The cancelled recording leaves no file; the voice directory must exist here, since
		// File.list returns null for a missing one.
		assertEquals(0, new File(chat.getFilesDir(), "voice").list().length);
	}

	@Test
	public void aVoiceNoteThePlayerCannotReadLeavesNothingPlaying() throws Exception
	{
		// the voice player's state is static: nothing an earlier test played counts
		VoicePlayClickListener.isPlaying = false;
		String a = Session.newAccount(), b = Session.newAccount();
		int[] ids = songFriends(a, b);
		ChatMessageActivity chat = openChat(switchTo(a), ids[1]);
		recordVoiceNote(chat);
		// the file of the note is one the device's player cannot read
		String file = ((VoiceMessageBody) last(chat).getBody()).getLocalUrl();
		// Preparing this file now throws an IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(file), new java.io.IOException("unreadable"));
		row((ListView) chat.findViewById(R.id.messageListView), 0).findViewById(R.id.voiceMessageImage).performClick();
		// A failed start must leave the player's shared flag false.
		assertFalse(VoicePlayClickListener.isPlaying);
	}

	// ---------------------------------------------------------------------------
	// Helpers
	// ---------------------------------------------------------------------------

	/**
	 * Registers the accounts on the server, the first following each of the others (as the follow
	 * button does); returns their user ids.
	 */
	static int[] follow(String... accounts) throws Exception
	{
		// ids[0] follows every later account with IsPass 1; e.g. follow(a, b, c) posts a→b and
		// a→c, and a single account posts nothing.
		int[] ids = new int[accounts.length];
		for (int i = 0; i < accounts.length; i++)
		{
			ids[i] = Session.register(accounts[i], PASSWORD);
			if (i > 0)
			{
				Session.post("/api/UsersFriends/Post", "{\"UserId\":" + ids[0] + ",\"SongFriendUserId\":" + ids[i] + ",\"IsPass\":1}");
			}
		}
		return ids;
	}

	/**
	 * follow(accounts), then each logs in once through the program, which makes its chat account;
	 * all are logged out then.
	 */
	static int[] songFriends(String... accounts) throws Exception
	{
		// Each account logs in once through switchTo; the final logout leaves no one logged in.
		int[] ids = follow(accounts);
		for (String account : accounts)
		{
			switchTo(account);
		}
		Session.logout();
		return ids;
	}

	/**
	 * Logs out whoever is logged in and starts the program again (which has not logged in to the chat
	 * server then) to log the account in; waits for its chat login.
	 */
	static MainActivity switchTo(String account) throws Exception
	{
		// User id 0 means no one is logged in, so no logout is needed.
		if (PriviDorApplication.getInstance().getUser_2().getUserId() != 0)
		{
			Session.logout();
		}
		// Cleared before login, so the wait below sees this login's chat success rather than an
		// earlier one.
		Constant.loginChatServerSuccess = false;
		MainActivity main = Session.login(account, PASSWORD);
		Screens.until(() -> Constant.loginChatServerSuccess);
		return main;
	}

	/**
	 * From the main screen's song friend tab: the friend's photo opens the homepage, whose contact
	 * button opens the chat.
	 */
	static ChatMessageActivity openChat(MainActivity main, int friendId) throws Exception
	{
		main.onMenuClicked(main.findViewById(R.id.songFriendMenuLayout));
		View tab = SongFriendFragment.getInstance().getView();
		layOut(tab);
		ListView friends = ((PullToRefreshListView) tab.findViewById(R.id.concernSongFriendListView)).getRefreshableView();
		// The followed friends load asynchronously; wait until the friend appears.
		Screens.until(() -> position(friends, friendId) >= 0);
		// The list is laid out again after loading, so rows exist for the new items.
		friends.requestLayout();
		layOut(friends);
		// getChildAt counts only the shown rows, so the position is made relative to the first
		// visible one; e.g. position 5 with first visible 3 is child 2.
		friends.getChildAt(position(friends, friendId) - friends.getFirstVisiblePosition()).findViewById(R.id.photoLayout).performClick();
		SongFriendHomepageActivity homepage = Screens.next(SongFriendHomepageActivity.class);
		homepage.findViewById(R.id.contactButton).performClick();
		return Screens.next(ChatMessageActivity.class);
	}

	/**
	 * The position of the song friend in a list of song friends, or -1.
	 */
	static int position(ListView friends, int friendId)
	{
		// Items that are not SongFriend, such as header rows, are skipped.
		for (int position = 0; position < friends.getCount(); position++)
		{
			Object item = friends.getItemAtPosition(position);
			if (item instanceof SongFriend && ((SongFriend) item).getSongFriendUserId() == friendId)
			{
				return position;
			}
		}
		return -1;
	}

	static void send(ChatMessageActivity chat, String text) throws Exception
	{
		((EditText) chat.findViewById(R.id.textContentEditText)).setText(text);
		chat.findViewById(R.id.sendMessageButton).performClick();
		// Waits for the newest message, the one just sent, to reach SUCCESS.
		Screens.until(() -> last(chat).status == EMMessage.Status.SUCCESS);
	}

	/** A voice note recorded and sent (the device has its SD card): the talk button held a second */
	static void recordVoiceNote(ChatMessageActivity chat) throws Exception
	{
		// Recording is expected to need external storage, so it is reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chat.findViewById(R.id.setModeVoiceButton).performClick();
		View talk = chat.findViewById(R.id.pressToSpeakLayout);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Both real time and the main looper's clock are advanced by over a second, so the
		// recording is long enough to send.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
		sent(chat, EMMessage.Type.VOICE);
	}

	/**
	 * Waits until the chat's newest message, of that type, is sent.
	 */
	static void sent(ChatMessageActivity chat, EMMessage.Type type) throws Exception
	{
		Screens.until(() -> last(chat).getType() == type && last(chat).status == EMMessage.Status.SUCCESS);
	}

	/**
	 * The screen the chat started for a result (named by its action or class) answers with data.
	 */
	static void answer(ChatMessageActivity chat, String screen, Intent data)
	{
		// The target is named by its component's class when the intent is explicit, otherwise by
		// its action.
		IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(screen, started.intent.getComponent() != null ? started.intent.getComponent().getClassName() : started.intent.getAction());
		// The same start is also removed from the application's queue.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ChatMessageAdapter rows(ChatMessageActivity chat)
	{
		return (ChatMessageAdapter) ((ListView) chat.findViewById(R.id.messageListView)).getAdapter();
	}

	static EMMessage last(ChatMessageActivity chat)
	{
		// Needs at least one row; the newest message is the last one.
		return rows(chat).getItem(rows(chat).getCount() - 1);
	}

	/**
	 * Opens the main screen's message tab through its tab bar and returns its conversation list.
	 */
	static ListView messageTab(MainActivity main) throws Exception
	{
		// Clicks the tab bar's message entry, then lays out the fragment so its list has rows.
		main.onMenuClicked(main.findViewById(R.id.messageMenuLayout));
		View tab = MessageFragment.getInstance().getView();
		layOut(tab);
		return (ListView) tab.findViewById(R.id.chatMessageListView);
	}

	/**
	 * The shown row at position, the list laid out first.
	 */
	static View row(ListView list, int position) throws Exception
	{
		// Waits until the adapter has the position, then returns the shown row; the row must fit
		// on screen after layout.
		Screens.until(() -> list.getAdapter().getCount() > position);
		layOut(list);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Lays out a view that its screen has given no height yet, so that its pages and rows are made.
	 */
	static void layOut(View view)
	{
		// Pending main-looper work runs first; only a view still without height is then laid out
		// at 320×400.
		shadowOf(Looper.getMainLooper()).idle();
		if (view.getHeight() == 0)
		{
			view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, 320, 400);
		}
	}

	/**
	 * Long-presses the message at position and takes the option of the context menu that opens; the
	 * chat screen gets the menu's answer.
	 */
	static void menu(ChatMessageActivity chat, int position, String text) throws Exception
	{
		// The long press starts the context-menu screen for a result; the menu is built from that
		// intent, the option is tapped, and the menu must finish before its result is handed back.
		row((ListView) chat.findViewById(R.id.messageListView), position).findViewById(R.id.chatContentView).performLongClick();
		IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
		ChatMessageContextMenu menu = Robolectric.buildActivity(ChatMessageContextMenu.class, started.intent).setup().get();
		option(text);
		assertTrue(menu.isFinishing());
		shadowOf(chat).receiveResult(started.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A system message pushed to the app: the push service is started with it as its custom content.
	 */
	static void push(Context context, String systemMessage)
	{
		// The service reads a body of the form {"custom": "<message>"}, with the message quoted
		// and escaped by JSONObject.quote; startCommand gets flags 0 and start id 1.
		Intent intent = new Intent(context, MessagePushSerivce.class).putExtra("body", "{\"custom\":" + JSONObject.quote(systemMessage) + "}");
		Robolectric.buildService(MessagePushSerivce.class, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Back on a screen that another covered: it pauses and resumes.
	 */
	static void returnTo(Activity activity)
	{
		// Uses the instrumentation of the running activity thread to pause and resume the screen.
		Instrumentation instrumentation = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the option of that text in the dialog shown last.
	 */
	static void option(String text)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog)
		{
			// a context menu: its items in the dialog's list
			ListView items = ((AlertDialog) dialog).getListView();
			int position = 0;
			// Scans the items by their text; a missing option runs off the end of the list and
			// fails there.
			while (!text.equals(items.getItemAtPosition(position).toString()))
			{
				position++;
			}
			items.performItemClick(null, position, items.getItemIdAtPosition(position));
		}
		else
		{
			ArrayList<View> found = new ArrayList<>();
			// Other dialogs hold their options as views; the parent of the first view with that
			// text takes the click.
			dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			((View) found.get(0).getParent()).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The newest of the posted notifications that the test means (others, such as the player's, may be posted too) */
	static Notification notification(java.util.function.Predicate<Notification> meant)
	{
		// Keeps the matching notification with the latest when; with >=, a later one in the list
		// wins a tie, and null is returned when none matches.
		Notification found = null;
		for (Notification notification : notifications())
		{
			if (meant.test(notification) && (found == null || notification.when >= found.when))
			{
				found = notification;
			}
		}
		return found;
	}

	static List<Notification> notifications()
	{
		// Every notification posted through the application's NotificationManager.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
}
