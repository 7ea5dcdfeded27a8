/*
 * Publishes the application context to the static AppConfig.context field as the process starts.
 */
package com.bravalix.popstar;

import android.app.Application;

import com.bravalix.popstar.Util.AppConfig;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.context = getApplicationContext();
    }


}
