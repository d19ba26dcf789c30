/*
 * Drives one broadcast through the app under Robolectric and prints what it left behind. deliver
 * sends the intent through the manifest's receivers and drains the main looper. It then builds the
 * GGI service for the first started-service intent, calls its onHandleIntent on this thread and
 * drains the looper again. run builds the intent from system properties, delivers it, then prints
 * each active notification, the stored preferences and PluginActivity.id. PushTest and UtmRefTest
 * call deliver the same way.
 */
package tala.poker.vip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import daiphu.plugin.PluginActivity;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start here: plays Android's part for one broadcast given by system properties
 * (action, and extra.NAME for each string extra), then prints what came of it.
 * Run as mvn -q test -Dtest=Deliver -Daction=... -Dextra.NAME=VALUE ...
 */
@RunWith(RobolectricTestRunner.class)
public class Deliver {
	static {
		try {
			// Android's URL.getContent() hands back the response stream; the desktop JVM decodes images.
			URLConnection.setContentHandlerFactory(mime -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// the JVM keeps the factory that an earlier sandbox's copy of this class set
		}
	}

	/** Sends the broadcast through the manifest and runs the GGI service intent that GGBC starts. */
	static void deliver(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		// AsyncTasks started from here on run inline on the calling thread, so their work is done
		// before deliver returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app.sendBroadcast(intent);
		// sendBroadcast only queues the receivers on the paused main looper; idling runs them
		// before the started-service check below.
		shadowOf(Looper.getMainLooper()).idle();
		// Only the earliest started service is handled; any later ones stay queued.
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			// Calling onHandleIntent directly skips onStartCommand and any worker thread, so the
			// handling finishes here; the next idle runs whatever it posted to the main looper.
			Robolectric.buildService(GGI.class, service).create().get().onHandleIntent(service);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Absent parts print as "null", e.g. a VIEW intent for a URL with no component ends in "
	 * null".
	 */
	private static String clicked(Intent intent) {
		return intent.getAction() + " " + intent.getData() + " " + intent.getComponent();
	}

	@Test
	public void run() {
		// With no action property the intent's action is null.
		Intent intent = new Intent(System.getProperty("action"));
		for (Map.Entry<Object, Object> property : System.getProperties().entrySet()) {
			String name = property.getKey().toString();
			// substring(6) drops the 6-character "extra." prefix, so -Dextra.title=Hi gives the
			// string extra title="Hi".
			if (name.startsWith("extra.")) {
				intent.putExtra(name.substring(6), property.getValue().toString());
			}
		}
		deliver(intent);
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : manager.getActiveNotifications()) {
			Notification n = posted.getNotification();
			Bundle extras = n.extras;
			// The quotes tell an empty tag, printed "", apart from a missing one.
			String tag = posted.getTag() == null ? "none" : "\"" + posted.getTag() + "\"";
			System.out.println("notification tag=" + tag + " id=" + posted.getId()
					+ "\n  title: " + extras.getCharSequence(Notification.EXTRA_TITLE)
					+ "\n  text: " + extras.getCharSequence(Notification.EXTRA_TEXT)
					+ "\n  big text: " + extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
					+ "\n  summary: " + extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT)
					+ "\n  ticker: " + n.tickerText
					+ "\n  style: " + extras.getString(Notification.EXTRA_TEMPLATE)
					+ "\n  large icon: " + (n.getLargeIcon() != null)
					+ "\n  picture: " + (extras.get(Notification.EXTRA_PICTURE) != null)
					+ "\n  click opens: " + (n.contentIntent == null ? null : clicked(shadowOf(n.contentIntent).getSavedIntent())));
		}
		System.out.println("daiphu preferences: " + app.getSharedPreferences(KeyCore.DAIPHU_REF, Context.MODE_PRIVATE).getAll());
		// Quoted so an empty id shows as "".
		System.out.println("PluginActivity registration id: \"" + PluginActivity.id + "\"");
	}
}
