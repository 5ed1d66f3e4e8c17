/*
 * Starts the tab activity, reads the Intent behind its current tab, starts the home page from that
 * Intent and asserts that all three of its lists hold rows. Before the asserts, print walks the
 * page's view tree and writes every visible text to standard output. Nothing asserted depends on
 * the printed text.
 */
package com.quararen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanrelio.sh.quararen.R;
import com.quararen.ui.HomePageActivity;
import com.quararen.ui.MainTabActivity;

import org.junit.Test;

/**
 * The start: the launcher under Robolectric, the current tab's activity from its Intent, its first answers
 * from the stand-in server, and what the screen shows printed.
 */
public class StartTest extends ServerTestCase {

	@Test
	public void startShowsTheHomeTabFilled() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		// Robolectric's shadows of the TabHost and of its current TabSpec expose the Intent set as
		// the tab's content.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(HomePageActivity.class.getName(), tab.getComponent().getClassName());

		// Reusing the tab's own Intent gives the home page the same component and extras the tab
		// would hand it.
		Activity home = start(HomePageActivity.class, tab);
		StringBuilder screen = new StringBuilder();
		print(home.getWindow().getDecorView(), screen, "");
		System.out.println(screen);

		// A count above zero shows that each list's adapter was filled from the server's answers
		// before the assert ran.
		assertTrue(list(home, R.id.lv_list1).getCount() > 0);
		assertTrue(list(home, R.id.lv_list2).getCount() > 0);
		assertTrue(list(home, R.id.lv_list3).getCount() > 0);
	}

	/** Writes the texts a screen shows, list rows included, one a line. */
	static void print(View view, StringBuilder out, String indent) {
		// A hidden or gone view skips its whole subtree, so nothing it holds is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// AdapterView is tested before ViewGroup because it is one. Its children are only the rows
		// laid out, while the adapter yields every row; a list with no adapter falls through to
		// the ViewGroup branch. For three items this prints "- row 1" to "- row 3", each followed
		// by that row's texts indented two more spaces.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				out.append(indent).append("- row ").append(i + 1).append('\n');
				// A null convertView makes the adapter build a fresh row each time, not attached
				// to the list.
				print(list.getAdapter().getView(i, null, list), out, indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), out, indent);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(indent).append(((TextView) view).getText()).append('\n');
		}
	}
}
