/*
 * Shows a searchable list of national exam subjects and opens the chosen one in a web view screen.
 * onCreate builds Person rows from three parallel string arrays and hands them to a PersonAdapter
 * that backs the list view, and a search box drives that adapter's filter. A tap first goes
 * through maybeShowAd; then openSubject checks connectivity and either sends the user to
 * NoInternet or starts HostServerWebview with the subject's name, server folder and Drive link.
 * The bottom bar swaps to the other top-level screens and closes this one, and Back asks before
 * exiting. The night mode flag is stored as night_mode_enabled in night_mode_prefs and is
 * re-applied at the end of onCreate.
 */
package com.dravero.westerncape;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.directory.AdActivity;
import app.directory.PersonAdapter;
import app.directory.Person;

import databinding.NationalBinding;

import ads.AdHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NationalHost extends AdActivity {
    /**
     * Subject rows are built once in onCreate and the adapter is created over this list, so a
     * row's position in the unfiltered list follows array order.
     */
    private ArrayList items;
    /**
     * This is set late in onCreate, and the search watcher null-checks it because the watcher is
     * attached before it exists.
     */
    private PersonAdapter adapter;
    /**
     * Holds the inflated layout; the list view is reached through it, while the bottom bar and
     * search box are looked up by id.
     */
    NationalBinding binding;
    /**
     * Each lifecycle hook below null-checks this before use, so those hooks do nothing for ads
     * while it is unset.
     */
    private AdHelper adHelper;


    /**
     * The flag is saved before the AppCompat default mode is switched, so the choice survives
     * restarts; onCreate passes the value it just read, so that call writes back the same value.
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

    // Method to check if there's an active internet connection
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection still being set up also counts as available, so a network that is only
        // connecting lets openSubject go ahead.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Reads the shared night mode flag; with no stored value the default of false means day mode.
     * ServerChoiceActivity uses the same file and key.
     */
    private boolean isNightModeEnabled() {
        SharedPreferences sharedPreferences = getSharedPreferences("night_mode_prefs", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("night_mode_enabled", false);
    }

    /**
     * Handles bottom bar taps, where true keeps the tapped item shown as selected and false
     * rejects it. Home and guides start their screen and finish this one, so this screen does not
     * stay on the back stack. Papers returns true without doing anything because it is the current
     * screen, and any other id falls through to return false.
     */
    private boolean handleNavigation(MenuItem item) {
        int itemId = item.getItemId();
        Intent intent = null;

        if (itemId == R.id.home) {
            // Open HostServer
            intent = new Intent(this, HostServer.class);
        } else if (itemId == R.id.guides) {
            // Open StudyGuidesHost
            intent = new Intent(this, StudyGuidesHost.class);
        } else if (itemId == R.id.papers) {
            return true; // Do nothing since user is already on this activity

        }

        if (intent != null) {
            startActivity(intent);
            finish(); // Close the current activity
            return true;
        }
        return false;
    }

    /**
     * Runs after the ad step. When offline it opens NoInternet and shows a long toast but does not
     * finish this screen, so Back returns to the list. When online, the position comes from the
     * list view, so the row is fetched through the adapter the list view displays, which keeps it
     * correct after the search filter narrows the list.
     */
    private void openSubject(int position) {
        if (!isNetworkAvailable()) {
            // Redirect to NoInternet activity
            Intent noInternetIntent = new Intent(getApplicationContext(), NoInternet.class);
            startActivity(noInternetIntent);
            Toast.makeText(getApplicationContext(), "Switch ON Mobile data or WiFi", Toast.LENGTH_LONG).show();
        } else {
            Person item = adapter.getItem(position);

            Intent intent = new Intent(getApplicationContext(), HostServerWebview.class);

            // The keys name, server and gdrive must match the keys that whatever reads this Intent
            // looks up.
            intent.putExtra("name", item.getName());
            intent.putExtra("server", item.getServer());
            intent.putExtra("gdrive", item.getGdrive());

            startActivity(intent);
        }
    }

    /**
     * Item click handler. Opening is passed to maybeShowAd as a callback, so the subject opens
     * only when that method runs it.
     */
    private void onSubjectClicked(AdapterView<?> parent, View view, final int position, long id) {
        maybeShowAd(() -> openSubject(position));
    }

    /**
     * apply writes to disk in the background, but reads through the preferences object see the new
     * value at once.
     */
    private void saveNightMode(boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences("night_mode_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("night_mode_enabled", value);
        editor.apply();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflate view via ViewBinding
        super.onCreate(savedInstanceState);
        binding = NationalBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // A four-digit year taken from the device clock and formatted with the default locale is
        // appended to the title.
        String currentYear = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        setTitle("National Exam Papers " + currentYear);

        // Handle back button press
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Every Back press shows this dialog, because the callback is created enabled and
                // stays that way.
                new AlertDialog.Builder(NationalHost.this).setTitle("E X I T ?")
                        .setMessage("Do You Want To Exit?")
                        .setPositiveButton("Yes", (dialog, which) -> {

                            // Yes sends the task to the background and then ends this process. No
                            // only closes the dialog and leaves the screen as it was.
                            moveTaskToBack(true);// or use finishAffinity();
                            android.os.Process.killProcess(android.os.Process.myPid());// Kills the process
                            System.exit(1);// Forces termination
                        })
                        .setNegativeButton("No", (dialog, which) -> {

                            dialog.dismiss();
                        }).show();
            }
        };

        // Registering with this activity as lifecycle owner removes the callback when the activity
        // is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

        // The default item is selected before the listener is attached, so that first selection
        // does not reach handleNavigation.
        BottomNavigationView bottomNavigation = findViewById(R.id.nav);

        // Keep the bottom navigation bar visible
        bottomNavigation.setVisibility(View.VISIBLE);

        // Set the default selected item (Papers)
        bottomNavigation.setSelectedItemId(R.id.papers);

        // Handle item selection
        bottomNavigation.setOnItemSelectedListener(item -> handleNavigation(item));


        // Each text change filters the adapter. Filter.filter runs in the background and publishes
        // its results later, so the list updates shortly after typing.
        EditText searchBar = findViewById(R.id.editText);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is only assigned further down in onCreate, after this watcher has been
                // attached.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Display names in list order; a row's position in the unfiltered list is its index here.
        String[] subjectName = {"Accounting - RSA",
                "Afrikaans - RSA",
                "Agricultural Management Practices - RSA",
                "Agricultural Sciences - RSA",
                "Agricultural Technology - RSA",
                "Arabic - RSA",
                "Business Studies - RSA",
                "Civil Technology - RSA",
                "Computer Applications Technology - RSA",
                "Consumer Studies - RSA",
                "Dance Studies - RSA",
                "Design - RSA",
                "Dramatic Arts - RSA",
                "Economics - RSA",
                "Electrical Technology - RSA",
                "Engineering Graphic & Design - RSA",
                "English - RSA",
                "French - RSA",
                "Geography - RSA",
                "German - RSA",
                "History - RSA",
                "Hospitality Studies - RSA",
                "Information Technology - RSA",
                "IsiNdebele - RSA",
                "IsiXhosa - RSA",
                "IsiZulu - RSA",
                "Life Orientation - RSA",
                "Life Sciences - RSA",
                "Mathematical Literacy - RSA",
                "Marine Sciences - RSA",
                "Mathematics - RSA",
                "Mechanical Technology - RSA",
                "Music - RSA",
                "Physics - RSA",
                "Portuguese - RSA",
                "Religion Studies - RSA",
                "SASL - RSA",
                "Sepedi - RSA",
                "Sesotho - RSA",
                "Setswana - RSA",
                "Siswati - RSA",
                "Spanish - RSA",
                "Technical Mathematics - RSA",
                "Technical Sciences - RSA",
                "Tourism - RSA",
                "Tshivenda - RSA",
                "Visual Arts - RSA",
                "Xitsonga - RSA"};

        // Server folder for each subject, in the same order as the names. The paths are already
        // percent-encoded, with %20 for a space and %26 for an ampersand.
        String[] subjectServer = {"https://exam-archive.example/Grade%2012%20Server/Accounting/",
                "https://exam-archive.example/Grade%2012%20Server/Afrikaans/",
                "https://exam-archive.example/Grade%2012%20Server/Agricultural%20Management%20Practices/",
                "https://exam-archive.example/Grade%2012%20Server/Agricultural%20Sciences/",
                "https://exam-archive.example/Grade%2012%20Server/Agricultural%20Technology/",
                "https://exam-archive.example/1.IEB/Grade%2012/ARABIC/",
                "https://exam-archive.example/Grade%2012%20Server/Business%20Studies/",
                "https://exam-archive.example/Grade%2012%20Server/Civil%20Technology/",
                "https://exam-archive.example/Grade%2012%20Server/Computer%20Application%20Technology/",
                "https://exam-archive.example/Grade%2012%20Server/Consumer%20Studies/",
                "https://exam-archive.example/Grade%2012%20Server/Dance%20Studies/",
                "https://exam-archive.example/Grade%2012%20Server/Design/",
                "https://exam-archive.example/Grade%2012%20Server/Dramatic%20Arts/",
                "https://exam-archive.example/Grade%2012%20Server/Economics/",
                "https://exam-archive.example/Grade%2012%20Server/Electrical%20Technology/",
                "https://exam-archive.example/Grade%2012%20Server/Engineering%20Graphics%20%26%20Design/",
                "https://exam-archive.example/Grade%2012%20Server/English/",
                "https://exam-archive.example/1.IEB/Grade%2012/FRENCH/",
                "https://exam-archive.example/Grade%2012%20Server/Geography/",
                "https://exam-archive.example/Grade%2012%20Server/German/",
                "https://exam-archive.example/Grade%2012%20Server/History/",
                "https://exam-archive.example/Grade%2012%20Server/Hospitality/",
                "https://exam-archive.example/Grade%2012%20Server/Information%20Technology/",
                "https://exam-archive.example/Grade%2012%20Server/IsiNdebele/",
                "https://exam-archive.example/Grade%2012%20Server/IsiXhosa/",
                "https://exam-archive.example/Grade%2012%20Server/IsiZulu/",
                "https://exam-archive.example/Grade%2012%20Server/LO/",
                "https://exam-archive.example/Grade%2012%20Server/Life%20Sciences/",
                "https://exam-archive.example/Grade%2012%20Server/Mathematical%20Literacy/",
                "https://exam-archive.example/Grade%2012%20Server/Marine%20Sciences/",
                "https://exam-archive.example/Grade%2012%20Server/Mathematics/",
                "https://exam-archive.example/Grade%2012%20Server/Mechanical%20Technology/",
                "https://exam-archive.example/Grade%2012%20Server/Music/",
                "https://exam-archive.example/Grade%2012%20Server/Physics/",
                "https://exam-archive.example/1.IEB/Grade%2012/PORTUGUESE/",
                "https://exam-archive.example/Grade%2012%20Server/Religion%20Studies/",
                "https://exam-archive.example/Grade%2012%20Server/SASL/",
                "https://exam-archive.example/Grade%2012%20Server/Sepedi/",
                "https://exam-archive.example/Grade%2012%20Server/Sesotho/",
                "https://exam-archive.example/Grade%2012%20Server/Setswana/",
                "https://exam-archive.example/Grade%2012%20Server/Siswati/",
                "https://exam-archive.example/1.IEB/Grade%2012/SPANISH/",
                "https://exam-archive.example/Grade%2012%20Server/Technical%20Mathematics/",
                "https://exam-archive.example/Grade%2012%20Server/Technical%20Sciences/",
                "https://exam-archive.example/Grade%2012%20Server/Tourism/",
                "https://exam-archive.example/Grade%2012%20Server/Tshivenda/",
                "https://exam-archive.example/Grade%2012%20Server/Visual%20Arts/",
                "https://exam-archive.example/Grade%2012%20Server/Xitsonga/"};

        // Drive link for each subject, in the same order. Entries come in two forms, open?id=
        // links and drive/folders links, and both are passed on unchanged.
        String[] subjectGdrive = {"https://drive.google.com/open?id=1VZj4h-aciIFTJiWVVuaRsbA8jovDMB8E",
                "https://drive.google.com/open?id=1NBuX0VI1eKFnQDeZea5hjwW9aNynmMTE",
                "https://drive.google.com/open?id=1g_MuKe2FJhEjv3Oe57cZutVfI6vsFVWd",
                "https://drive.google.com/open?id=1H9abz92zQTAbdbFNaBrcUn-9JOshwTbb",
                "https://drive.google.com/open?id=1iNpVRyIRbIyIHUNlTHwyFojoPiRmQWGH",
                "https://drive.google.com/drive/folders/1WwSQCVWV1H2RRxxB-Bn6X0t37bsCLDt3?usp=drive_link",
                "https://drive.google.com/open?id=1far7sKSqTt0ABHEUpk90NWtmzye_pKZq",
                "https://drive.google.com/open?id=1aQViWq72VarZYe65_Ts8caFF8YEfiXml",
                "https://drive.google.com/open?id=1QzaRxRI9IlcHaJjJ9cNwDIt_ja4iJsiY",
                "https://drive.google.com/open?id=1ruAhMOy1gxB0YO-3LDLMgk_YlLg4jj_H",
                "https://drive.google.com/open?id=1GWRZ5l6vUj-otCy07jGzTiXPJwPGk_QN",
                "https://drive.google.com/open?id=1tXTXKMxYE8IyvK3r_Iv3saj2RlOdE9m0",
                "https://drive.google.com/open?id=1VbG4fZkwSVVFX_2xMYQVDttIlBuNeSkf",
                "https://drive.google.com/open?id=1Dw4Iu4rv_2a1JUa_pt7r0Wv1_Rw2uqCt",
                "https://drive.google.com/open?id=1u6WE8RmylrGSD3zx50xzr53hxQGye-SV",
                "https://drive.google.com/open?id=12r-u8mG8TyBRNc-aMQIJ8I2IWaailIg9",
                "https://drive.google.com/open?id=1fsvi4VRi4wAm_ksFGWN0lehcH8I6NzLZ",
                "https://drive.google.com/drive/folders/1hOZ7c-ZcmBoJvjzpSNpg8yNRQg3zZMIJ?usp=sharing",
                "https://drive.google.com/open?id=1mxATfmmC0PPu6hZSiiC7GEeyCGvNzZ6F",
                "https://drive.google.com/drive/folders/1Y8oJmEsI_9DYfB-VQIw2P4hRu1EbEvu_?usp=drive_link",
                "https://drive.google.com/open?id=1l1u4KujXSf-OBNE9GQncbfhNWGsRIUoK",
                "https://drive.google.com/open?id=1bO-ESlJdPjyLLvCiNMFXg3DFU75on4RB",
                "https://drive.google.com/open?id=1UdqNMlVN-5nRUw4dHOF-5idmC6jsdev7",
                "https://drive.google.com/open?id=1T2KgqlVbcK1TjiRVs6wY4R79gredA8jy",
                "https://drive.google.com/open?id=1IXvv1AAp17epIJoYAdz_aLs4ZU8eAyKF",
                "https://drive.google.com/open?id=11LUWQ2ZDO-UmgBK4PzVungO1k0D883Vc",
                "https://drive.google.com/open?id=1d2s9JZAjVkQEt7d0_c5Xv3V8eBX04Qts",
                "https://drive.google.com/open?id=164x4cJnV8zIuZIti5wlGzwuNXGzMNH4i",
                "https://drive.google.com/open?id=1fJM6lv_CJWEN4sw2Eb18pPsMQE7f4DeY",
                "https://drive.google.com/drive/folders/1Dd0RpSf2MQ6KegYEeCqSQWEDVTSwbpdt?usp=sharing",
                "https://drive.google.com/open?id=1cywbg_1ksMYL8h92CPYfQtdC43JEYjFy",
                "https://drive.google.com/open?id=1-rnEyov1fkJM3wATDxIPUn_b-69Ty2BF",
                "https://drive.google.com/open?id=1YKzmec33JvXCP53EsqLdJljFNu1TWeyC",
                "https://drive.google.com/open?id=1fdziwUqzcEEC9Fz2a-31mJ5btaP-Q_g5",
                "https://drive.google.com/drive/folders/132mbr_5u7Z8wJcPLIAIgaX1jG8Qagtdm?usp=sharing",
                "https://drive.google.com/open?id=1uleuOWR_P5U8RGWy43fdnxs6qVrYEbVg",
                "https://drive.google.com/open?id=13gSwysBkCHkyyJ_8Gyl5u8t9aO4ZYqTt",
                "https://drive.google.com/open?id=1BnJ4IRnf7D13WeMA59vPFSDMaWONgc_o",
                "https://drive.google.com/open?id=1bbGk5_U6KXSndiLQ5wrM_vqgDM5sqdtq",
                "https://drive.google.com/open?id=1kYK3Qi2qPx2lDcX6cijHxjos9_LHrTOu",
                "https://drive.google.com/open?id=18sxdIlgB0DNaMIYvUD_BTTZLC6T5kDc8",
                "https://drive.google.com/drive/folders/12cNjRO4CpRqd5sxoIvYRcjTfbtSclUEN?usp=sharing",
                "https://drive.google.com/open?id=1D89cGw2KhBT0knpsJGqD13-fMlje8YWA",
                "https://drive.google.com/drive/folders/1kuIbMjXCypmWjejPgwXhYlGW_pwEyi4-?usp=sharing",
                "https://drive.google.com/open?id=1BbFgtUAaTqaxGfUHtVdpea3KdLhBVcQi",
                "https://drive.google.com/open?id=19N6GQJOs7jfzHIl-_480BGYBiSsHu91q",
                "https://drive.google.com/open?id=1KCWi_HzEm_0na70WpA2LJ7FVRMJfVNyw",
                "https://drive.google.com/open?id=1eniofJTO9u7XQUIkWK7ZZC4dvhBzrFTq"};


        items = new ArrayList<>();
        // The three arrays are parallel: index i of names, server folders and Drive links must
        // describe the same subject. The bound follows the names; adding a subject to one array
        // but not the others throws ArrayIndexOutOfBoundsException here or pairs a name with the
        // wrong links.
        for (int i = 0; i < subjectName.length; i++) {
            Person subject = new Person(subjectName[i], subjectServer[i], subjectGdrive[i]);
            items.add(subject);
        }

        // The adapter wraps the full list, and both search filtering and the row lookup in
        // openSubject go through it.
        adapter = new PersonAdapter(this, items);

        // Set up the list view
        binding.listView.setAdapter(adapter);
        binding.listView.setClickable(true);
        binding.listView.setOnItemClickListener((parent, view1, position, id) -> onSubjectClicked(parent, view1, position, id));

        //Get the value from Shared Preferences to check which mode is ON
        boolean isNightModeEnabled = isNightModeEnabled();
        // The stored mode is applied after the UI is set up. AppCompatDelegate.setDefaultNightMode
        // can recreate started activities when the mode actually changes.
        applyNightMode(isNightModeEnabled);
    }

    @Override
    public void onDestroy() {
        // Ad cleanup runs before super.onDestroy and pause runs before super.onPause, while resume
        // runs after super.onResume. This keeps the helper active only between the activity's own
        // resume and pause.
        if (adHelper != null) adHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adHelper != null) adHelper.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHelper != null) adHelper.resume();
    }
}
