/*
 * Task whose work is to hand another ReviewTask to ReviewManager.runTask for the given owner; an
 * exception thrown there goes to this task's own completion source through ReviewTask.run.
 */
package app.inappreview;

import com.google.android.gms.tasks.TaskCompletionSource;

final class ForwardResultTask extends ReviewTask {
    final ReviewManager owner;
    final ReviewTask task;

    ForwardResultTask(ReviewManager owner, TaskCompletionSource completionSource, ReviewTask task) {
        super(completionSource);
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void doWork() {
        ReviewManager.runTask(this.owner, this.task);
    }
}
