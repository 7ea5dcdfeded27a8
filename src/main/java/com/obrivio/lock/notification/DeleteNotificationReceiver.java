package com.obrivio.lock.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeleteNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses adType as left by the most recent showAd.
        com.obrivio.a.a.a(context, "|104|1||" + NotificationAdDisplay.getAdType() + "|||||||1|1");
    }
}
