/*
 * Drives the settings screen, and the screens reached from it, end to end under Robolectric. Each
 * test logs in through Session against the test server that PriviDorTestRunner started, taps views
 * with performClick, and waits with Screens.next and Screens.until. It then checks both what the
 * screens show and what the server kept. The server side is read two ways: records copies the
 * server's Store by reflection, while get, kept and read fetch it over HTTP. Static state such as
 * the Constant switches, the user in PriviDorApplication and the ShareDSK accounts outlives a
 * test, so each test resets what it relies on before using it.
 */
package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonObject;
import com.prividor.MusicClient.Control.ChatMessage.ChatMessageActivity;
import com.prividor.MusicClient.Control.ChoosePreference.ChoosePreferenceActivity;
import com.prividor.MusicClient.Control.Location.BaiduMapActivity;
import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Setting.AboutUsActivity;
import com.prividor.MusicClient.Control.Setting.AuthorizeSettingActivity;
import com.prividor.MusicClient.Control.Setting.FeedbackActivity;
import com.prividor.MusicClient.Control.Setting.IGeneTicketSettingActivity;
import com.prividor.MusicClient.Control.Setting.IntroductionActivity;
import com.prividor.MusicClient.Control.Setting.SettingActivity;
import com.prividor.MusicClient.Control.Start.LoginActivity;
import com.prividor.MusicClient.Control.UpdateHistory.UpdateHistoryActivity;
import com.prividor.MusicClient.Model.PreferenceSongType;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Constant;
import com.prividor.MusicClient.Tool.Data.ThirdPlatform;
import com.prividor.MusicClient.Tool.Dialog.PriviDorDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.DebugFunction;
import com.prividor.MusicClient.Tool.Security;
import com.prividor.MusicServer.PriviDorServer;

import java.io.File;
import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen and the screens it opens, from the "my homepage" tab of the main screen.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest
{
	/**
	 * One account goes through the switches, the update check and the error-log upload, then a
	 * restart that must read the switches back, and finally a logout.
	 */
	@Test
	public void switchesAreKeptForTheNextStartTheUpdateCheckFindsNoneAndTheErrorLogIsUploaded() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		MainActivity main = Session.login(account, "secret1");
		SettingActivity setting = openSetting(main);
		Screens.shot(setting, "settings-1");
		assertFalse(setting.findViewById(R.id.newVersionName).isShown());
		// Each switch row is tapped once. The restart below reads all three back as off, so these
		// taps turned them off and the program stored that.
		for (int row : new int[] { R.id.updateRemindLayout, R.id.systemNoticeLayout, R.id.convenientMusicPlayerStateLayout })
		{
			setting.findViewById(row).performClick();
		}
		assertFalse(chosen(setting, R.id.systemNoticeCheckBox));

		// the update stand-in knows no newer version
		setting.findViewById(R.id.updateRankLayout).performClick();
		// dialogText gives the message of the newest PriviDorDialog. Here it must report version
		// 1.0 as current.
		assertEquals("您已经是最新的版本,您的版本为1.0", dialogText());

		// the error log the program wrote goes to the server, which keeps the file
		DebugFunction.error("SettingsTest", "an error to report");
		// The upload sends the log file that DebugFunction.error just wrote to, and the success
		// toast is what the test waits for.
		setting.findViewById(R.id.uploadErrorLogLayout).performClick();
		Screens.until(() -> "上传错误日志成功".equals(ShadowToast.getTextOfLatestToast()));
		// The newest UsersLog record holds the uploader and a FilePath URL. read fetches that URL,
		// and the file holds entries written as "tag:message".
		JsonObject log = last(records("UsersLog"));
		assertEquals(userId, log.get("UserId").getAsInt());
		assertTrue(read(log.get("FilePath").getAsString()).contains("SettingsTest:an error to report"));

		// a new start of the program (its settings back at their defaults) reads the switches again
		Constant.updateRemind = Constant.systemNotice = Constant.convenientMusicPlayer = true;
		// The switches were set to true just above, so finding them false here can only come from
		// what the program stored, not from leftover static values.
		main = restart();
		assertFalse(Constant.updateRemind || Constant.systemNotice || Constant.convenientMusicPlayer);
		setting = openSetting(main);
		assertFalse(chosen(setting, R.id.updateRemindCheckBox));
		// After the restart, one tap must turn the remind switch on both in Constant and on the
		// screen.
		setting.findViewById(R.id.updateRemindLayout).performClick();
		assertTrue(Constant.updateRemind && chosen(setting, R.id.updateRemindCheckBox));

		setting.findViewById(R.id.logoutButton).performClick();
		LoginActivity login = Screens.next(LoginActivity.class);
		// Logout clears the user (id 0), yet the login screen comes back with the account still
		// filled in.
		assertEquals(0, PriviDorApplication.getInstance().getUser_2().getUserId());
		assertEquals(account, ((TextView) login.findViewById(R.id.loginAccountEditText)).getText().toString());
	}

	@Test
	public void aboutIntroductionAndUpdateHistoryShowTheirTextFeedbackAndTicketGoToTheServer() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		SettingActivity setting = openSetting(Session.login(account, "secret1"));
		setting.findViewById(R.id.aboutUsLayout).performClick();
		AboutUsActivity about = Screens.next(AboutUsActivity.class);
		Screens.shot(about, "settings-2-about");
		about.findViewById(R.id.aboutLayout).performClick();
		assertFalse(dialogText().isEmpty());
		about.findViewById(R.id.introductionLayout).performClick();
		IntroductionActivity introduction = Screens.next(IntroductionActivity.class);
		// The introduction text is expected to have exactly four lines.
		assertEquals(4, text(introduction, R.id.introductionView).split("\n").length);
		Screens.shot(introduction, "settings-2-introduction");
		setting.findViewById(R.id.watchUpdateHistoryLayout).performClick();
		assertTrue(text(Screens.next(UpdateHistoryActivity.class), R.id.introductionText).startsWith("1."));

		// feedback: the theme and the content are both asked for, then sent as one text
		setting.findViewById(R.id.feedbackLayout).performClick();
		FeedbackActivity feedback = Screens.next(FeedbackActivity.class);
		feedback.findViewById(R.id.submitButton).performClick();
		assertEquals("请填写反馈的主题", dialogText());
		type(feedback, R.id.themeEditText, "Player");
		feedback.findViewById(R.id.submitButton).performClick();
		assertEquals("请填写反馈的内容", dialogText());
		type(feedback, R.id.contentEditText, "The next key skips two songs");
		// The count is taken before sending, so the check below proves that exactly one feedback
		// record was added.
		int sent = records("UsersFeedback").size();
		feedback.findViewById(R.id.submitButton).performClick();
		Screens.until(() -> dialogText().startsWith("您的建议已被成功发送到服务器"));
		JsonObject kept = last(records("UsersFeedback"));
		assertEquals(sent + 1, records("UsersFeedback").size());
		// The server keeps a single Context text: the labelled theme, a newline, then the labelled
		// content.
		assertEquals("主题:Player\n内容:The next key skips two songs", kept.get("Context").getAsString());
		assertEquals(userId, kept.get("UserId").getAsInt());

		// the ticket is bound after a confirmation, and kept with the user on the server
		setting.findViewById(R.id.iGeneTicketLayout).performClick();
		IGeneTicketSettingActivity ticket = Screens.next(IGeneTicketSettingActivity.class);
		type(ticket, R.id.iGeneTicketCodeEditText, "JP2024");
		ticket.findViewById(R.id.sumbitButton).performClick();
		// The code is only sent after the confirmation dialog's OK is pressed.
		clickOk();
		Screens.until(() -> dialogText().startsWith("提交成功"));
		// get returns "" on an error status, so this check also fails when the user lookup fails.
		assertTrue(get("/api/Users/Get?UserId=" + userId).contains("\"JPCode\":\"JP2024\""));
		assertTrue(Constant.canCountShareDays);
		// A second submit is refused with a dialog, because the account already has a ticket
		// bound.
		ticket.findViewById(R.id.sumbitButton).performClick();
		assertEquals("此账户已绑定击票，不可重复绑定", dialogText());
	}

	@Test
	public void platformsAreBoundAndUnboundButNotTheOneTheUserLoggedInWithWhoseAccountCanBeRemoved() throws Exception
	{
		// ShareSDK keeps authorizations across tests, so every platform's account is removed
		// first. The test then begins with WeChat as the only platform bound, by the login below.
		for (String name : ThirdPlatform.platform)
		{
			ShareSDK.getPlatform(name).removeAccount(true);
		}
		MainActivity main = loginWithWeChat();
		SettingActivity setting = openSetting(main);
		// A user who logged in through a platform is not shown the password change row.
		assertFalse(setting.findViewById(R.id.changePasswordLayout).isShown());
		setting.findViewById(R.id.goThirdPlatformAuthorizeLayout).performClick();
		AuthorizeSettingActivity authorize = Screens.next(AuthorizeSettingActivity.class);
		assertTrue(chosen(authorize, R.id.authorizeWeChatCheckBox));
		assertFalse(chosen(authorize, R.id.authorizeSinaMicroBlogCheckBox) || chosen(authorize, R.id.authorizeQQCheckBox));

		authorize.findViewById(R.id.authorizeSinaMicroBlogLayout).performClick();
		// Authorization answers arrive later, so the test waits for the box rather than checking
		// it at once.
		Screens.until(() -> chosen(authorize, R.id.authorizeSinaMicroBlogCheckBox));
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		authorize.findViewById(R.id.authorizeQQLayout).performClick();
		Screens.until(() -> chosen(authorize, R.id.authorizeQQCheckBox));
		// A second tap on a bound platform unbinds it straight away; the check below does not
		// wait.
		authorize.findViewById(R.id.authorizeQQLayout).performClick();
		assertFalse(chosen(authorize, R.id.authorizeQQCheckBox));
		authorize.findViewById(R.id.authorizeWeChatLayout).performClick();
		// The platform used to log in cannot be unbound; the tap only raises a dialog.
		assertEquals("你使用了此平台的账号登陆击音，所以无法取消此平台的授权", dialogText());
		Screens.shot(authorize, "settings-3-authorize");
		authorize.finish();
		setting.findViewById(R.id.goThirdPlatformAuthorizeLayout).performClick();
		// A fresh authorize screen must show the bindings kept from the taps above.
		AuthorizeSettingActivity again = Screens.next(AuthorizeSettingActivity.class);
		assertTrue(chosen(again, R.id.authorizeSinaMicroBlogCheckBox) && !chosen(again, R.id.authorizeQQCheckBox));

		// Removing the account after confirmation goes back to login, drops the WeChat
		// authorization and clears the user.
		setting.findViewById(R.id.removeAccountLayout).performClick();
		clickOk();
		Screens.next(LoginActivity.class);
		assertFalse(ShareSDK.getPlatform(Wechat.NAME).isValid());
		assertEquals(0, PriviDorApplication.getInstance().getUser_2().getUserId());
	}

	@Test
	public void preferredSongTypesChosenAtTheFirstLoginAreKeptOnTheServerAndShownAgainFromTheHomepage() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		MainActivity main = Session.login(account, "secret1");
		// The genre list is only filled once Constant.songGenreGroup has arrived, so the test
		// waits for it before opening the screen.
		Screens.until(() -> Constant.songGenreGroup != null);
		main.findViewById(R.id.goChoosePreferenceLayout).performClick();
		ChoosePreferenceActivity preference = Screens.next(ChoosePreferenceActivity.class);
		ListView genres = (ListView) preference.findViewById(R.id.songGenreTypeListView);
		ListView years = (ListView) preference.findViewById(R.id.songYearTypeListView);
		assertTrue(chosen(preference, R.id.requestByRandomCheckBox, R.drawable.preference_song_type_checkbox_checked));
		// tag picks a view in the first row of each list. Choosing one genre tag and one year tag
		// switches the mode from random to by-type.
		tag(genres, R.id.secondSongTypeTagLayout).performClick();
		tag(years, R.id.firstSongTypeTagLayout).performClick();
		assertTrue(chosen(preference, R.id.requestByTypeCheckBox, R.drawable.preference_song_type_checkbox_checked));
		assertTrue(tag(genres, R.id.secondSongTypeTagChosenImage).isShown());
		Screens.shot(preference, "settings-4-preference");
		// on the song friends page: women only, of other tastes
		preference.findViewById(R.id.rightModeLayout).performClick();
		// Advancing the main looper's clock by a second lets posted work with a delay of up to
		// that long run before the song-friend rows are tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		preference.findViewById(R.id.songFriendSexManLayout).performClick();
		preference.findViewById(R.id.songTypeSameLayout).performClick();
		Screens.shot(preference, "settings-5-preference-song-friend");
		preference.findViewById(R.id.backLayout).performClick();
		// The back tap only marks the screen finishing under Robolectric. Calling onDestroy ends
		// it as the system would, and the server check below waits for the result.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(preference);
		// The kept list holds the ids of the two chosen tags. Screens.until retries because the
		// save reaches the server after a delay.
		Screens.until(() -> kept(userId).contains("\"SongTypeIdList\":\"102,301\""));
		// These values match what the restart checks below: the woman box chosen, the man box not,
		// and the by-type mode.
		assertTrue(kept(userId).contains("\"Sex\":1,\"SongTypeFlag\":2,\"SongFriendTypeFlag\":2"));

		// a new start reads them from the server
		PriviDorApplication.getInstance().getUser_2().preferenceSongType = new PreferenceSongType();
		Constant.userPreferenceSongTypeSparseArray.clear();
		main = restart();
		// The preference is loaded from the server in the background; the test waits until its
		// type flag reads 2 again.
		Screens.until(() -> PriviDorApplication.getInstance().getUser_2().getPreferenceSongType().getSongTypeFlag() == 2);
		main.findViewById(R.id.myMenuLayout).performClick();
		main.findViewById(R.id.preferenceSettingLayout).performClick();
		ChoosePreferenceActivity again = Screens.next(ChoosePreferenceActivity.class);
		genres = (ListView) again.findViewById(R.id.songGenreTypeListView);
		// Only the second genre tag is marked as chosen, as stored before.
		assertTrue(tag(genres, R.id.secondSongTypeTagChosenImage).isShown() && !tag(genres, R.id.firstSongTypeTagChosenImage).isShown());
		assertTrue(chosen(again, R.id.requestByTypeCheckBox, R.drawable.preference_song_type_checkbox_checked));
		assertTrue(chosen(again, R.id.songFriendSexWomanCheckBox, R.drawable.preference_song_friend_type_checkbox_checked));
		assertFalse(chosen(again, R.id.songFriendSexManCheckBox, R.drawable.preference_song_friend_type_checkbox_checked));
	}

	@Test
	public void theChatsLocationEntryOpensTheMapScreen() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		MainActivity main = Session.login(account, "secret1");
		main.findViewById(R.id.messageMenuLayout).performClick();
		// A second, newly registered account sends this user a message, so one conversation
		// appears in the list.
		MainScreenTest.sendChatMessage(Session.register(Session.newAccount(), "secret2"), userId, "Where are you?");
		ListView conversations = (ListView) main.findViewById(R.id.chatMessageListView);
		Screens.until(() -> conversations.getAdapter().getCount() == 1);
		// The row view is built with getView(0) and passed in, so the click does not rely on the
		// list having laid out its rows.
		conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
		ChatMessageActivity chat = Screens.next(ChatMessageActivity.class);
		chat.findViewById(R.id.moreOperateButton).performClick();
		chat.findViewById(R.id.sendLocationLayout).performClick();
		BaiduMapActivity map = Screens.next(BaiduMapActivity.class);
		assertEquals(map.getString(R.string.setting_location), text(map, R.id.titleView));
		Screens.shot(map, "settings-6-map");
		map.findViewById(R.id.backLayout).performClick();
		// The back tap only marks the map screen finishing; nothing here ends it.
		assertTrue(map.isFinishing());
	}

	@Test
	public void aMissingOrEmptyErrorLogFeedbackWithoutNetworkAndAnEmptyTicketAreHandledAsTheScreensSay() throws Exception
	{
		SettingActivity setting = openSetting(Session.loginNewUser());
		int uploads = records("UsersLog").size();
		// With the log file gone the upload fails. An empty file then counts as a success but
		// sends nothing, so the record count stays the same.
		new File(Constant.ErrorLogPath).delete();
		setting.findViewById(R.id.uploadErrorLogLayout).performClick();
		Screens.until(() -> "上传错误日志失败".equals(ShadowToast.getTextOfLatestToast()));
		new File(Constant.ErrorLogPath).createNewFile();
		setting.findViewById(R.id.uploadErrorLogLayout).performClick();
		Screens.until(() -> "上传错误日志成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(uploads, records("UsersLog").size());

		setting.findViewById(R.id.feedbackLayout).performClick();
		FeedbackActivity feedback = Screens.next(FeedbackActivity.class);
		type(feedback, R.id.themeEditText, "Player");
		type(feedback, R.id.contentEditText, "Too quiet");
		ConnectivityManager connectivity = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The active network is removed only for this one click and restored at once, so later
		// requests still work. The dialog is checked afterwards because the network check already
		// ran during the click.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		feedback.findViewById(R.id.submitButton).performClick();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		assertEquals("请打开网络连接", dialogText());
		// The form stays editable, so the user can send again once the network is back.
		assertTrue(feedback.findViewById(R.id.themeEditText).isEnabled());

		setting.findViewById(R.id.iGeneTicketLayout).performClick();
		IGeneTicketSettingActivity ticket = Screens.next(IGeneTicketSettingActivity.class);
		ticket.findViewById(R.id.sumbitButton).performClick();
		// An empty ticket code is refused before anything is sent.
		assertEquals("请输入击票编码", dialogText());
	}

	@Test
	public void askingByTypeWithNoTypeFallsBackToAnythingAndTheSongFriendChoicesNeverEndEmpty() throws Exception
	{
		String account = Session.newAccount();
		int userId = Session.register(account, "secret1");
		MainActivity main = Session.login(account, "secret1");
		main.findViewById(R.id.goChoosePreferenceLayout).performClick();
		ChoosePreferenceActivity preference = Screens.next(ChoosePreferenceActivity.class);
		// Choosing by-type with no tag selected clears the random mode for now; the destroy below
		// restores it.
		preference.findViewById(R.id.requestByTypeLayout).performClick();
		assertFalse(chosen(preference, R.id.requestByRandomCheckBox, R.drawable.preference_song_type_checkbox_checked));
		// from both sexes: a tap leaves the other one, a tap on the one left changes nothing, and one more gives both again
		int[] taps = { R.id.songFriendSexManLayout, R.id.songFriendSexWomanLayout, R.id.songFriendSexManLayout };
		int[] sexes = { 1, 1, -1 };
		for (int i = 0; i < taps.length; i++)
		{
			preference.findViewById(taps[i]).performClick();
			// The sex is read straight after each tap, so each tap updates the user's preference
			// at once. For example, the first tap leaves only the other sex (1), and the third
			// gives both again (-1).
			assertEquals(sexes[i], PriviDorApplication.getInstance().getUser_2().getPreferenceSongType().getSex());
		}
		assertTrue(chosen(preference, R.id.songFriendSexManCheckBox, R.drawable.preference_song_friend_type_checkbox_checked));

		// Ending the screen with no type chosen switches back to random (flag 1), shows the toast
		// and sends the preference. The server is then waited on for both values.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(preference);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您未选择歌曲偏好，已自动为您切换到随便听听", ShadowToast.getTextOfLatestToast());
		Screens.until(() -> kept(userId).contains("\"Sex\":-1,\"SongTypeFlag\":1"));
	}

	/**
	 * Ends the program's screens and starts it again, as after the process ended; the user stays logged in, so the
	 * login screen goes on to the main screen by itself.
	 */
	static MainActivity restart() throws Exception
	{
		Screens.closeAll();
		Session.start();
		// PriviDorApplication still holds the logged-in user, so the login screen that
		// Session.start returns moves on to the main screen by itself.
		return Screens.next(MainActivity.class);
	}

	/** The settings screen from the entry of the "my homepage" tab */
	static SettingActivity openSetting(MainActivity main) throws Exception
	{
		// The settings entry lives on the "my homepage" tab, which must be selected first.
		main.findViewById(R.id.myMenuLayout).performClick();
		main.findViewById(R.id.systemSettingLayout).performClick();
		return Screens.next(SettingActivity.class);
	}

	/** Whether a switch of the settings shows its chosen picture */
	static boolean chosen(Activity activity, int checkBox)
	{
		// Settings switches show setting_checkbox_chosen when on; other screens pass their own
		// picture to the three-argument form.
		return chosen(activity, checkBox, R.drawable.setting_checkbox_chosen);
	}

	/** The message of the program's dialog shown last, or "" when none shows */
	static String dialogText()
	{
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Only the newest PriviDorDialog counts. If it has been dismissed, the result is "" even
		// when an older one is still showing.
		for (int i = shown.size() - 1; i >= 0; i--)
		{
			if (shown.get(i) instanceof PriviDorDialog)
			{
				return shown.get(i).isShowing() ? ((TextView) shown.get(i).findViewById(R.id.messageContentView)).getText().toString().trim() : "";
			}
		}
		return "";
	}

	/** Presses OK in the program's dialog shown last */
	static void clickOk()
	{
		// The newest PriviDorDialog is chosen whether or not it still shows, and only its OK
		// button is pressed.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
		{
			if (shown.get(i) instanceof PriviDorDialog)
			{
				shown.get(i).findViewById(R.id.okButton).performClick();
				break;
			}
		}
		// Idling afterwards runs the work the OK button posted, before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The records the server stand-in keeps for a controller (e.g. UsersFeedback), as they came */
	static List<JsonObject> records(String name) throws Exception
	{
		// Store is a private field of PriviDorServer, so it is read by reflection from the
		// runner's shared server.
		java.lang.reflect.Field field = PriviDorServer.class.getDeclaredField("store");
		field.setAccessible(true);
		PriviDorServer.Store store = (PriviDorServer.Store) field.get(PriviDorTestRunner.server);
		// The list is copied while holding the store's monitor. The caller gets a snapshot that
		// later server writes do not change.
		synchronized (store)
		{
			return new ArrayList<>(store.records(name));
		}
	}

	static JsonObject last(List<JsonObject> records)
	{
		// An empty list throws IndexOutOfBoundsException, which fails the test at this point.
		return records.get(records.size() - 1);
	}

	/**
	 * Logs in with the WeChat account of the sign-in stand-in through the login screen's WeChat entry; the server
	 * knows the account (registered with the account and password the program makes from the platform's user).
	 */
	static MainActivity loginWithWeChat() throws Exception
	{
		LoginActivity login = Session.start();
		// The mask clears the sign bit so the suffix is never negative; for example, a hash of -5
		// gives 2147483643.
		String account = "Wechat" + (Wechat.NAME.hashCode() & 0x7fffffff);
		// Accounts last for the whole run, so the account is registered only if the server does
		// not know it yet.
		if (get("/api/Users/GetByAccount?Account=" + account).isEmpty())
		{
			// The password is ten characters (indices 2 to 11) of the MixMD5 result.
			Session.register(account, Security.MixMD5(account, "SALT_PLACEHOLDER", true).substring(2, 12));
		}
		// thirdLogin is called directly with the WeChat layout, as a click on it would call it.
		login.thirdLogin(login.findViewById(R.id.WeChatLoginLayout));
		return Screens.next(MainActivity.class);
	}

	/** The server stand-in's answer to a GET, or "" for an error */
	static String get(String path)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(PriviDorTestRunner.server.getAddress() + path).openConnection();
			// On success the body is fetched again through read with a new request to the same
			// URL. An error status gives "" without reading anything.
			return connection.getResponseCode() >= 400 ? "" : read(connection.getURL().toString());
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The user's preference as the server keeps it */
	static String kept(int userId)
	{
		// The server's answer is returned as raw JSON text, which the tests search with contains.
		return get("/api/UsersPreferenceSongType/Get?userId=" + userId);
	}

	/** A view of the first row of a song type list, laid out as the list shows it */
	static View tag(ListView list, int id)
	{
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets the list lay out its rows. With no rows, getChildAt(0) is null and
		// findViewById throws.
		return list.getChildAt(0).findViewById(id);
	}

	/** Whether an image view shows the picture */
	static boolean chosen(Activity activity, int view, int picture)
	{
		// Drawable objects differ between loads, so the pictures are compared pixel by pixel with
		// sameAs. A view that does not hold a BitmapDrawable makes the cast throw.
		BitmapDrawable expected = (BitmapDrawable) activity.getResources().getDrawable(picture);
		return ((BitmapDrawable) ((ImageView) activity.findViewById(view)).getDrawable()).getBitmap().sameAs(expected.getBitmap());
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String read(String url) throws Exception
	{
		// The "\A" delimiter makes next() return the whole stream at once, and an empty body gives
		// "".
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A"))
		{
			return in.hasNext() ? in.next() : "";
		}
	}
}
