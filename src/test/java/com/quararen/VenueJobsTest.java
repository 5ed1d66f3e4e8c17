/*
 * Drives the venue-related screens end to end against the server field of ServerTestCase: a
 * venue's page with its audio, follow box, pagers and tabs; booking a visit and reading its QR
 * code back; scanning as visitor and as manager; donating with a photo; and volunteering. Each
 * test starts screens, taps and types, then asserts on shown texts, started Intents, toasts and,
 * through reflection, on fields of the screens and the server. The static helpers at the end are
 * shared. book runs the booking flow and returns the result screen, scan feeds the camera a drawn
 * frame, and openRow, tapRow and shows find a list row by its text. VenueRulesTest imports scan.
 */
package com.quararen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrelio.sh.quararen.R;
import com.quararen.model.DonationModel;
import com.quararen.ui.BranchInfoActivity;
import com.quararen.ui.CaptureActivity;
import com.quararen.ui.HomePageActivity;
import com.quararen.ui.TreasureInfoActivity;
import com.quararen.ui.UserInfoActivity;
import com.quararen.ui.VenueDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Jobs 11, 13, 14, 15 and 16: a venue's pages, booking a visit, scanning, donating and volunteering.
 */
public class VenueJobsTest extends ServerTestCase {
	@Test
	public void venuePagesFollowingBranchesAndTreasures() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The create listener records each player's shadow as it is built, which lets the test
		// reach the page's player without a reference. players.get(0) takes the first one built
		// after this line.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The data source has to match the URL the page plays, built from server.baseUrl(), for
		// this media info to apply.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/app-mobile/mobile/audio/venue-1.wav"),
				new ShadowMediaPlayer.MediaInfo(1000, -1)); // loads until the test says
		login(VISITOR);
		HomePageActivity home = start(HomePageActivity.class, null);
		// Picks the row of the third home list whose texts contain the venue name and opens the
		// activity that tap started.
		Activity venue = openRow(home, R.id.lv_list3, "上海博物馆");
		assertEquals("上海博物馆", text(venue, R.id.venue_name_txt));
		assertEquals(2, pager(venue, R.id.venue_viewpage).getAdapter().getCount());
		assertEquals(2, pager(venue, R.id.treasure_viewpage).getAdapter().getCount());
		assertEquals("大克鼎", text(venue, R.id.treasure_name));
		assertEquals("上海博物馆东馆", text(venue, R.id.fenguan_name));
		// endsWith leaves room for whatever the view shows before the value.
		assertTrue(text(venue, R.id.venue_tel_txt).endsWith("021-63723500"));
		assertTrue(text(venue, R.id.venue_address_txt).endsWith("上海市黄浦区人民大道201号"));
		assertTrue(text(venue, R.id.venue_price_txt).endsWith("免费（需预约）"));
		assertTrue(text(venue, R.id.venue_time_txt).endsWith("09:00-17:00（周一闭馆）"));

		assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(0).getState()); // the screen did not wait for the audio
		// Firing the prepared listener moves the player out of PREPARING. The first play click
		// then starts it and the second pauses it.
		players.get(0).invokePreparedListener();
		venue.findViewById(R.id.play_status).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		venue.findViewById(R.id.play_status).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());

		CheckBox follow = (CheckBox) venue.findViewById(R.id.btn_attention);
		// 120 is the count the page shows when it is opened from the home list. Each click is
		// followed by settle() so the checked count and box state are the ones after the server
		// round trip, 120 to 121 and back to 120.
		assertEquals("120", text(venue, R.id.attention_count_txt));
		follow.performClick();
		settle();
		assertEquals("121", text(venue, R.id.attention_count_txt));
		assertTrue(follow.isChecked());
		follow.performClick();
		settle();
		assertEquals("120", text(venue, R.id.attention_count_txt));
		assertFalse(follow.isChecked());

		ViewPager treasures = pager(venue, R.id.treasure_viewpage);
		// The pager's child views are not ordered by page. The loop therefore clicks every child,
		// requires each click to open TreasureInfoActivity and keeps the Intent whose id is 202.
		// getNextStartedActivity consumes each Intent, so every click's Intent is seen once.
		treasures.setCurrentItem(1);
		Intent tapped = null;
		for (int i = 0; i < treasures.getChildCount(); i++) {
			treasures.getChildAt(i).performClick();
			Intent opened = shadowOf(venue).getNextStartedActivity();
			assertEquals(TreasureInfoActivity.class.getName(), opened.getComponent().getClassName());
			tapped = opened.getIntExtra("id", 0) == 202 ? opened : tapped;
		}
		Activity treasure = start(TreasureInfoActivity.class, tapped);
		assertEquals("景德镇窑青花缠枝牡丹纹罐", text(treasure, R.id.title_txt));
		// The web view's URL carries the same treasure id as the tapped Intent.
		assertTrue(loadedUrl(treasure, R.id.info_web).endsWith("/treWeb?id=202"));
		pager(venue, R.id.fenguan_viewpage).getChildAt(0).performClick();
		Activity branch = next(venue);
		assertTrue(branch instanceof BranchInfoActivity);
		assertEquals("上海博物馆东馆", text(branch, R.id.title_txt));
		assertTrue(loadedUrl(branch, R.id.info_web).endsWith("/branchWeb?id=101"));

		// btn2 to btn4 switch the page between its exhibit, activity and lv_shaishai lists, and
		// the row counts come from the server.
		click(venue, R.id.btn2);
		assertEquals(2, rows(venue, R.id.lv_exhibit));
		click(venue, R.id.btn3);
		assertEquals(1, rows(venue, R.id.lv_activity));
		// Two requests are in flight when btn_activity_status3 is clicked. The following assert
		// checks that lv_activity shows the answer for the later choice.
		venue.findViewById(R.id.btn_activity_status2).performClick(); // left for the ended ones before its answer comes
		click(venue, R.id.btn_activity_status3);
		assertEquals(1, rows(venue, R.id.lv_activity));
		tapRow(list(venue, R.id.lv_activity), "少儿博物馆奇妙夜");
		assertEquals(3, shadowOf(venue).getNextStartedActivity().getIntExtra("id", 0));
		click(venue, R.id.btn4);
		assertEquals(2, rows(venue, R.id.lv_shaishai));
	}

	@Test
	public void aVenueLeftBeforeItsAnswersArriveDropsThemAndReleasesItsAudioAndBanners() throws Exception {
		// A provider gives every data source media info with no preparation delay, so this page's
		// audio needs no manual prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent open = new Intent().putExtra("id", 1).putExtra("venueName", "上海博物馆");
		ActivityController<VenueDetailActivity> venue;
		// The first page is built and fully torn down inside the block. The test passes only if
		// settle() then delivers the late answers to the destroyed activity without throwing.
		synchronized (server) { // the server answers once the screen is gone
			venue = Robolectric.buildActivity(VenueDetailActivity.class, open).setup();
			venue.pause().stop().destroy();
		}
		settle();

		venue = Robolectric.buildActivity(VenueDetailActivity.class, open).setup();
		settle();
		// The private fields are read by their names as strings, so renaming fragments, player or
		// the executor fields breaks this test at run time.
		Fragment detail = ReflectionHelpers.<List<Fragment>>getField(venue.get(), "fragments").get(0);
		MediaPlayer player = ReflectionHelpers.getField(detail, "player");
		server.stop(); // the posts fail, and their failure comes once the screen is gone
		((RadioButton) venue.get().findViewById(R.id.btn4)).setChecked(true);
		venue.pause().stop().destroy();
		settle();
		// END is the state a shadowed player reaches once release() has been called.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Each of the three scheduled executors the fragment holds must be shut down by the time
		// destroy has run.
		for (String banners : new String[] { "scheduledExecutorService", "scheduledExecutorService2", "scheduledExecutorService3" }) {
			assertTrue(((ExecutorService) ReflectionHelpers.getField(detail, banners)).isShutdown());
		}
	}

	@Test
	public void bookingAVisitGivesACodeThatMyBookingsShowAsAQrCode() throws Exception {
		login(VISITOR);
		// Slot 1 of the time list, with no group, makes an in-person booking. The returned screen
		// is the one the submit started.
		Activity result = book("上海博物馆", 1, "李文", null);
		String code = text(result, R.id.code_txt);
		// Passing the code as the message shows its actual value if it is not exactly eight
		// digits.
		assertTrue(code, code.matches("\\d{8}"));
		assertEquals("上海博物馆", text(result, R.id.activity_title));
		assertEquals("上海市黄浦区人民大道201号", text(result, R.id.activity_address));
		assertEquals("2030-06-01 13:00-15:00", text(result, R.id.activity_time));
		// The server's private bookings list is read by reflection. Its first entry holds count as
		// the string "2", which is the count that book always types.
		List<JSONObject> bookings = ReflectionHelpers.getField(server, "bookings");
		assertEquals("2", bookings.get(0).getString("count"));
		// A group booking to a second venue leaves two bookings for the list opened below.
		book("中华艺术宫", 0, "王老师", "实验小学");
		assertTrue(latestToast(), latestToast().startsWith("预约成功"));

		Activity mine = open(result, R.id.btn_more);
		assertEquals(2, rows(mine, R.id.venue_listview));
		Activity booked = openRow(mine, R.id.venue_listview, "上海博物馆");
		assertEquals(code, text(booked, R.id.book_code));
		// The cast assumes the ImageView holds a BitmapDrawable. getPixels yields ARGB ints,
		// RGBLuminanceSource turns them into grey levels, HybridBinarizer turns those into black
		// and white, and QRCodeReader must decode the booking code itself.
		Bitmap qr = ((BitmapDrawable) ((ImageView) booked.findViewById(R.id.code_img)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
		booked.findViewById(R.id.code_img).performClick();
		assertEquals(View.VISIBLE, booked.findViewById(R.id.lnl_big_img).getVisibility());
	}

	@Test
	public void scanningSignsAVisitorInAndLetsAManagerConfirmABooking() throws Exception {
		// The camera permission is granted before the scanner starts, so the scanner opens the
		// camera at once instead of asking.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		login(VISITOR);
		String code = text(book("上海博物馆", 0, "李文", null), R.id.code_txt);
		// A fresh home page and scanner are used for each venue code. Each scan must toast a
		// sign-in success and finish the scanner, which leaves two visited venues.
		for (String venueCode : new String[] { "quararen:venue:1", "quararen:venue:2" }) {
			HomePageActivity home = start(HomePageActivity.class, null);
			Activity scanner = open(home, R.id.btn_capture);
			scan(scanner, venueCode);
			assertTrue(latestToast(), latestToast().startsWith("签到成功"));
			assertTrue(scanner.isFinishing());
		}
		Activity visited = mine(R.id.btn5);
		assertEquals(2, rows(visited, R.id.venue_listview));
		// The row for the second venue opens with id 2, the number at the end of its scanned code.
		assertEquals(2, openRow(visited, R.id.venue_listview, "中华艺术宫").getIntent().getIntExtra("id", 0));

		login(MANAGER);
		Activity checker = start(CaptureActivity.class, null);
		// Only the manager's scanner is expected to show scan_type, and btn_check selects checking
		// booking codes.
		assertEquals(View.VISIBLE, checker.findViewById(R.id.scan_type).getVisibility());
		checker.findViewById(R.id.btn_check).performClick();
		scan(checker, "quararen:venue:1");
		// In check mode a venue code is refused with a toast, and the scanner stays open for
		// another try.
		assertEquals("预约码不存在：quararen:venue:1", latestToast());
		assertFalse(checker.isFinishing());
		// Advances the main looper's clock by three seconds, running whatever the scanner
		// scheduled in that time before the next frame is sent.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		scan(checker, code);
		assertTrue(latestToast(), latestToast().startsWith("验证成功：李文"));
		assertTrue(checker.isFinishing());
	}

	@Test
	public void donatingATreasureWithAnUploadedPhoto() throws Exception {
		login(VISITOR);
		HomePageActivity home = start(HomePageActivity.class, null);
		Activity venues = open(home, R.id.btn2);
		assertTrue(rows(venues, R.id.lv_donateable_venue) > 1);
		for (String venue : new String[] { "上海博物馆", "龙华烈士纪念馆" }) {
			Activity donate = openRow(venues, R.id.lv_donateable_venue, venue);
			// The donation form is expected to come filled with the logged-in account's name and
			// mobile.
			assertEquals("小文", text(donate, R.id.name_txt));
			assertEquals(VISITOR, text(donate, R.id.mobile_txt));
			if (venue.equals("上海博物馆")) { // with a photo: picked from the album, cropped, uploaded
				pickPhoto(donate, R.id.treasure_img);
				// Settles repeatedly until the activity's uploadResult field is no longer the
				// empty string, or until 10 seconds of wall time pass. The deadline keeps a slow
				// upload from failing early and a stuck one from hanging the test.
				for (long end = System.currentTimeMillis() + 10000; "".equals(ReflectionHelpers.getField(donate, "uploadResult"))
						&& System.currentTimeMillis() < end;) {
					settle();
				}
			}
			type(donate, R.id.treasure_name_txt, "青花瓷碗");
			click(donate, R.id.btn_submit);
			assertEquals("捐赠申请已提交", latestToast());
			assertTrue(donate.isFinishing());
		}
		TextView box = (TextView) venues.findViewById(R.id.search_txt);
		box.setText("龙华");
		// Search is triggered the way the keyboard would trigger it, not by a button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the soft keyboard's search key
		relayout(venues, R.id.lv_donateable_venue); // before the venues found come
		settle();
		assertEquals(1, rows(venues, R.id.lv_donateable_venue));

		Activity mine = mine(R.id.btn7);
		assertEquals(2, rows(mine, R.id.donation_listview));
		Activity detail = openRow(mine, R.id.donation_listview, "上海博物馆");
		assertEquals("青花瓷碗", text(detail, R.id.treasure_name_txt));
		assertEquals("上海博物馆", text(detail, R.id.venue_txt));
		assertEquals("小文", text(detail, R.id.real_name_txt));
		assertEquals(VISITOR, text(detail, R.id.mobile_txt));
		// The donation's image URL is under the server's upload path and starts with up-, which
		// shows that the uploaded photo's URL was stored with the donation.
		String photo = ((DonationModel) detail.getIntent().getSerializableExtra("donation")).getImage();
		assertTrue(photo, photo.startsWith(server.baseUrl() + "/app-mobile/mobile/img/up-"));
	}

	@Test
	public void applyingToVolunteer() throws Exception {
		login(VISITOR);
		HomePageActivity home = start(HomePageActivity.class, null);
		Activity venues = open(home, R.id.btn3);
		for (String venue : new String[] { "上海博物馆", "中华艺术宫" }) {
			Activity apply = openRow(venues, R.id.lv_venue, venue);
			// The notice web view loads the volunteer notice page from the server.
			assertEquals(server.baseUrl() + "/gxbwlm/main/voluInfo", loadedUrl(apply, R.id.notice_web));
			assertEquals(VISITOR, text(apply, R.id.mobile_txt));
			// Mobile and sex are expected to be filled in from the account, while name, birthday
			// and email are typed.
			assertEquals("女", text(apply, R.id.sex_txt));
			type(apply, R.id.name_txt, "李文");
			type(apply, R.id.birthday_txt, "1997-05-01");
			type(apply, R.id.email_txt, "liwen@example.com");
			click(apply, R.id.btn_submit);
			assertEquals("志愿者申请已提交", latestToast());
			assertTrue(apply.isFinishing());
		}
		Activity mine = mine(R.id.btn8);
		assertEquals(2, rows(mine, R.id.apply_listview));
		Activity detail = openRow(mine, R.id.apply_listview, "上海博物馆");
		assertEquals("李文", text(detail, R.id.real_name_txt));
		assertEquals("1997-05-01", text(detail, R.id.birthday_txt));
		assertEquals("liwen@example.com", text(detail, R.id.email_txt));
		assertEquals("上海博物馆", text(detail, R.id.venue_txt));
	}

	// ---------------------------------------------------------------- helpers

	/** Books a visit from the home page's booking button: the venue, the schedule's row, a name and a group (null: in person). */
	static Activity book(String venue, int slot, String name, String group) throws Exception {
		// btn4 opens the bookable venues. The slot is a row index in time_listview, and a non-null
		// group first switches the form to a group booking. The count is always "2", and the
		// activity that submit started is returned.
		HomePageActivity home = start(HomePageActivity.class, null);
		Activity venues = open(home, R.id.btn4);
		Activity visit = openRow(venues, R.id.lv_bookable_venue, venue);
		clickRow(list(visit, R.id.time_listview), slot);
		if (group != null) {
			visit.findViewById(R.id.btn_group).performClick();
			type(visit, R.id.group_txt, group);
		}
		type(visit, R.id.name_txt, name);
		type(visit, R.id.count_txt, "2");
		click(visit, R.id.btn_submit);
		return next(visit);
	}

	/** Opens one of my page's lists. */
	static Activity mine(int button) throws Exception {
		// Starts my page and opens the list behind the given button.
		return open(start(UserInfoActivity.class, null), button);
	}

	/** Shows the scanner's camera a preview frame (NV21) holding the QR code of the text, and waits for the answer. */
	static void scan(Activity scanner, String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				frame[(y + (size.height - 300) / 2) * size.width + x + (size.width - 300) / 2] = (byte) (m.get(x, y) ? 0 : 0xFF);
			}
		}
		// The toast count is taken before the frame is sent, and the wait ends when a new toast
		// appears or 10 seconds pass. A scan that shows no toast, such as one that opens the login
		// page, waits out the full 10 seconds.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(camera).invokePreviewCallback(frame);
		for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end;) {
			settle();
		}
	}

	/** Taps the row of the screen's list that shows the given text, and starts the activity it asked for. */
	static Activity openRow(Activity screen, int listId, String shown) throws Exception {
		tapRow(list(screen, listId), shown);
		return next(screen);
	}

	/** Taps the row that shows the given text. */
	static void tapRow(AdapterView<?> list, String shown) {
		// Each row is built fresh through getView and matched with contains, so the first row
		// whose text includes the wanted string wins. "上海博物馆" would also match a row for "上海博物馆东馆"
		// if that row came first. If no row matches, an AssertionError is thrown.
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, shown)) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row shows " + shown);
	}

	/**
	 * Searches depth first and ignores visibility, unlike StartTest.print.
	 */
	static boolean shows(View v, String shown) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(shown);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), shown)) {
					return true;
				}
			}
		}
		return false;
	}
}
