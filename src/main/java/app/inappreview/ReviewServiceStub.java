package app.inappreview;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReviewServiceStub extends AbstractServiceStub implements IReviewService {
    protected ReviewServiceStub() {
        super(null);
    }

    /**
     * Returns null for a null binder, the local object for an in-process binder, otherwise a
     * proxy.
     */
    public static IReviewService asInterface( IBinder mService) {
        if (mService == null) {
            return null;
        }
        IInterface pThis = mService.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        if (pThis instanceof IReviewService) {
            return (IReviewService) pThis;
        }
        return new ReviewServiceProxy(mService);
    }
}
