package com.pritatia.traveldistance;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the classes that have none of their own.
 */
public class TDApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
