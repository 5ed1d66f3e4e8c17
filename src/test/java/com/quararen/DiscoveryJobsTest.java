/*
 * Drives the discovery screens through Robolectric as a user would, asserting on list counts, row
 * texts, started intents and loaded URLs against the data of the server that ServerTestCase starts
 * for each test. Each test starts screens with start, next or open, and those helpers call settle
 * so the screen's first requests have been answered before any assertion. Several values outlive
 * one screen within a test and are read by the next one started: the region saved in the user
 * model, the login status, the search history and the static HttpMsg position. Order matters for
 * the position: locate must come before the screen starts, and awaitLocation after it, because the
 * city lookup runs on its own thread.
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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;
import com.quararen.http.HttpMsg;
import com.quararen.http.request.RequestBuilder;
import com.quararen.ui.*;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Jobs 1, 7, 8, 9, 10 and 12: the tabs, the home page, choosing a city, museum news, venue list and search,
 * celebrity venues, the radar and followed venues; each as a user goes through it, against the stand-in server.
 */
@Config(shadows = ServerTestCase.CityGeocoder.class)
public class DiscoveryJobsTest extends ServerTestCase {

	// ------------------------------------------------------------ job 1: the five tabs

	@Test
	public void theFiveTabsSwitchAndEachShowsItsFirstPage() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		TabHost tabs = main.getTabHost();
		// The three arrays are parallel by index: the tab button clicked, the screen class its tab
		// holds, and the view that screen must show first.
		int[] buttons = { R.id.main_tab_two, R.id.main_tab_three, R.id.main_tab_four, R.id.main_tab_five, R.id.main_tab_one };
		Class<?>[] screens = { CultureMuseumListActivity.class, VenueListActivity.class, ActivityListActivity.class,
				UserInfoActivity.class, HomePageActivity.class };
		// what each first page shows: a filled list, or (me, logged out) the log-in panel
		int[] shows = { R.id.lv_culture_museum, R.id.lv_venue, R.id.lv_activity, R.id.lnl_unlogin, R.id.lv_list1 };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertTrue(((android.widget.RadioButton) main.findViewById(buttons[i])).isChecked());
			// The tab content is read as the Intent held by the current TabSpec and then started
			// on its own, so the screen goes through setup and its first requests are settled
			// before its views are checked.
			Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(screens[i].getName(), tab.getComponent().getClassName());
			Activity screen = start(tab.getComponent().getClassName(), tab);
			View first = screen.findViewById(shows[i]);
			assertEquals(View.VISIBLE, first.getVisibility());
			// rows leaves out header and footer views and gives 0 for a hidden list, so more than
			// 1 means at least two data rows. The home page's plain list must hold exactly 3 rows,
			// and the logged-out panel is only checked for visibility.
			if (first instanceof PullToRefreshListView) {
				assertTrue(rows(screen, shows[i]) > 1);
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
		// Each tap on iv_btn1 adds up to three rows, capped at 11. The counts go 3 to 6, then 6 to
		// 9, then 9 to 11, so the loop taps three times before shown reaches 11 and the button is
		// hidden.
		for (int shown = 3; shown < 11; shown = Math.min(shown + 3, 11)) {
			assertEquals(View.VISIBLE, home.findViewById(R.id.iv_btn1).getVisibility());
			click(home, R.id.iv_btn1);
			assertEquals(Math.min(shown + 3, 11), news.getCount());
		}
		assertEquals(View.GONE, home.findViewById(R.id.iv_btn1).getVisibility());
		// the chosen region (none yet: 上海市 asked for by name) gives Shanghai's five activities and three venues
		assertEquals("上海市", text(home, R.id.location_txt));
		assertEquals(3, acts.getCount());
		// iv_btn2 takes the activities from 3 to 5. The venues already show all 3 of theirs, so
		// iv_btn3 is never shown.
		click(home, R.id.iv_btn2);
		assertEquals(5, acts.getCount());
		assertEquals(3, venues.getCount());
		assertEquals(View.GONE, home.findViewById(R.id.iv_btn3).getVisibility());

		// Banner types are 0 for an activity, 1 for a venue and 2 for a page. Each click's started
		// intent is taken from the queue before the next click, so each check reads its own
		// banner's intent.
		clickBanner(home, R.id.advs_viewpage, 1);
		Intent venue = assertOpened(home, VenueDetailActivity.class);
		assertEquals(1, venue.getIntExtra("id", 0));
		clickBanner(home, R.id.advs_viewpage, 2);
		WebActivity web = (WebActivity) next(home);
		assertEquals(server.baseUrl() + "/app-mobile/web/news?nid=3", loadedUrl(web, R.id.web));
		clickBanner(home, R.id.advs_viewpage, 0);
		assertOpened(home, ActivityDetailActivity.class);

		// The index counts from the first data row, after any header views, so row 2 is the third
		// venue, with id 3.
		clickRow(venues, 2);
		venue = shadowOf(home).getNextStartedActivity();
		assertEquals(3, venue.getIntExtra("id", 0));
		assertEquals("龙华烈士纪念馆", venue.getStringExtra("venueName"));
	}

	@Test
	public void homePageShowsTheLocatedCityOrOffersToSwitch() throws Exception {
		// The position and the geocoder's city are set before the screen starts, so its location
		// request finds them. A located city equal to the one shown raises no dialog, and the
		// latitude is kept in HttpMsg.lat.
		locate(31.23, 121.47, "上海市");
		HomePageActivity home = start(HomePageActivity.class, null);
		awaitLocation();
		assertEquals("上海市", text(home, R.id.location_txt));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(31.23, HttpMsg.lat, 1e-6);

		// A located city that differs from the shown one raises a prompt naming it. Accepting
		// stores region 2 and reloads both lists for that city.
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
		// noPosition has left no last known location and a null geocoder city. The shown city
		// stays, no prompt appears and HttpMsg.lat stays 0.
		HomePageActivity home = start(HomePageActivity.class, null);
		awaitLocation();
		assertEquals("上海市", text(home, R.id.location_txt));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, HttpMsg.lat, 0);
	}

	@Test
	public void theUpdateCheckOffersANewerVersionAndIsQuietOtherwise() throws Exception {
		// With the server's default version no offer appears. Once the server announces 1.2, a
		// fresh home page shows an offer whose message carries the version's notes.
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
		// btn4 appears in both rounds: logged out it asks for the log-in screen, and after login
		// it opens the bookable venues. btn2 and btn3 are only checked once someone is logged in.
		int[] ids = { R.id.btn1, R.id.btn5, R.id.btn_capture, R.id.btn_search, R.id.location_btn, R.id.btn4 };
		Class<?>[] opened = { CelebrityVenueListActivity.class, RadarActivity.class, CaptureActivity.class,
				SearchActivity.class, SelectCityActivity.class, LoginActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertOpened(home, opened[i]);
		}
		login(VISITOR);
		ids = new int[] { R.id.btn2, R.id.btn3, R.id.btn4 };
		opened = new Class<?>[] { DonateableVenueListActivity.class, VoluteerableVenueListActivity.class, BookableVenueListActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertOpened(home, opened[i]);
		}
	}

	// ------------------------------------------------------------ job 8: choosing a city

	@Test
	public void choosingACityChangesTheRegionOfTheLists() throws Exception {
		HomePageActivity home = start(HomePageActivity.class, null);
		SelectCityActivity select = (SelectCityActivity) open(home, R.id.location_btn);
		AdapterView<?> cities = list(select, R.id.city_listview);
		assertEquals(3, cities.getCount());
		assertEquals("北京市", text(row(cities, 1), R.id.city_txt));
		clickRow(cities, 1);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// Robolectric does not deliver a finished screen's result, so the test hands RESULT_OK
		// back to the home page with the intent the home page started for a result. It then
		// settles, so the reload for the new region is answered.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		settle();
		assertEquals("北京市", text(home, R.id.location_txt));
		assertEquals(2, list(home, R.id.lv_list2).getCount());
		assertEquals("故宫博物院", text(row(list(home, R.id.lv_list3), 0), R.id.text_name));

		// Fresh list screens also show the new city's two rows each, so the choice is stored and
		// not held by the home page alone.
		assertEquals(2, rows(start(VenueListActivity.class, null), R.id.lv_venue));
		assertEquals(2, rows(start(ActivityListActivity.class, null), R.id.lv_activity));
	}

	@Test
	public void aStoredRegionOfZeroCountsAsNoneAndTheListsLoadOnce() throws Exception {
		// A saved region of 0 must give the same lists as having no region chosen: 8 activities,
		// then 3 activities and 3 venues on the home page.
		app.getUserModel().regionId = 0;
		app.getUserModel().save();
		assertEquals(8, rows(start(ActivityListActivity.class, null), R.id.lv_activity));
		HomePageActivity home = start(HomePageActivity.class, null);
		assertEquals(3, list(home, R.id.lv_list2).getCount());
		assertEquals(3, list(home, R.id.lv_list3).getCount());
	}

	// ------------------------------------------------------------ job 9: museum news

	@Test
	public void anArticleShowsIsLikedUnlikedAndShared() throws Exception {
		CultureMuseumListActivity list = start(CultureMuseumListActivity.class, null);
		AdapterView<?> news = list(list, R.id.lv_culture_museum);
		// The first page holds 10 articles. The scroll-stopped callback then asks for the next
		// page, which brings one more, and row 10 is the last.
		assertEquals(10, rows(list, R.id.lv_culture_museum));
		scrollToEnd(list, R.id.lv_culture_museum);
		assertEquals(11, rows(list, R.id.lv_culture_museum));
		assertEquals("浙江省博物馆之江馆区对外开放", text(row(news, 10), R.id.text_name));
		// Logging in before opening the article lets the like button toggle the count, 88 to 89
		// and back to 88, instead of asking for a log-in.
		login(VISITOR);
		clickRow(news, 0);
		CulturalMuseumInfoActivity info = (CulturalMuseumInfoActivity) next(list);
		assertEquals(server.baseUrl() + "/app-mobile/web/news?nid=1", loadedUrl(info, R.id.info_web));
		assertEquals("88", text(info, R.id.admiration_count_txt));
		click(info, R.id.btn_admiration);
		assertEquals("89", text(info, R.id.admiration_count_txt));
		click(info, R.id.btn_admiration);
		assertEquals("88", text(info, R.id.admiration_count_txt));

		// Sharing starts a chooser wrapping a send intent whose text carries both the article's
		// title and its page URL.
		click(info, R.id.btn_right);
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("上海博物馆东馆全面开放"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/app-mobile/web/news?nid=1"));
	}

	@Test
	public void aLikeNeedsALogInAndAVideoOpensInTheBrowser() throws Exception {
		// Type 0 opens an article in the screen. Logged out, a like asks for the log-in screen and
		// the count stays at 88, the value of the attentionNum extra.
		Intent article = new Intent().putExtra("id", 1).putExtra("type", 0).putExtra("attentionNum", 88);
		CulturalMuseumInfoActivity info = start(CulturalMuseumInfoActivity.class, article);
		click(info, R.id.btn_admiration);
		assertOpened(info, LoginActivity.class);
		assertEquals("88", text(info, R.id.admiration_count_txt));

		// Type 1 starts no page of its own: the screen hands the news URL to an ACTION_VIEW intent
		// and finishes.
		info = start(CulturalMuseumInfoActivity.class, new Intent().putExtra("id", 2).putExtra("type", 1));
		Intent browser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.baseUrl() + "/app-mobile/web/news?nid=2", browser.getDataString());
		assertTrue(info.isFinishing());
	}

	@Test
	public void anArticleThatDidNotLoadTakesNoLikeOrShare() throws Exception {
		login(VISITOR);
		// The login is done first because it needs the server. With the server stopped the article
		// never loads, so a like and a share change nothing and start nothing, even though someone
		// is logged in.
		server.stop();
		Intent article = new Intent().putExtra("id", 1).putExtra("type", 0).putExtra("attentionNum", 88);
		CulturalMuseumInfoActivity info = start(CulturalMuseumInfoActivity.class, article);
		click(info, R.id.btn_admiration);
		click(info, R.id.btn_right);
		assertEquals("88", text(info, R.id.admiration_count_txt));
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	// ------------------------------------------------------------ job 10: venue list and search

	@Test
	public void venueListOpensAVenue() throws Exception {
		VenueListActivity venues = start(VenueListActivity.class, null);
		// The list shows 6 rows both before and after scrolling to its end, so no second page is
		// loaded.
		assertEquals(6, rows(venues, R.id.lv_venue));
		scrollToEnd(venues, R.id.lv_venue);
		assertEquals(6, rows(venues, R.id.lv_venue));
		clickRow(list(venues, R.id.lv_venue), 3);
		Intent venue = shadowOf(venues).getNextStartedActivity();
		assertEquals(4, venue.getIntExtra("id", 0));
		assertEquals("故宫博物院", venue.getStringExtra("venueName"));

		SelectCityActivity select = (SelectCityActivity) open(venues, R.id.location_btn);
		clickRow(list(select, R.id.city_listview), 1);
		// The result is handed back with the select screen's own intent.
		shadowOf(venues).receiveResult(select.getIntent(), Activity.RESULT_OK, null);
		// The list is laid out again before Beijing's answer is settled. As the helper notes, a
		// ListView checks at layout that its adapter reported every change, so rows altered
		// without notice would fail here.
		relayout(venues, R.id.lv_venue); // before Beijing's venues come
		settle();
		assertEquals(2, rows(venues, R.id.lv_venue));

		app.getUserModel().regionId = 0; // a region id of 0 stands for none chosen, as -1 does
		app.getUserModel().save();
		assertEquals(6, rows(start(VenueListActivity.class, null), R.id.lv_venue));
	}

	@Test
	public void venueSearchKeepsItsHistoryAndFindsOrNot() throws Exception {
		// Flag 2 searches venues and leads to SearchVenueActivity, while flag 1 searches
		// activities. An empty key only raises the toast and starts nothing.
		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("flag", 2));
		AdapterView<?> hot = list(search, R.id.hot_key_grid);
		assertEquals(4, hot.getCount());
		TextView box = (TextView) search.findViewById(R.id.search_txt);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索关键字不能为空", latestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// The key 博物 finds 3 venues. A second search from the results screen with no match shows
		// nodata_msg.
		box.setText("博物");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchVenueActivity found = (SearchVenueActivity) next(search);
		assertEquals(3, rows(found, R.id.venue_list));
		TextView again = (TextView) found.findViewById(R.id.search_txt);
		again.setText("没有这样的馆");
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(View.VISIBLE, found.findViewById(R.id.nodata_msg).getVisibility());

		// A fresh search screen reads the stored history, latest key first: the unmatched key
		// heads the two entries.
		search = start(SearchActivity.class, new Intent().putExtra("flag", 2));
		AdapterView<?> history = list(search, R.id.search_history_listview);
		assertEquals(2, history.getCount());
		assertEquals("没有这样的馆", text(row(history, 0), R.id.text_name));
		clickRow(hot, 3);
		assertEquals("故宫", shadowOf(search).getNextStartedActivity().getStringExtra("key"));
		// With the service URL pointed at a path that does not serve the hot keys, the history
		// still shows its 3 stored entries. Clearing empties the list and relabels the button with
		// the no-history string.
		app.getSettingsModel().setService_Url(server.baseUrl() + "/down"); // the hot keys do not come
		search = start(SearchActivity.class, new Intent().putExtra("flag", 2));
		history = list(search, R.id.search_history_listview);
		assertEquals(3, history.getCount());
		search.findViewById(R.id.btn_clear_data).performClick();
		assertEquals(0, history.getCount());
		assertEquals(search.getString(R.string.btn_no_search_history), text(search, R.id.btn_clear_data));
	}

	@Test
	public void activitySearchFindsByHotKey() throws Exception {
		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("flag", 1));
		AdapterView<?> hot = list(search, R.id.hot_key_grid);
		// Tapping the first hot key searches activities with it, and the results screen lists the
		// one match.
		assertEquals("青铜", text(row(hot, 0), R.id.text_name));
		clickRow(hot, 0);
		SearchActivityActivity found = (SearchActivityActivity) next(search);
		assertEquals(1, rows(found, R.id.activity_list));
		assertEquals("青铜时代特展", text(row(list(found, R.id.activity_list), 0), R.id.title_txt));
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
		// On this screen lv_venue is a WebView. The list page is asked for with the typed name and
		// regionId -1, the value sent when no region is chosen.
		WebView web = (WebView) celebrity.findViewById(R.id.lv_venue);
		assertEquals(server.baseUrl() + "/app-mobile/web/anchorList?name=&regionId=-1", shadowOf(web).getLastLoadedUrl());
		TextView box = (TextView) celebrity.findViewById(R.id.search_txt);
		box.setText("故宫");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The typed key is sent percent-encoded as UTF-8. Pressing Enter in an emptied box reloads
		// the page with an empty name.
		assertEquals(server.baseUrl() + "/app-mobile/web/anchorList?name=%E6%95%85%E5%AE%AB&regionId=-1", shadowOf(web).getLastLoadedUrl());
		box.setText("");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(server.baseUrl() + "/app-mobile/web/anchorList?name=&regionId=-1", shadowOf(web).getLastLoadedUrl());
		String link = server.baseUrl() + "/app-mobile/web/news?nid=1"; // an ordinary link opens in the page
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "venue://4#980");
		Intent venue = shadowOf(celebrity).getNextStartedActivity();
		assertEquals(4, venue.getIntExtra("id", 0));
		assertEquals(980, venue.getIntExtra("attentionNum", 0));
	}

	@Test
	public void radarCountsNearbyVenuesAndListsThem() throws Exception {
		// With a Shanghai position the sweep counts 3 nearby venues. The nearby list then shows
		// them, the first at 0.55 km.
		locate(31.23, 121.47, "上海市");
		RadarActivity radar = sweepRadar();
		assertEquals("3", text(radar, R.id.count_txt));
		NearbyVenveActivity nearby = (NearbyVenveActivity) next(radar);
		assertEquals(3, rows(nearby, R.id.lv_venue));
		assertEquals("上海博物馆", text(row(list(nearby, R.id.lv_venue), 0), R.id.text_name));
		assertEquals("0.55 km", text(row(list(nearby, R.id.lv_venue), 0), R.id.text_distance));
	}

	@Test
	public void radarWithoutAPositionFindsNone() throws Exception {
		// Without a position the sweep counts 0, and the nearby list shows its no-data message
		// instead of rows.
		RadarActivity radar = sweepRadar();
		assertEquals("0", text(radar, R.id.count_txt));
		NearbyVenveActivity nearby = (NearbyVenveActivity) next(radar);
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.nodata_msg).getVisibility());
	}

	@Test
	public void myFollowedVenuesAreListedLatestFirst() throws Exception {
		// Logged out, the screen sends the user to log in. After following venue 2 and then venue
		// 4, the later follow, venue 4, is listed first.
		MyAttentionVenueActivity mine = start(MyAttentionVenueActivity.class, null);
		assertOpened(mine, LoginActivity.class);
		login(VISITOR);
		post(RequestBuilder.getAttentionVenueJson_Request(rc, 2, "1"));
		post(RequestBuilder.getAttentionVenueJson_Request(rc, 4, "1"));
		mine = start(MyAttentionVenueActivity.class, null);
		AdapterView<?> lv = list(mine, R.id.venue_listview);
		assertEquals(2, lv.getCount());
		assertEquals("故宫博物院", text(row(lv, 0), R.id.text_name));
		assertEquals("中华艺术宫", text(row(lv, 1), R.id.text_name));
	}

	/** Opens the radar and waits for the position and the whole sweep. */
	private static RadarActivity sweepRadar() throws InterruptedException {
		RadarActivity radar = start(RadarActivity.class, null);
		awaitLocation();
		settle();
		// Advancing the main looper's clock by 6 seconds runs the sweep's delayed steps, which
		// idle and settle alone do not reach.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return radar;
	}
}
