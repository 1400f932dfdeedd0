/*
 * Drives the HostApi screen end to end against a local HTTPS server from SchoolApi, which serves
 * the school-api resource folder. The first test reaches HostApi as a user would, through
 * ServerChoiceActivity with the API choice saved. It then walks folders, taps files and backs out.
 * The second test points the screen at an endpoint whose fetch fails. List contents are read from
 * the rendered row TextViews, and waitFor keeps idling the main looper until the fetched list
 * appears.
 */
package com.dravero.westerncape;

import static com.dravero.westerncape.Screens.list;
import static com.dravero.westerncape.Screens.search;
import static com.dravero.westerncape.Screens.tap;
import static com.dravero.westerncape.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolapi.SchoolApi;

/** The API source against the school API stand-in, which lists src/test/resources/school-api. */
@RunWith(RobolectricTestRunner.class)
public class HostApiTest {
    /**
     * Created before and stopped after each test, so every test gets its own server.
     */
    private HttpsServer schoolApi;

    /** Started inside Robolectric's environment: started before it, its TLS answered "Connection reset". */
    @Before
    public void startTheSchoolApi() throws Exception {
        schoolApi = SchoolApi.start(Paths.get("src/test/resources/school-api"), 443);
    }

    @After
    public void stopTheSchoolApi() {
        // A zero delay stops the server at once, without waiting for open exchanges to finish.
        schoolApi.stop(0);
    }

    /**
     * Collects the text each row view renders rather than the adapter's items, so the check covers
     * how names are displayed.
     */
    private static List<String> shown(HostApi screen) {
        ListView list = list(screen);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private static void waitForList(HostApi screen, String... names) throws InterruptedException {
        // Exact, ordered equality, so a list still loading or left over from the previous folder
        // keeps the loop waiting until it times out.
        waitFor(() -> shown(screen).equals(Arrays.asList(names)));
    }

    @Test
    public void theApiChoiceBrowsesTheFoldersAndOpensAFileUnderBaseUrl() throws Exception {
        Screens.online();
        // With ApiSelected saved, the choice screen forwards straight to HostApi. The intent it
        // starts carries the serverURL and append extras, and the test reuses that intent.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserChoice", Context.MODE_PRIVATE).edit().putBoolean("ApiSelected", true).commit();
        Intent api = shadowOf(Robolectric.buildActivity(ServerChoiceActivity.class).setup().get()).getNextStartedActivity();
        HostApi screen = Robolectric.buildActivity(HostApi.class, api).setup().get();
        waitForList(screen, "Accounting", "Exam Timetable", "Life Sciences");

        // After narrowing to one row, position 0 is Life Sciences. Tapping a folder starts no
        // activity, hence the null, and the list reloads with the folder's contents.
        search(screen, "LIFE", 1);
        assertNull(tap(screen, 0));
        waitForList(screen, "2022");
        // Back inside a folder returns to the parent with the search cleared, since all three root
        // entries reappear.
        screen.getOnBackPressedDispatcher().onBackPressed();
        waitForList(screen, "Accounting", "Exam Timetable", "Life Sciences");

        // Position 1 is the Exam Timetable file. A file tap starts HostServerWebview with the name
        // plus the " - WC" append extra, and a URL joining a fixed base with the file's path.
        Intent top = tap(screen, 1);
        assertEquals(HostServerWebview.class.getName(), top.getComponent().getClassName());
        assertEquals("Exam Timetable - WC", top.getStringExtra("name"));
        assertEquals("https://exam-archive.example/9. Western cape/Gr12/Exam Timetable.pdf", top.getStringExtra("server"));

        tap(screen, 2);
        waitForList(screen, "2022");
        tap(screen, 0);
        waitForList(screen, "Life Sciences P1 Nov 2022");
        Intent below = tap(screen, 0);
        // Unlike the top-level file, this nested file's name extra carries no suffix, and its URL
        // keeps the hyphens that the shown names turn into spaces.
        assertEquals("Life Sciences P1 Nov 2022", below.getStringExtra("name"));
        assertEquals("https://exam-archive.example/9. Western cape/Gr12/Life-Sciences/2022/Life-Sciences P1 Nov 2022.pdf", below.getStringExtra("server"));

        // Two backs climb from the year folder to the root; a third at the root asks to exit
        // instead of leaving.
        screen.getOnBackPressedDispatcher().onBackPressed();
        screen.getOnBackPressedDispatcher().onBackPressed();
        waitForList(screen, "Accounting", "Exam Timetable", "Life Sciences");
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aFailedFetchSaysSoAndLeavesTheListEmpty() throws Exception {
        // Built directly, skipping the choice screen, with a serverURL whose fetch fails.
        Intent api = new Intent(RuntimeEnvironment.getApplication(), HostApi.class)
                .putExtra("serverURL", "https://school-api.example/API-School/none.php");
        HostApi screen = Robolectric.buildActivity(HostApi.class, api).setup().get();
        // The failure is reported only by a toast, so the test waits for one to appear.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not load the papers"));
        // Nothing from the failed fetch reaches the list.
        assertEquals(0, list(screen).getCount());
    }
}
