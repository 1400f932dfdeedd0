/*
 * Covers the app's start. Splash applies the saved night-mode setting, advances a progress bar on
 * the main looper and then opens ServerChoiceActivity once. ServerChoiceActivity either records a
 * tapped source in the UserChoice preferences or, when a choice is already saved, forwards to that
 * source and finishes. The main looper only moves when the test idles it, so the splash test can
 * step time with idleFor. The shadow activity queues each started intent, so tests can read what
 * was started in order.
 */
package com.dravero.westerncape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Launch and the source choice. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * These are the same private preference files the activities read; Robolectric gives each test
     * a fresh application, so they start empty.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void splashFillsItsProgressThenOpensTheServerChoiceOnce() {
        // Saved before the splash is built, so its onCreate reads the flag and sets the app-wide
        // default night mode.
        prefs("night_mode_prefs").edit().putBoolean("night_mode_enabled", true).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // After one second of looper time, the bar shows at least 40 and nothing has started yet,
        // so the progress is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(((ProgressBar) splash.findViewById(R.id.progress_bar)).getProgress() >= 40);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 1.5 seconds, 2.5 in all, is enough for the bar to reach 100, for the label to
        // read "100%" and for the next screen to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("100%", ((TextView) splash.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(ServerChoiceActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows that exactly one screen was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void driveButtonSavesTheChoiceAndOpensTheDriveHome() {
        ServerChoiceActivity choice = Robolectric.buildActivity(ServerChoiceActivity.class).setup().get();
        choice.findViewById(R.id.gdrive).performClick();
        assertEquals(HostDrive.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs("UserChoice").getBoolean("gdriveSelected", false));
        // The default of true makes this check fail unless the drive choice actually wrote
        // serverSelected as false.
        assertTrue(!prefs("UserChoice").getBoolean("serverSelected", true));
    }

    @Test
    public void serverLayoutSavesTheChoiceAndOpensTheServerHome() {
        ServerChoiceActivity choice = Robolectric.buildActivity(ServerChoiceActivity.class).setup().get();
        choice.findViewById(R.id.serverLayout).performClick();
        assertEquals(HostServer.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs("UserChoice").getBoolean("serverSelected", false));
    }

    /**
     * Saves one choice flag, then builds the choice screen. With a flag set, the screen must
     * finish at once, and the helper returns what it started.
     */
    private static Intent relaunchWith(String savedChoice) {
        prefs("UserChoice").edit().putBoolean(savedChoice, true).commit();
        ServerChoiceActivity choice = Robolectric.buildActivity(ServerChoiceActivity.class).setup().get();
        assertTrue(choice.isFinishing());
        return shadowOf(choice).getNextStartedActivity();
    }

    @Test
    public void aSavedChoiceSkipsTheScreen() {
        assertEquals(HostDrive.class.getName(), relaunchWith("gdriveSelected").getComponent().getClassName());
    }

    @Test
    public void aSavedServerChoiceSkipsTheScreen() {
        assertEquals(HostServer.class.getName(), relaunchWith("serverSelected").getComponent().getClassName());
    }

    @Test
    public void aSavedApiChoiceOpensTheApiSourceWithItsExtras() {
        Intent api = relaunchWith("ApiSelected");
        assertEquals(HostApi.class.getName(), api.getComponent().getClassName());
        // The API route adds two extras: the endpoint the API source fetches, and the suffix
        // HostApi appends to top-level file names.
        assertEquals("https://school-api.example/API-School/WC.php", api.getStringExtra("serverURL"));
        assertEquals(" - WC", api.getStringExtra("append"));
    }
}
