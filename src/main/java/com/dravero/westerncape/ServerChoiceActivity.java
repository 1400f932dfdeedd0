/*
 * Lets the user pick where papers come from (Drive, server or API), remembers that pick, and skips
 * itself on later launches. Each click handler writes all three flags to the UserChoice
 * preferences, leaving only the chosen one true, and then starts HostDrive, HostServer or HostApi.
 * onCreate reads those flags first and, if any is set, starts the matching screen and finishes,
 * checking Drive before server and server before API. It also re-applies the night mode flag
 * shared through night_mode_prefs and asks for notification permission on newer Android versions.
 */
package com.dravero.westerncape;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ServerChoiceActivity extends AppCompatActivity {

    Button gdriveButton, serverButton, apiButton;
    LinearLayout gdriveLayout, serverLayout, apiLayout;
    /**
     * Assigned in onCreate before any listener is set, which saveSelection depends on.
     */
    SharedPreferences prefs;



    private boolean isNightModeEnabled() {
        SharedPreferences sharedPreferences = getSharedPreferences("night_mode_prefs", MODE_PRIVATE);
        return sharedPreferences.getBoolean("night_mode_enabled", false);
    }

    /**
     * Writes the flag back and then sets the AppCompat default, in the same way as NationalHost.
     */
    private void applyNightMode(boolean enableNightMode) {
        if (enableNightMode) {
            // Enable night mode in the app
            saveNightMode(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);  // Apply night mode
        } else {
            // Disable night mode in the app
            saveNightMode(false);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);  // Apply day mode
        }
    }


    /**
     * For each source, the button handler and the surrounding layout handler do the same work, so
     * both tap targets behave alike.
     */
    private void onGdriveClicked(View view) {
        saveSelection(true, false, false);
        Intent intent = new Intent(getApplicationContext(), HostDrive.class);
        startActivity(intent);
    }

    private void onServerClicked(View view) {
        saveSelection(false, true, false);
        Intent intent = new Intent(getApplicationContext(), HostServer.class);
        startActivity(intent);
    }

    private void onGdriveLayoutClicked(View view) {
        saveSelection(true, false, false);
        Intent intent = new Intent(getApplicationContext(), HostDrive.class);
        startActivity(intent);
    }

    private void onServerLayoutClicked(View view) {
        saveSelection(false, true, false);
        Intent intent = new Intent(getApplicationContext(), HostServer.class);
        startActivity(intent);
    }

    /**
     * HostApi is given these four extras. The values must match the ones onCreate passes when it
     * forwards a saved API choice, or a relaunch would open the screen set up differently.
     */
    private void onApiClicked(View view) {
        saveSelection(false, false, true);
        Intent intent = new Intent(getApplicationContext(), HostApi.class);
        intent.putExtra("serverURL", "https://school-api.example/API-School/WC.php");
        intent.putExtra("baseUrl", "https://exam-archive.example/9. Western cape/Gr12/");
        intent.putExtra("append", " - WC");
        intent.putExtra("appendChild", "");
        startActivity(intent);
    }

    private void onApiLayoutClicked(View view) {
        saveSelection(false, false, true);
        Intent intent = new Intent(getApplicationContext(), HostApi.class);
        intent.putExtra("serverURL", "https://school-api.example/API-School/WC.php");
        intent.putExtra("baseUrl", "https://exam-archive.example/9. Western cape/Gr12/");
        intent.putExtra("append", " - WC");
        intent.putExtra("appendChild", "");
        startActivity(intent);
    }


    /**
     * All three keys are written together, so at most one stays true. The API key starts with a
     * capital A, and the reads in onCreate use the same spelling.
     */
    private void saveSelection(boolean gdriveSelected, boolean serverSelected, boolean apiSelected) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("gdriveSelected", gdriveSelected);
        editor.putBoolean("serverSelected", serverSelected);
        editor.putBoolean("ApiSelected", apiSelected);
        editor.apply();
    }

    private void saveNightMode(boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("night_mode_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("night_mode_enabled", value);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_choice);
        //Get the value from Shared Preferences to check which mode is ON
        boolean isNightModeEnabled = isNightModeEnabled();
        // If the stored mode differs from the current one, this call can recreate the activity,
        // which runs onCreate again.
        applyNightMode(isNightModeEnabled);


        ConstraintLayout mainLayout = findViewById(R.id.mainLayout);
        // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU onward, so nothing is
        // requested on older versions. 101 is the request code the result comes back with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);

            }

        }

        gdriveButton = mainLayout.findViewById(R.id.gdrive);
        serverButton = mainLayout.findViewById(R.id.server);
        apiButton = mainLayout.findViewById(R.id.api);

        gdriveLayout = mainLayout.findViewById(R.id.gdriveLayout);
        serverLayout = mainLayout.findViewById(R.id.serverLayout);
        apiLayout = mainLayout.findViewById(R.id.apiLayout);

        LinearLayout thirdSet = mainLayout.findViewById(R.id.thirdSet);
        thirdSet.setVisibility(View.GONE);

        prefs = getSharedPreferences("UserChoice", MODE_PRIVATE);
        boolean gdriveSelected = prefs.getBoolean("gdriveSelected", false);
        boolean serverSelected = prefs.getBoolean("serverSelected", false);
        boolean apiSelected = prefs.getBoolean("ApiSelected", false);

        // When more than one flag is true, Drive wins over server and server wins over API. With
        // no flag stored, as when nothing has been chosen yet, the chooser stays on screen.
        if (gdriveSelected || serverSelected || apiSelected) {
            Intent nextIntent;
            if (gdriveSelected) {
                nextIntent = new Intent(getApplicationContext(), HostDrive.class);
            } else if (serverSelected){
                nextIntent = new Intent(getApplicationContext(), HostServer.class);
            }else {

                nextIntent = new Intent(getApplicationContext(), HostApi.class);
                //For specific implementation WC
                nextIntent.putExtra("serverURL", "https://school-api.example/API-School/WC.php");
                nextIntent.putExtra("baseUrl", "https://exam-archive.example/9. Western cape/Gr12/");
                //Append at the end
                nextIntent.putExtra("append", " - WC");
                nextIntent.putExtra("appendChild", "");
            }
            startActivity(nextIntent);
            // Finishing keeps the chooser off the back stack, so Back from the forwarded screen
            // does not return here.
            finish();
        }

        gdriveButton.setOnClickListener(view -> onGdriveClicked(view));
        serverButton.setOnClickListener(view -> onServerClicked(view));
        gdriveLayout.setOnClickListener(view -> onGdriveLayoutClicked(view));
        serverLayout.setOnClickListener(view -> onServerLayoutClicked(view));
        apiButton.setOnClickListener(view -> onApiClicked(view));
        apiLayout.setOnClickListener(view -> onApiLayoutClicked(view));



    }
}
