/*
 * Tests ReviewManager and ReviewCallbackStub. ReviewManager binds to the in-app review service and
 * answers launchReviewFlow with a Task carrying the result Bundle. ReviewCallbackStub decodes the
 * parcels the service sends back. Robolectric's shadow application maps the bind intent to a
 * chosen binder, so each test decides what the bind yields: a ReviewService, a bare Binder, or no
 * service at all. Binding and replies complete through the main looper, which waitFor keeps idling
 * until the awaited state appears.
 */
package app.inappreview;

import static com.dravero.westerncape.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reviewservice.ReviewService;

/** The in-app review call, with the review service stand-in bound as the Play Store would. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    /**
     * Must equal the intent ReviewManager binds with, since it is the key under which storeServes
     * registers the service to hand back.
     */
    private static final Intent REVIEW = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending");
    /**
     * Component name given to the connection on bind and passed back when the test simulates a
     * disconnect.
     */
    private static final ComponentName STORE = new ComponentName("com.android.vending", "ReviewService");
    private final Application app = RuntimeEnvironment.getApplication();

    private void storeServes(IBinder service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(REVIEW, STORE, service);
    }

    @Test
    public void theFlowIsLaunchedAndItsResultComesBackThenTheServiceIsUnbound() throws Exception {
        storeServes(new ReviewService());
        ReviewManager manager = new ReviewManager(app);
        // Both calls are made before the looper has run the bind, so they exercise requests
        // waiting for one connection.
        Task<Bundle> first = manager.launchReviewFlow();
        Task<Bundle> second = manager.launchReviewFlow();
        waitFor(() -> first.isComplete() && second.isComplete());
        // The result carries the calling app's package under "package_name".
        assertEquals(app.getPackageName(), first.getResult().getString("package_name"));
        assertTrue(second.isSuccessful());
        // Both calls queued behind one bind, which is undone once they are answered.
        waitFor(() -> shadowOf(app).getUnboundServiceConnections().size() == 1);
        // After that single unbind, no connection remains bound.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void aDisconnectDropsTheServiceAndTheNextCallBindsAgain() throws Exception {
        // A plain Binder is enough here, because the test checks only the connection state and not
        // any reply.
        storeServes(new Binder());
        ReviewManager manager = new ReviewManager(app);
        manager.launchReviewFlow();
        // getService becomes non-null once the connection callback has stored the service.
        waitFor(() -> ReviewManager.getService(manager) != null);
        // Simulates the system dropping the service by calling the connection's
        // onServiceDisconnected directly.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(STORE);
        waitFor(() -> ReviewManager.getService(manager) == null);
        manager.launchReviewFlow();
        // A second entry in the bound list shows the manager bound afresh; the first stays listed
        // because it was never unbound.
        waitFor(() -> shadowOf(app).getBoundServiceConnections().size() == 2);
    }

    @Test
    public void withoutAReviewServiceTheCallFails() throws Exception {
        // Makes the bind for the review action fail, the path where the task must complete with an
        // error rather than stay pending.
        shadowOf(app).declareActionUnbindable(REVIEW.getAction());
        Task<Bundle> review = new ReviewManager(app).launchReviewFlow();
        waitFor(review::isComplete);
        assertFalse(review.isSuccessful());
        assertEquals("Failed to bind to the in-app review service.", review.getException().getMessage());
    }

    @Test
    public void aResultWithBytesLeftOverIsRefused() throws Exception {
        Bundle[] received = {null};
        // Records whatever onResult receives, so the test can show it was never called.
        ReviewCallbackStub callback = new ReviewCallbackStub() {
            @Override
            public void onResult(Bundle bundle) {
                received[0] = bundle;
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Writes the data as the service would: the callback's interface token, then a Bundle
        // through ParcelUtils, then an extra int of 7 that the result format leaves no room for.
        data.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
        ParcelUtils.writeParcelable(data, new Bundle());
        data.writeInt(7);
        // As across processes, what the callback throws comes back in the reply.
        callback.transact(2, data, reply, 0);
        try {
            // readException rethrows what the stub wrote into the reply; returning normally would
            // mean the leftover int was tolerated.
            reply.readException();
            fail("the extra bytes were accepted");
        } catch (BadParcelableException expected) {
            // The Bundle is refused before onResult runs, so nothing was delivered.
            assertNull(received[0]);
        } finally {
            // Parcels come from a pool and go back to it whatever the outcome.
            data.recycle();
            reply.recycle();
        }
    }
}
