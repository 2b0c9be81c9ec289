/*
 * Base class for Robolectric tests of the SDK. Before each test it clears the static "instance"
 * field of R2SDK and R2SDKAPI, starts a StubServer and sets the system property "r2sdk.server" to
 * its URL. After each test it stops that server, closes any silent socket and clears the property.
 * A test passes a Result as the callback of an SDK call, then calls Result.await. That pumps the
 * main looper until one of Result's outcome fields is set, or fails after 15 seconds.
 */
package com.evrania.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.r2api.R2SDKAPI;
import com.evrania.sdk.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** Each test gets a stand-in server that every server address of the SDK points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

	protected StubServer server;
	protected Application app;
	private ServerSocket silentServer;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The SDK's singletons would keep the Application of the first test.
		ReflectionHelpers.setStaticField(R2SDK.class, "instance", null);
		ReflectionHelpers.setStaticField(R2SDKAPI.class, "instance", null);
		server = new StubServer().start();
		System.setProperty("r2sdk.server", server.url());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// silentServer is only set once a test has called useSilentServer.
		if (silentServer != null) {
			silentServer.close();
		}
		// Cleared so that no server address carries over into the next test's setup.
		System.clearProperty("r2sdk.server");
	}

	/** Points the SDK at a server that takes every request and answers none, until the test ends. */
	protected void useSilentServer() throws Exception {
		// Port 0 lets the system pick a free port, with a backlog of 50. Nothing ever calls
		// accept, so connections wait in the backlog, the request is never read and no reply
		// comes.
		silentServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// Replaces the address that startServer set, so it must be called from the test, after
		// @Before has run.
		System.setProperty("r2sdk.server", "http://127.0.0.1:" + silentServer.getLocalPort());
	}

	protected static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper until done is true. */
	protected static void await(Callable<Boolean> done) throws Exception {
		// Deadline of 15000 ms from the start of the wait.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the tasks already posted to the main looper, where callbacks posted from
			// background threads arrive, before done is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, which ends the loop.
				fail("timed out");
			}
			// Gives background threads time to post their answers before the next pass.
			Thread.sleep(5);
		}
	}

	/** What an SDK callback was given. */
	protected static class Result<T> implements R2Callback<T>, FbICallback<T>, GoogleIabCallback<T> {
		public T success;
		public R2Error error;
		public FbError fbError;
		public GoogleIabError iabError;
		public boolean cancelled;

		@Override
		public void onSuccess(T result) {
			success = result;
		}

		@Override
		public void onError(R2Error e) {
			error = e;
		}

		@Override
		public void onError(FbError e) {
			fbError = e;
		}

		@Override
		public void onError(GoogleIabError e) {
			iabError = e;
		}

		@Override
		public void onCancel() {
			cancelled = true;
		}

		public Result<T> await() throws Exception {
			// A success of null sets nothing, so it does not end the wait and the wait times out.
			SdkTest.await(() -> success != null || error != null || fbError != null || iabError != null || cancelled);
			return this;
		}
	}
}
