/*
 * Base for binder objects that receive calls from another process. onTransact lets the Binder base
 * handle system codes above LAST_CALL_TRANSACTION and checks the interface token on all other
 * codes. Every call not handled there goes to the subclass's dispatchTransaction, whose boolean
 * says whether the code was handled.
 */
package app.inappreview;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractServiceStub extends Binder implements IInterface {
    protected AbstractServiceStub(String descriptor) {
        // getInterfaceDescriptor returns this descriptor, so it is the token that calls with
        // ordinary codes must carry.
        attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel source, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // A system code the base does not handle still falls through to dispatchTransaction.
            if (super.onTransact(code, data, source, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws a SecurityException when the caller wrote a different token,
            // so such calls never reach dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, source, flags);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel source, int flags);
}
