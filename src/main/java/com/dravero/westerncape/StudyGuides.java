/*
 * Lists study-guide sources in a searchable list and opens the chosen one in HostDriveWebview.
 * onCreate builds one Person per entry from three parallel arrays of titles, links and drive
 * links, hands them to a PersonAdapter, and filters that adapter as the search box changes. A tap
 * goes through maybeShowAd, and the callback checks connectivity before it starts HostDriveWebview
 * or, when offline, NoInternet. The bottom navigation switches to HostDrive or National and
 * finishes this screen, and Back asks for confirmation before ending the whole process.
 */
package com.dravero.westerncape;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.directory.AdActivity;
import app.directory.Person;
import app.directory.PersonAdapter;

import databinding.StudyGuidesBinding;

import java.util.ArrayList;

/**
 * Extends AdActivity, whose maybeShowAd receives each guide opening as a callback. The adapter and
 * items are set only at the end of onCreate, so code that runs earlier has to allow for a null
 * adapter.
 */
public class StudyGuides extends AdActivity {
    private PersonAdapter adapter;
    StudyGuidesBinding binding;
    /**
     * Holds the unfiltered entries in array order; the adapter is built from this list, while
     * clicks read their entry from the adapter instead.
     */
    private ArrayList<Person> items;

    /**
     * Reports whether the active network declares internet access and does not test whether any
     * server is reachable. On API 23 (M) and later it reads the NetworkCapabilities of the active
     * network, and on older releases it uses NetworkInfo.isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service counts as offline instead of throwing.
        if (cm == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            // With no active network the result is offline.
            if (network == null) return false;
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            // NET_CAPABILITY_INTERNET is declared by the network itself, so the result can be true
            // on a network that cannot yet load pages.
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }

    /**
     * Returns true for the three known menu ids so that the bar marks them selected, and false for
     * any other id, which leaves the selection as it was.
     */
    private boolean handleNavigationItem(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.home) {
            startActivity(new Intent(this, HostDrive.class));
            // Finishing after the switch removes this screen from the back stack, so Back from
            // HostDrive does not return to this instance.
            finish();
            return true;
        } else if (itemId == R.id.guides) {
            // Guides is this screen, so the item is accepted without starting anything.
            return true;
        } else if (itemId == R.id.papers) {
            startActivity(new Intent(this, National.class));
            finish();
            return true;
        }
        return false;
    }

    /**
     * Runs as the ad callback, so connectivity is checked when the callback fires, not at the
     * moment the row was tapped.
     */
    private void openGuide(int position) {
        if (isNetworkAvailable()) {
            // The position indexes the adapter's current rows, which can be a filtered subset, so
            // the entry is read from the adapter and not from items, matching the row the user
            // tapped.
            Person selectedItem = adapter.getItem(position);
            Intent intent = new Intent(getApplicationContext(), HostDriveWebview.class);
            // The receiving screen gets the entry under the three keys name, server and gdrive.
            intent.putExtra("name", selectedItem.getName());
            intent.putExtra("server", selectedItem.getServer());
            intent.putExtra("gdrive", selectedItem.getGdrive());
            startActivity(intent);
        } else {
            // When offline, the NoInternet screen opens and a long toast asks the user to turn on
            // data or Wi-Fi; this screen stays underneath because it is not finished.
            startActivity(new Intent(getApplicationContext(), NoInternet.class));
            Toast.makeText(getApplicationContext(), "Switch ON Mobile data or WiFi", Toast.LENGTH_LONG).show();
        }
    }

    private void onGuideItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the position is captured, and the guide is opened by the callback passed to
        // maybeShowAd rather than directly.
        maybeShowAd(() -> openGuide(position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding inflates the layout once; the list view is reached through binding, while
        // the nav bar and search box are looked up by id in the same content view.
        binding = StudyGuidesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // An enabled callback registered with this activity as owner replaces the default Back
        // action while the activity is at least started, so Back shows the dialog instead of
        // finishing the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                new AlertDialog.Builder(StudyGuides.this)
                        .setTitle("E X I T ?")
                        .setMessage("Do You Want To Exit?")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            // The task is sent to the background first so the launcher shows, then
                            // the process is killed, and System.exit is reached only if the kill
                            // has not already ended the process.
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        })
                        .setNegativeButton("No", (dialog, which) -> dialog.dismiss()).show();
            }
        });

        BottomNavigationView navigationView = findViewById(R.id.nav);
        navigationView.setVisibility(View.VISIBLE);
        // The bar is shown and set to the guides item before the listener is attached, so this
        // initial selection does not reach handleNavigationItem.
        navigationView.setSelectedItemId(R.id.guides);
        navigationView.setOnItemSelectedListener(item -> handleNavigationItem(item));

        EditText searchEditText = findViewById(R.id.editText);
        // On each change the whole current text is passed to the adapter's filter.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is attached before the adapter is created at the end of onCreate, so
                // a text change in between would find the adapter null, and this check skips
                // filtering then.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Holds 51 display titles, and each index lines up with the same index in links and
        // driveLinks.
        String[] titles = {
            "KZN Just In Time Material", "KZN Support Documents", "Matric Intervention Programme",
            "KZN Pre-Tests and Post Tests", "Mpumalanga Study Guides", "Limpopo Study Guides",
            "North West Study Guides", "Western Cape Study Guides", "Grade 10 - 12 Study Guides",
            "Accounting Study Guides", "Afrikaans Study Guides", "Agricultural Management Practices Study Guides",
            "Agricultural Sciences Study Guides", "Agricultural Technology Study Guides",
            "Business Economics Study Guides", "Business Studies Study Guides", "Civil Technology Study Guides",
            "Computer Applications Technology Study Guides", "Consumer Studies Study Guides",
            "Dance Studies Study Guides", "Design Study Guides", "Dramatic Arts Study Guides",
            "Economics Study Guides", "Electrical Technology Study Guides", "Engineering Drawing Study Guides",
            "English Study Guides", "English FAL Study Guides", "Geography Study Guides", "History Study Guides",
            "Hospitality Study Guides", "Information Technology Study Guides", "IsiNdebele Study Guides",
            "IsiXhosa Study Guides", "IsiZulu Study Guides", "Life Orientation Study Guides",
            "Life Sciences Study Guides", "Mathematical Literacy Study Guides", "Mathematics Study Guides",
            "Mechanical Technology Study Guides", "Physics Study Guides", "Religion Studies Study Guides",
            "Sepedi Study Guides", "Sesotho Study Guides", "Setswana Study Guides", "Siswati Study Guides",
            "Technical Mathematics Study Guides", "Technical Sciences Study Guides", "Tourism Study Guides",
            "Tshivenda Study Guides", "Visual Arts Study Guides", "Xitsonga Study Guides"
        };

        // Holds 51 web links in the same order as titles.
        String[] links = {
            "https://files.example/4.KZN%20DoE%20E-Learning%20Solution/Grade%2012/JUST%20IN%20TIME%20MATERIAL/",
            "https://files.example/4.KZN%20DoE%20E-Learning%20Solution/Grade%2012/KZN%20SUPPORT%20DOCUMENTS/",
            "https://files.example/4.KZN%20DoE%20E-Learning%20Solution/Grade%2012/MATRIC%20INTERVENTION/",
            "https://files.example/4.KZN%20DoE%20E-Learning%20Solution/Grade%2012/PRE-TEST%20POST%20TEST/",
            "https://files.example/5.Mpumalanga/%23Study%20Guides/",
            "https://files.example/6.Limpopo/Gr12/%23Study%20Guides/",
            "https://files.example/8.%20North%20West/Gr12/%23Study%20Guides/",
            "https://files.example/9.%20Western%20cape/Gr12/%23Study%20Guides/",
            "https://files.example/NSC%20Guides/%23Gr10-12%20Guides/",
            "https://files.example/NSC%20Guides/Accounting/", "https://files.example/NSC%20Guides/Afrikaans/",
            "https://files.example/NSC%20Guides/Agricultural%20Management%20Practices/",
            "https://files.example/NSC%20Guides/Agricultural%20Sciences/",
            "https://files.example/NSC%20Guides/Agricultural%20Technology/",
            "https://files.example/NSC%20Guides/Business%20Economics/",
            "https://files.example/NSC%20Guides/Business%20Studies/",
            "https://files.example/NSC%20Guides/Civil%20Technology/", "https://files.example/NSC%20Guides/CAT/",
            "https://files.example/NSC%20Guides/Consumer%20Studies/",
            "https://files.example/NSC%20Guides/Dance%20Studies/", "https://files.example/NSC%20Guides/Design/",
            "https://files.example/NSC%20Guides/Dramatic%20Arts/",
            "https://files.example/NSC%20Guides/Economics/",
            "https://files.example/NSC%20Guides/Electrical%20Technology/",
            "https://files.example/NSC%20Guides/EGD/", "https://files.example/NSC%20Guides/English/",
            "https://files.example/NSC%20Guides/FAL/", "https://files.example/NSC%20Guides/Geography/",
            "https://files.example/NSC%20Guides/History/", "https://files.example/NSC%20Guides/Hospitality/",
            "https://files.example/NSC%20Guides/IT/", "https://files.example/NSC%20Guides/IsiNdebele/",
            "https://files.example/NSC%20Guides/IsiXhosa/", "https://files.example/NSC%20Guides/IsiZulu/",
            "https://files.example/NSC%20Guides/LO/", "https://files.example/NSC%20Guides/Life%20Sciences/",
            "https://files.example/NSC%20Guides/Maths%20Literacy/", "https://files.example/NSC%20Guides/Maths/",
            "https://files.example/NSC%20Guides/Mechanical%20Technology/",
            "https://files.example/NSC%20Guides/Physical%20Science/",
            "https://files.example/NSC%20Guides/Religion-Studies/",
            "https://files.example/NSC%20Guides/Sepedi/", "https://files.example/NSC%20Guides/Sesotho/",
            "https://files.example/NSC%20Guides/Setswana/", "https://files.example/NSC%20Guides/Siswati/",
            "https://files.example/NSC%20Guides/Technical%20Maths/",
            "https://files.example/NSC%20Guides/Technical%20Science/",
            "https://files.example/NSC%20Guides/Tourism/", "https://files.example/NSC%20Guides/Tshivenda/",
            "https://files.example/NSC%20Guides/Visual%20Arts/", "https://files.example/NSC%20Guides/Xitsonga/"
        };

        // Holds 51 drive folder links in the same order as titles.
        String[] driveLinks = {
            "https://drive.google.com/drive/folders/17koTAHtu-Hs709lFT5nquKjOCtBwUpJd?usp=sharing",
            "https://drive.google.com/drive/folders/17ZzAGbL0ZpBV7W5ZrQcACwkmF0XgcklL?usp=sharing",
            "https://drive.google.com/drive/folders/17VnM4MiCUOmE7XEhtBX-kQB3E8JLEP6H?usp=sharing",
            "https://drive.google.com/drive/folders/17UV5aOf6TswvAt2s7z9r3PW5ttWrPjMS?usp=sharing",
            "https://drive.google.com/drive/folders/1_L3G2TGVtASpS3_ksKbuXiMphLUJGB2g?usp=sharing",
            "https://drive.google.com/drive/folders/1f0c04105hbaBv06LfCj3kC4Yi-PWpo4P?usp=sharing",
            "https://drive.google.com/drive/folders/1zFySB893M9V-4jJUn7aFye2ePO9rds6Q?usp=sharing",
            "https://drive.google.com/drive/folders/1T4nuZUbjLLNTh0X56r_bsxyNKmd-NZKK?usp=sharing",
            "https://drive.google.com/drive/folders/1EtrK3JnYBMbVmmp-8E3po_RK5g1uFg3W?usp=drive_link",
            "https://drive.google.com/drive/folders/12bSrYuuHyldueU9pKAi64RSSnHC4Z1Gg?usp=sharing",
            "https://drive.google.com/drive/folders/1bC8oOwjoYPetGK2jsKZ056b_P_fCKWa_?usp=sharing",
            "https://drive.google.com/drive/folders/1Zx_x81qoElNpsQTzNuQQpZWzVPpiRBWI?usp=drive_link",
            "https://drive.google.com/drive/folders/1ErP8KWYrdIObURfOROdsV_MOUf0VZxQ5?usp=sharing",
            "https://drive.google.com/drive/folders/1GTIUrpuGo6jiKcbcRvcJq_9i7skWqgy4?usp=sharing",
            "https://drive.google.com/drive/folders/1xtOnEGjlVY0LyZ-xhS31nPvaeA8mmUUE?usp=sharing",
            "https://drive.google.com/drive/folders/1ajgm4So0QbjEGSl68NaQVLOKbMhtVo5Y?usp=sharing",
            "https://drive.google.com/drive/folders/1Ql8xyQQvpo77KhlSXGu2WLX4-KdIAIIU?usp=sharing",
            "https://drive.google.com/drive/folders/17g8ppdfhBdmi7H08M_biY2Tw5qiZmYNE?usp=sharing",
            "https://drive.google.com/drive/folders/1meR_QrYfyFaXHmWoIU8xCLZgiGV9SqNd?usp=sharing",
            "https://drive.google.com/drive/folders/1aBhnJ3Dryl9W9CavM7F5hTXaGw-SbiYT?usp=drive_link",
            "https://drive.google.com/drive/folders/1aRW1BN3BYneX56HSCN3hTKQYGwELDnNJ?usp=drive_link",
            "https://drive.google.com/drive/folders/1agplE-Cg0BAyXFquWL-Fep0z5dk8wyO4?usp=drive_link",
            "https://drive.google.com/drive/folders/1skh6ST1VX9sgYs_XB8gfp-EXgSwd0Xlx?usp=sharing",
            "https://drive.google.com/drive/folders/15cRgjrbIXgytXVSX8ZbtkchGAYEnrcbP?usp=sharing",
            "https://drive.google.com/drive/folders/14eyMOGs4QYHz_JrybuBVGe84qC-N8ijL?usp=sharing",
            "https://drive.google.com/drive/folders/1pgqcRsg8p5xafAFl7-awLJiu-olsjBA5?usp=sharing",
            "https://drive.google.com/drive/folders/1mMtmiQOqiooGRVrAUX8LNnfCo07DgogY?usp=sharing",
            "https://drive.google.com/drive/folders/1PH09eiW0TFdALkjey5FJeT0eS2afBWrn?usp=sharing",
            "https://drive.google.com/drive/folders/1o54_KXtnNQEz1b8wiil_YIU5MAXjxiRo?usp=sharing",
            "https://drive.google.com/drive/folders/1Jsz5-6xk7TMEj7qUNxWF4VaLR26zAk_B?usp=drive_link",
            "https://drive.google.com/drive/folders/141NfbZVXytmCNDwXjKSeIBu3e1zg1bIf?usp=sharing",
            "https://drive.google.com/drive/folders/1JsCEdb0pv67uLmRRT74vRw8nIQVNzMXs?usp=sharing",
            "https://drive.google.com/drive/folders/1DdxnL0TMNDgGsiXqZXLkYqEkH_pp-pbJ?usp=sharing",
            "https://drive.google.com/drive/folders/1R7-Vtlj4l-AXOi62vasmsuCgJJ9Zu7Bo?usp=sharing",
            "https://drive.google.com/drive/folders/17FT4_DmpnXkAzTGnrQar0a_5SDDr_gjb?usp=sharing",
            "https://drive.google.com/drive/folders/1BsDzvQz6MaNRUmuEk0TjJ9YboDGOkGLc?usp=sharing",
            "https://drive.google.com/drive/folders/1vwv_kyhB9XvP2k3JwhTYrg40BoeULm8p?usp=sharing",
            "https://drive.google.com/drive/folders/1gGz4X2Ksllu1UWN9UGsVl83zwOsAW0nh?usp=sharing",
            "https://drive.google.com/drive/folders/1Eof86yvF1uGNnjt8XhvmJB9R0bIJWzrz?usp=sharing",
            "https://drive.google.com/drive/folders/1UaU3obq771bBkW5Hc8tTkaSxxPVlvsVh?usp=sharing",
            "https://drive.google.com/drive/folders/1PnEDh3hkMHAhjXSl5nq6-TTfhp_XnP05?usp=drive_link",
            "https://drive.google.com/drive/folders/1ix4wVMY1N7ur_NgQtPL7PBtdKQAwjwNk?usp=sharing",
            "https://drive.google.com/drive/folders/10QiJgRRXgpUBvvUs9gFEMN1z9M6Dr2Lk?usp=sharing",
            "https://drive.google.com/drive/folders/1uWkYetF4EKAO4jZXEF1qpozs_q6z_BG-?usp=sharing",
            "https://drive.google.com/drive/folders/1lBjs2LiMipfuQfNkqxummrmO7WzIXq9E?usp=sharing",
            "https://drive.google.com/drive/folders/15GpxoHfRvqxjWMgRDrwRH5GGt4W0O8BT?usp=sharing",
            "https://drive.google.com/drive/folders/1exYa16N3GEowOpJ6xeJrYAvPUNUcuNbG?usp=sharing",
            "https://drive.google.com/drive/folders/1D0bQRqIkjVrR2HIiRa0YP0ZM_igtpZ96?usp=sharing",
            "https://drive.google.com/drive/folders/1jCh8aCm4DccFT9ufqR4iV6VaTqX_Tbso?usp=sharing",
            "https://drive.google.com/drive/folders/1u4W8jqtXUaN796vSlYHC2xzcHaKeZlwr?usp=drive_link",
            "https://drive.google.com/drive/folders/1jum_Ealy2DFRXO0mnSxje1IWkkLXDEQD?usp=sharing"
        };

        items = new ArrayList<>();
        // The bound follows titles, and the other two arrays must match its length. A shorter
        // array throws ArrayIndexOutOfBoundsException here, and a longer one has its extra entries
        // silently left out.
        for (int i = 0; i < titles.length; i++) {
            // Index 0 therefore pairs KZN Just In Time Material with the first link and the first
            // drive link.
            items.add(new Person(titles[i], links[i], driveLinks[i]));
        }

        // The adapter receives the items list itself; search goes through adapter.getFilter, and
        // this class does not change items after the loop.
        adapter = new PersonAdapter(this, items);
        binding.listView.setAdapter(adapter);
        binding.listView.setClickable(true);

        // Every tap on a row goes through onGuideItemClick, which keeps the ad step in front of
        // each guide opening.
        binding.listView.setOnItemClickListener((parent, view, position, id) ->
            onGuideItemClick(parent, view, position, id)
        );
    }
}
