package com.evrelin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Every app test: a stub server with fresh data, the app pointed at it through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", server.getPort() + "");
		AppData.isRefresh = false;
		AppData.currCity = "杭州";
	}

	/** Every signed call carried the current Unix time, in seconds. */
	@After
	public void stopServer() {
		server.stop();
		for (String t : server.times) {
			assertTrue(t, Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(t.split(" ")[1])) <= 60);
		}
	}

	/** The app starts with this user remembered, as after an earlier login. */
	protected void loginAs(String uid) {
		UtilSPutil.getInstance(RuntimeEnvironment.getApplication()).setString("uid", uid);
		RuntimeEnvironment.getApplication().onCreate();
	}

	protected HomeActivity startApp() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		return a;
	}

	/** Runs the main looper until the server has been quiet for a while. */
	protected void settle() {
		long start = System.currentTimeMillis();
		while (System.currentTimeMillis() - start < 10000) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() - start > 300 && server.quietFor() > 300) {
				break;
			}
			sleep();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (or 10 s pass). */
	protected void await(BooleanSupplier condition) {
		long start = System.currentTimeMillis();
		while (!condition.getAsBoolean() && System.currentTimeMillis() - start < 10000) {
			sleep();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
