/* Stand-in for the Obrivio ad SDK: one load request; not the real library. */
package com.obrivio;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BatAdBuild {

    final Context context;
    final String placementId;
    final int adType;
    final IAdListener listener;
    final int adsNum;
    final List<String> creatives;

    private BatAdBuild(Builder builder) {
        this.context = builder.context;
        this.placementId = builder.placementId;
        this.adType = builder.adType;
        this.listener = builder.listener;
        this.adsNum = builder.adsNum;
        this.creatives = builder.creatives;
    }

    public static class Builder {
        private final Context context;
        private final String placementId;
        private final int adType;
        private final IAdListener listener;
        private int adsNum = 1;
        private List<String> creatives = new ArrayList<String>();

        /**
         * adType is BatAdType.NATIVE.getType() or BatAdType.Banner.RECTANGLE.getType().
         */
        public Builder(Context context, String placementId, int adType, IAdListener listener) {
            this.context = context;
            this.placementId = placementId;
            this.adType = adType;
            this.listener = listener;
        }

        public Builder setAdsNum(int adsNum) {
            this.adsNum = adsNum;
            return this;
        }

        /**
         * The creative sizes asked for, such as "1200x627".
         */
        public Builder setCreatives(String... sizes) {
            this.creatives = new ArrayList<String>(Arrays.asList(sizes));
            return this;
        }

        public BatAdBuild build() {
            return new BatAdBuild(this);
        }
    }
}
