package com.quararen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quararen.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		String[] names = {"HomePageActivity","CultureMuseumListActivity","VenueListActivity","ActivityListActivity","UserInfoActivity"};
		for (String n : names) {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.quararen.ui." + n);
			Activity a = Robolectric.buildActivity(c).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(a);
		}
	}
}
