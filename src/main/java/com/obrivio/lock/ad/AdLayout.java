/*
 * Loads a single native ad through ObrivioLib using a placement id read from preferences, fills
 * the inflated ad_layout views from either a BatNativeAd or a Facebook NativeAd, and reveals the
 * parent container once the cover image has loaded. setParentView has to be called before an ad is
 * shown: showing, hiding and the swipe hint texts all go through the parent, and while it is null
 * a loaded ad never becomes visible. Touch events feed a ViewDragHelper whose callback sets the
 * two swipe flags on every position change, and computeScroll reads those flags after the settle
 * animation ends. The static adSource and adStyle are shared by all instances, rewritten on each
 * show and read when click, show and dismissal events are reported.
 */
package com.obrivio.lock.ad;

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
import android.widget.LinearLayout;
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
import com.obrivio.lock.util.DensityUtil;
import com.obrivio.lock.util.Logger;
import com.obrivio.lock.util.PrefsHelper;
import com.obrivio.lock.util.StringUtil;
import com.obrivio.lock.image.BitmapLoadTask;
import com.obrivio.lock.image.BitmapLoadTask.ImageLoadListener;
import com.obrivio.lock.thread.AsyncHelper;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.List;

/**
 * Shows one native ad from either Obrivio or Facebook. A horizontal drag released past a quarter
 * of the width settles off-screen. computeScroll then clicks the ad container (right swipe) or
 * hides the parent (left swipe).
 */
public class AdLayout extends FrameLayout {
	
	/**
	 * These views are looked up in ad_layout by showAd and stay null until it runs, so refreshAd
	 * only works on an instance that has already shown an ad.
	 */
	private LinearLayout adContainer;
	private ImageView adImage,iconImage;
	private TextView actionText,nameText;
	private FrameLayout choicesContainer;
	private String placementId;
	private FrameLayout parentView;
	private TextView openAdText, deleteAdText;
	private ViewDragHelper dragHelper;
	/**
	 * These flags are rewritten from the live drag offset in DragCallback.onViewPositionChanged
	 * and read after the settle ends in computeScroll.
	 */
	private boolean swipedOpen, swipedDelete;
	/**
	 * These are static, so the latest value from any AdLayout wins. adSource becomes 1 for a
	 * BatNativeAd and 2 for a Facebook NativeAd. adStyle is copied from AdConfig on each showAd.
	 */
	private static int adSource=1,adStyle=1; //1, obrivio  2, facebook
	public AdLayout(Context context) {
		this(context, null);
	}

	public AdLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDragHelper();
	}
	
	private void initDragHelper() {
		// The callback is an inner class so it can read this layout's width and swipe flags.
		// touchSlop is the platform's minimum move before a gesture counts as scrolling, and
		// onInterceptTouchEvent compares against it.
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	private void hideAdLayout() {
		Logger.log("隐藏广告夫布局");
		// 隐藏广告
		if(parentView!=null){
			// Hiding is posted 50 ms later on the parent's queue, so it runs outside the
			// computeScroll pass that triggered it.
			parentView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	parentView.setVisibility(View.GONE);
	            }
	        }, 50);
		}
	}
	
	public static int getAdSource(){
		return adSource;
	}
	
	public static int getAdStyle(){
		return adStyle;
	}
	
	public void loadAd() {
		Logger.log("obrivio_ad", "开始加载广告");
        // An empty string is the default, so with no saved placement_id the method returns before
        // any request or listener is built.
        placementId = (String) PrefsHelper.get(getContext(),"placement_id","");
		if (StringUtil.isEmpty(placementId)) {
			Logger.log("obrivio_ad", "获取保存的placementId失败");
			return;
		} else {
			// Requests one native ad with a 1200x627 creative size. showAd looks the cover up by
			// the same size key, so the two strings have to match.
			BatAdBuild.Builder build = new BatAdBuild.Builder(
					this.getContext(),
					placementId,
					BatAdType.NATIVE.getType(), new IAdListener() {
						@Override
						public void onAdShowed() {
							
						}

						@Override
						public void onAdLoadFinish(List<Object> list) {
							Logger.log("obrivio_ad", "onAdLoadFinish");
							// Only the first loaded object is shown. Any exception thrown while
							// showing it is caught and logged, so it never leaves the listener.
							if (list != null
									&& list.size() >= 1) {
								try {
									showAd(list.get(0));
								} catch (Exception e) {
									e.printStackTrace();
									Logger.log("obrivio_ad", "展示广告异常");
								}
							} else {
								Logger.log("obrivio_ad", "广告为空");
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
						public void onAdClicked() {
							try{
								Logger.log("obrivio_ad", "Batmobi广告onAdClicked");
								// The click is reported with the current static style and source
								// values, and the shared AdStateManager is marked clicked. Any
								// failure in either step is only printed.
								com.obrivio.a.a.a(getContext(),"|103|1|"+getAdStyle()+"|"+getAdSource()+"||||||1||1");
								AdStateManager.getInstance().setAdClicked(true);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}).setAdsNum(1).setCreatives("1200x627");

			ObrivioLib.load(build.build());
		}
	}
	
	public void showAd(final Object obj) {
		// adStyle is refreshed first, even for a null ad, so onInterceptTouchEvent picks its touch
		// mode from the latest configuration.
		adStyle = AdConfig.getChargeLockStyle();
		if (obj == null) {
			Logger.log("obrivio_ad", "广告为空");
			return;
		} else {
			LayoutInflater inflater = LayoutInflater
					.from(getContext());
			// Passing this as root attaches ad_layout to this layout, so each call adds another
			// copy. refreshAd instead updates the views found here.
			View v = inflater.inflate(R.layout.ad_layout, this);
			adContainer = v
					.findViewById(R.id.AdViewContainer);
			adImage = v.findViewById(R.id.adImage); // 广告图片
			actionText = v.findViewById(R.id.adAction); // 查看广告
			nameText = v.findViewById(R.id.adName); // 广告名称
			iconImage = v.findViewById(R.id.adIcon); // 广告图标
			choicesContainer = v.findViewById(R.id.adChoicesViewContainer);
			if (obj instanceof BatNativeAd) {  //obrivio
				Logger.log("obrivio_ad", "展示Batmobi广告");
				adSource = 1;
				final BatNativeAd nativeAd = (BatNativeAd) obj;
				
				List<Ad> ads = nativeAd.getAds();
				if (ads != null&&ads.size()>=1&&ads.get(0)!=null) {
					final Ad ad = ads.get(0);
					if (ad != null) {
						// The cover is the first 1200x627 creative. The Obrivio parent becomes
						// visible only after it decodes to a non-empty bitmap.
						new BitmapLoadTask(ad.getCreatives("1200x627").get(0), new ImageLoadListener() {

							@Override
							public void onBitmapLoaded(Bitmap bitmap) {
								if (bitmap != null
										&& bitmap.getByteCount() >= 1) {
									AsyncHelper.postToMain(new Runnable() {
									    public void run() {
										    Logger.log("obrivio_ad", "广告图片加载完成,即将展示广告");
										    if(parentView!=null){
										    	// The parent is sized from the screen width, 9/10
										    	// wide and 10/17 high. For example, a 1080 px screen
										    	// gives 972 by 635 px with integer division.
										    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((DensityUtil.getScreenWidth() * 9) / 10,(DensityUtil.getScreenWidth() * 10) / 17);
											    parentView.setLayoutParams(lp);
											    lp.bottomMargin = DensityUtil.dpToPx(30);
											    parentView.setVisibility(View.VISIBLE);  //展示广告
										    	Logger.log("obrivio_ad", "广告已弹出");
										    	com.obrivio.a.a.a(getContext(),"|102|1|"+getAdStyle()+"|1||||||1||1|");
										    	
										    	//注册广告view
										    	nativeAd.registerView(adContainer, ad);  
										    }
									    }
									  });
								} else {
									Logger.log("obrivio_ad", "下载图片失败:bitmap=null?"+(bitmap==null));
								}
								
							}
						}, adImage).execute();
						
						// An empty icon URL hides the icon view instead of loading it.
						if(!TextUtils.isEmpty(ad.getIcon())){
							new BitmapLoadTask(iconImage,ad.getIcon()).execute(); //广告图标
						}else{
							iconImage.setVisibility(View.GONE);
						}
						
						nameText.setText(ad.getName());
						
						// Only app type 3 replaces the call-to-action text. Other types keep the
						// text set by the layout.
						if(ad.getAppType()==3){
							actionText.setText(getResources().getString(R.string.view)); //查看详情
						}
					}
				}else{
					Logger.log("obrivio_ad", "Batmobi返回的广告数组为空");
				}
				
			} else if (obj instanceof NativeAd) {  //facebook
				Logger.log("obrivio_ad", "类型：Facebook广告");
				adSource = 2;
				final NativeAd nativeAd = (NativeAd) obj;
				// Unlike the Obrivio path, this branch reveals and registers the parent whether or
				// not the cover decoded. The bitmap check here only logs.
				new BitmapLoadTask(nativeAd.getAdCoverImage().getUrl(), new ImageLoadListener() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap) {
						if (bitmap != null && bitmap.getByteCount() >= 1) {
						} else {
							Logger.log("obrivio_ad", "下载图片失败");
						}
						
						AsyncHelper.postToMain(new Runnable() {
						    public void run() {
						    	 Logger.log("obrivio_ad", "广告图片加载完成,即将展示广告");
						    	 if(parentView!=null){
						    		 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((DensityUtil.getScreenWidth() * 9) / 10,(DensityUtil.getScreenWidth() * 10) / 17);
								     parentView.setLayoutParams(lp);
								     lp.bottomMargin = DensityUtil.dpToPx(30);
								     parentView.setVisibility(View.VISIBLE);  //展示广告
							    	 Logger.log("obrivio_ad", "广告已弹出");
							    	 
							    	 //注册广告view
							    	 nativeAd.registerViewForInteraction(adContainer);  
						    	 }
						    }
						  });
					}
				}, adImage).execute();
					
				if(!TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())){
					new BitmapLoadTask(iconImage,nativeAd.getAdIcon().getUrl()).execute(); //广告图标
				}else{
					iconImage.setVisibility(View.GONE);
				}
				
				// Each showAd adds one more AdChoicesView to the container. refreshAd clears the
				// container before adding its own.
				AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd);
	            choicesContainer.addView(adChoicesView);
				
				actionText.setText(nativeAd.getAdCallToAction());
				nameText.setText(nativeAd.getAdTitle());
			}
		}
	}
	
	//刷新已有广告
	public void refreshAd(final Object obj) {
		// Reuses views from an earlier showAd and leaves the parent's visibility and adStyle
		// unchanged. The Obrivio path updates icon and text only after the cover loads.
		if (obj == null) {
			Logger.log("obrivio_ad", "广告为空");
			return;
		} else {
			if (obj instanceof BatNativeAd) {
				Logger.log("obrivio_ad", "展示Batmobi广告");
				adSource = 1;
				final BatNativeAd nativeAd = (BatNativeAd) obj;
				
				List<Ad> ads = nativeAd.getAds();
				if (ads != null&&ads.size()>=1&&ads.get(0)!=null) {
					final Ad ad = ads.get(0);
					if (ad != null) {
						// The cover is reloaded into the existing adImage. If decoding fails, the
						// previous icon, texts and view registration stay in place.
						new BitmapLoadTask(ad.getCreatives("1200x627").get(0), new ImageLoadListener() {

							@Override
							public void onBitmapLoaded(Bitmap bitmap) {
								if (bitmap != null
										&& bitmap.getByteCount() >= 1) {
									AsyncHelper.postToMain(new Runnable() {
									    public void run() {
										    Logger.log("obrivio_ad", "广告图片加载完成,刷新广告");
										    com.obrivio.a.a.a(getContext(),"|102|1|"+getAdStyle()+"|1||||||1||1");
									    	
									    	if(!TextUtils.isEmpty(ad.getIcon())){
												new BitmapLoadTask(iconImage,ad.getIcon()).execute(); //广告图标
											}else{
												iconImage.setVisibility(View.GONE);
											}
											
											nameText.setText(ad.getName());
											
											if(ad.getAppType()==3){
												actionText.setText(getResources().getString(R.string.view)); //查看详情
											}
									    	
									    	//重新注册广告view
									    	nativeAd.registerView(adContainer, ad);  
									    }
									  });
								} else {
									Logger.log("obrivio_ad", "下载图片失败:bitmap=null?"+(bitmap==null));
								}
								
							}
						}, adImage).execute();
					}
				}else{
					Logger.log("obrivio_ad", "Batmobi返回的广告数组为空");
				}
				
			} else if (obj instanceof NativeAd) {
				Logger.log("obrivio_ad", "类型：Facebook广告");
				adSource = 2;
				final NativeAd nativeAd = (NativeAd) obj;
				new BitmapLoadTask(nativeAd.getAdCoverImage().getUrl(), new ImageLoadListener() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap) {
						if (bitmap != null && bitmap.getByteCount() >= 1) {
						} else {
							Logger.log("obrivio_ad", "下载图片失败");
						}
						
						// Posted to the main thread because the views below are changed. The
						// refresh runs even when the cover failed to decode.
						AsyncHelper.postToMain(new Runnable() {
						    public void run() {
						    	 Logger.log("obrivio_ad", "广告图片加载完成,刷新广告");
						    	 
						    	 if(!TextUtils.isEmpty(nativeAd.getAdIcon().getUrl())){
									new BitmapLoadTask(iconImage,nativeAd.getAdIcon().getUrl()).execute(); //广告图标
								}else{
									iconImage.setVisibility(View.GONE);
								}
								
								actionText.setText(nativeAd.getAdCallToAction());
								nameText.setText(nativeAd.getAdTitle());
								
								AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd);
								choicesContainer.removeAllViews();
					            choicesContainer.addView(adChoicesView);
						    	
						    	//重新注册广告view
						    	nativeAd.registerViewForInteraction(adContainer);  
						    }
						  });
					}
				}, adImage).execute();
			}
		}
	}
	
	/**
	 * While continueSettling returns true the settle is still running, so it redraws and comes
	 * back here. Once it has ended and the helper is idle (not while a finger still drags), the
	 * swipe flags choose open or hide, once: each is cleared when it has acted.
	 */
	@Override
	public void computeScroll() {
		// 如果返回true, 表示动画还没有结束
		// 理解: 返回true表明view position虽然已经发生改变, 但是整个View的展示还没有结束
		if (dragHelper.continueSettling(true)) {
			// 更新整个view
			invalidate(); // --> draw() --> computeScroll
		} else if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			// 动画结束
			if (swipedOpen) {
				swipedOpen = false;
				Log.i("AdLayout", "滑动打开广告");
				//打开广告
				adContainer.performClick();
				hideAdLayout();
			}
			if (swipedDelete) {
				swipedDelete = false;
				//隐藏广告
				hideAdLayout();
				com.obrivio.a.a.a(getContext(),"|104|1|"+getAdStyle()+"|"+getAdSource()+"||||||1||1");
			}
		}
	}
	
	/**
	 * touchDownX is the x of the last ACTION_DOWN. Move events measure their horizontal distance
	 * from it in style 1.
	 */
	private int touchSlop;
	private int touchDownX;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean shouldIntercept = false;
		
		// In style 1 the down event is fed to the helper so a later drag has a start point. A move
		// wider than touchSlop is then intercepted so onTouchEvent drives the drag. For example,
		// with touchSlop 24 a move from x=100 to x=130 intercepts, and one to x=120 does not.
		if(adStyle == 1){
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
		        touchDownX = (int)ev.getX();
		        dragHelper.processTouchEvent(ev); // the helper must see the down to drag later
	         // 不拦截
		        break;
			case MotionEvent.ACTION_MOVE:
		        int touchMoveX = (int)ev.getX();
		        // 如果move的范围大于touchSlop, 进行图片滑动
		        if (Math.abs(touchMoveX - touchDownX) > touchSlop) {
		           // 拦截!!
		        	return true;
		        } 
		        break;
			default:
		        break;
	      }
			
			// Events not already intercepted get their result from FrameLayout's own onTouchEvent
			// for this event.
			shouldIntercept = super.onTouchEvent(ev);
		}else{
			//dragHelper 判断是否应该hold住这个事件
			int action = MotionEventCompat.getActionMasked(ev);//获取事件的类型
			// In other styles, up and cancel reset the helper and are never intercepted. All other
			// events defer to the helper's own decision.
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			 // 重置
				dragHelper.cancel();
				return false;
			}
			//询问mDragHelper是否应该拦截
			shouldIntercept= dragHelper.shouldInterceptTouchEvent(ev);
		}
		
		return shouldIntercept;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Every event is consumed, so this layout keeps receiving the rest of the gesture.
			// Exceptions from the helper are printed and ignored.
			dragHelper.processTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * The parent starts hidden and showAd makes it visible after the cover loads. It has to
	 * contain mTextViewOpenAd and mTextViewDeleteAd, which the drag callback writes hint text
	 * into.
	 */
	public void setParentView(FrameLayout parent){
		this.parentView = parent;
		parentView.setVisibility(View.GONE);
    	openAdText = parentView.findViewById(R.id.mTextViewOpenAd);
		deleteAdText = parentView.findViewById(R.id.mTextViewDeleteAd);
	}
	
	class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// 第一个参数：正在尝试捕获的子视图
			// 第二个参数：指向当前跟踪的视图id
			return true;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Horizontal position follows the finger with no bounds, so the view can be dragged
			// fully off either side.
			return left;
		}

		// 实时监听View的位置
		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			super.onViewPositionChanged(changedView, left, top, dx, dy);
			// 判断滑动方向
			// 向右滑动
			swipedOpen = left > getWidth() / 4;
			// 向左滑动
			swipedDelete = left < -getWidth() / 4;
			// A left of exactly 0 shows the delete hint.
			if(left > 0){
		    	openAdText.setText(getResources().getString(R.string.cl_fb_ad_open));
		    	deleteAdText.setText("");
			}else{
				deleteAdText.setText(getResources().getString(R.string.cl_fb_ad_delete));
				openAdText.setText("");
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			super.onViewReleased(releasedChild, xvel, yvel);
			// 顶部view滑出至消失的动画
			if (swipedOpen) {
				dragHelper.settleCapturedViewAt(getWidth(), 0);
        		invalidate();
				
			} else if (swipedDelete) {
				dragHelper.settleCapturedViewAt(-getWidth(), 0);
				invalidate();
			} else {
				// startScroll模拟手指滑动
				dragHelper.settleCapturedViewAt(0, 0);
				invalidate();
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A non-zero range lets the helper treat the child as draggable when it decides
			// whether to intercept.
			return child.getWidth();
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return child.getWidth();
		}
	}
}
