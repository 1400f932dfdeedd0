package app.inappreview;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client half of a one-way binder call to the in-app review service; subclasses write arguments
 * after the interface token.
 */
public abstract class AbstractServiceProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected AbstractServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        // The token is always this fixed review-service name, whatever descriptor the subclass
        // passes.
        this.descriptor = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    protected final void transact(int code, Parcel data) throws RemoteException {
        try {
            // Every call goes out as code 2 with FLAG_ONEWAY and no reply parcel, whatever code is
            // passed; the parcel is recycled even if transact throws.
            this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
