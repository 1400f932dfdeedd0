/*
 * Launches the Play Store in-app review flow through a bound service. launchReviewFlow wraps the
 * binder call in a ReviewTask and posts it to the manager's handler thread. runTask runs it at
 * once when a service is held, or queues it behind a single bindService. The fields carry no
 * locking and are reached by the package's classes through the static accessors, while the death
 * recipient turns a dead binder into a posted disconnect.
 */
package app.inappreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the Play Store's in-app review service to launch the review flow. All work runs on the
 * manager's own handler thread; tasks wait in a queue while the service is being bound.
 */
public class ReviewManager {
    private final Context context;
    private final Handler handler;
    private final Logger logger = new Logger("ReviewManager");
    /**
     * Tasks that arrived before a service was set; if bindService fails, every one of them is
     * failed and the list emptied.
     */
    private final List<ReviewTask> pendingTasks = new ArrayList<>();
    /**
     * One recipient object for the manager's life, because unlinkToDeath only removes the same
     * instance that linkToDeath registered.
     */
    private final IBinder.DeathRecipient deathRecipient = this::onBinderDied;
    private IReviewService service;
    private ServiceConnectionImpl connection;
    // True from bindService until the service arrives or is lost.
    private boolean connected;
    // The service binder the death recipient is linked to.
    private IBinder linkedBinder;

    public ReviewManager(Context context) {
        // The application context is kept, so bindService and getPackageName do not tie the
        // manager to the caller's Activity.
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("ReviewManager");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Launches the review flow for this app's package. The Task completes with the service's
     * result Bundle, or fails when the service can't be bound or called.
     */
    public Task<Bundle> launchReviewFlow() {
        // Backs the returned Task; trySetResult is used below because completing a
        // TaskCompletionSource a second time with setResult would throw.
        TaskCompletionSource<Bundle> result = new TaskCompletionSource<>();
        ReviewTask launch = new ReviewTask(result) {
            @Override
            protected void doWork() {
                try {
                    service.launchReviewFlow(context.getPackageName(), new Bundle(), new ReviewCallbackStub() {
                        @Override
                        public void onResult(Bundle bundle) {
                            result.trySetResult(bundle);
                            handler.post(new UnbindTask(ReviewManager.this));
                        }
                    });
                } catch (RemoteException e) {
                    setError(e);
                }
            }
        };
        // The caller's thread binds and queues nothing; the work is handed to the handler thread.
        handler.post(new ForwardResultTask(this, result, launch));
        return result.getTask();
    }

    /**
     * Runs the task now when the service is bound; otherwise queues it, and binds the service
     * unless a bind is already on its way.
     */
    static void runTask(ReviewManager owner, ReviewTask task) {
        if (owner.service != null) {
            task.run();
            return;
        }
        owner.pendingTasks.add(task);
        // A bind is already in flight, so the task just waits in the queue instead of starting a
        // second bindService.
        if (owner.connected) {
            owner.logger.d("Waiting to bind to the service.");
            return;
        }
        owner.logger.d("Initiate binding to the service.");
        owner.connection = new ServiceConnectionImpl(owner, null);
        owner.connected = true;
        Intent intent = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending");
        // false means no bind took place; each queued task, this one included, fails with a
        // RemoteException and the state resets so the next call binds afresh.
        if (!owner.context.bindService(intent, owner.connection, Context.BIND_AUTO_CREATE)) {
            owner.logger.d("Failed to bind to the service.");
            owner.connected = false;
            owner.connection = null;
            for (ReviewTask queued : owner.pendingTasks) {
                queued.setError(new RemoteException("Failed to bind to the in-app review service."));
            }
            owner.pendingTasks.clear();
        }
    }

    private void onBinderDied() {
        logger.d("The service binder died.");
        // Runs on a binder thread: connection is read once into a local and the disconnect is
        // posted to the handler rather than handled here.
        ServiceConnectionImpl current = connection;
        if (current != null) {
            handler.post(new OnServiceDisconnectedTask(current));
        }
    }

    private void unlinkFromDeath() {
        if (linkedBinder != null) {
            logger.d("unlinkToDeath");
            linkedBinder.unlinkToDeath(deathRecipient, 0);
            linkedBinder = null;
        }
    }

    static void notifyServiceConnected(ReviewManager owner) {
        owner.logger.d("linkToDeath");
        try {
            // linkToDeath throws if the binder is already dead; then linkedBinder stays null and
            // only a log line is written.
            owner.service.asBinder().linkToDeath(owner.deathRecipient, 0);
            owner.linkedBinder = owner.service.asBinder();
        } catch (RemoteException e) {
            owner.logger.d("linkToDeath failed: %s", e);
        }
    }

    static void notifyServiceLost(ReviewManager owner) {
        owner.unlinkFromDeath();
    }

    static void notifyUnbound(ReviewManager owner) {
        owner.unlinkFromDeath();
    }

    /**
     * Static accessors for the package's other classes; none of them locks, and getPendingTasks
     * returns the live list, not a copy.
     */
    static Logger getLogger(ReviewManager owner) {
        return owner.logger;
    }

    static Context getContext(ReviewManager owner) {
        return owner.context;
    }

    static IReviewService getService(ReviewManager owner) {
        return owner.service;
    }

    static void setService(ReviewManager owner, IReviewService service) {
        owner.service = service;
    }

    static void setConnected(ReviewManager owner, boolean connected) {
        owner.connected = connected;
    }

    static ServiceConnectionImpl getConnection(ReviewManager owner) {
        return owner.connection;
    }

    static void setConnection(ReviewManager owner, ServiceConnectionImpl connection) {
        owner.connection = connection;
    }

    static List<ReviewTask> getPendingTasks(ReviewManager owner) {
        return owner.pendingTasks;
    }

    Handler getHandler() {
        return handler;
    }

    /**
     * Debug log lines with printf-style arguments.
     */
    static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        void d(String format, Object... args) {
            // The message always goes through String.format, so a literal percent sign in it must
            // be written as %%.
            Log.d(tag, String.format(format, args));
        }
    }
}
