/*
 * Checks search on the main screen's pages: a query narrows the folders page and the recently
 * added page to matching names, and the cross hides the search bar and brings every row back. Both
 * pages read the two files written to storage through the test media store.
 */
package com.sg.norvivel;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sg.norvivel.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.sg.norvivel.VideoListTest.names;
import static com.sg.norvivel.VideoListTest.search;
import static com.sg.norvivel.VideoListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search on Main. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFiltersTheCurrentPageAndCrossRestoresIt() {
        Application app = TestSupport.freshApp(true);
        TestSupport.media("Movies/a.mp4", 10);
        TestSupport.media("Camera/b.mp4", 10);
        MainActivity main = VideoListTest.main(app);
        RecyclerView folders = VideoListTest.list(main, 0);
        // Two folders plus the "All" row make three rows; the wait covers the media scan.
        assertTrue(TestSupport.idleUntil(() -> names(folders).size() == 3));
        // Upper-case "MOV" still matches "Movies", so the filter ignores case.
        search(main, "MOV");
        assertEquals(Arrays.asList("Movies"), names(folders));
        tap(main, R.id.ivCross);
        assertEquals(View.GONE, main.findViewById(R.id.rlSearchView).getVisibility());
        assertEquals(Arrays.asList("All", "Camera", "Movies"), names(folders));

        tap(main, R.id.llRecentAdded);
        RecyclerView recent = VideoListTest.list(main, 1);
        assertTrue(TestSupport.idleUntil(() -> names(recent).size() == 2));
        // The "b." query matches only b.mp4 and not a.mp4.
        search(main, "b.");
        assertEquals(Arrays.asList("b.mp4"), names(recent));
        tap(main, R.id.ivCross);
        assertEquals(2, names(recent).size());
    }
}
