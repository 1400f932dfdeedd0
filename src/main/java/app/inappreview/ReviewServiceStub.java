/*
 * asInterface picks how to reach the service. A null binder gives null, and a binder in this
 * process that already implements IReviewService is returned as is. Any other binder is wrapped in
 * a ReviewServiceProxy that sends calls across processes.
 */
package app.inappreview;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReviewServiceStub extends AbstractServiceStub implements IReviewService {
    protected ReviewServiceStub() {
        super(null);
    }

    public static IReviewService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        if (local instanceof IReviewService) {
            return (IReviewService) local;
        }
        return new ReviewServiceProxy(binder);
    }
}
