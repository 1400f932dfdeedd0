/*
 * Shows a searchable list of subjects, each tied to a server link and a second link, and opens a
 * web view screen for the subject the user taps. onCreate builds one Person per subject from three
 * parallel arrays and hands the list to a PersonAdapter. Text typed in the search box is passed to
 * that adapter's filter. A tap first checks for a network connection and, if one is found, sends
 * the selected entry's fields to HostDriveWebview through maybeShowAd from AdActivity. The bottom
 * bar switches to the other top-level screens, and the back button asks whether to exit the app.
 */
package com.dravero.westerncape;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import app.directory.PersonAdapter;
import app.directory.Person;

import databinding.ScreenBinding;

import java.util.ArrayList;

public class National extends AdActivity {
    /**
     * View binding inflated in onCreate; its list view shows the subjects and receives the click
     * listener.
     */
    ScreenBinding binding;
    /**
     * Raw list of Person entries built once in onCreate and given to the adapter; it is not
     * rebuilt afterwards.
     */
    private ArrayList items;
    /**
     * Assigned near the end of onCreate, after the search listener is registered, so code that
     * runs on text changes must allow for it being null.
     */
    private PersonAdapter adapter;

    /**
     * Returns true only when the system reports a connected network. It returns false if the
     * connectivity service is missing. On API 23 and up it needs an active network whose
     * capabilities include NET_CAPABILITY_INTERNET, which means the network claims internet
     * access, not that a server was reached. Older versions fall back to NetworkInfo.isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network net = cm.getActiveNetwork();
            if (net == null) {
                return false;
            }
            NetworkCapabilities nc = cm.getNetworkCapabilities(net);
            if (nc == null) {
                return false;
            }
            return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Bottom bar listener. Returning true marks the tapped item as selected and returning false
     * leaves the selection unchanged. The papers item is this screen, so it returns true without
     * starting anything.
     */
    private boolean handleNavigation(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.papers) {
            return true;
        }

        Intent nextScreen;
        if (id == R.id.guides) {
            nextScreen = new Intent(this, StudyGuides.class);
        } else {
            // Any id other than guides or home is rejected here, so only those two ids ever lead
            // to startActivity below.
            if (id != R.id.home) {
                return false;
            }
            nextScreen = new Intent(this, HostDrive.class);
        }

        startActivity(nextScreen);
        // Finishing after starting the next screen removes this one from the back stack, so back
        // from the new screen does not return here.
        finish();
        return true;
    }

    /**
     * Opens the subject at the given list position or, when isNetworkAvailable reports no
     * connection, shows the NoInternet screen with a long toast and stops. The entry comes from
     * adapter.getItem, because the click position is a position in the adapter behind the list
     * view.
     */
    private void openSubject(int position) {
        if (!isNetworkAvailable()) {
            startActivity(new Intent(getApplicationContext(), NoInternet.class));
            Toast.makeText(getApplicationContext(), "Switch ON Mobile data or WiFi", Toast.LENGTH_LONG).show();
            return;
        }

        Person selected = adapter.getItem(position);
        // HostDriveWebview receives three string extras, "name", "server" and "gdrive", and the
        // receiving screen must read the same keys.
        Intent intent = new Intent(getApplicationContext(), HostDriveWebview.class);
        intent.putExtra("name", selected.getName());
        intent.putExtra("server", selected.getServer());
        intent.putExtra("gdrive", selected.getGdrive());
        startActivity(intent);
    }

    /**
     * Item click handler. The view, row id and adapter view are unused. The subject is opened only
     * through the callback given to maybeShowAd, so the network check and navigation run whenever
     * that method invokes it.
     */
    private void onSubjectClicked(AdapterView av, View v, int pos, long id) {
        maybeShowAd(() -> openSubject(pos));
    }

    /**
     * Negative-button handler for the exit dialog. It only dismisses, so the user stays on this
     * screen. The which argument is ignored.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subject labels shown in the list. Index i must match index i of servers and gdrive,
        // since the loop below pairs them by position.
        String[] courses ={"Accounting - RSA","Afrikaans - RSA","Agricultural Management Practices - RSA","Agricultural Sciences - RSA","Agricultural Technology - RSA","Arabic - RSA","Business Studies - RSA","Civil Technology - RSA","Computer Applications Technology - RSA","Consumer Studies - RSA","Dance Studies - RSA","Design - RSA","Dramatic Arts - RSA","Economics - RSA","Electrical Technology - RSA","Engineering Graphic & Design - RSA","English - RSA","French - RSA","Geography - RSA","German - RSA","History - RSA","Hospitality Studies - RSA","Information Technology - RSA","IsiNdebele - RSA","IsiXhosa - RSA","IsiZulu - RSA","Life Orientation - RSA","Life Sciences - RSA","Mathematical Literacy - RSA","Marine Sciences - RSA","Mathematics - RSA","Mechanical Technology - RSA","Music - RSA","Physics - RSA","Portuguese - RSA","Religion Studies - RSA","SASL - RSA","Sepedi - RSA","Sesotho - RSA","Setswana - RSA","Siswati - RSA","Spanish - RSA","Technical Mathematics - RSA","Technical Sciences - RSA","Tourism - RSA","Tshivenda - RSA","Visual Arts - RSA","Xitsonga - RSA"
        };
        // Per-subject server links, stored in Person and sent as the "server" extra when a subject
        // is opened.
        String[] servers ={"https://papers.example/Grade%2012%20Server/Accounting/","https://papers.example/Grade%2012%20Server/Afrikaans/","https://papers.example/Grade%2012%20Server/Agricultural%20Management%20Practices/","https://papers.example/Grade%2012%20Server/Agricultural%20Sciences/","https://papers.example/Grade%2012%20Server/Agricultural%20Technology/","https://papers.example/1.IEB/Grade%2012/ARABIC/","https://papers.example/Grade%2012%20Server/Business%20Studies/","https://papers.example/Grade%2012%20Server/Civil%20Technology/","https://papers.example/Grade%2012%20Server/Computer%20Application%20Technology/","https://papers.example/Grade%2012%20Server/Consumer%20Studies/","https://papers.example/Grade%2012%20Server/Dance%20Studies/","https://papers.example/Grade%2012%20Server/Design/","https://papers.example/Grade%2012%20Server/Dramatic%20Arts/","https://papers.example/Grade%2012%20Server/Economics/","https://papers.example/Grade%2012%20Server/Electrical%20Technology/","https://papers.example/Grade%2012%20Server/Engineering%20Graphics%20%26%20Design/","https://papers.example/Grade%2012%20Server/English/","https://papers.example/1.IEB/Grade%2012/FRENCH/","https://papers.example/Grade%2012%20Server/Geography/","https://papers.example/Grade%2012%20Server/German/","https://papers.example/Grade%2012%20Server/History/","https://papers.example/Grade%2012%20Server/Hospitality/","https://papers.example/Grade%2012%20Server/Information%20Technology/","https://papers.example/Grade%2012%20Server/IsiNdebele/","https://papers.example/Grade%2012%20Server/IsiXhosa/","https://papers.example/Grade%2012%20Server/IsiZulu/","https://papers.example/Grade%2012%20Server/LO/","https://papers.example/Grade%2012%20Server/Life%20Sciences/","https://papers.example/Grade%2012%20Server/Mathematical%20Literacy/","https://papers.example/Grade%2012%20Server/Marine%20Sciences/","https://papers.example/Grade%2012%20Server/Mathematics/","https://papers.example/Grade%2012%20Server/Mechanical%20Technology/","https://papers.example/Grade%2012%20Server/Music/","https://papers.example/Grade%2012%20Server/Physics/","https://papers.example/1.IEB/Grade%2012/PORTUGUESE/","https://papers.example/Grade%2012%20Server/Religion%20Studies/","https://papers.example/Grade%2012%20Server/SASL/","https://papers.example/Grade%2012%20Server/Sepedi/","https://papers.example/Grade%2012%20Server/Sesotho/","https://papers.example/Grade%2012%20Server/Setswana/","https://papers.example/Grade%2012%20Server/Siswati/","https://papers.example/1.IEB/Grade%2012/SPANISH/","https://papers.example/Grade%2012%20Server/Technical%20Mathematics/","https://papers.example/Grade%2012%20Server/Technical%20Sciences/","https://papers.example/Grade%2012%20Server/Tourism/","https://papers.example/Grade%2012%20Server/Tshivenda/","https://papers.example/Grade%2012%20Server/Visual%20Arts/","https://papers.example/Grade%2012%20Server/Xitsonga/"
        };
        // Per-subject links sent as the "gdrive" extra, paired by index with the labels above.
        String[] gdrive ={"https://drive.google.com/open?id=1VZj4h-aciIFTJiWVVuaRsbA8jovDMB8E","https://drive.google.com/open?id=1NBuX0VI1eKFnQDeZea5hjwW9aNynmMTE","https://drive.google.com/open?id=1g_MuKe2FJhEjv3Oe57cZutVfI6vsFVWd","https://drive.google.com/open?id=1H9abz92zQTAbdbFNaBrcUn-9JOshwTbb","https://drive.google.com/open?id=1iNpVRyIRbIyIHUNlTHwyFojoPiRmQWGH","https://drive.google.com/drive/folders/1WwSQCVWV1H2RRxxB-Bn6X0t37bsCLDt3?usp=drive_link","https://drive.google.com/open?id=1far7sKSqTt0ABHEUpk90NWtmzye_pKZq","https://drive.google.com/open?id=1aQViWq72VarZYe65_Ts8caFF8YEfiXml","https://drive.google.com/open?id=1QzaRxRI9IlcHaJjJ9cNwDIt_ja4iJsiY","https://drive.google.com/open?id=1ruAhMOy1gxB0YO-3LDLMgk_YlLg4jj_H","https://drive.google.com/open?id=1GWRZ5l6vUj-otCy07jGzTiXPJwPGk_QN","https://drive.google.com/open?id=1tXTXKMxYE8IyvK3r_Iv3saj2RlOdE9m0","https://drive.google.com/open?id=1VbG4fZkwSVVFX_2xMYQVDttIlBuNeSkf","https://drive.google.com/open?id=1Dw4Iu4rv_2a1JUa_pt7r0Wv1_Rw2uqCt","https://drive.google.com/open?id=1u6WE8RmylrGSD3zx50xzr53hxQGye-SV","https://drive.google.com/open?id=12r-u8mG8TyBRNc-aMQIJ8I2IWaailIg9","https://drive.google.com/open?id=1fsvi4VRi4wAm_ksFGWN0lehcH8I6NzLZ","https://drive.google.com/drive/folders/1hOZ7c-ZcmBoJvjzpSNpg8yNRQg3zZMIJ?usp=sharing","https://drive.google.com/open?id=1mxATfmmC0PPu6hZSiiC7GEeyCGvNzZ6F","https://drive.google.com/drive/folders/1Y8oJmEsI_9DYfB-VQIw2P4hRu1EbEvu_?usp=drive_link","https://drive.google.com/open?id=1l1u4KujXSf-OBNE9GQncbfhNWGsRIUoK","https://drive.google.com/open?id=1bO-ESlJdPjyLLvCiNMFXg3DFU75on4RB","https://drive.google.com/open?id=1UdqNMlVN-5nRUw4dHOF-5idmC6jsdev7","https://drive.google.com/open?id=1T2KgqlVbcK1TjiRVs6wY4R79gredA8jy","https://drive.google.com/open?id=1IXvv1AAp17epIJoYAdz_aLs4ZU8eAyKF","https://drive.google.com/open?id=11LUWQ2ZDO-UmgBK4PzVungO1k0D883Vc","https://drive.google.com/open?id=1d2s9JZAjVkQEt7d0_c5Xv3V8eBX04Qts","https://drive.google.com/open?id=164x4cJnV8zIuZIti5wlGzwuNXGzMNH4i","https://drive.google.com/open?id=1fJM6lv_CJWEN4sw2Eb18pPsMQE7f4DeY","https://drive.google.com/drive/folders/1Dd0RpSf2MQ6KegYEeCqSQWEDVTSwbpdt?usp=sharing","https://drive.google.com/open?id=1cywbg_1ksMYL8h92CPYfQtdC43JEYjFy","https://drive.google.com/open?id=1-rnEyov1fkJM3wATDxIPUn_b-69Ty2BF","https://drive.google.com/open?id=1YKzmec33JvXCP53EsqLdJljFNu1TWeyC","https://drive.google.com/open?id=1fdziwUqzcEEC9Fz2a-31mJ5btaP-Q_g5","https://drive.google.com/drive/folders/132mbr_5u7Z8wJcPLIAIgaX1jG8Qagtdm?usp=sharing","https://drive.google.com/open?id=1uleuOWR_P5U8RGWy43fdnxs6qVrYEbVg","https://drive.google.com/open?id=13gSwysBkCHkyyJ_8Gyl5u8t9aO4ZYqTt","https://drive.google.com/open?id=1BnJ4IRnf7D13WeMA59vPFSDMaWONgc_o","https://drive.google.com/open?id=1bbGk5_U6KXSndiLQ5wrM_vqgDM5sqdtq","https://drive.google.com/open?id=1kYK3Qi2qPx2lDcX6cijHxjos9_LHrTOu","https://drive.google.com/open?id=18sxdIlgB0DNaMIYvUD_BTTZLC6T5kDc8","https://drive.google.com/drive/folders/12cNjRO4CpRqd5sxoIvYRcjTfbtSclUEN?usp=sharing","https://drive.google.com/open?id=1D89cGw2KhBT0knpsJGqD13-fMlje8YWA","https://drive.google.com/drive/folders/1kuIbMjXCypmWjejPgwXhYlGW_pwEyi4-?usp=sharing","https://drive.google.com/open?id=1BbFgtUAaTqaxGfUHtVdpea3KdLhBVcQi","https://drive.google.com/open?id=19N6GQJOs7jfzHIl-_480BGYBiSsHu91q","https://drive.google.com/open?id=1KCWi_HzEm_0na70WpA2LJ7FVRMJfVNyw","https://drive.google.com/open?id=1eniofJTO9u7XQUIkWK7ZZC4dvhBzrFTq"
        };

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        binding = ScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Enabled from the start, so every back press on this screen is intercepted and shows the
        // exit dialog instead of the default back action.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                new AlertDialog.Builder(National.this)
                        .setTitle("E X I T ?")
                        .setMessage("Do You Want To Exit?")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            // Yes first sends the task to the background and then ends the
                            // process, so the app closes instead of returning to any earlier
                            // screen.
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        })
                        .setNegativeButton("No", (dialog, which) -> dismissDialog(dialog, which)).show();
            }
        };
        // Registering with this activity as the lifecycle owner ties the callback to the
        // activity's lifecycle, so it is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
        ((EditText)findViewById(R.id.editText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text watcher is attached before the adapter exists, so a text change that
                // arrives earlier is ignored rather than dereferencing null. Filtering by the full
                // current text means clearing the box passes an empty sequence to the filter.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final BottomNavigationView navigation = this.findViewById(R.id.nav);
        // The selection is set before the listener is attached, so marking papers as selected here
        // does not run handleNavigation or start another screen.
        navigation.setVisibility(View.VISIBLE);
        navigation.setSelectedItemId(R.id.papers);

        navigation.setOnItemSelectedListener(item -> handleNavigation(item));
        items = new ArrayList();
        // The three arrays are parallel: index i in courses, servers and gdrive must describe the
        // same subject, so an entry added, removed or reordered in one array must change the
        // others the same way. Loop bound is courses.length, so a shorter servers or gdrive array
        // throws ArrayIndexOutOfBoundsException here, and a longer one has its extra entries
        // silently ignored.
        for (int i = 0; i < courses.length; i++) {
            // Each Person takes the label, the server link and the second link, in that order,
            // matching the getters used in openSubject.
            Person course = new Person(courses[i], servers[i],gdrive[i]);
            items.add(course);
        }

        // The adapter is created from the finished list, so the list view and search filter see
        // all entries.
        adapter = new PersonAdapter(this, items);
        binding.list.setAdapter(adapter);
        binding.list.setClickable(true);
        // The lambda forwards to onSubjectClicked, so every row tap passes through the ad step
        // before a subject opens.
        binding.list.setOnItemClickListener((av, v, pos, id) -> onSubjectClicked(av, v, pos, id));
    }

}
