/*
 * Exercises six list screens that HostDrive, HostServer, National, NationalHost, StudyGuides and
 * StudyGuidesHost provide. Each screen has a searchable subject list, a bottom navigation bar and
 * an exit dialog on back. A row tap opens a web view when online and NoInternet when offline. Each
 * test builds a screen with Robolectric, drives it through the Screens helpers and reads the
 * started intent from the shadow activity. loadedLink then builds that web view to see which URL
 * it loaded. The @Before hook puts the device online, and the offline test switches the connection
 * off itself.
 */
package com.dravero.westerncape;

import static com.dravero.westerncape.Screens.list;
import static com.dravero.westerncape.Screens.search;
import static com.dravero.westerncape.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;

/** The home screens, the paper and guide lists, the web views and the offline screen. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * The six screens checked as a set by the offline and back-press tests.
     */
    private static final Class<?>[] SCREENS = {HostDrive.class, HostServer.class, National.class, NationalHost.class, StudyGuides.class, StudyGuidesHost.class};

    @Before
    public void online() {
        // Gives the active network internet capability, so a row tap opens a web view; each test
        // starts from this state.
        Screens.online();
    }

    private static AppCompatActivity start(Class<?> screen) {
        // setup() runs the activity through to resumed and visible; the cast holds because each
        // screen passed here is an AppCompatActivity.
        return (AppCompatActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
    }

    /** Opens the started web view and returns the link it loaded; its title is the item's name. */
    private static String loadedLink(Intent opened) {
        // Anything not started as HostDriveWebview is treated as HostServerWebview, so only those
        // two web views may come through here.
        Class<? extends HostDriveWebview> screen = opened.getComponent().getClassName().equals(HostDriveWebview.class.getName())
                ? HostDriveWebview.class : HostServerWebview.class;
        Activity web = Robolectric.buildActivity(screen, opened).setup().get();
        assertEquals(opened.getStringExtra("name"), web.getTitle().toString());
        // Takes the WebView to be the first child of the content frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow records the last URL passed to the WebView for loading; no page is fetched.
        return shadowOf(view).getLastLoadedUrl();
    }

    /** Searches, taps the only match and checks that the right web view opened on it. */
    private static Intent searchAndOpen(Class<?> screen, int count, String text, String name, Class<?> webview) throws Exception {
        Activity activity = start(screen);
        // The unfiltered count is checked first, so a missing or extra subject fails before the
        // search.
        assertEquals(count, list(activity).getCount());
        // The search must narrow the list to exactly one row, so position 0 is the intended item.
        search(activity, text, 1);
        Intent opened = tap(activity, 0);
        assertEquals(webview.getName(), opened.getComponent().getClassName());
        assertEquals(name, opened.getStringExtra("name"));
        return opened;
    }

    @Test
    public void driveHomeOpensAWesternCapeSubjectInTheDriveWebView() throws Exception {
        Intent opened = searchAndOpen(HostDrive.class, 48, "life s", "Life Sciences - WC", HostDriveWebview.class);
        // Spaces in the folder path are percent-encoded in the loaded link.
        assertEquals("https://exam-archive.example/9.%20Western%20cape/Gr12/Life%20Sciences/", loadedLink(opened));
    }

    @Test
    public void serverHomeOpensAWesternCapeSubjectInTheServerWebView() throws Exception {
        Intent opened = searchAndOpen(HostServer.class, 48, "arabic", "Arabic - WC", HostServerWebview.class);
        assertEquals("https://exam-archive.example/9.%20Western%20cape/Gr12/ARABIC/", loadedLink(opened));
    }

    @Test
    public void nationalOpensTheTappedSubjectsOwnDriveFolder() throws Exception {
        Intent opened = searchAndOpen(National.class, 48, "life o", "Life Orientation - RSA", HostDriveWebview.class);
        // National's intent carries a server folder in "server", yet its drive web view loads a
        // separate drive link, so each subject carries both.
        assertEquals("https://papers.example/Grade%2012%20Server/LO/", opened.getStringExtra("server"));
        assertEquals("https://drive.google.com/open?id=1d2s9JZAjVkQEt7d0_c5Xv3V8eBX04Qts", loadedLink(opened));
    }

    @Test
    public void nationalHostOpensTheServerFolderUnderItsYearTitle() throws Exception {
        // The title ends with the current year, read at run time, so the expected title uses
        // Year.now as well.
        assertEquals("National Exam Papers " + Year.now().getValue(), start(NationalHost.class).getTitle().toString());
        Intent opened = searchAndOpen(NationalHost.class, 48, "life s", "Life Sciences - RSA", HostServerWebview.class);
        assertEquals("https://exam-archive.example/Grade%2012%20Server/Life%20Sciences/", loadedLink(opened));
    }

    @Test
    public void studyGuidesOpenTheDriveFolder() throws Exception {
        // 51 guides, against 48 subjects on the paper screens.
        Intent opened = searchAndOpen(StudyGuides.class, 51, "western", "Western Cape Study Guides", HostDriveWebview.class);
        assertEquals("https://drive.google.com/drive/folders/1T4nuZUbjLLNTh0X56r_bsxyNKmd-NZKK?usp=sharing", loadedLink(opened));
    }

    @Test
    public void studyGuidesHostOpensTheServerFolder() throws Exception {
        Intent opened = searchAndOpen(StudyGuidesHost.class, 51, "tourism", "Tourism Study Guides", HostServerWebview.class);
        assertEquals("https://studyguides.example/NSC%20Guides/Tourism/", loadedLink(opened));
    }

    @Test
    public void aSearchWithNoMatchEmptiesTheList() throws Exception {
        Activity screen = start(National.class);
        // A text with no match must empty the list, and clearing it must bring back all 48.
        search(screen, "no such subject", 0);
        search(screen, "", 48);
    }

    @Test
    public void tabsReplaceTheScreenAndTheCurrentTabStartsNothing() {
        // Each row gives a screen and its selected tab, then two pairs of another tab id and the
        // screen that tab must start. Drive-based screens lead to drive-based ones, and server
        // ones to server ones.
        Object[][] tabs = {
            {HostDrive.class, R.id.home, R.id.papers, National.class, R.id.guides, StudyGuides.class},
            {HostServer.class, R.id.home, R.id.papers, NationalHost.class, R.id.guides, StudyGuidesHost.class},
            {National.class, R.id.papers, R.id.home, HostDrive.class, R.id.guides, StudyGuides.class},
            {NationalHost.class, R.id.papers, R.id.home, HostServer.class, R.id.guides, StudyGuidesHost.class},
            {StudyGuides.class, R.id.guides, R.id.home, HostDrive.class, R.id.papers, National.class},
            {StudyGuidesHost.class, R.id.guides, R.id.papers, NationalHost.class, R.id.home, HostServer.class},
        };
        for (Object[] tab : tabs) {
            // i takes 2 and 4, the tab-id slots, and i + 1 is the expected screen. The screen is
            // rebuilt each pass because a tab switch finishes it.
            for (int i = 2; i < 6; i += 2) {
                Activity screen = start((Class<?>) tab[0]);
                BottomNavigationView nav = screen.findViewById(R.id.nav);
                // Confirms the screen marks its own tab as selected when it starts.
                assertEquals(tab[0] + " current tab", (int) tab[1], nav.getSelectedItemId());
                nav.setSelectedItemId((int) tab[i]);
                assertEquals(tab[0] + " tab", ((Class<?>) tab[i + 1]).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                // Tabs replace the screen rather than stack on it: the old one finishes.
                assertTrue(screen.isFinishing());
            }
        }
    }

    @Test
    public void offlineATapOpensTheNoInternetScreenWithAToast() {
        // Clears the active network so the screens' connection check fails on a tap.
        Screens.offline();
        for (Class<?> screen : SCREENS) {
            // Tapping the first row while offline must start NoInternet instead of a web view and
            // show the toast.
            Intent opened = tap(start(screen), 0);
            assertEquals(screen.getName(), NoInternet.class.getName(), opened.getComponent().getClassName());
            assertEquals("Switch ON Mobile data or WiFi", ShadowToast.getTextOfLatestToast());
        }
        Activity noInternet = Robolectric.buildActivity(NoInternet.class).setup().get();
        // NoInternet's message is read from the first child of its content frame.
        String shown = ((TextView) ((ViewGroup) noInternet.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("No internet connection."));
    }

    @Test
    public void backAsksBeforeExitingAndNoKeepsTheScreen() {
        for (Class<?> screen : SCREENS) {
            AppCompatActivity activity = start(screen);
            // Back goes through the dispatcher, where each screen shows the exit dialog.
            activity.getOnBackPressedDispatcher().onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(screen.getName(), dialog.isShowing());
            assertEquals("E X I T ?", shadowOf(dialog).getTitle().toString());
            // The negative button is No; idling the looper lets the dismissal that the click posts
            // run before the checks.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
            // Not finishing and nothing started: answering No leaves the user on the same screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
