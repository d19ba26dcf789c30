// Stand-in for Google Analytics' CampaignTrackingReceiver, an ad-attribution service that is not
// rebuilt here: it logs the referrer it is handed and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CampaignTrackingReceiver", "referrer: " + intent.getStringExtra("referrer"));
    }
}
