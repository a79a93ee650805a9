/*
 * Runs app-wide setup once per process by passing the application context to AppInitializer at
 * startup.
 */
package me.fenviria.app;

import android.app.Application;

import me.fenviria.search.AppInitializer;

/**
 * Application class for android.app.Application.
 */
public final class App extends Application  {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this.getApplicationContext());
    }

}
