/*
 * Shows a native ad in a view inflated from mob_layout_ad and added to the main activity's main
 * layout. loadNative attaches that view hidden and preloads unit "8248". showAd(true) builds a new
 * handler whose load callback keeps the first campaign in mCampaign, fills and shows the view
 * through fillMVAdLayout and preloads again, while showAd(false) hides the view and preloads. The
 * view becomes visible whenever a load delivers campaigns, since fillMVAdLayout shows it itself.
 * loadNative must run first, because showAd and fillMVAdLayout use mAdView without null checks.
 */
package com.bravalix.popstar.Util.MobVista;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalix.popstar.R;
import com.bravalix.popstar.Util.AppConfig;
import com.bravalix.popstar.Util.ButtonflashView;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobVistaNativeTips {

    /**
     * Each loadNative inflates and adds a new copy to mainLayout; this field then refers to the
     * newest one only.
     */
    private static View mAdView;
    private static RelativeLayout mainLayout;
    private static MvNativeHandler mNativeHandle;
    /**
     * First campaign of the latest non-empty load; fillMVAdLayout reads it and needs it non-null.
     */
    private static Campaign mCampaign;
    final public static String TAG = "MobVistaNativeTips";

    public static void loadNative()
    {
        LayoutInflater mInflater = LayoutInflater.from(AppConfig.mainActivity);
        mainLayout = AppConfig.mainActivity.findViewById(R.id.main_layout);
        // With a null parent the layout's root layout_ attributes are not applied; addView then
        // gives the view the container's default layout params.
        mAdView = mInflater.inflate(R.layout.mob_layout_ad, null);
        mainLayout.addView(mAdView);
        preloadNative();
        // The view stays hidden until fillMVAdLayout shows it.
        mAdView.setVisibility(View.GONE);
    }

    public static void preloadNative(){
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
        list.add(new MvNativeHandler.Template(2,1));
        preloadMap.put("native_info",MvNativeHandler.getTemplateString(list));

        //预加载广告素材
        sdk.preload(preloadMap);
    }

    /**
     * false hides the view and preloads, but does not stop a load already started by an earlier
     * true call.
     */
    public static void showAd(boolean bIsShow){
        if(!bIsShow)    {
            mAdView.setVisibility(View.GONE);
            preloadNative();
            return;
        }
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("8248");
        // A new handler is created on each call. The image callbacks in fillMVAdLayout keep the
        // handler and campaign of their own fill.
        mNativeHandle = new MvNativeHandler(properties, AppConfig.mainActivity);
        mNativeHandle.addTemplate(new MvNativeHandler.Template(2,2));
        mNativeHandle.setAdListener(new MvNativeHandler.NativeAdListener(){
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int i) {
                Log.e(TAG, "onAdLoaded");
                // A null or empty list returns before filling or preloading, so mCampaign and the
                // view keep the previous ad.
                if(campaigns!=null&&campaigns.size()>0)
                    mCampaign = campaigns.get(0);
                else
                    return;
                // Every campaign name is logged, but only the first one is displayed.
                for (Campaign campaign:campaigns){
                    Log.i(TAG, campaign.getAppName());
                }
                fillMVAdLayout();
                // Each load that delivers campaigns starts the next preload after the fill.
                preloadNative();
            }

            // Load errors are ignored, leaving the view as it was.
            @Override
            public void onAdLoadError(String s) {
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {
            }

            @Override
            public void onAdClick(Campaign campaign) {
            }

        });
        // The tracking callbacks only log download start, progress and finish; the rest are empty.
        mNativeHandle.setTrackingListener(new MvNativeHandler.NativeTrackingListener() {

            @Override
            public void onStartRedirection(Campaign campaign, String url) {
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String url) {
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String url) {
            }

            @Override
            public void onDownloadStart(Campaign campaign) {
                Log.e("pro", "start---");
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.e("pro", "progress----"+progress);
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                Log.e("pro", "finish---");
            }

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                //控制SDK自带的进度loading是否显示
                return false;
            }

            @Override
            public void onShowLoading(Campaign campaign) {

            }

            @Override
            public void onDismissLoading(Campaign campaign) {

            }
        });
        mNativeHandle.load();
    }

    /**
     * Reads mCampaign and mAdView without null checks, so it is only valid after loadNative and a
     * non-empty onAdLoaded.
     */
    public static void fillMVAdLayout()
    {
        // Shown before the images arrive; until their callbacks run, the image views hold what the
        // previous fill left.
        mAdView.setVisibility(View.VISIBLE);
        final ImageView imgBig = mAdView.findViewById(R.id.custom_mob_tv);
        final ImageView imgIcon = mAdView.findViewById(R.id.mob_icon);
        final MvNativeHandler handle = mNativeHandle;
        final Campaign campaign = mCampaign;
        if (!TextUtils.isEmpty(mCampaign.getImageUrl())) {
            // The big image and the icon load asynchronously. Each view is registered, on the
            // handler and campaign of this fill, only once its image arrives. An empty URL leaves
            // that view unregistered and keeps its old image.
            new ImageLoadTask(mCampaign.getImageUrl()) {
                @Override
                public void onRecived(Drawable drawable) {
                    imgBig.setImageDrawable(drawable);
                    handle.registerView(imgBig, campaign);
                }
            }.execute();
        }

        if (!TextUtils.isEmpty(mCampaign.getIconUrl())) {
            new ImageLoadTask(mCampaign.getIconUrl()) {
                @Override
                public void onRecived(Drawable drawable) {
                    imgIcon.setImageDrawable(drawable);
                    handle.registerView(imgIcon, campaign);
                }
            }.execute();
        }

        // Unlike the images, the texts are set and registered at once, on the current
        // mNativeHandle and mCampaign.
        TextView tvAppName = mAdView.findViewById(R.id.title_id);
        tvAppName.setText(mCampaign.getAppName());
        mNativeHandle.registerView(tvAppName, mCampaign);

        final TextView tvAppDesc = mAdView.findViewById(R.id.description);
        tvAppDesc.setText(mCampaign.getAppDesc());
        mNativeHandle.registerView(tvAppDesc, mCampaign);

        // The button is registered, but nothing here sets its text or image.
        ButtonflashView mTvButton = mAdView.findViewById(R.id.buttonflashview);
        mNativeHandle.registerView(mTvButton, mCampaign);
    }
};
