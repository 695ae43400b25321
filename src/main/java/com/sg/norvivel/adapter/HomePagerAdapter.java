package com.sg.norvivel.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.m;

import com.sg.norvivel.fragments.FolderViseFragment;
import com.sg.norvivel.fragments.PlayListFragment;
import com.sg.norvivel.fragments.RecentVideoFragment;

/**
 * Holds three fragments passed in by the caller and returns the same instances each time.
 */
public class HomePagerAdapter extends m {

    private FolderViseFragment folderFragment;
    private RecentVideoFragment recentFragment;
    private PlayListFragment playListFragment;


    public HomePagerAdapter(h manager, FolderViseFragment folderFragment, RecentVideoFragment recentFragment, PlayListFragment playListFragment) {
        super(manager);
        this.folderFragment = folderFragment;
        this.recentFragment = recentFragment;
        this.playListFragment = playListFragment;
    }

    @Override
    public Fragment p(int position) {
        // 1 gives the recent fragment and 2 the play list fragment. Every other position,
        // including 0 and any out of range, gives the folder fragment.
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
    public int c() {
        // Always 3, one for each fragment that p returns.
        return 3;
    }

}
