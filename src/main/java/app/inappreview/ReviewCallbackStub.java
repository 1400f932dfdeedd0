/*
 * Receives the review service's reply. Transaction code 2 carries one Bundle, which is read,
 * checked to be the whole payload and passed to onResult; any other code returns false, so the
 * call is reported as unhandled.
 */
package app.inappreview;

import android.os.Bundle;
import android.os.Parcel;

public abstract class ReviewCallbackStub extends AbstractServiceStub implements IReviewCallback {
    public ReviewCallbackStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 2) {
            Bundle arg = ParcelUtils.readParcelable(data, Bundle.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            onResult(arg);
            return true;
        }
        return false;
    }
}
