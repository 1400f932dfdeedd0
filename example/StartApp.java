// The README's start command: launches the app's launcher activity under Robolectric, lets the
// 2.5 s splash run out, and prints the screen it reaches and what that screen shows. It is not
// part of the test suite and asserts nothing. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravero.westerncape.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the first print shows the splash as it first
        // appears.
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Splash shows: " + shown(splash.getWindow().getDecorView()));
        // 2500 ms is the splash's 2.5 s. The main looper runs every delayed post that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        System.out.println("Splash shows: " + shown(splash.getWindow().getDecorView()));

        // This is the intent the splash started. It is null if the splash started no screen in
        // that time.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The screen is built with the splash's own intent, so it reads the same extras.
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Reached " + screen.getSimpleName() + ", showing: " + shown(reached.getWindow().getDecorView()));
    }

    /** The texts of the visible views, in layout order. */
    private static String shown(View view) {
        // A view that is not VISIBLE hides its whole subtree, so none of its texts print.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons and edit texts are TextViews too, so their text prints. Each text ends in a
        // space.
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder texts = new StringBuilder();
        // Views that are neither TextView nor ViewGroup add nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
