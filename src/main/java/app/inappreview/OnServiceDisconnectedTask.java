/*
 * Runs on the owner's handler when the binding drops: it reports the lost service first, then
 * clears the stored service and sets the connected flag to false.
 */
package app.inappreview;

final class OnServiceDisconnectedTask extends ReviewTask {
    final ServiceConnectionImpl connection;

    OnServiceDisconnectedTask(ServiceConnectionImpl connection) {
        super();
        this.connection = connection;
    }

    @Override
    public final void doWork() {
        ReviewManager.notifyServiceLost(this.connection.owner);
        ReviewManager.setService(this.connection.owner, null);
        ReviewManager.setConnected(this.connection.owner, false);
    }
}
