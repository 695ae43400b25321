/*
 * Callback that receives a progress value together with its maximum, for example max 10 and
 * progress 3.
 */
package app.listener;

public interface ProgressListener {
    void onProgressChanged(int max, int progress);
}
