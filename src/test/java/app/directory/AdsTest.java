/*
 * Robolectric tests of when a tap on the National list waits behind the loading dialog for an
 * interstitial ad. tapWaitsForAnAd taps the first row. When nothing opened at once, it checks the
 * dialog, advances the clock a second and takes the screen that opened then. The tests toggle
 * connectivity through Screens and read or set the screen's interstitialAd and showCount.
 */
package app.directory;

import static com.dravero.westerncape.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dravero.westerncape.National;
import com.dravero.westerncape.NoInternet;
import com.dravero.westerncape.Screens;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Interstitial ads between a list's taps and what they open. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** Taps a row; true when the tap waited behind the loading dialog before opening. */
    private static boolean tapWaitsForAnAd(National screen, String opens) {
        Intent opened = tap(screen, 0);
        // A null intent means the tap opened nothing yet and is waiting for the ad.
        boolean waited = opened == null;
        if (waited) {
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            opened = shadowOf(screen).getNextStartedActivity();
            assertFalse(loading.isShowing());
        }
        assertEquals(opens, opened.getComponent().getClassName());
        // Drains the work the tap left on the main looper before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        return waited;
    }

    @Test
    public void anAdComesAtTheThirdTapThenTheFifthThenTheThirdAgain() {
        Screens.online();
        National screen = Robolectric.buildActivity(National.class).setup().get();
        boolean[] waits = new boolean[11];
        InterstitialAd shown = null;
        for (int i = 0; i < waits.length; i++) {
            waits[i] = tapWaitsForAnAd(screen, "com.dravero.westerncape.HostDriveWebview");
            // By the second tap an ad has loaded; it is kept to check later that the shown one was
            // replaced.
            if (i == 1) {
                shown = screen.interstitialAd;
                assertNotNull(shown);
            }
        }
        // Waits fall at taps 3, 8 and 11: the gaps are five taps, then three.
        assertArrayEquals(new boolean[] {false, false, true, false, false, false, false, true, false, false, true}, waits);
        // Each shown ad is dismissed, cleared and replaced by a new load.
        assertNotNull(screen.interstitialAd);
        assertNotSame(shown, screen.interstitialAd);
    }

    @Test
    public void whenTheLoadFailsTheTapOnlyRunsItsAction() {
        Screens.offline();
        National screen = Robolectric.buildActivity(National.class).setup().get();
        assertFalse(tapWaitsForAnAd(screen, NoInternet.class.getName()));
        assertFalse(tapWaitsForAnAd(screen, NoInternet.class.getName()));
        assertNull(screen.interstitialAd);
        // Offline the load fails and no ad is stored, yet the third tap still waits on the dialog
        // before opening the no-connection screen.
        assertTrue(tapWaitsForAnAd(screen, NoInternet.class.getName()));
        assertNull(screen.interstitialAd);
    }

    @Test
    public void anAdThatFailsToShowOpensTheTapOnce() {
        Screens.online();
        National screen = Robolectric.buildActivity(National.class).setup().get();
        // Set so the next tap is the one that shows an ad, as after two taps in the first test.
        screen.showCount = 2;
        screen.interstitialAd = new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // Fails straight away, as an ad that cannot be shown would.
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
        };
        assertTrue(tapWaitsForAnAd(screen, "com.dravero.westerncape.HostDriveWebview"));
        // No second start: the tap's target opened exactly once.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
