// Stand-in for the Play Store's in-app review service: a binder that takes the one-way
// launchReviewFlow call (code 2: interface token, package name, Bundle, callback binder) and
// answers through the callback binder (code 2: callback token, result Bundle). It shows nothing;
// the result is the request's Bundle with the calling package added.
package reviewservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class ReviewService extends Binder {
    static final String SERVICE = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(SERVICE);
        String packageName = data.readString();
        Bundle result = data.readInt() == 0 ? new Bundle() : Bundle.CREATOR.createFromParcel(data);
        IBinder callback = data.readStrongBinder();
        result.putString("package_name", packageName);

        Parcel answer = Parcel.obtain();
        try {
            answer.writeInterfaceToken(SERVICE + "Callback");
            answer.writeInt(1);
            result.writeToParcel(answer, 0);
            callback.transact(2, answer, null, IBinder.FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        return true;
    }
}
