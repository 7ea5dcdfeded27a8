/* Stand-in for Facebook Audience Network: native ads from the test stock, else "no fill"; not the real library. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NativeAd implements Ad {

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * What a test stocks: the texts and image URLs of one ad.
     */
    static class Content {
        final String title;
        final String body;
        final String callToAction;
        final String iconUrl;
        final String coverImageUrl;

        Content(String title, String body, String callToAction, String iconUrl, String coverImageUrl) {
            this.title = title;
            this.body = body;
            this.callToAction = callToAction;
            this.iconUrl = iconUrl;
            this.coverImageUrl = coverImageUrl;
        }
    }

    private static final Map<String, LinkedList<Content>> stock = new HashMap<String, LinkedList<Content>>();

    private final String placementId;
    private AdListener adListener;
    private Content content;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * For tests: puts one ad in stock for placementId. Every load on that placement (native or
     * interstitial) takes the oldest stocked ad; with none left it answers "no fill".
     */
    public static synchronized void stockAd(String placementId, String title, String body, String callToAction,
                                            String iconUrl, String coverImageUrl) {
        LinkedList<Content> list = stock.get(placementId);
        if (list == null) {
            list = new LinkedList<Content>();
            stock.put(placementId, list);
        }
        list.add(new Content(title, body, callToAction, iconUrl, coverImageUrl));
    }

    /**
     * Takes the oldest stocked ad of placementId, or null when there is none.
     */
    static synchronized Content take(String placementId) {
        LinkedList<Content> list = stock.get(placementId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.removeFirst();
    }

    /**
     * No download here: the image's URL is only logged.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        Log.i("NativeAd", "downloadAndDisplayImage " + (image == null ? null : image.getUrl()));
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Takes one stocked ad of the placement now and answers on the main thread with
     * onAdLoaded(this) or onError(this, no fill).
     */
    public void loadAd() {
        final Content taken = take(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (taken != null) {
                    content = taken;
                    if (adListener != null) {
                        adListener.onAdLoaded(NativeAd.this);
                    }
                } else if (adListener != null) {
                    adListener.onError(NativeAd.this, new AdError(AdError.NO_FILL_CODE, AdError.NO_FILL_MESSAGE));
                }
            }
        });
    }

    /**
     * The getters answer null until the ad has loaded.
     */
    public String getAdTitle() {
        return content == null ? null : content.title;
    }

    public String getAdBody() {
        return content == null ? null : content.body;
    }

    public String getAdCallToAction() {
        return content == null ? null : content.callToAction;
    }

    public Image getAdIcon() {
        return content == null ? null : new Image(content.iconUrl);
    }

    public Image getAdCoverImage() {
        return content == null ? null : new Image(content.coverImageUrl);
    }

    /**
     * A click on the view reports onAdClicked(this).
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(clickListener());
    }

    /**
     * Only the listed views report onAdClicked(this) when clicked; the container itself does not.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        View.OnClickListener listener = clickListener();
        for (View clickable : clickableViews) {
            if (clickable != null) {
                clickable.setOnClickListener(listener);
            }
        }
    }

    private View.OnClickListener clickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        };
    }
}
