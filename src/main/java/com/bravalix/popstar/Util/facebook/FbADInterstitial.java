/*
 * Holds one Facebook Audience Network interstitial. init destroys any previous ad, then creates
 * and loads a new one whose listener only logs errors. Because nothing reloads after a dismiss,
 * callers must call init again to get another ad.
 */
package com.bravalix.popstar.Util.facebook;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bravalix.popstar.Util.AppConfig;

public class FbADInterstitial 
{
	public static final String TAG = "FbADManger";
	public static InterstitialAd interstitialAd;
	public static void init()
	{
		// The old ad is destroyed before it is replaced.
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		interstitialAd = new InterstitialAd(AppConfig.mainActivity,"YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}
			@Override
			public void onInterstitialDismissed(Ad ad) {
			}
			@Override
			public void onError(Ad ad, AdError adError) {
				 Log.e(TAG, "FbADManger");
			}
			@Override
			public void onAdLoaded(Ad ad) {

			}
			@Override
			public void onAdClicked(Ad ad) {
			}
		});
		interstitialAd.loadAd();

	}

	/**
	 * Requires init to have run, since the field starts null.
	 */
	public static void showInterstitialAd()
	{
		interstitialAd.show();
	}
	
	/**
	 * The answer reflects only the most recent init.
	 */
	public static boolean isLoadInterstitial()
	{
		return interstitialAd.isAdLoaded();
	}

}
