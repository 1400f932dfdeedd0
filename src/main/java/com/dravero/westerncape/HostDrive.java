/*
 * Lists the Western Cape Grade 12 subjects and opens a tapped subject's folder in a web view,
 * after any ad from maybeShowAd and only when a network is connected. Each row is a Person whose
 * server and gdrive links are the same folder, and the search box refilters the adapter as the
 * text changes. The bottom navigation swaps this screen for the papers or guides screen. The
 * papersScreen, guidesScreen and webview fields let a subclass retarget both the tabs and the
 * taps. The static helpers for connectivity, the no-connection screen, the exit dialog and search
 * filtering are shared with HostApi.
 */
package com.dravero.westerncape;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.directory.AdActivity;
import app.directory.Person;
import app.directory.PersonAdapter;

import databinding.NationalBinding;

import java.util.ArrayList;

/**
 * Home tab of the Drive source: the Western Cape Grade 12 papers. A tap may first show an ad,
 * then opens the subject's folder, or the no-connection screen when offline.
 */
public class HostDrive extends AdActivity {
    // The screens behind the papers and guides tabs and the web view a tap opens; HostServer
    // points them at the server source's screens.
    Class<?> papersScreen = National.class;
    Class<?> guidesScreen = StudyGuides.class;
    /**
     * These fields are read only when a tab or row is tapped, so values a subclass constructor
     * assigns are the ones used.
     */
    Class<?> webview = HostDriveWebview.class;
    NationalBinding binding;
    private PersonAdapter adapter;

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network; a network that is still connecting counts as
        // offline too.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    static void showNoInternet(Activity activity) {
        // The no-connection screen opens on top of this one, so back returns to the list.
        activity.startActivity(new Intent(activity.getApplicationContext(), NoInternet.class));
        Toast.makeText(activity.getApplicationContext(), "Switch ON Mobile data or WiFi", Toast.LENGTH_LONG).show();
    }

    static void showExitDialog(Activity activity) {
        // Shared with HostApi's back handler; No only closes the dialog and leaves the screen as
        // it was.
        new AlertDialog.Builder(activity)
                .setTitle("E X I T ?")
                .setMessage("Do You Want To Exit?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Yes ends the whole process, as on the other list screens.
                    activity.moveTaskToBack(true);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Each change of the search text filters the adapter's full list again.
     */
    static void filterOnTyping(EditText searchBox, Filterable adapter) {
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is refiltered on each keystroke; Filter.filter works in
                // the background and publishes on the UI thread, and a new call cancels older
                // requests not yet run.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * The return value tells the bottom navigation whether to mark the item selected: true for
     * papers, guides and home, false for any other id, which leaves the selection unchanged.
     */
    private boolean handleNavigation(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != R.id.papers && itemId != R.id.guides) {
            // Home is this screen; it stays selected and nothing starts.
            return itemId == R.id.home;
        }
        // The tab screen replaces this one, since finish removes it from the back stack; on
        // HostServer the papers tab starts NationalHost.
        startActivity(new Intent(this, itemId == R.id.papers ? papersScreen : guidesScreen));
        finish();
        return true;
    }

    private void openSubject(int position) {
        // Checked at open time, after any ad, so a connection lost while the ad showed still leads
        // to the no-connection screen.
        if (!isNetworkAvailable(this)) {
            showNoInternet(this);
            return;
        }
        // Read through the adapter, so a filtered list opens the row that was tapped.
        Person selected = adapter.getItem(position);
        // All three extras are sent; the web view class decides which link to load, "gdrive" for
        // HostDriveWebview and "server" for HostServerWebview.
        Intent intent = new Intent(getApplicationContext(), webview);
        intent.putExtra("name", selected.getName());
        intent.putExtra("server", selected.getServer());
        intent.putExtra("gdrive", selected.getGdrive());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the shared national layout, which also holds the nav bar and search box looked
        // up by id below.
        binding = NationalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Back never leaves this screen directly; it always asks through the exit dialog.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showExitDialog(HostDrive.this);
            }
        });

        BottomNavigationView nav = findViewById(R.id.nav);
        // Selected before the listener is set, so it starts nothing.
        nav.setSelectedItemId(R.id.home);
        nav.setOnItemSelectedListener(item -> handleNavigation(item));

        // The Western Cape Grade 12 folder; no Drive folders are named for it, so a subject's
        // gdrive link is its server folder too. names and folders are parallel arrays.
        String westernCapeURL = "https://exam-archive.example/9.%20Western%20cape/Gr12/";
        // Display names, 48 entries, in the same order as folders.
        String[] names = {
                "Accounting - WC",
                "Afrikaans - WC",
                "Agricultural Management Practices - WC",
                "Agricultural Sciences - WC",
                "Agricultural Technology - WC",
                "Arabic - WC",
                "Business Studies - WC",
                "Civil Technology - WC",
                "Computer Applications Technology - WC",
                "Consumer Studies - WC",
                "Dance Studies - WC",
                "Design - WC",
                "Dramatic Arts - WC",
                "Economics - WC",
                "Electrical Technology - WC",
                "Engineering Graphic & Design - WC",
                "English - WC",
                "French - WC",
                "Geography - WC",
                "German - WC",
                "History - WC",
                "Hospitality Studies - WC",
                "Information Technology - WC",
                "IsiNdebele - WC",
                "IsiXhosa - WC",
                "IsiZulu - WC",
                "Life Orientation - WC",
                "Life Sciences - WC",
                "Mathematical Literacy - WC",
                "Marine Sciences - WC",
                "Mathematics - WC",
                "Mechanical Technology - WC",
                "Music - WC",
                "Physics - WC",
                "Portuguese - WC",
                "Religion Studies - WC",
                "SASL - WC",
                "Sepedi - WC",
                "Sesotho - WC",
                "Setswana - WC",
                "Siswati - WC",
                "Spanish - WC",
                "Technical Mathematics - WC",
                "Technical Sciences - WC",
                "Tourism - WC",
                "Tshivenda - WC",
                "Visual Arts - WC",
                "Xitsonga - WC"
        };
        // Path segments are percent-encoded, a space as %20 and an ampersand as %26, and differ in
        // wording and case from the display names, so each folder is paired with its name only by
        // position.
        String[] folders = {
                westernCapeURL + "Accounting/",
                westernCapeURL + "Afrikaans/",
                westernCapeURL + "Agricultural%20Management%20Practices/",
                westernCapeURL + "Agricultural%20Sciences/",
                westernCapeURL + "Agricultural%20Technology/",
                westernCapeURL + "ARABIC/",
                westernCapeURL + "Business%20Studies/",
                westernCapeURL + "Civil%20Technology/",
                westernCapeURL + "Computer%20Application%20Technology/",
                westernCapeURL + "Consumer%20Studies/",
                westernCapeURL + "Dance%20Studies/",
                westernCapeURL + "Design/",
                westernCapeURL + "Dramatic%20Arts/",
                westernCapeURL + "Economics/",
                westernCapeURL + "Electrical%20Technology/",
                westernCapeURL + "Engineering%20Graphics%20%26%20Design/",
                westernCapeURL + "English/",
                westernCapeURL + "FRENCH/",
                westernCapeURL + "Geography/",
                westernCapeURL + "German/",
                westernCapeURL + "History/",
                westernCapeURL + "Hospitality/",
                westernCapeURL + "Information%20Technology/",
                westernCapeURL + "IsiNdebele/",
                westernCapeURL + "IsiXhosa/",
                westernCapeURL + "IsiZulu/",
                westernCapeURL + "LO/",
                westernCapeURL + "Life%20Sciences/",
                westernCapeURL + "Mathematical%20Literacy/",
                westernCapeURL + "Marine%20Sciences/",
                westernCapeURL + "Mathematics/",
                westernCapeURL + "Mechanical%20Technology/",
                westernCapeURL + "Music/",
                westernCapeURL + "Physics/",
                westernCapeURL + "PORTUGUESE/",
                westernCapeURL + "Religion%20Studies/",
                westernCapeURL + "SASL/",
                westernCapeURL + "Sepedi/",
                westernCapeURL + "Sesotho/",
                westernCapeURL + "Setswana/",
                westernCapeURL + "Siswati/",
                westernCapeURL + "SPANISH/",
                westernCapeURL + "Technical%20Mathematics/",
                westernCapeURL + "Technical%20Sciences/",
                westernCapeURL + "Tourism/",
                westernCapeURL + "Tshivenda/",
                westernCapeURL + "Visual%20Arts/",
                westernCapeURL + "Xitsonga/"
        };

        ArrayList<Person> items = new ArrayList<>();
        // Bounded by names.length: a folders array shorter than names throws
        // ArrayIndexOutOfBoundsException here, and extra folders are ignored.
        for (int i = 0; i < names.length; i++) {
            items.add(new Person(names[i], folders[i], folders[i]));
        }
        adapter = new PersonAdapter(this, items);
        binding.listView.setAdapter(adapter);
        // openSubject is handed to maybeShowAd as the action to run, with the tapped position
        // captured.
        binding.listView.setOnItemClickListener((parent, view, position, id) -> maybeShowAd(() -> openSubject(position)));
        // The same adapter the list shows, so filtering narrows the rows that positions refer to.
        filterOnTyping(findViewById(R.id.editText), adapter);
    }
}
