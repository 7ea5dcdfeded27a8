/* Stand-in for the MobVista ad SDK: native ads from the test stock, else "no fill"; not the real library. */
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {

    public static class Template {
        final int type;
        final int num;

        public Template(int type, int num) {
            this.type = type;
            this.num = num;
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdClick(Campaign campaign);
    }

    /**
     * Kept for the caller; there is no redirection or download here, so it is never called.
     */
    public interface NativeTrackingListener {
        void onStartRedirection(Campaign campaign, String url);

        void onFinishRedirection(Campaign campaign, String url);

        void onRedirectionFailed(Campaign campaign, String url);

        void onDownloadStart(Campaign campaign);

        void onDownloadProgress(int progress);

        void onDownloadFinish(Campaign campaign);

        boolean onInterceptDefaultLoadingDialog();

        void onShowLoading(Campaign campaign);

        void onDismissLoading(Campaign campaign);
    }

    private final String unitId;
    private final List<Template> templates = new ArrayList<Template>();
    private NativeAdListener adListener;
    private NativeTrackingListener trackingListener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.unitId = (String) properties.get("unit_id");
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public static String getTemplateString(List<Template> list) {
        StringBuilder sb = new StringBuilder();
        for (Template template : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(template.type).append(':').append(template.num);
        }
        return sb.toString();
    }

    public void addTemplate(Template template) {
        templates.add(template);
    }

    public void setAdListener(NativeAdListener listener) {
        this.adListener = listener;
    }

    public void setTrackingListener(NativeTrackingListener listener) {
        this.trackingListener = listener;
    }

    /**
     * Takes one stocked ad of the unit now and answers on the main thread: onAdLoaded with a list
     * of that one ad (and the first added template's type, 0 without one), or onAdLoadError.
     */
    public void load() {
        final Campaign campaign = Campaign.take(unitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (campaign == null) {
                    adListener.onAdLoadError("no fill");
                    return;
                }
                List<Campaign> campaigns = new ArrayList<Campaign>();
                campaigns.add(campaign);
                adListener.onAdLoaded(campaigns, templates.isEmpty() ? 0 : templates.get(0).type);
            }
        });
    }

    /**
     * A click on the view reports onAdClick(campaign) to this handler's listener. A null view is
     * ignored.
     */
    public void registerView(View view, final Campaign campaign) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
            }
        });
    }
}
