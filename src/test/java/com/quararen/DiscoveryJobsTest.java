package com.quararen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;
import com.quararen.http.HttpEngine;
import com.quararen.http.HttpMsg;
import com.quararen.http.HttpTaskPool;
import com.quararen.http.request.RequestBuilder;
import com.quararen.http.request.RequestCommon;
import com.quararen.model.BannerModel;
import com.quararen.ui.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Jobs 1, 7, 8, 9, 10 and 12: the tabs, the home page, choosing a city, museum news, venue list and search,
 * celebrity venues, the radar and followed venues; each as a user goes through it, against the stand-in server.
 */
@Config(shadows = DiscoveryJobsTest.CityGeocoder.class)
public class DiscoveryJobsTest extends ServerTestCase {

	/** Geocoder's answer for any position: the city set here (none when null). */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static String city;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			if (city == null) {
				return Collections.emptyList();
			}
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			return Collections.singletonList(a);
		}
	}

	@Before
	public void noPosition() {
		HttpMsg.lat = 0;
		HttpMsg.lon = 0;
		CityGeocoder.city = null;
	}

	// ------------------------------------------------------------ job 1: the five tabs

	@Test
	public void theFiveTabsSwitchAndEachShowsItsFirstPage() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		TabHost tabs = main.getTabHost();
		int[] buttons = { R.id.main_tab_two, R.id.main_tab_three, R.id.main_tab_four, R.id.main_tab_five, R.id.main_tab_one };
		Class<?>[] screens = { CultureMuseumListActivity.class, VenueListActivity.class, ActivityListActivity.class,
				UserInfoActivity.class, HomePageActivity.class };
		// what each first page shows: a filled list, or (me, logged out) the log-in panel
		int[] shows = { R.id.lv_culture_museum, R.id.lv_venue, R.id.lv_activity, R.id.lnl_unlogin, R.id.lv_list1 };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertTrue(((android.widget.RadioButton) main.findViewById(buttons[i])).isChecked());
			Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(screens[i].getName(), tab.getComponent().getClassName());
			View first = start(tab.getComponent().getClassName(), tab).findViewById(shows[i]);
			assertEquals(View.VISIBLE, first.getVisibility());
			if (first instanceof PullToRefreshListView) {
				assertTrue(rows((PullToRefreshListView) first) > 1);
			} else if (first instanceof AdapterView) {
				assertEquals(3, ((AdapterView<?>) first).getCount());
			}
		}
	}

	// ------------------------------------------------------------ job 7: the home page

	@Test
	public void homePageFillsPagesAndItsBannersLeadOn() throws Exception {
		HomePageActivity home = start(HomePageActivity.class, null);
		AdapterView<?> news = list(home, R.id.lv_list1), acts = list(home, R.id.lv_list2), venues = list(home, R.id.lv_list3);
		assertEquals(3, news.getCount());
		assertEquals("上海博物馆东馆全面开放", text(row(news, 0), R.id.text_name));
		for (int shown = 3; shown < 11; shown = Math.min(shown + 3, 11)) {
			assertEquals(View.VISIBLE, home.findViewById(R.id.iv_btn1).getVisibility());
			home.findViewById(R.id.iv_btn1).performClick();
			settle();
			assertEquals(Math.min(shown + 3, 11), news.getCount());
		}
		assertEquals(View.GONE, home.findViewById(R.id.iv_btn1).getVisibility());
		// the chosen region (none yet: 上海市 asked for by name) gives Shanghai's five activities and three venues
		assertEquals("上海市", text(home, R.id.location_txt));
		assertEquals(3, acts.getCount());
		home.findViewById(R.id.iv_btn2).performClick();
		settle();
		assertEquals(5, acts.getCount());
		assertEquals(3, venues.getCount());
		assertEquals(View.GONE, home.findViewById(R.id.iv_btn3).getVisibility());

		clickBanner(home, 1);
		Intent venue = shadowOf(home).getNextStartedActivity();
		assertEquals(VenueDetailActivity.class.getName(), venue.getComponent().getClassName());
		assertEquals(1, venue.getIntExtra("id", 0));
		clickBanner(home, 2);
		WebActivity web = (WebActivity) next(home);
		assertEquals(server.baseUrl() + "/app-mobile/web/news?nid=3",
				shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
		clickBanner(home, 0);
		assertEquals(ActivityDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		click(venues, 2);
		venue = shadowOf(home).getNextStartedActivity();
		assertEquals(3, venue.getIntExtra("id", 0));
		assertEquals("龙华烈士纪念馆", venue.getStringExtra("venueName"));
	}

	@Test
	public void homePageShowsTheLocatedCityOrOffersToSwitch() throws Exception {
		locate(31.23, 121.47, "上海市");
		HomePageActivity home = start(HomePageActivity.class, null);
		awaitLocation();
		assertEquals("上海市", text(home, R.id.location_txt));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(31.23, HttpMsg.lat, 1e-6);

		locate(39.92, 116.40, "北京市");
		home = start(HomePageActivity.class, null);
		awaitLocation();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(String.valueOf(shadowOf(prompt).getMessage()).contains("北京市"));
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("北京市", text(home, R.id.location_txt));
		assertEquals(2, app.getUserModel().regionId);
		assertEquals("数字故宫沉浸体验", text(row(list(home, R.id.lv_list2), 0), R.id.text_name2));
		assertEquals(2, list(home, R.id.lv_list3).getCount());
	}

	@Test
	public void homePageWithoutAPositionKeepsTheChosenCity() throws Exception {
		HomePageActivity home = start(HomePageActivity.class, null);
		awaitLocation();
		assertEquals("上海市", text(home, R.id.location_txt));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, HttpMsg.lat, 0);
	}

	@Test
	public void theUpdateCheckOffersANewerVersionAndIsQuietOtherwise() throws Exception {
		start(HomePageActivity.class, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		server.setAppVersion("1.2", "新增名人名馆");
		start(HomePageActivity.class, null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertTrue(String.valueOf(shadowOf(offer).getMessage()).contains("新增名人名馆"));
	}

	@Test
	public void homePageShortcutsOpenTheirScreens() throws Exception {
		HomePageActivity home = start(HomePageActivity.class, null);
		int[] ids = { R.id.btn1, R.id.btn5, R.id.btn_capture, R.id.btn_search, R.id.location_btn, R.id.btn4 };
		Class<?>[] opened = { CelebrityVenueListActivity.class, RadarActivity.class, CaptureActivity.class,
				SearchActivity.class, SelectCityActivity.class, LoginActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		login();
		ids = new int[] { R.id.btn2, R.id.btn3, R.id.btn4 };
		opened = new Class<?>[] { DonateableVenueListActivity.class, VoluteerableVenueListActivity.class, BookableVenueListActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	// ------------------------------------------------------------ job 8: choosing a city

	@Test
	public void choosingACityChangesTheRegionOfTheLists() throws Exception {
		HomePageActivity home = start(HomePageActivity.class, null);
		home.findViewById(R.id.location_btn).performClick();
		SelectCityActivity select = (SelectCityActivity) next(home);
		ListView cities = (ListView) select.findViewById(R.id.city_listview);
		assertEquals(3, cities.getCount());
		assertEquals("北京市", text(row(cities, 1), R.id.city_txt));
		click(cities, 1);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		settle();
		assertEquals("北京市", text(home, R.id.location_txt));
		assertEquals(2, list(home, R.id.lv_list2).getCount());
		assertEquals("故宫博物院", text(row(list(home, R.id.lv_list3), 0), R.id.text_name));

		PullToRefreshListView venues = ptr(start(VenueListActivity.class, null), R.id.lv_venue);
		assertEquals(2, rows(venues));
		PullToRefreshListView acts = ptr(start(ActivityListActivity.class, null), R.id.lv_activity);
		assertEquals(2, rows(acts));
	}

	// ------------------------------------------------------------ job 9: museum news

	@Test
	public void anArticleShowsIsLikedUnlikedAndShared() throws Exception {
		CultureMuseumListActivity list = start(CultureMuseumListActivity.class, null);
		PullToRefreshListView news = ptr(list, R.id.lv_culture_museum);
		assertEquals(10, rows(news));
		scrollToEnd(news);
		assertEquals(11, rows(news));
		assertEquals("浙江省博物馆之江馆区对外开放", text(row(news.getRefreshableView(), 10), R.id.text_name));
		login();
		click(news.getRefreshableView(), 0);
		CulturalMuseumInfoActivity info = (CulturalMuseumInfoActivity) next(list);
		assertEquals(server.baseUrl() + "/app-mobile/web/news?nid=1",
				shadowOf((WebView) info.findViewById(R.id.info_web)).getLastLoadedUrl());
		assertEquals("88", text(info, R.id.admiration_count_txt));
		info.findViewById(R.id.btn_admiration).performClick();
		settle();
		assertEquals("89", text(info, R.id.admiration_count_txt));
		info.findViewById(R.id.btn_admiration).performClick();
		settle();
		assertEquals("88", text(info, R.id.admiration_count_txt));

		info.findViewById(R.id.btn_right).performClick();
		settle();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("上海博物馆东馆全面开放"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/app-mobile/web/news?nid=1"));
	}

	@Test
	public void aLikeNeedsALogInAndAVideoOpensInTheBrowser() throws Exception {
		Intent article = new Intent().putExtra("id", 1).putExtra("type", 0).putExtra("attentionNum", 88);
		CulturalMuseumInfoActivity info = start(CulturalMuseumInfoActivity.class, article);
		info.findViewById(R.id.btn_admiration).performClick();
		settle();
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals("88", text(info, R.id.admiration_count_txt));

		info = start(CulturalMuseumInfoActivity.class, new Intent().putExtra("id", 2).putExtra("type", 1));
		Intent browser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.baseUrl() + "/app-mobile/web/news?nid=2", browser.getDataString());
		assertTrue(info.isFinishing());
	}

	// ------------------------------------------------------------ job 10: venue list and search

	@Test
	public void venueListOpensAVenue() throws Exception {
		VenueListActivity venues = start(VenueListActivity.class, null);
		PullToRefreshListView lv = ptr(venues, R.id.lv_venue);
		assertEquals(6, rows(lv));
		scrollToEnd(lv);
		assertEquals(6, rows(lv));
		click(lv.getRefreshableView(), 3);
		Intent venue = shadowOf(venues).getNextStartedActivity();
		assertEquals(4, venue.getIntExtra("id", 0));
		assertEquals("故宫博物院", venue.getStringExtra("venueName"));
	}

	@Test
	public void venueSearchKeepsItsHistoryAndFindsOrNot() throws Exception {
		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("flag", 2));
		AdapterView<?> hot = list(search, R.id.hot_key_grid);
		assertEquals(4, hot.getCount());
		TextView box = (TextView) search.findViewById(R.id.search_txt);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		box.setText("博物");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchVenueActivity found = (SearchVenueActivity) next(search);
		PullToRefreshListView lv = ptr(found, R.id.venue_list);
		assertEquals(3, rows(lv));
		TextView again = (TextView) found.findViewById(R.id.search_txt);
		again.setText("没有这样的馆");
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(View.VISIBLE, found.findViewById(R.id.nodata_msg).getVisibility());

		search = start(SearchActivity.class, new Intent().putExtra("flag", 2));
		AdapterView<?> history = list(search, R.id.search_history_listview);
		assertEquals(2, history.getCount());
		assertEquals("没有这样的馆", text(row(history, 0), R.id.text_name));
		click(hot, 3);
		assertEquals("故宫", shadowOf(search).getNextStartedActivity().getStringExtra("key"));
		search.findViewById(R.id.btn_clear_data).performClick();
		assertEquals(0, history.getCount());
		assertEquals(search.getString(R.string.btn_no_search_history), text(search, R.id.btn_clear_data));
	}

	@Test
	public void activitySearchFindsByHotKey() throws Exception {
		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("flag", 1));
		AdapterView<?> hot = list(search, R.id.hot_key_grid);
		assertEquals("青铜", text(row(hot, 0), R.id.text_name));
		click(hot, 0);
		SearchActivityActivity found = (SearchActivityActivity) next(search);
		PullToRefreshListView lv = ptr(found, R.id.activity_list);
		assertEquals(1, rows(lv));
		assertEquals("青铜时代特展", text(row(lv.getRefreshableView(), 0), R.id.title_txt));
		TextView box = (TextView) found.findViewById(R.id.search_txt);
		box.setText("没有这样的活动");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(View.VISIBLE, found.findViewById(R.id.nodata_msg).getVisibility());
	}

	// ------------------------------------------------------------ job 12: celebrity venues, radar, followed venues

	@Test
	public void celebrityVenuesLoadTheListPageForASearch() throws Exception {
		CelebrityVenueListActivity celebrity = start(CelebrityVenueListActivity.class, null);
		WebView web = (WebView) celebrity.findViewById(R.id.lv_venue);
		assertEquals(server.baseUrl() + "/app-mobile/web/anchorList?name=&regionId=-1", shadowOf(web).getLastLoadedUrl());
		TextView box = (TextView) celebrity.findViewById(R.id.search_txt);
		box.setText("故宫");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("name=&regionId=-1"));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(server.baseUrl() + "/app-mobile/web/anchorList?name=故宫&regionId=-1", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "venue://4#980");
		Intent venue = shadowOf(celebrity).getNextStartedActivity();
		assertEquals(4, venue.getIntExtra("id", 0));
		assertEquals(980, venue.getIntExtra("attentionNum", 0));
	}

	@Test
	public void radarCountsNearbyVenuesAndListsThem() throws Exception {
		locate(31.23, 121.47, "上海市");
		RadarActivity radar = start(RadarActivity.class, null);
		awaitLocation();
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("3", text(radar, R.id.count_txt));
		NearbyVenveActivity nearby = (NearbyVenveActivity) next(radar);
		PullToRefreshListView lv = ptr(nearby, R.id.lv_venue);
		assertEquals(3, rows(lv));
		assertEquals("上海博物馆", text(row(lv.getRefreshableView(), 0), R.id.text_name));
		assertEquals("0.55 km", text(row(lv.getRefreshableView(), 0), R.id.text_distance));
	}

	@Test
	public void radarWithoutAPositionFindsNone() throws Exception {
		RadarActivity radar = start(RadarActivity.class, null);
		awaitLocation();
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("0", text(radar, R.id.count_txt));
		NearbyVenveActivity nearby = (NearbyVenveActivity) next(radar);
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.nodata_msg).getVisibility());
	}

	@Test
	public void myFollowedVenuesAreListedLatestFirst() throws Exception {
		MyAttentionVenueActivity mine = start(MyAttentionVenueActivity.class, null);
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		login();
		send(RequestBuilder.getAttentionVenueJson_Request(new RequestCommon("android", "1_0"), 2, "1"));
		send(RequestBuilder.getAttentionVenueJson_Request(new RequestCommon("android", "1_0"), 4, "1"));
		mine = start(MyAttentionVenueActivity.class, null);
		ListView lv = (ListView) mine.findViewById(R.id.venue_listview);
		assertEquals(2, lv.getCount());
		assertEquals("故宫博物院", text(row(lv, 0), R.id.text_name));
		assertEquals("中华艺术宫", text(row(lv, 1), R.id.text_name));
	}

	// ------------------------------------------------------------ helpers

	/** Logs the seed visitor in on the log-in screen. */
	private void login() {
		Activity login = start(LoginActivity.class, null);
		((TextView) login.findViewById(R.id.username_txt)).setText("13800000001");
		((TextView) login.findViewById(R.id.pwd_txt)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		settle();
		assertTrue(app.getSettingsModel().loginStatus);
	}

	/** Sends a request through the app's HTTP engine, in the session the log-in left. */

	private void send(String request) {
		HttpEngine engine = new HttpEngine(app.getSettingsModel().getService_Url(), request, "POST", app);
		engine.setHttpListener(new Handler(Looper.getMainLooper()));
		HttpTaskPool.getInstance().submit(engine);
		settle();
	}

	/** Scrolls a pull-to-refresh list to its last row, where it asks for the next page. */
	private static void scrollToEnd(PullToRefreshListView p) {
		ListView lv = p.getRefreshableView();
		p.onScroll(lv, 0, lv.getCount(), lv.getCount());
		p.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	static void locate(double lat, double lng, String city) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
		CityGeocoder.city = city;
	}

	/** Waits for the location client's answer (it looks the city up on its own thread). */
	static void awaitLocation() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
	}

	private static void clickBanner(HomePageActivity home, int type) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.advs_viewpage);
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
		throw new AssertionError("no banner of type " + type);
	}

	private static Activity start(String className, Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
		return start(type, intent);
	}

	static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	private static PullToRefreshListView ptr(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	/** The rows a pull-to-refresh list shows, its header and footer left out. */
	private static int rows(PullToRefreshListView p) {
		ListView lv = p.getRefreshableView();
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static int header(AdapterView<?> list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}

	static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i + header(list), null, list);
	}

	private static void click(AdapterView<?> list, int i) {
		int p = i + header(list);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
		settle();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
