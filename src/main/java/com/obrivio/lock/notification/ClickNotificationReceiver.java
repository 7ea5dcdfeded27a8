package com.obrivio.lock.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.obrivio.Ad;
import com.obrivio.BatNativeAd;
import com.obrivio.lock.util.Logger;
import com.facebook.ads.NativeAd;

/**
 * Handles taps on the notification body or its big image.
 */
public class ClickNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.i("NotificationAdManager", "onReceive: ");
            // Uses the ad current at tap time, which may be newer than the one displayed.
            Object o = NotificationAdDisplay.getCurrentAd();
            if (o instanceof NativeAd) {
                NativeAd ad = (NativeAd) o;
                TextView textView = new TextView(context);
                textView.setVisibility(TextView.VISIBLE);
                ad.registerViewForInteraction(textView);
                // The click goes through the ad object's own handler on a fresh, unattached view
                // registered with it.
                textView.performClick();
                Logger.log("NotificationAdManager", "performClick");
            } else if (o instanceof BatNativeAd) {
                BatNativeAd ad = (BatNativeAd) o;
                TextView textView = new TextView(context);
                textView.setVisibility(TextView.VISIBLE);
                Ad batAd = NotificationAdDisplay.getCurrentBatAd();
                // With no stored Ad the view is left unregistered, so the click below has nothing
                // to act on.
                if (batAd != null) {
                    ad.registerView(textView, batAd);
                }
                textView.performClick();
            }

            com.obrivio.a.a.a(context, "|103|1||" + NotificationAdDisplay.getAdType() + "|||||||1|1");
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Required for image taps, which setAutoCancel does not cover.
            mNotificationManager.cancel(1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
