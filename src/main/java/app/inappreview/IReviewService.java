/*
 * Binder interface of the remote review service; launchReviewFlow sends a package name, a Bundle
 * and a callback for the result.
 */
package app.inappreview;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IReviewService extends IInterface {
    void launchReviewFlow(String packageName, Bundle bundle, IReviewCallback callback) throws RemoteException;
}
