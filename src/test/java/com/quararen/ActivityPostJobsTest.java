/*
 * Covers the activity screens and a venue's posts through their screens against the test server,
 * plus a few checks made straight on the server or the parser. A test logs in as needed, and
 * sometimes adds data to the server by reflection or sends commands in the session. It then opens
 * screens, taps rows, banners and buttons, and checks what is shown and what is started next.
 * Paging is checked by scrolling a list to its end and settling. The order of answers against
 * taps, such as a tab switched before a page arrives, is forced on purpose. The private helpers at
 * the end build those requests, copy server data, and read views.
 */
package com.quararen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lanrelio.sh.quararen.R;
import com.quararen.http.response.ResponseParse;
import com.quararen.model.ShaishaiModel;
import com.quararen.ui.ActivityDetailActivity;
import com.quararen.ui.ActivityListActivity;
import com.quararen.ui.DeliverShaishaiActivity;
import com.quararen.ui.HomePageActivity;
import com.quararen.ui.MyAttentionActivityActivity;
import com.quararen.ui.MyVenueShaishaiActivity;
import com.quararen.ui.ShaishaiDetailActivity;
import com.quararen.ui.VenueDetailActivity;
import com.quararen.ui.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * Jobs 17 (activities: list, detail, following, labels, sharing, my followed ones) and 18 (a venue's posts,
 * liking, posting one with a photo, a post's page, my posts).
 */
public class ActivityPostJobsTest extends ServerTestCase {
	/**
	 * A post's text typed into the deliver screen, later used to find the new post in each list.
	 */
	private static final String NEW_POST = "东馆的青铜展厅很值得一去";

	@Test
	public void activitiesFromListToDetailFollowedLabelledSharedAndInMyList() throws Exception {
		login(VISITOR);
		addActivities(8);
		// Region 1 "上海市" is the user's region, so the list keeps only activities in Shanghai.
		app.getUserModel().regionId = 1;
		app.getUserModel().regionName = "上海市";
		app.getUserModel().save();
		ActivityListActivity list = start(ActivityListActivity.class, null);
		// The banner pager holds 3 pages, and the list's first page holds 10 rows.
		assertEquals(3, pager(list, R.id.activity_viewpage).getAdapter().getCount());
		assertEquals(10, rows(list, R.id.lv_activity));
		stopAtEnd(list, R.id.lv_activity, 2); // twice before the next page comes: it is asked for once
		settle();
		assertEquals(13, rows(list, R.id.lv_activity)); // Shanghai's 5 and the 8 added; none of Beijing's or Hangzhou's
		AdapterView<?> lv = list(list, R.id.lv_activity);
		assertEquals("青铜时代特展", text(row(lv, 0), R.id.title_txt));

		clickRow(lv, 0);
		Activity detail = next(list);
		assertEquals("青铜时代特展", text(detail, R.id.activity_title));
		// Each detail field is shown with its label prefix, such as "票价：" or "时间：".
		assertEquals("票价：免费", text(detail, R.id.activity_price_txt));
		assertEquals("时间：2024-03-01 至 2099-12-31", text(detail, R.id.activity_time_txt));
		assertEquals("地址：上海市黄浦区人民大道201号", text(detail, R.id.activity_address_txt));
		assertEquals("电话：021-63723500", text(detail, R.id.activity_tel_txt));
		assertTrue(text(detail, R.id.activity_desc_txt).startsWith("展出商周时期青铜礼器"));
		assertEquals(2, pager(detail, R.id.activity_viewpage).getAdapter().getCount());
		// A label row joins its name and "(+count)".
		assertEquals("值得一看(+12)", label(detail, 0));
		assertEquals("适合亲子(+5)", label(detail, 1));

		// Following raises the shown count from 45 to 46.
		assertEquals("45", text(detail, R.id.admiration_count_txt));
		click(detail, R.id.btn_attention);
		assertEquals("46", text(detail, R.id.admiration_count_txt));

		// Tapping a label sends it and adds one to its count: 12 becomes 13.
		clickRow(list(detail, R.id.critique_list), 0);
		assertEquals("值得一看(+13)", label(detail, 0));

		detail.findViewById(R.id.btn_right).performClick();
		// Sharing starts a chooser that wraps an ACTION_SEND intent; its text ends with the share
		// URL.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String url = server.baseUrl() + "/app-mobile/web/eventShare?id=1";
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
		// The share URL itself answers with a page that carries the activity's title.
		assertTrue(read(new URL(url).openStream()).contains("<h2>青铜时代特展</h2>"));

		Activity mine = start(MyAttentionActivityActivity.class, null);
		// The activity followed above is the one row in my followed list.
		assertEquals(1, rows(mine, R.id.activity_listview));
		assertEquals("青铜时代特展", text(row(list(mine, R.id.activity_listview), 0), R.id.title_txt));
	}

	@Test
	public void postsOfAVenueLikedPostedWithAPhotoShownAndMine() throws Exception {
		login(VISITOR);
		VenueDetailActivity venue = openPosts();
		AdapterView<?> lv = list(venue, R.id.lv_shaishai);
		assertEquals(2, rows(venue, R.id.lv_shaishai));
		View row = row(lv, 1);
		assertEquals("第一次近距离看到大克鼎，铭文太震撼了！", text(row, R.id.content_txt));
		// The second post starts with one like; the like check box adds the visitor's to make two.
		assertEquals("1人觉得很赞", text(row, R.id.optin_user_txt));
		click(row, R.id.btn_attention);
		assertEquals("2人觉得很赞", text(row(lv, 1), R.id.optin_user_txt));

		// After the photo is picked, the post screen is started for result code 1009; the test
		// starts it itself with the same intent.
		pickPhoto(venue, R.id.btn_submit_shaishai);
		IntentForResult post = shadowOf(venue).getNextStartedActivityForResult();
		assertEquals(1009, post.requestCode);
		Activity deliver = start(DeliverShaishaiActivity.class, post.intent);
		assertEquals("上海博物馆", text(deliver, R.id.name_txt));
		// The "/none" path gives the photo upload nowhere to go, so the send fails.
		app.getSettingsModel().setFile_service_Url(server.baseUrl() + "/none");
		click(deliver, R.id.btn_right); // the upload fails: the button takes another try
		assertTrue(deliver.findViewById(R.id.btn_right).isClickable());
		app.getSettingsModel().setFile_service_Url(server.fileServiceUrl());
		type(deliver, R.id.comment_txt, NEW_POST);
		click(deliver, R.id.btn_right);
		assertTrue(deliver.isFinishing());
		backTo(venue, deliver);
		// The new post comes first, under the poster's nickname.
		assertEquals(3, rows(venue, R.id.lv_shaishai));
		row = row(lv, 0);
		assertEquals(NEW_POST, text(row, R.id.content_txt));
		assertEquals("小文", text(row, R.id.user_name_txt));

		// Tapping a post's picture opens its page with the uploaded image URL in the "img" extra.
		row.findViewById(R.id.content_pic).performClick();
		Activity shown = next(venue);
		assertTrue(shown instanceof ShaishaiDetailActivity);
		assertEquals(NEW_POST, text(shown, R.id.content_txt));
		assertEquals("小文", text(shown, R.id.name_txt));
		String img = shown.getIntent().getStringExtra("img");
		assertTrue(img, img.startsWith(server.baseUrl() + "/app-mobile/mobile/img/up-"));
		ImageView pic = (ImageView) shown.findViewById(R.id.img);
		// Loops on settle for up to 5 s until Glide has set the picture.
		for (long end = System.currentTimeMillis() + 5000; pic.getDrawable() == null && System.currentTimeMillis() < end;) {
			settle();
		}
		assertTrue(pic.getDrawable() instanceof GlideBitmapDrawable);

		Activity mine = start(MyVenueShaishaiActivity.class, null);
		// My posts shows two rows, the new one first.
		assertEquals(2, rows(mine, R.id.shaishai_listview));
		assertEquals(NEW_POST, text(row(list(mine, R.id.shaishai_listview), 0), R.id.content_txt));
	}

	@Test
	public void loggedOutFollowingLabellingLikingOrPostingAsksToLogInAndSendsNothing() throws Exception {
		Activity detail = start(ActivityDetailActivity.class, new Intent().putExtra("id", 1));
		click(detail, R.id.btn_attention);
		// Logged out, a follow leaves the count at 45 and asks to log in, and a tapped label keeps
		// its count.
		assertEquals("45", text(detail, R.id.admiration_count_txt));
		assertAsksToLogIn(detail);
		clickRow(list(detail, R.id.critique_list), 0);
		assertEquals("值得一看(+12)", label(detail, 0));
		assertAsksToLogIn(detail);

		VenueDetailActivity venue = openPosts();
		AdapterView<?> lv = list(venue, R.id.lv_shaishai);
		CheckBox like = (CheckBox) row(lv, 1).findViewById(R.id.btn_attention);
		like.performClick();
		settle();
		// The like box is unchecked again and the count stays at one, so no like was sent.
		assertFalse(like.isChecked());
		assertEquals("1人觉得很赞", text(row(lv, 1), R.id.optin_user_txt));
		assertAsksToLogIn(venue);
		venue.findViewById(R.id.btn_submit_shaishai).performClick();
		// Logged out, the post button opens no photo popup.
		assertNull(shadowOf(app).getLatestPopupWindow());
		assertAsksToLogIn(venue);
	}

	@Test
	public void followedAndLabelledBeforeTheDetailUnfollowsAndSendsNoLabelTwice() throws Exception {
		login(VISITOR);
		// Commands 139 and 129 follow event 3 and give it a label before its page is opened.
		call(139, "{\"eventId\":3,\"attentionType\":\"1\"}");
		call(129, "{\"eventId\":3,\"tagId\":2}");
		Activity detail = start(ActivityDetailActivity.class, new Intent().putExtra("id", 3));
		// The page shows the follow and label already counted; with the follow known, the button
		// now unfollows, taking 28 to 27.
		assertEquals("28", text(detail, R.id.admiration_count_txt));
		assertEquals("适合亲子(+21)", label(detail, 0));
		clickRow(list(detail, R.id.critique_list), 0);
		assertNull(latestToast()); // nothing sent: the server would refuse a second one
		click(detail, R.id.btn_attention);
		assertEquals("27", text(detail, R.id.admiration_count_txt));
		assertEquals("已取消关注", latestToast());
	}

	@Test
	public void anActivityWithoutPicturesIsSharedAndOneNotLoadedTakesNoTaps() throws Exception {
		login(VISITOR);
		List<JSONObject> activities = addActivities(1);
		// The list returned is the server's own, so this empties the pictures of activity 100 on
		// the server.
		activities.get(activities.size() - 1).put("pics", new JSONArray());
		Activity detail = start(ActivityDetailActivity.class, new Intent().putExtra("id", 100));
		assertEquals("加场活动1", text(detail, R.id.activity_title));
		click(detail, R.id.btn_right);
		Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Even with no pictures, the share text carries the activity's share URL.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/app-mobile/web/eventShare?id=100"));

		server.stop(); // the next detail can't load
		detail = start(ActivityDetailActivity.class, new Intent().putExtra("id", 1));
		// With no detail loaded, neither follow nor share starts anything.
		click(detail, R.id.btn_attention);
		click(detail, R.id.btn_right);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void bannersStopTurningOnceTheirScreenIsClosed() throws Exception {
		Intent detail = new Intent().putExtra("id", 1);
		// Each screen is opened, settled and then destroyed; only its banner pager is kept.
		ViewPager[] pagers = { closed(HomePageActivity.class, null, R.id.advs_viewpage),
				closed(ActivityListActivity.class, null, R.id.activity_viewpage),
				closed(ActivityDetailActivity.class, detail, R.id.activity_viewpage) };
		Thread.sleep(5000); // past the 4 seconds after which a shown banner turns
		// Runs whatever the main looper has due, so a turn left scheduled would already have moved
		// a pager.
		shadowOf(Looper.getMainLooper()).idle();
		for (ViewPager pager : pagers) {
			assertEquals(0, pager.getCurrentItem());
		}
	}

	@Test
	public void bannersOpenTheirActivityVenueOrPage() throws Exception {
		ActivityListActivity list = start(ActivityListActivity.class, null);
		// Banner 0 opens activity 1, banner 1 opens venue 1, and banner 2 opens a web page at its
		// news URL.
		clickBanner(list, R.id.activity_viewpage, 0);
		assertEquals(1, assertOpened(list, ActivityDetailActivity.class).getIntExtra("id", 0));
		clickBanner(list, R.id.activity_viewpage, 1);
		assertEquals(1, assertOpened(list, VenueDetailActivity.class).getIntExtra("id", 0));
		clickBanner(list, R.id.activity_viewpage, 2);
		assertEquals(server.baseUrl() + "/app-mobile/web/news?nid=3", assertOpened(list, WebActivity.class).getStringExtra("url"));
	}

	@Test
	public void myFollowedActivitiesSplitUnderwayFromCompletedAndPage() throws Exception {
		login(VISITOR);
		addActivities(10);
		// Follows event 3, event 1 and the ten added ones, 100 to 109, in that order.
		for (int eid : new int[] { 3, 1, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109 }) {
			call(139, "{\"eventId\":" + eid + ",\"attentionType\":\"1\"}");
		}
		Activity mine = start(MyAttentionActivityActivity.class, null);
		AdapterView<?> followed = list(mine, R.id.activity_listview);
		// Ten of the eleven underway ones come on the first page.
		assertEquals(10, rows(mine, R.id.activity_listview));
		stopAtEnd(mine, R.id.activity_listview, 2); // twice before the next page comes: it is asked for once
		settle();
		assertEquals(11, rows(mine, R.id.activity_listview));
		// Event 1 was followed before the added ones, and it comes last; the list runs from the
		// latest followed down.
		assertEquals("青铜时代特展", text(row(followed, 10), R.id.title_txt));

		((RadioButton) mine.findViewById(R.id.btn_activity_status2)).setChecked(true);
		settle();
		assertEquals(1, rows(mine, R.id.activity_listview));
		assertEquals("少儿博物馆奇妙夜", text(row(followed, 0), R.id.title_txt));
		((RadioButton) mine.findViewById(R.id.btn_activity_status1)).setChecked(true);
		settle();
		// Going back to the underway tab reloads its first page of 10.
		assertEquals(10, rows(mine, R.id.activity_listview));
		clickRow(followed, 0);
		// Row 0 is activity 109, the last one followed.
		assertEquals(109, shadowOf(mine).getNextStartedActivity().getIntExtra("id", 0));
		stopAtEnd(mine, R.id.activity_listview, 1); // the tab switched before the next page comes: it stays out
		((RadioButton) mine.findViewById(R.id.btn_activity_status2)).setChecked(true);
		settle();
		assertEquals(1, rows(mine, R.id.activity_listview));

		login(MANAGER); // another member's, by the member's id
		// The memberId extra shows member 1's followed list to another logged-in user.
		mine = start(MyAttentionActivityActivity.class, new Intent().putExtra("memberId", 1));
		assertEquals(10, rows(mine, R.id.activity_listview));
	}

	@Test
	public void venuePostsPageAndALikeIsTakenBackAndACancelledPickPostsNothing() throws Exception {
		login(VISITOR);
		// Eleven posts are added to venue 1, which already has two, for 13 in all.
		for (int i = 1; i <= 11; i++) {
			call(123, "{\"venueId\":1,\"image\":\"" + server.baseUrl() + "/app-mobile/mobile/img/post-1.png\",\"context\":\"第" + i + "条\"}");
		}
		// Command 124 likes post 1 in the visitor's name.
		call(124, "{\"showId\":1,\"attentionType\":\"1\"}");
		VenueDetailActivity venue = openPosts();
		AdapterView<?> lv = list(venue, R.id.lv_shaishai);
		assertEquals(10, rows(venue, R.id.lv_shaishai));
		// Scrolling to the end brings the rest: 13 rows.
		scrollToEnd(venue, R.id.lv_shaishai);
		assertEquals(13, rows(venue, R.id.lv_shaishai));
		// The last row is the oldest post, already liked by this user: two likes and a checked
		// box.
		View first = row(lv, 12);
		assertEquals("2人觉得很赞", text(first, R.id.optin_user_txt));
		assertTrue(((CheckBox) first.findViewById(R.id.btn_attention)).isChecked());
		click(first, R.id.btn_attention);
		assertEquals(10, rows(venue, R.id.lv_shaishai)); // reloaded from its first page
		scrollToEnd(venue, R.id.lv_shaishai);
		// After the like is taken back, the oldest post shows one like again.
		assertEquals("1人觉得很赞", text(row(lv, 12), R.id.optin_user_txt));

		venue.findViewById(R.id.btn_submit_shaishai).performClick();
		// btn_two starts the photo picker; cancelling it starts no crop.
		choose(R.id.btn_two);
		IntentForResult pick = shadowOf(venue).getNextStartedActivityForResult();
		shadowOf(venue).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(venue).getNextStartedActivityForResult()); // no crop

		venue.findViewById(R.id.btn_submit_shaishai).performClick();
		choose(R.id.btn_two);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A picked image starts the crop, and a crop answer with no picture starts no post screen.
		shadowOf(venue).receiveResult(shadowOf(venue).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(venue).getNextStartedActivityForResult().intent; // the crop app answers with no picture
		shadowOf(venue).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(picked).putExtra(MediaStore.EXTRA_OUTPUT, picked));
		assertNull(shadowOf(venue).getNextStartedActivityForResult());

		Activity mine = start(MyVenueShaishaiActivity.class, null);
		stopAtEnd(mine, R.id.shaishai_listview, 2); // twice before the next page comes: it is asked for once
		settle();
		// My posts pages to 12: the eleven posted here and one more.
		assertEquals(12, rows(mine, R.id.shaishai_listview));
	}

	@Test
	public void aVenuesPostsKeepTheirComments() throws Exception {
		// A raw answer with one post carrying one comment, parsed as bytes.
		String answer = "{\"code\":0,\"msg\":\"\",\"data\":[{\"sid\":1,\"comments\":[{\"cmid\":7,\"content\":\"拍得真好\",\"headpic\":\"h.jpg\",\"nickname\":\"小文\"}]}]}";
		ShaishaiModel post = ResponseParse.getVenueShaishaiListResponseFromJson(answer.getBytes("UTF-8")).get(0);
		// Reads the post's and comment's fields directly by reflection to check that each value
		// was parsed.
		Object comment = ((List<?>) getField(post, "comments")).get(0);
		assertEquals(7, (Object) getField(comment, "cmid"));
		assertEquals("拍得真好", (Object) getField(comment, "content"));
		assertEquals("h.jpg", (Object) getField(comment, "headpic"));
		assertEquals("小文", (Object) getField(comment, "nickname"));
	}

	// ---------------------------------------------------------------- helpers

	/** Sends a command in the logged-in user's session, and asserts that the server did it. */
	private void call(int cmd, String data) throws Exception {
		// Wraps data in the request the app sends, with os, ver and the command number; code 0 in
		// the answer means done.
		byte[] answer = post("{\"os\":\"android\",\"ver\":\"1_0\",\"cmd\":" + cmd + ",\"data\":" + data + "}");
		assertEquals(0, new JSONObject(new String(answer, "UTF-8")).getInt("code"));
	}

	/** Adds n underway activities of venue 1 (Shanghai) to the server's data, copies of its first one; answers the server's whole list. */
	private List<JSONObject> addActivities(int n) throws Exception {
		// Reads the server's private "activities" list by reflection.
		Field f = server.getClass().getDeclaredField("activities");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<JSONObject> activities = (List<JSONObject>) f.get(server);
		for (int i = 0; i < n; i++) {
			// Copies the first entry through its JSON text into a new object, with eid 100+i and
			// title "加场活动"+(i+1): n=8 adds eids 100 to 107.
			activities.add(new JSONObject(activities.get(0).toString()).put("eid", 100 + i).put("title", "加场活动" + (i + 1)));
		}
		// The list returned is the server's own, so the caller's edits change what the server
		// answers.
		return activities;
	}

	/** Opens a screen, waits for its answers, closes it, and answers its banner pager. */
	private static ViewPager closed(Class<? extends Activity> type, Intent intent, int pagerId) {
		// setup runs the screen up to resumed; settle lets its answers fill the pager before
		// destroy.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		settle();
		ViewPager pager = pager(screen.get(), pagerId);
		// Destroying the screen should stop its banner timer; the pager stays readable for the
		// check afterwards.
		screen.destroy();
		return pager;
	}

	/** Venue 1's page, on its posts tab. */
	private static VenueDetailActivity openPosts() {
		Intent open = new Intent().putExtra("id", 1).putExtra("venueName", "上海博物馆");
		// The venueName extra is what the post screen later shows as the venue name.
		VenueDetailActivity venue = start(VenueDetailActivity.class, open);
		((RadioButton) venue.findViewById(R.id.btn4)).setChecked(true);
		settle();
		return venue;
	}

	/** A label of the activity detail as shown: its name and count. */
	private static String label(Activity detail, int i) {
		View v = row(list(detail, R.id.critique_list), i);
		// For example "值得一看" and "(+12)" give "值得一看(+12)".
		return text(v, R.id.name_txt) + text(v, R.id.num_txt);
	}

	private static String read(InputStream in) throws Exception {
		// With "\\A" as the delimiter, next() returns the whole stream as one token; an empty
		// stream throws instead.
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String out = s.next();
		in.close();
		return out;
	}
}
