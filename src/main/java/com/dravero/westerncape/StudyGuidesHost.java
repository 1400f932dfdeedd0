/*
 * Shows a searchable list of study guide sources and opens the chosen one in HostServerWebview.
 * onCreate builds three index-matched arrays of titles, server folder paths and shared folder
 * links, wraps each triple in a Person, and hands the list to PersonAdapter on the bound ListView.
 * Typing in the search field filters through that adapter. A tap goes through maybeShowAd, and
 * then isOnline decides between the NoInternet screen and the web view. The bottom navigation
 * switches to NationalHost or HostServer and finishes this activity, and Back asks for
 * confirmation before ending the whole process.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.directory.AdActivity;
import app.directory.PersonAdapter;
import app.directory.Person;

import databinding.StudyGuidesBinding;

import java.util.ArrayList;

/**
 * This class is responsible for hosting the list of Study Guides available in the app and handling
 * related functionalities such as user interaction with the list, navigation to the detailed view
 * of each study guide, and managing back navigation.
 *
 */

public class StudyGuidesHost extends AdActivity {

    /**
     * Assigned at the end of onCreate, after the text watcher is registered. onGuideClicked reads
     * the tapped row from it.
     */
    private PersonAdapter adapter;
    /**
     * View binding inflated in onCreate; its root becomes the content view and its listView
     * displays the guides.
     */
    StudyGuidesBinding binding;
    /**
     * Reports whether an internet-capable connection is active. On API 23 and later it takes the
     * active Network and returns true only when its capabilities include NET_CAPABILITY_INTERNET.
     * Older versions use NetworkInfo.isConnected instead. A null ConnectivityManager reaches the
     * final return with netInfo still null, so the result is false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (cm != null) {
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                Network nw = cm.getActiveNetwork();
                // With no active network, for example in airplane mode, the answer is false
                // without querying capabilities.
                if (nw == null) return false;
                NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
                // Both checks are needed: getNetworkCapabilities can return null for a network the
                // system no longer knows, which would otherwise throw on hasCapability.
                return actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            } else {
                // Pre-M path: with Wi-Fi connected on API 21, netInfo is non-null and isConnected
                // returns true. With nothing connected, netInfo is null and the result is false.
                netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnected();
            }
        }else
        return netInfo != null;
    }
    /**
     * Raw list of Person rows filled in onCreate and passed to PersonAdapter. The shown code does
     * not read it again after that.
     */
    private ArrayList guides;

    /**
     * This method is called when the activity is starting and sets up the UI elements and their
     * associated listeners. It also handles the back navigation using a custom callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before inflation. setContentView must come before the findViewById
        // calls below, because they search the hierarchy it installs.
        super.onCreate(savedInstanceState);
        binding = StudyGuidesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Enabled callback that takes over Back for this screen, so Back opens a confirmation
        // dialog instead of finishing the activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            // Runs on Yes: moves the task to the background, then kills this process and calls
            // System.exit with status 1. Every screen of the app ends, not only this one.
            private void exitApp(DialogInterface dialogInterface, int i) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
            // Runs on No: closes the dialog and leaves the activity unchanged.
            private static void dismissDialog(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
            @Override
            public void handleOnBackPressed() {
                // A new dialog is built on each Back press. It uses the activity as its context
                // because the callback object is not a Context.
                new AlertDialog.Builder(StudyGuidesHost.this)
                        .setTitle("E X I T ?")
                        .setMessage("Do You Want To Exit?")
                        .setPositiveButton("Yes", (dialog, which) -> exitApp(dialog, which))
                        .setNegativeButton("No", (dialog, which) -> dismissDialog(dialog, which))
                        .show();
            }
        };
        // Passing this as the LifecycleOwner ties the callback to the activity lifecycle. It only
        // receives Back while the activity is at least started and is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
        final EditText edittext = findViewById(R.id.editText);
        // Filters the list on every text change. onTextChanged receives the whole current text, so
        // deleting back to nothing hands an empty sequence to the filter.
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guarded because the watcher is attached before the adapter field is assigned; a
                // change arriving while it is still null is ignored rather than throwing.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        BottomNavigationView nav = findViewById(R.id.nav);
        // Base for every entry of guidesLinks. Each entry appends a path whose spaces are already
        // written as %20, so no encoding is applied here.
        String guidesURL = "https://studyguides.example/";
        nav.setVisibility(View.VISIBLE);
        // Marks the guides tab before the listener below is attached, so this selection does not
        // fire navigation back to this screen.
        nav.setSelectedItemId(R.id.guides);
        // Papers and home start their activity and then finish this one, so it does not stay
        // behind on the back stack. Returning true shows the tapped tab as selected. Reselecting
        // guides does nothing but still returns true, and any other id returns false, so that
        // selection is rejected.
        nav.setOnItemSelectedListener(item -> {
            final int itemId = item.getItemId();
            Intent intentDocumentsHost;
            if (itemId == R.id.papers) {
                intentDocumentsHost = new Intent(StudyGuidesHost.this, NationalHost.class);

                startActivity(intentDocumentsHost);
                finish();
                return true;
            } else if (itemId == R.id.guides) {
                return true;
            } else if (itemId == R.id.home) {
                intentDocumentsHost = new Intent(StudyGuidesHost.this, HostServer.class);
                startActivity(intentDocumentsHost);
                finish();
                return true;
            }
            return false;
        });
        // Display titles; the list shows them in this order until the search text filters it.
        String[] name = new String[]{
                "KZN Just In Time Material",
                "KZN Support Documents",
                "Matric Intervention Programme",
                "KZN Pre-Tests and Post Tests",
                "Mpumalanga Study Guides",
                "Limpopo Study Guides",
                "North West Study Guides",
                "Western Cape Study Guides",
                "Grade 10 - 12 Study Guides",
                "Accounting Study Guides",
                "Afrikaans Study Guides",
                "Agricultural Management Practices Study Guides",
                "Agricultural Sciences Study Guides",
                "Agricultural Technology Study Guides",
                "Business Economics Study Guides",
                "Business Studies Study Guides",
                "Civil Technology Study Guides",
                "Computer Applications Technology Study Guides",
                "Consumer Studies Study Guides",
                "Dance Studies Study Guides",
                "Design Study Guides",
                "Dramatic Arts Study Guides",
                "Economics Study Guides",
                "Electrical Technology Study Guides",
                "Engineering Drawing Study Guides",
                "English Study Guides",
                "English FAL Study Guides",
                "Geography Study Guides",
                "History Study Guides",
                "Hospitality Study Guides",
                "Information Technology Study Guides",
                "IsiNdebele Study Guides",
                "IsiXhosa Study Guides",
                "IsiZulu Study Guides",
                "Life Orientation Study Guides",
                "Life Sciences Study Guides",
                "Mathematical Literacy Study Guides",
                "Mathematics Study Guides",
                "Mechanical Technology Study Guides",
                "Physics Study Guides",
                "Religion Studies Study Guides",
                "Sepedi Study Guides",
                "Sesotho Study Guides",
                "Setswana Study Guides",
                "Siswati Study Guides",
                "Technical Mathematics Study Guides",
                "Technical Sciences Study Guides",
                "Tourism Study Guides",
                "Tshivenda Study Guides",
                "Visual Arts Study Guides",
                "Xitsonga Study Guides"};

        // Server folder for each title: guidesURL followed by that title's folder path.
        String[] guidesLinks = new String[]{
                guidesURL + "4.KZN%20DoE%20E-Learning%20Solution/Grade%2012/JUST%20IN%20TIME%20MATERIAL/",
                guidesURL + "4.KZN%20DoE%20E-Learning%20Solution/Grade%2012/KZN%20SUPPORT%20DOCUMENTS/",
                guidesURL + "4.KZN%20DoE%20E-Learning%20Solution/Grade%2012/MATRIC%20INTERVENTION/",
                guidesURL + "4.KZN%20DoE%20E-Learning%20Solution/Grade%2012/PRE-TEST%20POST%20TEST/",
                guidesURL + "5.Mpumalanga/%23Study%20Guides/",
                guidesURL + "6.Limpopo/Gr12/%23Study%20Guides/",
                guidesURL + "8.%20North%20West/Gr12/%23Study%20Guides/",
                guidesURL + "9.%20Western%20cape/Gr12/%23Study%20Guides/",
                guidesURL + "NSC%20Guides/%23Gr10-12%20Guides/",
                guidesURL + "NSC%20Guides/Accounting/",
                guidesURL + "NSC%20Guides/Afrikaans/",
                guidesURL + "NSC%20Guides/Agricultural%20Management%20Practices/",
                guidesURL + "NSC%20Guides/Agricultural%20Sciences/",
                guidesURL + "NSC%20Guides/Agricultural%20Technology/",
                guidesURL + "NSC%20Guides/Business%20Economics/",
                guidesURL + "NSC%20Guides/Business%20Studies/",
                guidesURL + "NSC%20Guides/Civil%20Technology/",
                guidesURL + "NSC%20Guides/CAT/",
                guidesURL + "NSC%20Guides/Consumer%20Studies/",
                guidesURL + "NSC%20Guides/Dance%20Studies/",
                guidesURL + "NSC%20Guides/Design/",
                guidesURL + "NSC%20Guides/Dramatic%20Arts/",
                guidesURL + "NSC%20Guides/Economics/",
                guidesURL + "NSC%20Guides/Electrical%20Technology/",
                guidesURL + "NSC%20Guides/EGD/",
                guidesURL + "NSC%20Guides/English/",
                guidesURL + "NSC%20Guides/FAL/",
                guidesURL + "NSC%20Guides/Geography/",
                guidesURL + "NSC%20Guides/History/",
                guidesURL + "NSC%20Guides/Hospitality/",
                guidesURL + "NSC%20Guides/IT/",
                guidesURL + "NSC%20Guides/IsiNdebele/",
                guidesURL + "NSC%20Guides/IsiXhosa/",
                guidesURL + "NSC%20Guides/IsiZulu/",
                guidesURL + "NSC%20Guides/LO/",
                guidesURL + "NSC%20Guides/Life%20Sciences/",
                guidesURL + "NSC%20Guides/Maths%20Literacy/",
                guidesURL + "NSC%20Guides/Maths/",
                guidesURL + "NSC%20Guides/Mechanical%20Technology/",
                guidesURL + "NSC%20Guides/Physical%20Science/",
                guidesURL + "NSC%20Guides/Religion-Studies/",
                guidesURL + "NSC%20Guides/Sepedi/",
                guidesURL + "NSC%20Guides/Sesotho/",
                guidesURL + "NSC%20Guides/Setswana/",
                guidesURL + "NSC%20Guides/Siswati/",
                guidesURL + "NSC%20Guides/Technical%20Maths/",
                guidesURL + "NSC%20Guides/Technical%20Science/",
                guidesURL + "NSC%20Guides/Tourism/",
                guidesURL + "NSC%20Guides/Tshivenda/",
                guidesURL + "NSC%20Guides/Visual%20Arts/",
                guidesURL + "NSC%20Guides/Xitsonga/"};

        // Shared folder link for each title. It becomes the third Person argument and is later
        // sent on as the gdrive extra.
        String[] guidesGDrive = new String[]{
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
                "https://drive.google.com/drive/folders/1jum_Ealy2DFRXO0mnSxje1IWkkLXDEQD?usp=sharing"};
        guides = new ArrayList();
        // The three arrays are matched by index, so entry i of name, guidesLinks and guidesGDrive
        // make up one guide. The bound follows name; adding a row to name alone throws
        // ArrayIndexOutOfBoundsException, and a row added to the other arrays alone is silently
        // dropped.
        for (int i = 0; i < name.length; i++) {
            // The argument order is title, server path, folder link. Reordering here or in the
            // arrays pairs a title with the wrong links without any error.
            Person guide = new Person(name[i], guidesLinks[i], guidesGDrive[i]);
            guides.add(guide);
        }
        // Built after the loop has filled guides, then attached to the list view. Building it
        // first would show an empty list until a refresh.
        this.adapter = new PersonAdapter(this, this.guides);
        this.binding.listView.setAdapter(this.adapter);
        // Each row tap is delegated to onGuideClicked with the tapped position.
        this.binding.listView.setClickable(true);
        this.binding.listView.setOnItemClickListener((parent, view, position, id) -> onGuideClicked(parent, view, position, id));
    }

    /**
     * Handles a row tap. The work is handed to maybeShowAd, inherited from AdActivity, as a
     * callback, so the online check and navigation run inside that callback rather than directly
     * in the click listener.
     */
    private void onGuideClicked(AdapterView<?> parent, View view, int position, long id) {
        maybeShowAd(() -> {
            // The connection is checked at tap time, not when the list is created, so turning data
            // on while the list is open takes effect on the next tap. Offline, it opens NoInternet
            // and shows a long toast, and the list activity stays open.
            if (!isOnline()) {
                Intent noInternetIntent = new Intent(getApplicationContext(), NoInternet.class);
                startActivity(noInternetIntent);
                Toast.makeText(getApplicationContext(), "Switch ON Mobile data or WiFi", Toast.LENGTH_LONG).show();
            } else {
                // The position is resolved through the adapter, the same object the search text is
                // filtered through, not through the guides list.
                Person guide = this.adapter.getItem(position);
                Intent intent = new Intent(getApplicationContext(), HostServerWebview.class);
                // The extras use the literal keys name, server and gdrive. The activity that reads
                // them must use exactly the same spelling.
                intent.putExtra("name", guide.getName());
                intent.putExtra("server", guide.getServer());
                intent.putExtra("gdrive", guide.getGdrive());
                startActivity(intent);
            }
        });
    }
}
