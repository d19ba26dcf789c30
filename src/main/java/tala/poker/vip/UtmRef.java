/*
 * Receives the install referrer broadcast and parses its URL-encoded key=value pairs into KeyCore
 * fields. It saves those fields to the private preferences file named by KeyCore.DAIPHU_REF, then
 * passes the same intent to the Google Analytics CampaignTrackingReceiver. Parsing must finish
 * before the preferences are written, since the writes read KeyCore.
 */
package tala.poker.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class UtmRef extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Tien Len", "receiver install");

        String referrer = intent.getStringExtra("referrer");
        Log.d("Tien Len", "receiver install:" + referrer);
        System.err.println("referrer:   " + referrer);
        // Store the referrer's campaign attributes.
        if (referrer != null) {
            trackReferrerAttributes(referrer);
            // Preferences are written whenever a referrer exists, even if parsing found nothing;
            // in that case the earlier KeyCore values are saved.
            SharedPreferences.Editor prefs = context.getSharedPreferences(
                    KeyCore.DAIPHU_REF, Context.MODE_PRIVATE).edit();
            prefs.putString("channel", KeyCore.chan);
            prefs.putString("sub_channel", KeyCore.chan_sub);
            prefs.putString("utm_source", KeyCore.dp_sou);
            prefs.putString("utm_campaign", KeyCore.dp_cam);
            prefs.putString("utm_medium", KeyCore.dp_med);
            prefs.putString("utm_term", KeyCore.dp_ter);
            prefs.putString("utm_content", KeyCore.dp_con);
            // commit writes synchronously, so the values are stored before onReceive returns.
            prefs.commit();

        }
        // Pass the broadcast on to CampaignTrackingReceiver
        CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
        receiver.onReceive(context, intent);

    }

    private static void trackReferrerAttributes(String rawReferrer) {
        // Decode referrer string
        String referrer = "";

        Log.d("Tien Len", rawReferrer);
        try {
            // Decoding happens before splitting, so an encoded %26 or %3D in a value acts as a
            // separator afterwards.
            referrer = URLDecoder.decode(rawReferrer, "UTF-8");

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            System.err.println(e.getMessage());

        }
        // A decoding failure leaves referrer empty and returns here, leaving KeyCore untouched.
        if (referrer == null || referrer.equals("")) {
            // Return if referrer has not been captured correctly.
            return;
        }

        HashMap<String, String> referrerMap = new HashMap<String, String>();
        String[] params = referrer.split("&");
        for (int i = 0; i < params.length; i++) {
            // Limit 2 keeps any later '=' in the value: "utm_term=a=b" gives key utm_term and
            // value "a=b". A part without '=' is dropped, and a repeated key keeps its last value.
            String[] pair = params[i].split("=", 2);
            if (pair.length == 2) {
                referrerMap.put(pair[0], pair[1]);
                Log.d("Tien Len", pair[0] + "=" + pair[1]);

            }
        }

        if (referrerMap.size() > 0) {
            // Once any pair is present, each key absent from the map sets its field to null.
            KeyCore.chan = referrerMap.get("channel");
            KeyCore.chan_sub = referrerMap.get("sub_channel");
            KeyCore.dp_sou = referrerMap.get("utm_source");
            KeyCore.dp_cam = referrerMap.get("utm_campaign");
            KeyCore.dp_med = referrerMap.get("utm_medium");
            KeyCore.dp_ter = referrerMap.get("utm_term");
            KeyCore.dp_con = referrerMap.get("utm_content");
        }

    }

}
