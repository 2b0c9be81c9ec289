package com.evrania.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Each test gets a stand-in server that every server address of the SDK points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new StubServer().start();
		System.setProperty("r2sdk.server", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("r2sdk.server");
	}

	protected static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper until done is true. */
	protected static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(5);
		}
	}

	/** What an R2Callback was given. */
	protected static class Result<T> implements R2Callback<T> {
		public T success;
		public R2Error error;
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
		public void onCancel() {
			cancelled = true;
		}

		public Result<T> await() throws Exception {
			SdkTest.await(() -> success != null || error != null || cancelled);
			return this;
		}
	}
}
