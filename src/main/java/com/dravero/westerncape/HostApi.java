/*
 * Browses a folder tree of papers built from a JSON array of paths downloaded from the serverURL
 * extra. A background thread fetches and parses the list, then show fills the adapter with the
 * root's children on the UI thread. Tapping a folder pushes the current one onto parents and
 * descends; back pops it, or asks to exit at the top. Tapping a file, after any ad, opens
 * HostServerWebview with a link built from the baseUrl extra.
 */
package com.dravero.westerncape;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import app.directory.AdActivity;
import app.directory.PathNode;
import app.directory.PathTreeBuilder;
import app.directory.SortedPersonAdapter;

import databinding.NationalBinding;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The API source: the papers that serverURL lists as a JSON array of file paths, browsed folder by
 * folder. A tapped file opens in HostServerWebview from baseUrl.
 */
public class HostApi extends AdActivity {
    NationalBinding binding;
    private SortedPersonAdapter adapter;
    private EditText searchBox;
    private PathNode current;
    // The folders above the one shown, the nearest first; empty at the top level.
    private final ArrayDeque<PathNode> parents = new ArrayDeque<>();

    /**
     * Blocking, so it is run off the UI thread. Lines are read as UTF-8 and rejoined with '\n', so
     * a non-empty body ends in a newline; disconnect runs even when reading throws.
     */
    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                body.append(line).append('\n');
            }
        } finally {
            connection.disconnect();
        }
        return body.toString();
    }

    private void show(PathNode folder) {
        // Set before filling the list, so a tap on a subfolder pushes this folder onto parents.
        current = folder;
        adapter.addAll(folder.children.values());
        // A new folder starts unfiltered.
        searchBox.setText("");
    }

    private void onItemClicked(PathNode item) {
        if (!item.leaf) {
            parents.push(current);
            show(item);
            return;
        }
        // The suffix comes from the "append" extra for files at the top level and from
        // "appendChild" for files inside a folder.
        String name = item.getName() + getIntent().getStringExtra(parents.isEmpty() ? "append" : "appendChild");
        // Joined with no separator: a file whose source is Maths/P1 opens baseUrl +
        // "Maths/P1.pdf".
        String link = getIntent().getStringExtra("baseUrl") + item.source + ".pdf";
        maybeShowAd(() -> {
            // Connectivity is checked when the ad is done, just before opening.
            if (!HostDrive.isNetworkAvailable(this)) {
                HostDrive.showNoInternet(this);
                return;
            }
            Intent intent = new Intent(getApplicationContext(), HostServerWebview.class);
            intent.putExtra("name", name);
            intent.putExtra("server", link);
            startActivity(intent);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NationalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This source has no tabs.
        findViewById(R.id.nav).setVisibility(View.GONE);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back goes up a folder; at the top level it asks to exit.
                if (parents.isEmpty()) {
                    HostDrive.showExitDialog(HostApi.this);
                } else {
                    show(parents.pop());
                }
            }
        });

        adapter = new SortedPersonAdapter(this, new ArrayList());
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(adapter.getItem(position)));
        searchBox = findViewById(R.id.editText);
        HostDrive.filterOnTyping(searchBox, adapter);

        String serverURL = getIntent().getStringExtra("serverURL");
        new Thread(() -> {
            try {
                PathNode root = new PathTreeBuilder(".pdf").build(new JSONArray(fetch(serverURL)));
                // The tree is built on the worker thread; only show, which touches the adapter and
                // views, is posted to the UI thread.
                runOnUiThread(() -> show(root));
            } catch (IOException | JSONException e) {
                // On a network or parse failure the list stays empty and current stays null.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Could not load the papers: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }).start();
    }
}
