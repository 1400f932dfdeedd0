package app.inappreview;

/**
 * Runnable whose exceptions are passed to its completion source instead of escaping run().
 */
public abstract class ReviewTask implements Runnable {
    private final k4.j_2 completionSource;

    protected abstract void doWork();

    /**
     * With no completion source, failures in doWork are dropped silently.
     */
    ReviewTask() {
        this.completionSource = null;
    }

    public ReviewTask(k4.j_2 completionSource) {
        this.completionSource = completionSource;
    }

    final k4.j_2 getCompletionSource() {
        return this.completionSource;
    }

    public final void setError(Exception error) {
        k4.j_2 source = this.completionSource;
        if (source != null) {
            source.d(error);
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
