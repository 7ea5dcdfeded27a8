/*
 * Starts the ad provider SDKs and routes each ad request to a provider, reading the request from
 * AppConfig's shared nGloble_AdType and nGloble_AdId fields. init must run first, after
 * AppConfig.context and AppConfig.mainActivity are set, because it passes them to the SDKs. PlayAd
 * dispatches on the type to the interstitial, rewarded video, app wall, banner or native tips
 * handler. Each handler checks whether a provider's ad is loaded and falls back to another
 * provider. hideAd undoes the banner and tips cases, and onResume and onPause forward the activity
 * lifecycle to Vungle.
 */
package com.bravalix.popstar.Util;

import com.obrivio.lock.ChargeLockSDK;
import com.bravalix.popstar.Util.MobVista.MobVistaAppWall;
import com.bravalix.popstar.Util.MobVista.MobVistaInterstitial;
import com.bravalix.popstar.Util.MobVista.MobVistaNativeBanaer;
import com.bravalix.popstar.Util.MobVista.MobVistaNativeTips;
import com.bravalix.popstar.Util.MobVista.MobVistaReward;
import com.bravalix.popstar.Util.Vungle.VungleReward;
import com.bravalix.popstar.Util.admob.AdmobBanaer;
import com.bravalix.popstar.Util.admob.AdmobInterstitial;
import com.bravalix.popstar.Util.admob.AdmobNativeTips;
import com.bravalix.popstar.Util.facebook.FbADNativeTips;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.vungle.publisher.VunglePub;

import java.util.Map;
import java.util.Random;

public class ADManager {

    public static void init() {
        // The MobVista SDK is initialized with its app id and key before the MobVista
        // interstitial, reward, native and app wall units below are loaded.
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();  
        Map<String, String> map = sdk.getMVConfigurationMap(AppConfig.AD_MobVista_AppId,AppConfig.AD_MobVista_AppKey);
        sdk.init(map, AppConfig.context);

        MobVistaInterstitial.init();
        MobVistaReward.init();
        MobVistaNativeBanaer.loadNative();
        MobVistaNativeTips.loadNative();
        MobVistaAppWall.load();

        AdmobBanaer.initAdmobBanaer();
        AdmobNativeTips.initAdmobNativeTips();
        FbADNativeTips.init();

        // Vungle is given the activity and app id before VungleReward.init prepares its rewarded
        // ad.
        VunglePub.getInstance().init(AppConfig.mainActivity, AppConfig.AD_Vungle_appID);
        VungleReward.init();

        ChargeLockSDK.init(AppConfig.mainActivity, "YOUR_CHARGELOCK_APP_KEY", null);
    }

    /**
     * Each branch compares nGloble_AdType with a different constant, so at most one handler runs,
     * and an unmatched type such as the default 0 does nothing.
     */
    public static void PlayAd() {
        if(AppConfig.nGloble_AdType == AppConfig.AD_TYPE_SHOWSCREEN)
        {
            playInterstitalAd();
        }

        if(AppConfig.nGloble_AdType == AppConfig.AD_TYPE_VEDIO_GETCOIN||
                AppConfig.nGloble_AdType == AppConfig.AD_TYPE_VEDIO_REVIVE)
        {
            playShowVedioAd();
        }

        if(AppConfig.nGloble_AdType == AppConfig.AD_TYPE_SHOWAPPWALL)
        {
            playShowWall();
        }

        if(AppConfig.nGloble_AdType == AppConfig.AD_TYPE_BANAER_NATIVE)
        {
            playShowBanaer();
        }
        if(AppConfig.nGloble_AdType == AppConfig.AD_TYPE_TIPS_NATIVR)
        {
            ShowNativrTips();
        }
    }

    public static void playInterstitalAd() {
        // AD_ID_Screen_Main only calls initInterstitialAd and shows nothing here. Any other id
        // shows Admob if it is loaded, else MobVista, else nothing.
        if(AppConfig.nGloble_AdId == AppConfig.AD_ID_Screen_Main)
        {
            AdmobInterstitial.initInterstitialAd();
        }
        else
        {
            if(AdmobInterstitial.isLoadInterstitial())
            {
                AdmobInterstitial.showInterstitialAd();
                Analytics.countEvent("AdCount", "Interstital", "Admob");
            }
            else if(MobVistaInterstitial.isLoadSuccess())
            {
                MobVistaInterstitial.showAd();
                Analytics.countEvent("AdCount", "Interstital", "MobVista");
            }
        }
    }

    /**
     * The provider tried first is picked at random. nextInt(100) yields 0 to 99, so nNum <= 60
     * holds for 61 values and Vungle goes first about 61% of the time. For example, nNum 60 tries
     * Vungle then MobVista, while nNum 61 tries MobVista then Vungle. If neither is loaded,
     * nothing is shown.
     */
    public static void playShowVedioAd() {
        int nNum = new Random().nextInt(100);
        // The request's type and id are saved in separate fields, so they keep this request's
        // values even if nGloble_AdType or nGloble_AdId are changed later.
        AppConfig.nGloble_VedioCallType = AppConfig.nGloble_AdType;
        AppConfig.nGloble_VedioCallId = AppConfig.nGloble_AdId;
        if(nNum <= 60)
        {
            if(VungleReward.isLoadSuccess())
            {
                Analytics.countEvent("AdCount", "watchVedio", "VungleReward");
                VungleReward.showAd();
            }
            else if(MobVistaReward.isLoadSuccess())
            {
                Analytics.countEvent("AdCount", "watchVedio", "MobVistaReward");
                MobVistaReward.showAd();
            }
        }
        else
        {
            if(MobVistaReward.isLoadSuccess())
            {
                Analytics.countEvent("AdCount", "watchVedio", "MobVistaReward");
                MobVistaReward.showAd();
            }
            else if(VungleReward.isLoadSuccess())
            {
                Analytics.countEvent("AdCount", "watchVedio", "VungleReward");
                VungleReward.showAd();
            }
        }

    }

    public static void playShowWall() {
        MobVistaAppWall.showAd();
    }

    /**
     * Both banners are hidden first so that at most one is visible. Id 7 (AD_ID_Banaer_Admob)
     * shows Admob, id 8 shows MobVista, and any other id leaves both hidden.
     */
    public static void playShowBanaer()
    {
        AdmobBanaer.showAd(false);
        MobVistaNativeBanaer.showAd(false);
        if(AppConfig.nGloble_AdId == AppConfig.AD_ID_Banaer_Admob)
        {
            AdmobBanaer.showAd(true);
        }
        else if(AppConfig.nGloble_AdId == AppConfig.AD_ID_Banaer_Mobvista)
        {
            MobVistaNativeBanaer.showAd(true);
        }
    }

    public static void ShowNativrTips()
    {
        // A Facebook ad is requested on every call, and if isLoad then reports one ready it is
        // shown ahead of any other provider.
        FbADNativeTips.loadNativeAd();
        if(FbADNativeTips.isLoad())
        {
            Analytics.countEvent("AdCount", "NativrTips", "Facebook");
            FbADNativeTips.showAd(true);
        }
        else {
            // With nNum from 0 to 99, the values 70 to 99 (30 values) show MobVista directly and
            // count no event. The values 31 to 69 (39 values) try Admob, then MobVista. The values
            // 0 to 30 (31 values) try Facebook, then Admob, then MobVista. For example, nNum 45
            // takes the middle branch.
            int nNum = new Random().nextInt(100);
            if(nNum >= 70)
            {
                MobVistaNativeTips.showAd(true);
            }
            else if(nNum > 30)
            {
                if(AdmobNativeTips.isLoad()) {
                    Analytics.countEvent("AdCount","NativrTips","admob");
                    AdmobNativeTips.showAd(true);
                }
                else
                {
                    MobVistaNativeTips.showAd(true);
                }
            }
            else
            {
                if( FbADNativeTips.isLoad())
                {
                    Analytics.countEvent("AdCount","NativrTips","Facebook");
                    FbADNativeTips.showAd(true);
                }
                else if(AdmobNativeTips.isLoad())
                {
                    Analytics.countEvent("AdCount","NativrTips","admob");
                    AdmobNativeTips.showAd(true);
                }
                else
                {
                    MobVistaNativeTips.showAd(true);
                    Analytics.countEvent("AdCount","NativrTips","Mobvista");
                }
            }
        }

    }

    /**
     * Every provider of the current nGloble_AdType is hidden regardless of the id, so the type
     * must still match the one PlayAd used; other types are ignored.
     */
    public static void hideAd(){
        if(AppConfig.nGloble_AdType == AppConfig.AD_TYPE_BANAER_NATIVE)
        {
            AdmobBanaer.showAd(false);
            MobVistaNativeBanaer.showAd(false);
        }
        if(AppConfig.nGloble_AdType == AppConfig.AD_TYPE_TIPS_NATIVR)
        {
            AdmobNativeTips.showAd(false);
            FbADNativeTips.showAd(false);
            MobVistaNativeTips.showAd(false);
        }
    }
    /**
     * Vungle is informed of activity resume and pause only through these two methods.
     */
    public static void onResume() {
        VunglePub.getInstance().onResume();
    }

    public static void onPause() {
        VunglePub.getInstance().onPause();
    }

}
