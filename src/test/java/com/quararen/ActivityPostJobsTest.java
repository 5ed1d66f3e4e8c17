package com.quararen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanrelio.sh.quararen.R;
import com.quararen.model.BannerModel;
import com.quararen.ui.ActivityDetailActivity;
import com.quararen.ui.ActivityListActivity;
import com.quararen.ui.DeliverShaishaiActivity;
import com.quararen.ui.LoginActivity;
import com.quararen.ui.MyAttentionActivityActivity;
import com.quararen.ui.MyVenueShaishaiActivity;
import com.quararen.ui.ShaishaiDetailActivity;
import com.quararen.ui.VenueDetailActivity;
import com.quararen.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Jobs 17 (activities: list, detail, following, labels, sharing, my followed ones) and 18 (a venue's posts,
 * liking, posting one with a photo, a post's page, my posts).
 */
public class ActivityPostJobsTest extends ServerTestCase {
	private static final String VISITOR = "13800000001";
	private static final String NEW_POST = "东馆的青铜展厅很值得一去";

	@Test
	public void activitiesFromListToDetailFollowedLabelledSharedAndInMyList() throws Exception {
		login();
		addActivities(8);
		app.getUserModel().regionId = 1;
		app.getUserModel().regionName = "上海市";
		app.getUserModel().save();
		ActivityListActivity list = start(ActivityListActivity.class, null);
		assertEquals(3, ((ViewPager) list.findViewById(R.id.activity_viewpage)).getAdapter().getCount());
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.lv_activity);
		assertEquals(10, rows(lv).getCount());
		scrollToEnd(lv.getRefreshableView());
		assertEquals(13, rows(lv).getCount()); // Shanghai's 5 and the 8 added; none of Beijing's or Hangzhou's
		assertEquals("青铜时代特展", text(rows(lv).getView(0, null, null), R.id.title_txt));

		clickRow(lv.getRefreshableView(), 0);
		Activity detail = next(list);
		assertEquals("青铜时代特展", text(detail, R.id.activity_title));
		assertEquals("票价：免费", text(detail, R.id.activity_price_txt));
		assertEquals("时间：2024-03-01 至 2099-12-31", text(detail, R.id.activity_time_txt));
		assertEquals("地址：上海市黄浦区人民大道201号", text(detail, R.id.activity_address_txt));
		assertEquals("电话：021-63723500", text(detail, R.id.activity_tel_txt));
		assertTrue(text(detail, R.id.activity_desc_txt).startsWith("展出商周时期青铜礼器"));
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.activity_viewpage)).getAdapter().getCount());
		assertEquals("值得一看(+12)", label(detail, 0));
		assertEquals("适合亲子(+5)", label(detail, 1));

		assertEquals("45", text(detail, R.id.admiration_count_txt));
		detail.findViewById(R.id.btn_attention).performClick();
		settle();
		assertEquals("46", text(detail, R.id.admiration_count_txt));

		clickRow((AdapterView<?>) detail.findViewById(R.id.critique_list), 0);
		settle();
		assertEquals("值得一看(+13)", label(detail, 0));

		detail.findViewById(R.id.btn_right).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String url = server.baseUrl() + "/app-mobile/web/eventShare?id=1";
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
		assertTrue(read(new URL(url).openStream()).contains("<h2>青铜时代特展</h2>"));

		Activity mine = start(MyAttentionActivityActivity.class, null);
		ListView followed = (ListView) mine.findViewById(R.id.activity_listview);
		assertEquals(1, followed.getAdapter().getCount());
		assertEquals("青铜时代特展", text(followed.getAdapter().getView(0, null, followed), R.id.title_txt));
	}

	@Test
	public void postsOfAVenueLikedPostedWithAPhotoShownAndMine() throws Exception {
		login();
		VenueDetailActivity venue = openPosts();
		PullToRefreshListView lv = (PullToRefreshListView) venue.findViewById(R.id.lv_shaishai);
		assertEquals(2, rows(lv).getCount());
		View row = rows(lv).getView(1, null, null);
		assertEquals("第一次近距离看到大克鼎，铭文太震撼了！", text(row, R.id.content_txt));
		assertEquals("1人觉得很赞", text(row, R.id.optin_user_txt));
		row.findViewById(R.id.btn_attention).performClick();
		settle();
		assertEquals("2人觉得很赞", text(rows(lv).getView(1, null, null), R.id.optin_user_txt));

		venue.findViewById(R.id.btn_submit_shaishai).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_two).performClick();
		IntentForResult pick = shadowOf(venue).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(venue).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(venue).getNextStartedActivityForResult();
		Bitmap photo = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
		shadowOf(venue).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		IntentForResult post = shadowOf(venue).getNextStartedActivityForResult();
		assertEquals(1009, post.requestCode);
		Activity deliver = start(DeliverShaishaiActivity.class, post.intent);
		assertEquals("上海博物馆", text(deliver, R.id.name_txt));
		((TextView) deliver.findViewById(R.id.comment_txt)).setText(NEW_POST);
		deliver.findViewById(R.id.btn_right).performClick();
		settle();
		assertTrue(deliver.isFinishing());
		shadowOf(venue).receiveResult(post.intent, shadowOf(deliver).getResultCode(), shadowOf(deliver).getResultIntent());
		settle();
		assertEquals(3, rows(lv).getCount());
		row = rows(lv).getView(0, null, null);
		assertEquals(NEW_POST, text(row, R.id.content_txt));
		assertEquals("小文", text(row, R.id.user_name_txt));

		row.findViewById(R.id.content_pic).performClick();
		Activity shown = next(venue);
		assertTrue(shown instanceof ShaishaiDetailActivity);
		assertEquals(NEW_POST, text(shown, R.id.content_txt));
		assertEquals("小文", text(shown, R.id.name_txt));
		String img = shown.getIntent().getStringExtra("img");
		assertTrue(img, img.startsWith(server.baseUrl() + "/app-mobile/mobile/img/up-"));
		ImageView pic = (ImageView) shown.findViewById(R.id.img);
		for (long end = System.currentTimeMillis() + 5000; pic.getDrawable() == null && System.currentTimeMillis() < end;) {
			settle();
		}
		assertTrue(pic.getDrawable() instanceof GlideBitmapDrawable);

		Activity mine = start(MyVenueShaishaiActivity.class, null);
		ListView my = (ListView) mine.findViewById(R.id.shaishai_listview);
		assertEquals(2, my.getAdapter().getCount());
		assertEquals(NEW_POST, text(my.getAdapter().getView(0, null, my), R.id.content_txt));
	}

	@Test
	public void loggedOutFollowingLabellingLikingOrPostingAsksToLogInAndSendsNothing() throws Exception {
		Activity detail = start(ActivityDetailActivity.class, new Intent().putExtra("id", 1));
		detail.findViewById(R.id.btn_attention).performClick();
		settle();
		assertEquals("45", text(detail, R.id.admiration_count_txt));
		assertAsksToLogIn(detail);
		clickRow((AdapterView<?>) detail.findViewById(R.id.critique_list), 0);
		settle();
		assertEquals("值得一看(+12)", label(detail, 0));
		assertAsksToLogIn(detail);

		VenueDetailActivity venue = openPosts();
		PullToRefreshListView lv = (PullToRefreshListView) venue.findViewById(R.id.lv_shaishai);
		CheckBox like = (CheckBox) rows(lv).getView(1, null, null).findViewById(R.id.btn_attention);
		like.performClick();
		settle();
		assertFalse(like.isChecked());
		assertEquals("1人觉得很赞", text(rows(lv).getView(1, null, null), R.id.optin_user_txt));
		assertAsksToLogIn(venue);
		venue.findViewById(R.id.btn_submit_shaishai).performClick();
		assertNull(shadowOf(app).getLatestPopupWindow());
		assertAsksToLogIn(venue);
	}

	@Test
	public void followedAndLabelledBeforeTheDetailUnfollowsAndSendsNoLabelTwice() throws Exception {
		login();
		call(139, "{\"eventId\":3,\"attentionType\":\"1\"}");
		call(129, "{\"eventId\":3,\"tagId\":2}");
		Activity detail = start(ActivityDetailActivity.class, new Intent().putExtra("id", 3));
		assertEquals("28", text(detail, R.id.admiration_count_txt));
		assertEquals("适合亲子(+21)", label(detail, 0));
		clickRow((AdapterView<?>) detail.findViewById(R.id.critique_list), 0);
		settle();
		assertNull(ShadowToast.getTextOfLatestToast()); // nothing sent: the server would refuse a second one
		detail.findViewById(R.id.btn_attention).performClick();
		settle();
		assertEquals("27", text(detail, R.id.admiration_count_txt));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannersOpenTheirActivityVenueOrPage() throws Exception {
		ActivityListActivity list = start(ActivityListActivity.class, null);
		ViewPager banners = (ViewPager) list.findViewById(R.id.activity_viewpage);
		Map<Integer, Intent> opened = new HashMap<Integer, Intent>();
		for (int i = 0; i < banners.getAdapter().getCount(); i++) {
			banners.setCurrentItem(i, false);
			for (int c = 0; c < banners.getChildCount(); c++) {
				banners.getChildAt(c).performClick();
				opened.put(((BannerModel) banners.getChildAt(c).getTag()).getBannertype(), shadowOf(list).getNextStartedActivity());
			}
		}
		assertEquals(ActivityDetailActivity.class.getName(), opened.get(0).getComponent().getClassName());
		assertEquals(1, opened.get(0).getIntExtra("id", 0));
		assertEquals(VenueDetailActivity.class.getName(), opened.get(1).getComponent().getClassName());
		assertEquals(1, opened.get(1).getIntExtra("id", 0));
		assertEquals(WebActivity.class.getName(), opened.get(2).getComponent().getClassName());
		assertEquals(server.baseUrl() + "/app-mobile/web/news?nid=3", opened.get(2).getStringExtra("url"));
	}

	@Test
	public void myFollowedActivitiesSplitUnderwayFromCompletedAndPage() throws Exception {
		login();
		addActivities(10);
		for (int eid : new int[] { 3, 1, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109 }) {
			call(139, "{\"eventId\":" + eid + ",\"attentionType\":\"1\"}");
		}
		Activity mine = start(MyAttentionActivityActivity.class, null);
		ListView list = (ListView) mine.findViewById(R.id.activity_listview);
		assertEquals(10, list.getAdapter().getCount());
		scrollToEnd(list);
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("青铜时代特展", text(list.getAdapter().getView(10, null, list), R.id.title_txt));

		((RadioButton) mine.findViewById(R.id.btn_activity_status2)).setChecked(true);
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("少儿博物馆奇妙夜", text(list.getAdapter().getView(0, null, list), R.id.title_txt));
		((RadioButton) mine.findViewById(R.id.btn_activity_status1)).setChecked(true);
		settle();
		assertEquals(10, list.getAdapter().getCount());
		clickRow(list, 0);
		assertEquals(109, shadowOf(mine).getNextStartedActivity().getIntExtra("id", 0));
	}

	@Test
	public void venuePostsPageAndALikeIsTakenBackAndACancelledPickPostsNothing() throws Exception {
		login();
		for (int i = 1; i <= 11; i++) {
			call(123, "{\"venueId\":1,\"image\":\"" + server.baseUrl() + "/app-mobile/mobile/img/post-1.png\",\"context\":\"第" + i + "条\"}");
		}
		call(124, "{\"showId\":1,\"attentionType\":\"1\"}");
		VenueDetailActivity venue = openPosts();
		PullToRefreshListView lv = (PullToRefreshListView) venue.findViewById(R.id.lv_shaishai);
		assertEquals(10, rows(lv).getCount());
		scrollToEnd(lv.getRefreshableView());
		assertEquals(13, rows(lv).getCount());
		View first = rows(lv).getView(12, null, null);
		assertEquals("2人觉得很赞", text(first, R.id.optin_user_txt));
		assertTrue(((CheckBox) first.findViewById(R.id.btn_attention)).isChecked());
		first.findViewById(R.id.btn_attention).performClick();
		settle();
		assertEquals(10, rows(lv).getCount()); // reloaded from its first page
		scrollToEnd(lv.getRefreshableView());
		assertEquals("1人觉得很赞", text(rows(lv).getView(12, null, null), R.id.optin_user_txt));

		venue.findViewById(R.id.btn_submit_shaishai).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_two).performClick();
		IntentForResult pick = shadowOf(venue).getNextStartedActivityForResult();
		shadowOf(venue).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(venue).getNextStartedActivityForResult()); // no crop
	}

	// ---------------------------------------------------------------- helpers

	private void login() {
		Activity login = start(LoginActivity.class, null);
		((TextView) login.findViewById(R.id.username_txt)).setText(VISITOR);
		((TextView) login.findViewById(R.id.pwd_txt)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		settle();
		assertTrue(app.getSettingsModel().loginStatus);
	}

	/** Sends a command to the stand-in server in the logged-in user's session. */
	private void call(int cmd, String data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.serviceUrl()).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Cookie", app.getSettingsModel().getCookie());
		c.getOutputStream().write(("{\"os\":\"android\",\"ver\":\"1_0\",\"cmd\":" + cmd + ",\"data\":" + data + "}").getBytes("UTF-8"));
		assertEquals(0, new JSONObject(read(c.getInputStream())).getInt("code"));
	}

	/** Adds n underway activities of venue 1 (Shanghai) to the server's data, copies of its first one. */
	private void addActivities(int n) throws Exception {
		Field f = server.getClass().getDeclaredField("activities");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<JSONObject> activities = (List<JSONObject>) f.get(server);
		for (int i = 0; i < n; i++) {
			activities.add(new JSONObject(activities.get(0).toString()).put("eid", 100 + i).put("title", "加场活动" + (i + 1)));
		}
	}

	/** Venue 1's page, on its posts tab. */
	private static VenueDetailActivity openPosts() {
		Intent open = new Intent().putExtra("id", 1).putExtra("venueName", "上海博物馆");
		VenueDetailActivity venue = start(VenueDetailActivity.class, open);
		((RadioButton) venue.findViewById(R.id.btn4)).setChecked(true);
		settle();
		return venue;
	}

	private void assertAsksToLogIn(Activity from) {
		IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(1000, asked.requestCode);
		assertFalse(app.getSettingsModel().loginStatus);
	}

	/** The rows of a pull-to-refresh list, without its header and footer. */
	private static Adapter rows(PullToRefreshListView lv) {
		return ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** A user's scroll to the last row: the list shows it, then tells its scroll listener the scroll has stopped. */
	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** Taps a row (counted without headers). */
	private static void clickRow(AdapterView<?> list, int row) {
		int at = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
	}

	/** A label of the activity detail as shown: its name and count. */
	private static String label(Activity detail, int i) {
		AdapterView<?> labels = (AdapterView<?>) detail.findViewById(R.id.critique_list);
		View v = labels.getAdapter().getView(i, null, labels);
		return text(v, R.id.name_txt) + text(v, R.id.num_txt);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String read(InputStream in) throws Exception {
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String out = s.next();
		in.close();
		return out;
	}
}
