/*
 * Receives push broadcasts and stores any registration id they carry through PluginActivity. It
 * then forwards the same intent to the GGI service while holding a wake lock that GGI releases
 * when done.
 */
package tala.poker.vip;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import daiphu.plugin.PluginActivity;

public class GGBC extends WakefulBroadcastReceiver {
    private static final String TAG = "CPN_NGU";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Explicitly specify that GGI will handle the intent.

        String regId = intent.getExtras().getString("registration_id");
        // Both null and empty ids are skipped, so only a real id replaces the stored one.
        if (regId != null && !regId.equals("")) {
            Log.i("GCM", "Receiving regId");
            PluginActivity.setId(regId);
        }
        ComponentName comp = new ComponentName(context.getPackageName(),
                GGI.class.getName());
        // This replaces any packageName extra the message carried, so a type 3 notification in GGI
        // launches this app.
        intent.putExtra("packageName", context.getApplicationInfo().packageName);
        Log.i(TAG, "Starting wakeful service for " + context.getApplicationInfo().packageName);
        startWakefulService(context, intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
    }

}
