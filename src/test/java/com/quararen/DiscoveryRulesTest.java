/*
 * Checks the rules behind the discovery screens: when SoftUpdateManager offers an update for a
 * version name and package URL, how the search history orders, caps and separates its keys, and
 * how the home page behaves for an unserved located city or no network. Each test starts from
 * ServerTestCase's fresh server and cleared position.
 */
package com.quararen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drasania.softupdate.SoftUpdateManager;
import com.drasania.softupdate.model.SoftUpdateItem;
import com.lanrelio.sh.quararen.R;
import com.quararen.ui.HomePageActivity;
import com.quararen.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rules under the discovery jobs: the update check's version order, the search history, and the home page
 * when the located city is not served or there is no network.
 */
@Config(shadows = ServerTestCase.CityGeocoder.class)
public class DiscoveryRulesTest extends ServerTestCase {

	@Test
	public void anUpdateIsOfferedOnlyForAHigherVersionWithAPackage() {
		// the installed version is the manifest's 1.0
		String[][] cases = { { "1.0.1", "true" }, { "1.10", "true" }, { "2", "true" }, { "1.0", "false" },
				{ "1.0.0", "false" }, { "0.9.9", "false" }, { "", "false" } };
		// The cases require versions to compare by their parts, not as plain strings. 1.0.1, 1.10
		// and 2 are higher than the installed 1.0, while 1.0.0 counts as equal to 1.0, and lower
		// or empty versions get no offer.
		for (String[] c : cases) {
			assertEquals(c[0], Boolean.parseBoolean(c[1]), update(c[0], "http://127.0.0.1/q.apk").isUpdate());
		}
		// Even a higher version gets no offer when its package URL is empty.
		assertFalse(update("1.2", "").isUpdate());
	}

	@Test
	public void theSearchHistoryKeepsTheLatestTenKeysOnceEachAndApartByKind() throws Exception {
		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("flag", 1));
		TextView box = (TextView) search.findViewById(R.id.search_txt);
		// Twelve searches give 11 distinct keys, and the repeated k5 moves to the front instead of
		// appearing twice. The cap of 10 then drops the oldest key, k0.
		for (String key : new String[] { "k0", "k1", "k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "k5" }) {
			box.setText(key);
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		}
		search = start(SearchActivity.class, new Intent().putExtra("flag", 1));
		AdapterView<?> history = list(search, R.id.search_history_listview);
		assertEquals(10, history.getCount());
		String[] expected = { "k5", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2", "k1" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], text(row(history, i), R.id.text_name));
		}
		// Venue searches keep their own history, so the activity keys do not show there and the
		// clear button shows the no-history text.
		SearchActivity venues = start(SearchActivity.class, new Intent().putExtra("flag", 2));
		assertEquals(0, list(venues, R.id.search_history_listview).getCount());
		assertEquals(venues.getString(R.string.btn_no_search_history), text(venues, R.id.btn_clear_data));
	}

	@Test
	public void switchingToACityTheServerDoesNotServeKeepsTheChosenRegion() throws Exception {
		// Accepting the switch to an unserved city only raises the toast. load re-reads the saved
		// model, so the check covers what was stored: still region 1, named 上海市.
		locate(23.13, 113.26, "广州市");
		HomePageActivity home = start(HomePageActivity.class, null);
		awaitLocation();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("暂未开通该城市：广州市", latestToast());
		app.getUserModel().load();
		assertEquals(1, app.getUserModel().regionId);
		assertEquals("上海市", app.getUserModel().regionName);
	}

	@Test
	public void withoutANetworkTheHomePageSaysSo() throws Exception {
		// Clearing the active network makes the home page show a dialog with the
		// network-unavailable message.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start(HomePageActivity.class, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.msg_network_disavailable), String.valueOf(shadowOf(dialog).getMessage()));
	}

	/**
	 * Builds the update item from the given version name and package URL, and a manager for the
	 * app's own package, whose installed version the item is compared with.
	 */
	private SoftUpdateManager update(String version, String url) {
		SoftUpdateItem item = new SoftUpdateItem();
		item.setVerName(version);
		item.setFileURL(url);
		return new SoftUpdateManager(app, item, app.getPackageName(), null);
	}
}
