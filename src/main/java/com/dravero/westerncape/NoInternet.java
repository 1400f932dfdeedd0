/*
 * Shows a centred two-line message telling the user to switch on mobile data or WiFi; the screen
 * has no buttons, so back returns to the list.
 */
package com.dravero.westerncape;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown instead of a folder when the device has no connection.
 */
public class NoInternet extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("No internet connection.\nSwitch ON Mobile data or WiFi and try again.");
        setContentView(message);
    }
}
