/*
 * Handles push messages forwarded by GGBC on the IntentService worker thread and turns regular
 * messages into one of three notification kinds, chosen by the numeric "type" extra. Type 1 is
 * built here as a big-text notification. Types 2 and 3 are handed to RemotePictureNotification,
 * which downloads pictures before posting. Every intent, handled or not, ends by releasing the
 * wake lock GGBC acquired.
 */
package tala.poker.vip;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;

public class GGI extends IntentService {
	/**
	 * Id for type 1 notifications; with no tag, each new type 1 message replaces the previous one.
	 */
	public static final int NOTIFICATION_ID = 1;

	private static final String TAG = "CPN_NGU";


	public GGI(String name) {
		super(name);
	}

	public GGI() {
		// The string only names the IntentService worker thread.
		super("YOUR_GCM_SENDER_ID");
		Log.i(TAG, "Creating intent service");
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.

		String messageType = gcm.getMessageType(intent);

		// Intents with empty extras, non-message types and unknown type numbers post nothing but
		// still reach the wake lock release below.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Only regular messages are handled; send errors, deleted
			 * messages and unknown types are ignored.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				/*
				 * Post notification of received message.
				 */
				int type = 0;
				try {
					// For example "2" selects the picture notification that opens adUrl, while a
					// missing or "abc" value leaves 0 and matches no case.
					type = Integer.parseInt(extras.getString("type"));
				} catch (NumberFormatException e) {
					// an absent or non-numeric type stays 0
				}
				switch (type) {
					case 1:
						// type 1: text notification, when click open adUrl
						Log.i(TAG, "Sending notification type 1");
						try {
							// A failure opening the bundled icon asset is only printed, so no
							// notification appears for that message.
							showNotification1(extras);
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					case 2:
						// type 2: picture notification, when click open adUrl
						Log.i(TAG, "Sending notification type 2");
						showNotification2(extras);
						break;
					case 3:
						// type 3: picture notification, when click open the app
						// given by packageName
						Log.i(TAG, "Sending notification type 3");
						showNotification3(extras);
						break;
				}
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GGBC.completeWakefulIntent(intent);
	}

	/**
	 * No pendingIntent is set, so RemotePictureNotification builds a view intent for adUrl itself
	 * once its downloads finish.
	 */
	private void showNotification2(Bundle bundle) {
				NotificationManager mNotificationManager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				RemotePictureNotification notification = new RemotePictureNotification(this, mNotificationManager);

				notification.adUrl = bundle.getString("adUrl");
				notification.bigIconUrl = bundle.getString("bigIconUrl");
				notification.bigImageUrl = bundle.getString("bigImageUrl");
				notification.title = bundle.getString("title");
				notification.content = bundle.getString("content");
				notification.ticker = bundle.getString("ticker");
				// Types 2 and 3 share this tag and the default id 0, so each such notification
				// replaces the last one.
				notification.tag = "";
				// The argument is ignored by doInBackground; execute only starts the download
				// task.
				notification.execute("");
	}

	private void showNotification3(Bundle bundle) {
		String packageName = bundle.getString("packageName");

		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			PackageManager manager = getPackageManager();
			// The platform returns null when the package has no launcher activity, and the
			// resulting NullPointerException on the next line is caught below, so nothing is
			// posted.
			Intent i = manager
					.getLaunchIntentForPackage(packageName);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
			Log.i(TAG, "Launching activity " + packageName);
			RemotePictureNotification notification = new RemotePictureNotification(this, mNotificationManager);
			notification.adUrl = bundle.getString("adUrl");
			notification.bigIconUrl = bundle.getString("bigIconUrl");
			notification.bigImageUrl = bundle.getString("bigImageUrl");
			notification.title = bundle.getString("title");
			notification.content = bundle.getString("content");
			notification.tag = "";
			notification.pendingIntent = contentIntent;
			notification.ticker = bundle.getString("ticker");
			notification.execute("");

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "Error launching intent");
		}

	}

	/**
	 * Builds and posts the text notification synchronously, using the bundled icon114.png asset as
	 * the large icon and the whole content as expanded text.
	 */
	private void showNotification1(Bundle bundle) throws IOException {
		String ticker = bundle.getString("ticker");
		String title = bundle.getString("title");
		String msg = bundle.getString("content");
		String adUrl = bundle.getString("adUrl");
		InputStream iconStream = this.getAssets().open("icon114.png");
		Bitmap icon = BitmapFactory.decodeStream(iconStream);
		iconStream.close();
		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
						.setContentTitle(title).setTicker(ticker).setLargeIcon(icon)
						.setSmallIcon(R.drawable.abc_action_bar_item_background_material)
						.setStyle(new NotificationCompat.BigTextStyle()
							.bigText(msg)
						).setContentText(msg);
		Intent resultIntent = new Intent(Intent.ACTION_VIEW);
		resultIntent.setData(Uri.parse(adUrl));
		// The view intent is started from a notification, outside any activity, so it needs a new
		// task.
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				0, resultIntent,
				0);
		mBuilder.setContentIntent(pendingIntent);
		Notification note = mBuilder.build();
		// Defaults are ORed in after build so sound and vibration are added without clearing any
		// other default flags.
		note.defaults |= Notification.DEFAULT_SOUND;
		note.defaults |= Notification.DEFAULT_VIBRATE;
		mNotificationManager.notify(NOTIFICATION_ID, note);
		Log.i("GCM", "end roi nhe");
	}

}
