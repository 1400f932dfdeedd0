package app.inappreview;

/**
 * Unbinds only when a service is held; notifyUnbound runs either way.
 */
final class UnbindTask extends ReviewTask {
    final ReviewManager owner;

    UnbindTask(ReviewManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void doWork() {
        ReviewManager owner = this.owner;
        if (ReviewManager.getService(owner) != null) {
            ReviewManager.getLogger(owner).d("Unbind from service.");
            ReviewManager owner2 = this.owner;
            ReviewManager.getContext(owner2).unbindService(ReviewManager.getConnection(owner2));
            // Connection state is cleared after unbindService so a later bind starts fresh.
            ReviewManager.setConnected(this.owner, false);
            ReviewManager.setService(this.owner, null);
            ReviewManager.setConnection(this.owner, null);
        }
        ReviewManager.notifyUnbound(this.owner);
    }
}
