package com.quararen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestCommon;
import com.quararen.model.BannerModel;
import com.quararen.server.StandInServer;
import com.quararen.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Tests against the stand-in server: a fresh server for each test, the settings pointed at it, no position;
 * and the steps the tests take through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	/** The seed accounts, both with the password 123456: a visitor, and venue 1's manager. */
	static final String VISITOR = "13800000001", MANAGER = "13900000002";

	protected StandInServer server;
	protected UIApplication app;
	protected final RequestCommon rc = new RequestCommon("android", "1_0");

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		app = (UIApplication) RuntimeEnvironment.getApplication();
		// Saved, so screens that read the stored settings reach this test's server.
		app.getSettingsModel().setService_Url(server.serviceUrl());
		app.getSettingsModel().setFile_service_Url(server.fileServiceUrl());
		app.getSettingsModel().save();
	}

	@Before
	public void noPosition() {
		// These fields are static and outlive a test, so each test resets them to no position.
		HttpMsg.lat = 0;
		HttpMsg.lon = 0;
		CityGeocoder.city = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Geocoder's answer for any position: the city set here (none when null); for the tests that name it in @Config. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static String city;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			// With no city set, the answer is empty, as when a position has no address.
			if (city == null) {
				return Collections.emptyList();
			}
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			return Collections.singletonList(a);
		}
	}

	/** Runs the main looper until no request is under way and nothing is left to handle. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpTaskPool.getInstance().getExecutorService();
		// Three quiet passes in a row end the wait, and 20 s is the cap. Timing out or being
		// interrupted only returns; the assertions that follow then fail.
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Requests run on the pool's threads and post their answers to the main looper, so
			// both must be idle.
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
				// While busy, the loop checks again after 10 ms; while quiet, after 30 ms, giving
				// late answers time to be posted.
				Thread.sleep(busy ? 10 : 30);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Starts an activity as the app would, and waits for its first answers. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
				: Robolectric.buildActivity(type, intent);
		// setup() takes the activity through create, start and resume, and makes it visible.
		T activity = controller.setup().get();
		settle();
		return activity;
	}

	/** Starts the activity of the named class, and waits for its first answers. */
	public static Activity start(String className, Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
		return start(type, intent);
	}

	/** Starts the activity that the given activity asked for last, and waits for its first answers. */
	public static Activity next(Activity from) throws Exception {
		// The started Intent is taken off the queue. Without one it is null, and the next line
		// throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(intent.getComponent().getClassName(), intent);
	}

	/** Clicks a view and starts the activity it asked for. */
	public static Activity open(Activity from, int id) throws Exception {
		click(from, id);
		return next(from);
	}

	/** Hands the finished activity's result back to the one that started it. */
	public static void backTo(Activity to, Activity finished) {
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/** Types an account on the log-in screen and taps log in, whether it is taken or not. */
	public static void tryLogin(String mobile, String password) {
		Activity login = start(LoginActivity.class, null);
		type(login, R.id.username_txt, mobile);
		type(login, R.id.pwd_txt, password);
		click(login, R.id.btn_login);
	}

	/** Logs a seed account in on the log-in screen, and asserts that it took. */
	public void login(String mobile) {
		tryLogin(mobile, "123456");
		assertTrue(app.getSettingsModel().loginStatus);
	}

	/** Asserts that the screen asked for the log-in screen (request 1000), nobody being logged in. */
	public void assertAsksToLogIn(Activity from) {
		IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		// 1000 is the request code the screens use when they send a user to log in.
		assertEquals(1000, asked.requestCode);
		assertFalse(app.getSettingsModel().loginStatus);
	}

	/** Sends a request through HttpEngine as the screens do, in the session the log-in left, and answers the bytes its handler gets. */
	public byte[] post(String request) {
		// A one-slot array lets the handler hand back the bytes. The answer stays null if no
		// message came.
		final byte[][] answer = new byte[1][];
		HttpEngine engine = new HttpEngine(app.getSettingsModel().getService_Url(), request, "POST", app);
		// The handler is on the main looper, so settle() runs it before returning.
		engine.setHttpListener(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = msg.getData().getByteArray("resp");
			}
		});
		HttpTaskPool.getInstance().submit(engine);
		settle();
		return answer[0];
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		settle();
	}

	public static void click(View view, int id) {
		view.findViewById(id).performClick();
		settle();
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asserts that the screen asked last for an activity of the type, and answers its Intent. */
	public static Intent assertOpened(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks a choice of the pop-up window shown last. */
	public static void choose(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		settle();
	}

	/** Picks a photo through the button's pop-up: from the album, then cropped; and waits for what follows (its upload). */
	public static void pickPhoto(Activity screen, int button) {
		click(screen, button);
		choose(R.id.btn_two);
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// A 360×360 bitmap goes back in the crop result's "data" extra, where the screen takes the
		// cropped photo from.
		Bitmap photo = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		settle();
	}

	public static ViewPager pager(Activity screen, int id) {
		return (ViewPager) screen.findViewById(id);
	}

	/** Clicks a banner of the type (0 an activity, 1 a venue, 2 a page) on the screen's banner pager. */
	public static void clickBanner(Activity screen, int pagerId, int type) {
		ViewPager pager = pager(screen, pagerId);
		// The pager only holds views for pages near the current one, so each page is made current,
		// without scrolling, before its views are checked.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			for (int c = 0; c < pager.getChildCount(); c++) {
				View v = pager.getChildAt(c);
				if (((BannerModel) v.getTag()).getBannertype() == type) {
					v.performClick();
					return;
				}
			}
		}
		// No page held a banner of that type.
		throw new AssertionError("no banner of type " + type);
	}

	/** The page a WebView of the screen loaded last. */
	public static String loadedUrl(Activity screen, int webViewId) {
		return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
	}

	/** The list with the id; for a pull-to-refresh list, the ListView it holds. */
	public static AdapterView<?> list(Activity screen, int id) {
		View v = screen.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
	}

	/** The rows a list shows: none while it is hidden, and a ListView's header and footer views left out. */
	public static int rows(Activity screen, int id) {
		View v = screen.findViewById(id);
		AdapterView<?> list = list(screen, id);
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		// Zero when either the outer view or the inner list is hidden.
		return list.getVisibility() == View.VISIBLE && v.getVisibility() == View.VISIBLE ? list.getCount() - headers(list) - footers : 0;
	}

	/** How many header views a list shows above its rows. */
	private static int headers(AdapterView<?> list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}

	/** A row (counted without the header views) as its list draws it. */
	public static View row(AdapterView<?> list, int i) {
		// The view is made afresh by the adapter, with no view to reuse; it is not the one on
		// screen.
		return list.getAdapter().getView(i + headers(list), null, list);
	}

	/** Taps a row (counted without the header views), and waits for its answers. */
	public static void clickRow(AdapterView<?> list, int i) {
		int p = i + headers(list);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
		settle();
	}

	/** Lays a list out again, as a change of its height would; a ListView then checks that its adapter told it of every change. */
	public static void relayout(Activity screen, int id) {
		View list = list(screen, id);
		// One pixel taller, so the size changes and the layout actually runs.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
	}

	/** A user's scroll to a list's last row: the list shows it, then tells its scroll listener the scroll has stopped. */
	public static void scrollToEnd(Activity screen, int id) {
		stopAtEnd(screen, id, 1);
		settle();
	}

	/** As scrollToEnd, the scroll stopping there the given times, and no answer handled yet. */
	public static void stopAtEnd(Activity screen, int id, int times) {
		ListView list = (ListView) list(screen, id);
		// Selects the last row before any footers. The 100 ms lets the posted selection take
		// effect before the scroll is reported stopped.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < times; i++) {
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	/** Gives the device a last known position, in the city the geocoder names. */
	public static void locate(double lat, double lng, String city) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Stamped now, so the position does not look stale.
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
		CityGeocoder.city = city;
	}

	/** Waits for the location client's answer (it looks the city up on its own thread). */
	public static void awaitLocation() throws InterruptedException {
		// About 500 ms of real time (20 × 25 ms), running the main looper between sleeps while the
		// client's own thread looks the city up.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
	}
}
