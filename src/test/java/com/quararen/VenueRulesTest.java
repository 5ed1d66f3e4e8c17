/*
 * Checks the refusals and guards that the venue flows depend on. Taps while logged out lead to
 * LoginActivity. A venue without donations or audio opens nothing and shows a dialog. The booking
 * form checks its fields in a fixed order, and the server turns away a full time slot. Scanning
 * requires the camera permission and a login. The donation and volunteer forms check their fields.
 * Each refusal is asserted by its toast, by no activity being started and by the form staying
 * open. The venue and bookVisit helpers build the Intents that the lists would pass.
 */
package com.quararen;

import static com.quararen.VenueJobsTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import com.lanrelio.sh.quararen.R;
import com.quararen.ui.BookVisitActivity;
import com.quararen.ui.CaptureActivity;
import com.quararen.ui.HomePageActivity;
import com.quararen.ui.LoginActivity;
import com.quararen.ui.ReserveResultActivity;
import com.quararen.ui.TreasureDonationActivity;
import com.quararen.ui.VenueDetailActivity;
import com.quararen.ui.VoluteerApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The rules that the venue, booking, scanning, donating and volunteering jobs rest on.
 */
public class VenueRulesTest extends ServerTestCase {

	@Before
	public void playableAudio() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void aLoggedOutUserIsAskedToLogInAndALoggedInOneGetsTheForms() throws Exception {
		HomePageActivity home = start(HomePageActivity.class, null);
		for (int button : new int[] { R.id.btn2, R.id.btn3, R.id.btn4 }) {
			home.findViewById(button).performClick();
			assertOpened(home, LoginActivity.class);
		}
		Activity venue = venue(1);
		CheckBox follow = (CheckBox) venue.findViewById(R.id.btn_attention);
		// The follow box and all three footer buttons each lead to login while logged out. The box
		// stays unchecked and the count stays at 120.
		for (int button : new int[] { R.id.btn_attention, R.id.foot_btn1, R.id.foot_btn2, R.id.foot_btn3 }) {
			click(venue, button);
			assertOpened(venue, LoginActivity.class);
			assertFalse(follow.isChecked());
		}
		assertEquals("120", text(venue, R.id.attention_count_txt));

		login(VISITOR);
		venue = venue(1);
		venue.findViewById(R.id.foot_btn1).performClick();
		// Once logged in, the footer buttons open donation, booking and volunteering for venue 1.
		// Booking also receives configId 11 and the venue name.
		assertEquals(1, assertOpened(venue, TreasureDonationActivity.class).getIntExtra("venueId", 0));
		venue.findViewById(R.id.foot_btn2).performClick();
		Intent book = assertOpened(venue, BookVisitActivity.class);
		assertEquals(11, book.getIntExtra("configId", 0));
		assertEquals("上海博物馆", book.getStringExtra("venueName"));
		venue.findViewById(R.id.foot_btn3).performClick();
		assertEquals(1, assertOpened(venue, VoluteerApplyActivity.class).getIntExtra("venueId", 0));
		venue = venue(2); // takes no donations, has no audio guide
		venue.findViewById(R.id.foot_btn1).performClick();
		assertNull(shadowOf(venue).getNextStartedActivity());
		venue.findViewById(R.id.play_status).performClick();
		assertEquals("暂时没有讲解", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void bookingChecksItsFormAndTheServerRefusesAFullTime() throws Exception {
		login(VISITOR);
		// Venue 3 has no times, so the submit must start nothing even with the form left empty.
		Activity closed = start(BookVisitActivity.class, new Intent().putExtra("venueId", 3));
		click(closed, R.id.btn_submit); // no times came: no form to check, nothing sent
		assertNull(shadowOf(closed).getNextStartedActivity());
		Activity visit = bookVisit();
		// Clearing the prefilled mobile lets each later submit show the next check in order: name,
		// mobile, count, group when a group booking is chosen, then time. Each step fixes one
		// field before the next refusal.
		type(visit, R.id.mobile_txt, "");
		submit(visit, "姓名不能为空");
		type(visit, R.id.name_txt, "李文");
		submit(visit, "联系电话不能为空");
		type(visit, R.id.mobile_txt, VISITOR);
		submit(visit, "参观人数不能为空");
		type(visit, R.id.count_txt, "1");
		visit.findViewById(R.id.btn_group).performClick();
		submit(visit, "参观团队不能为空");
		visit.findViewById(R.id.btn_person).performClick();
		submit(visit, "请选择参观时间");
		clickRow(list(visit, R.id.time_listview), 2); // room for one
		click(visit, R.id.btn_submit);
		assertOpened(visit, ReserveResultActivity.class);

		// The manager takes the row the visitor has just filled. The server refuses, and the form
		// stays open.
		login(MANAGER);
		visit = bookVisit();
		clickRow(list(visit, R.id.time_listview), 2);
		type(visit, R.id.name_txt, "王");
		type(visit, R.id.count_txt, "1");
		click(visit, R.id.btn_submit);
		assertEquals("该时段已约满", latestToast());
		assertFalse(visit.isFinishing());
	}

	@Test
	public void scanningNeedsTheCameraAndALoggedInVisitor() throws Exception {
		CaptureActivity scanner = start(CaptureActivity.class, null);
		// The camera is the first permission the scanner requests.
		assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
		// Handing the activity a denial must toast and close the scanner.
		scanner.onRequestPermissionsResult(100, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("没有相机权限，无法扫描", latestToast());
		assertTrue(scanner.isFinishing());

		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		scanner = start(CaptureActivity.class, null);
		// A logged-out visitor who scans a venue code is sent to login. No toast is shown, so scan
		// waits out its full timeout.
		scan(scanner, "quararen:venue:1");
		assertOpened(scanner, LoginActivity.class);
	}

	@Test
	public void donatingAndVolunteeringCheckTheirForms() throws Exception {
		login(VISITOR);
		Activity donate = start(TreasureDonationActivity.class, new Intent().putExtra("venueId", 1));
		submit(donate, "藏品名称不能为空");
		type(donate, R.id.treasure_name_txt, "青花瓷碗");
		// The donor name comes prefilled, so it is cleared to reach its check once the treasure
		// name is given.
		type(donate, R.id.name_txt, "");
		submit(donate, "捐赠者姓名不能为空");

		Activity apply = start(VoluteerApplyActivity.class, new Intent().putExtra("venueId", 1));
		submit(apply, "姓名不能为空");
		type(apply, R.id.name_txt, "李文");
		type(apply, R.id.mobile_txt, "");
		submit(apply, "联系电话不能为空");
		type(apply, R.id.mobile_txt, VISITOR);
		// An address with nothing after the @ must fail the email check.
		type(apply, R.id.email_txt, "liwen@");
		submit(apply, "邮箱输入不正确");
	}

	/** A venue's page as the venue lists open it. */
	static Activity venue(int id) {
		// attentionNum 120 is the count that the login test above asserts the page shows.
		return start(VenueDetailActivity.class, new Intent().putExtra("id", id).putExtra("attentionNum", 120).putExtra("venueName", ""));
	}

	static Activity bookVisit() {
		return start(BookVisitActivity.class,
				new Intent().putExtra("venueId", 1).putExtra("configId", 11).putExtra("venueName", "上海博物馆"));
	}

	/** Submits a form that should refuse with the message, sending nothing. */
	static void submit(Activity form, String refusal) {
		// getNextStartedActivity consumes the Intent it returns, so a later assertOpened on the
		// same form sees only what started after this submit.
		click(form, R.id.btn_submit);
		assertEquals(refusal, latestToast());
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
