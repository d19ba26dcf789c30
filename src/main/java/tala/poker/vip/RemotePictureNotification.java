/*
 * Downloads an optional large icon and big picture off the main thread, then posts one
 * notification from onPostExecute on the main thread. Callers must set the public fields before
 * calling execute, since doInBackground and onPostExecute read them. The notification appears only
 * when a large icon was obtained. The big picture decides between the picture layout and the plain
 * text layout.
 */
package tala.poker.vip;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class RemotePictureNotification extends AsyncTask<String, Void, String> {
    public String adUrl;
    public String bigIconUrl;
    public String bigImageUrl;
    public String content;
    public String title;
    public String ticker;
    /**
     * When left null, onPostExecute builds a view intent for adUrl instead.
     */
    public PendingIntent pendingIntent = null;
    /**
     * Together with id, this identifies the posted notification, so a new one with the same pair
     * replaces the old.
     */
    public String tag = "NGU";
    public int id = 0;
    Bitmap bigIcon;
    Bitmap bigImage;
    Context context;
    NotificationManager mNotificationManager;
    private static final String TAG = "CPN_NGU";

    public RemotePictureNotification(Context context, NotificationManager mNotificationManager) {
        this.context = context;
        this.mNotificationManager = mNotificationManager;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            if (bigIconUrl != null && bigIconUrl.length() > 10) {
                InputStream iconStream = (InputStream) new URL(bigIconUrl).getContent();
                bigIcon = BitmapFactory.decodeStream(iconStream);
                iconStream.close();
                // A response that does not decode as an image falls back to the bundled
                // icon114.png asset.
                if (bigIcon == null) {
                    InputStream assetStream = context.getAssets().open("icon114.png");
                    bigIcon = BitmapFactory.decodeStream(assetStream);
                    assetStream.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "No big icon available, falling back...");
            // Returning here skips the big picture download.
            return "";
        }

        try {
            if (bigImageUrl != null && bigImageUrl.length() > 10) {
                InputStream imageStream = (InputStream) new URL(bigImageUrl).getContent();
                bigImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
            }

        } catch (Exception e) {
            // A failed picture download only logs, so the notification falls back to text style.
            e.printStackTrace();
            Log.i(TAG, "No big image available, falling back...");

        }

        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // Without a large icon no notification is posted at all, whatever the picture download
        // gave.
        if (bigIcon != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context).setSmallIcon(R.drawable.abc_action_bar_item_background_material)
                    .setContentTitle(title).setContentText(content);
            try {
                if (bigImage != null) {
                    NotificationCompat.BigPictureStyle big = new NotificationCompat.BigPictureStyle();
                    big.setBigContentTitle(title);
                    big.setSummaryText(content);
                    big.bigPicture(bigImage);
                    builder.setStyle(big);


                } else {
                    Log.i(TAG, "Falling back to text style");
                    // This replaces the builder, so the ticker is set only in text style, and the
                    // large icon and content intent must be added after this choice.
                    builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.abc_action_bar_item_background_material)
                            .setContentTitle(title)
                            .setContentText(content).setTicker(ticker);
                }
                if (bigIcon != null) {
                    builder.setLargeIcon(bigIcon);
                    Log.i(TAG, "Big icon not found");
                }
                // A caller's pendingIntent wins; otherwise adUrl opens in a viewer, and with both
                // null the content intent is left null.
                if(pendingIntent == null && adUrl != null)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(adUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent contentIntent = PendingIntent.getActivity(context,
                            0, intent,
                            0);
                    builder.setContentIntent(contentIntent);
                    Log.i(TAG, "Pending intent created");
                }
                else
                {
                    builder.setContentIntent(pendingIntent);
                    Log.i(TAG, "Using existed pending intent");
                }

                Notification note = builder.build();
                note.defaults |= Notification.DEFAULT_SOUND;
                note.defaults |= Notification.DEFAULT_VIBRATE;
                mNotificationManager.notify(tag, id, note);
            } catch (Exception ex) {
                // A failure building or posting is only printed, and the notification is dropped.
                ex.printStackTrace();
            }

        }
    }
}
