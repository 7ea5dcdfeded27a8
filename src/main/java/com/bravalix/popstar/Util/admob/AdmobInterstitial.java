/*
 * Keeps one AdMob interstitial loaded at a time and builds a new one after each close or failed
 * load. adMobadNum counts these builds. The first build is the launch ad: it is shown as soon as
 * it loads, and on success or failure it fires the Cocos2d-x login callback. Later builds only
 * load, and wait for showInterstitialAd. When the launch ad fails, the MobVista interstitial
 * stands in if it has loaded.
 */
package com.bravalix.popstar.Util.admob;

import android.os.Handler;
import android.os.Looper;

import com.bravalix.popstar.Util.AppConfig;
import com.bravalix.popstar.Util.MobVista.MobVistaInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AdmobInterstitial {
	public static AdView adMobadView=null;
	public static boolean adMobadViewIsLoad=false;
	public static int adMobadNum = 0;
	
	public static InterstitialAd mAdmobInterstitialAd;

	public static void initInterstitialAd() {
		// The counter rises once per build and is never reset. Counts 1, 3, 5 take the second ID
		// and counts 2, 4 take the first, so the launch ad always uses the second.
		adMobadNum++;
		
		mAdmobInterstitialAd = new InterstitialAd(AppConfig.mainActivity);

		// Alternate between two ad units on each reload
		if(adMobadNum%2 == 0)
		{
			mAdmobInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		}
		else
		{
			mAdmobInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
		}
		
		AdRequest adRequestI = new AdRequest.Builder().build();
		mAdmobInterstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Clearing the field makes isLoadInterstitial report false until the replacement
				// loads. The rebuild raises the counter past 1, so the replacement is not shown
				// automatically.
				mAdmobInterstitialAd = null;
				initInterstitialAd();
			}

			@Override
			public void onAdLoaded() {
				// Only the launch build shows itself on load.
				if(adMobadNum == 1)
				{
					mAdmobInterstitialAd.show();
					callLogin();
				}

				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				// The login callback still fires on a failed launch load, so the game does not
				// wait on the ad.
				if(adMobadNum == 1)
				{
					callLogin();
					if(MobVistaInterstitial.isLoadSuccess())
					{
						MobVistaInterstitial.showAd();
					}
				}
				// An interstitial that failed does not load again, so a fresh one tries after 30 s, unless
				// another one has taken its place by then.
				final InterstitialAd failed = mAdmobInterstitialAd;
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// This is a reference comparison. A build started by onAdClosed in the
						// meantime cancels the delayed retry.
						if (mAdmobInterstitialAd == failed) {
							initInterstitialAd();
						}
					}
				}, 30 * 1000);
			}
		});

		mAdmobInterstitialAd.loadAd(adRequestI);
	}
	
	/**
	 * The null check is needed because onAdClosed clears the field before the rebuild.
	 */
	public static boolean isLoadInterstitial()
	{
		return mAdmobInterstitialAd != null && mAdmobInterstitialAd.isLoaded();
	}
	
	/**
	 * Call this only after isLoadInterstitial returns true, since the field is null between a
	 * close and the next build.
	 */
	public static void showInterstitialAd()
	{
		mAdmobInterstitialAd.show();
	}

	/**
	 * Posts to the Cocos2d-x GL thread, so the game's login callback runs on its own render thread
	 * rather than the UI thread.
	 */
	public static void callLogin()
	{
		((Cocos2dxActivity) AppConfig.mainActivity).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxHelper.loginCallback();
			}
		});
	}
}
