/*
 * Callback that receives the name chosen in a rename.
 */
package app.listener;

public interface RenameListener {
    void onRename(String newName);
}
