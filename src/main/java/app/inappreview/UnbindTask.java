/*
 * Unbinds from the review service only when one is stored, then resets the connected flag, the
 * service and the connection. notifyUnbound is called either way, even when nothing was bound.
 */
package app.inappreview;

final class UnbindTask extends ReviewTask {
    final ReviewManager owner;

    UnbindTask(ReviewManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void doWork() {
        if (ReviewManager.getService(this.owner) != null) {
            ReviewManager.getLogger(this.owner).d("Unbind from service.");
            ReviewManager.getContext(this.owner).unbindService(ReviewManager.getConnection(this.owner));
            ReviewManager.setConnected(this.owner, false);
            ReviewManager.setService(this.owner, null);
            ReviewManager.setConnection(this.owner, null);
        }
        ReviewManager.notifyUnbound(this.owner);
    }
}
