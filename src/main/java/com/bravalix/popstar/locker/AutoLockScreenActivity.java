/*
 * Shows a clock and one randomly chosen native ad over the keyguard, with two tiles that open a
 * Mobvista app wall. onCreate sets the window flags, preloads the wall, stores the activity in the
 * static mContext and builds the ad views, and a timer then ticks the clock through the
 * main-thread handler every five seconds. Each onResume runs playAd, which hides all three ad
 * views and picks a network at random; failures hand off from Facebook to AdMob to Mobvista. Ad
 * views, handlers and flags are static, so every instance shares them and they hold the views of
 * the latest onCreate. onDestroy vibrates, stops the timer and drops pending ticks.
 */
package com.bravalix.popstar.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.bravalix.popstar.R;
import com.bravalix.popstar.Util.Analytics;
import com.bravalix.popstar.Util.AppConfig;
import com.bravalix.popstar.Util.ButtonflashView;
import com.bravalix.popstar.Util.MobVista.ImageLoadTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AutoLockScreenActivity extends LockBaseActivity {

    private int screenheight;
    private int screenwidth;

    private Timer timer;

    private TextView tv_time;
    private TextView tv_year_time;
    private TextView week;

	/**
	 * Shared Mobvista state: the inflated ad view, the handler of the latest load and the campaign
	 * picked from its result; fillMVAdLayout reads all three.
	 */
	private static View mMVAdView;
	private static MvNativeHandler mMVNativeHandle;
	private static Campaign mMVCampaign;

    private static LinearLayout adView_fb;
    private static View nativeAd_fb_Container;
    private static RelativeLayout error_click;

    private static Activity mContext;

    /**
     * bGoogleLoad is cleared when an AdMob load starts and set when it loads; bFbIsLoad is set on
     * a Facebook load and cleared on its error.
     */
    private static boolean bGoogleLoad = false;
    private static boolean bFbIsLoad = false;

    /**
     * Set by playAd and cleared by an AdMob or Facebook load or by any end of a Mobvista load; the
     * Facebook and AdMob error paths leave it set while they hand off to the next network.
     */
    private static boolean isPlayLoading = false;

    private static InterstitialAd AdmobInterstitialAd;

    private static NativeExpressAdView google_ad;
    private static RelativeLayout mainLayout;

    private static NativeAd nativeAd_fb;

    private boolean stopThread = false;

    /**
     * Created with the activity on the main thread, so tick messages sent from the timer thread
     * are handled there; what 1 is the only message, and it refreshes the time, date and weekday
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv_time.setText(TimeUtil.getTime());
                tv_year_time.setText(TimeUtil.getCurrentyearTime());
                week.setText("(" + TimeUtil.getWeek() + ")");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("tag", "LockScreenActivity.onCreate:锁屏页面已经创建");
        // Lets the activity show above the lock screen and dismiss a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.my_lockscreen_hh);

		// Starts caching the wall for unit 8246 before either wall tile can be tapped.
		preloadWall();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        screenheight = dm.heightPixels;

        // Must be set before initAdLoader, which finds the AdMob view through mContext; the
        // Facebook and interstitial loads also use it as their context.
        mContext = this;

        initLockScreen();

        initAdLoader();
    }

    private void initLockScreen() {
        tv_time = findViewById(R.id.tv_time);
        tv_year_time = findViewById(R.id.tv_year_time);
        week = findViewById(R.id.week);

        // No delay and a 5 * 1000 ms period: the clock fills at once and then refreshes every five
        // seconds; the task only posts a message, because views can't be touched from the timer
        // thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 5 * 1000);
    }

    private void initAdLoader() {

        google_ad = mContext.findViewById(R.id.adViewExpresslock);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        mainLayout = findViewById(R.id.Loock_layout);

        // Both ad layouts come from the same mob_layout_ad resource and are appended to the lock
        // layout; one holds Mobvista campaigns, the other Facebook ads.
        mMVAdView = layoutInflater.inflate(R.layout.mob_layout_ad, null);
        mainLayout.addView(mMVAdView);

        nativeAd_fb_Container = layoutInflater.inflate(R.layout.mob_layout_ad, null);
                mainLayout.addView(nativeAd_fb_Container);

        // Only the Mobvista view is hidden here; playAd hides the others on each resume.
        mMVAdView.setVisibility(View.GONE);

        // Queues a Mobvista preload for unit 8248 ahead of any native load.
        preloadMvNative();
    }

    private void playAd() {
        // Returns without loading if initAdLoader hasn't set the views yet.
        if((google_ad == null) || (nativeAd_fb_Container == null) || (mMVAdView == null)) {
            return;
        }

        isPlayLoading = true;

        google_ad.setVisibility(View.GONE);
        nativeAd_fb_Container.setVisibility(View.GONE);
        mMVAdView.setVisibility(View.GONE);

        // nextInt(100) gives 0 to 99: 0–30 (31 values) picks Facebook, 31–80 (50 values) AdMob and
        // 81–99 (19 values) Mobvista; for example, 45 goes to AdMob.
        int probability = new Random().nextInt(100);

        if (probability <= 30) {
            loadFacebookNativeAd();
        } else if (probability <= 80) {
            loadGoogleNativeAd();
        } else {
            mobvistaNativeAd();
        }
    }

    /**
     * Sets the express view to start video muted and loads into it; on failure it hides the view
     * and falls back to Mobvista, so a Facebook error can pass through all three networks.
     */
    private static void loadGoogleNativeAd() {

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        google_ad.setVideoOptions(videoOptions);
        google_ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bGoogleLoad = true;

                isPlayLoading = false;

                google_ad.setVisibility(View.VISIBLE);

                Analytics.countEvent("AdCount", "NativrTips", "admob");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                google_ad.setVisibility(View.GONE);
                mobvistaNativeAd();
            }
        });
        google_ad.loadAd(new AdRequest.Builder().build());
        // The view stays hidden after the request is sent; only onAdLoaded makes it visible and
        // counts the impression.
        google_ad.setVisibility(View.GONE);

        bGoogleLoad = false;
    }

	/**
	 * Asks the SDK to cache one native ad with its images for unit 8248, layout type 0; it runs at
	 * setup and again after each Mobvista fill to restock for the next load.
	 */
	public static void preloadMvNative(){
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, Object> preloadMap = new HashMap<String, Object>();
		preloadMap.put("layout_type", 0);
		preloadMap.put("unit_id", "8248");
		preloadMap.put("ad_num", 1);
		preloadMap.put("isPreloadImg", true);
		sdk.preload(preloadMap);
	}
	
	/**
	 * Builds a new handler on each call, with AppConfig.mainActivity as its context, and replaces
	 * the static one; an empty result or an error leaves the view hidden as playAd left it.
	 */
	private static void mobvistaNativeAd(){
		Map<String, Object> properties  = MvNativeHandler.getNativeProperties("8248");
        properties.put("ad_num", 1);
		mMVNativeHandle = new MvNativeHandler(properties, AppConfig.mainActivity);
		mMVNativeHandle.setAdListener(new MvNativeHandler.NativeAdListener() {            
			@Override
            public void onAdLoaded(List<Campaign> campaigns, int template) {
				if (campaigns != null && campaigns.size() > 0) {
					// Only the first campaign is used, since ad_num asks for one.
					mMVCampaign = campaigns.get(0);
					fillMVAdLayout();
					preloadMvNative();
				}

                isPlayLoading = false;
			}
			
			@Override
            public void onAdFramesLoaded(List<Frame> list) {

            }
			
			@Override
            public void onAdLoadError(String s) {

                isPlayLoading = false;
			}
			
			@Override
            public void onAdClick(Campaign campaign) {
            }
		});

		// These tracking callbacks only log download start, progress and finish.
		mMVNativeHandle.setTrackingListener(new MvNativeHandler.NativeTrackingListener() {

			@Override
			public void onStartRedirection(Campaign campaign, String url) {
				
			}

			@Override
			public void onRedirectionFailed(Campaign campaign, String url) {
				
			}

			@Override
			public void onFinishRedirection(Campaign campaign, String url) {
				
			}

			@Override
			public boolean onInterceptDefaultLoadingDialog() {
				return false;
			}

			@Override
			public void onDownloadStart(Campaign campaign) {
				Log.e("pro", "start---");
			}

			@Override
			public void onShowLoading(Campaign campaign) {
				
			}

			@Override
			public void onDownloadProgress(int progress) {
				Log.e("pro", "progress----" + progress);
				
			}

			@Override
			public void onDismissLoading(Campaign campaign) {
				
			}

			@Override
			public void onDownloadFinish(Campaign campaign) {
				Log.e("pro", "finish---");
			}
		});

		mMVNativeHandle.load();
	}

	/**
	 * Needs mMVCampaign and mMVNativeHandle already set. Each image is loaded asynchronously and
	 * registered for clicks, on the handler and campaign of this fill, once its drawable arrives.
	 * An empty URL skips that image.
	 */
	public static void fillMVAdLayout(){
		mMVAdView.setVisibility(View.VISIBLE);
		final ImageView imgBig= mMVAdView.findViewById(R.id.custom_mob_tv);
        final ImageView imgIcon = mMVAdView.findViewById(R.id.mob_icon);
        final MvNativeHandler handle = mMVNativeHandle;
        final Campaign campaign = mMVCampaign;

		if(!TextUtils.isEmpty(mMVCampaign.getImageUrl())){
			 new ImageLoadTask(mMVCampaign.getImageUrl()){

				@Override
				public void onRecived(Drawable result) {
					imgBig.setImageDrawable(result);
					handle.registerView(imgBig, campaign);
				}			
			}.execute();
		}

        if(!TextUtils.isEmpty(mMVCampaign.getIconUrl())){
            new ImageLoadTask(mMVCampaign.getIconUrl()){

                @Override
                public void onRecived(Drawable result) {
                    imgIcon.setImageDrawable(result);
                    handle.registerView(imgIcon, campaign);
                }
            }.execute();
        }
		
		TextView tvAppName=mMVAdView.findViewById(R.id.title_id);
		tvAppName.setText(mMVCampaign.getAppName());
		// The text views are filled and registered at once, unlike the images, so the title and
		// description take clicks before any image arrives.
		mMVNativeHandle.registerView(tvAppName, mMVCampaign);
		
		TextView tvAppDesc=mMVAdView.findViewById(R.id.description);
		tvAppDesc.setText(mMVCampaign.getAppDesc());
        mMVNativeHandle.registerView(tvAppDesc, mMVCampaign);

        // The call-to-action button is only registered; its text is left as the layout sets it.
        TextView mTvButton = mMVAdView.findViewById(R.id.buttonflashview);
        mMVNativeHandle.registerView(mTvButton, mMVCampaign);
	}

    /**
     * Creates a new interstitial bound to mContext on each call and requests one ad; its listener
     * only calls the default behaviour.
     */
    private static void loadGoogleInterstitialAd() {
        AdmobInterstitialAd = new InterstitialAd(mContext);
        AdRequest adRequestI = new AdRequest.Builder().build();
        AdmobInterstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdmobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        AdmobInterstitialAd.loadAd(adRequestI);
    }

    /**
     * Each call replaces the static NativeAd; on error the container is hidden and AdMob is tried
     * next, and on load the shared layout is filled and shown.
     */
    private static void loadFacebookNativeAd() {
        nativeAd_fb = new NativeAd(mContext, "FACEBOOK_NATIVE_PLACEMENT_ID");

        nativeAd_fb.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                bFbIsLoad = false;
                // Ad error callback

                nativeAd_fb_Container.setVisibility(View.GONE);

                loadGoogleNativeAd();

                Log.e("facebook", "facebook native errorCode:" + adError.getErrorCode()
                        + "ERROR MESSGE:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isPlayLoading = false;

                bFbIsLoad = true;
                NativeAd nativeAd = (NativeAd) ad;

                final ImageView imgBig= nativeAd_fb_Container.findViewById(R.id.custom_mob_tv);
                final ImageView imgIcon = nativeAd_fb_Container.findViewById(R.id.mob_icon);

                // Only the cover image is filled for Facebook, so the icon slot is hidden.
                imgIcon.setVisibility(View.GONE);

                TextView tvAppName=nativeAd_fb_Container.findViewById(R.id.title_id);
                tvAppName.setText(nativeAd.getAdTitle());

                TextView tvAppDesc=nativeAd_fb_Container.findViewById(R.id.description);
                tvAppDesc.setText(nativeAd.getAdBody());

                ButtonflashView mTvButton = nativeAd_fb_Container.findViewById(R.id.buttonflashview);

                NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
                NativeAd.downloadAndDisplayImage(adCoverImage, imgBig);

                // The button, description, title and cover image are the clickable views, and the
                // whole container is registered as the ad view.
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(mTvButton);
                clickableViews.add(tvAppDesc);
                clickableViews.add(tvAppName);
                clickableViews.add(imgBig);

                nativeAd.registerViewForInteraction(nativeAd_fb_Container, clickableViews);

                nativeAd_fb_Container.setVisibility(View.VISIBLE);

                Analytics.countEvent("AdCount", "NativrTips", "Facebook");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        nativeAd_fb.loadAd();

        // Stays hidden until onAdLoaded fills it.
        nativeAd_fb_Container.setVisibility(View.GONE);
    }
	
	/**
	 * Finds the wall activity by class name, so a missing class ends in the empty catch and
	 * nothing opens; the event is counted before startActivity is called.
	 */
	public void openWall() {
		try {
            Class<?> cls = Class.forName("com.mobvista.msdk.shell.MVActivity");
            Intent aIntent = new Intent(this,cls);
            aIntent.putExtra("unit_id", "8246");
            aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Analytics.countEvent("AdCount", "Appwall", "Mobvista");

            startActivity(aIntent);
		} catch (Exception e) {
		}
	}

    /**
     * Caches the wall with layout type 3 for unit 8246, the same unit that openWall launches.
     */
    public void preloadWall() {
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, Object> preloadMap = new HashMap<String, Object>();
		preloadMap.put("layout_type", 3);
		preloadMap.put("unit_id", "8246");
		sdk.preload(preloadMap);
	}

    @Override
    public void onResume() {
        super.onResume();

        stopThread = false;

        Analytics.onResume();

        // Each return to the foreground picks a network and loads a fresh ad.
        playAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the lock screen.
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer first stops new ticks, and removing the queued ones then keeps the
        // handler from updating views of a destroyed activity.
        virbate();
        stopThread = true;
        pauseTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void virbate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Nulls the timer after cancelling it, so later calls do nothing.
     */
    public void pauseTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Both corner circles open the same wall; any other id is ignored.
     */
    public void clickon(View v) {
        switch (v.getId()) {
            case R.id.small_circle_left:
                openWall();
                break;
            case R.id.small_right_top_circle:
                openWall();
                break;
            default:
                break;
        }
    }
}
