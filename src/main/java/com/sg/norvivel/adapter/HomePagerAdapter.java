/*
 * Supplies a view pager with three fixed pages and returns the fragment instances the caller built
 * and passed in, rather than creating new ones.
 */
package com.sg.norvivel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sg.norvivel.fragments.FolderViseFragment;
import com.sg.norvivel.fragments.PlayListFragment;
import com.sg.norvivel.fragments.RecentVideoFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private FolderViseFragment folderFragment;
    private RecentVideoFragment recentFragment;
    private PlayListFragment playListFragment;


    /**
     * Keeps the three fragments for the adapter's lifetime, and getItem hands back these same
     * objects each time it is asked for a page.
     */
    public HomePagerAdapter(FragmentManager manager, FolderViseFragment folderFragment, RecentVideoFragment recentFragment, PlayListFragment playListFragment) {
        super(manager);
        this.folderFragment = folderFragment;
        this.recentFragment = recentFragment;
        this.playListFragment = playListFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0, and any position other than 1 or 2, falls to the default case, so the folder
        // fragment is the first page.
        switch (position) {
            case 1:
                return recentFragment;
            case 2:
                return playListFragment;
            default:
                return folderFragment;
        }
    }

    @Override
    public int getCount() {
        // Always 3, one for each fragment that getItem returns.
        return 3;
    }

}
