/*
 * Initializes the Tapsell ad SDK once per process, before any activity starts.
 */
package com.velretro.hadsbezanmoama;

import android.app.Application;

import ir.tapsell.sdk.Tapsell;

public class HadsBezanMoamaApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Tapsell.initialize(this, "");
    }
}
