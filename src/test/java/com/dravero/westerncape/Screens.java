package com.dravero.westerncape;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

/**
 * What the tests do as a person would: type, tap, go offline, wait for work off the main thread.
 */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds; filters and fetches finish on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10 s limit, so a condition that never holds fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets worker threads run; idling then delivers what they posted to the main
            // looper.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static ListView list(Activity screen) {
        ListView list = screen.findViewById(R.id.listView);
        // Screens name their list with one of these two ids.
        return list != null ? list : screen.findViewById(R.id.list);
    }

    public static void search(Activity screen, String text, int expectedCount) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.editText)).setText(text);
        // Typing filters the list off the main thread, so wait for the expected count.
        waitFor(() -> list(screen).getCount() == expectedCount);
    }

    /** Taps the row and returns what the screen starts, the ad step included. */
    public static Intent tap(Activity screen, int position) {
        ListView list = list(screen);
        // Cleared so the intent returned is the one this tap started, not one left from before.
        shadowOf(screen).clearNextStartedActivities();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs posted work, the ad load and dismissal included, before reading what started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A device online: its active network offers internet access, as the screens check. */
    public static void online() {
        ConnectivityManager cm = connectivity();
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network the internet capability the screens look for.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    public static void offline() {
        // With no active network info, the ad load fails with "Network error.".
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }
}
