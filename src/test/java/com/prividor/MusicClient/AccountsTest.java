/*
 * Drives the account screens end to end under Robolectric by clicking real views, following each
 * newly started screen with Screens.next, and checking results both on screen and by reading the
 * server back through Session.get. Most tests begin with an account from Session.newAccount,
 * either registered up front with Session.register or registered through the screens. All tests
 * share the logged-in user held by PriviDorApplication. The private helpers at the bottom act as
 * the user and the system would: typing, picking from list dialogs, answering picture requests,
 * confirming the program's own dialogs, and finishing or resuming activities by hand.
 */
package com.prividor.MusicClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prividor.MusicClient.Control.Main.MainActivity;
import com.prividor.MusicClient.Control.Setting.ChangePasswordActivity;
import com.prividor.MusicClient.Control.Setting.SettingActivity;
import com.prividor.MusicClient.Control.Start.FindPasswordActivity;
import com.prividor.MusicClient.Control.Start.LoginActivity;
import com.prividor.MusicClient.Control.Start.RegisterActivity;
import com.prividor.MusicClient.Control.Start.RegisterInformationActivity;
import com.prividor.MusicClient.Control.User.ChangeUserInformationActivity;
import com.prividor.MusicClient.Model.BaseInformation;
import com.prividor.MusicClient.Model.LastLoginData;
import com.prividor.MusicClient.Tool.BaseClass.PriviDorApplication;
import com.prividor.MusicClient.Tool.Dialog.PriviDorDialog;
import com.prividor.MusicClient.Tool.PriviDorFunction.DateFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from the program's start, against the server stand-in: register, log in, third-party login, find
 * and change the password, change the user's information, log out.
 */
@RunWith(PriviDorTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest
{
	/**
	 * The full register path: phone, SMS code and password on one screen, then the three pages of
	 * the information screen, then the main screen, with every chosen value checked in the user
	 * config stored on the server.
	 */
	@Test
	public void registerWithPhoneCodeAndPasswordThenInformationLandsInTheMainScreen() throws Exception
	{
		String phone = Session.newAccount();
		LoginActivity login = Session.start();
		login.findViewById(R.id.goRegisterText).performClick();
		RegisterActivity register = Screens.next(RegisterActivity.class);
		type(register, R.id.phoneNumberEditText, phone);
		register.findViewById(R.id.sendVerifyCodeButton).performClick();
		// The code is read back for this phone only after the send button was clicked, so the send
		// has to come first.
		type(register, R.id.verifyCodeEditText, Session.smsCode(phone));
		type(register, R.id.newPasswordEditText, "secret2");
		type(register, R.id.confirmPasswordEditText, "secret2");
		Screens.shot(register, "accounts-register");
		register.findViewById(R.id.submitButton).performClick();
		RegisterInformationActivity information = Screens.next(RegisterInformationActivity.class);
		// destroy asserts isFinishing, so this also checks that the register screen closed itself
		// when it handed off.
		destroy(register);
		Screens.shot(information, "accounts-register-information");
		type(information, R.id.registerNicknameEditText, "Lark");
		// The photo click starts a request for a picture; the first givePicture answers the
		// gallery and the second answers the crop request that the first answer starts.
		information.findViewById(R.id.registerUserPhotoView).performClick();
		givePicture(information);
		givePicture(information);
		// The upload finishes asynchronously, so wait until the user carries a non-empty photo URL
		// before going on.
		Screens.until(() -> PriviDorApplication.getInstance().getUser_2().getPhotoUrl().length() > 0);
		information.findViewById(R.id.registerSexLayout).performClick();
		// List position 2 is expected to be stored as Sex 1 (see the assertion below), so the
		// stored code is not the list position.
		pick(2);
		information.findViewById(R.id.goRegisterInformationSecondButton).performClick();
		information.findViewById(R.id.registerBirthdayLayout).performClick();
		// Position 3 of the birthday list is expected to give a year three below the current one,
		// e.g. 2020 − 3 = 2017 in the stored Birthday prefix.
		pick(3);
		information.findViewById(R.id.registerDomicileLayout).performClick();
		pick(9);
		information.findViewById(R.id.goRegisterInformationThirdButton).performClick();
		information.findViewById(R.id.completeButton).performClick();
		Screens.next(MainActivity.class);
		int userId = PriviDorApplication.getInstance().getUser_2().getUserId();
		// The config is JSON text, and the checks below are substring matches, so they depend on
		// the exact key names and on there being no spaces around the colons.
		String config = config(userId);
		assertTrue(config.contains("\"NickName\":\"Lark\""));
		assertTrue(config.contains("\"Birthday\":\"" + (DateFunction.getInstance().getYearNumber() - 3) + "-"));
		assertTrue(config.contains("\"Sex\":1"));
		assertTrue(config.contains("\"Domicile\":9"));
		assertTrue(config.contains("/oss/example-images/api/user/img/photo/User" + userId + "Photo.png"));
		// The new account must also be found by phone, under the same user id.
		assertTrue(Session.get("/api/Users/GetByAccount?Account=" + phone).contains("\"UserId\":" + userId));
	}

	@Test
	public void loginRefusesAWrongPasswordAndEmptyFieldsAndRemembersTheLastLogin() throws Exception
	{
		String phone = Session.newAccount();
		int userId = Session.register(phone, "secret1");
		LoginActivity login = Session.start();
		type(login, R.id.loginAccountEditText, phone);
		// No until here: the empty-password refusal is expected to show synchronously, before any
		// request is made.
		type(login, R.id.loginPasswordEditText, "");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals("抱歉，密码不得为空", dialogText());
		type(login, R.id.loginPasswordEditText, "wrong12");
		login.findViewById(R.id.loginButton).performClick();
		// A wrong password needs the server's answer, so poll for the dialog instead of asserting
		// at once.
		Screens.until(() -> "密码错误".equals(dialogText()));
		Screens.shot(login, "accounts-login-wrong-password");
		type(login, R.id.loginPasswordEditText, "secret1");
		login.findViewById(R.id.loginButton).performClick();
		Screens.next(MainActivity.class);
		assertEquals(userId, PriviDorApplication.getInstance().getUser_2().getUserId());
		// A successful login must record both the last-login id and the account name.
		assertEquals(userId, LastLoginData.getLastLoginId());
		assertEquals(phone, BaseInformation.getLoginInformation().getAccount());
	}

	@Test
	public void thirdPartyLoginRegistersThePlatformAccountThenLogsIn() throws Exception
	{
		LoginActivity login = Session.start();
		// The third-party login goes straight to the information screen for a new platform
		// account, with channel id 2 set.
		login.findViewById(R.id.QQLoginLayout).performClick();
		RegisterInformationActivity information = Screens.next(RegisterInformationActivity.class);
		assertEquals(2, PriviDorApplication.getInstance().getBaseInformation().getChannelId());
		// The pages are passed with no input, so the defaults are what gets registered.
		information.findViewById(R.id.goRegisterInformationSecondButton).performClick();
		information.findViewById(R.id.goRegisterInformationThirdButton).performClick();
		information.findViewById(R.id.completeButton).performClick();
		MainActivity main = Screens.next(MainActivity.class);
		int userId = PriviDorApplication.getInstance().getUser_2().getUserId();
		String account = PriviDorApplication.getInstance().getBaseInformation().getAccount();
		assertTrue(account.startsWith("QQ"));
		assertTrue(Session.get("/api/Users/GetByAccount?Account=" + account).contains("\"UserId\":" + userId));
		// Called directly with a null view rather than through a click.
		main.goSetting(null);
		// The second platform login finds the account registered and must land in the main screen
		// as the same user.
		logout(Screens.next(SettingActivity.class)).findViewById(R.id.QQLoginLayout).performClick();
		Screens.next(MainActivity.class);
		assertEquals(userId, PriviDorApplication.getInstance().getUser_2().getUserId());
	}

	@Test
	public void findPasswordWithTheSmsCodeThenTheNewPasswordLogsIn() throws Exception
	{
		String phone = Session.newAccount();
		int userId = Session.register(phone, "secret1");
		LoginActivity login = Session.start();
		login.findViewById(R.id.findPasswordText).performClick();
		FindPasswordActivity find = Screens.next(FindPasswordActivity.class);
		type(find, R.id.phoneNumberEditText, phone);
		find.findViewById(R.id.sendVerifyCodeButton).performClick();
		// Dismisses the program's dialog that follows the send, before the code is typed.
		clickOk();
		type(find, R.id.verifyCodeEditText, Session.smsCode(phone));
		Screens.shot(find, "accounts-find-password");
		find.findViewById(R.id.submitButton).performClick();
		// The same activity switches to the new-password fields after the code is accepted, so the
		// test waits for that view instead of a new screen.
		Screens.until(() -> find.findViewById(R.id.newPasswordEditText) != null);
		type(find, R.id.newPasswordEditText, "secret3");
		type(find, R.id.confirmPasswordEditText, "secret3");
		Screens.shot(find, "accounts-find-password-new");
		find.findViewById(R.id.submitButton).performClick();
		Screens.until(() -> "密码修改成功".equals(dialogText()));
		clickOk();
		// The screen finishes only after the success dialog's OK.
		Screens.until(find::isFinishing);
		destroy(find);
		// The login screen under it is resumed, and the test expects that resume to carry on into
		// the main screen with the new password.
		returnTo(login);
		Screens.next(MainActivity.class);
		assertEquals(userId, PriviDorApplication.getInstance().getUser_2().getUserId());
	}

	@Test
	public void changePasswordFromSettingsThenOnlyTheNewPasswordLogsIn() throws Exception
	{
		String phone = Session.newAccount();
		Session.register(phone, "secret1");
		MainActivity main = Session.login(phone, "secret1");
		main.goSetting(null);
		SettingActivity setting = Screens.next(SettingActivity.class);
		setting.changePassword(null);
		ChangePasswordActivity change = Screens.next(ChangePasswordActivity.class);
		type(change, R.id.newPasswordEditText, "secret4");
		type(change, R.id.confirmPasswordEditText, "secret4");
		Screens.shot(change, "accounts-change-password");
		change.findViewById(R.id.submitButton).performClick();
		Screens.until(() -> "密码修改成功".equals(dialogText()));
		clickOk();
		Screens.until(change::isFinishing);
		destroy(change);
		// Only the password is typed after logout; the account field is expected to be filled from
		// the last login.
		LoginActivity login = logout(setting);
		type(login, R.id.loginPasswordEditText, "secret1");
		login.findViewById(R.id.loginButton).performClick();
		Screens.until(() -> "密码错误".equals(dialogText()));
		type(login, R.id.loginPasswordEditText, "secret4");
		login.findViewById(R.id.loginButton).performClick();
		Screens.next(MainActivity.class);
	}

	@Test
	public void changedInformationIsOnTheServerAndShownAfterANewStart() throws Exception
	{
		String phone = Session.newAccount();
		int userId = Session.register(phone, "secret1");
		MainActivity main = Session.login(phone, "secret1");
		main.goChangeInfomration(null);
		ChangeUserInformationActivity information = Screens.next(ChangeUserInformationActivity.class);
		information.findViewById(R.id.nicknameLayout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.messageEditText)).setText("Wren");
		clickOk();
		information.findViewById(R.id.sexLayout).performClick();
		// Position 1 is expected to be stored as "0" and position 11 as "11".
		pick(1);
		information.findViewById(R.id.domicileLayout).performClick();
		pick(11);
		information.findViewById(R.id.userPhotoView).performClick();
		givePicture(information);
		givePicture(information);
		// The photo upload is the slowest step, so wait for its file name in the config before
		// checking the rest.
		Screens.until(() -> config(userId).contains("User" + userId + "Photo.png"));
		// changeInformation sends each value as text
		Screens.until(() -> config(userId).contains("\"Domicile\":\"11\""));
		assertTrue(config(userId).contains("\"NickName\":\"Wren\""));
		assertTrue(config(userId).contains("\"Sex\":\"0\""));
		information.findViewById(R.id.backLayout).performClick();
		destroy(information);
		main.goSetting(null);
		LoginActivity login = logout(Screens.next(SettingActivity.class));
		// Logs in with the fields refilled from the last login, so the views below show what the
		// server returned.
		login.findViewById(R.id.loginButton).performClick();
		Screens.next(MainActivity.class).goChangeInfomration(null);
		information = Screens.next(ChangeUserInformationActivity.class);
		Screens.shot(information, "accounts-change-information");
		assertEquals("Wren", text(information, R.id.nicknameView));
		// The stored sex value "0" must show as this label.
		assertEquals("男性", text(information, R.id.sexView));
		assertEquals("浙江", text(information, R.id.domicileView));
	}

	@Test
	public void logoutLeadsToTheLoginScreenWhichOffersTheLastAccount() throws Exception
	{
		String phone = Session.newAccount();
		Session.register(phone, "secret1");
		MainActivity main = Session.login(phone, "secret1");
		main.goSetting(null);
		LoginActivity login = logout(Screens.next(SettingActivity.class));
		assertTrue(main.isFinishing());
		// After logout the application holds no user, which shows as user id 0.
		assertEquals(0, PriviDorApplication.getInstance().getUser_2().getUserId());
		// The login screen is refilled with both the last account and its password.
		assertEquals(phone, text(login, R.id.loginAccountEditText));
		assertEquals("secret1", text(login, R.id.loginPasswordEditText));
	}

	@Test
	public void loginChecksTheAccountAndPasswordBeforeAskingAndTellsAnUnknownAccount() throws Exception
	{
		LoginActivity login = Session.start();
		// Each row is account, password and the message expected; all three are refused
		// synchronously, before any request is made.
		String[][] cases = { { "1234", "secret1", "抱歉，账号处请输入不带区号的中国手机号码" },
				{ "13912345678", "abc", "抱歉，密码长度至少为六位" },
				{ "13912345678", "secret-1", "抱歉，密码中只可以包括字母或数字，您输入了不合法的字符" } };
		for (String[] c : cases)
		{
			type(login, R.id.loginAccountEditText, c[0]);
			type(login, R.id.loginPasswordEditText, c[1]);
			login.findViewById(R.id.loginButton).performClick();
			assertEquals(c[2], dialogText());
		}
		// A well-formed but unregistered account passes the local checks, so the refusal has to
		// come from the server.
		type(login, R.id.loginAccountEditText, Session.newAccount());
		type(login, R.id.loginPasswordEditText, "secret1");
		login.findViewById(R.id.loginButton).performClick();
		Screens.until(() -> "用户不存在，请核对您的账号".equals(dialogText()));
	}

	@Test
	public void registerRefusesMismatchedPasswordsAndAWrongCode() throws Exception
	{
		String phone = Session.newAccount();
		Session.start().findViewById(R.id.goRegisterText).performClick();
		RegisterActivity register = Screens.next(RegisterActivity.class);
		type(register, R.id.phoneNumberEditText, phone);
		register.findViewById(R.id.sendVerifyCodeButton).performClick();
		type(register, R.id.newPasswordEditText, "secret2");
		type(register, R.id.confirmPasswordEditText, "secret9");
		register.findViewById(R.id.submitButton).performClick();
		// The mismatch is caught before the code is checked.
		assertEquals("两次输入的密码不一致，请检查输入", dialogText());
		type(register, R.id.confirmPasswordEditText, "secret2");
		// Picks whichever of "0000" and "1111" differs from the real code, so the code typed is
		// always wrong.
		type(register, R.id.verifyCodeEditText, Session.smsCode(phone).equals("0000") ? "1111" : "0000");
		register.findViewById(R.id.submitButton).performClick();
		Screens.until(() -> "抱歉，验证失败，请检查你的验证码".equals(dialogText()));
		// A refused code must leave no account on the server.
		assertTrue(Session.get("/api/Users/GetByAccount?Account=" + phone).contains("不存在"));
	}

	@Test
	public void findPasswordRefusesAWrongCodeAndAnUnknownAccount() throws Exception
	{
		String phone = Session.newAccount();
		Session.start().findViewById(R.id.findPasswordText).performClick();
		FindPasswordActivity find = Screens.next(FindPasswordActivity.class);
		type(find, R.id.phoneNumberEditText, phone);
		find.findViewById(R.id.sendVerifyCodeButton).performClick();
		clickOk();
		// Same trick as in the register test: a code guaranteed not to match.
		type(find, R.id.verifyCodeEditText, Session.smsCode(phone).equals("0000") ? "1111" : "0000");
		find.findViewById(R.id.submitButton).performClick();
		Screens.until(() -> "抱歉，验证失败，请检查你的验证码".equals(dialogText()));
		// The right code for an unregistered phone passes verification but fails the find, shown
		// as a toast.
		type(find, R.id.verifyCodeEditText, Session.smsCode(phone));
		find.findViewById(R.id.submitButton).performClick();
		Screens.until(() -> "找回密码失败，请核对您的账号".equals(ShadowToast.getTextOfLatestToast()));
		// The new-password fields must never appear.
		assertEquals(null, find.findViewById(R.id.newPasswordEditText));
	}

	@Test
	public void aMainScreenOpenedWithNoUserSignedInGoesToLoginAndStartsNoService() throws Exception
	{
		Session.loginNewUser();
		Session.logout();
		// Drains the started-activity queue, so the next read sees only what the new main screen
		// starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
		{
		}
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		// A main screen built with no one logged in must start the login screen, finish itself,
		// and start no service.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		try
		{
			assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			assertTrue(main.get().isFinishing());
			assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		}
		finally
		{
			// Torn down even if an assertion fails, so the activity does not outlive the test.
			main.pause().stop().destroy();
		}
	}

	/**
	 * Logs out from the settings screen and returns the login screen it opens.
	 */
	private static LoginActivity logout(SettingActivity setting) throws Exception
	{
		setting.logout(null);
		LoginActivity login = Screens.next(LoginActivity.class);
		Screens.shot(login, "accounts-login-after-logout");
		return login;
	}

	/**
	 * Returns the user's stored config as raw JSON text.
	 */
	private static String config(int userId)
	{
		try
		{
			return Session.get("/api/UsersConfig/Get?UserId=" + userId);
		}
		catch (Exception e)
		{
			// Turns a failed request into an AssertionError, so callers and the lambdas passed to
			// Screens.until need no checked-exception handling.
			throw new AssertionError(e);
		}
	}

	/**
	 * Scrolls the open list dialog's first list to the position and confirms it.
	 */
	private static void pick(int position) throws Exception
	{
		// setSelection alone fires no scroll callback, so after laying out the list at a fixed
		// size the test calls AbsListView's private scroll listener with SCROLL_STATE_IDLE, as the
		// end of a real scroll would. Whatever the dialog does when a scroll settles then runs for
		// the new position before OK is clicked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.firstInformationListView);
		list.setSelection(position);
		// Relies on the layout giving the list a fixed pixel height; the negative MATCH_PARENT and
		// WRAP_CONTENT constants would not give a usable exact size.
		int height = list.getLayoutParams().height;
		list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 200, height);
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		dialog.findViewById(R.id.okButton).performClick();
	}

	/**
	 * Answers the picture request the screen has just made (the gallery, then the crop) with a small PNG.
	 */
	private static void givePicture(Activity activity) throws Exception
	{
		// The same file is overwritten on each call, so the gallery and crop answers both point at
		// one 40×40 PNG.
		File file = new File(activity.getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Takes the newest start-for-result request; it fails if the screen made none.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		Intent started = shadowOf(activity).peekNextStartedActivity();
		// The same start also sits in the plain started-activity queue, so it is removed there,
		// keeping it from being taken later as a newly started screen.
		if (started != null && started.filterEquals(request.intent))
		{
			shadowOf(activity).getNextStartedActivity();
		}
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * The message of the program's dialog last shown.
	 */
	private static String dialogText()
	{
		// Scans from the newest dialog down and skips any that are not PriviDorDialog, such as
		// list dialogs; it returns null when none is shown, so an until lambda just keeps waiting.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
		{
			if (shown.get(i) instanceof PriviDorDialog)
			{
				return ((TextView) shown.get(i).findViewById(R.id.messageContentView)).getText().toString().trim();
			}
		}
		return null;
	}

	/**
	 * Clicks OK in the program's dialog last shown.
	 */
	private static void clickOk()
	{
		// Does nothing when no PriviDorDialog has been shown.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
		{
			if (shown.get(i) instanceof PriviDorDialog)
			{
				shown.get(i).findViewById(R.id.okButton).performClick();
				return;
			}
		}
	}

	/**
	 * A finished screen is destroyed, as Android does soon after (Robolectric leaves it alive).
	 */
	private static void destroy(Activity activity)
	{
		assertTrue(activity.isFinishing());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
	}

	/**
	 * The screen below comes back to the front (paused and resumed), as when the one above it finishes.
	 */
	private static void returnTo(Activity activity)
	{
		// Pausing and resuming runs the screen's onResume again, which is where it reacts to
		// coming back to the front.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * setText replaces what is there, so typing into a field again needs no clearing.
	 */
	private static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}
}
