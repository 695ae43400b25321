/*
 * Callback interface with one method, onRefresh, which takes no arguments and returns nothing.
 */
package app.listener;

public interface RefreshListener {
    public void onRefresh();
}
