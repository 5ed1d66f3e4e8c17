/*
 * Drives the app's account screens end to end against a test server, the way a user would tap and
 * type them. Each test starts a screen, types and clicks by view id, then checks toasts, the texts
 * shown, the screen that opens next and whether a screen finishes. It also checks what the server
 * recorded and what the app's user and settings models kept. A step's result is asserted only
 * after the network answer has come back, so each check reads the settled state. The fixed
 * accounts and texts come from the server's data, for example the visitor "13800000001" with
 * password "123456" and nickname "小文".
 */
package com.quararen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.lanrelio.sh.quararen.R;
import com.quararen.http.request.RequestBuilder;
import com.quararen.ui.AboutActivity;
import com.quararen.ui.EditUserInfoActivity;
import com.quararen.ui.FeedbackActivity;
import com.quararen.ui.ForgetPwdActivity;
import com.quararen.ui.LoginActivity;
import com.quararen.ui.RegisterActivity;
import com.quararen.ui.RegisterSuccessedActivity;
import com.quararen.ui.SettingActivity;
import com.quararen.ui.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * The account jobs as a user goes through them: log in and out, register, reset the password, my page
 * and editing it, the settings.
 */
public class AccountJobsTest extends ServerTestCase {

	@Test
	public void logInFromMyPageAndLogOut() throws Exception {
		UserInfoActivity me = start(UserInfoActivity.class, null);
		// Nobody is logged in at the start, so my page shows its logged-out panel.
		assertEquals(View.VISIBLE, me.findViewById(R.id.lnl_unlogin).getVisibility());
		LoginActivity login = (LoginActivity) open(me, R.id.btn_login);
		type(login, R.id.username_txt, "13800000001");
		type(login, R.id.pwd_txt, "654321");
		click(login, R.id.btn_login);
		// A wrong password gives the server's message as a toast and leaves the login screen open
		// for another try.
		assertEquals("手机号或密码错误", latestToast());
		assertFalse(login.isFinishing());

		type(login, R.id.pwd_txt, "123456");
		click(login, R.id.btn_login);
		// The right password closes the login screen, and my page then shows the logged-in panel
		// with this account's data.
		assertTrue(login.isFinishing());
		backTo(me, login);
		assertEquals(View.VISIBLE, me.findViewById(R.id.lnl_logined).getVisibility());
		assertEquals("小文", text(me, R.id.user_name));
		assertEquals("1", text(me, R.id.text4));

		SettingActivity settings = (SettingActivity) open(me, R.id.btn_right);
		click(settings, R.id.btn_logout);
		// Logging out shows a dialog with the message "退出成功", and the app moves on only once its
		// positive button is tapped.
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出成功", shadowOf(done).getMessage());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		backTo(me, settings);
		assertEquals(View.VISIBLE, me.findViewById(R.id.lnl_unlogin).getVisibility());
		// The flag set by a manual logout is what keeps the app from logging in again by itself.
		assertTrue(app.getSettingsModel().isManualLogout());
	}

	@Test
	public void registerWithCodeNicknameSexAndHeadPicture() throws Exception {
		UserInfoActivity me = start(UserInfoActivity.class, null);
		RegisterActivity reg = (RegisterActivity) open(me, R.id.btn_register);
		click(reg, R.id.btn_get_code);
		// With the mobile field still empty, asking for a code shows no toast at all.
		assertNull(ShadowToast.getLatestToast());
		type(reg, R.id.mobile_txt, "13700000009");
		click(reg, R.id.btn_get_code);
		assertEquals("验证码已发送", latestToast());
		// The server records each code it sends, so the test can use the real one.
		String code = server.lastSmsCode("13700000009");

		pickPhoto(reg, R.id.img_head);
		type(reg, R.id.nickname_txt, "阿青");
		click(reg, R.id.sex_woman);
		type(reg, R.id.password_txt, "abc123");
		// Picks a code that cannot be the real one: "111111" when the real code is "000000",
		// otherwise "000000".
		type(reg, R.id.verification_code_txt, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.btn_register);
		assertEquals("验证码错误", latestToast());
		// After a wrong code no next screen is started, so nothing is registered.
		assertNull(shadowOf(reg).peekNextStartedActivity());

		type(reg, R.id.verification_code_txt, code);
		click(reg, R.id.btn_register);
		Activity done = next(reg);
		assertTrue(done instanceof RegisterSuccessedActivity);
		// Only the first seven digits of the mobile stay visible: "13700000009" shows as
		// "1370000****".
		assertEquals("1370000****", text(done, R.id.mobile_txt));
		click(done, R.id.btn_back);
		backTo(reg, done);
		// Going back from the success screen also finishes the register screen, so the user lands
		// on my page logged in as the new account.
		assertTrue(reg.isFinishing());
		backTo(me, reg);
		assertEquals("阿青", text(me, R.id.user_name));
		assertEquals("0", text(me, R.id.text4));
		assertEquals("女", app.getUserModel().getSex());
		String head = app.getUserModel().getHeadpic();
		// A head picture URL on the server ending in ".jpg" shows that the picked photo was
		// uploaded, not kept as a local path.
		assertTrue(head, head.startsWith(server.baseUrl()) && head.endsWith(".jpg"));
	}

	@Test
	public void resetForgottenPasswordThenLogInWithIt() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		ForgetPwdActivity forget = (ForgetPwdActivity) open(login, R.id.btn_forget_pwd);
		type(forget, R.id.mobile_txt, "13800000001");
		click(forget, R.id.btn_get_code);
		String code = server.lastSmsCode("13800000001");
		type(forget, R.id.password_txt, "newpass");
		// Same trick as when registering: the code typed here is sure to differ from the one sent.
		type(forget, R.id.verification_code_txt, code.equals("000000") ? "111111" : "000000");
		click(forget, R.id.btn_forgetPwd);
		assertEquals("验证码错误", latestToast());
		assertFalse(forget.isFinishing());

		type(forget, R.id.verification_code_txt, code);
		click(forget, R.id.btn_forgetPwd);
		assertEquals("密码已重置", latestToast());
		// Only a reset that succeeds closes the screen; after the wrong code it stayed open.
		assertTrue(forget.isFinishing());

		tryLogin("13800000001", "123456");
		// After the reset the old password no longer logs in, and the new one does.
		assertFalse(app.getSettingsModel().loginStatus);
		tryLogin("13800000001", "newpass");
		assertTrue(app.getSettingsModel().loginStatus);
	}

	@Test
	public void myPageShowsCountersAndTheEditedProfile() throws Exception {
		login(VISITOR);
		// Two attention requests, for ids 1 and 2, raise the counter in text2 to "2" when my page
		// is opened.
		post(RequestBuilder.getAttentionVenueJson_Request(rc, 1, "1"));
		post(RequestBuilder.getAttentionVenueJson_Request(rc, 2, "1"));
		UserInfoActivity me = start(UserInfoActivity.class, null);
		assertEquals("小文", text(me, R.id.user_name));
		assertEquals("2", text(me, R.id.text2));
		assertEquals("1", text(me, R.id.text4));
		assertEquals("5", text(me, R.id.text6));

		EditUserInfoActivity edit = (EditUserInfoActivity) open(me, R.id.btn_edit);
		assertEquals("上海市黄浦区", text(edit, R.id.address_txt));
		click(edit, R.id.img_head);
		// In the head-picture chooser, btn_two starts an activity; cancelling its result starts
		// nothing further.
		choose(R.id.btn_two);
		Intent gallery = shadowOf(edit).getNextStartedActivity();
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(edit).peekNextStartedActivity());
		pickPhoto(edit, R.id.img_head);
		String head = app.getUserModel().getHeadpic();
		assertTrue(head, head.startsWith(server.baseUrl()) && head.endsWith(".jpg"));

		type(edit, R.id.nickname_txt, "文文");
		click(edit, R.id.sex_txt);
		// In the sex chooser btn_one picks "男", which my page shows as the selected man icon once
		// the edits are saved.
		choose(R.id.btn_one);
		type(edit, R.id.age_txt, "29");
		type(edit, R.id.address_txt, "上海市徐汇区");
		type(edit, R.id.remark_txt, "常去美术馆");
		click(edit, R.id.btn_right);
		// Saving with btn_right sends the edits and closes the screen.
		assertTrue(edit.isFinishing());
		backTo(me, edit);
		assertEquals("文文", text(me, R.id.user_name));
		assertEquals(R.drawable.icon_sex_man_selected, shadowOf(((ImageView) me.findViewById(R.id.sex_img)).getDrawable()).getCreatedFromResId());

		// A freshly started edit screen shows the saved values, so the edits were kept and are not
		// just left in the old screen's fields.
		edit = start(EditUserInfoActivity.class, null);
		assertEquals("男", text(edit, R.id.sex_txt));
		assertEquals("29", text(edit, R.id.age_txt));
		assertEquals("上海市徐汇区", text(edit, R.id.address_txt));
		assertEquals("常去美术馆", text(edit, R.id.remark_txt));
		// Logging in again reloads the profile from the server, so the new nickname and head
		// picture must have reached it.
		login(VISITOR);
		assertEquals("文文", app.getUserModel().getNickname());
		assertEquals(head, app.getUserModel().getHeadpic());
	}

	@Test
	public void settingsCacheAboutAndFeedback() throws Exception {
		// Glide and its disk cache are kept once a JVM, with an earlier test's cache folder: let this test's app make its own
		for (Class<?> kept : new Class<?>[] { Glide.class, DiskLruCacheWrapper.class }) {
			// Resets every static field whose type is the class itself, so the next use of Glide
			// builds a new instance on this app's cache folder.
			for (Field f : kept.getDeclaredFields()) {
				if (f.getType() == kept) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// A file of 3 × 1024 = 3072 bytes in Glide's disk cache folder is what the settings screen
		// should report as "3KB".
		File glide = new File(app.getCacheDir(), "image_manager_disk_cache");
		glide.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(glide, "picture"));
		out.write(new byte[3 * 1024]);
		out.close();
		SettingActivity settings = start(SettingActivity.class, null);
		assertEquals("3KB", text(settings, R.id.cache_size_txt));
		// Logged out, the settings screen keeps the logout button invisible.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.btn_logout).getVisibility());
		click(settings, R.id.lnl_clear_cache);
		// The size reads "0KB" as soon as the row is clicked, while the file itself goes away
		// later; the loop waits up to 500 × 20 ms = 10 s for it.
		assertEquals("0KB", text(settings, R.id.cache_size_txt));
		for (int i = 0; i < 500 && new File(glide, "picture").exists(); i++) {
			Thread.sleep(20);
		}
		// A new settings screen works the size out again from disk, which proves the file was
		// really deleted.
		assertEquals("0KB", text(start(SettingActivity.class, null), R.id.cache_size_txt));

		AboutActivity about = (AboutActivity) open(settings, R.id.lnl_about);
		assertTrue(text(about, R.id.content_txt).startsWith("文化场馆是一款"));
		assertEquals("1.0", text(about, R.id.app_code));

		FeedbackActivity feedback = (FeedbackActivity) open(settings, R.id.lnl_send_advise);
		type(feedback, R.id.tel_txt, "13800000001");
		click(feedback, R.id.btn_right);
		// Empty content is refused first, even with a valid number typed.
		assertEquals("内容不能为空", latestToast());
		type(feedback, R.id.content_txt, "希望增加英文讲解");
		type(feedback, R.id.tel_txt, "1380000000");
		click(feedback, R.id.btn_right);
		// A ten-digit number is refused, and neither refusal sends anything to the server.
		assertEquals("手机号码输入不正确", latestToast());
		assertTrue(server.feedback().isEmpty());
		type(feedback, R.id.tel_txt, "13800000001");
		// This first valid send goes through and empties the content field, which is why new
		// content is typed before the second send.
		click(feedback, R.id.btn_right);
		type(feedback, R.id.content_txt, "开放时间能否延长");
		click(feedback, R.id.btn_right);
		assertEquals("感谢您的反馈", latestToast());
		assertEquals("", text(feedback, R.id.content_txt));
		assertEquals(2, server.feedback().size());
		// The second entry on the server holds the later text, so feedback is kept in the order it
		// was sent.
		assertTrue(server.feedback().get(1), server.feedback().get(1).contains("开放时间能否延长"));
	}
}
