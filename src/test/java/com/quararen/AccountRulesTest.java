/*
 * Checks the rules behind the account screens by building requests, posting them, and parsing the
 * answers directly, without going through the screens. After each parse the test reads the static
 * result code and message in HttpMsg; code 0 means success, 1 a refused request, and -100 a
 * missing session. The login, register, code and reset rules are checked this way. The last tests
 * call LoginService's handler for a -100 answer and check what it does in each case. The case with
 * a saved account logs in again. The cases after a manual logout, with no saved password, or with
 * a wrong one open the login screen.
 */
package com.quararen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanrelio.sh.quararen.R;
import com.quararen.http.HttpMsg;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.response.LoginService;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.SettingsModel;
import com.quararen.model.UserInfo;
import com.quararen.ui.FeedbackActivity;

import org.junit.Test;

/**
 * The rules the account jobs rest on, through the app's own http layer: RequestBuilder, HttpEngine,
 * ResponseParse and LoginService against the stand-in server.
 */
public class AccountRulesTest extends ServerTestCase {

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneStartsASession() {
		// Password "12345" is wrong for this account, so the answer is code 1 with the server's
		// message.
		ResponseParse.getLoginResponseFromJson(post(RequestBuilder.getLoginJson_Request("13800000001", "12345", rc)));
		assertEquals(1, HttpMsg.response_code);
		assertEquals("手机号或密码错误", HttpMsg.response_msg);
		// String.valueOf turns a missing cookie into "null", so this holds whether no cookie or
		// another one was kept.
		assertFalse(String.valueOf(app.getSettingsModel().getCookie()).startsWith("WSESSIONID="));

		UserInfo user = ResponseParse.getLoginResponseFromJson(post(RequestBuilder.getLoginJson_Request("13900000002", "123456", rc)));
		assertEquals(0, HttpMsg.response_code);
		// The second account logs in as user "2" of type 1, and its session cookie is saved for
		// the later calls.
		assertEquals("2", user.getUserId());
		assertEquals(1, user.getType());
		assertEquals("馆员老王", user.getNickname());
		assertTrue(app.getSettingsModel().getCookie().startsWith("WSESSIONID="));
		// The saved cookie is what lets this user-info command succeed.
		ResponseParse.getUserInfoResponseFromJson(post(RequestBuilder.getUserInfoJson_Request(rc)));
		assertEquals(0, HttpMsg.response_code);
	}

	@Test
	public void theBuiltInServerAddressesAreEncrypted() {
		// Emptying the "WDCULTURE_SETTING" preferences makes load fall back to the addresses built
		// into the app.
		app.getSharedPreferences("WDCULTURE_SETTING", 0).edit().clear().commit();
		SettingsModel settings = new SettingsModel(app);
		settings.load();
		assertTrue(settings.getService_Url().startsWith("https://"));
		assertTrue(settings.getFile_service_Url().startsWith("https://"));
	}

	@Test
	public void registeringNeedsTheSmsCodeSentToThatMobile() {
		UserInfo who = new UserInfo();
		who.setMobile("13700000008");
		who.setNickname("新人");
		who.setSex("男");
		who.setHeadpic("");
		// A code request of type 106 for a mobile that is already registered is refused.
		assertFalse(ResponseParse.getResultResponseFromJson(post(RequestBuilder.getVerificationCodeJson_Request("13800000001", rc, 106))));
		assertEquals("该手机号已注册", HttpMsg.response_msg);
		// Registering before any code was sent to this mobile is refused as a wrong code.
		ResponseParse.getRegisterResponseFromJson(post(RequestBuilder.getRegisterJson_Request("pw1", "123456", who, rc)));
		assertEquals("验证码错误", HttpMsg.response_msg);

		assertTrue(ResponseParse.getResultResponseFromJson(post(RequestBuilder.getVerificationCodeJson_Request("13700000008", rc, 106))));
		String code = server.lastSmsCode("13700000008");
		// "1" when the real code is "000000", otherwise "000000": either way a wrong code,
		// answered with code 1.
		ResponseParse.getRegisterResponseFromJson(post(RequestBuilder.getRegisterJson_Request("pw1", code.equals("000000") ? "1" : "000000", who, rc)));
		assertEquals(1, HttpMsg.response_code);
		assertEquals("验证码错误", HttpMsg.response_msg);
		UserInfo user = ResponseParse.getRegisterResponseFromJson(post(RequestBuilder.getRegisterJson_Request("pw1", code, who, rc)));
		assertEquals(0, HttpMsg.response_code);
		assertEquals("新人", user.getNickname());
		// The new account can log in at once with the password it registered.
		ResponseParse.getLoginResponseFromJson(post(RequestBuilder.getLoginJson_Request("13700000008", "pw1", rc)));
		assertEquals(0, HttpMsg.response_code);
	}

	@Test
	public void aNewPasswordNeedsTheCodeCheckedFirst() {
		// Type 101 refuses a mobile that is not registered.
		assertFalse(ResponseParse.getResultResponseFromJson(post(RequestBuilder.getVerificationCodeJson_Request("13700000007", rc, 101))));
		assertEquals("该手机号尚未注册", HttpMsg.response_msg);
		// A reset is refused until a code has been checked, and the old password still logs in
		// afterwards.
		assertFalse(ResponseParse.getResultResponseFromJson(post(RequestBuilder.getResetPwdJson_Request("13800000001", "x", rc))));
		assertEquals("请先验证手机号", HttpMsg.response_msg);
		ResponseParse.getLoginResponseFromJson(post(RequestBuilder.getLoginJson_Request("13800000001", "123456", rc)));
		assertEquals(0, HttpMsg.response_code);
	}

	@Test
	public void withoutASessionACommandAnswersMinus100AndLoginServiceLogsInAgain() {
		saveAccount(VISITOR, "123456");
		Activity screen = start(Activity.class, null);
		ResponseParse.getUserInfoResponseFromJson(post(RequestBuilder.getUserInfoJson_Request(rc)));
		// The account is saved but no login has been done in this session, so the command answers
		// -100.
		assertEquals(-100, HttpMsg.response_code);
		// The handler takes -100 and logs in again with the saved account; settle lets that login
		// finish, and no login screen is started.
		assertTrue(LoginService.handleTimeoutandLockout(app, screen, HttpMsg.response_code, HttpMsg.response_msg));
		settle();
		assertTrue(app.getSettingsModel().loginStatus);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("13800000001", app.getUserModel().getMobile());
		assertEquals("123456", app.getUserModel().getPassword());
		// Once logged in again, the same command succeeds.
		ResponseParse.getUserInfoResponseFromJson(post(RequestBuilder.getUserInfoJson_Request(rc)));
		assertEquals(0, HttpMsg.response_code);
	}

	@Test
	public void afterAManualLogOutOrWithNoOrARefusedSavedAccountMinus100OpensLogin() {
		saveAccount(VISITOR, "123456");
		app.getSettingsModel().setManualLogout(true);
		app.getSettingsModel().save();
		Activity screen = start(Activity.class, null);
		ResponseParse.getUserInfoResponseFromJson(post(RequestBuilder.getUserInfoJson_Request(rc)));
		// With the manual-logout flag set, -100 asks the user to log in instead of logging in by
		// itself.
		assertTrue(LoginService.handleTimeoutandLockout(app, screen, HttpMsg.response_code, HttpMsg.response_msg));
		settle();
		assertAsksToLogIn(screen);

		app.getSettingsModel().setManualLogout(false);
		app.getSettingsModel().save();
		// With the password cleared, the handler starts the login screen for a result with request
		// code 1000.
		app.getUserModel().setPassword("");
		app.getUserModel().save();
		assertTrue(LoginService.handleTimeoutandLockout(app, screen, -100, "请先登录"));
		settle();
		assertEquals(1000, shadowOf(screen).getNextStartedActivityForResult().requestCode);
		// Answers other than -100 are left to the caller: the handler returns false.
		assertFalse(LoginService.handleTimeoutandLockout(app, screen, 1, "验证码错误"));

		// A saved password the server refuses shows its message as a toast and then asks to log
		// in.
		saveAccount(VISITOR, "654321");
		assertTrue(LoginService.handleTimeoutandLockout(app, screen, -100, "请先登录"));
		settle();
		assertEquals("手机号或密码错误", latestToast());
		assertAsksToLogIn(screen);
	}

	@Test
	public void feedbackRefusesAMissingOrMalformedNumber() {
		FeedbackActivity feedback = start(FeedbackActivity.class, null);
		type(feedback, R.id.content_txt, "建议");
		// An empty number, an eleven-digit number starting "146", and a twelve-digit number
		// starting "138" are each refused with the message beside it.
		String[][] cases = { { "", "手机号不能为空" }, { "14612345678", "手机号码输入不正确" }, { "138000000011", "手机号码输入不正确" } };
		for (String[] c : cases) {
			type(feedback, R.id.tel_txt, c[0]);
			click(feedback, R.id.btn_right);
			// The typed number is the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], latestToast());
		}
		assertTrue(server.feedback().isEmpty());
		// This twelve-digit number starting with "0" is accepted and sent.
		type(feedback, R.id.tel_txt, "017712345678");
		click(feedback, R.id.btn_right);
		assertEquals(1, server.feedback().size());
	}

	/** The account the app keeps for logging in again by itself. */
	private void saveAccount(String mobile, String password) {
		// Saving writes the account to the user model's store; the re-login tests above read it
		// from there.
		app.getUserModel().setMobile(mobile);
		app.getUserModel().setPassword(password);
		app.getUserModel().save();
	}
}
