package com.quararen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quararen.http.HttpTaskPool;
import com.quararen.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Tests against the stand-in server: a fresh server for each test, the settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected StandInServer server;
	protected UIApplication app;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		app = (UIApplication) RuntimeEnvironment.getApplication();
		app.getSettingsModel().setService_Url(server.serviceUrl());
		app.getSettingsModel().setFile_service_Url(server.fileServiceUrl());
		app.getSettingsModel().save();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until no request is under way and nothing is left to handle. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpTaskPool.getInstance().getExecutorService();
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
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
		T activity = controller.setup().get();
		settle();
		return activity;
	}

	/** Starts the activity that the given activity asked for last, and waits for its first answers. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return start(type, intent);
	}
}
