package com.dravero.westerncape;

import android.app.Activity;
import android.app.Application;

/**
 * The app's Application; the splash screen asks it when the app may go on.
 */
public class MyApplication extends Application {

    /**
     * The app loads nothing that it must wait for before its first screen, so the action runs at
     * once.
     */
    public void runWhenReady(Activity activity, Runnable action) {
        // The action runs on the caller's thread before this returns. The activity is not used.
        action.run();
    }
}
