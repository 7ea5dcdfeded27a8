/*
 * Shows a native ad in a banner that is already part of the main activity's layout. loadNative
 * binds the banner's views into static fields, hides them and preloads unit "8248". showAd(true)
 * then shows a progress bar and builds a fresh handler whose load callback fills the views from
 * the first campaign, reveals the root and preloads again. loadBat is a separate load through
 * ObrivioLib that only stores the first rectangle banner it receives. loadNative must run before
 * showAd, since both showAd paths and fillBannerLayout use the view fields without null checks.
 */
package com.bravalix.popstar.Util.MobVista;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.BatRectangleBanner;
import com.obrivio.ObrivioLib;
import com.obrivio.IAdListener;
import com.bravalix.popstar.R;
import com.bravalix.popstar.Util.AppConfig;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobVistaNativeBanaer {
    /**
     * Replaced by each showAd(true); fillBannerLayout registers the root on this field as it
     * stands when a load callback runs.
     */
    public static MvNativeHandler nativeHandle = null;
    public static RelativeLayout mRl_Root;
    public static ImageView mIvIcon;
    public static TextView mTvAppName;
    public static TextView mTvAppDesc;
    public static TextView mTvCta;
    public static ProgressBar mProgressBar;
    public static final String TAG = "MobVistaNative";

    /**
     * Null until loadBat's listener receives a list whose first element is a BatRectangleBanner;
     * each such result overwrites it.
     */
    public static BatRectangleBanner mRectangleBannerAd;
    public static void loadNative() {
        mRl_Root = AppConfig.mainActivity.findViewById(R.id.mobvista_banner_rl_root);
        mIvIcon = AppConfig.mainActivity.findViewById(R.id.mobvista_banner_iv_icon);
        mTvAppName = AppConfig.mainActivity.findViewById(R.id.mobvista_banner_tv_title);
        mTvAppDesc = AppConfig.mainActivity.findViewById(R.id.mobvista_banner_tv_app_desc);
        mTvCta = AppConfig.mainActivity.findViewById(R.id.mobvista_banner_tv_cta);
        mProgressBar = AppConfig.mainActivity.findViewById(R.id.mobvista_banner_progress);
        // Root and progress bar both start hidden; only showAd(true) makes them visible.
        mProgressBar.setVisibility(View.GONE);

        mRl_Root.setVisibility(View.GONE);
        preLoad();
    }

    public static void preLoad(){
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<String, Object>();
        /**
         * 设置预加载的默认广告源数量
         * 配置模板信息
         */
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", "8248");
        List<MvNativeHandler.Template> list = new ArrayList<MvNativeHandler.Template>();
        /**
         * 如果需要支持模板可以支持如下方式调用
         *
         * */
        list.add(new MvNativeHandler.Template(3,2));
        preloadMap.put("native_info",MvNativeHandler.getTemplateString(list));
        // Uses the same unit and Template(3,2) that showAd gives its handler.
        sdk.preload(preloadMap);
    }

    public static void loadBat(){
            BatAdBuild.Builder builder = new BatAdBuild.Builder(AppConfig.mainActivity, "11189_88475", BatAdType.Banner.RECTANGLE.getType(), new IAdListener() {
                @Override
                public void onAdLoadFinish(List<Object> objects) {
                    // A null or empty list, or a first element of another type, leaves the stored
                    // banner unchanged; elements after the first are ignored.
                    if (objects != null && objects.size() > 0) {
                        if (objects.get(0) instanceof BatRectangleBanner) {
                            mRectangleBannerAd = (BatRectangleBanner) objects.get(0);

                        }
                    }
                }

                // Errors, closes, shows and clicks are ignored, so a failed load just keeps the
                // previous banner, or null.
                @Override
                public void onAdError(AdError adError) {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdShowed() {

                }

                @Override
                public void onAdClicked() {

                }
            });
            builder.setAdsNum(50);
            builder.setCreatives("320x200");
            ObrivioLib.load(builder.build());
    }

    /**
     * false hides the banner and its progress bar and returns without loading; a load still pending
     * then fills the banner but leaves it hidden. true shows the progress bar and starts a new load
     * on every call.
     */
    public static void showAd(boolean bIsShow){
        if(!bIsShow)    {
            mRl_Root.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        else{
            mProgressBar.setVisibility(View.VISIBLE);
        }
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("8248");
        // Each true call builds a new handler and listener; the field now points at this one.
        nativeHandle = new MvNativeHandler(properties, AppConfig.mainActivity);
        nativeHandle.addTemplate(new MvNativeHandler.Template(3,2));
        nativeHandle.setAdListener(new MvNativeHandler.NativeAdListener(){
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int i) {
                Log.e(TAG, "onAdLoaded:");
                fillBannerLayout(campaigns);
                // The root is shown only after it has been filled, and only while showAd(true)
                // still waits for it (its progress bar is showing). On a load error nothing here
                // changes, so the progress bar stays as showAd left it.
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mRl_Root.setVisibility(View.VISIBLE);
                }
                mProgressBar.setVisibility(View.GONE);
                // Starts the next preload after each delivered load, even when the list was empty.
                preLoad();
            }

            @Override
            public void onAdLoadError(String s) {
                Log.e(TAG, "onAdLoadError:"+s);
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
            }

            @Override
            public void onAdClick(Campaign campaign) {
                Log.e(TAG, "onAdClick");
            }

        });
        nativeHandle.load();
    }

    protected static void fillBannerLayout(List<Campaign> mCampaigns) {
        // Only the first campaign is used. On a null or empty list the views keep their previous
        // content, yet onAdLoaded may still reveal the root afterwards.
        if(mCampaigns==null||mCampaigns.size()<=0)
            return;
        Campaign mCampaign = mCampaigns.get(0);

        if (!TextUtils.isEmpty(mCampaign.getIconUrl())) {
            // The icon arrives asynchronously, after the texts are set and the root is registered;
            // an empty icon URL keeps the previous icon.
            new ImageLoadTask(mCampaign.getIconUrl()) {
                @Override
                public void onRecived(Drawable drawable) {
                    mIvIcon.setImageDrawable(drawable);
                }
            }.execute();
        }
        // Concatenating "" yields a String even when a getter returns null, which then shows as
        // "null".
        mTvAppName.setText(mCampaign.getAppName()+"");
        mTvAppDesc.setText(mCampaign.getAppDesc()+"");
        mTvCta.setText(mCampaign.getAdCall());
        // Registers the whole root for this campaign on the handler currently in nativeHandle.
        nativeHandle.registerView(mRl_Root, mCampaign);
    }
}
