package app.listener;

/**
 * Told when the resume dialog closes: true when a button already started playback, false when it
 * was backed out.
 */
public interface ResumeListener {
    void onCancelled(boolean listenerAlreadyCalled);
}
