/*
 * Hosts the Cocos2d-x game view and links the game to Android services. onCreate stores this
 * activity and a UI-thread Handler in AppConfig, starts analytics, the lock screen service and
 * ads, and posts a notification. Other code then sends numbered messages to that Handler to open
 * the store listing or to show and hide ads. Resume and pause are passed on to Analytics and
 * ADManager.
 */
package com.bravalix.popstar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bravalix.popstar.Util.ADManager;
import com.bravalix.popstar.Util.Analytics;
import com.bravalix.popstar.Util.AppConfig;
import com.bravalix.popstar.Util.NofiticationUtils;
import com.bravalix.popstar.locker.AppApplyLockScreenService;
import com.bravalix.popstar.locker.PreferenceUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity {
    /**
     * Built in onCreate on the UI thread, so its no-argument constructor binds it to the main
     * Looper and each message is handled there.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        AppConfig.mainActivity = this;
        //统计数据
        Analytics.init();
        //开启锁屏
        Intent lockServiceIntent = new Intent();
        lockServiceIntent.setClass(this.getApplicationContext(), AppApplyLockScreenService.class);
        // The flag "1" is stored under isLockScreen before the service start is requested, on
        // every activity creation.
        PreferenceUtil.putString("isLockScreen", "1", this);
        this.startService(lockServiceIntent);
        handler = new  Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                // Code 1 opens the store listing through a market: URI for this package, 3 plays
                // an ad and 4 hides one; any other code only reaches the base call.
                switch (msg.what)
                {
                    case 1://显示评分
                        String mAddress = "market://details?id="+getPackageName();
                        Intent marketIntent = new Intent("android.intent.action.VIEW");
                        marketIntent.setData(Uri.parse(mAddress));
                        startActivity(marketIntent);
                        break;
                    case 3://播放Ad
                        // ADManager is called with no arguments, so the ad type (arg1) and id
                        // (arg2) travel through these shared AppConfig fields, set just before the
                        // call.
                        AppConfig.nGloble_AdType = msg.arg1;
                        AppConfig.nGloble_AdId = msg.arg2;
                        ADManager.PlayAd();
                        break;
                    case 4://隐藏Ad
                        AppConfig.nGloble_AdType = msg.arg1;
                        AppConfig.nGloble_AdId = msg.arg2;
                        ADManager.hideAd();
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        };
        // Stored in AppConfig so code that holds no activity reference can post messages to the UI
        // thread.
        AppConfig.mainHandler = handler;
        ADManager.init();

        String sDesc = "Even if you had higher IQ but 10 levels";
        NofiticationUtils.simpleNotify(MainActivity.this, this.getString(R.string.app_name),sDesc,10);
    }

    @Override
    public void setCocosView(Cocos2dxGLSurfaceView mGLSurfaceView){
        setContentView(R.layout.main);
        // The GL surface goes inside gameviewLay from the main layout instead of becoming the
        // whole content view.
        RelativeLayout gameViewLayout = findViewById(R.id.gameviewLay);
        gameViewLayout.addView(mGLSurfaceView);
        System.out.println("txc:setCocosView--初始化");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView(){
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        //设置红、绿、蓝、透明度、深度与模板缓冲各占的位数
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0,16,8);
        Log.i("MainActivity", "MainActivity");
        return glSurfaceView;
    }

    @Override
    protected void onResume(){
        super.onResume();
        Analytics.onResume();
        ADManager.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
        Analytics.onPause();
        ADManager.onPause();
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        Analytics.onDestroy();
    }


}
