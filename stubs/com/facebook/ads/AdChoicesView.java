/* Stand-in for Facebook Audience Network: the AdChoices mark, an empty view; not the real library. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
    }
}
