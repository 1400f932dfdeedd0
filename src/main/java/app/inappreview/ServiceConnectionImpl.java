/*
 * Receives the system's bind and unbind notices for the review service and posts
 * OnServiceConnectedTask or OnServiceDisconnectedTask to the owner's handler. The owner's service
 * state and task queue therefore change only in work running on that handler, one step at a time,
 * rather than inside the binding callback.
 */
package app.inappreview;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionImpl implements ServiceConnection {
    final ReviewManager owner;

    ServiceConnectionImpl(ReviewManager owner, ServiceConnectionListener listener) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ReviewManager.getLogger(this.owner).d("ServiceConnectionImpl.onServiceConnected(%s)", name);
        this.owner.getHandler().post(new OnServiceConnectedTask(this, service));
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ReviewManager.getLogger(this.owner).d("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        this.owner.getHandler().post(new OnServiceDisconnectedTask(this));
    }
}
