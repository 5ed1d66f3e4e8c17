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
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;
import com.quararen.model.DonationModel;
import com.quararen.ui.BranchInfoActivity;
import com.quararen.ui.CaptureActivity;
import com.quararen.ui.HomePageActivity;
import com.quararen.ui.LoginActivity;
import com.quararen.ui.TreasureInfoActivity;
import com.quararen.ui.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 11, 13, 14, 15 and 16: a venue's pages, booking a visit, scanning, donating and volunteering.
 */
public class VenueJobsTest extends ServerTestCase {
	static final String VISITOR = "13800000001", MANAGER = "13900000002";

	@Test
	public void venuePagesFollowingBranchesAndTreasures() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/app-mobile/mobile/audio/venue-1.wav"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		login(VISITOR);
		HomePageActivity home = start(HomePageActivity.class, null);
		tapRow((AdapterView<?>) home.findViewById(R.id.lv_list3), "上海博物馆");
		Activity venue = next(home);
		assertEquals("上海博物馆", text(venue, R.id.venue_name_txt));
		assertEquals(2, pager(venue, R.id.venue_viewpage).getAdapter().getCount());
		assertEquals(2, pager(venue, R.id.treasure_viewpage).getAdapter().getCount());
		assertEquals("大克鼎", text(venue, R.id.treasure_name));
		assertEquals("上海博物馆东馆", text(venue, R.id.fenguan_name));
		assertTrue(text(venue, R.id.venue_tel_txt).endsWith("021-63723500"));
		assertTrue(text(venue, R.id.venue_address_txt).endsWith("上海市黄浦区人民大道201号"));
		assertTrue(text(venue, R.id.venue_price_txt).endsWith("免费（需预约）"));
		assertTrue(text(venue, R.id.venue_time_txt).endsWith("09:00-17:00（周一闭馆）"));

		venue.findViewById(R.id.play_status).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		venue.findViewById(R.id.play_status).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());

		CheckBox follow = (CheckBox) venue.findViewById(R.id.btn_attention);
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
		assertTrue(web(treasure).endsWith("/treWeb?id=202"));
		pager(venue, R.id.fenguan_viewpage).getChildAt(0).performClick();
		Activity branch = next(venue);
		assertTrue(branch instanceof BranchInfoActivity);
		assertEquals("上海博物馆东馆", text(branch, R.id.title_txt));
		assertTrue(web(branch).endsWith("/branchWeb?id=101"));

		venue.findViewById(R.id.btn2).performClick();
		settle();
		assertEquals(2, rows(venue, R.id.lv_exhibit));
		venue.findViewById(R.id.btn3).performClick();
		settle();
		assertEquals(1, rows(venue, R.id.lv_activity));
		venue.findViewById(R.id.btn_activity_status3).performClick();
		settle();
		assertEquals(1, rows(venue, R.id.lv_activity));
		tapRow(list(venue, R.id.lv_activity), "少儿博物馆奇妙夜");
		assertEquals(3, shadowOf(venue).getNextStartedActivity().getIntExtra("id", 0));
		venue.findViewById(R.id.btn4).performClick();
		settle();
		assertEquals(2, rows(venue, R.id.lv_shaishai));
	}

	@Test
	public void bookingAVisitGivesACodeThatMyBookingsShowAsAQrCode() throws Exception {
		login(VISITOR);
		Activity result = book("上海博物馆", 1, "李文", null);
		String code = text(result, R.id.code_txt);
		assertTrue(code, code.matches("\\d{8}"));
		assertEquals("上海博物馆", text(result, R.id.activity_title));
		assertEquals("2030-06-01 13:00-15:00", text(result, R.id.activity_time));
		book("中华艺术宫", 0, "王老师", "实验小学");
		assertTrue(toast(), toast().startsWith("预约成功"));

		result.findViewById(R.id.btn_more).performClick();
		Activity mine = next(result);
		assertEquals(2, rows(mine, R.id.venue_listview));
		tapRow(list(mine, R.id.venue_listview), "上海博物馆");
		Activity booked = next(mine);
		assertEquals(code, text(booked, R.id.book_code));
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
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		login(VISITOR);
		String code = text(book("上海博物馆", 0, "李文", null), R.id.code_txt);
		for (String venueCode : new String[] { "quararen:venue:1", "quararen:venue:2" }) {
			HomePageActivity home = start(HomePageActivity.class, null);
			home.findViewById(R.id.btn_capture).performClick();
			Activity scanner = next(home);
			scan(scanner, venueCode);
			assertTrue(toast(), toast().startsWith("签到成功"));
			assertTrue(scanner.isFinishing());
		}
		Activity visited = mine(R.id.btn5);
		assertEquals(2, rows(visited, R.id.venue_listview));
		tapRow(list(visited, R.id.venue_listview), "中华艺术宫");
		assertEquals(2, next(visited).getIntent().getIntExtra("id", 0));

		login(MANAGER);
		Activity checker = start(CaptureActivity.class, null);
		assertEquals(View.VISIBLE, checker.findViewById(R.id.scan_type).getVisibility());
		checker.findViewById(R.id.btn_check).performClick();
		scan(checker, "quararen:venue:1");
		assertEquals("预约码不存在：quararen:venue:1", toast());
		assertFalse(checker.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		scan(checker, code);
		assertTrue(toast(), toast().startsWith("验证成功：李文"));
		assertTrue(checker.isFinishing());
	}

	@Test
	public void donatingATreasureWithAnUploadedPhoto() throws Exception {
		login(VISITOR);
		HomePageActivity home = start(HomePageActivity.class, null);
		home.findViewById(R.id.btn2).performClick();
		Activity venues = next(home);
		assertTrue(rows(venues, R.id.lv_donateable_venue) > 1);
		for (String venue : new String[] { "上海博物馆", "龙华烈士纪念馆" }) {
			tapRow(list(venues, R.id.lv_donateable_venue), venue);
			Activity donate = next(venues);
			assertEquals("小文", text(donate, R.id.name_txt));
			assertEquals(VISITOR, text(donate, R.id.mobile_txt));
			if (venue.equals("上海博物馆")) { // with a photo: picked from the album, cropped, uploaded
				donate.findViewById(R.id.treasure_img).performClick();
				shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_two).performClick();
				Intent pick = shadowOf(donate).getNextStartedActivityForResult().intent;
				shadowOf(donate).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
				Intent crop = shadowOf(donate).getNextStartedActivityForResult().intent;
				assertEquals("com.android.camera.action.CROP", crop.getAction());
				shadowOf(donate).receiveResult(crop, Activity.RESULT_OK,
						new Intent().putExtra("data", Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888)));
				for (long end = System.currentTimeMillis() + 10000; "".equals(ReflectionHelpers.getField(donate, "uploadResult"))
						&& System.currentTimeMillis() < end;) {
					settle();
				}
			}
			((TextView) donate.findViewById(R.id.treasure_name_txt)).setText("青花瓷碗");
			donate.findViewById(R.id.btn_submit).performClick();
			settle();
			assertEquals("捐赠申请已提交", toast());
			assertTrue(donate.isFinishing());
		}

		Activity mine = mine(R.id.btn7);
		assertEquals(2, rows(mine, R.id.donation_listview));
		tapRow(list(mine, R.id.donation_listview), "上海博物馆");
		Activity detail = next(mine);
		assertEquals("青花瓷碗", text(detail, R.id.treasure_name_txt));
		assertEquals("上海博物馆", text(detail, R.id.venue_txt));
		assertEquals("小文", text(detail, R.id.real_name_txt));
		assertEquals(VISITOR, text(detail, R.id.mobile_txt));
		String photo = ((DonationModel) detail.getIntent().getSerializableExtra("donation")).getImage();
		assertTrue(photo, photo.startsWith(server.baseUrl() + "/app-mobile/mobile/img/up-"));
	}

	@Test
	public void applyingToVolunteer() throws Exception {
		login(VISITOR);
		HomePageActivity home = start(HomePageActivity.class, null);
		home.findViewById(R.id.btn3).performClick();
		Activity venues = next(home);
		for (String venue : new String[] { "上海博物馆", "中华艺术宫" }) {
			tapRow(list(venues, R.id.lv_venue), venue);
			Activity apply = next(venues);
			assertEquals(server.baseUrl() + "/gxbwlm/main/voluInfo",
					shadowOf((WebView) apply.findViewById(R.id.notice_web)).getLastLoadedUrl());
			assertEquals(VISITOR, text(apply, R.id.mobile_txt));
			assertEquals("女", text(apply, R.id.sex_txt));
			((TextView) apply.findViewById(R.id.name_txt)).setText("李文");
			((TextView) apply.findViewById(R.id.birthday_txt)).setText("1997-05-01");
			((TextView) apply.findViewById(R.id.email_txt)).setText("liwen@example.com");
			apply.findViewById(R.id.btn_submit).performClick();
			settle();
			assertEquals("志愿者申请已提交", toast());
			assertTrue(apply.isFinishing());
		}
		Activity mine = mine(R.id.btn8);
		assertEquals(2, rows(mine, R.id.apply_listview));
		tapRow(list(mine, R.id.apply_listview), "上海博物馆");
		Activity detail = next(mine);
		assertEquals("李文", text(detail, R.id.real_name_txt));
		assertEquals("1997-05-01", text(detail, R.id.birthday_txt));
		assertEquals("liwen@example.com", text(detail, R.id.email_txt));
		assertEquals("上海博物馆", text(detail, R.id.venue_txt));
	}

	// ---------------------------------------------------------------- helpers

	/** Books a visit from the home page's booking button: the venue, the schedule's row, a name and a group (null: in person). */
	static Activity book(String venue, int slot, String name, String group) throws Exception {
		HomePageActivity home = start(HomePageActivity.class, null);
		home.findViewById(R.id.btn4).performClick();
		Activity venues = next(home);
		tapRow(list(venues, R.id.lv_bookable_venue), venue);
		Activity visit = next(venues);
		AdapterView<?> times = list(visit, R.id.time_listview);
		times.performItemClick(times.getAdapter().getView(slot, null, times), slot, slot);
		if (group != null) {
			visit.findViewById(R.id.btn_group).performClick();
			((TextView) visit.findViewById(R.id.group_txt)).setText(group);
		}
		((TextView) visit.findViewById(R.id.name_txt)).setText(name);
		((TextView) visit.findViewById(R.id.count_txt)).setText("2");
		visit.findViewById(R.id.btn_submit).performClick();
		settle();
		return next(visit);
	}

	/** Opens one of my page's lists. */
	static Activity mine(int button) throws Exception {
		Activity me = start(UserInfoActivity.class, null);
		me.findViewById(button).performClick();
		return next(me);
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
		int toasts = ShadowToast.shownToastCount();
		shadowOf(camera).invokePreviewCallback(frame);
		for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end;) {
			settle();
		}
	}

	static AdapterView<?> list(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
	}

	static void login(String mobile) {
		Activity login = start(LoginActivity.class, null);
		((TextView) login.findViewById(R.id.username_txt)).setText(mobile);
		((TextView) login.findViewById(R.id.pwd_txt)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		settle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ViewPager pager(Activity a, int id) {
		return (ViewPager) a.findViewById(id);
	}

	static String web(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.info_web)).getLastLoadedUrl();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The rows a list shows (a PullToRefreshListView's rows without its loading views). */
	static int rows(Activity a, int id) {
		View v = a.findViewById(id);
		AdapterView<?> list = list(a, id);
		return list.getVisibility() == View.VISIBLE && v.getVisibility() == View.VISIBLE ? list.getCount() - headers(list) : 0;
	}

	static int headers(AdapterView<?> list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
	}

	/** Taps the row that shows the given text. */
	static void tapRow(AdapterView<?> list, String shown) {
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, shown)) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row shows " + shown);
	}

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
