/*
 * Places a Facebook native ad inside the main layout. init inflates the ad layout, adds it hidden,
 * and loads an ad only when a network is available and the Facebook app is installed. A successful
 * load sets bIsLoad and binds the title, body, cover image and click targets into that layout.
 * showAd(true) reveals the layout; showAd(false) hides it and starts the next load. init must run
 * first, because bindNativeView and showAd use mAdView.
 */
package com.bravalix.popstar.Util.facebook;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.bravalix.popstar.R;
import com.bravalix.popstar.Util.AppConfig;
import com.bravalix.popstar.Util.ButtonflashView;

import java.util.ArrayList;
import java.util.List;

public class FbADNativeTips {
    private static final String TAG = "FbADManger";

	private static boolean bIsLoad = false;
	
    private static RelativeLayout mainLayout;
    private static View mAdView;

    public static void init() {
        // This is the package name of the Facebook app.
        boolean isinstall = FacebookUtils.isInstall(AppConfig.mainActivity, "com.facebook.katana");

        LayoutInflater mInflater = LayoutInflater.from(AppConfig.mainActivity);

        mainLayout = AppConfig.mainActivity.findViewById(R.id.main_layout);

        mAdView = mInflater.inflate(R.layout.mob_layout_ad, null);
        mainLayout.addView(mAdView);

        mAdView.setVisibility(View.GONE);

        // If either check fails, no ad loads and bIsLoad stays false.
        if(FacebookUtils.isNetAvailable(AppConfig.mainActivity) && isinstall) {
            loadNativeAd();
        }
    }

    public static void loadNativeAd() {
        final NativeAd nativeAd = new NativeAd(AppConfig.mainActivity, "YOUR_FB_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any other ad object are ignored.
                if (ad != nativeAd) {
                    return;
                }
                // An ad without an icon URL is dropped: the flag is left unchanged and nothing is
                // bound.
                if (nativeAd.getAdIcon() == null || nativeAd.getAdIcon().getUrl() == null) {
                    return;
                }

                // The flag is set before binding, so isLoad can turn true before the views are
                // filled.
                bIsLoad = true;

                bindNativeView((NativeAd) ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG,"facebook native errorCode:"+adError.getErrorCode()+"ERROR MESSGE:"+adError.getErrorMessage());
                // After an error, isLoad reports false until a later load succeeds.
                bIsLoad = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
        });
        nativeAd.loadAd();
    }

    public static void bindNativeView(NativeAd nativeAd) {
        ImageView imgBig = mAdView.findViewById(R.id.custom_mob_tv);
        ImageView icon   = mAdView.findViewById(R.id.mob_icon);

        // The icon view is hidden, and the cover image is shown in imgBig instead.
        icon.setVisibility(View.GONE);

        TextView tvAppName=mAdView.findViewById(R.id.title_id);
        tvAppName.setText(nativeAd.getAdTitle());

        TextView tvAppDesc=mAdView.findViewById(R.id.description);
        tvAppDesc.setText(nativeAd.getAdBody());

        ButtonflashView mTvButton = mAdView.findViewById(R.id.buttonflashview);

        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        // The library fetches the cover image and puts it into imgBig.
        NativeAd.downloadAndDisplayImage(adCoverImage, imgBig);

        // Only these four views take clicks; the icon is not among them.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mTvButton);
        clickableViews.add(tvAppDesc);
        clickableViews.add(tvAppName);
        clickableViews.add(imgBig);

        nativeAd.registerViewForInteraction(mAdView, clickableViews);
    }

    public static boolean isLoad()
	{
		return  bIsLoad;
	}
    
    public static void showAd(boolean bIsShow)
    {
    	if (bIsShow) {
    		mAdView.setVisibility(View.VISIBLE);
		}else {
			// This reload skips the network and install checks that init applies, and it leaves
			// bIsLoad as it was.
			loadNativeAd();
			mAdView.setVisibility(View.GONE);

		}
    }
}
