/* Stand-in for Google AdMob: the native express view that layouts inflate; not the real library. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends BaseAdView {

    private final VideoController videoController = new VideoController();
    private VideoOptions videoOptions;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions options) {
        this.videoOptions = options;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
