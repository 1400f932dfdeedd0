/*
 * Runs on the owner's handler once the service binds. It wraps the binder as an IReviewService,
 * stores it, notifies, sets the connected flag to false, then runs every queued task in order and
 * empties the queue. Each queued task catches its own exception in ReviewTask.run, so one failure
 * does not stop the rest.
 */
package app.inappreview;

import android.os.IBinder;

final class OnServiceConnectedTask extends ReviewTask {
    final ServiceConnectionImpl connection;
    final IBinder binder;

    OnServiceConnectedTask(ServiceConnectionImpl connection, IBinder binder) {
        super();
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public final void doWork() {
        ReviewManager.setService(this.connection.owner, ReviewServiceStub.asInterface(this.binder));
        ReviewManager.notifyServiceConnected(this.connection.owner);
        ReviewManager.setConnected(this.connection.owner, false);
        for (ReviewTask task : ReviewManager.getPendingTasks(this.connection.owner)) {
            task.run();
        }
        ReviewManager.getPendingTasks(this.connection.owner).clear();
    }
}
