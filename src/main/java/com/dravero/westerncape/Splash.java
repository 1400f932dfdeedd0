/*
 * Shows a splash screen that applies the stored night-mode choice, fills a progress bar over 2.5
 * seconds with a CountDownTimer, and then opens ServerChoiceActivity. onCreate reads the
 * preference, re-applies and re-saves it, colours the status bar, and starts the timer. The
 * timer's onFinish hands the launch to MyApplication.runWhenReady when the application is of that
 * type, or launches directly otherwise. onDestroy cancels the timer so that a destroyed splash
 * does not fire the launch.
 */
package com.dravero.westerncape;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class Splash extends AppCompatActivity {

    /**
     * Counts onTick calls, because progress is derived from this count rather than from the time
     * remaining.
     */
    private long tickCount;
    CountDownTimer timer;

    private void applyNightMode(boolean isNightModeEnabled) {
        if (isNightModeEnabled) {
            saveNightMode(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            saveNightMode(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private void startProgressTimer(long durationInMillis) {
        final long updateInterval = 25;
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        final TextView progressText = findViewById(R.id.progress_text);

        timer = new CountDownTimer(durationInMillis, updateInterval) {
            private boolean finished = false;

            @Override
            public void onTick(long millisUntilFinished) {
                Splash.this.tickCount = Splash.this.tickCount + 1;
                // The expected tick count is durationInMillis / updateInterval, so 2500 / 25 =
                // 100, and after 40 ticks 40 * 100 / 100 gives 40%.
                int progress = Math.round((Splash.this.tickCount * 100F) / (durationInMillis / updateInterval));
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
            }

            @Override
            public void onFinish() {
                // Ticks can fall short of the expected count, so the bar is set to its full value
                // here explicitly.
                progressBar.setProgress(100);
                progressText.setText("100%");

                Application application = getApplication();
                if (application instanceof MyApplication) {
                    ((MyApplication) application).runWhenReady(Splash.this, () -> launchNext());
                } else {
                    Log.e("SplashActivity", "Failed to cast application to MyApplication.");
                    launchNext();
                }
            }

            // Opens the next screen only once
            private void launchNext() {
                // The flag lives in this timer instance, so it guards a single run, and finish()
                // takes the splash off the back stack.
                if (!finished) {
                    finished = true;
                    Intent intent = new Intent(Splash.this, ServerChoiceActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }.start();
    }

    private boolean isNightModeEnabled() {
        SharedPreferences sharedPreferences = getSharedPreferences("night_mode_prefs", MODE_PRIVATE);
        return sharedPreferences.getBoolean("night_mode_enabled", false);
    }

    private void saveNightMode(boolean isNightModeEnabled) {
        SharedPreferences sharedPreferences = getSharedPreferences("night_mode_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("night_mode_enabled", isNightModeEnabled);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Reading and then applying writes the stored value back unchanged and sets the app-wide
        // default mode before the status bar colour is chosen.
        applyNightMode(isNightModeEnabled());

        getWindow().setStatusBarColor(getResources().getColor(isNightModeEnabled() ? R.color.black : R.color.white));

        startProgressTimer(2500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from starting the next screen after this activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
