/*
 * Checks how registration and push broadcasts become PluginActivity.id and notifications, each
 * driven through Deliver.deliver. A local HTTP server started once for the class serves one PNG
 * for every path, and image is its address for the icon and picture extras; it stops after all
 * tests. push builds a GCM receive intent with default title, content, ticker and adUrl extras
 * that later name/value pairs add to or override. Assertions read notifications back through the
 * shadow NotificationManager and the saved intent behind each contentIntent.
 */
package tala.poker.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sun.net.httpserver.HttpServer;

import daiphu.plugin.PluginActivity;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static HttpServer server;
	private static String image;

	@BeforeClass
	public static void serveImage() throws Exception {
		// The path is relative to the working directory, so the tests must run from the module
		// root.
		byte[] png = Files.readAllBytes(Paths.get("src/main/assets/icon114.png"));
		// Port 0 takes any free port on loopback only; the real port is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The "/" context matches every path, so any URL on this server gets the same PNG with
		// status 200 and its exact length.
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		image = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * Extras are read as alternating name and value; a repeated name replaces the default, so
	 * push("1", "title", "Second") gives title "Second". An odd count throws at extras[i + 1].
	 */
	private static Intent push(String type, String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", type)
				.putExtra("title", "Title").putExtra("content", "Content").putExtra("ticker", "Ticker")
				.putExtra("adUrl", "http://ad.example/page");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	private static NotificationManager manager() {
		return (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static Intent clicked(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void applicationIsApp() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
	}

	@Test
	public void registrationIdGoesToPluginActivityAndAnEmptyOneIsIgnored() {
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		// Copying the base intent keeps the two deliveries' extras apart.
		Deliver.deliver(new Intent(registration).putExtra("registration_id", "reg-1"));
		assertEquals("reg-1", PluginActivity.id);
		// An empty id must leave the earlier "reg-1" in place.
		Deliver.deliver(new Intent(registration).putExtra("registration_id", ""));
		assertEquals("reg-1", PluginActivity.id);
		assertEquals(0, manager().getActiveNotifications().length);
	}

	@Test
	public void typeOnePostsTextThatReplacesTheLastOne() {
		Deliver.deliver(push("1"));
		// Both pushes use the same id, so the second replaces the first and the count stays 1.
		Deliver.deliver(push("1", "title", "Second"));
		assertEquals(1, manager().getActiveNotifications().length);
		Notification n = shadowOf(manager()).getNotification(GGI.NOTIFICATION_ID);
		assertEquals("Second", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Content", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Content", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals("Ticker", n.tickerText.toString());
		assertNotNull(n.getLargeIcon());
		assertEquals(Intent.ACTION_VIEW, clicked(n).getAction());
		assertEquals("http://ad.example/page", clicked(n).getDataString());
	}

	@Test
	public void typeTwoPostsTheDownloadedPicture() {
		Deliver.deliver(push("2", "bigIconUrl", image, "bigImageUrl", image));
		// Picture notifications are looked up under tag "" and id 0, not under
		// GGI.NOTIFICATION_ID.
		Notification n = shadowOf(manager()).getNotification("", 0);
		assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Content", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
		assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
		assertNotNull(n.getLargeIcon());
		assertEquals("http://ad.example/page", clicked(n).getDataString());
	}

	@Test
	public void pictureNotificationNeedsAnIconAndFallsBackToTextWithoutPicture() {
		// Without bigIconUrl nothing at all is posted.
		Deliver.deliver(push("2", "bigImageUrl", image));
		assertEquals(0, manager().getActiveNotifications().length);
		// A picture address that gives no image still posts a notification, with no picture but
		// with ticker and large icon.
		Deliver.deliver(push("2", "bigIconUrl", image, "bigImageUrl", "http://x/"));
		Notification n = shadowOf(manager()).getNotification("", 0);
		assertNull(n.extras.get(Notification.EXTRA_PICTURE));
		assertEquals("Ticker", n.tickerText.toString());
		assertNotNull(n.getLargeIcon());
	}

	@Test
	public void typeThreeOpensTheApp() {
		Deliver.deliver(push("3", "bigIconUrl", image, "bigImageUrl", image));
		Notification n = shadowOf(manager()).getNotification("", 0);
		assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
		// Type 3's click opens PluginActivity by component instead of the adUrl page.
		assertEquals(PluginActivity.class.getName(), clicked(n).getComponent().getClassName());
	}

	@Test
	public void otherMessagesPostNothingAndReleaseTheWakeLock() {
		// Send errors, deleted-message notices, an unknown type number and a non-numeric type must
		// all post nothing.
		Deliver.deliver(push("1", "message_type", "send_error"));
		Deliver.deliver(push("1", "message_type", "deleted_messages"));
		Deliver.deliver(push("7"));
		Deliver.deliver(push("promo"));
		assertEquals(0, manager().getActiveNotifications().length);
		// The latest wake lock must be released after each message is handled.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void launcherOpensPluginActivity() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Resolves through the manifest's MAIN/LAUNCHER filter, limited to this app's package.
		ResolveInfo resolved = app.getPackageManager().resolveActivity(launcher, 0);
		assertEquals(PluginActivity.class.getName(), resolved.activityInfo.name);
		// setup runs the activity up to resumed; it must not finish itself on launch.
		assertFalse(Robolectric.buildActivity(PluginActivity.class, launcher).setup().get().isFinishing());
	}
}
