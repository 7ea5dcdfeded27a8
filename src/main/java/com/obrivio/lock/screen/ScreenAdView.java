/*
 * Shows one native ad on the lock screen as a card the user swipes sideways. loadAd reads a saved
 * placement id, requests one native ad and passes the first result to showAd, which inflates the
 * card into this view and binds either an Obrivio BatNativeAd or a Facebook NativeAd. The parent
 * view given to setParentView starts hidden and is shown only from the cover-image callback.
 * DragCallback sets a pending open or delete flag once the card moves past a quarter of the width,
 * the release settles the card, and computeScroll acts on the flag when settling ends. adSource
 * and adStyle are static, so all instances share them.
 */
package com.obrivio.lock.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrivio.Ad;
import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.BatNativeAd;
import com.obrivio.ObrivioLib;
import com.obrivio.IAdListener;
import com.obrivio.lock.R;
import com.obrivio.lock.common.AdConfig;
import com.obrivio.lock.util.AdStateManager;
import com.obrivio.lock.util.Logger;
import com.obrivio.lock.util.PrefsHelper;
import com.obrivio.lock.util.StringUtil;
import com.obrivio.lock.image.BitmapLoadTask;
import com.obrivio.lock.thread.AsyncHelper;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.List;

public class ScreenAdView extends FrameLayout {

    /**
     * Created in init and used by onInterceptTouchEvent, onTouchEvent and the settle animation run
     * from computeScroll.
     */
    private ViewDragHelper dragHelper;
    /**
     * Recomputed on every drag move in onViewPositionChanged and true while the card's left edge
     * is more than a quarter of this view's width to the right; computeScroll reads it and clears
     * it.
     */
    private boolean openAdPending;
    /**
     * Mirror of openAdPending for the left side: true while left is below minus a quarter of the
     * width.
     */
    private boolean deleteAdPending;
    /**
     * openAdText and deleteAdText are looked up in the parent view by setParentView; each drag
     * move fills one and empties the other depending on direction.
     */
    private TextView openAdText;
    private TextView deleteAdText;
    private RelativeLayout adContainer;
    private TextView adName;
    private FrameLayout parentView;
    private ImageView adImage;
    private ImageView adIcon;
    /**
     * Static and shared by every instance: showAd and refreshAd set it to 1 for a BatNativeAd and
     * 2 for a NativeAd, and the click and dismiss event strings include it.
     */
    private static int adSource = 1;
    /**
     * Static; showAd reloads it from AdConfig.getScreenLockStyle on each call. The value 1 makes
     * onInterceptTouchEvent use its own slop test, and any other value lets ViewDragHelper decide.
     */
    private static int adStyle = 1;
    private FrameLayout adChoicesContainer;
    /**
     * X of the last ACTION_DOWN seen by onInterceptTouchEvent in style 1, compared with later
     * moves against touchSlop.
     */
    private int downX;
    private int touchSlop;
    /**
     * Read again from preferences on each loadAd call; an empty value stops the load before any
     * request.
     */
    private String placementId;

    public ScreenAdView(Context context) {
        this(context, null);
    }

    public ScreenAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // DragCallback is an inner class that reads this view's width and writes the pending
        // flags, so each view gets its own helper and callback.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * The hide is posted to run 50 ms later instead of at once; without a parent from
     * setParentView nothing happens.
     */
    private void hideAdLayout() {
        Logger.log("隐藏广告夫布局");
        if (parentView != null) {
            parentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parentView.setVisibility(GONE);
                }
            }, 50);
        }
    }

    public static int getAdSource() {
        return adSource;
    }

    public static int getAdStyle() {
        return adStyle;
    }

    /**
     * The request asks for one native ad with 1200x627 creatives, and only the first object of the
     * result is shown. Load errors and empty results are only logged, so the parent stays hidden.
     */
    public void loadAd() {
        Logger.log("obrivio_ad", "开始加载广告");
        placementId = (String) PrefsHelper.get(getContext(), "screen_lock_placement_id", "");
        if (StringUtil.isEmpty(placementId)){
            Logger.log("obrivio_ad", "获取保存的placementId失败");
            return;
        }
        ObrivioLib.load(new BatAdBuild.Builder(getContext(), placementId, BatAdType.NATIVE.getType(), new IAdListener() {
            @Override
            public void onAdLoadFinish(List<Object> adList) {
                Logger.log("obrivio_ad","onAdLoadFinish");
                if (adList == null || adList.size() < 1) {
                    Logger.log("obrivio_ad", "广告为空");
                    return;
                }
                // An exception from showAd is caught and logged here, so it does not leave the
                // load callback.
                try {
                    showAd(adList.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("obrivio_ad", "展示广告异常");
                }

            }

            @Override
            public void onAdError(AdError adError) {
                Logger.log("obrivio_ad", "加载广告失败:" + adError.getMsg());
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClicked() {
                // A click records an event string holding the current adStyle and adSource, then
                // marks the ad clicked in AdStateManager; any exception is printed and dropped.
                try {
                    Logger.log("obrivio_ad", "Batmobi广告onAdClicked");
                    com.obrivio.a.a.a(getContext(), "|103|1|" + adStyle + "|" + adSource
                            + "||||||2||1");
                    AdStateManager.getInstance().setAdClicked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setAdsNum(1).setCreatives("1200x627").build());

    }

    /**
     * adStyle is refreshed before the null check, so even a null ad updates it. Inflating with
     * this as root attaches another copy of the card layout on every call, while refreshAd reuses
     * the views found here.
     */
    public void showAd(Object ad) {
        adStyle = AdConfig.getScreenLockStyle();
        if (ad == null) {
            Logger.log("obrivio_ad", "广告为空");
            return;
        }
        View screenAdLayout = LayoutInflater.from(getContext()).inflate(R.layout.screen_ad_layout,this);
        adContainer = screenAdLayout.findViewById(R.id.AdViewContainer);
        adImage = screenAdLayout.findViewById(R.id.adImage);
        adName = screenAdLayout.findViewById(R.id.adName);
        adIcon = screenAdLayout.findViewById(R.id.adIcon);
        // Inflate with attachToRoot returns this view, so searching this view and searching
        // screenAdLayout cover the same tree.
        adChoicesContainer = findViewById(R.id.adChoicesViewContainer);
        if (ad instanceof BatNativeAd) {
            Logger.log("obrivio_ad", "show obrivio ad");
            adSource = 1;
            final BatNativeAd batNativeAd = (BatNativeAd) ad;
            List<Ad> ads = batNativeAd.getAds();
            if (ads == null || ads.size() < 1 || ads.get(0) == null) {
                Logger.log("obrivio_ad", "Batmobi返回的广告数组为空");
                return;
            }
            final Ad firstAd = ads.get(0);
            if (firstAd == null) {
                return;
            }
            // For a Obrivio ad, the parent only becomes visible after the cover bitmap loads with
            // a non-zero byte count. A failed download leaves the card hidden and unregistered.
            // postToMain moves the visibility change and view registration onto the main thread.
            new BitmapLoadTask(firstAd.getCreatives("1200x627").get(0), new BitmapLoadTask.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap == null || bitmap.getByteCount() < 1) {
                        Logger.log("obrivio_ad", "下载图片失败:bitmap=null?" + (bitmap == null));
                        return;
                    }
                    AsyncHelper.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("obrivio_ad", "广告图片加载完成,即将展示广告");
                            if (parentView != null) {
                                parentView.setVisibility(VISIBLE);
                                Logger.log("obrivio_ad", "广告已弹出");
                                com.obrivio.a.a.a(getContext(), "|102|1|" + adStyle + "|" + 1
                                        + "||||||2||1");
                                batNativeAd.registerView(adContainer,firstAd);
                            }

                        }
                    });
                }
            }, adImage).execute();
            // The icon and name are set at once, before the cover finishes loading; an empty icon
            // URL hides the icon view instead of loading it.
            if (!TextUtils.isEmpty(firstAd.getIcon())) {
                new BitmapLoadTask(adIcon, firstAd.getIcon()).execute();
            } else {
                adIcon.setVisibility(GONE);
            }
            adName.setText(firstAd.getName());
            if (firstAd.getAppType() == 3) {

            }
            return;
        }
        if (ad instanceof NativeAd) {
            Logger.log("obrivio_ad", "类型：Facebook广告");
            // In this branch a null or empty cover bitmap is only logged. The posted runnable
            // still runs, so the parent becomes visible and the container is registered whatever
            // the download result.
            adSource = 2;
            final NativeAd nativeAd = (NativeAd) ad;
            new BitmapLoadTask(nativeAd.getAdCoverImage().getUrl(), new BitmapLoadTask.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    if (bitmap == null || bitmap.getByteCount() < 1) {
                        Logger.log("obrivio_ad", "下载图片失败");
                    }
                    AsyncHelper.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("obrivio_ad", "广告图片加载完成,即将展示广告");
                            if (parentView != null) {
                                parentView.setVisibility(VISIBLE);
                                Logger.log("obrivio_ad", "广告已弹出");
                                nativeAd.registerViewForInteraction(adContainer);
                            }

                        }
                    });
                }
            }, adImage).execute();
            if (!TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())) {
                new BitmapLoadTask(adIcon, nativeAd.getAdIcon().getUrl()).execute();
            } else {
                adIcon.setVisibility(GONE);
            }
            // The AdChoicesView is added without clearing the container first, so each showAd call
            // with a NativeAd adds one more, while refreshAd removes the old one before adding.
            AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd);
            adChoicesContainer.addView(adChoicesView);
            adName.setText(nativeAd.getAdTitle());
            return;
        }
    }

    /**
     * Swaps the ad content in views already bound by showAd. It neither inflates nor changes
     * parent visibility, and it does not reload adStyle. For a Obrivio ad, the icon, name and
     * registration are only updated once the cover bitmap loads successfully.
     */
    public void refreshAd(Object ad) {
        if (ad == null) {
            Logger.log("obrivio_ad", "广告为空");
            return;
        }
        if (ad instanceof BatNativeAd) {
            Logger.log("obrivio_ad", "展示Batmobi广告");
            adSource = 1;
            final BatNativeAd batNativeAd = (BatNativeAd) ad;
            List<Ad> ads = batNativeAd.getAds();
            if (ads == null || ads.size() < 1 || ads.get(0) == null) {
                Logger.log("obrivio_ad", "Batmobi返回的广告数组为空");
                return;
            }
            final Ad firstAd = ads.get(0);
            if (firstAd == null) {
                return;
            }
            new BitmapLoadTask(firstAd.getCreatives("1200x627").get(0), new BitmapLoadTask.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap == null || bitmap.getByteCount() < 1) {
                        Logger.log("obrivio_ad", "下载图片失败:bitmap=null?" + (bitmap == null));
                        return;
                    }
                    AsyncHelper.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("obrivio_ad", "广告图片加载完成,刷新广告");
                            // This event string uses the current static adStyle and leaves the
                            // source field empty.
                            com.obrivio.a.a.a(getContext(), "|102|1|" + adStyle
                                    + "|||||||2||1");
                            if (!TextUtils.isEmpty(firstAd.getIcon())) {
                                new BitmapLoadTask(adIcon, firstAd.getIcon()).execute();
                            } else {
                                adIcon.setVisibility(GONE);
                            }
                            adName.setText(firstAd.getName());
                            if (firstAd.getAppType() == 3) {

                            }
                            batNativeAd.registerView(adContainer,firstAd);
                        }
                    });
                }
            }, adImage).execute();
        } else if (ad instanceof NativeAd) {
            Logger.log("obrivio_ad", "类型：Facebook广告");
            adSource = 2;
            final NativeAd nativeAd = (NativeAd) ad;
            new BitmapLoadTask(nativeAd.getAdCoverImage().getUrl(), new BitmapLoadTask.ImageLoadListener() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    // As in showAd, the failed-bitmap check only logs, so the icon, title,
                    // AdChoices and registration below are updated either way.
                    if (bitmap == null || bitmap.getByteCount() < 1) {
                        Logger.log("obrivio_ad", "下载图片失败");
                    }
                    AsyncHelper.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("obrivio_ad", "广告图片加载完成,刷新广告");
                            if (!TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())) {
                                new BitmapLoadTask(adIcon, nativeAd.getAdIcon().getUrl()).execute();
                            } else {
                                adIcon.setVisibility(GONE);
                            }
                            adName.setText(nativeAd.getAdTitle());
                            AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd);
                            // Clearing first keeps a single AdChoicesView, the one for the current
                            // ad, in the container.
                            adChoicesContainer.removeAllViews();
                            adChoicesContainer.addView(adChoicesView);
                            nativeAd.registerViewForInteraction(adContainer);
                        }
                    });
                }
            }, adImage).execute();
        }
    }

    /**
     * continueSettling returns true while the settle animation runs. The invalidate call keeps
     * computeScroll running each frame. Once settled and idle (not while a finger still drags), the
     * pending flags set during the drag decide the action, once: each is cleared when it has acted.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            invalidate();
        } else if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            /**
             * 松手的时候，手势处理完成之后
             */
            if (openAdPending==true){
                openAdPending = false;
                Log.i("AdLayout","滑动打开广告");
                // performClick runs whatever click listener adContainer has, as if the user had
                // tapped it, and the parent is then hidden.
                adContainer.performClick();
                hideAdLayout();
            }
            if (deleteAdPending==true){
                deleteAdPending = false;
                hideAdLayout();
                // The dismiss event is recorded after the hide is scheduled, with the adStyle and
                // adSource current at that moment.
                com.obrivio.a.a.a(getContext(), "|104|1|" + adStyle + "|" + adSource +
                        "||||||2||1");

            }

        }
    }

    /**
     * Style 1: the down position is saved and fed to dragHelper, and a move more than touchSlop
     * pixels from it intercepts. For example, with touchSlop 16 and downX 100, a move to 110 is
     * not intercepted and one to 120 is. Events that are not intercepted return the result of
     * FrameLayout's onTouchEvent. Other styles: up or cancel resets the helper and leaves the
     * event to the children, and any other event lets the helper decide.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean res = true;
        if (adStyle == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getX();
                    if (Math.abs(moveX - downX) > touchSlop) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    dragHelper.processTouchEvent(event); // the helper must see the down to drag later
                    break;
            }
            res = super.onTouchEvent(event);
        } else {
            final int action = MotionEventCompat.getActionMasked(event);
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                dragHelper.cancel();
                return false;
            }
            res = dragHelper.shouldInterceptTouchEvent(event);
        }
        return res;
    }

    /**
     * Every event is consumed, so once touches reach here the rest of the gesture keeps coming to
     * this view; an exception from processTouchEvent is caught and printed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            dragHelper.processTouchEvent(event);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The parent is hidden at once and stays hidden until a cover image loads in showAd. The
     * parent must contain both text ids, and this must run before any drag, because
     * onViewPositionChanged writes to the two texts found here.
     */
    public void setParentView(FrameLayout parent) {
        parentView = parent;
        parentView.setVisibility(GONE);
        openAdText=this.parentView.findViewById(R.id.mTextViewOpenAd);
        deleteAdText=this.parentView.findViewById(R.id.mTextViewDeleteAd);
    }

    /**
     * Any child can be captured, and its horizontal position is never clamped. Because the
     * vertical clamp is not overridden, ViewDragHelper's default of 0 keeps the card's top at 0.
     */
    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper count a horizontal move past its slop as a drag
            // when deciding whether to intercept.
            return child.getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            //不支持竖直方向拖动
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }


        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Worked threshold: with a width of 1000 the limit is 250, so left 300 sets open, left
            // -300 sets delete and left 100 clears both. Dragging back inside the limit therefore
            // cancels the action before release. Left equal to 0 takes the else branch and shows
            // the delete text.
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            /**
             * 判断是否要跳出这个广告，改变跳出标记
             */
            openAdPending=left>getWidth()/4;
            deleteAdPending=left<-getWidth()/4;
            if (left>0){
                openAdText.setText(getResources().getString(R.string.cl_fb_ad_open));
                deleteAdText.setText("");
            }else{
                deleteAdText.setText(getResources().getString(R.string.cl_fb_ad_delete));
                openAdText.setText("");
            }
        }

        /**
         * Velocity is ignored: the card settles a full width to the right for open, a full width
         * to the left for delete, or back to 0. invalidate starts computeScroll, which keeps
         * settling and then acts on the flag.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            /**
             *松手时，判断要弹回去还是飞走
             */
            if (openAdPending==true){
                dragHelper.settleCapturedViewAt(getWidth(), 0);
                invalidate();
            }else if (deleteAdPending==true){
                dragHelper.settleCapturedViewAt(-getWidth(), 0);
                invalidate();
            }else{
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }

}
