package app.listener;

/**
 * Told when the screen's consent and ad state is settled.
 */
public interface ReadyListener {
    void onReady();
}
