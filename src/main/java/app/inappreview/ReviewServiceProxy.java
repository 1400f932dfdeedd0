/*
 * Client side of IReviewService for a remote binder. launchReviewFlow writes the interface token,
 * the package name, the Bundle and the callback binder in that order, which the receiving side
 * must read in the same order. It sends them through AbstractServiceProxy.transact as a one-way
 * call, so it returns without waiting for the review.
 */
package app.inappreview;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReviewServiceProxy extends AbstractServiceProxy implements IReviewService {
    ReviewServiceProxy(IBinder remote) {
        super(remote, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }

    @Override
    public final void launchReviewFlow(String packageName, Bundle bundle, IReviewCallback callback) throws RemoteException {
        Parcel data = newRequestParcel();
        data.writeString(packageName);
        ParcelUtils.writeParcelable(data, bundle);
        ParcelUtils.writeStrongInterface(data, callback);
        transact(2, data);
    }
}
