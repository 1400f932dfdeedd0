/*
 * Runnable base for the review tasks: run calls doWork and turns any exception into a failure of
 * the attached TaskCompletionSource. Tasks made with the no-argument constructor have no source,
 * so their exceptions are dropped. trySetException also does nothing once the source is already
 * complete.
 */
package app.inappreview;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ReviewTask implements Runnable {
    private final TaskCompletionSource completionSource;

    protected abstract void doWork();

    ReviewTask() {
        this.completionSource = null;
    }

    public ReviewTask(TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    final TaskCompletionSource getCompletionSource() {
        return this.completionSource;
    }

    public final void setError(Exception error) {
        if (this.completionSource != null) {
            this.completionSource.trySetException(error);
        }
    }

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            setError(e);
        }
    }
}
