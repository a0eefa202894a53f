/*
 * Keeps global handles: on startup the application stores itself, its application context and a
 * new AdSource in static fields for other code to read.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant;

import android.app.Application;
import android.content.Context;

import com.viapps.applibrery.Activity.AdSource;

public class MyApplication extends Application {


    /**
     * Null until onCreate runs; getInstance returns this field.
     */
    public static MyApplication instance=null;
    public static String packName = "";
    public static String packPosition = "";
    public static AdSource adSource;
    public static Context appContext;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;

        appContext = getApplicationContext();
        adSource=new AdSource(appContext);
    }
}
