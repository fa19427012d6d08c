/*
 * Each test fills site with paths and bodies before starting Home, and serve answers from that
 * map. The tests expect building Home to trigger the check, and they treat a published 1 as not
 * newer and a 2 as newer. waitFor polls while idling the main looper, so the work the check posts
 * to the UI thread gets to run. requests counts every hit on the server, the download included.
 */
package com.elmeren.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elmeren.spaceasteroid.Home;
import com.elmeren.spaceasteroid.R;
import com.sun.net.httpserver.HttpServer;

/** Home's update check, against a small update site of the test's own on the setting's port. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private HttpServer server;
	private final Map<String, String> site = new HashMap<String, String>();
	private final AtomicInteger requests = new AtomicInteger();
	private Home home;

	@Before
	public void serve() throws Exception {
		// A fixed port; if it is already taken, create throws and every test fails in setup.
		server = HttpServer.create(new InetSocketAddress(8642), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			String body = site.get(exchange.getRequestURI().getPath());
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			// A length of -1 means no body for these server classes; 0 would mean a chunked body
			// of unknown length.
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void startHome() {
		home = Robolectric.buildActivity(Home.class).setup().get();
	}

	private void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 250 tries of 20 ms, about five seconds. Idling the main looper runs the dialogs,
		// toasts and installs the check posts.
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	private AlertDialog offer() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message tells the update dialog apart from any other alert.
		assertEquals(home.getString(R.string.update_message), shadowOf(dialog).getMessage());
		return dialog;
	}

	private void yes(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's UI work, the progress dialog, run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		site.put("/jdownloads/Jeux/SpaceAsteroid.txt", "2\n");
		site.put("/jdownloads/Jeux/SpaceAsteroid.apk", "the new package");
		startHome();
		yes(offer());

		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the install intent points at must hold exactly the served body.
		assertEquals("the new package", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void theSameVersionOffersNothing() throws Exception {
		site.put("/jdownloads/Jeux/SpaceAsteroid.txt", "1\n");
		startHome();
		waitFor(() -> requests.get() == 1);
		// Gives the check time to post a dialog if it wrongly would, so the null below means
		// something.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aFileMissingOnTheSiteSaysTheDownloadFailed() throws Exception {
		site.put("/jdownloads/Jeux/SpaceAsteroid.txt", "2\n");
		startHome();
		yes(offer());

		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(home.getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
		// Neither dialog may still show: the offer closed on its click, and failed dismissed the
		// progress dialog, which is also an AlertDialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void offlineNoCheckIsMade() throws Exception {
		site.put("/jdownloads/Jeux/SpaceAsteroid.txt", "2\n");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isOnline gives false, and Home is expected to send no request at
		// all.
		shadowOf(cm).setActiveNetworkInfo(null);
		startHome();
		Thread.sleep(300);
		assertEquals(0, requests.get());
	}

}
