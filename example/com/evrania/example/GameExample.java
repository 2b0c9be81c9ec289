/*
 * Starts a StubServer, points the SDK at it through the r2sdk.server property and launches
 * GameActivity under Robolectric. It then waits for a login request and runs the main looper's
 * queued work before stopping the server.
 */
package com.evrania.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrania.sdk.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs GameActivity under Robolectric against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() throws Exception {
		StubServer server = new StubServer().start();
		System.setProperty("r2sdk.server", server.url());
		Robolectric.buildActivity(GameActivity.class).setup();
		// Polls every 10 ms for at most 1000 rounds, about ten seconds, and goes on even if no
		// login request arrived.
		for (int i = 0; i < 1000 && !server.requests.contains("login"); i++) {
			Thread.sleep(10);
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}
}
