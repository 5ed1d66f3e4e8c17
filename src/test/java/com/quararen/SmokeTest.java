package com.quararen;

import static org.junit.Assert.assertTrue;

import com.quararen.ui.HomePageActivity;

import org.junit.Test;

public class SmokeTest extends ServerTestCase {
	@Test
	public void homeFills() throws Exception {
		HomePageActivity home = start(HomePageActivity.class, null);
		android.widget.ListView l = (android.widget.ListView) home.findViewById(com.lanrelio.sh.quararen.R.id.lv_list1);
		assertTrue(l.getAdapter().getCount() > 0);
	}
}
