package com.obrivio.lock.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.BatNativeAd;
import com.obrivio.ObrivioLib;
import com.obrivio.IAdListener;
import com.obrivio.lock.R;
import com.obrivio.lock.common.AdConfig;
import com.obrivio.lock.util.Logger;
import com.obrivio.lock.util.PrefsHelper;
import com.obrivio.lock.util.StringUtil;
import com.obrivio.lock.image.BitmapLoadTask;
import com.facebook.ads.NativeAd;

import java.util.List;

/**
 * Loads one native ad and shows it as a notification with id 1024. The static fields hold the
 * single current ad, which ClickNotificationReceiver and DeleteNotificationReceiver read later.
 */
public class NotificationAdDisplay {

    private static Object currentAd = null; // fb 或 obrivio 的 ad
    private static Ad currentBatAd = null;
    private static Bitmap bigPicture;
    private static Bitmap iconBitmap;
    private static int adType;

    public static Object getCurrentAd() {
        return currentAd;
    }

    public static void showNotification(final Context context) {

        Logger.log("NotificationAdManager", "showNotification");

        if (!AdConfig.canShowNotificationAd(context)) {
            Logger.log("NotificationAdManager", "canShowNotificationAd: false");
            return;
        }

        // Cleared so postNotification waits for both images of this new ad rather than mixing in
        // an older bitmap.
        bigPicture = null;
        iconBitmap = null;


        String notification_placement_id = (String) PrefsHelper.get(context, "notification_placement_id", "");


        if (StringUtil.isEmpty(notification_placement_id)) {
            Logger.log("NotificationAdManager", "get screen lock placementId failed");
            return;
        }

        IAdListener iAdListener = new IAdListener() {

            @Override
            public void onAdLoadFinish(List<Object> list) {
                try {
                    Logger.log("NotificationAdManager", "NotificationAdManager" + "onAdLoadFinish");
                    if (list == null || list.size() < 1) {
                        Logger.log("NotificationAdManager", "preload screen lock ad,return null ad");
                        return;
                    }
                    // Only the first element is used. Any exception in showAd, such as an empty
                    // creative list, ends up in this catch and nothing is shown.
                    showAd(context, list.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdError(AdError adError) {
                Logger.log("NotificationAdManager", "notification ad load ad failed");
            }

            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClicked() {
                Logger.log("NotificationAdManager", "notification ad onAdClicked");
            }

            @Override
            public void onAdClosed() {
            }
        };

        BatAdBuild build = new BatAdBuild.Builder(context,
                notification_placement_id,
                BatAdType.NATIVE.getType(),
                iAdListener).setAdsNum(1)
                .setCreatives("1200x627")
                .build();
        ObrivioLib.load(build);

    }

    public static Ad getCurrentBatAd() {
        return currentBatAd;
    }

    private static void showAd(final Context context, Object object) {
        if (object == null) {
            Logger.log("NotificationAdManager", "NotificationAdManager" + "show:ad is null");
        } else if (object instanceof BatNativeAd) {
            // adType (1 here, 2 for NativeAd) is read later by the click and delete receivers when
            // building their reported strings.
            adType = 1;
            Logger.log("NotificationAdManager", "NotificationAdManager" + "show obrivio ad");

            final BatNativeAd batAd = (BatNativeAd) object;

            List<Ad> ads = batAd.getAds();
            if (ads != null && ads.size() >= 1 && ads.get(0) != null) {
                final Ad ad = ads.get(0);
                if (ad == null) {
                    Logger.log("NotificationAdManager", "NotificationAdManager" + "obrivio return a null Ad");
                    return;
                }
                // Set before the images finish loading. A tap on an already shown notification
                // therefore acts on whichever ad was stored last.
                currentAd = batAd;
                currentBatAd = ad;
                bigPicture = null; // images an older ad loaded meanwhile are not this one's
                iconBitmap = null;
                // Cover and icon load in parallel, and each callback calls postNotification. Only
                // the second successful load actually posts, because both bitmaps must be
                // non-null.
                new BitmapLoadTask(context, ad.getCreatives("1200x627").get(0), new BitmapLoadTask.ImageLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bmp) {
                        if (currentAd != batAd) {
                            return; // a newer ad has taken over
                        }
                        if (bmp == null || bmp.getByteCount() < 1) {
                            Logger.log("NotificationAdManager", "NotificationAdManager" + "load bitmap failed:bitmap=null?" + (bmp == null));
                        } else {
                            bigPicture = bmp;
                            TextView textView = new TextView(context);
                            // The view is never attached to a window. It only gives the ad object
                            // a view to handle clicks, which ClickNotificationReceiver triggers
                            // later.
                            batAd.registerView(textView, ad);
                            postNotification(context, ad.getName(), ad.getDescription(), null);
                        }
                    }
                }).execute();

                new BitmapLoadTask(context, ad.getIcon(), new BitmapLoadTask.ImageLoadListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bmp) {
                        if (currentAd != batAd) {
                            return; // a newer ad has taken over
                        }
                        if (bmp == null || bmp.getByteCount() < 1) {
                            Logger.log("NotificationAdManager", "NotificationAdManager" + "load bitmap failed:bitmap=null?" + (bmp == null));
                        } else {
                            Logger.log("NotificationAdManager", "load bitmap finish,will show notification ad");
                            iconBitmap = bmp;
                            postNotification(context, ad.getName(), ad.getDescription(), null);
                        }
                    }
                }).execute();
            } else {
                Logger.log("NotificationAdManager", "NotificationAdManager" + "obrivio return a null ad list");
            }
        } else if (object instanceof NativeAd) {
            adType = 2;
            Logger.log("NotificationAdManager", "show facebook ad");
            final NativeAd ad = (NativeAd) object;
            currentAd = ad;
            bigPicture = null;
            iconBitmap = null;
            new BitmapLoadTask(context, ad.getAdCoverImage().getUrl(), new BitmapLoadTask.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bmp) {
                    if (currentAd != ad) {
                        return; // a newer ad has taken over
                    }
                    // In this branch a failed load still assigns null, so postNotification is
                    // skipped until both bitmaps are non-null.
                    if (bmp == null || bmp.getByteCount() < 1) {
                        Logger.log("NotificationAdManager", "load bitmap failed:bitmap=null?" + (bmp == null));
                    }
                    Logger.log("NotificationAdManager", "load bitmap finish,will show notification ad");
                    bigPicture = bmp;
                    TextView textView = new TextView(context);
                    textView.setVisibility(TextView.VISIBLE);
                    ad.registerViewForInteraction(textView);
                    postNotification(context, ad.getAdTitle(), ad.getAdBody(), ad.getAdCallToAction());
                }
            }).execute();

            new BitmapLoadTask(context, ad.getAdIcon().getUrl(), new BitmapLoadTask.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bmp) {
                    if (currentAd != ad) {
                        return; // a newer ad has taken over
                    }
                    if (bmp == null || bmp.getByteCount() < 1) {
                        Logger.log("NotificationAdManager", "load bitmap failed:bitmap=null?" + (bmp == null));
                    }
                    Logger.log("NotificationAdManager", "load bitmap finish,will show notification ad");
                    iconBitmap = bmp;
                    postNotification(context, ad.getAdTitle(), ad.getAdBody(), ad.getAdCallToAction());
                }
            }).execute();
        }
    }

    /**
     * Does nothing unless both bitmaps are set. Request code 1024 is shared by the click and
     * delete intents, which stay distinct because they target different receiver classes.
     */
    private static void postNotification(Context context, String title, String text, String actionText) {

        if (bigPicture != null && iconBitmap != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setLargeIcon(iconBitmap);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setAutoCancel(true);


            Intent intent = new Intent(context, ClickNotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1024, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent deleteIntent = new Intent(context, DeleteNotificationReceiver.class);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 1024, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(deletePendingIntent);
            builder.setContentIntent(pendingIntent);

            // Mode 0 adds the default sound, vibration and lights. Any other value posts silently.
            if (AdConfig.getNotificationMode(context) == 0) {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }

            Notification notification = builder.build();

            //bigContentView 需要 API 16 及以上
            if (Build.VERSION.SDK_INT > 15) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                remoteViews.setTextViewText(R.id.notificationAdTitle, title);
                remoteViews.setImageViewBitmap(R.id.notificationAdImg, bigPicture);
                remoteViews.setImageViewBitmap(R.id.notificationAdIcon, iconBitmap);
                remoteViews.setTextViewText(R.id.notificationAdContent, text);
                // When the action text is empty, the layout's own text for this view stays.
                if (!TextUtils.isEmpty(actionText)) {
                    remoteViews.setTextViewText(R.id.notificationAdDown, actionText);
                }
                // Taps on the big image send the same click broadcast. A child-view click does not
                // auto-cancel the notification, so ClickNotificationReceiver cancels it itself.
                remoteViews.setOnClickPendingIntent(R.id.notificationAdImg, pendingIntent);

                notification.bigContentView = remoteViews;
            }
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // A fixed id means a new ad replaces any notification still showing.
            mNotificationManager.notify(1024, notification);


            com.obrivio.a.a.a(context, "|102|1||" + adType + "|||||||1|1");

            PrefsHelper.put(context, "last_notification_time", System.currentTimeMillis());

            // The stored value must be an int, or this cast throws.
            int times = (int) PrefsHelper.get(context, "notification_times", 0);

            PrefsHelper.put(context,"notification_times",times + 1);
        } else {
            Logger.log("NotificationAdManager", "show notification ad: bigPic or icon = null");
        }


    }

    public static int getAdType() {
        return adType;
    }
}
