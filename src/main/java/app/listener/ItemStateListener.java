/*
 * Callbacks that report when an item is checked, selected or removed, identified by its list
 * position.
 */
package app.listener;

public interface ItemStateListener {
    void onItemChecked(int position, boolean checked);
    void onItemSelected(int position);
    void onItemRemoved(int position);

}
