/*
 * Callback that maybeShowAd runs to continue the caller's flow, with or without an ad.
 */
package app.directory;

public interface AdCompletionAction {
    void onComplete();
}
