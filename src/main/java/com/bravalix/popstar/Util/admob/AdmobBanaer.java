/*
 * Loads an AdMob banner into the main activity's banner view and keeps it hidden until
 * showAd(true) reveals it. initAdmobBanaer must run first, because adMobadView is null until then.
 */
package com.bravalix.popstar.Util.admob;

import android.view.View;

import com.bravalix.popstar.R;
import com.bravalix.popstar.Util.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobBanaer {
	public static AdView adMobadView=null;
	public static boolean adMobadViewIsLoad=false;
	
	public static void initAdmobBanaer()
	{
		adMobadView = AppConfig.mainActivity.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobadView.loadAd(adRequest);
				
		// The ad request is already under way at this point, so the banner can fill in while it
		// stays hidden.
		adMobadView.setVisibility(View.GONE);
		
	}
	public static void showAd(boolean bShow)
	{
		if (bShow) {
			adMobadView.setVisibility(View.VISIBLE);
		}else {
			adMobadView.setVisibility(View.GONE);
		}
	}
	
}
