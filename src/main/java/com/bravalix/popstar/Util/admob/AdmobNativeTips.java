/*
 * Drives the AdMob native express view from the main layout. Init looks the view up, starts video
 * muted, attaches logging for video and load events, requests an ad and hides the view. Showing
 * counts an analytics event and makes the view visible. Hiding calls init again, which replaces
 * the listeners and requests fresh content. isLoad reports the flag set by the load listener.
 */
package com.bravalix.popstar.Util.admob;

import android.util.Log;
import android.view.View;

import com.bravalix.popstar.R;
import com.bravalix.popstar.Util.Analytics;
import com.bravalix.popstar.Util.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class AdmobNativeTips {

	private static final String TAG = "AdmobNativeTips";
	
	private static NativeExpressAdView adMobadView=null;
	/**
	 * This flag is written only in onAdLoaded, so it keeps its last value while a reload triggered
	 * by hiding is in flight.
	 */
	private static boolean adMobadViewIsLoad=false;
	
	private static VideoController mVideoController;
	
	public static void initAdmobNativeTips()
	{
		adMobadView = AppConfig.mainActivity.findViewById(R.id.adViewExpress);
		
		// The VideoController can be used to get lifecycle events and info about
		// an ad's video asset.
		adMobadView.setVideoOptions(new VideoOptions.Builder()
											.setStartMuted(true).build());

        mVideoController = adMobadView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
	            @Override
	            public void onVideoEnd() {
	                Log.d(TAG, "Video playback is finished.");
	                super.onVideoEnd();
	            }
        });
		adMobadView.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {

				// The flag is true unless the view reports that another load is still running.
				adMobadViewIsLoad =  !adMobadView.isLoading();

				// Some ads include video assets.
	            if (mVideoController.hasVideoContent()) {
	                Log.d(TAG, "Received an ad that contains a video asset.");
	            } else {
	                Log.d(TAG, "Received an ad that does not contain a video asset.");
	            }
		    }
		});
		
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobadView.loadAd(adRequest);
				
        // The view stays hidden until showAd(true).
        adMobadView.setVisibility(View.GONE);
		
	}

	public static boolean isLoad()
	{
		return  adMobadViewIsLoad;
	}

	public static void showAd(boolean bShow)
	{
		if (bShow) {
			// The event is counted on each show, not on each load.
			Analytics.countEvent("AdCount", "NativrTips", "admob");
			adMobadView.setVisibility(View.VISIBLE);
		}else {
			adMobadView.setVisibility(View.GONE);
			// Hiding reruns the whole init, so the next show displays a newly requested ad.
			initAdmobNativeTips();
		}
	}
	
}
